/*
 * Lets the user edit their own profile. The screen has three lists (basic, health, lifestyle), a
 * name field and an avatar, and a save button sends the collected changes to the server. At
 * creation it reads an SCUserModel from the launching Intent and flattens it into mInfoMap, which
 * all three adapters share. It also builds the row lists from a JSON file. Each edit, whether
 * typed text, a choice list, a number, date or time picker, or a result from a sub-activity,
 * writes the new value into mInfoMap for display and into modifyUserMap as the pending change set.
 * Some edits also update mScUserModel, which the tap gates and validation read. An avatar change
 * runs from picker to crop, then background compression, then the handler, then upload.
 */
package com.valredor.yundimember.activity.usercenter;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.litesuits.android.async.Log;
import com.soundcloud.android.crop.Crop;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.AgeNumberPickerDialog;
import com.valredor.util.BitMapUtil;
import com.valredor.util.HeightNumberPickerDialog;
import com.valredor.util.HisMaxDiastolicPickerDialog;
import com.valredor.util.HisMaxSystolicPickerDialog;
import com.valredor.util.JsonFileReader;
import com.valredor.util.Utils;
import com.valredor.util.WaistNumberPickerDialog;
import com.valredor.util.WeightNumberPickerDialog;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MyEditUserInfoAdapter;
import com.valredor.yundimember.activity.widget.CircleImageView;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.common.ErrorOperation;
import com.valredor.yundimember.model.AddMyUserInformationModel;
import com.valredor.yundimember.model.UserListInfoModel;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class EditUserInfoActivity extends TitleActivity {
	
	/**
	 * Section names passed to JsonFileReader.setInfoListData to cut the one JSON string into the
	 * basic, health and lifestyle row lists.
	 */
	private static final String basicType = "basicInfo";
	private static final String healthType = "healthInfo";
	private static final String lifeType = "lifeInfo";

	/**
	 * Name of the JSON file read through JsonFileReader.getJson. Its rows decide which keys each
	 * list shows and which dialog a tap on a row opens.
	 */
	private static final String fileName = "UserListInfo.json";

	/**
	 * Request code for the image selector. onActivityResult matches it against requestCode, and
	 * only when resultCode is RESULT_OK.
	 */
	private static final int IMAGE_REQUEST_CODE = 110;

	//动态权限判断
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

	/**
	 * Extras of the launching Intent, set only when extras exist. The health list reuses this same
	 * bundle when it opens sub-activities, adding the current value under a new key each time, so
	 * keys added by one launch are still present on later launches.
	 */
	private Bundle mBundle;
	private Intent mIntent;
	/**
	 * Scratch copy of the last number chosen in any number picker. Each picker callback overwrites
	 * it before using it.
	 */
	private int mNumber;
	/**
	 * Platform time picker for the lifestyle times. A new one is created on every
	 * showLifeTimeDialog call.
	 */
	private TimePickerDialog mTimeDialog;
	//提交修改成功后的关闭请求
	private static final int MSG_UPDATE_VIEW = 1000;
	/** 详细用户信息的model */
	private SCUserModel mScUserModel;
	/**
	 * Passed as the request code when a health-history sub-activity is opened. onActivityResult
	 * compares it with resultCode, not requestCode, so those screens must finish with result code
	 * 101 for their data to be read.
	 */
	private final int CODE_MODIFY = 101;
	/** 更改后的用户信息map */
	private HashMap<String, String> modifyUserMap = new HashMap<String, String>();

	/**
	 * Avatar file name, built once in startInvoke from the current time. Every avatar change
	 * during one visit therefore targets the same file name.
	 */
	private String IMAGE_FILE_NAME; // 头像文件名称
	/**
	 * Destination of the compressed avatar and the file that gets uploaded. It is saved to and
	 * restored from the instance state, so a recreated activity still writes to and uploads the
	 * same path.
	 */
	private File mHeadFile;

	// 定义控件对象
	private ListViewForScrollView mUserBasicInfoListView;
	/**
	 * Like the basic list above, these lists only show rows; a tap is dispatched by the row's type
	 * and key, not by the view itself.
	 */
	private ListViewForScrollView mUserHealthInfoListView;
	private ListViewForScrollView mUserLifeInfoListView;

	/**
	 * Shows the current avatar; a tap starts the pick, crop and upload sequence.
	 */
	private CircleImageView mHeadImageView;
	/**
	 * Free-text name field. Its text is checked directly by checkInfoValid rather than read from
	 * mScUserModel.
	 */
	private EditText mUserName;
	// Adapter
	private MyEditUserInfoAdapter mAdapterBasic;
	/**
	 * All three adapters receive the same mInfoMap instance, so a value written by any handler
	 * appears once the owning adapter's refreshListView runs.
	 */
	private MyEditUserInfoAdapter mAdapterHealth;
	private MyEditUserInfoAdapter mAdapterLife;
	// bean Listt
	private List<UserListInfoModel> mBasicInfoList = new ArrayList<UserListInfoModel>();
	/**
	 * These initial empty lists, like the basic one above, are replaced by getUserListInfoJson
	 * before startInvoke hands them to the adapters. The adapters and the click handlers therefore
	 * both index into the parsed rows.
	 */
	private List<UserListInfoModel> mHealthInfoList = new ArrayList<UserListInfoModel>();
	private List<UserListInfoModel> mLifeInfoList = new ArrayList<UserListInfoModel>();

	/** 把user信息model转map放入adapter中 */
	private Map<String, String> mInfoMap = new HashMap<String, String>();

	/** 身高体重用以计算bmi */
	private SCBMIModel mBMIModel = new SCBMIModel();
	
	/**
	 * Stores mHeadFile under "filepath" so the avatar target survives recreation while the picker
	 * or crop screen is in front.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("filepath", mHeadFile);
	}
	
	/**
	 * Restores mHeadFile only when a saved value exists, so a null in the bundle never clears a
	 * path that is already set.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			File savedPathFile = (File) savedInstanceState.getSerializable("filepath");
			if (savedPathFile != null) {
				mHeadFile = savedPathFile;
			}
		}
	}

	/**
	 * Reads the user under the extras key "user_info_name" and seeds the BMI model with the stored
	 * height and weight. Because of this seeding, changing only one of the two later still gives
	 * configBMI both values. mInfoMap and the row lists must exist before startInvoke builds the
	 * adapters, and initWidget must find the views first, so the order of the last four calls
	 * matters.
	 */
	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_usercenter_information);

		mIntent = getIntent();
		if (mIntent != null && mIntent.getExtras() != null) {
			mBundle = mIntent.getExtras();
			mScUserModel = (SCUserModel) mBundle.getSerializable("user_info_name");

			// 将用户的身高体重赋值给mBMIModel
			mBMIModel.setHeight(mScUserModel.getHeight());
			mBMIModel.setWeight(mScUserModel.getWeight());
		}

		// Flattens the user model into string values keyed by field name; the adapters and every
		// dialog read current values from this map.
		mInfoMap = JsonFileReader.toMap(mScUserModel);
		getUserListInfoJson();
		initWidget();
		startInvoke();
	}

	/**
	 * Fills the shared title bar with title layout 4, sets the title text, and labels the menu
	 * button as save, wired to addSaveOnClick.
	 */
	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(4);
		mTopTitleTextView.setText(R.string.user_info);
		mTopMenuBtn.setText(R.string.save);
		mTopMenuBtn.setOnClickListener(addSaveOnClick());
	}

	/**
	 * Looks up the list, avatar and name views. startInvoke dereferences all of them, so it must
	 * run after this method.
	 */
	protected void initWidget() {
		// 获取控件
		mUserBasicInfoListView = (ListViewForScrollView) findViewById(R.id.lvfsclv_user_basic_info);

		mUserHealthInfoListView = (ListViewForScrollView) findViewById(R.id.lvfsclv_health_info);
		mUserLifeInfoListView = (ListViewForScrollView) findViewById(R.id.lvfsclv_life_info);

		mHeadImageView = (CircleImageView) findViewById(R.id.criv_user_avatar);
		mUserName = (EditText) findViewById(R.id.et_user_name);
	}

	/**
	 * Wires the adapters, the free-text click hook and the per-section tap handlers, loads the
	 * avatar, and sets up the name field. This must run after both the views and the row lists
	 * exist.
	 */
	protected void startInvoke() {
		// 设置适配器
		mAdapterBasic = new MyEditUserInfoAdapter(mBasicInfoList, mInfoMap, this);
		mAdapterHealth = new MyEditUserInfoAdapter(mHealthInfoList, mInfoMap, this);
		mAdapterLife = new MyEditUserInfoAdapter(mLifeInfoList, mInfoMap, this);
		
		mUserBasicInfoListView.setAdapter(mAdapterBasic);
		mUserHealthInfoListView.setAdapter(mAdapterHealth);
		mUserLifeInfoListView.setAdapter(mAdapterLife);
		
		// The adapters call mEditextClick when a free-text cell is tapped, so the length and
		// character rules are applied lazily on the first touch rather than at bind time.
		mAdapterBasic.setmOnClickListener(mEditextClick);
		mAdapterHealth.setmOnClickListener(mEditextClick);
		mAdapterLife.setmOnClickListener(mEditextClick);

		mUserBasicInfoListView.setOnItemClickListener(userBaseInfoListOnClick());
		mUserHealthInfoListView.setOnItemClickListener(userHealthInfoListOnClick());
		mUserLifeInfoListView.setOnItemClickListener(userLifeInfoListOnClick());

		// The avatar is loaded only when a non-empty URL is present; otherwise the view keeps its
		// layout image.
		if (mScUserModel.getAvatar() != null && !TextUtils.isEmpty(mScUserModel.getAvatar())) {
			SCSDKOpenAPI.getInstance(this).imageLoader(mScUserModel.getAvatar(), mHeadImageView, null);
		}
		// Shows a placeholder when the user has no name. The placeholder is real text in the
		// field, so it counts as non-empty in checkInfoValid.
		if (mScUserModel == null || mScUserModel.getName() == null || TextUtils.isEmpty(mScUserModel.getName())) {
				mUserName.setText("点击设置姓名");
		}else {
			mUserName.setText(mScUserModel.getName().toString());
		}
		// Caps the name at 20 characters. The watcher is added after setText, so the preset name
		// or placeholder is not recorded as a change; only later typing reaches the maps.
		mUserName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		mUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The name goes into the display map and the change set but not into mScUserModel,
				// because validation reads the EditText itself.
				mInfoMap.put("name", s.toString());
				modifyUserMap.put("name", s.toString());
			}
		});
		{/*修改头像区域*/}
		// 修改用户头像
		IMAGE_FILE_NAME = "userhead" + getCurrentTime() + ".jpg";
		// IMAGE_FILE_NAME is fixed just above, so every avatar change in this visit reuses the
		// same file name.
		mHeadImageView.setOnClickListener(changeAvatarOnClickListener());
	}

	/** 个人信息头像修改监听器 */
	private View.OnClickListener changeAvatarOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The file is rebuilt in the external storage root on each tap, before the
				// permission check, so the later compress step always has a target.
				mHeadFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
				// From API 23 the camera permission is checked at run time first; earlier versions
				// go straight to the selector.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					//动态获取相机权限
					checkCameraPermssion();
				}else {
					final Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (Utils.hasSdcard()) {
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mHeadFile));
					}
					// Opens the image selector with a camera tile in single-select mode. The
					// chosen path comes back to onActivityResult under IMAGE_REQUEST_CODE.
					Intent intent = new Intent(EditUserInfoActivity.this, MultiImageSelectorActivity.class);
					intent.putExtra("show_camera", true);
					// 设置图片选择模式为单选
					intent.putExtra("select_count_mode", 0);
					// 开启图片选择页面
					startActivityForResult(intent, IMAGE_REQUEST_CODE);
				}
			}
		};
	}

	/** 动态判断是否有"相机"使用权限 */
	private void checkCameraPermssion() {
		// checkSelfPermission and requestPermissions exist only from API 23, which is why the
		// caller gates this method on the SDK version.
		int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
		//没有权限
		if(hasCameraPermission!= PackageManager.PERMISSION_GRANTED){
			// When the permission is missing, the flow stops here and resumes in
			// onRequestPermissionsResult once the user answers.
			requestPermissions(new String[]{Manifest.permission.CAMERA,}, REQUEST_CODE_ASK_PERMISSIONS);
		}else {
			final Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (Utils.hasSdcard()) {
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mHeadFile));
			}
			Intent intent = new Intent(EditUserInfoActivity.this, MultiImageSelectorActivity.class);
			intent.putExtra("show_camera", true);
			// 设置图片选择模式为单选
			intent.putExtra("select_count_mode", 0);
			// 开启图片选择页面
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode){
			case REQUEST_CODE_ASK_PERMISSIONS:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//如果 grantResults数组中PERMISSION_GRANTED存在，则表示允许此权限
					final Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (Utils.hasSdcard()) {
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mHeadFile));
					}
					// Same selector launch as in the other two branches, reached only after the
					// permission has just been granted.
					Intent intent = new Intent(EditUserInfoActivity.this, MultiImageSelectorActivity.class);
					intent.putExtra("show_camera", true);
					// 设置图片选择模式为单选
					intent.putExtra("select_count_mode", 0);
					// 开启图片选择页面
					startActivityForResult(intent, IMAGE_REQUEST_CODE);
				} else {
					Toast.makeText(this,"请先到'系统权限管理'中设置'信任此应用'",Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * 获取当前的时间
	 * @return 当前的系统时间
	 */
	private String getCurrentTime() {
		// Produces a 14-digit local timestamp from year down to second, so names built in
		// different seconds differ.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFormat.format(new Date());
	}


	/** 解析json文件 初始化数据 */
	private void getUserListInfoJson() {

		// The file is read once, and the same string is parsed three times, once per section name.
		String jsonStr = JsonFileReader.getJson(this, fileName);

		mBasicInfoList = JsonFileReader.setInfoListData(jsonStr, basicType);
		mHealthInfoList = JsonFileReader.setInfoListData(jsonStr, healthType);
		mLifeInfoList = JsonFileReader.setInfoListData(jsonStr, lifeType);
	}

	/**
	 * Resource lookup used by the key listeners below to fetch the characters a field accepts.
	 */
	public String getStringData(int id) {
		return getResources().getString(id);
	}

	/** 设置EditText输入限制 */
	private MyEditUserInfoAdapter.OnEditextClickListener mEditextClick = new MyEditUserInfoAdapter.OnEditextClickListener() {

		@Override
		public void onClick(View v) {
			// The adapter must tag each editable cell with its UserListInfoModel row; the cast
			// fails if the tag is missing or of another type.
			final EditText editText = (EditText) v;
			final UserListInfoModel userListInfoModel = (UserListInfoModel) editText.getTag();
			// Rows whose inputType is "2" get the phone keypad class. A key branch below can still
			// install its own key listener on top of it.
			if(userListInfoModel.getInputType().equals("2")){
				editText.setInputType(InputType.TYPE_CLASS_PHONE);
			}
			// Each branch replaces the filter array, since setFilters does not add to it. Keys not
			// listed here keep whatever filters the view already had.
			if(userListInfoModel.getKey().equals("telephone")){
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
				// Restricts typed characters to those in the telephone_input resource string, with
				// at most 19 characters, and reports the phone input class to the keyboard.
				editText.setKeyListener(new DigitsKeyListener(){
					@Override
					public int getInputType() {
						return InputType.TYPE_CLASS_PHONE;
					}

					@Override
					protected char[] getAcceptedChars() {
						char[] data = getStringData(R.string.telephone_input).toCharArray();
						return data;
					}
				});
			}else if(userListInfoModel.getKey().equals("nickName")||userListInfoModel.getKey().equals("name")||
					userListInfoModel.getKey().equals("contactPerson")){
				// Name-like fields are limited to 20 characters, matching the cap on the header
				// name field.
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			}else if(userListInfoModel.getKey().equals("hbAlc")){
				// Four characters is enough for a value such as "12.5"; checkInfoValid later
				// requires that the value parses as a float and is at most 100.
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
			}else if(userListInfoModel.getKey().equals("hypoglycemiaTimes")){
				// Two characters allow up to "99". isNumeric on save rejects any non-digit, such
				// as a decimal point.
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
			}else if(userListInfoModel.getKey().equals("cardNumber")){
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
			}else if(userListInfoModel.getKey().equals("identifyCard")){
				// Limits the input to 18 characters drawn from the cardNumber_input resource,
				// which matches the longest length personIdValidation accepts.
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
				editText.setKeyListener(new DigitsKeyListener(){
					@Override
					public int getInputType() {
						return InputType.TYPE_CLASS_TEXT;
					}

					@Override
					protected char[] getAcceptedChars() {
						char[] data = getStringData(R.string.cardNumber_input).toCharArray();
						return data;
					}
				});
			}else if(userListInfoModel.getKey().equals("contactPersonPhone")){
				// Eleven characters from the phone_input resource; checkInfoValid checks the
				// format again with isMobilePhoneNumberLoose.
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
				editText.setKeyListener(new DigitsKeyListener(){
					@Override
					public int getInputType() {
						return InputType.TYPE_CLASS_PHONE;
					}

					@Override
					protected char[] getAcceptedChars() {
						char[] data = getStringData(R.string.phone_input).toCharArray();
						return data;
					}
				});
			}else if(userListInfoModel.getKey().equals("nation")||userListInfoModel.getKey().equals("profession")){
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
			} else if(userListInfoModel.getKey().equals("remark")||userListInfoModel.getKey().equals("diagnose")){
				// Long free-text fields get 200 characters; address, in the next branch, gets 100.
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
			}else if(userListInfoModel.getKey().equals("address")){
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
			}
			// This runs on every tap, so the same EditText can collect several watchers. Each
			// writes the same key and value, so repeated writes leave the same state.
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String value = s.toString();
					// The key comes from the row captured when the listener was added, so the
					// value is stored under that row's field name.
					String key = userListInfoModel.getKey().toString();
					isSetUserModel(key,value);
				}
			});
		}
	};

	/** 修改用户基本信息列表点击事件 */
	private AdapterView.OnItemClickListener userBaseInfoListOnClick() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Hides the keyboard before any dialog opens, so a half-typed cell does not stay
				// focused behind the dialog.
				hiddenKeyboart();
				List<UserListInfoModel> list = mBasicInfoList;
				// A LinkedHashMap keeps the option order, so the keys array and the labels array
				// line up index by index; selectStatus relies on that to map a tapped label back
				// to its key.
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				final String key = list.get(position).getKey();
				// Type "3" rows open a single-choice list built from the row's option map.
				if(list.get(position).getType().equals("3")){
					map.putAll(list.get(position).getOptionValueMap());
					String[] itemStr = map.values().toArray(new String[0]);
					String[] keyStr = map.keySet().toArray(new String[0]);
					selectStatus(keyStr,itemStr,key);
				}else if(list.get(position).getType().equals("4")){
					// Type "4" rows open the date picker seeded from the current value. The key
					// must already be present in mInfoMap, or the toString call fails.
					String time = String.valueOf(mInfoMap.get(key).toString());
					showTimeDateDialog(Utils.getDateFormat(time),key);
				}else if (list.get(position).getType().equals("6")) {
					// Type "6" rows choose a number picker by key. String.valueOf turns a missing
					// value into the text "null", which is what the picker then receives.
					if(key.equals("age")){
						String age = String.valueOf(mInfoMap.get(list.get(position).getKey()));
						// An age of "0" is passed as empty so the picker opens without a preset
						// zero.
						if(age.equals("0")){
							age="";
						}
						showAgeDialog(age, key);
					}
					if (key.equals("height")) {
						String height = String.valueOf(mInfoMap.get(list.get(position).getKey()));
						showHeightDialog(height, key);
					}
					if(key.equals("weight")){
						String weight = String.valueOf(mInfoMap.get(list.get(position).getKey()));
						showWeightDialog(weight, key);
					}
					if(key.equals("waist")){
						String waist = String.valueOf(mInfoMap.get(list.get(position).getKey()));
						showWaistDialog(waist, key);
					}
				}
			}
		};
	}

	/** 修改用户健康信息列表点击事件 */
	private AdapterView.OnItemClickListener userHealthInfoListOnClick() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				hiddenKeyboart();
				// Uses the same dispatch as the basic list, plus gated date rows and fixed
				// positions that open sub-activities. The position branches are tested before type
				// "6", so a type-6 row placed at position 3, 5 or 6 would open a sub-activity
				// instead of a picker.
				List<UserListInfoModel> list = mHealthInfoList;
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				final String key = list.get(position).getKey();
				if(list.get(position).getType().equals("3") ){
					map.putAll(list.get(position).getOptionValueMap());
					String[] itemStr = map.values().toArray(new String[0]);
					String[] keyStr = map.keySet().toArray(new String[0]);
					selectStatus(keyStr,itemStr,key);
				}else if(list.get(position).getType().equals("4")){
					String time = String.valueOf(mInfoMap.get(key).toString());
					showTimeDateDialog(Utils.getDateFormat(time),key);
				}
				else if(list.get(position).getType().equals("7")&&list.get(position).getKey().equals("ackHbpTime")){
					// The hypertension date can only be picked when mScUserModel says
					// isHighBloodPressure is "1". selectStatus keeps that model field current, so
					// the gate follows the latest choice. Any other value makes the tap do
					// nothing.
					if(!Utils.isEmpty(mScUserModel.getIsHighBloodPressure())&&mScUserModel.getIsHighBloodPressure().equals("1")) {
						String time = String.valueOf(mInfoMap.get(key).toString());
						showTimeDateDialog(Utils.getDateFormat(time), key);
					}
				}else if(list.get(position).getType().equals("7")&&list.get(position).getKey().equals("firstVisitDate")){
					// Because && binds tighter than ||, each line is its own non-empty-and-equals
					// test. The date opens only for the glucose type codes 0, 1, 2, 3 and 5 and is
					// ignored otherwise.
					if(!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType())&&mScUserModel.getGlucoseDiseaseType().equals("0")||
							!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType())&&mScUserModel.getGlucoseDiseaseType().equals("1")
							||!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType())&&mScUserModel.getGlucoseDiseaseType().equals("2")
							||!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType())&&mScUserModel.getGlucoseDiseaseType().equals("3")
							||!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType())&&mScUserModel.getGlucoseDiseaseType().equals("5")){
						String time = String.valueOf(mInfoMap.get(key).toString());
						showTimeDateDialog(Utils.getDateFormat(time),key);
					}
				}
				else if (position == 3) {
					// Passes the current chronic-disease value and its free-text part inside the
					// shared mBundle. The result returns to onActivityResult as a SPECIALINFO
					// change.
					Intent intent = new Intent(EditUserInfoActivity.this, UserSelectPersonalIllnessActivity.class);
					String chronicDiseaseStr = mInfoMap.get(list.get(position).getKey());
					mBundle.putString("chronicDiseaseInfo", chronicDiseaseStr);
					mBundle.putString("chronicDiseaseOther", mScUserModel.getChronicDiseaseOther());
					intent.putExtras(mBundle);
					startActivityForResult(intent, CODE_MODIFY);
				} else if (position == 5) {
					// The allergy screen receives the current drug-contraindication value; its
					// result is handled as TABOOINFO.
					Intent intent = new Intent(EditUserInfoActivity.this, UserSelectAllergicHistoryActivity.class);
					String ruleDrugContraindicationStr = mInfoMap.get(list.get(position).getKey());
					mBundle.putString("ruleDrugContraindication", ruleDrugContraindicationStr);
					intent.putExtras(mBundle);
					startActivityForResult(intent, CODE_MODIFY);
				} else if (position == 6) {
					// The family-history screen receives the current value; its result is handled
					// as FAMILYINFO.
					Intent intent = new Intent(EditUserInfoActivity.this, UserSelectFamilyHistoryActivity.class);
					String ruleFamilyHistoryStr = mInfoMap.get(list.get(position).getKey());
					mBundle.putString("ruleFamilyHistory", ruleFamilyHistoryStr);
					intent.putExtras(mBundle);
					startActivityForResult(intent, CODE_MODIFY);
				}else if (list.get(position).getType().equals("6")) {
					// Both blood-pressure pickers also write the value into mScUserModel, because
					// checkInfoValid compares the model's systolic and diastolic values.
					if(key.equals("hisMaxDiastolic")){
						String diastolic = String.valueOf(mInfoMap.get(list.get(position).getKey()));
						showHisMaxDiastolicDialog(diastolic, key);
					}
					if (key.equals("hisMaxSystolic")) {
						String systolic = String.valueOf(mInfoMap.get(list.get(position).getKey()));
						showHisMaxSystolicDialog(systolic, key);
					}
				}
			}
		};
	}

	/** 修改用户生活信息列表点击事件 */
	private AdapterView.OnItemClickListener userLifeInfoListOnClick() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				hiddenKeyboart();
				// The lifestyle list has choice rows, two frequency rows gated by the drink and
				// smoke answers, and time-of-day rows.
				List<UserListInfoModel> list = mLifeInfoList;
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				final String key = list.get(position).getKey();
				if(list.get(position).getType().equals("3")){
					map.putAll(list.get(position).getOptionValueMap());
					String[] itemStr = map.values().toArray(new String[0]);
					String[] keyStr = map.keySet().toArray(new String[0]);
					selectStatus(keyStr,itemStr,key);
				}else if(list.get(position).getType().equals("7")&&list.get(position).getKey().equals("drinkTime")){
					// The drinking-duration choice opens only when the drink answer is 1 through
					// 4. The answer is read from mScUserModel, which selectStatus updates, so a
					// choice just made takes effect at once.
					if(!Utils.isEmpty(mScUserModel.getDrink())&&mScUserModel.getDrink().equals("1")||
							!Utils.isEmpty(mScUserModel.getDrink())&&mScUserModel.getDrink().equals("2")
							||!Utils.isEmpty(mScUserModel.getDrink())&&mScUserModel.getDrink().equals("3")
							||!Utils.isEmpty(mScUserModel.getDrink())&&mScUserModel.getDrink().equals("4")){
						map.putAll(list.get(position).getOptionValueMap());
						String[] itemStr = map.values().toArray(new String[0]);
						String[] keyStr = map.keySet().toArray(new String[0]);
						selectStatus(keyStr, itemStr, key);
					}
				}else if(list.get(position).getType().equals("7")&&list.get(position).getKey().equals("smokeTime")){
					// Same gate for the smoking duration, based on the smoke answer.
					if(!Utils.isEmpty(mScUserModel.getSmoke())&&mScUserModel.getSmoke().equals("1")||
							!Utils.isEmpty(mScUserModel.getSmoke())&&mScUserModel.getSmoke().equals("2")
							||!Utils.isEmpty(mScUserModel.getSmoke())&&mScUserModel.getSmoke().equals("3")
							||!Utils.isEmpty(mScUserModel.getSmoke())&&mScUserModel.getSmoke().equals("4")){
						map.putAll(list.get(position).getOptionValueMap());
						String[] itemStr = map.values().toArray(new String[0]);
						String[] keyStr = map.keySet().toArray(new String[0]);
						selectStatus(keyStr, itemStr, key);
					}
				}else if(list.get(position).getType().equals("5")){
					// Type "5" rows open the hour and minute picker.
					showLifeTimeDialog(key);
				}
			}
		};
	}

	/**
	 * Routes one free-text value to the display map, the user model and the change set. Keys are
	 * distinct, so at most one block runs; a key not listed is silently ignored. mScUserModel must
	 * not be null here.
	 */
	private void isSetUserModel(String key,String value) {
		if (key.equals("name")) {
			mInfoMap.put(key,value);
			mScUserModel.setName(value);
			modifyUserMap.put(key, value);
		}
		{/*昵称*/}
		if (key.equals("nickName")) {
			mInfoMap.put(key,value);
			mScUserModel.setNickName(value);
			modifyUserMap.put(key, value);
		}

		{/*手机号码*/}
		if (key.equals("phone")) {
			mInfoMap.put(key,value);
			mScUserModel.setPhone(value);
			modifyUserMap.put(key, value);
		}

		{/*固定电话*/}
		if (key.equals("telephone")) {
			mInfoMap.put(key,value);
			mScUserModel.setTelephone(value);
			modifyUserMap.put(key, value);
		}

		{/*医保卡号*/}
		if (key.equals("cardNumber")) {
			mInfoMap.put( key,value);
			mScUserModel.setCardNumber(value);
			modifyUserMap.put(key, value);
		}

		{/*民族*/}
		if (key.equals("nation")) {
			mInfoMap.put( key,value);
			mScUserModel.setNation(value);
			modifyUserMap.put(key, value);
		}

		{/*地址*/}
		if (key.equals("address")) {
			mInfoMap.put( key,value);
			mScUserModel.setAddress(value);
			modifyUserMap.put(key, value);
		}

		{/*紧急联系人*/}
		if (key.equals("contactPerson")) {
			mInfoMap.put(key,value);
			mScUserModel.setContactPerson(value);
			modifyUserMap.put(key, value);
		}

		{/*紧急联系人手机号*/}
		if (key.equals("contactPersonPhone")) {
			mInfoMap.put( key,value);
			mScUserModel.setContactPersonPhone(value);
			modifyUserMap.put(key, value);
		}

		{/*身份证号*/}
		if (key.equals("identifyCard")) {
			mInfoMap.put(key,value);
			mScUserModel.setIdentifyCard(value);
			modifyUserMap.put(key, value);
		}

		{/*职业*/}
		if (key.equals("profession")) {
			mInfoMap.put(key,value);
			mScUserModel.setProfession(value);
			modifyUserMap.put(key, value);
		}
		{/*备注*/}
		if (key.equals("remark")) {
			mInfoMap.put(key,value);
			mScUserModel.setRemark(value);
			modifyUserMap.put(key, value);
		}
		{/*诊断*/}
		if (key.equals("diagnose")) {
			mInfoMap.put(key,value);
			mScUserModel.setDiagnose(value);
			modifyUserMap.put(key, value);
		}
		{/*糖化血红蛋白*/}
		if (key.equals("hbAlc")) {
			mInfoMap.put(key,value);
			mScUserModel.setHbAlc(value);
			modifyUserMap.put(key, value);
		}
		{/*低血糖次数*/}
		if (key.equals("hypoglycemiaTimes")) {
			mInfoMap.put(key,value);
			mScUserModel.setHypoglycemiaTimes(value);
			modifyUserMap.put(key, value);
		}
	}

	/** 选择项弹出框 */
	private void selectStatus(final String[] mKeys, final String[] mItems, final String key) {
		// Builds a plain list dialog. The tapped index picks both the label and its key, and only
		// the key is stored.
		AlertDialog.Builder builder = new AlertDialog.Builder(EditUserInfoActivity.this);
		builder.setItems(mItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String s = mItems[which];
				String mKey = mKeys[which];
				// Basic-section keys store the chosen key and refresh only the basic adapter. Keys
				// not handled in this chain make the choice have no effect.
				if (key.equals("isChronicDisease")) {
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
				}else if (key.equals("gender")) {
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
				}else if (key.equals("bloodType")) {
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
				}else if (key.equals("degree")) {
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
				}else if (key.equals("isMedicalInsurance")) {
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
				} else if (key.equals("glucoseDiseaseType")) {
					// Glucose codes 4 and 9 blank the first-visit date and disease course in
					// mInfoMap only. The display clears, but modifyUserMap is not changed for
					// those two keys.
					if((mKey != null && mKey.equals("4")) || (mKey != null && mKey.equals("9"))){
						mInfoMap.put("firstVisitDate", "");
						mInfoMap.put("courseofdisease", "");
					}
					// Updating the model as well is what lets the firstVisitDate gate in the
					// health tap handler see the new type.
					mScUserModel.setGlucoseDiseaseType(mKey);
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterHealth.refreshListView(mHealthInfoList, mInfoMap);
				} else if (key.equals("isHighBloodPressure")) {
					// Codes 0 and 9 blank the diagnosis date and set the course to
					// Utils.getYear(""), again only in the display map.
					if((mKey != null && mKey.equals("0")) || (mKey != null && mKey.equals("9"))){
						mInfoMap.put("ackHbpTime", "");
						mInfoMap.put("courseOfHbp", Utils.getYear(""));
					}
					mScUserModel.setIsHighBloodPressure(mKey);
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterHealth.refreshListView(mHealthInfoList, mInfoMap);
				} else if (key.equals("drink")) {
					// Codes 0 and 9 blank the drinking duration in the display map; the model
					// field feeds the drinkTime tap gate.
					if((mKey != null && mKey.equals("0")) || (mKey != null && mKey.equals("9"))){
						mInfoMap.put("drinkTime", "");
					}
					mScUserModel.setDrink(mKey);
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterLife.refreshListView(mLifeInfoList, mInfoMap);
				} else if (key.equals("drinkTime")) {
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterLife.refreshListView(mLifeInfoList, mInfoMap);
				} else if (key.equals("smoke")) {
					// Same rule for smoking: codes 0 and 9 blank smokeTime on screen, and the
					// model update drives the smokeTime gate.
					if((mKey != null && mKey.equals("0")) || (mKey != null && mKey.equals("9"))){
						mInfoMap.put("smokeTime", "");
					}
					mScUserModel.setSmoke(mKey);
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterLife.refreshListView(mLifeInfoList, mInfoMap);
				} else if (key.equals("smokeTime")) {
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterLife.refreshListView(mLifeInfoList, mInfoMap);
				} else if (key.equals("sleep")) {
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterLife.refreshListView(mLifeInfoList, mInfoMap);
				}
			}
		});
		builder.create().show();
	}


	/** 选择日期弹出框 */
	private void showTimeDateDialog(String createTime, final String key) {
		// The picker starts at the stored date when one exists. Otherwise birth starts at a fixed
		// default (Calendar months are zero-based, so 6 is the seventh month) and other keys start
		// today.
		long currentTime = System.currentTimeMillis();
		if (!Utils.isEmpty(createTime)) {
			currentTime = Utils.getLongBirthday(createTime);
		} else {
			Calendar calendar = Calendar.getInstance();
			if (key.equals("birth")) {
				calendar.set(1980, 6, 15);
				currentTime = calendar.getTimeInMillis();
			}
		}
		com.jzxiang.pickerview.TimePickerDialog timePickerDialog = new com.jzxiang.pickerview.TimePickerDialog.Builder()
		.setMinMillseconds(System.currentTimeMillis() - 120L * 365 * 24 * 60 * 60 * 1000)
				.setMaxMillseconds(System.currentTimeMillis())
				.setCurrentMillseconds(currentTime)
				.setType(Type.YEAR_MONTH_DAY)
				.setCyclic(false)
				.setThemeColor(getResources().getColor(R.color.app_base_color))
				.setTitleStringId("")
				.setCallBack(new OnDateSetListener() {
					@Override
					public void onDateSet(com.jzxiang.pickerview.TimePickerDialog timePickerView, long millseconds) {
						// Birth also recomputes age, the first-visit date derives courseofdisease,
						// and the hypertension date derives courseOfHbp. Both maps get the derived
						// value, so the server receives them together. Other keys are ignored.
						String dateValue = Utils.getStringDate(millseconds);
						if (mScUserModel != null) {
							if (key.equals("birth")) {
								mInfoMap.put(key, dateValue);
								mInfoMap.put("age", Utils.birthToAge(dateValue));
								modifyUserMap.put(key, dateValue);
								modifyUserMap.put("age", Utils.birthToAge(dateValue));
								mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
								} else if (key.equals("firstVisitDate")) {
									mInfoMap.put(key, dateValue);
									mInfoMap.put("courseofdisease", Utils.getYear(dateValue));
									modifyUserMap.put(key, dateValue);
									modifyUserMap.put("courseofdisease", Utils.getYear(dateValue));
									mAdapterHealth.refreshListView(mHealthInfoList, mInfoMap);
							} else if (key.equals("ackHbpTime")) {
									mInfoMap.put(key, dateValue);
									mInfoMap.put("courseOfHbp", Utils.getYear(dateValue));
									modifyUserMap.put(key, dateValue);
									modifyUserMap.put("courseOfHbp", Utils.getYear(dateValue));
									mAdapterHealth.refreshListView(mHealthInfoList, mInfoMap);
							} else if (key.equals("deliveryTime")) {
									mInfoMap.put(key, dateValue);
									modifyUserMap.put(key, dateValue);
									mAdapterHealth.refreshListView(mHealthInfoList, mInfoMap);
								}
						}
					}
				}).build();
		// The pickerview dialog is a fragment, so it is shown through the support fragment manager
		// under a tag.
		timePickerDialog.show(getSupportFragmentManager(), "year_month_day");
	}

	/** 选择年龄弹出框 */
	private void showAgeDialog(String age, final String key) {
		// Picking an age also back-computes a birth date with Utils.ageToBirth, based on the birth
		// stored in mScUserModel, not on a birth picked earlier in this session.
		AgeNumberPickerDialog dialog = new AgeNumberPickerDialog(this, age);
		dialog.setOnNumberSetListener(new AgeNumberPickerDialog.OnWNumberSetListener() {
			@Override
			public void OnNumberSet(AlertDialog dialog, int number) {
				mNumber = number;
				mInfoMap.put(key, String.valueOf(mNumber));
				mInfoMap.put("birth", Utils.ageToBirth(String.valueOf(mNumber),mScUserModel.getBirth()));
				modifyUserMap.put(key, String.valueOf(mNumber));
				modifyUserMap.put("birth", Utils.ageToBirth(String.valueOf(mNumber),mScUserModel.getBirth()));
				mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
			}
		});
		dialog.show();
	}

	/** 选择身高弹出框 */
	private void showHeightDialog(String height, final String key) {
		// A new height updates the BMI model and recomputes BMI. When both values are non-zero,
		// configBMI also puts the new bmi into mInfoMap, which the following refresh shows.
		HeightNumberPickerDialog dialog = new HeightNumberPickerDialog(this, height);
		dialog.setOnNumberSetListener(new HeightNumberPickerDialog.OnNumberSetListener() {
			@Override
			public void OnNumberSet(AlertDialog dialog, int number) {
				mNumber = number;
				mBMIModel.setHeight(String.valueOf(mNumber));
				mBMIModel.setUserId(mScUserModel.getUserId());
				configBMI();
				mInfoMap.put(key, String.valueOf(mNumber));
				modifyUserMap.put(key, String.valueOf(mNumber));
				mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
			}
		});
		dialog.show();
	}

	/** 选择体重弹出框 */
	private void showWeightDialog(String weight, final String key) {
		// Weight follows the same path as height. The BMI user id is set later by addBMI on save.
		WeightNumberPickerDialog dialog = new WeightNumberPickerDialog(this, weight);
		dialog.setOnNumberSetListener(new WeightNumberPickerDialog.OnWNumberSetListener() {
			@Override
			public void OnNumberSet(AlertDialog dialog, int number) {
				mNumber = number;
				mBMIModel.setWeight(String.valueOf(mNumber));
				mBMIModel.setWeight(String.valueOf(mNumber));
				configBMI();
				mInfoMap.put(key, String.valueOf(mNumber));
				modifyUserMap.put(key, String.valueOf(mNumber));
				mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
			}
		});
		dialog.show();
	}

	/** 选择腰围弹出框 */
	private void showWaistDialog(String waist, final String key) {
		// Waist is stored in both maps only; it takes no part in the BMI.
		WaistNumberPickerDialog dialog = new WaistNumberPickerDialog(this, waist);
		dialog.setOnNumberSetListener(new WaistNumberPickerDialog.OnNumberSetListener() {
			@Override
			public void OnNumberSet(AlertDialog dialog, int number) {
				mNumber = number;
				mInfoMap.put(key, String.valueOf(mNumber));
				modifyUserMap.put(key, String.valueOf(mNumber));
				mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
			}
		});
		dialog.show();
	}

	/** 选择最高收缩压弹出框 */
	private void showHisMaxSystolicDialog(String systolic, final String key) {
		// Writes the model as well as the maps so that checkInfoValid compares the newly picked
		// pressure values.
		HisMaxSystolicPickerDialog dialog = new HisMaxSystolicPickerDialog(this, systolic);
		dialog.setOnNumberSetListener(new HisMaxSystolicPickerDialog.OnNumberSetListener() {
			@Override
			public void OnNumberSet(AlertDialog dialog, int number) {
				mNumber = number;
				modifyUserMap.put(key, String.valueOf(mNumber));
				mInfoMap.put(key, String.valueOf(mNumber));
				mScUserModel.setHisMaxSystolic(String.valueOf(mNumber));
				mAdapterHealth.refreshListView(mHealthInfoList, mInfoMap);
			}
		});
		dialog.show();
	}

	/** 选择最高舒张压弹出框 */
	private void showHisMaxDiastolicDialog(String diastolic, final String key) {
		HisMaxDiastolicPickerDialog dialog = new HisMaxDiastolicPickerDialog(this, diastolic);
		dialog.setOnNumberSetListener(new HisMaxDiastolicPickerDialog.OnNumberSetListener() {
			@Override
			public void OnNumberSet(AlertDialog dialog, int number) {
				mNumber = number;
				modifyUserMap.put(key, String.valueOf(mNumber));
				mInfoMap.put(key, String.valueOf(mNumber));
				mScUserModel.setHisMaxDiastolic(String.valueOf(mNumber));
				mAdapterHealth.refreshListView(mHealthInfoList, mInfoMap);
			}
		});
		dialog.show();
	}

	/** 选择作息时间弹出框 */
	private void showLifeTimeDialog(final String key) {
		// Formats the pick as zero-padded 24-hour text, for example 7 and 5 become "07:05". It is
		// stored only when the key is one of the five listed.
		TimePickerDialog.OnTimeSetListener mTimePickerDialog = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String mTime = String.format("%02d",hourOfDay) + ":" + String.format("%02d",minute);
				{/*早餐时间*/}
				if (key.equals("breakfastTime")) {
					mInfoMap.put(key, mTime);
					modifyUserMap.put(key, mTime);
				}
				{/*午餐时间*/}
				if (key.equals("lunchTime")) {
					mInfoMap.put(key, mTime);
					modifyUserMap.put(key, mTime);
				}
				{/*晚餐时间*/}
				if (key.equals("supperTime")) {
					mInfoMap.put(key, mTime);
					modifyUserMap.put(key, mTime);
				}
				{/*起床时间*/}
				if (key.equals("wakeupTime")) {
					mInfoMap.put(key, mTime);
					modifyUserMap.put(key, mTime);
				}
				{/*睡觉时间*/}
				if (key.equals("bedTime")) {
					mInfoMap.put(key, mTime);
					modifyUserMap.put(key, mTime);
				}
				mAdapterLife.refreshListView(mLifeInfoList, mInfoMap);
			}
		};
		// Defaults to the current time. Each known key then gets a fixed start hour instead; the
		// stored value is never used to seed the picker.
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// 早餐时间
		if (key.equals("breakfastTime")) {
			hourOfDay = 8;
			minute = 0;
		}
		// 午餐时间
		else if (key.equals("lunchTime")) {
			hourOfDay = 12;
			minute = 0;
		}
		// 晚餐时间
		else if (key.equals("supperTime")) {
			hourOfDay = 18;
			minute = 0;
		}
		// 起床时间
		else if (key.equals("wakeupTime")) {
			hourOfDay = 6;
			minute = 0;
		}
		// 睡觉时间
		else if (key.equals("bedTime")) {
			hourOfDay = 21;
			minute = 0;
		}
		// The final true selects 24-hour mode, matching the HH:mm text written back.
		mTimeDialog = new TimePickerDialog(this, mTimePickerDialog, hourOfDay, minute, true);
		mTimeDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two independent checks follow. The first tests resultCode against CODE_MODIFY, and data
		// must be non-null there; the second handles RESULT_OK by request code.
		super.onActivityResult(requestCode, resultCode, data);
		// 修改特殊信息，药物禁忌的返回
		if (CODE_MODIFY == resultCode) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				AddMyUserInformationModel addMyUserInformationModel = (AddMyUserInformationModel) bundle
						.getSerializable("user_info_name");// 过度的bean中获取变更的信息
				if (addMyUserInformationModel != null) {
					// The list type from the helper model chooses which health field is replaced.
					switch (addMyUserInformationModel.getListType()) {
					case SPECIALINFO: // 修改特殊信息
						changeMyUserSpecialInfo(addMyUserInformationModel);
						break;
					case TABOOINFO: // 修改药物禁忌
						changeMyUserDrugTabooInfo(addMyUserInformationModel);
						break;
					case FAMILYINFO: // 修改家族史信息
						changeMyUserFamilyHistoryInfo(addMyUserInformationModel);
						break;
					default:
						break;
					}
				}
			}
		}
		// 点击确定按钮的返回
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// The selector returns the chosen paths under "select_result"; in single mode only
				// the first is used, and it is sent to the crop screen.
				List<String> path = data.getStringArrayListExtra("select_result");
				startPhotoZoom(Uri.fromFile(new File(path.get(0))));
				break;

			case Crop.REQUEST_CROP:
			    Bitmap bitmap = null;
				try {
					// Loads the cropped image from the crop output URI. An IOException leaves the
					// bitmap null, and then nothing further happens.
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Crop.getOutput(data));
				} catch (IOException e) {
					e.printStackTrace();
				}
			    if (bitmap != null) {
					zoomImage(bitmap);
				}
				break;					
			 default:
                 break;
			}
		}
	}

	/** 修改特殊信息 */
	private void changeMyUserSpecialInfo(AddMyUserInformationModel addMyUserInformationModel) {
		// Creates a model if none exists, then copies both chronic-disease parts. Their getters
		// must return non-null values, because toString is called on them.
		mScUserModel = mScUserModel == null ? new SCUserModel() : mScUserModel;
		if (addMyUserInformationModel.getCustomValue() != null) {
			String chronicDisease = addMyUserInformationModel.getCustomValue().chronicDisease;
			mScUserModel.setChronicDisease(chronicDisease);
			mScUserModel.setChronicDiseaseOther(addMyUserInformationModel.getCustomValue().chronicDiseaseOther);
			mInfoMap.put("chronicDisease", mScUserModel.getChronicDisease().toString());
			mInfoMap.put("chronicDiseaseOther", mScUserModel.getChronicDiseaseOther().toString());
			modifyUserMap.put("chronicDisease", chronicDisease);
			modifyUserMap.put("chronicDiseaseOther", mScUserModel.getChronicDiseaseOther().toString());
			mAdapterHealth.refreshListView(mHealthInfoList, mInfoMap);
		}
	}

	/** 修改药物禁忌 */
	private void changeMyUserDrugTabooInfo(AddMyUserInformationModel addMyUserInformationModel) {
		// The display value joins the two parts, for example rule "A" and other "B" show as "AB",
		// while the change set sends them as two separate keys.
		mScUserModel = mScUserModel == null ? new SCUserModel() : mScUserModel;
		if (addMyUserInformationModel.getCustomValue() != null) {
			mScUserModel.setRuleDrugContraindication(addMyUserInformationModel.getCustomValue().ruleDrugContraindication);
			mScUserModel.setOtherDrugContraindication(addMyUserInformationModel.getCustomValue().otherDrugContraindication);
			mInfoMap.put(
					"ruleDrugContraindication",
					mScUserModel.getRuleDrugContraindication().toString()
							+ mScUserModel.getOtherDrugContraindication().toString());
			modifyUserMap.put("ruleDrugContraindication", mScUserModel.getRuleDrugContraindication().toString());
			modifyUserMap.put("otherDrugContraindication", mScUserModel.getOtherDrugContraindication().toString());
			mAdapterHealth.refreshListView(mHealthInfoList, mInfoMap);
		}
	}

	/** 修改家族史信息 */
	private void changeMyUserFamilyHistoryInfo(
			AddMyUserInformationModel addMyUserInformationModel) {
			// Same pattern for family history: joined for display, sent to the server as two
			// separate fields.
			mScUserModel = mScUserModel == null ? new SCUserModel() : mScUserModel;
			if (addMyUserInformationModel.getCustomValue() != null) {
			mScUserModel.setRuleFamilyHistory(addMyUserInformationModel.getCustomValue().ruleFamilyHistory);
			mScUserModel.setFamilyHistory(addMyUserInformationModel.getCustomValue().familyHistory);
			mInfoMap.put(
					"ruleFamilyHistory",
					mScUserModel.getRuleFamilyHistory().toString()
							+ mScUserModel.getFamilyHistory().toString());
			modifyUserMap.put("ruleFamilyHistory", mScUserModel.getRuleFamilyHistory().toString());
			modifyUserMap.put("familyHistory", mScUserModel.getFamilyHistory().toString());
			mAdapterHealth.refreshListView(mHealthInfoList, mInfoMap);
		}
	}

	/**
	 * The upload needs a non-empty user id. Otherwise a login prompt toast is shown and the file
	 * stays only on local storage.
	 */
	private void uploadHeadImage() {
		if (mScUserModel != null && mScUserModel.getUserId() != null && !TextUtils.isEmpty(mScUserModel.getUserId())) {
			SCSDKOpenAPI.getInstance(this).userUploadAvater(mHeadFile.getPath(), mScUserModel.getUserId(), uploadHeadImageListener());
		}else {
			Toast.makeText(getApplicationContext(), R.string.please_login_in, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * On success the cache entry for the returned URL is cleared before the image is reloaded, so
	 * an avatar stored under the same URL is fetched fresh. The progress dialog is dismissed on
	 * success, finish and failure.
	 */
	private SCResultInterface uploadHeadImageListener() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				dismissProgressDialog();
				if (t != null && t.getClass().equals(SCUserModel.class)) {
					String url = ((SCUserModel) t).getAvatar();
					if (url != null && !TextUtils.isEmpty(url)) {
						SCSDKOpenAPI.getInstance(EditUserInfoActivity.this).imageLoaderClearCache(url);
						SCSDKOpenAPI.getInstance(EditUserInfoActivity.this).imageLoader(url, mHeadImageView, null);
						}
					}
				}
			@Override
				public void onFinish(SCSuccess scInformation, SCError scError) {
					dismissProgressDialog();
				}
			@Override
				public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
					dismissProgressDialog();
				}
			@Override
				public void onCancle(SCSuccess scInformation, SCError scError) {

				}
			};
		}

	/**
	 * A null or empty height or weight becomes "0", and the measure time is stamped with the
	 * current time. BMI stays "0" unless both are non-zero. For example, height "170" and weight
	 * "65" are parsed as floats and passed to Utils.calBmi, and only in that case is bmi put into
	 * mInfoMap.
	 */
	private void configBMI() {
		if (mBMIModel != null) {
			String weightStr = mBMIModel.getWeight() == null ? "0" : mBMIModel.getWeight();
			String heightStr = mBMIModel.getHeight() == null ? "0" : mBMIModel.getHeight();
			
			mBMIModel.setWeight(weightStr.isEmpty() ? "0" : weightStr);// 为空给定缺省值
			mBMIModel.setHeight(heightStr.isEmpty() ? "0" : heightStr);

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String timeString = format.format(new Date(System.currentTimeMillis()));
			mBMIModel.setMeasureTime(timeString);

			if (mBMIModel.getWeight() == null || mBMIModel.getWeight().length() == 0 || mBMIModel.getWeight().equals("0") || mBMIModel.getWeight().equals("0.0")) {
				mBMIModel.setBmi("0");
			} else {
				if (mBMIModel.getHeight() == null || mBMIModel.getHeight().length() == 0 || mBMIModel.getHeight().equals("0") || mBMIModel.getHeight().equals("0.0")) {
					mBMIModel.setBmi("0");
				} else {
					float weight = Float.parseFloat(weightStr);
					float height = Float.parseFloat(heightStr);
					mBMIModel.setBmi(Utils.calBmi(height, weight));
					mInfoMap.put("bmi", Utils.calBmi(height, weight));
				}
			}
		}
	}

	private View.OnClickListener addSaveOnClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Order on save: validate, check that the hypoglycemia count is an integer, check
				// the ID number, post BMI if needed, then either finish or send the changes. Every
				// rejecting branch dismisses the progress dialog it opened here.
				showProgressDialog();
				// 检验信息的有效性
				if (checkInfoValid()) {
					// 判断低血糖次数是否为整数
					boolean result =  isNumeric(mScUserModel.getHypoglycemiaTimes());
					if (result == false){
						dismissProgressDialog();
						Toast.makeText(getApplicationContext(),"低血糖次数，不能为小数",Toast.LENGTH_SHORT).show();
					} else if(!Utils.isEmpty(mScUserModel.getIdentifyCard())
							    && personIdValidation(mScUserModel.getIdentifyCard()) == false){
						   dismissProgressDialog();
					       Toast.makeText(getApplicationContext(),"请写正确的身份证号码",Toast.LENGTH_SHORT).show();
					} else {
						// && binds before ||, so BMI is posted when a height or a weight other
						// than "0" is pending. That post is fire-and-forget and does not block the
						// save.
						if (modifyUserMap.get("height") != null&&!modifyUserMap.get("height").equals("0")
								|| modifyUserMap.get("weight") != null&&!modifyUserMap.get("weight").equals("0")) {
							addBMI();
						}
						// With no changes, the screen returns MSG_UPDATE_VIEW as its result code
						// and closes without a server call.
						if (modifyUserMap == null || modifyUserMap.size() == 0) {
							dismissProgressDialog();
							setResult(MSG_UPDATE_VIEW);
							finish();
						}else {
							// The two service fields are copied from the model into every request,
							// whether or not they changed.
							modifyUserMap.put("serviceComCode",mScUserModel.getServiceComCode());
							modifyUserMap.put("servicePersonId",mScUserModel.getServicePersonId());
							ValredorAPIImpl.getInstance(EditUserInfoActivity.this).modifyUserBasicInfo(
									mScUserModel.getUserId(), modifyUserMap, userModifyBaseInfo(),
									SCEnum.STYLE_GETDATA.SERVERONLY);
						}
					}
				}
			}
		};
	}

	/** 检验信息的有效性 */
	private boolean checkInfoValid() {
		// Returns at the first failing check, after dismissing progress and showing its toast.
		// Diastolic must be strictly below systolic, so 90 and 90 fail. At least one of phone,
		// landline or card number is required. HbA1c must parse and be at most 100, so 100 passes
		// and 100.5 fails. A landline needs at least 7 characters.
		if (!Utils.isEmpty(mScUserModel.getHisMaxSystolic())
				&& !Utils.isEmpty(mScUserModel.getHisMaxDiastolic())
				&&(Integer.valueOf(mScUserModel.getHisMaxDiastolic()) >= Integer.valueOf(mScUserModel.getHisMaxSystolic()))) {
			dismissProgressDialog();
			Toast.makeText(EditUserInfoActivity.this, R.string.MaxSystolicLargeThanMaxDiastolic, Toast.LENGTH_SHORT).show();
			return false;
		} else if (Utils.isEmpty(mUserName.getText().toString())) {
			dismissProgressDialog();
			Toast.makeText(EditUserInfoActivity.this, R.string.name_phone_invalid, Toast.LENGTH_SHORT).show();
			return false;
		} else if(Utils.isEmpty(Utils.deleteEmoji(mUserName.getText().toString()))){
			dismissProgressDialog();
			Toast.makeText(EditUserInfoActivity.this, R.string.name_phone_invalid, Toast.LENGTH_SHORT).show();
			return false;
		}else if (Utils.isEmpty(mScUserModel.getPhone())
				&& Utils.isEmpty(mScUserModel.getTelephone())
				&& Utils.isEmpty(mScUserModel.getCardNumber())) {
			dismissProgressDialog();
			Toast.makeText(EditUserInfoActivity.this, R.string.phone_telephone_invalid, Toast.LENGTH_SHORT).show();
			return false;
		} else if (!Utils.isEmpty(mScUserModel.getPhone())
				&& !Utils.isChinaMobilePhoneNumber(mScUserModel.getPhone())) {
			dismissProgressDialog();
			Toast.makeText(getApplicationContext(), R.string.error_code_301, Toast.LENGTH_SHORT).show();
			return false;
		} else if (!Utils.isEmpty(mScUserModel.getContactPersonPhone())
				&& !Utils.isMobilePhoneNumberLoose(mScUserModel.getContactPersonPhone())) {
			dismissProgressDialog();
			Toast.makeText(getApplicationContext(), "请输入正确的紧急联系人的手机号码", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!Utils.isEmpty(mScUserModel.getHbAlc())&&!isFloat(mScUserModel.getHbAlc())){
			dismissProgressDialog();
			Toast.makeText(getApplicationContext(), "请输入正确的糖化血红蛋白", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!Utils.isEmpty(mScUserModel.getHbAlc())&&100 < Float.parseFloat(mScUserModel.getHbAlc())){
			dismissProgressDialog();
			Toast.makeText(getApplicationContext(), "糖化血红蛋白最大值为100", Toast.LENGTH_SHORT).show();
			return false;
		}else if(!Utils.isEmpty(mScUserModel.getTelephone())&&7 > mScUserModel.getTelephone().length()) {
			dismissProgressDialog();
			Toast.makeText(getApplicationContext(), "固话不少于7位,请填写正确的电话号码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/*判断是否为数字*/
	private boolean isFloat(String str) {
		// Returns whether Float.parseFloat accepts the text; for example "6.5" gives true and
		// "abc" gives false.
		try {
			Float.parseFloat(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/*判断是否为整数*/
	public boolean isNumeric(String str){
		// A null or empty value counts as valid. Any non-digit character, such as the dot in
		// "1.5", fails and shows the toast right here.
		if(str != null){
		int sz = str.length();
		for (int i = 0; i < sz; i++) {
			if (Character.isDigit(str.charAt(i)) == false) {
				dismissProgressDialog();
				Toast.makeText(EditUserInfoActivity.this, "低血糖次数，不能为小数", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		 }
		return true;
    }

    public boolean personIdValidation(String text) {
		// The whole string must match one pattern: 15 digits, 18 digits, or 17 digits followed by
		// a lowercase x. An uppercase X does not match.
		String regx = "[0-9]{17}x";
		String reg1 = "[0-9]{15}";
		String regex = "[0-9]{18}";
		return text.matches(regx) || text.matches(reg1) || text.matches(regex);
	}

	private SCResultInterface userModifyBaseInfo() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				// The result is expected to be a List whose first element is the updated user. It
				// is broadcast only within this app's package, and then the screen closes. A null
				// result does nothing.
				if (t != null) {
					Intent intent = new Intent("com.valredor.broadcast.modifyuserinfo");
					intent.setPackage(getPackageName());
					intent.putExtra("user_info_name", (Serializable) ((List<?>) t).get(0));
					sendBroadcast(intent);

					dismissProgressDialog();
					Toast.makeText(getApplicationContext(),R.string.usercenter_modify_success, Toast.LENGTH_SHORT).show();
					hiddenKeyboart();
					finish();
				}
			}
			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {
				}
			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				dismissProgressDialog();
				// The server error is turned into readable text by ErrorOperation, using code 3.
				String errorMsg = ErrorOperation.getResponseMessage(scError, 3);
				Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {

			}
		};
	}

	/** 添加BMI方法 */
	private void addBMI() {
		// configBMI normalizes the values first; the user id and data source "1" are set just
		// before the server-only upload.
		configBMI();
		mBMIModel.setUserId(mScUserModel.getUserId());
		mBMIModel.setDataSource("1");
		SCSDKOpenAPI.getInstance(getApplicationContext()).addBMIData(mBMIModel, addBMIResult(), SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * Every callback is empty, so the BMI upload's result has no effect on the save flow.
	 */
	private SCResultInterface addBMIResult() {
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
			}

			@Override
			public void onFinish( SCSuccess scInformation, SCError scError) {

			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {

			}
		};
	}

	/** 头像裁剪 */
	private void startPhotoZoom(Uri uri) {
		// The crop output always goes to the same "cropped" file in the cache directory and is
		// overwritten each time. asSquare forces a 1:1 crop, and the result returns as
		// Crop.REQUEST_CROP.
		Uri destination = Uri.fromFile(new File(this.getCacheDir(), "cropped"));
		Crop.of(uri, destination).asSquare().start(this);
	}

	/** 保存裁剪之后的图片数据 */
	public void zoomImage(final Bitmap bitmap) {
		// Compression runs on a worker thread to keep file I/O off the UI thread. The bitmap that
		// saveBitmap returns, called with the size argument 1024, is posted back through the
		// handler.
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 压缩并保存到头像文件
					Log.e("开始时间", System.currentTimeMillis());
					Bitmap image = BitMapUtil.saveBitmap(bitmap, mHeadFile, 1024);
					Log.e("结束时间", System.currentTimeMillis());
					Message msg  =handler.obtainMessage();
					msg.what=MSG_UPDATE_VIEW;
					msg.obj =image;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					dismissProgressDialog();
				}
			}
		}).start();
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so it runs on
	 * the main thread and can touch views. On MSG_UPDATE_VIEW it shows the new avatar and starts
	 * the upload, which runs only after the file has been written.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_UPDATE_VIEW:
					Bitmap bitmap = (Bitmap) msg.obj;
					mHeadImageView.setImageBitmap(bitmap);
					uploadHeadImage();	//上传头像
					break;
				default:
			}
		};
	};
}
