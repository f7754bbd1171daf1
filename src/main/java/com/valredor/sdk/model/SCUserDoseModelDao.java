/*
 * Maps SCUserDoseModel objects to rows of the SQLite table SCUSER_DOSE_MODEL through greenDAO's
 * AbstractDao, keyed by a Long row id. One column sequence, id at 0 through datasource at 13, is
 * repeated in four places: the Properties ordinals, the CREATE TABLE column order, the 1-based
 * bind indexes in bindValues, and the cursor offsets in both readEntity overloads. A column that
 * is added or moved must change in all four together. On insert the base class fills the statement
 * through bindValues, then passes the new SQLite row id to updateKeyAfterInsert, which writes it
 * back onto the entity.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCUSER_DOSE_MODEL".
 */
public class SCUserDoseModelDao extends AbstractDao<SCUserDoseModel, Long> {

    /**
     * createTable and dropTable spell this name out again inside their SQL strings, so a rename
     * must edit those strings as well.
     */
    public static final String TABLENAME = "SCUSER_DOSE_MODEL";

    /**
     * Properties of entity SCUserDoseModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key, and its column name _id breaks the upper-case pattern
         * of the others. The remaining thirteen entries are plain TEXT columns read into String
         * fields.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DoseId = new Property(1, String.class, "doseId", false, "DOSE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property DoseIsmeal = new Property(3, String.class, "doseIsmeal", false, "DOSE_ISMEAL");
        public final static Property DoseTime = new Property(4, String.class, "doseTime", false, "DOSE_TIME");
        public final static Property DoseUserName = new Property(5, String.class, "doseUserName", false, "DOSE_USER_NAME");
        public final static Property DoseRemark = new Property(6, String.class, "doseRemark", false, "DOSE_REMARK");
        public final static Property DoseClassifyId = new Property(7, String.class, "doseClassifyId", false, "DOSE_CLASSIFY_ID");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property StampTime = new Property(9, String.class, "stampTime", false, "STAMP_TIME");
        public final static Property BeginTime = new Property(10, String.class, "beginTime", false, "BEGIN_TIME");
        public final static Property EndTime = new Property(11, String.class, "endTime", false, "END_TIME");
        public final static Property DoseDate = new Property(12, String.class, "doseDate", false, "DOSE_DATE");
        public final static Property Datasource = new Property(13, String.class, "datasource", false, "DATASOURCE");
    };


    public SCUserDoseModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors only forward to AbstractDao; this one also hands over the DaoSession.
     */
    public SCUserDoseModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, _id declared as INTEGER PRIMARY KEY is an alias of the rowid, so inserting
        // without an id lets SQLite choose the next key. Every other column is nullable TEXT with
        // no constraint, so duplicates and empty strings are stored as given.
        db.execSQL("CREATE TABLE " + constraint + "\"SCUSER_DOSE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DOSE_ID\" TEXT," + // 1: doseId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"DOSE_ISMEAL\" TEXT," + // 3: doseIsmeal
                "\"DOSE_TIME\" TEXT," + // 4: doseTime
                "\"DOSE_USER_NAME\" TEXT," + // 5: doseUserName
                "\"DOSE_REMARK\" TEXT," + // 6: doseRemark
                "\"DOSE_CLASSIFY_ID\" TEXT," + // 7: doseClassifyId
                "\"CREATE_TIME\" TEXT," + // 8: createTime
                "\"STAMP_TIME\" TEXT," + // 9: stampTime
                "\"BEGIN_TIME\" TEXT," + // 10: beginTime
                "\"END_TIME\" TEXT," + // 11: endTime
                "\"DOSE_DATE\" TEXT," + // 12: doseDate
                "\"DATASOURCE\" TEXT);"); // 13: datasource
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw; when the
        // table does exist, its rows are lost in both modes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCUSER_DOSE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCUserDoseModel entity) {
        // The statement object is reused across entities. Clearing it first keeps a value bound
        // for the previous entity out of any column this entity leaves null, because an unbound
        // parameter is written as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so _id is NULL on insert and SQLite assigns a
        // fresh rowid, which updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String doseId = entity.getDoseId();
        if (doseId != null) {
            // Bind indexes are 1-based, one above the Properties ordinal: doseId has ordinal 1 and
            // binds at 2, and datasource has ordinal 13 and binds at 14.
            stmt.bindString(2, doseId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String doseIsmeal = entity.getDoseIsmeal();
        if (doseIsmeal != null) {
            stmt.bindString(4, doseIsmeal);
        }

        String doseTime = entity.getDoseTime();
        if (doseTime != null) {
            stmt.bindString(5, doseTime);
        }

        String doseUserName = entity.getDoseUserName();
        if (doseUserName != null) {
            stmt.bindString(6, doseUserName);
        }

        String doseRemark = entity.getDoseRemark();
        if (doseRemark != null) {
            stmt.bindString(7, doseRemark);
        }

        String doseClassifyId = entity.getDoseClassifyId();
        if (doseClassifyId != null) {
            stmt.bindString(8, doseClassifyId);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }

        String stampTime = entity.getStampTime();
        if (stampTime != null) {
            stmt.bindString(10, stampTime);
        }

        String beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindString(11, beginTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(12, endTime);
        }

        String doseDate = entity.getDoseDate();
        if (doseDate != null) {
            stmt.bindString(13, doseDate);
        }

        String datasource = entity.getDatasource();
        if (datasource != null) {
            stmt.bindString(14, datasource);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is nonzero when the
        // row also carries other columns ahead of them. The key is read at offset + 0, and a NULL
        // _id comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCUserDoseModel readEntity(Cursor cursor, int offset) {
        // getLong cannot return null, so the isNull checks are what let a NULL column come back as
        // null. Arguments follow the entity constructor's order, id first and datasource last; for
        // example, with offset 3, doseDate is read from cursor column 15.
        SCUserDoseModel entity = new SCUserDoseModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // doseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // doseIsmeal
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // doseTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // doseUserName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // doseRemark
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // doseClassifyId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stampTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // beginTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // endTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // doseDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // datasource
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCUserDoseModel entity, int offset) {
        // Overwrites every field of an existing entity in place, setting a field to null wherever
        // its column is NULL, so none of the entity's earlier values survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDoseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDoseIsmeal(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDoseTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDoseUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDoseRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDoseClassifyId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStampTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBeginTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEndTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDoseDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDatasource(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    @Override
    protected Long updateKeyAfterInsert(SCUserDoseModel entity, long rowId) {
        // rowId is the key SQLite assigned on insert. Storing it on the entity means getKey
        // returns it afterwards, so later key-based calls reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCUserDoseModel entity) {
        // A null entity yields a null key rather than a NullPointerException, and an entity whose
        // id was never set also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Reports the entity as mutable, which updateKeyAfterInsert and the in-place readEntity
        // overload depend on, since both write into it through setters.
        return true;
    }

}
