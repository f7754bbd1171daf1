/*
 * Shows a patient's avatar, name and a list of profile fields, and lets the user edit those fields
 * in place. The rows (key, title and type code) come from a bundled JSON file. The current
 * SCUserModel is flattened by refreshInfo into mInfoMap, which the adapter displays. Each edit
 * writes to mInfoMap for display and to modifyUserMap as a pending change. saveUserInfo then sends
 * the pending changes to the server. The server's reply replaces the model and is broadcast, and
 * this fragment's own receiver catches that broadcast and calls refreshInfo again. Height and
 * weight edits also recompute BMI and upload it through addBMI.
 */
package com.valredor.yundimember.activity.usercenter.baseinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.HeightNumberPickerDialog;
import com.valredor.util.ImageLoader;
import com.valredor.util.JsonFileReader;
import com.valredor.util.Utils;
import com.valredor.util.WeightNumberPickerDialog;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.usercenter.adapter.PatientBaseInfoAdapter;
import com.valredor.yundimember.activity.widget.CircleImageView;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.common.ErrorOperation;
import com.valredor.yundimember.model.UserListInfoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PatientBaseInfoFragment extends BaseFragment {

	/**
	 * Name of the JSON file that initWidget reads; only entries of basicType are turned into rows.
	 */
	private final static String fileName = "PatientListInfo.json";
	/**
	 * 基本信息
	 */
	private final static String basicType = "basicInfo";

	/**
	 * 基本信息列表
	 */
	private List<UserListInfoModel> mBasicInfoList = new ArrayList<>();
	/**
	 * 基本信息适配器
	 **/
	private PatientBaseInfoAdapter mAdapterBasic;
	/**
	 * 用户资料model
	 */
	private SCUserModel mScUserModel;
	/**
	 * 待提交修改的用户资料
	 */
	private HashMap<String, String> modifyUserMap = new HashMap<>();
	/**
	 * 将model中的值，赋值到map中保存
	 */
	private Map<String, String> mInfoMap = new HashMap<>();
	/**
	 * 本类中编辑信息接收广播
	 */
	private RefreshUserInfoReceiver mRefreshUserInfoReceiver = new RefreshUserInfoReceiver();
	/**
	 * 所有身体数据的model
	 */
	private SCBMIModel mBMIModel = new SCBMIModel();

	/**
	 * Host activity, set in onCreate. It is used for the receiver, dialogs, toasts and broadcasts,
	 * so none of those work before onCreate.
	 */
	private Context mContext;

	/**
	 * 主页的布局控件
	 */
	private LinearLayout mAvatarNameTabsLl;
	private CircleImageView mAvatarIv;
	private TextView mNameTv; // 昵称
	/**
	 * Row i of this list view shows mBasicInfoList.get(i), which the item click handler relies on.
	 */
	private ListViewForScrollView mBasicInfoListView;

	public PatientBaseInfoFragment() {
	}

	/**
	 * Passing refresh as true calls refreshInfo, which touches the adapter and views, so that
	 * should only happen after onCreate. With refresh false, the model is shown later when
	 * initWidget calls refreshInfo.
	 */
	public void setScUserModel(SCUserModel mScUserModel, boolean refresh) {
		this.mScUserModel = mScUserModel;
		if (refresh)
			refreshInfo();
	}

	@Override
	protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_patient_base_info, container, false);
		mContext = getActivity();
		// 注册广播，刷新用户信息
		registerAppReceiver(mContext, mRefreshUserInfoReceiver, new IntentFilter("com.valredor.broadcast.modifyuserinfo"));

		mAvatarNameTabsLl = (LinearLayout) mView.findViewById(R.id.ll_fragment_patient_base_info_avatar_name_tabs);
		mAvatarIv = (CircleImageView) mView.findViewById(R.id.civ_fragment_patient_base_info_avatar);
		mNameTv = (TextView) mView.findViewById(R.id.tv_fragment_patient_base_info_name);
		mBasicInfoListView = (ListViewForScrollView) mView.findViewById(R.id.lvfsv_fragment_patient_base_info);

		// initWidget must run first: it creates mAdapterBasic, and every handler that startInvoke
		// installs calls refreshListView on it.
		initWidget();
		startInvoke();
		return mView;
	}

	/**
	 * Kept empty; all loading happens in onCreate.
	 */
	@Override
	protected void lazyLoad() {
	}

	/**
	 * 功 能：初始化基本控件
	 */
	private void initWidget() {
		// 从json文件中获取key、type、title的信息
		mBasicInfoList = JsonFileReader.setInfoListData(JsonFileReader.getJson(mContext, fileName), basicType);

		// 设置列表数据
		mAdapterBasic = new PatientBaseInfoAdapter(mBasicInfoList, mInfoMap, mContext);
		// The adapter was built with the current mInfoMap reference, and refreshInfo later hands
		// it a new map through refreshListView.
		mBasicInfoListView.setAdapter(mAdapterBasic);
		// Shows any model set through setScUserModel before the view existed.
		refreshInfo();
	}

	/**
	 * 功 能：触发事件
	 */
	private void startInvoke() {

		// 编辑头像昵称
		mAvatarNameTabsLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, EditAvatarOrTabActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("user_info_name", mScUserModel);
				mIntent.putExtras(mBundle);
				// Request code 8005 is matched in onActivityResult, which reloads the user from
				// the server on RESULT_OK.
				startActivityForResult(mIntent, 8005);
			}
		});

		// 基本信息列表item点击
		mBasicInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideSoftKeyboard();
				UserListInfoModel mInfoModel = mBasicInfoList.get(position);
				// Type codes come from the JSON rows: "1" text editor, "3" single choice, "4" date
				// picker, "7" no editing. Type "6" is handled by the separate block below.
				if (mInfoModel.getType().equals("1")) { // 编辑文本信息
					Intent mIntent = new Intent(mContext, EditTextInfoActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("user_info_name", mScUserModel);
					mBundle.putString("EXTRA_EDIT_TEXT_INFO_TITLE", mInfoModel.getName());
					mBundle.putString("EXTRA_EDIT_TEXT_INFO_KEY", mInfoModel.getKey());
					// The row's current display value is passed so the editor can prefill it;
					// mBMIModel goes along with it.
					mBundle.putString("EXTRA_EDIT_TEXT_INFO_VALUE", mInfoMap.get(mInfoModel.getKey()));
					mBundle.putSerializable("EXTRA_BMI_MODEL", mBMIModel);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				} else if (mInfoModel.getType().equals("3")) { // 下拉选择信息
					Map<String, Object> mapTemp = new LinkedHashMap<>();
					// LinkedHashMap keeps the option map's iteration order, so the two arrays
					// built below line up by index. For options a→X and b→Y, keyStr is [a, b] and
					// s is [X, Y], and tapping item 1 stores b.
					mapTemp.putAll(mInfoModel.getOptionValueMap());

					Object[] obj = mapTemp.values().toArray();
					String[] s = Arrays.copyOf(obj, obj.length, String[].class);

					Object[] obj1 = mapTemp.keySet().toArray();
					String[] keyStr = Arrays.copyOf(obj1, obj1.length, String[].class);
					selectStatus(keyStr, s, mInfoModel.getKey());
				} else if (mInfoModel.getType().equals("4")) { // 时间日期选择列表
					// A type "4" row without a value in mInfoMap opens the picker at its default date.
					String timeSet = mInfoMap.get(mInfoModel.getKey());
					showTimeDateDialog(timeSet == null ? "" : Utils.getDateFormat(timeSet), mInfoModel.getKey());
				} else if (mInfoModel.getType().equals("7")) { // 地区选择信息
					// 不需要编辑地址
				}

				// Kept outside the else-if chain; a type "6" row falls through that chain and only
				// the height or weight keys open a picker.
				if (mInfoModel.getType().equals("6")) {

					// height
					if (mInfoModel.getKey().equals("height")) {
						String height = String.valueOf(mInfoMap.get(mInfoModel.getKey()));
						// A stored "0" means no value, so the picker is opened without a preset.
						if (height.equals("0"))
							height = "";
						showHeightDialog(height, mInfoModel.getKey());
					}

					// weight
					if (mInfoModel.getKey().equals("weight")) {
						String weight = String.valueOf(mInfoMap.get(mInfoModel.getKey()));
						if (weight.equals("0"))
							weight = "";
						showWeightDialog(weight, mInfoModel.getKey());
					}

				}

			}
		});
	}

	/**
	 * 功 能：单选选择列表
	 */
	private void selectStatus(final String[] mKeys, final String[] mItems, final String key) {
		// The dialog shows the option labels, and the tapped index also picks the stored key from
		// mKeys.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(mItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String s = mItems[which];
				String mKey = mKeys[which];
				if (key.equals("isChronicDisease")) { // 慢性病
					// Choosing "0" or "9" blanks catalogingDate in the display map only. It is not
					// added to modifyUserMap, so the server value is unchanged.
					if ((mKey != null && mKey.equals("0")) || (mKey != null && mKey.equals("9")))
						mInfoMap.put("catalogingDate", "");

					// This branch alone also writes the choice into mScUserModel itself.
					mScUserModel.setIsChronicDisease(mKey);
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
				} else if (key.equals("gender")) { // 性别
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
				} else if (key.equals("bloodType")) {
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
				} else if (key.equals("degree")) {
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
				} else if (key.equals("isMedicalInsurance")) {
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
				}
				// Called for every tap, even for a key no branch handles. In that case
				// modifyUserMap may be empty and saveUserInfo only shows and dismisses the
				// progress dialog.
				saveUserInfo();
			}
		});
		builder.create().show();
	}

	/**
	 * 功 能：触发日期选择对话框
	 */
	private void showTimeDateDialog(String createTime, final String key) {
		long currentTime = System.currentTimeMillis();

		if (!Utils.isEmpty(createTime))
			currentTime = Utils.getLongBirthday(createTime);
		else {
			Calendar calendar = Calendar.getInstance();
			// 生日默认定位1970.07.15
			if (key.equals("birth")) {
				// Calendar months are zero-based, so (1970, 6, 15) means 15 July 1970.
				calendar.set(1970, 6, 15);
				currentTime = calendar.getTimeInMillis();
			}
		}

		long mixTime, maxTime;

		// deliveryTime allows dates from now up to two years ahead, and every other key allows
		// dates up to 120 years back. The 1000L literal keeps the arithmetic in long: one year is
		// 31,536,000,000 ms, which is past the int maximum of 2,147,483,647.
		if (key.equals("deliveryTime")) {
			mixTime = System.currentTimeMillis();
			maxTime = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365 * 2;
		} else {
			mixTime = System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 365 * 120;
			maxTime = System.currentTimeMillis();
		}

		TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
				.setMinMillseconds(mixTime)
				.setMaxMillseconds(maxTime)
				.setCurrentMillseconds(currentTime)
				.setType(Type.YEAR_MONTH_DAY)
				.setCyclic(false)
				.setThemeColor(getResources().getColor(R.color.app_base_color))
				.setTitleStringId("")
				.setCallBack(new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						// Only catalogingDate and birth are stored; a date picked for any other
						// key changes nothing, though saveUserInfo still runs.
						String dateValue = Utils.getStringDate(millseconds);
						if (mScUserModel != null) {
							if (key.equals("catalogingDate")) {
								mInfoMap.put(key, dateValue);
								modifyUserMap.put(key, dateValue);
								mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
							} else if (key.equals("birth")) {
								mInfoMap.put(key, dateValue);
								// Age is derived from the new birth date and sent together with
								// it, so the two never disagree on the server.
								mInfoMap.put("age", Utils.birthToAge(dateValue));
								modifyUserMap.put(key, dateValue);
								modifyUserMap.put("age", Utils.birthToAge(dateValue));
								mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
							}
							saveUserInfo();
						}
					}
				}).build();
		// Shown with the child fragment manager so the dialog belongs to this fragment.
		mDialogYearMonthDay.show(PatientBaseInfoFragment.this.getChildFragmentManager(), "year_month_day");
	}

	/**
	 * 功 能：身高对话框
	 */
	private void showHeightDialog(String oldHeight, final String key) {
		HeightNumberPickerDialog mHeightDialog = new HeightNumberPickerDialog(mContext, oldHeight);
		mHeightDialog.setOnNumberSetListener(new HeightNumberPickerDialog.OnNumberSetListener() {

			@Override
			public void OnNumberSet(AlertDialog dialog, int number) {
				// The new height goes into the BMI record first, so configBMI can recompute bmi
				// from it and the weight seeded by refreshInfo.
				mBMIModel.setHeight(String.valueOf(number));
				mBMIModel.setUserId(mScUserModel.getUserId());
				configBMI();

				mInfoMap.put(key, String.valueOf(number));
				modifyUserMap.put(key, String.valueOf(number));
				mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
				// Height is uploaded through addBMI only. Its entry in modifyUserMap stays pending
				// and goes to the server with the next saveUserInfo call.
				addBMI();
			}
		});
		mHeightDialog.show();
	}

	/**
	 * 功 能：弹出体重dialog
	 */
	private void showWeightDialog(String oldWeight, final String key) {
		WeightNumberPickerDialog mWeightDialog = new WeightNumberPickerDialog(mContext, oldWeight);
		mWeightDialog.setOnNumberSetListener(new WeightNumberPickerDialog.OnWNumberSetListener() {

			@Override
			public void OnNumberSet(AlertDialog dialog, int number) {
				// Same flow as the height picker, with weight as the changed value.
				mBMIModel.setWeight(String.valueOf(number));
				mBMIModel.setUserId(mScUserModel.getUserId());
				configBMI();

				mInfoMap.put(key, String.valueOf(number));
				modifyUserMap.put(key, String.valueOf(number));
				mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
				addBMI();
			}

		});
		mWeightDialog.show();
	}

	/**
	 * 功 能：配置BMI数据
	 */
	private void configBMI() {
		if (mBMIModel != null) {
			// Null or empty height and weight are stored back as "0", so the checks below only
			// need to look for zero values.
			String weight = mBMIModel.getWeight() == null ? "0" : mBMIModel.getWeight();
			String height = mBMIModel.getHeight() == null ? "0" : mBMIModel.getHeight();

			mBMIModel.setWeight(weight.isEmpty() ? "0" : weight);
			mBMIModel.setHeight(height.isEmpty() ? "0" : height);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(new Date(System.currentTimeMillis()));
			// Each computation stamps the record with the current local time in yyyy-MM-dd
			// HH:mm:ss format.
			mBMIModel.setMeasureTime(date);
			if (mBMIModel.getWeight() == null || mBMIModel.getWeight().length() == 0 || mBMIModel.getWeight().equals("0")
					|| mBMIModel.getWeight().equals("0.0")) {
				// bmi is "0" when weight is zero; the nested check does the same for height, so a
				// real BMI needs both values.
				mBMIModel.setBmi("0");
			} else {
				if (mBMIModel.getHeight() == null || mBMIModel.getHeight().length() == 0 || mBMIModel.getHeight().equals("0")
						|| mBMIModel.getHeight().equals("0.0")) {
					mBMIModel.setBmi("0");
				} else {
					float f_bmi = 0f;
					float f_height = 0f;
					if (weight.isEmpty()) {
						weight = "0";
					}
					// Despite its name, f_bmi holds the parsed weight. For weight "70" and height
					// "175", the call is Utils.calBmi(175f, 70f).
					f_bmi = Float.parseFloat(weight);
					if (height.isEmpty()) {
						height = "0";
					}
					f_height = Float.parseFloat(height);
					mBMIModel.setBmi(Utils.calBmi(f_height, f_bmi));
					// The computed BMI is also put into mInfoMap so the row can show it; a zero
					// BMI leaves the old map entry in place.
					mInfoMap.put("bmi", Utils.calBmi(f_height, f_bmi));
				}
			}
		}
	}

	/**
	 * 功 能：添加BMI数据
	 */
	private void addBMI() {
		// Recomputes before sending so the measure time and bmi match the values being uploaded;
		// dataSource is set to "1" each time.
		configBMI();
		mBMIModel.setUserId(mScUserModel.getUserId());
		mBMIModel.setDataSource("1");
		SCSDKOpenAPI.getInstance(mContext).addBMIData(mBMIModel, new SCResultInterface() {
			@Override
			public <T> void onSuccess(T response, SCSuccess scInformation, SCError scError) {
				if (response != null) {
					List<SCBMIModel> mData = (List<SCBMIModel>) response;
					if (mData.size() > 0) {
						// Only the first returned record is copied into the user model. The
						// broadcast then makes refreshInfo rebuild the rows from it.
						mScUserModel.setHeight(mData.get(0).getHeight());
						mScUserModel.setWeight(mData.get(0).getWeight());
						mScUserModel.setBmi(mData.get(0).getBmi());
						refreshUserInfo();
					}
				}
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				// Failures only show a toast; the values already written to mInfoMap stay on
				// screen.
				Toast.makeText(mContext, ErrorOperation.getErrorMessage(scError, mContext),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
			}
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * 功 能：保存用户信息
	 */
	private void saveUserInfo() {
		// The progress dialog is shown before the emptiness check, so the else branch has to
		// dismiss it.
		showProgressDialog();
		if (modifyUserMap != null && modifyUserMap.size() != 0) {
			// The service company code and person id from the current model are added to every
			// request.
			modifyUserMap.put("serviceComCode", mScUserModel.getServiceComCode());
			modifyUserMap.put("servicePersonId", mScUserModel.getServicePersonId());
			// modifyUserMap is cleared once the server accepts the changes, so a later save sends
			// only new changes; after a failure they are sent again.
			ValredorAPIImpl.getInstance(mContext).modifyUserBasicInfo(mScUserModel.getUserId(), modifyUserMap,
					new SCResultInterface() {
						@Override
						public <T> void onSuccess(T response, SCSuccess scInformation, SCError scError) {
							// Cleared on any success callback, before the response is checked.
							modifyUserMap.clear();
							if (response != null) {
								dismissProgressDialog();
								List<SCUserModel> mData = (List<SCUserModel>) response;
								// The first returned user replaces the model. refreshUserInfo
								// broadcasts it, and this fragment's receiver redraws from it.
								mScUserModel = mData.get(0);
								refreshUserInfo();
							}
						}

						@Override
						public void onFinish(SCSuccess scInformation, SCError scError) {
						}

						@Override
						public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
							dismissProgressDialog();
							Toast.makeText(mContext, ErrorOperation.getErrorMessage(scError, mContext),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onCancle(SCSuccess scInformation, SCError scError) {
						}
					}, SCEnum.STYLE_GETDATA.SERVERONLY);
		} else
			dismissProgressDialog();
	}

	/**
	 * 功 能：获取用户的数据
	 */
	private void getUserInfoData() {
		// Used after the avatar and name editor returns OK, to reload the full user from the
		// server.
		ValredorAPIImpl.getInstance(mContext).getUserInfoData(mScUserModel.getUserId(), new SCResultInterface() {
			@Override
			public <T> void onSuccess(T response, SCSuccess scInformation, SCError scError) {
				dismissProgressDialog();
				if (response != null) {
					List<SCUserModel> mData = (List<SCUserModel>) response;
					mScUserModel = mData.get(0);
					refreshUserInfo();
				}
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				dismissProgressDialog();
				// The error text comes from ErrorOperation.getResponseMessage with argument 3,
				// while the save paths use getErrorMessage.
				String errorMsg = ErrorOperation.getResponseMessage(scError, 3);
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {
			}
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * 功 能：刷新用户的信息的广播
	 */
	private void refreshUserInfo() {
		Intent mGroupNameIntent = new Intent("com.valredor.broadcast.modifyuserinfo");
		// Setting the package limits delivery to receivers in this app, including this fragment's
		// RefreshUserInfoReceiver.
		mGroupNameIntent.setPackage(mContext.getPackageName());
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("user_info_name", mScUserModel);
		mGroupNameIntent.putExtras(mBundle);
		mContext.sendBroadcast(mGroupNameIntent);
	}

	/**
	 * 功 能：把Model数据转化为Map，好处理基本信息数据
	 */
	private void refreshInfo() {
		if (mScUserModel != null) {
			// Seeds the BMI record from the user model so that changing only height or only weight
			// still has the other value for the BMI.
			mBMIModel.setHeight(mScUserModel.getHeight());
			mBMIModel.setWeight(mScUserModel.getWeight());
			mBMIModel.setBmi(mScUserModel.getBmi());
			mBMIModel.setWaist(mScUserModel.getWaist());
			mBMIModel.setHipline(mScUserModel.getHipline());

			// 载入头像
			if (mScUserModel.getAvatar() != null && !Utils.isEmpty(mScUserModel.getAvatar())) {
				ImageLoader.getInstance().displayImageByUrl(mContext, mScUserModel.getAvatar(), mAvatarIv);
			} else {
				mAvatarIv.setImageResource(R.drawable.default_avatar);
			}

			mNameTv.setText(mScUserModel.getName());

			// Replaces mInfoMap with a fresh map built from the model, dropping any display-only
			// values set since the last refresh, such as a blanked catalogingDate.
			mInfoMap = JsonFileReader.toMap(mScUserModel);
			mAdapterBasic.refreshListView(mBasicInfoList, mInfoMap);
		}
	}

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 8005 is handled; other codes are ignored.
		switch (requestCode) {
		case 8005: // 编辑昵称和头像
			Activity mContext = (Activity) this.mContext;
			if (resultCode == Activity.RESULT_OK) {
				getUserInfoData();
			}
			break;
		}
	}

	/**
	 * 功 能：销毁的时候，注销广播
	 */
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate and uses the same activity context.
		mContext.unregisterReceiver(mRefreshUserInfoReceiver);
		super.onDestroy();
	}

	/**
	 * 功 能：基本信息的广播
	 */
	class RefreshUserInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getExtras() != null) {
				Bundle mBundle = intent.getExtras();
				// The broadcast's model replaces the field. If the extra is missing the field
				// becomes null, and refreshInfo then leaves the view unchanged.
				mScUserModel = (SCUserModel) mBundle.getSerializable("user_info_name");
				refreshInfo();
			}
		}
	}

}
