/*
 * Stores friend-invite and group-application notices in the new_friends_msgs table of the shared
 * DbOpenHelper database, and reads them back. saveMessage inserts a row and writes the new row id
 * back into the InviteMessage. updateMessage later needs that id to change the row's status.
 * getMessagesList rebuilds InviteMessage objects for one recipient, highest row id first, and the
 * two deleteMessage overloads drop rows by sender, or by sender and recipient. Every method is
 * synchronized on the DAO instance, so calls through one instance run one at a time.
 */
package com.valredor.hyphenate.chatui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valredor.hyphenate.chatui.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友邀请、加群申请等通知的本地保存
 */
public class InviteMessgeDao {
    public static final String TABLE_NAME = "new_friends_msgs";
    /**
     * This is the row id returned by insert. getMessagesList sorts on it in descending order, so a
     * larger id is treated as a newer notice.
     */
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_FROM = "username";
    public static final String COLUMN_NAME_TO = "tousername";
    public static final String COLUMN_NAME_GROUP_ID = "groupid";
    public static final String COLUMN_NAME_GROUP_NAME = "groupname";
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_STATUS = "status";
    public static final String COLUMN_NAME_FROM_AVATAR = "fromavatar";
    public static final String COLUMN_NAME_FROM_WHO = "fromwho";

    /**
     * This is the shared helper from DbOpenHelper.getInstance. Each method asks it for a database
     * on every call instead of keeping one open.
     */
    private DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 保存通知
     */
    public synchronized void saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_FROM, message.getFrom());
        values.put(COLUMN_NAME_TO, message.getTo());
        values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
        values.put(COLUMN_NAME_GROUP_NAME, message.getGroupName());
        values.put(COLUMN_NAME_REASON, message.getReason());
        values.put(COLUMN_NAME_TIME, message.getTime());
        // The status is stored as its enum ordinal, so reordering InviteMesageStatus constants
        // changes the meaning of rows already saved. A null status throws here, before anything is
        // written.
        values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
        values.put(COLUMN_NAME_FROM_AVATAR, message.getFromAvatar());
        values.put(COLUMN_NAME_FROM_WHO, message.getFromWho());
        // insert returns the new row id, or -1 if the insert failed. The cast narrows it to int,
        // and callers read message.getId() afterwards to pass to updateMessage.
        long id = dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
        message.setId((int) id);
    }

    /**
     * 更新通知的状态
     */
    public synchronized void updateMessage(int msgId, InviteMessage.InviteMesageStatus status) {
        ContentValues values = new ContentValues();
        // Only the status column changes, and it must use the same ordinal encoding as
        // saveMessage. A msgId with no matching row updates nothing and raises no error.
        values.put(COLUMN_NAME_STATUS, status.ordinal());
        dbHelper.getWritableDatabase().update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[]{String.valueOf(msgId)});
    }

    /**
     * 发给该账号的所有通知，新的在前
     */
    public synchronized List<InviteMessage> getMessagesList(String to) {
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        // A null recipient is bound as an empty string, because binding null would throw. It then
        // matches only rows whose tousername is empty.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME_TO
                + " = ? order by " + COLUMN_NAME_ID + " desc", new String[]{to == null ? "" : to});
        while (cursor.moveToNext()) {
            InviteMessage msg = new InviteMessage();
            msg.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
            msg.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
            msg.setTo(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TO)));
            msg.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
            msg.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_NAME)));
            msg.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
            msg.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME)));
            // values()[n] turns the stored int back into the enum. There are six constants, so a
            // stored number outside 0..5 throws ArrayIndexOutOfBoundsException.
            msg.setStatus(InviteMessage.InviteMesageStatus.values()[cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))]);
            msg.setFromAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM_AVATAR)));
            msg.setFromWho(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM_WHO)));
            msgs.add(msg);
        }
        // An empty result gives an empty list, never null.
        cursor.close();
        return msgs;
    }

    /**
     * 删除来自该用户的所有通知
     */
    public synchronized void deleteMessage(String from) {
        // Removes every notice from this sender, whatever its recipient.
        dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
    }

    /**
     * 删除该用户发给该账号的通知
     */
    public synchronized void deleteMessage(String from, String to) {
        // Both values must match, so notices from the same sender to other accounts stay.
        dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_FROM + " = ? and " + COLUMN_NAME_TO + " = ?", new String[]{from, to});
    }
}
