/*
 * Maps SCStudyRecordModel objects to rows of the SQLite table SCSTUDY_RECORD_MODEL for greenDAO's
 * AbstractDao. bindValues writes the id and five text fields; readKey and the readEntity pair read
 * them back, and updateKeyAfterInsert puts the assigned row id into the entity. Only these six
 * values reach the table, and every method depends on the same order of them, given by the
 * Properties ordinals.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCSTUDY_RECORD_MODEL".
 */
public class SCStudyRecordModelDao extends AbstractDao<SCStudyRecordModel, Long> {

    /**
     * Must match the table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "SCSTUDY_RECORD_MODEL";

    /**
     * Properties of entity SCStudyRecordModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals are the column positions in createTable and the cursor offsets in
         * readEntity; bindValues uses each ordinal plus one, so Status, ordinal 5, is parameter 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CateId = new Property(1, String.class, "cateId", false, "CATE_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property PersonId = new Property(3, String.class, "personId", false, "PERSON_ID");
        public final static Property RecordDate = new Property(4, String.class, "recordDate", false, "RECORD_DATE");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
    };


    public SCStudyRecordModelDao(DaoConfig config) {
        super(config);
    }

    public SCStudyRecordModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept even if its columns differ.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is the SQLite row id, so inserting NULL there yields a new id;
        // every other column is nullable text.
        db.execSQL("CREATE TABLE " + constraint + "\"SCSTUDY_RECORD_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATE_ID\" TEXT," + // 1: cateId
                "\"CONTENT\" TEXT," + // 2: content
                "\"PERSON_ID\" TEXT," + // 3: personId
                "\"RECORD_DATE\" TEXT," + // 4: recordDate
                "\"STATUS\" TEXT);"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCSTUDY_RECORD_MODEL\"";
        // With ifExists false, execSQL throws when the table is absent.
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCStudyRecordModel entity) {
        // A statement keeps its bindings until cleared, so this makes every field skipped below go
        // in as NULL rather than as an earlier entity's value.
        stmt.clearBindings();

        // An unset id stays unbound, so SQLite assigns one on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(2, cateId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(4, personId);
        }

        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(5, recordDate);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin; with offset 0 the key is column 0, and a
        // NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCStudyRecordModel readEntity(Cursor cursor, int offset) {
        // Builds the entity from columns offset to offset plus 5 in ordinal order; the attachment
        // list is not among them and stays null.
        SCStudyRecordModel entity = new SCStudyRecordModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cateId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // personId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // recordDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCStudyRecordModel entity, int offset) {
        // Overwrites the six stored fields of an existing instance and leaves its attachment list
        // as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCateId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPersonId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecordDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected Long updateKeyAfterInsert(SCStudyRecordModel entity, long rowId) {
        // Puts the row id SQLite assigned into the entity, so after inserting with a null id getId
        // returns the new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCStudyRecordModel entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, as the entity's setters let the DAO change an existing instance.
        return true;
    }

}
