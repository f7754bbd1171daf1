/*
 * Maps SCMedicineReminderModel objects to rows of the SCMEDICINE_REMINDER_MODEL SQLite table for
 * greenDAO's AbstractDao, which calls every method here. Writes go from the entity through
 * bindValues into a prepared statement. Reads go from a cursor through readEntity, and after an
 * insert updateKeyAfterInsert copies SQLite's new row id back into the entity. Three things must
 * stay in step: each Property ordinal, the column order in createTable, and the positions used in
 * bindValues and readEntity. Every column except _id is nullable TEXT, so a null field is stored
 * as SQL NULL and read back as null.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCMEDICINE_REMINDER_MODEL".
 */
public class SCMedicineReminderModelDao extends AbstractDao<SCMedicineReminderModel, Long> {

    /**
     * Table name exposed for queries; createTable and dropTable repeat it as a literal, so a
     * rename has to change all three places.
     */
    public static final String TABLENAME = "SCMEDICINE_REMINDER_MODEL";

    /**
     * Properties of entity SCMedicineReminderModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * only Id sets the key flag. Its ordinal 0 is the first column in createTable and the
         * first bind slot.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RemindId = new Property(1, String.class, "remindId", false, "REMIND_ID");
        public final static Property RemindType = new Property(2, String.class, "remindType", false, "REMIND_TYPE");
        public final static Property RemindFlag = new Property(3, String.class, "remindFlag", false, "REMIND_FLAG");
        public final static Property RemindMode = new Property(4, String.class, "remindMode", false, "REMIND_MODE");
        public final static Property RemindTitle = new Property(5, String.class, "remindTitle", false, "REMIND_TITLE");
        public final static Property RemindNotice = new Property(6, String.class, "remindNotice", false, "REMIND_NOTICE");
        public final static Property RemindCycle = new Property(7, String.class, "remindCycle", false, "REMIND_CYCLE");
        public final static Property RemindDate = new Property(8, String.class, "remindDate", false, "REMIND_DATE");
        public final static Property RemindTime = new Property(9, String.class, "remindTime", false, "REMIND_TIME");
        public final static Property UserId = new Property(10, String.class, "userId", false, "USER_ID");
        public final static Property PersonId = new Property(11, String.class, "personId", false, "PERSON_ID");
        public final static Property RemindStatus = new Property(12, String.class, "remindStatus", false, "REMIND_STATUS");
        public final static Property CreateTime = new Property(13, String.class, "createTime", false, "CREATE_TIME");
        public final static Property StampTime = new Property(14, String.class, "stampTime", false, "STAMP_TIME");
    };


    public SCMedicineReminderModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the one-argument form, but also passes the session on to the base class.
     */
    public SCMedicineReminderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so a repeat call on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so an insert with
        // a NULL id gets a fresh id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"SCMEDICINE_REMINDER_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REMIND_ID\" TEXT," + // 1: remindId
                "\"REMIND_TYPE\" TEXT," + // 2: remindType
                "\"REMIND_FLAG\" TEXT," + // 3: remindFlag
                "\"REMIND_MODE\" TEXT," + // 4: remindMode
                "\"REMIND_TITLE\" TEXT," + // 5: remindTitle
                "\"REMIND_NOTICE\" TEXT," + // 6: remindNotice
                "\"REMIND_CYCLE\" TEXT," + // 7: remindCycle
                "\"REMIND_DATE\" TEXT," + // 8: remindDate
                "\"REMIND_TIME\" TEXT," + // 9: remindTime
                "\"USER_ID\" TEXT," + // 10: userId
                "\"PERSON_ID\" TEXT," + // 11: personId
                "\"REMIND_STATUS\" TEXT," + // 12: remindStatus
                "\"CREATE_TIME\" TEXT," + // 13: createTime
                "\"STAMP_TIME\" TEXT);"); // 14: stampTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCMEDICINE_REMINDER_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCMedicineReminderModel entity) {
        // A null field is skipped rather than bound, so without this reset a reused statement
        // would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        // Bind slots are 1-based, so each slot is the Property ordinal plus one; for example
        // remindTitle, ordinal 5, binds at 6.
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, which lets SQLite pick the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String remindId = entity.getRemindId();
        if (remindId != null) {
            stmt.bindString(2, remindId);
        }

        String remindType = entity.getRemindType();
        if (remindType != null) {
            stmt.bindString(3, remindType);
        }

        String remindFlag = entity.getRemindFlag();
        if (remindFlag != null) {
            stmt.bindString(4, remindFlag);
        }

        String remindMode = entity.getRemindMode();
        if (remindMode != null) {
            stmt.bindString(5, remindMode);
        }

        String remindTitle = entity.getRemindTitle();
        if (remindTitle != null) {
            stmt.bindString(6, remindTitle);
        }

        String remindNotice = entity.getRemindNotice();
        if (remindNotice != null) {
            stmt.bindString(7, remindNotice);
        }

        String remindCycle = entity.getRemindCycle();
        if (remindCycle != null) {
            stmt.bindString(8, remindCycle);
        }

        String remindDate = entity.getRemindDate();
        if (remindDate != null) {
            stmt.bindString(9, remindDate);
        }

        String remindTime = entity.getRemindTime();
        if (remindTime != null) {
            stmt.bindString(10, remindTime);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(12, personId);
        }

        String remindStatus = entity.getRemindStatus();
        if (remindStatus != null) {
            stmt.bindString(13, remindStatus);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(14, createTime);
        }

        String stampTime = entity.getStampTime();
        if (stampTime != null) {
            // stampTime has ordinal 14, so it binds at slot 15, the last of the fifteen.
            stmt.bindString(15, stampTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is the first of
        // them and comes back null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCMedicineReminderModel readEntity(Cursor cursor, int offset) {
        // Arguments follow the Property ordinals. With offset 0, remindTitle is read from column
        // 5; with offset 3 it would come from column 8. Each isNull check keeps a NULL as Java
        // null instead of letting getString or getLong produce a value.
        SCMedicineReminderModel entity = new SCMedicineReminderModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // remindId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // remindType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remindFlag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remindMode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remindTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remindNotice
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remindCycle
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remindDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // remindTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // personId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remindStatus
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // createTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // stampTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCMedicineReminderModel entity, int offset) {
        // Overwrites every field of an existing instance, including setting fields back to null
        // where the row now holds NULL, using the same column offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemindId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemindType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemindFlag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemindMode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemindTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemindNotice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemindCycle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemindDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemindTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPersonId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemindStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStampTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    @Override
    protected Long updateKeyAfterInsert(SCMedicineReminderModel entity, long rowId) {
        // rowId is the id SQLite assigned to the new row; storing it lets later updates or deletes
        // of this object find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCMedicineReminderModel entity) {
        // Returns null for a null entity instead of throwing. It also returns null for an entity
        // whose id is still unset because it has not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that instances can be refreshed in place, which is
        // what the three-argument readEntity does.
        return true;
    }

}
