/*
 * Application subclass that owns the session: it keeps the server token and the cached user in the
 * private "config" preferences and sends every server call through request, which appends the
 * stored token and URL-encoded parameters, posts a file body when one is given, and parses the
 * reply as JSON. The typed calls wrap that JSON in bean parsers. login must succeed before the
 * others, because it is what stores the token that request reads. Network and parse failures all
 * leave as AppException.
 */
package net.zalneria.doc.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imkit.RongIM;

import net.zalneria.doc.app.bean.FileUploadResult;
import net.zalneria.doc.app.bean.Result;
import net.zalneria.doc.app.bean.RongCloudToken;
import net.zalneria.doc.app.bean.User;
import net.zalneria.doc.app.rongim.RongCloudEvent;

/**
 * 全局应用程序类: 保存登录信息, 访问服务器
 */
public class AppContext extends Application {

	/** 服务器地址, 由系统属性 tb.server 设置, 默认为本机 */
	public static String getServer() {
		// Read on every request, so changing the system property redirects later calls at once.
		return System.getProperty("tb.server", "http://localhost:8088");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		RongIM.init(this);
		RongCloudEvent.init(this);
	}

	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			if (process.pid == pid) {
				return process.processName;
			}
		}
		return null;
	}

	public PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty PackageInfo rather than null, so its fields are unset when the
			// lookup fails.
			return new PackageInfo();
		}
	}

	private SharedPreferences config() {
		return getSharedPreferences("config", MODE_PRIVATE);
	}

	public void setProperty(String key, String value) {
		// commit writes synchronously on the calling thread; request reads these values back on
		// each call.
		config().edit().putString(key, value).commit();
	}

	public void saveUserInfo(User user) {
		SharedPreferences.Editor editor = config().edit();
		for (String field : User.FIELDS) {
			// A null field value removes the key, so missing fields read back as null in
			// getLoginInfo.
			editor.putString("user." + field, user.get(field));
		}
		editor.commit();
	}

	public User getLoginInfo() {
		// Rebuilds the user from the user.* keys only; getValidate on this object returns null.
		User user = new User();
		SharedPreferences config = config();
		for (String field : User.FIELDS) {
			user.set(field, config.getString("user." + field, null));
		}
		return user;
	}

	/** 登录成功时保存会话token */
	public User login(String phone, String pwd) throws AppException {
		JSONObject json = request("/login", null, "phone", phone, "pwd", pwd);
		if (json.has("token")) {
			// Only a reply carrying a token replaces the stored one; a failed login leaves the
			// earlier token in place.
			setProperty("token", json.optString("token"));
		}
		return User.parse(json);
	}

	public User getUserInfo() throws AppException {
		return User.parse(request("/user", null));
	}

	public Result changeUserInfo(String type, String value) throws AppException {
		return Result.parse(request("/change", null, "type", type, "value", value));
	}

	public FileUploadResult uploadFile(String type, File file, String format) throws AppException {
		return FileUploadResult.parse(request("/upload", file, "type", type, "format", format));
	}

	public RongCloudToken getRongCloudToken() throws AppException {
		return RongCloudToken.parse(request("/imtoken", null));
	}

	/** 带会话token及参数(名,值,...)请求服务器, 有上传文件时以POST发送 */
	private JSONObject request(String path, File upload, String... params) throws AppException {
		try {
			StringBuilder url = new StringBuilder(getServer()).append(path)
					.append("?token=").append(URLEncoder.encode(String.valueOf(config().getString("token", null)), "UTF-8"));
			// params alternate name and value, and only values are encoded; an odd count throws
			// ArrayIndexOutOfBoundsException. For example, path /login with phone and pwd gives
			// server/login?token=…&phone=…&pwd=….
			for (int i = 0; i < params.length; i += 2) {
				url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			// Timeouts are in milliseconds: 10 s to connect, 20 s to read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (upload != null) {
				// Enabling output makes HttpURLConnection send a POST; the file bytes become the
				// raw request body.
				conn.setDoOutput(true);
				InputStream in = new FileInputStream(upload);
				copy(in, conn.getOutputStream());
				in.close();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(conn.getInputStream(), out);
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException e) {
			// IOException covers connect, timeout and stream errors; JSONException covers a body
			// that is not JSON.
			throw AppException.network(e);
		} catch (JSONException e) {
			throw AppException.data(e);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		// Closes the destination when done, which finishes the upload body before the response is
		// read; the source is left for the caller to close.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		out.close();
	}
}
