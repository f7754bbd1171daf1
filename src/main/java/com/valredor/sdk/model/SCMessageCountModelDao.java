/*
 * Maps SCMessageCountModel to the two-column SCMESSAGE_COUNT_MODEL table for greenDAO's
 * AbstractDao. bindValues writes the id and count into a statement, readEntity rebuilds or
 * refreshes an entity from a cursor, and updateKeyAfterInsert stores the new row id back on the
 * entity. Column order in createTable must match the Property ordinals and the bind and read
 * positions.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCMESSAGE_COUNT_MODEL".
 */
public class SCMessageCountModelDao extends AbstractDao<SCMessageCountModel, Long> {

    public static final String TABLENAME = "SCMESSAGE_COUNT_MODEL";

    /**
     * Properties of entity SCMessageCountModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgCount = new Property(1, int.class, "msgCount", false, "MSG_COUNT");
    };


    public SCMessageCountModelDao(DaoConfig config) {
        super(config);
    }

    public SCMessageCountModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSG_COUNT is NOT NULL because it is backed by a primitive int, which always has a value
        // to store.
        db.execSQL("CREATE TABLE " + constraint + "\"SCMESSAGE_COUNT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_COUNT\" INTEGER NOT NULL );"); // 1: msgCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCMESSAGE_COUNT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCMessageCountModel entity) {
        // The statement is reused between entities, and a null id is skipped, so this reset keeps
        // slot 1 from holding the previous entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Bound with no null check because the count is an int; a fresh entity therefore stores 0.
        stmt.bindLong(2, entity.getMsgCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the entity's start offset in the cursor and returns null when that column
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCMessageCountModel readEntity(Cursor cursor, int offset) {
        SCMessageCountModel entity = new SCMessageCountModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1) // msgCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCMessageCountModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgCount(cursor.getInt(offset + 1));
     }

    @Override
    protected Long updateKeyAfterInsert(SCMessageCountModel entity, long rowId) {
        // Stores the id SQLite assigned on insert so later updates of this object target the same
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCMessageCountModel entity) {
        if(entity != null) {
            // A null entity, or one not yet inserted, gives a null key.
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
