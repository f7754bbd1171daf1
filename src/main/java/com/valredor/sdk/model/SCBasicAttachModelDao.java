/*
 * Maps SCBasicAttachModel objects to rows of the SCBASIC_ATTACH_MODEL table for greenDAO, which
 * calls these methods on insert, update, load and refresh. The column order must agree in three
 * places: the Property ordinals, the CREATE TABLE list, and the cursor offsets and bind indexes.
 * On insert, bindValues fills a reused statement and updateKeyAfterInsert writes the new row id
 * back into the entity.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCBASIC_ATTACH_MODEL".
 */
public class SCBasicAttachModelDao extends AbstractDao<SCBasicAttachModel, Long> {

    public static final String TABLENAME = "SCBASIC_ATTACH_MODEL";

    /**
     * Properties of entity SCBasicAttachModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position. Cursor reads use offset plus that
         * position and statement binds use it plus one, so Id is read at offset + 0 and bound at
         * index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AttachFileStorageId = new Property(1, String.class, "attachFileStorageId", false, "ATTACH_FILE_STORAGE_ID");
        public final static Property AttachFileStorageUrl = new Property(2, String.class, "attachFileStorageUrl", false, "ATTACH_FILE_STORAGE_URL");
    };


    public SCBasicAttachModelDao(DaoConfig config) {
        super(config);
    }

    public SCBasicAttachModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCBASIC_ATTACH_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ATTACH_FILE_STORAGE_ID\" TEXT," + // 1: attachFileStorageId
                "\"ATTACH_FILE_STORAGE_URL\" TEXT);"); // 2: attachFileStorageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCBASIC_ATTACH_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCBasicAttachModel entity) {
        // Compiled statements are reused between rows, so old values are cleared first; any field
        // skipped below is then stored as NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns a fresh row id to the INTEGER PRIMARY
        // KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String attachFileStorageId = entity.getAttachFileStorageId();
        if (attachFileStorageId != null) {
            stmt.bindString(2, attachFileStorageId);
        }

        String attachFileStorageUrl = entity.getAttachFileStorageUrl();
        if (attachFileStorageUrl != null) {
            stmt.bindString(3, attachFileStorageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, which lets one row carry
        // several entities.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCBasicAttachModel readEntity(Cursor cursor, int offset) {
        SCBasicAttachModel entity = new SCBasicAttachModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // attachFileStorageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // attachFileStorageUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCBasicAttachModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAttachFileStorageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAttachFileStorageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected Long updateKeyAfterInsert(SCBasicAttachModel entity, long rowId) {
        // For example, inserting with a null id that SQLite numbers 7 leaves getId() returning 7
        // for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCBasicAttachModel entity) {
        // Yields null both for a null entity and for one whose id is still unset.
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
