/*
 * Maps SCHeaderModel to the SCHEADER_MODEL SQLite table through greenDAO's AbstractDao. Properties
 * gives each field its column ordinal and createTable builds the schema. bindValues writes an
 * entity into a statement, and the readEntity overloads rebuild one from a cursor row. All of them
 * assume the order _id, app id, app key, operator code, session token, so a column must be added
 * or moved in every one of them together.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCHEADER_MODEL".
 */
public class SCHeaderModelDao extends AbstractDao<SCHeaderModel, Long> {

    public static final String TABLENAME = "SCHEADER_MODEL";

    /**
     * Properties of entity SCHeaderModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which readEntity adds to the cursor offset;
         * only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Syb_appId = new Property(1, String.class, "syb_appId", false, "SYB_APP_ID");
        public final static Property Syb_appKey = new Property(2, String.class, "syb_appKey", false, "SYB_APP_KEY");
        public final static Property Syb_operatorCode = new Property(3, String.class, "syb_operatorCode", false, "SYB_OPERATOR_CODE");
        public final static Property Syb_sessionToken = new Property(4, String.class, "syb_sessionToken", false, "SYB_SESSION_TOKEN");
    };


    public SCHeaderModelDao(DaoConfig config) {
        super(config);
    }

    public SCHeaderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY it is the SQLite row id, so inserting an entity whose
        // id is null makes SQLite assign a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEADER_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SYB_APP_ID\" TEXT," + // 1: syb_appId
                "\"SYB_APP_KEY\" TEXT," + // 2: syb_appKey
                "\"SYB_OPERATOR_CODE\" TEXT," + // 3: syb_operatorCode
                "\"SYB_SESSION_TOKEN\" TEXT);"); // 4: syb_sessionToken
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEADER_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCHeaderModel entity) {
        // Clearing sets every parameter to NULL, so a field skipped below for being null is stored
        // as NULL rather than a value left over from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are the column ordinal plus one; for example, syb_sessionToken at
            // ordinal 4 binds at index 5.
            stmt.bindLong(1, id);
        }

        String syb_appId = entity.getSyb_appId();
        if (syb_appId != null) {
            stmt.bindString(2, syb_appId);
        }

        String syb_appKey = entity.getSyb_appKey();
        if (syb_appKey != null) {
            stmt.bindString(3, syb_appKey);
        }

        String syb_operatorCode = entity.getSyb_operatorCode();
        if (syb_operatorCode != null) {
            stmt.bindString(4, syb_operatorCode);
        }

        String syb_sessionToken = entity.getSyb_sessionToken();
        if (syb_sessionToken != null) {
            stmt.bindString(5, syb_sessionToken);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row; the isNull check gives
        // null for a NULL _id instead of the 0 that getLong returns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCHeaderModel readEntity(Cursor cursor, int offset) {
        SCHeaderModel entity = new SCHeaderModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // syb_appId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // syb_appKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // syb_operatorCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // syb_sessionToken
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place and overwrites every field, so NULL columns clear
     * values the object held before.
     */
    @Override
    public void readEntity(Cursor cursor, SCHeaderModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSyb_appId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyb_appKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSyb_operatorCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSyb_sessionToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected Long updateKeyAfterInsert(SCHeaderModel entity, long rowId) {
        // Stores the row id that SQLite assigned in the entity. For example, an entity inserted
        // with a null id that lands in row 7 then reports getId() as 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCHeaderModel entity) {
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
