/*
 * Signs in with phone and password on a worker thread. On success it saves the user, fetches an IM
 * token in the same thread and, back on the main thread, connects with it and closes; a rejection
 * toasts the server message, and a failure toasts the AppException.
 */
package net.zalneria.doc.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import net.zalneria.doc.app.AppContext;
import net.zalneria.doc.app.AppException;
import net.zalneria.doc.app.R;
import net.zalneria.doc.app.bean.Result;
import net.zalneria.doc.app.bean.User;
import net.zalneria.doc.app.common.UIHelper;
import net.zalneria.doc.app.rongim.RongIMHelper;

/**
 * 登录: 手机号和密码, 成功后保存用户并连接融云
 */
public class Login extends BaseActivity {
	private AppContext appContext;
	private EditText phoneEdt;
	private EditText pwdEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		appContext = (AppContext) getApplication();
		phoneEdt = (EditText) findViewById(R.id.login_phone);
		pwdEdt = (EditText) findViewById(R.id.login_pwd);
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(phoneEdt.getText().toString(), pwdEdt.getText().toString());
			}
		});
	}

	/** 工作线程的结果: 1 成功(融云token), 0 服务器拒绝(Result), -1 AppException */
	private void login(final String phone, final String pwd) {
		// Bound to the main thread's looper because it is created there; the worker only posts to
		// it.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					RongIMHelper.connect(Login.this, (String) msg.obj);
					finish();
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(Login.this, ((Result) msg.obj).getErrorMessage());
				} else {
					((AppException) msg.obj).makeToast(Login.this);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					User user = appContext.login(phone, pwd);
					// AppContext.login has already stored the session token if the reply carried
					// one.
					if (user.getValidate().OK()) {
						appContext.saveUserInfo(user);
						msg.what = 1;
						// If this token request throws, the result becomes -1 even though the user
						// was already saved.
						msg.obj = appContext.getRongCloudToken().getRongCloudToken();
					} else {
						msg.what = 0;
						msg.obj = user.getValidate();
					}
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
