/*
 * SQLite store for received feed notifications: saveFeedNtf inserts one row per message, and
 * getFeedNtfContents returns only the content column, newest first. Each call opens and closes the
 * database itself.
 */
package net.zalneria.doc.app.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import net.zalneria.doc.app.rongim.FeedNtfMessage;

/**
 * 本地数据库: 保存收到的动态通知
 */
public class DbHelper extends SQLiteOpenHelper {

	private DbHelper(Context context) {
		super(context, "tbdoc.db", null, 1);
	}

	public static DbHelper getInstance(Context context) {
		// Creates a new helper on each call, bound to the application context so no activity is
		// held.
		return new DbHelper(context.getApplicationContext());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT ids only grow, which is what lets ordering by _id follow insertion order.
		db.execSQL("CREATE TABLE feed_ntf (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, from_user TEXT, "
				+ "feed_type TEXT, title TEXT, url TEXT, content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveFeedNtf(FeedNtfMessage msg) {
		ContentValues values = new ContentValues();
		values.put("type", msg.getType());
		values.put("from_user", msg.getFromUser());
		values.put("feed_type", msg.getFeedType());
		values.put("title", msg.getTitle());
		values.put("url", msg.getUrl());
		values.put("content", msg.getContent());
		SQLiteDatabase db = getWritableDatabase();
		db.insert("feed_ntf", null, values);
		db.close();
	}

	/** 动态通知的内容, 新的在前 */
	public List<String> getFeedNtfContents() {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		// Sorting by _id DESC puts the latest insert at index 0; an empty table gives an empty
		// list.
		Cursor cursor = db.query("feed_ntf", new String[] {"content"}, null, null, null, null, "_id DESC");
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return list;
	}
}
