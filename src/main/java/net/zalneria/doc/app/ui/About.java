/*
 * About screen that shows the app version and links rows to contact and help actions. The mail,
 * web and phone rows share one listener that first shows a non-cancelable confirm dialog whose
 * message depends on the row's id. Only the OK button then builds and launches the matching
 * intent. The welcome row opens the guide pages, and the feedback row opens the Umeng feedback
 * activity.
 */
package net.zalneria.doc.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;

import net.zalneria.doc.app.AppContext;
import net.zalneria.doc.app.R;
import net.zalneria.doc.app.common.MethodsCompat;
import net.zalneria.doc.app.common.UIHelper;

/**
 *  关于
 *
 */
public class About extends BaseActivity {

	private ImageButton backBtn;
	private AppContext appContext;
	private RelativeLayout mailLay;
	private RelativeLayout webLay;
	private RelativeLayout phoneLay;
	private RelativeLayout welcomeLay;
	private RelativeLayout feedbackLay;

	private TextView version_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		appContext = (AppContext)getApplication();
		backBtn = (ImageButton) findViewById(R.id.about_us_btn_back);
		backBtn.setOnClickListener(UIHelper.finish(this));

		mailLay = (RelativeLayout)findViewById(R.id.mail_lay);
		webLay = (RelativeLayout)findViewById(R.id.web_lay);
		phoneLay = (RelativeLayout)findViewById(R.id.phone_lay);
        welcomeLay = (RelativeLayout)findViewById(R.id.welcome_lay);
		feedbackLay = (RelativeLayout)findViewById(R.id.feedback_lay);

		mailLay.setOnClickListener(listener);
		webLay.setOnClickListener(listener);
		phoneLay.setOnClickListener(listener);
		welcomeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 引导页 */
                UIHelper.showWelcomePageView(About.this);
            }
        });

		feedbackLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new FeedbackAgent is created on each tap and opens the Umeng feedback screen
				// from this activity.
				FeedbackAgent agent = new FeedbackAgent(About.this);
				agent.startFeedbackActivity();
			}
		});

		version_txt  = (TextView)findViewById(R.id.version_txt);
		version_txt.setText(appContext.getPackageInfo().versionName);

	}

	private View.OnClickListener listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// id is final so the dialog's OK handler, which runs later, can switch on the same
			// row.
			final int id = v.getId();
			AlertDialog.Builder builder = MethodsCompat.getInfoAlertDialogBuilder(About.this, true);
			builder.setTitle("提示");

			switch (id) {
				case R.id.mail_lay:
					builder.setMessage("给结核医生发邮件？");
					break;
				case R.id.web_lay:
					builder.setMessage("浏览结核医生网址？");
					break;
				case R.id.phone_lay:
					builder.setMessage("给结核医生打电话？");
					break;
				// Any other id leaves the dialog without a message, and its OK button then does
				// nothing, since the second switch also falls to default.
				default:
					break;
			}
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							Intent intent ;
							Uri uri ;
							switch (id) {
								case R.id.mail_lay:

									// The address comes from string resources with a mailto:
									// prefix, so ACTION_SENDTO targets only email apps.
									uri = Uri.parse("mailto:" + appContext.getResources().getString(R.string.service_email));
									intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
									// Without this check, startActivity would throw
									// ActivityNotFoundException when no app handles mailto;
									// instead a toast explains the problem.
									if (intent.resolveActivity(getPackageManager()) != null) {
										//存在手机端邮箱
										startActivity(intent);
									} else {
										UIHelper.ToastMessageLong(About.this, R.string.no_email_app);
									}
									break;
								case R.id.web_lay:
									uri = Uri.parse(appContext.getResources().getString(R.string.web_address));
									intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
									startActivity(intent);
									break;
								case R.id.phone_lay:
									uri = Uri.parse("tel:" + appContext.getResources().getString(R.string.service_phone));
									// ACTION_CALL places the call directly instead of opening the
									// dialer, and the platform allows it only with the CALL_PHONE
									// permission.
									intent = new Intent(Intent.ACTION_CALL, uri);
									startActivity(intent);
									break;
								default:
									break;
							}

						}
					});
			builder.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			// Back and outside taps cannot close the dialog, so only OK or Cancel dismisses it.
			builder.setCancelable(false);
			builder.create();

			builder.show();
		}};


}
