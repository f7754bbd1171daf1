/*
 * Lists Bluetooth devices so the user can pick one, then returns the choice to the caller. Three
 * parallel lists hold the shown name, the raw device name and the address at the same index.
 * onCreate fills them either with the connected device passed in the intent or with a list of
 * devices from an earlier scan. A receiver registered for SCANDEVICE_ACTION then adds devices
 * found later through scanDevice. Tapping a row returns its name and address under result code
 * 3001, and cancel sets the same code with no extras.
 */
package com.valredor.yundimember.activity.myhealth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：蓝牙设备连接选择列表页面
 * 这个类是用于获取通过蓝牙寻求得到的所有设备的名称,让用户选择进行连接
 **/
public class ScanDeviceActivity extends BaseActivity {

    private final static String TAG = ScanDeviceActivity.class.getSimpleName();

    /**
     * The action the receiver listens for. A sender must put "devicename" and "deviceaddress"
     * extras in the broadcast.
     */
    public static String SCANDEVICE_ACTION = "com.valredor.yundihealth.activity.myuser.manage.ScanDeviceActivity";

    public static String CURRENT_DEVICENAME = "currentDeviceName";

    public static String CURRENT_DEVICEADDRESS = "currentDeviceAddress";

    /**
     * Extra key for a parcelable list of BluetoothDevice, read only when no current device is
     * passed.
     */
    public static String CURRENT_LOCAL_SCAN_DEVICE = "currentScanDevice";

    private ListView mListView;

    private LayoutInflater mInflater;

    private int mClickPosition = 0x3e7;

    /**
     * All three lists must grow together: the adapter counts rows from mDeviceList but reads the
     * other two lists at the same position.
     */
    private List<String> mDeviceList = new ArrayList<String>(); // 本地存储的设备名称

    private List<String> mShowDeviceList = new ArrayList<String>(); // 展示在界面上的设备名称

    private List<String> mDeviceAddressList = new ArrayList<String>(); // 本地存储的设备地址

    private DeviceListAdapter mDeviceListAdapter;

    private ReceiveBroadCast receiveBroadCast;

    private String currentDeviceType;

    private String mCurrentConnectDeviceName;

    /**
     * Set only in the current-device branch of onCreate; while it is null, no row is marked as
     * connected.
     */
    private String mCurrentConnectDeviceAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_list);

        Button cancle = (Button) findViewById(R.id.cancle_device);
        cancle.setOnClickListener(cancle());

        mListView = (ListView) findViewById(R.id.device_list);
        mDeviceListAdapter = new DeviceListAdapter();
        mListView.setAdapter(mDeviceListAdapter);
        mListView.setClickable(true);
        mListView.setOnItemClickListener(deviceListOnClick());

        // 注册广播,接收查找到的设备和地址信息
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCANDEVICE_ACTION);
        // Registered here and unregistered in onDestroy; these two calls must stay paired.
        registerReceiver(receiveBroadCast, filter);

        Intent intent = this.getIntent();
        // 获取当前正在连接显示中的设备名称和地址等信息
        String currentDeviceName = intent.getStringExtra(CURRENT_DEVICENAME);
        String currentDeviceNameShow = ""; // 需要展示选择的设备名称
        String currentDeviceAddress = intent.getStringExtra(CURRENT_DEVICEADDRESS);
        this.currentDeviceType = intent.getStringExtra("bleDeviceType");

        // The current-device branch runs only when both a device type and a non-empty name are
        // passed; otherwise the earlier scan list is used.
        if (this.currentDeviceType != null && !Utils.isEmpty(currentDeviceName)) {
            // 根据设备类型获取展示的设备名称
            switch (this.currentDeviceType) {
                case "bp_beitai_device_type":
                    currentDeviceNameShow = getResources().getString(R.string.bp_beitai_device_name);
                    break;
                case "bg_valredor_device_type":
                    currentDeviceNameShow = getResources().getString(R.string.bg_valredor_device_name);
                    break;
                case "bg_aikang_device_type":
                    currentDeviceNameShow = getResources().getString(R.string.bg_aikang_device_name);
                    break;
                case "bmi_yolanda_device_type":
                    currentDeviceNameShow = getResources().getString(R.string.bmi_yolanda_device_name);
                    break;
                // An unknown type keeps the initial value of currentDeviceNameShow.
                default: {
                }
                break;
            }

            mShowDeviceList.add(currentDeviceNameShow);
            mDeviceList.add(currentDeviceName);
            // A missing address becomes a string so that getView can call length and
            // equalsIgnoreCase on it, and so the connected row still matches
            // mCurrentConnectDeviceAddress.
            if (currentDeviceAddress == null) {
                currentDeviceAddress = "";
            }
            mDeviceAddressList.add(currentDeviceAddress);
            mCurrentConnectDeviceAddress = currentDeviceAddress;
        } else {

            Log.e(TAG, "try to load previous pass bluetooth device");

            // Entries that are null are skipped, so no rows are added for them.
            ArrayList<BluetoothDevice> scanList = intent.getParcelableArrayListExtra(CURRENT_LOCAL_SCAN_DEVICE);
            if (scanList != null && !scanList.isEmpty()) {

                for (BluetoothDevice bluetoothDevice : scanList) {
                    if (bluetoothDevice != null) {

                        String deviceNameStr = bluetoothDevice.getName();
                        // Adds the family's shown name when the device name matches a known family;
                        // an unmatched name is shown as it is, so the three lists stay the same
                        // length.
                        changeShowDeviceName(deviceNameStr);
                        mDeviceList.add(deviceNameStr);
                        mDeviceAddressList.add(bluetoothDevice.getAddress());
                    }
                }
            }
        }
    }

    // 正在被查找到的设备
    public void scanDevice(String device, String deviceAddress) {

        // Duplicates are found by address only: a device reported twice adds one row, even if its
        // name has changed. The shown name is added first, then the address and raw name, and the
        // rows are refreshed only once all three lists have grown.
        if (!mDeviceAddressList.contains(deviceAddress)) {
            changeShowDeviceName(device);
            mDeviceAddressList.add(deviceAddress);
            mDeviceList.add(device);
            mDeviceListAdapter.refresh();
        }
    }

    // 根据本地存储的设备名称,去获取展示在Dialog中的全名
    private void changeShowDeviceName(String device) {

        // The checks run in this order and the first match wins, using substring containment. For
        // example, "Valredor_Glucose_01" matches the first group, and a name containing both
        // "LOVE" and "Yolanda" lands in the second group.
        if (device.contains("SCGM5000") || device.contains("Valredor_Glucose") || device.contains("LuDeXT01") || device.contains("BCM99")) {
            this.mShowDeviceList.add(getResources().getString(R.string.bg_valredor_device_name));
        } else if (device.contains("LOVE") || device.contains("EH-MC10") || device.contains("OGM")) {
            this.mShowDeviceList.add(getResources().getString(R.string.bg_aikang_device_name));
        } else if (device.contains("QN-Scale") || device.contains("Yolanda")) {
            this.mShowDeviceList.add(getResources().getString(R.string.bmi_yolanda_device_name));
        } else if (device.contains("eBlood-Pressure")) {
            this.mShowDeviceList.add(getResources().getString(R.string.bp_beitai_device_name));
        } else {
            this.mShowDeviceList.add(device);
        }
    }

    private AdapterView.OnItemClickListener deviceListOnClick() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                mClickPosition = position;
                mDeviceListAdapter.refresh();
                Intent mIntent = new Intent();

                // Returns the raw device name, not the shown name, together with the address at
                // the tapped position.
                mIntent.putExtra("devicename", mDeviceList.get(position));
                mIntent.putExtra("deviceaddress", mDeviceAddressList.get(position));

                ScanDeviceActivity.this.setResult(3001, mIntent);
                ScanDeviceActivity.this.finish();
            }
        };
    }

    private View.OnClickListener cancle() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDeviceList.clear();

                // Cancel returns the same code 3001 as a pick but with no intent, so the caller
                // must tell the two apart by whether data is present.
                ScanDeviceActivity.this.setResult(3001);
                ScanDeviceActivity.this.finish();
            }
        };
    }

    private class DeviceListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from mDeviceList alone.
            return mDeviceList != null ? mDeviceList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows are identified only by position: getItem and getItemId return fixed values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SCLog.e("刷新", "getView");
            ViewHolder viewHolder;
            // Each row view is inflated once and its child views are cached in a ViewHolder tag,
            // so a recycled view reuses them.
            if (convertView == null) {
                mInflater = (LayoutInflater) ScanDeviceActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(
                        R.layout.adapter_device_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
                viewHolder.selectImageView = (ImageView) convertView.findViewById(R.id.select_device_status);
                viewHolder.isDeviceConnected = (ImageView) convertView.findViewById(R.id.is_device_connected);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The text is cleared first so that a recycled row never keeps another device's label.
            viewHolder.deviceName.setText("");
            if (mDeviceList != null && mShowDeviceList != null) {
                String address = mDeviceAddressList.get(position);
                // The label is the shown name plus the end of the address. An address longer than
                // 12 characters is shown from index 12 on, so "00:11:22:33:44:55" shows "(44:55)";
                // a shorter address is shown whole.
                viewHolder.deviceName.setText(mShowDeviceList.get(position) + "(" + (address.length() > 12 ? address.substring(12) : address) + ")");
            }

            // Clears an icon left on a recycled row before the connected check decides whether to
            // show one.
            viewHolder.isDeviceConnected.setImageResource(0);

            // 默认去选择未选当前设备
            ColorStateList colorStateList = ScanDeviceActivity.this.getResources().getColorStateList(R.color.light_gray);

            // A case-insensitive address match marks the connected device with the selected image,
            // the ok icon and blue text. Every other row gets the unselected image, a hidden icon
            // and light gray text. Both branches set each of these, so recycled rows carry no
            // stale state.
            if (mCurrentConnectDeviceAddress != null && mDeviceAddressList.get(position).equalsIgnoreCase(mCurrentConnectDeviceAddress)) {

                // 选中当前的
                viewHolder.selectImageView.setImageResource(R.drawable.device_list_selected);

                // 标记当前连接成功的设备
                viewHolder.isDeviceConnected.setImageResource(R.drawable.icon_ok);
                // 设置当前选中的设备名称的颜色为蓝色
                colorStateList = ScanDeviceActivity.this.getResources().getColorStateList(R.color.blue);
                viewHolder.isDeviceConnected.setVisibility(View.VISIBLE);
            } else {

                // 非当前选择
                viewHolder.selectImageView.setImageResource(R.drawable.device_list_no_selected);
                viewHolder.isDeviceConnected.setVisibility(View.GONE);
            }

            viewHolder.deviceName.setTextColor(colorStateList);
            return convertView;
        }

        public void refresh() {
            SCLog.e("刷新", "refresh");
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        TextView deviceName;
        ImageView selectImageView;
        ImageView isDeviceConnected;
    }

    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The extras go straight to scanDevice, which drops addresses it has already listed.
            String device = intent.getStringExtra("devicename");
            String deviceAddress = intent.getStringExtra("deviceaddress");
            Log.e(TAG, "onReceive device: " + device);
            Log.e(TAG, "onReceive device: " + deviceAddress);
            ScanDeviceActivity.this.scanDevice(device, deviceAddress);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ScanDeviceActivity.this.setResult(3001);
        ScanDeviceActivity.this.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the base class teardown so it gets no broadcasts after
        // the screen is gone.
        this.unregisterReceiver(receiveBroadCast);
        super.onDestroy();
    }
}
