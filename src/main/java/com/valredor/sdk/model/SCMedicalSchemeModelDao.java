/*
 * Maps SCMedicalSchemeModel objects to and from the SCMEDICAL_SCHEME_MODEL SQLite table for
 * greenDAO's AbstractDao, which calls these overrides during inserts, updates and loads.
 * bindValues reads the 26 fields through the entity getters into statement parameters 1 to 26.
 * readKey and the readEntity overloads read cursor columns offset + 0 to offset + 25 back. After
 * an insert, updateKeyAfterInsert stores the SQLite row id in the entity so getKey sees it.
 * Properties, createTable, bindValues and both readEntity forms list the same 26 columns in the
 * same order, so a column added or moved in one must be matched in all.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCMEDICAL_SCHEME_MODEL".
 */
public class SCMedicalSchemeModelDao extends AbstractDao<SCMedicalSchemeModel, Long> {

    /**
     * Matches the literal table name in createTable and dropTable, which do not read this
     * constant.
     */
    public static final String TABLENAME = "SCMEDICAL_SCHEME_MODEL";

    /**
     * Properties of entity SCMedicalSchemeModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 25, and Id is the only primary key; an ordinal is the column's
         * cursor position after offset and one less than its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * medicalSchemeId is plain TEXT with no uniqueness, so two entities with the same value
         * are stored as two rows, each with its own _id.
         */
        public final static Property MedicalSchemeId = new Property(1, String.class, "medicalSchemeId", false, "MEDICAL_SCHEME_ID");
        public final static Property MedicalSchemeName = new Property(2, String.class, "medicalSchemeName", false, "MEDICAL_SCHEME_NAME");
        public final static Property MedicalSchemeContent = new Property(3, String.class, "medicalSchemeContent", false, "MEDICAL_SCHEME_CONTENT");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property PersonId = new Property(6, String.class, "personId", false, "PERSON_ID");
        public final static Property PersonName = new Property(7, String.class, "personName", false, "PERSON_NAME");
        /**
         * Record, stamp, start and end dates are all Strings stored as TEXT, so range queries
         * compare characters, not times, and sort chronologically only if every value shares one
         * fixed-width format.
         */
        public final static Property RecordDate = new Property(8, String.class, "recordDate", false, "RECORD_DATE");
        public final static Property StampTime = new Property(9, String.class, "stampTime", false, "STAMP_TIME");
        public final static Property MedicalSchemeType = new Property(10, String.class, "medicalSchemeType", false, "MEDICAL_SCHEME_TYPE");
        public final static Property Status = new Property(11, String.class, "status", false, "STATUS");
        public final static Property Flag = new Property(12, String.class, "flag", false, "FLAG");
        /**
         * doctorId and doctorName sit at ordinals 13 and 14, while DoctorNickName is a separate
         * column at the very end, 25.
         */
        public final static Property DoctorId = new Property(13, String.class, "doctorId", false, "DOCTOR_ID");
        public final static Property DoctorName = new Property(14, String.class, "doctorName", false, "DOCTOR_NAME");
        public final static Property StartDate = new Property(15, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(16, String.class, "endDate", false, "END_DATE");
        /**
         * The three class tags take ordinals 17 to 19 and bind as parameters 18 to 20.
         */
        public final static Property FirstClassTag = new Property(17, String.class, "firstClassTag", false, "FIRST_CLASS_TAG");
        public final static Property SecondClassTag = new Property(18, String.class, "secondClassTag", false, "SECOND_CLASS_TAG");
        public final static Property ThirdClassTag = new Property(19, String.class, "thirdClassTag", false, "THIRD_CLASS_TAG");
        /**
         * RuleScope and RuleContraindication follow at 20 and 21, then ComCodeName, Summary and
         * NickName at 22 to 24.
         */
        public final static Property RuleScope = new Property(20, String.class, "ruleScope", false, "RULE_SCOPE");
        public final static Property RuleContraindication = new Property(21, String.class, "ruleContraindication", false, "RULE_CONTRAINDICATION");
        public final static Property ComCodeName = new Property(22, String.class, "comCodeName", false, "COM_CODE_NAME");
        public final static Property Summary = new Property(23, String.class, "summary", false, "SUMMARY");
        public final static Property NickName = new Property(24, String.class, "nickName", false, "NICK_NAME");
        /**
         * Highest ordinal, 25; the table has 26 columns in all, so the last cursor read is offset
         * + 25 and the last bind index is 26.
         */
        public final static Property DoctorNickName = new Property(25, String.class, "doctorNickName", false, "DOCTOR_NICK_NAME");
    };


    public SCMedicalSchemeModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Hands the session to the base class; the one-argument constructor leaves it out.
     */
    public SCMedicalSchemeModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // A true ifNotExists adds IF NOT EXISTS, so creating a table that is already there is
        // skipped rather than raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, the SQLite row-id alias, and every other column is nullable
        // TEXT, so an entity with only some fields set is accepted on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"SCMEDICAL_SCHEME_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MEDICAL_SCHEME_ID\" TEXT," + // 1: medicalSchemeId
                "\"MEDICAL_SCHEME_NAME\" TEXT," + // 2: medicalSchemeName
                "\"MEDICAL_SCHEME_CONTENT\" TEXT," + // 3: medicalSchemeContent
                "\"USER_ID\" TEXT," + // 4: userId
                "\"USER_NAME\" TEXT," + // 5: userName
                "\"PERSON_ID\" TEXT," + // 6: personId
                "\"PERSON_NAME\" TEXT," + // 7: personName
                "\"RECORD_DATE\" TEXT," + // 8: recordDate
                "\"STAMP_TIME\" TEXT," + // 9: stampTime
                "\"MEDICAL_SCHEME_TYPE\" TEXT," + // 10: medicalSchemeType
                "\"STATUS\" TEXT," + // 11: status
                "\"FLAG\" TEXT," + // 12: flag
                "\"DOCTOR_ID\" TEXT," + // 13: doctorId
                "\"DOCTOR_NAME\" TEXT," + // 14: doctorName
                "\"START_DATE\" TEXT," + // 15: startDate
                "\"END_DATE\" TEXT," + // 16: endDate
                "\"FIRST_CLASS_TAG\" TEXT," + // 17: firstClassTag
                "\"SECOND_CLASS_TAG\" TEXT," + // 18: secondClassTag
                "\"THIRD_CLASS_TAG\" TEXT," + // 19: thirdClassTag
                "\"RULE_SCOPE\" TEXT," + // 20: ruleScope
                "\"RULE_CONTRAINDICATION\" TEXT," + // 21: ruleContraindication
                "\"COM_CODE_NAME\" TEXT," + // 22: comCodeName
                "\"SUMMARY\" TEXT," + // 23: summary
                "\"NICK_NAME\" TEXT," + // 24: nickName
                "\"DOCTOR_NICK_NAME\" TEXT);"); // 25: doctorNickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; with true, the call
        // does nothing, and any existing rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCMEDICAL_SCHEME_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCMedicalSchemeModel entity) {
        // Clearing first turns every field skipped below into NULL; without it, a null field could
        // keep the value bound for a previous entity on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and SQLite picks the key on insert; when it is
        // set, that exact _id is written.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String medicalSchemeId = entity.getMedicalSchemeId();
        if (medicalSchemeId != null) {
            // String parameters run from 2 to 26, each one past its Property ordinal:
            // medicalSchemeId, at ordinal 1, binds at 2.
            stmt.bindString(2, medicalSchemeId);
        }

        String medicalSchemeName = entity.getMedicalSchemeName();
        if (medicalSchemeName != null) {
            stmt.bindString(3, medicalSchemeName);
        }

        String medicalSchemeContent = entity.getMedicalSchemeContent();
        if (medicalSchemeContent != null) {
            stmt.bindString(4, medicalSchemeContent);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(7, personId);
        }

        String personName = entity.getPersonName();
        if (personName != null) {
            stmt.bindString(8, personName);
        }

        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            // Dates are bound exactly as the entity holds them, with no parsing or format check,
            // so that text is what a later date query compares.
            stmt.bindString(9, recordDate);
        }

        String stampTime = entity.getStampTime();
        if (stampTime != null) {
            stmt.bindString(10, stampTime);
        }

        String medicalSchemeType = entity.getMedicalSchemeType();
        if (medicalSchemeType != null) {
            stmt.bindString(11, medicalSchemeType);
        }

        String status = entity.getStatus();
        if (status != null) {
            // status and flag go to parameters 12 and 13; only a null value is skipped, and any
            // other string is stored exactly as given.
            stmt.bindString(12, status);
        }

        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(13, flag);
        }

        String doctorId = entity.getDoctorId();
        if (doctorId != null) {
            stmt.bindString(14, doctorId);
        }

        String doctorName = entity.getDoctorName();
        if (doctorName != null) {
            stmt.bindString(15, doctorName);
        }

        String startDate = entity.getStartDate();
        if (startDate != null) {
            // startDate and endDate bind at 16 and 17 independently; nothing here checks that both
            // are present or that one comes before the other.
            stmt.bindString(16, startDate);
        }

        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(17, endDate);
        }

        String firstClassTag = entity.getFirstClassTag();
        if (firstClassTag != null) {
            stmt.bindString(18, firstClassTag);
        }

        String secondClassTag = entity.getSecondClassTag();
        if (secondClassTag != null) {
            stmt.bindString(19, secondClassTag);
        }

        String thirdClassTag = entity.getThirdClassTag();
        if (thirdClassTag != null) {
            stmt.bindString(20, thirdClassTag);
        }

        String ruleScope = entity.getRuleScope();
        if (ruleScope != null) {
            // Parameters 21 to 25 cover ruleScope through nickName, each skipped when null like
            // the fields before it.
            stmt.bindString(21, ruleScope);
        }

        String ruleContraindication = entity.getRuleContraindication();
        if (ruleContraindication != null) {
            stmt.bindString(22, ruleContraindication);
        }

        String comCodeName = entity.getComCodeName();
        if (comCodeName != null) {
            stmt.bindString(23, comCodeName);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(24, summary);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(25, nickName);
        }

        String doctorNickName = entity.getDoctorNickName();
        if (doctorNickName != null) {
            // Last parameter, 26, matching ordinal 25; a new field would bind at 27 and need a
            // matching column, Property and cursor read.
            stmt.bindString(26, doctorNickName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull comes first because getLong on a NULL column returns 0, which would look like a
        // real key; a NULL _id gives null instead.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCMedicalSchemeModel readEntity(Cursor cursor, int offset) {
        // Passes columns offset + 0 to offset + 25 to the entity constructor by position, so its
        // parameter order must follow the ordinals exactly; a swap would go unnoticed at compile
        // time, because every value but id is a String.
        SCMedicalSchemeModel entity = new SCMedicalSchemeModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // medicalSchemeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // medicalSchemeName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // medicalSchemeContent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // personId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // personName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // recordDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stampTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // medicalSchemeType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // flag
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // doctorId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // doctorName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // startDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // endDate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // firstClassTag
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // secondClassTag
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // thirdClassTag
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // ruleScope
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // ruleContraindication
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // comCodeName
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // summary
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // nickName
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // doctorNickName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCMedicalSchemeModel entity, int offset) {
        // Overwrites all 26 fields of an existing object in place, nulls included, so nothing from
        // its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMedicalSchemeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMedicalSchemeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMedicalSchemeContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPersonId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPersonName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRecordDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStampTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMedicalSchemeType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFlag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDoctorId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDoctorName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStartDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEndDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFirstClassTag(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSecondClassTag(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setThirdClassTag(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRuleScope(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRuleContraindication(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setComCodeName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSummary(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setNickName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Last column read, offset + 25; with a join offset of 26, for example, it reads cursor
        // column 51.
        entity.setDoctorNickName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }

    @Override
    protected Long updateKeyAfterInsert(SCMedicalSchemeModel entity, long rowId) {
        // Stores the row id SQLite assigned, which equals _id for this INTEGER PRIMARY KEY table,
        // and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCMedicalSchemeModel entity) {
        // A null entity, or one whose id is unset, yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class write the generated key back through updateKeyAfterInsert after
        // each insert.
        return true;
    }

}
