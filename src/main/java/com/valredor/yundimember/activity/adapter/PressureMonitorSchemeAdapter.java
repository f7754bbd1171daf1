/*
 * Binds a list of pressure monitor scheme models to the rows of a list view. Each row is inflated
 * once and its views are cached in a ViewHolder stored as the row's tag. getView fills the name,
 * nick name, doctor name and remark, then chooses the status label, its colour and the date lines
 * from the model's numeric status 0 to 3. refreshListView swaps the backing list and redraws. save
 * sends an edited scheme to the server, and the callback from changeMonitorSchemeStatusResult
 * either shows a toast with the error or restyles the given button from the status of the first
 * returned model.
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
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPressureMonitorSchemeModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.common.ErrorOperation;

import java.util.List;

public class PressureMonitorSchemeAdapter extends BaseAdapter
{

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Backing data. It may be null: getCount then reports zero, and getView returns the recycled
     * view as given.
     */
    private List<SCPressureMonitorSchemeModel> mList;

    /**
     * Numeric status codes 0 to 3, matched against the model's status in getView and
     * changeStatusSuccess.
     */
    private final int GLUCOSECONTROLSCHEDULESTATUS_SUBMIT = 0;

    private final int DOSESCHEDULESTATUS_USELESS = 1;

    private final int DOSESCHEDULESTATUS_USING = 2;

    private final int DOSESCHEDULESTATUS_USED = 3;

    public PressureMonitorSchemeAdapter(List<SCPressureMonitorSchemeModel> list, Context mContext)
    {
        this.mList = list;
        this.mContext = mContext;
        // The inflater is looked up once from the given context and reused for every new row.
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        if (mList == null)
        {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        // Returns the position itself, boxed as an Integer, not the model at that position.
        // Callers that need the model must read it from the list.
        return arg0;
    }

    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }

    public void refreshListView(List<SCPressureMonitorSchemeModel> list)
    {
        // Replaces the whole list reference (null allowed) and notifies observers, so every
        // visible row is rebound through getView.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2)
    {
        View mView = null;
        ViewHolder viewHolder = null;
        if (null == mList)
        {
            return arg1;
        }
        else
        {
            // With no recycled view, a new row is inflated without a parent and its views are
            // looked up once. A recycled row reuses the ViewHolder stored in its tag.
            if (arg1 == null)
            {
                mView = mInflater.inflate(R.layout.activity_myuser_manage_monitor_scheme_item_style2, null);
                viewHolder = new ViewHolder();
                viewHolder.titleTextView = (TextView) mView.findViewById(R.id.dosage_schedule_name_textview);
                viewHolder.nameTextView = (TextView) mView.findViewById(R.id.dosage_schedule_doctor_textview);
                viewHolder.reviewNameTextView = (TextView) mView.findViewById(R.id.tv_review);
                viewHolder.startTimeTv = (TextView) mView.findViewById(R.id.dosage_schedule_start_time_textview);
                viewHolder.endTimeTv = (TextView) mView.findViewById(R.id.dosage_schedule_end_time_textview);
                viewHolder.desciptionTextView = (TextView) mView
                        .findViewById(R.id.dosage_schedule_comment_textview);
                viewHolder.imageView = (ImageView) mView.findViewById(R.id.line_type_imageview);
                viewHolder.statusTv = (TextView) mView.findViewById(R.id.dosage_schedule_status_textview);

                mView.setTag(viewHolder);
            }
            else
            {
                mView = arg1;
                viewHolder = (ViewHolder) mView.getTag();
            }
            if (null != viewHolder)
            {
                SCPressureMonitorSchemeModel medicalSchemeModel = mList.get(arg0);
                if (null != medicalSchemeModel)
                {

                    viewHolder.titleTextView.setText(medicalSchemeModel.getPressureMonitorName());
                    viewHolder.nameTextView.setText(medicalSchemeModel.getNickName());
                    viewHolder.reviewNameTextView.setText(medicalSchemeModel.getDoctorName());

                    // A null or empty remark is shown as the remark label followed by "无", so the
                    // row never shows a bare label.
                    if (medicalSchemeModel.getPressureMonitorContent() == null
                            || medicalSchemeModel.getPressureMonitorContent().isEmpty())
                    {
                        viewHolder.desciptionTextView.setText(mContext.getResources().getString(R.string.remark)
                                + "无");
                    }
                    else
                    {
                        viewHolder.desciptionTextView.setText(mContext.getResources().getString(R.string.remark)
                                + medicalSchemeModel.getPressureMonitorContent());
                    }

                    // A null status skips every status, date and colour update for this row.
                    if (null != medicalSchemeModel.getStatus())
                    {
                        // The model's status is compared with boxed int constants. For example, a
                        // status of 0 selects this branch: a gray waiting-submit label, the start
                        // date formatted by Utils.getYMDDate, and the end label without a date.
                        if (medicalSchemeModel.getStatus().equals(GLUCOSECONTROLSCHEDULESTATUS_SUBMIT))
                        {// 0
                         // 待提交
                            viewHolder.statusTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));

                            viewHolder.statusTv.setText(mView.getResources().getString(R.string.status_wating_submit));
                            viewHolder.startTimeTv.setText(mContext.getResources().getString(R.string.time)
                                    + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
                            viewHolder.endTimeTv.setText(mContext.getResources().getString(R.string.endtime));
                            viewHolder.imageView.setBackgroundResource((R.color.app_base_color));
                        }
                        else if (medicalSchemeModel.getStatus().equals(DOSESCHEDULESTATUS_USELESS))
                        {// 1
                         // 提交添审核

                            viewHolder.statusTv.setTextColor(mContext.getResources().getColor(R.color.app_base_color));

                            // Status 1 differs from 0 only in its label and in using the base
                            // colour for the status text.
                            viewHolder.statusTv.setText(mView.getResources().getString(R.string.status_wating_verify));
                            viewHolder.startTimeTv.setText(mContext.getResources().getString(R.string.time)
                                    + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
                            viewHolder.endTimeTv.setText(mContext.getResources().getString(R.string.endtime));
                            viewHolder.imageView.setBackgroundResource((R.color.app_base_color));
                        }
                        else if (medicalSchemeModel.getStatus().equals(DOSESCHEDULESTATUS_USING))
                        { // 2正在使用
                            viewHolder.statusTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));

                            viewHolder.statusTv.setText(mView.getResources().getString(R.string.status_wating_using));
                            viewHolder.startTimeTv.setText(mContext.getResources().getString(R.string.time)
                                    + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
                            viewHolder.endTimeTv.setText(mContext.getResources().getString(R.string.endtime));
                            viewHolder.imageView.setBackgroundResource((R.color.app_base_color));
                        }
                        else if (medicalSchemeModel.getStatus().equals(DOSESCHEDULESTATUS_USED))
                        { // 3已使用

                            viewHolder.statusTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));

                            viewHolder.statusTv.setText(mView.getResources().getString(R.string.status_wating_used));

                            viewHolder.startTimeTv.setText(mContext.getResources().getString(R.string.time)
                                    + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
                            // Only status 3 shows an end date; statuses 0 to 2 show the end label
                            // alone.
                            viewHolder.endTimeTv.setText(mContext.getResources().getString(R.string.end)
                                    + Utils.getYMDDate(medicalSchemeModel.getEndDate()));
                            viewHolder.imageView.setBackgroundResource((R.color.app_base_color));
                        }
                        else
                        {
                            // An unknown status code only writes an error log. The status text,
                            // dates and colours of this row are not set on this path.
                            SCLog.e(getClass().toString(), "用药方案item出现数据错误");
                        }
                    }

                }
            }
        }
        return mView;
    }

    private void save(SCPressureMonitorSchemeModel item, Button statusBtn)
    {
        // Sends the edited scheme through the SDK with SERVERONLY, so the result comes from the
        // server. The button is passed on so the callback can restyle it.
        SCSDKOpenAPI.getInstance(mContext).modifyMonitorScheme(item,
                changeMonitorSchemeStatusResult(statusBtn), SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private SCResultInterface changeMonitorSchemeStatusResult(final Button statusBtn)
    {
        // Builds a callback bound to one button. A failure shows a short toast with the text from
        // ErrorOperation, success forwards the payload to changeStatusSuccess, and cancel and
        // finish do nothing.
        SCResultInterface result = new SCResultInterface()
        {

            @Override
            public void onCancle(SCSuccess arg0, SCError arg1)
            {
            }

            @Override
            public void onFailure(SCSuccess arg0, SCError arg1, Throwable arg2)
            {
                Toast.makeText(mContext.getApplicationContext(),
                        ErrorOperation.getErrorMessage(arg1, mContext.getApplicationContext()), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onFinish(SCSuccess arg0, SCError arg1)
            {
            }

            @Override
            public <T> void onSuccess(T arg0, SCSuccess arg1, SCError arg2)
            {
                changeStatusSuccess(statusBtn, arg0);

            }
        };
        return result;
    }

    private <T> void changeStatusSuccess(Button statusBtn, T arg0)
    {
        if (arg0 != null)
        {
            // Treats the success payload as a list of scheme models and reads only the first
            // entry's status. A null or empty payload leaves the button unchanged.
            List<SCPressureMonitorSchemeModel> list = (List<SCPressureMonitorSchemeModel>) arg0;
            if (list != null)
            {
                if (list.size() > 0)
                {

                    // The status is unboxed to int here. For example, 2 applies the in-use text,
                    // the base colour and the theme frame; 3 applies the used text on a grey
                    // background; any other value leaves the button as it was.
                    int status = list.get(0).getStatus();
                    if (status == DOSESCHEDULESTATUS_USING)
                    {
                        statusBtn.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                        statusBtn.setText(mContext.getResources().getString(R.string.doseschedule_status_using));
                        statusBtn.setBackgroundResource(R.drawable.bg_theme_frame);
                    }
                    if (status == DOSESCHEDULESTATUS_USED)
                    {
                        statusBtn.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                        statusBtn.setText(mContext.getResources().getString(R.string.doseschedule_status_used));
                        statusBtn.setBackgroundResource(R.drawable.button_grey_bg);
                    }
                }
            }
        }
    }

    /**
     * Holds the row's views found at inflation time, so recycled rows avoid repeated findViewById
     * calls. It is stored as the row view's tag.
     */
    static public class ViewHolder
    {
        public TextView titleTextView;

        public TextView nameTextView;

        public TextView reviewNameTextView;

        public TextView desciptionTextView;

        public ImageView imageView;

        public TextView startTimeTv;

        public TextView endTimeTv;

        public TextView statusTv;
    }


}
