/*
 * Maps SCUnitModel to the SCUNIT_MODEL table: one _id key column and five TEXT columns. bindValues
 * writes fields at bind index ordinal plus one. readEntity reads them back at cursor offset plus
 * ordinal. updateKeyAfterInsert stores the generated row id on the entity. Column order,
 * Properties ordinals, bind indexes and constructor parameters must all change together.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCUNIT_MODEL".
 */
public class SCUnitModelDao extends AbstractDao<SCUnitModel, Long> {

    /**
     * Also written out literally in createTable and dropTable.
     */
    public static final String TABLENAME = "SCUNIT_MODEL";

    /**
     * Properties of entity SCUnitModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored as "_id". The other ordinals 1 to 5 give both the
         * cursor offset and, plus one, the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataId = new Property(1, String.class, "dataId", false, "DATA_ID");
        public final static Property DataType = new Property(2, String.class, "dataType", false, "DATA_TYPE");
        public final static Property MeasureUnit = new Property(3, String.class, "measureUnit", false, "MEASURE_UNIT");
        public final static Property MeasureUnitId = new Property(4, String.class, "measureUnitId", false, "MEASURE_UNIT_ID");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
    };


    public SCUnitModelDao(DaoConfig config) {
        super(config);
    }

    public SCUnitModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The six columns appear in ordinal order. Adding a column here also needs a new Property,
        // a bind call and a constructor argument.
        db.execSQL("CREATE TABLE " + constraint + "\"SCUNIT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATA_ID\" TEXT," + // 1: dataId
                "\"DATA_TYPE\" TEXT," + // 2: dataType
                "\"MEASURE_UNIT\" TEXT," + // 3: measureUnit
                "\"MEASURE_UNIT_ID\" TEXT," + // 4: measureUnitId
                "\"USER_ID\" TEXT);"); // 5: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCUNIT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCUnitModel entity) {
        // Clears values left from the previous entity, so a null field here is stored as NULL, not
        // as the prior row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Index 1 for ordinal 0. userId, at ordinal 5, binds at index 6 below.
            stmt.bindLong(1, id);
        }

        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(2, dataId);
        }

        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(3, dataType);
        }

        String measureUnit = entity.getMeasureUnit();
        if (measureUnit != null) {
            stmt.bindString(4, measureUnit);
        }

        String measureUnitId = entity.getMeasureUnitId();
        if (measureUnitId != null) {
            stmt.bindString(5, measureUnitId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCUnitModel readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+5. With offset 0, userId comes from column 5.
        SCUnitModel entity = new SCUnitModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dataId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dataType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // measureUnit
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // measureUnitId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCUnitModel entity, int offset) {
        // Overwrites all six fields of an existing instance, in constructor order, including
        // setting fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMeasureUnit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMeasureUnitId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected Long updateKeyAfterInsert(SCUnitModel entity, long rowId) {
        // The generated row id becomes the entity's key, so a following update or delete targets
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCUnitModel entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
