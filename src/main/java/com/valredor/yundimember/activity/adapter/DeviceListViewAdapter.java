/*
 * Shows the user's bound devices as ListView rows, using a tag-stored ViewHolder for view reuse.
 * Each row shows the alias, the scanned name in parentheses, the type name with a trailing dash
 * and the device name. The model field is set to an empty string on every row. A non-empty device
 * picture is passed unchanged as the URL to the SDK image loader; otherwise the default avatar is
 * shown. refreshListView ignores a null list and keeps the previous data.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCBoundDeviceModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

public class DeviceListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<SCBoundDeviceModel> mList;
	/**
	 * Scratch field that getView overwrites with the model of the row it is currently binding.
	 */
	private SCBoundDeviceModel mScBoundDeviceModel;
	private LayoutInflater mInflater;

	@Override
	public int getCount() {
		int length = 0;
		if (mList != null) {
			length = mList.size();
		}
		return length;
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly, so the caller must pass a position below getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public DeviceListViewAdapter(List<SCBoundDeviceModel> list, Context context) {
		mContext = context;
		this.mList = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With a null list the given convertView is returned unchanged.
		if (mList != null) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_usercenter_mydevice_my_device_list_item, null);
				holder = new ViewHolder();
				holder.mDevicePic = (ImageView) convertView.findViewById(R.id.divice_pic_iv);
				holder.mDeviceAliasName = (TextView) convertView.findViewById(R.id.divice_alias_tv);
				holder.mDeviceScanedName = (TextView) convertView.findViewById(R.id.divice_scaned_name_tv);
				holder.mDeviceTypeName = (TextView) convertView.findViewById(R.id.divice_type_name_tv);
				holder.mDeviceName = (TextView) convertView.findViewById(R.id.divice_name_tv);
				holder.mDeviceModel = (TextView) convertView.findViewById(R.id.divice_model_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (holder != null) {
				mScBoundDeviceModel = mList.get(position);
				String deviceAlias = "";
				String deviceScanedName = "";
				String deviceTypeName = "";
				String deviceName = "";
				String deviceModel = "";
				String deviceIcon = "";
				// A null model leaves every text empty and does not touch the picture, so a
				// recycled row keeps its old image.
				if (mScBoundDeviceModel != null) {
					if (Utils.isEmpty(mScBoundDeviceModel.getDeviceAlias())) {
						deviceAlias = "";
					} else {
						deviceAlias = mScBoundDeviceModel.getDeviceAlias().toString().trim();
					}
					
					if (Utils.isEmpty(mScBoundDeviceModel.getDeviceScanedName())) {
						deviceScanedName = "";
					} else {
						// Example: a scanned name of " ABC " becomes "(ABC)".
						deviceScanedName = "("+mScBoundDeviceModel.getDeviceScanedName().toString().trim()+")";
					}

					if (Utils.isEmpty(mScBoundDeviceModel.getDeviceTypeName())) {
						deviceTypeName = "";
					} else {
						// Example: a type name "Meter" becomes "Meter-", so the type and name
						// views read as "Meter-Name" side by side.
						deviceTypeName = mScBoundDeviceModel.getDeviceTypeName().toString().trim()+"-";
					}

					if (Utils.isEmpty(mScBoundDeviceModel.getDeviceName())) {
						deviceName = "";
					} else {
						deviceName = mScBoundDeviceModel.getDeviceName().toString().trim();
					}
					
					deviceModel = "";
					if (Utils.isEmpty(mScBoundDeviceModel.getDevicePic())) {
						deviceIcon = "";
					} else {
						// Used as a full URL, with no base address in front, unlike the company
						// logos.
						deviceIcon = mScBoundDeviceModel.getDevicePic();
					}

					// deviceIcon cannot be null here, so only the emptiness test matters.
					if (deviceIcon != null && !TextUtils.isEmpty(deviceIcon)) {
						SCSDKOpenAPI.getInstance(mContext).imageLoader(deviceIcon, holder.mDevicePic, null);
					} else {
						holder.mDevicePic.setImageResource(R.drawable.default_avatar);
					}
				
				}
				// The texts are set after the null check so that recycled rows are cleared even
				// when the model is null.
				holder.mDeviceAliasName.setText(deviceAlias);
				holder.mDeviceScanedName.setText(deviceScanedName);
				holder.mDeviceTypeName.setText(deviceTypeName);
				holder.mDeviceName.setText(deviceName);
				holder.mDeviceModel.setText(deviceModel);
			}
		}

		return convertView;
	}

	public void refreshListView(List<SCBoundDeviceModel> list) {
		// A null argument keeps the current list, but observers are still notified.
		if (list != null) {
			this.mList = list;
		}
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		public TextView mDeviceAliasName;
		public TextView mDeviceScanedName;
		public TextView mDeviceTypeName;
		public TextView mDeviceName;
		public TextView mDeviceModel;
		public ImageView mDevicePic;
	}
}
