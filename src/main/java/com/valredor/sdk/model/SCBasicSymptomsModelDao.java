/*
 * Stores SCBasicSymptomsModel objects in the seven-column SCBASIC_SYMPTOMS_MODEL table through
 * greenDAO. Property ordinals fix each column's position. bindValues turns that position into a
 * 1-based statement index when writing, and both readEntity methods add it to a cursor offset when
 * reading. After an insert, updateKeyAfterInsert stores the row id that SQLite returned into the
 * entity. Adding or moving a column therefore means changing the Properties, createTable,
 * bindValues and both readEntity methods together.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCBASIC_SYMPTOMS_MODEL".
 */
public class SCBasicSymptomsModelDao extends AbstractDao<SCBasicSymptomsModel, Long> {

    public static final String TABLENAME = "SCBASIC_SYMPTOMS_MODEL";

    /**
     * Properties of entity SCBasicSymptomsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BasicSymptomsId = new Property(1, String.class, "basicSymptomsId", false, "BASIC_SYMPTOMS_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        /**
         * RECORD_DATE and STAMP_TIME are TEXT columns. Filtering or ordering on them compares
         * strings, so the stored format decides whether that order is chronological.
         */
        public final static Property RecordDate = new Property(3, String.class, "recordDate", false, "RECORD_DATE");
        public final static Property StampTime = new Property(4, String.class, "stampTime", false, "STAMP_TIME");
        public final static Property SymptomsDescription = new Property(5, String.class, "symptomsDescription", false, "SYMPTOMS_DESCRIPTION");
        /**
         * Last column: ordinal 6, read at offset + 6 and bound at statement index 7.
         */
        public final static Property Datasource = new Property(6, String.class, "datasource", false, "DATASOURCE");
    };


    public SCBasicSymptomsModelDao(DaoConfig config) {
        super(config);
    }

    public SCBasicSymptomsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained, as the INTEGER PRIMARY KEY. Several rows may share the same
        // BASIC_SYMPTOMS_ID or USER_ID, and every text column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCBASIC_SYMPTOMS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BASIC_SYMPTOMS_ID\" TEXT," + // 1: basicSymptomsId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"RECORD_DATE\" TEXT," + // 3: recordDate
                "\"STAMP_TIME\" TEXT," + // 4: stampTime
                "\"SYMPTOMS_DESCRIPTION\" TEXT," + // 5: symptomsDescription
                "\"DATASOURCE\" TEXT);"); // 6: datasource
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is ignored; with false, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCBASIC_SYMPTOMS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCBasicSymptomsModel entity) {
        // The statement is reused across entities. Clearing makes each skipped null field below go
        // in as NULL instead of a stale value from the last row.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving _id unbound for a new entity lets SQLite assign the row id. Binding an id
        // targets that exact row.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String basicSymptomsId = entity.getBasicSymptomsId();
        if (basicSymptomsId != null) {
            stmt.bindString(2, basicSymptomsId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(4, recordDate);
        }

        String stampTime = entity.getStampTime();
        if (stampTime != null) {
            stmt.bindString(5, stampTime);
        }

        String symptomsDescription = entity.getSymptomsDescription();
        if (symptomsDescription != null) {
            // SYMPTOMS_DESCRIPTION is bound as given, with no length limit applied here.
            stmt.bindString(6, symptomsDescription);
        }

        String datasource = entity.getDatasource();
        if (datasource != null) {
            stmt.bindString(7, datasource);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset + 0. NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCBasicSymptomsModel readEntity(Cursor cursor, int offset) {
        // Arguments go in the same order as the table's columns, which the seven-argument
        // constructor must also follow. For example, DATASOURCE at offset + 6 becomes the last
        // argument.
        SCBasicSymptomsModel entity = new SCBasicSymptomsModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // basicSymptomsId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // recordDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stampTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // symptomsDescription
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // datasource
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCBasicSymptomsModel entity, int offset) {
        // Refills an existing object in place. Every field is overwritten, so a NULL column clears
        // the value it held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBasicSymptomsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecordDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStampTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSymptomsDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDatasource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected Long updateKeyAfterInsert(SCBasicSymptomsModel entity, long rowId) {
        // For example, SQLite numbering the new row 42 makes getId() return 42, and later updates
        // use that key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCBasicSymptomsModel entity) {
        if(entity != null) {
            // Returns null for a null entity and for one whose id has not been set yet.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True fits the in-place changes this DAO makes to entities after insert and on refill.
        return true;
    }

}
