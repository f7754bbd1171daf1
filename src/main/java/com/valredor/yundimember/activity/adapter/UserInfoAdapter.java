/*
 * Shows a two-column list of user information, each row holding a title and its value from a
 * UserInfoModel. getView inflates the row layout once per new row, caches its two text views in a
 * ViewHolder on the row's tag, and rebinds them for each position. refreshListView swaps in a new
 * list and asks the list view to redraw.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.UserInfoModel;

import java.util.List;

public class UserInfoAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private List<UserInfoModel> mList;

    public UserInfoAdapter(List<UserInfoModel> list, Context context)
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
            // Recycled rows already hold their ViewHolder as tag, so the view lookups run only for
            // newly inflated rows.
            if (convertView == null)
            {
                convertView = this.mInflater.inflate(R.layout.fragment_usercenter_user_info_listview_item_style, null);
                viewHolder = new ViewHolder();
                viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_user_info_type);
                viewHolder.mTvValue = (TextView) convertView.findViewById(R.id.tv_user_info_content);

                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (viewHolder != null)
            {
                // Title and value are passed straight to setText with no substitution for empty
                // values.
                UserInfoModel userInformationModel = this.mList.get(position);
                viewHolder.mTvTitle.setText(userInformationModel.getTitle());
                viewHolder.mTvValue.setText(userInformationModel.getValue());
            }
        }

        return convertView;
    }

    public static class ViewHolder
    {
        public TextView mTvTitle;
        public TextView mTvValue;
    }

    /**
     * Keeps the caller's list reference, not a copy; a null list shows zero rows because getCount
     * then returns 0.
     */
    public void refreshListView(List<UserInfoModel> userInformationsList)
    {
        this.mList = userInformationsList;
        notifyDataSetChanged();
    }
}
