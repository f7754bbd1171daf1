/*
 * Maps SCGlucoseHistoryDetailsModel objects to and from a six-column SQLite table, using
 * greenDAO's AbstractDao with a Long key. The static createTable and dropTable manage the table;
 * bindValues turns an entity into statement parameters for writes, and the two readEntity methods
 * turn a cursor row back into an entity. The Properties ordinals, the createTable column order,
 * the bind indices and the cursor offsets are all positional, so they must stay in step.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCGLUCOSE_HISTORY_DETAILS_MODEL".
 */
public class SCGlucoseHistoryDetailsModelDao extends AbstractDao<SCGlucoseHistoryDetailsModel, Long> {

    public static final String TABLENAME = "SCGLUCOSE_HISTORY_DETAILS_MODEL";

    /**
     * Properties of entity SCGlucoseHistoryDetailsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * An ordinal is the column's position in the table and in a cursor row. The bindValues
         * parameter index is that ordinal plus one, so Value at ordinal 5 binds to parameter 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evaluation = new Property(1, String.class, "evaluation", false, "EVALUATION");
        public final static Property GlucoseId = new Property(2, String.class, "glucoseId", false, "GLUCOSE_ID");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Value = new Property(5, String.class, "value", false, "VALUE");
    };


    public SCGlucoseHistoryDetailsModelDao(DaoConfig config) {
        super(config);
    }

    public SCGlucoseHistoryDetailsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCGLUCOSE_HISTORY_DETAILS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVALUATION\" TEXT," + // 1: evaluation
                "\"GLUCOSE_ID\" TEXT," + // 2: glucoseId
                "\"REMARK\" TEXT," + // 3: remark
                "\"STATUS\" TEXT," + // 4: status
                "\"VALUE\" TEXT);"); // 5: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCGLUCOSE_HISTORY_DETAILS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCGlucoseHistoryDetailsModel entity) {
        // Clearing first resets every parameter to NULL. A null field skipped below is then
        // written as NULL rather than keeping a value left from an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite picks a new row id for the
        // INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String evaluation = entity.getEvaluation();
        if (evaluation != null) {
            stmt.bindString(2, evaluation);
        }

        String glucoseId = entity.getGlucoseId();
        if (glucoseId != null) {
            stmt.bindString(3, glucoseId);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(6, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCGlucoseHistoryDetailsModel readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row. With offset 2, id
        // comes from column 2 and value from column 7. Each isNull check maps SQL NULL to a Java
        // null.
        SCGlucoseHistoryDetailsModel entity = new SCGlucoseHistoryDetailsModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // evaluation
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // glucoseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCGlucoseHistoryDetailsModel entity, int offset) {
        // Fills an existing instance in place with the same mapping as the constructor-based
        // readEntity, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvaluation(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGlucoseId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected Long updateKeyAfterInsert(SCGlucoseHistoryDetailsModel entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the row id is the _id value. Storing it makes
        // later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCGlucoseHistoryDetailsModel entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO change existing instances, through updateKeyAfterInsert and
        // the in-place readEntity, instead of treating them as immutable.
        return true;
    }

}
