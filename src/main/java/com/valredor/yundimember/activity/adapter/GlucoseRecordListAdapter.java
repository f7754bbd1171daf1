/*
 * Binds glucose measurement records to list rows. Each row shows the date and time cut from one
 * timestamp, the value tinted by its evaluation, a status label taken from a string array, and an
 * icon that appears only when the record has a remark. The list comes from the constructor and is
 * replaced through refreshListView, which triggers a rebind; getCount and getView both read the
 * same mList field.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GlucoseRecordListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SCGlucoseModel> mList;
    private Context mContext;

    public GlucoseRecordListAdapter(Context context,List<SCGlucoseModel> list) {
        this.mList = list;
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can be shown before any data arrives.
        int count = 0;
        if(mList != null) {
            count = mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (mList != null) {
            // A fresh row is inflated and its child views cached in a ViewHolder tag. A recycled
            // row reuses that holder, so every field below must be set on each call to overwrite
            // the previous record's content.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.glucose_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.textview_date);
                viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.textview_time);
                viewHolder.valueTextView = (TextView) convertView.findViewById(R.id.textview_value);
                viewHolder.statusTextView = (TextView) convertView.findViewById(R.id.textview_status);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview_comment);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                SCGlucoseModel msGlucoseModel = mList.get(position);
                if (msGlucoseModel != null) {
                    // The same timestamp, expected in yyyy-MM-dd HH:mm:ss form, goes through
                    // Utils.StringPattern twice: once for its yyyy-MM-dd part and once for its
                    // HH:mm part.
                    String measureDate = Utils.StringPattern(msGlucoseModel.getMeasureTime(), "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd");
                    
                    
                    String measureTime = Utils.StringPattern(msGlucoseModel.getMeasureTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                    
                    // The status is a numeric string used as an index into the R.array.mitems
                    // array. A non-numeric status throws NumberFormatException, and an index past
                    // the array end throws ArrayIndexOutOfBoundsException.
                    int index = Integer.parseInt(msGlucoseModel.getStatus());
                    String status = mContext.getResources().getStringArray(R.array.mitems)[index];
                    
                    viewHolder.dateTextView.setText(measureDate);
                    viewHolder.timeTextView.setText(measureTime);
                    viewHolder.valueTextView.setText(msGlucoseModel.getValue());
                    // Utils.gMeasureResultColor gives a color resource id for the evaluation. A
                    // record without an evaluation falls back to text_gray, which also clears a
                    // color left on a recycled row.
                    if (msGlucoseModel.getEvaluation() != null) {
                        viewHolder.valueTextView.setTextColor(mContext.getResources().getColor(Utils.gMeasureResultColor(msGlucoseModel.getEvaluation())));
                    } else {
                        viewHolder.valueTextView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    }
                    viewHolder.statusTextView.setText(status);
                    // Visibility is set in both branches so a recycled row never keeps the remark
                    // icon of an earlier record.
                    if(Utils.isEmpty(msGlucoseModel.getRemark())) {
                        viewHolder.imageView.setVisibility(View.GONE);
                    } else {
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView dateTextView;
        public TextView timeTextView;
        public TextView valueTextView;
        public TextView statusTextView;
        public ImageView imageView;
    }

    /**
     * Stores the given list reference as is and asks the view to rebind; passing null makes the
     * list empty.
     */
    public void refreshListView (List<SCGlucoseModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
    
    private String getData(String data) {
        String reTime = "";
        DateFormat df;
        try {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dDate = df.parse(data);
            DateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            reTime = format.format(dDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
       
        return reTime;

    }
}
