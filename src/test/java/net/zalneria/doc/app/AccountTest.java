/*
 * Robolectric tests of the account flows against the test backend: loading and editing MyInfo
 * rows, identity choice and certification display, session and network failures, the QR card,
 * avatar upload from album and camera, login from the prompt dialog, and IM feed storage. Each
 * test drives activities through controllers and shadows, and uses await to wait for work done on
 * background threads.
 */
package net.zalneria.doc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import net.zalneria.doc.app.common.DbHelper;
import net.zalneria.doc.app.common.UIHelper;
import net.zalneria.doc.app.rongim.FeedNtfMessage;
import net.zalneria.doc.app.rongim.RongIMHelper;
import net.zalneria.doc.app.ui.ChangeUserInfo;
import net.zalneria.doc.app.ui.Login;
import net.zalneria.doc.app.ui.Main;
import net.zalneria.doc.app.ui.MyInfo;

public class AccountTest extends AppTest {

	/**
	 * Waits until MyInfo shows its detail layout, which the tests take as the sign that user info
	 * has loaded.
	 */
	private ActivityController<MyInfo> open() throws Exception {
		ActivityController<MyInfo> controller = Robolectric.buildActivity(MyInfo.class).setup();
		final MyInfo myInfo = controller.get();
		await(() -> myInfo.findViewById(R.id.my_dtl_lay).getVisibility() == View.VISIBLE);
		return controller;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void loadsAndEditsARow() throws Exception {
		signIn();
		ActivityController<MyInfo> controller = open();
		MyInfo myInfo = controller.get();
		// Expects the backend's department value and the 未认证 label, which User.getCertStrByStatus
		// gives for a status of 0 or none.
		assertEquals("结核科", text(myInfo, R.id.section_txt));
		assertEquals("未认证", text(myInfo, R.id.cert_txt));

		myInfo.findViewById(R.id.my_company_lay).performClick();
		Intent edit = shadowOf(myInfo).getNextStartedActivity();
		// The company row edits hospitalName (code 11) and passes the area as the limit.
		assertEquals("11", edit.getStringExtra("type"));
		assertEquals("北京市", edit.getStringExtra("limit"));
		final ChangeUserInfo change = Robolectric.buildActivity(ChangeUserInfo.class, edit).setup().get();
		((EditText) change.findViewById(R.id.change_value)).setText("肺科医院");
		// Save runs on a worker thread, so the test waits for finish before checking the server
		// copy.
		change.findViewById(R.id.change_save).performClick();
		await(() -> change.isFinishing());
		assertEquals("肺科医院", app().getUserInfo().getHospitalName());

		// Cycling pause and resume lets MyInfo redraw from the updated data.
		controller.pause().resume();
		assertEquals("肺科医院", text(myInfo, R.id.company_txt));
	}

	@Test
	public void certRowPicksIdentityUntilCertified() throws Exception {
		signIn();
		ActivityController<MyInfo> controller = open();
		MyInfo myInfo = controller.get();
		myInfo.findViewById(R.id.my_cert_lay).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the identity list is 护士, sent with code 16.
		shadowOf(dialog).clickOnItem(1);
		Intent edit = shadowOf(myInfo).getNextStartedActivity();
		assertEquals("16", edit.getStringExtra("type"));
		assertEquals("护士", edit.getStringExtra("value"));

		// Changing the stored status to 2 should show 已认证 and remove the row's click handler.
		app().setProperty("user.certificationStatus", "2");
		controller.pause().resume();
		assertEquals("已认证", text(myInfo, R.id.cert_txt));
		assertFalse(myInfo.findViewById(R.id.my_cert_lay).hasOnClickListeners());
	}

	@Test
	public void unknownSessionAsksToSignInAndNetworkFaultToasts() throws Exception {
		// The test expects an unknown token to bring up the re-login dialog with the backend's
		// message.
		app().setProperty("token", "gone");
		Robolectric.setupActivity(MyInfo.class);
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("登录已失效，请重新登录", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

		// Port 1 normally has no listener, so the connection fails and the message from
		// AppException.network is toasted.
		System.setProperty("tb.server", "http://localhost:1");
		try {
			Robolectric.setupActivity(MyInfo.class);
			await(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restores the backend address so later tests still reach it.
			System.setProperty("tb.server", "http://localhost:" + backend.getPort());
		}
	}

	@Test
	public void qrCardHoldsTheUserId() throws Exception {
		signIn();
		MyInfo myInfo = open().get();
		myInfo.findViewById(R.id.my_dimencode_lay).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// setView puts the card image inside the android.R.id.custom frame.
		ImageView card = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		Bitmap bmp = ((BitmapDrawable) card.getDrawable()).getBitmap();
		int[] px = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		// Decoding with the same ZXing pipeline as Capture must give back the uid.
		assertEquals("u1001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText());
	}

	private static Intent choose(MyInfo myInfo, int item) {
		// Sets external storage as mounted before the portrait chooser is opened.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		myInfo.findViewById(R.id.my_portrait_lay).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		// Returns the Intent that the chosen item launched: index 0 for the album and 1 for the
		// camera, as used below.
		return shadowOf(myInfo).getNextStartedActivity();
	}

	private static File photo() throws Exception {
		// Writes a fresh 300x300 image to external storage on every call.
		return save(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888), new File(Environment.getExternalStorageDirectory(), "pick.png"));
	}

	@Test
	public void albumPortraitIsCroppedUploadedAndShown() throws Exception {
		signIn();
		final MyInfo myInfo = open().get();
		shadowOf(myInfo).receiveResult(choose(myInfo, 0), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		Intent crop = shadowOf(myInfo).getNextStartedActivity();
		// The crop request asks for 200 pixels of output width.
		assertEquals(200, crop.getIntExtra("outputX", 0));
		Uri cropUri = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Moves a fresh image to the crop output path so the crop result has a file to read.
		photo().renameTo(new File(cropUri.getPath()));
		shadowOf(myInfo).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// A hidden progress bar marks the end of the upload.
		await(() -> myInfo.findViewById(R.id.prgressBar1).getVisibility() == View.GONE);

		String avatar = app().getLoginInfo().getAvatar();
		// The local and server copies of the avatar url must agree, and the url must serve data.
		assertEquals(avatar, app().getUserInfo().getAvatar());
		try (InputStream in = new URL(avatar).openStream()) {
			assertTrue(in.read() >= 0);
		}
		assertEquals("net.zalneria.doc.app.action.upload_portrait", shadowOf(app()).getBroadcastIntents().get(0).getAction());
		assertTrue(((ImageView) myInfo.findViewById(R.id.my_head_icon)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cameraThumbnailIsWrittenBeforeTheCrop() throws Exception {
		signIn();
		MyInfo myInfo = open().get();
		Intent camera = choose(myInfo, 1);
		// Reads MyInfo's private file field by reflection and deletes the file, so any file there
		// afterward comes from the thumbnail.
		File orig = ReflectionHelpers.getField(myInfo, "uploadOriPicFile");
		orig.delete();
		Bitmap thumb = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		shadowOf(myInfo).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
		// The crop must start on that file, which now holds the thumbnail's bytes.
		assertEquals(Uri.fromFile(orig), shadowOf(myInfo).getNextStartedActivity().getData());
		assertTrue(orig.length() > 0);
		orig.delete();
		// A second result with neither a file nor a thumbnail must toast an error and start
		// nothing.
		shadowOf(myInfo).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals("选择的图片无效", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(myInfo).getNextStartedActivity());
	}

	private Login login(String phone, String pwd) {
		Login login = Robolectric.setupActivity(Login.class);
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	@Test
	public void signInFromTheDialogStoresTheUserAndConnectsIm() throws Exception {
		Main main = Robolectric.setupActivity(Main.class);
		UIHelper.showShouldLoginDialog(main, "请先登录");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("请先登录", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets queued main-thread work run before the started activity is checked.
		idle();
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		final Login login = login("13800000000", "123456");
		await(() -> login.isFinishing());
		assertEquals("张医生", app().getLoginInfo().getRealName());
		// The IM user info for u1001 carries the name saved at login, showing that the connection
		// went through.
		assertEquals("张医生", RongIM.getInstance().getUserInfo("u1001").getName());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		login("13800000000", "000000");
		// The code 0 branch in Login toasts the message the backend sent.
		await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void rejectedTokenFetchesAFreshOneAndStoresFeedMessages() throws Exception {
		signIn();
		RongIMHelper.connect(app(), "stale");
		// Waits until the IM side knows u1001, which the test expects to follow fetching a fresh
		// token after the stale one is rejected.
		await(() -> RongIM.getInstance().getUserInfo("u1001") != null);
		RongIM.receive(new Message(new FeedNtfMessage("TB:FeedNtf", "x", "0", "", "", "新动态")));
		// The newest-first list puts the just-stored content at index 0.
		assertEquals("新动态", DbHelper.getInstance(app()).getFeedNtfContents().get(0));
	}
}
