/*
 * Persists SCGlucoseControlModel objects in a 32-column SQLite table through greenDAO's
 * AbstractDao, keyed by a Long _id. Apart from the key, every field is a String stored as TEXT:
 * ids, names, dates, status and flag, three glucose groups each with a max and a min, comcode,
 * remark and template fields. createTable and dropTable handle the schema, and bindValues writes
 * an entity into a prepared statement. readKey and the two readEntity overloads read it back from
 * a cursor at an offset, and updateKeyAfterInsert stores the assigned row id. Ordinals, CREATE
 * column order, bind indexes and cursor indexes must agree.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCGLUCOSE_CONTROL_MODEL".
 */
public class SCGlucoseControlModelDao extends AbstractDao<SCGlucoseControlModel, Long> {

    /**
     * The same name is spelled out again inside the SQL of createTable and dropTable, so a rename
     * has to change all three strings together.
     */
    public static final String TABLENAME = "SCGLUCOSE_CONTROL_MODEL";

    /**
     * Properties of entity SCGlucoseControlModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the CREATE statement and its cursor index past
         * the offset, and its statement parameter is ordinal + 1 because SQLite parameters start
         * at 1. PostprandialGlucoseMax, with ordinal 22, is read from cursor column offset + 22
         * and bound to parameter 23.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HbAlc = new Property(1, String.class, "hbAlc", false, "HB_ALC");
        public final static Property GlucoseControlId = new Property(2, String.class, "glucoseControlId", false, "GLUCOSE_CONTROL_ID");
        public final static Property GlucoseControlName = new Property(3, String.class, "glucoseControlName", false, "GLUCOSE_CONTROL_NAME");
        public final static Property GlucoseControlContent = new Property(4, String.class, "glucoseControlContent", false, "GLUCOSE_CONTROL_CONTENT");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(6, String.class, "userName", false, "USER_NAME");
        public final static Property PersonId = new Property(7, String.class, "personId", false, "PERSON_ID");
        public final static Property PersonName = new Property(8, String.class, "personName", false, "PERSON_NAME");
        public final static Property DoctorId = new Property(9, String.class, "doctorId", false, "DOCTOR_ID");
        public final static Property DoctorName = new Property(10, String.class, "doctorName", false, "DOCTOR_NAME");
        public final static Property RecordDate = new Property(11, String.class, "recordDate", false, "RECORD_DATE");
        public final static Property StampTime = new Property(12, String.class, "stampTime", false, "STAMP_TIME");
        public final static Property GlucoseControlType = new Property(13, String.class, "glucoseControlType", false, "GLUCOSE_CONTROL_TYPE");
        public final static Property Status = new Property(14, String.class, "status", false, "STATUS");
        public final static Property Flag = new Property(15, String.class, "flag", false, "FLAG");
        public final static Property StartDate = new Property(16, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(17, String.class, "endDate", false, "END_DATE");
        public final static Property PreprandialGlucose = new Property(18, String.class, "preprandialGlucose", false, "PREPRANDIAL_GLUCOSE");
        public final static Property PreprandialGlucoseMax = new Property(19, String.class, "preprandialGlucoseMax", false, "PREPRANDIAL_GLUCOSE_MAX");
        public final static Property PreprandialGlucoseMin = new Property(20, String.class, "preprandialGlucoseMin", false, "PREPRANDIAL_GLUCOSE_MIN");
        public final static Property PostprandialGlucose = new Property(21, String.class, "postprandialGlucose", false, "POSTPRANDIAL_GLUCOSE");
        public final static Property PostprandialGlucoseMax = new Property(22, String.class, "postprandialGlucoseMax", false, "POSTPRANDIAL_GLUCOSE_MAX");
        public final static Property PostprandialGlucoseMin = new Property(23, String.class, "postprandialGlucoseMin", false, "POSTPRANDIAL_GLUCOSE_MIN");
        public final static Property AverageGlucose = new Property(24, String.class, "averageGlucose", false, "AVERAGE_GLUCOSE");
        public final static Property AverageGlucoseMax = new Property(25, String.class, "averageGlucoseMax", false, "AVERAGE_GLUCOSE_MAX");
        public final static Property AverageGlucoseMin = new Property(26, String.class, "averageGlucoseMin", false, "AVERAGE_GLUCOSE_MIN");
        public final static Property Comcode = new Property(27, String.class, "comcode", false, "COMCODE");
        public final static Property Remark = new Property(28, String.class, "remark", false, "REMARK");
        public final static Property TemplateId = new Property(29, String.class, "templateId", false, "TEMPLATE_ID");
        public final static Property TemplateVersion = new Property(30, String.class, "templateVersion", false, "TEMPLATE_VERSION");
        /**
         * TemplateHash has the highest ordinal, 31, so the table has 32 columns and bindValues
         * binds up to parameter 32.
         */
        public final static Property TemplateHash = new Property(31, String.class, "templateHash", false, "TEMPLATE_HASH");
    };


    /**
     * This constructor builds the DAO without a session; the two-argument form also hands a
     * DaoSession to AbstractDao.
     */
    public SCGlucoseControlModelDao(DaoConfig config) {
        super(config);
    }

    public SCGlucoseControlModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS, so calling it on an existing table does
        // nothing. Passing false makes a second call fail because the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from _id, every column is TEXT without NOT NULL, so any field may be stored and
        // read back as null. The glucose values and their max and min bounds are strings too.
        // Comparing them in SQL without a numeric cast is textual, which puts "10.0" below "7.0"
        // and can make a value look out of its range.
        db.execSQL("CREATE TABLE " + constraint + "\"SCGLUCOSE_CONTROL_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HB_ALC\" TEXT," + // 1: hbAlc
                "\"GLUCOSE_CONTROL_ID\" TEXT," + // 2: glucoseControlId
                "\"GLUCOSE_CONTROL_NAME\" TEXT," + // 3: glucoseControlName
                "\"GLUCOSE_CONTROL_CONTENT\" TEXT," + // 4: glucoseControlContent
                "\"USER_ID\" TEXT," + // 5: userId
                "\"USER_NAME\" TEXT," + // 6: userName
                "\"PERSON_ID\" TEXT," + // 7: personId
                "\"PERSON_NAME\" TEXT," + // 8: personName
                "\"DOCTOR_ID\" TEXT," + // 9: doctorId
                "\"DOCTOR_NAME\" TEXT," + // 10: doctorName
                "\"RECORD_DATE\" TEXT," + // 11: recordDate
                "\"STAMP_TIME\" TEXT," + // 12: stampTime
                "\"GLUCOSE_CONTROL_TYPE\" TEXT," + // 13: glucoseControlType
                "\"STATUS\" TEXT," + // 14: status
                "\"FLAG\" TEXT," + // 15: flag
                "\"START_DATE\" TEXT," + // 16: startDate
                "\"END_DATE\" TEXT," + // 17: endDate
                "\"PREPRANDIAL_GLUCOSE\" TEXT," + // 18: preprandialGlucose
                "\"PREPRANDIAL_GLUCOSE_MAX\" TEXT," + // 19: preprandialGlucoseMax
                "\"PREPRANDIAL_GLUCOSE_MIN\" TEXT," + // 20: preprandialGlucoseMin
                "\"POSTPRANDIAL_GLUCOSE\" TEXT," + // 21: postprandialGlucose
                "\"POSTPRANDIAL_GLUCOSE_MAX\" TEXT," + // 22: postprandialGlucoseMax
                "\"POSTPRANDIAL_GLUCOSE_MIN\" TEXT," + // 23: postprandialGlucoseMin
                "\"AVERAGE_GLUCOSE\" TEXT," + // 24: averageGlucose
                "\"AVERAGE_GLUCOSE_MAX\" TEXT," + // 25: averageGlucoseMax
                "\"AVERAGE_GLUCOSE_MIN\" TEXT," + // 26: averageGlucoseMin
                "\"COMCODE\" TEXT," + // 27: comcode
                "\"REMARK\" TEXT," + // 28: remark
                "\"TEMPLATE_ID\" TEXT," + // 29: templateId
                "\"TEMPLATE_VERSION\" TEXT," + // 30: templateVersion
                "\"TEMPLATE_HASH\" TEXT);"); // 31: templateHash
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException instead of being ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCGLUCOSE_CONTROL_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCGlucoseControlModel entity) {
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

        // hbAlc takes parameter 2, and the glucose control id, name and content take parameters 3
        // to 5.
        String hbAlc = entity.getHbAlc();
        if (hbAlc != null) {
            stmt.bindString(2, hbAlc);
        }

        String glucoseControlId = entity.getGlucoseControlId();
        if (glucoseControlId != null) {
            stmt.bindString(3, glucoseControlId);
        }

        String glucoseControlName = entity.getGlucoseControlName();
        if (glucoseControlName != null) {
            stmt.bindString(4, glucoseControlName);
        }

        String glucoseControlContent = entity.getGlucoseControlContent();
        if (glucoseControlContent != null) {
            stmt.bindString(5, glucoseControlContent);
        }

        // The user, person and doctor id-and-name pairs take parameters 6 to 11, each id bound
        // just before its name.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(8, personId);
        }

        String personName = entity.getPersonName();
        if (personName != null) {
            stmt.bindString(9, personName);
        }

        String doctorId = entity.getDoctorId();
        if (doctorId != null) {
            stmt.bindString(10, doctorId);
        }

        String doctorName = entity.getDoctorName();
        if (doctorName != null) {
            stmt.bindString(11, doctorName);
        }

        // recordDate through endDate take parameters 12 to 18.
        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(12, recordDate);
        }

        String stampTime = entity.getStampTime();
        if (stampTime != null) {
            stmt.bindString(13, stampTime);
        }

        // glucoseControlType, status and flag are bound as free text, and the table enforces no
        // set of allowed values for them.
        String glucoseControlType = entity.getGlucoseControlType();
        if (glucoseControlType != null) {
            stmt.bindString(14, glucoseControlType);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(15, status);
        }

        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(16, flag);
        }

        // startDate and endDate are stored as separate strings, and nothing here checks that one
        // comes before the other.
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(17, startDate);
        }

        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(18, endDate);
        }

        // The preprandial, postprandial and average groups take parameters 19 to 21, 22 to 24 and
        // 25 to 27, each as value, then max, then min. Nothing here compares a value with its
        // bounds; all three are stored as given.
        String preprandialGlucose = entity.getPreprandialGlucose();
        if (preprandialGlucose != null) {
            stmt.bindString(19, preprandialGlucose);
        }

        String preprandialGlucoseMax = entity.getPreprandialGlucoseMax();
        if (preprandialGlucoseMax != null) {
            stmt.bindString(20, preprandialGlucoseMax);
        }

        String preprandialGlucoseMin = entity.getPreprandialGlucoseMin();
        if (preprandialGlucoseMin != null) {
            stmt.bindString(21, preprandialGlucoseMin);
        }

        String postprandialGlucose = entity.getPostprandialGlucose();
        if (postprandialGlucose != null) {
            stmt.bindString(22, postprandialGlucose);
        }

        String postprandialGlucoseMax = entity.getPostprandialGlucoseMax();
        if (postprandialGlucoseMax != null) {
            stmt.bindString(23, postprandialGlucoseMax);
        }

        String postprandialGlucoseMin = entity.getPostprandialGlucoseMin();
        if (postprandialGlucoseMin != null) {
            stmt.bindString(24, postprandialGlucoseMin);
        }

        String averageGlucose = entity.getAverageGlucose();
        if (averageGlucose != null) {
            stmt.bindString(25, averageGlucose);
        }

        String averageGlucoseMax = entity.getAverageGlucoseMax();
        if (averageGlucoseMax != null) {
            stmt.bindString(26, averageGlucoseMax);
        }

        String averageGlucoseMin = entity.getAverageGlucoseMin();
        if (averageGlucoseMin != null) {
            stmt.bindString(27, averageGlucoseMin);
        }

        // comcode and remark take parameters 28 and 29, and the three template fields take 30 to
        // 32. Parameter 32 is the last one and equals the column count.
        String comcode = entity.getComcode();
        if (comcode != null) {
            stmt.bindString(28, comcode);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(29, remark);
        }

        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(30, templateId);
        }

        String templateVersion = entity.getTemplateVersion();
        if (templateVersion != null) {
            stmt.bindString(31, templateVersion);
        }

        String templateHash = entity.getTemplateHash();
        if (templateHash != null) {
            stmt.bindString(32, templateHash);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the entity's first column, which lets the row be read when
        // these columns do not start at 0; with offset 5 the key comes from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCGlucoseControlModel readEntity(Cursor cursor, int offset) {
        // Arguments reach the entity constructor by position in column order. Since 31 of them are
        // Strings, swapping two would still compile but put each value into the other field. The
        // cursor must hold at least offset + 32 columns, because templateHash is read from offset
        // + 31.
        SCGlucoseControlModel entity = new SCGlucoseControlModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hbAlc
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // glucoseControlId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // glucoseControlName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // glucoseControlContent
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // personId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // personName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // doctorId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // doctorName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // recordDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // stampTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // glucoseControlType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // status
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // flag
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // startDate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // endDate
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // preprandialGlucose
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // preprandialGlucoseMax
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // preprandialGlucoseMin
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // postprandialGlucose
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // postprandialGlucoseMax
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // postprandialGlucoseMin
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // averageGlucose
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // averageGlucoseMax
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // averageGlucoseMin
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // comcode
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // remark
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // templateId
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // templateVersion
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // templateHash
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCGlucoseControlModel entity, int offset) {
        // This overload refills an existing instance instead of creating one. A NULL column sets
        // its field to null, so no value from the object's earlier contents survives the read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHbAlc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGlucoseControlId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGlucoseControlName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGlucoseControlContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Unlike the constructor call, each setter names its field, so a wrong index here shows up
        // as one named field reading a neighbouring column.
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPersonId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPersonName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDoctorId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDoctorName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRecordDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStampTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGlucoseControlType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFlag(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStartDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEndDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Each glucose group reads value, max and min from consecutive columns; averageGlucoseMin,
        // for instance, comes from offset + 26.
        entity.setPreprandialGlucose(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPreprandialGlucoseMax(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPreprandialGlucoseMin(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPostprandialGlucose(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPostprandialGlucoseMax(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPostprandialGlucoseMin(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAverageGlucose(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAverageGlucoseMax(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setAverageGlucoseMin(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setComcode(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRemark(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTemplateId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setTemplateVersion(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTemplateHash(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }

    @Override
    protected Long updateKeyAfterInsert(SCGlucoseControlModel entity, long rowId) {
        // Runs after an insert: the row id SQLite assigned becomes the entity's id and is also
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCGlucoseControlModel entity) {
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
        // Always true, so AbstractDao treats SCGlucoseControlModel instances as objects it may
        // modify, as when updateKeyAfterInsert sets the id.
        return true;
    }

}
