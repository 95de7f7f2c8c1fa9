/*
 * Immutable message content for feed notifications: six string fields set once in the constructor
 * and read by getters, which DbHelper copies into the columns of the same names.
 */
package net.zalneria.doc.app.rongim;

import io.rong.imlib.model.MessageContent;

/**
 * 动态通知消息(TB:FeedNtf)
 */
public class FeedNtfMessage extends MessageContent {
	private final String type;
	private final String fromUser;
	private final String feedType;
	private final String title;
	private final String url;
	private final String content;

	/**
	 * Arguments map one to one onto the type, from_user, feed_type, title, url and content
	 * columns.
	 */
	public FeedNtfMessage(String type, String fromUser, String feedType, String title, String url, String content) {
		this.type = type;
		this.fromUser = fromUser;
		this.feedType = feedType;
		this.title = title;
		this.url = url;
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public String getFromUser() {
		return fromUser;
	}

	public String getFeedType() {
		return feedType;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
