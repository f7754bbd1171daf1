/*
 * Lists the targets of a control template in a RecyclerView. Each row shows a target name and a
 * nested read-only list of its items. One trailing row shows a suggestion text instead. setData
 * appends that suggestion as an extra model at the end of the given list, and onBindViewHolder
 * tells it apart only by its being the last position. When the data is null, the adapter reports a
 * single row of the empty layout.
 */
package com.valredor.yundimember.activity.myhealthservice.change.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valredor.sdk.model.SCControlTemplateModel;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制目标详情Adapter
 */
public class ControlTargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_EMPTY = 2;

    private List<SCControlTemplateModel> mData = new ArrayList<>();

    public List<SCControlTemplateModel> getData() {
        return mData;
    }

    /**
     * Keeps the caller's list itself and appends a model built from the suggestion, so the
     * caller's list grows by one; calling this twice with the same list adds two suggestion rows.
     * A null list becomes the single empty row.
     */
    public void setData(List<SCControlTemplateModel> data, String suggest) {
        mData = data;
        if (data != null) {
            mData.add(new SCControlTemplateModel(suggest));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on whether the data is null, not on the position. A null list gives one
        // empty row; otherwise every row, the suggestion row included, uses the normal layout.
        return mData == null ? ITEM_TYPE_EMPTY : ITEM_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View rootView;
        switch (viewType) {
            case ITEM_TYPE_EMPTY:
                rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_control_target_empty, parent, false);
                holder = new EmptyHolder(rootView);
                break;
            case ITEM_TYPE_NORMAL:
            default:
                rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_control_target_normal, parent, false);
                holder = new NormalHolder(rootView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyHolder) {

        }
        // Each bind builds a fresh non-editable child adapter for this row's items. Both branches
        // set every visibility because holders are reused between target rows and the suggestion
        // row.
        if (holder instanceof NormalHolder) {
            NormalHolder normalHolder = (NormalHolder) holder;
            ControlTargetChildAdapter adapter = new ControlTargetChildAdapter(false);
            // For example, with three targets setData makes the list four long, so positions 0 to
            // 2 show targets and position 3 shows the suggestion.
            if (position != mData.size() - 1) {
                normalHolder.mTvItemName.setText(mData.get(position).getTargetName());
                normalHolder.mRvItemDetail.setAdapter(adapter);
                adapter.setData(mData.get(position).getTargetItemElement());
                normalHolder.mCbIsChecked.setVisibility(View.GONE);
                normalHolder.mTvItemName.setVisibility(View.VISIBLE);
                normalHolder.mRvItemDetail.setVisibility(View.VISIBLE);
                normalHolder.mTvSuggestNotice.setVisibility(View.GONE);
                normalHolder.mTvSuggest.setVisibility(View.GONE);
            } else {
                normalHolder.mCbIsChecked.setVisibility(View.GONE);
                normalHolder.mTvItemName.setVisibility(View.GONE);
                normalHolder.mRvItemDetail.setVisibility(View.GONE);
                normalHolder.mTvSuggestNotice.setVisibility(View.VISIBLE);
                normalHolder.mTvSuggest.setVisibility(View.VISIBLE);
                normalHolder.mTvSuggest.setText(mData.get(position).getSuggest());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns one row when the data is null, so the empty layout appears. Otherwise the count
        // already includes the suggestion row.
        return mData == null ? 1 : mData.size();
    }

    static class NormalHolder extends RecyclerView.ViewHolder {

        CheckBox mCbIsChecked;
        TextView mTvItemName;
        RecyclerView mRvItemDetail;
        TextView mTvSuggestNotice;
        TextView mTvSuggest;

        public NormalHolder(View itemView) {
            super(itemView);

            mCbIsChecked = (CheckBox) itemView.findViewById(R.id.cb_is_checked);
            // The check box is hidden once here, and the bind hides it again every time.
            mCbIsChecked.setVisibility(View.GONE);

            mTvItemName = (TextView) itemView.findViewById(R.id.tv_control_target_name);

            mRvItemDetail = (RecyclerView) itemView.findViewById(R.id.rv_control_target);
            // The nested list gets its layout manager once per holder, since a RecyclerView lays
            // out nothing without one.
            mRvItemDetail.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            mTvSuggestNotice = (TextView) itemView.findViewById(R.id.tv_suggest_notice);
            mTvSuggest = (TextView) itemView.findViewById(R.id.tv_control_target_suggest);
        }
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

}
