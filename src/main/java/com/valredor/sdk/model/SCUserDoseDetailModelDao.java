/*
 * Maps SCUserDoseDetailModel to the SCUSER_DOSE_DETAIL_MODEL table: an _id key and twenty TEXT
 * columns covering drug, dose, times, schedule and five paired class name/id levels. bindValues
 * writes each field at bind index ordinal plus one. Both readEntity forms read the same fields at
 * cursor offset plus ordinal, one to build a new entity and one to refresh an existing instance.
 * updateKeyAfterInsert copies the generated row id onto the entity, which getKey then reports to
 * the base class. With 21 columns, the ordinal, bind index, cursor offset and constructor position
 * of every field must stay aligned.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCUSER_DOSE_DETAIL_MODEL".
 */
public class SCUserDoseDetailModelDao extends AbstractDao<SCUserDoseDetailModel, Long> {

    /**
     * Also written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "SCUSER_DOSE_DETAIL_MODEL";

    /**
     * Properties of entity SCUserDoseDetailModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key under the column name "_id". Ordinals 1 to 20 are the data
         * fields in table order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DoseDetailId = new Property(1, String.class, "doseDetailId", false, "DOSE_DETAIL_ID");
        public final static Property DoseId = new Property(2, String.class, "doseId", false, "DOSE_ID");
        public final static Property UserDrugId = new Property(3, String.class, "userDrugId", false, "USER_DRUG_ID");
        public final static Property DrugId = new Property(4, String.class, "drugId", false, "DRUG_ID");
        public final static Property DrugName = new Property(5, String.class, "drugName", false, "DRUG_NAME");
        public final static Property DoseVolume = new Property(6, String.class, "doseVolume", false, "DOSE_VOLUME");
        public final static Property DrugDoseUnit = new Property(7, String.class, "drugDoseUnit", false, "DRUG_DOSE_UNIT");
        /**
         * CREATE_TIME and STAMP_TIME are plain TEXT columns. Any date ordering on them is by
         * string comparison.
         */
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property StampTime = new Property(9, String.class, "stampTime", false, "STAMP_TIME");
        public final static Property DoseSchedule = new Property(10, String.class, "doseSchedule", false, "DOSE_SCHEDULE");
        public final static Property FirstClass = new Property(11, String.class, "firstClass", false, "FIRST_CLASS");
        public final static Property FirstClassId = new Property(12, String.class, "firstClassId", false, "FIRST_CLASS_ID");
        public final static Property SecondClass = new Property(13, String.class, "secondClass", false, "SECOND_CLASS");
        public final static Property SecondClassId = new Property(14, String.class, "secondClassId", false, "SECOND_CLASS_ID");
        public final static Property ThirdClass = new Property(15, String.class, "thirdClass", false, "THIRD_CLASS");
        /**
         * The name stands as given: field thirdClassid and column THIRD_CLASSID, with no
         * underscore before ID, unlike the other levels' *_CLASS_ID columns. Queries should use
         * this Property rather than a typed column name.
         */
        public final static Property ThirdClassid = new Property(16, String.class, "thirdClassid", false, "THIRD_CLASSID");
        public final static Property FourthClass = new Property(17, String.class, "fourthClass", false, "FOURTH_CLASS");
        public final static Property FourthClassId = new Property(18, String.class, "fourthClassId", false, "FOURTH_CLASS_ID");
        public final static Property FifthClass = new Property(19, String.class, "fifthClass", false, "FIFTH_CLASS");
        public final static Property FifthClassId = new Property(20, String.class, "fifthClassId", false, "FIFTH_CLASS_ID");
    };


    public SCUserDoseDetailModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Hands the DaoSession on to the base class; the form above omits it.
     */
    public SCUserDoseDetailModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty string or "IF NOT EXISTS ". With true, running this again on an existing table
        // is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The 21 columns in ordinal order. A new column must also get a Property, a bind call at
        // ordinal plus one, a constructor argument and a setter call in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"SCUSER_DOSE_DETAIL_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DOSE_DETAIL_ID\" TEXT," + // 1: doseDetailId
                "\"DOSE_ID\" TEXT," + // 2: doseId
                "\"USER_DRUG_ID\" TEXT," + // 3: userDrugId
                "\"DRUG_ID\" TEXT," + // 4: drugId
                "\"DRUG_NAME\" TEXT," + // 5: drugName
                "\"DOSE_VOLUME\" TEXT," + // 6: doseVolume
                "\"DRUG_DOSE_UNIT\" TEXT," + // 7: drugDoseUnit
                "\"CREATE_TIME\" TEXT," + // 8: createTime
                "\"STAMP_TIME\" TEXT," + // 9: stampTime
                "\"DOSE_SCHEDULE\" TEXT," + // 10: doseSchedule
                "\"FIRST_CLASS\" TEXT," + // 11: firstClass
                "\"FIRST_CLASS_ID\" TEXT," + // 12: firstClassId
                "\"SECOND_CLASS\" TEXT," + // 13: secondClass
                "\"SECOND_CLASS_ID\" TEXT," + // 14: secondClassId
                "\"THIRD_CLASS\" TEXT," + // 15: thirdClass
                "\"THIRD_CLASSID\" TEXT," + // 16: thirdClassid
                "\"FOURTH_CLASS\" TEXT," + // 17: fourthClass
                "\"FOURTH_CLASS_ID\" TEXT," + // 18: fourthClassId
                "\"FIFTH_CLASS\" TEXT," + // 19: fifthClass
                "\"FIFTH_CLASS_ID\" TEXT);"); // 20: fifthClassId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists false makes execSQL throw if the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCUSER_DOSE_DETAIL_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCUserDoseDetailModel entity) {
        // The statement is reused, so old bindings are cleared first. Without this, a null field
        // would keep the value from the last entity bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based: id at ordinal 0 binds at 1, and fifthClassId at ordinal
            // 20 binds at 21.
            stmt.bindLong(1, id);
        }

        String doseDetailId = entity.getDoseDetailId();
        if (doseDetailId != null) {
            stmt.bindString(2, doseDetailId);
        }

        String doseId = entity.getDoseId();
        if (doseId != null) {
            stmt.bindString(3, doseId);
        }

        String userDrugId = entity.getUserDrugId();
        if (userDrugId != null) {
            stmt.bindString(4, userDrugId);
        }

        String drugId = entity.getDrugId();
        if (drugId != null) {
            stmt.bindString(5, drugId);
        }

        String drugName = entity.getDrugName();
        if (drugName != null) {
            stmt.bindString(6, drugName);
        }

        String doseVolume = entity.getDoseVolume();
        if (doseVolume != null) {
            // doseVolume is bound as text, so a numeric dose is stored exactly as the string
            // given, with no parsing.
            stmt.bindString(7, doseVolume);
        }

        String drugDoseUnit = entity.getDrugDoseUnit();
        if (drugDoseUnit != null) {
            stmt.bindString(8, drugDoseUnit);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }

        String stampTime = entity.getStampTime();
        if (stampTime != null) {
            stmt.bindString(10, stampTime);
        }

        String doseSchedule = entity.getDoseSchedule();
        if (doseSchedule != null) {
            stmt.bindString(11, doseSchedule);
        }

        String firstClass = entity.getFirstClass();
        if (firstClass != null) {
            stmt.bindString(12, firstClass);
        }

        String firstClassId = entity.getFirstClassId();
        if (firstClassId != null) {
            stmt.bindString(13, firstClassId);
        }

        String secondClass = entity.getSecondClass();
        if (secondClass != null) {
            stmt.bindString(14, secondClass);
        }

        String secondClassId = entity.getSecondClassId();
        if (secondClassId != null) {
            stmt.bindString(15, secondClassId);
        }

        String thirdClass = entity.getThirdClass();
        if (thirdClass != null) {
            stmt.bindString(16, thirdClass);
        }

        String thirdClassid = entity.getThirdClassid();
        if (thirdClassid != null) {
            // The thirdClassid field, at ordinal 16, binds at index 17, the THIRD_CLASSID column.
            stmt.bindString(17, thirdClassid);
        }

        String fourthClass = entity.getFourthClass();
        if (fourthClass != null) {
            stmt.bindString(18, fourthClass);
        }

        String fourthClassId = entity.getFourthClassId();
        if (fourthClassId != null) {
            stmt.bindString(19, fourthClassId);
        }

        String fifthClass = entity.getFifthClass();
        if (fifthClass != null) {
            stmt.bindString(20, fifthClass);
        }

        String fifthClassId = entity.getFifthClassId();
        if (fifthClassId != null) {
            stmt.bindString(21, fifthClassId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCUserDoseDetailModel readEntity(Cursor cursor, int offset) {
        // Arguments go in column order from offset to offset+20, so the constructor's 21
        // parameters must keep this order. With offset 1, fifthClassId is read from column 21.
        SCUserDoseDetailModel entity = new SCUserDoseDetailModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // doseDetailId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // doseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userDrugId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // drugId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // drugName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // doseVolume
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // drugDoseUnit
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stampTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // doseSchedule
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // firstClass
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // firstClassId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // secondClass
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // secondClassId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // thirdClass
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // thirdClassid
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fourthClass
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // fourthClassId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // fifthClass
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // fifthClassId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCUserDoseDetailModel entity, int offset) {
        // Refreshes an existing instance, using the same offsets as the constructor form above.
        // Every field is overwritten, and NULL columns set fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDoseDetailId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDoseId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserDrugId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDrugId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDrugName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDoseVolume(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDrugDoseUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStampTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDoseSchedule(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFirstClass(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFirstClassId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSecondClass(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSecondClassId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setThirdClass(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Reads offset+16, the THIRD_CLASSID column, into the oddly cased setter as it stands.
        entity.setThirdClassid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFourthClass(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFourthClassId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFifthClass(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFifthClassId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }

    @Override
    protected Long updateKeyAfterInsert(SCUserDoseDetailModel entity, long rowId) {
        // The SQLite row id becomes the entity's key, so later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCUserDoseDetailModel entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets rows in this table be updated, not only inserted and deleted.
        return true;
    }

}
