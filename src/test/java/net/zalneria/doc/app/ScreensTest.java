package net.zalneria.doc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.zalneria.doc.app.common.imageloader.GlideImageLoader;
import net.zalneria.doc.app.ui.About;
import net.zalneria.doc.app.ui.Capture;
import net.zalneria.doc.app.ui.InnerWebview;
import net.zalneria.doc.app.ui.Main;
import net.zalneria.doc.app.wxapi.WXEntryActivity;

public class ScreensTest extends AppTest {

	private static Intent confirm(Activity activity, int row) {
		activity.findViewById(row).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aboutRowsConfirmThenMailBrowseAndCall() {
		About about = Robolectric.setupActivity(About.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version_txt)).getText().toString());
		assertNull(confirm(about, R.id.mail_lay));
		assertEquals(about.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast());

		shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName("mail", "Mail"));
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName("mail", "Mail"),
				new IntentFilter(Intent.ACTION_SENDTO) {{ addDataScheme("mailto"); addCategory(Intent.CATEGORY_DEFAULT); }});
		assertEquals("mailto:service@example.com", confirm(about, R.id.mail_lay).getDataString());
		assertEquals(Intent.ACTION_VIEW, confirm(about, R.id.web_lay).getAction());
		Intent call = confirm(about, R.id.phone_lay);
		assertEquals(Intent.ACTION_CALL + " tel:4000000000", call.getAction() + " " + call.getDataString());

		about.findViewById(R.id.feedback_lay).performClick();
		assertEquals("意见反馈", ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.welcome_lay).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		about.findViewById(R.id.about_us_btn_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void webPageScriptsOpenScannerChatCallsAndPages() throws Exception {
		Intent open = new Intent().putExtra("title", "活动").putExtra("url", "http://localhost/a");
		InnerWebview web = Robolectric.buildActivity(InnerWebview.class, open).setup().get();
		WebView view = (WebView) web.findViewById(R.id.inner_webview);
		assertEquals("http://localhost/a", shadowOf(view).getLastLoadedUrl());
		InnerWebview.JSObject js = (InnerWebview.JSObject) shadowOf(view).getJavascriptInterface("QrObj");

		js.scanQrFunc("1");
		assertEquals(Capture.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		js.chatWithRongCloud("u2", "李医生");
		assertEquals("私聊：李医生（u2）", ShadowToast.getTextOfLatestToast());
		js.startSingleCall("u2", 2);
		assertEquals("视频通话：u2", ShadowToast.getTextOfLatestToast());
		js.openPhone("110");
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:110", dial.getAction() + " " + dial.getDataString());
		js.tbGotoUrl("http://localhost/b?x=1");
		assertTrue(shadowOf(web).getNextStartedActivity().getStringExtra("url").startsWith("http://localhost/b?x=1&timestamp="));
		js.tbGotoUrl("http://localhost/c");
		assertTrue(shadowOf(web).getNextStartedActivity().getStringExtra("url").startsWith("http://localhost/c?timestamp="));
		js.tbGotoUrl("");
		assertNull(shadowOf(web).getNextStartedActivity());

		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://localhost/d");
		assertEquals("http://localhost/d", shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.com/e");
		assertEquals("http://localhost/d", shadowOf(view).getLastLoadedUrl());
		assertEquals("http://example.com/e", shadowOf(web).getNextStartedActivity().getDataString());
	}

	private static Capture scan(String text) throws Exception {
		Capture capture = Robolectric.setupActivity(Capture.class);
		Intent camera = shadowOf(capture).getNextStartedActivity();
		File photo = new File(capture.getExternalCacheDir(), "qr.jpg");
		if (text != null) {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					bmp.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			save(bmp, new File(capture.getExternalCacheDir(), "qr.jpg"));
		}
		shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent());
		return capture;
	}

	@Test
	public void scannerOpensAddressesAndShowsText() throws Exception {
		Capture capture = scan("http://localhost/p");
		assertEquals("http://localhost/p", shadowOf(capture).getNextStartedActivity().getStringExtra("url"));
		assertEquals("TB-001", text(scan("TB-001")));
		assertEquals("未识别到二维码", text(scan(null)));
	}

	private static String text(Activity activity) {
		return ((TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	@Test
	public void weChatCallbackCloses() {
		assertTrue(Robolectric.setupActivity(WXEntryActivity.class).isFinishing());
	}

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
		Bitmap red = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		final String url = app().uploadFile("01", save(red, new File(app().getCacheDir(), "p.png")), "png").getUrl();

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
