/*
 * Parses the code and msg keys of a server reply and answers the success and re-login checks.
 */
package net.zalneria.doc.app.bean;

import org.json.JSONObject;

/**
 * 服务器返回的操作结果: code 1 成功, -1 需要重新登录, 其它为失败
 */
public class Result {
	private int code;
	private String message;

	public static Result parse(JSONObject json) {
		Result res = new Result();
		// A missing code reads as 0, which counts as failure.
		res.code = json.optInt("code");
		res.message = json.optString("msg");
		return res;
	}

	public boolean OK() {
		return code == 1;
	}

	public boolean isShouldReLogin() {
		return code == -1;
	}

	public String getErrorMessage() {
		return message;
	}
}
