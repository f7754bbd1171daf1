/*
 * Maps SCAppointmentModel objects to rows of one SQLite table for the greenDAO base class.
 * createTable and dropTable manage the schema, and bindValues copies an entity into a prepared
 * statement for insert or update. readKey and the two readEntity methods rebuild keys and entities
 * from a cursor, while updateKeyAfterInsert and getKey keep the entity's id in step with the row
 * id. All of these share one order of 25 columns, id at 0 through userNotes at 24, so a property's
 * ordinal is its cursor offset and one less than its statement index. String columns and the key
 * may hold NULL; the three int columns are NOT NULL and are always bound and read without a null
 * check.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCAPPOINTMENT_MODEL".
 */
public class SCAppointmentModelDao extends AbstractDao<SCAppointmentModel, Long> {

    /**
     * Table name for the SQL below; the same name also appears as a literal in createTable and
     * dropTable, so a rename has to touch all three.
     */
    public static final String TABLENAME = "SCAPPOINTMENT_MODEL";

    /**
     * Properties of entity SCAppointmentModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key mapped to _id; every other property is a plain
         * column whose ordinal matches the cursor offset used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property BasicProductCode = new Property(2, String.class, "basicProductCode", false, "BASIC_PRODUCT_CODE");
        public final static Property BookingDetailsUrl = new Property(3, String.class, "bookingDetailsUrl", false, "BOOKING_DETAILS_URL");
        public final static Property BookingId = new Property(4, String.class, "bookingId", false, "BOOKING_ID");
        /**
         * int.class here pairs with the NOT NULL column and the unchecked getInt read for
         * bookingStatus; closeType at 7 and submitType at 22 follow the same pattern.
         */
        public final static Property BookingStatus = new Property(5, int.class, "bookingStatus", false, "BOOKING_STATUS");
        public final static Property BookingTime = new Property(6, String.class, "bookingTime", false, "BOOKING_TIME");
        public final static Property CloseType = new Property(7, int.class, "closeType", false, "CLOSE_TYPE");
        public final static Property ComName = new Property(8, String.class, "comName", false, "COM_NAME");
        public final static Property ConsultingContent = new Property(9, String.class, "consultingContent", false, "CONSULTING_CONTENT");
        public final static Property CreateTime = new Property(10, String.class, "createTime", false, "CREATE_TIME");
        public final static Property NickName = new Property(11, String.class, "nickName", false, "NICK_NAME");
        public final static Property OrderId = new Property(12, String.class, "orderId", false, "ORDER_ID");
        public final static Property OrderServiceId = new Property(13, String.class, "orderServiceId", false, "ORDER_SERVICE_ID");
        /**
         * Property and column names keep the field's spelling as personid and PERSONID.
         */
        public final static Property Personid = new Property(14, String.class, "personid", false, "PERSONID");
        public final static Property PersonName = new Property(15, String.class, "personName", false, "PERSON_NAME");
        public final static Property Remark = new Property(16, String.class, "remark", false, "REMARK");
        public final static Property ServiceName = new Property(17, String.class, "serviceName", false, "SERVICE_NAME");
        public final static Property ServicePeopleName = new Property(18, String.class, "servicePeopleName", false, "SERVICE_PEOPLE_NAME");
        public final static Property ServicePhone = new Property(19, String.class, "servicePhone", false, "SERVICE_PHONE");
        public final static Property ServiceUnit = new Property(20, String.class, "serviceUnit", false, "SERVICE_UNIT");
        public final static Property Submiter = new Property(21, String.class, "submiter", false, "SUBMITER");
        public final static Property SubmitType = new Property(22, int.class, "submitType", false, "SUBMIT_TYPE");
        /**
         * userId, like every String property, maps to a TEXT column that may be NULL.
         */
        public final static Property UserId = new Property(23, String.class, "userId", false, "USER_ID");
        public final static Property UserNotes = new Property(24, String.class, "userNotes", false, "USER_NOTES");
    };


    /**
     * Passes no DaoSession to the base class; the two-argument form below supplies one.
     */
    public SCAppointmentModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Hands the DaoSession to the base class along with the config.
     */
    public SCAppointmentModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does
        // nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the row id, which lets an insert with a NULL id get a new
        // key from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"SCAPPOINTMENT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"BASIC_PRODUCT_CODE\" TEXT," + // 2: basicProductCode
                "\"BOOKING_DETAILS_URL\" TEXT," + // 3: bookingDetailsUrl
                "\"BOOKING_ID\" TEXT," + // 4: bookingId
                "\"BOOKING_STATUS\" INTEGER NOT NULL ," + // 5: bookingStatus
                "\"BOOKING_TIME\" TEXT," + // 6: bookingTime
                "\"CLOSE_TYPE\" INTEGER NOT NULL ," + // 7: closeType
                "\"COM_NAME\" TEXT," + // 8: comName
                "\"CONSULTING_CONTENT\" TEXT," + // 9: consultingContent
                "\"CREATE_TIME\" TEXT," + // 10: createTime
                "\"NICK_NAME\" TEXT," + // 11: nickName
                "\"ORDER_ID\" TEXT," + // 12: orderId
                "\"ORDER_SERVICE_ID\" TEXT," + // 13: orderServiceId
                "\"PERSONID\" TEXT," + // 14: personid
                "\"PERSON_NAME\" TEXT," + // 15: personName
                "\"REMARK\" TEXT," + // 16: remark
                "\"SERVICE_NAME\" TEXT," + // 17: serviceName
                "\"SERVICE_PEOPLE_NAME\" TEXT," + // 18: servicePeopleName
                "\"SERVICE_PHONE\" TEXT," + // 19: servicePhone
                "\"SERVICE_UNIT\" TEXT," + // 20: serviceUnit
                "\"SUBMITER\" TEXT," + // 21: submiter
                "\"SUBMIT_TYPE\" INTEGER NOT NULL ," + // 22: submitType
                "\"USER_ID\" TEXT," + // 23: userId
                "\"USER_NOTES\" TEXT);"); // 24: userNotes
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false a missing table makes DROP TABLE fail; with true the drop is
        // skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAPPOINTMENT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCAppointmentModel entity) {
        // The statement may be reused between entities; clearing first means any field that is
        // null below stays bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement indices start at 1, so the id in column 0 is bound at 1; a null id stays
            // unbound so SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        String basicProductCode = entity.getBasicProductCode();
        if (basicProductCode != null) {
            stmt.bindString(3, basicProductCode);
        }

        String bookingDetailsUrl = entity.getBookingDetailsUrl();
        if (bookingDetailsUrl != null) {
            stmt.bindString(4, bookingDetailsUrl);
        }

        String bookingId = entity.getBookingId();
        if (bookingId != null) {
            stmt.bindString(5, bookingId);
        }

        // No null check: the field is a primitive, so a value is always bound and the NOT NULL
        // column always gets one; an unset status goes in as 0.
        stmt.bindLong(6, entity.getBookingStatus());

        String bookingTime = entity.getBookingTime();
        if (bookingTime != null) {
            stmt.bindString(7, bookingTime);
        }

        // closeType is bound unconditionally for the same reason, at index 8 for column 7.
        stmt.bindLong(8, entity.getCloseType());

        String comName = entity.getComName();
        if (comName != null) {
            stmt.bindString(9, comName);
        }

        String consultingContent = entity.getConsultingContent();
        if (consultingContent != null) {
            stmt.bindString(10, consultingContent);
        }

        // createTime is stored as text exactly as held; no date parsing happens here.
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(12, nickName);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(13, orderId);
        }

        String orderServiceId = entity.getOrderServiceId();
        if (orderServiceId != null) {
            stmt.bindString(14, orderServiceId);
        }

        String personid = entity.getPersonid();
        if (personid != null) {
            stmt.bindString(15, personid);
        }

        String personName = entity.getPersonName();
        if (personName != null) {
            stmt.bindString(16, personName);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(17, remark);
        }

        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(18, serviceName);
        }

        String servicePeopleName = entity.getServicePeopleName();
        if (servicePeopleName != null) {
            stmt.bindString(19, servicePeopleName);
        }

        String servicePhone = entity.getServicePhone();
        if (servicePhone != null) {
            stmt.bindString(20, servicePhone);
        }

        String serviceUnit = entity.getServiceUnit();
        if (serviceUnit != null) {
            stmt.bindString(21, serviceUnit);
        }

        String submiter = entity.getSubmiter();
        if (submiter != null) {
            stmt.bindString(22, submiter);
        }

        // submitType is the third unconditional int, at index 23 for column 22.
        stmt.bindLong(23, entity.getSubmitType());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(24, userId);
        }

        String userNotes = entity.getUserNotes();
        if (userNotes != null) {
            // The highest index, 25, matches the 25 columns, so every column of the statement is
            // either bound here or left NULL.
            stmt.bindString(25, userNotes);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, returning null when it is NULL instead of
        // a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCAppointmentModel readEntity(Cursor cursor, int offset) {
        // Builds a new instance from 25 consecutive cursor columns starting at offset; for
        // example, with offset 0 bookingStatus comes from column 5 and userNotes from column 24,
        // and with offset 10 they come from 15 and 34.
        SCAppointmentModel entity = new SCAppointmentModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // basicProductCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookingDetailsUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bookingId
            cursor.getInt(offset + 5), // bookingStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bookingTime
            cursor.getInt(offset + 7), // closeType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // comName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // consultingContent
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // nickName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // orderId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // orderServiceId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // personid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // personName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // remark
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // serviceName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // servicePeopleName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // servicePhone
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // serviceUnit
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // submiter
            cursor.getInt(offset + 22), // submitType
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // userId
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // userNotes
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCAppointmentModel entity, int offset) {
        // Overwrites every field of an existing instance with the same offsets as the constructor
        // path, setting string fields to null when their column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBasicProductCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookingDetailsUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookingId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getInt is called without an isNull check because the column is NOT NULL; the same holds
        // for closeType and submitType below.
        entity.setBookingStatus(cursor.getInt(offset + 5));
        entity.setBookingTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCloseType(cursor.getInt(offset + 7));
        entity.setComName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setConsultingContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNickName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOrderId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOrderServiceId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPersonid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPersonName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRemark(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setServiceName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setServicePeopleName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setServicePhone(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setServiceUnit(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSubmiter(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSubmitType(cursor.getInt(offset + 22));
        entity.setUserId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Last column, offset 24; a cursor narrower than offset plus 25 columns cannot supply this
        // value.
        entity.setUserNotes(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }

    @Override
    protected Long updateKeyAfterInsert(SCAppointmentModel entity, long rowId) {
        // rowId is the id SQLite gave the new row; with _id as INTEGER PRIMARY KEY it is also the
        // stored key, so the entity and its row now agree. For example, inserting an entity with a
        // null id into an empty table gets rowId 1, and getId then returns 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCAppointmentModel entity) {
        // A null entity yields a null key instead of throwing; otherwise the id is returned as
        // stored, which is itself null before the first insert unless set by the caller.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base class that entities can be changed in place, which both
        // readEntity(Cursor, entity, offset) and updateKeyAfterInsert do through setters.
        return true;
    }

}
