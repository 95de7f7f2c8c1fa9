/*
 * Stores user attributes as strings in a map keyed by the FIELDS names, which serve both as the
 * server JSON keys and as the user.* preference keys; TYPES maps the change codes sent by edits
 * onto those names by position. Typed getters read the map.
 */
package net.zalneria.doc.app.bean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户信息, 字段名与服务器和本地存储(user.字段名)一致
 */
public class User {
	/** MyInfo的修改类型代码, 与FIELDS的前几项依次对应 */
	public static final List<String> TYPES = Arrays.asList("01", "02", "03", "04", "05", "06", "010", "11", "12", "13", "14", "15", "16");
	/**
	 * TYPES has 13 codes, so only the first 13 fields are editable by code; uid, phoneNo and
	 * certificationStatus have none.
	 */
	public static final String[] FIELDS = {"avatar", "realName", "sex", "birthDate", "email", "nickName", "areaName",
			"hospitalName", "department", "postTitle", "position", "introduction", "identity", "uid", "phoneNo", "certificationStatus"};

	private final Map<String, String> fields = new HashMap<String, String>();
	private Result validate;

	public static User parse(JSONObject json) {
		User user = new User();
		user.validate = Result.parse(json);
		for (String field : FIELDS) {
			// Absent keys become null, matching how getLoginInfo reads missing preferences.
			user.set(field, json.optString(field, null));
		}
		return user;
	}

	/** 修改类型代码对应的字段名 */
	public static String getFieldByType(String type) {
		// Looks the code up by position: 11 is index 7 in TYPES, so FIELDS[7] gives hospitalName.
		// An unknown code makes indexOf return -1 and the array access throw.
		return FIELDS[TYPES.indexOf(type)];
	}

	public static String getCertStrByStatus(int status) {
		switch (status) {
		case 1:
			return "认证中";
		case 2:
			return "已认证";
		case 3:
			return "认证未通过";
		default:
			return "未认证";
		}
	}

	public String get(String field) {
		return fields.get(field);
	}

	public void set(String field, String value) {
		fields.put(field, value);
	}

	public Result getValidate() {
		return validate;
	}

	public String getUid() {
		return get("uid");
	}

	public String getAvatar() {
		return get("avatar");
	}

	public String getNickName() {
		return get("nickName");
	}

	public String getRealName() {
		return get("realName");
	}

	public String getSex() {
		return get("sex");
	}

	public String getBirthDate() {
		return get("birthDate");
	}

	public String getPhoneNo() {
		return get("phoneNo");
	}

	public String getEmail() {
		return get("email");
	}

	public int getCertificationStatus() {
		try {
			// Integer.parseInt throws NumberFormatException on null or non-digits, so a missing
			// status yields 0, shown as 未认证.
			return Integer.parseInt(get("certificationStatus"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getAreaName() {
		return get("areaName");
	}

	public String getHospitalName() {
		return get("hospitalName");
	}

	public String getIdentity() {
		return get("identity");
	}

	public String getDepartment() {
		return get("department");
	}

	public String getPostTitle() {
		return get("postTitle");
	}

	public String getPosition() {
		return get("position");
	}

	public String getIntroduction() {
		return get("introduction");
	}
}
