/* Stand-in for the RongCloud IM client's callback types. */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {
	/**
	 * No constants here, unlike the real client's error codes.
	 */
	public enum ErrorCode {
	}

	public static abstract class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}
}
