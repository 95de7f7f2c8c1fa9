/*
 * Checked exception that carries one of three fixed user-facing messages, chosen by factory
 * method, with the original cause attached; makeToast shows that message.
 */
package net.zalneria.doc.app;

import android.content.Context;

import net.zalneria.doc.app.common.UIHelper;

/**
 * 网络、文件与数据解析的异常, 以提示信息告知用户
 */
public class AppException extends Exception {

	/**
	 * Private, so instances come only from the factories.
	 */
	private AppException(String message, Exception cause) {
		super(message, cause);
	}

	public static AppException io(Exception e) {
		return new AppException("文件读写失败", e);
	}

	public static AppException network(Exception e) {
		return new AppException("网络连接失败，请检查网络", e);
	}

	public static AppException data(Exception e) {
		return new AppException("服务器数据有误", e);
	}

	public void makeToast(Context ctx) {
		UIHelper.ToastMessage(ctx, getMessage());
	}
}
