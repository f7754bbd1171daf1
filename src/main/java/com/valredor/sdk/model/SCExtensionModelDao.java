/*
 * Maps SCExtensionModel objects to the five-column SCEXTENSION_MODEL table through greenDAO's
 * AbstractDao, keyed by the Long id in _id. Writes go through bindValues, reads go through readKey
 * and the two readEntity overloads, and inserts finish with updateKeyAfterInsert copying the
 * assigned row id into the entity. All of them rely on one column order: _id,
 * ACTIVITY_DESCRIPTION, PIC_URL, STATUS and URL at positions 0 to 4.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCEXTENSION_MODEL".
 */
public class SCExtensionModelDao extends AbstractDao<SCExtensionModel, Long> {

    public static final String TABLENAME = "SCEXTENSION_MODEL";

    /**
     * Properties of entity SCExtensionModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the createTable column order and the readEntity offsets;
         * bindValues uses ordinal + 1 because statement parameters start at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActivityDescription = new Property(1, String.class, "activityDescription", false, "ACTIVITY_DESCRIPTION");
        public final static Property PicUrl = new Property(2, String.class, "picUrl", false, "PIC_URL");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
    };


    public SCExtensionModelDao(DaoConfig config) {
        super(config);
    }

    public SCExtensionModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true; without it, a second call on the
        // same database makes execSQL throw because the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"SCEXTENSION_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACTIVITY_DESCRIPTION\" TEXT," + // 1: activityDescription
                "\"PIC_URL\" TEXT," + // 2: picUrl
                "\"STATUS\" TEXT," + // 3: status
                "\"URL\" TEXT);"); // 4: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCEXTENSION_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCExtensionModel entity) {
        // Clearing first means a null picUrl, status or other skipped field is written as NULL,
        // not a value left over from the entity bound before.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String activityDescription = entity.getActivityDescription();
        if (activityDescription != null) {
            stmt.bindString(2, activityDescription);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }

        String url = entity.getUrl();
        if (url != null) {
            // url goes to index 5, the last parameter, matching column URL at ordinal 4.
            stmt.bindString(5, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCExtensionModel readEntity(Cursor cursor, int offset) {
        // Column offset + i feeds constructor parameter i; for example, with offset 0, status
        // comes from column 3. The isNull checks turn SQL NULL into Java null.
        SCExtensionModel entity = new SCExtensionModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // activityDescription
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCExtensionModel entity, int offset) {
        // Uses the same offsets as the constructor-based reader but writes into the given
        // instance, so every field is replaced, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivityDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected Long updateKeyAfterInsert(SCExtensionModel entity, long rowId) {
        // Stores the row id from the insert in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCExtensionModel entity) {
        // A null entity, or one never inserted, yields a null key.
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
