/*
 * Maps SCEaseModel objects to rows of the SCEASE_MODEL SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id stored in the _id column. The static createTable and dropTable
 * build and remove the 27-column schema. The overridden hooks are called by the base class:
 * bindValues turns an entity into statement parameters on write, readKey and readEntity turn a
 * cursor row back into a key or entity on read, and updateKeyAfterInsert copies the assigned row
 * id into the entity. All of them depend on one fixed column order, from _id at position 0 to DUTY
 * at 26, so any column change must be made in all of them together.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCEASE_MODEL".
 */
public class SCEaseModelDao extends AbstractDao<SCEaseModel, Long> {

    /**
     * Table name without quotes; createTable and dropTable spell it out again in quotes rather
     * than reading this constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "SCEASE_MODEL";

    /**
     * Properties of entity SCEaseModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the column's ordinal, its Java type, the entity field name, whether
         * it is the primary key, and the SQL column name. The ordinal equals the column's position
         * in createTable and the cursor offset used in readEntity, and is one less than the
         * parameter index used in bindValues. Id is the only key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ComAddress = new Property(1, String.class, "comAddress", false, "COM_ADDRESS");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property UserType = new Property(4, String.class, "userType", false, "USER_TYPE");
        public final static Property EaseUser = new Property(5, String.class, "easeUser", false, "EASE_USER");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(7, String.class, "gender", false, "GENDER");
        public final static Property Avatar = new Property(8, String.class, "avatar", false, "AVATAR");
        public final static Property Birth = new Property(9, String.class, "birth", false, "BIRTH");
        public final static Property GlucoseDiseaseType = new Property(10, String.class, "glucoseDiseaseType", false, "GLUCOSE_DISEASE_TYPE");
        public final static Property PressureDiseaseType = new Property(11, String.class, "pressureDiseaseType", false, "PRESSURE_DISEASE_TYPE");
        public final static Property EcgDiseaseType = new Property(12, String.class, "ecgDiseaseType", false, "ECG_DISEASE_TYPE");
        public final static Property NickName = new Property(13, String.class, "nickName", false, "NICK_NAME");
        public final static Property Email = new Property(14, String.class, "email", false, "EMAIL");
        public final static Property Address = new Property(15, String.class, "address", false, "ADDRESS");
        public final static Property Role = new Property(16, String.class, "role", false, "ROLE");
        public final static Property Cares = new Property(17, String.class, "cares", false, "CARES");
        public final static Property ServiceComCode = new Property(18, String.class, "serviceComCode", false, "SERVICE_COM_CODE");
        public final static Property ServicePersonId = new Property(19, String.class, "servicePersonId", false, "SERVICE_PERSON_ID");
        public final static Property ServicePersonName = new Property(20, String.class, "servicePersonName", false, "SERVICE_PERSON_NAME");
        public final static Property ServiceComName = new Property(21, String.class, "serviceComName", false, "SERVICE_COM_NAME");
        public final static Property ChainComCode = new Property(22, String.class, "chainComCode", false, "CHAIN_COM_CODE");
        public final static Property ChainComCodeName = new Property(23, String.class, "chainComCodeName", false, "CHAIN_COM_CODE_NAME");
        public final static Property Phone = new Property(24, String.class, "phone", false, "PHONE");
        public final static Property IsCSE = new Property(25, String.class, "isCSE", false, "IS_CSE");
        /**
         * Duty closes the list at ordinal 26, giving 27 columns; a new property would take ordinal
         * 27, bind index 28 and cursor column offset + 27.
         */
        public final static Property Duty = new Property(26, String.class, "duty", false, "DUTY");
    };


    /**
     * Builds the DAO from configuration alone, passing no session to the base class.
     */
    public SCEaseModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands daoSession to AbstractDao along with the configuration.
     */
    public SCEaseModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SCEASE_MODEL"
        // (...), so running it on a database that already has the table does nothing; with false,
        // an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order is what the Properties ordinals, bindValues indices and readEntity
        // offsets all assume. _id is INTEGER PRIMARY KEY, which SQLite treats as the row id, so
        // inserting a NULL id gets a fresh id assigned; every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"SCEASE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COM_ADDRESS\" TEXT," + // 1: comAddress
                "\"ACCOUNT\" TEXT," + // 2: account
                "\"USER_ID\" TEXT," + // 3: userId
                "\"USER_TYPE\" TEXT," + // 4: userType
                "\"EASE_USER\" TEXT," + // 5: easeUser
                "\"NAME\" TEXT," + // 6: name
                "\"GENDER\" TEXT," + // 7: gender
                "\"AVATAR\" TEXT," + // 8: avatar
                "\"BIRTH\" TEXT," + // 9: birth
                "\"GLUCOSE_DISEASE_TYPE\" TEXT," + // 10: glucoseDiseaseType
                "\"PRESSURE_DISEASE_TYPE\" TEXT," + // 11: pressureDiseaseType
                "\"ECG_DISEASE_TYPE\" TEXT," + // 12: ecgDiseaseType
                "\"NICK_NAME\" TEXT," + // 13: nickName
                "\"EMAIL\" TEXT," + // 14: email
                "\"ADDRESS\" TEXT," + // 15: address
                "\"ROLE\" TEXT," + // 16: role
                "\"CARES\" TEXT," + // 17: cares
                "\"SERVICE_COM_CODE\" TEXT," + // 18: serviceComCode
                "\"SERVICE_PERSON_ID\" TEXT," + // 19: servicePersonId
                "\"SERVICE_PERSON_NAME\" TEXT," + // 20: servicePersonName
                "\"SERVICE_COM_NAME\" TEXT," + // 21: serviceComName
                "\"CHAIN_COM_CODE\" TEXT," + // 22: chainComCode
                "\"CHAIN_COM_CODE_NAME\" TEXT," + // 23: chainComCodeName
                "\"PHONE\" TEXT," + // 24: phone
                "\"IS_CSE\" TEXT," + // 25: isCSE
                "\"DUTY\" TEXT);"); // 26: duty
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS "SCEASE_MODEL", which does nothing
        // when the table is missing; with false, a missing table makes execSQL throw. Dropping
        // removes every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCEASE_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Writes an entity's fields into a prepared statement. Statement parameters start at 1, so
     * field ordinal n goes to index n + 1: for example, name (ordinal 6) is bound at 7 and duty
     * (26) at 27. Null fields are simply not bound.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, SCEaseModel entity) {
        // Clearing first sets every parameter to NULL, so a field skipped below because it is null
        // is written as NULL rather than keeping a value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite chooses the next row id for
        // the INTEGER PRIMARY KEY column, and updateKeyAfterInsert then copies it back into the
        // entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String comAddress = entity.getComAddress();
        if (comAddress != null) {
            stmt.bindString(2, comAddress);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(5, userType);
        }

        String easeUser = entity.getEaseUser();
        if (easeUser != null) {
            stmt.bindString(6, easeUser);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(8, gender);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }

        String birth = entity.getBirth();
        if (birth != null) {
            stmt.bindString(10, birth);
        }

        String glucoseDiseaseType = entity.getGlucoseDiseaseType();
        if (glucoseDiseaseType != null) {
            stmt.bindString(11, glucoseDiseaseType);
        }

        String pressureDiseaseType = entity.getPressureDiseaseType();
        if (pressureDiseaseType != null) {
            stmt.bindString(12, pressureDiseaseType);
        }

        String ecgDiseaseType = entity.getEcgDiseaseType();
        if (ecgDiseaseType != null) {
            stmt.bindString(13, ecgDiseaseType);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(14, nickName);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(16, address);
        }

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(17, role);
        }

        String cares = entity.getCares();
        if (cares != null) {
            stmt.bindString(18, cares);
        }

        String serviceComCode = entity.getServiceComCode();
        if (serviceComCode != null) {
            stmt.bindString(19, serviceComCode);
        }

        String servicePersonId = entity.getServicePersonId();
        if (servicePersonId != null) {
            stmt.bindString(20, servicePersonId);
        }

        String servicePersonName = entity.getServicePersonName();
        if (servicePersonName != null) {
            stmt.bindString(21, servicePersonName);
        }

        String serviceComName = entity.getServiceComName();
        if (serviceComName != null) {
            stmt.bindString(22, serviceComName);
        }

        String chainComCode = entity.getChainComCode();
        if (chainComCode != null) {
            stmt.bindString(23, chainComCode);
        }

        String chainComCodeName = entity.getChainComCodeName();
        if (chainComCodeName != null) {
            stmt.bindString(24, chainComCodeName);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(25, phone);
        }

        String isCSE = entity.getIsCSE();
        if (isCSE != null) {
            stmt.bindString(26, isCSE);
        }

        String duty = entity.getDuty();
        if (duty != null) {
            // Index 27 is the last parameter and corresponds to the 27th column, DUTY.
            stmt.bindString(27, duty);
        }
    }

    /**
     * Reads only the primary key. offset is the cursor column where this entity's columns begin,
     * so offset + 0 is _id; a NULL _id yields a null key rather than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from one cursor row, reading column offset + i for ordinal i, in the
     * order of the all-fields constructor's parameters. Each column is checked with isNull first
     * so that SQL NULL becomes Java null; for example, with offset 0, phone is read from column
     * 24.
     */
    @Override
    public SCEaseModel readEntity(Cursor cursor, int offset) {
        // The argument order must match the constructor's parameter list exactly; because every
        // field after id is a String, swapping two arguments would still compile but put values in
        // the wrong fields.
        SCEaseModel entity = new SCEaseModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comAddress
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // easeUser
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gender
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // avatar
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // birth
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // glucoseDiseaseType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pressureDiseaseType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ecgDiseaseType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // nickName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // email
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // address
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // role
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // cares
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // serviceComCode
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // servicePersonId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // servicePersonName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // serviceComName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // chainComCode
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // chainComCodeName
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // phone
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // isCSE
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // duty
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the cursor row instead of allocating a
     * new one; NULL columns set the matching field to null, so no stale value survives on the
     * instance.
     */
    @Override
    public void readEntity(Cursor cursor, SCEaseModel entity, int offset) {
        // Uses the same ordinal-to-offset mapping as the constructor-based readEntity above, so
        // both readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEaseUser(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBirth(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGlucoseDiseaseType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPressureDiseaseType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEcgDiseaseType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNickName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEmail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAddress(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRole(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCares(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setServiceComCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setServicePersonId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setServicePersonName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setServiceComName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setChainComCode(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setChainComCodeName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setPhone(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIsCSE(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDuty(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }

    /**
     * Receives the row id SQLite returned for the insert and stores it in the entity, so an entity
     * inserted with a null id comes back holding its key. For example, if row 42 is assigned, the
     * entity's id becomes 42 and 42 is returned.
     */
    @Override
    protected Long updateKeyAfterInsert(SCEaseModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns the entity's id, which is still null for an entity that was never inserted; a null
     * entity also yields null instead of throwing.
     */
    @Override
    public Long getKey(SCEaseModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets AbstractDao treat these entities as updatable rather than read-only.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
