package net.zalneria.doc.app;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.zalneria.doc.app.common.imageloader.GlideImageLoader;
import net.zalneria.doc.app.ui.Main;

public class ImageTest extends AppTest {

	private static int width(ImageView view) {
		Drawable d = view.getDrawable();
		return d == null ? -1 : d.getIntrinsicWidth();
	}

	private static int corner(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void imagesLoadOrShowTheLoadingAndErrorImages() throws Exception {
		signIn();
		File file = new File(app().getCacheDir(), "p.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap red = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		final String url = app().uploadFile("01", file, "png").getUrl();

		Main main = Robolectric.setupActivity(Main.class);
		final ImageView view = new ImageView(main);
		main.addContentView(view, new ViewGroup.LayoutParams(50, 50));
		idle();
		final int loading = app().getDrawable(R.drawable.my_default_icon).getIntrinsicWidth();
		final int error = app().getDrawable(R.drawable.icon).getIntrinsicWidth();

		GlideImageLoader.display(main, view, "", R.drawable.my_default_icon, R.drawable.icon);
		assertEquals(loading, width(view));
		GlideImageLoader.display(main, view, url, R.drawable.my_default_icon, R.drawable.icon);
		await(() -> width(view) == 50);
		assertEquals(Color.RED, corner(view));
		GlideImageLoader.display(main, view, url + "x", R.drawable.my_default_icon, R.drawable.icon);
		await(() -> width(view) == error);
		GlideImageLoader.displayCircle(main, url, view, R.drawable.my_default_icon, R.drawable.icon);
		await(() -> width(view) == 50);
		assertEquals(Color.TRANSPARENT, corner(view));
	}
}
