/*
 * Maps SCFeedBackModel objects to a four-column SQLite table through greenDAO's AbstractDao, keyed
 * by the Long id. createTable and dropTable manage the schema. bindValues writes an entity into a
 * prepared statement, and readKey and the readEntity overloads rebuild it from a cursor.
 * updateKeyAfterInsert copies the generated row id back into the entity. All of these rely on one
 * column order: _id, MESSAGE, USER_ID, USER_TYPE.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCFEED_BACK_MODEL".
 */
public class SCFeedBackModelDao extends AbstractDao<SCFeedBackModel, Long> {

    /**
     * The same name is spelled out again inside the SQL of createTable and dropTable, so a rename
     * must change all three strings.
     */
    public static final String TABLENAME = "SCFEED_BACK_MODEL";

    /**
     * Properties of entity SCFeedBackModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's index in the CREATE statement and in the cursor. Its
         * statement parameter is ordinal + 1, because SQLite parameters start at 1: Message has
         * ordinal 1 and binds to parameter 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Message = new Property(1, String.class, "message", false, "MESSAGE");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property UserType = new Property(3, int.class, "userType", false, "USER_TYPE");
    };


    public SCFeedBackModelDao(DaoConfig config) {
        super(config);
    }

    public SCFeedBackModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCFEED_BACK_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MESSAGE\" TEXT," + // 1: message
                "\"USER_ID\" TEXT," + // 2: userId
                "\"USER_TYPE\" INTEGER NOT NULL );"); // 3: userType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCFEED_BACK_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCFeedBackModel entity) {
        // The statement may be reused for many rows, and a null message or user id is simply left
        // unbound. Clearing first makes that parameter NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id as NULL, and SQLite then assigns a new row id to the INTEGER
        // PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(2, message);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        // The primitive userType is always bound, which satisfies the NOT NULL constraint on
        // USER_TYPE.
        stmt.bindLong(4, entity.getUserType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCFeedBackModel readEntity(Cursor cursor, int offset) {
        SCFeedBackModel entity = new SCFeedBackModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // message
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.getInt(offset + 3) // userType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCFeedBackModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserType(cursor.getInt(offset + 3));
     }

    @Override
    protected Long updateKeyAfterInsert(SCFeedBackModel entity, long rowId) {
        // Runs after an insert, so the in-memory entity carries the row id SQLite assigned; the
        // same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCFeedBackModel entity) {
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
