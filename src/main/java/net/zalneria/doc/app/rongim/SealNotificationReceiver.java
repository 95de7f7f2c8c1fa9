/*
 * Intercepts RongIM push messages whose object name is TB:FeedNtf, saves their text through
 * DbHelper and posts its own system notification that opens Main with a TB:FeedNtf flag. It
 * returns true for those messages to report them as handled. Any other object name returns false,
 * and clicks are never handled here.
 */
package net.zalneria.doc.app.rongim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import io.rong.imkit.RongContext;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import net.zalneria.doc.app.R;
import net.zalneria.doc.app.common.DbHelper;
import net.zalneria.doc.app.ui.Main;

public class SealNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        // 直接发送通知
        if (message.getObjectName().equals("TB:FeedNtf")) {
            // The push content is stored as the message body, and the other constructor arguments
            // are the same for every stored entry.
            DbHelper.getInstance(context).saveFeedNtf(new FeedNtfMessage("TB:FeedNtf", "x", "0", "", "", message.getPushContent()));

            //classname:启动app时运行的activity
            Intent intent = new Intent(context, Main.class);
            // The boolean extra marks the launch as coming from a feed notification. The flags
            // below let an existing Main at the top of the stack receive the intent instead of a
            // new copy being created.
            intent.putExtra("TB:FeedNtf",true);

            //Intent运行模式
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            //PendingIntent:不直接执行，在指定的事件执行
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            //创建通知
            Notification notification = new Notification.Builder(RongContext.getInstance())
                    .setLargeIcon(getAppIcon())//设置大图标
                    .setSmallIcon(R.drawable.icon)//设置小图标
                    .setTicker("有新动态")//设置状态栏的消息提示
                    .setContentTitle("TB助手")//设置通知栏标题
                    .setContentText(message.getPushContent()) //设置通知栏显示内容
                    .setContentIntent(pendingIntent) //设置通知栏点击意图
                    .setAutoCancel(true)//设置通知被点击一次是否清除
                    .setDefaults(Notification.DEFAULT_ALL)//设置默认的声音、灯光与震动
                    .build();
            //创建通知管理器
            NotificationManager notificationManager = (NotificationManager) RongContext.getInstance().getSystemService(
                    Context.NOTIFICATION_SERVICE);

            // Notification id 0 is reused each time, so a newer feed notification replaces the
            // previous one instead of adding another.
            notificationManager.notify(0, notification);
            return true;
        }

        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        return false;
    }

    private Bitmap getAppIcon() {
        // The app icon is loaded through RongContext's package manager and returned as a bitmap
        // for the large notification icon.
        BitmapDrawable icon = (BitmapDrawable) RongContext.getInstance().getApplicationInfo().loadIcon(RongContext.getInstance().getPackageManager());
        return icon.getBitmap();
    }
}
