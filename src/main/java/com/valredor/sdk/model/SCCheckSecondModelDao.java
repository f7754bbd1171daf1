/*
 * Persists the scalar part of SCCheckSecondModel (id, checkId, checkTime, hospital) in a
 * four-column table through greenDAO's AbstractDao. The entity's attachFiles and checkSecondDTOs
 * lists are not part of this mapping, so they are neither written nor restored. Field positions
 * must agree across Properties, createTable, bindValues (parameter n + 1) and the cursor reads
 * (offset + n). After an insert, updateKeyAfterInsert saves the new rowid into the entity.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCCHECK_SECOND_MODEL".
 */
public class SCCheckSecondModelDao extends AbstractDao<SCCheckSecondModel, Long> {

    public static final String TABLENAME = "SCCHECK_SECOND_MODEL";

    /**
     * Properties of entity SCCheckSecondModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only these four properties exist, so queries built from them cannot filter on the
         * entity's lists.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CheckId = new Property(1, String.class, "checkId", false, "CHECK_ID");
        public final static Property CheckTime = new Property(2, String.class, "checkTime", false, "CHECK_TIME");
        public final static Property Hospital = new Property(3, String.class, "hospital", false, "HOSPITAL");
    };


    public SCCheckSecondModelDao(DaoConfig config) {
        super(config);
    }

    public SCCheckSecondModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases the rowid. CHECK_TIME is a TEXT column, so times are stored and compared as
        // strings exactly as the entity holds them.
        db.execSQL("CREATE TABLE " + constraint + "\"SCCHECK_SECOND_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHECK_ID\" TEXT," + // 1: checkId
                "\"CHECK_TIME\" TEXT," + // 2: checkTime
                "\"HOSPITAL\" TEXT);"); // 3: hospital
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCCHECK_SECOND_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCCheckSecondModel entity) {
        // Each null field below leaves its parameter unbound, and after this clear an unbound
        // parameter writes NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // checkId, with ordinal 1, goes to parameter 2. checkTime and hospital follow at 3 and 4.
        String checkId = entity.getCheckId();
        if (checkId != null) {
            stmt.bindString(2, checkId);
        }

        String checkTime = entity.getCheckTime();
        if (checkTime != null) {
            stmt.bindString(3, checkTime);
        }

        String hospital = entity.getHospital();
        if (hospital != null) {
            stmt.bindString(4, hospital);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCCheckSecondModel readEntity(Cursor cursor, int offset) {
        // Uses the four-argument constructor, so the returned entity never has its lists set. With
        // offset 0, hospital comes from column 3.
        SCCheckSecondModel entity = new SCCheckSecondModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // checkId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // checkTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // hospital
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCCheckSecondModel entity, int offset) {
        // Refreshes only the four mapped fields. Any lists already on the object stay untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCheckId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCheckTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHospital(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected Long updateKeyAfterInsert(SCCheckSecondModel entity, long rowId) {
        // Makes the SQLite rowid the entity's id so the object now refers to its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCCheckSecondModel entity) {
        // A null entity yields a null key, and an entity that was never inserted returns its own
        // null id.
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
