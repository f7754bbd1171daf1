/*
 * Turns a list of MonitorMapEntry rows into a four-column table of cells. Cell position p maps to
 * row p / 4 and column p % 4. Column 0 shows the row key's day number, and columns 1–3 show a
 * check image when the MonitorState at index column − 1 of the row's list is checked. Each cell's
 * background depends on its column and on whether its row starts a new month. getView derives the
 * same row and column as getItem, and both read the same shared list, which refreshListView
 * replaces.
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
import com.valredor.yundimember.activity.myhealth.monitor.MonitorMapEntry;
import com.valredor.yundimember.activity.myhealth.monitor.MonitorState;

import java.util.List;

public class PressureMonitorSchemeTableAdapter extends BaseAdapter {

    private static final String TAG = PressureMonitorSchemeTableAdapter.class.getSimpleName();

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Each entry is one table row. Its key carries the day after its last dash, and its value
     * holds the states for check columns 1–3.
     */
    private List<MonitorMapEntry> mSCGlucoseMap = null;

    public PressureMonitorSchemeTableAdapter(Context context, List<MonitorMapEntry> dataList) {
        mContext = context;
        mSCGlucoseMap = dataList;
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Four cells per entry, so 5 entries give 20 positions.
        return mSCGlucoseMap.size() * 4;
    }

    @Override
    public Object getItem(int position) {
        // For example, position 9 gives row 2 and column 1, which is state index 0 of that row's
        // list.
        int row = position / 4;
        int column = position % 4;

        // Column 0 and a null row list give null.
        if (column == 0 || mSCGlucoseMap.get(row) == null || mSCGlucoseMap.get(row).getValue() == null || mSCGlucoseMap.get(row).getValue().isEmpty() || mSCGlucoseMap.get(row).getValue().get(column - 1) == null) {
            return null;
        } else {
            // Reached only when every check above fails. Because || short-circuits, each get runs
            // only after the earlier null and empty checks pass.
            return mSCGlucoseMap.get(row).getValue().get(column - 1);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int row = position / 4;
        int column = position % 4;

        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching lets the root's layout params come
            // from the parent's type.
            convertView = mInflater.inflate(R.layout.table_body_monitor_scheme_item, parent,false);

            holder = new ViewHolder();
            holder.bodyTextView = (TextView) convertView.findViewById(R.id.body_textview);
            holder.checkView = (ImageView)convertView.findViewById(R.id.body_imageview);
            convertView.setTag(holder);//绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }

        String monthDayKey = mSCGlucoseMap.get(row).getKey();
        boolean isFirstDay = isMonthFirstDay(monthDayKey);
        // True only for a row whose key marks the first of a month, and never for row 0, so the
        // top row never gets the margin variant.
        boolean isNeedBlueDivider = isFirstDay && (row != 0) ? true : false;

        // Columns 0–3 each get a background set on every bind, so a recycled cell never keeps the
        // look of the cell it showed before.
        if (column == 0) {
            if (isNeedBlueDivider) {
                convertView.setBackgroundResource(R.drawable.lightgrey_right_divider_blue_margin_bg);
            } else {
                convertView.setBackgroundResource(R.drawable.lightgrey_no_divider_bg);
            }
        }

        // Column 1 is white and columns 2–3 are light blue. Each has a blue-margin variant for
        // rows where isNeedBlueDivider is true.
        if (column == 1 || column == 4 || column == 5 || column == 8) {
            if (isNeedBlueDivider) {
                convertView.setBackgroundResource(R.drawable.table_body_white_blue_margin_bg);
            } else {
                convertView.setBackgroundResource(R.drawable.table_body_white_bg);
            }

        }

        if (column == 2 || column == 3 || column == 6 || column == 7) {
            if (isNeedBlueDivider) {
                convertView.setBackgroundResource(R.drawable.table_body_lightblue_blue_margin_bg);
            } else {
                convertView.setBackgroundResource(R.drawable.table_body_lightblue_bg);
            }

        }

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
                // The check image is shown only when the state exists and isCheck is true. Every
                // other path sets GONE explicitly, so a recycled cell does not keep an old check
                // mark.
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
     * Takes the text after the last dash and strips one leading zero. A key ending in "-07" gives
     * "7", a key ending in "-12" gives "12", and a key with no dash is used whole. "007" becomes
     * "07", and "0" becomes "".
     */
    private String formatHeader(String key) {
        int index = key.lastIndexOf("-");
        String formatKey = index != -1 ? key.substring(index + 1) : key;
        formatKey = formatKey.startsWith("0") ? formatKey.substring(1) : formatKey;
        return formatKey;
    }

    /**
     * True only when the key contains a dash and the text after its last dash is exactly "01". A
     * key with no dash is always false.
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
     * Keeps the given list, not a copy, and notifies observers so getCount and every cell are read
     * again.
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
