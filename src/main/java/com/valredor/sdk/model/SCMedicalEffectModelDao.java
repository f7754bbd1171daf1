/*
 * Maps SCMedicalEffectModel to the SCMEDICAL_EFFECT_MODEL table through greenDAO's AbstractDao.
 * The table has a Long _id key followed by six text columns: effect id, class and data, create
 * time, stamp time and status. The Properties ordinals, the createTable column list, the
 * bindValues indexes and both readEntity overloads follow the same order and are linked only by
 * position. Adding or moving a field therefore means editing all of them together.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCMEDICAL_EFFECT_MODEL".
 */
public class SCMedicalEffectModelDao extends AbstractDao<SCMedicalEffectModel, Long> {

    public static final String TABLENAME = "SCMEDICAL_EFFECT_MODEL";

    /**
     * Properties of entity SCMedicalEffectModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal here must match the cursor offset that readEntity uses and, plus one, the
         * index that bindValues uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MedicalEffectId = new Property(1, String.class, "medicalEffectId", false, "MEDICAL_EFFECT_ID");
        public final static Property MedicalEffectClass = new Property(2, String.class, "medicalEffectClass", false, "MEDICAL_EFFECT_CLASS");
        public final static Property MedicalEffectData = new Property(3, String.class, "medicalEffectData", false, "MEDICAL_EFFECT_DATA");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property StampTime = new Property(5, String.class, "stampTime", false, "STAMP_TIME");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
    };


    public SCMedicalEffectModelDao(DaoConfig config) {
        super(config);
    }

    public SCMedicalEffectModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table is a no-op
        // instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // createTime, stampTime and status are stored as TEXT, so any ordering or comparison in
        // SQL is by string, not by time or number.
        db.execSQL("CREATE TABLE " + constraint + "\"SCMEDICAL_EFFECT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MEDICAL_EFFECT_ID\" TEXT," + // 1: medicalEffectId
                "\"MEDICAL_EFFECT_CLASS\" TEXT," + // 2: medicalEffectClass
                "\"MEDICAL_EFFECT_DATA\" TEXT," + // 3: medicalEffectData
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"STAMP_TIME\" TEXT," + // 5: stampTime
                "\"STATUS\" TEXT);"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Passing ifExists false makes execSQL throw when the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCMEDICAL_EFFECT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCMedicalEffectModel entity) {
        // Resets all seven parameters to NULL first, so a null getter result below leaves its
        // column NULL rather than a value from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Indexes are the column ordinal plus one; for example, medicalEffectId at ordinal 1
            // binds at 2, and status at ordinal 6 binds at 7.
            stmt.bindLong(1, id);
        }

        String medicalEffectId = entity.getMedicalEffectId();
        if (medicalEffectId != null) {
            stmt.bindString(2, medicalEffectId);
        }

        String medicalEffectClass = entity.getMedicalEffectClass();
        if (medicalEffectClass != null) {
            stmt.bindString(3, medicalEffectClass);
        }

        String medicalEffectData = entity.getMedicalEffectData();
        if (medicalEffectData != null) {
            stmt.bindString(4, medicalEffectData);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }

        String stampTime = entity.getStampTime();
        if (stampTime != null) {
            stmt.bindString(6, stampTime);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null rather than the 0 that getLong returns for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCMedicalEffectModel readEntity(Cursor cursor, int offset) {
        // Values go to SCMedicalEffectModel's seven-argument constructor by position, so the order
        // must match its parameters. With offset 2, for example, createTime is read from cursor
        // column 6.
        SCMedicalEffectModel entity = new SCMedicalEffectModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // medicalEffectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // medicalEffectClass
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // medicalEffectData
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stampTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCMedicalEffectModel entity, int offset) {
        // Refreshes the given instance field by field, so NULL columns clear values it held
        // before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMedicalEffectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMedicalEffectClass(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMedicalEffectData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStampTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected Long updateKeyAfterInsert(SCMedicalEffectModel entity, long rowId) {
        // Puts the row id that SQLite assigned on insert into the entity, so getKey returns it
        // afterward.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCMedicalEffectModel entity) {
        // Yields null for a null entity and for one whose id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True allows the base class to issue updates for entities of this type.
        return true;
    }

}
