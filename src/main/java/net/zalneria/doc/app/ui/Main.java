/*
 * Home screen with buttons that open MyInfo and About; when the launching Intent or a later one
 * carries the TB:FeedNtf flag, it lists the stored feed contents.
 */
package net.zalneria.doc.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.zalneria.doc.app.R;
import net.zalneria.doc.app.common.DbHelper;

/**
 * 主界面: 我的资料、关于; 从动态通知打开时列出收到的动态
 */
public class Main extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.my_info_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main.this, MyInfo.class));
			}
		});
		findViewById(R.id.about_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main.this, About.class));
			}
		});
		showFeedNtf(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance receives new intents here instead of in onCreate, so the list
		// refreshes for them too.
		showFeedNtf(intent);
	}

	private void showFeedNtf(Intent intent) {
		// Without the flag, the list keeps whatever adapter it had.
		if (intent.getBooleanExtra("TB:FeedNtf", false)) {
			((ListView) findViewById(R.id.feed_list)).setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, DbHelper.getInstance(this).getFeedNtfContents()));
		}
	}
}
