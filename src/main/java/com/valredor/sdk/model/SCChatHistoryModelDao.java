/*
 * Maps SCChatHistoryModel objects to the SCCHAT_HISTORY_MODEL table for greenDAO's AbstractDao.
 * The table has only the _id key, so every method reads or writes that single value at cursor
 * position offset + 0 and statement parameter 1.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCCHAT_HISTORY_MODEL".
 */
public class SCChatHistoryModelDao extends AbstractDao<SCChatHistoryModel, Long> {

    public static final String TABLENAME = "SCCHAT_HISTORY_MODEL";

    /**
     * Properties of entity SCChatHistoryModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };


    public SCChatHistoryModelDao(DaoConfig config) {
        super(config);
    }

    public SCChatHistoryModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite aliases it to the rowid and assigns one when the
        // bound id is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCCHAT_HISTORY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, this fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCCHAT_HISTORY_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCChatHistoryModel entity) {
        // Without clearing, a null id would reuse the id bound for the previous entity on this
        // reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL in the key column becomes null rather than being passed to getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCChatHistoryModel readEntity(Cursor cursor, int offset) {
        SCChatHistoryModel entity = new SCChatHistoryModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCChatHistoryModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected Long updateKeyAfterInsert(SCChatHistoryModel entity, long rowId) {
        // Copies the rowid into the entity so it carries its key after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCChatHistoryModel entity) {
        // A null entity and an entity not yet inserted both give null.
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
