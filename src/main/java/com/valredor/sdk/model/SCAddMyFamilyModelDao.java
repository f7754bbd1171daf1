/*
 * Maps SCAddMyFamilyModel objects to rows of one SQLite table for the greenDAO base class.
 * createTable and dropTable manage the schema, bindValues writes an entity into a prepared
 * statement, and readKey and the readEntity methods rebuild entities from a cursor. All of them
 * share one column order: id, then mainUserId, bondUserPhone and friendVerifyMsg. The Properties
 * ordinals, the CREATE TABLE list, the 1-based statement indices and the cursor offsets must all
 * follow that order. The id may be null on insert; SQLite then picks it, and updateKeyAfterInsert
 * copies it back into the entity.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCADD_MY_FAMILY_MODEL".
 */
public class SCAddMyFamilyModelDao extends AbstractDao<SCAddMyFamilyModel, Long> {

    public static final String TABLENAME = "SCADD_MY_FAMILY_MODEL";

    /**
     * Properties of entity SCAddMyFamilyModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark _id as the primary key; each ordinal equals the cursor
         * offset read for that property, one less than its statement index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MainUserId = new Property(1, String.class, "mainUserId", false, "MAIN_USER_ID");
        public final static Property BondUserPhone = new Property(2, String.class, "bondUserPhone", false, "BOND_USER_PHONE");
        public final static Property FriendVerifyMsg = new Property(3, String.class, "friendVerifyMsg", false, "FRIEND_VERIFY_MSG");
    };


    public SCAddMyFamilyModelDao(DaoConfig config) {
        super(config);
    }

    public SCAddMyFamilyModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCADD_MY_FAMILY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAIN_USER_ID\" TEXT," + // 1: mainUserId
                "\"BOND_USER_PHONE\" TEXT," + // 2: bondUserPhone
                "\"FRIEND_VERIFY_MSG\" TEXT);"); // 3: friendVerifyMsg
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCADD_MY_FAMILY_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCAddMyFamilyModel entity) {
        // The statement may be reused between entities; clearing first leaves every field that is
        // null here bound as NULL rather than holding the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Index 1 is column 0; leaving it unbound on a null id lets SQLite assign the row id.
            stmt.bindLong(1, id);
        }

        String mainUserId = entity.getMainUserId();
        if (mainUserId != null) {
            stmt.bindString(2, mainUserId);
        }

        String bondUserPhone = entity.getBondUserPhone();
        if (bondUserPhone != null) {
            stmt.bindString(3, bondUserPhone);
        }

        String friendVerifyMsg = entity.getFriendVerifyMsg();
        if (friendVerifyMsg != null) {
            stmt.bindString(4, friendVerifyMsg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks for NULL first so a missing key comes back as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCAddMyFamilyModel readEntity(Cursor cursor, int offset) {
        SCAddMyFamilyModel entity = new SCAddMyFamilyModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mainUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bondUserPhone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // friendVerifyMsg
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCAddMyFamilyModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMainUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBondUserPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFriendVerifyMsg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected Long updateKeyAfterInsert(SCAddMyFamilyModel entity, long rowId) {
        // The rowId from the insert becomes the entity's id; with _id an INTEGER PRIMARY KEY this
        // is the same value stored in that column.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCAddMyFamilyModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
