/*
 * Maps SCDeviceDetailModel objects to rows of the SCDEVICE_DETAIL_MODEL table, where all fifteen
 * columns are TEXT and the device model id is the primary key. createTable and dropTable shape the
 * table, and bindValues turns an entity into statement parameters for writes. The two readEntity
 * methods and readKey turn a cursor row back into an object. Property ordinals, the column order
 * in createTable, the bind positions and the cursor offsets must all list the columns in the same
 * order, because each one is addressed by position.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCDEVICE_DETAIL_MODEL".
 */
public class SCDeviceDetailModelDao extends AbstractDao<SCDeviceDetailModel, String> {

    /**
     * Must stay equal to the quoted name in createTable and dropTable, since those build their SQL
     * from their own literals rather than from this constant.
     */
    public static final String TABLENAME = "SCDEVICE_DETAIL_MODEL";

    /**
     * Properties of entity SCDeviceDetailModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is flagged as the primary key; its ordinal 0 is the first column,
         * bind position 1 and cursor offset + 0.
         */
        public final static Property DeviceModelId = new Property(0, String.class, "deviceModelId", true, "DEVICE_MODEL_ID");
        public final static Property DeviceBoundType = new Property(1, String.class, "deviceBoundType", false, "DEVICE_BOUND_TYPE");
        public final static Property DeviceModel = new Property(2, String.class, "deviceModel", false, "DEVICE_MODEL");
        public final static Property DeviceModelAlias = new Property(3, String.class, "deviceModelAlias", false, "DEVICE_MODEL_ALIAS");
        public final static Property DeviceModelCode = new Property(4, String.class, "deviceModelCode", false, "DEVICE_MODEL_CODE");
        public final static Property DeviceModelPic = new Property(5, String.class, "deviceModelPic", false, "DEVICE_MODEL_PIC");
        public final static Property DeviceName = new Property(6, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceScanType = new Property(7, String.class, "deviceScanType", false, "DEVICE_SCAN_TYPE");
        public final static Property DeviceType = new Property(8, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DeviceTypeName = new Property(9, String.class, "deviceTypeName", false, "DEVICE_TYPE_NAME");
        public final static Property DeviceVender = new Property(10, String.class, "deviceVender", false, "DEVICE_VENDER");
        public final static Property HelpStepOne = new Property(11, String.class, "helpStepOne", false, "HELP_STEP_ONE");
        public final static Property HelpStepOnePic = new Property(12, String.class, "helpStepOnePic", false, "HELP_STEP_ONE_PIC");
        public final static Property HelpStepTwo = new Property(13, String.class, "helpStepTwo", false, "HELP_STEP_TWO");
        public final static Property HelpStepTwoPic = new Property(14, String.class, "helpStepTwoPic", false, "HELP_STEP_TWO_PIC");
    };


    /**
     * Both constructors just hand their arguments to AbstractDao; the DaoConfig carries the
     * database and column details the base class works with.
     */
    public SCDeviceDetailModelDao(DaoConfig config) {
        super(config);
    }

    public SCDeviceDetailModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primary key is TEXT rather than INTEGER, so SQLite does not fill it from the row id;
        // each entity must bring its own deviceModelId.
        db.execSQL("CREATE TABLE " + constraint + "\"SCDEVICE_DETAIL_MODEL\" (" + //
                "\"DEVICE_MODEL_ID\" TEXT PRIMARY KEY ," + // 0: deviceModelId
                "\"DEVICE_BOUND_TYPE\" TEXT," + // 1: deviceBoundType
                "\"DEVICE_MODEL\" TEXT," + // 2: deviceModel
                "\"DEVICE_MODEL_ALIAS\" TEXT," + // 3: deviceModelAlias
                "\"DEVICE_MODEL_CODE\" TEXT," + // 4: deviceModelCode
                "\"DEVICE_MODEL_PIC\" TEXT," + // 5: deviceModelPic
                "\"DEVICE_NAME\" TEXT," + // 6: deviceName
                "\"DEVICE_SCAN_TYPE\" TEXT," + // 7: deviceScanType
                "\"DEVICE_TYPE\" TEXT," + // 8: deviceType
                "\"DEVICE_TYPE_NAME\" TEXT," + // 9: deviceTypeName
                "\"DEVICE_VENDER\" TEXT," + // 10: deviceVender
                "\"HELP_STEP_ONE\" TEXT," + // 11: helpStepOne
                "\"HELP_STEP_ONE_PIC\" TEXT," + // 12: helpStepOnePic
                "\"HELP_STEP_TWO\" TEXT," + // 13: helpStepTwo
                "\"HELP_STEP_TWO_PIC\" TEXT);"); // 14: helpStepTwoPic
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCDEVICE_DETAIL_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCDeviceDetailModel entity) {
        // The statement is reused between writes, so old values are cleared first; without this, a
        // null field would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();

        String deviceModelId = entity.getDeviceModelId();
        // Null fields are skipped rather than bound, which after clearBindings leaves that
        // parameter as SQL NULL. Bind positions start at 1 while property ordinals start at 0, so
        // each field binds at its ordinal plus one.
        if (deviceModelId != null) {
            stmt.bindString(1, deviceModelId);
        }

        String deviceBoundType = entity.getDeviceBoundType();
        if (deviceBoundType != null) {
            // For example, deviceBoundType has ordinal 1 and binds at position 2.
            stmt.bindString(2, deviceBoundType);
        }

        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(3, deviceModel);
        }

        String deviceModelAlias = entity.getDeviceModelAlias();
        if (deviceModelAlias != null) {
            stmt.bindString(4, deviceModelAlias);
        }

        String deviceModelCode = entity.getDeviceModelCode();
        if (deviceModelCode != null) {
            stmt.bindString(5, deviceModelCode);
        }

        String deviceModelPic = entity.getDeviceModelPic();
        if (deviceModelPic != null) {
            stmt.bindString(6, deviceModelPic);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(7, deviceName);
        }

        String deviceScanType = entity.getDeviceScanType();
        if (deviceScanType != null) {
            stmt.bindString(8, deviceScanType);
        }

        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(9, deviceType);
        }

        String deviceTypeName = entity.getDeviceTypeName();
        if (deviceTypeName != null) {
            stmt.bindString(10, deviceTypeName);
        }

        String deviceVender = entity.getDeviceVender();
        if (deviceVender != null) {
            stmt.bindString(11, deviceVender);
        }

        String helpStepOne = entity.getHelpStepOne();
        if (helpStepOne != null) {
            stmt.bindString(12, helpStepOne);
        }

        String helpStepOnePic = entity.getHelpStepOnePic();
        if (helpStepOnePic != null) {
            stmt.bindString(13, helpStepOnePic);
        }

        String helpStepTwo = entity.getHelpStepTwo();
        if (helpStepTwo != null) {
            stmt.bindString(14, helpStepTwo);
        }

        String helpStepTwoPic = entity.getHelpStepTwoPic();
        if (helpStepTwoPic != null) {
            // Position 15 is the last parameter, matching helpStepTwoPic at ordinal 14 and the
            // fifteenth column of the table.
            stmt.bindString(15, helpStepTwoPic);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this table's columns, starting at offset; the isNull
        // check returns a Java null for SQL NULL instead of whatever getString yields.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SCDeviceDetailModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from fifteen columns starting at offset, so the same code works when
        // this table's columns do not begin at index 0 of the cursor; with offset 5,
        // deviceModelAlias comes from column 8. The arguments must follow the parameter order of
        // SCDeviceDetailModel's constructor, and since all of them are Strings the compiler cannot
        // catch a swap.
        SCDeviceDetailModel entity = new SCDeviceDetailModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceModelId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceBoundType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceModel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceModelAlias
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceModelCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceModelPic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceScanType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deviceType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceTypeName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // deviceVender
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // helpStepOne
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // helpStepOnePic
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // helpStepTwo
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // helpStepTwoPic
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCDeviceDetailModel entity, int offset) {
        // Fills an existing entity instead of making a new one, using the same column positions as
        // the other readEntity so both read a row the same way; any NULL column overwrites its
        // field with null.
        entity.setDeviceModelId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceBoundType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceModelAlias(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceModelCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceModelPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceScanType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceTypeName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceVender(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHelpStepOne(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHelpStepOnePic(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHelpStepTwo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHelpStepTwoPic(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    @Override
    protected String updateKeyAfterInsert(SCDeviceDetailModel entity, long rowId) {
        // The SQLite row id is ignored because the key is the TEXT value the entity already holds,
        // not one SQLite assigns, so nothing is written back to the entity.
        return entity.getDeviceModelId();
    }

    @Override
    public String getKey(SCDeviceDetailModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getDeviceModelId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this class may be modified in place,
        // as the second readEntity does.
        return true;
    }

}
