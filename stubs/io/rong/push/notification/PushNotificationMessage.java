/* Stand-in for the RongCloud push message. */
package io.rong.push.notification;

public class PushNotificationMessage {
	private final String objectName;
	private final String pushContent;

	public PushNotificationMessage(String objectName, String pushContent) {
		this.objectName = objectName;
		this.pushContent = pushContent;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getPushContent() {
		return pushContent;
	}
}
