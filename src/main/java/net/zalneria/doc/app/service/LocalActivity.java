/*
 * Activity that starts MyLocalService as soon as it is created and stops it when it is destroyed,
 * so the started service lasts as long as this screen. Its ServiceConnection caches the service
 * object returned by the binder while bound and clears it on disconnect.
 */
package net.zalneria.doc.app.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import net.zalneria.doc.app.R;

/**
 * Starts and stops MyLocalService. mIsStarted records whether this activity started it.
 */
class LocalActivity extends Activity {
    private boolean mIsStarted;
    private MyLocalService mBoundService;

    private ServiceConnection mConnection = new ServiceConnection() {
    	
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            // The cast holds because MyLocalService returns its LocalBinder from onBind.
            mBoundService = ((MyLocalService.LocalBinder)service).getService();
            Toast.makeText(LocalActivity.this, "",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {

            mBoundService = null;
            Toast.makeText(LocalActivity.this, "",
                    Toast.LENGTH_SHORT).show();
        }
    };

  //启动指定的服务
    void doStartService() {

        startService(new Intent(LocalActivity.this,
                MyLocalService.class));
        mIsStarted = true;
    }
  //使用stopService停止服务
    void doStopService() {
        // The flag stops a second call, or onDestroy after an explicit stop, from sending another
        // stopService.
        if (mIsStarted) {
        	stopService(new Intent(LocalActivity.this,
                    MyLocalService.class));
            mIsStarted = false;
        }
    }
    
    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy ends the started service together with the activity.
        doStopService();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        doStartService();
    }

}
