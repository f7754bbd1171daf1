/*
 * Lists the Bluetooth scale devices found by a scan in a dialog, marking the one whose MAC address
 * matches the connected device. Three parallel lists share indexes: devices, their MAC addresses
 * and their display names. The constructor fills them, and refreshListView clears and rebuilds
 * them. getView reads all three at the same position, so they must stay the same length. A
 * connected address stored on refresh is compared, ignoring case, in getView to pick the selected
 * icon, check mark and blue text.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kitnew.ble.QNBleDevice;
import com.valredor.util.SCLog;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

public class ScanDeviceDialogAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts as an empty list, so getCount is 0 before any data arrives.
     */
    private List<QNBleDevice> mDeviceList = new ArrayList<QNBleDevice>();
    private List<String> mShowDeviceList = new ArrayList<>();
    private List<String> mDeviceAddressList = new ArrayList<>();
    private String PREFERENCE_NAME = "bleDeviceInfoBMI";
    private String PREFERENCE_NAME_DEVICEADDRESS = "bleDeviceInfoBMIDeviceAddress";

    /**
     * Set only by refreshListView and never cleared there, so a null device keeps the earlier
     * connected address.
     */
    private String mCurrentConnectDeviceAddress;

    //构造函数
    public ScanDeviceDialogAdapter(List<QNBleDevice> _list, Context _context) {
        this.mContext = _context;
        if (_list != null) {
            // Addresses and display names are filled here, so getView works before a refresh.
            this.mDeviceList = _list;
            for (QNBleDevice qnDevice : _list) {
                mDeviceAddressList.add(qnDevice.getMac());
                changeShowDeviceName(qnDevice.getDeviceName());
            }
        }
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDeviceList != null ? mDeviceList.size() : 0;
    }

    @Override
    public Object getItem(int _position) {
        return null;
    }

    @Override
    public long getItemId(int _position) {
        return 0;
    }

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {
        SCLog.e("刷新", "getView");
        ViewHolder holder;


        if (_convertView == null) {
            _convertView = mInflater.inflate(R.layout.adapter_device_list_item, null);
            holder = new ViewHolder();
            holder.deviceName = (TextView) _convertView.findViewById(R.id.device_name);
            holder.selectImageView = (ImageView) _convertView.findViewById(R.id.select_device_status);
            holder.isDeviceConnected = (ImageView) _convertView.findViewById(R.id.is_device_connected);
            _convertView.setTag(holder);
        } else {
            holder = (ViewHolder) _convertView.getTag();
        }

        holder.deviceName.setText("");

        if (mDeviceList != null && mShowDeviceList != null) {
            // Appends the address from index 12 on; for an address of the form AA:BB:CC:DD:EE:FF
            // this shows "EE:FF". Addresses must have at least 12 characters, or substring throws.
            holder.deviceName.setText(mShowDeviceList.get(_position) + "(" + mDeviceAddressList.get(_position).substring(12) + ")");
        }

        // Resource id 0 clears the check image, so a recycled row does not keep it.
        holder.isDeviceConnected.setImageResource(0);
        // Light gray is the default text color, and it is switched to blue only for the connected
        // device.
        ColorStateList csl = mContext.getResources().getColorStateList(R.color.light_gray);
        // Compared ignoring case, so the same address in upper or lower case still matches.
        if (mCurrentConnectDeviceAddress != null && mDeviceAddressList.get(_position).equalsIgnoreCase(mCurrentConnectDeviceAddress)) {
            holder.selectImageView.setImageResource(R.drawable.device_list_selected);
            holder.isDeviceConnected.setImageResource(R.drawable.icon_ok);
            csl = mContext.getResources().getColorStateList(R.color.blue);
            holder.isDeviceConnected.setVisibility(View.VISIBLE);
        } else {
            holder.selectImageView.setImageResource(R.drawable.device_list_no_selected);
            holder.isDeviceConnected.setVisibility(View.GONE);
        }

        holder.deviceName.setTextColor(csl);

        return _convertView;
    }

    // 刷新数据列表
    public void refreshListView(List<QNBleDevice> _list, QNBleDevice _currentDevice) {
        // A null list keeps the current devices and names; only the connected address may still
        // change.
        if (_list != null) {
            this.mDeviceList = _list;
            // Both lists are cleared before rebuilding, so repeated refreshes don't append
            // duplicates and shift the indexes that getView uses.
            if (mShowDeviceList != null) {
                mShowDeviceList.clear();
            }
            if (mDeviceAddressList != null) {
                mDeviceAddressList.clear();
            }

            for (QNBleDevice qnDevice : _list) {
                // One address per device, so the address list matches the device list that
                // getCount uses.
                this.mDeviceAddressList.add(qnDevice.getMac());
            }

            // Names containing "QN-Scale" or "Yolanda" add the scale display name; other devices
            // add their own name, so name indexes match device indexes.
            for (QNBleDevice qnTempDevice : mDeviceList) {
                changeShowDeviceName(qnTempDevice.getDeviceName());
            }
        }

        // A device without a MAC address leaves the stored address unchanged.
        if (_currentDevice != null && _currentDevice.getMac() != null) {
            mCurrentConnectDeviceAddress = _currentDevice.getMac();
        }
        // 数据集变化后,通知adapter
        this.notifyDataSetChanged();
    }

    private void changeShowDeviceName(String device) {
        // A name containing either marker is shown as the bmi_yolanda_device_name string resource,
        // and any other name is shown unchanged. Each call adds exactly one entry, which keeps the
        // name indexes aligned with the device indexes.
        if (device.contains("QN-Scale") || device.contains("Yolanda")) {
            mShowDeviceList.add(mContext.getResources().getString(R.string.bmi_yolanda_device_name));
        } else {
            mShowDeviceList.add(device);
        }
    }

    // 列表项控件
    private static class ViewHolder {
        TextView deviceName;
        ImageView selectImageView;
        ImageView isDeviceConnected;
    }

}
