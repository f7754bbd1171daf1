/*
 * Maps SCDeviceModel objects to rows of SCDEVICE_MODEL, which holds only the id, picture, type and
 * type name; the bound device and the detail-model list are not stored. The key is a SQLite
 * INTEGER PRIMARY KEY in the _id column, so a row inserted without an id gets one from SQLite.
 * updateKeyAfterInsert then writes that number back onto the entity.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCDEVICE_MODEL".
 */
public class SCDeviceModelDao extends AbstractDao<SCDeviceModel, Long> {

    public static final String TABLENAME = "SCDEVICE_MODEL";

    /**
     * Properties of entity SCDeviceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column is named _id, not ID, unlike the other properties, whose column names are the
         * field names in capitals.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DevicePic = new Property(1, String.class, "devicePic", false, "DEVICE_PIC");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property TypeName = new Property(3, String.class, "typeName", false, "TYPE_NAME");
    };


    public SCDeviceModelDao(DaoConfig config) {
        super(config);
    }

    public SCDeviceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is the row id itself, so inserting with it NULL
        // makes SQLite pick the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"SCDEVICE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEVICE_PIC\" TEXT," + // 1: devicePic
                "\"TYPE\" TEXT," + // 2: type
                "\"TYPE_NAME\" TEXT);"); // 3: typeName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCDEVICE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCDeviceModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When the id is null nothing is bound, so the parameter stays NULL and SQLite assigns
            // the id.
            stmt.bindLong(1, id);
        }

        String devicePic = entity.getDevicePic();
        if (devicePic != null) {
            stmt.bindString(2, devicePic);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(4, typeName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column as a Long, keeping SQL NULL as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCDeviceModel readEntity(Cursor cursor, int offset) {
        // Only four columns are read, in constructor order: id, devicePic, type, typeName. An
        // object loaded this way has no bound device or detail list.
        SCDeviceModel entity = new SCDeviceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // devicePic
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // typeName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCDeviceModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevicePic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTypeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected Long updateKeyAfterInsert(SCDeviceModel entity, long rowId) {
        // Copies the row id SQLite assigned onto the entity, so after inserting an entity with a
        // null id, getId returns 7 if 7 was the new row id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCDeviceModel entity) {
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
