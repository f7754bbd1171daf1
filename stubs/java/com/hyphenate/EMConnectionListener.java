/* Stand-in for the Hyphenate chat SDK, which is not served here: only the members this app calls, written from its callers. */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
