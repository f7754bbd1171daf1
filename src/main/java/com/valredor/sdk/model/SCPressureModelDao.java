/*
 * Maps SCPressureModel to the nineteen-column SQLite table SCPRESSURE_MODEL as a greenDAO
 * AbstractDao subclass, whose base class calls these hooks. createTable and dropTable issue raw
 * DDL. bindValues copies one entity into a prepared insert or update statement, readEntity builds
 * or refreshes an entity from a cursor row, readKey reads only the key, and updateKeyAfterInsert
 * writes the generated row id back. The Property ordinal, cursor offset, bind position minus one
 * and constructor argument position must stay aligned everywhere, and the table name must match
 * across both DDL methods.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCPRESSURE_MODEL".
 */
public class SCPressureModelDao extends AbstractDao<SCPressureModel, Long> {

    public static final String TABLENAME = "SCPRESSURE_MODEL";

    /**
     * Properties of entity SCPressureModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are the cursor offsets, and each bind position is the ordinal plus one:
         * pressureId has ordinal 12, is read from offset + 12 and is bound at position 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BloodPressureType = new Property(1, String.class, "bloodPressureType", false, "BLOOD_PRESSURE_TYPE");
        public final static Property Datasource = new Property(2, String.class, "datasource", false, "DATASOURCE");
        public final static Property DeviceSn = new Property(3, String.class, "deviceSn", false, "DEVICE_SN");
        public final static Property Diastolic = new Property(4, String.class, "diastolic", false, "DIASTOLIC");
        public final static Property Evaluation = new Property(5, Integer.class, "evaluation", false, "EVALUATION");
        public final static Property Ext1 = new Property(6, String.class, "ext1", false, "EXT1");
        public final static Property IsAverage = new Property(7, String.class, "isAverage", false, "IS_AVERAGE");
        public final static Property MeasureTime = new Property(8, String.class, "measureTime", false, "MEASURE_TIME");
        public final static Property Message = new Property(9, String.class, "message", false, "MESSAGE");
        public final static Property OptComment = new Property(10, String.class, "optComment", false, "OPT_COMMENT");
        public final static Property Pluse = new Property(11, String.class, "pluse", false, "PLUSE");
        /**
         * Primitive long, matching the NOT NULL column; unlike the boxed fields it is never
         * null-checked when read or bound.
         */
        public final static Property PressureId = new Property(12, long.class, "pressureId", false, "PRESSURE_ID");
        public final static Property Remark = new Property(13, String.class, "remark", false, "REMARK");
        public final static Property StampTime = new Property(14, String.class, "stampTime", false, "STAMP_TIME");
        public final static Property Systolic = new Property(15, String.class, "systolic", false, "SYSTOLIC");
        public final static Property TimeStatus = new Property(16, String.class, "timeStatus", false, "TIME_STATUS");
        /**
         * Primitive int like pressureId, so its column is NOT NULL and a fresh entity stores 0.
         */
        public final static Property UploadStatus = new Property(17, int.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property UserId = new Property(18, String.class, "userId", false, "USER_ID");
    };


    public SCPressureModelDao(DaoConfig config) {
        super(config);
    }

    public SCPressureModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, repeated calls on an existing table do nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Property ordinals. Only PRESSURE_ID and UPLOAD_STATUS
        // are NOT NULL, matching the two primitive fields, while EVALUATION is a nullable INTEGER
        // for the boxed Integer.
        db.execSQL("CREATE TABLE " + constraint + "\"SCPRESSURE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BLOOD_PRESSURE_TYPE\" TEXT," + // 1: bloodPressureType
                "\"DATASOURCE\" TEXT," + // 2: datasource
                "\"DEVICE_SN\" TEXT," + // 3: deviceSn
                "\"DIASTOLIC\" TEXT," + // 4: diastolic
                "\"EVALUATION\" INTEGER," + // 5: evaluation
                "\"EXT1\" TEXT," + // 6: ext1
                "\"IS_AVERAGE\" TEXT," + // 7: isAverage
                "\"MEASURE_TIME\" TEXT," + // 8: measureTime
                "\"MESSAGE\" TEXT," + // 9: message
                "\"OPT_COMMENT\" TEXT," + // 10: optComment
                "\"PLUSE\" TEXT," + // 11: pluse
                "\"PRESSURE_ID\" INTEGER NOT NULL ," + // 12: pressureId
                "\"REMARK\" TEXT," + // 13: remark
                "\"STAMP_TIME\" TEXT," + // 14: stampTime
                "\"SYSTOLIC\" TEXT," + // 15: systolic
                "\"TIME_STATUS\" TEXT," + // 16: timeStatus
                "\"UPLOAD_STATUS\" INTEGER NOT NULL ," + // 17: uploadStatus
                "\"USER_ID\" TEXT);"); // 18: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCPRESSURE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCPressureModel entity) {
        // Null fields are skipped rather than bound, so clearing first turns them into NULL
        // instead of keeping values left from the entity bound before on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which for an INTEGER PRIMARY KEY makes SQLite
            // assign the next row id.
            stmt.bindLong(1, id);
        }

        String bloodPressureType = entity.getBloodPressureType();
        if (bloodPressureType != null) {
            stmt.bindString(2, bloodPressureType);
        }

        String datasource = entity.getDatasource();
        if (datasource != null) {
            stmt.bindString(3, datasource);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(4, deviceSn);
        }

        String diastolic = entity.getDiastolic();
        if (diastolic != null) {
            stmt.bindString(5, diastolic);
        }

        Integer evaluation = entity.getEvaluation();
        if (evaluation != null) {
            // The Integer is unboxed and widened to long, because SQLiteStatement binds integers
            // only as long; evaluation 3 is bound as 3L.
            stmt.bindLong(6, evaluation);
        }

        String ext1 = entity.getExt1();
        if (ext1 != null) {
            stmt.bindString(7, ext1);
        }

        String isAverage = entity.getIsAverage();
        if (isAverage != null) {
            stmt.bindString(8, isAverage);
        }

        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(9, measureTime);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(10, message);
        }

        String optComment = entity.getOptComment();
        if (optComment != null) {
            stmt.bindString(11, optComment);
        }

        String pluse = entity.getPluse();
        if (pluse != null) {
            stmt.bindString(12, pluse);
        }

        // Always bound, with no null check, because the field is primitive; an entity never given
        // a pressureId writes 0.
        stmt.bindLong(13, entity.getPressureId());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }

        String stampTime = entity.getStampTime();
        if (stampTime != null) {
            stmt.bindString(15, stampTime);
        }

        String systolic = entity.getSystolic();
        if (systolic != null) {
            stmt.bindString(16, systolic);
        }

        String timeStatus = entity.getTimeStatus();
        if (timeStatus != null) {
            stmt.bindString(17, timeStatus);
        }

        // Like pressureId, uploadStatus is primitive, so 0 is written when it was never set.
        stmt.bindLong(18, entity.getUploadStatus());

        String userId = entity.getUserId();
        if (userId != null) {
            // This last bind is position 19, equal to the column count, so one missing or extra
            // column would shift every later bind.
            stmt.bindString(19, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is where this entity's columns start in the row, so
        // with offset 2 the key comes from cursor column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCPressureModel readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position in the constructor's parameter order; with offset 0,
        // userId comes from column 18. Positions 12 and 17 skip the NULL check because those
        // columns are NOT NULL and feed primitive parameters.
        SCPressureModel entity = new SCPressureModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bloodPressureType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // datasource
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceSn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // diastolic
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // evaluation
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ext1
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isAverage
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // measureTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // message
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // optComment
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pluse
            cursor.getLong(offset + 12), // pressureId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remark
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // stampTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // systolic
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // timeStatus
            cursor.getInt(offset + 17), // uploadStatus
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCPressureModel entity, int offset) {
        // Refreshes an existing instance in the constructor's order, setting every field, nulls
        // included, so no stale value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBloodPressureType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDatasource(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceSn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDiastolic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getInt yields an int that autoboxes into the Integer setter; a NULL cell becomes null
        // rather than 0.
        entity.setEvaluation(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setExt1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsAverage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMeasureTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMessage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOptComment(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPluse(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Read without isNull, as the column is NOT NULL and the setter takes a primitive.
        entity.setPressureId(cursor.getLong(offset + 12));
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStampTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSystolic(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTimeStatus(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUploadStatus(cursor.getInt(offset + 17));
        entity.setUserId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }

    @Override
    protected Long updateKeyAfterInsert(SCPressureModel entity, long rowId) {
        // Stores the row id SQLite assigned in the entity, so later updates and deletes keyed by
        // getKey reach the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCPressureModel entity) {
        // A null entity, or one never inserted, yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true, telling the base class that entities of this type can be updated in place.
        return true;
    }

}
