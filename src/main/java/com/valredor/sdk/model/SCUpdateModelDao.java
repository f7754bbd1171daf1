/*
 * Maps the SCUpdateModel entity to the SCUPDATE_MODEL table: an _id key plus twelve TEXT columns.
 * Values such as apkSize and publishTime are kept as strings with no conversion. bindValues writes
 * each field at bind index ordinal plus one, and the readEntity forms read them at cursor offset
 * plus ordinal. updateKeyAfterInsert gives the entity its generated id, and getKey hands that id
 * to the base class for later updates and deletes.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCUPDATE_MODEL".
 */
public class SCUpdateModelDao extends AbstractDao<SCUpdateModel, Long> {

    /**
     * Also spelled out literally in createTable and dropTable, which must change with it.
     */
    public static final String TABLENAME = "SCUPDATE_MODEL";

    /**
     * Properties of entity SCUpdateModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 double as cursor offsets. The primary key lives in the "_id" column,
         * not "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppUpdateKey = new Property(1, String.class, "appUpdateKey", false, "APP_UPDATE_KEY");
        public final static Property AppPlatform = new Property(2, String.class, "appPlatform", false, "APP_PLATFORM");
        public final static Property PackageName = new Property(3, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Channel = new Property(4, String.class, "channel", false, "CHANNEL");
        public final static Property VersionName = new Property(5, String.class, "versionName", false, "VERSION_NAME");
        /**
         * The column name UPDATE is an SQL keyword. It works only because every statement here
         * wraps column names in double quotes, so hand-written SQL against this table must quote
         * it as well.
         */
        public final static Property Update = new Property(6, String.class, "update", false, "UPDATE");
        public final static Property ForceUpdate = new Property(7, String.class, "forceUpdate", false, "FORCE_UPDATE");
        public final static Property AppUrl = new Property(8, String.class, "appUrl", false, "APP_URL");
        public final static Property PublishTime = new Property(9, String.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property ApkSize = new Property(10, String.class, "apkSize", false, "APK_SIZE");
        public final static Property UpdateContent = new Property(11, String.class, "updateContent", false, "UPDATE_CONTENT");
        public final static Property ApkMd5 = new Property(12, String.class, "apkMd5", false, "APK_MD5");
    };


    /**
     * Only a DaoConfig is given here; the two-argument form below also hands a DaoSession to the
     * base class.
     */
    public SCUpdateModelDao(DaoConfig config) {
        super(config);
    }

    public SCUpdateModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty string or "IF NOT EXISTS ". With true, an existing table is left as it is
        // instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. Note that the quoted "UPDATE"
        // column at ordinal 6 would fail to parse if it were unquoted.
        db.execSQL("CREATE TABLE " + constraint + "\"SCUPDATE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APP_UPDATE_KEY\" TEXT," + // 1: appUpdateKey
                "\"APP_PLATFORM\" TEXT," + // 2: appPlatform
                "\"PACKAGE_NAME\" TEXT," + // 3: packageName
                "\"CHANNEL\" TEXT," + // 4: channel
                "\"VERSION_NAME\" TEXT," + // 5: versionName
                "\"UPDATE\" TEXT," + // 6: update
                "\"FORCE_UPDATE\" TEXT," + // 7: forceUpdate
                "\"APP_URL\" TEXT," + // 8: appUrl
                "\"PUBLISH_TIME\" TEXT," + // 9: publishTime
                "\"APK_SIZE\" TEXT," + // 10: apkSize
                "\"UPDATE_CONTENT\" TEXT," + // 11: updateContent
                "\"APK_MD5\" TEXT);"); // 12: apkMd5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists false makes execSQL throw when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCUPDATE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCUpdateModel entity) {
        // Resets the reused statement so fields left null on this entity go in as NULL rather than
        // repeating the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite bind positions are 1-based: id at ordinal 0 uses 1, and apkMd5 at ordinal 12
            // uses 13.
            stmt.bindLong(1, id);
        }

        String appUpdateKey = entity.getAppUpdateKey();
        if (appUpdateKey != null) {
            stmt.bindString(2, appUpdateKey);
        }

        String appPlatform = entity.getAppPlatform();
        if (appPlatform != null) {
            stmt.bindString(3, appPlatform);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(4, packageName);
        }

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(5, channel);
        }

        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(6, versionName);
        }

        String update = entity.getUpdate();
        if (update != null) {
            // The update field at ordinal 6 binds at index 7, the quoted UPDATE column.
            stmt.bindString(7, update);
        }

        String forceUpdate = entity.getForceUpdate();
        if (forceUpdate != null) {
            stmt.bindString(8, forceUpdate);
        }

        String appUrl = entity.getAppUrl();
        if (appUrl != null) {
            stmt.bindString(9, appUrl);
        }

        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(10, publishTime);
        }

        String apkSize = entity.getApkSize();
        if (apkSize != null) {
            stmt.bindString(11, apkSize);
        }

        String updateContent = entity.getUpdateContent();
        if (updateContent != null) {
            stmt.bindString(12, updateContent);
        }

        String apkMd5 = entity.getApkMd5();
        if (apkMd5 != null) {
            stmt.bindString(13, apkMd5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCUpdateModel readEntity(Cursor cursor, int offset) {
        // Constructor arguments run in column order from offset to offset+12. With offset 2,
        // apkMd5 comes from column 14.
        SCUpdateModel entity = new SCUpdateModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appUpdateKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appPlatform
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // packageName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // channel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // versionName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // update
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // forceUpdate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // appUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // publishTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // apkSize
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updateContent
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // apkMd5
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCUpdateModel entity, int offset) {
        // Fills an existing instance in the same order as the constructor form. A column that is
        // NULL in the row sets the field to null rather than leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppUpdateKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppPlatform(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPackageName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVersionName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setForceUpdate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAppUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPublishTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setApkSize(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateContent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setApkMd5(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }

    @Override
    protected Long updateKeyAfterInsert(SCUpdateModel entity, long rowId) {
        // Stores the SQLite row id on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCUpdateModel entity) {
        // A null entity gives a null key, not an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true permits updating existing rows of this table.
        return true;
    }

}
