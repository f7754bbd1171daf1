/*
 * Persists SCGeneralSymptomsModel objects in a 24-column SQLite table through greenDAO's
 * AbstractDao, keyed by a Long _id. Glucose-, pressure- and bmi-named fields sit side by side with
 * a user id and a measure time, all as TEXT. createTable and dropTable manage the schema, and
 * bindValues writes fields into a prepared statement in column order. readKey and the readEntity
 * overloads read the fields back at a cursor offset, and updateKeyAfterInsert stores the assigned
 * row id. The Properties ordinals, the CREATE column list, the bind indexes and the cursor indexes
 * must stay aligned.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCGENERAL_SYMPTOMS_MODEL".
 */
public class SCGeneralSymptomsModelDao extends AbstractDao<SCGeneralSymptomsModel, Long> {

    /**
     * The same name is spelled out again inside the SQL of createTable and dropTable, so a rename
     * has to change all three strings together.
     */
    public static final String TABLENAME = "SCGENERAL_SYMPTOMS_MODEL";

    /**
     * Properties of entity SCGeneralSymptomsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both the column's index in the CREATE statement and its cursor index,
         * and its statement parameter is ordinal + 1 because SQLite parameters are 1-based. For
         * example, Systolic has ordinal 12, so it is read from cursor column offset + 12 and bound
         * to parameter 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GlucoseId = new Property(1, String.class, "glucoseId", false, "GLUCOSE_ID");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property GlucosemeasureTime = new Property(4, String.class, "glucosemeasureTime", false, "GLUCOSEMEASURE_TIME");
        public final static Property GlucoseTimeStatus = new Property(5, String.class, "glucoseTimeStatus", false, "GLUCOSE_TIME_STATUS");
        public final static Property GlucoseEvaluation = new Property(6, String.class, "glucoseEvaluation", false, "GLUCOSE_EVALUATION");
        public final static Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
        public final static Property PressureId = new Property(8, String.class, "pressureId", false, "PRESSURE_ID");
        public final static Property PressuremeasureTime = new Property(9, String.class, "pressuremeasureTime", false, "PRESSUREMEASURE_TIME");
        public final static Property PressureTimeStatus = new Property(10, String.class, "pressureTimeStatus", false, "PRESSURE_TIME_STATUS");
        public final static Property PressureEvaluation = new Property(11, String.class, "pressureEvaluation", false, "PRESSURE_EVALUATION");
        public final static Property Systolic = new Property(12, String.class, "systolic", false, "SYSTOLIC");
        public final static Property Diastolic = new Property(13, String.class, "diastolic", false, "DIASTOLIC");
        public final static Property Pluse = new Property(14, String.class, "pluse", false, "PLUSE");
        public final static Property BmiId = new Property(15, String.class, "bmiId", false, "BMI_ID");
        public final static Property BmiMeasureTime = new Property(16, String.class, "bmiMeasureTime", false, "BMI_MEASURE_TIME");
        public final static Property BmiEvaluation = new Property(17, String.class, "bmiEvaluation", false, "BMI_EVALUATION");
        public final static Property Height = new Property(18, String.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(19, String.class, "weight", false, "WEIGHT");
        public final static Property Bmi = new Property(20, String.class, "bmi", false, "BMI");
        public final static Property Moisture = new Property(21, String.class, "moisture", false, "MOISTURE");
        public final static Property Fat = new Property(22, String.class, "fat", false, "FAT");
        /**
         * MeasureTime has the highest ordinal, 23, so the table has 24 columns and bindValues
         * binds up to parameter 24.
         */
        public final static Property MeasureTime = new Property(23, String.class, "measureTime", false, "MEASURE_TIME");
    };


    public SCGeneralSymptomsModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is handed to AbstractDao; the single-argument constructor builds the DAO without
     * one.
     */
    public SCGeneralSymptomsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS, so repeated calls on an existing table
        // do nothing. Passing false makes a second call fail because the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from _id, every column is TEXT without NOT NULL, so each field may be stored and
        // read back as null. Values such as height, weight or systolic are kept as strings, so
        // ordering by them in SQL compares text and "9" sorts after "10".
        db.execSQL("CREATE TABLE " + constraint + "\"SCGENERAL_SYMPTOMS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GLUCOSE_ID\" TEXT," + // 1: glucoseId
                "\"VALUE\" TEXT," + // 2: value
                "\"STATUS\" TEXT," + // 3: status
                "\"GLUCOSEMEASURE_TIME\" TEXT," + // 4: glucosemeasureTime
                "\"GLUCOSE_TIME_STATUS\" TEXT," + // 5: glucoseTimeStatus
                "\"GLUCOSE_EVALUATION\" TEXT," + // 6: glucoseEvaluation
                "\"USER_ID\" TEXT," + // 7: userId
                "\"PRESSURE_ID\" TEXT," + // 8: pressureId
                "\"PRESSUREMEASURE_TIME\" TEXT," + // 9: pressuremeasureTime
                "\"PRESSURE_TIME_STATUS\" TEXT," + // 10: pressureTimeStatus
                "\"PRESSURE_EVALUATION\" TEXT," + // 11: pressureEvaluation
                "\"SYSTOLIC\" TEXT," + // 12: systolic
                "\"DIASTOLIC\" TEXT," + // 13: diastolic
                "\"PLUSE\" TEXT," + // 14: pluse
                "\"BMI_ID\" TEXT," + // 15: bmiId
                "\"BMI_MEASURE_TIME\" TEXT," + // 16: bmiMeasureTime
                "\"BMI_EVALUATION\" TEXT," + // 17: bmiEvaluation
                "\"HEIGHT\" TEXT," + // 18: height
                "\"WEIGHT\" TEXT," + // 19: weight
                "\"BMI\" TEXT," + // 20: bmi
                "\"MOISTURE\" TEXT," + // 21: moisture
                "\"FAT\" TEXT," + // 22: fat
                "\"MEASURE_TIME\" TEXT);"); // 23: measureTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException instead of being ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCGENERAL_SYMPTOMS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCGeneralSymptomsModel entity) {
        // The statement may be reused for many rows, and a null field below is simply left
        // unbound. Clearing first makes every unbound parameter NULL instead of keeping the value
        // bound for the previous entity.
        stmt.clearBindings();

        // When the id is null, _id receives NULL and SQLite assigns a fresh row id, which
        // updateKeyAfterInsert then writes back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The glucose-named fields take parameters 2 to 7 and userId takes parameter 8, matching
        // ordinals 1 to 7 in Properties.
        String glucoseId = entity.getGlucoseId();
        if (glucoseId != null) {
            stmt.bindString(2, glucoseId);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }

        String glucosemeasureTime = entity.getGlucosemeasureTime();
        if (glucosemeasureTime != null) {
            stmt.bindString(5, glucosemeasureTime);
        }

        String glucoseTimeStatus = entity.getGlucoseTimeStatus();
        if (glucoseTimeStatus != null) {
            stmt.bindString(6, glucoseTimeStatus);
        }

        String glucoseEvaluation = entity.getGlucoseEvaluation();
        if (glucoseEvaluation != null) {
            stmt.bindString(7, glucoseEvaluation);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }

        // The pressure-named fields, systolic, diastolic and pluse take parameters 9 to 15.
        String pressureId = entity.getPressureId();
        if (pressureId != null) {
            stmt.bindString(9, pressureId);
        }

        String pressuremeasureTime = entity.getPressuremeasureTime();
        if (pressuremeasureTime != null) {
            stmt.bindString(10, pressuremeasureTime);
        }

        String pressureTimeStatus = entity.getPressureTimeStatus();
        if (pressureTimeStatus != null) {
            stmt.bindString(11, pressureTimeStatus);
        }

        String pressureEvaluation = entity.getPressureEvaluation();
        if (pressureEvaluation != null) {
            stmt.bindString(12, pressureEvaluation);
        }

        String systolic = entity.getSystolic();
        if (systolic != null) {
            stmt.bindString(13, systolic);
        }

        String diastolic = entity.getDiastolic();
        if (diastolic != null) {
            stmt.bindString(14, diastolic);
        }

        String pluse = entity.getPluse();
        if (pluse != null) {
            stmt.bindString(15, pluse);
        }

        // The bmi-named fields, height, weight, bmi, moisture and fat take parameters 16 to 23.
        String bmiId = entity.getBmiId();
        if (bmiId != null) {
            stmt.bindString(16, bmiId);
        }

        String bmiMeasureTime = entity.getBmiMeasureTime();
        if (bmiMeasureTime != null) {
            stmt.bindString(17, bmiMeasureTime);
        }

        String bmiEvaluation = entity.getBmiEvaluation();
        if (bmiEvaluation != null) {
            stmt.bindString(18, bmiEvaluation);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(19, height);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(20, weight);
        }

        String bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindString(21, bmi);
        }

        String moisture = entity.getMoisture();
        if (moisture != null) {
            stmt.bindString(22, moisture);
        }

        String fat = entity.getFat();
        if (fat != null) {
            stmt.bindString(23, fat);
        }

        // measureTime is the last parameter, 24, equal to the column count. A new column would
        // need parameter 25 and the same position at the end of the CREATE list and the cursor
        // reads.
        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(24, measureTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the entity's first column, so a row can be read when these
        // columns do not start at 0; with offset 3 the key comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCGeneralSymptomsModel readEntity(Cursor cursor, int offset) {
        // Arguments reach the entity constructor by position in column order. Since 23 of them are
        // Strings, swapping two would still compile but put each value into the other field. The
        // cursor must hold at least offset + 24 columns, because offset + 23 (measureTime) is the
        // last one read.
        SCGeneralSymptomsModel entity = new SCGeneralSymptomsModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // glucoseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // glucosemeasureTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // glucoseTimeStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // glucoseEvaluation
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pressureId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pressuremeasureTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pressureTimeStatus
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pressureEvaluation
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // systolic
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // diastolic
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pluse
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // bmiId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // bmiMeasureTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // bmiEvaluation
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // height
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // weight
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // bmi
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // moisture
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // fat
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // measureTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCGeneralSymptomsModel entity, int offset) {
        // This overload refills an existing instance instead of creating one. A NULL column sets
        // its field to null, so nothing from the object's earlier contents survives the read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGlucoseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGlucosemeasureTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGlucoseTimeStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGlucoseEvaluation(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPressureId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPressuremeasureTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPressureTimeStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPressureEvaluation(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSystolic(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDiastolic(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPluse(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBmiId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBmiMeasureTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBmiEvaluation(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHeight(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setWeight(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBmi(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMoisture(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFat(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMeasureTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }

    @Override
    protected Long updateKeyAfterInsert(SCGeneralSymptomsModel entity, long rowId) {
        // Runs after an insert: the row id SQLite assigned becomes the entity's id and is also
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCGeneralSymptomsModel entity) {
        // A null entity yields a null key rather than throwing, and a non-null entity whose id was
        // never set also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Always true, so AbstractDao treats SCGeneralSymptomsModel instances as objects it may
        // modify, as when updateKeyAfterInsert sets the id.
        return true;
    }

}
