/* Stand-in for the Umeng feedback SDK: a toast in place of its feedback screen. */
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		Toast.makeText(context, "意见反馈", Toast.LENGTH_SHORT).show();
	}
}
