/*
 * Maps SCExamModel objects to the two-column SCEXAM_MODEL table through greenDAO's AbstractDao,
 * keyed by the Long id in _id. The base class calls bindValues on writes and readKey or readEntity
 * on reads, all with _id at position 0 and USER_NO at 1. updateKeyAfterInsert stores the newly
 * assigned row id back into the entity.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCEXAM_MODEL".
 */
public class SCExamModelDao extends AbstractDao<SCExamModel, Long> {

    public static final String TABLENAME = "SCEXAM_MODEL";

    /**
     * Properties of entity SCExamModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserNo = new Property(1, String.class, "userNo", false, "USER_NO");
    };


    public SCExamModelDao(DaoConfig config) {
        super(config);
    }

    public SCExamModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the table is created only when absent; declaring _id as INTEGER
        // PRIMARY KEY means an insert with a NULL id is given a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"SCEXAM_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NO\" TEXT);"); // 1: userNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCEXAM_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCExamModel entity) {
        // Clearing first means a null id or userNo is written as NULL rather than keeping a value
        // bound for a previous entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userNo = entity.getUserNo();
        if (userNo != null) {
            stmt.bindString(2, userNo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCExamModel readEntity(Cursor cursor, int offset) {
        SCExamModel entity = new SCExamModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // userNo
        );
        return entity;
    }

    /**
     * Refills an existing instance from the row; NULL columns set the fields to null, overwriting
     * whatever the instance held.
     */
    @Override
    public void readEntity(Cursor cursor, SCExamModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected Long updateKeyAfterInsert(SCExamModel entity, long rowId) {
        // Copies the row id assigned on insert into the entity; for example, inserting with id
        // null and receiving row 7 leaves the entity's id as 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCExamModel entity) {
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
