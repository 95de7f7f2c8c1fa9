/*
 * Untitled dialog with a transparent window that shows a spinner above white text.
 */
package net.zalneria.doc.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 无背景的加载等待框
 */
public class LoadingDialogNoBg extends Dialog {
	private final TextView loadText;

	public LoadingDialogNoBg(Context context) {
		super(context);
		// Window features must be requested before setContentView, which comes last in this
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(new ProgressBar(context));
		// The text stays empty until setLoadText is called.
		loadText = new TextView(context);
		loadText.setTextColor(Color.WHITE);
		layout.addView(loadText);
		setContentView(layout);
	}

	public void setLoadText(String text) {
		loadText.setText(text);
	}
}
