/*
 * Fills a dialog's ListView with scanned BLE devices, one row each, showing a display name with
 * the end of the MAC address and a connection indicator. The caller supplies both a device list
 * and a per-device state map in the constructor and swaps them together through refreshListView,
 * which asks the list to redraw. The adapter holds those collections by reference, so changes the
 * caller makes to them appear on the next redraw. getView looks up each row's state by its
 * BleDevice key, treats a missing entry as disconnected, and reuses inflated rows through a
 * ViewHolder kept in the view's tag.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentetix.easyble.BleDevice;
import com.zentetix.easyble.BleDeviceState;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScanDeviceDialogAdapter2 extends BaseAdapter
{
    /**
     * Starts empty and is only replaced by a non-null list, so a null argument keeps the current
     * list in place.
     */
    private List<BleDevice> mDeviceList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Keyed by BleDevice objects, so a lookup finds an entry only when the device instance in the
     * list matches a key under BleDevice's equals and hashCode. Unlike the list, this map is
     * assigned without a null check.
     */
    private HashMap<BleDevice, BleDeviceState> mDeviceStateMap = new HashMap<>();
    
    public ScanDeviceDialogAdapter2(List<BleDevice> deviceList, Context context, HashMap<BleDevice, BleDeviceState> deviceBleDeviceStateHashMap)
    {
        mContext = context;
        if (null != deviceList)
        {
            mDeviceList = deviceList;
        }
        
        mDeviceStateMap = deviceBleDeviceStateHashMap;
        
        // Obtained once here and reused by every getView call that has to inflate a new row.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        int count = 0;
        if (null != mDeviceList)
        {
            count = mDeviceList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        BleDevice bleDevice = mDeviceList.get(position);
        // A device with no entry in the map falls through to the disconnected look below.
        BleDeviceState deviceState = mDeviceStateMap.get(bleDevice);
        if (null == deviceState)
        {
            deviceState = BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED;
        }
        ViewHolder viewHolder = null;
        // The ListView passes back earlier rows as convertView. A fresh inflate stores its child
        // views in a ViewHolder tag so that reused rows skip the findViewById lookups.
        if (null == convertView)
        {
            convertView = mInflater.inflate(R.layout.adapter_device_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_status);
            viewHolder.selectImageView = (ImageView) convertView.findViewById(R.id.select_device_status);
            viewHolder.isDeviceConnected = (ImageView) convertView.findViewById(R.id.is_device_connected);
            
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field of a reused row is reset or set again below, so that no text, icon or
        // visibility from the device it showed before is carried over.
        viewHolder.deviceName.setText("");
        
        if (null != mDeviceList)
        {
            // For a 17-character address in the form AA:BB:CC:DD:EE:FF, substring(12) keeps
            // "EE:FF", which gives a label such as "Name (EE:FF)".
            viewHolder.deviceName.setText(Utils.convertDeviceName(mContext, bleDevice.getDeviceName()) + " (" + bleDevice.getDeviceMacAddress().substring(12) + ")");
        }
        // Only the connected branch puts the OK icon back, so a reused row that once showed a
        // connected device loses it here.
        viewHolder.isDeviceConnected.setImageResource(0);

        // Gray is the default text color, and only the connected state changes it to blue.
        ColorStateList stateList = mContext.getResources().getColorStateList(R.color.light_gray);
        // Each known state sets both the selector icon and the progress bar. A state outside these
        // three changes no visibility, so the row keeps what its last binding set.
        if (deviceState == BleDeviceState.BLE_DEVICE_STATE_CONNECTED)
        {
            viewHolder.selectImageView.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.selectImageView.setImageResource(R.drawable.device_list_selected);
            viewHolder.isDeviceConnected.setImageResource(R.drawable.icon_ok);
            stateList = mContext.getResources().getColorStateList(R.color.blue);
            viewHolder.isDeviceConnected.setVisibility(View.VISIBLE);
        }
        else if (deviceState == BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED) 
        {
            viewHolder.selectImageView.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.selectImageView.setImageResource(R.drawable.device_list_no_selected);
            viewHolder.isDeviceConnected.setVisibility(View.GONE);
        }
        else if (deviceState == BleDeviceState.BLE_DEVICE_STATE_CONNECTING) 
        {
            // While connecting, the selector is hidden and replaced by the spinning progress bar.
            viewHolder.selectImageView.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.selectImageView.setImageResource(R.drawable.device_list_no_selected);
            viewHolder.isDeviceConnected.setVisibility(View.GONE);
        }
        viewHolder.deviceName.setTextColor(stateList);
        
        return convertView;
    }
    
    /**
     * Swaps in new data and redraws every visible row. A null list keeps the previous list, but
     * the map is always replaced.
     */
    public void refreshListView(List<BleDevice> deviceList, HashMap<BleDevice, BleDeviceState> deviceBleDeviceStateHashMap)
    {
        if (null != deviceList)
        {
            mDeviceList = deviceList;
        }
        mDeviceStateMap = deviceBleDeviceStateHashMap;
        notifyDataSetChanged();
    }

    /**
     * Caches the four child views of one inflated row, and each row keeps its holder in its tag.
     */
    private static class ViewHolder
    {
        TextView deviceName;
        ImageView isDeviceConnected;
        ImageView selectImageView;
        ProgressBar progressBar;
    }
    
}
