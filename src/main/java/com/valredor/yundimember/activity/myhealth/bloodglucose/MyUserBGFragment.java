/*
 * Shows a user's blood glucose history as a three-page swipeable chart and takes readings from
 * Bluetooth LE meters. The left, middle and right time windows live in three SCChartScrollModel
 * fields that are mirrored in the pager's tags. refreshTime derives the side windows from the
 * middle one, refreshBGData then loads each window and reduces it to one value per day, and
 * refresh redraws. New meter readings arrive through mGattUpdateReceiver, are stored locally with
 * upload status 0, drawn, and uploaded when online; rows still at status 0 are retried after
 * connectivity returns. The last connected device is kept in preferences so scanning can reconnect
 * it.
 */
package com.valredor.yundimember.activity.myhealth.bloodglucose;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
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
import com.valredor.sdk.openapi.SCEnum.STYLE_GETDATA;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.BleUtil;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.adapter.MyUserManageBGBLEAdapter;
import com.valredor.yundimember.activity.adapter.MyUserRecordBGChartAdapter;
import com.valredor.yundimember.activity.adapter.MyUserRecordBGChartAdapter.AdapterChartListener;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig.STATUS;
import com.valredor.yundimember.activity.myhealth.MyUserChartConfig.STYLE;
import com.valredor.yundimember.activity.myhealth.SCChartScrollModel;
import com.valredor.yundimember.activity.myhealth.ScanDeviceActivity;
import com.valredor.yundimember.activity.myhealthservice.DosageScheduleActivity;
import com.valredor.yundimember.activity.widget.MeasureResultDialog;
import com.valredor.yundimember.activity.widget.MeasureResultDialog.ClickListenerInterface;
import com.valredor.yundimember.activity.widget.MeasureResultDialog.OprateBtnType;
import com.valredor.yundimember.activity.widget.SCPopMenu;
import com.valredor.yundimember.blemanage.BluetoothLeService;
import com.valredor.yundimember.blemanage.SCBLEModel;
import com.valredor.yundimember.blemanage.SCUUID;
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
 * NewApi lint is suppressed for the whole class; checkSelfPermission and requestPermissions are
 * only reached through openBluetooth, behind its Build.VERSION check for Android M.
 */
@SuppressLint("NewApi")
public class MyUserBGFragment extends BaseFragment implements OnClickListener {
	
	private static final String TAG = MyUserBGFragment.class.getSimpleName();
	
	/**
	 * Request code for the location permission prompt; onRequestPermissionsResult matches it and
	 * calls openBLE once the permission is granted.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	/**
	 * Upload types passed to CustomSCResultInterface. UPLOAD_NO_CACHE marks a reading uploaded
	 * right after measuring, and only that type can open the result dialog. UPLOAD_CACHE marks a
	 * retry from the local cache.
	 */
	private final int UPLOAD_NO_CACHE = 1;
	private final int UPLOAD_CACHE = 0;
	
	/**
	 * Handler message codes: 100 reloads the chart after the first server download, and 103
	 * uploads cached readings. 103 is always removed before it is posted, so at most one is
	 * pending.
	 */
	private static final int MESSAGE_FIRST_REFRESH_BG = 100;
	private static final int MESSAGE_NETWORK_RESUME = 103;
	protected Button mTopBackBtn, mTopMenuBtn;
	protected TextView mTopTitleTextView;
	
	private RadioButton mRadioBtnWeek, mRadioBtnMonth;
	private TextView mAddButton,startDateTextView, endDateTextView, mMaxMinPercent;
	private TextView mStatusSelect;
	private TextView mBleStatusSelect;
	private View mStatusSelectRootView;
	private View mBleStatusSelectRootView;
	private SCGlucoseModel mSCGlucoseModel;
	private SCUserModel mScUserModel;
	private String mStartTimeStr;
	
	private ImageButton changeChartButton;
	
	private TextView mMedicationRecord;
	
	private RelativeLayout mSelectTime;
	
	private ViewPager mBGChartViewPager;
	private ViewPager mMedicalEffectViewPager;
	
	private MyUserRecordBGChartAdapter mUserRecordBGChartAdapter;
	private MyUserManageBGBLEAdapter mUserManageBGBLEAdapter;
	
	private List<List<SCGlucoseModel>> mGlucoseLists;
	private List<SCMedicalEffectModel> mEffectModels;
	
	/**
	 * mPage is the server page for getBGDataFromServer and grows by one after each successful
	 * page; mOneMonthCount is the row count for those requests and for the first download.
	 * mPageUserDose and mCountUserDose play the same roles for dose requests.
	 */
	private int mPage = 1, mOneMonthCount = 217, mPageUserDose = 1, mCountUserDose = 5;
	private int statusScatter = 101;
	private int statusChart = statusScatter + 1;
	/**
	 * Message codes posted after a successful glucose page (101) and a successful dose page (102).
	 */
	private int GUIUPDATEIDENTIFIER = 101;
	private int EUIUPDATEIDENTIFIER = GUIUPDATEIDENTIFIER + 1;
	
	private List<List<SCGlucoseModel>> mTmpGlucoseLists;
	/**
	 * Index into mItems of the status the chart filters by; a reading is shown when its status
	 * string equals this number. mBleStatusInt is the index stamped on readings taken from the
	 * meter.
	 */
	private int mStatusInt;
	private int mBleStatusInt;
	private String[] mItems;
	private GetDataThread mThread;

	/**
	 * Date windows of the left, middle and right chart pages. The same objects are written into
	 * the pager tags tag_left, tag_middle and tag_right, and most methods read them back from
	 * those tags before use.
	 */
	private SCChartScrollModel mMiddleChartScroll = new SCChartScrollModel();
	private SCChartScrollModel mLeftChartScroll = new SCChartScrollModel();
	private SCChartScrollModel mRightChartScroll = new SCChartScrollModel();
	
	private SCChartScrollModel mMiddleMedicalEffectChartScroll = new SCChartScrollModel();
	private SCChartScrollModel mLeftMedicalEffectChartScroll = new SCChartScrollModel();
	private SCChartScrollModel mRightMedicalEffectChartScroll = new SCChartScrollModel();
	private SCChartScrollModel mEffectScroll = new SCChartScrollModel();
	
	private List<String> mMedicalEffectDate = new ArrayList<String>();

	private List<List<SCUserDoseModel>> mUserDoseLists = new ArrayList<List<SCUserDoseModel>>();
	
	private List<List<SCGlucoseModel>> mMedicalGlucoseLists = new ArrayList<List<SCGlucoseModel>>();
	
	/**
	 * Set by OnViewPagerSelected when the user lands on the left or right page. getPreviousBGData
	 * consumes each flag once, after the scroll settles.
	 */
	private boolean isBGChartScrollToRight = false;
	private boolean isBGChartScrollToLeft = false;
	private boolean isEffectScrollToRight = false;
	private boolean isEffectScrollToLeft = false;
	private boolean mIsPrepared;
	
	private STYLE mStyle = STYLE.WEEK;
	
	private boolean isPause = true;
	private boolean isShow = false;
	
	private boolean isFirstScanShow = true;
	
	private long mStartTime = 0;
	
	private SCPopMenu mPopMenu;

	private MeasureResultModel mMeasureResultModel;
	private MeasureResultDialog mMeasureResultDialog;
	
	private NetworkChangeReceiver mNetworkChangeReceiver;
	
	/**
	 * Status chosen through the BLE panel's statusSelect callback.
	 */
	private int addbgStatus = 0;
	
    /**
     * Turns each chart date into a yyyy-MM-dd key, which getRightStatusList matches against
     * reading dates.
     */
    private SimpleDateFormat dateFormatyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateFormatdd = new SimpleDateFormat("dd");
    private SimpleDateFormat dateFormatMM = new SimpleDateFormat("MM");
    
    /**
     * Dates of the window currently being grouped. getRightStatusList replaces this list on each
     * call, and the previous list stays in place if the Utils call throws.
     */
    private ArrayList<Date> dates = new ArrayList<Date>();
	
	/**
	 * Control records whose status is "2", filled by processGlucoseControlList and passed to the
	 * chart adapter on each redraw. The field is null until the first server reply.
	 */
	private List<SCGlucoseControlModel> mGlucoseControlList ;
	
	//更新BG数据
	BroadcastReceiver refreshCareBGChartBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Reloads the cared-for user and resets the chart to the current week or 30 days.
				refreshBGRecevieData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	};
	
	//更新效果图表
	BroadcastReceiver refreshEffectChartBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	
	//更新BG曲线
	BroadcastReceiver refreshBGChartBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				
				// Resets the middle window so it ends today, which brings the chart back to the
				// present whichever page the user had swiped to. A style other than WEEK or MONTH
				// keeps the current window.
				if (mStyle == STYLE.WEEK) {
					String startTime = Utils.lastWeek();
					String endTime = Utils.getCurrentDayTime();
					
					mMiddleChartScroll.setStartTime(startTime);
					mMiddleChartScroll.setEndTime(endTime);
					mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
				}else if(mStyle == STYLE.MONTH){
					String startTime = Utils.getPreviousThirtyDays(Utils.getCurrentTime());
					String endTime = Utils.getCurrentDayTime();
					
					mMiddleChartScroll.setStartTime(startTime);
					mMiddleChartScroll.setEndTime(endTime);
					mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
				}
				
				// Order matters: refreshTime derives the side windows from the new middle one,
				// refreshBGData loads and aggregates all three windows, and refresh redraws the
				// chart.
				refreshTime();
				refreshBGData(mStyle);
				refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	//修改用户信息
	BroadcastReceiver refreshUserInfoBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	
	private AdapterChartListener onOneBGPointClick(){
		return new MyUserRecordBGChartAdapter.AdapterChartListener() {
			
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
			}
		};
	}
	
	/**
	 * Builds the title-bar menu with two entries. getOnClickListeners returns the handlers in the
	 * same order, so the first entry goes with the first listener.
	 */
	private void initPopMenu() {
		mPopMenu = new SCPopMenu(this.getActivity());
		String myuserGlucoseData = getResources().getString(R.string.bp_record);
		String myuserDrugInfo = getResources().getString(R.string.weight_record);
		mPopMenu.addItems(new String[] { myuserGlucoseData,myuserDrugInfo});
		mPopMenu.setOnItemClickListener(getOnClickListeners());
	}
	
	private List<OnClickListener> getOnClickListeners() {
		List<OnClickListener> clickListeners = new ArrayList<OnClickListener>();
		clickListeners.add(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Records the chosen measurement type in the account preferences before
				// MainActivity swaps fragments. The null check covers a click after the fragment
				// is detached, and the menu is dismissed in either case.
				if (MyUserBGFragment.this.getActivity() != null) {
					SharedPreferences sharedPreferences = MyUserBGFragment.this.getActivity().getSharedPreferences("sharedpreference_account",Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("sharedpreference_user_last_measure", 2);
					editor.commit();
					((MainActivity) MyUserBGFragment.this.getActivity()).replaceFragmentStack(3);
				}
				mPopMenu.dismiss();
			}
		});
		
		clickListeners.add(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (MyUserBGFragment.this.getActivity() != null) {
					SharedPreferences sharedPreferences = MyUserBGFragment.this.getActivity().getSharedPreferences("sharedpreference_account",Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("sharedpreference_user_last_measure", 3);
					editor.commit();
					((MainActivity) MyUserBGFragment.this.getActivity()).replaceFragmentStack(4);
				}
				mPopMenu.dismiss();
			}
		});
		
		return clickListeners;
	}
	
	/**
	 * Turns the last uploaded reading in mSCGlucoseModel into a result model and closes any dialog
	 * still showing, so only one is on screen. It then shows a confirm-only dialog that cannot be
	 * cancelled by back or outside taps.
	 */
	private void showMeasureResultDialog(){
		
		mMeasureResultModel = Utils.praserMeasureResult(1, mSCGlucoseModel);
		if (mMeasureResultDialog != null && mMeasureResultDialog.isShowing()) {
			mMeasureResultDialog.dismiss();
		}
		
		mMeasureResultDialog = new MeasureResultDialog(getActivity(), mMeasureResultModel,null,null, OprateBtnType.ONLY_CONFIRM, R.style.measur_result_dialog_style);

		mMeasureResultDialog.setClicklistener(new ClickListenerInterface() {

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
	
	public static MyUserBGFragment newInstance(String tag,int index) {  

		MyUserBGFragment fragment = new MyUserBGFragment();  
        return fragment;
    }
	
	@SuppressWarnings("unchecked")
	@Override
	protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Automatic activity duration tracking is switched off; page timing is reported instead by
		// onResume and onPause through onPageStart and onPageEnd.
		MobclickAgent.openActivityDurationTrack(false);
		
		mScUserModel = Utils.getUserCareUserInfo(getActivity());
		
		// Meal and bed times fall back to 08:00, 12:00, 18:00 and 21:00 when the user has none.
		// They must be set before initViews, because getNewStatus uses them there to pick the
		// initial status.
		mBreakfast = Utils.isEmpty(mScUserModel.getBreakfastTime()) ? "08:00" : mScUserModel.getBreakfastTime();
		mLunch = Utils.isEmpty(mScUserModel.getLunchTime()) ? "12:00" : mScUserModel.getLunchTime();
		mSupper = Utils.isEmpty(mScUserModel.getSupperTime()) ? "18:00" : mScUserModel.getSupperTime();
		mSleep = Utils.isEmpty(mScUserModel.getBedTime()) ? "21:00" : mScUserModel.getBedTime();
		
        mIsPrepared = true;
        View parent = inflater.inflate(R.layout.fragment_myuser_manage_myuserbg, container, false);
        
        initViews(parent);
        
        return parent;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Brings the Bluetooth status shown in the BLE panel in line with the adapter state each
		// time the fragment returns.
		firstInBleStatusIconAndText();
		
		MobclickAgent.onPageStart("血糖档案");
		MobclickAgent.onResume(getActivity());
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("血糖档案");
		MobclickAgent.onPause(getActivity());
	}
	

	@Override
	public void onDestroy() {
		// Drops any pending cache upload, so processCachedGlucose does not run after the fragment
		// is gone.
		mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
		if (mGlucoseControlList != null) {
			mGlucoseControlList.clear();
		}
		
	    // 蓝牙测量
		isBLEReject = false;
        if(isSupportBLE() && !isBLEReject) {
        	stopLeDevice();
        	disconnectToDevice();
        	close();
        	if (mServiceConnection != null) {
        		getActivity().unbindService(mServiceConnection);
			}
        	mBluetoothAdapter = null;
        	mServiceConnection = null;
		}
        
        // An exception from any unregister call is logged, and the calls after it in this block
        // are skipped.
        try {
        	getActivity().unregisterReceiver(refreshCareBGChartBroadcastReceiver);
			getActivity().unregisterReceiver(refreshEffectChartBroadcastReceiver);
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
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The chart button opens the history screen, and back asks the host by broadcast to show
		// the navigation menu. The menu button opens the pop menu. Add opens AddBGRecordActivity
		// with request code 2008; a result code of 1008 then triggers a redraw in
		// onActivityResult.
		switch (v.getId()) {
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
			Intent intent1 = new Intent(getActivity(),AddBGRecordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user_info_name", mScUserModel);
			intent1.putExtras(bundle);
			startActivityForResult(intent1, 2008);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Statuses 0, 2, 4, 6 and 8 are drawn with STATUS.EMPTY and all others with STATUS.OTHERS;
	 * statusSelectOnClick repeats the same split.
	 */
	private void refresh() {
		switch (mStatusInt) {
		case 0:
		case 2:
		case 4:
		case 6:
		case 8:
			mUserRecordBGChartAdapter.refresh(mGlucoseLists, false, STATUS.EMPTY, mStyle, mStartTimeStr, mGlucoseControlList);
			break;
		default:
			mUserRecordBGChartAdapter.refresh(mGlucoseLists, false, STATUS.OTHERS, mStyle, mStartTimeStr, mGlucoseControlList);
			break;
		}
	}
	
	/**
	 * When checked, the middle window becomes the 30 days ending today, week is unchecked, and the
	 * chart is reloaded and recentred on page 1. Unchecking is ignored, because the other button's
	 * listener does the work.
	 */
	private OnCheckedChangeListener onMonthCheckedListener() {
		return new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					try {
						mStyle = STYLE.MONTH;
						mRadioBtnWeek.setChecked(false);
						
						String endTime = Utils.getCurrentDayTime();
						String startTime = Utils.getPreviousThirtyDays(endTime);
						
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
		};
	}
	
	/**
	 * Mirrors the month listener, using a middle window from Utils.lastWeek to the end of today.
	 */
	private OnCheckedChangeListener onWeekCheckedListener() {
		return new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					try {
						mStyle = STYLE.WEEK;
						mRadioBtnMonth.setChecked(false);

						String startTime = Utils.lastWeek();
						String endTime = Utils.getCurrentDayTime();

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
		};
	}
	
	/**
	 * Keeps readings whose status string equals the status number, ignoring case; null readings
	 * and null statuses are dropped, and a null list is returned as null. Example: status 3 keeps
	 * a reading with status "3" and drops one with "03".
	 */
	private List<SCGlucoseModel> getCorrectStatusList(List<SCGlucoseModel> list, int status){
		List<SCGlucoseModel> newList = new ArrayList<SCGlucoseModel>();
		if (list != null) {
			for (SCGlucoseModel scGlucoseModel : list) {
				if (scGlucoseModel != null) {
					if (scGlucoseModel.getStatus() != null) {
						if (scGlucoseModel.getStatus().equalsIgnoreCase(String.valueOf(status))) {
							newList.add(scGlucoseModel);
						}
					}
				}
			}
			list = newList;
		}
		return list;
	}
	
	/**
	 * Reduces a window's readings to one model per date from Utils.getWeekOrMonthShowStr. Readings
	 * of the chosen status are grouped by yyyy-MM-dd. A day with any value below 3.9 is
	 * represented by its lowest reading, otherwise by the average. When no reading matches the
	 * status, the filtered list is returned as it is, empty or null.
	 */
	private List<SCGlucoseModel> getRightStatusList(STYLE style, String startTime, List<SCGlucoseModel> list, int status) {
		if (style == STYLE.MONTH) {
			try {
				dates = Utils.getWeekOrMonthShowStr("monthType", startTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (style == STYLE.WEEK) {
			try {
				dates = Utils.getWeekOrMonthShowStr("weekType", startTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		List<SCGlucoseModel> newList = new ArrayList<SCGlucoseModel>();
		
		List<SCGlucoseModel> correctStatusList = getCorrectStatusList(list, status);
		
		if (correctStatusList != null && correctStatusList.size() > 0) {
			
			if (dates.size() > 0) {
				SCGlucoseModel tempSCGlucoseModel = null;
				// newList gets exactly one entry per date, in date order, so its indices line up
				// with the chart's days. A date with no readings gets an empty model from
				// getAvgSCGlucoseModel.
				for (int weekDay = 0; weekDay < dates.size(); weekDay++) {
					List<SCGlucoseModel> tempList = new ArrayList<SCGlucoseModel>();
					for (SCGlucoseModel scGlucoseModel : correctStatusList) {
						
						if (scGlucoseModel != null) {
							if (scGlucoseModel.getMeasureTime() != null) {
								String tempMeasureTime = dateFormatyyMMdd.format(dates.get(weekDay));
								if (tempMeasureTime.equals(Utils.getYMDDate(scGlucoseModel.getMeasureTime()))) {
									tempList.add(scGlucoseModel);
								}
							}
						}
					}
					// Example: readings 5.0, 3.5 and 6.0 on one day give a copy of 3.5, while
					// readings 5.0 and 6.0 give a copy of the first reading with the value "5.50".
					boolean avgOrMin = false;
					for (SCGlucoseModel scGlucoseModel : tempList) {
						if (scGlucoseModel.getValue() != null) {
							// 需要取低值
							if (Float.parseFloat(scGlucoseModel.getValue()) < 3.9) {
								avgOrMin = true;
								break;
							}
						}
					}
					
					if (avgOrMin) {
						tempSCGlucoseModel = getMinSCGlucoseModel(tempList);
					}else{
						tempSCGlucoseModel = getAvgSCGlucoseModel(tempList);
					}
					
					newList.add(weekDay, tempSCGlucoseModel);
				}
			}
		}else{
			newList = correctStatusList;
		}
		
		return newList;
	}
	
	/**
	 * Returns a copy of the reading with the smallest parsed value, skipping null values; ties
	 * keep the earliest reading. If every value is null, index 0 is copied. An empty or null list
	 * gives a new empty model.
	 */
	private SCGlucoseModel getMinSCGlucoseModel(List<SCGlucoseModel> scGlucoseModels){
		SCGlucoseModel tempSCGlucoseModel = new SCGlucoseModel();
		if (scGlucoseModels != null && scGlucoseModels.size() > 0) {
			int minIndex = 0;
			Float min = null;
			
			for (int i = 0; i < scGlucoseModels.size(); i++) {
				if (scGlucoseModels.get(i).getValue() == null) {
					continue;
				}
				if (min == null || Float.parseFloat(scGlucoseModels.get(i).getValue()) < min) {
					min = Float.parseFloat(scGlucoseModels.get(i).getValue());
					minIndex = i;
				}
			}
			
			tempSCGlucoseModel = convertSCGlucoseModel(scGlucoseModels.get(minIndex));
		}
		return tempSCGlucoseModel;
	}
	
	/**
	 * Copies twelve fields into a new model, so the aggregate can have its value overwritten
	 * without changing the reading it came from.
	 */
	private SCGlucoseModel convertSCGlucoseModel(SCGlucoseModel scGlucoseModel){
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
	 * Copies the first reading and replaces its value with the mean of all non-null values. The
	 * mean is printed with two decimals in Locale.US, so the separator is always a dot. If no
	 * value is present, the copy keeps the first reading's missing value.
	 */
	private SCGlucoseModel getAvgSCGlucoseModel(List<SCGlucoseModel> scGlucoseModels){
		SCGlucoseModel tempSCGlucoseModel = new SCGlucoseModel();
		if (scGlucoseModels != null && scGlucoseModels.size() > 0) {
			SCGlucoseModel scGlucoseModel = convertSCGlucoseModel(scGlucoseModels.get(0));
			
			float avgTemp = 0;
			int valueCount = 0;
			for (SCGlucoseModel glucoseModel : scGlucoseModels) {
				if (glucoseModel.getValue() == null) {
					continue;
				}
				avgTemp += Float.parseFloat(glucoseModel.getValue());
				valueCount++;
			}
			
			tempSCGlucoseModel = scGlucoseModel;
			if (valueCount > 0) {
				tempSCGlucoseModel.setValue(String.format(Locale.US, "%.2f", avgTemp / valueCount));
			}
		}
		return tempSCGlucoseModel;
	}
	
    /**
     * Reads the remembered device name and address from the BLE preferences, each defaulting to an
     * empty string; mScanCallback compares scanned devices with them.
     */
    private HashMap<String, String> getSaveDeviceInfo(){
    	HashMap<String, String> deviceInfo = new HashMap<String, String>();
    	SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);
    	String deviceName = sharedPreferences.getString(PREFERENCE_NAME_DEVICE_NAME, "");
    	String deviceAddress = sharedPreferences.getString(PREFERENCE_NAME_DEVICEADDRESS, "");
    	
    	deviceInfo.put(PREFERENCE_NAME_DEVICE_NAME, deviceName);
    	deviceInfo.put(PREFERENCE_NAME_DEVICEADDRESS, deviceAddress);

    	return deviceInfo;
    }
    
    /**
     * Clears every key in the BLE preferences file, after which haveConnectedDeviceHistory reports
     * no history.
     */
    private void clearDeviceInfoToShare() {
    	ValredorLogUtils.e(TAG, "clear bg device");
    	SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.clear();
    	editor.commit();
    }
	
	/**
	 * Cuts a yyyy-MM-dd HH:mm:ss timestamp down to its date for the start and end labels.
	 */
	private String formatDate(String strDate) {
		return Utils.StringPattern(strDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
	}
	
	/**
	 * Colours everything after the last slash, so in "4.2/8.5" only "8.5" takes the measure
	 * colour. With no slash the whole text is coloured, because lastIndexOf returns -1 and the
	 * span starts at 0.
	 */
	private SpannableStringBuilder formatColor(String msg) {
		SpannableStringBuilder msp = new SpannableStringBuilder(msg);
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.measure)), msg.lastIndexOf("/") + 1, msg.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}
	
	/**
	 * Builds the "min/max" text. Both bounds start from the first reading that has a value,
	 * whatever its status, and only readings whose status equals mStatusInt can move them. With no
	 * valued reading the result is "0.0/0.0".
	 */
	private String setMaxMinPercent(List<SCGlucoseModel> list){
		float max=0, min=0;
		List<SCGlucoseModel> scGlucoseModels = new ArrayList<SCGlucoseModel>();
		if (list != null && list.size() > 0) {
			for (SCGlucoseModel glucoseModel : list) {
				if (glucoseModel != null && glucoseModel.getValue() != null) {
					scGlucoseModels.add(glucoseModel);
				}
			}
		}
		
		if (scGlucoseModels != null && scGlucoseModels.size() > 0) {
			if (scGlucoseModels.get(0) != null && scGlucoseModels.get(0).getValue() != null) {
				max = Float.parseFloat(scGlucoseModels.get(0).getValue());
				min = Float.parseFloat(scGlucoseModels.get(0).getValue());
			}
			
			for (SCGlucoseModel scGlucoseModel : scGlucoseModels) {
				if (scGlucoseModel != null && scGlucoseModel.getStatus() != null) {
					if (String.valueOf(mStatusInt).equals(scGlucoseModel.getStatus())) {
						if (scGlucoseModel != null && scGlucoseModel.getValue() != null) {
						
							if (max <= Float.parseFloat(scGlucoseModel.getValue())) {
								max = Float.parseFloat(scGlucoseModel.getValue());
							}

							if (min >= Float.parseFloat(scGlucoseModel.getValue())) {
								min = Float.parseFloat(scGlucoseModel.getValue());
							}
						}
					}
				}
				
				
			}
		}
		
		return String.valueOf(min) + "/" + String.valueOf(max);
	}
	
	/**
	 * Rounds x/total to a whole percent with DecimalFormat, whose default rounding is half-even;
	 * for example, 1 of 3 gives "33%" and 2 of 3 gives "67%". A total of 0 returns "0%" instead of
	 * dividing.
	 */
	public String getPercent(int x,int total) {
		String s;
		// 两个整数相除，结果是 整数，所以全部计算 double即可
		if (total == 0) {
			s = "0%";
		} else {
			double x_double = x * 1.0;
			double total_double = total * 1.0;
			double tempresult = x_double / total_double;
			// 使用百分比显示
			DecimalFormat df1 = new DecimalFormat("0%");

			s = df1.format(tempresult);
		}
		return s;

	}
	
	/**
	 * Callback for server pages of glucose data. A result whose class is exactly ArrayList posts
	 * GUIUPDATEIDENTIFIER and advances mPage, so the next getBGDataFromServer call asks for the
	 * following page.
	 */
	private SCResultInterface getBgDataResult() {

		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {

				if (t != null && t.getClass().equals(new ArrayList<T>().getClass())) {

					Message message = new Message();
					message.what = GUIUPDATEIDENTIFIER;
					mHandler.sendMessage(message);
					mPage ++;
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
	}
	
	/**
	 * Dose-page callback: an ArrayList result advances mPageUserDose and posts
	 * EUIUPDATEIDENTIFIER.
	 */
	private SCResultInterface getNewestUserDoseResult() {

		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if (t != null && t.getClass().equals(new ArrayList<T>().getClass())) {
					mPageUserDose++;

					Message message = new Message();
					message.what = EUIUPDATEIDENTIFIER;
					mHandler.sendMessage(message);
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
	}

	/**
	 * Asks the SDK for one locally stored reading; getBGDataFromLocalResult decides from it
	 * whether to download from the server.
	 */
	private void checkData() {
		SCSDKOpenAPI.getInstance(getActivity()).getGlucoseData(mScUserModel, getBGDataFromLocalResult(),1, 1, STYLE_GETDATA.LOCALONLY);
	}
	
	private SCResultInterface getBGDataFromLocalResult() {

		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				// The server is queried for mOneMonthCount rows when there is no local reading or
				// the list is empty. It is also queried when the reading has no time, or when
				// isNewest reports that its time is already past.
				if(t == null){
					getBGDataFromServer(mOneMonthCount);
				}
				else{
					List<SCGlucoseModel> models = (List<SCGlucoseModel>) t;
					if (models.size() == 0) {
						getBGDataFromServer(mOneMonthCount);
					} else {
						String time = models.get(0).getMeasureTime();
						if (time == null || TextUtils.isEmpty(time) || isNewest(time)) {
							getBGDataFromServer(mOneMonthCount);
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
	}

	/**
	 * Returns true when the time, parsed as yyyy-MM-dd HH:mm:ss, lies before the current moment. A
	 * time in the future, or one that fails to parse, gives false.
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
	 * Downloads page mPage of up to count readings from the server only; getBgDataResult handles
	 * the result.
	 */
	private void getBGDataFromServer(int count) {
		SCSDKOpenAPI.getInstance(getActivity()).getGlucoseData(mScUserModel, getBgDataResult(), mPage, count, STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * Runnable wrapper around the data loaders. initViews calls run directly, so the work executes
	 * on the calling thread, not on a new one.
	 */
	class GetDataThread implements Runnable {
		
		public void run() {
			getBGData();
		}
		
		/**
		 * Any exception from checkData only sets the current thread's interrupt flag.
		 */
		public void getBGData() {
			try {
				checkData();

			} catch (Exception e) {
				Thread.currentThread().interrupt();
			}
		}

		/**
		 * Requests page mPageUserDose of mCountUserDose dose records for the current user from the
		 * server.
		 */
		public void getUserDoseData() {
			try {
				SCUserDoseModel schemeModel = new SCUserDoseModel();
				schemeModel.setUserId(mScUserModel.getUserId());
				SCSDKOpenAPI.getInstance(getActivity()).getUserDoseData(schemeModel, getNewestUserDoseResult(), STYLE_GETDATA.SERVERONLY, mPageUserDose, mCountUserDose);
			} catch (Exception e) {
				Thread.currentThread().interrupt();
			}
		}
	}
	
	/**
	 * Fetches the first 10 medication-effect records from local storage and the server;
	 * getMedicalEffectDataResult keeps an ArrayList result in mEffectModels.
	 */
	private void getMedicalEffectData() {
		SCSDKOpenAPI.getInstance(getActivity()).getMeicalEffectData(getMedicalEffectDataResult(), STYLE_GETDATA.LOCALANDSERVER, 1, 10);
	}
	
	private SCResultInterface getMedicalEffectDataResult() {

		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if (t != null && t.getClass().equals(new ArrayList<T>().getClass())) {
					mEffectModels = (List<SCMedicalEffectModel>) t;
				}
			}

			@Override
			public void onFinish(SCSuccess scInformation,SCError scError) {
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
			}

			@Override
			public void onCancle(SCSuccess scInformation,SCError scError) {
			}
		};
	}
    
	/**
	 * Only prints the stack trace; a null exception is ignored.
	 */
	private void errorHappen(Exception e){
		if (e != null) {
			e.printStackTrace();
		}
	}
	
    /**
     * Frames the middle effect window with one-day neighbours. The left window ends where the
     * middle starts and begins a day earlier; the right window starts where the middle ends and
     * runs a day on. mMedicalEffectDate then holds the three start times, left to right.
     */
    private void refreshMedicalEffectDate() throws Exception{
    	mLeftMedicalEffectChartScroll.setEndTime(mMiddleMedicalEffectChartScroll.getStartTime());
    	mLeftMedicalEffectChartScroll.setStartTime(Utils.getPreviousDay(mLeftMedicalEffectChartScroll.getEndTime()));
    	
    	mRightMedicalEffectChartScroll.setStartTime(mMiddleMedicalEffectChartScroll.getEndTime());
    	mRightMedicalEffectChartScroll.setEndTime(Utils.getNextDay(mRightMedicalEffectChartScroll.getStartTime()));
    	
    	mMedicalEffectDate.clear();
    	mMedicalEffectDate.add(mLeftMedicalEffectChartScroll.getStartTime());
    	mMedicalEffectDate.add(mMiddleMedicalEffectChartScroll.getStartTime());
    	mMedicalEffectDate.add(mRightMedicalEffectChartScroll.getStartTime());
    }
    
    /**
     * Requests up to 99 dose records for the window stored under tag_left on the effect pager,
     * with both ends moved back by two getPreviousDay calls. Any failure, such as a missing tag,
     * is printed and the request is skipped.
     */
    private void regreshUserDoseDataFromServer(){
		try {
			SCUserDoseModel schemeModel = new SCUserDoseModel();
			schemeModel.setUserId(mScUserModel.getUserId());
			
			mLeftMedicalEffectChartScroll = (SCChartScrollModel) mMedicalEffectViewPager.getTag(R.id.tag_left);
			String startTime = mLeftMedicalEffectChartScroll.getStartTime();
			String endTime = mLeftMedicalEffectChartScroll.getEndTime();
			
			startTime = Utils.getPreviousDay(Utils.getPreviousDay(startTime));
			endTime = Utils.getPreviousDay(Utils.getPreviousDay(endTime));
			
			SCSDKOpenAPI.getInstance(getActivity()).getUserDoseData(schemeModel, getNewestUserDoseResult(), STYLE_GETDATA.SERVERONLY,1, 99, startTime, endTime);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Page selection rewires the windows. When scrolling comes to rest (state 0), the chart is
	 * rebuilt around the new middle page.
	 */
	private OnPageChangeListener bgChartOnPageChange() {
    	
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
    
    private void onViewPageScrollStateChanged(int arg0){
    	if (arg0 == 0) {
			try {
				refreshBGChart();
			} catch (Exception e) {
				errorHappen(e);
			}
		}
    }
    
    /**
     * Rebuilds the neighbours of the new middle window, reloads, redraws and snaps back to page 1
     * without animation. This lets the user keep swiping in either direction through a three-page
     * adapter. It then may fetch the period before the left page from the server.
     */
    private void refreshBGChart() throws Exception{
    	refreshTime();
		refreshBGData(mStyle);
		refresh();
		
		mBGChartViewPager.setCurrentItem(1,false);
		
		getPreviousBGData();
    }
    
    /**
     * Loads local readings for the three windows stored in the pager tags, each up to the end of
     * its end day. It aggregates them per day for the given style and status and updates the
     * min/max label from the middle window. Exceptions are rethrown to the caller.
     */
    private void refreshBGData(STYLE style) throws Exception {
		mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
		String startTime = mMiddleChartScroll.getStartTime();
		String endTime = mMiddleChartScroll.getEndTime();
		List<SCGlucoseModel> middleList = SCSDKOpenAPI.getInstance(getActivity()).getBGData(startTime, Utils.getCurrentDayTime(endTime),mScUserModel.getUserId());

		mLeftChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_left);
		String startTimeLeft = mLeftChartScroll.getStartTime();
		String endTimeLeft = mLeftChartScroll.getEndTime();
		List<SCGlucoseModel> leftList = SCSDKOpenAPI.getInstance(getActivity()).getBGData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft),mScUserModel.getUserId());

		mRightChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_right);
		String startTimeRight = mRightChartScroll.getStartTime();
		String endTimeRight = mRightChartScroll.getEndTime();
		List<SCGlucoseModel> rightList = SCSDKOpenAPI.getInstance(getActivity()).getBGData(startTimeRight, Utils.getCurrentDayTime(endTimeRight),mScUserModel.getUserId());

		try {
			mTmpGlucoseLists.clear();

			mTmpGlucoseLists.add(getRightStatusList(style, startTimeLeft, leftList, mStatusInt));
			mTmpGlucoseLists.add(getRightStatusList(style, startTime, middleList, mStatusInt));
			mTmpGlucoseLists.add(getRightStatusList(style, startTimeRight, rightList, mStatusInt));
			
			// Collections.copy requires mGlucoseLists to hold at least three elements, or it
			// throws IndexOutOfBoundsException. After getLocalGlucoseDataList both fields refer to
			// the same list.
			Collections.copy(mGlucoseLists, mTmpGlucoseLists);
			
			// The middle window is aggregated a second time to build the label.
			mMaxMinPercent.setText(formatColor(setMaxMinPercent(getRightStatusList(style, startTime, middleList, mStatusInt))));
			
		} catch (Exception e) {
			throw e;
		}
	}
    
    /**
     * Derives the left and right windows from the middle one. In week mode each end moves back or
     * forward one day and then a week; in month mode one day and then thirty days. All three
     * windows are written back to the pager tags, and the date labels and mStartTimeStr are
     * refreshed. The middle window must already be in tag_middle.
     */
    private void refreshTime() throws Exception{
		try {
			// Creates the staging list on first use, so refreshBGData can clear and refill it.
			mTmpGlucoseLists = mTmpGlucoseLists == null ? new ArrayList<List<SCGlucoseModel>>() : mTmpGlucoseLists;

			mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
			String startTime = mMiddleChartScroll.getStartTime();
			String endTime = mMiddleChartScroll.getEndTime();

			if (mRadioBtnWeek.isChecked()) {

				String startTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(startTime));
				String endTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(endTime));

				mLeftChartScroll.setStartTime(startTimeLeft);
				mLeftChartScroll.setEndTime(endTimeLeft);
				String startTimeRight = Utils.getNextWeek(Utils.getNextDay(startTime));
				String endTimeRight = Utils.getNextWeek(Utils.getNextDay(endTime));

				mRightChartScroll.setStartTime(startTimeRight);
				mRightChartScroll.setEndTime(endTimeRight);
			} else {

				String startTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(startTime));
				String endTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(endTime));

				mLeftChartScroll.setStartTime(startTimeLeft);
				mLeftChartScroll.setEndTime(endTimeLeft);

				String startTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(startTime));
				String endTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(endTime));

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
     * First load of the chart. It sets the middle window to the last 30 days or the last week
     * ending now, computes the neighbours as refreshTime does, and queries local readings for all
     * three windows. The aggregated lists are stored in mGlucoseLists, which from here on is the
     * same object as mTmpGlucoseLists. The pager must already be found, because its tags are
     * written here.
     */
    private void getLocalGlucoseDataList() throws Exception {

		try {
			mTmpGlucoseLists = mTmpGlucoseLists == null ? new ArrayList<List<SCGlucoseModel>>() : mTmpGlucoseLists;

			if (mRadioBtnMonth.isChecked()) {

				String endTime = Utils.getCurrentTime();
				String startTime = Utils.getPreviousThirtyDays(endTime);
				mMiddleChartScroll.setStartTime(startTime);
				mMiddleChartScroll.setEndTime(endTime);
				List<SCGlucoseModel> middleList = SCSDKOpenAPI.getInstance(getActivity()).getBGData(startTime, Utils.getCurrentDayTime(),mScUserModel.getUserId());
				
				String startTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(startTime));
				String endTimeLeft = Utils.getPreviousThirtyDays(Utils.getPreviousDay(endTime));
				mLeftChartScroll.setStartTime(startTimeLeft);
				mLeftChartScroll.setEndTime(endTimeLeft);
				List<SCGlucoseModel> leftList = SCSDKOpenAPI.getInstance(getActivity()).getBGData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft),mScUserModel.getUserId());

				String startTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(startTime));
				String endTimeRight = Utils.getNextThirtyDays(Utils.getNextDay(endTime));
				mRightChartScroll.setStartTime(startTimeRight);
				mRightChartScroll.setEndTime(endTimeRight);
				List<SCGlucoseModel> rightList = SCSDKOpenAPI.getInstance(getActivity()).getBGData(startTimeRight, Utils.getCurrentDayTime(endTimeRight),mScUserModel.getUserId());
				
				mTmpGlucoseLists.clear();

				mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeLeft, leftList, mStatusInt));
				mTmpGlucoseLists.add(getRightStatusList(mStyle, startTime, middleList, mStatusInt));
				mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeRight, rightList, mStatusInt));
				
				mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
				mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
				mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
			} else {

				String startTime = Utils.lastWeek();
				String endTime = Utils.getCurrentTime();

				mMiddleChartScroll.setStartTime(startTime);
				mMiddleChartScroll.setEndTime(endTime);
				List<SCGlucoseModel> middleList = SCSDKOpenAPI.getInstance(getActivity()).getBGData(startTime, Utils.getCurrentDayTime(),mScUserModel.getUserId());
				
				String startTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(startTime));
				String endTimeLeft = Utils.getPreviousWeek(Utils.getPreviousDay(endTime));
				mLeftChartScroll.setStartTime(startTimeLeft);
				mLeftChartScroll.setEndTime(endTimeLeft);
				List<SCGlucoseModel> leftList = SCSDKOpenAPI.getInstance(getActivity()).getBGData(startTimeLeft, Utils.getCurrentDayTime(endTimeLeft),mScUserModel.getUserId());

				String startTimeRight = Utils.getNextWeek(Utils.getNextDay(startTime));
				String endTimeRight = Utils.getNextWeek(Utils.getNextDay(endTime));
				mRightChartScroll.setStartTime(startTimeRight);
				mRightChartScroll.setEndTime(endTimeRight);
				List<SCGlucoseModel> rightList = SCSDKOpenAPI.getInstance(getActivity()).getBGData(startTimeRight, Utils.getCurrentDayTime(endTimeRight),mScUserModel.getUserId());
				
				mTmpGlucoseLists.clear();

				mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeLeft, leftList, mStatusInt));
				mTmpGlucoseLists.add(getRightStatusList(mStyle, startTime, middleList, mStatusInt));
				mTmpGlucoseLists.add(getRightStatusList(mStyle, startTimeRight, rightList, mStatusInt));
				
				mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
				mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
				mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
			}
			
			setStartAndEndTextValue();
			mGlucoseLists = mTmpGlucoseLists;
		} catch (Exception e) {
			throw e;
		}
	}
    
    /**
     * Reads the middle window back from the pager, shows its start and end dates, and stores its
     * start in mStartTimeStr. That value is passed to the chart adapter and used as the date
     * picker's initial value.
     */
    private void setStartAndEndTextValue(){
		mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
		String startTime = mMiddleChartScroll.getStartTime();
		String endTime = mMiddleChartScroll.getEndTime();

		startDateTextView.setText(formatDate(startTime));
		endDateTextView.setText(formatDate(endTime));
		mStartTimeStr = startTime;
	}
    
    /**
     * After the left page has been chosen, computes the period one week or thirty days before the
     * left window and requests up to 99 server readings for it. The request is sent only if
     * isBGChartScrollToLeft was set, and both flags are cleared as they are read.
     */
    private void getPreviousBGData() throws Exception {
		mLeftChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_left);
		String startTime = mLeftChartScroll.getStartTime();
		String endTime = mLeftChartScroll.getEndTime();

		if (mRadioBtnMonth.isChecked()) {
			startTime = Utils.getPreviousThirtyDays(startTime);
			endTime = Utils.getPreviousThirtyDays(Utils.getCurrentDayTime(endTime));
		} else {
			startTime = Utils.getPreviousWeek(startTime);
			endTime = Utils.getPreviousWeek(Utils.getCurrentDayTime(endTime));
		}
		mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
		// Parsing the middle start throws ParseException when the start is not in yyyy-MM-dd
		// HH:mm:ss form. The exception reaches refreshBGChart's caller, and the fetch below does
		// not happen.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.parse(mMiddleChartScroll.getStartTime());
		if (isBGChartScrollToLeft) {
			isBGChartScrollToLeft = false;
			SCSDKOpenAPI.getInstance(getActivity()).getGlucoseData(mScUserModel, getBGDataFromServerResult(), 1, 99, startTime, Utils.getCurrentDayTime(endTime),STYLE_GETDATA.SERVERONLY);
		}

		if (isBGChartScrollToRight) {
			isBGChartScrollToRight = false;
		}
	}
	
	private SCResultInterface getBGDataFromServerResult() {

		return new SCResultInterface() {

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
	}
	
	/**
	 * Moves the chosen side window into the middle. Page 0 takes the left window and sets the left
	 * flag, page 2 takes the right window and sets the right flag, and page 1 keeps its window.
	 * The chosen page's list is copied into slot 1, so the middle page shows the right data until
	 * the scroll settles and refreshBGChart recomputes.
	 */
	private void OnViewPagerSelected(int arg0){
		mMiddleChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_middle);
		String startTime = mMiddleChartScroll.getStartTime();
		String endTime = mMiddleChartScroll.getEndTime();
		switch (arg0) {
		case 0:
			mLeftChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_left);
			startTime = mLeftChartScroll.getStartTime();
			endTime = mLeftChartScroll.getEndTime();
			isBGChartScrollToLeft = true;
			break;
		case 2:
			mRightChartScroll = (SCChartScrollModel) mBGChartViewPager.getTag(R.id.tag_right);
			startTime = mRightChartScroll.getStartTime();
			endTime = mRightChartScroll.getEndTime();
			isBGChartScrollToRight = true;
			break;
		}
		
		mMiddleChartScroll.setStartTime(startTime);
		mMiddleChartScroll.setEndTime(endTime);
		
		mBGChartViewPager.setTag(R.id.tag_left, mLeftChartScroll);
		mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
		mBGChartViewPager.setTag(R.id.tag_right, mRightChartScroll);
		
		
		mGlucoseLists.set(1, mGlucoseLists.get(arg0));
	}
	
	/**
	 * Handler for delayed work, with messages posted from SDK callbacks, the network receiver and
	 * initViews.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_FIRST_REFRESH_BG:
				try {
					// Posted one second after the first server download succeeds, so the chart is
					// redrawn from local data after the download.
					refreshBGData(mStyle);
					refresh();
				} catch (Exception e) {
					errorHappen(e);
				}
				break;
			case MESSAGE_NETWORK_RESUME:
				// Removes any other queued copy of this message before uploading, so one run
				// handles them all.
				mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
				processCachedGlucose();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	//处理缓存的血糖数据
	private void processCachedGlucose(){
		// Uploads every locally stored reading still at upload status 0, but only while the
		// network is connected. Each reading gets data source "2" and, if it has no status, the
		// current BLE status. A successful upload deletes the local row through
		// CustomSCResultInterface, so a reading is retried until that happens.
		ValredorLogUtils.e(TAG, "upload cached glucose data");
		if (Utils.isNetWorkConnected(getActivity())) {
			List<SCGlucoseModel> glucoseModels = getCachedGlucose();
			for (SCGlucoseModel scGlucoseModel : glucoseModels) {
				ValredorLogUtils.e(TAG, "bg measuretime:" + scGlucoseModel.getMeasureTime() + "bg value:" +scGlucoseModel.getValue());
				scGlucoseModel.setDatasource("2");
				if (scGlucoseModel.getStatus() == null) {
					scGlucoseModel.setStatus(String.valueOf(mBleStatusInt));
				}
				SCSDKOpenAPI.getInstance(getActivity()).addGlucoseData(scGlucoseModel, new CustomSCResultInterface(scGlucoseModel, UPLOAD_CACHE, true), STYLE_GETDATA.SERVERONLY);
			}
		}
	}
	
	/**
	 * Queries the local glucose table for rows with UploadStatus 0, which processBGData writes
	 * before uploading.
	 */
	private List<SCGlucoseModel> getCachedGlucose(){
		SCGlucoseModelDao glucoseModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCGlucoseModelDao();
		List<SCGlucoseModel> list = glucoseModelDao.queryBuilder().where(SCGlucoseModelDao.Properties.UploadStatus.eq(0)).list();
		return list;
	}
	
	// 蓝牙测量
    private List writeValue;
	/**
	 * Bluetooth adapter obtained in initBLE; it stays null until initBLE runs, and most BLE
	 * methods check it before use.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Bound service that owns the GATT connection; it is set in onServiceConnected and cleared
	 * when the service disconnects.
	 */
	private BluetoothLeService mBluetoothLeService;
	/**
	 * Matching devices seen by the scan, each added once. onActivityResult looks up the user's
	 * choice here, so a device not seen since the list was last cleared cannot be connected.
	 */
	private List<BluetoothDevice> mDeviceList = new ArrayList<BluetoothDevice>();
	/**
	 * Device of the live connection, set from mDevice when the connected broadcast arrives and
	 * cleared on disconnect.
	 */
	private BluetoothDevice mConnectedDevice;
	/**
	 * Set when the user declines the enable-Bluetooth prompt; openBLE does not ask again while it
	 * is set.
	 */
	private boolean isBLEReject = false;

	/**
	 * Device last passed to connectToDevice, waiting for the connected broadcast.
	 */
	private BluetoothDevice mDevice;
	private ServiceConnection mServiceConnection; 
	
	private final static int REQUEST_ENABLE_BT = 1001;
	
	/**
	 * Characteristic found in displayGattServices, which queued frames are written to.
	 */
	private BluetoothGattCharacteristic mCharacteristicWrite;
	
	/**
	 * Preference file and keys holding the last connected device. saveDeviceInfoToShare writes
	 * them, and clearDeviceInfoToShare wipes the whole file.
	 */
	private String PREFERENCE_NAME = "bleDeviceInfoBG";
	private String PREFERENCE_NAME_DEVICEADDRESS = "bleDeviceInfoBGDeviceAddress";
	private String PREFERENCE_NAME_DEVICE_NAME = "bleDeviceInfoBGDeviceName";
	
	/**
	 * mIsScanning keeps scanLeDevice from starting a second scan. Both flags are set from
	 * UI-thread runnables and from the GATT receiver.
	 */
	private boolean mIsScanning = false;
	private boolean mIsConnectted = false;
	
	//是否主动断开设备
	private boolean isInitiativeDisconnect = false;

	/**
	 * Default meal and bed times, replaced in onCreate by the user's own values when present.
	 */
	private String mBreakfast = "08:00";
	private String mLunch = "12:00";
	private String mSupper = "18:00";
	private String mSleep = "21:00";
	
	//早起、空腹、早餐后、午餐前、午餐后、晚餐前、晚餐后、睡前
	private int mMorningStart, mMorningEnd, mEmptynessStart, mEmptynessEnd, mAfterBreakfastStart, mAfterBreakfastEnd, mBeforeLunchStart, mBeforeLunchEnd, mAfterLunchStart, mAfterLunchEnd, mBeforeSupperStart, mBeforeSupperEnd, mAfterSupperStart, mAfterSupperEnd, mSleepStart, mSleepEnd;
	/**
	 * Meal times converted by Utils.strToConvertTimeHM; getNewStatus compares them with minutes
	 * since midnight.
	 */
	private int mBreakfastTime, mLunchTime, mSupperTime, mSleepTime;
	
	/**
	 * The name filter and broadcast run on the UI thread. The auto-reconnect check below runs on
	 * the thread that delivered the scan result.
	 */
	private BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,byte[] scanRecord) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(device != null && device.getName() != null && device.getAddress() != null){
							
							String scanDeviceName = null;
							if (device.getName() != null) {
								scanDeviceName = device.getName();
								ValredorLogUtils.e(TAG, "scan device:" + scanDeviceName);
							}
							
							// Only names containing one of eight listed substrings count. Each
							// such device is broadcast to ScanDeviceActivity on every sighting,
							// even when it is already in mDeviceList.
							if (scanDeviceName != null && (scanDeviceName.contains("SCGM5000") || scanDeviceName.contains("EH-MC10") || scanDeviceName.contains("LOVE") || scanDeviceName.contains("OGM") || scanDeviceName.contains("BCM99") || scanDeviceName.contains("LuDeXT01") || scanDeviceName.contains("Valredor_Glucose") || scanDeviceName.contains("SAN NU"))) {
								ValredorLogUtils.e(TAG, "scan bg device:" + scanDeviceName + "(" + device.getAddress() + ")");
								if (!mDeviceList.contains(device)) {
									
									ValredorLogUtils.e(TAG, "add bg device:" + scanDeviceName + "(" + device.getAddress() + ")");
									mDeviceList.add(device);
								}else{
									
									ValredorLogUtils.e(TAG, scanDeviceName + "(" + device.getAddress() + ")" + "(" + device.getAddress()  + ")" + "has already in deviceslist");
								}
							
								Intent intent = new Intent();
								intent.putExtra("devicename", device.getName());
								intent.putExtra("deviceaddress", device.getAddress());
								intent.setAction(ScanDeviceActivity.SCANDEVICE_ACTION);
								getActivity().sendBroadcast(intent);
							}
						}
					}
				});
				
				// Auto-reconnect: a scanned device equal to the remembered one is connected when
				// it is not already the connected device and the service reports connect state 0.
				String deviceName = getSaveDeviceInfo().get(PREFERENCE_NAME_DEVICE_NAME);
				String deviceAddress = getSaveDeviceInfo().get(PREFERENCE_NAME_DEVICEADDRESS);
				if (BleUtil.isSameBleDevice(deviceName, deviceAddress, device.getName(), device.getAddress())) {
					if (BleUtil.isSameBleDevice(mConnectedDevice, device)) {
						ValredorLogUtils.e(TAG, "bg device has connected now");
					}else{
						if (mBluetoothLeService != null) {
							int connectState = mBluetoothLeService.getConnectState();
							if (connectState == 0) {
								
								ValredorLogUtils.e(TAG, deviceName + "(" + deviceAddress + ")" + "bg device has connect before,will auto connected ");
								connectToDevice(device);
							}
						}
					}
				}
			}
		}
	};
	
    /**
     * Filter for the service's GATT broadcasts plus adapter state changes; initBLE registers it.
     */
    private static IntentFilter makeGattUpdateIntentFilter() { 

        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.valredor.yundimemeber.bluetooth.le.ACTION_GATT_CONNECTED");

        intentFilter.addAction("com.valredor.yundimemeber.bluetooth.le.ACTION_GATT_DISCONNECTED");

        intentFilter.addAction("com.valredor.yundimemeber.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");

        intentFilter.addAction("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_AVAILABLEREAD");
        
        intentFilter.addAction("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_AVAILABLEWRITE");
        
        intentFilter.addAction("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_DESCRIPTORWRITE");
        
        intentFilter.addAction("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_CHARACTERISTICWRITE");

        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        
        return intentFilter; 

    } 
	
	/**
	 * Drives the BLE session from the service's broadcasts; EXTRA_DATA carries the parsed record
	 * for data and write events.
	 */
	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() { 

		@Override 

		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction(); 
			SCBLEModel scbleModel = (SCBLEModel) intent.getSerializableExtra("com.valredor.yundimemeber.bluetooth.le.EXTRA_DATA");

			ValredorLogUtils.e(TAG, "onReceive:" + action);
			if ("com.valredor.yundimemeber.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {

				// On connect, scanning stops, the shown value resets, the pending device becomes
				// the connected one, and it is saved as the device to reconnect to.
				// isInitiativeDisconnect is cleared, so a later drop triggers reconnection.
				mIsConnectted = true;
				
				stopLeDevice();
				
				mUserManageBGBLEAdapter.resetBGValue();
				
				if (mUserManageBGBLEAdapter != null) {
					mUserManageBGBLEAdapter.setDeviceConnectStatus(true);
				}
				
				mConnectedDevice = mDevice;
				

				if (mConnectedDevice != null && mConnectedDevice.getName() != null && mConnectedDevice.getAddress() != null) {
					ValredorLogUtils.e(TAG, mConnectedDevice.getName() + "(" + mConnectedDevice.getAddress() + ")" + "bg device state connected");
				} else {
					ValredorLogUtils.e(TAG, "bg device name or mac is null");
				}

				saveDeviceInfoToShare();
				
				isInitiativeDisconnect = false;
			}
			else if ("com.valredor.yundimemeber.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) { 

				mIsConnectted = false;
				mIsScanning = false;
				
				ValredorLogUtils.e(TAG, "bg device state disconnected");

				if (mUserManageBGBLEAdapter != null) {
					mUserManageBGBLEAdapter.setDeviceConnectStatus(false);
				}
				
				mConnectedDevice = null;
				// A drop the user did not start closes the GATT connection and rescans. The scan
				// callback then reconnects when the remembered device appears.
				if (!isInitiativeDisconnect) {
					close();
					scanLeDevice();
				}
			} 
			else if ("com.valredor.yundimemeber.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) { 
				displayGattServices(mBluetoothLeService.getSupportedGattServices());
			} 
			else if("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_AVAILABLEREAD".equals(action)){ 

			} 
			else if("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_AVAILABLEWRITE".equals(action)) {
				// A write-available event carries a reading for processBGData.
				processBGData(scbleModel);
			}
			else if ("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_DESCRIPTORWRITE".equals(action)) {
				
			}
			else if ("com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_CHARACTERISTICWRITE".equals(action)) {
				// Each completed write to the measurement characteristic sends the next queued
				// frame, so frames go out one at a time.
				if (scbleModel.getCharacteristicUUID() != null && scbleModel.getCharacteristicUUID().equals(SCUUID.BLE_VALREDOR_AIKANG_BG_MEASUREMENT_CHARACTERISTIC_UUID)) {
					writeDataToAikangDevice();
				}
			}else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				changeBleStatusIconAndText();
			}
		} 

	}; 
	
	/**
	 * Computes a 16-bit CRC with start value 0xFFFF and reflected polynomial 0xA001, shifting each
	 * bit out low end first. It returns the CRC's decimal digits, each prefixed with "3" by
	 * getASCIIString; for example, a CRC of 1234 becomes "31323334".
	 */
	private String uiCRC16(byte[] pBuffer) {
		int uiStart = 0xFFFF;
		int wCrc16 = uiStart;
		int i, j;
		int ucSaveLO;

		for (j = 0; j < pBuffer.length; j++) {
			wCrc16 ^= pBuffer[j];
			for (i = 0; i < 8; i++) {
				ucSaveLO = wCrc16 & 1;
				wCrc16 /= 2;
				if (ucSaveLO > 0) {
					wCrc16 ^= 0xa001;
				}
			}

		}
		return getASCIIString(String.valueOf(wCrc16));
	}
	
	/**
	 * Prefixes each character with "3", so "26" becomes "3236"; null or empty input gives an empty
	 * string.
	 */
	private String getASCIIString(String value){
		String result = "";
		if (value != null && value.length() > 0) {
			for (int k = 0; k < value.length(); k++) {
				result += "3" + value.charAt(k);
			}
		}
		return result;
	}
	
	/**
	 * Position of the character in the hex digit string; a character not in it maps to -1.
	 */
	private byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
	
	/**
	 * Converts hex text to bytes, two characters per byte, after uppercasing, so "0d" and "0D"
	 * both give 13. A trailing odd character is dropped, and null or empty input returns null.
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
	 * Sends the head of the writeValue frame queue and removes it; the remaining frames go out one
	 * per write-completion broadcast. Nothing happens when the queue is empty.
	 */
	private void writeDataToAikangDevice(){
		if (writeValue != null && writeValue.size() > 0) {
			byte[] valueByte;
			valueByte = (byte[]) writeValue.get(0);
			writeValue.remove(0);
			mCharacteristicWrite.setValue(valueByte);
			ValredorLogUtils.e(TAG, "write aikang value:" + Utils.byte2HexStr(valueByte));
			mCharacteristicWrite.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			mBluetoothLeService.writeCharacteristic(mCharacteristicWrite);
		}
	}
	
	/**
	 * Handles one parsed meter record. A record flagged isAiKang first gets the fixed frame and
	 * the time frames queued, and sending starts. A non-zero concentration is then turned into a
	 * reading with the BLE status, saved locally as not yet uploaded, drawn, and uploaded when
	 * online.
	 */
	private void processBGData(SCBLEModel scbleModel){
		if (scbleModel.getBgRecordModel().isAiKang) {

			// Fixed 13-byte frame queued first, ahead of the time frames from
			// setTimeToAikangDevice.
			byte[] bytes = {0x26,0x44,0x31,0x20,0x31,0x20,0x06,0x32,0x37,0x38,0x38,0x34,0x0D};
			
			writeValue = new ArrayList();
			writeValue.add(bytes);
			
			ValredorLogUtils.e(TAG, "async aikang device time");
			
			setTimeToAikangDevice();
			
			writeDataToAikangDevice();
		}
		
		if (scbleModel.getBgRecordModel().glucoseConcentration  != 0) {
			SCGlucoseModel scGlucoseModel = new SCGlucoseModel();
			scGlucoseModel.setUserId(mScUserModel.getUserId());
			scGlucoseModel.setValue(String.valueOf(scbleModel.getBgRecordModel().glucoseConcentration));
			scGlucoseModel.setDatasource("2");
			scGlucoseModel.setStatus(String.valueOf(mBleStatusInt));
			scGlucoseModel.setMeasureTime(scbleModel.getBgRecordModel().time);
			scGlucoseModel.setUploadStatus(0);
			// A live reading is shown on the measuring panel and re-stamped with the current time;
			// a history reading keeps the meter's time.
			if (!scbleModel.getBgRecordModel().isHistory) {
				ValredorLogUtils.e(TAG, "refresh measure cicle data");
				mUserManageBGBLEAdapter.getBGValue(String.valueOf(scbleModel.getBgRecordModel().glucoseConcentration));
				scGlucoseModel.setMeasureTime(Utils.getCurrentTime());
			}
			
			// Nested history records are saved and uploaded separately before this reading is
			// stored.
			saveTestBGDataToServer(scbleModel);
			
			// Stored with upload status 0 first, so the reading stays cached for
			// processCachedGlucose if the upload fails or there is no network.
			saveGlucoseModelToLocal(scGlucoseModel);
			
			try {
				
				// The chart jumps to the current week or 30 days, so the new reading is in view.
				String startTime = Utils.lastWeek();
				String endTime = Utils.getCurrentDayTime();
				
				if (mRadioBtnMonth.isChecked()) {
					startTime = Utils.getPreviousThirtyDays(Utils.getCurrentTime());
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
			
			ValredorLogUtils.e(TAG, "ready to upload bg data");
			if (Utils.isNetWorkConnected(getActivity())) {
				ValredorLogUtils.e(TAG, "network connected,upload bg data");
				// Direct upload marked UPLOAD_NO_CACHE; only a live reading then shows the result
				// dialog.
				SCSDKOpenAPI.getInstance(getActivity()).addGlucoseData(scGlucoseModel, new CustomSCResultInterface(scGlucoseModel, UPLOAD_NO_CACHE, scbleModel.getBgRecordModel().isHistory), STYLE_GETDATA.SERVERONLY);
			}else{
				ValredorLogUtils.e(TAG, "network disconnected,stop upload bg data");
			}
			
		}
	}
	
	/**
	 * Builds the time-setting frame and appends it to writeValue, which processBGData creates just
	 * before. yyMMddHHmm is split into five two-digit fields, each written as "20" followed by its
	 * digits passed through getASCIIString, and "20" is appended. Head and time are checksummed
	 * with uiCRC16, then "06", the CRC text and "0D" are added.
	 */
	private void setTimeToAikangDevice(){
		String head = "264443";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmm");
		String time = simpleDateFormat.format(new Date());
		if (time.length() == 10) {
			String year = time.substring(0, 2);
			year = "20" + getASCIIString(year);
			String month = time.substring(2, 4);
			month = "20" + getASCIIString(month);
			String day = time.substring(4, 6);
			day = "20" + getASCIIString(day);
			String hour = time.substring(6, 8);
			hour = "20" + getASCIIString(hour);
			// Example: a minute field of "07" becomes "20" + "3037" = "203037".
			String minute = time.substring(8, 10);
			minute = "20" + getASCIIString(minute);
			time = year + month + day + hour + minute + "20";
			String value = head + time;
			byte[] timeByte = hexStringToBytes(value);
			String crc = uiCRC16(timeByte);
			value = value + "06" + crc +"0D";
			byte[] valueByte = hexStringToBytes(value);
			// Head (3 bytes) and time (16 bytes), plus "06", one byte per CRC digit and "0D", come
			// to 22 to 26 bytes, so this branch is taken. With a five-digit CRC, the 26 bytes go
			// out as one 20-byte chunk and one 6-byte chunk.
			if (valueByte.length > 20) {
				int count = valueByte.length / 20;
				for (int i = 0; i < count; i++) {
					byte[] temp = new byte[20];
					for (int j = 0; j < 20; j++) {
						temp[j] = valueByte[(i * 20 + j)];
					}
					writeValue.add(temp);
				}

				byte[] last = new byte[valueByte.length - (count * 20)];
				for (int k = 0; k < valueByte.length - (count * 20); k++) {
					last[k] = valueByte[(count * 20 + k)];
				}
				writeValue.add(last);
			}else{
				writeValue.add(valueByte);
			}
		}
	}
	
	/**
	 * For a record flagged isAiKang, each nested record with a non-zero concentration that is
	 * marked as history is saved locally and uploaded. addBGResult redraws the chart on either
	 * outcome.
	 */
	private void saveTestBGDataToServer(SCBLEModel scbleModel){
		if (scbleModel.getBgRecordModel().isAiKang && scbleModel.getBgRecordModel().list.size() > 0) {
			for (BGRecordModel bgRecordModel : scbleModel.getBgRecordModel().list) {
				if (bgRecordModel.glucoseConcentration != 0) {
					SCGlucoseModel scGlucoseModel = new SCGlucoseModel();
					scGlucoseModel.setUserId(mScUserModel.getUserId());
					scGlucoseModel.setValue(String.valueOf(bgRecordModel.glucoseConcentration));
					scGlucoseModel.setStatus(String.valueOf(mBleStatusInt));
					scGlucoseModel.setMeasureTime(bgRecordModel.time);
					scGlucoseModel.setDatasource("2");
					if (bgRecordModel.isHistory) {
						saveGlucoseModelToLocal(scGlucoseModel);
						
						SCSDKOpenAPI.getInstance(getActivity()).addGlucoseData(scGlucoseModel,addBGResult(), STYLE_GETDATA.SERVERONLY);
					}
					
				}
			}
		}
	}
	
	/**
	 * Inserts the reading into the local glucose table; an exception from the insert is logged and
	 * printed.
	 */
	private void saveGlucoseModelToLocal(SCGlucoseModel scGlucoseModel){
		if(scGlucoseModel != null){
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
	 * Removes the reading's row from the local table once its upload has succeeded; the return
	 * value is false in every case.
	 */
	private boolean deleteCachedGlucose(SCGlucoseModel scGlucoseModel){
		if (scGlucoseModel != null) {
			ValredorLogUtils.e(TAG, "delete cached glucose");
			SCGlucoseModelDao glucoseModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCGlucoseModelDao();
			glucoseModelDao.delete(scGlucoseModel);
		}
		
		return false;
	}
	
	/**
	 * Upload callback that remembers the reading, how it was sent and whether it was history. On
	 * success it uses these to remove the cached row and decide whether to show the result dialog.
	 */
	private class CustomSCResultInterface implements SCResultInterface{
		
		private SCGlucoseModel glucoseModel;
		private int upLoadType;
		private boolean isHistory;
		
		public CustomSCResultInterface(SCGlucoseModel glucoseModel,int upLoadType,boolean isHistory){
			
			this.glucoseModel = glucoseModel;
			this.upLoadType = upLoadType;
			this.isHistory = isHistory;
		}
		
		@Override
		public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
			// Only success code 3000 counts. The cached row is deleted, and the first returned
			// reading becomes mSCGlucoseModel for the dialog. A refresh broadcast then makes this
			// fragment's own receiver redraw the chart.
			if (3000 == scInformation.getSuccessCode()) {
				
				ValredorLogUtils.e(TAG, "upload bg data success");
				deleteCachedGlucose(glucoseModel);
				List<SCGlucoseModel> scGlucoseModels = (List<SCGlucoseModel>) t;
				mSCGlucoseModel = scGlucoseModels.get(0);
				// Stops here when the fragment is detached, since sending the broadcast needs the
				// activity.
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
		public void onFinish(SCSuccess scInformation, SCError scError) {
		}

		/**
		 * Waits a second on the callback's thread, then redraws the current period from local
		 * data. The row stays cached with status 0 for the next retry.
		 */
		@Override
		public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
			try {
				Thread.sleep(1000);
				String startTime = Utils.lastWeek();
				String endTime = Utils.getCurrentDayTime();
				if (mRadioBtnMonth.isChecked()) {
					startTime = Utils.getPreviousThirtyDays(Utils.getCurrentTime());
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
			
			ValredorLogUtils.e(TAG, "upload bg data failure,reason:" + scError.getStrErrorReason());
		}

		@Override
		public void onCancle(SCSuccess scInformation, SCError scError) {
		}
		
	}
	
	/**
	 * Callback for history uploads: after a one-second pause, both success and failure redraw the
	 * chart for the current period.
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
			public void onFinish(SCSuccess scInformation, SCError scError) {
				
			}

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
					mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
					refreshTime();
					refreshBGData(mStyle);
					refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				ValredorLogUtils.e(TAG, "upload bg data failure,reason:" + scError.getStrErrorReason());
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
				
			}
		};
	}
	
	/**
	 * Debounces reconnects. Each connected event cancels any pending upload message and posts a
	 * new one five seconds later, so a burst of events leads to one processCachedGlucose run.
	 */
	public class NetworkChangeReceiver extends BroadcastReceiver{

		private final String TAG = NetworkChangeReceiver.class.getSimpleName();
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();

			NetworkInfo info = (NetworkInfo) bundle.get("networkInfo");

			NetworkInfo.State state = info.getState();

			ValredorLogUtils.e(TAG, "network state change:" + state);

			if (Utils.isNetWorkConnected(context)) {
				ValredorLogUtils.e(TAG, "network connected");
				mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
				Message message = Message.obtain();
				message.what = MESSAGE_NETWORK_RESUME;
				mHandler.sendMessageDelayed(message, 5000);
			}else {
				ValredorLogUtils.e(TAG, "network disconnected");
			}
		}
		
	}
	
	/**
	 * Sets up the characteristics the service reports. Two measurement characteristics get
	 * notifications and one gets indications. One triggers the service's device time sync after a
	 * 200 ms pause. The last clears the service's queue, gets notifications and is kept as the
	 * write target for queued frames; any other characteristic is only logged.
	 */
	public void displayGattServices(List<BluetoothGattService> gattServices) { 

        if (gattServices == null) {

        	ValredorLogUtils.e(TAG, "bg service not found");
        	return; 

        } 

        for(BluetoothGattService gattService : gattServices){

            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics(); 

            for(BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics){
            	
            	ValredorLogUtils.e(TAG, "find bg service:" + gattCharacteristic.getUuid().toString());
				if ((gattCharacteristic.getUuid().equals(SCUUID.BLE_VALREDOR_BG_MEASUREMENT_CHARACTERISTIC_UUID)) || (gattCharacteristic.getUuid().equals(SCUUID.BLE_VALREDOR_BG_MEASUREMENTCONTEXT_CHARACTERISTIC_UUID))) {
					
					if (mBluetoothLeService != null && gattCharacteristic != null) {
						ValredorLogUtils.e(TAG, "mojing notification uuid:" + gattCharacteristic.getUuid().toString());
						mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true);
					}
					
					continue;
				}
				else if (gattCharacteristic.getUuid().equals(SCUUID.BLE_VALREDOR_SANNUO_BG_MEASUREMENT_CONTEXT_CHARACTERISTIC_UUID)) {
					
					if (mBluetoothLeService != null && gattCharacteristic != null) {
						ValredorLogUtils.e(TAG, "sannuo Indication uuid:" + gattCharacteristic.getUuid().toString());
						mBluetoothLeService.setCharacteristicIndication(gattCharacteristic, true);
					}
					
					continue;
				}
				else if (gattCharacteristic.getUuid().equals(SCUUID.BGSELFDEFINE_OUT_CHARACTERISTIC_SERVICE_UUID)) {
					
					if (mBluetoothLeService != null && gattCharacteristic != null) {
						try {
							// The pause runs on the receiver's thread, and any exception from it
							// or the sync call is ignored.
							Thread.sleep(200);
							mBluetoothLeService.asyncValredorBGDeviceTime();
						} catch (Exception e) {
						}
					}
					
					continue;
				}
				else if (gattCharacteristic.getUuid().equals(SCUUID.BLE_VALREDOR_AIKANG_BG_MEASUREMENT_CHARACTERISTIC_UUID)) {
					
					if (mBluetoothLeService != null && gattCharacteristic != null) {
						ValredorLogUtils.e(TAG, "aikang notification uuid:" + gattCharacteristic.getUuid().toString());
						mBluetoothLeService.clearQueue();
						mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true);
						
						mCharacteristicWrite = gattCharacteristic;
					}
					continue;
				}
            } 

        }
    }
    
    /**
     * True when the platform reports the Bluetooth LE feature.
     */
    public boolean isSupportBLE() {
		boolean isSupportBLE = false;
    	if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			isSupportBLE = true;
		}
    	
    	return isSupportBLE;
    }
	
    /**
     * Starts a scan only with BLE present, an enabled adapter and no scan running; both the start
     * and the flag happen on the UI thread.
     */
    public void scanLeDevice() {

		if(isSupportBLE() && mBluetoothAdapter != null) {
			if (mBluetoothAdapter.isEnabled() && !mIsScanning) {
				
				ValredorLogUtils.e(TAG, "start scan bg device");
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mBluetoothAdapter.startLeScan(mScanCallback);
							mIsScanning = true;
						}
					});
				}
			}
		}
	}

	/**
	 * Stops the scan on the UI thread whenever an adapter exists, whether or not a scan is
	 * running.
	 */
	public void stopLeDevice() {
		
		if(isSupportBLE() && mBluetoothAdapter != null) {
			ValredorLogUtils.e(TAG, "stop scan bg device");
			if (getActivity() != null) {
				
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mBluetoothAdapter.stopLeScan(mScanCallback);
						mIsScanning = false;
					}
				});
			}
		}else{
			ValredorLogUtils.e(TAG, "mBluetoothAdapter is null,stop scan bg device cancled");
		}
	}
	
	/**
	 * Disconnects only when a device is recorded as connected, and forgets that device at once
	 * instead of waiting for the disconnect broadcast.
	 */
	public void disconnectToDevice(){
		if(isSupportBLE()) {
			if(mBluetoothLeService != null ) {
				
				if (mConnectedDevice != null && mConnectedDevice.getName() != null && mConnectedDevice.getAddress() != null) {
					ValredorLogUtils.e(TAG, "disconnet to device:" + mConnectedDevice.getName() + "(" + mConnectedDevice.getAddress() + ")");
				}else{
					ValredorLogUtils.e(TAG, "disconnet device name or mac is null");
				}
				
				if (mConnectedDevice != null) {
					mBluetoothLeService.disconnect();
					mConnectedDevice = null;
				}
			}
		}
	}
	
	private void close(){
		if (mBluetoothLeService != null) {
			mBluetoothLeService.close();
		}
	}
	
	/**
	 * Connects only once the service is bound and delivered. The device is kept in mDevice so the
	 * connected broadcast can record it.
	 */
	public void connectToDevice(BluetoothDevice device){
		if (isSupportBLE()) {
			if (device != null) {
				if (mServiceConnection != null) {
					if (mBluetoothLeService != null) {
						mDevice = device;
						if (mDevice.getAddress() != null) {
							mBluetoothLeService.connect(mDevice.getAddress());
						}
					}
				}
			}
		}
	}
	
	/**
	 * A granted location permission continues to openBLE; a refusal shows a hint to trust the app
	 * in the system settings.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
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
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		ValredorLogUtils.e(TAG, "onActivityResult,resultCode:" + String.valueOf(resultCode) + "  requestCode:" + String.valueOf(requestCode));
		// A record saved in AddBGRecordActivity (request 2008, result 1008) resets the chart to
		// the current period and redraws it.
		if (requestCode == 2008 && resultCode == 1008) {
			
			try {
				isShow = false;
				
				String startTime;
				String endTime;
				
				if (mStyle == STYLE.WEEK) {
					startTime = Utils.lastWeek();
					endTime = Utils.getCurrentDayTime();
				}else if(mStyle == STYLE.MONTH){
					endTime = Utils.getCurrentDayTime();
					startTime = Utils.getPreviousThirtyDays(endTime);
				}else{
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
			
		}else {
			// Request 2003 returns from ScanDeviceActivity; while a device is connected, the scan
			// started for the list is stopped.
			if (requestCode == 2003 && mIsConnectted) {
				ValredorLogUtils.e(TAG, "isconnected");
				stopLeDevice();
			}
			
			// Result 3001 carries the chosen device, and three cases follow. With no saved device
			// and none connected, the match from mDeviceList is connected. With a saved device
			// that is connected, choosing it again keeps it; any other choice disconnects it as
			// user-initiated, so no auto-reconnect follows, and connects the new device. With a
			// saved device but none connected, scanning stops and the match is connected.
			if (requestCode == 2003 && resultCode == 3001) {
				if (data != null && !"".equals(data)) {
					String deviceName = data.getStringExtra("devicename");
					String deviceAddress = data.getStringExtra("deviceaddress");
					
					// 第一次连接设备
					if (!haveConnectedDeviceHistory() && mConnectedDevice == null) {
						for (BluetoothDevice btDevice : mDeviceList) {
							if (BleUtil.isSameBleDevice(btDevice.getName(), btDevice.getAddress(), deviceName, deviceAddress)) {
								ValredorLogUtils.e(TAG, "try to connect first bg device:" + deviceName + "(" + deviceAddress + ")");
								connectToDevice(btDevice);
								return;
							}
						}
					}
					
					// 重连设备，保持连接设备，用户选择其他设备
					if (haveConnectedDeviceHistory() && mConnectedDevice != null) {
						if (BleUtil.isSameBleDevice(deviceName, deviceAddress, mConnectedDevice.getName(), mConnectedDevice.getAddress())) {
							ValredorLogUtils.e(TAG, mConnectedDevice.getName() + "(" + mConnectedDevice.getAddress() + ")" + "is connected,do not reconnect");
							return;
						}else{
							isInitiativeDisconnect = true;
							disconnectToDevice();
							close();
							if (mBluetoothAdapter == null) {
								ValredorLogUtils.e(TAG, "mBluetoothAdapter is  null,can not connect to new bg  device ");
								return;
							}
							for (BluetoothDevice btDevice : mDeviceList) {
								if (BleUtil.isSameBleDevice(btDevice.getName(), btDevice.getAddress(), deviceName, deviceAddress)) {
									ValredorLogUtils.e(TAG, "disconnet original device, try to connect bg device:" + deviceName + "(" + deviceAddress + ")");
									connectToDevice(btDevice);
									return;
								}
							}

						}
					}

					// 重连设备，之前断开设备，现在连接新的设备，用户断开原有设备，选择其他设备
					if (haveConnectedDeviceHistory() && mConnectedDevice == null) {
						stopLeDevice();
						for (BluetoothDevice btDevice : mDeviceList) {
							if (BleUtil.isSameBleDevice(btDevice.getName(), btDevice.getAddress(), deviceName, deviceAddress)) {
								ValredorLogUtils.e(TAG, "try to connect new bg device:" + deviceName + "(" + deviceAddress + ")");
								connectToDevice(btDevice);
								break;
							}
						}
					}
				}
			} else if (REQUEST_ENABLE_BT == requestCode	&& resultCode == Activity.RESULT_CANCELED) {
				// onclick refuse open bluetooth
				ValredorLogUtils.e(TAG, "refuse open bluetooth");
				// Declining the enable prompt keeps openBLE from asking again until
				// showDeviceListCheck resets the flag.
				isBLEReject = true;
			} else if (REQUEST_ENABLE_BT == requestCode && Activity.RESULT_OK == resultCode) {
				// onclick accept open bluetooth
				
				ValredorLogUtils.e(TAG, "accept open bluetooth");
				// After Bluetooth is enabled, the device list opens only when no device is
				// remembered; the scan starts in either case.
				isBLEReject = false;
				if (!haveConnectedDeviceHistory()) {
					scanAndShowDeviceListAc();
				}
				scanLeDevice();
			}
		}

	}

	@Override
	protected void lazyLoad() {
		
		if (!mIsPrepared || !mIsPrepared) {
			return;
		}
		
	}
	
	/**
	 * The device-list callback goes straight to showDeviceListCheck when Bluetooth is on;
	 * otherwise it asks for the measurement status first and then continues. statusSelect stores
	 * the chosen status in addbgStatus.
	 */
	private MyUserManageBGBLEAdapterCallBack showDeviceListCallback(){
		return new MyUserManageBGBLEAdapterCallBack() {
			
			@Override
			public void showDeviceList() {
				if (mBluetoothAdapter.isEnabled()) {
					showDeviceListCheck();
				}else{
					openBleStatusSelect();
				}
			}

			@Override
			public void bpTest() {
			}

			@Override
			public void statusSelect(int status) {
				addbgStatus = status;
			}
		};
	}
	
	/**
	 * Builds the screen in a fixed order: views, pop menu, status labels, local chart data, the
	 * chart adapter on page 1, BLE setup, then the BLE panel adapter. The second block attaches
	 * listeners, checks week and loads the first summary. It then starts the server and
	 * control-data requests, registers receivers and schedules a cache upload in five seconds.
	 */
	private void initViews(View parent) {
		
		try {
			
			mAddButton = (TextView) parent.findViewById(R.id.tv_add);
			mAddButton.setOnClickListener(this);

			// 标题
			mTopTitleTextView = (TextView) parent.findViewById(R.id.tv_activity_title_layout_title);
			mTopTitleTextView.setText(R.string.bg_record);

			mTopBackBtn = (Button) parent.findViewById(R.id.btn_activity_title_layout_back);
			mTopBackBtn.setVisibility(View.VISIBLE);
			mTopBackBtn.setOnClickListener(this);

			mTopMenuBtn = (Button) parent.findViewById(R.id.btn_activity_title_layout_menu);
			mTopMenuBtn.setOnClickListener(this);
			mTopMenuBtn.setText(R.string.change_measure_device_type);

			initPopMenu();

			mStartTimeStr = Utils.lastWeek(); // 初始化起始时间
			// 一周
			mRadioBtnWeek = (RadioButton) parent.findViewById(R.id.blood_glucose_record_week_radiobtn);
			// 1月
			mRadioBtnMonth = (RadioButton) parent.findViewById(R.id.blood_glucose_record_month_radiobtn);

			// 最低血糖值/最高血糖值
			mMaxMinPercent = (TextView) parent.findViewById(R.id.blood_glucose_record_low_high_pass_data_textview);

			// 选择状态
			mStatusSelectRootView = parent.findViewById(R.id.health_record_blood_glucose_record_view);
			// 选择蓝牙状态
			mBleStatusSelectRootView = parent.findViewById(R.id.health_record_blood_ble_view);
			
			mStatusSelect = (TextView) parent.findViewById(R.id.health_record_blood_glucose_record_textview);
			mBleStatusSelect = (TextView) parent.findViewById(R.id.health_record_blood_ble_textview);
			
			// 开始时间
			startDateTextView = (TextView) parent.findViewById(R.id.blood_glucose_record_start_date_textview);
			// 结束时间
			endDateTextView = (TextView) parent.findViewById(R.id.blood_glucose_record_end_date_textview);

			changeChartButton = (ImageButton) parent.findViewById(R.id.health_record_blood_glucose_record_change_chart_imagebutton);

			mMedicationRecord = (TextView) parent.findViewById(R.id.blood_glucose_record_info_textview);
			mMedicationRecord.setText("");
			
			mItems = getResources().getStringArray(R.array.mitems);

			mSelectTime = (RelativeLayout) parent.findViewById(R.id.blood_glucose_record_select_time);
			mSelectTime.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showBGChartDateTimeDialog(mStartTimeStr);
				}
			});

			mBGChartViewPager = (ViewPager) parent.findViewById(R.id.bg_viewpager);
			
			// getNewStatus picks the status for the current time of day and stores it as the chart
			// status or the BLE status.
			mStatusSelect.setText(getNewStatus("chartTimeStatus"));
			mBleStatusSelect.setText(getNewStatus("bleTimeStatus"));
			
			// Must come after the pager lookup and before the adapter is created, because it
			// writes the pager tags and fills mGlucoseLists.
			getLocalGlucoseDataList();
			
			mUserRecordBGChartAdapter = new MyUserRecordBGChartAdapter(mGlucoseLists,false, getActivity(),onOneBGPointClick(),mStartTimeStr, mGlucoseControlList);
			mBGChartViewPager.setAdapter(mUserRecordBGChartAdapter);
			mBGChartViewPager.setOnPageChangeListener(bgChartOnPageChange());
			// Page 1 is the middle window; pages 0 and 2 hold its neighbours.
			mBGChartViewPager.setCurrentItem(1, false);

			// BLE is set up before the panel adapter below is created.
			if (isSupportBLE() && !isBLEReject) {
				initBLE();
			}
			
			mMedicalEffectViewPager = (ViewPager) parent.findViewById(R.id.medicaleffect_viewpager);
			mUserManageBGBLEAdapter = new MyUserManageBGBLEAdapter(getActivity(), showDeviceListCallback());
			mMedicalEffectViewPager.setAdapter(mUserManageBGBLEAdapter);
		} catch (Exception e) {
			errorHappen(e);
		}
		
		try {
			mMedicationRecord.setOnClickListener(medicationRecordOncClick());

			mStatusSelectRootView.setOnClickListener(statusSelectOnClick());
			mBleStatusSelectRootView.setOnClickListener(bleStatusSelectOnClick());
			
			// Listeners are attached before setChecked, so checking week loads the week window
			// through onWeekCheckedListener.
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
			// Initial min/max label, taken from the local week ending today.
			List<SCGlucoseModel> list = SCSDKOpenAPI.getInstance(getActivity()).getBGData(startTime, endTime,mScUserModel.getUserId());
			
			list = getRightStatusList(mStyle, startTime, list, mStatusInt);
			
			mMaxMinPercent.setText(formatColor(setMaxMinPercent(list)));
			if (mScUserModel != null) {
				mThread = new GetDataThread();
				// run is called directly, so checkData executes on this thread.
				mThread.run();
			}
			
			getGlucoseControlInfo();
    		
			// Downloads the middle window from the server; success posts MESSAGE_FIRST_REFRESH_BG
			// one second later.
			loadBGDataForTheFirstTime();
			
			IntentFilter refreshEffectIntentFilter = new IntentFilter("com.valredor.broadcast.refresheffectchart");
	        
			getActivity().registerReceiver(refreshEffectChartBroadcastReceiver, refreshEffectIntentFilter);
			
			
			IntentFilter careuseRefreshBGIntentFilter = new IntentFilter("refresh_careuser_data_receiver");
			// The care-user action reloads the user and the chart; the refreshbgchart and updatebg
			// actions reset the chart to the current period.
			getActivity().registerReceiver(refreshCareBGChartBroadcastReceiver, careuseRefreshBGIntentFilter);
			
			IntentFilter refreshBGIntentFilter = new IntentFilter("com.valredor.broadcast.refreshbgchart");
			refreshBGIntentFilter.addAction("com.valredor.broadcast.updatebg");
			getActivity().registerReceiver(refreshBGChartBroadcastReceiver, refreshBGIntentFilter);
			
			IntentFilter refreshUserIntentFilter = new IntentFilter("com.valredor.broadcast.modifyuserinfo");
			getActivity().registerReceiver(refreshUserInfoBroadcastReceiver, refreshUserIntentFilter);
			
			mNetworkChangeReceiver = new NetworkChangeReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			getActivity().registerReceiver(mNetworkChangeReceiver, intentFilter);
			
			// Schedules the first cache upload five seconds after start, replacing any pending
			// one.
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
	 * Opens a date picker limited to the last 70 years up to now, starting at createTime. The
	 * picked day at 00:00:00 becomes the middle window's start, with the end one week or thirty
	 * days later. The chart is then redrawn on page 1, and errors during the redraw are swallowed.
	 */
	private void showBGChartDateTimeDialog(String createTime) {
		long currentTime = Utils.strToDate(createTime).getTime();
		// The L suffix keeps the product in long arithmetic: 70 × 365 × 24 × 3600 × 1000 is
		// 2,207,520,000,000, far beyond the int range.
		TimePickerDialog timePickerDialog = new TimePickerDialog.Builder()
				.setMinMillseconds(System.currentTimeMillis() - 70L * 365 * 24 * 3600 * 1000)
				.setMaxMillseconds(System.currentTimeMillis())
				.setCurrentMillseconds(currentTime)
				.setType(Type.YEAR_MONTH_DAY)
				.setCyclic(false)
				.setThemeColor(getResources().getColor(R.color.app_base_color))
				.setTitleStringId("")
				.setCallBack(new OnDateSetListener() {

					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						try {
							Calendar mStartDate = Calendar.getInstance();
							mStartDate.setTimeInMillis(millseconds);
							String startTime = DateFormat.format("yyyy-MM-dd 00:00:00", mStartDate).toString();
							
							String endTime = "";
							
							if (mRadioBtnWeek.isChecked()) {
								endTime = Utils.getNextWeek(startTime);
							}else if (mRadioBtnMonth.isChecked()) {
								endTime = Utils.getNextThirtyDays(startTime);
							}
							
							mMiddleChartScroll.setStartTime(startTime);
							mMiddleChartScroll.setEndTime(endTime);
							mBGChartViewPager.setTag(R.id.tag_middle, mMiddleChartScroll);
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
	 * Requests up to mOneMonthCount server readings for the middle window set by
	 * getLocalGlucoseDataList.
	 */
	private void loadBGDataForTheFirstTime() {
		String startTime = mMiddleChartScroll.getStartTime();
		String endTime = mMiddleChartScroll.getEndTime();
		SCSDKOpenAPI.getInstance(getActivity()).getGlucoseData(mScUserModel, new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if (3000 == scInformation.getSuccessCode()) {
					Message message = Message.obtain();
					message.what = MESSAGE_FIRST_REFRESH_BG;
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
		}, 1, mOneMonthCount, startTime, endTime,STYLE_GETDATA.SERVERONLY);
	}
	
	private OnClickListener medicationRecordOncClick(){
		return new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openActivity(DosageScheduleActivity.class);
			}
		};
	}
	
    /**
     * Changing the chart status reloads the three windows with the new filter and redraws them;
     * the EMPTY/OTHERS split matches refresh.
     */
    private OnClickListener statusSelectOnClick(){
		return new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getResources().getString(R.string.selectstatus));
				builder.setTitle("");
				builder.setItems(mItems, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							mStatusSelect.setText(mItems[which]);
							mStatusInt = which;
							refreshBGData(mStyle);
							
							switch (mStatusInt) {
							case 0:
							case 2:
							case 4:
							case 6:
							case 8:
								mUserRecordBGChartAdapter.refresh(mGlucoseLists,false, STATUS.EMPTY, mStyle, mStartTimeStr, mGlucoseControlList);
								break;
							default:
								mUserRecordBGChartAdapter.refresh(mGlucoseLists,false, STATUS.OTHERS, mStyle, mStartTimeStr, mGlucoseControlList);
								break;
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
     * Changing the BLE status only affects readings taken afterwards, which are stamped with
     * mBleStatusInt.
     */
    private OnClickListener bleStatusSelectOnClick(){
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getResources().getString(R.string.selectstatus));
				builder.setTitle("");
				builder.setItems(mItems, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog,	int which) {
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
     * Status chooser shown before listing devices when Bluetooth is off. Choosing an item stores
     * the BLE status and continues to showDeviceListCheck.
     */
    private void openBleStatusSelect(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
     * Fixed-hour counterpart of getNewStatus: the time as fractional hours picks an index from
     * ranges with an exclusive start and inclusive end. For example, 07:30 (7.5) gives 0 and 13:00
     * gives 3; exactly midnight (0.0) is in no range and gives 8. It sets mStatusInt when mItems
     * has that index.
     */
    private String getStatus() {
		String status = "";

		Calendar calendar = Calendar.getInstance();
		int integerHour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		int currentStatus = 0;
		double hour = integerHour + minute / 60.0 + second / 3600.0;
		
		if (0 < hour && hour <= 6) {
			currentStatus = 7;
		} else if (6 < hour && hour <= 8) {
			currentStatus = 0;
		} else if (8 < hour && hour <= 10) {
			currentStatus = 1;
		} else if (10 < hour && hour <= 12) {
			currentStatus = 2;
		} else if (12 < hour && hour <= 15) {
			currentStatus = 3;
		} else if (15 < hour && hour <= 18) {
			currentStatus = 4;
		} else if (18 < hour && hour <= 21) {
			currentStatus = 5;
		} else if (21 < hour && hour <= 24) {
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
     * Maps the current minute of the day to a status index using windows derived from the user's
     * meal and bed times. The first matching window wins, and any gap gives 8. The index selects
     * the label from mItems and, depending on type, becomes mStatusInt or mBleStatusInt. When
     * mItems is too short, nothing is set and an empty label is returned.
     */
    private String getNewStatus(String type) {
		String status = "";

		Calendar calendar = Calendar.getInstance();
		int integerHour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int currentHourMinute = integerHour * 60 + minute;

		int currentStatus = 0;
		
		mBreakfastTime = Utils.strToConvertTimeHM(mBreakfast);
		mLunchTime = Utils.strToConvertTimeHM(mLunch);
		mSupperTime = Utils.strToConvertTimeHM(mSupper);
		mSleepTime = Utils.strToConvertTimeHM(mSleep);
		
		// Each window excludes its start and includes its end. Morning (60, 240] gives 7, fasting
		// (240, breakfast+30] gives 0, and after breakfast (breakfast+90, breakfast+150] gives 1.
		// For lunch and supper the before window is (meal-90, meal+30] and the after window is
		// (meal+90, meal+150]. Sleep is (bed-90, bed+30] and gives 6.
		mMorningStart = 1 * 60;
		mMorningEnd = mEmptynessStart = 4 * 60;
		mEmptynessStart = 4 * 60;
		mEmptynessEnd = mBreakfastTime + 1 * 30;
		
		mAfterBreakfastStart = mBreakfastTime + 3 * 30;
		mAfterBreakfastEnd = mBreakfastTime + 5 * 30;
		
		mBeforeLunchStart = mLunchTime - 3 * 30;
		mBeforeLunchEnd = mLunchTime + 1 * 30;
		mAfterLunchStart = mLunchTime + 3 * 30;
		mAfterLunchEnd = mLunchTime + 5 * 30;
		
		mBeforeSupperStart = mSupperTime - 3 * 30;
		mBeforeSupperEnd = mSupperTime + 1 * 30;
		mAfterSupperStart = mSupperTime + 3 * 30;
		mAfterSupperEnd = mSupperTime + 5 * 30;
		
		mSleepStart = mSleepTime - 3 * 30;
		mSleepEnd = mSleepTime + 1 * 30;

		// Example, taking 480 as the converted breakfast and 720 as lunch: 07:50 (470) gives 0,
		// 09:10 (550) matches no window and gives 8, and 10:40 (640) gives 2.
		if (mMorningStart < currentHourMinute && currentHourMinute <= mMorningEnd) {
			currentStatus = 7;
		} else if (mEmptynessStart < currentHourMinute && currentHourMinute <= mEmptynessEnd) {
			currentStatus = 0;
		} else if (mAfterBreakfastStart < currentHourMinute && currentHourMinute <= mAfterBreakfastEnd) {
			currentStatus = 1;
		} else if (mBeforeLunchStart < currentHourMinute && currentHourMinute <= mBeforeLunchEnd) {
			currentStatus = 2;
		} else if (mAfterLunchStart < currentHourMinute && currentHourMinute <= mAfterLunchEnd) {
			currentStatus = 3;
		} else if (mBeforeSupperStart < currentHourMinute && currentHourMinute <= mBeforeSupperEnd) {
			currentStatus = 4;
		} else if (mAfterSupperStart < currentHourMinute && currentHourMinute <= mAfterSupperEnd) {
			currentStatus = 5;
		} else if (mSleepStart < currentHourMinute && currentHourMinute <= mSleepEnd) {
			currentStatus = 6;
		} else {
			currentStatus = 8;
		}
		
		if (mItems != null && mItems.length > currentStatus) {
			status = mItems[currentStatus];
			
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
     * Asks for coarse location when it is not yet granted, and the answer arrives in
     * onRequestPermissionsResult; otherwise it goes straight to openBLE.
     */
    private void checkBleLoactionPermssion(){
    	
    	int hasCorasePermission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    	
        if (hasCorasePermission != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
					REQUEST_CODE_ASK_PERMISSIONS);
			return;
		}else{
			openBLE();
		}
    }
    
    /**
     * If Bluetooth is on, the scan is stopped and the adapter disabled. Then, unless the user
     * declined before, the system enable prompt is shown with REQUEST_ENABLE_BT.
     */
    private void openBLE(){
    	if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			
			ValredorLogUtils.e(TAG, "close bluetooth");
			mBluetoothAdapter.stopLeScan(mScanCallback);
			mBluetoothAdapter.disable();
		}

		if (!isBLEReject) {
			ValredorLogUtils.e(TAG, "open bluetooth");
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
    }
	
	/**
	 * Runs only while the adapter is still null. It gets the adapter, sets the service's static
	 * purpose and analysis types, binds BluetoothLeService with auto-create and registers the GATT
	 * receiver.
	 */
	private void initBLE(){
		if (mBluetoothAdapter == null) {
			BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			
			mServiceConnection = getServiceConnection();
			
			BluetoothLeService.bleOpenPurposeType = 0;
			BluetoothLeService.bleAnalysisType = 1;
			Intent intent = new Intent(getActivity(), BluetoothLeService.class);
			getActivity().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
			getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}
	}
	
	/**
	 * On connect, the service is taken from its local binder and initialised; a failed initialise
	 * is only logged. Losing the service clears the reference, which blocks connectToDevice and
	 * the GATT calls guarded by it.
	 */
	private ServiceConnection getServiceConnection(){
		ServiceConnection serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mBluetoothLeService = null;
				ValredorLogUtils.e(TAG, "onServiceDisconnected");
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				ValredorLogUtils.e(TAG, "onServiceConnected");
				mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
				if (!mBluetoothLeService.initialize()) {
					ValredorLogUtils.e(TAG, "Unable to initialize Bluetooth");
				} else if (mDevice == null) {
				}
				
			}
		};
		
		return serviceConnection;
	}
    
    /**
     * Fetches one glucose control record for the user from the server.
     */
    private void getGlucoseControlInfo() {
		if (mScUserModel != null) {
			SCSDKOpenAPI.getInstance(getActivity()).getGlucoseControlData(mScUserModel, getGlucoseControlData(), 1, 1, SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}
    
    private SCResultInterface getGlucoseControlData(){
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if (t != null && t.getClass().equals(new ArrayList<T>().getClass())) {
					List<SCGlucoseControlModel> list = (List<SCGlucoseControlModel>) t;
					if (list != null && list.size() > 0) {
						processGlucoseControlList(list);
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
	}
    
    /**
     * Adds control records with status "2" to mGlucoseControlList, creating the list on first use;
     * earlier entries are kept.
     */
    private void processGlucoseControlList(List<SCGlucoseControlModel> list){
    	if (list != null) {
			mGlucoseControlList = mGlucoseControlList != null ? mGlucoseControlList: new ArrayList<SCGlucoseControlModel>();
			for (SCGlucoseControlModel scGlucoseControlModel : list) {
				if (scGlucoseControlModel.getStatus().equals("2")) {
					mGlucoseControlList.add(scGlucoseControlModel);
				}
			}
		}
	}
    
    /**
     * Starts the scan before opening the list, so devices found reach ScanDeviceActivity through
     * broadcasts.
     */
    private void scanAndShowDeviceListAc(){
    	scanLeDevice();
		showDeviceListAc();
    }
    
    /**
     * From Android M onward the location permission is checked first; earlier versions go straight
     * to openBLE.
     */
    private void openBluetooth(){
		if (isSupportBLE() && mBluetoothAdapter != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            	checkBleLoactionPermssion();
			}else{
				openBLE();
			}
		}
	}
	
	/**
	 * Sets the panel's Bluetooth status from the adapter state without scanning or disconnecting,
	 * unlike changeBleStatusIconAndText.
	 */
	private void firstInBleStatusIconAndText(){
		if (mBluetoothAdapter != null) {
			switch (mBluetoothAdapter.getState()) {
			case BluetoothAdapter.STATE_ON:
				if (mUserManageBGBLEAdapter != null) {
					mUserManageBGBLEAdapter.setBleConnectStatus(true);
					mUserManageBGBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_connect_device));
					
					ValredorLogUtils.e(TAG, "bluetooth state on");
				}
				break;
			case BluetoothAdapter.STATE_OFF:
				if (mUserManageBGBLEAdapter != null) {
					mUserManageBGBLEAdapter.setDeviceConnectStatus(false);
					mUserManageBGBLEAdapter.setBleConnectStatus(false);
					mUserManageBGBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_connect_device));
					
					ValredorLogUtils.e(TAG, "bluetooth state off");
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Handles a state-change broadcast. Turning on marks Bluetooth as available and scans if
	 * nothing is connected. Turning off marks Bluetooth and the device as down, disconnects and
	 * closes a live connection, and clears the scanning flag. Intermediate states change nothing.
	 */
	private void changeBleStatusIconAndText(){
		if (mBluetoothAdapter != null) {
			switch (mBluetoothAdapter.getState()) {
			case BluetoothAdapter.STATE_ON:
				if (mUserManageBGBLEAdapter != null) {
					mUserManageBGBLEAdapter.setBleConnectStatus(true);
					mUserManageBGBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_connect_device));
					
					ValredorLogUtils.e(TAG, "bluetooth state on");
					
					if (!mIsConnectted) {
						ValredorLogUtils.e(TAG, "bluetooth state on,direct to scan bg device");
						scanLeDevice();
					}
				}
				break;
			case BluetoothAdapter.STATE_OFF:
				if (mUserManageBGBLEAdapter != null) {
					mUserManageBGBLEAdapter.setDeviceConnectStatus(false);
					mUserManageBGBLEAdapter.setBleConnectStatus(false);
					mUserManageBGBLEAdapter.setBindDeviceName(getResources().getString(R.string.ble_connect_device));
					
					ValredorLogUtils.e(TAG, "bluetooth state off");
					
					if (mIsConnectted) {
						ValredorLogUtils.e(TAG, "bluetooth state off and have connectted devie,disconnect bg device and close");
						disconnectToDevice();
						close();
					}
					mIsScanning = false;
				}
				break;
			default:
				break;
			}
		}
	}
    
    /**
     * Clears an earlier refusal, then lists devices if Bluetooth is on, or starts the enable flow
     * if it is off.
     */
    private void showDeviceListCheck(){
		// click bluetooth connected status textview or scan device
		isBLEReject = false; // reset
		
		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.isEnabled()) {
				// if bluetooth is opened
				scanAndShowDeviceListAc();
			} else {
				openBluetooth();
			}
		}
	}
    
    /**
     * Clears the scan list and opens ScanDeviceActivity with request 2003. With a live connection,
     * the current device and a device-type extra chosen by name substring are passed. Otherwise
     * the just-cleared list is passed, and devices found later arrive through the scan broadcasts.
     */
    private void showDeviceListAc(){
		if (mDeviceList != null && mDeviceList.size() > 0) {
			mDeviceList.clear();
		}

		Intent intent = new Intent(getActivity(), ScanDeviceActivity.class);
		
		if (mConnectedDevice != null && mIsConnectted) {
			intent.putExtra(ScanDeviceActivity.CURRENT_DEVICENAME, mConnectedDevice.getName());
			intent.putExtra(ScanDeviceActivity.CURRENT_DEVICEADDRESS, mConnectedDevice.getAddress());
			
			String device = mConnectedDevice.getName();
			if (device.contains("SCGM5000") || device.contains("BCM99")) {
				intent.putExtra("bleDeviceType", "bg_valredor_device_type");
			}else if (device.contains("EH-MC10") || device.contains("LOVE") || device.contains("OGM")) {
				intent.putExtra("bleDeviceType", "bg_aikang_device_type");
			}
		}else{
			intent.putParcelableArrayListExtra(ScanDeviceActivity.CURRENT_LOCAL_SCAN_DEVICE, (ArrayList<? extends Parcelable>) mDeviceList);
		}

		startActivityForResult(intent, 2003);
	}
    
    /**
     * Stores the connected device's address and name for auto-reconnect and for
     * haveConnectedDeviceHistory.
     */
    private void saveDeviceInfoToShare() {
    	if (mConnectedDevice != null) {
			
    		ValredorLogUtils.e(TAG, "save bg device");
    		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);
        	SharedPreferences.Editor editor = sharedPreferences.edit();
        	editor.putString(PREFERENCE_NAME_DEVICEADDRESS, mConnectedDevice.getAddress());
        	editor.putString(PREFERENCE_NAME_DEVICE_NAME, mConnectedDevice.getName());
        	editor.commit();
		}
    }
    
    /**
     * True only when both a name and an address are stored.
     */
    private boolean haveConnectedDeviceHistory(){
    	boolean hasHistory = false;
    	SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFERENCE_NAME,Activity.MODE_PRIVATE);
    	String deviceName = sharedPreferences.getString(PREFERENCE_NAME_DEVICE_NAME, "");
    	String deviceAddress = sharedPreferences.getString(PREFERENCE_NAME_DEVICEADDRESS, "");
    	if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceAddress)) {
			hasHistory = true;
		}
    	
    	return hasHistory;
    }

    /**
     * Reloads the cared-for user, resets the middle window to the current week or 30 days, and
     * redraws; failures are printed.
     */
    private void refreshBGRecevieData(){
    	try {
			mScUserModel = Utils.getUserCareUserInfo(getActivity());
			
			String startTime;
			String endTime;
			
			if (mStyle == STYLE.WEEK) {
				startTime = Utils.lastWeek();
				endTime = Utils.getCurrentDayTime();
			}else if(mStyle == STYLE.MONTH){
				endTime = Utils.getCurrentDayTime();
				startTime = Utils.getPreviousThirtyDays(endTime);
			}else{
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
    
}
