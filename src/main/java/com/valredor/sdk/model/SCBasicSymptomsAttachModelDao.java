/*
 * Maps SCBasicSymptomsAttachModel objects to the four-column SCBASIC_SYMPTOMS_ATTACH_MODEL table
 * for greenDAO. bindValues writes an entity into a reused insert or update statement. Both
 * readEntity methods read it back from a cursor row at a given column offset. updateKeyAfterInsert
 * copies the SQLite row id into the entity. Ordinals, CREATE TABLE order, bind indexes and cursor
 * offsets must all shift together if a column is added or moved.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCBASIC_SYMPTOMS_ATTACH_MODEL".
 */
public class SCBasicSymptomsAttachModelDao extends AbstractDao<SCBasicSymptomsAttachModel, Long> {

    public static final String TABLENAME = "SCBASIC_SYMPTOMS_ATTACH_MODEL";

    /**
     * Properties of entity SCBasicSymptomsAttachModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * BASIC_SYMPTOMS_ID is a plain TEXT column. No foreign key is declared, so SQLite does not
         * check it against any other table.
         */
        public final static Property BasicSymptomsId = new Property(1, String.class, "basicSymptomsId", false, "BASIC_SYMPTOMS_ID");
        public final static Property SymptomsAttachUrl = new Property(2, String.class, "symptomsAttachUrl", false, "SYMPTOMS_ATTACH_URL");
        /**
         * Ordinal 3 means RECORD_ATTACH_ID is read at offset + 3 and bound at statement index 4.
         */
        public final static Property RecordAttachId = new Property(3, String.class, "recordAttachId", false, "RECORD_ATTACH_ID");
    };


    public SCBasicSymptomsAttachModelDao(DaoConfig config) {
        super(config);
    }

    public SCBasicSymptomsAttachModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is TEXT with no NOT NULL constraint, so rows with any of these
        // three fields null are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"SCBASIC_SYMPTOMS_ATTACH_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BASIC_SYMPTOMS_ID\" TEXT," + // 1: basicSymptomsId
                "\"SYMPTOMS_ATTACH_URL\" TEXT," + // 2: symptomsAttachUrl
                "\"RECORD_ATTACH_ID\" TEXT);"); // 3: recordAttachId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCBASIC_SYMPTOMS_ATTACH_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCBasicSymptomsAttachModel entity) {
        // Clearing first matters because a field left null below is skipped. Without the clear, it
        // would keep the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, index 1 stays NULL and SQLite picks the next row id. That id reaches
        // the entity only through updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String basicSymptomsId = entity.getBasicSymptomsId();
        if (basicSymptomsId != null) {
            stmt.bindString(2, basicSymptomsId);
        }

        String symptomsAttachUrl = entity.getSymptomsAttachUrl();
        if (symptomsAttachUrl != null) {
            stmt.bindString(3, symptomsAttachUrl);
        }

        String recordAttachId = entity.getRecordAttachId();
        if (recordAttachId != null) {
            stmt.bindString(4, recordAttachId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCBasicSymptomsAttachModel readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow the column order; a NULL column becomes a null field
        // rather than 0 or an empty string.
        SCBasicSymptomsAttachModel entity = new SCBasicSymptomsAttachModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // basicSymptomsId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // symptomsAttachUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // recordAttachId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCBasicSymptomsAttachModel entity, int offset) {
        // Overwrites every field of an existing entity, including with null where the column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBasicSymptomsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSymptomsAttachUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecordAttachId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected Long updateKeyAfterInsert(SCBasicSymptomsAttachModel entity, long rowId) {
        // Sets the id in place, so the caller's own object carries the key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCBasicSymptomsAttachModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True matches this DAO's in-place changes to entities through setId and the setters
        // above.
        return true;
    }

}
