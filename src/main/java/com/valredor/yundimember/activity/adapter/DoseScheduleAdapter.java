/*
 * Binds a list of medication schemes to timeline rows. Each row shows the scheme's comCodeName, a
 * summary line, and, depending on the status string, a status label with start and end dates. Rows
 * are recycled through a ViewHolder kept in the view tag, and refreshListView swaps in a new list
 * and redraws.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCMedicalSchemeModel;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

/**
 * Lists medication schemes; only status "2" (in use) and "3" (used) rows are filled, others are
 * logged and shown with blank status and dates.
 */
public class DoseScheduleAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SCMedicalSchemeModel> mList;
    /**
     * The codes "0" and "1" are declared, but getView compares only against "2" and "3".
     */
    private final String DOSESCHEDULESTATUS_WAITINGSUBMIT = "0";//等待提交
    private final String DOSESCHEDULESTATUS_WATINGVERIFY = "1";//等待审核
    private final String DOSESCHEDULESTATUS_USING = "2";//待用
    private final String DOSESCHEDULESTATUS_USED = "3";//已用

    public DoseScheduleAdapter(List<SCMedicalSchemeModel> list, Context context) {
        // Keeps the given list by reference; a null list gives a count of zero.
        this.mList = list;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number itself, not the model at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mList != null) {
            ViewHolder viewHolder;
            // Inflates and looks up the views only when no recycled row is given; otherwise it
            // takes the holder from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_mystaff_dosage_schedule_item_style, null);

                viewHolder = new ViewHolder();
                viewHolder.starttimeTextView = (TextView) convertView.findViewById(R.id.dosage_schedule_start_time_textview);
                viewHolder.endtimeTextView = (TextView) convertView.findViewById(R.id.dosage_schedule_end_time_textview);
                viewHolder.mStudioTv = (TextView) convertView.findViewById(R.id.dosage_schedule_studio_textview);
                viewHolder.desciptionTextView = (TextView) convertView.findViewById(R.id.dosage_schedule_comment_textview);
                viewHolder.statusTextView = (TextView) convertView.findViewById(R.id.dosage_schedule_status_textview);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.line_type_imageview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                SCMedicalSchemeModel schedule = mList.get(position);
                if (schedule != null) {
                    viewHolder.mStudioTv.setText(schedule.getComCodeName());
                    // A null or empty summary shows the summary title followed by "无" in place of
                    // the text.
                    if (TextUtils.isEmpty(schedule.getSummary())) {
                        viewHolder.desciptionTextView.setText(mContext.getResources().getString(R.string.summary_title) + "无");
                    } else {
                        viewHolder.desciptionTextView.setText(mContext.getResources().getString(R.string.summary_title) + schedule.getSummary());
                    }
                    // Clears the status and date fields before the status check, so a recycled row
                    // does not show text left from another scheme.
                    viewHolder.statusTextView.setText("");
                    viewHolder.starttimeTextView.setText("");
                    viewHolder.endtimeTextView.setText("");
                    if (schedule.getStatus() != null) {
                        // Status is matched as an exact string; a null status skips the block and
                        // leaves the fields empty without logging.
                        if (schedule.getStatus().equals(DOSESCHEDULESTATUS_USING)) {
                            viewHolder.statusTextView.setText(convertView.getResources().getText(R.string.status_using));
                            // In use: shows the start date with a trailing tab, and the end field
                            // shows only the fixed endtime label, with no date.
                            viewHolder.starttimeTextView.setText(convertView.getResources().getString(R.string.time) + Utils.getYMDDate(schedule.getStartDate()) + "\t");
                            viewHolder.endtimeTextView.setText(convertView.getResources().getString(R.string.endtime));
                            viewHolder.imageView.setBackgroundResource(R.color.app_base_color);
                        } else if (schedule.getStatus().equals(DOSESCHEDULESTATUS_USED)) {
                            viewHolder.statusTextView.setText(convertView.getResources().getText(R.string.status_used));
                            // Used: both the start and end dates are formatted with
                            // Utils.getYMDDate after their labels.
                            viewHolder.starttimeTextView.setText(convertView.getResources().getString(R.string.time) + Utils.getYMDDate(schedule.getStartDate()));
                            viewHolder.endtimeTextView.setText(convertView.getResources().getString(R.string.end) + Utils.getYMDDate(schedule.getEndDate()));
                            // Both handled statuses set the same base colour on the line image;
                            // the else branch does not touch the image.
                            viewHolder.imageView.setBackgroundResource(R.color.app_base_color);
                        } else {
                            // Any other non-null status is only logged, so the cleared status and
                            // date fields stay empty.
                            SCLog.e(getClass().toString(), "用药方案item出现数据错误");
                        }
                    }
                }
            }

        }
        return convertView;
    }

    public void refreshListView(List<SCMedicalSchemeModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Cached child views of one row, stored as the row's tag.
     */
    public static class ViewHolder {
        TextView starttimeTextView; // 开始时间
        TextView endtimeTextView;// 结束时间
        TextView desciptionTextView; //用药方案详情
        TextView statusTextView;// 状态
        TextView mStudioTv;
        ImageView imageView;
    }
}
