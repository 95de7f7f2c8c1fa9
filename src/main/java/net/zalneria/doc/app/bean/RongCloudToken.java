/*
 * Extracts the token key from the server reply; a missing key gives an empty string.
 */
package net.zalneria.doc.app.bean;

import org.json.JSONObject;

/**
 * 融云连接用的token, 失败时为空
 */
public class RongCloudToken {
	private String token;

	public static RongCloudToken parse(JSONObject json) {
		RongCloudToken rct = new RongCloudToken();
		rct.token = json.optString("token");
		return rct;
	}

	public String getRongCloudToken() {
		return token;
	}
}
