/*
 * Adapter for the conversation list that shows either all conversations or the current search
 * result. The filter does its matching off the UI thread and publishes either a filtered list or
 * null for no filter; shown() resolves that choice for counting, items and rows. Display names
 * come from profiles merged in by refresh, with a fixed customer service label for one account and
 * EaseUserUtils as the fallback.
 */
package com.valredor.hyphenate.chatui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.valredor.mdmember.R;
import com.valredor.sdk.model.SCEaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表的适配器：显示对方的头像、昵称、最后一条消息、时间和未读数，可按名称搜索
 */
public class ChatAllHistoryAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * The caller's list, used as it is; remove changes it.
     */
    private List<EMConversation> conversationList;
    /**
     * null means no filter is active and the full list is shown.
     */
    private List<EMConversation> filteredList;
    /**
     * Profiles keyed by chat account, merged by refresh and never cleared.
     */
    private Map<String, SCEaseModel> profiles = new HashMap<String, SCEaseModel>();
    private OnFilterListener onFilterListener;
    private ConversationFilter conversationFilter;

    public interface OnFilterListener {
        void onAfterFilter(List<EMConversation> conversationList);
    }

    public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
        this.context = context;
        this.conversationList = objects;
    }

    private List<EMConversation> shown() {
        return filteredList != null ? filteredList : conversationList;
    }

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public EMConversation getItem(int position) {
        return shown().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes from both lists so the shown count drops at once, whether or not a filter is active.
     */
    public void remove(EMConversation conversation) {
        conversationList.remove(conversation);
        if (filteredList != null) {
            filteredList.remove(conversation);
        }
    }

    /**
     * 服务器返回的用户资料，用于显示昵称
     */
    public void refresh(List<SCEaseModel> list) {
        // Adds or overwrites entries by account. Profiles absent from this call stay from earlier
        // calls.
        for (SCEaseModel model : list) {
            profiles.put(model.getEaseUser(), model);
        }
        notifyDataSetChanged();
    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    private String displayName(String username) {
        // This one fixed account always shows the customer service string, ahead of any profile.
        if ("kzy999999".equals(username)) {
            return context.getResources().getString(R.string.customer_service);
        }
        SCEaseModel model = profiles.get(username);
        if (model != null) {
            return TextUtils.isEmpty(model.getNickName()) ? model.getName() : model.getNickName();
        }
        // null tells callers to fall back. The filter then matches on the account alone.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_chat_history, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.chat_history_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.chat_history_name);
        TextView message = (TextView) convertView.findViewById(R.id.chat_history_message);
        TextView time = (TextView) convertView.findViewById(R.id.chat_history_time);
        TextView unread = (TextView) convertView.findViewById(R.id.chat_history_unread_msg_number);

        EMConversation conversation = getItem(position);
        String username = conversation.conversationId();
        String nick = displayName(username);
        // The account is set first so the row always has text. A known profile name then replaces
        // it; otherwise EaseUserUtils handles the name.
        name.setText(username);
        if (nick != null) {
            name.setText(nick);
        } else {
            EaseUserUtils.setUserNick(username, name);
        }
        EaseUserUtils.setUserAvatar(context, username, avatar);

        int unreadCount = conversation.getUnreadMsgCount();
        unread.setText(String.valueOf(unreadCount));
        // INVISIBLE rather than GONE keeps the badge's space in the layout when the count is 0.
        unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.INVISIBLE);

        EMMessage lastMessage = conversation.getLastMessage();
        if (lastMessage != null) {
            message.setText(EaseCommonUtils.getMessageDigest(lastMessage, context));
            time.setText(DateUtils.getRelativeTimeSpanString(lastMessage.getMsgTime()));
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (conversationFilter == null) {
            conversationFilter = new ConversationFilter();
        }
        return conversationFilter;
    }

    /**
     * 按账号或昵称包含搜索文字过滤，搜索为空时显示全部
     */
    private class ConversationFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // An empty or null query publishes values as null, which resets filteredList and shows
            // the full list again.
            if (prefix == null || prefix.length() == 0) {
                results.values = null;
                results.count = conversationList.size();
                return results;
            }
            // Case-insensitive substring match on the account or the display name. For example,
            // the query "b1" matches an account "AB12".
            String key = prefix.toString().toLowerCase();
            List<EMConversation> matched = new ArrayList<EMConversation>();
            // Iterates over a copy because filtering runs on a worker thread while the UI can
            // change conversationList.
            for (EMConversation conversation : new ArrayList<EMConversation>(conversationList)) {
                String username = conversation.conversationId();
                String nick = displayName(username);
                if (username.toLowerCase().contains(key) || (nick != null && nick.toLowerCase().contains(key))) {
                    matched.add(conversation);
                }
            }
            results.values = matched;
            results.count = matched.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. A null values field clears the filter.
            filteredList = (List<EMConversation>) results.values;
            notifyDataSetChanged();
            if (onFilterListener != null) {
                // The listener gets whichever list is now shown, filtered or full.
                onFilterListener.onAfterFilter(shown());
            }
        }
    }
}
