/*
 * Lists nearby classic BluetoothDevice objects by their advertised name, one text row per device,
 * reusing inflated rows through a ViewHolder tag. The caller supplies the list in the constructor
 * and replaces it through refreshListView, which triggers a redraw.
 */
package com.valredor.yundimember.activity.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

public class ScanedDeviceListViewAdapter extends BaseAdapter{
	/**
	 * Stays null if the constructor gets null. getCount then reports 0 rows, so getView is not
	 * asked for any row.
	 */
	private List<BluetoothDevice> mBluetoothDeviceList;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Overwritten on each getView call with the device being bound, so after a call it holds the
	 * most recently drawn device.
	 */
	private BluetoothDevice mBluetoothDevice;

	public ScanedDeviceListViewAdapter(List<BluetoothDevice> deviceList, Context mContext) {
		this.mContext = mContext;
		if(deviceList != null) {
			this.mBluetoothDeviceList = deviceList;
		}
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		int count = 0;
		if(mBluetoothDeviceList != null) {
			count = mBluetoothDeviceList.size();
		}
		return count;
	}


	@Override
	public Object getItem(int position) {

		return mBluetoothDeviceList.get(position);
	}


	@Override
	public long getItemId(int position) {

		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// With no list, the row passed in (possibly null) is returned unchanged.
		if (mBluetoothDeviceList != null) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_usercenter_mydevice_scaned_device_list_item, null);
				holder = new ViewHolder();
				holder.mDeviceScanedName = (TextView)convertView.findViewById(R.id.tv_device_scaned_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			if(holder != null) {
				mBluetoothDevice = mBluetoothDeviceList.get(position);
				String deviceScanedStr = "";
				// A null device or an empty name shows blank text. Otherwise the name is trimmed
				// of leading and trailing spaces.
				if(mBluetoothDevice != null) {
					if(Utils.isEmpty(mBluetoothDevice.getName())) {
						deviceScanedStr = "";
					}else {
						deviceScanedStr = mBluetoothDevice.getName().toString().trim();
					}
				}
				holder.mDeviceScanedName.setText(deviceScanedStr);
			}
		}
		return convertView;
	}
	
	/**
	 * Unlike the constructor, this assigns the list even when it is null, which makes getCount
	 * return 0.
	 */
	public void refreshListView(List<BluetoothDevice>  deviceList){  
		this.mBluetoothDeviceList = deviceList;  
        notifyDataSetChanged();  
    } 
	
	
	 public static class ViewHolder {  
	        public TextView mDeviceScanedName;  
	    }
}
