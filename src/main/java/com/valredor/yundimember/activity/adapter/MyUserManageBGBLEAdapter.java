/*
 * Supplies a single-page pager whose page is one view, inflated once in the constructor, showing a
 * blood-glucose reading, Bluetooth and device status icons and a device button. The owning screen
 * pushes readings and status through the public setters. User actions go out through the callback:
 * the device button calls showDeviceList, and the status dialog reports a picked label's index
 * through statusSelect. getStatus reports an index the same way, but derives it from the clock.
 */
package com.valredor.yundimember.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.bloodglucose.MyUserManageBGBLEAdapterCallBack;

import java.util.Calendar;

public class MyUserManageBGBLEAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ImageView mImgView;
    private TextView statusSelect;
    private MyUserManageBGBLEAdapterCallBack mCallBack;
    private String[] mItems;
    private View mView;
    private TextView mBGValue;
    private ImageView mConnectStatus;
    private ImageView mBleStatus;
    private Button mChangeDevice;
    private TextView mDeviceName;
    private boolean mIsBleConnect = false;
    private boolean mIsDeviceConnect = false;
    private String mChangeDeviceTitle;
    public MyUserManageBGBLEAdapter(Context context,MyUserManageBGBLEAdapterCallBack callBack) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Status labels used by getStatus and by the status dialog; the indexes 0 to 7 refer to
        // positions in this array.
        mItems = mContext.getResources().getStringArray(R.array.mitems);
        this.mCallBack = callBack;
        mView = mInflater.inflate(R.layout.adapter_my_user_bgble, null);
        statusSelect = (TextView) mView.findViewById(R.id.health_record_blood_glucose_record_textview);
        mImgView = (ImageView) mView.findViewById(R.id.imageView);
        mBleStatus = (ImageView) mView.findViewById(R.id.ble_status);
        mBGValue = (TextView) mView.findViewById(R.id.bgvalue);
        mConnectStatus = (ImageView) mView.findViewById(R.id.connect_status);
        mChangeDevice = (Button) mView.findViewById(R.id.change_device);
        mDeviceName = (TextView) mView.findViewById(R.id.device_name);
        mChangeDevice.setOnClickListener(selectDeviceAlertDialog());
        // This default label stays until setBindDeviceName replaces it.
        mChangeDevice.setText(context.getString(R.string.ble_connect_device));
    }

    @Override
    public int getCount() {
        // Exactly one page, so instantiateItem hands out the same mView each time.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // mView is added here and removed again in destroyItem, so it has no parent when re-added.
        container.addView(mView);
        return mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Picks the measurement status item matching the current time of day
    private String getStatus() {
        String bgStatus = "";
        int currentStatus = 0;
        Calendar calendar = Calendar.getInstance();
        int integerHour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Time of day as a fractional hour. For example, 09:30:00 gives 9 + 30/60 = 9.5, which
        // falls in (8, 10] and selects index 1.
        double hour = integerHour + ((double) minute) / 60 + ((double) second) / 3600;
        // Each range is open below and closed above, so 06:00:00 (6.0) still selects index 7 and
        // 06:00:01 selects 0. At exactly 00:00:00 no range matches, and the initial index 0 is
        // kept.
        if (0. < hour && hour <= 6.) {
            currentStatus = 7;
        }
        else if (6. < hour && hour <= 8.) {
            currentStatus = 0;
        }
        else if (8. < hour && hour <= 10.) {
            currentStatus = 1;
        }
        else if (10. < hour && hour <= 12.) {
            currentStatus = 2;
        }
        else if (12. < hour && hour <= 15.) {
            currentStatus = 3;
        }
        else if (15. < hour && hour <= 18.) {
            currentStatus = 4;
        }
        else if (18. < hour && hour <= 21.) {
            currentStatus = 5;
        }
        else if (21. < hour && hour <= 24.) {
            currentStatus = 6;
        }
        // The index is used only if the loaded array has that many entries. Otherwise the method
        // returns the empty string and the callback is not told.
        if (null != mItems && mItems.length > currentStatus) {
            bgStatus = mItems[currentStatus];
            mCallBack.statusSelect(currentStatus);
        }
        return bgStatus;

    }

    /**
     * Shows the given string unchanged in the reading view; nothing is parsed or formatted here.
     */
    public void getBGValue(String value) {
        mBGValue.setText(value);
    }

    public void resetBGValue() {
        mBGValue.setText("_._");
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

    private View.OnClickListener selectDeviceAlertDialog() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallBack.showDeviceList();
            }
        };
    }

    /**
     * Opens a list dialog of the mItems labels; bgStatusOnClick handles the user's choice.
     */
    private View.OnClickListener statusSelectOnClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mContext.getResources().getString(R.string.selectstatus));
                builder.setTitle("");
                builder.setItems(mItems, bgStatusOnClick());
                builder.create().show();
            }
        };
    }

    private DialogInterface.OnClickListener bgStatusOnClick() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A failure while setting the text or inside the callback is printed and
                // swallowed, so the dialog's click handling is not interrupted.
                try {
                    statusSelect.setText(mItems[which]);
                    mCallBack.statusSelect(which);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Replaces the device button label set in the constructor and keeps the name in
     * mChangeDeviceTitle.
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
