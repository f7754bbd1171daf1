/*
 * Maps SCBoundDeviceModel objects to the SCBOUND_DEVICE_MODEL SQLite table for greenDAO's
 * AbstractDao, keyed by the Long _id column. createTable and dropTable manage the schema, and
 * bindValues copies an object's fields into an insert or update statement. readKey and the two
 * readEntity methods turn a cursor row back into a key or an object, while updateKeyAfterInsert
 * and getKey keep the object's id in step with its row. All of these rely on one fixed column
 * order: Properties ordinal n is column n in the CREATE statement, cursor position offset + n, and
 * statement parameter n + 1.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCBOUND_DEVICE_MODEL".
 */
public class SCBoundDeviceModelDao extends AbstractDao<SCBoundDeviceModel, Long> {

    /**
     * Table name as written into the quoted SQL below. Changing it here alone does not rename the
     * table in createTable or dropTable.
     */
    public static final String TABLENAME = "SCBOUND_DEVICE_MODEL";

    /**
     * Properties of entity SCBoundDeviceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to the _id column. The other properties map field
         * names to upper-case column names, for example deviceScanedName at ordinal 9 to
         * DEVICE_SCANED_NAME.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceAlias = new Property(1, String.class, "deviceAlias", false, "DEVICE_ALIAS");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceMac = new Property(3, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property DeviceModel = new Property(4, String.class, "deviceModel", false, "DEVICE_MODEL");
        public final static Property DeviceModelAlias = new Property(5, String.class, "deviceModelAlias", false, "DEVICE_MODEL_ALIAS");
        public final static Property DeviceModelCode = new Property(6, String.class, "deviceModelCode", false, "DEVICE_MODEL_CODE");
        public final static Property DeviceName = new Property(7, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DevicePic = new Property(8, String.class, "devicePic", false, "DEVICE_PIC");
        public final static Property DeviceScanedName = new Property(9, String.class, "deviceScanedName", false, "DEVICE_SCANED_NAME");
        public final static Property DeviceSn = new Property(10, String.class, "deviceSn", false, "DEVICE_SN");
        public final static Property DeviceType = new Property(11, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DeviceTypeName = new Property(12, String.class, "deviceTypeName", false, "DEVICE_TYPE_NAME");
        public final static Property DeviceVender = new Property(13, String.class, "deviceVender", false, "DEVICE_VENDER");
        public final static Property UserId = new Property(14, String.class, "userId", false, "USER_ID");
    };


    public SCBoundDeviceModelDao(DaoConfig config) {
        super(config);
    }

    public SCBoundDeviceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is TEXT with no NOT NULL, so any String field may be stored as
        // NULL. _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid and fills in itself
        // when the inserted value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCBOUND_DEVICE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEVICE_ALIAS\" TEXT," + // 1: deviceAlias
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"DEVICE_MAC\" TEXT," + // 3: deviceMac
                "\"DEVICE_MODEL\" TEXT," + // 4: deviceModel
                "\"DEVICE_MODEL_ALIAS\" TEXT," + // 5: deviceModelAlias
                "\"DEVICE_MODEL_CODE\" TEXT," + // 6: deviceModelCode
                "\"DEVICE_NAME\" TEXT," + // 7: deviceName
                "\"DEVICE_PIC\" TEXT," + // 8: devicePic
                "\"DEVICE_SCANED_NAME\" TEXT," + // 9: deviceScanedName
                "\"DEVICE_SN\" TEXT," + // 10: deviceSn
                "\"DEVICE_TYPE\" TEXT," + // 11: deviceType
                "\"DEVICE_TYPE_NAME\" TEXT," + // 12: deviceTypeName
                "\"DEVICE_VENDER\" TEXT," + // 13: deviceVender
                "\"USER_ID\" TEXT);"); // 14: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails. All rows are lost either
        // way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCBOUND_DEVICE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCBoundDeviceModel entity) {
        // The statement is reused across entities, so old bindings are cleared first. Without
        // this, a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound and so goes in as NULL, which lets SQLite choose the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each field goes to parameter index ordinal + 1 because SQLite parameters count from 1.
        // For example, deviceAlias (ordinal 1) binds at 2 and userId (ordinal 14) at 15. Null
        // fields are skipped and stay NULL.
        String deviceAlias = entity.getDeviceAlias();
        if (deviceAlias != null) {
            stmt.bindString(2, deviceAlias);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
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

        String deviceModelCode = entity.getDeviceModelCode();
        if (deviceModelCode != null) {
            stmt.bindString(7, deviceModelCode);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(8, deviceName);
        }

        String devicePic = entity.getDevicePic();
        if (devicePic != null) {
            stmt.bindString(9, devicePic);
        }

        String deviceScanedName = entity.getDeviceScanedName();
        if (deviceScanedName != null) {
            stmt.bindString(10, deviceScanedName);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(11, deviceSn);
        }

        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(12, deviceType);
        }

        String deviceTypeName = entity.getDeviceTypeName();
        if (deviceTypeName != null) {
            stmt.bindString(13, deviceTypeName);
        }

        String deviceVender = entity.getDeviceVender();
        if (deviceVender != null) {
            stmt.bindString(14, deviceVender);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(15, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, read at offset because the cursor may hold other
        // columns before it. The isNull check turns NULL into null instead of passing it to
        // getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCBoundDeviceModel readEntity(Cursor cursor, int offset) {
        // Builds a new object from positions offset + 0 to offset + 14 in Properties order,
        // mapping SQL NULL to Java null. With offset 0, for example, deviceSn comes from position
        // 10.
        SCBoundDeviceModel entity = new SCBoundDeviceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceAlias
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceMac
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceModel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceModelAlias
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceModelCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // devicePic
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceScanedName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // deviceSn
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // deviceType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // deviceTypeName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // deviceVender
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCBoundDeviceModel entity, int offset) {
        // Refills an existing object in place, using the same positions as the constructor-based
        // readEntity. Every field is overwritten, including with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceAlias(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceModelAlias(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceModelCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDevicePic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceScanedName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceSn(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDeviceTypeName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDeviceVender(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUserId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    @Override
    protected Long updateKeyAfterInsert(SCBoundDeviceModel entity, long rowId) {
        // Copies the new row id into the entity so later updates and deletes through this DAO find
        // the row. Because _id is INTEGER PRIMARY KEY, the rowid and the key are the same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCBoundDeviceModel entity) {
        // A null entity gives a null key instead of throwing, and an entity not yet inserted also
        // gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Always true. SCBoundDeviceModel has setters for every field, which updateKeyAfterInsert
        // and the in-place readEntity use.
        return true;
    }

}
