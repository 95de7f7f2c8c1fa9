/*
 * A started and bindable local service whose only visible work is showing a status-bar
 * notification while it exists. onCreate posts the notification, onDestroy cancels it by the same
 * id, and onBind returns a LocalBinder that gives the service instance to callers in this process.
 */
package net.zalneria.doc.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import net.zalneria.doc.app.R;

public class MyLocalService extends Service {
	

    private NotificationManager mNM;
	/**
	 * The layout resource id is reused as the notification id, so notify and cancel always refer
	 * to the same notification.
	 */
	private int NOTIFICATION = R.layout.main; 
	private final IBinder mBinder = new LocalBinder();

    /**
     * 为了在Activity和Service之间进行交流，实现一个Binder类
     */
    public class LocalBinder extends Binder {
    	MyLocalService getService() {
            return MyLocalService.this;
        }
    }

	
	@Override
	public void onCreate() {
		
		mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);		
		showNotification();
	}
	
	private void showNotification() {
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, LocalActivity.class), 0);
		mNM.notify(NOTIFICATION, new Notification.Builder(this).setSmallIcon(R.drawable.icon)
				.setContentTitle("TB助手").setContentText("本地服务运行中").setContentIntent(contentIntent).build());
    }   

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
       
        Log.i("Service", "Received start id " + startId + ": " + intent);
       
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }


    @Override
    public void onStart(Intent intent, int startid) {
        
    }
    

    @Override
    public void onDestroy() {
        
        mNM.cancel(NOTIFICATION);
       
        Toast.makeText(this, "",
                Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
