/*
 * Holds a list of purchased-service models and a service type string for a ListView, and counts
 * rows from the list. refreshListView replaces both values together and then notifies observers. A
 * caller may register an OnProcessClickListener, which the adapter keeps in a field. ViewHolder
 * groups a button, text views, an image and two plain views for a service row.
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

public class DifferentServiceListViewAdapter extends BaseAdapter {

    private static final String TAG = DifferentServiceListViewAdapter.class.getSimpleName();
    private Context mContext;
    private List<SCPurchseServiceModel> mSymptomList;
    /**
     * Kept until setOnProcessClickListener replaces it; null until then.
     */
    private OnProcessClickListener mOnClickListener;
    private LayoutInflater mInflater;
    private String mServiceType;

    @Override
    public int getCount() {
        // A null list gives zero rows.
        int length = 0;
        if (mSymptomList != null) {
            length = mSymptomList.size();
        }
        return length;
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so the caller must pass a position below getCount.
        return mSymptomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so IDs cannot tell rows apart.
        return 0;
    }

    public DifferentServiceListViewAdapter(List<SCPurchseServiceModel> list, String serviceType, Context context) {
        mContext = context;
        this.mSymptomList = list;
        mServiceType = serviceType;
        // Uses the stored context, so it must be assigned on the line above first.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        return convertView;
    }

    public void setOnProcessClickListener(OnProcessClickListener imageClickListener) {
        mOnClickListener = imageClickListener;
    }

    public void refreshListView(List<SCPurchseServiceModel> list, String serviceType) {

        // The list and the service type change together before observers are notified.
        this.mSymptomList = list;
        mServiceType = serviceType;
        notifyDataSetChanged();
    }

    public interface OnProcessClickListener {
        public void onClick(View v);
    }

    public static class ViewHolder {
        public Button appointmentProcessButton;
        public TextView organizationNameTextView;
        public TextView serviceNameTextView;
        public TextView balanceTextView;
        public TextView endTimeTextView;
        public TextView purchaseTimeTextView;
        public TextView statusTextView;
        public ImageView serviceImageView;
        public View deadlineView;
        public View balanceView;
    }
}
