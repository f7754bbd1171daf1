/*
 * Binds pressure monitor scheme models to the rows of a control-schedule list, with each row's
 * views cached in a ViewHolder stored as the view's tag. getView fills the name, digest and
 * remark, showing nulls as empty text. It then hands the status and date display to
 * statusBtnAndTvShow, which turns the status into a string and maps it to a code through
 * Utils.praserScheduleStatusType. Each row's add button is shown for a single in-use scheme and
 * wired to a listener set from outside through setProcessClickListener. The callback from
 * changeDoseSchduleStatusResult shows a toast for errors or restyles a button from the returned
 * status.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCPressureMonitorSchemeModel;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.common.ErrorOperation;

import java.util.List;

public class PressureMonitorSchemeAdapter2 extends BaseAdapter
{

    private Context mContext;

    private LayoutInflater mInflater;

    private List<SCPressureMonitorSchemeModel> mList;

    /**
     * Click listener supplied by the owner for the add button. It is applied to rows only once it
     * has been set.
     */
    private View.OnClickListener mProcessClickListener;

    /**
     * Status codes are held as strings because statuses are compared as text; for example, an
     * Integer status 2 becomes "2" through string concatenation.
     */
    private final String GLUCOSECONTROLSCHEDULESTATUS_SUBMIT = "0";

    private final String GLUCOSECONTROLSCHEDULESTATUS_USELESS = "1";

    private final String GLUCOSECONTROLSCHEDULESTATUS_USING = "2";

    private final String GLUCOSECONTROLSCHEDULESTATUS_USED = "3";

    public PressureMonitorSchemeAdapter2(List<SCPressureMonitorSchemeModel> list, Context mContext)
    {
        this.mList = list;
        this.mContext = mContext;
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setProcessClickListener(View.OnClickListener mClickListener)
    {
        // Rows bound before this call get the listener only when getView runs for them again, for
        // example after refreshListView.
        this.mProcessClickListener = mClickListener;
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
        // Returns the model at the position. It expects a non-null list and a position below
        // getCount.
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }

    public void refreshListView(List<SCPressureMonitorSchemeModel> list)
    {
        // Replaces the list (null allowed, giving zero rows) and redraws the visible rows.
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
            // looked up once. A recycled row reuses the ViewHolder from its tag.
            if (arg1 == null)
            {
                mView = mInflater.inflate(R.layout.activity_myuser_manage_control_schedule_item_style, null);
                viewHolder = new ViewHolder();
                viewHolder.titleTextView = (TextView) mView.findViewById(R.id.control_schedule_name_textview);
                viewHolder.startTimeTv = (TextView) mView.findViewById(R.id.control_schedule_start_time_textview);
                viewHolder.endTimeTv = (TextView) mView.findViewById(R.id.control_schedule_end_time_textview);
                viewHolder.digestTextView = (TextView) mView.findViewById(R.id.control_schedule_digest_textview);
                viewHolder.desciptionTextView = (TextView) mView.findViewById(R.id.control_schedule_comment_textview);
                viewHolder.statusTextView = (TextView) mView.findViewById(R.id.control_schedule_status_textview);
                viewHolder.statusButton = (Button) mView.findViewById(R.id.control_schedule_status_switch);
                viewHolder.addButton = (Button) mView.findViewById(R.id.control_scheme_add);

                mView.setTag(viewHolder);
            }
            else
            {
                mView = arg1;
                viewHolder = (ViewHolder) mView.getTag();
            }
            if (null != viewHolder)
            {
                SCPressureMonitorSchemeModel glucoseControlModel = mList.get(arg0);
                if (null != glucoseControlModel)
                {

                    // Each field read from the model falls back to an empty string when null, so
                    // setText never receives null here.
                    String name = glucoseControlModel.getComCodeName() == null ? "" : glucoseControlModel
                            .getComCodeName().toString();
                    String doctorName = glucoseControlModel.getNickName() == null ? "" : glucoseControlModel
                            .getNickName().toString();
                    String startTime = glucoseControlModel.getStartDate() == null ? "" : glucoseControlModel
                            .getStartDate();
                    String endTime = glucoseControlModel.getEndDate() == null ? "" : glucoseControlModel.getEndDate();
                    String description = glucoseControlModel.getPressureMonitorContent() == null ? ""
                            : glucoseControlModel.getPressureMonitorContent().toString();

                    viewHolder.titleTextView.setText(name);

                    // The digest text is built by Utils.getPressureMonitorSchemeAbstract from the
                    // whole model.
                    viewHolder.digestTextView.setText(Utils.getPressureMonitorSchemeAbstract(glucoseControlModel));
                    // The remark label is followed by the description, so an empty description
                    // leaves only the label.
                    if (description.isEmpty())
                    {
                        viewHolder.desciptionTextView.setText(mContext.getResources().getString(R.string.remark)
                                + description);
                    }
                    else
                    {
                        viewHolder.desciptionTextView.setText(mContext.getResources().getString(R.string.remark)
                                + description);
                    }
                    // The status text, status button and both date lines are all set in
                    // statusBtnAndTvShow.
                    statusBtnAndTvShow(glucoseControlModel, viewHolder.statusTextView, viewHolder.statusButton,
                            viewHolder.startTimeTv, viewHolder.endTimeTv);
                    viewHolder.addButton.setText(R.string.pressure_control_scheme_add);

                    // For a one-item list, the add button is visible when that item's status reads
                    // "2" and hidden otherwise. A list of two or more hides it on every row.
                    if (mList.size() != 0)
                    {
                        if (mList.size() == 1)
                        {
                            if (("" + glucoseControlModel.getStatus()).equalsIgnoreCase("2"))
                            {
                                viewHolder.addButton.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                viewHolder.addButton.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            viewHolder.addButton.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        viewHolder.addButton.setVisibility(View.VISIBLE);
                    }

                    // The listener is only attached and never cleared here, so a recycled row
                    // keeps whatever listener it already had.
                    if (mProcessClickListener != null)
                    {
                        viewHolder.addButton.setOnClickListener(mProcessClickListener);
                    }

                }
            }
        }
        return mView;
    }

    private void statusBtnAndTvShow(SCPressureMonitorSchemeModel medicalSchemeModel, TextView viewStatusTv,
            Button viewStatusBtn, TextView startTimeTv, TextView endTimeTv)
    {
        // Concatenating with an empty string turns the status into text: 2 becomes "2", and a null
        // status becomes "null". The parsed code picks the case. A code outside 0 to 3 matches no
        // case, so these views keep their previous content.
        String statusString = "" + medicalSchemeModel.getStatus();
        // With canVerify false, statuses 0 and 1 hide the status button.
        boolean canVerify = false;
        int status = Utils.praserScheduleStatusType(statusString);
        switch (status)
        {
            case 0:// GLUCOSECONTROLSCHEDULESTATUS_SUBMIT
                   // 待提交
            {
                viewStatusTv.setVisibility(View.VISIBLE);
                viewStatusTv.setText(R.string.status_wating_submit);
                viewStatusTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                // Before a scheme is in use no dates are shown: the start line holds the no-time
                // text and the end line is cleared.
                startTimeTv.setText(mContext.getResources().getString(R.string.time_start_end_no));
                endTimeTv.setText("");
                if (!canVerify)
                {
                    viewStatusBtn.setVisibility(View.GONE);
                }
                else
                {
                    viewStatusBtn.setVisibility(View.VISIBLE);
                    viewStatusBtn.setText(mContext.getResources().getString(R.string.status_submit));
                    viewStatusBtn.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                    viewStatusBtn.setBackgroundResource(R.drawable.button_blue_bg);

                    viewStatusBtn.setClickable(true);
                }

                break;
            }
            case 1:// GLUCOSECONTROLSCHEDULESTATUS_USELESS
                   // 提交添审核
            {
                viewStatusTv.setVisibility(View.VISIBLE);
                viewStatusTv.setText(R.string.status_wating_verify);
                viewStatusTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                startTimeTv.setText(mContext.getResources().getString(R.string.time_start_end_no));
                endTimeTv.setText("");
                if (!canVerify)
                {
                    viewStatusBtn.setVisibility(View.GONE);
                }
                else
                {
                    viewStatusBtn.setVisibility(View.VISIBLE);
                    viewStatusBtn.setText(R.string.status_verify);
                    viewStatusBtn.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                    viewStatusBtn.setBackgroundResource(R.drawable.button_blue_bg);
                    viewStatusBtn.setClickable(true);
                }

                break;
            }
            case 2:// GLUCOSECONTROLSCHEDULESTATUS_USING
                   // 正在使用
            {
                viewStatusTv.setVisibility(View.VISIBLE);
                viewStatusTv.setText(R.string.status_using);
                // The button is hidden, yet it is still given in-use text, colour and background
                // and made non-clickable.
                viewStatusBtn.setVisibility(View.GONE);

                viewStatusBtn.setText(R.string.status_using);
                viewStatusBtn.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                viewStatusBtn.setBackgroundResource(R.drawable.button_blue_bg);
                viewStatusBtn.setClickable(false);
                // The start line shows its label, then the date from Utils.getYMDDate, then a tab.
                // The end line shows only its label.
                startTimeTv
                        .setText(mContext.getResources().getString(R.string.time)
                                + Utils.getYMDDate(medicalSchemeModel.getStartDate()) + "\t");
                endTimeTv.setText(mContext.getResources().getString(R.string.endtime));
                break;
            }
            case 3:// GLUCOSECONTROLSCHEDULESTATUS_USED
                   // 已使用
            {
                viewStatusTv.setVisibility(View.VISIBLE);

                viewStatusTv.setText(R.string.status_used);
                viewStatusBtn.setVisibility(View.GONE);
                viewStatusBtn.setText(R.string.status_used);
                viewStatusBtn.setTextColor(mContext.getResources().getColor(R.color.text_gray));

                viewStatusBtn.setBackgroundResource(R.drawable.button_grey_bg);
                viewStatusBtn.setClickable(false);
                // A used scheme shows both dates, each prefixed by its label.
                startTimeTv.setText(mContext.getResources().getString(R.string.time)
                        + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
                endTimeTv.setText(mContext.getResources().getString(R.string.end)
                        + Utils.getYMDDate(medicalSchemeModel.getEndDate()));
                break;
            }
        }
    }

    private void save(SCPressureMonitorSchemeModel item, Button statusBtn)
    {
    }

    private SCResultInterface changeDoseSchduleStatusResult(final Button statusBtn)
    {
        // Builds a callback bound to one button. A failure shows a short toast with the text from
        // ErrorOperation, success passes the payload to changeStatusSuccess, and cancel and finish
        // do nothing.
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
            // Treats the payload as a list of scheme models and reads the first entry's status as
            // text, comparing it case-insensitively with "2" and "3". A null or empty payload, or
            // any other status, leaves the button unchanged.
            List<SCPressureMonitorSchemeModel> list = (List<SCPressureMonitorSchemeModel>) arg0;
            if (list != null)
            {
                if (list.size() > 0)
                {

                    String status = "" + list.get(0).getStatus();
                    if (status != null && status.equalsIgnoreCase(GLUCOSECONTROLSCHEDULESTATUS_USING))
                    {
                        // In use gives base-colour text on the blue button background; used gives
                        // grey text on the grey background.
                        statusBtn.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                        statusBtn.setText(mContext.getResources().getString(R.string.doseschedule_status_using));
                        statusBtn.setBackgroundResource(R.drawable.button_blue_bg);
                    }
                    if (status != null && status.equalsIgnoreCase(GLUCOSECONTROLSCHEDULESTATUS_USED))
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
     * Holds the row's views found at inflation time, so recycled rows skip repeated lookups. It is
     * stored as the row view's tag.
     */
    static public class ViewHolder
    {
        public TextView titleTextView;

        public TextView nameTextView;

        public TextView desciptionTextView;

        public TextView digestTextView;

        public TextView startTimeTv;

        public TextView endTimeTv;

        public TextView statusTextView;

        public Button statusButton;

        public Button addButton;
    }

}
