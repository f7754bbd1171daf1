/* Stand-in for the QN scale SDK (com.kitnew.ble), which is not served here: only the members this
   app calls, written from its callers, working on Android's Bluetooth LE API. */
package com.kitnew.ble;

import java.util.Date;

public class QNUser {

    private final String mId;
    private final int mHeight;
    private final int mGender;
    private final Date mBirthday;

    public QNUser(String id, int height, int gender, Date birthday) {
        mId = id;
        mHeight = height;
        mGender = gender;
        mBirthday = birthday;
    }

    public String getId() {
        return mId;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getGender() {
        return mGender;
    }

    public Date getBirthday() {
        return mBirthday;
    }
}
