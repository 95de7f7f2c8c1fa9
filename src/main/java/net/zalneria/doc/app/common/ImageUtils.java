/*
 * Saves bitmaps as private JPEG files and cuts a circular bitmap from a square region.
 */
package net.zalneria.doc.app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

	/** 以JPEG保存到应用的私有文件目录 */
	public static void saveImage(Context context, String fileName, Bitmap bitmap) throws IOException {
		// Overwrites any existing private file of that name; the name must not contain a path
		// separator.
		FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		fos.close();
	}

	/** 取图片左上方的正方形区域, 裁成圆形 */
	public static Bitmap getCircleBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// The shader maps the source at its origin, so a 300x200 image gives a 200x200 output
		// whose circle of radius 100 covers the source's left 200 columns; the corners stay
		// transparent in ARGB_8888.
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}
