/*
 * Maps SCDrugModel objects to rows of SCDRUG_MODEL, a table of thirty-four columns keyed by an
 * INTEGER _id that SQLite assigns when an entity is inserted without one. Writes go through
 * bindValues, which fills statement parameters from the getters. Reads go through readKey and the
 * two readEntity methods, which pull columns from a cursor starting at an offset. Property
 * ordinals, createTable's column list, bind positions and cursor offsets all follow one order, so
 * a column that is added or moved must change in every place together.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCDRUG_MODEL".
 */
public class SCDrugModelDao extends AbstractDao<SCDrugModel, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out again, so renaming the table
     * means changing those literals too.
     */
    public static final String TABLENAME = "SCDRUG_MODEL";

    /**
     * Properties of entity SCDrugModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is _id, with ordinal 0, and it is the only property marked as primary key.
         * drugId at ordinal 1 is an ordinary TEXT column with no UNIQUE constraint, so two rows
         * may share it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DrugId = new Property(1, String.class, "drugId", false, "DRUG_ID");
        public final static Property ComCode = new Property(2, String.class, "comCode", false, "COM_CODE");
        public final static Property ProductName = new Property(3, String.class, "productName", false, "PRODUCT_NAME");
        /**
         * DrugCName and DrugEName map to the columns DRUG_CNAME and DRUG_ENAME, with no underscore
         * before NAME; queries must use these names as written.
         */
        public final static Property DrugCName = new Property(4, String.class, "drugCName", false, "DRUG_CNAME");
        public final static Property DrugEName = new Property(5, String.class, "drugEName", false, "DRUG_ENAME");
        public final static Property DrugClassId = new Property(6, String.class, "drugClassId", false, "DRUG_CLASS_ID");
        public final static Property DrugTypeId = new Property(7, String.class, "drugTypeId", false, "DRUG_TYPE_ID");
        public final static Property FirstClass = new Property(8, String.class, "firstClass", false, "FIRST_CLASS");
        public final static Property SecondClass = new Property(9, String.class, "secondClass", false, "SECOND_CLASS");
        public final static Property ThirdClass = new Property(10, String.class, "thirdClass", false, "THIRD_CLASS");
        public final static Property FourthClass = new Property(11, String.class, "fourthClass", false, "FOURTH_CLASS");
        public final static Property FifthClass = new Property(12, String.class, "fifthClass", false, "FIFTH_CLASS");
        public final static Property DrugBrief = new Property(13, String.class, "drugBrief", false, "DRUG_BRIEF");
        public final static Property DrugForm = new Property(14, String.class, "drugForm", false, "DRUG_FORM");
        /**
         * The only non-key column typed Integer, stored as INTEGER; every other field besides the
         * key is a String.
         */
        public final static Property DrugDoseTimes = new Property(15, Integer.class, "drugDoseTimes", false, "DRUG_DOSE_TIMES");
        public final static Property DrugDoseUnit = new Property(16, String.class, "drugDoseUnit", false, "DRUG_DOSE_UNIT");
        public final static Property DrugImgurl = new Property(17, String.class, "drugImgurl", false, "DRUG_IMGURL");
        public final static Property DrugInstruction = new Property(18, String.class, "drugInstruction", false, "DRUG_INSTRUCTION");
        public final static Property DrugBand = new Property(19, String.class, "drugBand", false, "DRUG_BAND");
        public final static Property DrugSpec = new Property(20, String.class, "drugSpec", false, "DRUG_SPEC");
        public final static Property DrugUsage = new Property(21, String.class, "drugUsage", false, "DRUG_USAGE");
        public final static Property DrugCompany = new Property(22, String.class, "drugCompany", false, "DRUG_COMPANY");
        public final static Property DrugLicense = new Property(23, String.class, "drugLicense", false, "DRUG_LICENSE");
        public final static Property CreateTime = new Property(24, String.class, "createTime", false, "CREATE_TIME");
        public final static Property StampTime = new Property(25, String.class, "stampTime", false, "STAMP_TIME");
        public final static Property Status = new Property(26, String.class, "status", false, "STATUS");
        public final static Property ChainCode = new Property(27, String.class, "chainCode", false, "CHAIN_CODE");
        public final static Property FirstClassId = new Property(28, String.class, "firstClassId", false, "FIRST_CLASS_ID");
        public final static Property SecondClassId = new Property(29, String.class, "secondClassId", false, "SECOND_CLASS_ID");
        public final static Property ThirdClassId = new Property(30, String.class, "thirdClassId", false, "THIRD_CLASS_ID");
        public final static Property FourthClassId = new Property(31, String.class, "fourthClassId", false, "FOURTH_CLASS_ID");
        public final static Property FifthClassId = new Property(32, String.class, "fifthClassId", false, "FIFTH_CLASS_ID");
        /**
         * Ordinal 33 is the last column, so a row spans offset to offset + 33 and a write binds 34
         * parameters.
         */
        public final static Property MaxDrugDose = new Property(33, String.class, "maxDrugDose", false, "MAX_DRUG_DOSE");
    };


    /**
     * Both constructors pass their arguments straight to AbstractDao, which takes the database and
     * column setup from the DaoConfig.
     */
    public SCDrugModelDao(DaoConfig config) {
        super(config);
    }

    public SCDrugModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked for, so with ifNotExists false a second call on
        // the same database makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order; the trailing comment on each line gives that
        // ordinal and must agree with the Properties entry and with the bind and read positions.
        db.execSQL("CREATE TABLE " + constraint + "\"SCDRUG_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DRUG_ID\" TEXT," + // 1: drugId
                "\"COM_CODE\" TEXT," + // 2: comCode
                "\"PRODUCT_NAME\" TEXT," + // 3: productName
                "\"DRUG_CNAME\" TEXT," + // 4: drugCName
                "\"DRUG_ENAME\" TEXT," + // 5: drugEName
                "\"DRUG_CLASS_ID\" TEXT," + // 6: drugClassId
                "\"DRUG_TYPE_ID\" TEXT," + // 7: drugTypeId
                "\"FIRST_CLASS\" TEXT," + // 8: firstClass
                "\"SECOND_CLASS\" TEXT," + // 9: secondClass
                "\"THIRD_CLASS\" TEXT," + // 10: thirdClass
                "\"FOURTH_CLASS\" TEXT," + // 11: fourthClass
                "\"FIFTH_CLASS\" TEXT," + // 12: fifthClass
                "\"DRUG_BRIEF\" TEXT," + // 13: drugBrief
                "\"DRUG_FORM\" TEXT," + // 14: drugForm
                "\"DRUG_DOSE_TIMES\" INTEGER," + // 15: drugDoseTimes
                "\"DRUG_DOSE_UNIT\" TEXT," + // 16: drugDoseUnit
                "\"DRUG_IMGURL\" TEXT," + // 17: drugImgurl
                "\"DRUG_INSTRUCTION\" TEXT," + // 18: drugInstruction
                "\"DRUG_BAND\" TEXT," + // 19: drugBand
                "\"DRUG_SPEC\" TEXT," + // 20: drugSpec
                "\"DRUG_USAGE\" TEXT," + // 21: drugUsage
                "\"DRUG_COMPANY\" TEXT," + // 22: drugCompany
                "\"DRUG_LICENSE\" TEXT," + // 23: drugLicense
                "\"CREATE_TIME\" TEXT," + // 24: createTime
                "\"STAMP_TIME\" TEXT," + // 25: stampTime
                "\"STATUS\" TEXT," + // 26: status
                "\"CHAIN_CODE\" TEXT," + // 27: chainCode
                "\"FIRST_CLASS_ID\" TEXT," + // 28: firstClassId
                "\"SECOND_CLASS_ID\" TEXT," + // 29: secondClassId
                "\"THIRD_CLASS_ID\" TEXT," + // 30: thirdClassId
                "\"FOURTH_CLASS_ID\" TEXT," + // 31: fourthClassId
                "\"FIFTH_CLASS_ID\" TEXT," + // 32: fifthClassId
                "\"MAX_DRUG_DOSE\" TEXT);"); // 33: maxDrugDose
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Adding IF EXISTS lets the drop succeed on a database where the table was never created;
        // without it, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCDRUG_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCDrugModel entity) {
        // The statement object is reused across writes, so clearing it first stops a null field
        // from inheriting the previous entity's bound value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so the insert sends NULL for _id and SQLite assigns the
            // next row id; an id that is set is written as given.
            stmt.bindLong(1, id);
        }

        String drugId = entity.getDrugId();
        if (drugId != null) {
            // Each field binds at its ordinal plus one because SQLite parameters are numbered from
            // 1: drugId, ordinal 1, binds at 2.
            stmt.bindString(2, drugId);
        }

        String comCode = entity.getComCode();
        if (comCode != null) {
            stmt.bindString(3, comCode);
        }

        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(4, productName);
        }

        String drugCName = entity.getDrugCName();
        if (drugCName != null) {
            stmt.bindString(5, drugCName);
        }

        String drugEName = entity.getDrugEName();
        if (drugEName != null) {
            stmt.bindString(6, drugEName);
        }

        String drugClassId = entity.getDrugClassId();
        if (drugClassId != null) {
            stmt.bindString(7, drugClassId);
        }

        String drugTypeId = entity.getDrugTypeId();
        if (drugTypeId != null) {
            stmt.bindString(8, drugTypeId);
        }

        String firstClass = entity.getFirstClass();
        if (firstClass != null) {
            // The five class levels and their ids come in two separate runs: firstClass to
            // fifthClass bind at 9 to 13, while firstClassId to fifthClassId bind at 29 to 33.
            stmt.bindString(9, firstClass);
        }

        String secondClass = entity.getSecondClass();
        if (secondClass != null) {
            stmt.bindString(10, secondClass);
        }

        String thirdClass = entity.getThirdClass();
        if (thirdClass != null) {
            stmt.bindString(11, thirdClass);
        }

        String fourthClass = entity.getFourthClass();
        if (fourthClass != null) {
            stmt.bindString(12, fourthClass);
        }

        String fifthClass = entity.getFifthClass();
        if (fifthClass != null) {
            stmt.bindString(13, fifthClass);
        }

        String drugBrief = entity.getDrugBrief();
        if (drugBrief != null) {
            stmt.bindString(14, drugBrief);
        }

        String drugForm = entity.getDrugForm();
        if (drugForm != null) {
            stmt.bindString(15, drugForm);
        }

        Integer drugDoseTimes = entity.getDrugDoseTimes();
        // Checked against null like the Strings, so an unknown dose count is stored as NULL, not
        // 0.
        if (drugDoseTimes != null) {
            // The Integer is unboxed and widened to long for bindLong, since SQLiteStatement has
            // no int binder; a value of 3 is stored as INTEGER 3.
            stmt.bindLong(16, drugDoseTimes);
        }

        String drugDoseUnit = entity.getDrugDoseUnit();
        if (drugDoseUnit != null) {
            stmt.bindString(17, drugDoseUnit);
        }

        String drugImgurl = entity.getDrugImgurl();
        if (drugImgurl != null) {
            stmt.bindString(18, drugImgurl);
        }

        String drugInstruction = entity.getDrugInstruction();
        if (drugInstruction != null) {
            stmt.bindString(19, drugInstruction);
        }

        String drugBand = entity.getDrugBand();
        if (drugBand != null) {
            stmt.bindString(20, drugBand);
        }

        String drugSpec = entity.getDrugSpec();
        if (drugSpec != null) {
            stmt.bindString(21, drugSpec);
        }

        String drugUsage = entity.getDrugUsage();
        if (drugUsage != null) {
            stmt.bindString(22, drugUsage);
        }

        String drugCompany = entity.getDrugCompany();
        if (drugCompany != null) {
            stmt.bindString(23, drugCompany);
        }

        String drugLicense = entity.getDrugLicense();
        if (drugLicense != null) {
            stmt.bindString(24, drugLicense);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            // createTime and stampTime are stored as plain TEXT, so the database does no date
            // checking, and any ordering on them is by string comparison.
            stmt.bindString(25, createTime);
        }

        String stampTime = entity.getStampTime();
        if (stampTime != null) {
            stmt.bindString(26, stampTime);
        }

        String status = entity.getStatus();
        // The table sets no default for STATUS, so an entity with a null status is stored as NULL.
        if (status != null) {
            stmt.bindString(27, status);
        }

        String chainCode = entity.getChainCode();
        if (chainCode != null) {
            stmt.bindString(28, chainCode);
        }

        String firstClassId = entity.getFirstClassId();
        if (firstClassId != null) {
            stmt.bindString(29, firstClassId);
        }

        String secondClassId = entity.getSecondClassId();
        if (secondClassId != null) {
            stmt.bindString(30, secondClassId);
        }

        String thirdClassId = entity.getThirdClassId();
        if (thirdClassId != null) {
            stmt.bindString(31, thirdClassId);
        }

        String fourthClassId = entity.getFourthClassId();
        if (fourthClassId != null) {
            stmt.bindString(32, fourthClassId);
        }

        String fifthClassId = entity.getFifthClassId();
        if (fifthClassId != null) {
            stmt.bindString(33, fifthClassId);
        }

        String maxDrugDose = entity.getMaxDrugDose();
        if (maxDrugDose != null) {
            // Position 34 is the last parameter and matches maxDrugDose at ordinal 33.
            stmt.bindString(34, maxDrugDose);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this table's columns at offset, returning null for SQL
        // NULL instead of the value getLong gives for NULL, which Cursor leaves to the
        // implementation.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCDrugModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from thirty-four columns read from offset onward. With offset 0,
        // maxDrugDose comes from column 33; with offset 10 it comes from column 43, as when this
        // table's columns follow another's in one cursor. The arguments must stay in the order of
        // SCDrugModel's constructor parameters, and since almost all are Strings, a swap would
        // still compile and silently mix up fields.
        SCDrugModel entity = new SCDrugModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // drugId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // comCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // productName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // drugCName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // drugEName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // drugClassId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // drugTypeId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // firstClass
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // secondClass
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // thirdClass
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fourthClass
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fifthClass
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // drugBrief
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // drugForm
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // drugDoseTimes
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // drugDoseUnit
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // drugImgurl
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // drugInstruction
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // drugBand
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // drugSpec
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // drugUsage
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // drugCompany
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // drugLicense
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // createTime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // stampTime
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // status
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // chainCode
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // firstClassId
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // secondClassId
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // thirdClassId
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // fourthClassId
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // fifthClassId
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // maxDrugDose
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCDrugModel entity, int offset) {
        // Refills an existing entity through its setters, using the same positions as the other
        // readEntity, so either way of loading gives the same field values; NULL columns set their
        // field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDrugId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setComCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDrugCName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDrugEName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDrugClassId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDrugTypeId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFirstClass(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSecondClass(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setThirdClass(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFourthClass(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFifthClass(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDrugBrief(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDrugForm(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // drugDoseTimes is read with getInt to match its Integer field, the one place in this
        // method that does not use getString or getLong.
        entity.setDrugDoseTimes(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDrugDoseUnit(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDrugImgurl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDrugInstruction(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDrugBand(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDrugSpec(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDrugUsage(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDrugCompany(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDrugLicense(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCreateTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setStampTime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setStatus(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setChainCode(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setFirstClassId(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSecondClassId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setThirdClassId(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setFourthClassId(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setFifthClassId(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // The last setter reads offset + 33, matching the last column in createTable.
        entity.setMaxDrugDose(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }

    @Override
    protected Long updateKeyAfterInsert(SCDrugModel entity, long rowId) {
        // Writes the row id SQLite chose back to the entity, so an object inserted with a null id
        // holds its new key afterwards, and returns the same value for AbstractDao to use.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCDrugModel entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True marks entities as changeable, which updateKeyAfterInsert and the second readEntity
        // rely on, since both write into an existing object.
        return true;
    }

}
