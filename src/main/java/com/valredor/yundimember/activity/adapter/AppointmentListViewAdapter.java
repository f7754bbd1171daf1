/*
 * Backs a list of appointment rows with a List of SCAppointmentModel held by reference. getCount
 * and getItem read that list. refreshListView swaps in a new list and asks the attached view to
 * redraw. Two setters store callback interfaces, one for a process button and one for a service
 * phone entry, and ViewHolder lists the widgets of one row.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.sdk.model.SCAppointmentModel;

import java.util.List;

public class AppointmentListViewAdapter extends BaseAdapter
{
    private static final String TAG = AppointmentListViewAdapter.class.getSimpleName();

    private Context mContext;
    
    private LayoutInflater mInflater;
    
    private List<SCAppointmentModel> mSymptomList;
    
    private OnProcessClickListener mOnClickListener;
    
    private  OnServicePhoneClickListener mServicePhoneOnClickListener;

    public AppointmentListViewAdapter(List<SCAppointmentModel> list, Context context)
    {
        super();
        this.mContext = context;
        this.mSymptomList = list;
        // The inflater is looked up once from the given context, so the context must be non-null
        // at construction.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void setOnServicePhoneClickListener(OnServicePhoneClickListener mOnServicePhoneClickListener)
    {
        mServicePhoneOnClickListener = mOnServicePhoneClickListener;
    }
    
    /**
     * Both callback interfaces pass just the clicked View to the listener.
     */
    public interface OnServicePhoneClickListener
    {
        public void onClick(View v);
    }
    public void setOnProcessClickListener(OnProcessClickListener mOnClickListener)
    {
        this.mOnClickListener = mOnClickListener;
    }

    public interface OnProcessClickListener
    {
        public void onClick(View v);
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the list shows empty instead of failing.
        return mSymptomList != null ? mSymptomList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Unlike getCount, this does no null or range check, so position must index the current
        // non-null list.
        return mSymptomList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return convertView;
    }
    
    public void refreshListView(List<SCAppointmentModel> list)
    {
        // The caller's list object itself is kept, not copied, and notifyDataSetChanged makes
        // attached views query the count and rows again.
        this.mSymptomList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Being static, a holder keeps no reference to the adapter, and its fields are public so row
     * code can set and read them directly.
     */
    public static class ViewHolder
    {
        public ImageView timelineImageView;
        
        public TextView statusTextView;
        
        public LinearLayout mServicePhoneLayout;
        
        public TextView mServicePhoneTv;
        
        public TextView createTimeTextView;
        
        public TextView serviceNameTextView;
        
        public TextView appointmentTimeTextView;
        
        public TextView servicePersonNameTextView;
        
        public TextView serviceAddressTextView;
        
        public Button appointmentProcessButton;
        
        public View mSplitLine;
    }

}
