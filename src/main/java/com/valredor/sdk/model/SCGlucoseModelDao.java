/*
 * Maps SCGlucoseModel objects to and from a fourteen-column SQLite table, using greenDAO's
 * AbstractDao with a Long key. The static createTable and dropTable manage the table. bindValues
 * fills write statements from an entity, and the readEntity methods rebuild entities from cursor
 * rows. The Properties ordinals, the column order in createTable, the bind indices and the cursor
 * offsets are positional and must move together. uploadStatus is the one column that is never null
 * and is handled without null checks on both paths.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCGLUCOSE_MODEL".
 */
public class SCGlucoseModelDao extends AbstractDao<SCGlucoseModel, Long> {

    public static final String TABLENAME = "SCGLUCOSE_MODEL";

    /**
     * Properties of entity SCGlucoseModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in a cursor row. Its bind index in bindValues is
         * the ordinal plus one, so Value at ordinal 13 binds to parameter 14.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Datasource = new Property(1, String.class, "datasource", false, "DATASOURCE");
        public final static Property DeviceSn = new Property(2, String.class, "deviceSn", false, "DEVICE_SN");
        public final static Property Evaluation = new Property(3, String.class, "evaluation", false, "EVALUATION");
        public final static Property GlucoseId = new Property(4, String.class, "glucoseId", false, "GLUCOSE_ID");
        public final static Property MeasureTime = new Property(5, String.class, "measureTime", false, "MEASURE_TIME");
        public final static Property Message = new Property(6, String.class, "message", false, "MESSAGE");
        public final static Property OptComment = new Property(7, String.class, "optComment", false, "OPT_COMMENT");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
        public final static Property StampTime = new Property(9, String.class, "stampTime", false, "STAMP_TIME");
        public final static Property Status = new Property(10, String.class, "status", false, "STATUS");
        /**
         * Typed int.class rather than a wrapper, matching the primitive field and the NOT NULL
         * column.
         */
        public final static Property UploadStatus = new Property(11, int.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property UserId = new Property(12, String.class, "userId", false, "USER_ID");
        public final static Property Value = new Property(13, String.class, "value", false, "VALUE");
    };


    public SCGlucoseModelDao(DaoConfig config) {
        super(config);
    }

    public SCGlucoseModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UPLOAD_STATUS is the only column declared NOT NULL. Every other column except _id is
        // nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"SCGLUCOSE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATASOURCE\" TEXT," + // 1: datasource
                "\"DEVICE_SN\" TEXT," + // 2: deviceSn
                "\"EVALUATION\" TEXT," + // 3: evaluation
                "\"GLUCOSE_ID\" TEXT," + // 4: glucoseId
                "\"MEASURE_TIME\" TEXT," + // 5: measureTime
                "\"MESSAGE\" TEXT," + // 6: message
                "\"OPT_COMMENT\" TEXT," + // 7: optComment
                "\"REMARK\" TEXT," + // 8: remark
                "\"STAMP_TIME\" TEXT," + // 9: stampTime
                "\"STATUS\" TEXT," + // 10: status
                "\"UPLOAD_STATUS\" INTEGER NOT NULL ," + // 11: uploadStatus
                "\"USER_ID\" TEXT," + // 12: userId
                "\"VALUE\" TEXT);"); // 13: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail. With true,
        // the call is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCGLUCOSE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCGlucoseModel entity) {
        // Clearing resets all fourteen parameters to NULL. A null field skipped below is then
        // stored as NULL and not as a leftover from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns a new row id on insert.
            stmt.bindLong(1, id);
        }

        String datasource = entity.getDatasource();
        if (datasource != null) {
            stmt.bindString(2, datasource);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(3, deviceSn);
        }

        String evaluation = entity.getEvaluation();
        if (evaluation != null) {
            stmt.bindString(4, evaluation);
        }

        String glucoseId = entity.getGlucoseId();
        if (glucoseId != null) {
            stmt.bindString(5, glucoseId);
        }

        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(6, measureTime);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }

        String optComment = entity.getOptComment();
        if (optComment != null) {
            stmt.bindString(8, optComment);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }

        String stampTime = entity.getStampTime();
        if (stampTime != null) {
            stmt.bindString(10, stampTime);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }

        // Bound unconditionally, because the primitive cannot be null. An instance that never had
        // uploadStatus set is stored as 0, which satisfies the NOT NULL constraint.
        stmt.bindLong(12, entity.getUploadStatus());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(13, userId);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(14, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, without building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCGlucoseModel readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in constructor order. With offset 1, id comes from
        // column 1 and value from column 14. uploadStatus alone skips the isNull check, because
        // its column cannot hold NULL.
        SCGlucoseModel entity = new SCGlucoseModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // datasource
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceSn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // evaluation
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // glucoseId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // measureTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // message
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // optComment
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remark
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stampTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // status
            cursor.getInt(offset + 11), // uploadStatus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCGlucoseModel entity, int offset) {
        // Fills an existing instance in place with the same offsets as the constructor-based
        // readEntity. Both methods must change together when a column is added or moved.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDatasource(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceSn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEvaluation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGlucoseId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMeasureTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOptComment(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStampTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // No isNull check here either, for the same NOT NULL reason as in the constructor-based
        // readEntity.
        entity.setUploadStatus(cursor.getInt(offset + 11));
        entity.setUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setValue(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    @Override
    protected Long updateKeyAfterInsert(SCGlucoseModel entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the row id is the _id value. Writing it into the
        // entity lets later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCGlucoseModel entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO write keys back into instances and refresh them in place, instead of
        // treating them as immutable.
        return true;
    }

}
