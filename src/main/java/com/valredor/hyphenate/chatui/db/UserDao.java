/*
 * Caches chat user profiles in the uers table of the shared DbOpenHelper database, one row per
 * username. saveContact writes every EaseUser field into a row with replace. If the new row
 * conflicts with an existing key, the old row is replaced as a whole rather than a second row
 * being added. getContactList reads all rows back into EaseUser objects keyed by username, and
 * deleteContact removes one row. The same column constants are used for writing and for reading,
 * so a column added on one side must be added on the other. All methods are synchronized on the
 * DAO instance.
 */
package com.valredor.hyphenate.chatui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地保存的聊天用户资料（以环信账号为主键）
 */
public class UserDao {
    public static final String TABLE_NAME = "uers";
    /**
     * The username column acts as the row key. saveContact requires it, deleteContact matches on
     * it, and getContactList keys its map by it.
     */
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_AVATAR = "avatar";
    public static final String COLUMN_NAME_ACCOUNT = "account";
    public static final String COLUMN_NAME_USER_ID = "userid";
    public static final String COLUMN_NAME_USER_TYPE = "usertype";
    public static final String COLUMN_NAME_EASE_USER = "easeuser";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_GENDER = "gender";
    public static final String COLUMN_NAME_BIRTH = "birth";
    public static final String COLUMN_NAME_ECG = "ecgdiseasetype";
    public static final String COLUMN_NAME_PRESSURE = "pressurediseasetype";
    public static final String COLUMN_NAME_GLUCOSE = "glucosediseasetype";
    public static final String COLUMN_NAME_DUTY = "duty";
    public static final String COLUMN_NAME_CHAIN_COM_NAME = "chaincomcodename";
    public static final String COLUMN_NAME_IS_CSE = "iscse";

    private DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 保存（或更新）一个用户的资料
     */
    public synchronized void saveContact(EaseUser user) {
        // Without a username there is nothing to key the row by, so the call returns without
        // writing anything.
        if (user == null || user.getUsername() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ID, user.getUsername());
        values.put(COLUMN_NAME_NICK, user.getNick());
        values.put(COLUMN_NAME_AVATAR, user.getAvatar());
        values.put(COLUMN_NAME_ACCOUNT, user.getAccount());
        values.put(COLUMN_NAME_USER_ID, user.getUserId());
        values.put(COLUMN_NAME_USER_TYPE, user.getUserType());
        values.put(COLUMN_NAME_EASE_USER, user.getEaseUser());
        values.put(COLUMN_NAME_NAME, user.getName());
        values.put(COLUMN_NAME_GENDER, user.getGender());
        values.put(COLUMN_NAME_BIRTH, user.getBirth());
        values.put(COLUMN_NAME_ECG, user.getEcgDiseaseType());
        values.put(COLUMN_NAME_PRESSURE, user.getPressureDiseaseType());
        values.put(COLUMN_NAME_GLUCOSE, user.getGlucoseDiseaseType());
        values.put(COLUMN_NAME_DUTY, user.getDuty());
        values.put(COLUMN_NAME_CHAIN_COM_NAME, user.getChainComCodeName());
        values.put(COLUMN_NAME_IS_CSE, user.getIsCSE());
        // Every column is written. Fields left null on the user therefore become null in the
        // stored row, replacing earlier values instead of keeping them.
        dbHelper.getWritableDatabase().replace(TABLE_NAME, null, values);
    }

    /**
     * 所有本地保存的用户资料
     */
    public synchronized Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> users = new HashMap<String, EaseUser>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // All rows are read with no filter and no ORDER BY.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
        while (cursor.moveToNext()) {
            // The username goes to the constructor. Every other column is read as a string and set
            // through its setter.
            EaseUser user = new EaseUser(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
            user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
            user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
            user.setAccount(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ACCOUNT)));
            user.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_ID)));
            user.setUserType(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_TYPE)));
            user.setEaseUser(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_EASE_USER)));
            user.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
            user.setGender(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GENDER)));
            user.setBirth(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_BIRTH)));
            user.setEcgDiseaseType(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ECG)));
            user.setPressureDiseaseType(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PRESSURE)));
            user.setGlucoseDiseaseType(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GLUCOSE)));
            user.setDuty(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DUTY)));
            user.setChainComCodeName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHAIN_COM_NAME)));
            user.setIsCSE(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IS_CSE)));
            // The result is a HashMap keyed by username, so its iteration order is neither
            // insertion order nor table order. If two rows shared a username, the later one read
            // would win.
            users.put(user.getUsername(), user);
        }
        // An empty table gives an empty map.
        cursor.close();
        return users;
    }

    /**
     * 删除一个用户的资料
     */
    public synchronized void deleteContact(String username) {
        // An unknown username deletes nothing and raises no error.
        dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{username});
    }
}
