/*
 * Shows a measurement schedule as a grid with eight cells per row and one row per MonitorMapEntry.
 * getCount, getItem and getView all split a flat position into a row (position / 8) and a column
 * (position % 8). Column 0 shows the day taken from the entry's key. Columns 1 to 7 show a check
 * mark when the matching MonitorState in the entry's value list is checked. refreshListView swaps
 * in a new list and asks the attached grid to draw again.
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

/**
 * 测量计划表格
 */
public class MonitorSchemeTableCJAdapter extends BaseAdapter {

    private static final String TAG = MonitorSchemeTableCJAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * One entry per grid row. Its key is a dash-separated day string, and its value list holds the
     * states for columns 1 to 7 at index column - 1.
     */
    private List<MonitorMapEntry> mSCGlucoseMap;

    private LayoutInflater mInflater;

    public MonitorSchemeTableCJAdapter(Context context, List<MonitorMapEntry> monitorMapEntrys) {
        this.mContext = context;
        this.mSCGlucoseMap = monitorMapEntrys;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Every row adds eight cells, so three entries give 24 positions.
        return mSCGlucoseMap.size() * 8;
    }

    @Override
    public Object getItem(int position) {
        // For example, position 17 gives row 2 and column 1, which reads index 0 of that row's
        // value list.
        int row = position / 8;
        int column = position % 8;
        // Column 0 holds the day, so it has no value item; a null value list also gives null.
        return column != 0 && mSCGlucoseMap.get(row) != null
                && mSCGlucoseMap.get(row).getValue() != null
                && !mSCGlucoseMap.get(row).getValue().isEmpty()
                && mSCGlucoseMap.get(row).getValue().get(column - 1) != null ? mSCGlucoseMap.get(row).getValue().get(column - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        int row = position / 8;
        int column = position % 8;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.table_body_monitor_scheme_cj_item, parent, false);

            // The cell fills the column's width, and its height comes from
            // ScreenUtils.getFormWidth called with 8.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getFormWidth(mContext, 8)));

            viewHolder = new ViewHolder();

            viewHolder.bodyTextView = (TextView) convertView.findViewById(R.id.body_textview);
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.body_imageview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String key = mSCGlucoseMap.get(row).getKey();

        isMonthFirstDay(key);
        // The white background is set on every bind, so a recycled cell looks the same whatever
        // row it showed before.
        convertView.setBackgroundResource(R.color.white);

        if (viewHolder != null) {
            TextView tv = viewHolder.bodyTextView;
            ImageView checkView = viewHolder.checkView;
            if (column == 0) {   //	显示日期
                tv.setVisibility(View.VISIBLE);
                checkView.setVisibility(View.GONE);
                tv.setTextColor(mContext.getResources().getColor(R.color.glucose_value_normal));
                // formatHeader keeps only the part after the last dash and drops one leading zero,
                // so a key ending in "-05" shows "5".
                tv.setText("" + formatHeader(mSCGlucoseMap.get(row).getKey()));

            } else {	//	显示日程
                tv.setVisibility(View.GONE);
                List<MonitorState> modelList = mSCGlucoseMap.get(row).getValue();
                // A row with no value list shows no check mark in any of its state cells.
                if(modelList != null && mSCGlucoseMap.get(row).getValue().get(column - 1) != null){
                    MonitorState currentModel = mSCGlucoseMap.get(row).getValue().get(column - 1);
                    // The check image is shown or hidden on every bind, so a recycled cell never
                    // keeps a mark from another row.
                    if(currentModel.isCheck()){
                        checkView.setVisibility(View.VISIBLE);
                    }else{
                        checkView.setVisibility(View.GONE);
                    }
                }else{
                    checkView.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView bodyTextView;
        public ImageView checkView;
    }

    /**
     * 解析数据时，header数据格式如 "2015-04-15",需要特殊处理下
     */
    private String formatHeader(String headerString) {
        String header;
        // A string with no dash is used whole. Only the first character is tested, so an ending of
        // "-00" becomes "0".
        int lastIndex = headerString.lastIndexOf("-");
        if (lastIndex != -1) {
            header = headerString.substring(lastIndex + 1);
        } else {
            header = headerString;
        }
        if (header.startsWith("0")) {
            header = header.substring(1);
        }
        return header;
    }

    /**
     * 比较是否是月份的一号
     */
    private boolean isMonthFirstDay(String headerString) {
        // Returns true only when the part after the last dash is "01"; a string with no dash gives
        // false.
        int lastIndex = headerString.lastIndexOf("-");
        if (lastIndex != -1) {
            return headerString.substring(lastIndex + 1).equalsIgnoreCase("01");
        } else {
            return false;
        }
    }

    public void refreshListView(List<MonitorMapEntry> list) {
        // The new list is kept by reference, and notifyDataSetChanged makes the grid call getCount
        // and getView again.
        mSCGlucoseMap = list;
        notifyDataSetChanged();
    }

}
