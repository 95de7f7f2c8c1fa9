/* Stand-in for the RongCloud push receiver: a push broadcast (extras objectName, pushContent) becomes onNotificationMessageArrived. A push the app leaves (false) gets nothing more here. */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION = "io.rong.push.intent.MESSAGE_ARRIVED";

	@Override
	public void onReceive(Context context, Intent intent) {
		onNotificationMessageArrived(context, new PushNotificationMessage(
				intent.getStringExtra("objectName"), intent.getStringExtra("pushContent")));
	}

	public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

	/**
	 * Never called here; the real receiver calls it when a notification is tapped.
	 */
	public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
