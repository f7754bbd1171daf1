/* Stand-in for the Umeng update SDK, which is not served here (a plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.umeng.update;

/** Told which button of the update dialog was pressed. */
public interface UmengDialogButtonListener {
    void onClick(int status);
}
