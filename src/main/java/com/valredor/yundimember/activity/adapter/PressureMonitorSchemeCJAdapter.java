/*
 * Shows a list of pressure monitor schemes, one row per SCPressureMonitorSchemeModel, with the
 * scheme's code name, summary, a colour-coded status label and start and end dates chosen by the
 * model's status code. getView builds each row's ViewHolder once, keeps it as the row's tag, and
 * on later calls rebinds the recycled row from the model at the same position. A separate path
 * sends a model to the SDK through save, and its callback restyles the given Button from the
 * status of the first model the server returns. refreshListView swaps in a new list and asks the
 * list view to redraw.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class PressureMonitorSchemeCJAdapter extends BaseAdapter {
    /**
     * Caches the six child views of one row so a recycled row can be rebound without new
     * findViewById lookups; getView stores it with setTag and reads it back with getTag.
     */
    public static class ViewHolder {
        TextView endTimeTv;
        TextView startTimeTv;
        TextView mStudioTv;
        TextView desciptionTextView;
        ImageView imageView;
        TextView statusTv;
    }

    private LayoutInflater mInflater = null;

    private Context mContext = null;

    /**
     * May be null; getCount then reports zero rows and getView binds nothing. refreshListView
     * replaces the reference itself.
     */
    private List<SCPressureMonitorSchemeModel> mList = null; // 用于展示的list

    public PressureMonitorSchemeCJAdapter(List<SCPressureMonitorSchemeModel> list, Context ctx) {
        mList = list;
        mContext = ctx;
        // The inflater is fetched once here and used for every new row in getView.
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the model at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sends the model to the SDK's modifyMonitorScheme with the SERVERONLY style. The button is
     * changed only later, by the callback, and only when the call succeeds.
     */
    private void save(SCPressureMonitorSchemeModel model,Button status) {
        SCSDKOpenAPI.getInstance(mContext).modifyMonitorScheme(model,changeMonitorSchemeStatusResult(status), SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * The button is captured as final so the callback can restyle it when the result arrives.
     * Cancel and finish do nothing. A failure shows a short toast with the text that
     * ErrorOperation builds from the SCError.
     */
    private SCResultInterface changeMonitorSchemeStatusResult(final Button status) {
        return new SCResultInterface() {
            @Override
            public void onCancle(SCSuccess SCSuccess, SCError SCError) {

            }

            @Override
            public <T> void onSuccess(T o, SCSuccess SCSuccess, SCError SCError) {
                changeStatusSuccess(status,o);
            }

            @Override
            public void onFailure(SCSuccess SCSuccess, SCError SCError, Throwable throwable) {
                Toast.makeText(mContext.getApplicationContext(), ErrorOperation.getErrorMessage(SCError, mContext.getApplicationContext()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(SCSuccess SCSuccess, SCError SCError) {

            }
        };
    }

    /**
     * Treats the result as a list of models and reads only the first element's status. Code 2
     * (USING) gives the "using" label with the theme colour and framed background. Code 3 (USED)
     * gives the "used" label with grey text and a grey background. Any other code, a null result
     * or an empty list leaves the button as it was.
     */
    private <T> void changeStatusSuccess(Button button, T o) {
        List<SCPressureMonitorSchemeModel> list = null;
        if (o != null) {
            list = (List<SCPressureMonitorSchemeModel>) o;
        }
        if (list != null) {
            if (list.size() > 0) {
                int status = list.get(0).getStatus();
                if (status == DOSESCHEDULESTATUS_USING) {
                    button.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                    button.setText(mContext.getResources().getString(R.string.doseschedule_status_using));
                    button.setBackgroundResource(R.drawable.bg_theme_frame);
                }
                if (status == DOSESCHEDULESTATUS_USED) {
                    button.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                    button.setText(mContext.getResources().getString(R.string.doseschedule_status_used));
                    button.setBackgroundResource(R.drawable.button_grey_bg);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When mList is null, nothing is inflated or bound, and the convertView passed in is
        // returned as it is.
        ViewHolder holder = null;
        if (null != mList) {
            if (convertView == null) {
                // Only a new row is inflated and given a holder. A recycled row gets its holder
                // back from the tag.
                convertView = mInflater.inflate(R.layout.activity_myuser_manage_monitor_cj_scheme_item_style2, null);

                holder = new ViewHolder();
                holder.startTimeTv = (TextView) convertView.findViewById(R.id.dosage_schedule_start_time_textview);
                holder.endTimeTv = (TextView) convertView.findViewById(R.id.dosage_schedule_end_time_textview);
                holder.mStudioTv = (TextView) convertView.findViewById(R.id.dosage_schedule_studio_textview);
                holder.desciptionTextView = (TextView) convertView.findViewById(R.id.dosage_schedule_comment_textview);
                holder.imageView = (ImageView) convertView.findViewById(R.id.line_type_imageview);
                holder.statusTv = (TextView) convertView.findViewById(R.id.dosage_schedule_status_textview);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (null != holder) {
                // The position indexes mList directly, so it must stay below mList.size(), which
                // getCount reports.
                SCPressureMonitorSchemeModel medicalSchemeModel = mList.get(position);

                if (null != medicalSchemeModel) {
                    holder.mStudioTv.setText(medicalSchemeModel.getComCodeName());
                    // TextUtils.isEmpty is true for null as well as for "". Either way the summary
                    // title is followed by a fixed placeholder text instead of the summary.
                    if(TextUtils.isEmpty(medicalSchemeModel.getSummary())){
                        holder.desciptionTextView.setText(mContext.getResources().getString(R.string.summary_title) + "无");
                    }else{
                        holder.desciptionTextView.setText(mContext.getResources().getString(R.string.summary_title) + medicalSchemeModel.getSummary());
                    }

                    // A null status leaves the status, date and line views unchanged.
                    if (null != medicalSchemeModel.getStatus()) {
                        // Codes 0, 1 and 2 each set a status label and colour, the formatted start
                        // date, and the end-time label with no date. For example, code 1 gives
                        // grey "waiting verify" text. Every branch gives the line image the theme
                        // colour as its background.
                        if (medicalSchemeModel.getStatus().equals(GLUCOSECONTROLSCHEDULESTATUS_SUBMIT)) {
                            holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.color_797979));
                            holder.statusTv.setText(convertView.getResources().getString(R.string.status_wating_submit));
                            holder.startTimeTv.setText(mContext.getResources().getString(R.string.time) + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
                            holder.endTimeTv.setText(mContext.getResources().getString(R.string.endtime));
                            holder.imageView.setBackgroundResource(R.color.app_base_color);
                        } else if (medicalSchemeModel.getStatus().equals(DOSESCHEDULESTATUS_USELESS)) {
                            holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.color_797979));
                            holder.statusTv.setText(convertView.getResources().getString(R.string.status_wating_verify));
                            holder.startTimeTv.setText(mContext.getResources().getString(R.string.time) + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
                            holder.endTimeTv.setText(mContext.getResources().getString(R.string.endtime));
                            holder.imageView.setBackgroundResource(R.color.app_base_color);
                        } else if (medicalSchemeModel.getStatus().equals(DOSESCHEDULESTATUS_USING)) {
                            holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.ui_color_t1));
                            holder.statusTv.setText(convertView.getResources().getString(R.string.status_wating_using));
                            holder.startTimeTv.setText(mContext.getResources().getString(R.string.time) + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
                            holder.endTimeTv.setText(mContext.getResources().getString(R.string.endtime));
                            holder.imageView.setBackgroundResource(R.color.app_base_color);
                        } else if (medicalSchemeModel.getStatus().equals(DOSESCHEDULESTATUS_USED)) {
                            holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.color_797979));
                            holder.statusTv.setText(convertView.getResources().getString(R.string.status_wating_used));
                            holder.startTimeTv.setText(mContext.getResources().getString(R.string.time)+ Utils.getYMDDate(medicalSchemeModel.getStartDate()));
                            holder.endTimeTv.setText(mContext.getResources().getString(R.string.end)+ Utils.getYMDDate(medicalSchemeModel.getEndDate()));
                            holder.imageView.setBackgroundResource(R.color.app_base_color);
                        } else {
                            // A status outside 0–3 is only logged, so the row keeps whatever its
                            // views last held.
                            SCLog.e(getClass().toString(), "用药方案item出现数据错误");
                        }
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Keeps the given list, not a copy, and notifies observers so the list view asks again for
     * getCount and getView.
     */
    public void refreshListView(List<SCPressureMonitorSchemeModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Status codes that getView compares against the model's boxed status with equals and that
     * changeStatusSuccess compares after unboxing.
     */
    private final int GLUCOSECONTROLSCHEDULESTATUS_SUBMIT = 0;

    private final int DOSESCHEDULESTATUS_USELESS = 1;

    private final int DOSESCHEDULESTATUS_USING = 2;

    private final int DOSESCHEDULESTATUS_USED  = 3;
}
