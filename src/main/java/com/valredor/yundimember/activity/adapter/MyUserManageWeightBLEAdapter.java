/*
 * Supplies a single-page pager for a weight screen, inflated in the constructor, that shows
 * weight, two secondary values, status icons and a device link. Scale readings arrive as
 * BMIRecordModel objects through setWeightBMIDynamicValue, which chooses what to show from the
 * record's live and final flags. The plain setters and reset methods write text directly. The
 * height dialog writes its result both to the text view and to the SCUserModel, and the getters
 * read that model rather than the screen.
 */
package com.valredor.yundimember.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.HeightNumberPickerDialog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.bmi.MyUserManageWeightBLEApapterCallBack;
import com.valredor.yundimember.blemanage.bmi.BMIRecordModel;

public class MyUserManageWeightBLEAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private MyUserManageWeightBLEApapterCallBack mCallBack;
    private View mView;
    private TextView mWeightValue;
    private TextView mBmiValue;
    private TextView mHeightValue;
    private TextView mBmiTitle;
    private TextView mHeightTitle;
    private ImageView mConnectStatus;
    private ImageView mBleStatus;
    private TextView mChangeDevice;
    private TextView mDeviceName;
    private boolean mIsBleConnect = false;
    private boolean mIsDeviceConnect = false;
    private String mChangeDeviceTitle;
    /**
     * Last number picked in the height dialog; it is also copied into the user model as a string.
     */
    private int mNumber;
    /**
     * User model shared with the caller; the height dialog writes into it and the three getters
     * read from it.
     */
    private SCUserModel mSCUserModel;

    public MyUserManageWeightBLEAdapter(Context context, SCUserModel sCUserModel, MyUserManageWeightBLEApapterCallBack callBack) {
        this.mContext = context;
        this.mSCUserModel = sCUserModel;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCallBack = callBack;
        mView = mInflater.inflate(R.layout.adapter_my_user_weightble, null);
        mWeightValue = (TextView) mView.findViewById(R.id.weight_value_tv);
        mBmiValue = (TextView) mView.findViewById(R.id.bmi_value_tv);
        mHeightValue = (TextView) mView.findViewById(R.id.height_value_tv);
        mBmiTitle = (TextView) mView.findViewById(R.id.bmi_value_title_tv);
        mHeightTitle = (TextView) mView.findViewById(R.id.height_value_title_tv);
        mConnectStatus = (ImageView) mView.findViewById(R.id.connect_status);
        mBleStatus = (ImageView) mView.findViewById(R.id.ble_status);
        mChangeDevice = (TextView) mView.findViewById(R.id.change_device);
        mDeviceName = (TextView) mView.findViewById(R.id.device_name);
        mChangeDevice.setOnClickListener(selectDeviceAlertDialog());
        mChangeDevice.setText(context.getString(R.string.ble_connect_device));
    }

    @Override
    public int getCount() {
        // One page only, always the same mView.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the same mView every time; destroyItem removes it again, so it has no parent when
        // re-added.
        container.addView(mView);
        return mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Builds a listener that opens the height picker, starting from the current height text.
     */
    private View.OnClickListener heightClickListner() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the shown text to the picker, or "0" when the view is empty or still
                // shows the default placeholder, so the placeholder itself is not passed on.
                String heightSelect = String.valueOf(!Utils.isEmpty(mHeightValue.getText().toString()) && !mHeightValue.getText().toString().equals(mContext.getResources().getString(R.string.defalut_measure_value)) ? mHeightValue.getText().toString()
                        : "0");
                showHeightDialog(heightSelect);
            }
        };
        return onClickListener;
    }

    /**
     * A null record is ignored. The weight string starts as the record's weight with two decimals
     * and a trailing space, so "65.4" becomes "65.40 ", or as the placeholder when the weight is
     * empty. Non-numeric text makes Float.parseFloat throw NumberFormatException.
     */
    public void setWeightBMIDynamicValue(BMIRecordModel bmiRecordModel) {
        if (null != bmiRecordModel) {
            String weightStr;
            boolean isDynamicData = bmiRecordModel.isWeightDynamicTesting();
            boolean isMeasureResult = bmiRecordModel.isWeightTestResult();
            if (Utils.isEmpty(bmiRecordModel.getWeight())) {
                weightStr = mContext.getResources().getString(R.string.defalut_measure_value);
            } else {
                // String.format uses the default locale, so the decimal separator may be a comma
                // on some devices.
                weightStr = String.format("%.2f ", Float.parseFloat((bmiRecordModel.getWeight())));
            }

            // Live reading still in progress: the dynamic value replaces the weight, and the
            // secondary views keep their current text.
            if (isDynamicData && !isMeasureResult) {
                if (Utils.isEmpty(bmiRecordModel.getWeightDynamicData())) {
                    weightStr = mContext.getResources().getString(R.string.defalut_measure_value);
                } else {
                    weightStr = String.format("%.2f ", Float.parseFloat((bmiRecordModel.getWeightDynamicData())));
                }

            } else if (isMeasureResult && !isDynamicData) {
                // Final result: the weight is shown again, and the height and BMI views are reused
                // for the record's water and body-fat values with one decimal, with their titles
                // made visible.
                if (Utils.isEmpty(bmiRecordModel.getWeight())) {
                    weightStr = mContext.getResources().getString(R.string.defalut_measure_value);
                } else {
                    weightStr = String.format("%.2f ", Float.parseFloat((bmiRecordModel.getWeight())));
                }
                mHeightTitle.setVisibility(View.VISIBLE);
                mBmiTitle.setVisibility(View.VISIBLE);
                if (!Utils.isEmpty(bmiRecordModel.getWater())) {
                    mHeightValue.setText(String.format("%.1f ", Float.parseFloat((bmiRecordModel.getWater()))));
                } else {
                    mHeightValue.setText(mContext.getResources().getString(R.string.defalut_measure_value));
                }


                if (!Utils.isEmpty(bmiRecordModel.getBodyFat())) {
                        mBmiValue.setText(String.format("%.1f ", Float.parseFloat((bmiRecordModel.getBodyFat()))));
                } else {
                    mBmiValue.setText(mContext.getResources().getString(R.string.defalut_measure_value));
                }

            }
            // When both flags are set or both clear, neither branch runs and the weight from the
            // first formatting step is shown.
            mWeightValue.setText(weightStr);
        }
    }

    /**
     * The picker starts from the given string. The chosen number is stored in mNumber, written to
     * the user model as the height and shown in the height view.
     */
    private void showHeightDialog(String dynamicData) {
        HeightNumberPickerDialog dialog = new HeightNumberPickerDialog(mContext,dynamicData);
        dialog.setOnNumberSetListener(new HeightNumberPickerDialog.OnNumberSetListener() {

            @Override
            public void OnNumberSet(AlertDialog dialog, int number) {
                mNumber = number;
                mSCUserModel.setHeight(String.valueOf(mNumber));
                mHeightValue.setText(String.valueOf(mNumber));
            }
        });
        dialog.show();
    }


    /**
     * Returns the model's weight, not the text set by setWeightValue or setWeightBMIDynamicValue.
     */
    public String getWeightValue() {
        return mSCUserModel.getWeight();
    }

    public void setWeightValue(String weightValue) {
        mWeightValue.setText(weightValue);
    }

    public void resetWeightValue() {
        mWeightValue.setText(mContext.getResources().getString(R.string.defalut_measure_value));
    }

    /**
     * Returns the model's BMI; setBmiValue and the result branch change only the displayed text.
     */
    public String getBmiValue() {
        return mSCUserModel.getBmi();
    }

    public void setBmiValue(String bmiValue) {
        mBmiValue.setText(bmiValue);
    }

    public void resetBmiValue() {
        mBmiValue.setText(mContext.getResources().getString(R.string.defalut_measure_value));
    }

    /**
     * Returns the model's height, which the height dialog updates; setHeightValue changes only the
     * text.
     */
    public String getHeightValue() {
        return mSCUserModel.getHeight();
    }

    public void setHeightValue(String heightValue) {
        mHeightValue.setText(heightValue);
    }

    public void resetHeightValue() {
        mHeightValue.setText(mContext.getResources().getString(R.string.defalut_measure_value));
    }

    /**
     * Switches the device icon between its on and off drawables and stores the flag.
     */
    public void setDeviceConnectStatus(boolean isBondDevice) {
        mIsDeviceConnect = isBondDevice;
        if (isBondDevice) {
            mConnectStatus.setImageResource(R.drawable.intelligent_device_on);
        } else {
            mConnectStatus.setImageResource(R.drawable.intelligent_device_off);
        }
    }

    public void setBleConnectStatus(boolean ble) {
        mIsBleConnect = ble;
        if (ble) {
            mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_on);
        } else {
            mBleStatus.setImageResource(R.drawable.my_user_manager_bgble_bluetooth_off);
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
     * Replaces the default link label set in the constructor.
     */
    public void setBindDeviceName(String changeDevice) {
        this.mChangeDeviceTitle = changeDevice;
        if (null != mChangeDevice) {
            mChangeDevice.setText(mChangeDeviceTitle);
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
}
