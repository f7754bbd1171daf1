/*
 * Opens the database through DaoMaster.DevOpenHelper and builds a DaoMaster and one session on it;
 * getmInstance keeps the first helper in a static field for reuse.
 */
package com.valredor.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valredor.sdk.model.DaoMaster;
import com.valredor.sdk.model.DaoSession;

/**
 * Opens the "valredor" database once and holds one DaoMaster and one DaoSession built on it.
 */
public class SCDBHelper {
    private SQLiteDatabase mDB;

    private static SCDBHelper mInstance = null;

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    public SCDBHelper(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "valredor", null);
        // A new instance has every field null, so each step builds its object in turn: the
        // database, then the master on it, then the session.
        mDB = (mDB == null) ? helper.getWritableDatabase() : mDB;
        mDaoMaster = (mDaoMaster == null) ? new DaoMaster(mDB) : mDaoMaster;
        mDaoSession = (mDaoSession == null) ? mDaoMaster.newSession() : mDaoSession;
    }

    /**
     * Only the first call's context is used; context arguments on later calls are ignored.
     */
    public static SCDBHelper getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SCDBHelper(context);
        }
        return mInstance;
    }

    public SQLiteDatabase getmDB() {
        return mDB;
    }

    public DaoMaster getmDaoMaster() {
        return mDaoMaster;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }

}
