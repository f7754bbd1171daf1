/*
 * Persists SCServicePackageModel to the SCSERVICE_PACKAGE_MODEL table through greenDAO's
 * AbstractDao, which drives inserts, queries and updates and calls back here for the
 * table-specific parts. createTable and dropTable handle the schema, and bindValues copies an
 * entity's eleven fields into a prepared statement. readKey and the two readEntity methods rebuild
 * keys and entities from cursor rows. Each field has one position shared by its Properties
 * ordinal, its CREATE TABLE column, its cursor offset and its bind index (ordinal plus one), and
 * all four must change together. Apart from the key, every column is nullable TEXT, so each field
 * gets the same null-checked copy.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCSERVICE_PACKAGE_MODEL".
 */
public class SCServicePackageModelDao extends AbstractDao<SCServicePackageModel, Long> {

    /**
     * createTable and dropTable also write this name as a literal, so renaming the table means
     * editing all three places.
     */
    public static final String TABLENAME = "SCSERVICE_PACKAGE_MODEL";

    /**
     * Properties of entity SCServicePackageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key, and its ordinal 0 makes the key the first column this
         * DAO reads at any offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ComcodeName = new Property(1, String.class, "comcodeName", false, "COMCODE_NAME");
        public final static Property EndTime = new Property(2, String.class, "endTime", false, "END_TIME");
        public final static Property Flag = new Property(3, String.class, "flag", false, "FLAG");
        public final static Property OrderId = new Property(4, String.class, "orderId", false, "ORDER_ID");
        public final static Property OrderStatus = new Property(5, String.class, "orderStatus", false, "ORDER_STATUS");
        public final static Property ServicePackId = new Property(6, String.class, "servicePackId", false, "SERVICE_PACK_ID");
        public final static Property ServicePackName = new Property(7, String.class, "servicePackName", false, "SERVICE_PACK_NAME");
        public final static Property ServicePackPicture = new Property(8, String.class, "servicePackPicture", false, "SERVICE_PACK_PICTURE");
        public final static Property ServicePackUrl = new Property(9, String.class, "servicePackUrl", false, "SERVICE_PACK_URL");
        /**
         * StartTime is last with ordinal 10, so one entity spans 11 consecutive cursor columns,
         * from offset through offset+10.
         */
        public final static Property StartTime = new Property(10, String.class, "startTime", false, "START_TIME");
    };


    public SCServicePackageModelDao(DaoConfig config) {
        super(config);
    }

    public SCServicePackageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, running this against an existing table makes SQLite reject the
        // statement and execSQL throws. Pass true when the table may already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column besides _id has a NOT NULL constraint or a default, so any field may be stored
        // as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCSERVICE_PACKAGE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMCODE_NAME\" TEXT," + // 1: comcodeName
                "\"END_TIME\" TEXT," + // 2: endTime
                "\"FLAG\" TEXT," + // 3: flag
                "\"ORDER_ID\" TEXT," + // 4: orderId
                "\"ORDER_STATUS\" TEXT," + // 5: orderStatus
                "\"SERVICE_PACK_ID\" TEXT," + // 6: servicePackId
                "\"SERVICE_PACK_NAME\" TEXT," + // 7: servicePackName
                "\"SERVICE_PACK_PICTURE\" TEXT," + // 8: servicePackPicture
                "\"SERVICE_PACK_URL\" TEXT," + // 9: servicePackUrl
                "\"START_TIME\" TEXT);"); // 10: startTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCSERVICE_PACKAGE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCServicePackageModel entity) {
        // The statement is reused, so the previous entity's values are cleared first. Without
        // this, a field that is null here would keep the last entity's bound value instead of
        // becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so SQLite's INTEGER PRIMARY KEY assigns a new
            // row id.
            stmt.bindLong(1, id);
        }

        String comcodeName = entity.getComcodeName();
        if (comcodeName != null) {
            stmt.bindString(2, comcodeName);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(3, endTime);
        }

        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(4, flag);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(5, orderId);
        }

        String orderStatus = entity.getOrderStatus();
        if (orderStatus != null) {
            stmt.bindString(6, orderStatus);
        }

        String servicePackId = entity.getServicePackId();
        if (servicePackId != null) {
            stmt.bindString(7, servicePackId);
        }

        String servicePackName = entity.getServicePackName();
        if (servicePackName != null) {
            stmt.bindString(8, servicePackName);
        }

        String servicePackPicture = entity.getServicePackPicture();
        if (servicePackPicture != null) {
            stmt.bindString(9, servicePackPicture);
        }

        String servicePackUrl = entity.getServicePackUrl();
        if (servicePackUrl != null) {
            stmt.bindString(10, servicePackUrl);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            // Index 11 is START_TIME, the eleventh column. Bind indices are 1-based while
            // Properties ordinals are 0-based.
            stmt.bindString(11, startTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL there gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCServicePackageModel readEntity(Cursor cursor, int offset) {
        // Every column, the id included, is checked with isNull first so a NULL becomes a null
        // field. For example, a NULL FLAG at offset+3 gives a null flag. The arguments go
        // positionally into the 11-argument constructor, so their order must match it as well as
        // the table.
        SCServicePackageModel entity = new SCServicePackageModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comcodeName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // endTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // flag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orderId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // servicePackId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // servicePackName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // servicePackPicture
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // servicePackUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // startTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCServicePackageModel entity, int offset) {
        // Overwrites every field of the given instance, including setting it to null where the row
        // has NULL, so nothing from the old state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComcodeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEndTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFlag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setServicePackId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setServicePackName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setServicePackPicture(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setServicePackUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStartTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    @Override
    protected Long updateKeyAfterInsert(SCServicePackageModel entity, long rowId) {
        // Copies SQLite's new row id into the entity so the same object can be updated or deleted
        // afterwards. For example, rowId 5 sets id to 5 and returns 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCServicePackageModel entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true signals that the entity's fields can be set after construction, which
        // updateKeyAfterInsert and the in-place readEntity depend on.
        return true;
    }

}
