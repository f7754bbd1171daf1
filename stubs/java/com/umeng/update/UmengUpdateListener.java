/* Stand-in for the Umeng update SDK, which is not served here (a plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.umeng.update;

/** Told the result of an update check. */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
