/*
 * Backs a list of purchased service models with a replaceable data list and a settable click
 * listener. refreshListView swaps the list and notifies the view, and getCount treats a null list
 * as empty. getView returns the recycled view it is given without binding anything. ViewHolder
 * declares the row widgets, from the service image to the appointment button.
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

import com.valredor.sdk.model.SCPurchseServiceModel;

import java.util.List;

public class PurchaseServiceListViewAdapter extends BaseAdapter {

    private static final String TAG = PurchaseServiceListViewAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SCPurchseServiceModel> mSymptomList;//上下文数据列表关联
    /**
     * Stored by setOnProcessClickListener and replaced on each call; only the last listener set is
     * kept.
     */
    private OnProcessClickListener mOnClickListener;

    //构造函数
    public PurchaseServiceListViewAdapter(List<SCPurchseServiceModel> _list, Context _context) {
        this.mContext = _context;
        this.mSymptomList = _list;
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnProcessClickListener(OnProcessClickListener imageClickListener) {
        this.mOnClickListener = imageClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can be shown before data arrives.
        return mSymptomList != null ? mSymptomList.size() : 0;
    }

    @Override
    public Object getItem(int _position) {
        // Unlike getCount, this reads the list directly and needs a valid position within a
        // non-null list.
        return mSymptomList.get(_position);
    }

    @Override
    public long getItemId(int _position) {
        return 0;
    }

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {
        return _convertView;
    }

    // 刷新数据列表
    public void refreshListView(List<SCPurchseServiceModel> _list) {
        // Stores the new list by reference, so a null list simply gives an empty view after
        // notifying.
        this.mSymptomList = _list;
        // 数据集变化后,通知adapter
        this.notifyDataSetChanged();
    }

    /**
     * A single callback taking the clicked view, so callers tell rows or buttons apart from that
     * view.
     */
    public interface OnProcessClickListener {
        public void onClick(View _view);
    }

    // 列表项控件
    public static class ViewHolder {
        public ImageView serviceImageView;
        public TextView organizationNameTextView;
        public TextView serviceNameTextView;
        public TextView statusTextView;
        public View balanceView;
        public TextView balanceTextView;
        public View deadlineView;
        public TextView purchaseTimeTextView;
        public TextView endTimeTextView;
        public Button appointmentProcessButton;
    }

}
