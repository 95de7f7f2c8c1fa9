/*
 * Static helpers used across screens: toasts, alert dialogs built through MethodsCompat, activity
 * launches that pack their arguments as Intent extras, and plain broadcasts. The edit flow passes
 * type, typeName, value and limit to ChangeUserInfo, and the identity chooser feeds into that same
 * flow.
 */
package net.zalneria.doc.app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.zalneria.doc.app.R;
import net.zalneria.doc.app.bean.User;
import net.zalneria.doc.app.ui.Capture;
import net.zalneria.doc.app.ui.ChangeUserInfo;
import net.zalneria.doc.app.ui.InnerWebview;
import net.zalneria.doc.app.ui.Login;

/**
 * 界面跳转、对话框、提示与广播
 */
public class UIHelper {

	/**
	 * Returns a listener that finishes the captured activity on any click.
	 */
	public static View.OnClickListener finish(final Activity activity) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		};
	}

	public static void ToastMessage(Context cont, String msg) {
		ToastMessage(cont, msg, Toast.LENGTH_SHORT);
	}

	public static void ToastMessage(Context cont, String msg, int time) {
		Toast.makeText(cont, msg, time).show();
	}

	public static void ToastMessageLong(Context cont, int msg) {
		// Takes a string resource id, not text.
		Toast.makeText(cont, msg, Toast.LENGTH_LONG).show();
	}

	/** 提示需要登录, 确定后打开登录界面 */
	public static void showShouldLoginDialog(final Context context, String msg) {
		MethodsCompat.getInfoAlertDialogBuilder(context, true).setTitle("提示").setMessage(msg)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Starts Login from the dialog's context; Cancel only dismisses.
						context.startActivity(new Intent(context, Login.class));
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/** 修改一项用户信息: 类型代码、名称、当前值及其限定(如单位所在的区域) */
	public static void showChangeUserInfo(Activity activity, String type, String typeName, String value, String limit) {
		// These extra names are the keys ChangeUserInfo reads in onCreate; an empty limit leaves
		// the title without parentheses.
		activity.startActivity(new Intent(activity, ChangeUserInfo.class).putExtra("type", type)
				.putExtra("typeName", typeName).putExtra("value", value).putExtra("limit", limit));
	}

	/** 选择身份, 选中后经修改界面保存(类型 16) */
	public static void showIdentitySelection(final Activity activity) {
		final String[] items = {"医生", "护士", "疾控人员"};
		MethodsCompat.getInfoAlertDialogBuilder(activity, true).setTitle("选择身份")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes items, so the second entry sends 护士; code 16 maps to the
						// identity field in User.
						showChangeUserInfo(activity, "16", "身份", items[which], "");
					}
				}).show();
	}

	/** 我的二维码名片: 用户id的二维码 */
	public static void showMyDimencodeView(Context context, User user) {
		int size = 400;
		try {
			// Encodes the uid as a 400x400 QR matrix; if encoding fails, a toast appears instead
			// of the dialog.
			BitMatrix matrix = new QRCodeWriter().encode(user.getUid(), BarcodeFormat.QR_CODE, size, size);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					// Pixels are row-major, so point (x, y) lands at y*size+x; set modules become
					// black and the rest white.
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			ImageView view = new ImageView(context);
			view.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
			// The dialog title is the user's real name, and its body is the generated image.
			MethodsCompat.getInfoAlertDialogBuilder(context, true).setTitle(user.getRealName()).setView(view).show();
		} catch (WriterException e) {
			ToastMessage(context, "生成二维码失败");
		}
	}

	/** 引导页, 点击关闭 */
	public static void showWelcomePageView(Context context) {
		// Full-screen dialog without a title; tapping the image dismisses it.
		final Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		ImageView view = new ImageView(context);
		view.setImageResource(R.drawable.icon);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	public static void showCaptureActivity(Context context, String optFlag) {
		// optFlag is passed as an extra for the capture screen.
		context.startActivity(new Intent(context, Capture.class).putExtra("optFlag", optFlag));
	}

	public static void showInnerWebview(Context context, String title, String url) {
		context.startActivity(new Intent(context, InnerWebview.class).putExtra("title", title).putExtra("url", url));
	}

	public static void sendBroadCastUpload(Context context, String action) {
		// Both broadcast helpers send an intent that carries only the action string.
		context.sendBroadcast(new Intent(action));
	}

	public static void sendBroadCastActivityConditionChange(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}
}
