/* Stand-in for the RongCloud IM kit: connect checks the token's form (as the backend stand-in issues it), keeps a user-info cache and a receive listener; chats are shown as a toast. */
package io.rong.imkit;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
	private static final Pattern TOKEN = Pattern.compile("tb1\\.(\\w+)\\.[0-9a-f]+");
	private static RongIM instance;
	private static RongIMClient.OnReceiveMessageListener receiveListener;
	private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();

	public static void init(Context context) {
		RongContext.init(context);
		instance = new RongIM();
	}

	public static RongIM getInstance() {
		return instance;
	}

	/**
	 * The callback runs at once on the calling thread and onError is never called, whereas the
	 * real kit calls back only after reaching its server.
	 */
	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		Matcher m = TOKEN.matcher(token == null ? "" : token);
		if (m.matches()) {
			callback.onSuccess(m.group(1));
		} else {
			callback.onTokenIncorrect();
		}
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		receiveListener = listener;
	}

	/** Hands a message to the receive listener, as the IM server's delivery would. */
	public static void receive(Message message) {
		if (receiveListener != null) {
			receiveListener.onReceived(message, 0);
		}
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		userInfoCache.put(userInfo.getUserId(), userInfo);
	}

	public UserInfo getUserInfo(String userId) {
		return userInfoCache.get(userId);
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		Toast.makeText(context, "私聊：" + title + "（" + targetUserId + "）", Toast.LENGTH_SHORT).show();
	}
}
