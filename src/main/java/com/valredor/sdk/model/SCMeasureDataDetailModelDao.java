/*
 * Maps SCMeasureDataDetailModel to the single-column SCMEASURE_DATA_DETAIL_MODEL table through
 * greenDAO's AbstractDao. Rows carry nothing but their key. createTable declares only _id,
 * bindValues binds only that value, and both readEntity overloads restore only the id.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCMEASURE_DATA_DETAIL_MODEL".
 */
public class SCMeasureDataDetailModelDao extends AbstractDao<SCMeasureDataDetailModel, Long> {

    public static final String TABLENAME = "SCMEASURE_DATA_DETAIL_MODEL";

    /**
     * Properties of entity SCMeasureDataDetailModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };


    public SCMeasureDataDetailModelDao(DaoConfig config) {
        super(config);
    }

    public SCMeasureDataDetailModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is the SQLite row id, so an insert with a null id gets the
        // next id that SQLite chooses.
        db.execSQL("CREATE TABLE " + constraint + "\"SCMEASURE_DATA_DETAIL_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCMEASURE_DATA_DETAIL_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCMeasureDataDetailModel entity) {
        // Resets the parameter to NULL before binding, so a null id goes in as NULL rather than as
        // a value from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check returns null for a NULL _id instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCMeasureDataDetailModel readEntity(Cursor cursor, int offset) {
        SCMeasureDataDetailModel entity = new SCMeasureDataDetailModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCMeasureDataDetailModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected Long updateKeyAfterInsert(SCMeasureDataDetailModel entity, long rowId) {
        // Writes the assigned row id into the entity; for example, a new entity inserted as row 3
        // then reports getId() as 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCMeasureDataDetailModel entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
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
