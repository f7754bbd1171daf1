/*
 * Shows one single or group conversation from the chat SDK and sends typed text into it. onCreate
 * reads the target id and the user's own profile from the intent extras, opens the conversation,
 * binds its messages to the list and registers a listener. Every send and every incoming batch
 * reloads the whole list from the conversation through refreshMessages. The static
 * activityInstance points at the live screen from onCreate until onDestroy. onDestroy removes the
 * listener, so a finished screen stops being refreshed.
 */
package com.valredor.hyphenate.chatui.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.valredor.mdmember.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面：显示与对方（或群组）的会话，发送文字消息
 * extras：chatType（2 为群聊，不传为单聊）、userId（对方环信账号或群id）、username（标题）、
 * fromId、usernick、useravatar（自己的环信账号、昵称、头像）
 */
public class ChatActivity extends EaseBaseActivity {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    /**
     * Cleared in onDestroy only if it still refers to this instance. That way a newer ChatActivity
     * that replaced it is not cleared when an older one is destroyed.
     */
    public static ChatActivity activityInstance;

    private String toChatUsername;
    private int chatType;
    private String userNick;
    private String userAvatar;
    private EMConversation conversation;
    /**
     * This is the adapter's backing list. refreshMessages clears and refills it from the
     * conversation each time rather than holding the SDK's own list.
     */
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private ArrayAdapter<EMMessage> adapter;
    private ListView listView;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activityInstance = this;

        Bundle extras = getIntent().getExtras();
        // Only CHATTYPE_GROUP is ever tested, so any other value, including a missing extra, is
        // treated as single chat.
        chatType = extras.getInt("chatType", CHATTYPE_SINGLE);
        toChatUsername = extras.getString("userId");
        userNick = extras.getString("usernick", "");
        userAvatar = extras.getString("useravatar", "");
        // A missing or empty title falls back to the target id.
        String title = extras.getString("username");
        ((TextView) findViewById(R.id.chat_title)).setText(TextUtils.isEmpty(title) ? toChatUsername : title);

        // The third argument true asks the SDK to create the conversation if none exists. That is
        // why conversation is used later without a null check.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);

        listView = (ListView) findViewById(R.id.chat_message_list);
        editText = (EditText) findViewById(R.id.chat_edit_message);
        adapter = new ArrayAdapter<EMMessage>(this, R.layout.row_chat_message, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row views are recycled: one is inflated only when the list has none to reuse,
                // and its text and gravity are reset for every row.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_chat_message, parent, false);
                }
                EMMessage msg = getItem(position);
                TextView content = (TextView) convertView.findViewById(R.id.chat_message_content);
                content.setText(EaseCommonUtils.getMessageDigest(msg, getContext()));
                // Sent messages align right and received ones align left.
                content.setGravity(msg.direct() == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        refreshMessages();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    /**
     * 发送按钮（布局中 onClick="sendMessage"）
     */
    public void sendMessage(View view) {
        String content = editText.getText().toString();
        // Empty or whitespace-only input is ignored. Otherwise the untrimmed text is sent exactly
        // as typed.
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // A text message is created as single chat, so group chat must be set explicitly here.
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // The user's own nick and avatar travel as message attributes. They are empty strings when
        // the extras lack them.
        message.setAttribute("usernick", userNick);
        message.setAttribute("useravatar", userAvatar);
        EMClient.getInstance().chatManager().sendMessage(message);
        editText.setText("");
        // Reloading right after sending makes the new message appear in the list at once.
        refreshMessages();
    }

    private void refreshMessages() {
        // Everything in the conversation is marked read on each rebuild, including messages that
        // arrive while the screen is open.
        conversation.markAllMessagesAsRead();
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message, which is last in the list.
        listView.setSelection(messages.size() - 1);
    }

    private EMMessageListener messageListener = new EMMessageListener() {
        // The received list itself is never inspected, so any incoming batch, even for another
        // conversation, triggers a full reload of this one.
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            // The adapter must be changed on the UI thread, and this callback may arrive on
            // another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages();
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        if (activityInstance == this) {
            activityInstance = null;
        }
    }
}
