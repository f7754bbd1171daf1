/*
 * Edits a patient's disease history in three sections (glucose, blood pressure, anorectal) and
 * saves each change to the server. onCreate takes the user model and optional status tab lists
 * from the intent, flattens the user into mInfoMap and builds the three row lists from a bundled
 * JSON file. initWidget binds the lists to adapters and fetches any tab list that was not passed
 * in, then startInvoke wires the clicks. Choice rows open selectStatus and date rows open
 * showTimeDateDialog; both write to mInfoMap for display and to modifyUserMap for sending, then
 * call saveUserInfo. A successful save replaces mScUserModel, clears modifyUserMap and broadcasts
 * the new model, and the header's right button also saves the free-text field and closes the page.
 */
package com.valredor.yundimember.activity.usercenter.dieaseinfo;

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
 * <strong>病情库页面</strong><br>
 */
public class EditDiseaseTypeActivity extends BaseActivity {
    private HeaderView mHeaderView;

    private ListViewForScrollView mGlucoseInfoListView;
    private ListViewForScrollView mPressureInfoListView;
    private ListViewForScrollView mAnorectalInfoListView;

    private PatientBaseInfoAdapter mGlucoseInfoAdapter;
    private PatientBaseInfoAdapter mPressureInfoAdapter;
    private PatientBaseInfoAdapter mAnorectalInfoAdapter;

    /**
     * Bundled JSON read by JsonFileReader.getJson; its glucoseInfo, pressureInfo and anorectalInfo
     * sections become the three row lists.
     */
    private static final String fileName = "PatientListInfo.json";
    private Context mContext;
    /**
     * Patient taken from the intent and replaced by the model the server returns after each
     * successful save. The date-row checks in startInvoke read its status fields, so a status just
     * picked only enables its date row once that save has come back.
     */
    private SCUserModel mScUserModel;
    private List<UserListInfoModel> mGlucoseInfoList = new ArrayList<UserListInfoModel>();
    private List<UserListInfoModel> mPressureInfoList = new ArrayList<UserListInfoModel>();
    private List<UserListInfoModel> mAnorectalInfoList = new ArrayList<UserListInfoModel>();

    private EditText mOtherEt;

    /**
     * Pending field changes sent by saveUserInfo. It is emptied only after a successful save, so
     * entries left by a failed save go out again with the next one.
     */
    private HashMap<String, String> modifyUserMap = new HashMap<String, String>();

    /**
     * Field name to value map built from mScUserModel and handed to all three adapters for
     * display. Picks and dates update it at once, before the server replies, and it is not rebuilt
     * from the model the server returns.
     */
    private Map<String, String> mInfoMap = new HashMap<String, String>();
    /**
     * Section names passed to JsonFileReader.setInfoListData to pick each section's rows out of
     * the JSON.
     */
    private static final String glucoseType = "glucoseInfo";
    private static final String pressureType = "pressureInfo";
    private static final String anorectalType = "anorectalInfo";

    /**
     * Server-defined options for the glucose and pressure status rows. They are overwritten from
     * the intent and become null when the intent lacks them, which makes initWidget fetch them.
     */
    private List<SCGlucoseDiseaseTabModel> mGlucoseDiseaseTabList = new ArrayList<SCGlucoseDiseaseTabModel>();
    private List<SCPressureDiseaseTabModel> mPressureDiseaseTabList = new ArrayList<SCPressureDiseaseTabModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_disease_type);
        mContext = this;
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            Bundle mBundle = this.getIntent().getExtras();
            // Same key that refreshUserInfo uses when it broadcasts the updated model.
            mScUserModel = (SCUserModel) mBundle.getSerializable("user_info_name");
            mGlucoseDiseaseTabList = (List<SCGlucoseDiseaseTabModel>) mBundle.getSerializable("BUNDLE_GLUCOSE_DISEASE_TABS");
            mPressureDiseaseTabList = (List<SCPressureDiseaseTabModel>) mBundle.getSerializable("BUNDLE_PRESSURE_DISEASE_TABS");
        }
        // Must be built before initWidget, because each adapter receives mInfoMap when it is
        // constructed.
        mInfoMap = JsonFileReader.toMap(mScUserModel);
        // The JSON is read once and split three ways by section name.
        String jsonStr = JsonFileReader.getJson(mContext, fileName);
        mGlucoseInfoList = JsonFileReader.setInfoListData(jsonStr, glucoseType);
        mPressureInfoList = JsonFileReader.setInfoListData(jsonStr, pressureType);
        mAnorectalInfoList = JsonFileReader.setInfoListData(jsonStr, anorectalType);

        initWidget();
        startInvoke();
    }

    private void initWidget() {
        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_edit_disease_history);
        mGlucoseInfoListView = (ListViewForScrollView) findViewById(R.id.lvfsv_activity_edit_disease_type_glucose);
        mPressureInfoListView = (ListViewForScrollView) findViewById(R.id.lvfsv_activity_edit_disease_type_pressure);
        mAnorectalInfoListView = (ListViewForScrollView) findViewById(R.id.lvfsv_activity_edit_disease_type_anorectal);
        mGlucoseInfoAdapter = new PatientBaseInfoAdapter(mGlucoseInfoList, mInfoMap, mContext);
        mGlucoseInfoListView.setAdapter(mGlucoseInfoAdapter);
        mGlucoseInfoAdapter.setShowBottomLine(false);
        mPressureInfoAdapter = new PatientBaseInfoAdapter(mPressureInfoList, mInfoMap, mContext);
        mPressureInfoListView.setAdapter(mPressureInfoAdapter);
        mPressureInfoAdapter.setShowBottomLine(false);
        mAnorectalInfoAdapter = new PatientBaseInfoAdapter(mAnorectalInfoList, mInfoMap, mContext);
        mAnorectalInfoListView.setAdapter(mAnorectalInfoAdapter);
        mAnorectalInfoAdapter.setShowBottomLine(false);
        // While a tab list is still being fetched it stays null, and the click handler then
        // ignores the status row, so no dialog opens until the fetch succeeds.
        if (mGlucoseDiseaseTabList != null) {
            mGlucoseInfoAdapter.setGlucoseDiseaseTabList(mGlucoseDiseaseTabList);
        } else {
            getGlucoseDiseaseTabs();
        }
        if (mPressureDiseaseTabList != null) {
            mPressureInfoAdapter.setPressureDiseaseTabList(mPressureDiseaseTabList);
        } else {
            getPressureDiseaseTabs();
        }
        mOtherEt = (EditText) findViewById(R.id.et_activity_edit_disease_history_other);
        // Prefills the free-text history only when the model already holds a non-empty value.
        if (!Utils.isEmpty(mScUserModel.getOtherDiseaseDiagnosis())) {
            mOtherEt.setText(mScUserModel.getOtherDiseaseDiagnosis());
        }
        // 病史(编辑框)-关键字限制
        EditTextUtil.limitTextNum(mContext, mOtherEt, 200);
    }

    private void startInvoke() {
        // Row type "3" offers a list choice and type "7" a date; a row of any other type does
        // nothing when clicked.
        mGlucoseInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hiddenKeyboart();
                List<UserListInfoModel> list = mGlucoseInfoList;
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                String key = list.get(position).getKey();
                if (list.get(position).getType().equals("3")) {// 选择
                    // The glucose status row takes its options from the server tabs rather than
                    // from the row's own option map.
                    if (key.equals("glucoseDiseaseType")) {
                        // 糖尿病
                        if (EditDiseaseTypeActivity.this.mGlucoseDiseaseTabList != null && EditDiseaseTypeActivity.this.mGlucoseDiseaseTabList.size() > 0) {
                            refreshGlucoseDiseaseTabs(key);
                        }
                    } else {
                        // LinkedHashMap keeps the option map's order, so values()[i] and
                        // keySet()[i] stay paired. For example, options {a: "A", b: "B"} give keys
                        // [a, b] and labels ["A", "B"], and tapping "B" stores b.
                        map.putAll(list.get(position).getOptionValueMap());
                        String[] itemStr = map.values().toArray(new String[0]);
                        String[] keyStr = map.keySet().toArray(new String[0]);
                        selectStatus(keyStr, itemStr, key);
                    }
                } else if (list.get(position).getType().equals("7")) {// 选择时间(日期)
                    // The picker opens only when the model's glucose type is 0, 1, 2, 3 or 5. An
                    // empty type, or any other value such as 4 or 9, leaves the date row inert.
                    if (list.get(position).getKey().equals("firstVisitDate") && ((!Utils.isEmpty(EditDiseaseTypeActivity.this.mScUserModel.getGlucoseDiseaseType()) && EditDiseaseTypeActivity.this.mScUserModel.getGlucoseDiseaseType().equals("0")) ||
                            (!Utils.isEmpty(EditDiseaseTypeActivity.this.mScUserModel.getGlucoseDiseaseType()) && EditDiseaseTypeActivity.this.mScUserModel.getGlucoseDiseaseType().equals("1")) ||
                            (!Utils.isEmpty(EditDiseaseTypeActivity.this.mScUserModel.getGlucoseDiseaseType()) && EditDiseaseTypeActivity.this.mScUserModel.getGlucoseDiseaseType().equals("2")) ||
                            (!Utils.isEmpty(EditDiseaseTypeActivity.this.mScUserModel.getGlucoseDiseaseType()) && EditDiseaseTypeActivity.this.mScUserModel.getGlucoseDiseaseType().equals("3")) ||
                            (!Utils.isEmpty(EditDiseaseTypeActivity.this.mScUserModel.getGlucoseDiseaseType()) && EditDiseaseTypeActivity.this.mScUserModel.getGlucoseDiseaseType().equals("5")))) {
                        // The stored date, reformatted by Utils.getDateFormat, seeds the picker's
                        // starting position.
                        String time = String.valueOf(mInfoMap.get(key).toString());
                        showTimeDateDialog(Utils.getDateFormat(time), key);
                    }
                }
            }
        });

        mPressureInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hiddenKeyboart();
                List<UserListInfoModel> list = mPressureInfoList;
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                String key = list.get(position).getKey();
                if (list.get(position).getType().equals("3")) {// 选择
                    // The pressure status row takes its options from the server tabs, like the
                    // glucose one.
                    if (key.equals("isHighBloodPressure")) {
                        // 高血压
                        if (EditDiseaseTypeActivity.this.mPressureDiseaseTabList != null && EditDiseaseTypeActivity.this.mPressureDiseaseTabList.size() > 0) {
                            refreshPressureDiseaseTabs(key);
                        }
                    } else {
                        map.putAll(list.get(position).getOptionValueMap());
                        String[] itemStr = map.values().toArray(new String[0]);
                        String[] keyStr = map.keySet().toArray(new String[0]);
                        selectStatus(keyStr, itemStr, key);
                    }
                } else if (list.get(position).getType().equals("7")) {// 选择时间(日期)
                    // ackHbpTime opens only when isHighBloodPressure is set and is neither "0" nor
                    // "9", the same codes that selectStatus treats as clearing the date.
                    if (list.get(position).getKey().equals("ackHbpTime") && (!Utils.isEmpty(mScUserModel.getIsHighBloodPressure()) && !mScUserModel.getIsHighBloodPressure().equals("0") && !mScUserModel.getIsHighBloodPressure().equals("9"))) {
                        String time = String.valueOf(mInfoMap.get(key).toString());
                        showTimeDateDialog(Utils.getDateFormat(time), key);
                    }
                }
            }
        });
        mAnorectalInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hiddenKeyboart();
                List<UserListInfoModel> list = mAnorectalInfoList;
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                String key = list.get(position).getKey();
                // The anorectal section has no server tab list, so every choice row here, its
                // status row included, uses its own option map.
                if (list.get(position).getType().equals("3")) {// 选择
                    map.putAll(list.get(position).getOptionValueMap());
                    String[] itemStr = map.values().toArray(new String[0]);
                    String[] keyStr = map.keySet().toArray(new String[0]);
                    selectStatus(keyStr, itemStr, key);
                } else if (list.get(position).getType().equals("7")) {// 选择时间(日期)
                    // ackAnorectalTime opens only when isAnorectal is set and is neither "0" nor
                    // "9".
                    if (list.get(position).getKey().equals("ackAnorectalTime") && (!Utils.isEmpty(mScUserModel.getIsAnorectal()) && !mScUserModel.getIsAnorectal().equals("0") && !mScUserModel.getIsAnorectal().equals("9"))) {
                        String time = String.valueOf(mInfoMap.get(key).toString());
                        showTimeDateDialog(Utils.getDateFormat(time), key);
                    }
                }
            }
        });

        mHeaderView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenKeyboart();
                // The length is checked on the trimmed text, but the untrimmed text is stored.
                // This guard works alongside the 200-character input limit set in initWidget.
                if (mOtherEt.getText().toString().trim().length() > 200) { // 病史(其他病史输入框)-关键字限制(200字)
                    Toast.makeText(getApplicationContext(), R.string.error_maxlength_basicsymptoms, Toast.LENGTH_SHORT).show();
                } else {
                    modifyUserMap.put("otherDiseaseDiagnosis", mOtherEt.getText().toString());
                    // Passing true makes the save close the page once the server confirms; the
                    // page stays open on failure.
                    saveUserInfo(true);
                }
            }
        });
    }

    /**
     * Shows a single-choice list in which mKeys and mItems must have the same length and order,
     * because the tapped index selects both the label and the stored code. Only
     * glucoseDiseaseType, isHighBloodPressure and isAnorectal are recorded; for any other key
     * nothing is stored and the save below finds only what was already pending.
     */
    private void selectStatus(final String[] mKeys, final String[] mItems, final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(mItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String s = mItems[which];
                String mKey = mKeys[which];
                if (key.equals("glucoseDiseaseType")) {
                    // Choosing 4 or 9 blanks the dependent date and course of disease in mInfoMap
                    // only; modifyUserMap receives just the new status.
                    if (mKey != null && mKey.equals("4") || mKey != null && mKey.equals("9")) {// 如果是（否认和未知）
                        mInfoMap.put("firstVisitDate", "");
                        mInfoMap.put("courseofdisease", "");
                    }
                    mInfoMap.put(key, mKey);
                    modifyUserMap.put(key, mKey);
                    mGlucoseInfoAdapter.refreshListView(mGlucoseInfoList, mInfoMap);
                } else if (key.equals("isHighBloodPressure")) {
                    // For blood pressure, codes 0 and 9 clear ackHbpTime and courseOfHbp from the
                    // display map.
                    if (mKey != null && mKey.equals("0") || mKey != null && mKey.equals("9")) {
                        mInfoMap.put("ackHbpTime", "");
                        mInfoMap.put("courseOfHbp", "");
                    }
                    mInfoMap.put(key, mKey);
                    modifyUserMap.put(key, mKey);
                    mPressureInfoAdapter.refreshListView(mPressureInfoList, mInfoMap);
                } else if (key.equals("isAnorectal")) {
                    if (mKey != null && mKey.equals("0") || mKey != null && mKey.equals("9")) {
                        mInfoMap.put("ackAnorectalTime", "");
                        mInfoMap.put("courseOfAnorectal", "");
                    }
                    mInfoMap.put(key, mKey);
                    modifyUserMap.put(key, mKey);
                    mAnorectalInfoAdapter.refreshListView(mAnorectalInfoList, mInfoMap);
                }
                // Saves at once with isClose false, so each pick is sent as its own request and
                // the page stays open.
                saveUserInfo(false);
            }
        });
        builder.create().show();
    }

    /**
     * Opens a year-month-day picker for key, starting at createTime when one is given. The bounds
     * depend on whether key is a delivery date.
     */
    private void showTimeDateDialog(String createTime, final String key) {
        // 默认选中当前时间
        long currentTime = System.currentTimeMillis();
        if (!Utils.isEmpty(createTime)) {
            // Utils.getLongBirthday turns the stored date string into epoch milliseconds for the
            // picker.
            currentTime = Utils.getLongBirthday(createTime);
        } else {
            Calendar calendar = Calendar.getInstance();
            if (key.equals("birth")) {
                // Calendar months are zero-based, so (1970, 6, 15) is 15 July 1970. This default
                // applies only to a "birth" key with no stored value; other empty keys start at
                // now.
                calendar.set(1970, 6, 15);
                currentTime = calendar.getTimeInMillis();
            }
        }
        long mixTime;
        long maxTime;
        if (key.equals("deliveryTime")) {// 预产期
            mixTime = System.currentTimeMillis();
            // 63072000000 ms is 730 days, so a delivery date can fall from now up to two 365-day
            // years ahead.
            maxTime = System.currentTimeMillis() + 63072000000L;
        } else {
            // 3784320000000 ms is 43800 days, or 120 years of 365 days, so other dates range from
            // then up to now, and future dates are excluded.
            mixTime = System.currentTimeMillis() - 3784320000000L;
            maxTime = System.currentTimeMillis();
        }
        // setCyclic(false) stops the wheels wrapping around past the minimum and maximum.
        TimePickerDialog timePickerDialog = new TimePickerDialog.Builder().setMinMillseconds(mixTime).setMaxMillseconds(maxTime).setCurrentMillseconds(currentTime).setType(Type.YEAR_MONTH_DAY).setCyclic(false).setThemeColor(getResources().getColor(R.color.app_base_color)).setTitleStringId("").setCallBack(new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                String dateValue = Utils.getStringDate(millseconds);
                if (mScUserModel != null) {
                    // The status is copied from mScUserModel into the request so the date goes out
                    // together with the status it depends on. The course value is Utils.getYear of
                    // the picked date and is stored in both maps.
                    if (key.equals("firstVisitDate")) {
                        mInfoMap.put(key, dateValue);
                        mInfoMap.put("courseofdisease", Utils.getYear(dateValue));
                        modifyUserMap.put("glucoseDiseaseType", mScUserModel.getGlucoseDiseaseType());
                        modifyUserMap.put(key, dateValue);
                        modifyUserMap.put("courseofdisease", Utils.getYear(dateValue));
                        mGlucoseInfoAdapter.refreshListView(mGlucoseInfoList, mInfoMap);
                    } else if (key.equals("ackHbpTime")) {
                        mInfoMap.put(key, dateValue);
                        mInfoMap.put("courseOfHbp", Utils.getYear(dateValue));
                        modifyUserMap.put("isHighBloodPressure", mScUserModel.getIsHighBloodPressure());
                        modifyUserMap.put(key, dateValue);
                        modifyUserMap.put("courseOfHbp", Utils.getYear(dateValue));
                        mPressureInfoAdapter.refreshListView(mPressureInfoList, mInfoMap);
                    } else if (key.equals("ackAnorectalTime")) {
                        mInfoMap.put(key, dateValue);
                        mInfoMap.put("courseOfAnorectal", Utils.getYear(dateValue));
                        modifyUserMap.put("isAnorectal", mScUserModel.getIsAnorectal());
                        modifyUserMap.put(key, dateValue);
                        modifyUserMap.put("courseOfAnorectal", Utils.getYear(dateValue));
                        mAnorectalInfoAdapter.refreshListView(mAnorectalInfoList, mInfoMap);
                    }
                    // Only the three date keys record changes; any other key still calls
                    // saveUserInfo, which then sends only whatever was already pending.
                    saveUserInfo(false);
                }
            }
        }).build();
        timePickerDialog.show(getSupportFragmentManager(), "year_month_day");
    }

    /**
     * Shows the progress dialog and sends modifyUserMap as a partial update of the patient.
     * isClose decides whether the page finishes after success.
     */
    private void saveUserInfo(final boolean isClose) {
        showProgressDialog();
        // With nothing pending, the dialog is simply closed and no request is made.
        if (modifyUserMap != null && modifyUserMap.size() != 0) {
            // Every request also carries the service company code and person id taken from the
            // current model.
            modifyUserMap.put("serviceComCode", mScUserModel.getServiceComCode());
            modifyUserMap.put("servicePersonId", mScUserModel.getServicePersonId());
            // SERVERONLY makes the update go to the server and not to any local copy.
            ValredorAPIImpl.getInstance(mContext).modifyUserBasicInfo(mScUserModel.getUserId(), modifyUserMap, new SCResultInterface() {
                @Override
                public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                    if (t != null) {
                        dismissProgressDialog();
                        // The result is read as a list of SCUserModel, and its first element
                        // becomes the current patient.
                        List<SCUserModel> userModels = (List<SCUserModel>) t;
                        mScUserModel = userModels.get(0);
                        // Clearing here means later saves send only changes made after this one.
                        modifyUserMap.clear();
                        refreshUserInfo();
                        if (isClose) {
                            EditDiseaseTypeActivity.this.finish();
                        }
                    }
                }

                @Override
                public void onFinish(SCSuccess scInformation, SCError scError) {

                }

                @Override
                public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                    // On failure modifyUserMap keeps its entries, so they are retried with the
                    // next save.
                    dismissProgressDialog();
                    Toast.makeText(mContext, ErrorOperation.getErrorMessage(scError, mContext), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancle(SCSuccess scInformation, SCError scError) {

                }
            }, SCEnum.STYLE_GETDATA.SERVERONLY);
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // 发广播通知更新UI
        Intent intent = new Intent("com.valredor.broadcast.modifyuserinfo");
        // setPackage limits delivery of the broadcast to receivers inside this app.
        intent.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        // The same "user_info_name" key that onCreate reads, so receivers can unpack the model the
        // same way.
        bundle.putSerializable("user_info_name", mScUserModel);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }

    /**
     * 获取糖尿病疾病类型Tab
     */
    private void getGlucoseDiseaseTabs() {
        ValredorAPIImpl.getInstance(mContext).getGlucoseDiseaseTabs(new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null) {
                    // Storing the list makes the status row clickable, and the adapter receives
                    // the tabs for display.
                    mGlucoseDiseaseTabList = (List<SCGlucoseDiseaseTabModel>) t;
                    mGlucoseInfoAdapter.setGlucoseDiseaseTabList(mGlucoseDiseaseTabList);
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // On failure the list stays null, so the glucose status row remains inert for this
                // page.
                dismissProgressDialog();
                Toast.makeText(mContext, ErrorOperation.getErrorMessage(scError, mContext), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Turns each tab into a pair of status code and tab name at the same index; for example, tabs
     * with status 1 and 2 give keys ["1","2"] beside their names. It is called only when the list
     * is non-empty.
     */
    private void refreshGlucoseDiseaseTabs(String key) {
        String[] keyStr = new String[mGlucoseDiseaseTabList.size()];
        String[] itemStr = new String[mGlucoseDiseaseTabList.size()];
        for (int i = 0; i < mGlucoseDiseaseTabList.size(); i++) {
            keyStr[i] = String.valueOf(mGlucoseDiseaseTabList.get(i).getStatus());
            itemStr[i] = mGlucoseDiseaseTabList.get(i).getTabName();
        }
        selectStatus(keyStr, itemStr, key);
    }

    /**
     * 获取血压疾病类型Tab
     */
    private void getPressureDiseaseTabs() {
        ValredorAPIImpl.getInstance(mContext).getPressureDiseaseTabs(new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null) {
                    // Stores the fetched pressure tabs and passes them to the adapter, which makes
                    // the isHighBloodPressure row clickable.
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
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Builds the pressure status codes and labels in parallel, the same way as for the glucose
     * tabs, and opens the picker for key.
     */
    private void refreshPressureDiseaseTabs(String key) {
        String[] keyStr = new String[mPressureDiseaseTabList.size()];
        String[] itemStr = new String[mPressureDiseaseTabList.size()];
        for (int i = 0; i < mPressureDiseaseTabList.size(); i++) {
            keyStr[i] = String.valueOf(mPressureDiseaseTabList.get(i).getStatus());
            itemStr[i] = mPressureDiseaseTabList.get(i).getTabName();
        }
        selectStatus(keyStr, itemStr, key);
    }
}
