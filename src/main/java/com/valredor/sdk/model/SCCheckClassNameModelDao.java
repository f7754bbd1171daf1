/*
 * Persists SCCheckClassNameModel entities in a four-column SQLite table through greenDAO's
 * AbstractDao. Each field keeps the same position in Properties, in the CREATE TABLE column list,
 * in the cursor reads (offset + n) and in the bindings (parameter n + 1). Changing one of these
 * without the others would put values into the wrong columns. After an insert,
 * updateKeyAfterInsert writes the rowid into the entity so it can be updated or deleted later.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCCHECK_CLASS_NAME_MODEL".
 */
public class SCCheckClassNameModelDao extends AbstractDao<SCCheckClassNameModel, Long> {

    public static final String TABLENAME = "SCCHECK_CLASS_NAME_MODEL";

    /**
     * Properties of entity SCCheckClassNameModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the column positions inside the table. readEntity adds the cursor
         * offset to them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProjectName = new Property(1, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property Unit = new Property(2, String.class, "unit", false, "UNIT");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    };


    public SCCheckClassNameModelDao(DaoConfig config) {
        super(config);
    }

    public SCCheckClassNameModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so SQLite fills it with the rowid when it is inserted as
        // NULL. The three text columns have no NOT NULL constraint and accept nulls.
        db.execSQL("CREATE TABLE " + constraint + "\"SCCHECK_CLASS_NAME_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_NAME\" TEXT," + // 1: projectName
                "\"UNIT\" TEXT," + // 2: unit
                "\"VALUE\" TEXT);"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCCHECK_CLASS_NAME_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCCheckClassNameModel entity) {
        // Any field skipped below because it is null stays NULL in the row. Without this clear,
        // the statement would keep the value bound for a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // SQLite parameters count from 1, so the field with ordinal n binds to parameter n + 1.
        // projectName has ordinal 1 and binds to parameter 2.
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(2, projectName);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(3, unit);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read. A NULL id comes back as null, not as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCCheckClassNameModel readEntity(Cursor cursor, int offset) {
        // With offset 2, id is read from column 2, projectName from 3, unit from 4 and value from
        // 5. Any NULL column becomes a null field.
        SCCheckClassNameModel entity = new SCCheckClassNameModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unit
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCCheckClassNameModel entity, int offset) {
        // Overwrites every field of an existing object, including setting fields to null when
        // their column is NULL, so no earlier value survives the refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected Long updateKeyAfterInsert(SCCheckClassNameModel entity, long rowId) {
        // The rowid SQLite assigned becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCCheckClassNameModel entity) {
        // A null entity yields null instead of a NullPointerException.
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
