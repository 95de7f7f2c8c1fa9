/*
 * Scans a QR code from a camera photo: onCreate launches the camera with a cache file as its
 * output, and onActivityResult decodes that file or the returned thumbnail. Web links open in the
 * in-app browser and close this screen, other text is shown, and a photo with nothing decodable
 * shows a notice.
 */
package net.zalneria.doc.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import net.zalneria.doc.app.common.UIHelper;

/**
 * 扫描二维码: 用相机拍照后识别, 网址在内置浏览器打开, 其它内容直接显示
 */
public class Capture extends BaseActivity {
	private File photo;
	private TextView resultTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultTxt = new TextView(this);
		setContentView(resultTxt);
		photo = new File(getExternalCacheDir(), "qr.jpg");
		// Deleting the previous photo means exists() later reflects only this capture.
		photo.delete();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode != RESULT_OK) {
			// A cancelled or failed capture closes the screen without a message.
			finish();
			return;
		}
		Bitmap bmp = photo.exists() ? BitmapFactory.decodeFile(photo.getPath())
				: intent == null ? null : (Bitmap) intent.getParcelableExtra("data");
		String text = bmp == null ? null : decode(bmp);
		if (text == null) {
			resultTxt.setText("未识别到二维码");
		} else if (text.startsWith("http://") || text.startsWith("https://")) {
			UIHelper.showInnerWebview(this, "扫描结果", text);
			finish();
		} else {
			resultTxt.setText(text);
		}
	}

	private static String decode(Bitmap bmp) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			// Converts ARGB pixels to luminance, binarizes them and reads one QR code;
			// ReaderException covers not-found, checksum and format errors.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
