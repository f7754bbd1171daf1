/*
 * Shows a user's weight and body-composition history as a three-page swipeable chart and takes
 * live readings from a QN body-fat scale over Bluetooth LE. The date windows of the three chart
 * pages are SCChartScrollModel objects stored as tags on the chart ViewPager (left, middle,
 * right). Every refresh follows the same chain: set the middle window, derive its neighbours in
 * refreshTime, reload records in refreshBMIData and hand mBmiLists to the chart adapter in
 * refresh. Scale readings flow from the QNBleCallback methods through orzBmiRecordModel into
 * putToServerBMIData, which stores each record locally with upload status 0, redraws the chart and
 * uploads it when a network is up. Records that did not upload stay cached and are retried by
 * processCachedBmi, which is scheduled five seconds after view setup and after each regained
 * connection; scanning auto-connects the scale whose name and MAC were saved after the last
 * successful connection.
 */
package com.valredor.yundimember.activity.myhealth.bmi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.zentetix.easyble.BleDeviceState;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleApi;
import com.kitnew.ble.QNBleCallback;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNBleScanCallback;
import com.kitnew.ble.QNData;
import com.kitnew.ble.QNUser;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBMIModelDao;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.adapter.HealthTargetGridViewAdapter;
import com.valredor.yundimember.activity.adapter.MyUserManageWeightBLEAdapter;
import com.valredor.yundimember.activity.adapter.MyUserRecordWeightChartAdapter;
import com.valredor.yundimember.activity.adapter.ScanQNDeviceDialogAdapter;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig;
import com.valredor.yundimember.activity.myhealth.SCChartScrollModel;
import com.valredor.yundimember.activity.myhealthservice.DosageScheduleActivity;
import com.valredor.yundimember.activity.widget.SCPopMenu;
import com.valredor.yundimember.blemanage.bmi.BMIRecordModel;
import com.valredor.yundimember.model.BmiInformationModel;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own QNBleCallback, so connectDevice passes this and all connection, weight and
 * stored-data events arrive in the overridden methods below. Most state lives in instance fields
 * shared by the UI listeners, the Handler and the SDK callbacks, so those methods must be read
 * together when changing any of them.
 */
public class MyUserBmiWithQNApiNewFragment extends BaseFragment implements OnClickListener, QNBleCallback {

    private static final String TAG = MyUserBmiWithQNApiNewFragment.class.getSimpleName();

    /**
     * Request code for the runtime coarse-location request; onRequestPermissionsResult matches on
     * it to continue to openBLE after the permission is granted.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Static, so every instance of this fragment sees the same user. It is replaced from several
     * places: onCreate from the care-user info, GetUserInfoInterface after the server reply,
     * refreshUserInfoBroadcastReceiver and refreshBMIRecevieData. Almost every data query,
     * buildUser and putToServerBMIData dereference it, so it must be non-null before initViews
     * runs.
     */
    public static SCUserModel mScUserModel;

    /**
     * Both arguments are ignored; the fragment is created without an arguments bundle.
     */
    public static MyUserBmiWithQNApiNewFragment newInstance(String tag, int index) {
        MyUserBmiWithQNApiNewFragment fragment = new MyUserBmiWithQNApiNewFragment();
        return fragment;
    }

    public MyUserBmiWithQNApiNewFragment() {
    }

    private RadioButton mRadioBtnWeek;
    private RadioButton mRadioBtnMonth;
    private RelativeLayout mSelectTime;

    protected Button mTopBackBtn;
    protected TextView mTopTitleTextView;
    protected Button mTopMenuBtn;
    private TextView mMedicationRecord;

    private ImageButton changeChartButton;
    private TextView mAddButton;

    private TextView startDateTextView;
    private TextView endDateTextView;
    private String mStartTimeStr;

    private TextView mMaxMinPercent;

    private ViewPager mBMIChartViewPager;
    private ViewPager mBmiWeightHeightViewPager;

    private SCPopMenu mPopMenu;
    private GridView bmiTargetsGridView;

    private Bundle mBundle;

    private Dialog mMyDeviceDialog;
    private Button mCancelBtn;

    private ProgressBar mScanProgressBar;

    /**
     * Devices seen in the current scan, in discovery order. The scan dialog adapter is built over
     * this same list, and deviceListOnClick indexes it by the clicked row position, so the rows
     * and the list entries must stay aligned.
     */
    private List<QNBleDevice> mDevicesList = new ArrayList<QNBleDevice>();

    private ListView mDeviceLv;

    private MyUserManageWeightBLEAdapter mUserManageBMIBLEAdapter;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Request code of the system enable-Bluetooth prompt, checked in onActivityResult to tell
     * acceptance from refusal.
     */
    private static final int REQUEST_ENABLE_BT = 1001;

    private ScanQNDeviceDialogAdapter mScanDeviceDialogAdapter;

    /**
     * Set as soon as a connection is started in connectToDevice, not when it completes, and
     * cleared on disconnect or when the user switches device. While it is non-null the scan
     * callback makes no auto-connect attempts.
     */
    private QNBleDevice mConnectedDevice;

    /**
     * Page number for the paged server fetch in getBMIDataFromServer; getBMIDataResult adds one
     * after each successful list result, so repeated fetches walk forward through the pages.
     */
    private int mPage = 1;
    /**
     * Page size passed to the server fetches in the fallback of getBMIDataFromLocalResult and in
     * loadBMIDataForTheFirstTime.
     */
    private int mOneMonthCount = 217;

    private MyUserRecordWeightChartAdapter mUserRecordBMIChartAdapter;

    private String mVisceralFatLevel; // 内脏脂肪等级

    private String mSubFatRate;// 皮下脂肪率（％）

    private String mProtein;// 蛋白质（％）

    private String mBasicMetabalicRate;// 基础代谢（大卡）

    private String mBodyAge;// 身体年龄（岁）

    private String mMoisture;// 水分（％）

    private String mMuscleMass;// 骨骼肌（kg）

    private String mBoneMass;// 骨量（kg）

    private String mFat;// 脂肪（％）

    private String mFatFreeWeight;// 去脂体重（kg）

    private String mWeight;// 体重（kg）

    private String mBmi;

    private int mPageUserDose = 1;
    private int mCountUserDose = 5;
    private QNUser mQNUser;

    private HealthTargetGridViewAdapter mHealthTargetGridViewAdapter;
    private List<BmiInformationModel> mBmiInformationModels;

    /**
     * Stored as the tag of changeChartButton in initViews; onClick opens the history list
     * regardless of it.
     */
    private int statusScatter = 101;

    /**
     * Message code posted by getBMIDataResult; the Handler matches it through the literal 101 and
     * calls refreshDataAfterGet.
     */
    private int GUIUPDATEIDENTIFIER = 101;
    private int EUIUPDATEIDENTIFIER = 102;
    private QNBleApi mQNBleApi;
    private boolean mIsPrepared;

    /**
     * Connection state per MAC address, shared with the scan dialog adapter. The QN callbacks
     * write CONNECTING, CONNECTED and DISCONNECTED here, and the scan callback reads it so a
     * device that is already connecting or connected is not connected a second time.
     */
    private HashMap<String, BleDeviceState> mDeviceStateMap = new HashMap<String, BleDeviceState>();

    /**
     * SharedPreferences file and keys holding the name and MAC of the last connected scale.
     * saveQNDeviceInfoToShare writes them, checkIfNeedAutoConnect and haveConnectedDeviceHistory
     * read them.
     */
    private String PREFERENCE_NAME = "bleDeviceInfoBMI";
    private String PREFERENCE_NAME_DEVICEADDRESS = "bleDeviceInfoBMIDeviceAddress";
    private String PREFERENCE_NAME_DEVICE_NAME = "bleDeviceInfoBMIDeviceName";

    /**
     * Registered in initViews for the modify-user-info action. Replaces mBundle and the static
     * mScUserModel with the object under the user_info_name extra; a value of another type makes
     * the cast throw ClassCastException, which the catch only prints. Nothing is redrawn here, so
     * a new height or age is picked up by the next computation that reads mScUserModel.
     */
    BroadcastReceiver refreshUserInfoBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    if (intent.getExtras() != null) {
                        mBundle = intent.getExtras();
                        mScUserModel = (SCUserModel) mBundle.get("user_info_name");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Date windows of the three chart pages. Most refresh methods re-read them from the ViewPager
     * tags rather than from these fields, so the tags are what counts: update a window's times,
     * store it back with setTag, then run refreshTime and refreshBMIData.
     */
    private SCChartScrollModel mMiddleChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mLeftChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mRightChartScroll = new SCChartScrollModel();
    private SCChartScrollModel mEffectScroll = new SCChartScrollModel();

    /**
     * Per-page record lists given to the chart adapter: index 0 is the left page, 1 the middle, 2
     * the right. After getLocalBmiDataList this field refers to the same list object as
     * mTmpBmiLists, so the clear-and-add in refreshBMIData rewrites it in place.
     */
    private List<List<SCBMIModel>> mBmiLists;

    private List<List<SCBMIModel>> mTmpBmiLists;

    /**
     * Set by OnViewPagerSelected when the user lands on page 0 or 2, and reset by
     * getPreviousBGData once the scroll has settled, so each swipe is acted on once.
     */
    private boolean isBMIChartScrollToRight = false;
    private boolean isBMIChartScrollToLeft = false;

    /**
     * Chart period, WEEK or MONTH, switched by the radio listeners and passed to
     * getRightStatusList and the chart adapter. refreshTime and getLocalBmiDataList decide the
     * period from the radio buttons instead, so the buttons and this field must stay in step.
     */
    private MyUserChartConfig.STYLE mStyle = MyUserChartConfig.STYLE.WEEK;
    private long mStartTime = 0;
    private NetworkChangeReceiver mNetworkChangeReceiver;

    /**
     * Only adapter on/off changes are listened for; mGattUpdateReceiver turns each one into a
     * panel status update.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * Point selections on the chart are received and ignored.
     */
    private MyUserRecordWeightChartAdapter.AdapterChartListener onOneBMIPointClick() {
        return new MyUserRecordWeightChartAdapter.AdapterChartListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
            }
        };
    }

    /**
     * Items are added in the same order in which getOnClickListeners builds its listeners: the
     * first writes 1 and opens fragment stack 2, the second writes 2 and opens 3. Reordering one
     * without the other swaps the actions.
     */
    private void initPopMenu() {
        mPopMenu = new SCPopMenu(getActivity());

        String myuserGlucoseData = getResources().getString(R.string.bg_record);

        String myuserDrugInfo = getResources().getString(R.string.bp_record);

        mPopMenu.addItems(new String[] { myuserGlucoseData, myuserDrugInfo });
        mPopMenu.setOnItemClickListener(getOnClickListeners());
    }

    /**
     * Each listener records which measurement screen was chosen in the sharedpreference_account
     * file, using commit so the value is written synchronously before the host switches screen.
     * The cast to MainActivity throws ClassCastException in any other host activity. The menu is
     * dismissed even when the fragment is detached.
     */
    private List<View.OnClickListener> getOnClickListeners() {
        List<View.OnClickListener> clickListeners = new ArrayList<View.OnClickListener>();

        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (getActivity() != null) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("sharedpreference_user_last_measure", 1);
                    editor.commit();

                    ((MainActivity) getActivity()).replaceFragmentStack(2);
                }
                mPopMenu.dismiss();
            }
        });
        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (getActivity() != null) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("sharedpreference_user_last_measure", 2);
                    editor.commit();

                    ((MainActivity) getActivity()).replaceFragmentStack(3);
                }

                mPopMenu.dismiss();
            }
        });
        return clickListeners;
    }

    /**
     * Anchors the menu below whichever view was clicked.
     */
    private View.OnClickListener showPopMenu() {
        return new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPopMenu.showAsDropDown(arg0);
            }
        };
    }

    /**
     * Builds the initial three chart windows around now and loads their records. In month mode the
     * middle window starts thirty days before now through Utils; the left window is derived by
     * stepping back a day from each bound and then back thirty days, the right one by stepping
     * forward the same way. Week mode does the same with lastWeek and week steps. Any exception is
     * rethrown to initViews.
     */
    private void getLocalBmiDataList() throws Exception {
        try {
            mTmpBmiLists = mTmpBmiLists == null ? new ArrayList<List<SCBMIModel>>() : mTmpBmiLists;

            if (mRadioBtnMonth.isChecked()) {
                String endTime = Utils.getCurrentTime();
                String startTime = Utils.getPreviousThirtyDays(endTime);

                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                // The middle query ends at Utils.getCurrentDayTime() rather than at endTime, while
                // each side window passes its own end through Utils.getCurrentDayTime(end).
                List<SCBMIModel> middleList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTime, Utils.getCurrentDayTime(), mScUserModel.getUserId());

                String startTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                List<SCBMIModel> leftList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

                String startTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
                List<SCBMIModel> rightList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

                // Order matters: index 0 is the left page, 1 the middle, 2 the right, matching the
                // ViewPager positions that OnViewPagerSelected uses to pick a list.
                mTmpBmiLists.clear();
                mTmpBmiLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
                mTmpBmiLists.add(getRightStatusList(mStyle, startTime, middleList));
                mTmpBmiLists.add(getRightStatusList(mStyle, startTimeRight, rightList));

                // The tags must be set before setStartAndEndTextValue, which reads the middle
                // window back from tag_middle.
                mBMIChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBMIChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
            } else {
                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentTime();

                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                List<SCBMIModel> middleList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTime, Utils.getCurrentDayTime(), mScUserModel.getUserId());

                String startTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);
                List<SCBMIModel> leftList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

                String startTimeRight = Utils.getNextWeek(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextWeek(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
                List<SCBMIModel> rightList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

                mTmpBmiLists.clear();
                mTmpBmiLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
                mTmpBmiLists.add(getRightStatusList(mStyle, startTime, middleList));
                mTmpBmiLists.add(getRightStatusList(mStyle, startTimeRight, rightList));

                mBMIChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
                mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                mBMIChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
            }
            setStartAndEndTextValue();
            // From here mBmiLists and mTmpBmiLists are the same list object.
            mBmiLists = mTmpBmiLists;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Turns one window's raw records into one entry per day. Utils.getWeekOrMonthShowStr fills the
     * shared dates field with the window's days; for each day, records whose measure time has the
     * same yyyy-MM-dd are collected and the last one in query order is copied, or an empty
     * SCBMIModel is used when the day has none. Example: days D1, D2, D3 with two records on D1,
     * none on D2 and one on D3 give a copy of the second D1 record, an empty model, and a copy of
     * the D3 record. A null or empty input list is returned as it is, without per-day
     * placeholders.
     */
    private List<SCBMIModel> getRightStatusList(MyUserChartConfig.STYLE style, String startTime, List<SCBMIModel> list) {
        if (style == MyUserChartConfig.STYLE.MONTH) {
            try {
                // If the Utils call throws, dates keeps what the previous call left in it, so the
                // days of the earlier window are used.
                dates = Utils.getWeekOrMonthShowStr("monthType", startTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (style == MyUserChartConfig.STYLE.WEEK) {
            try {
                dates = Utils.getWeekOrMonthShowStr("weekType", startTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<SCBMIModel> newList = new ArrayList<SCBMIModel>();
        if (list != null && list.size() > 0) {
            if (dates.size() > 0) {
                for (int weekDay = 0; weekDay < dates.size(); weekDay++) {
                    List<SCBMIModel> tempList = new ArrayList<SCBMIModel>();
                    for (SCBMIModel scbmiModel : list) {
                        if (scbmiModel != null && scbmiModel.getMeasureTime() != null) {
                            // dateFormatyyMMdd is a shared SimpleDateFormat, which is not
                            // thread-safe, so this method must not run on two threads at once.
                            if (dateFormatyyMMdd.format(dates.get(weekDay)).equals(Utils.getYMDDate(scbmiModel.getMeasureTime()))) {
                                tempList.add(scbmiModel);
                            }
                        }
                    }
                    newList.add(weekDay, getBmiModel(tempList));
                }
            }
        } else {
            newList = list;
        }

        return newList;
    }

    /**
     * Picks the last record of a day and copies it; with none, returns a fresh SCBMIModel holding
     * whatever its constructor sets.
     */
    private SCBMIModel getBmiModel(List<SCBMIModel> scbmiModels) {
        SCBMIModel tempBmiModel = new SCBMIModel();
        if (scbmiModels != null && scbmiModels.size() > 0) {
            tempBmiModel = convertSCBMIModel(scbmiModels.get(scbmiModels.size() - 1));
        }
        return tempBmiModel;
    }

    /**
     * Copies the first record and replaces its weight with the mean of all weights, formatted with
     * two decimals in Locale.US so the separator is always a dot. Example: weights 60 and 61 give
     * 121 / 2 = 60.5, stored as 60.50. Float.parseFloat throws NumberFormatException for
     * non-numeric text and NullPointerException for a null weight, and nothing here catches
     * either.
     */
    private SCBMIModel getAvgBmiModel(List<SCBMIModel> scbmiModels) {
        SCBMIModel tempBmiModel = new SCBMIModel();
        if (scbmiModels != null && scbmiModels.size() > 0) {
            tempBmiModel = convertSCBMIModel(scbmiModels.get(0));

            float avgTemp = 0.0f;
            for (SCBMIModel scbmiModel : scbmiModels) {
                avgTemp += Float.parseFloat(scbmiModel.getWeight());
            }
            float avg = avgTemp / scbmiModels.size();
            tempBmiModel.setWeight(String.format(Locale.US, "%.2f", avg));
        }

        return tempBmiModel;
    }

    /**
     * Copies the listed fields into a new instance so chart entries do not share objects with the
     * query result; any field not listed here keeps its default in the copy.
     */
    private SCBMIModel convertSCBMIModel(SCBMIModel scbmiModel) {
        SCBMIModel tempSCBMIModel = new SCBMIModel();
        tempSCBMIModel.setMeasureTime(scbmiModel.getMeasureTime());
        tempSCBMIModel.setDeviceSn(scbmiModel.getDeviceSn());
        tempSCBMIModel.setRemark(scbmiModel.getRemark());
        tempSCBMIModel.setStampTime(scbmiModel.getStampTime());
        tempSCBMIModel.setUploadStatus(scbmiModel.getUploadStatus());
        tempSCBMIModel.setUserId(scbmiModel.getUserId());
        tempSCBMIModel.setBasicMetabalicRate(scbmiModel.getBasicMetabalicRate());
        tempSCBMIModel.setBmi(scbmiModel.getBmi());
        tempSCBMIModel.setBodyAge(scbmiModel.getBodyAge());
        tempSCBMIModel.setBoneMass(scbmiModel.getBoneMass());
        tempSCBMIModel.setDataSource(scbmiModel.getDataSource());
        tempSCBMIModel.setFat(scbmiModel.getFat());
        tempSCBMIModel.setFatFreeWeight(scbmiModel.getFatFreeWeight());
        tempSCBMIModel.setHeight(scbmiModel.getHeight());
        tempSCBMIModel.setMoisture(scbmiModel.getMoisture());
        tempSCBMIModel.setMuscleMass(scbmiModel.getMuscleMass());
        tempSCBMIModel.setSubFatRate(scbmiModel.getSubFatRate());
        tempSCBMIModel.setWeight(scbmiModel.getWeight());
        tempSCBMIModel.setVisceralFatLevel(scbmiModel.getVisceralFatLevel());
        tempSCBMIModel.setProtein(scbmiModel.getProtein());
        return tempSCBMIModel;
    }

    /**
     * Recomputes the left and right windows from the middle window stored in tag_middle, then
     * updates the date labels. Callers set the middle window first, and this must run before
     * refreshBMIData, which loads all three tags. The period comes from mRadioBtnWeek: checked
     * means week steps, anything else thirty-day steps.
     */
    private void refreshTime() throws Exception {
        try {
            mTmpBmiLists = mTmpBmiLists == null ? new ArrayList<List<SCBMIModel>>() : mTmpBmiLists;
            mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
            String startTime = mMiddleChartScroll.getStartTime();
            String endTime = mMiddleChartScroll.getEndTime();
            if (mRadioBtnWeek.isChecked()) {

                // leftChartValue
                String startTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);

                String startTimeRight = Utils.getNextWeek(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextWeek(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
            } else {
                // leftChartValue
                String startTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(startTime));
                String endTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(endTime));
                mLeftChartScroll.setStartTime(startTimeLeft);
                mLeftChartScroll.setEndTime(endTimeLeft);

                String startTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(startTime));
                String endTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(endTime));
                mRightChartScroll.setStartTime(startTimeRight);
                mRightChartScroll.setEndTime(endTimeRight);
            }
            // Stores the window objects back under the tags; later readers always go through
            // getTag.
            mBMIChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
            mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
            mBMIChartViewPager.setTag(R.id.tag_right, mRightChartScroll);

            setStartAndEndTextValue();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Shows the middle window's bounds cut to yyyy-MM-dd and records its start in mStartTimeStr,
     * which refresh passes to the chart adapter and the date picker uses as its initial value.
     */
    private void setStartAndEndTextValue() {
        mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        startDateTextView.setText(formatDate(startTime));
        endDateTextView.setText(formatDate(endTime));
        mStartTimeStr = startTime;
    }

    private OnClickListener medicationRecordOncClick() {
        return new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openActivity(DosageScheduleActivity.class);
            }
        };
    }

    /**
     * Reformats a yyyy-MM-dd HH:mm:ss string to its date part, so a timestamp at 14:30:00 keeps
     * only the day.
     */
    private String formatDate(String strDate) {
        return Utils.StringPattern(strDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
    }

    /**
     * Colors the text after the last slash with R.color.measure. For 64.8/66.0 the slash is at
     * index 4, so characters 5 to 9, the maximum 66.0, are colored. Without a slash lastIndexOf
     * gives -1 and the span starts at 0, coloring the whole string.
     */
    private SpannableStringBuilder formatColor(String msg) {
        SpannableStringBuilder msp = null;
        msp = new SpannableStringBuilder(msg);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.measure)), msg.lastIndexOf("/") + 1, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * Returns min/max of the weights in a day list as text, skipping null entries and null
     * weights. Example: 65.2, 64.8 and 66.0 give 64.8/66.0. With no usable weight both stay 0 and
     * the result is 0.0/0.0. A non-numeric weight throws NumberFormatException out of this method.
     */
    private String setMaxMinPercent(List<SCBMIModel> list) {
        float max = 0.00f;
        float min = 0.00f;

        List<SCBMIModel> scbmiModels = new ArrayList<SCBMIModel>();
        if (list != null && list.size() > 0) {
            for (SCBMIModel scbmiModel : list) {
                if (scbmiModel != null && scbmiModel.getWeight() != null) {
                    scbmiModels.add(scbmiModel);
                }
            }
        }

        if (scbmiModels != null && scbmiModels.size() > 0) {
            if (scbmiModels.get(0) != null && scbmiModels.get(0).getWeight() != null) {
                max = Float.parseFloat(scbmiModels.get(0).getWeight());
                min = Float.parseFloat(scbmiModels.get(0).getWeight());
            }
            for (SCBMIModel scBMIModel : scbmiModels) {
                if (scBMIModel != null && scBMIModel.getWeight() != null) {
                    if (max <= Float.parseFloat(scBMIModel.getWeight())) {
                        max = Float.parseFloat(scBMIModel.getWeight());
                    }
                    if (min >= Float.parseFloat(scBMIModel.getWeight())) {
                        min = Float.parseFloat(scBMIModel.getWeight());
                    }
                }
            }
        }
        return String.valueOf(min) + "/" + String.valueOf(max);
    }

    /**
     * Acts only when the month button becomes checked. Unchecking the week button fires the week
     * listener with false, which it ignores. The middle window is reset to the thirty days ending
     * today, the neighbours derived, all three pages reloaded and redrawn, and the pager returned
     * to the middle page; any exception is only logged.
     */
    private OnCheckedChangeListener onMonthCheckedListener() {
        return new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    String startTime;
                    String endTime;
                    try {
                        mStyle = MyUserChartConfig.STYLE.MONTH;
                        mRadioBtnWeek.setChecked(false);

                        endTime = Utils.getCurrentDayTime();
                        startTime = Utils.getPreviousThirtyDays(endTime);
                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);
                        mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);

                        refreshTime();
                        refreshBMIData(mStyle);
                        refresh();
                        mBMIChartViewPager.setCurrentItem(1);
                    } catch (Exception e) {
                        errorHappen(e);
                    }
                }
            }
        };
    }

    /**
     * Pushes mBmiLists to the chart adapter with the current style and start string; callers
     * reload the lists before calling this.
     */
    private void refresh() {
        mUserRecordBMIChartAdapter.refresh(mBmiLists, false, MyUserChartConfig.STATUS.EMPTY, mStyle, mStartTimeStr);
    }

    /**
     * Mirror of the month listener for the week ending today, starting at Utils.lastWeek(); it
     * also unchecks the month button, whose listener ignores the unchecked event.
     */
    private OnCheckedChangeListener onWeekCheckedListener() {
        return new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {

                    try {
                        mStyle = MyUserChartConfig.STYLE.WEEK;
                        mRadioBtnMonth.setChecked(false);

                        String startTime = Utils.lastWeek();
                        String endTime = Utils.getCurrentDayTime();
                        mMiddleChartScroll.setStartTime(startTime);
                        mMiddleChartScroll.setEndTime(endTime);
                        mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);

                        refreshTime();
                        refreshBMIData(mStyle);
                        refresh();
                        mBMIChartViewPager.setCurrentItem(1);
                    } catch (Exception e) {
                        errorHappen(e);
                    }
                }

            }
        };
    }

    /**
     * Dispatches clicks for the views that registered this fragment: the chart button opens the
     * history list, back broadcasts shownavigationmenureceiver to the host, the menu button drops
     * the pop menu below itself, and add opens the add-record screen whose result onActivityResult
     * handles under REQUESTCODE_ADD_BMI.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.health_record_bmi_weight_record_change_chart_imagebutton:
                openActivity(BmiHistoryListActivity.class);
                break;
            case R.id.btn_activity_title_layout_back:
                Intent intent = new Intent();
                intent.setAction("shownavigationmenureceiver");
                getActivity().sendBroadcast(intent);
                break;
            case R.id.btn_activity_title_layout_menu:
                mPopMenu.showAsDropDown(mTopMenuBtn);
                break;
            case R.id.tv_add:
                openActivityForResult(AddBmiRecordActivity.class, REQUESTCODE_ADD_BMI);
                break;

            default:
                break;
        }
    }

    /**
     * Used by getBMIDataFromServer. Only a result whose runtime class is exactly ArrayList counts:
     * it posts message 101 to mHandler and advances mPage so the next call requests the following
     * page. Other results, failures and cancels change nothing, so mPage stays where it was.
     */
    private SCResultInterface getBMIDataResult() {
        SCResultInterface callback = new SCResultInterface() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null && t.getClass().equals(new ArrayList<Object>().getClass())) {
                    Message message = new Message();
                    message.what = GUIUPDATEIDENTIFIER;
                    mHandler.sendMessage(message);
                    mPage += 1;
                }

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
        return callback;
    }

    /**
     * Marks the device CONNECTING first, so a scan result for the same device arriving during the
     * attempt is not connected again, then refreshes the dialog list if the dialog was ever built.
     */
    @Override
    public void onConnectStart(QNBleDevice qnBleDevice) {
        mDeviceStateMap.put(qnBleDevice.getMac(), BleDeviceState.BLE_DEVICE_STATE_CONNECTING);
        if (mScanDeviceDialogAdapter != null) {
            mScanDeviceDialogAdapter.refreshListView(mDevicesList, mDeviceStateMap);
        }

        if (qnBleDevice != null) {
            if (qnBleDevice.getDeviceName() != null && qnBleDevice.getMac() != null) {
                ValredorLogUtils.e(TAG, "starts to connect bmi device:" + qnBleDevice.getDeviceName() + "(" + qnBleDevice.getMac() + ")");
            }
        }
    }

    /**
     * On a completed connection: marks the device CONNECTED, clears the previous reading in the
     * panel adapter, shows a grid of placeholders (type 0, so body age is computed from the empty
     * record), clears isInitiativeDisconnect so auto-connect works again, saves the device as the
     * one to reconnect to, and stops scanning. onDisconnected restarts the scan.
     */
    @Override
    public void onConnected(QNBleDevice qnBleDevice) {
        mDeviceStateMap.put(qnBleDevice.getMac(), BleDeviceState.BLE_DEVICE_STATE_CONNECTED);
        if (mScanDeviceDialogAdapter != null) {
            mScanDeviceDialogAdapter.refreshListView(mDevicesList, mDeviceStateMap);
        }

        if (qnBleDevice != null) {
            if (qnBleDevice.getDeviceName() != null && qnBleDevice.getMac() != null) {
                ValredorLogUtils.e(TAG, qnBleDevice.getDeviceName() + qnBleDevice.getModel() + "(" + qnBleDevice.getMac() + ")" + "bmi device state connected");
            }
        }

        if (mUserManageBMIBLEAdapter != null) {
            mUserManageBMIBLEAdapter.resetBmiValue();
            mUserManageBMIBLEAdapter.resetWeightValue();

            mUserManageBMIBLEAdapter.resetHeightValue();
            mUserManageBMIBLEAdapter.setDeviceConnectStatus(true);

            mHealthTargetGridViewAdapter.refreshListView(getBmiHistoryDetailData(new BMIRecordModel(), 0));
        }

        isInitiativeDisconnect = false;
        mConnectedDevice = qnBleDevice;

        saveQNDeviceInfoToShare(mConnectedDevice);

        if (mQNBleApi != null) {
            ValredorLogUtils.e(TAG, "stop scan bmi device");
            mQNBleApi.stopScan();
        }
    }

    /**
     * True while a user-chosen device switch is in progress: set in deviceListOnClick before
     * dropping the old device, cleared in onConnected and initBLEData. While it is true
     * checkIfNeedAutoConnect refuses the saved device, so the scan does not pull the old scale
     * back in.
     */
    private boolean isInitiativeDisconnect;

    /**
     * Marks the device DISCONNECTED, clears mConnectedDevice and restarts scanning, so a saved
     * scale is picked up again by auto-connect when it reappears. doStartScan returns early when a
     * scan is already running.
     */
    @Override
    public void onDisconnected(QNBleDevice qnBleDevice) {
        mDeviceStateMap.put(qnBleDevice.getMac(), BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED);
        if (mScanDeviceDialogAdapter != null) {
            mScanDeviceDialogAdapter.refreshListView(mDevicesList, mDeviceStateMap);
        }

        ValredorLogUtils.e(TAG, "device has disconnected");
        if (mUserManageBMIBLEAdapter != null) {
            mUserManageBMIBLEAdapter.setDeviceConnectStatus(false);
        }
        ValredorLogUtils.e(TAG, "isInitiativeDisconnect:" + isInitiativeDisconnect);
        mConnectedDevice = null;

        ValredorLogUtils.e(TAG, "start to rescan bmi device");
        doStartScan();
    }

    /**
     * Live weight while the reading is not yet stable; the record is flagged as dynamic and not
     * final so the panel shows it as in progress. Nothing is stored or uploaded.
     */
    @Override
    public void onUnsteadyWeight(QNBleDevice qnBleDevice, float weight) {
        ValredorLogUtils.e(TAG, "unsteady weight:" + weight + "kg");

        BMIRecordModel bmiRecordModel = new BMIRecordModel();
        bmiRecordModel.setWeightDynamicData(String.valueOf(weight));
        bmiRecordModel.setWeightDynamicTesting(true);
        bmiRecordModel.setWeightTestResult(false);
        if (mUserManageBMIBLEAdapter != null) {
            mUserManageBMIBLEAdapter.setWeightBMIDynamicValue(bmiRecordModel);
        }
    }

    /**
     * Final reading of a live measurement: converted, shown as a finished result, grid updated
     * with body age computed (type 0), then stored and uploaded stamped with the current time
     * (isBMIHistory false). It runs on whatever thread the QN SDK calls back on, unlike
     * onReceivedStoreData, which posts its work to mHandler.
     */
    @Override
    public void onReceivedData(QNBleDevice qnBleDevice, final QNData qnData) {
        ValredorLogUtils.e(TAG, "recive data complete");

        BMIRecordModel bmiRecordModel = orzBmiRecordModel(qnData);

        bmiRecordModel.setWeightDynamicTesting(false);
        bmiRecordModel.setWeightTestResult(true);

        if (mUserManageBMIBLEAdapter != null) {
            mUserManageBMIBLEAdapter.setWeightBMIDynamicValue(bmiRecordModel);

            mHealthTargetGridViewAdapter.refreshListView(getBmiHistoryDetailData(bmiRecordModel, 0));
        }

        putToServerBMIData(bmiRecordModel, false);
    }

    /**
     * Readings the scale kept while offline. Each one is stored and uploaded with the scale's own
     * creation time (isBMIHistory true). The loop runs on mHandler's thread, and each record
     * triggers a full chart reload inside putToServerBMIData.
     */
    @Override
    public void onReceivedStoreData(QNBleDevice qnBleDevice, final List<QNData> list) {
        ValredorLogUtils.e(TAG, "recive stroe data complete");

        final List<QNData> tempList = list;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (QNData qnData : tempList) {
                    BMIRecordModel bmiRecordModel = orzBmiRecordModel(qnData);

                    putToServerBMIData(bmiRecordModel, true);
                }
            }

        });
    }

    /**
     * Only logs the SDK completion code; codes 1, 5, 7 and 8 get a named message, others just the
     * number. No state changes.
     */
    @Override
    public void onCompete(int errorCode) {
        ValredorLogUtils.e(TAG, "bmi sdk compete code:" + errorCode);
        switch (errorCode) {
            case 1:
                ValredorLogUtils.e(TAG, "bmi sdk compete code:QN_UNAVAILABLE_APP_ID");
                break;
            case 5:
                ValredorLogUtils.e(TAG, "bmi sdk compete code:QN_BLE_ERROR");
                break;
            case 7:
                ValredorLogUtils.e(TAG, "bmi sdk compete code:QN_BLE_ERROR");
                break;
            case 8:
                ValredorLogUtils.e(TAG, "bmi sdk compete code:QN_BLE_LOW_SDK_VERSION");
                break;
            default:
                break;
        }

    }

    // 检查bmi data
    private void checkData() {
        // Asks the local store for a single record (page 1, count 1) and lets
        // getBMIDataFromLocalResult decide whether the server must be asked.
        SCSDKOpenAPI.getInstance(getActivity()).getBMIData(mScUserModel, getBMIDataFromLocalResult(), SCEnum.STYLE_GETDATA.LOCALONLY, 1, 1);
    }

    /**
     * Fetches mOneMonthCount records from the server when the local result is null, empty, has a
     * blank measure time, or when isNewest returns true, which is any parseable time earlier than
     * now. A future time or an unparseable one skips the fetch. The cast assumes the result is a
     * List of SCBMIModel.
     */
    private SCResultInterface getBMIDataFromLocalResult() {
        SCResultInterface callback = new SCResultInterface() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t == null) {
                    getBMIDataFromServer(mOneMonthCount);
                } else {
                    List<SCBMIModel> models = (List<SCBMIModel>) t;
                    if (models.size() == 0) {
                        getBMIDataFromServer(mOneMonthCount);
                    } else {
                        String time = models.get(0).getMeasureTime();
                        if (time == null || TextUtils.isEmpty(time) || isNewest(time)) {
                            getBMIDataFromServer(mOneMonthCount);
                        }
                    }
                }

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
        return callback;
    }

    /**
     * True when time parses as yyyy-MM-dd HH:mm:ss and lies before the current instant, so any
     * past timestamp gives true; a future time gives false, and so does a parse failure, which is
     * only printed.
     */
    private boolean isNewest(String time) {
        boolean isNewest = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(time);
            Date currentDate = new Date();
            isNewest = date.before(currentDate);
        } catch (ParseException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }
        return isNewest;
    }

    /**
     * Server-only fetch of page mPage with the given page size; the outcome goes to
     * getBMIDataResult, which moves mPage forward on success.
     */
    private void getBMIDataFromServer(int count) {
        SCSDKOpenAPI.getInstance(getActivity()).getBMIData(mScUserModel, getBMIDataResult(), SCEnum.STYLE_GETDATA.SERVERONLY, mPage, count);
    }

    private void refreshDataAfterGet() {
    }

    /**
     * Shared catch handler: prints the stack trace and nothing else, so callers carry on with
     * whatever state was left when the exception hit.
     */
    private void errorHappen(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown order: stop scanning, disconnect all devices, then disable the Bluetooth adapter,
     * which turns Bluetooth off on the phone; this block only runs when the adapter is on. The
     * unregister calls share one try block, and unregisterReceiver throws IllegalArgumentException
     * for a receiver that was never registered, such as mGattUpdateReceiver when initQNBLE did not
     * run, so the calls after it are then skipped. Pending Handler messages are removed last so
     * the delayed network-resume and first-refresh work does not run after destruction.
     */
    @Override
    public void onDestroy() {
        try {
            if (mQNBleApi != null && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                ValredorLogUtils.e(TAG, "stop scan,disconnected all mDevicesList,close bluetooth");
                mQNBleApi.stopScan();
                mQNBleApi.disconnectAll();
                mQNBleApi = null;
                mBluetoothAdapter.disable();
                mBluetoothAdapter = null;
            }

            getActivity().unregisterReceiver(refreshCareBMIChartBroadcastReceiver);
            getActivity().unregisterReceiver(refreshBMIChartBroadcastReceiver);
            getActivity().unregisterReceiver(refreshUserInfoBroadcastReceiver);
            getActivity().unregisterReceiver(mGattUpdateReceiver);

            if (mNetworkChangeReceiver != null) {
                getActivity().unregisterReceiver(mNetworkChangeReceiver);
            }
        } catch (Exception e) {
            ValredorLogUtils.e(TAG, "unregisterReceiver error:" + e.getMessage());
            e.printStackTrace();
        }

        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Two-step paging: onPageSelected moves the landed page's window and data into the middle
     * slot, and when scrolling settles refreshBGChart rebuilds the neighbours and snaps back to
     * page 1, so the pager always shows three pages with the current one in the middle.
     */
    private OnPageChangeListener bmiChartOnPageChange() {
        return new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                OnViewPagerSelected(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                onViewPageScrollStateChanged(arg0);
            }
        };
    }

    /**
     * Only the idle state (0, ViewPager.SCROLL_STATE_IDLE) triggers the rebuild; dragging and
     * settling states are ignored.
     */
    private void onViewPageScrollStateChanged(int arg0) {
        if (arg0 == 0) {
            try {
                refreshBGChart();
            } catch (Exception e) {
                errorHappen(e);
            }
        }
    }

    /**
     * Runs after a swipe settles: derives new left and right windows around the new middle,
     * reloads all three pages, redraws, jumps to page 1 without animation so the user keeps seeing
     * the same data, and finally asks the server for the period before the new left page when the
     * swipe went left. Example: in week mode, landing on page 2 made the old right week the
     * middle, and this step computes the weeks on either side of it.
     */
    private void refreshBGChart() throws Exception {
        refreshTime();
        refreshBMIData(mStyle);
        refresh();
        mBMIChartViewPager.setCurrentItem(1, false);
        getPreviousBGData();
    }

    /**
     * Loads records for the three windows stored in the tags, each end passed through
     * Utils.getCurrentDayTime, turns each into per-day entries and rebuilds mTmpBmiLists as left,
     * middle, right. Collections.copy needs mBmiLists to hold at least three elements and throws
     * IndexOutOfBoundsException otherwise; since both fields hold the same list after
     * getLocalBmiDataList, the copy leaves it as it is. The min/max label is then recomputed from
     * the middle window with a second getRightStatusList call.
     */
    private void refreshBMIData(MyUserChartConfig.STYLE style) throws Exception {

        mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        List<SCBMIModel> middleList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTime, Utils.getCurrentDayTime(endTime), mScUserModel.getUserId());

        mLeftChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_left);
        String startTimeLeft = mLeftChartScroll.getStartTime();
        String endTimeLeft = mLeftChartScroll.getEndTime();
        List<SCBMIModel> leftList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft), mScUserModel.getUserId());

        mRightChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_right);
        String startTimeRight = mRightChartScroll.getStartTime();
        String endTimeRight = mRightChartScroll.getEndTime();
        List<SCBMIModel> rightList = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTimeRight, Utils.getCurrentDayTime(endTimeRight), mScUserModel.getUserId());

        mTmpBmiLists.clear();
        mTmpBmiLists.add(getRightStatusList(mStyle, startTimeLeft, leftList));
        mTmpBmiLists.add(getRightStatusList(mStyle, startTime, middleList));
        mTmpBmiLists.add(getRightStatusList(mStyle, startTimeRight, rightList));
        Collections.copy(mBmiLists, mTmpBmiLists);

        mMaxMinPercent.setText(formatColor(setMaxMinPercent(getRightStatusList(mStyle, startTime, middleList))));
    }

    /**
     * Computes the window one period before the current left window, thirty days or a week through
     * Utils, and, only after a leftward swipe, requests up to 99 records of it from the server,
     * page 1, through a callback that ignores the result. Both direction flags are reset here so
     * each swipe triggers at most one request.
     */
    private void getPreviousBGData() throws Exception {
        mLeftChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_left);
        String startTime = mLeftChartScroll.getStartTime();
        String endTime = mLeftChartScroll.getEndTime();
        if (mRadioBtnMonth.isChecked()) {
            startTime = Utils.getPreviousThirtyDays(startTime);
            endTime = Utils.getPreviousThirtyDays(Utils.getCurrentDayTime(endTime));
        } else {
            startTime = Utils.getPreviousWeek(startTime);
            endTime = Utils.getPreviousWeek(Utils.getCurrentDayTime(endTime));
        }

        mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Parsed only as a check; the Date is discarded, and a malformed start time throws
        // ParseException to the caller.
        sdf.parse(mMiddleChartScroll.getStartTime());

        if (isBMIChartScrollToLeft) {
            isBMIChartScrollToLeft = false;
            SCSDKOpenAPI.getInstance(getActivity()).getBMIData(mScUserModel, getBMIDataFromServerResult(), 1, 99, startTime, Utils.getCurrentDayTime(endTime), SCEnum.STYLE_GETDATA.SERVERONLY);
        }

        if (isBMIChartScrollToRight) {
            isBMIChartScrollToRight = false;
        }
    }

    /**
     * Callback for the fetch in getPreviousBGData; every outcome is ignored.
     */
    private SCResultInterface getBMIDataFromServerResult() {
        SCResultInterface callBack = new SCResultInterface() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        };
        return callBack;
    }

    /**
     * Moves the landed page's window into the middle model: page 0 takes the left window and sets
     * the left flag, page 2 takes the right window and sets the right flag, page 1 keeps the
     * middle. Slot 1 of mBmiLists is then pointed at that page's list so the middle page has the
     * right data before the snap-back in refreshBGChart. Example: landing on page 0 in week mode
     * makes the previous week the middle window, and refreshTime later recalculates the week
     * before it and the week after it.
     */
    private void OnViewPagerSelected(int arg0) {
        mMiddleChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_middle);
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();
        switch (arg0) {
            case 0:
                mLeftChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_left);
                startTime = mLeftChartScroll.getStartTime();
                endTime = mLeftChartScroll.getEndTime();

                isBMIChartScrollToLeft = true;
                break;

            case 2:
                mRightChartScroll = (SCChartScrollModel) mBMIChartViewPager.getTag(R.id.tag_right);
                startTime = mRightChartScroll.getStartTime();
                endTime = mRightChartScroll.getEndTime();
                isBMIChartScrollToRight = true;
                break;

            default:
                break;
        }
        mMiddleChartScroll.setStartTime(startTime);
        mMiddleChartScroll.setEndTime(endTime);
        mBMIChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
        mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
        mBMIChartViewPager.setTag(R.id.tag_right, mRightChartScroll);

        // Copies a reference, so slots 1 and arg0 share one list until refreshBMIData rebuilds
        // them.
        mBmiLists.set(1, mBmiLists.get(arg0));
    }

    /**
     * Retries upload of every local record still marked upload status 0, but only when a network
     * is available. Each is re-tagged with data source 2 and sent server-only;
     * CustomSCResultInterface deletes the local copy on success. Called from the Handler five
     * seconds after setup and after each regained connection.
     */
    private void processCachedBmi() {
        ValredorLogUtils.e(TAG, "upload cached bmi data");
        if (Utils.isNetWorkConnected(getActivity())) {
            List<SCBMIModel> bmiModels = getCachedBmi();
            for (SCBMIModel scBMIModel : bmiModels) {
                ValredorLogUtils.e(TAG, "weight measuretime:" + scBMIModel.getMeasureTime() + "weight value:" + scBMIModel.getWeight());
                scBMIModel.setDataSource("2");
                SCSDKOpenAPI.getInstance(getActivity()).addBMIData(scBMIModel, new CustomSCResultInterface(scBMIModel), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        }
    }

    /**
     * Queries the local SCBMIModel table for rows with UploadStatus 0, which is how
     * putToServerBMIData writes them. The query filters on upload status only, so rows of every
     * user are returned.
     */
    private List<SCBMIModel> getCachedBmi() {
        SCBMIModelDao bmiModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCBMIModelDao();
        List<SCBMIModel> list = bmiModelDao.queryBuilder().where(SCBMIModelDao.Properties.UploadStatus.eq(0)).list();
        return list;
    }

    /**
     * Builds the profile the scale needs, starting from defaults (height 170, gender 0, birthday
     * Utils.getBeforeDate(20), empty id) and replacing each with the current user's value when
     * present. Gender 9 counts as unset. Birth is parsed with yyyy-M-d, which also accepts
     * zero-padded month and day. If any value falls back, a long toast asks for age, height and
     * gender, but the user is still built, so connectToDevice proceeds with the defaults.
     * Integer.parseInt throws NumberFormatException for a height or gender that is not a plain
     * integer string.
     */
    private QNUser buildUser() {
        int height = 170;
        int gender = 0;
        Date birthday = Utils.getBeforeDate(20);
        String userId = "";

        boolean isNeedValueNotEmpty = true;
        if (mScUserModel != null) {
            userId = mScUserModel.getUserId();

            if (mScUserModel.getHeight() != null && !Utils.isEmptyOrZero(mScUserModel.getHeight())) {
                height = Integer.parseInt(mScUserModel.getHeight());
            } else {
                isNeedValueNotEmpty = false;
            }

            if (mScUserModel.getGender() != null && !Utils.isEmpty(mScUserModel.getGender()) && !mScUserModel.getGender().equals("9")) {
                gender = Integer.parseInt(mScUserModel.getGender());
            } else {
                isNeedValueNotEmpty = false;
            }

            if (mScUserModel.getBirth() != null && !Utils.isEmpty(mScUserModel.getBirth())) {
                String birthdayString = mScUserModel.getBirth();

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
                try {
                    birthday = dateFormat.parse(birthdayString);
                } catch (Exception ex) {
                    isNeedValueNotEmpty = false;

                }
            } else {
                isNeedValueNotEmpty = false;
            }
        }

        if (!isNeedValueNotEmpty) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_age_height_gender), Toast.LENGTH_LONG).show();
            }
        }

        QNUser my = new QNUser(userId, height, gender, birthday);
        return my;
    }

    /**
     * Set when the user refuses the enable-Bluetooth prompt; while it is true openBLE does nothing
     * and initViews skips BLE setup. Reset by scanAndShowDeviceListAc, an accepted prompt and
     * initBLEData. volatile so a write on one thread is seen by reads on another.
     */
    private volatile boolean isBLEReject = false;

    /**
     * Entry point from the panel's device button. Clearing isBLEReject first lets a user who
     * refused before see the prompt again. With Bluetooth on it scans and opens the device dialog;
     * with it off it goes through the permission check and enable prompt, and onActivityResult
     * continues after acceptance. Nothing happens when the adapter was never obtained.
     */
    private void scanAndShowDeviceListAc() {
        isBLEReject = false;
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                doStartScan();

                showDeviceListDialog();
            } else {
                openBluetooth();
            }
        }
    }

    /**
     * Starts one LE scan with an inline callback; it returns without action when the API reference
     * is null, as after onDestroy, or when a scan is already running, so repeated calls start at
     * most one scan. A device is auto-connected only when nothing is connected or being connected,
     * its own state is neither CONNECTING nor CONNECTED, and it matches the saved device.
     */
    void doStartScan() {
        if (mQNBleApi == null) {
            return;
        }
        if (mQNBleApi != null && mQNBleApi.isScanning()) {
            ValredorLogUtils.e(TAG, "is scanning,do not repeat scan");
            return;
        }
        mQNBleApi.startLeScan(null, null, new QNBleScanCallback() {
            @Override
            public void onCompete(int errorCode) {
                // onCompete means the scan has ended, so the spinner is hidden; onScan shows it
                // again on the next result.
                updateScanStatus(false);
                ValredorLogUtils.e(TAG, "scan over，errorcode:" + errorCode);
            }

            @Override
            public void onScan(QNBleDevice qnBleDevice) {
                updateScanStatus(true);
                if (qnBleDevice != null) {
                    if (qnBleDevice.getDeviceName() != null && qnBleDevice.getMac() != null && qnBleDevice.getModel() != null) {
                        ValredorLogUtils.e(TAG, "scan bmi device:" + qnBleDevice.getDeviceName() + "(" + qnBleDevice.getMac() + ")" + qnBleDevice.getModel());
                    }
                }
                // contains uses QNBleDevice equality, so a device reported many times is listed
                // once.
                if (!mDevicesList.contains(qnBleDevice)) {
                    mDevicesList.add(qnBleDevice);

                    if (mScanDeviceDialogAdapter != null) {
                        mScanDeviceDialogAdapter.refreshListView(mDevicesList, mDeviceStateMap);
                    }
                }

                if (mConnectedDevice == null && !checkDeviceInConnectingOrConnected(mDeviceStateMap.get(qnBleDevice.getMac())) && (checkIfNeedAutoConnect(qnBleDevice))) {
                    ValredorLogUtils.e(TAG, qnBleDevice.getDeviceName() + "(" + qnBleDevice.getMac() + ")" + "bp device has connect before,will auto connected ");
                    connectToDevice(qnBleDevice);
                }
            }
        });
    }

    /**
     * <p/>
     * Description: check whether the device was saved as the last connected device and should be connected automatically<br>
     * </p>
     *
     * @param device
     * @return return true if the device need to autoconnect;otherwise return false.
     */
    private boolean checkIfNeedAutoConnect(QNBleDevice device) {
        // Name and MAC are compared case-insensitively against the saved values, and the check
        // fails while isInitiativeDisconnect is set, so a user-driven switch is not undone by the
        // scan.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String deviceName = sharedPreferences.getString(PREFERENCE_NAME_DEVICE_NAME, "");
        String deviceAddress = sharedPreferences.getString(PREFERENCE_NAME_DEVICEADDRESS, "");

        if (!isInitiativeDisconnect && deviceName.equalsIgnoreCase(device.getDeviceName()) && deviceAddress.equalsIgnoreCase(device.getMac())) {
            return true;
        }
        return false;
    }

    /**
     * Only CONNECTING and CONNECTED count as busy; a missing map entry (null) or DISCONNECTED
     * allows a new attempt.
     */
    private boolean checkDeviceInConnectingOrConnected(BleDeviceState bleDeviceState) {
        if ((bleDeviceState == BleDeviceState.BLE_DEVICE_STATE_CONNECTING) || (bleDeviceState == BleDeviceState.BLE_DEVICE_STATE_CONNECTED)) {
            return true;
        }
        return false;
    }

    /**
     * Called from the scan callbacks; the progress bar exists only after showDeviceListDialog has
     * inflated the dialog, which is why updateScanUI checks for null.
     */
    public void updateScanStatus(boolean scaning) {
        updateScanUI(scaning);
    }

    public void updateScanUI(boolean scaning) {
        if (mScanProgressBar != null) {
            mScanProgressBar.setVisibility(scaning ? View.VISIBLE : View.GONE);
        }
    }

    private void clearDeviceList() {
        if (mDevicesList != null) {
            mDevicesList.clear();
        }

        if (mDeviceStateMap != null) {
            mDeviceStateMap.clear();
        }
    }

    /**
     * Resets the scan results so the dialog starts with only the connected device, marked
     * CONNECTED; everything else is rediscovered by the new scan.
     */
    private void refreshDeviceList() {
        clearDeviceList();
        if (mConnectedDevice != null) {
            mDevicesList.add(mConnectedDevice);
            mDeviceStateMap.put(mConnectedDevice.getMac(), BleDeviceState.BLE_DEVICE_STATE_CONNECTED);
        }
    }

    /**
     * Restarts scanning from a clean list (stop, reset, start) so the dialog shows a fresh set of
     * devices. The dialog cannot be closed by touching outside. When it is dismissed, scanning
     * stops only if a device is connected; without one the scan keeps running so the saved scale
     * can still be auto-connected. mScanDeviceDialogAdapter must already exist, which initViews
     * ensures.
     */
    private void showDeviceListDialog() {
        if (mQNBleApi != null) {
            mQNBleApi.stopScan();
        }

        refreshDeviceList();

        doStartScan();

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_device_list, (ViewGroup) getActivity().findViewById(R.id.dialog_scan_device_list));

        mScanProgressBar = (ProgressBar) layout.findViewById(R.id.pb_scan);

        mDeviceLv = (ListView) layout.findViewById(R.id.device_list);

        mScanDeviceDialogAdapter.refreshListView(mDevicesList, mDeviceStateMap);
        mDeviceLv.setAdapter(mScanDeviceDialogAdapter);
        mDeviceLv.setClickable(true);
        mDeviceLv.setOnItemClickListener(deviceListOnClick());

        mCancelBtn = (Button) layout.findViewById(R.id.cancle_device);
        mMyDeviceDialog = new Dialog(getActivity(), R.style.MyDialogStyleChoose);
        mMyDeviceDialog.setContentView(layout);
        mMyDeviceDialog.setCanceledOnTouchOutside(false);
        mMyDeviceDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mQNBleApi != null) {
                    if (mConnectedDevice != null) {
                        mQNBleApi.stopScan();
                    }
                }
            }
        });
        mCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDeviceDialog.dismiss();
            }
        });
        mMyDeviceDialog.show();
    }

    /**
     * Closes the dialog and connects the clicked device. Picking the already connected device does
     * nothing. Otherwise isInitiativeDisconnect is set before dropping the current device so later
     * scan results do not reconnect it, the old device is marked DISCONNECTED locally, and the new
     * one is connected; onConnected then saves it as the device to reconnect to.
     */
    private OnItemClickListener deviceListOnClick() {
        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mMyDeviceDialog.dismiss();
                QNBleDevice selectBleDevice = mDevicesList.get(position);
                if (mConnectedDevice != null && mConnectedDevice.equals(selectBleDevice)) {
                    // if device has connected and it is selected,it not necessary to reconnected
                    return;
                } else {
                    isInitiativeDisconnect = true;
                    if (mConnectedDevice != null) {
                        disconnectToDevice(mConnectedDevice);
                        mDeviceStateMap.put(mConnectedDevice.getMac(), BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED);
                        mConnectedDevice = null;
                    }

                    if (selectBleDevice != null) {
                        if (selectBleDevice.getDeviceName() != null && selectBleDevice.getMac() != null) {
                            ValredorLogUtils.e(TAG, "disconnet original device, try to connect device:" + selectBleDevice.getDeviceName() + "(" + selectBleDevice.getMac() + ")");
                        }
                    }

                    connectToDevice(selectBleDevice);
                }
            }

        };
        return listener;
    }

    /**
     * False when the fragment is detached, since the package manager is taken from the activity.
     */
    public boolean isSupportBLE() {
        boolean isSupportBLE = false;
        if (getActivity() != null) {
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                isSupportBLE = true;
            }
        }
        return isSupportBLE;
    }

    /**
     * On API 23 and later the coarse-location permission is checked first, because Android
     * requires location permission for BLE scan results from that version; only then is the enable
     * prompt shown.
     */
    private void openBluetooth() {
        if (isSupportBLE()) {
            if (mBluetoothAdapter != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    checkBleLoactionPermssion();
                } else {
                    openBLE();
                }
            }
        }
    }

    /**
     * Shows the system enable-Bluetooth prompt unless the user refused it earlier; the answer
     * arrives in onActivityResult under REQUEST_ENABLE_BT.
     */
    private void openBLE() {
        if (!isBLEReject) {
            ValredorLogUtils.e(TAG, "open bluetooth");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Disconnects by MAC; the state change arrives later through onDisconnected.
     */
    public void disconnectToDevice(QNBleDevice qnBleDevice) {
        if (isSupportBLE()) {
            if (mQNBleApi != null) {
                mQNBleApi.disconnectDevice(qnBleDevice.getMac());
            }
        }
    }

    /**
     * Rebuilds the scale user from the current profile on every attempt, so height, gender and
     * birthday changes take effect. mConnectedDevice is set before the connection completes, which
     * blocks further auto-connect attempts from the scan in the meantime. Connection events arrive
     * in this fragment's QNBleCallback methods.
     */
    public void connectToDevice(QNBleDevice device) {
        mQNUser = buildUser();

        if (isSupportBLE() && device != null && mQNUser != null) {
            mConnectedDevice = device;
            mQNBleApi.connectDevice(device, mQNUser.getId(), mQNUser.getHeight(), mQNUser.getGender(), mQNUser.getBirthday(), this);
        } else {
            ValredorLogUtils.e(TAG, "device or mQNUser is null,stop connect");
        }
    }

    /**
     * Same as connectToDevice, except that the SDK is given the MAC string instead of the device
     * object.
     */
    public void connectToMacDevice(QNBleDevice device) {
        mQNUser = buildUser();

        if (isSupportBLE() && device != null && mQNUser != null) {
            mConnectedDevice = device;
            mQNBleApi.connectDevice(device.getMac(), mQNUser.getId(), mQNUser.getHeight(), mQNUser.getGender(), mQNUser.getBirthday(), this);
        }
    }

    /**
     * Handles two requests. For REQUEST_ENABLE_BT, a refusal sets isBLEReject so openBLE will not
     * prompt again until scanAndShowDeviceListAc resets it; acceptance starts a scan and opens the
     * device dialog only when no scale was saved, since a saved one is auto-connected from the
     * scan. For REQUESTCODE_ADD_BMI with result REFRESHBMIRESULT_ADD_BMI, the chart is reset to
     * the current week or month and reloaded so the new record shows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ValredorLogUtils.e(TAG, "onActivityResult,resultCode:" + String.valueOf(resultCode) + "  requestCode:" + String.valueOf(requestCode));
        if ((REQUEST_ENABLE_BT == requestCode) && (resultCode == Activity.RESULT_CANCELED)) {
            ValredorLogUtils.e(TAG, "refuse open bluetooth");
            isBLEReject = true;
        } else if ((REQUEST_ENABLE_BT == requestCode) && (Activity.RESULT_OK == resultCode)) {
            ValredorLogUtils.e(TAG, "accept open bluetooth");
            isBLEReject = false;

            doStartScan();

            if (!haveConnectedDeviceHistory()) {
                showDeviceListDialog();
            }

        }

        if (requestCode == REQUESTCODE_ADD_BMI && resultCode == REFRESHBMIRESULT_ADD_BMI) {
            try {
                String startTime = "";
                String endTime = "";

                // Any style other than WEEK and MONTH falls back to the week window.
                if (mStyle == MyUserChartConfig.STYLE.WEEK) {
                    startTime = Utils.lastWeek();
                    endTime = Utils.getCurrentDayTime();
                } else if (mStyle == MyUserChartConfig.STYLE.MONTH) {
                    endTime = Utils.getCurrentDayTime();
                    startTime = Utils.getPreviousThirtyDays(endTime);
                } else {
                    startTime = Utils.lastWeek();
                    endTime = Utils.getCurrentDayTime();
                }

                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);

                refreshTime();
                refreshBMIData(mStyle);
                refresh();
                mBMIChartViewPager.setCurrentItem(1);

            } catch (Exception e) {
                errorHappen(e);
            }

        }
    }

    /**
     * True only when both a name and a MAC are saved; false when the fragment is detached.
     */
    private boolean haveConnectedDeviceHistory() {
        boolean hasHistory = false;

        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            String deviceName = sharedPreferences.getString(PREFERENCE_NAME_DEVICE_NAME, "");
            String deviceAddress = sharedPreferences.getString(PREFERENCE_NAME_DEVICEADDRESS, "");

            if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceAddress)) {
                hasHistory = true;
            }
        }

        return hasHistory;
    }

    /**
     * Reads the current care user, then asks the server for a fresh copy whose reply replaces
     * mScUserModel later; until then the local copy is used, and it must be non-null here. The QN
     * API is obtained before initViews so the BLE methods wired up there can use it.
     */
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MobclickAgent.openActivityDurationTrack(false);

        mScUserModel = Utils.getUserCareUserInfo(getActivity());
        SCSDKOpenAPI.getInstance(getActivity()).getUserInfo(GetUserInfoInterface(), mScUserModel.getUserId(), SCEnum.STYLE_GETDATA.SERVERONLY);

        mIsPrepared = true;

        mQNBleApi = QNApiManager.getApi(getActivity());

        View parent = inflater.inflate(R.layout.fragment_myuser_bmi_myuserbmi, container, false);

        initViews(parent);
        return parent;
    }

    /**
     * Replaces the static user with the server copy on success; a null result keeps the previous
     * one.
     */
    private SCResultInterface GetUserInfoInterface() {
        SCResultInterface callback = new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null) {
                    mScUserModel = (SCUserModel) t;
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

        };
        return callback;
    }

    @Override
    protected void lazyLoad() {
        if (mIsPrepared && !mIsPrepared) {
        }
    }

    /**
     * MobclickAgent page tracking starts here and ends in onPause under the same page name, so the
     * two strings must match.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("体重");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("体重");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Lets the measurement panel open the device dialog through scanAndShowDeviceListAc; the
     * dynamic-test hook does nothing.
     */
    private MyUserManageWeightBLEApapterCallBack showDeviceListCallback() {
        MyUserManageWeightBLEApapterCallBack callback = new MyUserManageWeightBLEApapterCallBack() {
            @Override
            public void showDeviceList() {
                scanAndShowDeviceListAc();
            }

            @Override
            public void weightDynamicTest() {

            }
        };

        return callback;
    }

    /**
     * Persists the connected device's MAC and name with commit, overwriting the previous device;
     * these are the values checkIfNeedAutoConnect compares against. Needs an attached activity for
     * getSharedPreferences.
     */
    private void saveQNDeviceInfoToShare(QNBleDevice qnBleDevice) {
        if (qnBleDevice != null) {
            if (qnBleDevice != null) {
                if (qnBleDevice.getDeviceName() != null && qnBleDevice.getMac() != null) {
                    ValredorLogUtils.e(TAG, "save bmi device");
                }
            }
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(PREFERENCE_NAME_DEVICEADDRESS, qnBleDevice.getMac());
            editor.putString(PREFERENCE_NAME_DEVICE_NAME, qnBleDevice.getDeviceName());
            editor.commit();
        }
    }

    /**
     * Maps a QNData reading to a BMIRecordModel by reading float values at fixed indices, each
     * copied to the field its setter names and logged. Fat-free weight is computed here as
     * value(2) minus value(2) times value(4) percent: value(2) 70 and value(4) 20 give 70 - 14 =
     * 56.00. That figure is formatted with the default locale, so its decimal separator follows
     * the device locale. The measure time is String.valueOf of getCreateTime().
     */
    private BMIRecordModel orzBmiRecordModel(QNData qnData) {
        BMIRecordModel bmiRecordModel = new BMIRecordModel();
        bmiRecordModel.setWeight(String.valueOf(qnData.getWeight()));
        ValredorLogUtils.e(TAG, "Weight:" + String.valueOf(qnData.getWeight()));

        bmiRecordModel.setBodyFat(String.valueOf(qnData.getFloatValue(4)));
        ValredorLogUtils.e(TAG, "BodyFat:" + String.valueOf(qnData.getFloatValue(4)));

        bmiRecordModel.setWater(String.valueOf(qnData.getFloatValue(7)));
        ValredorLogUtils.e(TAG, "Water:" + String.valueOf(qnData.getFloatValue(7)));

        bmiRecordModel.setMuscle(String.valueOf(qnData.getFloatValue(9)));
        ValredorLogUtils.e(TAG, "Muscle:" + String.valueOf(qnData.getFloatValue(9)));

        float fatFreeWeight = qnData.getFloatValue(2) - qnData.getFloatValue(2) * (qnData.getFloatValue(4) / 100);
        bmiRecordModel.setFatFreeWeight(String.valueOf(String.format("%.2f", fatFreeWeight)));
        ValredorLogUtils.e(TAG, "FatFreeWeight:" + String.valueOf(String.format("%.2f", fatFreeWeight)));

        bmiRecordModel.setBone(String.valueOf(qnData.getFloatValue(10)));
        ValredorLogUtils.e(TAG, "Bone:" + String.valueOf(qnData.getFloatValue(10)));

        bmiRecordModel.setSubFat(String.valueOf(qnData.getFloatValue(5)));
        ValredorLogUtils.e(TAG, "SubFat:" + String.valueOf(qnData.getFloatValue(5)));

        bmiRecordModel.setBmr(String.valueOf(qnData.getFloatValue(12)));
        ValredorLogUtils.e(TAG, "Bmr:" + String.valueOf(qnData.getFloatValue(12)));

        bmiRecordModel.setProtein(String.valueOf(qnData.getFloatValue(11)));
        ValredorLogUtils.e(TAG, "Protein:" + String.valueOf(qnData.getFloatValue(11)));

        bmiRecordModel.setVisfat(String.valueOf(qnData.getFloatValue(6)));
        ValredorLogUtils.e(TAG, "Visfat:" + String.valueOf(qnData.getFloatValue(6)));

        bmiRecordModel.setWeightMeasureTime(String.valueOf(qnData.getCreateTime()));
        ValredorLogUtils.e(TAG, "tWeightMeasureTime:" + qnData.getCreateTime());
        return bmiRecordModel;
    }

    /**
     * Converts a reading into an SCBMIModel and handles it in three steps: insert into the local
     * table with upload status 0, reset the chart to the current week or month and reload, then
     * upload when a network is available. Upload success deletes the local row via
     * CustomSCResultInterface; otherwise the row stays for processCachedBmi. Live readings are
     * stamped with the current time, stored readings with the time the scale reported.
     */
    private void putToServerBMIData(BMIRecordModel bmiRecordModel, boolean isBMIHistory) {
        SCBMIModel scBMIModel = new SCBMIModel();
        scBMIModel.setUserId(mScUserModel.getUserId());
        BMIRecordModel tempBmiRecordModel = bmiRecordModel;

        scBMIModel.setUploadStatus(0);

        if (tempBmiRecordModel != null) {
            String weightStr = "";
            if (!Utils.isEmpty(tempBmiRecordModel.getWeight())) {
                weightStr = tempBmiRecordModel.getWeight();
            }

            String heightStr = "";
            if (!Utils.isEmpty(mScUserModel.getHeight())) {
                heightStr = mScUserModel.getHeight();
            }

            float weight = 0.0f;
            float height = 0.0f;
            // Both strings must be non-empty before parsing; otherwise weight and height stay 0
            // and calBmi gets zeros. parseFloat throws NumberFormatException for non-numeric text,
            // and nothing here catches it.
            if (!Utils.isEmpty(heightStr) && !Utils.isEmpty(weightStr)) {
                weight = Float.parseFloat(weightStr);
                height = Float.parseFloat(heightStr);
            }

            String bmi = Utils.calBmi(height, weight);
            // A BMI that Utils reports as empty or zero is stored as 0; height and weight below
            // likewise fall back to 0 when missing.
            if (!Utils.isEmptyOrZero(bmi)) {
                scBMIModel.setBmi(bmi);
            } else {
                scBMIModel.setBmi("0");
            }

            if (!Utils.isEmpty(heightStr)) {
                scBMIModel.setHeight(heightStr);
            } else {
                scBMIModel.setHeight("0");
            }

            if (!Utils.isEmpty(weightStr)) {
                scBMIModel.setWeight(weightStr);
            } else {
                scBMIModel.setWeight("0");
            }

            String fatFreeWeight = "";
            if (!Utils.isEmpty(tempBmiRecordModel.getFatFreeWeight())) {
                fatFreeWeight = tempBmiRecordModel.getFatFreeWeight();
            }

            String fat = "";
            if (!Utils.isEmpty(tempBmiRecordModel.getBodyFat())) {
                fat = tempBmiRecordModel.getBodyFat();
            }

            String subFatRate = "";
            if (!Utils.isEmpty(tempBmiRecordModel.getSubFat())) {
                subFatRate = tempBmiRecordModel.getSubFat();
            }

            String visceralFatLevel = "";
            if (!Utils.isEmpty(tempBmiRecordModel.getVisfat())) {
                visceralFatLevel = tempBmiRecordModel.getVisfat();
            }

            String moisture = "";
            if (!Utils.isEmpty(tempBmiRecordModel.getWater())) {
                moisture = tempBmiRecordModel.getWater();
            }

            String muscleMass = "";
            if (!Utils.isEmpty(tempBmiRecordModel.getMuscle())) {
                muscleMass = tempBmiRecordModel.getMuscle();
            }

            String boneMass = "";
            if (!Utils.isEmpty(tempBmiRecordModel.getBone())) {
                boneMass = tempBmiRecordModel.getBone();
            }

            String protein = "";
            if (!Utils.isEmpty(tempBmiRecordModel.getProtein())) {
                protein = tempBmiRecordModel.getProtein();
            }

            String basicMetabalicRate = "";
            if (!Utils.isEmpty(tempBmiRecordModel.getBmr())) {
                basicMetabalicRate = tempBmiRecordModel.getBmr();
            }

            String bodyAge = "";
            // Body age is computed only when the user's age is set and non-zero; otherwise it
            // stays empty.
            if (!Utils.isEmptyOrZero(mScUserModel.getAge())) {
                bodyAge = Utils.calBodyAge(mScUserModel.getAge(), bmi);
            }

            scBMIModel.setFatFreeWeight(fatFreeWeight);
            scBMIModel.setFat(fat);
            scBMIModel.setSubFatRate(subFatRate);
            scBMIModel.setVisceralFatLevel(visceralFatLevel);
            scBMIModel.setMoisture(moisture);
            scBMIModel.setMuscleMass(muscleMass);
            scBMIModel.setBoneMass(boneMass);
            scBMIModel.setProtein(protein);
            scBMIModel.setBasicMetabalicRate(basicMetabalicRate);
            scBMIModel.setBodyAge(bodyAge);

            scBMIModel.setUploadStatus(0);

            if (isBMIHistory) {
                scBMIModel.setMeasureTime(tempBmiRecordModel.getWeightMeasureTime());
            } else {
                scBMIModel.setMeasureTime(Utils.getCurrentTime());
            }

            scBMIModel.setDataSource("2");
            // Saved before the chart reload and the upload, so the reload already includes this
            // record and the record survives a failed or skipped upload.
            saveBmiModelToLocal(scBMIModel);

            try {
                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentDayTime();

                if (mRadioBtnMonth.isChecked()) {
                    endTime = Utils.getCurrentDayTime();
                    startTime = Utils.getPreviousThirtyDays(endTime);
                }

                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                refreshTime();
                refreshBMIData(mStyle);
                refresh();

            } catch (Exception e) {
                e.printStackTrace();
            }

            ValredorLogUtils.e(TAG, "ready to upload bmi data");
            if (Utils.isNetWorkConnected(getActivity())) {
                ValredorLogUtils.e(TAG, "network connected,upload bmi data");
                SCSDKOpenAPI.getInstance(getActivity()).addBMIData(scBMIModel, new CustomSCResultInterface(scBMIModel), SCEnum.STYLE_GETDATA.SERVERONLY);
            } else {
                ValredorLogUtils.e(TAG, "network disconnected,stop upload bmi data");
            }
        }
    }

    /**
     * Inserts through the DAO; a failure is logged and swallowed, so the caller goes on to the
     * chart reload and the upload even without a local copy.
     */
    private void saveBmiModelToLocal(SCBMIModel scBMIModel) {
        if (scBMIModel != null) {
            try {
                SCBMIModelDao bmiModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCBMIModelDao();
                bmiModelDao.insert(scBMIModel);
            } catch (Exception e) {
                ValredorLogUtils.e(TAG, "save bmi data to local failure");
                e.printStackTrace();
            }
            ValredorLogUtils.e(TAG, "save bmi data to local success");
        }
    }

    /**
     * Removes the given row from the local table after a successful upload. The returned value is
     * always false and the caller does not use it.
     */
    private boolean deleteCachedBmi(SCBMIModel scbmiModel) {
        if (scbmiModel != null) {
            ValredorLogUtils.e(TAG, "delete cached Bmi");
            SCBMIModelDao bmiModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCBMIModelDao();
            bmiModelDao.delete(scbmiModel);
        }
        return false;
    }

    /**
     * Upload callback bound to one record, so the matching local row can be deleted once the
     * server accepts it.
     */
    private class CustomSCResultInterface implements SCResultInterface {

        private SCBMIModel bmiModel;

        public CustomSCResultInterface(SCBMIModel scbmiModel) {
            bmiModel = scbmiModel;
        }

        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            // Only success code 3000 counts as an accepted upload; the local copy is then deleted
            // and the refresh-chart broadcast, which this fragment also receives, reloads the
            // chart.
            if (3000 == scInformation.getSuccessCode()) {
                ValredorLogUtils.e(TAG, "uplaod bmi data success");

                deleteCachedBmi(bmiModel);

                ValredorLogUtils.e(TAG, "send broadcast to refresh bg chart");

                Intent intent = new Intent("com.valredor.broadcast.refreshbmichart");
                if (getActivity() != null) {
                    getActivity().sendBroadcast(intent);
                }

            }
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {

        }

        /**
         * Sleeps one second on the calling thread, then resets and reloads the chart; the record
         * keeps upload status 0 and is retried by processCachedBmi. scError is dereferenced for
         * the log message, so it must be non-null.
         */
        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            try {
                Thread.sleep(1000);
                String startTime = Utils.lastWeek();
                String endTime = Utils.getCurrentDayTime();

                if (mRadioBtnMonth.isChecked()) {
                    endTime = Utils.getCurrentDayTime();
                    startTime = Utils.getPreviousThirtyDays(endTime);
                }

                mMiddleChartScroll.setStartTime(startTime);
                mMiddleChartScroll.setEndTime(endTime);
                mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);

                refreshTime();
                refreshBMIData(mStyle);
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ValredorLogUtils.e(TAG, "uplaod bmi data failure,reason:" + scError.getStrErrorReason());
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {

        }
    }

    /**
     * Debounces connectivity broadcasts: each connected event cancels the pending resume message
     * and posts a new one five seconds later, so a burst of changes leads to one processCachedBmi
     * run. The EXTRA_NETWORK_INFO extra must be present, or the cast and getState throw.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private final String TAG = NetworkChangeReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo netInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            NetworkInfo.State state = netInfo.getState();

            ValredorLogUtils.e(TAG, "network state change:" + state);

            if (Utils.isNetWorkConnected(context)) {
                ValredorLogUtils.e(TAG, "network connected");
                mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                Message message = Message.obtain();
                message.what = MESSAGE_NETWORK_RESUME;
                mHandler.sendMessageDelayed(message, 5000);
            } else {
                ValredorLogUtils.e(TAG, "network disconnected");
            }
        }
    }

    /**
     * Handler message codes; the paged-fetch notice uses 101, which the Handler matches as a
     * literal.
     */
    private static final int MESSAGE_NETWORK_RESUME = 103;

    private static final int MESSAGE_FIRST_REFRESH_BMI = 100;

    /**
     * Shared formatter and day list used by getRightStatusList; dates is overwritten on each call.
     */
    private SimpleDateFormat dateFormatyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    private ArrayList<Date> dates = new ArrayList<Date>();

    /**
     * Registered for refresh_careuser_data_receiver; reloads the care user and the chart through
     * refreshBMIRecevieData.
     */
    BroadcastReceiver refreshCareBMIChartBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                refreshBMIRecevieData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Registered for refreshbmichart and updatebmi, including the broadcast sent after an upload
     * succeeds. Resets the middle window to the current week or month and reloads; for any other
     * style the window is left as it was and only reloaded.
     */
    BroadcastReceiver refreshBMIChartBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String startTime = "";
                String endTime = "";

                if (mStyle == MyUserChartConfig.STYLE.WEEK) {
                    startTime = Utils.lastWeek();
                    endTime = Utils.getCurrentDayTime();
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);
                    mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                } else if (mStyle == MyUserChartConfig.STYLE.MONTH) {
                    startTime = Utils.getPreviousThirtyDays(Utils.getCurrentTime());
                    endTime = Utils.getCurrentDayTime();
                    mMiddleChartScroll.setStartTime(startTime);
                    mMiddleChartScroll.setEndTime(endTime);
                    mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                }
                refreshTime();
                refreshBMIData(mStyle);
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that creates the fragment. Handles the delayed first refresh after the initial server
     * fetch, the paged-fetch notice (101) and the delayed cached-upload retry.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MESSAGE_FIRST_REFRESH_BMI:
                    try {
                        refreshBMIData(mStyle);
                        refresh();
                    } catch (Exception e) {
                        errorHappen(e);
                    }
                    break;
                case 101:
                    refreshDataAfterGet();
                    break;
                case MESSAGE_NETWORK_RESUME:
                    // Removes any further queued resume message before uploading, so the retry
                    // runs once for this burst.
                    mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                    processCachedBmi();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Registered in initQNBLE; every adapter on/off change updates the panel's Bluetooth status.
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                changeBleStatusIconAndText();
            }
        }
    };

    private GetDataThread mThread;

    /**
     * Wires up the views in two try blocks: the first builds the chart, the BLE adapters and the
     * indicator grid, the second attaches listeners, loads the first data and registers the
     * receivers. A failure in the first is logged and the second still runs, with any view fields
     * not yet assigned still null. Checking the week button after attaching its listener fires the
     * week reload if the button was not already checked.
     */
    private void initViews(View parent) {
        try {
            mAddButton = (TextView) parent.findViewById(R.id.tv_add);
            mAddButton.setOnClickListener(this);
            mTopTitleTextView = (TextView) parent.findViewById(R.id.tv_activity_title_layout_title);
            mTopTitleTextView.setText(R.string.weight_record);

            mTopBackBtn = (Button) parent.findViewById(R.id.btn_activity_title_layout_back);
            mTopBackBtn.setVisibility(View.VISIBLE);
            mTopBackBtn.setOnClickListener(this);

            mTopMenuBtn = (Button) parent.findViewById(R.id.btn_activity_title_layout_menu);
            mTopMenuBtn.setOnClickListener(this);
            mTopMenuBtn.setText(R.string.change_measure_device_type);
            initPopMenu();

            mStartTimeStr = Utils.lastWeek();

            mRadioBtnWeek = (RadioButton) parent.findViewById(R.id.bmi_weight_record_week_radiobtn);
            mRadioBtnMonth = (RadioButton) parent.findViewById(R.id.bmi_weight_record_month_radiobtn);
            mMaxMinPercent = (TextView) parent.findViewById(R.id.bmi_weight_record_low_high_pass_data_textview);
            startDateTextView = ((TextView) parent.findViewById(R.id.bmi_weight_record_start_date_textview));
            endDateTextView = ((TextView) parent.findViewById(R.id.bmi_weight_record_end_date_textview));
            changeChartButton = (ImageButton) parent.findViewById(R.id.health_record_bmi_weight_record_change_chart_imagebutton);

            mMedicationRecord = (TextView) parent.findViewById(R.id.bmi_weight_record_info_textview);

            bmiTargetsGridView = (GridView) parent.findViewById(R.id.target_list_grid);
            // 设置GridView的背景 点击效果
            bmiTargetsGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            mMedicationRecord.setText("");
            mBMIChartViewPager = (ViewPager) parent.findViewById(R.id.weight_viewpager);
            getLocalBmiDataList();// 获取本地数据列表展示之用
            // getLocalBmiDataList must run before the adapter is built, because it assigns
            // mBmiLists.
            mUserRecordBMIChartAdapter = new MyUserRecordWeightChartAdapter(mBmiLists, false, getActivity(), onOneBMIPointClick(), mStartTimeStr);

            mBMIChartViewPager.setAdapter(mUserRecordBMIChartAdapter);
            mBMIChartViewPager.setOnPageChangeListener(bmiChartOnPageChange());
            mBMIChartViewPager.setCurrentItem(1, false);

            mBmiWeightHeightViewPager = (ViewPager) parent.findViewById(R.id.bmi_weight_viewpager);

            // BLE setup, the adapter and the state receiver, only happens on devices with the LE
            // feature and when Bluetooth was not refused.
            if (isSupportBLE() && !isBLEReject) {
                initQNBLE();
            }

            mScanDeviceDialogAdapter = new ScanQNDeviceDialogAdapter(mDevicesList, getActivity(), mDeviceStateMap);
            mUserManageBMIBLEAdapter = new MyUserManageWeightBLEAdapter(getActivity(), mScUserModel, showDeviceListCallback());
            mBmiWeightHeightViewPager.setAdapter(mUserManageBMIBLEAdapter);
            changeBleStatusIconAndText();

            // Type 1 shows body age as -.- since there is no reading yet.
            mBmiInformationModels = getBmiHistoryDetailData(new BMIRecordModel(), 1);

            int size = mBmiInformationModels.size();
            int length = 100;

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // Lays the indicator cards out as one row wider than the screen: width is size × (100
            // + 4) dp converted to pixels, each column 100 dp. With the nine indicators and
            // density 2.0 this gives 9 × 104 × 2 = 1872 px and 200 px columns. The 5 px horizontal
            // spacing is in raw pixels.
            int gridviewWidth = (int) (size * (length + 4) * density);
            int itemWidth = (int) (length * density);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
            bmiTargetsGridView.setLayoutParams(params);
            bmiTargetsGridView.setColumnWidth(itemWidth);
            bmiTargetsGridView.setHorizontalSpacing(5);
            bmiTargetsGridView.setStretchMode(GridView.NO_STRETCH);
            bmiTargetsGridView.setNumColumns(size);

            mHealthTargetGridViewAdapter = new HealthTargetGridViewAdapter(getActivity(), mBmiInformationModels);
            bmiTargetsGridView.setAdapter(mHealthTargetGridViewAdapter);

            mSelectTime = (RelativeLayout) parent.findViewById(R.id.bmi_weight_record_select_time);
            mSelectTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBMIChartDateTimeDialog(mStartTimeStr);
                }
            });
        } catch (Exception e) {
            errorHappen(e);
        }

        try {

            mMedicationRecord.setOnClickListener(medicationRecordOncClick());
            mRadioBtnWeek.setOnCheckedChangeListener(onWeekCheckedListener());
            mRadioBtnWeek.setChecked(true);
            mRadioBtnMonth.setOnCheckedChangeListener(onMonthCheckedListener());
            mRadioBtnMonth.setChecked(false);

            changeChartButton.setTag(statusScatter);
            changeChartButton.setOnClickListener(this);

            mEffectScroll.setStartTime(Utils.getCurrentTime());

            String startTime = Utils.lastWeek();
            String endTime = Utils.getCurrentDayTime();
            mStartTimeStr = startTime;
            List<SCBMIModel> list = SCSDKOpenAPI.getInstance(getActivity()).getBMIData(startTime, endTime, mScUserModel.getUserId());
            list = getRightStatusList(mStyle, startTime, list);
            mMaxMinPercent.setText(formatColor(setMaxMinPercent(list)));

            // run() is called directly, so checkData executes right away on this thread; no new
            // thread is started.
            if (mScUserModel != null) {
                mThread = new GetDataThread();
                mThread.run();
            }

            loadBMIDataForTheFirstTime();

            IntentFilter bmiFilter = new IntentFilter("com.valredor.broadcast.refreshbmichart");
            bmiFilter.addAction("com.valredor.broadcast.updatebmi");
            getActivity().registerReceiver(refreshBMIChartBroadcastReceiver, bmiFilter);

            IntentFilter carebgFilter = new IntentFilter("refresh_careuser_data_receiver");
            getActivity().registerReceiver(refreshCareBMIChartBroadcastReceiver, carebgFilter);

            IntentFilter modifyUserInfoFilter = new IntentFilter("com.valredor.broadcast.modifyuserinfo");
            registerAppReceiver(getActivity(), refreshUserInfoBroadcastReceiver, modifyUserInfoFilter);

            mNetworkChangeReceiver = new NetworkChangeReceiver();
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(mNetworkChangeReceiver, networkFilter);

            mStartTime = new Date().getTime();
            // The first cached-upload retry is posted five seconds after setup, replacing any
            // pending one.
            mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
            Message message = Message.obtain();
            message.what = MESSAGE_NETWORK_RESUME;
            mHandler.sendMessageDelayed(message, 5000);
        } catch (Resources.NotFoundException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }

    }

    /**
     * Resets scan results, the connected device and both flags before BLE setup; the collections
     * are cleared in place, so adapters holding them see the change.
     */
    private void initBLEData() {
        if (mDevicesList == null) {
            mDevicesList = new ArrayList<QNBleDevice>();
        } else {
            mDevicesList.clear();
        }

        if (mDeviceStateMap == null) {
            mDeviceStateMap = new HashMap<String, BleDeviceState>();
        } else {
            mDeviceStateMap.clear();
        }

        mConnectedDevice = null;
        isBLEReject = false;
        isInitiativeDisconnect = false;

    }

    /**
     * Gets the system adapter and starts listening for its on/off changes; scanning is started
     * later, on demand.
     */
    private void initQNBLE() {
        initBLEData();

        BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * Date picker for the chart's start day, opened at the current middle start; the latest
     * selectable day is now. The chosen day becomes the new middle window and goes through the
     * usual refresh chain.
     */
    private void showBMIChartDateTimeDialog(String createTime) {
        long currentTime = Utils.strToDate(createTime).getTime();
        // The long cast before multiplying keeps 70 × 365 × 24 × 60 × 60 × 1000 =
        // 2,207,520,000,000 ms from overflowing int, whose maximum is 2,147,483,647.
        TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder().setMinMillseconds(System.currentTimeMillis() - (long) 70 * 365 * 24 * 60 * 60 * 1000).setMaxMillseconds(System.currentTimeMillis()).setCurrentMillseconds(currentTime)
                .setType(Type.YEAR_MONTH_DAY).setCyclic(false).setThemeColor(getResources().getColor(R.color.app_base_color)).setTitleStringId("").setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // The chosen day starts at 00:00:00 and the end is one week or thirty days
                        // later, depending on the checked button. Exceptions are swallowed without
                        // a log.
                        try {
                            Calendar mStartDate = Calendar.getInstance();
                            mStartDate.setTimeInMillis(millseconds);
                            String startTime = DateFormat.format("yyyy-MM-dd 00:00:00", mStartDate).toString();
                            String endTime = "";
                            if (mRadioBtnWeek.isChecked()) {
                                endTime = Utils.getNextWeek(startTime);
                            } else if (mRadioBtnMonth.isChecked()) {
                                endTime = Utils.getNextThirtyDays(startTime);
                            }
                            mMiddleChartScroll.setStartTime(startTime);
                            mMiddleChartScroll.setEndTime(endTime);

                            mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
                            refreshTime();
                            refreshBMIData(mStyle);
                            refresh();
                            mBMIChartViewPager.setCurrentItem(1);
                        } catch (Exception e) {

                        }
                    }
                }).build();
        mDialogYearMonthDay.show(getFragmentManager(), "year_month_day");
    }

    /**
     * Fetches up to mOneMonthCount records of the middle window from the server, page 1. Only
     * success code 3000 posts MESSAGE_FIRST_REFRESH_BMI one second later, and the Handler then
     * reloads all pages from the store and redraws. Must run after getLocalBmiDataList has set the
     * middle window.
     */
    private void loadBMIDataForTheFirstTime() {
        String startTime = mMiddleChartScroll.getStartTime();
        String endTime = mMiddleChartScroll.getEndTime();

        SCSDKOpenAPI.getInstance(getActivity()).getBMIData(mScUserModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // 条件满足，发送消息，回到主线程刷新
                if (3000 == scInformation.getSuccessCode()) {
                    Message message = Message.obtain();
                    message.what = MESSAGE_FIRST_REFRESH_BMI;
                    mHandler.sendMessageDelayed(message, 1000);
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }
        }, 1, mOneMonthCount, startTime, endTime, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * 根据测量记录生成各项身体指标的展示数据
     *
     * @param bmiRecordModel 测量记录
     * @param type 0 时计算身体年龄，其它值显示 "-.-"
     * @return
     */
    private List<BmiInformationModel> getBmiHistoryDetailData(BMIRecordModel bmiRecordModel, int type) {
        // Also overwrites the per-indicator fields as a side effect. Missing values become -.-,
        // except weight, which becomes empty so the BMI calculation is skipped. The result always
        // holds nine entries in display order: fat-free weight, BMI, subcutaneous fat, visceral
        // fat, muscle, bone, protein, basal metabolism, body age; initViews sizes the grid from
        // that count.
        List<BmiInformationModel> list = new ArrayList<BmiInformationModel>();
        mFatFreeWeight = Utils.isEmpty(bmiRecordModel.getFatFreeWeight()) ? "-.-" : bmiRecordModel.getFatFreeWeight();

        mWeight = Utils.isEmpty(bmiRecordModel.getWeight()) ? "" : bmiRecordModel.getWeight();

        mFat = Utils.isEmpty(bmiRecordModel.getBodyFat()) ? "-.-" : bmiRecordModel.getBodyFat();

        mSubFatRate = Utils.isEmpty(bmiRecordModel.getSubFat()) ? "-.-" : bmiRecordModel.getSubFat();

        mVisceralFatLevel = Utils.isEmpty(bmiRecordModel.getVisfat()) ? "-.-" : bmiRecordModel.getVisfat();

        mMoisture = Utils.isEmpty(bmiRecordModel.getWater()) ? "-.-" : bmiRecordModel.getWater();

        mMuscleMass = Utils.isEmpty(bmiRecordModel.getMuscle()) ? "-.-" : bmiRecordModel.getMuscle();

        mBoneMass = Utils.isEmpty(bmiRecordModel.getBone()) ? "-.-" : bmiRecordModel.getBone();

        mProtein = Utils.isEmpty(bmiRecordModel.getProtein()) ? "-.-" : bmiRecordModel.getProtein();

        mBasicMetabalicRate = Utils.isEmpty(bmiRecordModel.getBmr()) ? "-.-" : bmiRecordModel.getBmr();

        String heightStr = "";
        if (!Utils.isEmpty(mScUserModel.getHeight())) {
            heightStr = mScUserModel.getHeight();
        }

        float weight = 0.0f;
        float height = 0.0f;

        // Parses only when both height and weight are present; an empty or zero BMI from Utils is
        // shown as -.-.
        if (!Utils.isEmpty(heightStr) && !Utils.isEmpty(mWeight)) {
            height = Float.parseFloat(heightStr);
            weight = Float.parseFloat(mWeight);
        }

        String bmi = Utils.calBmi(height, weight);
        if (Utils.isEmpty(bmi)) {
            bmi = "-.-";
        } else if (bmi.equals("0")) {
            bmi = "-.-";
        }
        mBmi = bmi;

        switch (type) {
            case 0:
                // Body age needs the user's age and a BMI; an empty result is shown as -.-.
                String age = Utils.calBodyAge(mScUserModel.getAge(), mBmi);
                if (Utils.isEmpty(age)) {
                    age = "-.-";
                }
                mBodyAge = age;
                break;
            case 1:
                mBodyAge = "-.-";
                break;

            default:
                mBodyAge = "-.-";
                break;
        }

        BmiInformationModel mFatFreeWeightinformationModel = new BmiInformationModel();
        mFatFreeWeightinformationModel.setTitle(getResources().getString(R.string.user_fat_free_weight));
        mFatFreeWeightinformationModel.setValue(mFatFreeWeight);
        mFatFreeWeightinformationModel.setUnit("kg");
        list.add(mFatFreeWeightinformationModel);

        BmiInformationModel mBmiinformationModel = new BmiInformationModel();
        mBmiinformationModel.setTitle(getResources().getString(R.string.user_bmi));
        mBmiinformationModel.setValue(mBmi);
        mBmiinformationModel.setUnit("");
        list.add(mBmiinformationModel);

        BmiInformationModel mSubFatRateinformationModel = new BmiInformationModel();
        mSubFatRateinformationModel.setTitle(getResources().getString(R.string.user_sub_fat_rate));
        mSubFatRateinformationModel.setValue(mSubFatRate);
        mSubFatRateinformationModel.setUnit("%");
        list.add(mSubFatRateinformationModel);

        BmiInformationModel mVisceralFatLevelinformationModel = new BmiInformationModel();
        mVisceralFatLevelinformationModel.setTitle(getResources().getString(R.string.user_visceral_fat_level));
        mVisceralFatLevelinformationModel.setValue(mVisceralFatLevel);
        mVisceralFatLevelinformationModel.setUnit("");
        list.add(mVisceralFatLevelinformationModel);

        BmiInformationModel mMuscleMassinformationModel = new BmiInformationModel();
        mMuscleMassinformationModel.setTitle(getResources().getString(R.string.user_muscle_mass));
        mMuscleMassinformationModel.setValue(mMuscleMass);
        mMuscleMassinformationModel.setUnit("kg");
        list.add(mMuscleMassinformationModel);

        BmiInformationModel mBoneMassinformationModel = new BmiInformationModel();
        mBoneMassinformationModel.setTitle(getResources().getString(R.string.user_bone_mass));
        mBoneMassinformationModel.setValue(mBoneMass);
        mBoneMassinformationModel.setUnit("kg");
        list.add(mBoneMassinformationModel);

        BmiInformationModel mProteininformationModel = new BmiInformationModel();
        mProteininformationModel.setTitle(getResources().getString(R.string.user_protein));
        mProteininformationModel.setValue(mProtein);
        mProteininformationModel.setUnit("%");
        list.add(mProteininformationModel);

        BmiInformationModel mBasicMetabalicRateinformationModel = new BmiInformationModel();
        mBasicMetabalicRateinformationModel.setTitle(getResources().getString(R.string.user_basic_metabalic_rate));
        mBasicMetabalicRateinformationModel.setValue(mBasicMetabalicRate);
        mBasicMetabalicRateinformationModel.setUnit("kcal");
        list.add(mBasicMetabalicRateinformationModel);

        BmiInformationModel mBodyAgeinformationModel = new BmiInformationModel();
        mBodyAgeinformationModel.setTitle(getResources().getString(R.string.user_body_age));
        mBodyAgeinformationModel.setValue(mBodyAge);
        mBodyAgeinformationModel.setUnit("岁");
        list.add(mBodyAgeinformationModel);
        return list;

    }

    /**
     * Request and result codes of the add-record screen, matched in onActivityResult.
     */
    private static final int REQUESTCODE_ADD_BMI = 2013;
    private static final int REFRESHBMIRESULT_ADD_BMI = 1013;

    /**
     * Called only on API 23 and later, where Activity.checkSelfPermission exists. Without the
     * permission it asks for it and continues in onRequestPermissionsResult; with it, it goes
     * straight to the enable prompt.
     */
    private void checkBleLoactionPermssion() {
        int hasCoarsePermission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasCoarsePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            openBLE();
        }
    }

    /**
     * A grant leads to the enable prompt; a denial only shows a toast, so the user must start
     * again from the device button after changing the permission. Other request codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openBLE();
                } else {
                    Toast.makeText(getActivity(), "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Rereads the care user, who may now be a different person, resets the window to the current
     * period and reloads, so the chart shows that user's records.
     */
    private void refreshBMIRecevieData() {
        try {
            mScUserModel = Utils.getUserCareUserInfo(getActivity());
            String startTime = "";
            String endTime = "";

            if (mStyle == MyUserChartConfig.STYLE.WEEK) {
                startTime = Utils.lastWeek();
                endTime = Utils.getCurrentDayTime();
            } else if (mStyle == MyUserChartConfig.STYLE.MONTH) {
                endTime = Utils.getCurrentDayTime();
                startTime = Utils.getPreviousThirtyDays(endTime);
            } else {
                startTime = Utils.lastWeek();
                endTime = Utils.getCurrentDayTime();
            }

            mMiddleChartScroll.setStartTime(startTime);
            mMiddleChartScroll.setEndTime(endTime);
            mBMIChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
            refreshTime();
            refreshBMIData(mStyle);
            refresh();
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * Updates the panel for STATE_OFF and STATE_ON only; the turning-on and turning-off states
     * leave it unchanged. Both handled states also reset the device label.
     */
    private void changeBleStatusIconAndText() {
        if (mBluetoothAdapter != null) {
            switch (mBluetoothAdapter.getState()) {
                case BluetoothAdapter.STATE_OFF:
                    if (mUserManageBMIBLEAdapter != null) {
                        mUserManageBMIBLEAdapter.setBleConnectStatus(false);
                        mUserManageBMIBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_connect_device));
                        ValredorLogUtils.e(TAG, "bluetooth state off");
                        return;
                    }
                    break;
                case BluetoothAdapter.STATE_ON:
                    if (mUserManageBMIBLEAdapter != null) {
                        mUserManageBMIBLEAdapter.setBleConnectStatus(true);
                        mUserManageBMIBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_connect_device));
                        ValredorLogUtils.e(TAG, "bluetooth state on");
                        return;
                    }
                    break;

                default:
                    return;
            }
        }
    }

    /**
     * Runnable wrapper around checkData; on an exception it sets the current thread's interrupt
     * flag.
     */
    class GetDataThread implements Runnable {
        @Override
        public void run() {
            getBMIData();
        }

        public void getBMIData() {
            try {
                checkData();
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
