/*
 * Lists device types in a ListView, each row showing a type name, a picture and whether a device
 * is bound to that type. Rows are recycled through a ViewHolder kept in the view tag, and
 * refreshListView swaps the list and redraws.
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

public class MeasureDeviceTypeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<SCDeviceModel> mList;

    public MeasureDeviceTypeAdapter(Context _context, List<SCDeviceModel> list) {
        this.mContext = _context;
        this.mList = list;
        this.mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Requires a non-null list, both at construction and after refreshListView.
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
        // Inflation and view lookup happen only for new rows. A recycled row's tag must already
        // hold this adapter's ViewHolder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_measure_device_type, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SCDeviceModel msScArticleModel = mList.get(position);

        if (msScArticleModel != null) {
            holder.mDeviceTypeTitle.setText(msScArticleModel.getTypeName());

            // The type code picks the placeholder drawable shown while the type picture loads. For
            // any other code no load starts, and the image view is left as it was.
            if (msScArticleModel.getType().equals("0")) {
                ImageLoader.getInstance().displayImageByUrl(mContext, msScArticleModel.getDevicePic(), holder.mDeviceTypePic, R.drawable.icon_bind_device_type_default_bg);
            } else if (msScArticleModel.getType().equals("1")) {
                ImageLoader.getInstance().displayImageByUrl(mContext, msScArticleModel.getDevicePic(), holder.mDeviceTypePic, R.drawable.icon_bind_device_type_default_bp);
            } else if (msScArticleModel.getType().equals("2")) {
                ImageLoader.getInstance().displayImageByUrl(mContext, msScArticleModel.getDevicePic(), holder.mDeviceTypePic, R.drawable.icon_bind_device_type_default_bmi);
            }

            // With a bound device, the status line shows a fixed prefix plus that device's name in
            // one color. Otherwise it shows the unbound text in the app's base color. Both
            // branches set text and color, so a recycled row never keeps the other state.
            if (msScArticleModel.getBoundDeviceModel() != null) {
                holder.mDeviceTypeIsBind.setText(mContext.getResources().getString(R.string.bind_device_bind_title) + msScArticleModel.getBoundDeviceModel().getDeviceName());
                holder.mDeviceTypeIsBind.setTextColor(mContext.getResources().getColor(R.color.color_555555));
            } else {
                holder.mDeviceTypeIsBind.setText(mContext.getResources().getString(R.string.bind_device_unbind));
                holder.mDeviceTypeIsBind.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
            }
        }

        return convertView;
    }

    /**
     * The caller's list reference is kept, and getView reads it directly on each redraw.
     */
    public void refreshListView(List<SCDeviceModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        ImageView mDeviceTypePic;
        TextView mDeviceTypeTitle;
        TextView mDeviceTypeIsBind;

        public ViewHolder(View view) {
            mDeviceTypePic = (ImageView) view.findViewById(R.id.iv_list_item_measure_device_type);
            mDeviceTypeTitle = (TextView) view.findViewById(R.id.tv_list_item_measure_device_title_type);
            mDeviceTypeIsBind = (TextView) view.findViewById(R.id.tv_list_item_measure_device_type_is_bind);
        }
    }
}
