/*
 * Maps SCArticleModel to the SCARTICLE_MODEL SQLite table for greenDAO's AbstractDao, which calls
 * the overridden hooks here whenever it loads, inserts, updates or deletes. The static createTable
 * and dropTable issue DDL directly. bindValues writes an entity into a prepared statement, while
 * readKey and the two readEntity methods read a cursor row back. Properties, the CREATE TABLE
 * text, the 1-based bind indexes and the 0-based cursor offsets must all list the nine columns in
 * the same order. Moving one of them alone would shift data into the wrong fields.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCARTICLE_MODEL".
 */
public class SCArticleModelDao extends AbstractDao<SCArticleModel, Long> {

    /**
     * This constant is not used inside the SQL strings below, which repeat the table name
     * literally.
     */
    public static final String TABLENAME = "SCARTICLE_MODEL";

    /**
     * Properties of entity SCArticleModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the column position, Java type, field name, primary-key flag and
         * column name. The position is the cursor offset used by readEntity; the bind index is one
         * higher. For example, Type is at position 8, is read at offset + 8 and is bound at index
         * 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ArticleId = new Property(1, String.class, "articleId", false, "ARTICLE_ID");
        public final static Property CateId = new Property(2, String.class, "cateId", false, "CATE_ID");
        public final static Property CateTitle = new Property(3, String.class, "cateTitle", false, "CATE_TITLE");
        public final static Property Photo = new Property(4, String.class, "photo", false, "PHOTO");
        public final static Property Postdate = new Property(5, String.class, "postdate", false, "POSTDATE");
        public final static Property Summary = new Property(6, String.class, "summary", false, "SUMMARY");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
    };


    public SCArticleModelDao(DaoConfig config) {
        super(config);
    }

    public SCArticleModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true turns the statement into CREATE TABLE IF NOT EXISTS "SCARTICLE_MODEL"
        // (...), so running it on every start keeps the existing rows. Passing false fails once
        // the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY makes it SQLite's rowid. An insert with no id bound gets the
        // next free rowid, which updateKeyAfterInsert then copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"SCARTICLE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ARTICLE_ID\" TEXT," + // 1: articleId
                "\"CATE_ID\" TEXT," + // 2: cateId
                "\"CATE_TITLE\" TEXT," + // 3: cateTitle
                "\"PHOTO\" TEXT," + // 4: photo
                "\"POSTDATE\" TEXT," + // 5: postdate
                "\"SUMMARY\" TEXT," + // 6: summary
                "\"TITLE\" TEXT," + // 7: title
                "\"TYPE\" TEXT);"); // 8: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table and all stored articles. With ifExists false, execSQL throws if the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCARTICLE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCArticleModel entity) {
        // Resets all nine parameters to NULL before binding. Fields skipped below because they are
        // null then stay NULL instead of carrying a value left on the statement from an earlier
        // call.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Index 1 corresponds to Property ordinal 0, since statement parameters count from 1.
            // When id is null nothing is bound, and on insert SQLite picks the key.
            stmt.bindLong(1, id);
        }

        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(2, articleId);
        }

        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(3, cateId);
        }

        String cateTitle = entity.getCateTitle();
        if (cateTitle != null) {
            stmt.bindString(4, cateTitle);
        }

        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(5, photo);
        }

        String postdate = entity.getPostdate();
        if (postdate != null) {
            stmt.bindString(6, postdate);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(7, summary);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }

        String type = entity.getType();
        if (type != null) {
            // The last column, type, binds at 9, matching the nine columns in the DDL.
            stmt.bindString(9, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Used to read just the key; it looks only at the first of this entity's columns, which
        // starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCArticleModel readEntity(Cursor cursor, int offset) {
        // Creates a new object from one row, taking each field from offset plus its Property
        // position. For example, with offset 0 the title comes from column 7. NULL columns become
        // null fields.
        SCArticleModel entity = new SCArticleModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // articleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cateId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cateTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // postdate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // summary
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCArticleModel entity, int offset) {
        // Refreshes an existing object from a row instead of allocating one. Every setter is
        // called, so a field whose column is NULL is set to null rather than left unchanged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCateId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCateTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoto(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPostdate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSummary(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /**
     * After an insert the base class passes the row id SQLite chose. Setting it on the entity
     * means a later update or delete on the same object targets that row.
     */
    @Override
    protected Long updateKeyAfterInsert(SCArticleModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCArticleModel entity) {
        // Returns null both for a null entity and for an entity whose id has not been set by an
        // insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to run updates on rows of this table.
        return true;
    }

}
