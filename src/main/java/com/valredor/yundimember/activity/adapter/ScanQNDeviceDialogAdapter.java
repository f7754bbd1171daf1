/*
 * Backs a device-picker ListView with QNBleDevice scan results, one row each, showing a display
 * name with the end of the MAC address and the current connection state. Unlike the
 * BleDevice-keyed adapter, connection states come from a map keyed by the MAC string, so rows find
 * their state even when the QNBleDevice instances change between scans. The list and map come from
 * the constructor and are swapped together through refreshListView, which triggers a redraw.
 * getView gives a device with no map entry the disconnected look and reuses inflated rows through
 * a ViewHolder stored in the view's tag.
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

import com.zentetix.easyble.BleDeviceState;
import com.kitnew.ble.QNBleDevice;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScanQNDeviceDialogAdapter extends BaseAdapter
{
    /**
     * Replaced only by non-null lists, so it keeps a list (empty at first) when null is passed.
     */
    private List<QNBleDevice> mDeviceList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Keyed by the MAC address string returned by getMac. A state stored under any other form of
     * the address, for example different letter case, is not found.
     */
    private HashMap<String, BleDeviceState> mDeviceStateMap = new HashMap<>();
    
    public ScanQNDeviceDialogAdapter(List<QNBleDevice> deviceList, Context context, HashMap<String, BleDeviceState> deviceBleDeviceStateHashMap)
    {
        mContext = context;
        if (null != deviceList)
        {
            mDeviceList = deviceList;
        }
        
        mDeviceStateMap = deviceBleDeviceStateHashMap;
        
        // Looked up once and reused for each new row inflation.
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
        QNBleDevice bleDevice = mDeviceList.get(position);
        // A missing key resolves to null, which the next check turns into the disconnected state.
        BleDeviceState deviceState = mDeviceStateMap.get(bleDevice.getMac());
        if (null == deviceState)
        {
            deviceState = BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED;
        }
        ViewHolder viewHolder = null;
        // Rows passed back by the ListView carry their ViewHolder as a tag, so only newly inflated
        // rows run findViewById.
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
        viewHolder.deviceName.setText("");
        
        if (null != mDeviceList)
        {
            // With a MAC such as AA:BB:CC:DD:EE:FF, substring(12) keeps "EE:FF", so the row reads
            // "Name (EE:FF)".
            viewHolder.deviceName.setText(Utils.convertDeviceName(mContext, bleDevice.getDeviceName()) + " (" + bleDevice.getMac().substring(12) + ")");
        }
        // Clears any OK icon left from an earlier binding, since only the connected branch sets it
        // again.
        viewHolder.isDeviceConnected.setImageResource(0);

        // Light gray text unless the device is connected, in which case it becomes blue.
        ColorStateList stateList = mContext.getResources().getColorStateList(R.color.light_gray);
        // The three branches each set the selector icon and the progress bar visibility. Any other
        // state leaves these as the reused row last had them.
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
            // The connecting state shows the progress bar in place of the selector image.
            viewHolder.selectImageView.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.selectImageView.setImageResource(R.drawable.device_list_no_selected);
            viewHolder.isDeviceConnected.setVisibility(View.GONE);
        }
        viewHolder.deviceName.setTextColor(stateList);
        
        return convertView;
    }
    
    /**
     * Replaces the data and redraws. A null list is ignored, while the map is always replaced,
     * null included.
     */
    public void refreshListView(List<QNBleDevice> deviceList, HashMap<String, BleDeviceState> deviceBleDeviceStateHashMap)
    {
        if (null != deviceList)
        {
            mDeviceList = deviceList;
        }
        mDeviceStateMap = deviceBleDeviceStateHashMap;
        notifyDataSetChanged();
    }

    /**
     * Holds the child views of one row so that reused rows do not search the view tree again.
     */
    private static class ViewHolder
    {
        TextView deviceName;
        ImageView isDeviceConnected;
        ImageView selectImageView;
        ProgressBar progressBar;
    }
    
}
