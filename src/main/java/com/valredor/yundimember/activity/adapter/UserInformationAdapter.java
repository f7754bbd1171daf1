/*
 * Binds UserInformationModel entries to rows of the same title and value layout, one row per list
 * element. Each new row is inflated once and its text views cached in a ViewHolder stored as the
 * row's tag, so recycled rows only rebind text. refreshListView replaces the backing list and
 * triggers a redraw.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.UserInformationModel;

import java.util.List;

public class UserInformationAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List<UserInformationModel> mList;
    
    public UserInformationAdapter(List<UserInformationModel> list, Context context)
    {
        this.mList = list;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount()
    {
        int count = 0;
        if (this.mList != null)
        {
            count = this.mList.size();
        }
        
        return count;
    }
    
    @Override
    public Object getItem(int position)
    {
        
        return position;
    }
    
    @Override
    public long getItemId(int position)
    {
        
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        
        if (this.mList != null)
        {
            ViewHolder viewHolder = null;
            // Only a new row pays for inflation and view lookups; a recycled one is rebound
            // through the ViewHolder found in its tag.
            if (convertView == null)
            {
                convertView = this.mInflater.inflate(R.layout.fragment_usercenter_user_info_listview_item_style, null);
                viewHolder = new ViewHolder();
                viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_user_info_type);
                viewHolder.valueTextView = (TextView) convertView.findViewById(R.id.tv_user_info_content);
                
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            if (viewHolder != null)
            {
                UserInformationModel userInformationModel = this.mList.get(position);
                viewHolder.titleTextView.setText(userInformationModel.getTitle());
                viewHolder.valueTextView.setText(userInformationModel.getValue());
            }
        }
        
        return convertView;
    }
    
    public static class ViewHolder
    {
        public TextView titleTextView;
        public TextView valueTextView;
    }
    
    /**
     * Stores the caller's list reference directly, so later changes to that list show up on the
     * next redraw.
     */
    public void refreshListView(List<UserInformationModel> userInformationsList)
    {
        this.mList = userInformationsList;
        notifyDataSetChanged();
    }
}
