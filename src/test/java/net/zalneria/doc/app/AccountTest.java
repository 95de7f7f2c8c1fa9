package net.zalneria.doc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.zalneria.doc.app.common.DbHelper;
import net.zalneria.doc.app.common.UIHelper;
import net.zalneria.doc.app.rongim.FeedNtfMessage;
import net.zalneria.doc.app.rongim.RongIMHelper;
import net.zalneria.doc.app.ui.Login;
import net.zalneria.doc.app.ui.Main;

public class AccountTest extends AppTest {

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
		idle();
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		final Login login = login("13800000000", "123456");
		await(() -> login.isFinishing());
		assertEquals("张医生", app().getLoginInfo().getRealName());
		assertEquals("张医生", RongIM.getInstance().getUserInfo("u1001").getName());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		login("13800000000", "000000");
		await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void rejectedTokenFetchesAFreshOneAndStoresFeedMessages() throws Exception {
		signIn();
		RongIMHelper.connect(app(), "stale");
		await(() -> RongIM.getInstance().getUserInfo("u1001") != null);
		RongIM.receive(new Message(new FeedNtfMessage("TB:FeedNtf", "x", "0", "", "", "新动态")));
		assertEquals("新动态", DbHelper.getInstance(app()).getFeedNtfContents().get(0));
	}
}
