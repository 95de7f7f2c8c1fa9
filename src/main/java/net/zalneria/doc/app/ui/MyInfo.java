/*
 * Shows the signed-in user's profile, opens an edit screen for each editable row, and replaces the
 * portrait through pick or capture, then crop, then upload. onResume loads the user from the
 * server on the first resume and from appContext on later ones, and showUserInfo fills the views
 * from the user field. The portrait flow is a chain: imageChooseItem sets the file and Uri fields
 * and starts a pick (request 0) or a camera capture (request 1). onActivityResult sends either
 * result to startActionCrop (request 2), and the crop result starts uploadUserPortrait. Each step
 * relies on the fields the earlier steps set.
 */
package net.zalneria.doc.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.zalneria.doc.app.AppContext;
import net.zalneria.doc.app.AppException;
import net.zalneria.doc.app.R;
import net.zalneria.doc.app.bean.FileUploadResult;
import net.zalneria.doc.app.bean.Result;
import net.zalneria.doc.app.bean.User;
import net.zalneria.doc.app.common.BitmapManager;
import net.zalneria.doc.app.common.FileUtils;
import net.zalneria.doc.app.common.ImageUtils;
import net.zalneria.doc.app.common.MethodsCompat;
import net.zalneria.doc.app.common.StringUtils;
import net.zalneria.doc.app.common.UIHelper;
import net.zalneria.doc.app.widget.LoadingDialogNoBg;

public class MyInfo extends BaseActivity {
	// sd卡的根目录
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tubcondoc/";// 保存的确定目录

	private ImageButton user_dtl_btn_back;
	
	private ImageView my_head_icon;
	private RelativeLayout my_portrait_lay;
	private ProgressBar prgressBar1;
	private RelativeLayout my_dimencode_lay;
	private RelativeLayout my_dtl_lay;

	private RelativeLayout my_nickname_lay;
	private TextView nickname_txt;
	private RelativeLayout my_name_lay;
	private TextView name_txt;
	private RelativeLayout my_sex_lay;
	private TextView sex_txt;
	private RelativeLayout my_birthday_lay;
	private TextView birthday_txt;
	private RelativeLayout my_mobile_lay;
	private TextView mobile_txt;
	private RelativeLayout my_mail_lay;
	private TextView mail_txt;
	private RelativeLayout my_cert_lay;
	private TextView cert_txt;
	private RelativeLayout my_address_lay;
	private TextView address_txt;
	private RelativeLayout my_company_lay;
	private TextView company_txt;
	private RelativeLayout my_identity_lay;
	private TextView identity_txt;
	private RelativeLayout my_section_lay;
	private TextView section_txt;
	private RelativeLayout my_title_lay;
	private TextView title_txt;
	private RelativeLayout my_duty_lay;
	private TextView duty_txt;
	private RelativeLayout my_intro_lay;
	private TextView intro_txt;
	
	private User user;
	private BitmapManager bmpManager;
	private LoadingDialogNoBg loading;
	private AppContext appContext;
	/**
	 * Makes only the first onResume fetch from the network; each later resume reads the stored
	 * login info instead.
	 */
	private boolean firstFlag = true;
	/**
	 * Set by the upload thread and read by its Handler on the main thread once the success message
	 * arrives.
	 */
	private Bitmap portraitBitmap;
	/**
	 * origUri, cropUri and the four file and path fields below are assigned together in
	 * imageChooseItem; onActivityResult and uploadUserPortrait read them, so they must be set
	 * before any activity result comes back.
	 */
	private Uri origUri;
	private Uri cropUri;
	private File uploadPicFile;
	private String uploadPicPath;
	private File uploadOriPicFile;
	private String uploadOriPicPath;
	/**
	 * Width and height in pixels requested for the cropped portrait, passed as outputX and
	 * outputY.
	 */
	private final int CROP = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_detail);
		appContext = (AppContext) getApplication();
		// The bitmap decoded from my_default_icon is handed to BitmapManager when it is created.
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.my_default_icon));

		user_dtl_btn_back = (ImageButton)findViewById(R.id.user_dtl_btn_back);
		user_dtl_btn_back.setOnClickListener(UIHelper.finish(this));
		
		my_head_icon = (ImageView)findViewById(R.id.my_head_icon);
		my_portrait_lay = (RelativeLayout)findViewById(R.id.my_portrait_lay);
		my_portrait_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CharSequence[] items = { getString(R.string.img_from_album), getString(R.string.img_from_camera) };
				// The order of these items matters: imageChooseItem treats index 0 as the album
				// and index 1 as the camera.
				imageChooseItem(items);
			}
		});
		prgressBar1 = (ProgressBar)findViewById(R.id.prgressBar1);
		// Stays hidden until uploadUserPortrait shows it while an upload runs.
		prgressBar1.setVisibility(View.INVISIBLE);

		my_dimencode_lay = (RelativeLayout)findViewById(R.id.my_dimencode_lay);
		my_dimencode_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// user stays null until the first fetch succeeds, so a tap before then does
				// nothing.
				if (user != null) {
					UIHelper.showMyDimencodeView(v.getContext(), user);
				}
			}
		});
		
		my_dtl_lay = (RelativeLayout)findViewById(R.id.my_dtl_lay);
		// Kept hidden until showUserInfo has filled every row, so empty fields never appear.
		my_dtl_lay.setVisibility(View.INVISIBLE);
		
		nickname_txt = (TextView)findViewById(R.id.nickname_txt);
		my_nickname_lay = (RelativeLayout)findViewById(R.id.my_nickname_lay);
		my_nickname_lay.setOnClickListener(listener);
		
		name_txt = (TextView)findViewById(R.id.name_txt);
		my_name_lay = (RelativeLayout)findViewById(R.id.my_name_lay);
		my_name_lay.setOnClickListener(listener);
		
		sex_txt = (TextView)findViewById(R.id.sex_txt);
		my_sex_lay = (RelativeLayout)findViewById(R.id.my_sex_lay);
		my_sex_lay.setOnClickListener(listener);
		
		birthday_txt = (TextView)findViewById(R.id.birthday_txt);
		my_birthday_lay = (RelativeLayout)findViewById(R.id.my_birthday_lay);
		my_birthday_lay.setOnClickListener(listener);
		
		mobile_txt = (TextView)findViewById(R.id.mobile_txt);
		// This row gets no click listener, so the phone number is shown but cannot be edited from
		// this screen.
		my_mobile_lay = (RelativeLayout)findViewById(R.id.my_mobile_lay);
		
		mail_txt = (TextView)findViewById(R.id.mail_txt);
		my_mail_lay = (RelativeLayout)findViewById(R.id.my_mail_lay);
		my_mail_lay.setOnClickListener(listener);
		
		cert_txt = (TextView)findViewById(R.id.cert_txt);
		my_cert_lay = (RelativeLayout)findViewById(R.id.my_cert_lay);
		my_cert_lay.setOnClickListener(listener);
		
		address_txt = (TextView)findViewById(R.id.address_txt);
		my_address_lay = (RelativeLayout)findViewById(R.id.my_address_lay);
		my_address_lay.setOnClickListener(listener);
		
		company_txt = (TextView)findViewById(R.id.company_txt);
		my_company_lay = (RelativeLayout)findViewById(R.id.my_company_lay);
		my_company_lay.setOnClickListener(listener);
		
		identity_txt = (TextView)findViewById(R.id.identity_txt);
		my_identity_lay = (RelativeLayout)findViewById(R.id.my_identity_lay);
		my_identity_lay.setOnClickListener(listener);
		
		section_txt = (TextView)findViewById(R.id.section_txt);
		my_section_lay = (RelativeLayout)findViewById(R.id.my_section_lay);
		my_section_lay.setOnClickListener(listener);
		
		title_txt = (TextView)findViewById(R.id.title_txt);
		my_title_lay = (RelativeLayout)findViewById(R.id.my_title_lay);
		my_title_lay.setOnClickListener(listener);
		
		duty_txt = (TextView)findViewById(R.id.duty_txt);
		my_duty_lay = (RelativeLayout)findViewById(R.id.my_duty_lay);
		my_duty_lay.setOnClickListener(listener);
		
		intro_txt = (TextView)findViewById(R.id.intro_txt);
		my_intro_lay = (RelativeLayout)findViewById(R.id.my_intro_lay);
		my_intro_lay.setOnClickListener(listener);
	}
	@Override
	public void onResume() {
		super.onResume();
		if (firstFlag) {
			// 从网络上获取用户信息
			getUserInfo();
			firstFlag = false;
		} else {
			// 从appContext上获取用户信息
			user = appContext.getLoginInfo();
			// 显示用户信息
			showUserInfo();
		}
	}
	/**
	 * Requires user to be non-null; it is called only after user has been assigned from
	 * appContext.
	 */
	private void showUserInfo() {
		// 显示用户头像
		if (StringUtils.isEmpty(user.getAvatar())) {
			my_head_icon.setImageResource(R.drawable.my_default_icon);
		}
		else {
			bmpManager.loadCircleBitmap(user.getAvatar(), my_head_icon);
		}

		nickname_txt.setText(user.getNickName());
		name_txt.setText(user.getRealName());
		sex_txt.setText(user.getSex());
		birthday_txt.setText(user.getBirthDate());
		mobile_txt.setText(user.getPhoneNo());
		mail_txt.setText(user.getEmail());
		cert_txt.setText(User.getCertStrByStatus(user.getCertificationStatus()));
		// A status of 1 or 2 locks the row: plain colour, no listener and no arrow. Any other
		// status shows it red and clickable. This runs on every showUserInfo, so it overrides the
		// listener set in onCreate.
		if (user.getCertificationStatus() == 1
				|| user.getCertificationStatus() == 2) {
			cert_txt.setTextColor(name_txt.getTextColors());
			my_cert_lay.setBackgroundResource(R.color.white);
			my_cert_lay.setOnClickListener(null);
			my_cert_lay.findViewById(R.id.cert_arrow).setVisibility(View.INVISIBLE);
		}
		else {
			cert_txt.setTextColor(android.graphics.Color.RED);
			my_cert_lay.setBackgroundResource(R.drawable.listview_item_selector);
			my_cert_lay.setOnClickListener(listener);
			my_cert_lay.findViewById(R.id.cert_arrow).setVisibility(View.VISIBLE);
		}
		address_txt.setText(user.getAreaName());
		company_txt.setText(user.getHospitalName());
		identity_txt.setText(user.getIdentity());
		section_txt.setText(user.getDepartment());
		title_txt.setText(user.getPostTitle());
		duty_txt.setText(user.getPosition());
		intro_txt.setText(user.getIntroduction());
		
		// Showing the container last means the rows become visible only once all of them hold
		// values.
		my_dtl_lay.setVisibility(View.VISIBLE);
	}
	/**
	 * 从网络上更新用户信息
	 */
	private void getUserInfo() {
		// 显示等待框
		loading = new LoadingDialogNoBg(this);
		// The dialog stays up until the Handler below receives a result message, whatever its
		// outcome.
		loading.setLoadText("加载中···");
		loading.show();
		// Created with no Looper argument on the main thread, so handleMessage runs there and may
		// touch views. Message codes: 1 means success, 0 means the server rejected the request
		// with a Result in obj, and -1 means an AppException in obj.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				loading.dismiss();
				if (msg.what == 1 && msg.obj != null) {
					// Rereads from appContext rather than using msg.obj, because the worker thread
					// has already stored the fetched user with saveUserInfo.
					user = appContext.getLoginInfo();
					showUserInfo();
				}
				else if (msg.what == 0) {
					Result rs = (Result)msg.obj;
					if (rs.isShouldReLogin()) {
						// 跳转到登录界面
						UIHelper.showShouldLoginDialog(MyInfo.this, rs.getErrorMessage());
					}
					else {
						UIHelper.ToastMessage(MyInfo.this, rs.getErrorMessage());
					}
				}
				else if (msg.what == -1 && msg.obj != null) {
					((AppException) msg.obj).makeToast(MyInfo.this);
				}
			}
		};
		// The network call runs off the main thread; its only result path is the single message
		// sent at the end.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					User us = appContext.getUserInfo();
					// The user is saved locally only when its validate result is OK; otherwise
					// that validate Result is passed to the Handler to decide between re-login and
					// a toast.
					if (us.getValidate().OK()) {
						appContext.saveUserInfo(us);
						msg.what = 1;
						msg.obj = us;
					}
					else {
						msg.what = 0;
						msg.obj = us.getValidate();
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * 单击listener定义
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String type="";
			String typeName="";
			String value="";
			String limit="";
			// Maps the tapped row to a type code, a display name, the current value and, for some
			// rows, a limit. The company row passes the area, the section row passes the hospital
			// and the title row passes the identity.
			int id = v.getId();
			switch(id) {
			case R.id.my_nickname_lay:
				type = "06";
				typeName = "昵称";
				value = user.getNickName();
				break;
			case R.id.my_name_lay:
				type = "02";
				typeName = "姓名";
				value = user.getRealName();
				break;
			case R.id.my_sex_lay:
				type = "03";
				typeName = "性别";
				value = user.getSex();
				break;
			case R.id.my_birthday_lay:
				type = "04";
				typeName = "生日";
				value = user.getBirthDate();
				break;
			case R.id.my_cert_lay:
				// The certification row opens its own screen and skips the shared editor call
				// below.
				UIHelper.showIdentitySelection(MyInfo.this);
				return;
			case R.id.my_address_lay:
				type = "010";
				typeName = "行政区域";
				value = user.getAreaName();
				break;
			case R.id.my_company_lay:
				type = "11";
				typeName = "单位";
				value = user.getHospitalName();
				limit = user.getAreaName();
				break;
			case R.id.my_section_lay:
				type = "12";
				typeName = "科室";
				value = user.getDepartment();
				limit = user.getHospitalName();
				break;
			case R.id.my_title_lay:
				type = "13";
				typeName = "职称";
				value = user.getPostTitle();
				limit = user.getIdentity();
				break;
			case R.id.my_duty_lay:
				type = "14";
				typeName = "职务";
				value = user.getPosition();
				break;
			case R.id.my_mail_lay:
				type = "05";
				typeName = "邮箱";
				value = user.getEmail();
				break;
			case R.id.my_identity_lay:
				type = "16";
				typeName = "身份";
				value = user.getIdentity();
				break;
			case R.id.my_intro_lay:
				type = "15";
				typeName = "个人介绍";
				value = user.getIntroduction();
				break;
			default:
				break;
			}

			// An id with no case leaves type empty, so an unknown view opens nothing.
			if (type.length() > 0) {
				UIHelper.showChangeUserInfo(MyInfo.this, type, typeName, value, limit);
			}
		}
	};

	//下面是上传用户头像
	private void uploadUserPortrait() {
		// Uses the same message codes as getUserInfo: 1 success, 0 Result, -1 AppException.
		prgressBar1.setVisibility(View.VISIBLE);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				prgressBar1.setVisibility(View.GONE);
				if (msg.what == 1 && msg.obj != null) {
					my_head_icon.setImageBitmap(portraitBitmap);
					UIHelper.ToastMessage(MyInfo.this, getString(R.string.modify_user_info_success));
				} 
				else if (msg.what == 0) {
					Result rs = (Result)msg.obj;
					if (rs.isShouldReLogin()) {
						// 跳转到登录界面
						UIHelper.showShouldLoginDialog(MyInfo.this, rs.getErrorMessage());
					}
					else {
						UIHelper.ToastMessage(MyInfo.this, rs.getErrorMessage());
					}
				}
				else if (msg.what == -1 && msg.obj != null) {
					((AppException) msg.obj).makeToast(MyInfo.this);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// Uploads the cropped file, not the original; the file format is taken from
					// the cropped path.
					FileUploadResult fures = appContext.uploadFile("01", uploadPicFile, FileUtils.getFileFormat(uploadPicPath));
					if (fures != null && fures.getValidate().OK() && !StringUtils.isEmpty(fures.getUrl())) {
						// Only after the upload returns a non-empty URL is that URL saved as the
						// new avatar through changeUserInfo with code 01.
						Result res = appContext.changeUserInfo("01", fures.getUrl());
						if (res.OK()) {
							// 更新本地存储的用户头像url
							appContext.setProperty("user.avatar", fures.getUrl());
							// Decodes the cropped file and saves it under the file name taken from
							// the URL; the circular version is then cached under that URL and used
							// for display.
							FileInputStream fis = new FileInputStream(uploadPicFile);
							portraitBitmap = BitmapFactory.decodeStream(fis);
							fis.close();
							// 保存到文件
							String filename = FileUtils.getFileName(fures.getUrl());
							ImageUtils.saveImage(MyInfo.this, filename, portraitBitmap);
							portraitBitmap = ImageUtils.getCircleBitmap(portraitBitmap);
							// 放入缓存
							bmpManager.putBitmap(fures.getUrl(), portraitBitmap);
							
							// 刷新显示
							UIHelper.sendBroadCastUpload(MyInfo.this, "net.zalneria.doc.app.action.upload_portrait");
							
							msg.what = 1;
							msg.obj = portraitBitmap;
						}
						else {
							msg.what = 0;
							msg.obj = res;
						}
					}
					else {
						msg.what = 0;
						msg.obj = fures.getValidate();
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				} catch (IOException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = AppException.io(e);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	public void imageChooseItem(CharSequence[] items) {
		AlertDialog imageDialog = MethodsCompat.getInfoAlertDialogBuilder(this, true).setTitle("选择照片")
		.setIcon(android.R.drawable.btn_star)
		.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// 判断存储卡是否可以用，可用进行存储
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File savedir = new File(FILE_SAVEPATH);
					if (!savedir.exists()) {
						savedir.mkdirs();
					}
					// The original and cropped names share one timestamp with seconds resolution,
					// so each choice gets a matching pair of files.
					String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
					String origFileName = "zalneria_" + timeStamp + ".jpg";
					String cropFileName = "zalneria_crop_" + timeStamp + ".jpg";
					uploadOriPicPath = FILE_SAVEPATH + origFileName;
					uploadOriPicFile = new File(uploadOriPicPath);
					uploadPicPath = FILE_SAVEPATH + cropFileName;
					uploadPicFile = new File(uploadPicPath);
					origUri = Uri.fromFile(uploadOriPicFile);
					cropUri = Uri.fromFile(uploadPicFile);
					if (item == 0) {
						startImagePick();
					}
					else if (item == 1) {
						startActionCamera();
					}
				} else {
					UIHelper.ToastMessage(MyInfo.this, "SD卡未挂载,不能操作照片");
				}
			}
		})
		.create();
		imageDialog.show();
	}
	// 选择图片
	private void startImagePick() {
		// Request code 0; the chosen image's Uri comes back in the result intent's data.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
	}

	// 相机拍照
	private void startActionCamera() {
		// Request code 1; the camera is asked to write the full image to origUri.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
		startActivityForResult(intent, 1);
	}

	// 裁剪图片方法实现
	private void startActionCrop(Uri data) {
		// Request code 2. With return-data false, the crop result is read from the file behind
		// cropUri, not from the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		intent.putExtra("return-data", false);
		intent.putExtra("crop", "true");
		// 裁剪框的宽高比例 1:1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪切图片的宽高
		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled or failed pick, capture or crop is ignored, leaving the current portrait
		// unchanged.
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {
		case 0:
			Uri pickUri = intent.getData();
			// A missing Uri or a Uri with no path is treated as a failed pick.
			if(pickUri != null && pickUri.getPath()!=null) {
				startActionCrop(intent.getData());
			}
			else {
				UIHelper.ToastMessage(this, getString(R.string.selected_pic_err));
			}
			break;
		case 1:
			// If the camera wrote to origUri, that file is cropped directly; otherwise the code
			// tries to recover an image from the result intent.
			if (uploadOriPicFile.exists()) {
				startActionCrop(origUri);// 裁剪图片
			}
			else if (intent != null) {
				Bitmap photo = null;
				Uri uri_DCIM;
				String DCIMPath="";
				String[] proj;
				Cursor cr=null;
				// Some camera apps return only a thumbnail bitmap in the data extra instead of
				// writing to EXTRA_OUTPUT.
				if(intent.hasExtra("data")) {
					photo = intent.getParcelableExtra("data");
					// 此处根据项目需求可以将photo处理后进行操作
				}
				else {
					if(intent.getData()!=null){
						uri_DCIM=intent.getData();
					}
					else{
						uri_DCIM = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					}

					proj=new String[]{MediaStore.Images.Media.DATA};
					// Sorted by DATE_MODIFIED descending so the first row is the newest image; its
					// DATA column gives the file path.
					cr = this.getContentResolver().query(uri_DCIM, proj, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED+" desc");
					if(cr.moveToFirst()){
						int ind = cr.getColumnIndex(MediaStore.Images.Media.DATA);
						DCIMPath=cr.getString(ind);
					}
					cr.close();

					// If the query found no row, DCIMPath stays empty, decoding yields null, and
					// the check below shows an error.
					photo = BitmapFactory.decodeFile(DCIMPath);
				}
				// No thumbnail and no decodable image: there is nothing to crop.
				if (photo == null) {
					UIHelper.ToastMessage(this, getString(R.string.selected_pic_err));
					break;
				}

				try {
					// Writes the recovered bitmap as JPEG at quality 100 to the original file, so
					// the crop step can read it through origUri like a normal capture.
					uploadOriPicFile.createNewFile();
					FileOutputStream fos = new FileOutputStream(uploadOriPicFile);
					photo.compress(Bitmap.CompressFormat.JPEG,100, fos);
					fos.flush();
					fos.close();
				} catch (IOException e) {
					System.out.println(this+"=拍照图片保存发生异常!"+e);
					UIHelper.ToastMessage(this, getString(R.string.selected_pic_err));
					break;
				}

				startActionCrop(origUri);// 裁剪图片
			}
			break;
		case 2:
			// The original file is removed once cropping finishes; only the cropped file is
			// uploaded, and a missing cropped file shows an error instead.
			if (uploadOriPicFile.exists()) {
				uploadOriPicFile.delete();
			}
			if (!uploadPicFile.exists()) {
				UIHelper.ToastMessage(this, getString(R.string.crop_pic_err));
			}
			else {
				uploadUserPortrait();
			}
			break;
		default:
			break;
		}
	}
}
