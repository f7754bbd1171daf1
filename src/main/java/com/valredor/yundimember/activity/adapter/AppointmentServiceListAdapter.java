/*
 * Adapts a List of SCAppointmentModel for a list of service appointments, paired with a service
 * type string. The constructor sets the type, and refreshListView replaces it together with the
 * list. getCount and getItem read the list directly. Two setters store click callbacks for a
 * process button and a service phone entry, and ViewHolder names the widgets of one row, including
 * a divider view.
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

public class AppointmentServiceListAdapter extends BaseAdapter
{
    private static final String TAG = AppointmentServiceListAdapter.class.getSimpleName();

    private Context mContext;
    
    private LayoutInflater mInflater;
    
    private List<SCAppointmentModel> mSymptomList;
    
    private OnProcessClickListener mOnClickListener;
    private OnServicePhoneClickListener mServicePhoneOnClickListener;
    
    private String mServiceType;

    public AppointmentServiceListAdapter(List<SCAppointmentModel> list, String currentServiceType, Context context)
    {
        super();
        this.mContext = context;
        this.mSymptomList = list;
        // The service type is stored as given, and only refreshListView replaces it afterwards.
        this.mServiceType = currentServiceType;
        // The inflater is fetched once at construction, so a null context fails here.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setOnProcessClickListener(OnProcessClickListener mOnClickListener)
    {
        this.mOnClickListener = mOnClickListener;
    }
    public void setOnServicePhoneClickListener(OnServicePhoneClickListener mOnServicePhoneClickListener)
    {
        this.mServicePhoneOnClickListener = mOnServicePhoneClickListener;
    }

    /**
     * Both callback interfaces hand the listener only the clicked View.
     */
    public interface OnProcessClickListener
    {
        public void onClick(View v);
    }
    
    public interface OnServicePhoneClickListener
    {
        public void onClick(View v);
    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows rather than an exception.
        return mSymptomList != null ? mSymptomList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // There is no null or range check here, so position must be below getCount of a non-null
        // list.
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
    
    public void refreshListView(List<SCAppointmentModel> list, String currentServiceType)
    {
        // The list and the type are replaced together before notifying, so the redraw that follows
        // sees a matching pair.
        this.mSymptomList = list;
        this.mServiceType = currentServiceType;
        this.notifyDataSetChanged();
    }

    /**
     * As a static nested class, the holder keeps no adapter reference, and its public fields are
     * meant to be filled once per inflated row.
     */
    public static class ViewHolder
    {
        public ImageView timelineImageView;
        
        public TextView statusTextView;
        
        public TextView createTimeTextView;
        
        public TextView serviceNameTextView;
        
        public TextView appointmentTimeTextView;
        
        public TextView servicePersonNameTextView;
        
        public TextView serviceAddressTextView;
        
        public Button appointmentProcessButton;
        
        public View dividerView;
        
        public LinearLayout mServicePhoneLayout;
        
        public TextView mServicePhoneTv;
    }

}
