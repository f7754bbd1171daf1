/*
 * Lays a list of MonitorMapEntry rows out as an eight-column grid of square-sized cells. Position
 * p maps to row p / 8 and column p % 8. Column 0 shows the day number taken from the row key, and
 * columns 1–7 show a check image when the matching MonitorState at index column − 1 is checked.
 * Every cell has a plain white background. getItem and getView use the same position mapping over
 * the shared list, which refreshListView replaces.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.util.ScreenUtils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.monitor.MonitorMapEntry;
import com.valredor.yundimember.activity.myhealth.monitor.MonitorState;

import java.util.List;

public class PressureMonitorSchemeTableCJAdapter extends BaseAdapter {

    private static final String TAG = PressureMonitorSchemeTableCJAdapter.class.getSimpleName();

    private Context mContext;

    private LayoutInflater mInflater;

    private List<MonitorMapEntry> mSCGlucoseMap = null;

    public PressureMonitorSchemeTableCJAdapter(Context context, List<MonitorMapEntry> dataList) {
        mContext = context;
        mSCGlucoseMap = dataList;
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Eight cells per entry, so 3 entries give 24 positions.
        return mSCGlucoseMap.size() * 8;
    }

    @Override
    public Object getItem(int position) {
        // For example, position 17 gives row 2 and column 1, which is state index 0 of that row's
        // list.
        int row = position / 8;
        int column = position % 8;

        // Column 0 holds the day, so it has no value item.
        if (column == 0 || mSCGlucoseMap.get(row) == null || mSCGlucoseMap.get(row).getValue() == null || mSCGlucoseMap.get(row).getValue().isEmpty() || mSCGlucoseMap.get(row).getValue().get(column - 1) == null) {
            return null;
        } else {
            // Columns 1–7 read state indices 0–6 of the row's list.
            return mSCGlucoseMap.get(row).getValue().get(column - 1);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int row = position / 8;
        int column = position % 8;

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.table_body_monitor_scheme_cj_item, parent,false);
            // Only a new cell gets its height set here, from ScreenUtils.getFormWidth with 8. A
            // recycled cell keeps the params it already has.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.getFormWidth(mContext, 8)));
            holder = new ViewHolder();
            holder.bodyTextView = (TextView) convertView.findViewById(R.id.body_textview);
            holder.checkView = (ImageView)convertView.findViewById(R.id.body_imageview);
            convertView.setTag(holder);//绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }
        String monthDayKey = mSCGlucoseMap.get(row).getKey();
        isMonthFirstDay(monthDayKey);

        // The background is reset on every bind, so a recycled cell shows white whatever it showed
        // before.
        convertView.setBackgroundResource(R.color.white);

        if (null != holder) {
            TextView tv = holder.bodyTextView;
            ImageView imageView = holder.checkView;

            // The day cell shows only text; its check image is hidden.
            if (column == 0) {
                tv.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                tv.setTextColor(mContext.getResources().getColor(R.color.glucose_value_normal));
                tv.setText(formatHeader(mSCGlucoseMap.get(row).getKey()) + "");
            } else {
                // The check image is shown only for a non-null state whose isCheck is true. Every
                // other path hides it, which clears marks left on recycled cells.
                tv.setVisibility(View.GONE);
                List<MonitorState> modelList = mSCGlucoseMap.get(row).getValue();
                if (null != modelList) {
                    if (null != mSCGlucoseMap.get(row).getValue().get(column - 1)) {
                        MonitorState currentModel = mSCGlucoseMap.get(row).getValue().get(column - 1);
                        if (currentModel.isCheck()) {
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.GONE);
                        }
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }


    /**
     * Same rule as in the four-column table: the text after the last dash, with one leading zero
     * removed, so a key ending in "-09" gives "9".
     */
    private String formatHeader(String key) {
        int index = key.lastIndexOf("-");
        String formatKey = index != -1 ? key.substring(index + 1) : key;
        formatKey = formatKey.startsWith("0") ? formatKey.substring(1) : formatKey;
        return formatKey;
    }


    /**
     * True only when the key has a dash and the text after its last dash is exactly "01".
     */
    private boolean isMonthFirstDay(String key) {
        int index = key.lastIndexOf("-");
        String formatKey = index != -1 ? key.substring(index + 1) : key;
        if (index != -1 && formatKey.equalsIgnoreCase("01")) {
            return true;
        }
        return false;
    }


    /**
     * Keeps the given list, not a copy, and notifies observers so the grid is rebuilt from it.
     */
    public void refreshListView(List<MonitorMapEntry> list) {
        mSCGlucoseMap = list;
        notifyDataSetChanged();
    }

    /**
     * Holds a cell's text and image views; getView stores it as the cell's tag.
     */
    public static class ViewHolder {

        public TextView bodyTextView;

        public ImageView checkView;
    }

}
