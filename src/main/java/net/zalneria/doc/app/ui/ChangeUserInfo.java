/*
 * Edits one user field: the title, initial value and type code come from the launching Intent, and
 * saving sends the change on a worker thread, then updates the stored login copy on success. A
 * Handler built on the main thread turns the result code into a toast, a re-login dialog or
 * closing the screen.
 */
package net.zalneria.doc.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.zalneria.doc.app.AppContext;
import net.zalneria.doc.app.AppException;
import net.zalneria.doc.app.R;
import net.zalneria.doc.app.bean.Result;
import net.zalneria.doc.app.bean.User;
import net.zalneria.doc.app.common.StringUtils;
import net.zalneria.doc.app.common.UIHelper;

/**
 * 修改一项用户信息, 保存到服务器和本地登录信息
 */
public class ChangeUserInfo extends BaseActivity {
	private AppContext appContext;
	private String type;
	private EditText valueEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_user_info);
		appContext = (AppContext) getApplication();
		type = getIntent().getStringExtra("type");
		// For typeName 单位 and limit 北京市 the title reads 单位（北京市）; an empty limit adds nothing.
		String limit = getIntent().getStringExtra("limit");
		((TextView) findViewById(R.id.change_title)).setText(getIntent().getStringExtra("typeName")
				+ (StringUtils.isEmpty(limit) ? "" : "（" + limit + "）"));
		valueEdt = (EditText) findViewById(R.id.change_value);
		valueEdt.setText(getIntent().getStringExtra("value"));
		findViewById(R.id.change_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(valueEdt.getText().toString());
			}
		});
	}

	/** 工作线程的结果: 1 成功, 0 服务器拒绝(Result), -1 AppException */
	private void save(final String value) {
		// Created on the calling main thread, so handleMessage runs there and may touch views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					UIHelper.ToastMessage(ChangeUserInfo.this, getString(R.string.modify_user_info_success));
					finish();
				} else if (msg.what == 0) {
					Result rs = (Result) msg.obj;
					// Code -1 from the server means the session is no longer valid, so the user is
					// offered the login screen.
					if (rs.isShouldReLogin()) {
						UIHelper.showShouldLoginDialog(ChangeUserInfo.this, rs.getErrorMessage());
					} else {
						UIHelper.ToastMessage(ChangeUserInfo.this, rs.getErrorMessage());
					}
				} else {
					((AppException) msg.obj).makeToast(ChangeUserInfo.this);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Result res = appContext.changeUserInfo(type, value);
					if (res.OK()) {
						// Writes the same user.* key that saveUserInfo uses, so getLoginInfo stays
						// in step with the server.
						appContext.setProperty("user." + User.getFieldByType(type), value);
					}
					msg.what = res.OK() ? 1 : 0;
					msg.obj = res;
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
