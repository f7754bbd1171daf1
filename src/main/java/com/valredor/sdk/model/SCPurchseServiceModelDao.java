/*
 * Maps SCPurchseServiceModel entities to and from one SQLite table for greenDAO's AbstractDao,
 * keyed by a Long row id. Properties, createTable, bindValues and both readEntity methods describe
 * the same 39 columns in the same order, and that order is the only link between them. Property
 * ordinal n is column n, cursor offset + n, and statement parameter n + 1. AbstractDao drives the
 * flow: it calls bindValues to write an entity, updateKeyAfterInsert to store the new row id, and
 * readKey or readEntity to rebuild objects from query rows. createTable must have run on the
 * database before any of these are used.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCPURCHSE_SERVICE_MODEL".
 */
public class SCPurchseServiceModelDao extends AbstractDao<SCPurchseServiceModel, Long> {

    /**
     * Table name for the generated SQL. createTable and dropTable repeat it as a literal, so a
     * rename has to change all three places.
     */
    public static final String TABLENAME = "SCPURCHSE_SERVICE_MODEL";

    /**
     * Properties of entity SCPurchseServiceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must equal the column's position in createTable and the cursor offset
         * used in readEntity. Only Id is the primary key, and its column is named _id rather than
         * ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Integer properties are stored in INTEGER columns. They are written with bindLong, which
         * widens the value to long, and read back with getInt.
         */
        public final static Property BasicProductId = new Property(1, Integer.class, "basicProductId", false, "BASIC_PRODUCT_ID");
        public final static Property BasicProductCode = new Property(2, String.class, "basicProductCode", false, "BASIC_PRODUCT_CODE");
        public final static Property ComCName = new Property(3, String.class, "comCName", false, "COM_CNAME");
        public final static Property Comcode = new Property(4, String.class, "comcode", false, "COMCODE");
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property EffectiveTimes = new Property(7, String.class, "effectiveTimes", false, "EFFECTIVE_TIMES");
        public final static Property EndTime = new Property(8, String.class, "endTime", false, "END_TIME");
        public final static Property LineType = new Property(9, Integer.class, "lineType", false, "LINE_TYPE");
        public final static Property OrderCode = new Property(10, String.class, "orderCode", false, "ORDER_CODE");
        public final static Property OrderId = new Property(11, Integer.class, "orderId", false, "ORDER_ID");
        public final static Property OrderServiceId = new Property(12, Integer.class, "orderServiceId", false, "ORDER_SERVICE_ID");
        public final static Property Period = new Property(13, String.class, "period", false, "PERIOD");
        public final static Property PeriodicInterval = new Property(14, Integer.class, "periodicInterval", false, "PERIODIC_INTERVAL");
        public final static Property PeriodicType = new Property(15, Integer.class, "periodicType", false, "PERIODIC_TYPE");
        /**
         * Price and TotalPrice are the only Double properties. They map to REAL columns and go
         * through bindDouble and getDouble.
         */
        public final static Property Price = new Property(16, Double.class, "price", false, "PRICE");
        public final static Property ProductName = new Property(17, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property PurchaseTime = new Property(18, String.class, "purchaseTime", false, "PURCHASE_TIME");
        public final static Property ServiceCycle = new Property(19, Integer.class, "serviceCycle", false, "SERVICE_CYCLE");
        public final static Property ServiceDeadline = new Property(20, String.class, "serviceDeadline", false, "SERVICE_DEADLINE");
        public final static Property ServicePackCycle = new Property(21, Integer.class, "servicePackCycle", false, "SERVICE_PACK_CYCLE");
        public final static Property ServicePackId = new Property(22, Integer.class, "servicePackId", false, "SERVICE_PACK_ID");
        public final static Property ServicePackName = new Property(23, String.class, "servicePackName", false, "SERVICE_PACK_NAME");
        public final static Property ServiceProductId = new Property(24, Integer.class, "serviceProductId", false, "SERVICE_PRODUCT_ID");
        public final static Property ServiceSource = new Property(25, String.class, "serviceSource", false, "SERVICE_SOURCE");
        public final static Property ServiceStatus = new Property(26, String.class, "serviceStatus", false, "SERVICE_STATUS");
        public final static Property ServiceUnit = new Property(27, Integer.class, "serviceUnit", false, "SERVICE_UNIT");
        public final static Property StartTime = new Property(28, String.class, "startTime", false, "START_TIME");
        public final static Property Status = new Property(29, Integer.class, "status", false, "STATUS");
        public final static Property TimeUnit = new Property(30, Integer.class, "timeUnit", false, "TIME_UNIT");
        public final static Property TotalPrice = new Property(31, Double.class, "totalPrice", false, "TOTAL_PRICE");
        public final static Property TotalTime = new Property(32, Integer.class, "totalTime", false, "TOTAL_TIME");
        public final static Property UsedTime = new Property(33, Integer.class, "usedTime", false, "USED_TIME");
        public final static Property UserId = new Property(34, String.class, "userId", false, "USER_ID");
        public final static Property DoctorAssistant = new Property(35, String.class, "doctorAssistant", false, "DOCTOR_ASSISTANT");
        public final static Property TriggerType = new Property(36, String.class, "triggerType", false, "TRIGGER_TYPE");
        public final static Property ServicePackPicture = new Property(37, String.class, "servicePackPicture", false, "SERVICE_PACK_PICTURE");
        public final static Property ServiceProductPicture = new Property(38, String.class, "serviceProductPicture", false, "SERVICE_PRODUCT_PICTURE");
    };


    /**
     * Builds the DAO without a session. The second constructor passes a DaoSession to the base
     * class as well.
     */
    public SCPurchseServiceModelDao(DaoConfig config) {
        super(config);
    }

    public SCPurchseServiceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing. With false, an existing table makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid, so inserting
        // a NULL id lets SQLite pick the next row id. All other columns are nullable and have no
        // defaults or constraints, so any field may be absent.
        db.execSQL("CREATE TABLE " + constraint + "\"SCPURCHSE_SERVICE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BASIC_PRODUCT_ID\" INTEGER," + // 1: basicProductId
                "\"BASIC_PRODUCT_CODE\" TEXT," + // 2: basicProductCode
                "\"COM_CNAME\" TEXT," + // 3: comCName
                "\"COMCODE\" TEXT," + // 4: comcode
                "\"CREATE_TIME\" TEXT," + // 5: createTime
                "\"DESCRIPTION\" TEXT," + // 6: description
                "\"EFFECTIVE_TIMES\" TEXT," + // 7: effectiveTimes
                "\"END_TIME\" TEXT," + // 8: endTime
                "\"LINE_TYPE\" INTEGER," + // 9: lineType
                "\"ORDER_CODE\" TEXT," + // 10: orderCode
                "\"ORDER_ID\" INTEGER," + // 11: orderId
                "\"ORDER_SERVICE_ID\" INTEGER," + // 12: orderServiceId
                "\"PERIOD\" TEXT," + // 13: period
                "\"PERIODIC_INTERVAL\" INTEGER," + // 14: periodicInterval
                "\"PERIODIC_TYPE\" INTEGER," + // 15: periodicType
                "\"PRICE\" REAL," + // 16: price
                "\"PRODUCT_NAME\" TEXT," + // 17: productName
                "\"PURCHASE_TIME\" TEXT," + // 18: purchaseTime
                "\"SERVICE_CYCLE\" INTEGER," + // 19: serviceCycle
                "\"SERVICE_DEADLINE\" TEXT," + // 20: serviceDeadline
                "\"SERVICE_PACK_CYCLE\" INTEGER," + // 21: servicePackCycle
                "\"SERVICE_PACK_ID\" INTEGER," + // 22: servicePackId
                "\"SERVICE_PACK_NAME\" TEXT," + // 23: servicePackName
                "\"SERVICE_PRODUCT_ID\" INTEGER," + // 24: serviceProductId
                "\"SERVICE_SOURCE\" TEXT," + // 25: serviceSource
                "\"SERVICE_STATUS\" TEXT," + // 26: serviceStatus
                "\"SERVICE_UNIT\" INTEGER," + // 27: serviceUnit
                "\"START_TIME\" TEXT," + // 28: startTime
                "\"STATUS\" INTEGER," + // 29: status
                "\"TIME_UNIT\" INTEGER," + // 30: timeUnit
                "\"TOTAL_PRICE\" REAL," + // 31: totalPrice
                "\"TOTAL_TIME\" INTEGER," + // 32: totalTime
                "\"USED_TIME\" INTEGER," + // 33: usedTime
                "\"USER_ID\" TEXT," + // 34: userId
                "\"DOCTOR_ASSISTANT\" TEXT," + // 35: doctorAssistant
                "\"TRIGGER_TYPE\" TEXT," + // 36: triggerType
                "\"SERVICE_PACK_PICTURE\" TEXT," + // 37: servicePackPicture
                "\"SERVICE_PRODUCT_PICTURE\" TEXT);"); // 38: serviceProductPicture
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Uses the same ifExists pattern as createTable. Dropping removes every stored row, and
        // the table must be created again before the DAO is used.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCPURCHSE_SERVICE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCPurchseServiceModel entity) {
        // The statement is reused across entities, so earlier bindings are cleared first. Without
        // this, a field that is null now would keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();

        // Parameter positions are the property ordinal plus one because SQLite parameters count
        // from 1, so id, ordinal 0, goes to parameter 1. A null id is left unbound, the insert
        // stores NULL, and SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer basicProductId = entity.getBasicProductId();
        if (basicProductId != null) {
            // Each null field is skipped rather than bound, and after clearBindings an unbound
            // parameter is NULL. For example, an entity with basicProductId 7 binds 7 at parameter
            // 2, while one with null leaves parameter 2 empty and the column reads back as null.
            stmt.bindLong(2, basicProductId);
        }

        String basicProductCode = entity.getBasicProductCode();
        if (basicProductCode != null) {
            stmt.bindString(3, basicProductCode);
        }

        String comCName = entity.getComCName();
        if (comCName != null) {
            stmt.bindString(4, comCName);
        }

        String comcode = entity.getComcode();
        if (comcode != null) {
            stmt.bindString(5, comcode);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }

        String effectiveTimes = entity.getEffectiveTimes();
        if (effectiveTimes != null) {
            stmt.bindString(8, effectiveTimes);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(9, endTime);
        }

        Integer lineType = entity.getLineType();
        if (lineType != null) {
            stmt.bindLong(10, lineType);
        }

        String orderCode = entity.getOrderCode();
        if (orderCode != null) {
            stmt.bindString(11, orderCode);
        }

        Integer orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(12, orderId);
        }

        Integer orderServiceId = entity.getOrderServiceId();
        if (orderServiceId != null) {
            stmt.bindLong(13, orderServiceId);
        }

        String period = entity.getPeriod();
        if (period != null) {
            stmt.bindString(14, period);
        }

        Integer periodicInterval = entity.getPeriodicInterval();
        if (periodicInterval != null) {
            stmt.bindLong(15, periodicInterval);
        }

        Integer periodicType = entity.getPeriodicType();
        if (periodicType != null) {
            stmt.bindLong(16, periodicType);
        }

        Double price = entity.getPrice();
        if (price != null) {
            // Trace for a missing price: getPrice() returns null, parameter 17 stays unbound and
            // the PRICE column is stored as NULL. readEntity then sees isNull at offset + 16 and
            // passes null, so the entity round-trips with price still null rather than 0.0.
            stmt.bindDouble(17, price);
        }

        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(18, productName);
        }

        String purchaseTime = entity.getPurchaseTime();
        if (purchaseTime != null) {
            stmt.bindString(19, purchaseTime);
        }

        Integer serviceCycle = entity.getServiceCycle();
        if (serviceCycle != null) {
            stmt.bindLong(20, serviceCycle);
        }

        String serviceDeadline = entity.getServiceDeadline();
        if (serviceDeadline != null) {
            stmt.bindString(21, serviceDeadline);
        }

        Integer servicePackCycle = entity.getServicePackCycle();
        if (servicePackCycle != null) {
            stmt.bindLong(22, servicePackCycle);
        }

        Integer servicePackId = entity.getServicePackId();
        if (servicePackId != null) {
            stmt.bindLong(23, servicePackId);
        }

        String servicePackName = entity.getServicePackName();
        if (servicePackName != null) {
            stmt.bindString(24, servicePackName);
        }

        Integer serviceProductId = entity.getServiceProductId();
        if (serviceProductId != null) {
            stmt.bindLong(25, serviceProductId);
        }

        String serviceSource = entity.getServiceSource();
        if (serviceSource != null) {
            stmt.bindString(26, serviceSource);
        }

        String serviceStatus = entity.getServiceStatus();
        if (serviceStatus != null) {
            stmt.bindString(27, serviceStatus);
        }

        Integer serviceUnit = entity.getServiceUnit();
        if (serviceUnit != null) {
            stmt.bindLong(28, serviceUnit);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(29, startTime);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(30, status);
        }

        Integer timeUnit = entity.getTimeUnit();
        if (timeUnit != null) {
            stmt.bindLong(31, timeUnit);
        }

        Double totalPrice = entity.getTotalPrice();
        if (totalPrice != null) {
            stmt.bindDouble(32, totalPrice);
        }

        Integer totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindLong(33, totalTime);
        }

        Integer usedTime = entity.getUsedTime();
        if (usedTime != null) {
            stmt.bindLong(34, usedTime);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            // userId is TEXT while ids such as orderId are INTEGER. Each bind and read call must
            // follow its own column's type, or values would be stored or read with the wrong type.
            stmt.bindString(35, userId);
        }

        String doctorAssistant = entity.getDoctorAssistant();
        if (doctorAssistant != null) {
            stmt.bindString(36, doctorAssistant);
        }

        String triggerType = entity.getTriggerType();
        if (triggerType != null) {
            stmt.bindString(37, triggerType);
        }

        String servicePackPicture = entity.getServicePackPicture();
        if (servicePackPicture != null) {
            stmt.bindString(38, servicePackPicture);
        }

        String serviceProductPicture = entity.getServiceProductPicture();
        if (serviceProductPicture != null) {
            // The last column, ordinal 38, binds at parameter 39. A new column must be added here,
            // in createTable, in Properties and in both readEntity methods, all at matching
            // positions.
            stmt.bindString(39, serviceProductPicture);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's block in the row, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCPurchseServiceModel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 39 columns start in the cursor row, so the same code works
        // when other columns come before them. Every column is tested with isNull first, so SQL
        // NULL becomes a Java null rather than whatever the getter returns for NULL. The
        // constructor arguments are positional, in column order 0 to 38, so their order has to
        // match the SCPurchseServiceModel constructor's parameters.
        SCPurchseServiceModel entity = new SCPurchseServiceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // basicProductId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // basicProductCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // comCName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // comcode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // effectiveTimes
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // endTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // lineType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // orderCode
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // orderId
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // orderServiceId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // period
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // periodicInterval
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // periodicType
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // price
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // productName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // purchaseTime
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // serviceCycle
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // serviceDeadline
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // servicePackCycle
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // servicePackId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // servicePackName
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // serviceProductId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // serviceSource
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // serviceStatus
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // serviceUnit
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // startTime
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // status
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // timeUnit
            cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31), // totalPrice
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // totalTime
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // usedTime
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // userId
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // doctorAssistant
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // triggerType
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // servicePackPicture
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38) // serviceProductPicture
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCPurchseServiceModel entity, int offset) {
        // Fills an existing instance instead of creating one. Every setter is called, including
        // with null, so no field keeps its old value after a refresh. Offsets and types match the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBasicProductId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBasicProductCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComCName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setComcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEffectiveTimes(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEndTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLineType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setOrderCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOrderId(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setOrderServiceId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPeriod(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPeriodicInterval(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setPeriodicType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setPrice(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setProductName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPurchaseTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setServiceCycle(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setServiceDeadline(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setServicePackCycle(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setServicePackId(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setServicePackName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setServiceProductId(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setServiceSource(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setServiceStatus(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setServiceUnit(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setStartTime(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setStatus(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setTimeUnit(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setTotalPrice(cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31));
        entity.setTotalTime(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setUsedTime(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setUserId(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setDoctorAssistant(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setTriggerType(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setServicePackPicture(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // The final read uses offset + 38, so one entity's block spans offset through offset + 38
        // in the row.
        entity.setServiceProductPicture(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
     }

    @Override
    protected Long updateKeyAfterInsert(SCPurchseServiceModel entity, long rowId) {
        // Called after an insert with the new SQLite row id. Writing it into the entity means a
        // later update or delete of the same object targets the row just created. The same value
        // is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCPurchseServiceModel entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that instances can be refreshed and updated in place,
        // which relies on the readEntity overload that writes into an existing object.
        return true;
    }

}
