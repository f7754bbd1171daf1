/*
 * Turns a chat message into a one-line digest for notifications and the conversation list.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;

public class EaseCommonUtils {

    /**
     * 消息的摘要：文字消息为其内容，其他类型为类型名称
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        // Both checks guard the cast. Every non-text message gets the same fixed resource string.
        if (message.getType() == EMMessage.Type.TXT && message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return context.getString(R.string.ease_other_message);
    }
}
