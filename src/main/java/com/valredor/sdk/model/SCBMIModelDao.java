/*
 * Maps SCBMIModel to the SCBMIMODEL SQLite table for greenDAO's AbstractDao, which calls the hooks
 * here for every load, insert, update and delete. createTable and dropTable run raw DDL.
 * bindValues copies an entity into a prepared statement, readKey and the two readEntity methods
 * rebuild objects from a cursor, and updateKeyAfterInsert writes SQLite's new row id back. All 24
 * columns keep a single order across Properties, the DDL, the 1-based bind indexes and the 0-based
 * cursor offsets, so any added or moved field must change all four. uploadStatus is the one NOT
 * NULL column and is handled without null checks throughout.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCBMIMODEL".
 */
public class SCBMIModelDao extends AbstractDao<SCBMIModel, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out again, so both must follow a
     * rename.
     */
    public static final String TABLENAME = "SCBMIMODEL";

    /**
     * Properties of entity SCBMIModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are column position, Java type, field name, primary-key flag and
         * column name. Position equals the cursor offset readEntity uses, and the bind index is
         * always position plus one. Only Id has the primary-key flag and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BasicMetabalicRate = new Property(1, String.class, "basicMetabalicRate", false, "BASIC_METABALIC_RATE");
        public final static Property Bmi = new Property(2, String.class, "bmi", false, "BMI");
        public final static Property BmiId = new Property(3, String.class, "bmiId", false, "BMI_ID");
        public final static Property BodyAge = new Property(4, String.class, "bodyAge", false, "BODY_AGE");
        public final static Property BoneMass = new Property(5, String.class, "boneMass", false, "BONE_MASS");
        public final static Property DataSource = new Property(6, String.class, "dataSource", false, "DATA_SOURCE");
        public final static Property DeviceSn = new Property(7, String.class, "deviceSn", false, "DEVICE_SN");
        public final static Property Fat = new Property(8, String.class, "fat", false, "FAT");
        public final static Property FatFreeWeight = new Property(9, String.class, "fatFreeWeight", false, "FAT_FREE_WEIGHT");
        public final static Property Height = new Property(10, String.class, "height", false, "HEIGHT");
        public final static Property Hipline = new Property(11, String.class, "hipline", false, "HIPLINE");
        public final static Property MeasureTime = new Property(12, String.class, "measureTime", false, "MEASURE_TIME");
        public final static Property Moisture = new Property(13, String.class, "moisture", false, "MOISTURE");
        /**
         * Column name and position must agree with the DDL. For example, MuscleMass at position 14
         * is read at offset + 14 and bound at index 15.
         */
        public final static Property MuscleMass = new Property(14, String.class, "muscleMass", false, "MUSCLE_MASS");
        public final static Property Protein = new Property(15, String.class, "protein", false, "PROTEIN");
        public final static Property Remark = new Property(16, String.class, "remark", false, "REMARK");
        public final static Property StampTime = new Property(17, String.class, "stampTime", false, "STAMP_TIME");
        public final static Property SubFatRate = new Property(18, String.class, "subFatRate", false, "SUB_FAT_RATE");
        /**
         * The only property declared as int.class. Its column is NOT NULL, so reading and binding
         * it skip the null checks the string columns use.
         */
        public final static Property UploadStatus = new Property(19, int.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property UserId = new Property(20, String.class, "userId", false, "USER_ID");
        public final static Property VisceralFatLevel = new Property(21, String.class, "visceralFatLevel", false, "VISCERAL_FAT_LEVEL");
        public final static Property Waist = new Property(22, String.class, "waist", false, "WAIST");
        /**
         * The last position is 23, giving 24 columns in all, the count the DDL creates and
         * bindValues fills.
         */
        public final static Property Weight = new Property(23, String.class, "weight", false, "WEIGHT");
    };


    public SCBMIModelDao(DaoConfig config) {
        super(config);
    }

    public SCBMIModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true produces CREATE TABLE IF NOT EXISTS "SCBMIMODEL" (...), which keeps existing
        // measurements. false makes SQLite reject the statement if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY becomes SQLite's rowid, so an insert with no id bound receives a
        // new one. UPLOAD_STATUS is declared INTEGER NOT NULL, so an insert with it unbound would
        // fail; bindValues always binds it for that reason.
        db.execSQL("CREATE TABLE " + constraint + "\"SCBMIMODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BASIC_METABALIC_RATE\" TEXT," + // 1: basicMetabalicRate
                "\"BMI\" TEXT," + // 2: bmi
                "\"BMI_ID\" TEXT," + // 3: bmiId
                "\"BODY_AGE\" TEXT," + // 4: bodyAge
                "\"BONE_MASS\" TEXT," + // 5: boneMass
                "\"DATA_SOURCE\" TEXT," + // 6: dataSource
                "\"DEVICE_SN\" TEXT," + // 7: deviceSn
                "\"FAT\" TEXT," + // 8: fat
                "\"FAT_FREE_WEIGHT\" TEXT," + // 9: fatFreeWeight
                "\"HEIGHT\" TEXT," + // 10: height
                "\"HIPLINE\" TEXT," + // 11: hipline
                "\"MEASURE_TIME\" TEXT," + // 12: measureTime
                "\"MOISTURE\" TEXT," + // 13: moisture
                "\"MUSCLE_MASS\" TEXT," + // 14: muscleMass
                "\"PROTEIN\" TEXT," + // 15: protein
                "\"REMARK\" TEXT," + // 16: remark
                "\"STAMP_TIME\" TEXT," + // 17: stampTime
                "\"SUB_FAT_RATE\" TEXT," + // 18: subFatRate
                "\"UPLOAD_STATUS\" INTEGER NOT NULL ," + // 19: uploadStatus
                "\"USER_ID\" TEXT," + // 20: userId
                "\"VISCERAL_FAT_LEVEL\" TEXT," + // 21: visceralFatLevel
                "\"WAIST\" TEXT," + // 22: waist
                "\"WEIGHT\" TEXT);"); // 23: weight
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops every stored measurement. With ifExists false, execSQL throws when the table does
        // not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCBMIMODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCBMIModel entity) {
        // Resets all 24 parameters to NULL before binding. A null string field skipped below is
        // then stored as NULL rather than keeping a value bound during an earlier use of the same
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameters count from 1, so the key at Property position 0 binds at index 1. A null
            // id leaves the parameter NULL, letting SQLite choose the rowid on insert.
            stmt.bindLong(1, id);
        }

        String basicMetabalicRate = entity.getBasicMetabalicRate();
        if (basicMetabalicRate != null) {
            // Each string field is bound only when non-null. For example, basicMetabalicRate at
            // position 1 binds at index 2, and a null value stays NULL because of the clear above.
            stmt.bindString(2, basicMetabalicRate);
        }

        String bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindString(3, bmi);
        }

        String bmiId = entity.getBmiId();
        if (bmiId != null) {
            stmt.bindString(4, bmiId);
        }

        String bodyAge = entity.getBodyAge();
        if (bodyAge != null) {
            stmt.bindString(5, bodyAge);
        }

        String boneMass = entity.getBoneMass();
        if (boneMass != null) {
            stmt.bindString(6, boneMass);
        }

        String dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindString(7, dataSource);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(8, deviceSn);
        }

        String fat = entity.getFat();
        if (fat != null) {
            stmt.bindString(9, fat);
        }

        String fatFreeWeight = entity.getFatFreeWeight();
        if (fatFreeWeight != null) {
            stmt.bindString(10, fatFreeWeight);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(11, height);
        }

        String hipline = entity.getHipline();
        if (hipline != null) {
            stmt.bindString(12, hipline);
        }

        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(13, measureTime);
        }

        String moisture = entity.getMoisture();
        if (moisture != null) {
            stmt.bindString(14, moisture);
        }

        String muscleMass = entity.getMuscleMass();
        if (muscleMass != null) {
            stmt.bindString(15, muscleMass);
        }

        String protein = entity.getProtein();
        if (protein != null) {
            stmt.bindString(16, protein);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(17, remark);
        }

        String stampTime = entity.getStampTime();
        if (stampTime != null) {
            stmt.bindString(18, stampTime);
        }

        String subFatRate = entity.getSubFatRate();
        if (subFatRate != null) {
            // subFatRate is at position 18 and binds at index 19. The next index, 20, belongs to
            // uploadStatus.
            stmt.bindString(19, subFatRate);
        }

        // Bound without a null check because the field is an int. The value widens to long for
        // bindLong, and it satisfies the NOT NULL constraint on UPLOAD_STATUS.
        stmt.bindLong(20, entity.getUploadStatus());

        String userId = entity.getUserId();
        if (userId != null) {
            // userId follows uploadStatus, at position 20 and bind index 21. The remaining fields
            // continue the same pattern of position plus one.
            stmt.bindString(21, userId);
        }

        String visceralFatLevel = entity.getVisceralFatLevel();
        if (visceralFatLevel != null) {
            stmt.bindString(22, visceralFatLevel);
        }

        String waist = entity.getWaist();
        if (waist != null) {
            stmt.bindString(23, waist);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            // weight is the 24th parameter, matching the last DDL column at position 23.
            stmt.bindString(24, weight);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset. A NULL _id gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCBMIModel readEntity(Cursor cursor, int offset) {
        // Builds a new object, reading each column at offset plus its Property position. String
        // columns that are NULL become null fields. uploadStatus, at offset + 19, is read with
        // getInt and no null check, relying on the NOT NULL column. For example, with offset 0
        // weight comes from column 23.
        SCBMIModel entity = new SCBMIModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // basicMetabalicRate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bmi
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bmiId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bodyAge
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // boneMass
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dataSource
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceSn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fat
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fatFreeWeight
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // height
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // hipline
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // measureTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // moisture
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // muscleMass
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // protein
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // remark
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // stampTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // subFatRate
            cursor.getInt(offset + 19), // uploadStatus
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // userId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // visceralFatLevel
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // waist
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // weight
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCBMIModel entity, int offset) {
        // Refreshes an existing object in place instead of allocating one. Every setter runs, so
        // fields whose columns are NULL are set to null rather than keeping their previous values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBasicMetabalicRate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBmi(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBmiId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBodyAge(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBoneMass(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDataSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceSn(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFat(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFatFreeWeight(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHeight(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHipline(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMeasureTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMoisture(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMuscleMass(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProtein(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRemark(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStampTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSubFatRate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Like the constructor path, this reads the NOT NULL uploadStatus column directly with
        // getInt.
        entity.setUploadStatus(cursor.getInt(offset + 19));
        entity.setUserId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVisceralFatLevel(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setWaist(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setWeight(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }

    /**
     * The base class passes the rowid SQLite assigned on insert. Storing it in the entity lets
     * later updates and deletes on the same object find its row.
     */
    @Override
    protected Long updateKeyAfterInsert(SCBMIModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCBMIModel entity) {
        // Gives null for a null entity and for an entity that has not been inserted yet, since its
        // id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to run updates on rows of this table.
        return true;
    }

}
