/*
 * Binds glucose-control targets to timeline rows. Each row shows the name, publisher, content, a
 * status button with start and end dates, and a timeline image. Null text fields are shown as
 * empty strings. Only statuses "2" and "3" fill the button and dates. The last row gets the end
 * piece of the timeline and every other row gets a middle piece. Rows are recycled through a
 * ViewHolder in the view tag, and refreshListView swaps the list and redraws.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

public class GlucoseControlSchemeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SCGlucoseControlModel> mList;
    /**
     * Of these four status codes, getView compares only against "2" and "3"; "0" and "1" are not
     * referenced.
     */
    private final String GLUCOSECONTROLSCHEDULESTATUS_SUBMIT = "0";//已经提交
    private final String GLUCOSECONTROLSCHEDULESTATUS_USELESS = "1";//无效
    private final String GLUCOSECONTROLSCHEDULESTATUS_USING = "2";//待用
    private final String GLUCOSECONTROLSCHEDULESTATUS_USED = "3";//已用

    public GlucoseControlSchemeAdapter(List<SCGlucoseControlModel> mList, Context mContext) {
        // Keeps the given list by reference; getCount treats null as empty, but getItem calls get
        // on it directly.
        this.mList = mList;
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model at the position; a list is needed here because there is no null check.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (mList != null) {
            ViewHolder viewHolder;
            // Inflates and looks up the views only when no recycled row is given; otherwise it
            // takes the holder from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_myuser_manage_glucose_control_schedule_item_style, null);
                viewHolder = new ViewHolder();
                viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.glucose_control_schedule_name_textview);
                viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.glucose_control_schedule_doctor_textview);
                viewHolder.startTimeTv = (TextView) convertView.findViewById(R.id.glucose_control_schedule_start_time_textview);
                viewHolder.endTimeTv = (TextView) convertView.findViewById(R.id.glucose_control_schedule_end_time_textview);
                viewHolder.desciptionTextView = (TextView) convertView.findViewById(R.id.glucose_control_schedule_comment_textview);
                viewHolder.statusButton = (Button) convertView.findViewById(R.id.glucose_control_schedule_status_switch);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.line_type_imageview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                SCGlucoseControlModel schedule = mList.get(position);
                if (schedule != null) {
                    // Each text field falls back to an empty string when the model value is null,
                    // so setText never gets null.
                    String name = schedule.getGlucoseControlName() == null ? "" : schedule.getGlucoseControlName().toString();
                    String personName = schedule.getPersonName() == null ? "" : schedule.getPersonName().toString();
                    String startTime = schedule.getStartDate() == null ? "" : schedule.getStartDate();
                    String endTime = schedule.getEndDate() == null ? "" : schedule.getEndDate();
                    String description = schedule.getGlucoseControlContent() == null ? "" : schedule.getGlucoseControlContent().toString();

                    viewHolder.titleTextView.setText(name);
                    viewHolder.nameTextView.setText(personName);
                    viewHolder.desciptionTextView.setText(description);
                    // Clears the button and both dates before the status check, so a recycled row
                    // does not show the previous target's status.
                    viewHolder.statusButton.setText("");
                    viewHolder.startTimeTv.setText("");
                    viewHolder.endTimeTv.setText("");

                    if (schedule.getStatus() != null) {
                        // Status is compared as a string; any other value, including "0" and "1",
                        // leaves the button and times empty.
                        if (schedule.getStatus().equals(GLUCOSECONTROLSCHEDULESTATUS_USING)) {
                            // In use: base-colour button text, start date after its label, and the
                            // fixed endtime label with no date.
                            viewHolder.statusButton.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                            viewHolder.statusButton.setText(mContext.getResources().getString(R.string.doseschedule_status_using));
                            viewHolder.startTimeTv.setText(mContext.getResources().getString(R.string.time) + Utils.getYMDDate(startTime));
                            viewHolder.endTimeTv.setText(mContext.getResources().getString(R.string.endtime));
                        } else if (schedule.getStatus().equals(GLUCOSECONTROLSCHEDULESTATUS_USED)) {
                            // Used: light-black button text, and both the start and end dates
                            // formatted after their labels.
                            viewHolder.statusButton.setTextColor(mContext.getResources().getColor(R.color.text_light_black));
                            viewHolder.statusButton.setText(mContext.getResources().getString(R.string.doseschedule_status_used));
                            viewHolder.startTimeTv.setText(mContext.getResources().getString(R.string.time) + Utils.getYMDDate(startTime));
                            viewHolder.endTimeTv.setText(mContext.getResources().getString(R.string.end) + Utils.getYMDDate(endTime));
                        } else {
                            // Only logs; the cleared button and dates remain empty for this row.
                            SCLog.e(getClass().toString(), "控糖目标item出现数据错误");
                        }
                    }

                    // The last row gets the end piece of the timeline; with 4 items only position
                    // 3 gets it and positions 0–2 get the middle piece. The image is set on every
                    // bind, so a recycled row switches correctly.
                    if (position == mList.size() - 1) {
                        viewHolder.imageView.setBackgroundResource(R.drawable.dosage_schedule_time_line_end_bg);
                    } else {
                        viewHolder.imageView.setBackgroundResource(R.drawable.dosage_schedule_time_line_middle_bg);
                    }
                }
            }

        }
        return convertView;
    }

    /**
     * Replaces the list and redraws; the last-row check then uses the new list's size.
     */
    public void refreshListView(List<SCGlucoseControlModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Cached child views of one row, stored as the row's tag.
     */
    public static class ViewHolder {
        public Button statusButton;
        public TextView titleTextView; //控糖目标名字
        public TextView nameTextView; //控糖目标发布者
        public TextView desciptionTextView; //控糖目标详情
        public TextView startTimeTv; // 控糖目标开始时间
        public TextView endTimeTv; //目标结束时间
        public ImageView imageView;
    }
}
