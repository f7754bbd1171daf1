/*
 * Maps SCPlatformModel to the four-column SQLite table SCPLATFORM_MODEL as a greenDAO AbstractDao
 * subclass, whose base class calls these hooks. bindValues copies an entity into a prepared insert
 * or update statement, readEntity and readKey copy a cursor row back, and updateKeyAfterInsert
 * stores the generated row id; the DDL methods create and drop the table. Property ordinals,
 * cursor offsets and bind positions minus one must stay aligned.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCPLATFORM_MODEL".
 */
public class SCPlatformModelDao extends AbstractDao<SCPlatformModel, Long> {

    public static final String TABLENAME = "SCPLATFORM_MODEL";

    /**
     * Properties of entity SCPlatformModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag maps id to _id; the ordinals are the cursor offsets
         * used below, and each bind position is ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HelpUrl = new Property(1, String.class, "helpUrl", false, "HELP_URL");
        public final static Property MallUrl = new Property(2, String.class, "mallUrl", false, "MALL_URL");
        public final static Property ProtocolUrl = new Property(3, String.class, "protocolUrl", false, "PROTOCOL_URL");
    };


    public SCPlatformModelDao(DaoConfig config) {
        super(config);
    }

    public SCPlatformModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this again on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCPLATFORM_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HELP_URL\" TEXT," + // 1: helpUrl
                "\"MALL_URL\" TEXT," + // 2: mallUrl
                "\"PROTOCOL_URL\" TEXT);"); // 3: protocolUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCPLATFORM_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCPlatformModel entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL instead of
        // keeping values left by an earlier entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which for an INTEGER PRIMARY KEY makes SQLite
        // assign the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String helpUrl = entity.getHelpUrl();
        if (helpUrl != null) {
            stmt.bindString(2, helpUrl);
        }

        String mallUrl = entity.getMallUrl();
        if (mallUrl != null) {
            stmt.bindString(3, mallUrl);
        }

        String protocolUrl = entity.getProtocolUrl();
        if (protocolUrl != null) {
            stmt.bindString(4, protocolUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCPlatformModel readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so a NULL cell becomes null rather than whatever
        // getLong or getString returns for it.
        SCPlatformModel entity = new SCPlatformModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // helpUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mallUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // protocolUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCPlatformModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHelpUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMallUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProtocolUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected Long updateKeyAfterInsert(SCPlatformModel entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a later update or delete keyed by
        // getKey finds the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCPlatformModel entity) {
        // A null entity, or one whose id was never set, yields a null key.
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
