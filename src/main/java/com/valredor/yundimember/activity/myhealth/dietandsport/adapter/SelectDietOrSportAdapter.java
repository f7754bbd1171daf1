/*
 * Shows selectable diet or sport items in a RecyclerView, each with a name and an amount, and
 * tracks the selected adapter positions in mSelectPositions. Callers change the selection through
 * the set and remove methods, and each of these calls redraws the whole list. onBindViewHolder
 * then asks isSelect whether to colour the name and show the check image. A row tap only reports
 * its position to the listener, so the caller decides whether to add, replace or remove a
 * selection.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.sdk.model.dietandsport.SCDietOrSportItemModel;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

public class SelectDietOrSportAdapter extends RecyclerView.Adapter<SelectDietOrSportAdapter.ViewHolder> {

    private Context mContext;
    private List<SCDietOrSportItemModel> mList;
    /**
     * Holds adapter positions, not items, so a selection refers to a row index and stays on that
     * index after updateList swaps the list. Duplicate values are allowed.
     */
    private List<Integer> mSelectPositions = new ArrayList<Integer>();

    public SelectDietOrSportAdapter(Context context, List<SCDietOrSportItemModel> list) {
        mContext = context;
        mList = list;
    }

    public void updateList(List<SCDietOrSportItemModel> l) {
        this.mList = l;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_select_diet_or_sport, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SCDietOrSportItemModel m = mList.get(position);
        if (m != null) {
            holder.mNameTv.setText(m.getItemName());
            // The amount and the unit are joined with no separator between them.
            holder.mNumTv.setText(m.getItemNumber() + m.getItemUnit());
            if (isSelect(position)) {
                holder.mNameTv.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                holder.mSelectedIv.setVisibility(View.VISIBLE);
            } else {
                holder.mNameTv.setTextColor(mContext.getResources().getColor(R.color.color_555555));
                holder.mSelectedIv.setVisibility(View.GONE);
            }
            // The listener captures the position given at bind time and reports that index until
            // the row is bound again.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootView;
        ImageView mIconIv;
        TextView mNameTv;
        TextView mNumTv;
        ImageView mSelectedIv;

        public ViewHolder(View view) {
            super(view);
            rootView = (LinearLayout) view.findViewById(R.id.ll_list_item_select_diet_or_sport);
            mIconIv = (ImageView) view.findViewById(R.id.iv_list_item_select_diet_or_sport);
            mNameTv = (TextView) view.findViewById(R.id.tv_list_item_select_diet_or_sport_name);
            mNumTv = (TextView) view.findViewById(R.id.tv_list_item_select_diet_or_sport_num);
            mSelectedIv = (ImageView) view.findViewById(R.id.iv_list_item_select_diet_or_sport_selected);
        }
    }

    /**
     * Adds a position without checking whether it is already stored, so calling this twice with 3
     * stores 3 twice.
     */
    public void setSelectPositions(Integer selectPosition) {
        mSelectPositions.add(selectPosition);
        this.notifyDataSetChanged();
    }

    /**
     * Single-selection form: clears all stored positions first, so only the given position stays
     * highlighted.
     */
    public void setSelectPosition(Integer selectPosition) {
        mSelectPositions.clear();
        mSelectPositions.add(selectPosition);
        this.notifyDataSetChanged();
    }

    /**
     * The argument is an Integer, so List.remove(Object) is chosen. It removes the first matching
     * value, not the element at that index. If 3 was stored twice, one call still leaves row 3
     * selected.
     */
    public void removeSelectPositions(Integer selectPosition) {
        mSelectPositions.remove(selectPosition);
        this.notifyDataSetChanged();
    }

    public void removeAllSelectPositions() {
        mSelectPositions.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Scans the stored positions linearly, unboxing each one to compare it. Returns false when
     * nothing is selected.
     */
    public boolean isSelect(int itemPosition) {
        boolean result = false;
        for (Integer in : mSelectPositions) {
            if (itemPosition == in) {
                result = true;
                break;
            }
        }
        return result;
    }
}
