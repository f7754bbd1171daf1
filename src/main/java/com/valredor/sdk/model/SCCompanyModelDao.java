/*
 * Persists SCCompanyModel entities in an eight-column SQLite table through greenDAO's AbstractDao.
 * A field's ordinal n fixes its place in createTable's column list, its cursor column offset + n
 * and its statement parameter n + 1. All four places must change together when a column is added.
 * createTable and dropTable manage the schema. bindValues writes an entity, readEntity creates or
 * refreshes one, and updateKeyAfterInsert records the rowid SQLite assigns on insert.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCCOMPANY_MODEL".
 */
public class SCCompanyModelDao extends AbstractDao<SCCompanyModel, Long> {

    public static final String TABLENAME = "SCCOMPANY_MODEL";

    /**
     * Properties of entity SCCompanyModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property. The seven others map TEXT columns and let queries
         * refer to columns by constant rather than by literal name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ComCName = new Property(1, String.class, "comCName", false, "COM_CNAME");
        public final static Property ComCode = new Property(2, String.class, "comCode", false, "COM_CODE");
        public final static Property ComCodeUrl = new Property(3, String.class, "comCodeUrl", false, "COM_CODE_URL");
        public final static Property GoodAtArea = new Property(4, String.class, "goodAtArea", false, "GOOD_AT_AREA");
        public final static Property IsBuy = new Property(5, String.class, "isBuy", false, "IS_BUY");
        public final static Property Logo = new Property(6, String.class, "logo", false, "LOGO");
        public final static Property PageConfig = new Property(7, String.class, "pageConfig", false, "PAGE_CONFIG");
    };


    public SCCompanyModelDao(DaoConfig config) {
        super(config);
    }

    public SCCompanyModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the rowid. The seven text columns carry no NOT NULL
        // or default, so a missing field is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCCOMPANY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COM_CNAME\" TEXT," + // 1: comCName
                "\"COM_CODE\" TEXT," + // 2: comCode
                "\"COM_CODE_URL\" TEXT," + // 3: comCodeUrl
                "\"GOOD_AT_AREA\" TEXT," + // 4: goodAtArea
                "\"IS_BUY\" TEXT," + // 5: isBuy
                "\"LOGO\" TEXT," + // 6: logo
                "\"PAGE_CONFIG\" TEXT);"); // 7: pageConfig
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCCOMPANY_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCCompanyModel entity) {
        // Without this clear, a parameter skipped because the field is null would keep whatever an
        // earlier entity bound there, and that value would be written into this row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Every string field follows the same pattern: bind only when non-null, at ordinal + 1.
        // comCName has ordinal 1 and binds to parameter 2.
        String comCName = entity.getComCName();
        if (comCName != null) {
            stmt.bindString(2, comCName);
        }

        String comCode = entity.getComCode();
        if (comCode != null) {
            stmt.bindString(3, comCode);
        }

        String comCodeUrl = entity.getComCodeUrl();
        if (comCodeUrl != null) {
            stmt.bindString(4, comCodeUrl);
        }

        String goodAtArea = entity.getGoodAtArea();
        if (goodAtArea != null) {
            stmt.bindString(5, goodAtArea);
        }

        // isBuy is bound like any other text, so whatever string the entity holds is stored
        // unchanged.
        String isBuy = entity.getIsBuy();
        if (isBuy != null) {
            stmt.bindString(6, isBuy);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(7, logo);
        }

        String pageConfig = entity.getPageConfig();
        if (pageConfig != null) {
            // pageConfig, with ordinal 7, is the last parameter, 8. It matches the eight columns
            // in createTable.
            stmt.bindString(8, pageConfig);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column returns null so callers can tell an absent key from 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCCompanyModel readEntity(Cursor cursor, int offset) {
        // Reads eight consecutive columns from offset. With offset 0, pageConfig is column 7, and
        // with offset 4 it is column 11. A NULL column becomes a null field.
        SCCompanyModel entity = new SCCompanyModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comCName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // comCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // comCodeUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // goodAtArea
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isBuy
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // logo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // pageConfig
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCCompanyModel entity, int offset) {
        // Refreshes all eight fields of an existing object. NULL columns replace earlier values
        // with null, so the object matches the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComCName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setComCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComCodeUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoodAtArea(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsBuy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLogo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPageConfig(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected Long updateKeyAfterInsert(SCCompanyModel entity, long rowId) {
        // After insert, the rowid SQLite chose becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCCompanyModel entity) {
        // A null entity gives a null key. Otherwise the entity's id is returned as is, which is
        // null before the first insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base DAO that company entities may be updated in place.
        return true;
    }

}
