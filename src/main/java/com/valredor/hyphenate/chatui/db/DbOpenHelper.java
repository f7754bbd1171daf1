/*
 * Creates the local chat database, with a contact profile table and an invitation table whose
 * column names come from the DAO constants, behind one shared helper.
 */
package com.valredor.hyphenate.chatui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天模块本地数据库：联系人资料表与邀请通知表
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    /**
     * Built from the application context, so the shared helper does not hold on to an Activity.
     */
    private static DbOpenHelper instance;

    /**
     * There is one row per user id, since that column is the primary key. Every other column is
     * free TEXT, matching the string fields of EaseUser.
     */
    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE "
            + UserDao.TABLE_NAME + " ("
            + UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
            + UserDao.COLUMN_NAME_NICK + " TEXT, "
            + UserDao.COLUMN_NAME_AVATAR + " TEXT, "
            + UserDao.COLUMN_NAME_ACCOUNT + " TEXT, "
            + UserDao.COLUMN_NAME_USER_ID + " TEXT, "
            + UserDao.COLUMN_NAME_USER_TYPE + " TEXT, "
            + UserDao.COLUMN_NAME_EASE_USER + " TEXT, "
            + UserDao.COLUMN_NAME_NAME + " TEXT, "
            + UserDao.COLUMN_NAME_GENDER + " TEXT, "
            + UserDao.COLUMN_NAME_BIRTH + " TEXT, "
            + UserDao.COLUMN_NAME_ECG + " TEXT, "
            + UserDao.COLUMN_NAME_PRESSURE + " TEXT, "
            + UserDao.COLUMN_NAME_GLUCOSE + " TEXT, "
            + UserDao.COLUMN_NAME_DUTY + " TEXT, "
            + UserDao.COLUMN_NAME_CHAIN_COM_NAME + " TEXT, "
            + UserDao.COLUMN_NAME_IS_CSE + " TEXT);";

    /**
     * SQLite assigns the row ids and never reuses them. Status is stored as an integer.
     */
    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE "
            + InviteMessgeDao.TABLE_NAME + " ("
            + InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_TO + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_GROUP_ID + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_GROUP_NAME + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_STATUS + " INTEGER, "
            + InviteMessgeDao.COLUMN_NAME_TIME + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_FROM_AVATAR + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_FROM_WHO + " TEXT);";

    private DbOpenHelper(Context context) {
        // Stored in the file chat_user.db at schema version 1.
        super(context, "chat_user.db", null, DATABASE_VERSION);
    }

    public synchronized static DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * SQLite calls this only when the database file is first created, so both tables appear
     * together.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(USERNAME_TABLE_CREATE);
        db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
    }

    /**
     * Does nothing, so raising DATABASE_VERSION alone leaves the existing tables and columns as
     * they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
