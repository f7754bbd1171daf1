/*
 * Runs a blood-glucose screen that turns serial-port readings broadcast by a meter into glucose
 * records, shows them and uploads them. Packets arrive through mGattUpdateReceiver and go to
 * processBGData. There a final reading is cached in the local glucose DAO with upload status 0 and
 * sent with addGlucoseData. On success, CustomSCResultInterface deletes the cached row, asks the
 * chart to refresh and may show a result dialog. A Handler message, queued five seconds after
 * setup and after each reconnection, drives processCachedGlucose to resend whatever is still
 * cached. The measurement-period index sent with each reading comes from getNewStatus, which
 * places the current time among the user's meal and bed times, or from the user's pick in the
 * status dialog.
 */
package com.valredor.yundimember.activity.tencent;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCGlucoseModelDao;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.HealthMeasureAdapter;
import com.valredor.yundimember.activity.manager.MyUserBgManager;
import com.valredor.yundimember.activity.myhealth.bloodglucose.AddBGRecordActivity;
import com.valredor.yundimember.activity.myhealth.bloodglucose.GlucoseChartActivity;
import com.valredor.yundimember.activity.myhealth.bloodglucose.GlucoseHistoryAcvitity;
import com.valredor.yundimember.activity.tencare.TenCareManager;
import com.valredor.yundimember.activity.widget.GridViewForScrollView;
import com.valredor.yundimember.activity.widget.MeasureResultDialog;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;
import com.valredor.yundimember.model.MeasureResultModel;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyUserTencentBGFragmentChange extends BaseFragment {
    private CircleProgressView mCircleView;
    private LinearLayout mStatusLl;
    private TextView status_text;

    private TextView mStatusTv;
    private TextView mBGValue;
    private GridViewForScrollView mGridView;
    /**
     * Data-source tag written into every glucose record this screen builds or resends, including
     * cached rows re-stamped in processCachedGlucose.
     */
    private String dataSourceType = "2";
    private String[] mItems;
    /**
     * Index into mItems that is stored as the status of each uploaded reading. It is set by
     * getNewStatus("bleTimeStatus") or by the user's pick in the status dialog.
     */
    private int mBleStatusInt;
    private int mStatusInt;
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
    private boolean mIsPrepared;
    private HealthMeasureAdapter mHealthMeasureAdapter;
    private SCUserModel mScUserModel;

    private static final String TAG = MyUserTencentBGFragmentChange.class.getSimpleName();
    private static final int REQUEST_ENABLE_BT = 1001;
    private static final int MESSAGE_NETWORK_RESUME = 0x67;

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private final int UPLOAD_NO_CACHE = 1;
    private final int UPLOAD_CACHE = 0;

    private NetworkChangeReceiver mNetworkChangeReceiver;
    private ArrayList<Integer> mStepCodeList;
    private ArrayList<Integer> mErrorCodeList;
    private ArrayList<Integer> mWarningCodeList;
    private MeasureResultDialog mMeasureResultDialog;
    private MeasureResultModel mMeasureResultModel;
    private SCGlucoseModel mSCGlucoseModel;
    
    /**
     * Fallback meal and bed times, replaced in onCreate by the user's own values when those are
     * not empty. getNewStatus builds all its time windows from these four strings.
     */
    private String mBreakfast = "08:00";
    private String mLunch = "12:00";
    private String mSupper = "18:00";
    private String mSleep = "21:00";

    /**
     * Delivers the delayed MESSAGE_NETWORK_RESUME message on the main thread, so the cached-upload
     * pass runs on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_NETWORK_RESUME:
                    // Clears any other queued copy so several triggers that land close together
                    // produce a single upload pass.
                    mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
                    processCachedGlucose();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public static MyUserTencentBGFragmentChange newInstance(String type, int num) {
        MyUserTencentBGFragmentChange fragment = new MyUserTencentBGFragmentChange();
        return fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        // Turns off automatic activity duration tracking, so this page is counted only by the
        // onPageStart/onPageEnd calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        mScUserModel = Utils.getUserCareUserInfo(getActivity());
        // Each time falls back to its default when the user's value is empty, so getNewStatus
        // always has four time strings to convert.
        mBreakfast = Utils.isEmpty(mScUserModel.getBreakfastTime())?"08:00":mScUserModel.getBreakfastTime();
        mLunch = Utils.isEmpty(mScUserModel.getLunchTime())?"12:00":mScUserModel.getLunchTime();
        mSupper = Utils.isEmpty(mScUserModel.getSupperTime())?"18:00":mScUserModel.getSupperTime();
        mSleep = Utils.isEmpty(mScUserModel.getBedTime())?"21:00":mScUserModel.getBedTime();
        mIsPrepared = true;
        View view = inflater.inflate(R.layout.fragment_tencent_my_user_bg, container, false);
        mCircleView = (CircleProgressView) view.findViewById(R.id.cv_fragment_my_user_bg);
        mStatusLl = (LinearLayout) view.findViewById(R.id.ll_fragment_my_user_bg_status);
        mStatusTv = (TextView) view.findViewById(R.id.tv_fragment_my_user_bg_status);
        mBGValue = (TextView) view.findViewById(R.id.tv_fragment_my_user_bg_value);
        mGridView = (GridViewForScrollView) view.findViewById(R.id.gvfsv_fragment_my_user_bg);
        status_text = (TextView) view.findViewById(R.id.status_text);
        // initWidget must run after the views are bound, because it writes to mStatusTv and sets
        // the grid adapter. startInvoke likewise attaches listeners to mStatusLl and mGridView.
        initWidget();
        startInvoke();
        initErrorAndWarningCode();
        return view;
    }

    private void initErrorAndWarningCode() {
        mStepCodeList = new ArrayList<Integer>();
        mStepCodeList.add(5330);
        mStepCodeList.add(5331);
        mStepCodeList.add(5332);
        mStepCodeList.add(5333);
        mStepCodeList.add(5334);
        mStepCodeList.add(4531);
        mStepCodeList.add(4532);
        mStepCodeList.add(4533);
        mStepCodeList.add(4534);

        mErrorCodeList = new ArrayList<Integer>();
        mErrorCodeList.add(5230);
        mErrorCodeList.add(5231);
        mErrorCodeList.add(5232);
        mErrorCodeList.add(5233);
        mErrorCodeList.add(5234);
        mErrorCodeList.add(5235);
        mErrorCodeList.add(5237);
        mErrorCodeList.add(5238);
        mErrorCodeList.add(5241);
        mErrorCodeList.add(5242);
        mErrorCodeList.add(5243);
        mErrorCodeList.add(5244);
        mErrorCodeList.add(5446);
        mErrorCodeList.add(4646);
        mErrorCodeList.add(5303);

        mWarningCodeList = new ArrayList<Integer>();
        mWarningCodeList.add(5303);
    }

    private void initWidget() {
        getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        mItems = getResources().getStringArray(R.array.mitems);
        // mItems has to be loaded first. getNewStatus returns an empty string, and leaves
        // mBleStatusInt unchanged, when mItems is null or too short.
        mStatusTv.setText(getNewStatus("bleTimeStatus"));

        //注册广播 成员数据刷新
        IntentFilter carebgFilter = new IntentFilter("refresh_careuser_data_receiver");
        getActivity().registerReceiver(refreshCareBGChartBroadcastReceiver, carebgFilter);
        //注册成员信息改变
        IntentFilter modifyUserInfoFilter = new IntentFilter("com.valredor.broadcast.modifyuserinfo");
        getActivity().registerReceiver(refreshUserInfoBroadcastReceiver, modifyUserInfoFilter);

        //注册网络变化广播
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetworkChangeReceiver, networkFilter);
        //5秒后检查是否有离线数据需要上传
        mHandler.removeMessages(MESSAGE_NETWORK_RESUME);
        Message message = Message.obtain();
        message.what = MESSAGE_NETWORK_RESUME;
        mHandler.sendMessageDelayed(message, 5000);

        mHealthMeasureAdapter = new HealthMeasureAdapter(getActivity(), MyUserBgManager.functionModels);
        mGridView.setAdapter(mHealthMeasureAdapter);
    }

    BroadcastReceiver refreshUserInfoBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    BroadcastReceiver refreshCareBGChartBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                mScUserModel = Utils.getUserCareUserInfo(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private boolean mIsBleConnect = false;
    private boolean mIsDeviceConnect = false;

    private String deviceValue = null;
    /**
     * Of the actions in makeGattUpdateIntentFilter, only the serial-port action is handled here;
     * the other actions arrive and are ignored.
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();

            if ("BROADCAST_SERIALPORT".equals(action)) {

                final byte[] value = intent.getExtras().getByteArray("SERIALPORT_VALUE");
                final int size = intent.getExtras().getInt("SERIALPORT_SIZE");
                if (value != null && value.length >= 1) {
                    // Clamps the reported size into [0, value.length]. For example, size 20 on a
                    // 9-byte array gives 9, and a negative size gives 0, so packToStr and
                    // parsePacket never read past the array.
                    final int length = Math.max(0, Math.min(size, value.length));
                    String tempValue = packToStr(value, length);
                    // A packet whose hex text equals the previous one is dropped, so the same
                    // packet broadcast twice in a row is processed once.
                    if (deviceValue == null || !deviceValue.equals(tempValue)) {
                        deviceValue = tempValue;
                        BGRecordModel mBgRecordModel;
                        // The first byte picks the parser: packets starting with 0x4F go to
                        // processCallback, and all others go to parsePacket with the clamped
                        // length.
                        if (0x4F == value[0]) {
                            Log.e("串口_华广", tempValue);
                            mBgRecordModel = TenCareManager.getInstance().processCallback(value);
                        } else {
                            Log.e("串口_艾康", tempValue);
                            mBgRecordModel = TenCareManager.getInstance().parsePacket(value, length);
                        }
                        // Packets from this receiver count as live readings. This lets a final
                        // result update the on-screen value and, after a successful upload, show
                        // the result dialog.
                        mBgRecordModel.isHistory = false;

                        processBGData(mBgRecordModel);
                    }
                }

            }

        }
    };

    /**
     * Renders the first size bytes as upper-case two-digit hex separated by single spaces. For
     * example, {0x4F, 0x0A} with size 2 gives "4F 0A". Size 0 gives "".
     */
    private static String packToStr(byte[] value, int size) {
        StringBuilder sb = new StringBuilder(size * 4);
        for (int i = 0; i < size; i++) {
            if (i > 0)
                sb.append(' ');
            sb.append(String.format("%02X", value[i]));
        }
        return sb.toString();
    }

    /**
     * One receiver handles all three actions; the filter is registered in initWidget and
     * unregistered in onDestroy.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("BROADCAST_SERIALPORT");
        intentFilter.addAction("com.valredor.broadcast.isenswrite");
        return intentFilter;
    }

    //检测网络状态变更
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private final String TAG = NetworkChangeReceiver.class.getSimpleName();

        /**
         * Queues a cached-upload pass five seconds after each broadcast that finds the device
         * online. A new broadcast within that time restarts the wait instead of adding another
         * pass.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取联网状态的NetworkInfo对象
            Object obj = intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            // The NetworkInfo extra is used only for the log line below; whether to upload is
            // decided by Utils.isNetWorkConnected.
            NetworkInfo info = (NetworkInfo) obj;

            //如果当前的网络连接成功并且网络连接可用
            NetworkInfo.State networkState = info.getState();
            ValredorLogUtils.e(TAG, "network state change:" + networkState);
            if (Utils.isNetWorkConnected(context)) {
                ValredorLogUtils.e(TAG, "network connected");
                // 5秒后检查是否有离线数据需要上传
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
     * Computes a CRC-16 with start value 0xFFFF and reflected polynomial 0xA001. Each byte is
     * XORed into the low end, then the value is shifted right eight times, XORing in 0xA001
     * whenever a 1 bit falls out.
     */
    private String uiCRC16(byte[] btBuf) {
        String result;
        int ucSaveLO;
        int uiStart = 0xFFFF;
        int wCrc16 = uiStart;
        int i, j;
        for (j = 0; j < btBuf.length; j++) {
            wCrc16 ^= btBuf[j];
            for (i = 0; i < 8; i++) {
                ucSaveLO = wCrc16 & 0x01;
                // Dividing by two is a right shift here, because the value stays non-negative.
                wCrc16 /= 2;                                    //先除以2再进行异或
                if (ucSaveLO > 0) {
                    wCrc16 ^= 0xa001;
                }
            }
        }
        // The CRC is returned as its decimal digits, each turned into the hex code of that ASCII
        // digit. For example, 4660 gives "4660" and then "34363630".
        result = String.valueOf(wCrc16);
        result = getASCIIString(result);

        return result;
    }

    /**
     * Prefixes every character with "3". For a decimal digit d this is the hex code of ASCII d, so
     * "12" gives "3132". Null or empty input gives "".
     */
    private String getASCIIString(String num) {
        String getuid5ASCII = "";
        if (num != null && num.length() > 0) {
            for (int k = 0; k < num.length(); k++) {
                getuid5ASCII += "3" + num.charAt(k);
            }
        }
        return getuid5ASCII;
    }

    /**
     * Maps an upper-case hex digit to its value 0 to 15 by its position in the digit string.
     */
    private byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Parses pairs of hex digits into bytes, high digit first. For example, "0a1B" is upper-cased
     * to "0A1B" and gives {0x0A, 0x1B}. With an odd length the last digit is ignored. Null or
     * empty input returns null.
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
     * Only serial-port records are handled. Step code 4531 is the one that stores and uploads a
     * reading; the other listed step codes and error code 5234 only change the status text or the
     * value label.
     */
    private void processBGData(BGRecordModel bgRecordModel) {
        if (bgRecordModel.isSerialPort()) {
            SCGlucoseModel scGlucoseModel = new SCGlucoseModel();
            scGlucoseModel.setUserId(mScUserModel.getUserId());
            scGlucoseModel.setValue(String.valueOf(bgRecordModel.getValue()));
            scGlucoseModel.setDatasource(dataSourceType);
            scGlucoseModel.setStatus(String.valueOf(mBleStatusInt));
            DateFormat SSFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            scGlucoseModel.setMeasureTime(SSFormatter.format(date));
            // Upload status 0 is exactly what getCachedGlucose queries for, so this record stays
            // eligible for resending until a successful upload deletes it.
            scGlucoseModel.setUploadStatus(0x00);

            if (bgRecordModel.getStepCode() == 4531) {
                if (!bgRecordModel.isHistory) {
                    ValredorLogUtils.e(TAG, "refresh measure cicle data");
                    mBGValue.setText(String.valueOf(bgRecordModel.getValue()));
                    scGlucoseModel.setMeasureTime(Utils.getCurrentTime());
                }
                // Any history entries bundled in the packet are saved and uploaded first, then the
                // current reading is cached.
                saveTestBGDataToServer(bgRecordModel);
                // The row is written to the local DAO before the upload starts, so a failed or
                // skipped upload leaves it for processCachedGlucose. A successful upload's
                // callback deletes this same object.
                saveGlucoseModelToLocal(scGlucoseModel);
                ValredorLogUtils.e(TAG, "ready to upload bg data");
                // Offline, nothing more happens now. The cached row is picked up by the pass
                // queued when the network comes back.
                if (Utils.isNetWorkConnected(getActivity())) {
                    //联网状态下直接上传到服务器
                    ValredorLogUtils.e(TAG, "network connected,upload bg data");
                    SCSDKOpenAPI.getInstance(getActivity()).addGlucoseData(scGlucoseModel, new CustomSCResultInterface(scGlucoseModel, 1, bgRecordModel.isHistory), SCEnum.STYLE_GETDATA.SERVERONLY);
                } else {
                    ValredorLogUtils.e(TAG, "network disconnected,stop upload bg data");
                }
            } else if (bgRecordModel.getStepCode() == 5330) {
                // A new strip resets the value label to "-.-" so the previous reading is not shown
                // during the new measurement.
                status_text.setText("试纸已插入请稍等");
                mBGValue.setText("-.-");
            } else if (bgRecordModel.getStepCode() == 5332) {
                status_text.setText("");
            } else if (bgRecordModel.getStepCode() == 5334) {
                status_text.setText("测量中");
            } else if (bgRecordModel.getStepCode() == 5333) {
                status_text.setText("请滴血");
            } else if (bgRecordModel.getErrorCode() == 5234) {
                status_text.setText("试纸已污染");
            }

        }

    }

    /**
     * A failed insert is only logged and the stack trace printed; the success log line after the
     * try still runs in that case.
     */
    private void saveGlucoseModelToLocal(SCGlucoseModel scGlucoseModel) {
        if (scGlucoseModel != null) {
            try {
                SCGlucoseModelDao scGlucoseModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCGlucoseModelDao();
                scGlucoseModelDao.insert(scGlucoseModel);
            } catch (Exception e) {
                ValredorLogUtils.e(TAG, "save bg data to local failure");
                e.printStackTrace();
            }
            ValredorLogUtils.e(TAG, "save bg data to local success");
        }
    }

    /**
     * Removes the row that a successful upload was made from. Together with
     * saveGlucoseModelToLocal and getCachedGlucose, this keeps the local table as the list of
     * readings still waiting to be uploaded.
     */
    private boolean deleteCachedGlucose(SCGlucoseModel scGlucoseModel) {
        if (scGlucoseModel != null) {
            ValredorLogUtils.e(TAG, "delete cached glucose");
            SCGlucoseModelDao scGlucoseModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCGlucoseModelDao();
            scGlucoseModelDao.delete(scGlucoseModel);
        }
        return false;
    }

    /**
     * Maps the current clock time to an index into mItems and returns that entry. The type string
     * decides whether mStatusInt ("chartTimeStatus") or mBleStatusInt ("bleTimeStatus") is
     * updated.
     */
    private String getNewStatus(String type) {
        String newStatus = "";
        Calendar calendar = Calendar.getInstance();
        int integerHour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Minutes since midnight. For example, 12:40 gives 12 * 60 + 40 = 760.
        int currentHourMinute = integerHour * 60 + minute;

        // The window checks below compare these values with currentHourMinute, so they are used as
        // minutes since midnight.
        mBreakfastTime = Utils.strToConvertTimeHM(mBreakfast);
        mLunchTime = Utils.strToConvertTimeHM(mLunch);
        mSupperTime = Utils.strToConvertTimeHM(mSupper);
        mSleepTime = Utils.strToConvertTimeHM(mSleep);

        mMorningStart = 60;
        mMorningEnd = 240;

        // Each window is open at its start and closed at its end, and is built from offsets to the
        // meal time. For example, if lunch converts to 720, before-lunch is (630, 750] and
        // after-lunch is (810, 870].
        mEmptynessStart = mMorningEnd;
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
        // 8 is the index kept when no window matches. The checks run in order and the first match
        // wins, so an overlap between windows goes to the earlier one. For example, 760 with lunch
        // at 720 and supper at 1080 falls into no window and stays 8.
        int currentStatus = 8;
        if (mMorningStart < currentHourMinute && currentHourMinute <= mMorningEnd) {
            //起床
            currentStatus = 7;
        } else if (mEmptynessStart < currentHourMinute && currentHourMinute <= mEmptynessEnd) {
            //空腹
            currentStatus = 0;
        } else if (mAfterBreakfastStart < currentHourMinute && currentHourMinute <= mAfterBreakfastEnd) {
            //早餐后
            currentStatus = 1;
        } else if (mBeforeLunchStart < currentHourMinute && currentHourMinute <= mBeforeLunchEnd) {
            //午餐前
            currentStatus = 2;
        } else if (mAfterLunchStart < currentHourMinute && currentHourMinute <= mAfterLunchEnd) {
            //午餐后
            currentStatus = 3;
        } else if (mBeforeSupperStart < currentHourMinute && currentHourMinute <= mBeforeSupperEnd) {
            //晚餐前
            currentStatus = 4;
        } else if (mAfterSupperStart < currentHourMinute && currentHourMinute <= mAfterSupperEnd) {
            currentStatus = 5;
        } else if (mSleepStart < currentHourMinute && currentHourMinute <= mSleepEnd) {
            //睡前
            currentStatus = 6;
        }
        // The bounds check guards the array read: if mItems has eight or fewer entries, an index
        // of 8 yields "" and no status field changes.
        if (mItems != null && mItems.length > currentStatus) {
            newStatus = mItems[currentStatus];
            switch (type) {
                case "chartTimeStatus":
                    mStatusInt = currentStatus;
                    break;
                case "bleTimeStatus":
                    mBleStatusInt = currentStatus;
                    break;
            }
        }
        return newStatus;
    }

    /**
     * Asks for coarse location only when it is not already granted. The answer comes back in
     * onRequestPermissionsResult under REQUEST_CODE_ASK_PERMISSIONS.
     */
    private void checkBleLoactionPermssion() {
        int hasCorasePermission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasCorasePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty result array, as when the request is interrupted, is treated the same
                // as a denial and shows the settings hint.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "请先到'系统权限管理'中设置'信任此应用'", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Upload callback that carries the record being sent, so a success can delete exactly that
     * cached row.
     */
    private class CustomSCResultInterface implements SCResultInterface {
        private SCGlucoseModel glucoseModel;
        /**
         * 1 marks a live upload from processBGData, and 0 marks a resend from
         * processCachedGlucose. Only type 1 with isHistory false opens the result dialog.
         */
        private int upLoadType;
        private boolean isHistory;

        public CustomSCResultInterface(SCGlucoseModel glucoseModel, int upLoadType, boolean isHistory) {
            this.glucoseModel = glucoseModel;
            this.upLoadType = upLoadType;
            this.isHistory = isHistory;
        }

        @Override
        public <T> void onSuccess(final T t, SCSuccess scInformation, SCError scError) {
            // Only success code 3000 counts. Any other code leaves the cached row in place for the
            // next resend pass.
            if (3000 == scInformation.getSuccessCode()) {//success
                ValredorLogUtils.e(TAG, "upload bg data success");
                deleteCachedGlucose(glucoseModel);
                List<SCGlucoseModel> scGlucoseModels = (List<SCGlucoseModel>) t;
                // The first returned model feeds showMeasureResultDialog, so it must be stored
                // before that call below.
                mSCGlucoseModel = scGlucoseModels.get(0);
                ValredorLogUtils.e(TAG, "send broadcast to refresh bg chart");
                Intent intent = new Intent("com.valredor.broadcast.refreshbgchart");
                getActivity().sendBroadcast(intent);
                // Resends and history readings refresh the chart silently, and only a fresh live
                // measurement shows a dialog.
                if (upLoadType == 1 && !isHistory) {
                    showMeasureResultDialog();
                }
            }
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {
        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            // A failure only logs; the cached row remains and is retried on the next pass.
            ValredorLogUtils.e(TAG, "upload bg data failure,reason:" + scError.getStrErrorReason());
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {

        }
    }

    /**
     * Resends every cached row while online, each with its own callback of type 0 marked as
     * history, so no dialog appears. Offline, it does nothing and waits for the next reconnect
     * trigger.
     */
    private void processCachedGlucose() {
        ValredorLogUtils.e(TAG, "upload cached glucose data");
        if (Utils.isNetWorkConnected(getActivity())) {
            List<SCGlucoseModel> glucoseModels = getCachedGlucose();
            // An empty list means nothing is pending, and the loop sends nothing.
            for (SCGlucoseModel scGlucoseModel : glucoseModels) {
                ValredorLogUtils.e(TAG, "bg measuretime:" + scGlucoseModel.getMeasureTime() + "bg value:" + scGlucoseModel.getValue());
                scGlucoseModel.setDatasource(dataSourceType);
                SCSDKOpenAPI.getInstance(getActivity()).addGlucoseData(scGlucoseModel, new CustomSCResultInterface(scGlucoseModel, 0, true), SCEnum.STYLE_GETDATA.SERVERONLY);
            }
        }
    }

    /**
     * Returns all locally stored glucose rows whose upload status is 0, that is, readings not yet
     * confirmed by the server.
     */
    private List<SCGlucoseModel> getCachedGlucose() {
        SCGlucoseModelDao scGlucoseModelDao = SCDBHelper.getmInstance(getActivity()).getmDaoSession().getSCGlucoseModelDao();
        List<SCGlucoseModel> scGlucoseModels = scGlucoseModelDao.queryBuilder().where(SCGlucoseModelDao.Properties.UploadStatus.eq(0)).list();

        return scGlucoseModels;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause for the page time
        // to be paired.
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
        // Drops any queued upload pass first, so processCachedGlucose cannot run after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // All four receivers are registered in initWidget. The try block keeps an unregister error
        // from skipping super.onDestroy.
        try {
            getActivity().unregisterReceiver(refreshCareBGChartBroadcastReceiver);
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

    private void startInvoke() {
        // Tapping the status area opens a list of mItems. The chosen index replaces the time-based
        // status for later uploads.
        mStatusLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                alertBuilder.setTitle(getResources().getString(R.string.selectstatus));
                alertBuilder.setTitle("");
                alertBuilder.setItems(mItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            mStatusTv.setText(mItems[which]);
                            // The pick overrides mBleStatusInt directly. The value label is reset
                            // so the old reading is not shown under the new status.
                            mBleStatusInt = which;
                            mBGValue.setText("-.-");
                        } catch (Exception e) {
                            errorHappen(e);
                        }
                    }
                });

                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.show();
            }
        });

        // Grid positions 0, 1 and 2 open add-record, history and chart screens; other positions do
        // nothing.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user_info_name", mScUserModel);
                        // The add-record screen receives the current user model under
                        // "user_info_name" with request code 2008. onActivityResult only logs the
                        // result.
                        openActivityForResult(AddBGRecordActivity.class, bundle, 2008);
                        break;
                    case 1:
                        openActivity(GlucoseHistoryAcvitity.class);
                        break;
                    case 2:
                        openActivity(GlucoseChartActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * Builds the dialog from mSCGlucoseModel, so it must run after a successful upload has set
     * that field.
     */
    private void showMeasureResultDialog() {
        mMeasureResultModel = Utils.praserMeasureResult(1, mSCGlucoseModel);
        // An open dialog is dismissed first, so only one result dialog shows at a time.
        if (mMeasureResultDialog != null && mMeasureResultDialog.isShowing()) {
            mMeasureResultDialog.dismiss();
        }
        mMeasureResultDialog = new MeasureResultDialog(getActivity(), mMeasureResultModel, null, null, MeasureResultDialog.OprateBtnType.ONLY_CONFIRM, R.style.measur_result_dialog_style);
        mMeasureResultDialog.setClicklistener(new MeasureResultDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mMeasureResultDialog.dismiss();
            }

            @Override
            public void doCancel() {

            }
        });
        // Not cancelable, so only the confirm button closes it.
        mMeasureResultDialog.setCancelable(false);
        mMeasureResultDialog.show();
    }

    private void errorHappen(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    private static final int COMPLETE_RESULT_FROM_METER = 0xc0;

    public void updateScanStatus(boolean status) {
        updateScanUI(status);
    }

    public void updateScanUI(boolean status) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, including request code 2008 from the add-record screen, are only logged.
        ValredorLogUtils.e(TAG, "onActivityResult,resultCode:" + String.valueOf(resultCode) + "  requestCode:" + String.valueOf(requestCode));
    }

    @Override
    protected void lazyLoad() {
        if (mIsVisible && !mIsPrepared) {
        }
    }

    private int number = 0;

    /**
     * Takes only packets flagged isAiKang that carry entries. Each entry with a non-zero
     * concentration and isHistory set is cached locally and uploaded with its own measure time and
     * the current mBleStatusInt.
     */
    private void saveTestBGDataToServer(BGRecordModel bgRecordModel) {
        if (bgRecordModel.isAiKang && bgRecordModel.list.size() > 0) {
            for (BGRecordModel bgRecordModel1 : bgRecordModel.list) {
                // Entries with zero concentration are skipped, and so are non-history entries.
                if (bgRecordModel1.glucoseConcentration != 0) {
                    SCGlucoseModel scGlucoseModel = new SCGlucoseModel();
                    scGlucoseModel.setUserId(mScUserModel.getUserId());
                    scGlucoseModel.setValue(String.valueOf(bgRecordModel1.glucoseConcentration));
                    scGlucoseModel.setStatus(String.valueOf(mBleStatusInt));
                    scGlucoseModel.setMeasureTime(bgRecordModel1.time);
                    scGlucoseModel.setDatasource(dataSourceType);
                    if (bgRecordModel1.isHistory) {
                        saveGlucoseModelToLocal(scGlucoseModel);
                        // This callback only logs failures. Its success handler does not delete
                        // the cached row or refresh the chart.
                        SCSDKOpenAPI.getInstance(getActivity()).addGlucoseData(scGlucoseModel, new SCResultInterface() {
                            @Override
                            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {

                            }

                            @Override
                            public void onFinish(SCSuccess scInformation, SCError scError) {

                            }

                            @Override
                            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                                ValredorLogUtils.e(TAG, "upload bg data failure,reason:" + scError.getStrErrorReason());
                            }

                            @Override
                            public void onCancle(SCSuccess scInformation, SCError scError) {

                            }
                        }, SCEnum.STYLE_GETDATA.SERVERONLY);
                    }
                }
            }
        }
    }
}
