/*
 * Shows a patient's glucose and blood-pressure disease fields as two lists whose rows come from
 * the glucose and pressure sections of a bundled JSON file, with values from the user model passed
 * in the intent. Tapping a row opens an option dialog or a date picker, chosen by the row's type
 * and by the current disease values. Each pick updates the user model, the display map that both
 * adapters share, and a map of pending changes. The activity then refreshes the affected list and
 * sends the pending changes to the server. On a non-null success it broadcasts the user model that
 * the server returns.
 */
package com.valredor.yundimember.activity.usercenter.dieaseinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.JsonFileReader;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.usercenter.adapter.PatientBaseInfoAdapter;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.common.ErrorOperation;
import com.valredor.yundimember.model.UserListInfoModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PatientDiseaseTypeActivity extends BaseActivity {
	
	private ListViewForScrollView mGlucoseInfoListView;
	
	private PatientBaseInfoAdapter mGlucoseInfoAdapter;
	
	private ListViewForScrollView mPressureInfoListView;
	
	private PatientBaseInfoAdapter mPressureInfoAdapter;
	
	/**
	 * Row descriptors for the glucose section, each giving a key, a type code and, for option
	 * rows, an option map; onCreate replaces this list with the parsed one.
	 */
	private List<UserListInfoModel> mGlucoseInfoList = new ArrayList<UserListInfoModel>();
	
	private List<UserListInfoModel> mPressureInfoList = new ArrayList<UserListInfoModel>();
	
	/**
	 * Pending changes sent by saveUserInfo. Entries are added but never removed here, so each save
	 * sends every field changed so far, plus the two service ids.
	 */
	private HashMap<String, String> modifyUserMap = new HashMap<String, String>();
	
	private static final String fileName = "PatientListInfo.json";
	
	private static final String glucoseType = "glucoseInfo";
	
	private static final String pressureType = "pressureInfo";
	
	/**
	 * Maps each field key to its display value. Both adapters receive this same instance, so a
	 * change shows in either list once that list is refreshed.
	 */
	private Map<String, String> mInfoMap = new HashMap<String, String>();
	
	private SCUserModel mScUserModel;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_edit_disease_type);
		
		mContext = this;
		
		// The user model comes with the "user_info_name" extra, as on the other disease screens.
		if (getIntent().getExtras() != null) {
			mScUserModel = (SCUserModel) getIntent().getExtras().getSerializable("user_info_name");
		}
		
		// Must run after the model is read from the extras, because the display map is built from
		// it.
		mInfoMap = JsonFileReader.toMap(mScUserModel);
		
		String jsonStr = JsonFileReader.getJson(mContext, fileName);
		
		// Both lists are parsed from the same JSON text and differ only in the section name.
		mGlucoseInfoList = JsonFileReader.setInfoListData(jsonStr, glucoseType);
		
		mPressureInfoList = JsonFileReader.setInfoListData(jsonStr, pressureType);
		
		// Widgets must exist before startInvoke, which attaches listeners to the views found here.
		initWidget();
		
		startInvoke();
	}

	private void initWidget(){
		
		mGlucoseInfoListView = (ListViewForScrollView) findViewById(R.id.lvfsv_activity_edit_disease_type_glucose);
		mPressureInfoListView = (ListViewForScrollView) findViewById(R.id.lvfsv_activity_edit_disease_type_pressure);
		
		mGlucoseInfoAdapter = new PatientBaseInfoAdapter(mGlucoseInfoList, mInfoMap, mContext);
		mGlucoseInfoListView.setAdapter(mGlucoseInfoAdapter);
		
		mPressureInfoAdapter = new PatientBaseInfoAdapter(mPressureInfoList, mInfoMap, mContext);
		mPressureInfoListView.setAdapter(mPressureInfoAdapter);
	}
	
	/**
	 * Both listeners branch the same way. Type "3" opens an option dialog, type "4" opens a date
	 * picker, and type "7" opens a date picker only when the related disease value allows it.
	 */
	private void startInvoke(){
		
		//血糖类型
		mGlucoseInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The keyboard is hidden before any dialog is shown.
				hiddenKeyboart();
				
				List<UserListInfoModel> list = mGlucoseInfoList;
				// The map keeps the option map's iteration order, so the key and label arrays line
				// up by index. For example, options {"0":"A","1":"B"} give keyStr ["0","1"] and
				// itemStr ["A","B"], and picking "B" stores "1".
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				String key = list.get(position).getKey();
				if (list.get(position).getType().equals("3")) {
					map.putAll(list.get(position).getOptionValueMap());
					// The values must all be Strings, or the copy into a String array fails.
					String[] itemStr = map.values().toArray(new String[0]);
					String[] keyStr = map.keySet().toArray(new String[0]);
					selectStatus(keyStr, itemStr, key);
					
				} else if (list.get(position).getType().equals("4")) {
					// The stored date text is converted by Utils.getDateFormat before
					// showTimeDateDialog parses it.
					String time = String.valueOf(mInfoMap.get(key).toString());
					showTimeDateDialog(Utils.getDateFormat(time), key);
					
				} else if (list.get(position).getType().equals("7")&&list.get(position).getKey().equals("ackHbpTime")) {
					
					// The diagnosis date for high blood pressure can be edited only while
					// isHighBloodPressure is "1"; otherwise the tap does nothing.
					if(!Utils.isEmpty(mScUserModel.getIsHighBloodPressure()) && mScUserModel.getIsHighBloodPressure().equals("1")){
						String time = String.valueOf(mInfoMap.get(key).toString());
						
						showTimeDateDialog(Utils.getDateFormat(time), key);
					}
					
				} 
				else if(list.get(position).getType().equals("7")&&list.get(position).getKey().equals("firstVisitDate")){
					// The first visit date can be edited only for glucose types 0, 1, 2, 3 or 5.
					// For 4, 9 or an empty type, the tap does nothing, which matches selectStatus
					// clearing this date for 4 and 9.
					if((!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType()) && mScUserModel.getGlucoseDiseaseType().equals("0"))
							||(!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType()) && mScUserModel.getGlucoseDiseaseType().equals("1"))
							||(!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType()) && mScUserModel.getGlucoseDiseaseType().equals("2"))
							||(!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType()) && mScUserModel.getGlucoseDiseaseType().equals("3"))
							||(!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType()) && mScUserModel.getGlucoseDiseaseType().equals("5"))){
						String time = String.valueOf(mInfoMap.get(key).toString());
						showTimeDateDialog(Utils.getDateFormat(time), key);
					}
				}
				
			}

		});
		
		//血压类型
		mPressureInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Mirrors the glucose listener, but reads rows from the pressure list.
				hiddenKeyboart();

				List<UserListInfoModel> list = mPressureInfoList;
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				String key = list.get(position).getKey();
				if (list.get(position).getType().equals("3")) {
					map.putAll(list.get(position).getOptionValueMap());
					String[] itemStr = map.values().toArray(new String[0]);
					String[] keyStr = map.keySet().toArray(new String[0]);
					selectStatus(keyStr, itemStr, key);

				} else if (list.get(position).getType().equals("4")) {
					String time = String.valueOf(mInfoMap.get(key).toString());
					showTimeDateDialog(Utils.getDateFormat(time), key);

				} 
				else if (list.get(position).getType().equals("7")&&list.get(position).getKey().equals("ackHbpTime")) {
					
					if(!Utils.isEmpty(mScUserModel.getIsHighBloodPressure()) && mScUserModel.getIsHighBloodPressure().equals("1")){
						String time = String.valueOf(mInfoMap.get(key).toString());
						showTimeDateDialog(Utils.getDateFormat(time), key);
					}
				}
				
				else if(list.get(position).getType().equals("7")&&list.get(position).getKey().equals("firstVisitDate")){
					if((!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType()) && mScUserModel.getGlucoseDiseaseType().equals("0"))
							||(!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType()) && mScUserModel.getGlucoseDiseaseType().equals("1"))
							||(!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType()) && mScUserModel.getGlucoseDiseaseType().equals("2"))
							||(!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType()) && mScUserModel.getGlucoseDiseaseType().equals("3"))
							||(!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType()) && mScUserModel.getGlucoseDiseaseType().equals("5"))){
						String time = String.valueOf(mInfoMap.get(key).toString());
						showTimeDateDialog(Utils.getDateFormat(time), key);
					}
				}
				
			}

		});
		
	}
	
	

	public String getStringData(int resId) {
		return getResources().getString(resId);
	}

	
	/**
	 * For each listed key, writes the value into the model, the display map and the pending
	 * changes. Other keys are ignored, and because the keys differ, at most one branch runs.
	 */
	private void isSetUserModel(String key, String value) {
		if(key.equals("name")){
			mScUserModel.setName(value);
			mInfoMap.put(key, value);
			modifyUserMap.put(key, value);
		}
		
		if(key.equals("phone")){
			mScUserModel.setPhone(value);
			mInfoMap.put(key, value);
			modifyUserMap.put(key, value);
		}
		
		if(key.equals("telephone")){
			mScUserModel.setTelephone(value);
			mInfoMap.put(key, value);
			modifyUserMap.put(key, value);
		}
		
		if(key.equals("cardNumber")){
			mScUserModel.setCardNumber(value);
			mInfoMap.put(key, value);
			modifyUserMap.put(key, value);
		}
		
		if(key.equals("nation")){
			mInfoMap.put(key, value);
			mScUserModel.setNation(value);
			modifyUserMap.put(key, value);
		}
		
		if(key.equals("address")){
			mInfoMap.put(key, value);
			mScUserModel.setAddress(value);
			modifyUserMap.put(key, value);
		}
		
		if(key.equals("contactPerson")){
			mInfoMap.put(key, value);
			mScUserModel.setContactPerson(value);
			modifyUserMap.put(key, value);
		}
		
		if(key.equals("contactPersonPhone")){
			mInfoMap.put(key, value);
			mScUserModel.setContactPersonPhone(value);
			modifyUserMap.put(key, value);
		}
		
		if(key.equals("identifyCard")){
			mInfoMap.put(key, value);
			mScUserModel.setIdentifyCard(value);
			modifyUserMap.put(key, value);
		}
		
		if(key.equals("profession")){
			mInfoMap.put(key, value);
			mScUserModel.setProfession(value);
			modifyUserMap.put(key, value);
		}
		
		if(key.equals("remark")){
			mInfoMap.put(key, value);
			mScUserModel.setRemark(value);
			modifyUserMap.put(key, value);
		}
		
		if(key.equals("diagnose")){
			mInfoMap.put(key, value);
			mScUserModel.setDiagnose(value);
			modifyUserMap.put(key, value);
		}
		
		if(key.equals("hbAlc")){
			mInfoMap.put(key, value);
			mScUserModel.setHbAlc(value);
			modifyUserMap.put(key, value);
		}
		
		if(key.equals("hypoglycemiaTimes")){
			mInfoMap.put(key, value);
			mScUserModel.setHypoglycemiaTimes(value);
			modifyUserMap.put(key, value);
		}
		
		if(key.equals("babyName")){
			mInfoMap.put(key, value);
			mScUserModel.setBabyName(value);
			modifyUserMap.put(key, value);
		}
	}
	
	/**
	 * mKeys and mItems are parallel arrays, so the index of the tapped label selects the stored
	 * key.
	 */
	private void selectStatus(final String[] mKeys ,final String[] mItems, final String key){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(mItems, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String s = mItems[which];
				String mKey = mKeys[which];
				
					// Only the two disease-type keys change data. For any other key the save still
					// runs with whatever changes are already pending.
					if(key.equals("glucoseDiseaseType")){
						
						// && binds tighter than ||, so this matches either "4" or "9". The cleared
						// dates change only the display map, not the pending changes, so the
						// server receives the type alone.
						if((mKey != null) && (mKey.equals("4"))||(mKey != null) && (mKey.equals("9")))
						{
							mInfoMap.put("firstVisitDate", "");
							mInfoMap.put("courseofdisease", "");
						}
						
						mScUserModel.setGlucoseDiseaseType(mKey);
						mInfoMap.put(key, mKey);
						modifyUserMap.put(key, mKey);
						mGlucoseInfoAdapter.refreshListView(mGlucoseInfoList, mInfoMap);
					}else if(key.equals("isHighBloodPressure")){
						if((mKey != null) && (mKey.equals("0"))||(mKey != null) && (mKey.equals("9")))
						{
							
							mInfoMap.put("ackHbpTime", "");
							
							// The course length is recomputed from an empty date rather than
							// blanked.
							mInfoMap.put("courseOfHbp",Utils.getYear(""));
						}
						mScUserModel.setIsHighBloodPressure(mKey);
						mInfoMap.put(key, mKey);
						modifyUserMap.put(key, mKey);
						// The pressure list is refreshed so that rows depending on the new value
						// show their updated text.
						mPressureInfoAdapter.refreshListView(mPressureInfoList, mInfoMap);
					}
					
				// Saving follows every pick, even one that repeats the current value.
				saveUserInfo();
				
			}
		});
		
		builder.create().show();
	}

	private void showTimeDateDialog(String createTime,final String key){
		// The starting date is the parsed createTime if present. Otherwise a "birth" key starts at
		// 15 July 1970, since Calendar months are zero-based and 6 is July; any other key starts
		// today.
		long currentTime = System.currentTimeMillis();
		if(!Utils.isEmpty(createTime)){
			currentTime = Utils.getLongBirthday(createTime);
		}else if(key.equals("birth")){
			Calendar calendar = Calendar.getInstance();
			calendar.set(1970, 6, 15);
			currentTime = calendar.getTimeInMillis();
		}
		
		long mixTime,maxTime;
		// Delivery dates run from now to 730 days ahead; 730*24*3600 fits in an int before the
		// long 1000l widens it to 63,072,000,000 ms. Every other key allows the last 43800 days
		// (about 120 years) up to now.
		if(key.equals("deliveryTime")){
			mixTime = System.currentTimeMillis();
			maxTime = System.currentTimeMillis() + 730*24*3600*1000l;
		}else {
			// The long literal comes first, so the whole product, 3,784,320,000,000 ms, is
			// computed in long.
			mixTime = System.currentTimeMillis() - 43800l*24*3600*1000;
			maxTime = System.currentTimeMillis();
		}
			
		
		TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
		.setMinMillseconds(mixTime)
		.setMaxMillseconds(maxTime)
		.setCurrentMillseconds(currentTime)
		.setType(Type.YEAR_MONTH_DAY)
		.setCyclic(false).setThemeColor(getResources().getColor(R.color.app_base_color))
		.setTitleStringId("")
		.setCallBack(new OnDateSetListener() {
			@Override
			public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
					String dateValue = Utils.getStringDate(millseconds);
					
				// With no user model, the picked date is dropped and nothing is saved.
				if (mScUserModel != null) {
					
					// Only these two keys store the date. Each also stores a course length that
					// Utils.getYear derives from that date, in both the display map and the
					// pending changes. Other date keys fall through to a save with no new value.
					if(key.equals("firstVisitDate")){
					
						mInfoMap.put(key,dateValue);
						
						mInfoMap.put("courseofdisease",Utils.getYear(dateValue));
						
						modifyUserMap.put(key,dateValue);
						
						modifyUserMap.put("courseofdisease", Utils.getYear(dateValue));
						
						mGlucoseInfoAdapter.refreshListView(mGlucoseInfoList, mInfoMap);
					
					}else if(key.equals("ackHbpTime")){
						
						mInfoMap.put(key,dateValue);
						
						mInfoMap.put("courseOfHbp",Utils.getYear(dateValue));
						
						modifyUserMap.put(key,dateValue);
						
						modifyUserMap.put("courseOfHbp", Utils.getYear(dateValue));
						
						mPressureInfoAdapter.refreshListView(mPressureInfoList, mInfoMap);
					}
					saveUserInfo();
				}
				}
		}).build();
		
		// The tag names the picker fragment in the support fragment manager.
		mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
	}

	//修改个人信息接口
	private void saveUserInfo() {
		
		// The progress dialog is dismissed on a non-null success, on failure, or at once when
		// nothing is pending.
		showProgressDialog();
		if (modifyUserMap != null && modifyUserMap.size() != 0) {
			// The current model's service company code and service person id go with every
			// request.
			modifyUserMap.put("serviceComCode", mScUserModel.getServiceComCode());
			modifyUserMap.put("servicePersonId", mScUserModel.getServicePersonId());
			// SERVERONLY asks the API to fetch the result from the server rather than from any
			// local copy.
			ValredorAPIImpl.getInstance(mContext).modifyUserBasicInfo(mScUserModel.getUserId(), modifyUserMap,
					new SCResultInterface() {

						@SuppressWarnings("unchecked")
						@Override
						public <T> void onSuccess(T resultObj, SCSuccess scInformation, SCError scError) {
							if (resultObj != null) {
								dismissProgressDialog();
								// The result is treated as a list of user models, and its first
								// element replaces the local model, so later saves read the
								// server's service ids.
								List<SCUserModel> userModels = (List<SCUserModel>) resultObj;
								mScUserModel = userModels.get(0);
								refreshUserInfo();
							}

						}

						@Override
						public void onFinish(SCSuccess scInformation, SCError scError) {

						}

						@Override
						public void onFailure(SCSuccess scInformation, SCError scError, Throwable error) {
							dismissProgressDialog();
							// ErrorOperation turns the SDK error into the message shown in the
							// toast.
							Toast.makeText(mContext, ErrorOperation.getErrorMessage(scError, mContext),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onCancle(SCSuccess scInformation, SCError scError) {

						}
					}, SCEnum.STYLE_GETDATA.SERVERONLY);
		} else {
			dismissProgressDialog();
			
		}
	}

	private void refreshUserInfo() {
		// setPackage limits delivery to receivers in this app. They read the updated model from
		// the "user_info_name" extra, the same key used for this screen's input.
		Intent intent = new Intent("com.valredor.broadcast.modifyuserinfo");
		intent.setPackage(mContext.getPackageName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("user_info_name", mScUserModel);
		intent.putExtras(bundle);
		mContext.sendBroadcast(intent);
	}
}
