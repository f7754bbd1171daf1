/*
 * Binds a list of diet extension entries to grid cells, showing each entry's name and then its
 * number followed by a unit. updateList swaps the backing list and asks the grid to redraw.
 * getView inflates a cell only when no recycled view is passed in, and keeps the looked-up
 * TextViews in a ViewHolder tag so that recycled cells skip the lookups.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.sdk.model.dietandsport.SCDietOrSportExtension;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

public class DietGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<SCDietOrSportExtension> mDietExtensionList;
    private LayoutInflater inflater;

    public DietGridAdapter(Context context, List<SCDietOrSportExtension> list) {
        mContext = context;
        mDietExtensionList = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the passed list reference as it is, so getCount and getView read from this list on
     * the next redraw.
     */
    public void updateList(List<SCDietOrSportExtension> list) {
        mDietExtensionList = list;
        this.notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemDeleteClick(int position);
    }

    @Override
    public int getCount() {
        // The list must not be null, because getCount and getView read it with no check.
        return mDietExtensionList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDietExtensionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Inflating with attachToRoot false gives the cell the parent's layout params, but leaves
        // it to the grid to add the view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_diet, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SCDietOrSportExtension bean = mDietExtensionList.get(position);

        if (bean != null) {
            viewHolder.mTitleTv.setText(bean.getName());
            // An empty unit falls back to 克, so a number of 150 with no unit shows "150克". The
            // leading empty string makes the expression string concatenation from the start.
            viewHolder.mNunUnitTv.setText("" + bean.getNumber() + (Utils.isEmpty(bean.getUnit()) ? "克" : bean.getUnit()));
        }

        return convertView;
    }

    public class ViewHolder {

        TextView mTitleTv;
        TextView mNunUnitTv;

        public ViewHolder(View view) {
            mTitleTv = (TextView) view.findViewById(R.id.tv_grid_item_diet_title);
            mNunUnitTv = (TextView) view.findViewById(R.id.tv_grid_item_diet_num_unit);
        }
    }
}
