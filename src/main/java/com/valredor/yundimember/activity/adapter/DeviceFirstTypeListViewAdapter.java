/*
 * Binds device-kind models to recycled rows, each showing the type name and a picture loaded by
 * URL through ImageLoader. refreshListView swaps in a new list and redraws it.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.util.ImageLoader;
import com.valredor.yundimember.R;

import java.util.List;

/**
 * Device kinds (glucose meter, blood-pressure meter, scale) to choose from: picture and name.
 */
public class DeviceFirstTypeListViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * May be null; getCount then reports 0, so no row is bound and getItem is not reached by the
     * list.
     */
    private List<SCDeviceModel> mList;

    public DeviceFirstTypeListViewAdapter(List<SCDeviceModel> list, Context context) {
        this.mList = list;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate the layout and cache both views in a holder. Recycled rows read the
        // holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_device_first_type_util, parent, false);
            holder = new ViewHolder();
            holder.mPicIv = (ImageView) convertView.findViewById(R.id.iv_device_type_pic_util);
            holder.mNameTv = (TextView) convertView.findViewById(R.id.tv_device_type_name_util);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SCDeviceModel model = mList.get(position);
        holder.mNameTv.setText(model.getTypeName());
        // default_avatar is passed as the fallback image. The picture comes from a URL, so a
        // recycled row's picture is replaced on each bind.
        ImageLoader.getInstance().displayImageByUrl(mContext, model.getDevicePic(), holder.mPicIv, R.drawable.default_avatar);
        return convertView;
    }

    /**
     * Takes the caller's list as-is and redraws, so later changes to that list appear after the
     * next notify.
     */
    public void refreshListView(List<SCDeviceModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView mPicIv;
        TextView mNameTv;
    }
}
