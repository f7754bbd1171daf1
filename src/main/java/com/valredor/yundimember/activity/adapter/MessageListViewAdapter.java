/*
 * Binds message models to ListView rows that show an unread marker, a time, a title and content
 * text. getView reuses rows through a ViewHolder stored in the view tag. It styles each row by
 * read status and shows the title only when it is non-empty. It hides the content when the message
 * has a URL and its type is 1. refreshListView swaps the backing list and redraws.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCMessageModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

/**
 * 
 ***************************************************************************************************
 * @Description: 消息中心（私信列表）自定义适配器
 ***************************************************************************************************
 */

public class MessageListViewAdapter extends BaseAdapter {

    private static final String TAG = MessageListViewAdapter.class.getSimpleName();
    /**
     * Held by reference. getCount and getView treat null as empty, but getItem indexes it
     * directly.
     */
    private List<SCMessageModel> mMessageList;
    private Context mContext;
    private LayoutInflater mInflater;

    public MessageListViewAdapter(List<SCMessageModel> mMessageList, Context mContext) {
        super();
        this.mContext = mContext;
        this.mMessageList = mMessageList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        int mCount = 0;
        if (mMessageList != null) {
            mCount = mMessageList.size();
        }
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the model at the position; the list must be non-null and the index valid.
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mMessageList != null) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_message_list_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.unreadImageView = (ImageView) convertView.findViewById(R.id.iv_unread);
                mViewHolder.createTimeTextView = (TextView) convertView.findViewById(R.id.message_time_textview);
                mViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.message_title_textview);
                mViewHolder.contentTextView = (TextView) convertView.findViewById(R.id.message_content_textview);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            if (mViewHolder != null) {
                SCMessageModel messageModel = mMessageList.get(position);
                // Defaults to 1, so if getReadStatus throws, the row is styled as read. Only 0
                // selects the unread style.
                int status = 1;
                try {
                    status = messageModel.getReadStatus();//当status=0 表示未读
                }catch (Exception e){
                }
                // Each branch sets the marker visibility and all three text colors, so a recycled
                // row never keeps the previous message's style.
                if (status == 0){
                    mViewHolder.unreadImageView.setVisibility(View.VISIBLE);
                    // 未读字体颜色
                    mViewHolder.createTimeTextView.setTextColor(mContext.getResources().getColor(R.color.app_msg_text_title_color));
                    mViewHolder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.app_msg_text_title_color));
                    mViewHolder.contentTextView.setTextColor(mContext.getResources().getColor(R.color.app_msg_text_title_color));
                }else{
                    // INVISIBLE keeps the marker's space, so the text lines up the same for read
                    // and unread rows.
                    mViewHolder.unreadImageView.setVisibility(View.INVISIBLE);
                    // 已读字体颜色
                    mViewHolder.createTimeTextView.setTextColor(mContext.getResources().getColor(R.color.app_msg_text_content_color));
                    mViewHolder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.app_msg_text_content_color));
                    mViewHolder.contentTextView.setTextColor(mContext.getResources().getColor(R.color.app_msg_text_content_color));
                }
                if (!Utils.isEmpty(messageModel.getFinishTime())){

                    // The finish time goes to Utils.StringPattern with an input pattern that
                    // includes the time of day and a date-only output pattern.
                    mViewHolder.createTimeTextView.setText(Utils.StringPattern(messageModel.getFinishTime(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));
                }
              	if (!Utils.isEmpty(messageModel.getTitle())) {
                    mViewHolder.titleTextView.setVisibility(View.VISIBLE);
                    mViewHolder.titleTextView.setText(messageModel.getTitle());
                }  else {
                    // GONE removes the empty title's space from the row instead of leaving a blank
                    // line.
                    mViewHolder.titleTextView.setVisibility(View.GONE);
               	}
                //当有url并且type为1的时候，不显示内容
                if (messageModel.getUrl()!=null && messageModel.getType().equals("1")){
                    // When getUrl is non-null, getType must also be non-null, because equals is
                    // called on it.
                    mViewHolder.contentTextView.setVisibility(View.GONE);
                }else{
                 	mViewHolder.contentTextView.setVisibility(View.VISIBLE);
                    // Content is set only on the visible branch; hidden rows keep whatever text
                    // they held.
                    mViewHolder.contentTextView.setText(messageModel.getMessageContent());
                }
            }
        }
        return convertView;
    }

    /**
     * Replaces the backing list by reference and makes the ListView rebind its visible rows.
     */
    public void refreshListView(List<SCMessageModel> mMessageList ){
        this.mMessageList = mMessageList;
        notifyDataSetChanged();
    }


    public static class ViewHolder {
        public TextView createTimeTextView;
        public TextView titleTextView;
        public TextView contentTextView;
        public ImageView unreadImageView;
    }

    /**
     * Single-method click callback that receives only the clicked view.
     */
    public interface OnProcessClickListener {

        void onClick(View v);
    }

}
