/*
 * Shows one user's blood glucose history as a three-page swipeable chart and takes readings from
 * Bluetooth LE glucose meters. The left, middle and right date windows are SCChartScrollModel
 * objects kept as tags on the chart ViewPager. A redraw sets the middle window, refreshTime
 * derives its neighbours, refreshBGData queries local readings and reduces them to one value per
 * day, and refresh hands the lists to the adapter. Meter readings are saved locally as pending
 * uploads and sent to the server when online, and pending rows are resent five seconds after
 * connectivity returns. mStatusInt filters the chart by meal status, while mBleStatusInt labels
 * new meter readings.
 */
package com.valredor.yundimember.activity.myhealth.bloodglucose;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleDataType;
import com.zentetix.easyble.BleDevice;
import com.zentetix.easyble.BleDeviceListener;
import com.zentetix.easyble.BleDeviceState;
import com.zentetix.easyble.BleScanResult;
import com.zentetix.easyble.BleStep;
import com.zentetix.easyble.exception.EasyBleException;
import com.zentetix.easyble.exception.EasyBleScanException;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCGlucoseModelDao;
import com.valredor.sdk.model.SCMedicalEffectModel;
import com.valredor.sdk.model.SCUserDoseModel;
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
import com.valredor.yundimember.activity.adapter.MyUserManageBGBLEAdapter;
import com.valredor.yundimember.activity.adapter.MyUserRecordBGChartAdapter;
import com.valredor.yundimember.activity.adapter.MyUserRecordBGChartAdapter.AdapterChartListener;
import com.valredor.yundimember.activity.adapter.ScanDeviceDialogAdapter2;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig.STATUS;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig.STYLE;
import com.valredor.yundimember.activity.myhealth.SCChartScrollModel;
import com.valredor.yundimember.activity.myhealthservice.DosageScheduleActivity;
import com.valredor.yundimember.activity.widget.MeasureResultDialog;
import com.valredor.yundimember.activity.widget.SCPopMenu;
import com.valredor.yundimember.ble.AiKangGlucoseFactory;
import com.valredor.yundimember.ble.ValredorMagicGlucoseFactory;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;
import com.valredor.yundimember.model.MeasureResultModel;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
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
 * onCreate builds the views once through initViews, which registers the broadcast receivers and
 * the Bluetooth listener that onDestroy later unregisters and shuts down.
 */
@SuppressLint("NewApi")
public class MyUserBGFragmentWithNewBT extends BaseFragment implements
		OnClickListener {
	private static final String TAG = MyUserBGFragmentWithNewBT.class
			.getSimpleName();
	protected TextView mTopTitleTextView;
	protected Button mTopBackBtn;
	protected Button mTopMenuBtn;
	private SCPopMenu mPopMenu;

	/**
	 * Status labels loaded from R.array.mitems in initViews. A label's index is the status number
	 * that readings store as a string, and it is also the number kept in mStatusInt and
	 * mBleStatusInt.
	 */
	private String[] mItems;

	/**
	 * Meal-status filter for the chart, as an index into mItems. getNewStatus sets it from the
	 * time of day and the status picker changes it. Values 0, 2, 4, 6 and 8 make refresh draw with
	 * STATUS.EMPTY; other values use STATUS.OTHERS.
	 */
	private int mStatusInt;

	/**
	 * Status written onto every reading that arrives from a meter, and onto cached rows that have
	 * none. It is set by getNewStatus or by the Bluetooth status pickers, independently of
	 * mStatusInt.
	 */
	private int mBleStatusInt;

	private TextView mStatusSelect;

	private TextView mBleStatusSelect;

	private View mStatusSelectRootView;

	private View mBleStatusSelectRootView;

	private TextView startDateTextView;
	private TextView endDateTextView;

	private RadioButton mRadioBtnWeek;
	private RadioButton mRadioBtnMonth;

	private TextView mMaxMinPercent;

	private ImageButton changeChartButton;

	private TextView mMedicationRecord;

	private TextView mAddButton;

	private SCUserModel mScUserModel;
	/**
	 * Holds the first model the server returns after a successful upload; showMeasureResultDialog
	 * turns it into the result dialog.
	 */
	private SCGlucoseModel mSCGlucoseModel;

	// 测量结果
	private MeasureResultDialog mMeasureResultDialog;
	private MeasureResultModel mMeasureResultModel;
	private RelativeLayout mSelectTime;

	private List<SCMedicalEffectModel> mEffectModels;

	/**
	 * Scratch list that getLocalGlucoseDataList and refreshBGData rebuild with exactly three
	 * per-day lists: left, middle, right. After getLocalGlucoseDataList it is the same object as
	 * mGlucoseLists.
	 */
	private List<List<SCGlucoseModel>> mTmpGlucoseLists;

	/**
	 * Posted one second after the first server load succeeds, so the chart is rebuilt from the
	 * local store.
	 */
	private static final int MESSAGE_FIRST_REFRESH_BG = 100;

	/**
	 * Posted five seconds after start-up and after each connectivity gain to resend cached
	 * readings. Pending copies are removed before each post, so a burst of changes collapses into
	 * one pass.
	 */
	private static final int MESSAGE_NETWORK_RESUME = 103;

	/**
	 * Request code passed to openBluetooth. For this code, onActivityResult treats result 0 as a
	 * refusal and -1 as an acceptance.
	 */
	private static final int REQUEST_ENABLE_BT = 1001;

	/**
	 * Request code for the coarse-location request. onRequestPermissionsResult opens Bluetooth
	 * only when the first result is granted.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

	/**
	 * Passed to CustomSCResultInterface for a reading uploaded right after it was measured. Only
	 * this upload type can show the result dialog.
	 */
	private final int UPLOAD_NO_CACHE = 1;

	/**
	 * UploadStatus of a reading that is stored locally but not yet accepted by the server.
	 * getCachedGlucose selects rows with this value, and a successful upload deletes them.
	 */
	private final int UPLOAD_CACHE = 0;

	// 血糖图表
	private ViewPager mBGChartViewPager;
	/**
	 * Draws the three lists of mGlucoseLists as ViewPager pages 0, 1 and 2. It is updated through
	 * refresh() after every window change.
	 */
	private MyUserRecordBGChartAdapter mUserRecordBGChartAdapter;

	private ViewPager mMedicalEffectViewPager;

	/**
	 * Adapter of the second pager, which shows meter status and the live reading. Its callback
	 * starts the device list flow.
	 */
	private MyUserManageBGBLEAdapter mUserManageBGBLEAdapter;

	/**
	 * initViews calls its run() directly, so its work happens on the calling thread rather than on
	 * a new one.
	 */
	private GetDataThread mThread;

	private BleCenterManager bleCenterManager;

	/**
	 * Device that last reported a connected state, or null. It is volatile so that a write from
	 * any thread is visible to readers on other threads.
	 */
	private volatile BleDevice mConnectedDevice;

	private boolean mIsPrepared;
	private ListView mDeviceLv;
	private ScanDeviceDialogAdapter2 mDeviceListAdapter;
	private Button mCancelBtn;
	private Dialog mMyDeviceDialog;
	private ProgressBar mScanProgressBar;
	private NetworkChangeReceiver mNetworkChangeReceiver;
	BroadcastReceiver refreshUserInfoBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	BroadcastReceiver refreshEffectChartBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * Datasource value stamped on every meter reading and on every resent cached reading.
	 */
	private String dataSourceType = "2";

	/**
	 * Server page used by getBGDataFromServer. It advances by one on each successful list result.
	 */
	private int mPage = 1;// 页码
	/**
	 * Used as the page size for server glucose requests, both in checkData's fallback and in the
	 * first load.
	 */
	private int mOneMonthCount = 217;// 一个月的数量

	/**
	 * Page and page size for GetDataThread.getUserDoseData. The page advances after each list
	 * result in getNewestUserDoseResult.
	 */
	private int mPageUserDose = 1;
	private int mCountUserDose = 5;

	/**
	 * statusScatter is stored as the tag of changeChartButton. That button's click opens the
	 * glucose history screen whatever the tag holds.
	 */
	private int statusScatter = 101;
	private int statusChart = 102;

	/**
	 * Message codes sent to mHandler when a glucose list or a dose list arrives from the server.
	 */
	private int GUIUPDATEIDENTIFIER = 101;
	private int EUIUPDATEIDENTIFIER = 102;

	/**
	 * Date windows of the three chart pages. They are also stored as the tag_left, tag_middle and
	 * tag_right tags of mBGChartViewPager, and the refresh methods reload them from those tags
	 * before use.
	 */
	private SCChartScrollModel mMiddleChartScroll = new SCChartScrollModel();
	private SCChartScrollModel mLeftChartScroll = new SCChartScrollModel();
	private SCChartScrollModel mRightChartScroll = new SCChartScrollModel();

	/**
	 * Windows for the medication-effect pages; refreshMedicalEffectDate places the left and right
	 * ones on either side of the middle.
	 */
	private SCChartScrollModel mMiddleMedicalEffectChartScroll = new SCChartScrollModel();
	private SCChartScrollModel mLeftMedicalEffectChartScroll = new SCChartScrollModel();
	private SCChartScrollModel mRightMedicalEffectChartScroll = new SCChartScrollModel();
	private SCChartScrollModel mEffectScroll = new SCChartScrollModel();

	/**
	 * Start times of the left, middle and right effect windows, in that order.
	 */
	private List<String> mMedicalEffectDate = new ArrayList<String>();

	private List<List<SCUserDoseModel>> mUserDoseLists = new ArrayList<List<SCUserDoseModel>>();
	private List<List<SCGlucoseModel>> mMedicalGlucoseLists = new ArrayList<List<SCGlucoseModel>>();

	/**
	 * OnViewPagerSelected sets these when page 0 or 2 is chosen, and getPreviousBGData consumes
	 * them once the pager settles.
	 */
	private boolean isBGChartScrollToRight = false;
	private boolean isBGChartScrollToLeft = false;

	private boolean isEffectScrollToRight = false;
	private boolean isEffectScrollToLeft = false;

	/**
	 * Week or month window length. The two radio-button listeners keep it in step with the
	 * buttons.
	 */
	private STYLE mStyle = STYLE.WEEK;

	private long mStartTime = 0;

	// 数据加载
	private List<List<SCGlucoseModel>> mGlucoseLists;

	/**
	 * Glucose control entries with status "2", appended by processGlucoseControlList when the
	 * server answers. refresh passes the current field each time, so entries that arrive after the
	 * adapter was built reach it on the next refresh.
	 */
	private List<SCGlucoseControlModel> mGlucoseControlList;

	/**
	 * Start of the middle window. It is the date picker's initial value and is also passed to the
	 * adapter.
	 */
	private String mStartTimeStr;

	/**
	 * Status chosen in the meter adapter's own picker.
	 */
	private int addbgStatus = 0;

	/**
	 * yyyy-MM-dd key used to match a reading's day against the days of a window.
	 */
	private SimpleDateFormat dateFormatyyMMdd = new SimpleDateFormat(
			"yyyy-MM-dd");
	private SimpleDateFormat dateFormatdd = new SimpleDateFormat("dd");
	private SimpleDateFormat dateFormatMM = new SimpleDateFormat("MM");
	/**
	 * Days of the window being reduced; each getRightStatusList call overwrites it. If Utils
	 * throws during that call, the previous days stay in place.
	 */
	private ArrayList<Date> dates = new ArrayList<Date>();
	/**
	 * When refresh_careuser_data_receiver is broadcast, reloads the cared-for user and redraws the
	 * latest window.
	 */
	BroadcastReceiver refreshCareBGChartBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				refreshBGRecevieData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Resets the middle window to the latest week or thirty days and redraws.
	 * CustomSCResultInterface sends refreshbgchart after each accepted upload.
	 */
	BroadcastReceiver refreshBGChartBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (mStyle == STYLE.WEEK) {

					String startTime = Utils.lastWeek();
					String endTime = Utils.getCurrentDayTime();
					mMiddleChartScroll.setStartTime(startTime);
					mMiddleChartScroll.setEndTime(endTime);
					mBGChartViewPager.setTag(R.id.tag_middle,
							mMiddleChartScroll);
				} else if (mStyle == STYLE.MONTH) {

					String startTime = Utils.getPreviousThirtyDays(Utils
							.getCurrentTime());
					String endTime = Utils.getCurrentDayTime();
					mMiddleChartScroll.setStartTime(startTime);
					mMiddleChartScroll.setEndTime(endTime);
					mBGChartViewPager.setTag(R.id.tag_middle,
							mMiddleChartScroll);
				}
				refreshTime();
				refreshBGData(mStyle);
				refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Meal and bed times in HH:mm. onCreate replaces them with the user's own times when set, and
	 * getNewStatus builds its status windows from them.
	 */
	private String mBreakfast = "08:00";
	private String mLunch = "12:00";
	private String mSupper = "18:00";
	private String mSleep = "21:00";

	/**
	 * The meal times must be read before initViews, because initViews calls getNewStatus to pick
	 * the default statuses.
	 */
	@Override
	protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		MobclickAgent.openActivityDurationTrack(false);
		mScUserModel = Utils.getUserCareUserInfo(getActivity());
		mBreakfast = Utils.isEmpty(mScUserModel.getBreakfastTime()) ? "08:00"
				: mScUserModel.getBreakfastTime();
		mLunch = Utils.isEmpty(mScUserModel.getLunchTime()) ? "12:00"
				: mScUserModel.getLunchTime();
		mSupper = Utils.isEmpty(mScUserModel.getSupperTime()) ? "18:00"
				: mScUserModel.getSupperTime();
		mSleep = Utils.isEmpty(mScUserModel.getBedTime()) ? "21:00"
				: mScUserModel.getBedTime();
		mIsPrepared = true;
		// 载入layout布局文件
		View parent = inflater.inflate(
				R.layout.fragment_myuser_manage_myuserbg, container, false);
		initViews(parent);
		return parent;
	}

	/**
	 * Page start and end events are paired here and in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onPageStart("血糖档案");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("血糖档案");
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * Receivers are unregistered in order inside one try, so an exception from one skips the rest
	 * and is only logged. Removing MESSAGE_NETWORK_RESUME stops a pending cached upload from
	 * running after teardown.
	 */
	@Override
	public void onDestroy() {
		if (mGlucoseControlList != null) {
			mGlucoseControlList.clear();
		}
		isBLEReject = false;
		// Bluetooth is closed before the receivers are removed.
		safeShutdownBluetooth();
		try {
			getActivity()
					.unregisterReceiver(refreshCareBGChartBroadcastReceiver);
			getActivity()
					.unregisterReceiver(refreshEffectChartBroadcastReceiver);
			getActivity().unregisterReceiver(refreshBGChartBroadcastReceiver);
			getActivity().unregisterReceiver(refreshUserInfoBroadcastReceiver);
			getActivity().unregisterReceiver(mGattUpdateReceiver);
			if (mNetworkChangeReceiver != null) {
				getActivity().unregisterReceiver(mNetworkChangeReceiver);
			}
		} catch (Exception e) {
			ValredorLogUtils.e(TAG, "unregisterReceiver error:" + e.getMessage());
			e.printStackTrace();
		}
		mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
		super.onDestroy();
	}

	private AdapterChartListener onOneBGPointClick() {
		return new AdapterChartListener() {

			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

			}

		};
	}

	/**
	 * Builds a menu with two items; getOnClickListeners returns their handlers in the same order.
	 */
	private void initPopMenu() {
		mPopMenu = new SCPopMenu(getActivity());

		String myuserGlucoseData = getResources().getString(
				R.string.bp_record);
		String myuserDrugInfo = getResources().getString(
				R.string.weight_record);

		mPopMenu.addItems(new String[] { myuserGlucoseData, myuserDrugInfo });
		mPopMenu.setOnItemClickListener(getOnClickListeners());
	}

	/**
	 * Each handler records the last measurement page under sharedpreference_user_last_measure,
	 * then asks MainActivity to switch its fragment stack. When the fragment is detached, the
	 * handler only dismisses the menu.
	 */
	private List<OnClickListener> getOnClickListeners() {
		List<OnClickListener> clickListeners = new ArrayList<View.OnClickListener>();
		clickListeners.add(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getActivity() != null) {
					SharedPreferences sharedPreferences = MyUserBGFragmentWithNewBT.this
							.getActivity().getSharedPreferences(
									"sharedpreference_account",
									MyUserBGFragmentWithNewBT.this
											.getActivity().MODE_PRIVATE);
					Editor editor = sharedPreferences.edit();
					editor.putInt("sharedpreference_user_last_measure", 2);
					// commit() writes synchronously, so the value is stored before the fragment is
					// replaced.
					editor.commit();
					((MainActivity) MyUserBGFragmentWithNewBT.this
							.getActivity()).replaceFragmentStack(3);
				}
				mPopMenu.dismiss();
			}

		});
		clickListeners.add(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getActivity() != null) {
					SharedPreferences sharedPreferences = MyUserBGFragmentWithNewBT.this
							.getActivity().getSharedPreferences(
									"sharedpreference_account",
									MyUserBGFragmentWithNewBT.this
											.getActivity().MODE_PRIVATE);
					Editor editor = sharedPreferences.edit();
					editor.putInt("sharedpreference_user_last_measure", 3);
					editor.commit();
					((MainActivity) MyUserBGFragmentWithNewBT.this
							.getActivity()).replaceFragmentStack(4);
				}
				mPopMenu.dismiss();
			}

		});
		return clickListeners;
	}

	/**
	 * Builds the initial three windows around now and fills mTmpGlucoseLists with one per-day list
	 * for each. The middle window ends now. The left window steps one day back from each middle
	 * bound and then one window length back; the right one steps one day forward and one window
	 * length forward. All three are stored as pager tags before setStartAndEndTextValue reads the
	 * middle tag.
	 */
	private void getLocalGlucoseDataList() throws Exception {
		try {
			mTmpGlucoseLists = mTmpGlucoseLists == null ? new ArrayList<List<SCGlucoseModel>>()
					: mTmpGlucoseLists;
			String startTime;
			String endTime;
			String startTimeLeft;
			String endTimeLeft;
			String startTimeRight;
			String endTimeRight;
			if (mRadioBtnMonth.isChecked()) {
				endTime = Utils.getCurrentTime();
				startTime = Utils.getPreviousThirtyDays(endTime);
				mMiddleChartScroll.setStartTime(startTime);
				mMiddleChartScroll.setEndTime(endTime);
				List<SCGlucoseModel> middleList = SCSDKOpenAPI.getInstance(
						getActivity()).getBGData(startTime,
						Utils.getCurrentDayTime(), mScUserModel.getUserId());

				startTimeLeft = Utils.getPreviousThirtyDays(Utils
						.getPreviousDay(startTime));
				endTimeLeft = Utils.getPreviousThirtyDays(Utils
						.getPreviousDay(endTime));
				mLeftChartScroll.setStartTime(startTimeLeft);
				mLeftChartScroll.setEndTime(endTimeLeft);
				List<SCGlucoseModel> leftList = SCSDKOpenAPI.getInstance(
						getActivity()).getBGData(startTimeLeft,
						Utils.getCurrentDayTime(endTimeLeft),
						mScUserModel.getUserId());

				startTimeRight = Utils.getNextThirtyDays(Utils
						.getNextDay(startTime));
				endTimeRight = Utils.getNextThirtyDays(Utils
						.getNextDay(endTime));
				mRightChartScroll.setStartTime(startTimeRight);
				mRightChartScroll.setEndTime(endTimeRight);
				List<SCGlucoseModel> rightList = SCSDKOpenAPI.getInstance(
						getActivity()).getBGData(startTimeRight,
						Utils.getCurrentDayTime(endTimeRight),
						mScUserModel.getUserId());

				// Order matters: index 0 is left, 1 middle and 2 right, matching the pager pages.
				mTmpGlucoseLists.clear();
				mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeLeft,
						leftList, mStatusInt));
				mTmpGlucoseLists.add(getRightStatusList(mStyle, startTime,
						middleList, mStatusInt));
				mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeRight,
						rightList, mStatusInt));

				mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
				mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
				mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
			} else {
				startTime = Utils.lastWeek();
				endTime = Utils.getCurrentTime();
				mMiddleChartScroll.setStartTime(startTime);
				mMiddleChartScroll.setEndTime(endTime);
				List<SCGlucoseModel> middleList = SCSDKOpenAPI.getInstance(
						getActivity()).getBGData(startTime,
						Utils.getCurrentDayTime(), mScUserModel.getUserId());

				startTimeLeft = Utils.getPreviousWeek(Utils
						.getPreviousDay(startTime));
				endTimeLeft = Utils.getPreviousWeek(Utils
						.getPreviousDay(endTime));
				mLeftChartScroll.setStartTime(startTimeLeft);
				mLeftChartScroll.setEndTime(endTimeLeft);
				List<SCGlucoseModel> leftList = SCSDKOpenAPI.getInstance(
						getActivity()).getBGData(startTimeLeft,
						Utils.getCurrentDayTime(endTimeLeft),
						mScUserModel.getUserId());

				startTimeRight = Utils.getNextWeek(Utils.getNextDay(startTime));
				endTimeRight = Utils.getNextWeek(Utils.getNextDay(endTime));
				mRightChartScroll.setStartTime(startTimeRight);
				mRightChartScroll.setEndTime(endTimeRight);
				List<SCGlucoseModel> rightList = SCSDKOpenAPI.getInstance(
						getActivity()).getBGData(startTimeRight,
						Utils.getCurrentDayTime(endTimeRight),
						mScUserModel.getUserId());

				mTmpGlucoseLists.clear();
				mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeLeft,
						leftList, mStatusInt));
				mTmpGlucoseLists.add(getRightStatusList(mStyle, startTime,
						middleList, mStatusInt));
				mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeRight,
						rightList, mStatusInt));

				mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
				mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
				mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
			}
			setStartAndEndTextValue();
			// From here mGlucoseLists and mTmpGlucoseLists are the same list, so refreshBGData's
			// clear-and-add also changes what the adapter draws.
			mGlucoseLists = mTmpGlucoseLists;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Recomputes the left and right windows from the middle window stored in tag_middle, using the
	 * same one-day-then-one-window steps as getLocalGlucoseDataList, and stores all three tags. It
	 * does not query data, so callers follow it with refreshBGData and refresh. The week radio
	 * button, not mStyle, chooses the step length here.
	 */
	private void refreshTime() throws Exception {
		try {
			mTmpGlucoseLists = mTmpGlucoseLists == null ? new ArrayList<List<SCGlucoseModel>>()
					: mTmpGlucoseLists;
			mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager
					.getTag(R.id.tag_middle);
			String startTime = mMiddleChartScroll.getStartTime();
			String endTime = mMiddleChartScroll.getEndTime();
			String startTimeLeft;
			String endTimeLeft;
			String startTimeRight;
			String endTimeRight;

			if (mRadioBtnWeek.isChecked()) {
				startTimeLeft = Utils.getPreviousWeek(Utils
						.getPreviousDay(startTime));
				endTimeLeft = Utils.getPreviousWeek(Utils
						.getPreviousDay(endTime));
				mLeftChartScroll.setStartTime(startTimeLeft);
				mLeftChartScroll.setEndTime(endTimeLeft);

				startTimeRight = Utils
						.getNextWeek(Utils.getNextDay(startTime));
				endTimeRight = Utils.getNextWeek(Utils.getNextDay(endTime));
				mRightChartScroll.setStartTime(startTimeRight);
				mRightChartScroll.setEndTime(endTimeRight);
			} else {
				startTimeLeft = Utils.getPreviousThirtyDays(Utils
						.getPreviousDay(startTime));
				endTimeLeft = Utils.getPreviousThirtyDays(Utils
						.getPreviousDay(endTime));
				mLeftChartScroll.setStartTime(startTimeLeft);
				mLeftChartScroll.setEndTime(endTimeLeft);

				startTimeRight = Utils.getNextThirtyDays(Utils
						.getNextDay(startTime));
				endTimeRight = Utils.getNextThirtyDays(Utils
						.getNextDay(endTime));
				mRightChartScroll.setStartTime(startTimeRight);
				mRightChartScroll.setEndTime(endTimeRight);
			}

			mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
			mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
			mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);

			setStartAndEndTextValue();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Shows the middle window's dates as yyyy-MM-dd and keeps its start for the date picker and
	 * the adapter.
	 */
	private void setStartAndEndTextValue() {
		mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager
				.getTag(R.id.tag_middle);
		String startTime = mMiddleChartScroll.getStartTime();
		String endTime = mMiddleChartScroll.getEndTime();
		startDateTextView.setText(formatDate(startTime));
		endDateTextView.setText(formatDate(endTime));
		mStartTimeStr = startTime;
	}

	// 吃药按钮
	private OnClickListener medicationRecordOncClick() {
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				openActivity(DosageScheduleActivity.class);
			}
		};
	}

	/**
	 * Keeps readings whose status string equals the number, ignoring case. A null list comes back
	 * as null; otherwise a new list, possibly empty, is returned and the input is left unchanged.
	 * Example: status 2 keeps readings with status "2" and drops those with "12" or null.
	 */
	private List<SCGlucoseModel> getCorrectStatusList(
			List<SCGlucoseModel> list, int status) {
		List<SCGlucoseModel> newList = new ArrayList<SCGlucoseModel>();
		if (list != null) {
			for (SCGlucoseModel scGlucoseModel : list) {
				if (scGlucoseModel != null && scGlucoseModel.getStatus() != null
						&& scGlucoseModel.getStatus().equalsIgnoreCase(
								String.valueOf(status))) {
					newList.add(scGlucoseModel);
				}
			}
			list = newList;
		}
		return list;
	}

	/**
	 * Reduces one window's readings to one model per day for the chart. Readings are first
	 * filtered by status. Each day's readings then become their minimum if any value is below 3.9,
	 * or their average otherwise. A day with no readings gets a blank model, so index i always
	 * stands for the i-th day. When nothing passes the filter, the filtered list itself is
	 * returned, whether empty or null.
	 */
	private List<SCGlucoseModel> getRightStatusList(STYLE style,
			String startTime, List<SCGlucoseModel> list, int status) {
		if (style == STYLE.MONTH) {
			try {
				// "monthType" and "weekType" ask Utils for the days of the window that starts at
				// startTime. A failure leaves dates as it was.
				dates = Utils.getWeekOrMonthShowStr("monthType", startTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (style == STYLE.WEEK) {
			try {
				dates = Utils.getWeekOrMonthShowStr("weekType", startTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		List<SCGlucoseModel> newList = new ArrayList<SCGlucoseModel>();
		List<SCGlucoseModel> correctStatusList = null;
		if ((correctStatusList = getCorrectStatusList(list, status)) != null
				&& correctStatusList.size() > 0) {
			if (dates.size() > 0) {
				for (int weekDay = 0; weekDay < dates.size(); weekDay++) {
					List<SCGlucoseModel> tempList = new ArrayList<SCGlucoseModel>();
					for (SCGlucoseModel scGlucoseModel : correctStatusList) {
						if (scGlucoseModel != null
								&& scGlucoseModel.getMeasureTime() != null
								&& dateFormatyyMMdd.format(dates.get(weekDay))
										.equals(Utils.getYMDDate(scGlucoseModel
												.getMeasureTime()))) {
							tempList.add(scGlucoseModel);
						}
					}
					// Example: 5.2 and 3.5 give the minimum 3.5, because 3.5 is below 3.9; 5.0 and
					// 6.0 give the average "5.50".
					boolean avgOrMin = false;// 默认取平均值，有低于3.9的值时取最小值
					for (SCGlucoseModel scGlucoseModel : tempList) {
						if (scGlucoseModel.getValue() != null
								&& Float.parseFloat(scGlucoseModel.getValue()) < 3.9) {
							avgOrMin = true;
							break;
						}
					}
					if (avgOrMin) {
						// add 最小值
						newList.add(weekDay, getMinSCGlucoseModel(tempList));
					} else {
						// add 平均值
						newList.add(weekDay, getAvgSCGlucoseModel(tempList));
					}
				}
			}
		} else {
			// list没有值直接返回
			newList = correctStatusList;
		}
		return newList;
	}

	/**
	 * Returns a copy of the reading with the lowest parsable value, or a blank model for a null or
	 * empty list. If every value is null, minIndex stays 0 and the first reading is copied. On
	 * ties the earliest reading is kept, because only a strictly lower value replaces it.
	 */
	private SCGlucoseModel getMinSCGlucoseModel(
			List<SCGlucoseModel> scGlucoseModels) {
		SCGlucoseModel tempSCGlucoseModel = new SCGlucoseModel();
		if (scGlucoseModels != null && scGlucoseModels.size() > 0) {

			// Readings without a value are skipped.
			Float min = null;
			int minIndex = 0;

			for (int i = 0; i < scGlucoseModels.size(); i++) {
				if (scGlucoseModels.get(i).getValue() == null) {
					continue;
				}
				if (min == null || Float.parseFloat(scGlucoseModels.get(i).getValue()) < min) {
					min = Float.parseFloat(scGlucoseModels.get(i).getValue());
					minIndex = i;
				}
			}
			SCGlucoseModel convertedModel = convertSCGlucoseModel(scGlucoseModels
					.get(minIndex));
			return convertedModel;
		}
		return tempSCGlucoseModel;
	}

	/**
	 * Copies field by field so the aggregate can be changed without touching the stored reading;
	 * fields not set here keep a new model's defaults.
	 */
	private SCGlucoseModel convertSCGlucoseModel(SCGlucoseModel scGlucoseModel) {
		SCGlucoseModel tempSCGlucoseModel = new SCGlucoseModel();
		tempSCGlucoseModel.setDatasource(scGlucoseModel.getDatasource());
		tempSCGlucoseModel.setDeviceSn(scGlucoseModel.getDeviceSn());
		tempSCGlucoseModel.setEvaluation(scGlucoseModel.getEvaluation());
		tempSCGlucoseModel.setMeasureTime(scGlucoseModel.getMeasureTime());
		tempSCGlucoseModel.setMessage(scGlucoseModel.getMessage());
		tempSCGlucoseModel.setOptComment(scGlucoseModel.getOptComment());
		tempSCGlucoseModel.setRemark(scGlucoseModel.getRemark());
		tempSCGlucoseModel.setStampTime(scGlucoseModel.getStampTime());
		tempSCGlucoseModel.setStatus(scGlucoseModel.getStatus());
		tempSCGlucoseModel.setUploadStatus(scGlucoseModel.getUploadStatus());
		tempSCGlucoseModel.setUserId(scGlucoseModel.getUserId());
		tempSCGlucoseModel.setValue(scGlucoseModel.getValue());
		return tempSCGlucoseModel;
	}

	/**
	 * The average is formatted with two decimals and a decimal point in every locale, so the
	 * string parses back with Float.parseFloat.
	 */
	private SCGlucoseModel getAvgSCGlucoseModel(
			List<SCGlucoseModel> scGlucoseModels) {
		SCGlucoseModel tempSCGlucoseModel = new SCGlucoseModel();
		if (scGlucoseModels != null && scGlucoseModels.size() > 0) {
			SCGlucoseModel convertedModel = convertSCGlucoseModel(scGlucoseModels
					.get(0));
			// Null values are left out of both the sum and the count: 4.0, 5.5 and null give 9.5 /
			// 2 = 4.75, stored as "4.75". If every value is null, the copied first value stays.
			float avgTemp = 0;
			int valueCount = 0;
			for (SCGlucoseModel scGlucoseModel : scGlucoseModels) {
				if (scGlucoseModel.getValue() == null) {
					continue;
				}
				avgTemp = avgTemp + Float.parseFloat(scGlucoseModel.getValue());
				valueCount++;
			}
			if (valueCount > 0) {
				convertedModel.setValue(String.format(Locale.US, "%.2f", avgTemp / valueCount));
			}
			return convertedModel;
		}
		return tempSCGlucoseModel;
	}

	/**
	 * Returns the saved device name and address keyed by their preference keys; each defaults to
	 * an empty string.
	 */
	private HashMap<String, String> getSaveDeviceInfo() {
		HashMap<String, String> deviceInfo = new HashMap<String, String>();
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences(PREFERENCE_NAME,
						getActivity().MODE_PRIVATE);
		String deviceName = sharedPreferences.getString(
				PREFERENCE_NAME_DEVICE_NAME, "");
		String deviceAddress = sharedPreferences.getString(
				PREFERENCE_NAME_DEVICEADDRESS, "");
		deviceInfo.put(PREFERENCE_NAME_DEVICE_NAME, deviceName);
		deviceInfo.put(PREFERENCE_NAME_DEVICEADDRESS, deviceAddress);
		return deviceInfo;
	}

	/**
	 * clear() removes every key in the bleDeviceInfoBG preferences, so auto-connect has no saved
	 * device afterwards.
	 */
	private void clearDeviceInfoToShare() {
		ValredorLogUtils.e(TAG, "clear bg device");
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences(PREFERENCE_NAME,
						getActivity().MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Picker for the chart filter. Choosing an item sets mStatusInt to its index, requeries the
	 * three windows, and redraws with STATUS.EMPTY for the indices 0, 2, 4, 6 and 8.
	 */
	private OnClickListener statusSelectOnClick() {
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				Builder builder = new Builder(getActivity());
				builder.setTitle(getResources().getString(R.string.selectstatus));
				builder.setTitle("");
				builder.setItems(mItems, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							mStatusSelect.setText(mItems[which]);
							mStatusInt = which;
							refreshBGData(mStyle);
							if (mStatusInt == 0 || mStatusInt == 2
									|| mStatusInt == 4 || mStatusInt == 6
									|| mStatusInt == 8) {
								mUserRecordBGChartAdapter.refresh(
										mGlucoseLists, false, STATUS.EMPTY,
										mStyle, mStartTimeStr,
										mGlucoseControlList);
							} else {
								mUserRecordBGChartAdapter.refresh(
										mGlucoseLists, false, STATUS.OTHERS,
										mStyle, mStartTimeStr,
										mGlucoseControlList);
							}
						} catch (Exception e) {
							errorHappen(e);
						}
					}
				});

				builder.create().show();
			}
		};
	}

	/**
	 * Picker for the status stamped on meter readings. It changes only mBleStatusInt and the
	 * label.
	 */
	private OnClickListener bleStatusSelectOnClick() {
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				Builder builder = new Builder(getActivity());
				builder.setTitle(getResources().getString(R.string.selectstatus));
				builder.setTitle("");
				builder.setItems(mItems, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							mBleStatusSelect.setText(mItems[which]);
							mBleStatusInt = which;
						} catch (Exception e) {
							errorHappen(e);
						}
					}
				});

				builder.create().show();
			}
		};
	}

	/**
	 * Same picker as bleStatusSelectOnClick, but after a choice it continues into
	 * showDeviceListCheck. It is used when the device list is requested while Bluetooth is off.
	 */
	private void openBleStatusSelect() {
		Builder builder = new Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.selectstatus));
		builder.setTitle("");
		builder.setItems(mItems, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					mBleStatusSelect.setText(mItems[which]);
					mBleStatusInt = which;
					showDeviceListCheck();
				} catch (Exception e) {
					errorHappen(e);
				}
			}
		});

		builder.create().show();
	}

	/**
	 * Cuts a yyyy-MM-dd HH:mm:ss string down to its yyyy-MM-dd date through Utils.StringPattern.
	 */
	private String formatDate(String strDate) {
		return Utils.StringPattern(strDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
	}

	/**
	 * Colours the text after the last slash, so "4.2/7.5" colours "7.5". Without a slash,
	 * lastIndexOf gives -1 and the whole string is coloured.
	 */
	private SpannableStringBuilder formatColor(String msg) {
		SpannableStringBuilder msp = new SpannableStringBuilder(msg);
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.measure)), msg.lastIndexOf("/") + 1, msg.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	/**
	 * Returns "min/max" of the values. Min and max start from the first non-null value; after that
	 * only readings whose status equals mStatusInt can widen them. Example with mStatusInt 0 and
	 * values 6.1, 4.2 and 7.5, all with status "0": the start is 6.1/6.1 and the result "4.2/7.5".
	 * With no values it returns "0.0/0.0".
	 */
	private String setMaxMinPercent(List<SCGlucoseModel> list) {
		float max = 0;
		float min = 0;
		List<SCGlucoseModel> scGlucoseModels = new ArrayList<SCGlucoseModel>();
		if (list != null && list.size() > 0) {
			for (SCGlucoseModel scGlucoseModel : list) {
				if (scGlucoseModel != null && scGlucoseModel.getValue() != null) {
					scGlucoseModels.add(scGlucoseModel);
				}
			}
		}
		if (scGlucoseModels != null && scGlucoseModels.size() > 0) {
			if (scGlucoseModels.get(0) != null
					&& scGlucoseModels.get(0).getValue() != null) {
				max = Float.parseFloat(scGlucoseModels.get(0).getValue());
				min = Float.parseFloat(scGlucoseModels.get(0).getValue());
			}
			for (SCGlucoseModel scGlucoseModel : scGlucoseModels) {
				if (scGlucoseModel != null
						&& scGlucoseModel.getStatus() != null
						&& String.valueOf(mStatusInt).equals(
								scGlucoseModel.getStatus())) {
					if (scGlucoseModel != null
							&& scGlucoseModel.getValue() != null) {

						if (max <= Float.parseFloat(scGlucoseModel.getValue())) {
							max = Float
									.parseFloat(scGlucoseModel.getValue());
						}
						if (min >= Float.parseFloat(scGlucoseModel.getValue())) {
							min = Float
									.parseFloat(scGlucoseModel.getValue());
						}
					}
				}
			}
		}
		return String.valueOf(min) + "/" + String.valueOf(max);
	}

	// 百分比
	public String getPercent(int x, int total) {
		String s = "";
		if (total == 0) {
			s = "0%";
		} else {
			double x_double = x * 1.0;
			double total_double = total * 1.0;
			double tempresult = x_double / total_double;
			DecimalFormat df1 = new DecimalFormat("0%");
			s = df1.format(tempresult);
		}
		return s;
	}

	/**
	 * Only the newly checked button acts. It unchecks the week button, resets the middle window to
	 * thirty days ending at the current day time, derives the neighbours, requeries, redraws and
	 * returns to the middle page. mStyle must change first, because refreshBGData and refresh read
	 * it.
	 */
	private OnCheckedChangeListener onMonthCheckedListener() {
		return new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					try {
						mStyle = STYLE.MONTH;
						mRadioBtnWeek.setChecked(false);
						String endTime = Utils.getCurrentDayTime();
						String startTime = Utils
								.getPreviousThirtyDays(endTime);
						mMiddleChartScroll.setStartTime(startTime);
						mMiddleChartScroll.setEndTime(endTime);
						mBGChartViewPager.setTag(R.id.tag_middle,
								mMiddleChartScroll);
						refreshTime();
						refreshBGData(mStyle);
						refresh();
						mBGChartViewPager.setCurrentItem(1);
					} catch (Exception e) {
						errorHappen(e);
					}
				}
			}
		};
	}

	/**
	 * Pushes mGlucoseLists to the adapter together with the middle start and the control entries.
	 * Statuses 0, 2, 4, 6 and 8 pass STATUS.EMPTY; the rest pass STATUS.OTHERS.
	 */
	private void refresh() {
		if (mStatusInt == 0 || mStatusInt == 2 || mStatusInt == 4
				|| mStatusInt == 6 || mStatusInt == 8) {
			mUserRecordBGChartAdapter.refresh(mGlucoseLists, false,
					STATUS.EMPTY, mStyle, mStartTimeStr, mGlucoseControlList);
		} else {
			mUserRecordBGChartAdapter.refresh(mGlucoseLists, false,
					STATUS.OTHERS, mStyle, mStartTimeStr, mGlucoseControlList);
		}
	}

	/**
	 * Mirror of the month listener for a window from Utils.lastWeek() to the current day time.
	 */
	private OnCheckedChangeListener onWeekCheckedListener() {
		return new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					try {
						mStyle = STYLE.WEEK;
						mRadioBtnMonth.setChecked(false);
						String startTime = Utils.lastWeek();
						String endTime = Utils.getCurrentDayTime();
						mMiddleChartScroll.setStartTime(startTime);
						mMiddleChartScroll.setEndTime(endTime);
						mBGChartViewPager.setTag(R.id.tag_middle,
								mMiddleChartScroll);
						refreshTime();
						refreshBGData(mStyle);
						refresh();
						mBGChartViewPager.setCurrentItem(1);
					} catch (Exception e) {
						errorHappen(e);
					}
				}
			}
		};
	}

	/**
	 * Handles the title bar, the add button and the chart button. The back button broadcasts
	 * shownavigationmenureceiver instead of closing anything itself.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.health_record_blood_glucose_record_change_chart_imagebutton:
			openActivity(GlucoseHistoryAcvitity.class);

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
			Intent addInten = new Intent(getActivity(),
					AddBGRecordActivity.class);
			Bundle addBundle = new Bundle();
			addBundle.putSerializable("user_info_name", mScUserModel);
			addInten.putExtras(addBundle);
			// Request 2008 pairs with result 1008 in onActivityResult, which redraws the latest
			// window after a manual entry.
			startActivityForResult(addInten, 2008);
			break;
		default:
			break;
		}
	}

	/**
	 * On an ArrayList result, posts GUIUPDATEIDENTIFIER and moves mPage forward. Any other result,
	 * and any failure, changes nothing.
	 */
	private SCResultInterface getBgDataResult() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation,
					SCError scError) {
				// getClass().equals matches ArrayList exactly, so a subclass or another List type
				// is ignored.
				if (t != null && t.getClass().equals(new ArrayList().getClass())) {
					Message message = new Message();
					message.what = GUIUPDATEIDENTIFIER;
					mHandler.sendMessage(message);
					mPage++;
				}
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError,
					Throwable throwable) {
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scSuccess) {

			}
		};
	}

	/**
	 * On an ArrayList result, moves mPageUserDose forward and posts EUIUPDATEIDENTIFIER.
	 */
	private SCResultInterface getNewestUserDoseResult() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation,
					SCError scError) {
				if (t != null && t.getClass().equals(new ArrayList().getClass())) {
					mPageUserDose++;
					Message message = new Message();
					message.what = EUIUPDATEIDENTIFIER;
					mHandler.sendMessage(message);

				}
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError,
					Throwable throwable) {
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scSuccess) {

			}
		};
	}

	/**
	 * Asks the local store for one glucose record (page 1, count 1); getBGDataFromLocalResult
	 * decides from it whether to fetch from the server.
	 */
	private void checkData() {
		SCSDKOpenAPI.getInstance(getActivity()).getGlucoseData(mScUserModel,
				getBGDataFromLocalResult(), 1, 1,
				SCEnum.STYLE_GETDATA.LOCALONLY);
	}

	/**
	 * Fetches up to mOneMonthCount records from the server when the local result is null or empty,
	 * has no measure time, or has a measure time before now. A local record timed in the future,
	 * or one whose time fails to parse, skips the fetch.
	 */
	private SCResultInterface getBGDataFromLocalResult() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation,
					SCError scError) {
				if (t == null) {
					getBGDataFromServer(mOneMonthCount);
				} else {
					@SuppressWarnings("unchecked")
					List<SCGlucoseModel> models = (List<SCGlucoseModel>) t;
					if (models.size() == 0) {
						getBGDataFromServer(mOneMonthCount);
					} else {
						String time = models.get(0).getMeasureTime();
						if (time == null || TextUtils.isEmpty(time)) {
							getBGDataFromServer(mOneMonthCount);
						} else if (isNewest(time)) {
							getBGDataFromServer(mOneMonthCount);
						}
					}
				}
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError,
					Throwable throwable) {
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scSuccess) {

			}
		};
	}

	/**
	 * True when time parses as yyyy-MM-dd HH:mm:ss and lies before now; a parse failure is printed
	 * and gives false. Example: a reading at 08:00 today, checked at 09:00, gives true.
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

	private void getBGDataFromServer(int count) {
		SCSDKOpenAPI.getInstance(getActivity()).getGlucoseData(mScUserModel,
				getBgDataResult(), mPage, count,
				SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * Requests effect data, page 1 with ten items, from the local store and the server. The result
	 * only replaces mEffectModels.
	 */
	private void getMedicalEffectData() {
		SCSDKOpenAPI.getInstance(getActivity()).getMeicalEffectData(
				getMedicalEffectDataResult(),
				SCEnum.STYLE_GETDATA.LOCALANDSERVER, 1, 10);
	}

	private SCResultInterface getMedicalEffectDataResult() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation,
					SCError scError) {
				if (t != null && t.getClass().equals(new ArrayList().getClass())) {
					mEffectModels = (List<SCMedicalEffectModel>) t;
				}
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError,
					Throwable throwable) {
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scSuccess) {

			}
		};
	}

	/**
	 * Only prints the stack trace; callers carry on after it.
	 */
	private void errorHappen(Exception e) {
		if (e != null) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with the no-argument constructor, so it runs messages on the looper of the thread
	 * that builds the fragment. Only MESSAGE_FIRST_REFRESH_BG and MESSAGE_NETWORK_RESUME have
	 * cases here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_FIRST_REFRESH_BG:
				try {
					refreshBGData(mStyle);
					refresh();
				} catch (Exception e) {
					errorHappen(e);
				}
				break;

			case MESSAGE_NETWORK_RESUME:
				// Drops any further queued resume, so one pass handles a burst of connectivity
				// changes.
				mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
				processCachedGlucose();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The left effect window ends at the middle start and begins one Utils.getPreviousDay step
	 * earlier. The right window starts at the middle end and ends one getNextDay step later.
	 * mMedicalEffectDate then holds the three start times from left to right.
	 */
	private void refreshMedicalEffectDate() throws Exception {
		mLeftMedicalEffectChartScroll.setEndTime(mMiddleMedicalEffectChartScroll
				.getStartTime());
		mLeftMedicalEffectChartScroll.setStartTime(Utils
				.getPreviousDay(mLeftMedicalEffectChartScroll.getEndTime()));
		mRightMedicalEffectChartScroll
				.setStartTime(mMiddleMedicalEffectChartScroll.getEndTime());
		mRightMedicalEffectChartScroll.setEndTime(Utils
				.getNextDay(mRightMedicalEffectChartScroll.getStartTime()));
		mMedicalEffectDate.clear();
		mMedicalEffectDate.add(mLeftMedicalEffectChartScroll.getStartTime());
		mMedicalEffectDate.add(mMiddleMedicalEffectChartScroll.getStartTime());
		mMedicalEffectDate.add(mRightMedicalEffectChartScroll.getStartTime());
	}

	/**
	 * Takes the left effect window from the effect pager's tag and moves both ends two
	 * getPreviousDay steps earlier. It then requests up to 99 dose records from the server for
	 * that span.
	 */
	private void regreshUserDoseDataFromServer() {
		try {
			SCUserDoseModel schemeModel = new SCUserDoseModel();
			schemeModel.setUserId(mScUserModel.getUserId());
			String startTime;
			String endTime;
			mLeftMedicalEffectChartScroll = (SCChartScrollModel) mMedicalEffectViewPager
					.getTag(R.id.tag_left);
			startTime = mLeftMedicalEffectChartScroll.getStartTime();
			endTime = mLeftMedicalEffectChartScroll.getEndTime();
			startTime = Utils.getPreviousDay(Utils.getPreviousDay(startTime));
			endTime = Utils.getPreviousDay(Utils.getPreviousDay(endTime));
			SCSDKOpenAPI.getInstance(getActivity()).getUserDoseData(
					schemeModel,
					getNewestUserDoseResult(),
					SCEnum.STYLE_GETDATA.SERVERONLY,
					1,
					99,
					startTime,
					endTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Page changes are handled in two steps: onPageSelected rewrites the windows, and the idle
	 * scroll state rebuilds the data and jumps back to page 1.
	 */
	private OnPageChangeListener bgChartOnPageChange() {
		return new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				onViewPageScrollStateChanged(state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				OnViewPagerSelected(position);
			}
		};
	}

	/**
	 * State 0 is ViewPager.SCROLL_STATE_IDLE, so the rebuild waits until the swipe has settled.
	 */
	private void onViewPageScrollStateChanged(int state) {
		if (state == 0) {
			try {
				refreshBGChart();
			} catch (Exception e) {
				errorHappen(e);
			}
		}
	}

	/**
	 * After OnViewPagerSelected has made the chosen page the middle window, this derives new
	 * neighbours, requeries, redraws, and jumps back to page 1 without animation so the user can
	 * keep swiping either way. getPreviousBGData then fetches one more window from the server if
	 * the swipe went left.
	 */
	private void refreshBGChart() throws Exception {
		refreshTime();
		refreshBGData(mStyle);
		refresh();
		mBGChartViewPager.setCurrentItem(1, false);
		getPreviousBGData();
	}

	/**
	 * Queries local readings for the three windows stored in the pager tags and reduces each
	 * through getRightStatusList into mTmpGlucoseLists. It copies them into mGlucoseLists and
	 * updates the min/max text from the middle window. The tags must be set first, normally by
	 * refreshTime.
	 */
	private void refreshBGData(STYLE style) throws Exception {
		mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager
				.getTag(R.id.tag_middle);
		String startTime = mMiddleChartScroll.getStartTime();
		String endTime = mMiddleChartScroll.getEndTime();
		List<SCGlucoseModel> middleList = SCSDKOpenAPI.getInstance(
				getActivity())
				.getBGData(startTime, Utils.getCurrentDayTime(endTime),
						mScUserModel.getUserId());

		mLeftChartScroll = (SCChartScrollModel) mBGChartViewPager
				.getTag(R.id.tag_left);
		String startTimeLeft = mLeftChartScroll.getStartTime();
		String endTimeLeft = mLeftChartScroll.getEndTime();
		List<SCGlucoseModel> leftList = SCSDKOpenAPI.getInstance(getActivity())
				.getBGData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft),
						mScUserModel.getUserId());

		mRightChartScroll = (SCChartScrollModel) mBGChartViewPager
				.getTag(R.id.tag_right);
		String startTimeRight = mRightChartScroll.getStartTime();
		String endTimeRight = mRightChartScroll.getEndTime();
		List<SCGlucoseModel> rightList = SCSDKOpenAPI.getInstance(getActivity())
				.getBGData(startTimeRight,
						Utils.getCurrentDayTime(endTimeRight),
						mScUserModel.getUserId());

		mTmpGlucoseLists.clear();
		mTmpGlucoseLists.add(getRightStatusList(style, startTimeLeft,
				leftList, mStatusInt));
		mTmpGlucoseLists.add(getRightStatusList(style, startTime, middleList,
				mStatusInt));
		mTmpGlucoseLists.add(getRightStatusList(style, startTimeRight,
				rightList, mStatusInt));
		// Collections.copy needs mGlucoseLists to be at least as long as the three new lists.
		// After getLocalGlucoseDataList both names point to one list, so the copy is onto itself.
		Collections.copy(mGlucoseLists, mTmpGlucoseLists);
		mMaxMinPercent.setText(formatColor(setMaxMinPercent(getRightStatusList(
				style, startTime, middleList, mStatusInt))));
	}

	/**
	 * Computes the window one step left of the current left window, thirty days or a week back. If
	 * the last swipe went left, it requests up to 99 server records for that window. The
	 * right-swipe flag is only cleared.
	 */
	private void getPreviousBGData() throws Exception {
		mLeftChartScroll = (SCChartScrollModel) mBGChartViewPager
				.getTag(R.id.tag_left);
		String startTime = mLeftChartScroll.getStartTime();
		String endTime = mLeftChartScroll.getEndTime();
		if (mRadioBtnMonth.isChecked()) {
			startTime = Utils.getPreviousThirtyDays(startTime);
			endTime = Utils.getPreviousThirtyDays(Utils
					.getCurrentDayTime(endTime));
		} else {
			startTime = Utils.getPreviousWeek(startTime);
			endTime = Utils.getPreviousWeek(Utils.getCurrentDayTime(endTime));
		}
		mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager
				.getTag(R.id.tag_middle);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The parse result is not kept; a middle start that is not in yyyy-MM-dd HH:mm:ss form
		// throws here, before any request is made.
		sdf.parse(mMiddleChartScroll.getStartTime());
		if (isBGChartScrollToLeft) {
			isBGChartScrollToLeft = false;
			SCSDKOpenAPI.getInstance(getActivity()).getGlucoseData(
					mScUserModel, getBGDataFromServerResult(), 1, 99,
					startTime, Utils.getCurrentDayTime(endTime),
					SCEnum.STYLE_GETDATA.SERVERONLY);
		}
		if (isBGChartScrollToRight) {
			isBGChartScrollToRight = false;
		}
	}

	/**
	 * All callbacks are empty; nothing here redraws the chart after the fetch.
	 */
	private SCResultInterface getBGDataFromServerResult() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scSuccess) {

			}
		};
	}

	/**
	 * Makes the selected page the new middle window: page 0 copies the left window's times into
	 * the middle model, page 2 copies the right's, and page 1 keeps them. The left and right
	 * models keep their old times until refreshTime recomputes them at scroll idle. The chosen
	 * page's list is also put at index 1, so the middle page shows it before the rebuild.
	 */
	private void OnViewPagerSelected(int position) {
		mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager
				.getTag(R.id.tag_middle);
		String startTime = mMiddleChartScroll.getStartTime();
		String endTime = mMiddleChartScroll.getEndTime();
		switch (position) {
		case 0:
			mLeftChartScroll = (SCChartScrollModel) mBGChartViewPager
					.getTag(R.id.tag_left);
			startTime = mLeftChartScroll.getStartTime();
			endTime = mLeftChartScroll.getEndTime();
			isBGChartScrollToLeft = true;
			break;
		case 2:
			mRightChartScroll = (SCChartScrollModel) mBGChartViewPager
					.getTag(R.id.tag_right);
			startTime = mRightChartScroll.getStartTime();
			endTime = mRightChartScroll.getEndTime();
			isBGChartScrollToRight = true;
			break;
		default:
			break;
		}
		mMiddleChartScroll.setStartTime(startTime);
		mMiddleChartScroll.setEndTime(endTime);
		mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
		mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
		mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
		mGlucoseLists.set(1, mGlucoseLists.get(position)); // 中间的值为选择的值
	}

	/**
	 * Resends every reading still marked UPLOAD_CACHE. Each one is first given the current data
	 * source, and keeps the status stored when it was measured. It does nothing when
	 * offline.
	 */
	private void processCachedGlucose() {
		ValredorLogUtils.e(TAG, "upload cached glucose data");
		if (Utils.isNetWorkConnected(getActivity())) {
			List<SCGlucoseModel> glucoseModels = getCachedGlucose();
			for (final SCGlucoseModel scGlucoseModel : glucoseModels) {
				ValredorLogUtils.e(TAG, "bg measuretime:"+scGlucoseModel.getMeasureTime()+"bg value:"+scGlucoseModel.getValue());
				scGlucoseModel.setDatasource(dataSourceType);
				if (scGlucoseModel.getStatus() == null) {
					scGlucoseModel.setStatus(String.valueOf(mBleStatusInt));
				}
				SCSDKOpenAPI.getInstance(getActivity()).addGlucoseData(scGlucoseModel, new CustomSCResultInterface(scGlucoseModel,UPLOAD_CACHE,true),SCEnum.STYLE_GETDATA.SERVERONLY);
			}
		}
	}

	/**
	 * Loads every local row whose UploadStatus is still UPLOAD_CACHE.
	 */
	private List<SCGlucoseModel> getCachedGlucose() {
		SCGlucoseModelDao glucoseModelDao = SCDBHelper.getmInstance(
				getActivity()).getmDaoSession().getSCGlucoseModelDao();
		List<SCGlucoseModel> list = glucoseModelDao.queryBuilder()
				.where(SCGlucoseModelDao.Properties.UploadStatus
						.eq(UPLOAD_CACHE)).list();
		return list;
	}

	/**
	 * Reacts to CONNECTIVITY_ACTION. When connected, it replaces any pending
	 * MESSAGE_NETWORK_RESUME with one due in 5000 ms, so several changes within five seconds lead
	 * to a single upload pass. The NetworkInfo extra is read only for logging.
	 */
	public class NetworkChangeReceiver extends BroadcastReceiver {
		private final String TAG = NetworkChangeReceiver.class.getSimpleName();

		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo netInfo = (NetworkInfo) intent.getExtras().get(
					ConnectivityManager.EXTRA_NETWORK_INFO);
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
	 * Only Bluetooth adapter state transitions are listened for.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		 intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}

	/**
	 * Resets the device list, the state map, the connected device and both flags. It runs at the
	 * start of initBLE, so a re-init starts from empty.
	 */
	private void initBLEData() {
		if (mDeviceList == null) {
			mDeviceList = new ArrayList<BleDevice>();
		} else {
			mDeviceList.clear();
		}
		if (mDeviceStateMap == null) {
			mDeviceStateMap = new HashMap<BleDevice, BleDeviceState>();
		} else {
			mDeviceStateMap.clear();
		}
		mConnectedDevice = null;
		isBLEReject = false;
		isInitiativeDisconnect = false;
	}

	/**
	 * Registers two device adapter factories and one listener with the BleCenterManager instance,
	 * then registers the Bluetooth state receiver that onDestroy unregisters. The listener keeps
	 * mDeviceStateMap current and tracks the connected device. It forwards readings to
	 * processBGData and scan results to processScanUpdate.
	 */
	private void initBLE() {
		initBLEData();
		bleCenterManager = BleCenterManager.getInstance();
		if (!bleCenterManager.isSupportBLE() && isBLEReject) {
			return;
		}
		// 添加指定的设备解析器工厂列表
		bleCenterManager.addDeviceAdapterFactory(ValredorMagicGlucoseFactory
				.create(bleCenterManager));
		bleCenterManager.addDeviceAdapterFactory(AiKangGlucoseFactory
				.create(bleCenterManager));
		bleCenterManager.addBleDeviceListener(new BleDeviceListener() {
			@Override
			public void onInteractUpdate(BleDevice device, BleStep step) {
				Log.e(TAG,
						"onInteractUpdate " + device.getDeviceName() + " step: "
								+ step.action);
			}

			@Override
			public void onInteractError(BleDevice device, Throwable throwable,
					BleStep step) {
				Log.e(TAG,
						"queue onInteractError " + device.getDeviceName()
								+ " step: " + step + " throwable: " + throwable);
			}

			@Override
			public void onInteractComplete(BleDevice device, Object finalResult) {
				Log.e(TAG,
						"onInteractComplete " + device.getDeviceName()
								+ "state: " + finalResult);
			}

			@Override
			public void onDeviceStateChange(BleDevice device,
					BleDeviceState state) {
				Log.e(TAG, "queue onDeviceStateChange "
						+ device.getDeviceName() + "mac: "
						+ device.getDeviceMacAddress() + " state: "
						+ state.toString());
				// 更新设备信息比如更新UI
				mDeviceStateMap.put(device, state);
				// On connect, the adapter's shown value is cleared and the device is saved, so a
				// later scan can auto-connect to it.
				if (state == BleDeviceState.BLE_DEVICE_STATE_CONNECTED) {
					isInitiativeDisconnect = false;
					mUserManageBGBLEAdapter.resetBGValue();
					mUserManageBGBLEAdapter.setDeviceConnectStatus(true);
					mConnectedDevice = device;
					if (mConnectedDevice != null
							&& mConnectedDevice.getDeviceName() != null
							&& mConnectedDevice.getDeviceMacAddress() != null) {
						ValredorLogUtils.e(TAG, mConnectedDevice
								.getDeviceName()
								+ "("
								+ mConnectedDevice.getDeviceMacAddress()
								+ ")bp device state connected");
					} else {
						ValredorLogUtils.e(TAG, "bp device name or mac is null");
					}
					saveDeviceInfoToShare(mConnectedDevice);
				} else if (state == BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED) {
					ValredorLogUtils.e(TAG, "bg device state disconnected");
					if (mUserManageBGBLEAdapter != null) {
						mUserManageBGBLEAdapter.setDeviceConnectStatus(false);
					}
					// A disconnect this fragment did not start also asks the manager to drop the
					// current device. isInitiativeDisconnect becomes true only in
					// disconnectToDevice.
					if (!isInitiativeDisconnect && bleCenterManager != null) {
						bleCenterManager.disconnectCurrentDeviceIfPossible();
					}
					mConnectedDevice = null;
				}
				if (mDeviceListAdapter != null) {
					mDeviceListAdapter.refreshListView(mDeviceList,
							mDeviceStateMap);
				}
			}

			@Override
			public void onDataComing(BleDevice device, BleDataType type,
					Object data) {
				com.litesuits.android.async.Log.e(TAG, "onDataComing "
						+ type + "rawData: " + data.toString());
				// 血糖设备会走这里
				if (data != null && data instanceof BGRecordModel) {
					processBGData((BGRecordModel) data);
				} else {
					com.litesuits.android.async.Log.e(TAG,
							"onDataComing data invalid!");
				}
			}

			@Override
			public void onScanStart() {
				updateScanStatus(true);
			}

			@Override
			public void onScanStop() {
				updateScanStatus(false);
			}

			@Override
			public void onScanUpdate(BleScanResult scanResult) {
				processScanUpdate(scanResult);// 找到设备后无需停止扫描
			}

			@Override
			public void onScanError(Throwable throwable) {
			}
		});
		getActivity().registerReceiver(mGattUpdateReceiver,
                makeGattUpdateIntentFilter());
	}

	/**
	 * Starts a scan only while Bluetooth is on; otherwise nothing happens.
	 */
	public void scanLeDevice() {
		ValredorLogUtils.e(TAG, "start scan bp device");
		if (bleCenterManager.isBluetoothOpen()) {
			bleCenterManager.startScan();
		}
	}

	public void stopLeDevice() {
		ValredorLogUtils.e(TAG, "stop scan bg device");
		bleCenterManager.stopScan();
	}

	public void updateScanStatus(boolean scaning) {
		updateScanUI(scaning);
	}

	/**
	 * mScanProgressBar exists only after showDeviceListDialog has built the dialog, so earlier
	 * scan events change nothing on screen.
	 */
	public void updateScanUI(boolean scaning) {
		if (mScanProgressBar != null) {
			mScanProgressBar.setVisibility(scaning ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Ignores devices with no name and names that contain none of the listed substrings. A new
	 * matching device is added to the list once. It is connected automatically only when
	 * mConnectedDevice is null, the device is not already connecting or connected, and it matches
	 * the saved name and address.
	 */
	private void processScanUpdate(BleScanResult scanResult) {
		if (scanResult.getBleDevice() == null) {
			return;
		} else if (scanResult.getBleDevice().getDeviceName() == null
				|| scanResult.getBleDevice().getDeviceName().isEmpty()) {
			return;
		}
		BleDevice device = scanResult.getBleDevice();
		if (device.getDeviceName() != null
				&& (device.getDeviceName().contains("SCGM5000")
						|| device.getDeviceName().contains("EH-MC10")
						|| device.getDeviceName().contains("LOVE")
						|| device.getDeviceName().contains("OGM")
						|| device.getDeviceName().contains("BCM99")
						|| device.getDeviceName().contains("LuDeXT01")
						|| device.getDeviceName().contains("Valredor_Glucose") 
						|| device.getDeviceName().contains("SAN NU"))) {
			// contains() relies on BleDevice equality, so the same device reported again is not
			// added twice.
			if (!mDeviceList.contains(device)) {
				mDeviceList.add(device);
				if (mDeviceListAdapter != null) {
					mDeviceListAdapter.refreshListView(mDeviceList,
							mDeviceStateMap);
				}
			}
			if (mConnectedDevice != null
					|| checkDeviceInConnectingOrConnected(device)) {
				ValredorLogUtils.e(TAG,
						"already connected a device, so just return");
				return;
			}

			if (checkIfNeedAutoConnect(device)) {
				ValredorLogUtils.e(TAG, device.getDeviceName() + "("
						+ device.getDeviceMacAddress()
						+ ")bp device has connect before,will auto connected ");
				connectToDevice(device);
			}
		}
	}

	private boolean checkDeviceInConnectingOrConnected(BleDevice device) {
		return device.getConnectionState() == BleDeviceState.BLE_DEVICE_STATE_CONNECTING
				|| device.getConnectionState() == BleDeviceState.BLE_DEVICE_STATE_CONNECTED;
	}

	/**
	 * 检查当前搜索到的设备是否与缓存的设备匹配 如果匹配说明需要自动连接上次连接的设备
	 */
	private boolean checkIfNeedAutoConnect(BleDevice device) {
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences(PREFERENCE_NAME,
						getActivity().MODE_PRIVATE);
		String deviceName = sharedPreferences.getString(
				PREFERENCE_NAME_DEVICE_NAME, "");
		String deviceAddress = sharedPreferences.getString(
				PREFERENCE_NAME_DEVICEADDRESS, "");
		return !isInitiativeDisconnect
				&& deviceName.equalsIgnoreCase(device.getDeviceName())
				&& deviceAddress.equalsIgnoreCase(device.getDeviceMacAddress());
	}

	/**
	 * Maps reason codes 1 to 4 to specific toasts and any other reason to a generic one. Nothing
	 * is shown when the fragment is detached.
	 */
	private void handleBleScanException(EasyBleScanException bleScanException) {
		if (getActivity() != null) {
			switch (bleScanException.getReason()) {
			case 1:
				Toast.makeText(getActivity(), R.string.bluetooth_disabled,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getActivity(), R.string.bluetooth_not_available,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getActivity(),
						R.string.bluetooth_location_permission_missing,
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getActivity(),
						R.string.bluetooth_location_permission_disabled,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(getActivity(), R.string.bluetooth_cant_start_scan,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Marks the disconnect as started here before asking the manager. The listener then skips its
	 * own disconnect call, and checkIfNeedAutoConnect declines to reconnect until a new connection
	 * resets the flag.
	 */
	public void disconnectToDevice() {
		if (mConnectedDevice != null) {
			ValredorLogUtils.e(TAG, "queue disconnet  device:"
					+ mConnectedDevice.getDeviceName() + "("
					+ mConnectedDevice.getDeviceMacAddress() + ")");
			isInitiativeDisconnect = true;
			bleCenterManager.disconnectCurrentDeviceIfPossible();
		}
	}

	/**
	 * A connection failure is only logged; the device state map stays as the caller set it.
	 */
	public void connectToDevice(BleDevice device) {

		try {
			bleCenterManager.connectThenStart(device);
		} catch (EasyBleException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * For REQUEST_ENABLE_BT, result 0 (RESULT_CANCELED) sets isBLEReject so openBLE stops asking.
	 * Result -1 (RESULT_OK) starts a scan, and shows the device list only when no device was
	 * saved, because a saved one can be reconnected by the scan. Request 2008 with result 1008
	 * redraws the latest window.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ValredorLogUtils.e(TAG, "onActivityResult,resultCode:"
				+ String.valueOf(resultCode) + "  requestCode:"
				+ String.valueOf(requestCode));
		if (REQUEST_ENABLE_BT == requestCode && resultCode == 0) {
			ValredorLogUtils.e(TAG, "refuse open bluetooth");
			isBLEReject = true;
		} else if (REQUEST_ENABLE_BT == requestCode && -1 == resultCode) {
			ValredorLogUtils.e(TAG, "accept open bluetooth");
			isBLEReject = false;
			
			scanLeDevice();
			if (!haveConnectedDeviceHistory()) {
				showDeviceListDialog();
			}
		}
		if (requestCode == 2008 && resultCode == 1008) {
			try {
				String startTime;
				String endTime;
				if (mStyle == STYLE.WEEK) {
					startTime = Utils.lastWeek();
					endTime = Utils.getCurrentDayTime();
				} else if (mStyle == STYLE.MONTH) {
					endTime = Utils.getCurrentDayTime();
					startTime = Utils.getPreviousThirtyDays(endTime);
				} else {
					startTime = Utils.lastWeek();
					endTime = Utils.getCurrentDayTime();
				}
				mMiddleChartScroll.setStartTime(startTime);
				mMiddleChartScroll.setEndTime(endTime);
				mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
				refreshTime();
				refreshBGData(mStyle);
				refresh();
				mBGChartViewPager.setCurrentItem(1);
			} catch (Exception e) {
				errorHappen(e);
			}
		}
	}

	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				changeBleStatusIconAndText();
			}
		}
	};

	@Override
	protected void lazyLoad() {
		if (!mIsPrepared || mIsPrepared) {
			return;
		}
	}

	/**
	 * Order matters here. The meal times read in onCreate feed getNewStatus.
	 * getLocalGlucoseDataList must fill mGlucoseLists and the pager tags before the chart adapter
	 * is built, and initBLE runs before the scan adapter is given mDeviceList. A failure in the
	 * first block is logged and the second block still runs, registering listeners, receivers and
	 * the start-up upload.
	 */
	private void initViews(View parent) {
		try {
			mAddButton = (TextView) parent.findViewById(R.id.tv_add);
			mAddButton.setOnClickListener(this);
			mTopTitleTextView = (TextView) parent
					.findViewById(R.id.tv_activity_title_layout_title);
			mTopTitleTextView.setText(R.string.bg_record);
			mTopBackBtn = (Button) parent
					.findViewById(R.id.btn_activity_title_layout_back);
			mTopBackBtn.setVisibility(View.VISIBLE);
			mTopBackBtn.setOnClickListener(this);
			mTopMenuBtn = (Button) parent
					.findViewById(R.id.btn_activity_title_layout_menu);
			mTopMenuBtn.setOnClickListener(this);
			mTopMenuBtn.setText(R.string.change_measure_device_type);
			initPopMenu();
			mStartTimeStr = Utils.lastWeek();
			mRadioBtnWeek = (RadioButton) parent
					.findViewById(R.id.blood_glucose_record_week_radiobtn);
			mRadioBtnMonth = (RadioButton) parent
					.findViewById(R.id.blood_glucose_record_month_radiobtn);
			mMaxMinPercent = (TextView) parent
					.findViewById(R.id.blood_glucose_record_low_high_pass_data_textview);
			mStatusSelectRootView = parent
					.findViewById(R.id.health_record_blood_glucose_record_view);

			mBleStatusSelectRootView = parent
					.findViewById(R.id.health_record_blood_ble_view);
			mStatusSelect = (TextView) parent
					.findViewById(R.id.health_record_blood_glucose_record_textview);

			mBleStatusSelect = (TextView) parent
					.findViewById(R.id.health_record_blood_ble_textview);
			startDateTextView = (TextView) parent
					.findViewById(R.id.blood_glucose_record_start_date_textview);
			endDateTextView = (TextView) parent
					.findViewById(R.id.blood_glucose_record_end_date_textview);
			changeChartButton = (ImageButton) parent
					.findViewById(R.id.health_record_blood_glucose_record_change_chart_imagebutton);
			mMedicationRecord = (TextView) parent
					.findViewById(R.id.blood_glucose_record_info_textview);
			mMedicationRecord.setText("");
			mItems = getResources().getStringArray(R.array.mitems);
			mSelectTime = (RelativeLayout) parent
					.findViewById(R.id.blood_glucose_record_select_time);
			mSelectTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showBGChartDateTimeDialog(mStartTimeStr);
				}
			});
			mBGChartViewPager = (ViewPager) parent
					.findViewById(R.id.bg_viewpager);

			mStatusSelect.setText(getNewStatus("chartTimeStatus"));
			mBleStatusSelect.setText(getNewStatus("bleTimeStatus"));
			// Needs mRadioBtnMonth and mBGChartViewPager to be found already.
			getLocalGlucoseDataList();
			mUserRecordBGChartAdapter = new MyUserRecordBGChartAdapter(
					mGlucoseLists, false, getActivity(), onOneBGPointClick(),
					mStartTimeStr, mGlucoseControlList);
			mBGChartViewPager.setAdapter(mUserRecordBGChartAdapter);
			mBGChartViewPager.setOnPageChangeListener(bgChartOnPageChange());
			// Page 1 is the middle window; pages 0 and 2 exist so the user can swipe either way.
			mBGChartViewPager.setCurrentItem(1, false);

			initBLE();

			mDeviceListAdapter = new ScanDeviceDialogAdapter2(mDeviceList,
					getActivity(), mDeviceStateMap);
			mMedicalEffectViewPager = (ViewPager) parent
					.findViewById(R.id.medicaleffect_viewpager);

			mUserManageBGBLEAdapter = new MyUserManageBGBLEAdapter(
					getActivity(), showDeviceListCallback());
			mMedicalEffectViewPager.setAdapter(mUserManageBGBLEAdapter);
			changeBleStatusIconAndText();
		} catch (Exception e) {
			errorHappen(e);
		}
		try {
			mMedicationRecord.setOnClickListener(medicationRecordOncClick());
			mStatusSelectRootView.setOnClickListener(statusSelectOnClick());
			mBleStatusSelectRootView
					.setOnClickListener(bleStatusSelectOnClick());
			// The listener is attached before setChecked(true), so the week refresh runs if the
			// button was not already checked.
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
			List<SCGlucoseModel> list = SCSDKOpenAPI.getInstance(getActivity())
					.getBGData(startTime, endTime, mScUserModel.getUserId());
			// The min/max text is first computed from the last week's local readings, before any
			// server data has arrived.
			list = getRightStatusList(mStyle, startTime, list, mStatusInt);
			mMaxMinPercent.setText(formatColor(setMaxMinPercent(list)));

			if (mScUserModel != null) {
				mThread = new GetDataThread();
				// run() is called directly, so checkData starts on this thread.
				mThread.run();
			}
			getGlucoseControlInfo();

			// Server load of the middle window; its success schedules a redraw from the local
			// store.
			loadBGDataForTheFirstTime();
			IntentFilter effectFilter = new IntentFilter(
					"com.valredor.broadcast.refresheffectchart");
			getActivity().registerReceiver(refreshEffectChartBroadcastReceiver,
					effectFilter);

			IntentFilter carebgFilter = new IntentFilter(
					"refresh_careuser_data_receiver");
			getActivity().registerReceiver(refreshCareBGChartBroadcastReceiver,
					carebgFilter);

			IntentFilter bgFilter = new IntentFilter(
					"com.valredor.broadcast.refreshbgchart");
			bgFilter.addAction("com.valredor.broadcast.updatebg");
			getActivity().registerReceiver(refreshBGChartBroadcastReceiver,
					bgFilter);

			IntentFilter modifyUserInfoFilter = new IntentFilter(
					"com.valredor.broadcast.modifyuserinfo");
			getActivity().registerReceiver(refreshUserInfoBroadcastReceiver,
					modifyUserInfoFilter);

			// 监听网络变化广播
			mNetworkChangeReceiver = new NetworkChangeReceiver();
			IntentFilter networkFilter = new IntentFilter();
			networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			getActivity().registerReceiver(mNetworkChangeReceiver, networkFilter);
			// Cached readings are resent five seconds after start-up as well as after each
			// reconnect.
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
	 * Date picker for the middle window's start, limited to the span from 70 × 365 days ago up to
	 * now. 70L * 365 * 24 * 3600 * 1000L is computed in long arithmetic and equals
	 * 2,207,520,000,000 ms. A chosen day starts the window at 00:00:00 and ends it one week or
	 * thirty days later, according to the radio buttons.
	 */
	private void showBGChartDateTimeDialog(String createTime) {
		long currentTime = Utils.strToDate(createTime).getTime();
		TimePickerDialog timePickerDialog = new TimePickerDialog.Builder()
				.setMinMillseconds(
						System.currentTimeMillis() - 70L * 365 * 24 * 3600 * 1000L)
				.setMaxMillseconds(System.currentTimeMillis())
				.setCurrentMillseconds(currentTime).setType(Type.YEAR_MONTH_DAY)
				.setCyclic(false)
				.setThemeColor(getResources().getColor(R.color.app_base_color))
				.setTitleStringId("").setCallBack(new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView,
							long millseconds) {
						try {

							Calendar mStartDate = Calendar.getInstance();
							mStartDate.setTimeInMillis(millseconds);
							String startTime = DateFormat.format(
									"yyyy-MM-dd 00:00:00", mStartDate).toString();
							String endTime = "";
							if (mRadioBtnWeek.isChecked()) {
								endTime = Utils.getNextWeek(startTime);
							} else if (mRadioBtnMonth.isChecked()) {
								endTime = Utils.getNextThirtyDays(startTime);
							}
							mMiddleChartScroll.setStartTime(startTime);
							mMiddleChartScroll.setEndTime(endTime);
							mBGChartViewPager.setTag(R.id.tag_middle,
									mMiddleChartScroll);
							refreshTime();
							refreshBGData(mStyle);
							refresh();
							mBGChartViewPager.setCurrentItem(1);
						} catch (Exception e) {

						}
					}
				}).build();
		timePickerDialog.show(getFragmentManager(), "year_month_day");
	}

	/**
	 * Requests up to mOneMonthCount server records for the middle window. Only a success code of
	 * 3000 posts MESSAGE_FIRST_REFRESH_BG, one second later, which rebuilds the lists and redraws.
	 */
	private void loadBGDataForTheFirstTime() {
		String startTime = mMiddleChartScroll.getStartTime();
		String endTime = mMiddleChartScroll.getEndTime();
		SCSDKOpenAPI.getInstance(getActivity()).getGlucoseData(mScUserModel,
				new SCResultInterface() {
					@Override
					public <T> void onSuccess(T t, SCSuccess scInformation,
							SCError scError) {
						if (3000 == scInformation.getSuccessCode()) {
							Message message = Message.obtain();
							message.what = MESSAGE_FIRST_REFRESH_BG;
							mHandler.sendMessageDelayed(message, 1000);
						}
					}

					@Override
					public void onFailure(SCSuccess scInformation,
							SCError scError, Throwable throwable) {
					}

					@Override
					public void onCancle(SCSuccess scInformation,
							SCError scError) {
					}

					@Override
					public void onFinish(SCSuccess scInformation,
							SCError scSuccess) {

					}
				}, 1, mOneMonthCount, startTime, endTime,
				SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * Maps the clock time to a fixed status. Each band excludes its start and includes its end, so
	 * 06:00:00 gives 7 and 06:00:01 gives 0. Only exactly 00:00:00 falls through to 8. mStatusInt
	 * is set only when mItems has that index.
	 */
	private String getStatus() {
		String status = "";
		int currentStatus;
		Calendar calendar = Calendar.getInstance();
		int integerHour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		double hour = integerHour + minute / 60.0 + second / 3600.0;

		if (0.0 < hour && hour <= 6.0) {
			// 凌晨：00:00-06:00
			currentStatus = 7;
		} else if (6.0 < hour && hour <= 8.0) {
			// 餐前：06:00-08:00
			currentStatus = 0;
		} else if (8.0 < hour && hour <= 10.0) {
			// 早餐后：08:00-10:00
			currentStatus = 1;
		} else if (10.0 < hour && hour <= 12.0) {
			// 午餐前：10:00-12:00
			currentStatus = 2;
		} else if (12.0 < hour && hour <= 15.0) {
			// 午餐后：12:00-15:00
			currentStatus = 3;
		} else if (15.0 < hour && hour <= 18.0) {
			// 晚餐前：15:00-18:00
			currentStatus = 4;
		} else if (18.0 < hour && hour <= 21.0) {
			// 晚餐后：18:00-21:00
			currentStatus = 5;
		} else if (21.0 < hour && hour <= 24.0) {
			// 睡前：21:00-24:00
			currentStatus = 6;
		} else {
			currentStatus = 8;
		}

		if (mItems != null && mItems.length > currentStatus) {
			status = mItems[currentStatus];
			mStatusInt = currentStatus;
		}
		return status;
	}

	/**
	 * Minute-of-day bounds of the status windows, recomputed by each getNewStatus call.
	 */
	private int mBreakfastTime;
	private int mLunchTime;
	private int mSupperTime;
	private int mSleepTime;

	private int mMorningStart;
	private int mMorningEnd;

	private int mEmptynessStart;
	private int mEmptynessEnd;

	private int mAfterBreakfastStart;
	private int mAfterBreakfastEnd;

	private int mBeforeLunchStart;
	private int mBeforeLunchEnd;

	private int mAfterLunchStart;
	private int mAfterLunchEnd;

	private int mBeforeSupperStart;
	private int mBeforeSupperEnd;

	private int mAfterSupperStart;
	private int mAfterSupperEnd;

	private int mSleepStart;
	private int mSleepEnd;

	/**
	 * Chooses a default status from the current minute of the day and the user's meal times. Each
	 * window excludes its start and includes its end, the first matching window wins, and a time
	 * in no window gives 8. Taking breakfast 08:00 as 480 and lunch as 720: 07:30 (450) lies in
	 * the fasting window 240 to 510 and gives 0, while 09:00 (540) is after 510 and before both
	 * 570 and 630, so it gives 8.
	 */
	private String getNewStatus(String type) {
		String status = "";
		int currentStatus;
		Calendar calendar = Calendar.getInstance();
		int integerHour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int currentHourMinute = integerHour * 60 + minute;
		mBreakfastTime = Utils.strToConvertTimeHM(mBreakfast);
		mLunchTime = Utils.strToConvertTimeHM(mLunch);
		mSupperTime = Utils.strToConvertTimeHM(mSupper);
		mSleepTime = Utils.strToConvertTimeHM(mSleep);
		// 60 and 240 are minutes of the day, so the early-morning window runs from 01:00 to 04:00.
		mMorningStart = 60;
		mMorningEnd = 240;
		mEmptynessStart = 240;
		mEmptynessEnd = mBreakfastTime + 30;
		mAfterBreakfastStart = mBreakfastTime + 90;
		mAfterBreakfastEnd = mBreakfastTime + 150;
		mBeforeLunchStart = mLunchTime - 90;
		mBeforeLunchEnd = mLunchTime + 30;
		mAfterLunchStart = mLunchTime + 90;
		mAfterLunchEnd = mLunchTime + 150;
		mBeforeSupperStart = mSupperTime - 90;
		mBeforeSupperEnd = mSupperTime + 30;
		mAfterSupperStart = mSupperTime + 90;
		mAfterSupperEnd = mSupperTime + 150;
		mSleepStart = mSleepTime - 90;
		mSleepEnd = mSleepTime + 30;

		if (mMorningStart < currentHourMinute
				&& currentHourMinute <= mMorningEnd) {
			// 凌晨
			currentStatus = 7;
		} else if (mEmptynessStart < currentHourMinute
				&& currentHourMinute <= mEmptynessEnd) {
			// 餐前
			currentStatus = 0;
		} else if (mAfterBreakfastStart < currentHourMinute
				&& currentHourMinute <= mAfterBreakfastEnd) {
			// 早餐后
			currentStatus = 1;
		} else if (mBeforeLunchStart < currentHourMinute
				&& currentHourMinute <= mBeforeLunchEnd) {
			// 午餐前
			currentStatus = 2;
		} else if (mAfterLunchStart < currentHourMinute
				&& currentHourMinute <= mAfterLunchEnd) {
			// 午餐后
			currentStatus = 3;
		} else if (mBeforeSupperStart < currentHourMinute
				&& currentHourMinute <= mBeforeSupperEnd) {
			// 晚餐前
			currentStatus = 4;
		} else if (mAfterSupperStart < currentHourMinute
				&& currentHourMinute <= mAfterSupperEnd) {
			// 晚餐后
			currentStatus = 5;
		} else if (mSleepStart < currentHourMinute
				&& currentHourMinute <= mSleepEnd) {
			// 睡前
			currentStatus = 6;
		} else {
			currentStatus = 8;
		}

		if (mItems != null && mItems.length > currentStatus) {
			status = mItems[currentStatus];
			// The type decides whether mStatusInt or mBleStatusInt is set; any other type only
			// returns the label.
			switch (type) {
			case "chartTimeStatus":
				mStatusInt = currentStatus;
				break;
			case "bleTimeStatus":
				mBleStatusInt = currentStatus;
				break;
			}
		}
		return status;
	}

	/**
	 * Runnable wrapper around checkData. An exception marks the current thread as interrupted and
	 * ends the call.
	 */
	class GetDataThread implements Runnable {
		@Override
		public void run() {
			getBGData();
		}

		public void getBGData() {
			try {
				checkData();
			} catch (Exception e) {
				Thread.currentThread().interrupt();
				return;
			}
		}

		/**
		 * Requests dose page mPageUserDose, of size mCountUserDose, from the server;
		 * getNewestUserDoseResult advances the page.
		 */
		public void getUserDoseData() {
			try {
				SCUserDoseModel schemeModel = new SCUserDoseModel();
				schemeModel.setUserId(mScUserModel.getUserId());
				SCSDKOpenAPI.getInstance(getActivity()).getUserDoseData(
						schemeModel,
						getNewestUserDoseResult(),
						SCEnum.STYLE_GETDATA.SERVERONLY,
						mPageUserDose,
						mCountUserDose);
			} catch (Exception e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Without coarse location, requests the permission and leaves the rest to
	 * onRequestPermissionsResult; with it, opens Bluetooth at once.
	 */
	private void checkBleLoactionPermssion() {
		int hasCorasePermission = getActivity().checkSelfPermission(
				Manifest.permission.ACCESS_COARSE_LOCATION);
		if (hasCorasePermission != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(
					new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
					REQUEST_CODE_ASK_PERMISSIONS);
			return;
		}
		openBLE();
	}

	/**
	 * A refusal shows a toast asking the user to trust the app in the system permission settings;
	 * other request codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE_ASK_PERMISSIONS:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openBLE();
			} else {
				Toast.makeText(getActivity(),
						"请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	/**
	 * Upload callback bound to one reading. On success code 3000 it deletes the local cached row,
	 * keeps the first returned model for the result dialog and sends the chart refresh broadcast;
	 * the dialog appears only for a live, direct upload. On failure the row stays cached for
	 * processCachedGlucose, and the chart is redrawn after a one-second wait.
	 */
	private class CustomSCResultInterface implements SCResultInterface {
        private SCGlucoseModel glucoseModel;
        private int upLoadType;
        private boolean isHistory;
		public CustomSCResultInterface(SCGlucoseModel glucoseModel, int upLoadType, boolean isHistory) {
			this.glucoseModel = glucoseModel;
			this.upLoadType = upLoadType;
			this.isHistory = isHistory;
		}
		@Override
		public <T> void onSuccess(T t, SCSuccess scInformation,
				SCError scError) {
			if (3000 == scInformation.getSuccessCode()) {
				ValredorLogUtils.e(TAG, "upload bg data success");
				deleteCachedGlucose(glucoseModel);
				// The result is cast to a list and its first element taken, so the server result
				// must hold at least one model.
				List<SCGlucoseModel> scGlucoseModels = (List<SCGlucoseModel>) t;
				mSCGlucoseModel = scGlucoseModels.get(0);
				if (null == getActivity()) {
					return;
				}
				ValredorLogUtils.e(TAG, "send broadcast to refresh bg chart");
				Intent intent = new Intent("com.valredor.broadcast.refreshbgchart");
				getActivity().sendBroadcast(intent);
				if (upLoadType == UPLOAD_NO_CACHE && !isHistory) {
					showMeasureResultDialog();
				}
			}
		}

		@Override
		public void onFailure(SCSuccess scInformation, SCError scError,
				Throwable throwable) {
			try {
				// Sleeps on whichever thread delivers the callback before redrawing.
				Thread.sleep(1000);
				String startTime = Utils.lastWeek();
				String endTime = Utils.getCurrentDayTime();
				if (mRadioBtnMonth.isChecked()) {
	    			startTime = Utils.getPreviousThirtyDays(Utils
	    					.getCurrentTime());
	    			endTime = Utils.getCurrentDayTime();
	    		}
				mMiddleChartScroll.setStartTime(startTime);
	    		mMiddleChartScroll.setEndTime(endTime);
	    		mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
	    		refreshTime();
	    		refreshBGData(mStyle);
	    		refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ValredorLogUtils.e(TAG, "upload bg data failure,reason:"+scError.getStrErrorReason());
		}

		@Override
		public void onCancle(SCSuccess scInformation, SCError scError) {
		}

		@Override
		public void onFinish(SCSuccess scInformation, SCError scSuccess) {

		}

	};

	/**
	 * Callback for the meter adapter. With Bluetooth on it goes straight to the device list;
	 * otherwise the user first picks the reading status and then Bluetooth is opened.
	 */
	private MyUserManageBGBLEAdapterCallBack showDeviceListCallback() {
		return new MyUserManageBGBLEAdapterCallBack() {

			@Override
			public void showDeviceList() {
				if (bleCenterManager.isBluetoothOpen()) {
					showDeviceListCheck();
				} else {
					openBleStatusSelect();
				}
			}

			@Override
			public void statusSelect(int status) {
				addbgStatus = status;
			}

			@Override
			public void bpTest() {
			}
		};
	}
	/**
	 * Dismisses any result dialog still showing before building a new non-cancelable one for
	 * mSCGlucoseModel, so only one is on screen. Confirming simply dismisses it.
	 */
	private void showMeasureResultDialog() {
		mMeasureResultModel = Utils.praserMeasureResult(1,mSCGlucoseModel);
		if (mMeasureResultDialog != null && mMeasureResultDialog.isShowing()) {
			mMeasureResultDialog.dismiss();
		}
		mMeasureResultDialog = new MeasureResultDialog(getActivity(), mMeasureResultModel,null, null, MeasureResultDialog.OprateBtnType.ONLY_CONFIRM, R.style.measur_result_dialog_style);
		mMeasureResultDialog.setClicklistener(new MeasureResultDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				mMeasureResultDialog.dismiss();
			}

			@Override
			public void doCancel() {
			}
		});
		mMeasureResultDialog.setCancelable(false);
		mMeasureResultDialog.show();
	}
	/**
	 * Matching devices found by scanning, listed in the device dialog. Each time the dialog opens,
	 * the list is cut back to the connected device.
	 */
	private List<BleDevice> mDeviceList = new ArrayList<BleDevice>();

	/**
	 * Last known state of each device. The listener and the list click handler write it, and the
	 * dialog adapter shows it.
	 */
	private HashMap<BleDevice, BleDeviceState> mDeviceStateMap = new HashMap<BleDevice, BleDeviceState>();

	/**
	 * Set when the user refuses the Bluetooth enable request. openBLE then does nothing until
	 * showDeviceListCheck or initBLEData clears it.
	 */
	private boolean isBLEReject = false;

	/**
	 * Preferences file and keys holding the last connected meter's name and address, used for
	 * auto-connect.
	 */
	private String PREFERENCE_NAME = "bleDeviceInfoBG";
	private String PREFERENCE_NAME_DEVICEADDRESS = "bleDeviceInfoBGDeviceAddress";
	private String PREFERENCE_NAME_DEVICE_NAME = "bleDeviceInfoBGDeviceName";
	/**
	 * True after disconnectToDevice until the next connected state or initBLEData. While true, it
	 * blocks auto-connect and the listener's own disconnect call.
	 */
	private boolean isInitiativeDisconnect = false;
	private void clearDeviceList() {
		mDeviceList.clear();
	}
	/**
	 * Keeps only the connected device, if any, so each dialog starts with it and scan results add
	 * the rest.
	 */
	private void refreshDeviceList() {
		clearDeviceList();
		if (mConnectedDevice != null) {
			mDeviceList.add(mConnectedDevice);
		}
		if (mDeviceListAdapter != null) {
			mDeviceListAdapter.refreshListView(mDeviceList, mDeviceStateMap);
		}
	}

	/**
	 * Clearing isBLEReject here lets an explicit request ask to enable Bluetooth again after an
	 * earlier refusal.
	 */
	private void showDeviceListCheck() {
		isBLEReject = false;
		if (bleCenterManager.isBluetoothOpen()) {
			scanAndShowDeviceListDialog();
		} else {
			openBluetooth();
		}
	}
	private void scanAndShowDeviceListDialog() {
		scanLeDevice();
		showDeviceListDialog();
	}
	/**
	 * On Android M and later the location permission is checked first; earlier versions go
	 * straight to the enable request.
	 */
	private void openBluetooth() {
		if (bleCenterManager.isSupportBLE()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				checkBleLoactionPermssion();
			} else {
				openBLE();
			}
		}
	}
	/**
	 * openBluetooth receives this fragment and REQUEST_ENABLE_BT, so the answer comes back through
	 * onActivityResult.
	 */
	private void openBLE() {
		if (!isBLEReject) {
			try {
				ValredorLogUtils.e(TAG, "open bluetooth");
				bleCenterManager.openBluetooth(this, REQUEST_ENABLE_BT);
			} catch (EasyBleException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Builds a new dialog each time, listing mDeviceList with its states. Dismissing it stops the
	 * scan only if a device is connected. With none connected, scanning goes on and a saved device
	 * can still be auto-connected.
	 */
	private void showDeviceListDialog() {
		refreshDeviceList();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_device_list,
				(ViewGroup) getActivity().findViewById(R.id.dialog_scan_device_list));
		mScanProgressBar = (ProgressBar) layout.findViewById(R.id.pb_scan);
		mDeviceLv = (ListView) layout.findViewById(R.id.device_list);
		mDeviceListAdapter.refreshListView(mDeviceList, mDeviceStateMap);
		mDeviceLv.setAdapter(mDeviceListAdapter);
		mDeviceLv.setClickable(true);
		mDeviceLv.setOnItemClickListener(deviceListOnClick());
		
		mCancelBtn = (Button) layout.findViewById(R.id.cancle_device);
		mMyDeviceDialog = new Dialog(this.getActivity(),
				R.style.MyDialogStyleChoose);
		mMyDeviceDialog.setContentView(layout);
		mMyDeviceDialog.setCanceledOnTouchOutside(false);
		mMyDeviceDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (bleCenterManager != null
								&& mConnectedDevice != null) {
							stopLeDevice();
						}
					}
				});
		mCancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMyDeviceDialog.dismiss();
			}
		});
		mMyDeviceDialog.show();
	}
	/**
	 * Stores the connected device's name and address; checkIfNeedAutoConnect compares later scan
	 * results against them, ignoring case.
	 */
	private void saveDeviceInfoToShare(BleDevice bleDevice) {
		if (bleDevice != null) {
			ValredorLogUtils.e(TAG, "save bg device");
			SharedPreferences sharedPreferences = getActivity()
					.getSharedPreferences(PREFERENCE_NAME,
							getActivity().MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString(PREFERENCE_NAME_DEVICEADDRESS, bleDevice.getDeviceMacAddress());
			editor.putString(PREFERENCE_NAME_DEVICE_NAME, bleDevice.getDeviceName());
			editor.commit();
		}
	}
	/**
	 * True only when both a name and an address are saved.
	 */
	private boolean haveConnectedDeviceHistory() {
		boolean hasHistory = false;
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences(PREFERENCE_NAME,
						getActivity().MODE_PRIVATE);
		String deviceName = sharedPreferences.getString(
				PREFERENCE_NAME_DEVICE_NAME, "");
		String deviceAddress = sharedPreferences.getString(
				PREFERENCE_NAME_DEVICEADDRESS, "");
		if (!TextUtils.isEmpty(deviceName)
				&& !TextUtils.isEmpty(deviceAddress)) {
			hasHistory = true;
		}
		return hasHistory;
	}

	/**
	 * Reloads the cared-for user before resetting the middle window, so the following queries use
	 * the new user id.
	 */
	private void refreshBGRecevieData() {
		try {
			mScUserModel = Utils.getUserCareUserInfo(getActivity());
			String startTime;
			String endTime;
			if (mStyle == STYLE.WEEK) {
				startTime = Utils.lastWeek();
				endTime = Utils.getCurrentDayTime();
			} else if (mStyle == STYLE.MONTH) {
				endTime = Utils.getCurrentDayTime();
				startTime = Utils.getPreviousThirtyDays(endTime);
			} else {
				startTime = Utils.lastWeek();
				endTime = Utils.getCurrentDayTime();
			}
			mMiddleChartScroll.setStartTime(startTime);
			mMiddleChartScroll.setEndTime(endTime);
			mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
			refreshTime();
			refreshBGData(mStyle);
			refresh();
		} catch (Exception e) {
			errorHappen(e);
		}
	}

	/**
	 * Closes the dialog and ignores a click on the device that is already connected. Otherwise it
	 * disconnects the current device, marks it disconnected and the chosen one connecting, then
	 * connects. When nothing was connected, the disconnected mark goes under a null key, which
	 * HashMap accepts.
	 */
	private AdapterView.OnItemClickListener deviceListOnClick() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mMyDeviceDialog.dismiss();
				BleDevice selectBleDevice = mDeviceList.get(position);
				if (mConnectedDevice != null
						&& mConnectedDevice.equals(selectBleDevice)) {
					ValredorLogUtils.e(TAG,
							"device has already connected,do not repeat connect");
					return;
				}
				disconnectToDevice();
				mDeviceStateMap.put(mConnectedDevice,
						BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED);
				mConnectedDevice = null;
				if (selectBleDevice != null
						&& selectBleDevice.getDeviceName() != null
						&& selectBleDevice.getDeviceMacAddress() != null) {
					ValredorLogUtils.e(TAG, "disconnet original device, try to connect device:"
							+ selectBleDevice.getDeviceName() + "("
							+ selectBleDevice.getDeviceMacAddress() + ")");
				}
				mDeviceStateMap.put(selectBleDevice,
						BleDeviceState.BLE_DEVICE_STATE_CONNECTING);
				connectToDevice(selectBleDevice);
			}
		};
	}

	/**
	 * Updates the meter adapter from the Bluetooth adapter state. Off clears both connection flags
	 * and hides the scan progress; on sets the Bluetooth flag and starts a scan. The turning
	 * states change nothing, and nothing happens without BLE support or before the meter adapter
	 * exists.
	 */
	@SuppressLint("NewApi")
	private void changeBleStatusIconAndText() {
		if (bleCenterManager.isSupportBLE()) {
			switch (bleCenterManager.getBluetoothAdapterState()) {
			case BluetoothAdapter.STATE_OFF:
				if (mUserManageBGBLEAdapter != null) {
					mUserManageBGBLEAdapter.setDeviceConnectStatus(false);
					mUserManageBGBLEAdapter.setBleConnectStatus(false);
					mUserManageBGBLEAdapter
							.setBindDeviceName(getResources().getString(R.string.ble_connect_device));
					updateScanStatus(false);
					ValredorLogUtils.e(TAG, "bluetooth state off");
				}
				break;
			case BluetoothAdapter.STATE_ON:
				if (mUserManageBGBLEAdapter != null) {
					mUserManageBGBLEAdapter.setBleConnectStatus(true);
					mUserManageBGBLEAdapter
							.setBindDeviceName(getResources().getString(R.string.ble_connect_device));
					ValredorLogUtils.e(TAG, "bluetooth state on");
					scanLeDevice();
				}
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				break;
			}
		}
	}
	/**
	 * prepareClose is called before closeBluetooth. Exceptions are only printed, so onDestroy
	 * continues.
	 */
	private void safeShutdownBluetooth() {
		if (bleCenterManager != null && bleCenterManager.isSupportBLE()) {
			try {
				bleCenterManager.prepareClose();
				bleCenterManager.closeBluetooth();
			} catch (EasyBleException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reflected CRC-16 over the bytes: it starts at 0xFFFF and XORs in 0xA001 after each shift
	 * that drops a 1 bit. The final value is turned into decimal text and passed to
	 * getASCIIString.
	 */
	private String uiCRC16(byte[] pBuffer) {
		// Initialise local CRC
		int uiStart = 0xFFFF;
		// Compute the CRC
		int wCrc16 = uiStart;
		for (int j = 0; j < pBuffer.length; j++) {
			int ucLoop;
			wCrc16 ^= pBuffer[j];
			for (ucLoop = 0; ucLoop < 8; ucLoop++) {
				int ucSaveLO = (wCrc16 & 1);
				wCrc16 = wCrc16 / 2;
				if (ucSaveLO > 0) {
					wCrc16 ^= 0xA001;
				}
			}
		}
		return getASCIIString(String.valueOf(wCrc16));
	}

	/**
	 * Puts "3" before each character, so "1234" becomes "31323334", the hex ASCII codes of those
	 * digits. Null or empty input gives an empty string.
	 */
	private String getASCIIString(String value) {
		String result = "";
		if (value != null && value.length() > 0) {
			for (int k = 0; k < value.length(); k++) {
				result += "3" + value.charAt(k);
			}
		}
		return result;
	}

	/**
	 * Position of the character in "0123456789ABCDEF", so 'A' gives 10; any other character gives
	 * -1.
	 */
	private byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Parses two hex characters per byte after upper-casing, so "1a" gives {0x1A}. An odd trailing
	 * character is ignored, and null or empty input gives null.
	 */
	public byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * Handles a meter reading with a non-zero concentration. A live reading is shown in the meter
	 * adapter and timed now; a history reading keeps the meter's time. The reading is saved
	 * locally as UPLOAD_CACHE before any upload, so an offline or failed upload leaves it for
	 * processCachedGlucose. The chart is redrawn from local data, and when online the reading is
	 * uploaded with a callback that deletes the cached row on success.
	 */
	private void processBGData(BGRecordModel bgRecordModel) {
		if (bgRecordModel.glucoseConcentration != 0) {
			SCGlucoseModel scGlucoseModel = new SCGlucoseModel();
			scGlucoseModel.setUserId(mScUserModel.getUserId());
			scGlucoseModel.setValue(String.valueOf(bgRecordModel.glucoseConcentration));
			scGlucoseModel.setDatasource(dataSourceType);
			scGlucoseModel.setStatus(String.valueOf(mBleStatusInt));
			scGlucoseModel.setMeasureTime(bgRecordModel.time);
			scGlucoseModel.setUploadStatus(UPLOAD_CACHE);
			if (!bgRecordModel.isHistory) {
				ValredorLogUtils.e(TAG, "refresh measure cicle data");
				mUserManageBGBLEAdapter.getBGValue(String.valueOf(bgRecordModel.glucoseConcentration));
				scGlucoseModel.setMeasureTime(Utils.getCurrentTime());
			}
			// Batch records carried in bgRecordModel.list are handled separately by
			// saveTestBGDataToServer.
			saveTestBGDataToServer(bgRecordModel);
			saveGlucoseModelToLocal(scGlucoseModel);
			try {
				String startTime = Utils.lastWeek();
	    		String endTime = Utils.getCurrentDayTime();
	    		if (mRadioBtnMonth.isChecked()) {
	    			startTime = Utils.getPreviousThirtyDays(Utils
	    					.getCurrentTime());
	    			endTime = Utils.getCurrentDayTime();
	    		}
				mMiddleChartScroll.setStartTime(startTime);
	    		mMiddleChartScroll.setEndTime(endTime);
	    		mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
	    		refreshTime();
	    		refreshBGData(mStyle);
	    		refresh();
			}catch (Exception e) {
				e.printStackTrace();
			}
			ValredorLogUtils.e(TAG, "ready to upload bg data");
			if (Utils.isNetWorkConnected(getActivity())) {
				ValredorLogUtils.e(TAG, "network connected,upload bg data");
				SCSDKOpenAPI.getInstance(getActivity()).addGlucoseData(scGlucoseModel, new CustomSCResultInterface(scGlucoseModel,UPLOAD_NO_CACHE,bgRecordModel.isHistory),SCEnum.STYLE_GETDATA.SERVERONLY);
			} else {
				ValredorLogUtils.e(TAG, "network disconnected,stop upload bg data");
			}
		}
	}

	/**
	 * Inserts the row; any failure is logged and not rethrown.
	 */
	private void saveGlucoseModelToLocal(SCGlucoseModel scGlucoseModel) {
		if (scGlucoseModel != null) {
			try {
				SCGlucoseModelDao glucoseModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCGlucoseModelDao();
				glucoseModelDao.insert(scGlucoseModel);
			} catch (Exception e) {
				ValredorLogUtils.e(TAG, "save bg data to local failure");
				e.printStackTrace();
			}
			ValredorLogUtils.e(TAG, "save bg data to local success");
		}
	}

	/**
	 * Deletes the row when it is given one, and returns false in every case.
	 */
	private boolean deleteCachedGlucose(SCGlucoseModel scGlucoseModel) {
		if (scGlucoseModel != null) {
			ValredorLogUtils.e(TAG, "delete cached glucose");
			SCGlucoseModelDao glucoseModelDao = SCDBHelper.getmInstance(
					getActivity()).getmDaoSession().getSCGlucoseModelDao();
			glucoseModelDao.delete(scGlucoseModel);
		}
		return false;
	}

	/**
	 * Acts only when the record's flag marks a batch. Each sub-record with a non-zero
	 * concentration that is marked as history is stamped with mBleStatusInt, saved locally and
	 * uploaded with addBGResult; the others are skipped.
	 */
	private void saveTestBGDataToServer(BGRecordModel recordModel) {
		boolean isAikangModel = recordModel.isAiKang;
		if (isAikangModel) {
			if (recordModel.list.size() > 0) {
				for (BGRecordModel bgRecordModel : recordModel.list) {
					if (bgRecordModel.glucoseConcentration != 0) {
						SCGlucoseModel scGlucoseModel = new SCGlucoseModel();
						scGlucoseModel.setUserId(mScUserModel.getUserId());
						scGlucoseModel
								.setValue(String
										.valueOf(bgRecordModel.glucoseConcentration));
						scGlucoseModel
								.setStatus(String.valueOf(mBleStatusInt));
						scGlucoseModel.setMeasureTime(bgRecordModel.time);
						scGlucoseModel.setDatasource(dataSourceType);
						if (bgRecordModel.isHistory) {
							saveGlucoseModelToLocal(scGlucoseModel);
							SCSDKOpenAPI
									.getInstance(getActivity())
									.addGlucoseData(scGlucoseModel,addBGResult(),SCEnum.STYLE_GETDATA.SERVERONLY);
						}
					}
				}
			}
		}
	}

	/**
	 * Success and failure both wait one second and then redraw the latest week or thirty days;
	 * failure also logs the reason.
	 */
	private SCResultInterface addBGResult() {
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				try {
					Thread.sleep(1000);
					String startTime = Utils.lastWeek();
					String endTime = Utils.getCurrentTime();
					if (mRadioBtnMonth.isChecked()) {
						endTime = Utils.getCurrentTime();
						startTime = Utils.getPreviousThirtyDays(endTime);
					}
					mMiddleChartScroll.setStartTime(startTime);
					mMiddleChartScroll.setEndTime(endTime);
					mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
					refreshTime();
					refreshBGData(mStyle);
					refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scSuccess) {
				
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError,
					Throwable throwable) {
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
					mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
					refreshTime();
					refreshBGData(mStyle);
					refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				ValredorLogUtils.e(TAG, "upload bg data failure,reason:"+scError.getStrErrorReason());
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
				
			}
			
		};
	}

	/**
	 * Requests one control entry, page 1, from the server; processGlucoseControlList keeps those
	 * with status "2".
	 */
	private void getGlucoseControlInfo() {
		if (mScUserModel != null) {
			int page = 1;
			int count = 1;
			SCSDKOpenAPI.getInstance(getActivity()).getGlucoseControlData(
					mScUserModel, getGlucoseControlData(), page, count,
					SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}

	private SCResultInterface getGlucoseControlData() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation,
					SCError scError) {
				if (t != null && t.getClass().equals(new ArrayList().getClass())) {
					List<SCGlucoseControlModel> list = (List<SCGlucoseControlModel>) t;
					if (list != null && list.size() > 0) {
						processGlucoseControlList(list);
					}
				}
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError,
					Throwable throwable) {
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scSuccess) {

			}
		};
	}

	/**
	 * Creates the list on first use, then appends to the entries already held instead of replacing
	 * them.
	 */
	private void processGlucoseControlList(List<SCGlucoseControlModel> list) {
		if (list != null) {
			mGlucoseControlList = mGlucoseControlList != null ? mGlucoseControlList
					: new ArrayList<SCGlucoseControlModel>();
			for (SCGlucoseControlModel scGlucoseControlModel : list) {
				if (scGlucoseControlModel.getStatus().equals("2")) {
					mGlucoseControlList.add(scGlucoseControlModel);
				}
			}
		}
	}
}
