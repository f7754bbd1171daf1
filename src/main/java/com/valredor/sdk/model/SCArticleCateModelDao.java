/*
 * Maps SCArticleCateModel to the SCARTICLE_CATE_MODEL SQLite table through the hooks that
 * greenDAO's AbstractDao calls for its queries, inserts, updates and deletes. createTable and
 * dropTable run raw DDL. bindValues copies an entity into a prepared statement, and readKey and
 * the two readEntity methods turn a cursor row back into a key or an object. One column order is
 * shared by Properties, the DDL, the bind indexes and the cursor offsets, so adding, removing or
 * moving a field means changing all four together.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCARTICLE_CATE_MODEL".
 */
public class SCArticleCateModelDao extends AbstractDao<SCArticleCateModel, Long> {

    /**
     * The same name is also written literally inside the SQL of createTable and dropTable, so a
     * rename must touch those strings too.
     */
    public static final String TABLENAME = "SCARTICLE_CATE_MODEL";

    /**
     * Properties of entity SCArticleCateModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's 0-based position, and true marks the primary key
         * stored in _id. Each ordinal equals the cursor offset used in readEntity and is one less
         * than the bind index in bindValues. For example, UserId has ordinal 6, is read at offset
         * + 6 and is bound at index 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CateId = new Property(1, String.class, "cateId", false, "CATE_ID");
        public final static Property CateLevel = new Property(2, String.class, "cateLevel", false, "CATE_LEVEL");
        public final static Property CateType = new Property(3, String.class, "cateType", false, "CATE_TYPE");
        public final static Property CName = new Property(4, String.class, "cName", false, "C_NAME");
        public final static Property PersonId = new Property(5, String.class, "personId", false, "PERSON_ID");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
    };


    public SCArticleCateModelDao(DaoConfig config) {
        super(config);
    }

    public SCArticleCateModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "SCARTICLE_CATE_MODEL" (...), which leaves an existing table and its rows alone. With
        // false, SQLite fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is the rowid alias, so an insert that leaves _id
        // NULL gets a fresh id chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"SCARTICLE_CATE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATE_ID\" TEXT," + // 1: cateId
                "\"CATE_LEVEL\" TEXT," + // 2: cateLevel
                "\"CATE_TYPE\" TEXT," + // 3: cateType
                "\"C_NAME\" TEXT," + // 4: cName
                "\"PERSON_ID\" TEXT," + // 5: personId
                "\"USER_ID\" TEXT);"); // 6: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw. Dropping
        // deletes every stored category.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCARTICLE_CATE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCArticleCateModel entity) {
        // Clearing first resets every parameter to NULL. A null field skipped below is therefore
        // written as NULL rather than keeping a value bound for an earlier entity when the
        // statement object is used again.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1 while Property ordinals start at 0, hence id at 1. A
            // null id stays NULL so that SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }

        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(2, cateId);
        }

        String cateLevel = entity.getCateLevel();
        if (cateLevel != null) {
            stmt.bindString(3, cateLevel);
        }

        String cateType = entity.getCateType();
        if (cateType != null) {
            stmt.bindString(4, cateType);
        }

        String cName = entity.getCName();
        if (cName != null) {
            stmt.bindString(5, cName);
        }

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(6, personId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, returning null for a NULL _id instead of
        // a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCArticleCateModel readEntity(Cursor cursor, int offset) {
        // Builds a new object, reading each field at offset plus its Property ordinal. A NULL
        // column becomes a null field rather than a string.
        SCArticleCateModel entity = new SCArticleCateModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cateId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cateLevel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cateType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // personId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCArticleCateModel entity, int offset) {
        // Overwrites every field of an existing object in place. A NULL column also sets its field
        // to null, so no value from before the refresh survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCateId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCateLevel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCateType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPersonId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /**
     * Receives the row id that SQLite chose for the insert and stores it in the entity. Later
     * update or delete calls can then find the same row by key.
     */
    @Override
    protected Long updateKeyAfterInsert(SCArticleCateModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCArticleCateModel entity) {
        // A null entity yields null instead of throwing, and so does an entity that was never
        // inserted, since its id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on rows of this table.
        return true;
    }

}
