/*
 * Maps SCCareUserModel objects to the SCCARE_USER_MODEL SQLite table for greenDAO's AbstractDao,
 * keyed by the Long _id column. createTable and dropTable manage the schema, and bindValues fills
 * insert and update statements. readKey and the two readEntity methods read cursor rows, while
 * updateKeyAfterInsert and getKey keep the object's id tied to its row. Properties ordinal n,
 * cursor position offset + n and statement parameter n + 1 all refer to the same column, so these
 * lists must change together.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCCARE_USER_MODEL".
 */
public class SCCareUserModelDao extends AbstractDao<SCCareUserModel, Long> {

    public static final String TABLENAME = "SCCARE_USER_MODEL";

    /**
     * Properties of entity SCCareUserModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        public final static Property BondStatus = new Property(2, String.class, "bondStatus", false, "BOND_STATUS");
        public final static Property BondUserId = new Property(3, String.class, "bondUserId", false, "BOND_USER_ID");
        public final static Property MainUserId = new Property(4, String.class, "mainUserId", false, "MAIN_USER_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
        public final static Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
    };


    public SCCareUserModelDao(DaoConfig config) {
        super(config);
    }

    public SCCareUserModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true. Otherwise, creating the table when
        // it already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns a value when NULL
        // is inserted. The seven TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCCARE_USER_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AVATAR\" TEXT," + // 1: avatar
                "\"BOND_STATUS\" TEXT," + // 2: bondStatus
                "\"BOND_USER_ID\" TEXT," + // 3: bondUserId
                "\"MAIN_USER_ID\" TEXT," + // 4: mainUserId
                "\"NAME\" TEXT," + // 5: name
                "\"PHONE\" TEXT," + // 6: phone
                "\"USER_ID\" TEXT);"); // 7: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCCARE_USER_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCCareUserModel entity) {
        // Clears bindings left by the previous entity on this reused statement, so a null field
        // binds as NULL rather than as an old value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The parameter index is ordinal + 1: avatar (ordinal 1) binds at 2 and userId (ordinal 7)
        // at 8. Null values are skipped and stay NULL.
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }

        String bondStatus = entity.getBondStatus();
        if (bondStatus != null) {
            stmt.bindString(3, bondStatus);
        }

        String bondUserId = entity.getBondUserId();
        if (bondUserId != null) {
            stmt.bindString(4, bondUserId);
        }

        String mainUserId = entity.getMainUserId();
        if (mainUserId != null) {
            stmt.bindString(5, mainUserId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0, turning NULL into null before getLong is reached.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCCareUserModel readEntity(Cursor cursor, int offset) {
        // Reads positions offset + 0 to offset + 7 in Properties order. With offset 3, for
        // example, phone (ordinal 6) is read from cursor position 9.
        SCCareUserModel entity = new SCCareUserModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // avatar
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bondStatus
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bondUserId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mainUserId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCCareUserModel entity, int offset) {
        // Overwrites all eight fields of the given object, null included, using the same positions
        // as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBondStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBondUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMainUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected Long updateKeyAfterInsert(SCCareUserModel entity, long rowId) {
        // Stores the new rowid as the entity key. With _id as INTEGER PRIMARY KEY, the two are the
        // same number.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCCareUserModel entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Always true. The entity has setters for all fields, which updateKeyAfterInsert and the
        // in-place readEntity use.
        return true;
    }

}
