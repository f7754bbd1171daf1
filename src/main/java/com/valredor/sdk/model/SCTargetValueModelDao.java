/*
 * Maps SCTargetValueModel objects to rows of the SQLite table SCTARGET_VALUE_MODEL for greenDAO's
 * AbstractDao. bindValues writes the id, max, min and type; readKey and the readEntity pair read
 * them back, and updateKeyAfterInsert keeps the id SQLite assigned. All of them depend on the
 * column order recorded by the Properties ordinals.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCTARGET_VALUE_MODEL".
 */
public class SCTargetValueModelDao extends AbstractDao<SCTargetValueModel, Long> {

    /**
     * Must match the table name hard-coded in createTable and dropTable.
     */
    public static final String TABLENAME = "SCTARGET_VALUE_MODEL";

    /**
     * Properties of entity SCTargetValueModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give the column positions and cursor offsets; bind indices are one higher, so
         * Type, ordinal 3, binds at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Max = new Property(1, String.class, "max", false, "MAX");
        public final static Property Min = new Property(2, String.class, "min", false, "MIN");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
    };


    public SCTargetValueModelDao(DaoConfig config) {
        super(config);
    }

    public SCTargetValueModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept, even if its columns differ.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is the SQLite row id, so a NULL insert gets a fresh id; MAX, MIN
        // and TYPE are nullable text.
        db.execSQL("CREATE TABLE " + constraint + "\"SCTARGET_VALUE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAX\" TEXT," + // 1: max
                "\"MIN\" TEXT," + // 2: min
                "\"TYPE\" TEXT);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCTARGET_VALUE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCTargetValueModel entity) {
        // Clearing first makes each null field skipped below go in as NULL rather than a leftover
        // value from an earlier entity.
        stmt.clearBindings();

        // A null id stays unbound so SQLite picks the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String max = entity.getMax();
        if (max != null) {
            stmt.bindString(2, max);
        }

        String min = entity.getMin();
        if (min != null) {
            stmt.bindString(3, min);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key is column 0; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCTargetValueModel readEntity(Cursor cursor, int offset) {
        // Reads four columns from offset in ordinal order into the constructor, mapping NULL to
        // null.
        SCTargetValueModel entity = new SCTargetValueModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // max
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // min
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCTargetValueModel entity, int offset) {
        // Overwrites all four fields of an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMax(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected Long updateKeyAfterInsert(SCTargetValueModel entity, long rowId) {
        // Puts the assigned row id into the entity so it has its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCTargetValueModel entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, since the entity's setters let the DAO change an existing instance.
        return true;
    }

}
