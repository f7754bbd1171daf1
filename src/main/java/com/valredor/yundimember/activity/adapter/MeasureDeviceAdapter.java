/*
 * Shows measuring devices in a ListView, one row per device with a picture, a name and a model
 * line. getView reuses rows through a ViewHolder kept in the view tag, and refreshListView
 * replaces the list and redraws.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.util.ImageLoader;
import com.valredor.yundimember.R;

import java.util.List;

public class MeasureDeviceAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<SCDeviceDetailModel> mList;

    public MeasureDeviceAdapter(Context _context, List<SCDeviceDetailModel> list) {
        this.mContext = _context;
        this.mList = list;
        this.mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list must not be null here, including after refreshListView.
        return mList.size();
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
        // Child views are looked up once when a row is inflated. Recycled rows take the holder
        // back from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_measure_device, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SCDeviceDetailModel msScArticleModel = mList.get(position);

        if (msScArticleModel != null) {
            // The device type code only chooses which placeholder drawable ImageLoader shows while
            // the picture loads. The picture URL comes from the same field in all three branches.
            // A code other than "0", "1" or "2" starts no load call, so the image view keeps
            // whatever it showed before.
            if (msScArticleModel.getDeviceType().equals("0")) {
                ImageLoader.getInstance().displayImageByUrl(mContext, msScArticleModel.getDeviceModelPic(), holder.mDevicePic, R.drawable.icon_bind_device_default_bg);
            } else if (msScArticleModel.getDeviceType().equals("1")) {
                ImageLoader.getInstance().displayImageByUrl(mContext, msScArticleModel.getDeviceModelPic(), holder.mDevicePic, R.drawable.icon_bind_device_default_bp);
            } else if (msScArticleModel.getDeviceType().equals("2")) {
                ImageLoader.getInstance().displayImageByUrl(mContext, msScArticleModel.getDeviceModelPic(), holder.mDevicePic, R.drawable.icon_bind_device_default_bmi);
            }

            holder.mDeviceTitle.setText(msScArticleModel.getDeviceName());
            // The model line is a fixed prefix from string resources followed directly by the
            // model value, with no separator.
            holder.mDeviceModelNum.setText(mContext.getResources().getString(R.string.bind_device_model_title) + msScArticleModel.getDeviceModel());
        }

        return convertView;
    }

    /**
     * The caller's list is kept by reference, not copied, so later changes to it show up on the
     * next redraw.
     */
    public void refreshListView(List<SCDeviceDetailModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        ImageView mDevicePic;
        TextView mDeviceTitle;
        TextView mDeviceModelNum;

        public ViewHolder(View view) {
            mDevicePic = (ImageView) view.findViewById(R.id.iv_list_item_measure_device);
            mDeviceTitle = (TextView) view.findViewById(R.id.tv_list_item_measure_device_title);
            mDeviceModelNum = (TextView) view.findViewById(R.id.tv_list_item_measure_device_model_num);
        }
    }
}
