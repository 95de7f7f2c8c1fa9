/*
 * Wraps an upload reply: the code and message as a Result, plus the returned url.
 */
package net.zalneria.doc.app.bean;

import org.json.JSONObject;

/**
 * 文件上传结果: 文件的访问地址
 */
public class FileUploadResult {
	private Result validate;
	private String url;

	public static FileUploadResult parse(JSONObject json) {
		FileUploadResult res = new FileUploadResult();
		res.validate = Result.parse(json);
		// A missing url yields an empty string, not null.
		res.url = json.optString("url");
		return res;
	}

	public Result getValidate() {
		return validate;
	}

	public String getUrl() {
		return url;
	}
}
