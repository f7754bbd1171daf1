/*
 * Maps SCStudyRecordAttachModel objects to rows of the SQLite table SCSTUDY_RECORD_ATTACH_MODEL
 * for greenDAO's AbstractDao. Writing goes through bindValues, reading through readKey and the
 * readEntity pair, and the row id from an insert is passed back by updateKeyAfterInsert. Every
 * method depends on the same column order, the id followed by file name, file id and file URL,
 * which the Properties ordinals record.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCSTUDY_RECORD_ATTACH_MODEL".
 */
public class SCStudyRecordAttachModelDao extends AbstractDao<SCStudyRecordAttachModel, Long> {

    /**
     * Must match the table name hard-coded in createTable and dropTable.
     */
    public static final String TABLENAME = "SCSTUDY_RECORD_ATTACH_MODEL";

    /**
     * Properties of entity SCStudyRecordAttachModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 3 are the column positions in createTable and the cursor offsets in
         * readEntity; bind indices are one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StudyRecordAttachFileName = new Property(1, String.class, "studyRecordAttachFileName", false, "STUDY_RECORD_ATTACH_FILE_NAME");
        public final static Property StudyRecordAttachFileId = new Property(2, String.class, "studyRecordAttachFileId", false, "STUDY_RECORD_ATTACH_FILE_ID");
        public final static Property StudyRecordAttachFileUrl = new Property(3, String.class, "studyRecordAttachFileUrl", false, "STUDY_RECORD_ATTACH_FILE_URL");
    };


    public SCStudyRecordAttachModelDao(DaoConfig config) {
        super(config);
    }

    public SCStudyRecordAttachModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept as is, whatever its columns.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes _id the SQLite row id, so a NULL inserted there gets a
        // fresh value; the three text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCSTUDY_RECORD_ATTACH_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STUDY_RECORD_ATTACH_FILE_NAME\" TEXT," + // 1: studyRecordAttachFileName
                "\"STUDY_RECORD_ATTACH_FILE_ID\" TEXT," + // 2: studyRecordAttachFileId
                "\"STUDY_RECORD_ATTACH_FILE_URL\" TEXT);"); // 3: studyRecordAttachFileUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCSTUDY_RECORD_ATTACH_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCStudyRecordAttachModel entity) {
        // Clearing first turns each null field skipped below into NULL instead of keeping a value
        // bound for an earlier entity on the same statement.
        stmt.clearBindings();

        // Leaving a null id unbound lets SQLite choose the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String studyRecordAttachFileName = entity.getStudyRecordAttachFileName();
        if (studyRecordAttachFileName != null) {
            stmt.bindString(2, studyRecordAttachFileName);
        }

        String studyRecordAttachFileId = entity.getStudyRecordAttachFileId();
        if (studyRecordAttachFileId != null) {
            stmt.bindString(3, studyRecordAttachFileId);
        }

        String studyRecordAttachFileUrl = entity.getStudyRecordAttachFileUrl();
        if (studyRecordAttachFileUrl != null) {
            stmt.bindString(4, studyRecordAttachFileUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 2, for example, the key is read from cursor column 2; a NULL there returns
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCStudyRecordAttachModel readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in ordinal order and passed to the four-argument
        // constructor in that order, NULL becoming null.
        SCStudyRecordAttachModel entity = new SCStudyRecordAttachModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // studyRecordAttachFileName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // studyRecordAttachFileId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // studyRecordAttachFileUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCStudyRecordAttachModel entity, int offset) {
        // Refills an existing instance instead of creating one, overwriting all four fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStudyRecordAttachFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStudyRecordAttachFileId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStudyRecordAttachFileUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected Long updateKeyAfterInsert(SCStudyRecordAttachModel entity, long rowId) {
        // Stores the row id SQLite assigned, so an entity inserted with a null id knows its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCStudyRecordAttachModel entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, since the entity's setters let the DAO change an existing instance.
        return true;
    }

}
