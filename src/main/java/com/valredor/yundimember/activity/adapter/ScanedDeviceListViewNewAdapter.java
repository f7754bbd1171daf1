/*
 * Feeds the device-binding ListView with BleDevice rows, each labelled with a display name
 * followed by the end of its MAC address. The caller's device list and a state map keyed by
 * BleDevice are set in the constructor and replaced together through refreshDeviceLv, which
 * redraws the list. getView reuses inflated rows of adapter_bind_device_list_item through a
 * ViewHolder tag. It resolves each device's connection state, using disconnected when the map has
 * no entry, and compares it with the three known states. Of the row's widgets, only the name text
 * is written in this adapter.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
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

public class ScanedDeviceListViewNewAdapter extends BaseAdapter
{
    private Context mContext;
    
    private LayoutInflater mLayoutInflater;
    
    /**
     * A null list passed to the constructor or to refreshDeviceLv is ignored, so this list is
     * never set to null.
     */
    private List<BleDevice> mDeviceList = new ArrayList<>();
    /**
     * Looked up with the BleDevice itself as key, so matches depend on BleDevice equality. It is
     * assigned without a null check.
     */
    private HashMap<BleDevice, BleDeviceState> mDeviceStateHashMap = new HashMap<>();
    
    public ScanedDeviceListViewNewAdapter(List<BleDevice> bleDeviceList, Context context, HashMap<BleDevice, BleDeviceState> bleDeviceStateHashMap)
    {
        mContext = context;
        if (null != bleDeviceList)
        {
            mDeviceList = bleDeviceList;
        }
        mDeviceStateHashMap = bleDeviceStateHashMap;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // No entry means the device is treated as disconnected.
        BleDeviceState bleDeviceState = mDeviceStateHashMap.get(bleDevice);
        if (null == bleDeviceState)
        {
            bleDeviceState = BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED;
        }
        ViewHolder viewHolder = null;
        // Inflating happens only for new rows. Reused rows get their ViewHolder back from the tag.
        if (null == convertView)
        {
            convertView = mLayoutInflater.inflate(R.layout.adapter_bind_device_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.deviceNameTv = (TextView) convertView.findViewById(R.id.device_name);
            viewHolder.statePb = (ProgressBar) convertView.findViewById(R.id.pb_status);
            viewHolder.selectIv = (ImageView) convertView.findViewById(R.id.select_device_status);
            viewHolder.isDeviceConnectedIv = (ImageView) convertView.findViewById(R.id.is_device_connected);
            
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Clears the label so a reused row never shows the previous device's name if the text
        // below is not set.
        viewHolder.deviceNameTv.setText("");
        if (null != mDeviceList)
        {
            // No space comes before the parenthesis here, so AA:BB:CC:DD:EE:FF with substring(12)
            // gives "Name(EE:FF)".
            viewHolder.deviceNameTv.setText(Utils.convertDeviceName(mContext, bleDevice.getDeviceName()) + "(" + bleDevice.getDeviceMacAddress().substring(12) + ")");
        }
        
        if (bleDeviceState == BleDeviceState.BLE_DEVICE_STATE_CONNECTED)
        {
        }
        else if (bleDeviceState == BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED)
        {
        }
        else if (bleDeviceState == BleDeviceState.BLE_DEVICE_STATE_CONNECTING)
        {
        }
        
        return convertView;
    }
    
    /**
     * Swaps in new data and redraws all rows. The list changes only when non-null, but the map is
     * always replaced.
     */
    public void refreshDeviceLv(List<BleDevice> bleDeviceList, HashMap<BleDevice, BleDeviceState> deviceBleDeviceStateHashMap)
    {
        if (null != bleDeviceList)
        {
            mDeviceList = bleDeviceList;
        }
        
        mDeviceStateHashMap = deviceBleDeviceStateHashMap;
        notifyDataSetChanged();
    }
    
    /**
     * Holds the row's name label, progress bar and two status images. Only the label is used when
     * binding.
     */
    private static class ViewHolder
    {
        TextView deviceNameTv;
        ProgressBar statePb;
        ImageView selectIv;
        ImageView isDeviceConnectedIv;
    }
    
}
