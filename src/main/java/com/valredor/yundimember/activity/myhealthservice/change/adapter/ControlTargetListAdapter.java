/*
 * Lists control target records in a RecyclerView as cards. Each card shows a date range, a colored
 * status label, a studio name, the creator's name and a summary. A tap on a card goes to a
 * listener along with its position and model. setData replaces the backing list with the caller's
 * and redraws; a null list shows no rows. The status label depends only on the record's
 * using-state code.
 */
package com.valredor.yundimember.activity.myhealthservice.change.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.sdk.model.SCControlTargetListModel;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

public class ControlTargetListAdapter extends RecyclerView.Adapter<ControlTargetListAdapter.ViewHolder> {

    private List<SCControlTargetListModel> mData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Used only to look up colors and strings in onBindViewHolder.
     */
    private Context mContext;

    public ControlTargetListAdapter(Context context) {
        mContext = context;
    }

    public List<SCControlTargetListModel> getData() {
        return mData;
    }

    public void setData(List<SCControlTargetListModel> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_control_target, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SCControlTargetListModel model = mData.get(position);
        String endDate = model.getEndDate();
        // The range text is the start date and a joining character, then either a fixed word when
        // there is no end date, or a space and the end date. For example, start S with end E gives
        // S, a space, the joiner, a space and E.
        String beforeText = model.getStartDate() + " \u81f3";
        String lastText;
        if (TextUtils.isEmpty(endDate)) {
            lastText = "\u4eca";
        } else {
            lastText = " " + endDate;
        }
        holder.mTvStartEndDate.setText(beforeText + lastText);
        // Codes "0", "1", "3" and "5" use grey with their own status strings, and "2" uses the
        // ui_color_t1 color. Any other code sets neither, so the view keeps what it showed when
        // last bound.
        if (model.getUsingState().equals("0")) {
            holder.mTvUseStatus.setTextColor(mContext.getResources().getColor(R.color.color_797979));
            holder.mTvUseStatus.setText(mContext.getResources().getString(R.string.status_submit));
        } else if(model.getUsingState().equals("1")) {
            holder.mTvUseStatus.setTextColor(mContext.getResources().getColor(R.color.color_797979));
            holder.mTvUseStatus.setText(mContext.getResources().getString(R.string.status_verify));
        }else if(model.getUsingState().equals("2")) {
            holder.mTvUseStatus.setTextColor(mContext.getResources().getColor(R.color.ui_color_t1));
            holder.mTvUseStatus.setText(mContext.getResources().getString(R.string.status_using));
        } else if(model.getUsingState().equals("3")) {
            holder.mTvUseStatus.setTextColor(mContext.getResources().getColor(R.color.color_797979));
            holder.mTvUseStatus.setText(mContext.getResources().getString(R.string.status_used));
        } else if(model.getUsingState().equals("5")) {
            holder.mTvUseStatus.setTextColor(mContext.getResources().getColor(R.color.color_797979));
            holder.mTvUseStatus.setText(mContext.getResources().getString(R.string.status_closed));
        }
        holder.mTvStudioName.setText(model.getComCodeName());
        // The format pattern places the creator's name before a fixed suffix.
        holder.mTvDocName.setText(String.format("%s 制定", model.getCreatorName()));
        holder.mTvSuggest.setText(model.getSummary());
        // The listener is set on each bind and captures this bind's position and model, so a
        // recycled card reports the record it now shows. The listener field is read at tap time,
        // so it may be registered after binding.
        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLlRoot;
        TextView mTvStartEndDate;
        TextView mTvUseStatus;
        TextView mTvStudioName;
        TextView mTvDocName;
        TextView mTvSuggest;

        public ViewHolder(View itemView) {
            super(itemView);

            mLlRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            mTvStartEndDate = (TextView) itemView.findViewById(R.id.tv_start_end_date);
            mTvUseStatus = (TextView) itemView.findViewById(R.id.tv_use_status);
            mTvStudioName = (TextView) itemView.findViewById(R.id.tv_studio_name);
            mTvDocName = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            mTvSuggest = (TextView) itemView.findViewById(R.id.tv_suggest);
        }
    }

    /**
     * Receives the tapped card's adapter position together with its model, so the caller need not
     * look the record up in getData.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, SCControlTargetListModel model);
    }
}
