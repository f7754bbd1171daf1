/*
 * Persists SCStaffModel to the SCSTAFF_MODEL table under greenDAO's AbstractDao, which runs
 * inserts, queries and updates and calls back into this class for the table-specific steps.
 * createTable and dropTable manage the schema, and bindValues writes seventeen fields into a
 * prepared statement. readKey and the two readEntity methods rebuild a key or an entity from a
 * cursor row, starting at a given offset. Each field owns one position shared by its Properties
 * ordinal, its CREATE TABLE position, its cursor column (offset plus ordinal) and its bind index
 * (ordinal plus one). isLogin is the one field converted on the way in and out, between Boolean
 * and an integer column.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCSTAFF_MODEL".
 */
public class SCStaffModelDao extends AbstractDao<SCStaffModel, Long> {

    /**
     * createTable and dropTable also write this name out as a literal, so a rename must touch all
     * three.
     */
    public static final String TABLENAME = "SCSTAFF_MODEL";

    /**
     * Properties of entity SCStaffModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These Property objects are the column handles for query conditions. Id alone is the
         * primary key, and it maps to _id rather than an upper-case column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Addresscname = new Property(2, String.class, "addresscname", false, "ADDRESSCNAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Birthday = new Property(4, String.class, "birthday", false, "BIRTHDAY");
        public final static Property ComCode = new Property(5, String.class, "comCode", false, "COM_CODE");
        public final static Property ComName = new Property(6, String.class, "comName", false, "COM_NAME");
        public final static Property Ease_user = new Property(7, String.class, "ease_user", false, "EASE_USER");
        /**
         * Declared as Boolean.class even though the column is INTEGER; bindValues and readEntity
         * do the conversion.
         */
        public final static Property IsLogin = new Property(8, Boolean.class, "isLogin", false, "IS_LOGIN");
        public final static Property Mobile = new Property(9, String.class, "mobile", false, "MOBILE");
        public final static Property Password = new Property(10, String.class, "password", false, "PASSWORD");
        public final static Property PersonID = new Property(11, String.class, "personID", false, "PERSON_ID");
        public final static Property PersonName = new Property(12, String.class, "personName", false, "PERSON_NAME");
        public final static Property Remark = new Property(13, String.class, "remark", false, "REMARK");
        public final static Property RoleName = new Property(14, String.class, "roleName", false, "ROLE_NAME");
        public final static Property Sex = new Property(15, String.class, "sex", false, "SEX");
        /**
         * Ordinal 16 is the last, so one entity spans 17 cursor columns, from offset to offset+16.
         */
        public final static Property VerifyMsg = new Property(16, String.class, "verifyMsg", false, "VERIFY_MSG");
    };


    public SCStaffModelDao(DaoConfig config) {
        super(config);
    }

    public SCStaffModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without IF NOT EXISTS, SQLite rejects creating a table that already exists and execSQL
        // throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_LOGIN is INTEGER with no NOT NULL, so it can hold 1, 0 or NULL. Every other column
        // except _id is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"SCSTAFF_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"ADDRESSCNAME\" TEXT," + // 2: addresscname
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"BIRTHDAY\" TEXT," + // 4: birthday
                "\"COM_CODE\" TEXT," + // 5: comCode
                "\"COM_NAME\" TEXT," + // 6: comName
                "\"EASE_USER\" TEXT," + // 7: ease_user
                "\"IS_LOGIN\" INTEGER," + // 8: isLogin
                "\"MOBILE\" TEXT," + // 9: mobile
                "\"PASSWORD\" TEXT," + // 10: password
                "\"PERSON_ID\" TEXT," + // 11: personID
                "\"PERSON_NAME\" TEXT," + // 12: personName
                "\"REMARK\" TEXT," + // 13: remark
                "\"ROLE_NAME\" TEXT," + // 14: roleName
                "\"SEX\" TEXT," + // 15: sex
                "\"VERIFY_MSG\" TEXT);"); // 16: verifyMsg
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws; with true, the
        // statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCSTAFF_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCStaffModel entity) {
        // The statement is reused for many entities. Clearing first ensures a field that is null
        // now is stored as NULL instead of inheriting the previous entity's bound value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound so SQLite assigns the row id, which
            // updateKeyAfterInsert then copies back into the entity.
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String addresscname = entity.getAddresscname();
        if (addresscname != null) {
            stmt.bindString(3, addresscname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(5, birthday);
        }

        String comCode = entity.getComCode();
        if (comCode != null) {
            stmt.bindString(6, comCode);
        }

        String comName = entity.getComName();
        if (comName != null) {
            stmt.bindString(7, comName);
        }

        String ease_user = entity.getEase_user();
        if (ease_user != null) {
            stmt.bindString(8, ease_user);
        }

        Boolean isLogin = entity.getIsLogin();
        if (isLogin != null) {
            // true is stored as 1 and false as 0. A null isLogin leaves parameter 9 unbound, so
            // the column stays NULL rather than becoming false.
            stmt.bindLong(9, isLogin ? 1L: 0L);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(10, mobile);
        }

        String password = entity.getPassword();
        if (password != null) {
            // Bound as the plain string the entity holds, with no conversion.
            stmt.bindString(11, password);
        }

        String personID = entity.getPersonID();
        if (personID != null) {
            stmt.bindString(12, personID);
        }

        String personName = entity.getPersonName();
        if (personName != null) {
            stmt.bindString(13, personName);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }

        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(15, roleName);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(16, sex);
        }

        String verifyMsg = entity.getVerifyMsg();
        if (verifyMsg != null) {
            // Index 17 is the VERIFY_MSG column, ordinal 16 plus one. The last bind index must
            // equal the table's column count.
            stmt.bindString(17, verifyMsg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row. A NULL key column gives null,
        // never 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCStaffModel readEntity(Cursor cursor, int offset) {
        // Arguments go positionally into the 17-argument constructor, so their order must match
        // its parameter list as well as the table. Nullable columns are checked first so NULL
        // becomes null. isLogin is read with getShort and compared with zero: a stored 1 gives
        // true, 0 gives false and NULL gives null, and any other non-zero value also reads as
        // true.
        SCStaffModel entity = new SCStaffModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // addresscname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // birthday
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // comCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // comName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ease_user
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isLogin
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mobile
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // password
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // personID
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // personName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remark
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // roleName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sex
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // verifyMsg
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCStaffModel entity, int offset) {
        // Refreshes an existing instance from the row, overwriting every field, including setting
        // it to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddresscname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBirthday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setComCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setComName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEase_user(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Uses the same conversion as the constructor path: 1 becomes true, 0 becomes false and
        // NULL becomes null.
        entity.setIsLogin(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setMobile(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPassword(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPersonID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPersonName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRoleName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSex(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVerifyMsg(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }

    @Override
    protected Long updateKeyAfterInsert(SCStaffModel entity, long rowId) {
        // Gives the inserted entity its row id so the same object can be updated or deleted later.
        // For example, rowId 12 sets id to 12 and returns 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCStaffModel entity) {
        // Returns null for a null entity and for an entity that was never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true signals that the entity's fields, the key included, can be set after
        // construction. updateKeyAfterInsert and the in-place readEntity need this.
        return true;
    }

}
