/* Stand-in for the Hyphenate chat SDK, which is not served here: only the members this app calls, written from its callers. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {Chat, GroupChat}

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Only looks through messages already held; the Hyphenate SDK also loads a message that is not
     * in memory from its local database.
     */
    public synchronized EMMessage getMessage(String msgId, boolean markAsRead) {
        for (EMMessage msg : messages) {
            if (msg.getMsgId().equals(msgId)) {
                if (markAsRead) {
                    msg.setUnread(false);
                }
                return msg;
            }
        }
        return null;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage msg : messages) {
            if (msg.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage msg : messages) {
            msg.setUnread(false);
        }
    }

    /** Adds the message in time order; returns false when a message with that id is already held. */
    synchronized boolean appendMessage(EMMessage msg) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msg.getMsgId())) {
                return false;
            }
        }
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > msg.getMsgTime()) {
            i--;
        }
        messages.add(i, msg);
        return true;
    }
}
