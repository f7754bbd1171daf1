/*
 * Maps SCMedicalRecordModel objects to and from the SCMEDICAL_RECORD_MODEL SQLite table for
 * greenDAO's AbstractDao, which decides when each override runs. createTable and dropTable manage
 * the schema, and bindValues copies an entity's fields into a prepared insert or update statement.
 * readKey and the two readEntity overloads turn a cursor row back into a key or an entity. After
 * an insert, updateKeyAfterInsert stores the new row id in the entity so getKey returns it from
 * then on. All of these share one column order, _id at 0 through USER_ID at 6, which Properties,
 * the CREATE statement, the bind indices and the cursor offsets must keep in step.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCMEDICAL_RECORD_MODEL".
 */
public class SCMedicalRecordModelDao extends AbstractDao<SCMedicalRecordModel, Long> {

    /**
     * Must stay equal to the name written out in createTable and dropTable, which build their SQL
     * from literals and do not read this constant.
     */
    public static final String TABLENAME = "SCMEDICAL_RECORD_MODEL";

    /**
     * Properties of entity SCMedicalRecordModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is the cursor position after offset and one
         * less than the bind index, so Id at 0 binds as parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DoctorName = new Property(1, String.class, "doctorName", false, "DOCTOR_NAME");
        public final static Property MedicalRecordId = new Property(2, String.class, "medicalRecordId", false, "MEDICAL_RECORD_ID");
        public final static Property MedicalRecordName = new Property(3, String.class, "medicalRecordName", false, "MEDICAL_RECORD_NAME");
        public final static Property PersonName = new Property(4, String.class, "personName", false, "PERSON_NAME");
        public final static Property RecordDate = new Property(5, String.class, "recordDate", false, "RECORD_DATE");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
    };


    public SCMedicalRecordModelDao(DaoConfig config) {
        super(config);
    }

    public SCMedicalRecordModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // A true ifNotExists adds IF NOT EXISTS, so calling this on an existing table does nothing
        // instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite treats it as the row id and assigns one
        // whenever an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"SCMEDICAL_RECORD_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DOCTOR_NAME\" TEXT," + // 1: doctorName
                "\"MEDICAL_RECORD_ID\" TEXT," + // 2: medicalRecordId
                "\"MEDICAL_RECORD_NAME\" TEXT," + // 3: medicalRecordName
                "\"PERSON_NAME\" TEXT," + // 4: personName
                "\"RECORD_DATE\" TEXT," + // 5: recordDate
                "\"USER_ID\" TEXT);"); // 6: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCMEDICAL_RECORD_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCMedicalRecordModel entity) {
        // Clearing first means a field skipped below for being null is written as NULL, not a
        // value still bound from an earlier use of this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so on insert SQLite chooses the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String doctorName = entity.getDoctorName();
        if (doctorName != null) {
            stmt.bindString(2, doctorName);
        }

        String medicalRecordId = entity.getMedicalRecordId();
        if (medicalRecordId != null) {
            stmt.bindString(3, medicalRecordId);
        }

        String medicalRecordName = entity.getMedicalRecordName();
        if (medicalRecordName != null) {
            stmt.bindString(4, medicalRecordName);
        }

        String personName = entity.getPersonName();
        if (personName != null) {
            stmt.bindString(5, personName);
        }

        String recordDate = entity.getRecordDate();
        if (recordDate != null) {
            stmt.bindString(6, recordDate);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row; isNull comes first because
        // getLong on a NULL column gives 0, not null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCMedicalRecordModel readEntity(Cursor cursor, int offset) {
        // Every column is tested with isNull so a stored NULL reaches the constructor as null, and
        // the seven values go in column order 0 to 6.
        SCMedicalRecordModel entity = new SCMedicalRecordModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // doctorName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // medicalRecordId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // medicalRecordName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // personName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // recordDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCMedicalRecordModel entity, int offset) {
        // Overwrites every field of an existing entity in place, nulls included, so the object
        // ends up matching the stored row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDoctorName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMedicalRecordId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMedicalRecordName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPersonName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecordDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected Long updateKeyAfterInsert(SCMedicalRecordModel entity, long rowId) {
        // rowId is the id SQLite gave the new row, equal to _id here because _id is INTEGER
        // PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCMedicalRecordModel entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True tells the base class it may write the generated key back into the entity through
        // updateKeyAfterInsert.
        return true;
    }

}
