/*
 * Maps SCTelePhoneModel to the SCTELE_PHONE_MODEL SQLite table for the AbstractDao base class.
 * Four numberings must stay in step: the Properties ordinals, the column order in createTable, the
 * 1-based bind indexes in bindValues, and the cursor offsets in readEntity. Writes go through
 * bindValues. Reads come back through readKey and the two readEntity forms. After an insert,
 * updateKeyAfterInsert stores the generated row id on the entity, so later updates and deletes
 * find the row through getKey.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCTELE_PHONE_MODEL".
 */
public class SCTelePhoneModelDao extends AbstractDao<SCTelePhoneModel, Long> {

    /**
     * Repeated literally inside createTable and dropTable, so a rename must change all three
     * strings.
     */
    public static final String TABLENAME = "SCTELE_PHONE_MODEL";

    /**
     * Properties of entity SCTelePhoneModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used as the cursor offset. The true flag marks
         * the primary key, stored under the column name "_id" rather than "ID". The others map
         * each Java field to an upper-snake column, for example nickName to NICK_NAME.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        public final static Property Duty = new Property(2, String.class, "duty", false, "DUTY");
        public final static Property EaseUser = new Property(3, String.class, "easeUser", false, "EASE_USER");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property PersonID = new Property(5, String.class, "personID", false, "PERSON_ID");
        public final static Property PersonName = new Property(6, String.class, "personName", false, "PERSON_NAME");
        public final static Property Status = new Property(7, String.class, "status", false, "STATUS");
        public final static Property Telephone = new Property(8, String.class, "telephone", false, "TELEPHONE");
    };


    public SCTelePhoneModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session variant passes a DaoSession on to the base class; the single-argument form
     * leaves it out.
     */
    public SCTelePhoneModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty string or "IF NOT EXISTS ". With true, calling this on a database that already
        // has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every data column is untyped TEXT with no NOT NULL rule, so any field may be stored as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCTELE_PHONE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AVATAR\" TEXT," + // 1: avatar
                "\"DUTY\" TEXT," + // 2: duty
                "\"EASE_USER\" TEXT," + // 3: easeUser
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"PERSON_ID\" TEXT," + // 5: personID
                "\"PERSON_NAME\" TEXT," + // 6: personName
                "\"STATUS\" TEXT," + // 7: status
                "\"TELEPHONE\" TEXT);"); // 8: telephone
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCTELE_PHONE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCTelePhoneModel entity) {
        // The compiled statement is reused across entities. Without clearing it, a field that is
        // null on this entity would keep the previous entity's bound value instead of becoming
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so each index is the property ordinal plus one: id
            // at ordinal 0 binds to 1, and telephone at ordinal 8 binds to 9.
            stmt.bindLong(1, id);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }

        String duty = entity.getDuty();
        if (duty != null) {
            stmt.bindString(3, duty);
        }

        String easeUser = entity.getEaseUser();
        if (easeUser != null) {
            stmt.bindString(4, easeUser);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }

        String personID = entity.getPersonID();
        if (personID != null) {
            stmt.bindString(6, personID);
        }

        String personName = entity.getPersonName();
        if (personName != null) {
            stmt.bindString(7, personName);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(9, telephone);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, at the start of this entity's columns. A NULL key gives
        // null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCTelePhoneModel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. With offset 3, id is read
        // from column 3 and telephone from column 11.
        SCTelePhoneModel entity = new SCTelePhoneModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // avatar
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // duty
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // easeUser
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // personID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // personName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // telephone
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCTelePhoneModel entity, int offset) {
        // Refreshes an existing instance in place, in the same column order as the constructor
        // form above, so every field is overwritten, including fields now NULL in the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDuty(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEaseUser(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPersonID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPersonName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTelephone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    @Override
    protected Long updateKeyAfterInsert(SCTelePhoneModel entity, long rowId) {
        // Copies the SQLite row id onto the entity and returns it as the key. This is the only
        // place a null id becomes set after an insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCTelePhoneModel entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows rows of this table to be updated, not only inserted and deleted.
        return true;
    }

}
