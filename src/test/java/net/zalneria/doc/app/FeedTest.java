package net.zalneria.doc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.push.notification.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.zalneria.doc.app.bean.ActivityCategory;
import net.zalneria.doc.app.bean.ActivityCategoryList;
import net.zalneria.doc.app.service.MyLocalService;
import net.zalneria.doc.app.ui.About;
import net.zalneria.doc.app.ui.ActivityConditionSelect;
import net.zalneria.doc.app.ui.Main;
import net.zalneria.doc.app.ui.MyInfo;
import net.zalneria.doc.app.widget.SlideHeaderLayout;

public class FeedTest extends AppTest {

	private static void push(String objectName, String content) {
		app().sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(app().getPackageName())
				.putExtra("objectName", objectName).putExtra("pushContent", content));
		idle();
	}

	@Test
	public void feedPushesAreStoredNotifiedAndListedNewestFirst() {
		push("TB:FeedNtf", "第一条");
		push("RC:TxtMsg", "聊天");
		push("TB:FeedNtf", "第二条");
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		Notification notification = shadowOf(nm).getNotification(0);
		assertEquals("第二条", shadowOf(notification).getContentText());

		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		Main main = Robolectric.buildActivity(Main.class, tap).setup().get();
		ListView list = (ListView) main.findViewById(R.id.feed_list);
		assertEquals(2, list.getCount());
		assertEquals("第二条", list.getItemAtPosition(0));
		main.findViewById(R.id.my_info_btn).performClick();
		assertEquals(MyInfo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.about_btn).performClick();
		assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void localServiceNotifiesWhileItsScreenIsOpen() throws Exception {
		Class<? extends Activity> screen = Class.forName("net.zalneria.doc.app.service.LocalActivity").asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(MyLocalService.class.getName(), started.getComponent().getClassName());
		ServiceController<MyLocalService> service = Robolectric.buildService(MyLocalService.class, started).create();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(R.layout.main));

		controller.destroy();
		assertEquals(MyLocalService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertNull(shadowOf(nm).getNotification(R.layout.main));
	}

	private static ActivityCategory.Condition2 cond2(String name, String... values) {
		ActivityCategory.Condition2 cond2 = new ActivityCategory.Condition2();
		cond2.name = name;
		for (String value : values) {
			ActivityCategory.Condition3 cond3 = new ActivityCategory.Condition3();
			cond3.name = value;
			cond2.cond3Lst.add(cond3);
		}
		return cond2;
	}

	@Test
	public void conditionChoicesReachTheOpener() {
		ActivityCategory.Condition1 cond1 = new ActivityCategory.Condition1();
		cond1.name = "筛选";
		cond1.optType = 2;
		cond1.cond2Lst.add(cond2("地区", "全部", "北京", "上海"));
		cond1.cond2Lst.add(cond2("类型", "全部", "会议", "培训"));
		ActivityCategory category = new ActivityCategory();
		category.getCond1Lst().add(cond1);
		ActivityCategoryList lst = new ActivityCategoryList();
		lst.getActivityCategoryList().add(category);

		Intent open = new Intent().putExtra("condOrder", 0).putExtra("actCtgLst", lst);
		ActivityConditionSelect select = Robolectric.buildActivity(ActivityConditionSelect.class, open).setup().get();
		android.widget.LinearLayout lay = (android.widget.LinearLayout) select.findViewById(R.id.condition_lay);
		for (int i = 0; i < 2; i++) {
			lay.getChildAt(i).performClick();
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(i + 1);
		}
		assertEquals("北京", ((TextView) lay.getChildAt(0).findViewById(R.id.condition_value)).getText().toString());
		select.findViewById(R.id.confirm_txt).performClick();

		ActivityCategoryList back = (ActivityCategoryList) shadowOf(select).getResultIntent().getSerializableExtra("actCtgLst");
		ActivityCategory.Condition1 edited = back.getActivityCategoryList().get(0).getCond1Lst().get(0);
		assertEquals(1, edited.cond2Lst.get(0).selected);
		assertEquals(2, edited.cond2Lst.get(1).selected);
		assertEquals("net.zalneria.doc.app.action.activity_condition_change", shadowOf(app()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void conditionScreenWithoutAListCloses() {
		assertTrue(Robolectric.setupActivity(ActivityConditionSelect.class).isFinishing());
		assertEquals("无可选择条件，请刷新重试", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(app()).getBroadcastIntents().size());
	}

	@Test
	public void headerKeepsTheGrandparentFromInterceptingWhileItHasSlides() {
		final boolean[] disallowed = new boolean[1];
		FrameLayout grandparent = new FrameLayout(app()) {
			@Override
			public void requestDisallowInterceptTouchEvent(boolean disallow) {
				disallowed[0] = disallow;
			}
		};
		FrameLayout parent = new FrameLayout(app());
		SlideHeaderLayout header = new SlideHeaderLayout(app());
		grandparent.addView(parent);
		parent.addView(header);

		header.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertFalse(disallowed[0]);
		header.setSlideCount(2);
		header.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(disallowed[0]);
		header.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertFalse(disallowed[0]);
	}
}
