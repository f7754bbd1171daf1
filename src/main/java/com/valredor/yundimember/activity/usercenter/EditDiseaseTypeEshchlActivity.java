/*
 * Lets the user edit a patient's glucose and blood-pressure disease fields and a free-text other
 * diagnosis, starting from a user model passed in the launching intent. Two lists are built from
 * item descriptors read out of a bundled JSON file and shown against mInfoMap, which holds the
 * current value of each field. Tapping a row opens a choice dialog or a date picker, and each pick
 * is written both to mInfoMap for display and to modifyUserMap as a pending change. saveUserInfo
 * then sends the pending changes to the server. On success it replaces the model, clears the
 * pending map and broadcasts the new model inside the app.
 */
package com.valredor.yundimember.activity.usercenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGlucoseDiseaseTabModel;
import com.valredor.sdk.model.SCPressureDiseaseTabModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.EditTextUtil;
import com.valredor.util.JsonFileReader;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.usercenter.adapter.PatientBaseInfoAdapter;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.common.ErrorOperation;
import com.valredor.yundimember.model.UserListInfoModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑患者疾病信息页面
 *
 */
public class EditDiseaseTypeEshchlActivity extends BaseActivity {
	
	/**
	 * Set to this activity in onCreate and used for dialogs, adapters, API calls and the
	 * broadcast.
	 */
	private Context mContext;
	/************************* 页面布局栏 **************************/
	private HeaderView mHeaderView;					// 头布局
	private ListViewForScrollView mGlucoseInfoListView;			// 信息展示列表
	private ListViewForScrollView mPressureInfoListView;			// 信息展示列表
	private EditText mOtherEt;
	
	/************************* 适配器 ******************************/
	private PatientBaseInfoAdapter mGlucoseInfoAdapter;
	private PatientBaseInfoAdapter mPressureInfoAdapter;
	
	/************************* 数据源 *******************************/
	private List<UserListInfoModel> mGlucoseInfoList = new ArrayList<UserListInfoModel>();
	private List<UserListInfoModel> mPressureInfoList = new ArrayList<UserListInfoModel>();
	private SCUserModel mScUserModel;
	/**
	 * Holds only fields changed since the last successful save; saveUserInfo adds the two service
	 * fields at send time, and the map is cleared on success so the next request carries only
	 * later edits.
	 */
	private HashMap<String, String> modifyUserMap = new HashMap<String, String>();
	/**
	 * Current value of every displayed field keyed by item key; both adapters read this one map,
	 * so a write here shows up in either list after its refreshListView.
	 */
	private Map<String, String> mInfoMap = new HashMap<String, String>();
	/**
	 * Status/name pairs offered for the disease-type rows; null means the caller supplied none,
	 * and initWidget then fetches them from the server.
	 */
	private List<SCGlucoseDiseaseTabModel> mGlucoseDiseaseTabList = new ArrayList<SCGlucoseDiseaseTabModel>();
	private List<SCPressureDiseaseTabModel> mPressureDiseaseTabList = new ArrayList<SCPressureDiseaseTabModel>();
	
	/************************* 静态变量 ***************************/
	
	private static final String fileName = "PatientListInfo.json";
	/**
	 * Section names passed to JsonFileReader.setInfoListData to pick which group of descriptors
	 * each list shows.
	 */
	private static final String glucoseType = "glucoseInfo";// 血糖信息
	private static final String pressureType = "pressureInfo";// 血压信息
	private static final String anorectalType = "anorectalInfo";// 肛肠信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_disease_eshchl_type);
		mContext = this;
		
		if (getIntent() != null) {

			Bundle mBundle = getIntent().getExtras();
			if(mBundle != null){
				// Same extra key that refreshUserInfo writes when broadcasting the updated model.
				mScUserModel = (SCUserModel) mBundle.getSerializable("user_info_name");
				mGlucoseDiseaseTabList = (List<SCGlucoseDiseaseTabModel>) mBundle.getSerializable("BUNDLE_GLUCOSE_DISEASE_TABS");
				mPressureDiseaseTabList = (List<SCPressureDiseaseTabModel>) mBundle.getSerializable("BUNDLE_PRESSURE_DISEASE_TABS");
			}	
		}
		// initWidget and every save dereference mScUserModel, so the launching intent must carry
		// the user_info_name extra.
		mInfoMap = JsonFileReader.toMap(mScUserModel);
		/***************** 获取要显示的数据 ****************************/
		String jsonStr = JsonFileReader.getJson(mContext, fileName);
		// Each descriptor has a key, a type ("3" opens a choice dialog and "7" a date picker, per
		// startInvoke) and an option map.
		mGlucoseInfoList = JsonFileReader.setInfoListData(jsonStr, glucoseType);
		mPressureInfoList = JsonFileReader.setInfoListData(jsonStr, pressureType);
		// initWidget must run first because startInvoke attaches listeners to the views it finds.
		initWidget();
		startInvoke();
	}
	/**
	 * 初始化视图控件
	 */
	private void initWidget(){
		/*************** 成员变量实例化 **************************/
		mHeaderView = (HeaderView) findViewById(R.id.hv_activity_edit_disease_history);
		mGlucoseInfoListView = (ListViewForScrollView) findViewById(R.id.lvfsv_activity_edit_disease_type_glucose);
		mPressureInfoListView = (ListViewForScrollView) findViewById(R.id.lvfsv_activity_edit_disease_type_pressure);
		mGlucoseInfoAdapter = new PatientBaseInfoAdapter(mGlucoseInfoList, mInfoMap, mContext);
		mGlucoseInfoListView.setAdapter(mGlucoseInfoAdapter);
		mGlucoseInfoAdapter.setShowBottomLine(false);
		mPressureInfoAdapter = new PatientBaseInfoAdapter(mPressureInfoList, mInfoMap, mContext);
		mPressureInfoListView.setAdapter(mPressureInfoAdapter);
		mPressureInfoAdapter.setShowBottomLine(false);
		// Supplied tabs are used at once; otherwise they load asynchronously, and until they
		// arrive the disease-type row ignores taps because of the guard in the click handler.
		if ((mGlucoseDiseaseTabList != null)){
			mGlucoseInfoAdapter.setGlucoseDiseaseTabList(mGlucoseDiseaseTabList);
		}else{
			getGlucoseDiseaseTabs();
		}
		if ((mPressureDiseaseTabList != null)){
			mPressureInfoAdapter.setPressureDiseaseTabList(mPressureDiseaseTabList);
		}else{
			getPressureDiseaseTabs();
		}
		mOtherEt = (EditText) findViewById(R.id.et_activity_edit_disease_history_other);
		if(!Utils.isEmpty(mScUserModel.getOtherDiseaseDiagnosis())){
			mOtherEt.setText(mScUserModel.getOtherDiseaseDiagnosis());
		}
		// Caps the field at 200 characters; the save handler checks the same bound again on the
		// trimmed text.
		EditTextUtil.limitTextNum(mContext, mOtherEt, 200);
	}
	
	/**
	 * 开启监听
	 */
	private void startInvoke(){
		mGlucoseInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Closes the soft keyboard that the other-diagnosis field may have opened before
				// any dialog is shown.
				hiddenKeyboart();
				List<UserListInfoModel> list = mGlucoseInfoList;
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				String key = list.get(position).getKey();
				//弹出对话框
				if (list.get(position).getType().equals("3")) {
					if (key.equals("glucoseDiseaseType")){
						if ((mGlucoseDiseaseTabList != null) && (mGlucoseDiseaseTabList.size() > 0)){
							refreshGlucoseDiseaseTabs(key);
						}
					}
					else{
						// A LinkedHashMap keeps the option order, so keyStr[i] and itemStr[i]
						// belong to the same option and the dialog index maps back to the right
						// code.
						map.putAll(list.get(position).getOptionValueMap());
						String[] itemStr = map.values().toArray(new String[0]);
						String[] keyStr = map.keySet().toArray(new String[0]);
						selectStatus(keyStr, itemStr, key);
						
					}
					
				} else if (list.get(position).getType().equals("7")){  //跳出时间选择框
					if (list.get(position).getKey().equals("firstVisitDate")){
						// The date is editable only when the saved glucose disease type is 0, 1,
						// 2, 3 or 5. For 4, 9 or an empty value the tap is ignored; 4 and 9 are
						// the codes that selectStatus uses to blank this date. The check reads the
						// last saved model, not the pending mInfoMap.
						if (((!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType())) && (mScUserModel.getGlucoseDiseaseType().equals("0")))
								|| ((!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType())) && (mScUserModel.getGlucoseDiseaseType().equals("1")))
								|| ((!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType())) && (mScUserModel.getGlucoseDiseaseType().equals("2")))
								|| ((!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType())) && (mScUserModel.getGlucoseDiseaseType().equals("3")))
								|| ((!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType())) && (mScUserModel.getGlucoseDiseaseType().equals("5")))){
							// The stored value goes through Utils.getDateFormat before it
							// preselects the picker.
							String time = String.valueOf(mInfoMap.get(key).toString());
							showTimeDateDialog(Utils.getDateFormat(time),key);
						}
					}
				}
				
            }
        });
		
		mPressureInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            	hiddenKeyboart();
				List<UserListInfoModel> list = mPressureInfoList;
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				String key = list.get(position).getKey();
				//弹出对话框
				if (list.get(position).getType().equals("3")) {
					if ((key.equals("isHighBloodPressure"))){
						if ((mPressureDiseaseTabList != null) && (mPressureDiseaseTabList.size() > 0)){
							refreshPressureDiseaseTabs(key);
						}
					}
					else{
						map.putAll(list.get(position).getOptionValueMap());
						String[] itemStr = map.values().toArray(new String[0]);
						String[] keyStr = map.keySet().toArray(new String[0]);
						selectStatus(keyStr, itemStr, key);
					}
				} else if (list.get(position).getType().equals("7")){  //跳出时间选择框
					if (list.get(position).getKey().equals("ackHbpTime")){
						// The diagnosis time is editable only when the saved isHighBloodPressure
						// value is non-empty and is neither 0 nor 9, the two codes that blank
						// ackHbpTime in selectStatus.
						if ((!Utils.isEmpty(mScUserModel.getIsHighBloodPressure()))
								&& (!mScUserModel.getIsHighBloodPressure().equals("0"))
								&& (!mScUserModel.getIsHighBloodPressure().equals("9"))){
							String time = String.valueOf(mInfoMap.get(key).toString());
							showTimeDateDialog(Utils.getDateFormat(time), key);
						}
					}
				}
				
            }
        });
		
		mHeaderView.getRightView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hiddenKeyboart();
				// The length is measured after trimming, but the untrimmed text is what gets
				// stored.
				if(mOtherEt.getText().toString().trim().length() > 200){
					Toast.makeText(getApplicationContext(), R.string.error_maxlength_basicsymptoms, Toast.LENGTH_SHORT).show();
				}else{
					modifyUserMap.put("otherDiseaseDiagnosis", mOtherEt.getText().toString());
					// Passing true makes the activity finish once the server confirms the save.
					saveUserInfo(true);
				}
			}
		});
	}
	
	/**
	 * mKeys and mItems are parallel arrays, so the tapped index gives both the code to store and
	 * its label. Every pick is saved at once without closing the screen.
	 */
	private void selectStatus(final String[] mKeys, final String[] mItems,final String key) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(mItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final String s = mItems[which];
				final String mKey = mKeys[which];
				if (key.equals("glucoseDiseaseType")){
					// For example, picking code 4 for glucoseDiseaseType blanks firstVisitDate and
					// courseofdisease. That happens only in mInfoMap, which drives the display;
					// only the type itself goes into modifyUserMap.
					if (((mKey != null) && (mKey.equals("4"))) ||
							((mKey != null) && (mKey.equals("9")))){
						mInfoMap.put("firstVisitDate", "");
						mInfoMap.put("courseofdisease", "");
					}
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mGlucoseInfoAdapter.refreshListView(mGlucoseInfoList,mInfoMap);
				}
				else if (key.equals("isHighBloodPressure")){
					if (((mKey != null) && (mKey.equals("0"))) ||
							((mKey != null) && (mKey.equals("9")))){
						mInfoMap.put("ackHbpTime", "");
						mInfoMap.put("courseOfHbp", "");
					}
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mPressureInfoAdapter.refreshListView(mPressureInfoList,mInfoMap);
				}
				else{
					mInfoMap.put(key, mKey);
					modifyUserMap.put(key, mKey);
					mGlucoseInfoAdapter.refreshListView(mGlucoseInfoList,mInfoMap);
					mPressureInfoAdapter.refreshListView(mPressureInfoList,mInfoMap);
				}
				saveUserInfo(false);
			}
		});
		builder.create().show();
	}
	
	/**
	 * createTime preselects the picker, and key decides the allowed range and what happens after a
	 * date is picked.
	 */
	private void showTimeDateDialog(String createTime, final String key){
		long currentTime = System.currentTimeMillis();
		long mixTime;
		long maxTime;
		// With no stored date the picker starts at now, except for the birth key, which starts at
		// 15 July 1970 because Calendar months count from zero, so 6 is July.
		if(!Utils.isEmpty(createTime)){
			currentTime = Utils.getLongBirthday(createTime);
		}else{
			Calendar calendar = Calendar.getInstance();
			if(key.equals("birth")){
				calendar.set(1970, 6, 15);
				currentTime = calendar.getTimeInMillis();
			}
		}
		// deliveryTime allows today up to two years ahead, and every other key allows 120 years
		// back up to now. The 1000L literal keeps the arithmetic in long, since one 365-day year
		// is 31,536,000,000 ms, beyond the int range. 120 years comes to 3,784,320,000,000 ms.
		if(key.equals("deliveryTime")){
			mixTime = System.currentTimeMillis();
			maxTime = System.currentTimeMillis()+1000L*60*60*24*365*2;
		}
		else{
			mixTime = System.currentTimeMillis()-1000L*60*60*24*365*120;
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
				String dateValue = Utils.getStringDate(millseconds);
				// Without a user model the picked date is dropped and nothing is saved.
				if(mScUserModel!=null){
					if (key.equals("firstVisitDate")){
						mInfoMap.put(key, dateValue); 
						// The course field is derived from the picked date by Utils.getYear and
						// saved together with it.
						mInfoMap.put("courseofdisease", Utils.getYear(dateValue)); 
						// The saved disease type is resent with the date so the request carries
						// the type and its dependent fields together.
						modifyUserMap.put("glucoseDiseaseType", mScUserModel.getGlucoseDiseaseType());
						modifyUserMap.put(key, dateValue); 
						modifyUserMap.put("courseofdisease", Utils.getYear(dateValue)); 
						mGlucoseInfoAdapter.refreshListView(mGlucoseInfoList,mInfoMap);
					}
					else if (key.equals("ackHbpTime")){
						mInfoMap.put(key, dateValue); 
						mInfoMap.put("courseOfHbp", Utils.getYear(dateValue)); 
						modifyUserMap.put("isHighBloodPressure", mScUserModel.getIsHighBloodPressure());
						modifyUserMap.put(key, dateValue); 
						modifyUserMap.put("courseOfHbp", Utils.getYear(dateValue)); 
						mPressureInfoAdapter.refreshListView(mPressureInfoList,mInfoMap);
					}
					saveUserInfo(false);
				}
			}
		})
		.build();
		mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
	}
	
	
	/**
	 * Sends modifyUserMap for the current user. isClose finishes the activity after a successful
	 * save; selection callbacks pass false and the header button passes true.
	 */
	private void saveUserInfo(final boolean isClose){
		showProgressDialog();
		// With nothing pending, the progress dialog is shown and dismissed at once and no request
		// is made.
		if((modifyUserMap == null) || (modifyUserMap.size() == 0)){
			dismissProgressDialog();
			return;
		}else{
			modifyUserMap.put("serviceComCode", mScUserModel.getServiceComCode());
			modifyUserMap.put("servicePersonId", mScUserModel.getServicePersonId());
		}
		// SERVERONLY asks the SDK to answer from the server rather than from stored data.
		ValredorAPIImpl.getInstance(mContext).modifyUserBasicInfo(mScUserModel.getUserId(), modifyUserMap, new SCResultInterface() {
			
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if(t != null){
					dismissProgressDialog();
					// The result is read as a list of users, and its first element becomes the new
					// model that later checks read.
					List<SCUserModel> userModels = (List<SCUserModel>) t;
					mScUserModel = userModels.get(0);
					modifyUserMap.clear();
					// Broadcasts before finish, so other screens receive the updated model even
					// when this one closes.
					refreshUserInfo();
					if(isClose){
						finish();
					}
				}
			}
			
			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {
			}
			
			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				// Pending changes stay in modifyUserMap after a failure and are sent again with
				// the next save.
				dismissProgressDialog();
                Toast.makeText(mContext, ErrorOperation.getErrorMessage(scError, mContext), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
				
			}
		},SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private void refreshUserInfo() {
		Intent intent = new Intent("com.valredor.broadcast.modifyuserinfo");
		// Setting the package limits delivery to receivers inside this app.
		intent.setPackage(mContext.getPackageName());
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("user_info_name", mScUserModel);
		intent.putExtras(mBundle);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Loads the glucose disease tabs when the caller supplied none. On success it stores them and
	 * passes them to the adapter, and on failure it shows the SDK error message.
	 */
	private void getGlucoseDiseaseTabs(){
    	
    	ValredorAPIImpl.getInstance(mContext).getGlucoseDiseaseTabs(new SCResultInterface() {
			
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if(t != null){
					mGlucoseDiseaseTabList = (List<SCGlucoseDiseaseTabModel>) t;
					mGlucoseInfoAdapter.setGlucoseDiseaseTabList(mGlucoseDiseaseTabList);
				}
			}
			
			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {
			}
			
			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				dismissProgressDialog();
                Toast.makeText(mContext, ErrorOperation.getErrorMessage(scError, mContext), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
				
			}
		},SCEnum.STYLE_GETDATA.SERVERONLY);
		
    }
	
	private void refreshGlucoseDiseaseTabs(final String key){
		// Builds parallel code and label arrays for selectStatus. A tab with status 4 becomes the
		// key "4", which is the string selectStatus compares against.
		String[] keyStr = new String[mGlucoseDiseaseTabList.size()];
		String[] itemStr = new String[mGlucoseDiseaseTabList.size()];
		for (int i =0;i<mGlucoseDiseaseTabList.size();i++){
			keyStr[i] = String.valueOf(mGlucoseDiseaseTabList.get(i).getStatus());
			itemStr[i] = mGlucoseDiseaseTabList.get(i).getTabName();
		}
		selectStatus(keyStr, itemStr, key);
	}
	
	/**
	 * Pressure counterpart of getGlucoseDiseaseTabs, feeding mPressureDiseaseTabList and the
	 * pressure adapter.
	 */
	private void getPressureDiseaseTabs(){
    	
    	ValredorAPIImpl.getInstance(mContext).getPressureDiseaseTabs(new SCResultInterface() {
			
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if(t != null){
					mPressureDiseaseTabList = (List<SCPressureDiseaseTabModel>) t;
					mPressureInfoAdapter.setPressureDiseaseTabList(mPressureDiseaseTabList);
				}
			}
			
			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {
			}
			
			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				dismissProgressDialog();
                Toast.makeText(mContext, ErrorOperation.getErrorMessage(scError, mContext), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
				
			}
		},SCEnum.STYLE_GETDATA.SERVERONLY);
		
    }
	
	private void refreshPressureDiseaseTabs(final String key){
		// The status is turned into a string so a picked code such as "0" or "9" matches the
		// comparisons in selectStatus.
		String[] keyStr = new String[mPressureDiseaseTabList.size()];
		String[] itemStr = new String[mPressureDiseaseTabList.size()];
		for (int i =0;i<mPressureDiseaseTabList.size();i++){
			keyStr[i] = String.valueOf(mPressureDiseaseTabList.get(i).getStatus());
			itemStr[i] = mPressureDiseaseTabList.get(i).getTabName();
		}
		selectStatus(keyStr, itemStr, key);
	}
}
