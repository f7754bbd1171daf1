/*
 * Maps SCServiceModel objects to rows of the SCSERVICE_MODEL SQLite table for greenDAO's
 * AbstractDao, which runs inserts, queries and updates and calls back into this class for the
 * table-specific steps. createTable and dropTable manage the schema, bindValues writes an entity's
 * fields into a prepared statement, and the two readEntity methods turn a cursor row back into an
 * entity. Column order is the contract they all share: the Properties ordinals, the CREATE TABLE
 * order, the 1-based bind indices and the 0-based cursor offsets must stay aligned. Adding or
 * moving a column therefore means changing every one of them together.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCSERVICE_MODEL".
 */
public class SCServiceModelDao extends AbstractDao<SCServiceModel, Long> {

    /**
     * createTable and dropTable spell this name out as a literal instead of using the constant, so
     * renaming the table means editing all three.
     */
    public static final String TABLENAME = "SCSERVICE_MODEL";

    /**
     * Properties of entity SCServiceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in a cursor row. Id is the only property
         * flagged as primary key, and it maps to SQLite's _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Comcode = new Property(1, String.class, "comcode", false, "COMCODE");
        public final static Property OrderId = new Property(2, String.class, "orderId", false, "ORDER_ID");
        public final static Property Personid = new Property(3, String.class, "personid", false, "PERSONID");
        public final static Property RemindTimes = new Property(4, int.class, "remindTimes", false, "REMIND_TIMES");
        public final static Property ServiceProductName = new Property(5, String.class, "serviceProductName", false, "SERVICE_PRODUCT_NAME");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
    };


    public SCServiceModelDao(DaoConfig config) {
        super(config);
    }

    public SCServiceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes id an alias of SQLite's rowid, so an insert with no id
        // lets SQLite choose one. REMIND_TIMES is the only NOT NULL column, matching the primitive
        // int field.
        db.execSQL("CREATE TABLE " + constraint + "\"SCSERVICE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMCODE\" TEXT," + // 1: comcode
                "\"ORDER_ID\" TEXT," + // 2: orderId
                "\"PERSONID\" TEXT," + // 3: personid
                "\"REMIND_TIMES\" INTEGER NOT NULL ," + // 4: remindTimes
                "\"SERVICE_PRODUCT_NAME\" TEXT," + // 5: serviceProductName
                "\"USER_ID\" TEXT);"); // 6: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCSERVICE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCServiceModel entity) {
        // The statement is reused across inserts, so the previous entity's values are cleared
        // first. Every null field below is then left unbound and stored as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String comcode = entity.getComcode();
        if (comcode != null) {
            stmt.bindString(2, comcode);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(3, orderId);
        }

        String personid = entity.getPersonid();
        if (personid != null) {
            stmt.bindString(4, personid);
        }

        // remindTimes is a primitive, so it is always bound. For example, a value of 3 goes to
        // parameter 5, which is column ordinal 4 plus one.
        stmt.bindLong(5, entity.getRemindTimes());

        String serviceProductName = entity.getServiceProductName();
        if (serviceProductName != null) {
            stmt.bindString(6, serviceProductName);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, which is non-zero when several
        // entities share one cursor. With offset 7 the key is read from column 7 and remindTimes
        // from column 11.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCServiceModel readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so a NULL becomes null rather than
        // whatever the getter returns for it. Only remindTimes skips the check, because its column
        // is NOT NULL.
        SCServiceModel entity = new SCServiceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comcode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // personid
            cursor.getInt(offset + 4), // remindTimes
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // serviceProductName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCServiceModel entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the readEntity
        // above. Every field is overwritten, including with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComcode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPersonid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemindTimes(cursor.getInt(offset + 4));
        entity.setServiceProductName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected Long updateKeyAfterInsert(SCServiceModel entity, long rowId) {
        // Copies SQLite's new row id into the entity. For example, an entity inserted with a null
        // id gets id 42, so later updates and deletes can find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCServiceModel entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that the entity's fields, the id included, can be set
        // after construction. updateKeyAfterInsert and the in-place readEntity rely on this.
        return true;
    }

}
