/*
 * Maps SCAdvertisementModel objects to rows of one SQLite table for the greenDAO base class.
 * createTable and dropTable manage the schema, bindValues copies an entity into a prepared
 * statement, and readKey and the two readEntity methods rebuild keys and entities from a cursor.
 * All of them share one order of six columns, id at 0 through url at 5. A property's ordinal is
 * therefore its cursor offset and one less than its statement index. Every column may hold NULL,
 * and a null id on insert is filled in by SQLite and copied back by updateKeyAfterInsert.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCADVERTISEMENT_MODEL".
 */
public class SCAdvertisementModelDao extends AbstractDao<SCAdvertisementModel, Long> {

    public static final String TABLENAME = "SCADVERTISEMENT_MODEL";

    /**
     * Properties of entity SCAdvertisementModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key stored in _id; the other five are plain TEXT
         * columns whose ordinals match the offsets read in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AdvertId = new Property(1, String.class, "advertId", false, "ADVERT_ID");
        public final static Property ComCode = new Property(2, String.class, "comCode", false, "COM_CODE");
        public final static Property PicLocation = new Property(3, String.class, "picLocation", false, "PIC_LOCATION");
        public final static Property Picture = new Property(4, String.class, "picture", false, "PICTURE");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
    };


    public SCAdvertisementModelDao(DaoConfig config) {
        super(config);
    }

    public SCAdvertisementModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does
        // nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCADVERTISEMENT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADVERT_ID\" TEXT," + // 1: advertId
                "\"COM_CODE\" TEXT," + // 2: comCode
                "\"PIC_LOCATION\" TEXT," + // 3: picLocation
                "\"PICTURE\" TEXT," + // 4: picture
                "\"URL\" TEXT);"); // 5: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCADVERTISEMENT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCAdvertisementModel entity) {
        // The statement may be reused between entities; clearing first means any field that is
        // null below stays bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement indices start at 1, so column 0 is bound at 1; a null id stays unbound and
            // SQLite assigns the row id.
            stmt.bindLong(1, id);
        }

        String advertId = entity.getAdvertId();
        if (advertId != null) {
            stmt.bindString(2, advertId);
        }

        String comCode = entity.getComCode();
        if (comCode != null) {
            stmt.bindString(3, comCode);
        }

        String picLocation = entity.getPicLocation();
        if (picLocation != null) {
            stmt.bindString(4, picLocation);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(5, picture);
        }

        String url = entity.getUrl();
        if (url != null) {
            // Index 6 is the last column, url; the bindings run from 1 to 6 in the same order as
            // the CREATE TABLE list.
            stmt.bindString(6, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks for NULL first so a missing key comes back as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCAdvertisementModel readEntity(Cursor cursor, int offset) {
        // The offset lets the entity start partway through a wider cursor row; for example, offset
        // 3 reads id from column 3 and url from column 8.
        SCAdvertisementModel entity = new SCAdvertisementModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // advertId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // comCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picLocation
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // picture
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCAdvertisementModel entity, int offset) {
        // Overwrites every field of an existing instance, setting a field to null whenever its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdvertId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setComCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicLocation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPicture(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected Long updateKeyAfterInsert(SCAdvertisementModel entity, long rowId) {
        // The rowId SQLite gave the new row becomes the entity's id; with _id an INTEGER PRIMARY
        // KEY it is the stored key as well.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCAdvertisementModel entity) {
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
