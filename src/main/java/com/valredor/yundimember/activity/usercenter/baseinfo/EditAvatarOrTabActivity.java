/*
 * Lets the user change their avatar and name. Tapping the avatar row picks a new timestamped file
 * under external storage and, from Android M on, checks the camera permission. It then opens a
 * single-select picker, crops the chosen image to a square in the cache directory, compresses the
 * crop into that file on a worker thread, and hands the result to a main-thread Handler. The
 * Handler shows the image and uploads the file. On success the returned URL replaces the stored
 * login avatar. Tapping the name row opens a text editor under request code 8004, and the edited
 * value comes back into the name label.
 */
package com.valredor.yundimember.activity.usercenter.baseinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.android.async.Log;
import com.soundcloud.android.crop.Crop;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUploadImageModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.BitMapUtil;
import com.valredor.util.ImageLoader;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.widget.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class EditAvatarOrTabActivity extends BaseActivity {
	private Context mContext;
	private LinearLayout mHeadPicLl;
	private CircleImageView mHeadPicIv;
	private LinearLayout mNameLl;
	private TextView mNameTv;
	private SCUserModel mScUserModel;
	
	/**
	 * Reset on every avatar tap; zoomImage and uploadHeadImage both read mHeadFile, so an avatar
	 * tap must set it before either runs.
	 */
	private String IMAGE_FILE_NAME;
	private File mHeadFile;
	/**
	 * Matched in onActivityResult alongside Crop.REQUEST_CROP and 8004, so these codes must stay
	 * distinct.
	 */
	private static final int IMAGE_REQUEST_CODE = 110;
	private static final int MSG_UPDATE_VIEW = 1000;
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_avatar_or_tab);
		mContext = this;
		// The whole user model arrives under the "user_info_name" extra; if absent, mScUserModel
		// stays null and initWidget fills nothing.
		if(getIntent() != null && getIntent().getExtras() != null){
			mScUserModel = (SCUserModel) getIntent().getExtras().getSerializable("user_info_name");
		}
		
		mHeadPicLl = (LinearLayout) findViewById(R.id.ll_activity_edit_avatar_or_tab_head_pic);
		mHeadPicIv = (CircleImageView) findViewById(R.id.civ_activity_edit_avatar_or_tab_head_pic);
		mNameLl = (LinearLayout) findViewById(R.id.ll_activity_edit_avatar_or_tab_name);
		mNameTv = (TextView) findViewById(R.id.tv_activity_edit_avatar_or_tab_name);
		
		initWidget();
		startInvoke();
	}
	
	private void initWidget() {
		if(mScUserModel != null){
			// A null or empty avatar URL falls back to the bundled default drawable.
			if(mScUserModel.getAvatar() != null && !Utils.isEmpty(mScUserModel.getAvatar())){
				ImageLoader.getInstance().displayImageByUrl(mContext, mScUserModel.getAvatar(), mHeadPicIv);
			}else{
				mHeadPicIv.setImageResource(R.drawable.default_avatar);
			}
			
			mNameTv.setText(mScUserModel.getName());
		}
	}

	private void startInvoke() {
		mHeadPicLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The 14-digit yyyyMMddHHmmss stamp makes names unique per second, so two taps
				// within one second reuse the same file.
				IMAGE_FILE_NAME  = "userhead" + getCurrentTime() + ".jpg";
				mHeadFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
				// Runtime permission checks only exist from API 23; older versions grant
				// permissions at install, so the picker opens directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					checkCameraPermission();
				} else{
					openImageActivity();
				}
			}
		});
		
		mNameLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EditTextInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("user_info_name", mScUserModel);
				// The editor receives a title, the field key "name" and the current value; its
				// result returns under request code 8004.
				bundle.putString("EXTRA_EDIT_TEXT_INFO_TITLE", "姓名");
				bundle.putString("EXTRA_EDIT_TEXT_INFO_KEY", "name");
				bundle.putString("EXTRA_EDIT_TEXT_INFO_VALUE", mScUserModel.getName());
				intent.putExtras(bundle);
				startActivityForResult(intent, 8004);
			}
		});
	}
	
	private String getCurrentTime() {
		// Built per call, using the default locale and time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(new Date());
    }
	
	private void checkCameraPermission() {  
		int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
        	requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
        } else{
        	openImageActivity();
        }
    }
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) 
		{
		case REQUEST_CODE_ASK_PERMISSIONS:
	        // An empty grantResults array, as when the request is interrupted, counts as a denial.
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        	openImageActivity();
	        } else{
	        	// On denial only a toast is shown and the picker is not opened.
	        	Toast.makeText(mContext, "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
	        }
	        break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	
	private void openImageActivity() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (Utils.hasSdcard()) {
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mHeadFile));
		}
		
		Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
		// 设置模式 (支持 多选/MultiImageSelectorActivity.MODE_MULTI 单选/MultiImageSelectorActivity.MODE_SINGLE)
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result, such as a cancel, is ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
				// The picked path becomes a file Uri that is handed to the cropper; its result
				// arrives under Crop.REQUEST_CROP.
				startPhotoZoom(Uri.fromFile(new File(path.get(0))));
				break;
			case Crop.REQUEST_CROP:
				Bitmap bitmap = null;
				try {
					// Crop.getOutput yields the destination Uri set in startPhotoZoom; on
					// IOException the bitmap stays null and the crop is dropped.
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Crop.getOutput(data));
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					zoomImage(bitmap);
				}
				break;
			case 8004:
				String nick = data.getStringExtra("EXTRA_EDIT_TEXT_INFO_VALUE");
				mNameTv.setText(nick);
				break;

			default:
				break;
			}
		} 

	}
	
	private void startPhotoZoom(Uri source) {
        // The fixed cache name "cropped" means each crop overwrites the previous one.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // asSquare forces a 1:1 crop.
        Crop.of(source, destination).asSquare().start(this);
    }
	
	public void zoomImage(final Bitmap bitmap) {
		// The dialog is closed either by the exception path below or by the upload callbacks.
		showProgressDialog();
		new Thread(new Runnable() 
		{
			public void run() {
				try {
					Log.e("开始时间", System.currentTimeMillis());
					// Compression and the file write run on this worker thread, bracketed by
					// timing logs.
					Bitmap newBitmap = BitMapUtil.saveBitmap(bitmap, mHeadFile, 1024);
					Log.e("结束时间", System.currentTimeMillis());
					
					
					// Views may only be touched on the main thread, so the new bitmap is posted to
					// the handler.
					Message message = handler.obtainMessage();
					message.what = MSG_UPDATE_VIEW;
					message.obj = newBitmap;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					dismissProgressDialog();
				}
			}
		}).start();
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, the main
	 * thread, so handleMessage can update views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_UPDATE_VIEW:
				Bitmap bitmap = (Bitmap) msg.obj;
				mHeadPicIv.setImageBitmap(bitmap);
				// Uploading starts only after the compressed file has been written to mHeadFile.
				uploadHeadImage();
				break;
			default:
				break;
			}
		}
	};
	
	private void uploadHeadImage() {
		Map<String, RequestBody> map = new HashMap<String, RequestBody>();
		RequestBody fBody = RequestBody.create(MediaType.parse("image/png"), mHeadFile);
		 // The key closes the quoted part name and appends a filename attribute, so inside a
		 // name="…" header it reads name="image"; filename="userhead….jpg".
		 map.put("image\"; filename=\"" + mHeadFile.getName(), fBody);
		ValredorAPIImpl.getInstance(mContext).uploadAvatarImage("usersAvatar", mScUserModel.getUserId(), 
				map, new SCResultInterface() {

			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				dismissProgressDialog();
				if (t != null) {
					// The payload is cast to a list of upload models, and only the first entry's
					// URL is used.
					List<SCUploadImageModel> list = (List<SCUploadImageModel>) t;
					SCUploadImageModel scUploadImageModel = list.get(0);
					String url = scUploadImageModel.getFileUrl();
					if (url != null && !TextUtils.isEmpty(url)) {
						// Skips loading into the view when the activity is already closing.
						if (!((Activity)mContext).isFinishing()) {// 判断Activity状态
							ImageLoader.getInstance().displayImageByUrl(mContext, url, mHeadPicIv);
						}
						// The stored login avatar and RESULT_OK are set only when the server
						// returned a non-empty URL.
						Utils.updateLoginUserAvatar(mContext, mScUserModel.getUserId(), url);//更改本地头像地址
						setResult(RESULT_OK);
					}
				}
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {
				// The dialog is dismissed on finish, success and failure alike; the cancel
				// callback leaves it as is.
				dismissProgressDialog();
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				dismissProgressDialog();
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
			}
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
}
