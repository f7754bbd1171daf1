/*
 * Maps SCTargetModel objects to rows of the SQLite table SCTARGET_MODEL for greenDAO's
 * AbstractDao. bindValues writes the id and four text fields, readKey and the readEntity pair read
 * them back, and updateKeyAfterInsert stores the id SQLite assigned. Each method uses the same
 * column order, given by the Properties ordinals.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCTARGET_MODEL".
 */
public class SCTargetModelDao extends AbstractDao<SCTargetModel, Long> {

    /**
     * Must match the table name hard-coded in createTable and dropTable.
     */
    public static final String TABLENAME = "SCTARGET_MODEL";

    /**
     * Properties of entity SCTargetModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its cursor offset; bind indices
         * are one higher, so UserId, ordinal 4, binds at 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateTime = new Property(1, String.class, "createTime", false, "CREATE_TIME");
        public final static Property DataId = new Property(2, String.class, "dataId", false, "DATA_ID");
        public final static Property DataType = new Property(3, String.class, "dataType", false, "DATA_TYPE");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
    };


    public SCTargetModelDao(DaoConfig config) {
        super(config);
    }

    public SCTargetModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is, whatever its columns.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is the SQLite row id, so a NULL insert gets a new value; the
        // other columns are nullable text.
        db.execSQL("CREATE TABLE " + constraint + "\"SCTARGET_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CREATE_TIME\" TEXT," + // 1: createTime
                "\"DATA_ID\" TEXT," + // 2: dataId
                "\"DATA_TYPE\" TEXT," + // 3: dataType
                "\"USER_ID\" TEXT);"); // 4: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCTARGET_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCTargetModel entity) {
        // Clearing first makes each null field skipped below go in as NULL rather than a value
        // kept from an earlier entity.
        stmt.clearBindings();

        // A null id stays unbound so SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(2, createTime);
        }

        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(3, dataId);
        }

        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(4, dataType);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 3, for example, the key comes from column 3; NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCTargetModel readEntity(Cursor cursor, int offset) {
        // Reads five columns from offset in ordinal order into the constructor, NULL becoming
        // null; the target value list is not read and stays null.
        SCTargetModel entity = new SCTargetModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dataId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dataType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCTargetModel entity, int offset) {
        // Overwrites the five stored fields of an existing instance and leaves its target value
        // list unchanged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDataType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected Long updateKeyAfterInsert(SCTargetModel entity, long rowId) {
        // Puts the assigned row id into the entity so it has its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCTargetModel entity) {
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
