/*
 * Shows a grid of service categories and, for type 1 only, a message badge on the third cell whose
 * visibility follows broadcasts. The constructor registers an inner receiver with the supplied
 * context. Each matching broadcast updates the shared msg flag and calls notifyDataSetChanged, so
 * getView redraws every cell with the new badge state. Each cell is bound through a recycled
 * holder and is either drawn with icon and title or collapsed to a blank divider-style cell. The
 * owner must call unRegisterMessageCenterReceiver to undo the registration made at construction.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealthservice.MyHealthServiceFragment.MyStaffServiceClassify;
import com.valredor.yundimember.activity.myhealthservice.MyHealthServiceFragment.MyStaffServiceClassifyData;
import com.valredor.yundimember.activity.myhealthservice.MyHealthServiceFragment.MyStaffUnderServiceClassify;

import java.util.ArrayList;

/**
 * fun:MyStaff service parent adapter
 */
public class MyStaffServiceClassifyAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<MyStaffServiceClassifyData> mMyStaffClassifyDatas;
    private int mType;
    /**
     * Created together with the adapter so the constructor can register it at once; the same
     * instance is needed later to unregister.
     */
    MessageCenterReceiver mMessageCenterReceiver =  new MessageCenterReceiver();
    private IntentFilter mFilter;
    /**
     * Badge flag written by the receiver and read in getView; it starts false, so the badge stays
     * hidden until a "true" message arrives.
     */
    private Boolean  msg=false;
    
    public MyStaffServiceClassifyAdapter(Context context, ArrayList<MyStaffServiceClassifyData> MyStaffServiceClassifyDatas, int type)
    {
        mType = type;
        mContext = context;
        mMyStaffClassifyDatas = MyStaffServiceClassifyDatas;

        // A null list is replaced by an empty one so getCount and getView never see null.
        if (mMyStaffClassifyDatas == null)
        {
            mMyStaffClassifyDatas = new ArrayList<MyStaffServiceClassifyData>();
        }
        mInflater = LayoutInflater.from(context);
        mFilter = new IntentFilter();
        mFilter.addAction("MessageCenterReceiver");
        // Registration happens per adapter instance, so each new adapter adds another receiver,
        // which stays active until unRegisterMessageCenterReceiver is called on that adapter.
        context.registerReceiver(mMessageCenterReceiver, mFilter);
    }
    
    
	/**
	 * Pairs the registration made in the constructor; Android throws if a receiver that is no
	 * longer registered is unregistered, so call this once.
	 */
	public void unRegisterMessageCenterReceiver(){
    	if ((mMessageCenterReceiver != null) && (mContext != null)) {
			mContext.unregisterReceiver(mMessageCenterReceiver);
		}
	}
	
    @Override
    public int getCount()
    {
        return mMyStaffClassifyDatas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mMyStaffClassifyDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MyStaffServiceClassifyHolder holder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.fragment_myhealth_service_grid_body_item, null);
            holder = new MyStaffServiceClassifyHolder();
            holder.myStaffClassifyIcon = (ImageView) convertView.findViewById(R.id.iv_service_image);
            holder.myStaffClassifyTitle = (TextView) convertView.findViewById(R.id.tv_service_name);
            holder.mMessageIcon = (ImageView) convertView.findViewById(R.id.message_image_icon);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MyStaffServiceClassifyHolder) convertView.getTag();
        }
        
        MyStaffServiceClassifyData data = mMyStaffClassifyDatas.get(position);
        
		// Only type 1 touches the badge; other types leave it as the layout inflated it. Example:
		// with type 1 and msg true, position 2 shows the badge, while position 0, or any position
		// with msg false, hides it with INVISIBLE, which keeps its space.
		if (mType == 1) {
			if (position == 2&& msg){
				holder.mMessageIcon.setVisibility(View.VISIBLE);
			}else {
				holder.mMessageIcon.setVisibility(View.INVISIBLE);
			}
		}
        // Cells whose classifyType is one of the two Null values are blank placeholders: icon and
        // title are cleared and set GONE, and a divider background replaces the grid background.
        if ((data.classifyType != MyStaffServiceClassify.Null) && (data.classifyType != MyStaffServiceClassify.Null2))
        {
            holder.myStaffServiceClassifyData = data;
            holder.myStaffClassifyIcon.setBackgroundResource(data.classifyIcon);
            holder.myStaffClassifyTitle.setText(data.classifyName);
            holder.myStaffClassifyIcon.setVisibility(View.VISIBLE);
            holder.myStaffClassifyTitle.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
            convertView.setBackgroundResource(R.drawable.mainpage_grid_bg);
        }
        else
        {
            holder.myStaffServiceClassifyData = data;
            holder.myStaffClassifyIcon.setBackground(null);
            holder.myStaffClassifyTitle.setText(null);
            holder.myStaffClassifyIcon.setVisibility(View.GONE);
            holder.myStaffClassifyTitle.setVisibility(View.GONE);
            convertView.setTag(holder);
            convertView.setBackgroundResource(R.drawable.lightgrey_divider_normal_bg);
        }

        // This block runs after the classifyType block and sets the same views and background, so
        // its test on classifyUpType decides what the cell finally shows.
        if ((data.classifyUpType != MyStaffUnderServiceClassify.Null) && (data.classifyUpType != MyStaffUnderServiceClassify.Null2))
        {
            holder.myStaffServiceClassifyData = data;
            holder.myStaffClassifyIcon.setBackgroundResource(data.classifyIcon);
            holder.myStaffClassifyTitle.setText(data.classifyName);
            holder.myStaffClassifyIcon.setVisibility(View.VISIBLE);
            holder.myStaffClassifyTitle.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
            convertView.setBackgroundResource(R.drawable.mainpage_grid_bg);
        }
        else
        {
            holder.myStaffServiceClassifyData = data;
            holder.myStaffClassifyIcon.setBackground(null);
            holder.myStaffClassifyTitle.setText(null);
            holder.myStaffClassifyIcon.setVisibility(View.GONE);
            holder.myStaffClassifyTitle.setVisibility(View.GONE);
            convertView.setTag(holder);
            convertView.setBackgroundResource(R.drawable.lightgrey_divider_normal_bg);
        }
        return convertView;
    }

    /**
     * Kept on the cell view through setTag, so a recycled view skips the findViewById lookups; it
     * also keeps the data item last bound to the cell.
     */
    public static class MyStaffServiceClassifyHolder
    {
        public ImageView myStaffClassifyIcon;
        public TextView myStaffClassifyTitle;
        public MyStaffServiceClassifyData myStaffServiceClassifyData;
        public ImageView mMessageIcon;
    }
	public class MessageCenterReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only broadcasts carrying a "message" extra count; without it nothing changes and
			// nothing is redrawn.
			if ((intent.getAction().equals("MessageCenterReceiver")) && (intent.getStringExtra("message") != null)) {
				// Values are trimmed and compared without regard to case, so " True " sets the
				// flag. Any text other than true or false leaves the flag unchanged but still
				// triggers the redraw below.
				if (intent.getStringExtra("message").toString().trim().equalsIgnoreCase("true")) {
					msg = true;
				}
				if (intent.getStringExtra("message").toString().trim().equalsIgnoreCase("false")) {
					msg = false;
				}
				notifyDataSetChanged();
			}
		}

	}
}
