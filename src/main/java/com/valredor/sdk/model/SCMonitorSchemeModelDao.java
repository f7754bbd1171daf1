/*
 * greenDAO mapping between SCMonitorSchemeModel and the SQLite table SCMONITOR_SCHEME_MODEL.
 * createTable and dropTable manage the schema; bindValues copies an entity's 32 fields into
 * statement positions 1 to 32; the two readEntity overloads copy cursor columns offset+0 to
 * offset+31 back, either into a new instance or into an existing one. The index of each field must
 * agree across five places: the Properties ordinals, the CREATE TABLE column list, the bind
 * positions, the cursor reads and the model's full constructor. Every bind position is the
 * matching ordinal plus one, because SQLite statement bindings count from 1 while cursor columns
 * count from 0. After an insert, updateKeyAfterInsert writes the SQLite row id back into the
 * entity.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCMONITOR_SCHEME_MODEL".
 */
public class SCMonitorSchemeModelDao extends AbstractDao<SCMonitorSchemeModel, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable; a rename must change all three.
     */
    public static final String TABLENAME = "SCMONITOR_SCHEME_MODEL";

    /**
     * Properties of entity SCMonitorSchemeModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's index and must equal its position in CREATE TABLE and
         * in readEntity. The id property alone is flagged as the primary key, and it maps to "_id"
         * rather than an upper-case name like the other properties.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AfterBreakfastFrequency = new Property(1, String.class, "afterBreakfastFrequency", false, "AFTER_BREAKFAST_FREQUENCY");
        public final static Property AfterBreakfastFrequencyStatus = new Property(2, String.class, "afterBreakfastFrequencyStatus", false, "AFTER_BREAKFAST_FREQUENCY_STATUS");
        public final static Property AfterDinnerFrequency = new Property(3, String.class, "afterDinnerFrequency", false, "AFTER_DINNER_FREQUENCY");
        public final static Property AfterDinnerFrequencyStatus = new Property(4, String.class, "afterDinnerFrequencyStatus", false, "AFTER_DINNER_FREQUENCY_STATUS");
        public final static Property AfterLunchFrequency = new Property(5, String.class, "afterLunchFrequency", false, "AFTER_LUNCH_FREQUENCY");
        public final static Property AfterLunchFrequencyStatus = new Property(6, String.class, "afterLunchFrequencyStatus", false, "AFTER_LUNCH_FREQUENCY_STATUS");
        public final static Property BeforeDinnerFrequency = new Property(7, String.class, "beforeDinnerFrequency", false, "BEFORE_DINNER_FREQUENCY");
        public final static Property BeforeDinnerFrequencyStatus = new Property(8, String.class, "beforeDinnerFrequencyStatus", false, "BEFORE_DINNER_FREQUENCY_STATUS");
        public final static Property BeforeLunchFrequency = new Property(9, String.class, "beforeLunchFrequency", false, "BEFORE_LUNCH_FREQUENCY");
        public final static Property BeforeLunchFrequencyStatus = new Property(10, String.class, "beforeLunchFrequencyStatus", false, "BEFORE_LUNCH_FREQUENCY_STATUS");
        public final static Property BeforeSleepFrequency = new Property(11, String.class, "beforeSleepFrequency", false, "BEFORE_SLEEP_FREQUENCY");
        public final static Property BeforeSleepFrequencyStatus = new Property(12, String.class, "beforeSleepFrequencyStatus", false, "BEFORE_SLEEP_FREQUENCY_STATUS");
        public final static Property ComCodeName = new Property(13, String.class, "comCodeName", false, "COM_CODE_NAME");
        public final static Property DuringNightFrequency = new Property(14, String.class, "duringNightFrequency", false, "DURING_NIGHT_FREQUENCY");
        public final static Property DuringNightFrequencyStatus = new Property(15, String.class, "duringNightFrequencyStatus", false, "DURING_NIGHT_FREQUENCY_STATUS");
        public final static Property EndDate = new Property(16, String.class, "endDate", false, "END_DATE");
        public final static Property FpgFrequency = new Property(17, String.class, "fpgFrequency", false, "FPG_FREQUENCY");
        public final static Property FpgFrequencyStatus = new Property(18, String.class, "fpgFrequencyStatus", false, "FPG_FREQUENCY_STATUS");
        public final static Property Friday = new Property(19, String.class, "friday", false, "FRIDAY");
        public final static Property Monday = new Property(20, String.class, "monday", false, "MONDAY");
        public final static Property MonitorSchemeContent = new Property(21, String.class, "monitorSchemeContent", false, "MONITOR_SCHEME_CONTENT");
        public final static Property MonitorSchemeName = new Property(22, String.class, "monitorSchemeName", false, "MONITOR_SCHEME_NAME");
        public final static Property NickName = new Property(23, String.class, "nickName", false, "NICK_NAME");
        public final static Property Saturday = new Property(24, String.class, "saturday", false, "SATURDAY");
        public final static Property StartDate = new Property(25, String.class, "startDate", false, "START_DATE");
        /**
         * The only non-String field besides Id; it is stored in an INTEGER column and read back
         * with getInt.
         */
        public final static Property Status = new Property(26, Integer.class, "status", false, "STATUS");
        public final static Property Summary = new Property(27, String.class, "summary", false, "SUMMARY");
        public final static Property Sunday = new Property(28, String.class, "sunday", false, "SUNDAY");
        public final static Property Thursday = new Property(29, String.class, "thursday", false, "THURSDAY");
        public final static Property Tuesday = new Property(30, String.class, "tuesday", false, "TUESDAY");
        /**
         * Highest ordinal (31), which is why the table has 32 columns and bindValues goes up to
         * position 32.
         */
        public final static Property Wednesday = new Property(31, String.class, "wednesday", false, "WEDNESDAY");
    };


    /**
     * Builds the DAO from configuration alone, without a DaoSession.
     */
    public SCMonitorSchemeModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as above, but also keeps the DaoSession that AbstractDao receives.
     */
    public SCMonitorSchemeModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this again against an existing table does nothing; with
        // false, SQLite raises an error if the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it the SQLite rowid, so an insert with a
        // NULL id receives the next row id automatically. No other column is NOT NULL, which means
        // any field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCMONITOR_SCHEME_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AFTER_BREAKFAST_FREQUENCY\" TEXT," + // 1: afterBreakfastFrequency
                "\"AFTER_BREAKFAST_FREQUENCY_STATUS\" TEXT," + // 2: afterBreakfastFrequencyStatus
                "\"AFTER_DINNER_FREQUENCY\" TEXT," + // 3: afterDinnerFrequency
                "\"AFTER_DINNER_FREQUENCY_STATUS\" TEXT," + // 4: afterDinnerFrequencyStatus
                "\"AFTER_LUNCH_FREQUENCY\" TEXT," + // 5: afterLunchFrequency
                "\"AFTER_LUNCH_FREQUENCY_STATUS\" TEXT," + // 6: afterLunchFrequencyStatus
                "\"BEFORE_DINNER_FREQUENCY\" TEXT," + // 7: beforeDinnerFrequency
                "\"BEFORE_DINNER_FREQUENCY_STATUS\" TEXT," + // 8: beforeDinnerFrequencyStatus
                "\"BEFORE_LUNCH_FREQUENCY\" TEXT," + // 9: beforeLunchFrequency
                "\"BEFORE_LUNCH_FREQUENCY_STATUS\" TEXT," + // 10: beforeLunchFrequencyStatus
                "\"BEFORE_SLEEP_FREQUENCY\" TEXT," + // 11: beforeSleepFrequency
                "\"BEFORE_SLEEP_FREQUENCY_STATUS\" TEXT," + // 12: beforeSleepFrequencyStatus
                "\"COM_CODE_NAME\" TEXT," + // 13: comCodeName
                "\"DURING_NIGHT_FREQUENCY\" TEXT," + // 14: duringNightFrequency
                "\"DURING_NIGHT_FREQUENCY_STATUS\" TEXT," + // 15: duringNightFrequencyStatus
                "\"END_DATE\" TEXT," + // 16: endDate
                "\"FPG_FREQUENCY\" TEXT," + // 17: fpgFrequency
                "\"FPG_FREQUENCY_STATUS\" TEXT," + // 18: fpgFrequencyStatus
                "\"FRIDAY\" TEXT," + // 19: friday
                "\"MONDAY\" TEXT," + // 20: monday
                "\"MONITOR_SCHEME_CONTENT\" TEXT," + // 21: monitorSchemeContent
                "\"MONITOR_SCHEME_NAME\" TEXT," + // 22: monitorSchemeName
                "\"NICK_NAME\" TEXT," + // 23: nickName
                "\"SATURDAY\" TEXT," + // 24: saturday
                "\"START_DATE\" TEXT," + // 25: startDate
                "\"STATUS\" INTEGER," + // 26: status
                "\"SUMMARY\" TEXT," + // 27: summary
                "\"SUNDAY\" TEXT," + // 28: sunday
                "\"THURSDAY\" TEXT," + // 29: thursday
                "\"TUESDAY\" TEXT," + // 30: tuesday
                "\"WEDNESDAY\" TEXT);"); // 31: wednesday
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQLite error; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCMONITOR_SCHEME_MODEL\"";
        // Removes the table together with all of its rows; nothing here copies the data elsewhere
        // first.
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCMonitorSchemeModel entity) {
        // The statement is reused from row to row, and null fields below are skipped instead of
        // bound. Without this clear, a null field would keep the value bound for the previous
        // entity rather than being stored as NULL.
        stmt.clearBindings();

        // Position 1 holds the key. A null id is left unbound, so SQLite stores NULL and assigns a
        // fresh row id, as set up in createTable.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The bind position is the ordinal plus one: afterBreakfastFrequency has ordinal 1, binds
        // at 2 and is read back from cursor index offset+1. This same pattern runs through all the
        // fields below.
        String afterBreakfastFrequency = entity.getAfterBreakfastFrequency();
        if (afterBreakfastFrequency != null) {
            stmt.bindString(2, afterBreakfastFrequency);
        }

        String afterBreakfastFrequencyStatus = entity.getAfterBreakfastFrequencyStatus();
        if (afterBreakfastFrequencyStatus != null) {
            stmt.bindString(3, afterBreakfastFrequencyStatus);
        }

        String afterDinnerFrequency = entity.getAfterDinnerFrequency();
        if (afterDinnerFrequency != null) {
            stmt.bindString(4, afterDinnerFrequency);
        }

        String afterDinnerFrequencyStatus = entity.getAfterDinnerFrequencyStatus();
        if (afterDinnerFrequencyStatus != null) {
            stmt.bindString(5, afterDinnerFrequencyStatus);
        }

        String afterLunchFrequency = entity.getAfterLunchFrequency();
        if (afterLunchFrequency != null) {
            stmt.bindString(6, afterLunchFrequency);
        }

        String afterLunchFrequencyStatus = entity.getAfterLunchFrequencyStatus();
        if (afterLunchFrequencyStatus != null) {
            stmt.bindString(7, afterLunchFrequencyStatus);
        }

        String beforeDinnerFrequency = entity.getBeforeDinnerFrequency();
        if (beforeDinnerFrequency != null) {
            stmt.bindString(8, beforeDinnerFrequency);
        }

        String beforeDinnerFrequencyStatus = entity.getBeforeDinnerFrequencyStatus();
        if (beforeDinnerFrequencyStatus != null) {
            stmt.bindString(9, beforeDinnerFrequencyStatus);
        }

        String beforeLunchFrequency = entity.getBeforeLunchFrequency();
        if (beforeLunchFrequency != null) {
            stmt.bindString(10, beforeLunchFrequency);
        }

        String beforeLunchFrequencyStatus = entity.getBeforeLunchFrequencyStatus();
        if (beforeLunchFrequencyStatus != null) {
            stmt.bindString(11, beforeLunchFrequencyStatus);
        }

        String beforeSleepFrequency = entity.getBeforeSleepFrequency();
        if (beforeSleepFrequency != null) {
            stmt.bindString(12, beforeSleepFrequency);
        }

        String beforeSleepFrequencyStatus = entity.getBeforeSleepFrequencyStatus();
        if (beforeSleepFrequencyStatus != null) {
            stmt.bindString(13, beforeSleepFrequencyStatus);
        }

        // Ordinal 13, bound at position 14; the value is passed through unchanged.
        String comCodeName = entity.getComCodeName();
        if (comCodeName != null) {
            stmt.bindString(14, comCodeName);
        }

        String duringNightFrequency = entity.getDuringNightFrequency();
        if (duringNightFrequency != null) {
            stmt.bindString(15, duringNightFrequency);
        }

        String duringNightFrequencyStatus = entity.getDuringNightFrequencyStatus();
        if (duringNightFrequencyStatus != null) {
            stmt.bindString(16, duringNightFrequencyStatus);
        }

        // Dates are bound as plain text, so the database keeps whatever string the entity holds,
        // including an empty one.
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(17, endDate);
        }

        String fpgFrequency = entity.getFpgFrequency();
        if (fpgFrequency != null) {
            stmt.bindString(18, fpgFrequency);
        }

        String fpgFrequencyStatus = entity.getFpgFrequencyStatus();
        if (fpgFrequencyStatus != null) {
            stmt.bindString(19, fpgFrequencyStatus);
        }

        // Weekday positions follow the alphabetical column order, so Friday binds at 20 and Monday
        // at 21.
        String friday = entity.getFriday();
        if (friday != null) {
            stmt.bindString(20, friday);
        }

        String monday = entity.getMonday();
        if (monday != null) {
            stmt.bindString(21, monday);
        }

        String monitorSchemeContent = entity.getMonitorSchemeContent();
        if (monitorSchemeContent != null) {
            stmt.bindString(22, monitorSchemeContent);
        }

        String monitorSchemeName = entity.getMonitorSchemeName();
        if (monitorSchemeName != null) {
            stmt.bindString(23, monitorSchemeName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(24, nickName);
        }

        String saturday = entity.getSaturday();
        if (saturday != null) {
            stmt.bindString(25, saturday);
        }

        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(26, startDate);
        }

        // Integer is unboxed and widened to long for bindLong; only a null status is left as NULL.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(27, status);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(28, summary);
        }

        String sunday = entity.getSunday();
        if (sunday != null) {
            stmt.bindString(29, sunday);
        }

        String thursday = entity.getThursday();
        if (thursday != null) {
            stmt.bindString(30, thursday);
        }

        String tuesday = entity.getTuesday();
        if (tuesday != null) {
            stmt.bindString(31, tuesday);
        }

        // Position 32 is the last one; adding a field means adding a bind at 33 and a cursor read
        // at offset+32.
        String wednesday = entity.getWednesday();
        if (wednesday != null) {
            stmt.bindString(32, wednesday);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a wider row; the key is
        // always the first of them, and a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCMonitorSchemeModel readEntity(Cursor cursor, int offset) {
        // Builds a new instance by passing each column positionally to the 32-argument
        // constructor, so the argument order here must match the constructor's parameter order.
        // Each isNull check turns a NULL column into null instead of an empty string or 0.
        SCMonitorSchemeModel entity = new SCMonitorSchemeModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // afterBreakfastFrequency
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // afterBreakfastFrequencyStatus
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // afterDinnerFrequency
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // afterDinnerFrequencyStatus
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // afterLunchFrequency
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // afterLunchFrequencyStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // beforeDinnerFrequency
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // beforeDinnerFrequencyStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // beforeLunchFrequency
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // beforeLunchFrequencyStatus
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // beforeSleepFrequency
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // beforeSleepFrequencyStatus
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // comCodeName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // duringNightFrequency
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // duringNightFrequencyStatus
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // endDate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fpgFrequency
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // fpgFrequencyStatus
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // friday
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // monday
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // monitorSchemeContent
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // monitorSchemeName
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // nickName
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // saturday
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // startDate
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // status
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // summary
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // sunday
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // thursday
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // tuesday
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // wednesday
        );
        // The returned instance has no link to the cursor, so it stays valid after the cursor
        // moves on or is closed.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCMonitorSchemeModel entity, int offset) {
        // Refills an existing instance in place. Every field is overwritten, nulls included, so no
        // value from the old state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAfterBreakfastFrequency(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAfterBreakfastFrequencyStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAfterDinnerFrequency(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAfterDinnerFrequencyStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAfterLunchFrequency(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAfterLunchFrequencyStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBeforeDinnerFrequency(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBeforeDinnerFrequencyStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBeforeLunchFrequency(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBeforeLunchFrequencyStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBeforeSleepFrequency(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBeforeSleepFrequencyStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setComCodeName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDuringNightFrequency(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDuringNightFrequencyStatus(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEndDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFpgFrequency(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFpgFrequencyStatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFriday(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMonday(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMonitorSchemeContent(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMonitorSchemeName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setNickName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSaturday(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setStartDate(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // getInt is guarded by isNull; without that check a NULL status would come back as 0
        // instead of null.
        entity.setStatus(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setSummary(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSunday(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setThursday(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setTuesday(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setWednesday(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }

    @Override
    protected Long updateKeyAfterInsert(SCMonitorSchemeModel entity, long rowId) {
        // Keeps the entity in step with its row. For example, inserting an entity whose id is
        // null, where SQLite returns row id 5, leaves getId() at 5, so later updates and deletes
        // can find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCMonitorSchemeModel entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true, which tells AbstractDao that entities of this type can be updated; the
        // in-place readEntity overload above refills an existing instance.
        return true;
    }

}
