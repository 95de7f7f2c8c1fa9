/*
 * Builds alert dialogs with the Holo light or dark theme passed to the AlertDialog.Builder
 * constructor.
 */
package net.zalneria.doc.app.common;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 不同系统版本的兼容方法
 */
public class MethodsCompat {

	/** light 为 true 时用浅色对话框主题 */
	public static AlertDialog.Builder getInfoAlertDialogBuilder(Context context, boolean light) {
		return new AlertDialog.Builder(context, light ? AlertDialog.THEME_HOLO_LIGHT : AlertDialog.THEME_HOLO_DARK);
	}
}
