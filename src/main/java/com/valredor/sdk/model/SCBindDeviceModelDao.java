/*
 * Persists SCBindDeviceModel objects in the twelve-column SCBIND_DEVICE_MODEL table for greenDAO.
 * The ordinal of each Property fixes its column position, and that position drives all of the
 * mapping. bindValues binds each field at position plus one. Both readEntity methods read it at
 * cursor offset plus position, and updateKeyAfterInsert stores SQLite's row id in the entity. The
 * Properties, createTable, bindValues, both readEntity methods and the entity's twelve-argument
 * constructor must all keep the same order.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCBIND_DEVICE_MODEL".
 */
public class SCBindDeviceModelDao extends AbstractDao<SCBindDeviceModel, Long> {

    public static final String TABLENAME = "SCBIND_DEVICE_MODEL";

    /**
     * Properties of entity SCBindDeviceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is marked as primary key, mapped to _id. The other eleven properties are plain
         * columns that can be used in QueryBuilder conditions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceAlias = new Property(1, String.class, "deviceAlias", false, "DEVICE_ALIAS");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceMac = new Property(3, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property DeviceModel = new Property(4, String.class, "deviceModel", false, "DEVICE_MODEL");
        public final static Property DeviceModelAlias = new Property(5, String.class, "deviceModelAlias", false, "DEVICE_MODEL_ALIAS");
        public final static Property DeviceName = new Property(6, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceScanedName = new Property(7, String.class, "deviceScanedName", false, "DEVICE_SCANED_NAME");
        public final static Property DeviceSn = new Property(8, String.class, "deviceSn", false, "DEVICE_SN");
        public final static Property DeviceType = new Property(9, String.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * For example, DeviceVender has ordinal 10, so bindValues binds it at index 11 and
         * readEntity reads it at offset + 10.
         */
        public final static Property DeviceVender = new Property(10, String.class, "deviceVender", false, "DEVICE_VENDER");
        /**
         * USER_ID has the highest ordinal, 11, and is bound at index 12. The twelve-argument
         * constructor takes it last.
         */
        public final static Property UserId = new Property(11, String.class, "userId", false, "USER_ID");
    };


    public SCBindDeviceModelDao(DaoConfig config) {
        super(config);
    }

    public SCBindDeviceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the primary key, no column has a UNIQUE or NOT NULL constraint. The same
        // DEVICE_ID or DEVICE_MAC can be stored on several rows, and any text field may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCBIND_DEVICE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEVICE_ALIAS\" TEXT," + // 1: deviceAlias
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"DEVICE_MAC\" TEXT," + // 3: deviceMac
                "\"DEVICE_MODEL\" TEXT," + // 4: deviceModel
                "\"DEVICE_MODEL_ALIAS\" TEXT," + // 5: deviceModelAlias
                "\"DEVICE_NAME\" TEXT," + // 6: deviceName
                "\"DEVICE_SCANED_NAME\" TEXT," + // 7: deviceScanedName
                "\"DEVICE_SN\" TEXT," + // 8: deviceSn
                "\"DEVICE_TYPE\" TEXT," + // 9: deviceType
                "\"DEVICE_VENDER\" TEXT," + // 10: deviceVender
                "\"USER_ID\" TEXT);"); // 11: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCBIND_DEVICE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCBindDeviceModel entity) {
        // The statement is reused for each entity. After clearing, every parameter starts as NULL,
        // so a null field skipped below is stored as NULL and not as the previous device's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 NULL, so SQLite assigns the next row id. A non-null id makes
        // the insert or update address that exact row.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceAlias = entity.getDeviceAlias();
        if (deviceAlias != null) {
            stmt.bindString(2, deviceAlias);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            // DEVICE_ID is bound at index 3 because its ordinal is 2. Each bind index here is one
            // more than the ordinal in Properties.
            stmt.bindString(3, deviceId);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(4, deviceMac);
        }

        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(5, deviceModel);
        }

        String deviceModelAlias = entity.getDeviceModelAlias();
        if (deviceModelAlias != null) {
            stmt.bindString(6, deviceModelAlias);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(7, deviceName);
        }

        String deviceScanedName = entity.getDeviceScanedName();
        if (deviceScanedName != null) {
            stmt.bindString(8, deviceScanedName);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(9, deviceSn);
        }

        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(10, deviceType);
        }

        String deviceVender = entity.getDeviceVender();
        if (deviceVender != null) {
            stmt.bindString(11, deviceVender);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            // Index 12 is the last placeholder. It must stay in step with USER_ID being the
            // twelfth column in createTable.
            stmt.bindString(12, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start of this entity's block. A NULL _id gives null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCBindDeviceModel readEntity(Cursor cursor, int offset) {
        // Positional arguments must match the entity constructor's parameter order. Since eleven
        // of them are Strings, a swap would still compile but store values in the wrong fields.
        SCBindDeviceModel entity = new SCBindDeviceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceAlias
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceMac
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceModel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceModelAlias
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceScanedName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deviceSn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // deviceVender
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCBindDeviceModel entity, int offset) {
        // Overwrites every field of an existing entity, including setting it to null where the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceAlias(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceModelAlias(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceScanedName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceSn(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceVender(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    @Override
    protected Long updateKeyAfterInsert(SCBindDeviceModel entity, long rowId) {
        // For example, an insert with a null id that SQLite numbers 3 leaves entity.getId() at 3
        // and returns 3 as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCBindDeviceModel entity) {
        // Gives null for a null entity and for an entity whose id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True matches this DAO's in-place updates to entities, through setId after insert and the
        // setters in the refilling readEntity.
        return true;
    }

}
