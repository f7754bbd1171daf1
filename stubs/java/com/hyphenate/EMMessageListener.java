/* Stand-in for the Hyphenate chat SDK, which is not served here: only the members this app calls, written from its callers. */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * The SDK's listener has more callbacks, such as for command messages and read receipts; only this
 * one is declared here.
 */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
