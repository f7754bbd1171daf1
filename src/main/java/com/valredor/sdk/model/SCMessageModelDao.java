/*
 * Maps SCMessageModel to the twelve-column SCMESSAGE_MODEL table for greenDAO's AbstractDao.
 * bindValues turns an entity into statement parameters, readEntity builds or refreshes an entity
 * from a cursor row, and updateKeyAfterInsert writes SQLite's new row id back onto the entity. Ten
 * columns are nullable TEXT; MESSAGE_ID and READ_STATUS are NOT NULL integers because they come
 * from int fields. The Property ordinals, the createTable column order and the bind and read
 * positions must all agree.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCMESSAGE_MODEL".
 */
public class SCMessageModelDao extends AbstractDao<SCMessageModel, Long> {

    /**
     * Table name for queries; createTable and dropTable repeat it as a literal, so a rename has to
     * change all three places.
     */
    public static final String TABLENAME = "SCMESSAGE_MODEL";

    /**
     * Properties of entity SCMessageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's position used by both binding and reading.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateTime = new Property(1, String.class, "createTime", false, "CREATE_TIME");
        public final static Property FinishTime = new Property(2, String.class, "finishTime", false, "FINISH_TIME");
        public final static Property MessageContent = new Property(3, String.class, "messageContent", false, "MESSAGE_CONTENT");
        /**
         * Typed int.class rather than a wrapper, which is why this column is NOT NULL and is never
         * null-checked below.
         */
        public final static Property MessageId = new Property(4, int.class, "messageId", false, "MESSAGE_ID");
        public final static Property Personid = new Property(5, String.class, "personid", false, "PERSONID");
        public final static Property ReadStatus = new Property(6, int.class, "readStatus", false, "READ_STATUS");
        public final static Property SubType = new Property(7, String.class, "subType", false, "SUB_TYPE");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property Url = new Property(10, String.class, "url", false, "URL");
        public final static Property Userid = new Property(11, String.class, "userid", false, "USERID");
    };


    public SCMessageModelDao(DaoConfig config) {
        super(config);
    }

    public SCMessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when requested, so the call does nothing on an existing
        // table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting with a NULL id gets an
        // id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"SCMESSAGE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CREATE_TIME\" TEXT," + // 1: createTime
                "\"FINISH_TIME\" TEXT," + // 2: finishTime
                "\"MESSAGE_CONTENT\" TEXT," + // 3: messageContent
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 4: messageId
                "\"PERSONID\" TEXT," + // 5: personid
                "\"READ_STATUS\" INTEGER NOT NULL ," + // 6: readStatus
                "\"SUB_TYPE\" TEXT," + // 7: subType
                "\"TITLE\" TEXT," + // 8: title
                "\"TYPE\" TEXT," + // 9: type
                "\"URL\" TEXT," + // 10: url
                "\"USERID\" TEXT);"); // 11: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCMESSAGE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCMessageModel entity) {
        // Skipped nulls leave their slots unbound, so clearing first makes them NULL rather than
        // whatever the previous entity on this reused statement bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Slot numbers are ordinal plus one; a null id stays NULL so SQLite chooses the row
            // id.
            stmt.bindLong(1, id);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(2, createTime);
        }

        String finishTime = entity.getFinishTime();
        if (finishTime != null) {
            stmt.bindString(3, finishTime);
        }

        String messageContent = entity.getMessageContent();
        if (messageContent != null) {
            stmt.bindString(4, messageContent);
        }

        // Always bound because the getter returns an int; messageId, ordinal 4, goes to slot 5.
        stmt.bindLong(5, entity.getMessageId());

        String personid = entity.getPersonid();
        if (personid != null) {
            stmt.bindString(6, personid);
        }

        // readStatus, ordinal 6, goes to slot 7 with no null case to handle.
        stmt.bindLong(7, entity.getReadStatus());

        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(8, subType);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            // userid, ordinal 11, fills slot 12, the last parameter.
            stmt.bindString(12, userid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at the entity's start offset, or null if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCMessageModel readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which equals the column order. With offset 2,
        // messageContent would be read from column 5 and readStatus from column 8. The two int
        // columns use getInt directly, while the text columns map NULL to null.
        SCMessageModel entity = new SCMessageModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // finishTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // messageContent
            cursor.getInt(offset + 4), // messageId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // personid
            cursor.getInt(offset + 6), // readStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // url
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // userid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCMessageModel entity, int offset) {
        // Refreshes an existing instance field by field using the same offsets as the constructor
        // form, so NULL text columns reset the matching fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFinishTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessageId(cursor.getInt(offset + 4));
        entity.setPersonid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReadStatus(cursor.getInt(offset + 6));
        entity.setSubType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    @Override
    protected Long updateKeyAfterInsert(SCMessageModel entity, long rowId) {
        // Stores the id SQLite assigned on insert so later updates of this object target the same
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCMessageModel entity) {
        // Returns null instead of throwing for a null entity; an entity not yet inserted also
        // yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets the base class update an existing instance in place through the three-argument
        // readEntity.
        return true;
    }

}
