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
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.zalneria.doc.app.ui.About;
import net.zalneria.doc.app.ui.Capture;
import net.zalneria.doc.app.ui.InnerWebview;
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
		assertEquals("tel:110", shadowOf(web).getNextStartedActivity().getDataString());
		js.tbGotoUrl("http://localhost/b?x=1");
		assertTrue(shadowOf(web).getNextStartedActivity().getStringExtra("url").startsWith("http://localhost/b?x=1&timestamp="));
		js.tbGotoUrl("http://localhost/c");
		assertTrue(shadowOf(web).getNextStartedActivity().getStringExtra("url").startsWith("http://localhost/c?timestamp="));
		js.tbGotoUrl("");
		assertNull(shadowOf(web).getNextStartedActivity());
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
			FileOutputStream out = new FileOutputStream(photo);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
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
}
