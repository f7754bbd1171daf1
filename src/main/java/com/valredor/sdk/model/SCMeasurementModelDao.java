/*
 * Maps SCMeasurementModel to the SCMEASUREMENT_MODEL table through greenDAO's AbstractDao. The
 * table has a Long _id key and seven text columns: address, content, data type, person id and
 * name, record date and user id. Properties, createTable, bindValues and both readEntity overloads
 * all share one column order, and only position links them, so any schema change must touch each
 * of them.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCMEASUREMENT_MODEL".
 */
public class SCMeasurementModelDao extends AbstractDao<SCMeasurementModel, Long> {

    public static final String TABLENAME = "SCMEASUREMENT_MODEL";

    /**
     * Properties of entity SCMeasurementModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal that readEntity adds to the cursor
         * offset; Id is the only column marked as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property DataType = new Property(3, String.class, "dataType", false, "DATA_TYPE");
        public final static Property PersonId = new Property(4, String.class, "personId", false, "PERSON_ID");
        public final static Property PersonName = new Property(5, String.class, "personName", false, "PERSON_NAME");
        public final static Property RecordDate = new Property(6, String.class, "recordDate", false, "RECORD_DATE");
        public final static Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
    };


    public SCMeasurementModelDao(DaoConfig config) {
        super(config);
    }

    public SCMeasurementModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the CREATE does nothing on a database that already has this
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id, so an entity inserted with a null id is
        // given one by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"SCMEASUREMENT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"CONTENT\" TEXT," + // 2: content
                "\"DATA_TYPE\" TEXT," + // 3: dataType
                "\"PERSON_ID\" TEXT," + // 4: personId
                "\"PERSON_NAME\" TEXT," + // 5: personName
                "\"RECORD_DATE\" TEXT," + // 6: recordDate
                "\"USER_ID\" TEXT);"); // 7: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCMEASUREMENT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCMeasurementModel entity) {
        // Clearing puts all eight parameters back to NULL, so fields skipped for being null are
        // stored as NULL instead of keeping the previous bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Each parameter index is the column ordinal plus one; for example, userId at ordinal
            // 7 binds at index 8.
            stmt.bindLong(1, id);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(4, dataType);
        }

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(5, personId);
        }

        String personName = entity.getPersonName();
        if (personName != null) {
            stmt.bindString(6, personName);
        }

        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(7, recordDate);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCMeasurementModel readEntity(Cursor cursor, int offset) {
        // Cursor values go to the eight-argument constructor by position. With offset 3, for
        // example, address is read from column 4 and userId from column 10.
        SCMeasurementModel entity = new SCMeasurementModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dataType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // personId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // personName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // recordDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCMeasurementModel entity, int offset) {
        // Overwrites every field of the given instance from the row, so NULL columns replace any
        // values it held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDataType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPersonId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPersonName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecordDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected Long updateKeyAfterInsert(SCMeasurementModel entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity; an entity inserted as row 12,
        // for example, then reports getId() as 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCMeasurementModel entity) {
        // Returns null when the entity is null, and also when its id has not been set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class run updates for this entity type.
        return true;
    }

}
