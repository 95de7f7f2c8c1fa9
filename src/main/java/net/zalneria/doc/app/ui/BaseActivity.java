package net.zalneria.doc.app.ui;

import android.app.Activity;

/**
 * 界面的基类
 */
public class BaseActivity extends Activity {
}
