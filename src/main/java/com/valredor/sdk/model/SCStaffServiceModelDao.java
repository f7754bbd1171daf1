/*
 * Maps SCStaffServiceModel objects to rows of the SQLite table SCSTAFF_SERVICE_MODEL for the
 * greenDAO AbstractDao base class. createTable and dropTable manage the schema. bindValues turns
 * an entity into statement parameters for writing. readKey and the two readEntity methods turn
 * cursor columns back into a key or an entity, and updateKeyAfterInsert keeps the row id SQLite
 * assigned. All of them rely on one fixed column order, the id followed by eight text columns, so
 * a column added or moved must be changed in every method alike.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCSTAFF_SERVICE_MODEL".
 */
public class SCStaffServiceModelDao extends AbstractDao<SCStaffServiceModel, Long> {

    /**
     * Must equal the quoted name that createTable and dropTable hard-code, or schema code and
     * queries would address different tables.
     */
    public static final String TABLENAME = "SCSTAFF_SERVICE_MODEL";

    /**
     * Properties of entity SCStaffServiceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: the column's position in createTable and its cursor
         * offset in readEntity. bindValues uses the ordinal plus one because statement parameters
         * count from 1, so ServicePeopleName, ordinal 8, is bound at index 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AreasExpertise = new Property(1, String.class, "areasExpertise", false, "AREAS_EXPERTISE");
        public final static Property AvailableTime = new Property(2, String.class, "availableTime", false, "AVAILABLE_TIME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property ComCName = new Property(4, String.class, "comCName", false, "COM_CNAME");
        public final static Property JobTitle = new Property(5, String.class, "jobTitle", false, "JOB_TITLE");
        public final static Property NickName = new Property(6, String.class, "nickName", false, "NICK_NAME");
        public final static Property ServicePeopleId = new Property(7, String.class, "servicePeopleId", false, "SERVICE_PEOPLE_ID");
        public final static Property ServicePeopleName = new Property(8, String.class, "servicePeopleName", false, "SERVICE_PEOPLE_NAME");
    };


    public SCStaffServiceModelDao(DaoConfig config) {
        super(config);
    }

    public SCStaffServiceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched even if its columns differ
        // from those listed below.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and picks a new value when
        // NULL is inserted; no column is NOT NULL, so any field may be stored empty.
        db.execSQL("CREATE TABLE " + constraint + "\"SCSTAFF_SERVICE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AREAS_EXPERTISE\" TEXT," + // 1: areasExpertise
                "\"AVAILABLE_TIME\" TEXT," + // 2: availableTime
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"COM_CNAME\" TEXT," + // 4: comCName
                "\"JOB_TITLE\" TEXT," + // 5: jobTitle
                "\"NICK_NAME\" TEXT," + // 6: nickName
                "\"SERVICE_PEOPLE_ID\" TEXT," + // 7: servicePeopleId
                "\"SERVICE_PEOPLE_NAME\" TEXT);"); // 8: servicePeopleName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCSTAFF_SERVICE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCStaffServiceModel entity) {
        // A statement keeps earlier bindings until they are cleared; clearing first makes every
        // null field skipped below go in as NULL instead of a value left over from another entity.
        stmt.clearBindings();

        // A null id stays unbound, so an insert writes NULL into _id and SQLite assigns the next
        // row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String areasExpertise = entity.getAreasExpertise();
        if (areasExpertise != null) {
            stmt.bindString(2, areasExpertise);
        }

        String availableTime = entity.getAvailableTime();
        if (availableTime != null) {
            stmt.bindString(3, availableTime);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String comCName = entity.getComCName();
        if (comCName != null) {
            stmt.bindString(5, comCName);
        }

        String jobTitle = entity.getJobTitle();
        if (jobTitle != null) {
            stmt.bindString(6, jobTitle);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }

        String servicePeopleId = entity.getServicePeopleId();
        if (servicePeopleId != null) {
            stmt.bindString(8, servicePeopleId);
        }

        String servicePeopleName = entity.getServicePeopleName();
        if (servicePeopleName != null) {
            stmt.bindString(9, servicePeopleName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 4 the key is read
        // from column 4. A NULL key gives null, not a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCStaffServiceModel readEntity(Cursor cursor, int offset) {
        // Each isNull check maps SQL NULL back to Java null rather than relying on what getLong or
        // getString return for NULL; the values reach the constructor in ordinal order, so with
        // offset 0 AVATAR comes from column 3.
        SCStaffServiceModel entity = new SCStaffServiceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // areasExpertise
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // availableTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // comCName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // jobTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nickName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // servicePeopleId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // servicePeopleName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCStaffServiceModel entity, int offset) {
        // Overwrites every field of an existing instance from the same columns, setting null where
        // a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAreasExpertise(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvailableTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setComCName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJobTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setServicePeopleId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setServicePeopleName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    @Override
    protected Long updateKeyAfterInsert(SCStaffServiceModel entity, long rowId) {
        // After inserting an entity whose id was null, this puts the assigned row id into it, so
        // getId then returns, for example, 7 if SQLite picked row 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCStaffServiceModel entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True because the entity has setters, which the in-place readEntity and
        // updateKeyAfterInsert use to change an existing instance.
        return true;
    }

}
