/*
 * Maps SCMedicalSchemeDetailModel objects to and from the SCMEDICAL_SCHEME_DETAIL_MODEL SQLite
 * table on behalf of greenDAO's AbstractDao, which decides when each override runs. On a write,
 * values flow from the entity getters through bindValues into a prepared statement; on a read,
 * they flow from a cursor row through readKey or readEntity into an entity. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity for getKey to return. The 19-column
 * layout, from _id at ordinal 0 to DRUG_STATUS at 18, is spelled out in Properties, the CREATE
 * statement, the bind indices and the cursor offsets, and all four must change together.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCMEDICAL_SCHEME_DETAIL_MODEL".
 */
public class SCMedicalSchemeDetailModelDao extends AbstractDao<SCMedicalSchemeDetailModel, Long> {

    /**
     * Must stay equal to the table name written literally in createTable and dropTable, since
     * those do not build their SQL from this constant.
     */
    public static final String TABLENAME = "SCMEDICAL_SCHEME_DETAIL_MODEL";

    /**
     * Properties of entity SCMedicalSchemeDetailModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the cursor column after offset and the bind index is one higher, so Id at
         * 0 binds as parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * schemeDetailId and medicalSchemeId are plain TEXT columns with no uniqueness, so saving
         * two entities with the same schemeDetailId yields two rows, each with its own _id.
         */
        public final static Property SchemeDetailId = new Property(1, String.class, "schemeDetailId", false, "SCHEME_DETAIL_ID");
        public final static Property MedicalSchemeId = new Property(2, String.class, "medicalSchemeId", false, "MEDICAL_SCHEME_ID");
        public final static Property DrugId = new Property(3, String.class, "drugId", false, "DRUG_ID");
        public final static Property DrugName = new Property(4, String.class, "drugName", false, "DRUG_NAME");
        /**
         * Dose, dose times and unit are all Strings stored as TEXT, so they compare as text:
         * ordering by DrugDose puts "10" before "9".
         */
        public final static Property DrugDose = new Property(5, String.class, "drugDose", false, "DRUG_DOSE");
        public final static Property DrugDoseTimes = new Property(6, String.class, "drugDoseTimes", false, "DRUG_DOSE_TIMES");
        public final static Property DrugDoseUnit = new Property(7, String.class, "drugDoseUnit", false, "DRUG_DOSE_UNIT");
        public final static Property DrugTimeSchedule = new Property(8, String.class, "drugTimeSchedule", false, "DRUG_TIME_SCHEDULE");
        public final static Property ProductName = new Property(9, String.class, "productName", false, "PRODUCT_NAME");
        /**
         * The four class names take ordinals 10 to 13 and their ids 14 to 17, so each name sits
         * four columns before its id: firstClass binds at 11 and firstClassId at 15.
         */
        public final static Property FirstClass = new Property(10, String.class, "firstClass", false, "FIRST_CLASS");
        public final static Property SecondClass = new Property(11, String.class, "secondClass", false, "SECOND_CLASS");
        public final static Property ThirdClass = new Property(12, String.class, "thirdClass", false, "THIRD_CLASS");
        public final static Property FourthClass = new Property(13, String.class, "fourthClass", false, "FOURTH_CLASS");
        public final static Property FirstClassId = new Property(14, String.class, "firstClassId", false, "FIRST_CLASS_ID");
        public final static Property SecondClassId = new Property(15, String.class, "secondClassId", false, "SECOND_CLASS_ID");
        public final static Property ThirdClassId = new Property(16, String.class, "thirdClassId", false, "THIRD_CLASS_ID");
        public final static Property FourthClassId = new Property(17, String.class, "fourthClassId", false, "FOURTH_CLASS_ID");
        /**
         * Last ordinal, 18, so its bind index 19 is the highest parameter in bindValues and its
         * cursor column is offset + 18.
         */
        public final static Property DrugStatus = new Property(18, String.class, "drugStatus", false, "DRUG_STATUS");
    };


    public SCMedicalSchemeDetailModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session through to the base class; the one-argument form leaves it out.
     */
    public SCMedicalSchemeDetailModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // A true ifNotExists adds IF NOT EXISTS, turning a repeat call on an existing table into a
        // no-op instead of an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY makes it the SQLite row id, so an insert with it unbound gets
        // a fresh key; no column is NOT NULL, which is why bindValues may skip any null field.
        db.execSQL("CREATE TABLE " + constraint + "\"SCMEDICAL_SCHEME_DETAIL_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SCHEME_DETAIL_ID\" TEXT," + // 1: schemeDetailId
                "\"MEDICAL_SCHEME_ID\" TEXT," + // 2: medicalSchemeId
                "\"DRUG_ID\" TEXT," + // 3: drugId
                "\"DRUG_NAME\" TEXT," + // 4: drugName
                "\"DRUG_DOSE\" TEXT," + // 5: drugDose
                "\"DRUG_DOSE_TIMES\" TEXT," + // 6: drugDoseTimes
                "\"DRUG_DOSE_UNIT\" TEXT," + // 7: drugDoseUnit
                "\"DRUG_TIME_SCHEDULE\" TEXT," + // 8: drugTimeSchedule
                "\"PRODUCT_NAME\" TEXT," + // 9: productName
                "\"FIRST_CLASS\" TEXT," + // 10: firstClass
                "\"SECOND_CLASS\" TEXT," + // 11: secondClass
                "\"THIRD_CLASS\" TEXT," + // 12: thirdClass
                "\"FOURTH_CLASS\" TEXT," + // 13: fourthClass
                "\"FIRST_CLASS_ID\" TEXT," + // 14: firstClassId
                "\"SECOND_CLASS_ID\" TEXT," + // 15: secondClassId
                "\"THIRD_CLASS_ID\" TEXT," + // 16: thirdClassId
                "\"FOURTH_CLASS_ID\" TEXT," + // 17: fourthClassId
                "\"DRUG_STATUS\" TEXT);"); // 18: drugStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw; with it, the
        // call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCMEDICAL_SCHEME_DETAIL_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCMedicalSchemeDetailModel entity) {
        // Clearing first ensures each field skipped below for being null is written as NULL, not a
        // value still bound from an earlier use of this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so on insert SQLite picks the key, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String schemeDetailId = entity.getSchemeDetailId();
        if (schemeDetailId != null) {
            stmt.bindString(2, schemeDetailId);
        }

        String medicalSchemeId = entity.getMedicalSchemeId();
        if (medicalSchemeId != null) {
            stmt.bindString(3, medicalSchemeId);
        }

        String drugId = entity.getDrugId();
        if (drugId != null) {
            stmt.bindString(4, drugId);
        }

        String drugName = entity.getDrugName();
        if (drugName != null) {
            stmt.bindString(5, drugName);
        }

        String drugDose = entity.getDrugDose();
        if (drugDose != null) {
            // Bound as a string even when it holds a number, matching the TEXT column; parameter 6
            // is ordinal 5 plus one.
            stmt.bindString(6, drugDose);
        }

        String drugDoseTimes = entity.getDrugDoseTimes();
        if (drugDoseTimes != null) {
            stmt.bindString(7, drugDoseTimes);
        }

        String drugDoseUnit = entity.getDrugDoseUnit();
        if (drugDoseUnit != null) {
            stmt.bindString(8, drugDoseUnit);
        }

        String drugTimeSchedule = entity.getDrugTimeSchedule();
        if (drugTimeSchedule != null) {
            stmt.bindString(9, drugTimeSchedule);
        }

        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(10, productName);
        }

        String firstClass = entity.getFirstClass();
        if (firstClass != null) {
            stmt.bindString(11, firstClass);
        }

        String secondClass = entity.getSecondClass();
        if (secondClass != null) {
            stmt.bindString(12, secondClass);
        }

        String thirdClass = entity.getThirdClass();
        if (thirdClass != null) {
            stmt.bindString(13, thirdClass);
        }

        String fourthClass = entity.getFourthClass();
        if (fourthClass != null) {
            stmt.bindString(14, fourthClass);
        }

        String firstClassId = entity.getFirstClassId();
        if (firstClassId != null) {
            // Class ids start at parameter 15, four past their class names at 11 to 14, mirroring
            // the ordinal layout in Properties.
            stmt.bindString(15, firstClassId);
        }

        String secondClassId = entity.getSecondClassId();
        if (secondClassId != null) {
            stmt.bindString(16, secondClassId);
        }

        String thirdClassId = entity.getThirdClassId();
        if (thirdClassId != null) {
            stmt.bindString(17, thirdClassId);
        }

        String fourthClassId = entity.getFourthClassId();
        if (fourthClassId != null) {
            stmt.bindString(18, fourthClassId);
        }

        String drugStatus = entity.getDrugStatus();
        if (drugStatus != null) {
            // Highest index bound, 19; a new field would take parameter 20 and would also need a
            // CREATE column, a Property and a cursor read.
            stmt.bindString(19, drugStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row; isNull is checked first
        // because getLong on NULL gives 0, not null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCMedicalSchemeDetailModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 19 columns by position, so the entity constructor's
        // parameter order must match ordinals 0 to 18, and each NULL column is passed as null.
        SCMedicalSchemeDetailModel entity = new SCMedicalSchemeDetailModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // schemeDetailId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // medicalSchemeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // drugId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // drugName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // drugDose
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // drugDoseTimes
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // drugDoseUnit
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // drugTimeSchedule
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // productName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // firstClass
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // secondClass
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // thirdClass
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fourthClass
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // firstClassId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // secondClassId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // thirdClassId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fourthClassId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // drugStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCMedicalSchemeDetailModel entity, int offset) {
        // Overwrites every field of an existing entity in place, nulls included, so the object
        // ends up equal to the stored row rather than merged with its old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSchemeDetailId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMedicalSchemeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDrugId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDrugName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDrugDose(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDrugDoseTimes(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDrugDoseUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDrugTimeSchedule(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProductName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFirstClass(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSecondClass(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setThirdClass(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFourthClass(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFirstClassId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSecondClassId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setThirdClassId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFourthClassId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Last column read, offset + 18; if this table's columns started at offset 5 in a joined
        // row, for example, it would read cursor column 23.
        entity.setDrugStatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }

    @Override
    protected Long updateKeyAfterInsert(SCMedicalSchemeDetailModel entity, long rowId) {
        // rowId is the id SQLite gave the new row, equal to _id because _id is INTEGER PRIMARY
        // KEY; writing it into the entity makes getKey return it from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCMedicalSchemeDetailModel entity) {
        // A null entity gives a null key rather than a NullPointerException, and an entity whose
        // id is unset also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True tells the base class the entity can take its generated key after insert, which is
        // what leads to updateKeyAfterInsert being called.
        return true;
    }

}
