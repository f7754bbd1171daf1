/*
 * Binds ServiceModel entries to grid cells with a resource icon over a name, recycling cells
 * through a ViewHolder. HomeServiceAdapter and MoreServiceAdapter reuse it unchanged.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.ServiceModel;

import java.util.List;

/**
 * Grid of function entries (icon over name), e.g. add / table / trend under a measure screen.
 */
public class HealthMeasureAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * The reference is final and there is no refresh method. A caller that changes this list must
     * call notifyDataSetChanged itself.
     */
    private final List<ServiceModel> mList;

    public HealthMeasureAdapter(Context context, List<ServiceModel> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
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
        // Inflates and caches the icon and name views only for new cells; recycled cells reuse the
        // holder in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_service_grid_util, parent, false);
            holder = new ViewHolder();
            holder.mIconIv = (ImageView) convertView.findViewById(R.id.iv_service_icon_util);
            holder.mNameTv = (TextView) convertView.findViewById(R.id.tv_service_name_util);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceModel model = mList.get(position);
        // getIconId is used as a drawable resource id, so models must carry a local resource, not
        // a URL.
        holder.mIconIv.setImageResource(model.getIconId());
        holder.mNameTv.setText(model.getName());
        return convertView;
    }

    static class ViewHolder {
        ImageView mIconIv;
        TextView mNameTv;
    }
}
