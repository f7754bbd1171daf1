/*
 * Maps SCCheckProjectNameModel entities to a five-column SQLite table: an integer key and four
 * text columns, using greenDAO's AbstractDao. bindValues and the two readEntity methods walk the
 * fields in one fixed order: id, checkSecondId, code, projectName, avatar. That order must stay
 * the same in Properties and createTable. Inserting with a null id lets SQLite choose the key, and
 * updateKeyAfterInsert copies it back into the entity.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCCHECK_PROJECT_NAME_MODEL".
 */
public class SCCheckProjectNameModelDao extends AbstractDao<SCCheckProjectNameModel, Long> {

    public static final String TABLENAME = "SCCHECK_PROJECT_NAME_MODEL";

    /**
     * Properties of entity SCCheckProjectNameModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key. The other four properties map text columns and
         * can be used to build queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CheckSecondId = new Property(1, String.class, "checkSecondId", false, "CHECK_SECOND_ID");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property ProjectName = new Property(3, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
    };


    public SCCheckProjectNameModelDao(DaoConfig config) {
        super(config);
    }

    public SCCheckProjectNameModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases the SQLite rowid. CHECK_SECOND_ID, CODE, PROJECT_NAME and AVATAR are plain
        // TEXT columns with no constraints, so any of them may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCCHECK_PROJECT_NAME_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHECK_SECOND_ID\" TEXT," + // 1: checkSecondId
                "\"CODE\" TEXT," + // 2: code
                "\"PROJECT_NAME\" TEXT," + // 3: projectName
                "\"AVATAR\" TEXT);"); // 4: avatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCCHECK_PROJECT_NAME_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCCheckProjectNameModel entity) {
        // Clearing before binding makes every field skipped for being null end up NULL, rather
        // than reusing a value from an earlier call.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // checkSecondId has ordinal 1 and binds to parameter 2. Each later field follows the same
        // n + 1 rule, ending with avatar at parameter 5.
        String checkSecondId = entity.getCheckSecondId();
        if (checkSecondId != null) {
            stmt.bindString(2, checkSecondId);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(4, projectName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this DAO read its columns from a cursor where they start after other
        // columns. The key is always the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCCheckProjectNameModel readEntity(Cursor cursor, int offset) {
        // The constructor receives the columns in table order. With offset 0, avatar comes from
        // column 4, and with offset 5 it comes from column 9.
        SCCheckProjectNameModel entity = new SCCheckProjectNameModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // checkSecondId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // projectName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // avatar
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCCheckProjectNameModel entity, int offset) {
        // Refreshes an existing object in place. A NULL column overwrites a previously set field
        // with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCheckSecondId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjectName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected Long updateKeyAfterInsert(SCCheckProjectNameModel entity, long rowId) {
        // Stores the rowid from the insert so later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCCheckProjectNameModel entity) {
        // Returns whatever id the entity holds, which is null before its first insert, and returns
        // null when the entity itself is null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base DAO that instances of this entity may be updated in place.
        return true;
    }

}
