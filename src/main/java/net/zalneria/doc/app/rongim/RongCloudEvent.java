/*
 * Single receive listener for the IM client: init creates it from the application context,
 * setOtherListener registers it with RongIM, and each incoming feed notification is written to the
 * local database.
 */
package net.zalneria.doc.app.rongim;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import net.zalneria.doc.app.common.DbHelper;

/**
 * 融云事件: 连接成功后接收消息, 保存动态通知
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener {
	private static RongCloudEvent instance;
	private final Context context;

	private RongCloudEvent(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new RongCloudEvent(context.getApplicationContext());
	}

	public static RongCloudEvent getInstance() {
		// Null until init has run, which AppContext does in onCreate.
		return instance;
	}

	public void setOtherListener() {
		RongIM.setOnReceiveMessageListener(this);
	}

	@Override
	public boolean onReceived(Message message, int left) {
		if (message.getContent() instanceof FeedNtfMessage) {
			DbHelper.getInstance(context).saveFeedNtf((FeedNtfMessage) message.getContent());
			// Returns true only for feed notifications, after storing them; other content returns
			// false.
			return true;
		}
		return false;
	}
}
