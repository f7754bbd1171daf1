/*
 * Maps SCMeasureDataModel to the ten-column SCMEASURE_DATA_MODEL table through greenDAO's
 * AbstractDao. The table has a Long _id key followed by nine text columns for the gsn values, time
 * zone, device details and data sn. Properties, createTable, bindValues and both readEntity
 * overloads each repeat the same column order, and values pass between them only by position. A
 * column must therefore be added or moved in all of them at once.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCMEASURE_DATA_MODEL".
 */
public class SCMeasureDataModelDao extends AbstractDao<SCMeasureDataModel, Long> {

    public static final String TABLENAME = "SCMEASURE_DATA_MODEL";

    /**
     * Properties of entity SCMeasureDataModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property links a field name to its column name and ordinal for query builders; the
         * ordinal matches the cursor offset that readEntity uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Gsn = new Property(1, String.class, "gsn", false, "GSN");
        public final static Property GsnMac = new Property(2, String.class, "gsnMac", false, "GSN_MAC");
        public final static Property TimeZone = new Property(3, String.class, "timeZone", false, "TIME_ZONE");
        public final static Property GsnTime = new Property(4, String.class, "gsnTime", false, "GSN_TIME");
        public final static Property DeviceSn = new Property(5, String.class, "deviceSn", false, "DEVICE_SN");
        public final static Property DeviceMacAddress = new Property(6, String.class, "deviceMacAddress", false, "DEVICE_MAC_ADDRESS");
        public final static Property DeviceType = new Property(7, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DeviceName = new Property(8, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DataSn = new Property(9, String.class, "dataSn", false, "DATA_SN");
    };


    public SCMeasureDataModelDao(DaoConfig config) {
        super(config);
    }

    public SCMeasureDataModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the CREATE does nothing if the table is already there; when it
        // is false, execSQL throws in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCMEASURE_DATA_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GSN\" TEXT," + // 1: gsn
                "\"GSN_MAC\" TEXT," + // 2: gsnMac
                "\"TIME_ZONE\" TEXT," + // 3: timeZone
                "\"GSN_TIME\" TEXT," + // 4: gsnTime
                "\"DEVICE_SN\" TEXT," + // 5: deviceSn
                "\"DEVICE_MAC_ADDRESS\" TEXT," + // 6: deviceMacAddress
                "\"DEVICE_TYPE\" TEXT," + // 7: deviceType
                "\"DEVICE_NAME\" TEXT," + // 8: deviceName
                "\"DATA_SN\" TEXT);"); // 9: dataSn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCMEASURE_DATA_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCMeasureDataModel entity) {
        // Clearing sets all ten parameters to NULL, so any getter below that returns null leaves
        // its column NULL rather than a value from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are the column ordinal plus one. For example, gsn at ordinal 1
            // binds at index 2, and dataSn at ordinal 9 binds at index 10.
            stmt.bindLong(1, id);
        }

        // Every non-null string is bound as text, so an empty string is stored as an empty string,
        // not as NULL.
        String gsn = entity.getGsn();
        if (gsn != null) {
            stmt.bindString(2, gsn);
        }

        String gsnMac = entity.getGsnMac();
        if (gsnMac != null) {
            stmt.bindString(3, gsnMac);
        }

        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(4, timeZone);
        }

        String gsnTime = entity.getGsnTime();
        if (gsnTime != null) {
            stmt.bindString(5, gsnTime);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(6, deviceSn);
        }

        String deviceMacAddress = entity.getDeviceMacAddress();
        if (deviceMacAddress != null) {
            stmt.bindString(7, deviceMacAddress);
        }

        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(8, deviceType);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(9, deviceName);
        }

        String dataSn = entity.getDataSn();
        if (dataSn != null) {
            stmt.bindString(10, dataSn);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as null instead of the 0 that getLong returns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCMeasureDataModel readEntity(Cursor cursor, int offset) {
        // Values reach SCMeasureDataModel's ten-argument constructor by position, so their order
        // must match its parameters. For example, with offset 5, gsn is read from cursor column 6
        // and dataSn from column 14.
        SCMeasureDataModel entity = new SCMeasureDataModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gsn
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gsnMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // timeZone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gsnTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceSn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceMacAddress
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deviceName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // dataSn
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCMeasureDataModel entity, int offset) {
        // Uses the same column mapping as the other overload but writes into an existing instance,
        // overwriting every field, including the NULL ones.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGsn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGsnMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimeZone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGsnTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceSn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceMacAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDataSn(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    @Override
    protected Long updateKeyAfterInsert(SCMeasureDataModel entity, long rowId) {
        // Records the row id that SQLite assigned in the entity, so getId and getKey return it
        // after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCMeasureDataModel entity) {
        // Gives null for a null entity and also for an entity that was never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for entities of this type.
        return true;
    }

}
