/*
 * Maps SCGlucoseHistoryModel objects to a three-column SQLite table of id, type and measureDate,
 * using greenDAO's AbstractDao with a Long key. Writes go through bindValues and reads through the
 * readEntity methods. Both depend on the column order fixed in createTable and in Properties.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCGLUCOSE_HISTORY_MODEL".
 */
public class SCGlucoseHistoryModelDao extends AbstractDao<SCGlucoseHistoryModel, Long> {

    public static final String TABLENAME = "SCGLUCOSE_HISTORY_MODEL";

    /**
     * Properties of entity SCGlucoseHistoryModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are cursor column positions. bindValues uses ordinal plus one, so
         * MeasureDate at ordinal 2 binds to parameter 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property MeasureDate = new Property(2, String.class, "measureDate", false, "MEASURE_DATE");
    };


    public SCGlucoseHistoryModelDao(DaoConfig config) {
        super(config);
    }

    public SCGlucoseHistoryModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns other than _id are TEXT with no NOT NULL, so any field of the entity may be
        // stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCGLUCOSE_HISTORY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"MEASURE_DATE\" TEXT);"); // 2: measureDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCGLUCOSE_HISTORY_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCGlucoseHistoryModel entity) {
        // Resets all three parameters to NULL, so a null type or measureDate skipped below is
        // stored as NULL and not as a value left from a previous bind.
        stmt.clearBindings();

        Long id = entity.getId();
        // If id is null, parameter 1 stays NULL and SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String measureDate = entity.getMeasureDate();
        if (measureDate != null) {
            stmt.bindString(3, measureDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCGlucoseHistoryModel readEntity(Cursor cursor, int offset) {
        // The three-argument constructor receives id, type and measureDate in column order,
        // starting at offset. With offset 4, type is read from column 5.
        SCGlucoseHistoryModel entity = new SCGlucoseHistoryModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // measureDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCGlucoseHistoryModel entity, int offset) {
        // The same mapping as the constructor-based readEntity, applied to an instance that
        // already exists.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMeasureDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected Long updateKeyAfterInsert(SCGlucoseHistoryModel entity, long rowId) {
        // The assigned row id equals _id, because _id is an INTEGER PRIMARY KEY. The entity keeps
        // it for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCGlucoseHistoryModel entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO write keys back and refresh instances in place.
        return true;
    }

}
