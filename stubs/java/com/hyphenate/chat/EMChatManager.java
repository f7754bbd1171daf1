/* Stand-in for the Hyphenate chat SDK, which is not served here: only the members this app calls, written from its
   callers. Conversations are held in memory and rebuilt from the backend replacement after a login. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();
    private final Set<String> sentIds = Collections.synchronizedSet(new HashSet<String>());
    private long lastSeq;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /** Loads the current user's messages from the server into the conversations. */
    public void loadAllConversations() {
        // The SDK loads conversations from its local database; here they are fetched from the
        // server through sync, and a failed request is dropped, so the conversations already held
        // stay as they are.
        try {
            sync();
        } catch (HyphenateException e) {
            // offline: the conversations held so far stay
        }
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        // The deleteMessages flag is ignored: only the in-memory conversation is removed, while
        // the SDK also deletes the stored messages when the flag is true.
        return conversations.remove(id) != null;
    }

    public void saveMessage(EMMessage msg) {
        conversationOf(msg).appendMessage(msg);
    }

    /** Keeps the message in its conversation and hands it to the server for the receiver. */
    public void sendMessage(final EMMessage msg) {
        sentIds.add(msg.getMsgId());
        saveMessage(msg);
        // Unlike the SDK, this method calls no status callback on the message, a failed send is
        // silently dropped, and any body that is not text goes out as an empty string.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("msgId", msg.getMsgId());
                params.put("from", msg.getFrom());
                params.put("to", msg.getTo());
                params.put("chatType", msg.getChatType().name());
                params.put("body", msg.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) msg.getBody()).getMessage() : "");
                params.put("time", String.valueOf(msg.getMsgTime()));
                try {
                    client.request("POST", "send", params);
                } catch (HyphenateException e) {
                    // not delivered; the message stays in the local conversation
                }
            }
        }).start();
    }

    public EMMessage getMessage(String msgId) {
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                EMMessage msg = conversation.getMessage(msgId, false);
                if (msg != null) {
                    return msg;
                }
            }
        }
        return null;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    synchronized void clear() {
        conversations.clear();
        sentIds.clear();
        lastSeq = 0;
    }

    private EMConversation conversationOf(EMMessage msg) {
        String me = client.getCurrentUser();
        boolean group = msg.getChatType() == EMMessage.ChatType.GroupChat;
        String id = group || (me != null && me.equals(msg.getFrom())) ? msg.getTo() : msg.getFrom();
        return getConversation(id, group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
    }

    /** Fetches the messages stored for the current user since the last fetch; new incoming ones go to the listeners. */
    synchronized void sync() throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", me);
        params.put("after", String.valueOf(lastSeq));
        List<EMMessage> received = new ArrayList<EMMessage>();
        try {
            JSONArray array = new JSONArray(client.request("GET", "messages", params));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                lastSeq = Math.max(lastSeq, o.optLong("seq"));
                boolean mine = me.equals(o.optString("from"));
                if (mine && sentIds.contains(o.optString("msgId"))) {
                    continue; // sent from here in this session: already held (or its conversation was deleted)
                }
                EMMessage msg = mine ? new EMMessage(EMMessage.Type.TXT, EMMessage.Direct.SEND) : EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                msg.setMsgId(o.optString("msgId"));
                msg.setFrom(o.optString("from"));
                msg.setTo(o.optString("to"));
                msg.setChatType("GroupChat".equals(o.optString("chatType")) ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
                msg.setMsgTime(o.optLong("time"));
                msg.addBody(new EMTextMessageBody(o.optString("body")));
                if (conversationOf(msg).appendMessage(msg) && !mine) {
                    received.add(msg);
                }
            }
        } catch (org.json.JSONException e) {
            throw new HyphenateException(303, "bad answer from chat server: " + e.getMessage());
        }
        if (!received.isEmpty()) {
            for (EMMessageListener l : listeners) {
                l.onMessageReceived(received);
            }
        }
    }
}
