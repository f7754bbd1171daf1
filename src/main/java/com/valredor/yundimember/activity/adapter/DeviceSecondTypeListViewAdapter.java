/*
 * Shows device detail models as ListView rows with a tag-stored ViewHolder. Each row shows the
 * type name with a trailing dash, the device name, an always-empty model text and the model
 * picture. The model picture is loaded through the SDK image loader when it is non-empty;
 * otherwise the default avatar is shown. refreshListView accepts any list, including null, which
 * makes getCount report zero rows.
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

import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

public class DeviceSecondTypeListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<SCDeviceDetailModel> mList;
	/**
	 * Scratch field that getView overwrites with the model of the row it is currently binding.
	 */
	private SCDeviceDetailModel mScBoundDeviceModel;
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

	public DeviceSecondTypeListViewAdapter(List<SCDeviceDetailModel> list, Context context) {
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
				convertView = mInflater.inflate(R.layout.activity_usercenter_mydevice_device_list_item, null);
				holder = new ViewHolder();
				holder.mDevicePic = (ImageView) convertView.findViewById(R.id.divice_pic_iv);
				holder.mDeviceName = (TextView) convertView.findViewById(R.id.divice_name_tv);
				holder.mDeviceModel = (TextView) convertView.findViewById(R.id.divice_model_tv);
				holder.mDeviceTypeName = (TextView) convertView.findViewById(R.id.divice_type_name_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (holder != null) {
				mScBoundDeviceModel = mList.get(position);
				String deviceName = "";
				String deviceModel = "";
				String deviceIcon = "";
				String deviceTypeName = "";
				// A null model leaves the texts empty and the picture untouched, so a recycled row
				// keeps its old image.
				if (mScBoundDeviceModel != null) {

					if (Utils.isEmpty(mScBoundDeviceModel.getDeviceTypeName())) {
						deviceTypeName = "";
					} else {
						// Example: a type name "Meter" becomes "Meter-", placed in front of the
						// device name.
						deviceTypeName = mScBoundDeviceModel.getDeviceTypeName().toString().trim()+"-";
					}
					
					if (Utils.isEmpty(mScBoundDeviceModel.getDeviceName())) {
						deviceName = "";
					} else {
						deviceName = mScBoundDeviceModel.getDeviceName().toString().trim();
					}
					
					deviceModel = "";
					if (Utils.isEmpty(mScBoundDeviceModel.getDeviceModelPic())) {
						deviceIcon = "";
					} else {
						deviceIcon = mScBoundDeviceModel.getDeviceModelPic();
					}

					// deviceIcon cannot be null here; an empty value falls back to the default
					// avatar.
					if (deviceIcon != null && !TextUtils.isEmpty(deviceIcon)) {
						SCSDKOpenAPI.getInstance(mContext).imageLoader(deviceIcon, holder.mDevicePic, null);
					} else {
						holder.mDevicePic.setImageResource(R.drawable.default_avatar);
					}
				
				}
				// Set after the null check so that recycled rows always get their text cleared.
				holder.mDeviceName.setText(deviceName);
				holder.mDeviceModel.setText(deviceModel);
				holder.mDeviceTypeName.setText(deviceTypeName);
			}
		}

		return convertView;
	}

	public void refreshListView(List<SCDeviceDetailModel> list) {

		// Unlike DeviceListViewAdapter, a null list is stored here and empties the view.
		this.mList = list;

		notifyDataSetChanged();
	}

	public static class ViewHolder {
		public TextView mDeviceName;
		public TextView mDeviceModel;
		public TextView mDeviceTypeName;
		public ImageView mDevicePic;
	}
}
