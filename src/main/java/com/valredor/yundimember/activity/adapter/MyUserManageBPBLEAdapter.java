/*
 * Supplies a single-page pager for a blood-pressure screen. Its page is one view, inflated in the
 * constructor, that shows systolic, diastolic and pulse values, a level bar, status icons and
 * buttons. The owning screen feeds it through setters: setBPTestTitle shows the live value and
 * button text during a measurement, setBPTestValue shows a finished record and its level, and
 * resetBPValue returns values and labels to their defaults. The test and device buttons report
 * clicks through the callback's bpTest and showDeviceList.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.bloodglucose.MyUserManageBGBLEAdapterCallBack;
import com.valredor.yundimember.activity.widget.BPLevelView;
import com.valredor.yundimember.blemanage.bp.BPRecordModel;

public class MyUserManageBPBLEAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private MyUserManageBGBLEAdapterCallBack mCallBack;
    private View mView;
    private ImageView mConnectStatus;
    private ImageView mBleStatus;
    private Button mChangeDevice;
    private TextView mSys;
    private TextView mSysUnit;
    private TextView mDia;
    private TextView mDiaUnit;
    private TextView mHr;
    private TextView mHrUnit;
    /**
     * Public so callers can reach the test button directly; inside this class its label is changed
     * by setBPTestTitle and resetBPValue.
     */
    public Button mBPTest;
    private BPLevelView mBpLevelView;
    private TextView mDeviceName;
    private boolean mIsBleConnect = false;
    private boolean mIsDeviceConnect = false;
    private String mChangeDeviceTitle;

    public MyUserManageBPBLEAdapter(Context context, MyUserManageBGBLEAdapterCallBack callBack) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCallBack = callBack;
        mView = mInflater.inflate(R.layout.adapter_my_user_bpble, null);
        mConnectStatus = (ImageView) mView.findViewById(R.id.connect_status);
        mBleStatus = (ImageView) mView.findViewById(R.id.ble_status);
        mChangeDevice = (Button) mView.findViewById(R.id.change_device);
        mSys = (TextView) mView.findViewById(R.id.sys);
        mSysUnit = (TextView) mView.findViewById(R.id.sysunit);
        mDia = (TextView) mView.findViewById(R.id.dia);
        mDiaUnit = (TextView) mView.findViewById(R.id.diaunit);
        mHr = (TextView) mView.findViewById(R.id.hr);
        mHrUnit = (TextView) mView.findViewById(R.id.hrunit);
        mBPTest = (Button) mView.findViewById(R.id.bp_test);
        mBpLevelView = (BPLevelView) mView.findViewById(R.id.bp_level);
        mDeviceName = (TextView) mView.findViewById(R.id.device_name);
        // Both buttons forward clicks to mCallBack, which must be non-null by the time either is
        // pressed.
        mChangeDevice.setOnClickListener(selectDeviceAlertDialog());
        mChangeDevice.setText(context.getString(R.string.ble_connect_device));
        mBPTest.setOnClickListener(bpTestOnClick());
    }

    @Override
    public int getCount() {
        // One page only, so instantiateItem returns the same mView each time.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same mView is added on every call; destroyItem removes it again, so it has no parent
        // when re-added.
        container.addView(mView);
        return mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private View.OnClickListener bpTestOnClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallBack.bpTest();
            }
        };
    }

    /**
     * A null record is ignored. Each missing field leaves its previous text in place, but the
     * level bar is always refreshed, and it drops to 0 when systolic or diastolic is missing.
     */
    public void setBPTestValue(BPRecordModel bpRecordModel) {
        if (null != bpRecordModel) {
            String sys = bpRecordModel.getSystolic();
            if (null != sys) {
                mSys.setText(sys);
            }
            String dia = bpRecordModel.getDiastolic();
            if (null != dia) {
                mDia.setText(dia);
            }
            String hr = bpRecordModel.getPulseRate();
            if (null != hr) {
                mHr.setText(hr);
            }
            mBpLevelView.refresh(getBPLevel(bpRecordModel));
        }
    }

    // Maps systolic/diastolic values to a level from 1 to 6; 0 when a value is missing
    private int getBPLevel(BPRecordModel bpRecordModel) {
        int bpLevel = 0;
        // Both values are required. Integer.valueOf throws NumberFormatException on a non-numeric
        // string such as "120.5", and setBPTestValue does not catch it.
        if (null != bpRecordModel.getSystolic() && null != bpRecordModel.getDiastolic()) {
            int sys = Integer.valueOf(bpRecordModel.getSystolic());
            int dia = Integer.valueOf(bpRecordModel.getDiastolic());
            // A level is chosen only when both values are under its limits, so the worse of the
            // two decides. For 135/82: not under 120/80 or 130/85 but under 140/90, giving 3. For
            // 125/95 the diastolic pushes it to 4.
            if (sys < 120 && dia < 80) {
                bpLevel = 1;
            }
            else if (sys < 130 && dia < 85) {
                bpLevel = 2;
            }
            else if (sys < 140 && dia < 90) {
                bpLevel = 3;
            }
            else if (sys < 160 && dia < 100) {
                bpLevel = 4;
            }
            else if (sys < 180 && dia < 110) {
                bpLevel = 5;
            }
            else {
                // A systolic of 180 or more, or a diastolic of 110 or more, lands here as 6.
                bpLevel = 6;
            }
        }
        return bpLevel;
    }

    /**
     * The record must be non-null. When it carries dynamic data, that live value replaces the
     * systolic text and diastolic and pulse show the default placeholder; without it only the
     * button title changes.
     */
    public void setBPTestTitle(String title, BPRecordModel bpRecordModel) {
        mBPTest.setText(title);
        String dynamicData = bpRecordModel.getDynamicData();
        if (null != dynamicData) {
            mSys.setText(dynamicData);
            mDia.setText(mContext.getResources().getString(R.string.bp_default_value));
            mHr.setText(mContext.getResources().getString(R.string.bp_default_value));
        }
    }

    /**
     * Restores the placeholder values, unit labels and start-test label. The level bar is set to
     * 1, not to the 0 that getBPLevel gives for a missing reading.
     */
    public void resetBPValue() {
        mSys.setText(mContext.getResources().getString(R.string.bp_default_value));
        mDia.setText(mContext.getResources().getString(R.string.bp_default_value));
        mHr.setText(mContext.getResources().getString(R.string.bp_default_value));
        mSysUnit.setText(mContext.getResources().getString(R.string.bp_sys_unit));
        mDiaUnit.setText(mContext.getResources().getString(R.string.bp_dia_unit));
        mHrUnit.setText(mContext.getResources().getString(R.string.bp_hr_unit));
        mBpLevelView.refresh(1);
        mBPTest.setText(mContext.getResources().getString(R.string.bp_start_test));
    }

    /**
     * Switches the device icon between its on and off drawables and stores the flag.
     */
    public void setDeviceConnectStatus(boolean isBondDevice) {
        mIsDeviceConnect = isBondDevice;
        if (isBondDevice) {
            mConnectStatus.setImageResource(R.drawable.intelligent_device_on);
        }
        else {
            mConnectStatus.setImageResource(R.drawable.intelligent_device_off);
        }
    }

    public void setBleConnectStatus(boolean ble) {
        mIsBleConnect = ble;
        if (ble) {
            mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_on);
        }
        else {
            mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_off);
        }
    }

    /**
     * Hides the device-name view whatever string is passed.
     */
    public void setDeviceNameStatus(String deviceName) {
        if (null != mDeviceName) {
            mDeviceName.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener selectDeviceAlertDialog() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallBack.showDeviceList();
            }
        };
    }

    /**
     * Replaces the default device button label set in the constructor.
     */
    public void setBindDeviceName(String changeDevice) {
        this.mChangeDeviceTitle = changeDevice;
        if (null != mChangeDevice) {
            mChangeDevice.setText(mChangeDeviceTitle);
        }
    }
}
