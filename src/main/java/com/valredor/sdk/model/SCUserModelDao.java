/*
 * Maps SCUserModel objects to and from rows of one SQLite table, with greenDAO's AbstractDao
 * calling the hooks defined here. The Properties list fixes the order of 92 columns. createTable
 * declares the columns in that order, bindValues writes entity fields into a prepared statement at
 * ordinal plus one, and both readEntity methods read them back from a cursor at offset plus
 * ordinal. Every column except the key and IS_LOGIN is TEXT, so values such as height, weight or
 * age stay strings from entity to disk and back. Adding, removing or reordering a column means
 * changing Properties, createTable, bindValues and both readers together, keeping every position
 * aligned.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SCUSER_MODEL".
 */
public class SCUserModelDao extends AbstractDao<SCUserModel, Long> {

    /**
     * Name of the table this DAO reads and writes. createTable and dropTable spell the same quoted
     * name directly instead of using this constant, so renaming the table means editing all three
     * places.
     */
    public static final String TABLENAME = "SCUSER_MODEL";

    /**
     * Properties of entity SCUserModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property: ordinal 0, Java type Long, primary-key flag true, column "_id". It is the
         * only property with the primary-key flag set, so readKey, getKey and updateKeyAfterInsert
         * all work on this one column. The underscore-prefixed name is the key column Android
         * cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each Property takes, in order: its ordinal, its Java type, the entity field name, the
         * primary-key flag and the SQL column name. The ordinal is the one number tying the layers
         * together. For this entry, ordinal 1 means it is the second column in createTable, bind
         * parameter 2 in bindValues and cursor index offset+1 in both readers.
         */
        public final static Property AckAnorectalTime = new Property(1, String.class, "ackAnorectalTime", false, "ACK_ANORECTAL_TIME");
        /**
         * The query builders use these objects to produce column references. Any code that filters
         * or orders by a column should go through the matching Property rather than a literal
         * string, so a column rename only touches this list and the SQL.
         */
        public final static Property AckHbpTime = new Property(2, String.class, "ackHbpTime", false, "ACK_HBP_TIME");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        /**
         * Declared as String even though the name suggests a number. Comparisons built on this
         * property in SQL are text comparisons, so "9" sorts after "10" unless the caller casts.
         */
        public final static Property Age = new Property(4, String.class, "age", false, "AGE");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property BabyName = new Property(6, String.class, "babyName", false, "BABY_NAME");
        public final static Property BedTime = new Property(7, String.class, "bedTime", false, "BED_TIME");
        public final static Property Birth = new Property(8, String.class, "birth", false, "BIRTH");
        public final static Property BloodType = new Property(9, String.class, "bloodType", false, "BLOOD_TYPE");
        /**
         * Ordinals run without gaps from 0 to 91 in the same order as the columns in createTable.
         * Inserting a new property in the middle shifts every later ordinal, bind index and cursor
         * index by one.
         */
        public final static Property Bmi = new Property(10, String.class, "bmi", false, "BMI");
        public final static Property Bmr = new Property(11, String.class, "bmr", false, "BMR");
        public final static Property BreakfastTime = new Property(12, String.class, "breakfastTime", false, "BREAKFAST_TIME");
        public final static Property CardNumber = new Property(13, String.class, "cardNumber", false, "CARD_NUMBER");
        public final static Property CatalogingDate = new Property(14, String.class, "catalogingDate", false, "CATALOGING_DATE");
        public final static Property ChainComCname = new Property(15, String.class, "chainComCname", false, "CHAIN_COM_CNAME");
        public final static Property ChainComCode = new Property(16, String.class, "chainComCode", false, "CHAIN_COM_CODE");
        public final static Property ChronicDisease = new Property(17, String.class, "chronicDisease", false, "CHRONIC_DISEASE");
        /**
         * These properties hold free text with no length or format check at this layer. Whatever
         * string the entity carries is stored unchanged.
         */
        public final static Property ChronicDiseaseOther = new Property(18, String.class, "chronicDiseaseOther", false, "CHRONIC_DISEASE_OTHER");
        public final static Property ComCodeUrl = new Property(19, String.class, "comCodeUrl", false, "COM_CODE_URL");
        public final static Property ContactPerson = new Property(20, String.class, "contactPerson", false, "CONTACT_PERSON");
        public final static Property ContactPersonPhone = new Property(21, String.class, "contactPersonPhone", false, "CONTACT_PERSON_PHONE");
        public final static Property CountryCode = new Property(22, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property CourseOfAnorectal = new Property(23, String.class, "courseOfAnorectal", false, "COURSE_OF_ANORECTAL");
        /**
         * Unlike its neighbours, this field name is all lower case after the first letter, and its
         * column COURSEOFDISEASE has no underscores. Compare COURSE_OF_HBP at ordinal 25. Code
         * that builds column names by rule rather than through this Property would miss it.
         */
        public final static Property Courseofdisease = new Property(24, String.class, "courseofdisease", false, "COURSEOFDISEASE");
        public final static Property CourseOfHbp = new Property(25, String.class, "courseOfHbp", false, "COURSE_OF_HBP");
        public final static Property DataIntegrity = new Property(26, String.class, "dataIntegrity", false, "DATA_INTEGRITY");
        public final static Property DefaultComcode = new Property(27, String.class, "defaultComcode", false, "DEFAULT_COMCODE");
        public final static Property Degree = new Property(28, String.class, "degree", false, "DEGREE");
        public final static Property DeliveryTime = new Property(29, String.class, "deliveryTime", false, "DELIVERY_TIME");
        public final static Property Diagnose = new Property(30, String.class, "diagnose", false, "DIAGNOSE");
        public final static Property Drink = new Property(31, String.class, "drink", false, "DRINK");
        public final static Property DrinkTime = new Property(32, String.class, "drinkTime", false, "DRINK_TIME");
        /**
         * The field name keeps its underscore, so the accessors are getEase_pwd and setEase_pwd,
         * and the column is EASE_PWD. Both must be spelled exactly this way in bindValues and
         * readEntity.
         */
        public final static Property Ease_pwd = new Property(33, String.class, "ease_pwd", false, "EASE_PWD");
        /**
         * Same underscore naming as Ease_pwd at ordinal 33. This entry has ordinal 34, so it binds
         * at parameter 35 and reads from cursor index offset+34.
         */
        public final static Property Ease_user = new Property(34, String.class, "ease_user", false, "EASE_USER");
        public final static Property FamilyHistory = new Property(35, String.class, "familyHistory", false, "FAMILY_HISTORY");
        /**
         * A String even though the name reads like a flag. Whatever text the entity holds is
         * stored as is, with no conversion to 0 or 1, unlike IsLogin below.
         */
        public final static Property FirstLogin = new Property(36, String.class, "firstLogin", false, "FIRST_LOGIN");
        public final static Property FirstVisitDate = new Property(37, String.class, "firstVisitDate", false, "FIRST_VISIT_DATE");
        public final static Property FriendVerifyMsg = new Property(38, String.class, "friendVerifyMsg", false, "FRIEND_VERIFY_MSG");
        public final static Property Gender = new Property(39, String.class, "gender", false, "GENDER");
        public final static Property GlucoseDiseaseType = new Property(40, String.class, "glucoseDiseaseType", false, "GLUCOSE_DISEASE_TYPE");
        public final static Property HbAlc = new Property(41, String.class, "hbAlc", false, "HB_ALC");
        public final static Property Height = new Property(42, String.class, "height", false, "HEIGHT");
        public final static Property Hipline = new Property(43, String.class, "hipline", false, "HIPLINE");
        public final static Property HisMaxDiastolic = new Property(44, String.class, "hisMaxDiastolic", false, "HIS_MAX_DIASTOLIC");
        public final static Property HisMaxSystolic = new Property(45, String.class, "hisMaxSystolic", false, "HIS_MAX_SYSTOLIC");
        public final static Property HypoglycemiaTimes = new Property(46, String.class, "hypoglycemiaTimes", false, "HYPOGLYCEMIA_TIMES");
        public final static Property IdentifyCard = new Property(47, String.class, "identifyCard", false, "IDENTIFY_CARD");
        public final static Property InsulinType = new Property(48, String.class, "insulinType", false, "INSULIN_TYPE");
        public final static Property IsAnorectal = new Property(49, String.class, "isAnorectal", false, "IS_ANORECTAL");
        public final static Property IsChronicDisease = new Property(50, String.class, "isChronicDisease", false, "IS_CHRONIC_DISEASE");
        public final static Property IsHighBloodPressure = new Property(51, String.class, "isHighBloodPressure", false, "IS_HIGH_BLOOD_PRESSURE");
        /**
         * The only Boolean property. It is stored in the INTEGER column IS_LOGIN as 1 or 0 and
         * turned back into a Boolean on read. Ordinal 52 means bind parameter 53 and cursor index
         * offset+52. Filtering on it in a query compares against the stored integer.
         */
        public final static Property IsLogin = new Property(52, Boolean.class, "isLogin", false, "IS_LOGIN");
        public final static Property IsMedicalInsurance = new Property(53, String.class, "isMedicalInsurance", false, "IS_MEDICAL_INSURANCE");
        public final static Property LunchTime = new Property(54, String.class, "lunchTime", false, "LUNCH_TIME");
        public final static Property MajorSportType = new Property(55, String.class, "majorSportType", false, "MAJOR_SPORT_TYPE");
        public final static Property MallToken = new Property(56, String.class, "mallToken", false, "MALL_TOKEN");
        public final static Property MallUrl = new Property(57, String.class, "mallUrl", false, "MALL_URL");
        public final static Property MedicalHistory = new Property(58, String.class, "medicalHistory", false, "MEDICAL_HISTORY");
        /**
         * The column is the plain word NAME. It is double-quoted in the CREATE statement, and
         * generated queries quote it the same way, so it never collides with SQL keywords.
         */
        public final static Property Name = new Property(59, String.class, "name", false, "NAME");
        public final static Property Nation = new Property(60, String.class, "nation", false, "NATION");
        public final static Property NickName = new Property(61, String.class, "nickName", false, "NICK_NAME");
        public final static Property OtherDiseaseDiagnosis = new Property(62, String.class, "otherDiseaseDiagnosis", false, "OTHER_DISEASE_DIAGNOSIS");
        public final static Property OtherDrugContraindication = new Property(63, String.class, "otherDrugContraindication", false, "OTHER_DRUG_CONTRAINDICATION");
        public final static Property PageConfig = new Property(64, String.class, "pageConfig", false, "PAGE_CONFIG");
        public final static Property Password = new Property(65, String.class, "password", false, "PASSWORD");
        public final static Property Phone = new Property(66, String.class, "phone", false, "PHONE");
        public final static Property PregnancyStatus = new Property(67, String.class, "pregnancyStatus", false, "PREGNANCY_STATUS");
        public final static Property Profession = new Property(68, String.class, "profession", false, "PROFESSION");
        public final static Property RelationWithMe = new Property(69, String.class, "relationWithMe", false, "RELATION_WITH_ME");
        public final static Property Remark = new Property(70, String.class, "remark", false, "REMARK");
        public final static Property RuleDrugContraindication = new Property(71, String.class, "ruleDrugContraindication", false, "RULE_DRUG_CONTRAINDICATION");
        public final static Property RuleFamilyHistory = new Property(72, String.class, "ruleFamilyHistory", false, "RULE_FAMILY_HISTORY");
        public final static Property RuleMedicalHistory = new Property(73, String.class, "ruleMedicalHistory", false, "RULE_MEDICAL_HISTORY");
        public final static Property ServiceComCode = new Property(74, String.class, "serviceComCode", false, "SERVICE_COM_CODE");
        public final static Property ServiceComName = new Property(75, String.class, "serviceComName", false, "SERVICE_COM_NAME");
        /**
         * The type is String even though the name ends in Id. Only the Id property at ordinal 0 is
         * numeric.
         */
        public final static Property ServicePersonId = new Property(76, String.class, "servicePersonId", false, "SERVICE_PERSON_ID");
        public final static Property ServicePersonName = new Property(77, String.class, "servicePersonName", false, "SERVICE_PERSON_NAME");
        public final static Property Sleep = new Property(78, String.class, "sleep", false, "SLEEP");
        public final static Property Smoke = new Property(79, String.class, "smoke", false, "SMOKE");
        public final static Property SmokeTime = new Property(80, String.class, "smokeTime", false, "SMOKE_TIME");
        public final static Property SportTime = new Property(81, String.class, "sportTime", false, "SPORT_TIME");
        public final static Property SupperTime = new Property(82, String.class, "supperTime", false, "SUPPER_TIME");
        public final static Property Telephone = new Property(83, String.class, "telephone", false, "TELEPHONE");
        /**
         * Column TYPE, a bare word, sits next to USER_TYPE at ordinal 87. They are separate
         * columns and neither is derived from the other here.
         */
        public final static Property Type = new Property(84, String.class, "type", false, "TYPE");
        public final static Property UserId = new Property(85, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(86, String.class, "userName", false, "USER_NAME");
        public final static Property UserType = new Property(87, String.class, "userType", false, "USER_TYPE");
        public final static Property VerifyMsg = new Property(88, String.class, "verifyMsg", false, "VERIFY_MSG");
        public final static Property Waist = new Property(89, String.class, "waist", false, "WAIST");
        public final static Property WakeupTime = new Property(90, String.class, "wakeupTime", false, "WAKEUP_TIME");
        /**
         * Last property, with ordinal 91, so the table has 92 columns in total. bindValues
         * therefore uses parameter indices 1 through 92, and readEntity reads cursor indices
         * offset+0 through offset+91.
         */
        public final static Property Weight = new Property(91, String.class, "weight", false, "WEIGHT");
    };


    /**
     * Builds the DAO from its table configuration only, passing it straight to AbstractDao with no
     * session object attached.
     */
    public SCUserModelDao(DaoConfig config) {
        // All statement preparation and caching happens in the base class using the config.
        // Nothing else is set up here.
        super(config);
    }

    /**
     * Variant that also hands the owning DaoSession to AbstractDao, so the base class can reach
     * the session this DAO belongs to.
     */
    public SCUserModelDao(DaoConfig config, DaoSession daoSession) {
        // No extra state is kept in this class. Both constructors end in the same base-class setup
        // apart from the session reference.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false the prefix is empty, and a plain CREATE TABLE raises an
        // SQLException if the table already exists. The trailing space in "IF NOT EXISTS " keeps
        // the concatenated SQL valid before the quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid. An insert
        // that leaves it NULL gets the next row id assigned, and that value returns as rowId in
        // updateKeyAfterInsert. No column carries NOT NULL, so every field may be stored as NULL.
        // Column order here must follow the Properties ordinals exactly.
        db.execSQL("CREATE TABLE " + constraint + "\"SCUSER_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACK_ANORECTAL_TIME\" TEXT," + // 1: ackAnorectalTime
                "\"ACK_HBP_TIME\" TEXT," + // 2: ackHbpTime
                "\"ADDRESS\" TEXT," + // 3: address
                "\"AGE\" TEXT," + // 4: age
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"BABY_NAME\" TEXT," + // 6: babyName
                "\"BED_TIME\" TEXT," + // 7: bedTime
                "\"BIRTH\" TEXT," + // 8: birth
                "\"BLOOD_TYPE\" TEXT," + // 9: bloodType
                "\"BMI\" TEXT," + // 10: bmi
                "\"BMR\" TEXT," + // 11: bmr
                "\"BREAKFAST_TIME\" TEXT," + // 12: breakfastTime
                "\"CARD_NUMBER\" TEXT," + // 13: cardNumber
                "\"CATALOGING_DATE\" TEXT," + // 14: catalogingDate
                "\"CHAIN_COM_CNAME\" TEXT," + // 15: chainComCname
                "\"CHAIN_COM_CODE\" TEXT," + // 16: chainComCode
                "\"CHRONIC_DISEASE\" TEXT," + // 17: chronicDisease
                "\"CHRONIC_DISEASE_OTHER\" TEXT," + // 18: chronicDiseaseOther
                "\"COM_CODE_URL\" TEXT," + // 19: comCodeUrl
                "\"CONTACT_PERSON\" TEXT," + // 20: contactPerson
                "\"CONTACT_PERSON_PHONE\" TEXT," + // 21: contactPersonPhone
                "\"COUNTRY_CODE\" TEXT," + // 22: countryCode
                "\"COURSE_OF_ANORECTAL\" TEXT," + // 23: courseOfAnorectal
                "\"COURSEOFDISEASE\" TEXT," + // 24: courseofdisease
                "\"COURSE_OF_HBP\" TEXT," + // 25: courseOfHbp
                "\"DATA_INTEGRITY\" TEXT," + // 26: dataIntegrity
                "\"DEFAULT_COMCODE\" TEXT," + // 27: defaultComcode
                "\"DEGREE\" TEXT," + // 28: degree
                "\"DELIVERY_TIME\" TEXT," + // 29: deliveryTime
                "\"DIAGNOSE\" TEXT," + // 30: diagnose
                "\"DRINK\" TEXT," + // 31: drink
                "\"DRINK_TIME\" TEXT," + // 32: drinkTime
                "\"EASE_PWD\" TEXT," + // 33: ease_pwd
                "\"EASE_USER\" TEXT," + // 34: ease_user
                "\"FAMILY_HISTORY\" TEXT," + // 35: familyHistory
                "\"FIRST_LOGIN\" TEXT," + // 36: firstLogin
                "\"FIRST_VISIT_DATE\" TEXT," + // 37: firstVisitDate
                "\"FRIEND_VERIFY_MSG\" TEXT," + // 38: friendVerifyMsg
                "\"GENDER\" TEXT," + // 39: gender
                "\"GLUCOSE_DISEASE_TYPE\" TEXT," + // 40: glucoseDiseaseType
                "\"HB_ALC\" TEXT," + // 41: hbAlc
                "\"HEIGHT\" TEXT," + // 42: height
                "\"HIPLINE\" TEXT," + // 43: hipline
                "\"HIS_MAX_DIASTOLIC\" TEXT," + // 44: hisMaxDiastolic
                "\"HIS_MAX_SYSTOLIC\" TEXT," + // 45: hisMaxSystolic
                "\"HYPOGLYCEMIA_TIMES\" TEXT," + // 46: hypoglycemiaTimes
                "\"IDENTIFY_CARD\" TEXT," + // 47: identifyCard
                "\"INSULIN_TYPE\" TEXT," + // 48: insulinType
                "\"IS_ANORECTAL\" TEXT," + // 49: isAnorectal
                "\"IS_CHRONIC_DISEASE\" TEXT," + // 50: isChronicDisease
                "\"IS_HIGH_BLOOD_PRESSURE\" TEXT," + // 51: isHighBloodPressure
                "\"IS_LOGIN\" INTEGER," + // 52: isLogin
                "\"IS_MEDICAL_INSURANCE\" TEXT," + // 53: isMedicalInsurance
                "\"LUNCH_TIME\" TEXT," + // 54: lunchTime
                "\"MAJOR_SPORT_TYPE\" TEXT," + // 55: majorSportType
                "\"MALL_TOKEN\" TEXT," + // 56: mallToken
                "\"MALL_URL\" TEXT," + // 57: mallUrl
                "\"MEDICAL_HISTORY\" TEXT," + // 58: medicalHistory
                "\"NAME\" TEXT," + // 59: name
                "\"NATION\" TEXT," + // 60: nation
                "\"NICK_NAME\" TEXT," + // 61: nickName
                "\"OTHER_DISEASE_DIAGNOSIS\" TEXT," + // 62: otherDiseaseDiagnosis
                "\"OTHER_DRUG_CONTRAINDICATION\" TEXT," + // 63: otherDrugContraindication
                "\"PAGE_CONFIG\" TEXT," + // 64: pageConfig
                "\"PASSWORD\" TEXT," + // 65: password
                "\"PHONE\" TEXT," + // 66: phone
                "\"PREGNANCY_STATUS\" TEXT," + // 67: pregnancyStatus
                "\"PROFESSION\" TEXT," + // 68: profession
                "\"RELATION_WITH_ME\" TEXT," + // 69: relationWithMe
                "\"REMARK\" TEXT," + // 70: remark
                "\"RULE_DRUG_CONTRAINDICATION\" TEXT," + // 71: ruleDrugContraindication
                "\"RULE_FAMILY_HISTORY\" TEXT," + // 72: ruleFamilyHistory
                "\"RULE_MEDICAL_HISTORY\" TEXT," + // 73: ruleMedicalHistory
                "\"SERVICE_COM_CODE\" TEXT," + // 74: serviceComCode
                "\"SERVICE_COM_NAME\" TEXT," + // 75: serviceComName
                "\"SERVICE_PERSON_ID\" TEXT," + // 76: servicePersonId
                "\"SERVICE_PERSON_NAME\" TEXT," + // 77: servicePersonName
                "\"SLEEP\" TEXT," + // 78: sleep
                "\"SMOKE\" TEXT," + // 79: smoke
                "\"SMOKE_TIME\" TEXT," + // 80: smokeTime
                "\"SPORT_TIME\" TEXT," + // 81: sportTime
                "\"SUPPER_TIME\" TEXT," + // 82: supperTime
                "\"TELEPHONE\" TEXT," + // 83: telephone
                "\"TYPE\" TEXT," + // 84: type
                "\"USER_ID\" TEXT," + // 85: userId
                "\"USER_NAME\" TEXT," + // 86: userName
                "\"USER_TYPE\" TEXT," + // 87: userType
                "\"VERIFY_MSG\" TEXT," + // 88: verifyMsg
                "\"WAIST\" TEXT," + // 89: waist
                "\"WAKEUP_TIME\" TEXT," + // 90: wakeupTime
                "\"WEIGHT\" TEXT);"); // 91: weight
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error. With true the
        // statement becomes a no-op in that case. The table name is quoted the same way as in
        // createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCUSER_MODEL\"";
        // Runs immediately on the given database and removes every stored SCUserModel row along
        // with the table definition.
        db.execSQL(sql);
    }

    /**
     * AbstractDao calls this before executing its insert and update statements, passing a
     * statement whose placeholders follow the column order. Statement parameters are 1-based while
     * Property ordinals are 0-based, so each field binds at its ordinal plus one. For example,
     * weight has ordinal 91 and binds at 92.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, SCUserModel entity) {
        // Compiled statements are reused across entities, so earlier bindings would otherwise
        // remain. Without this call, binding entity A with address "X" and then entity B with a
        // null address would store "X" for B. After clearing, any parameter left unbound is NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL. On insert, the rowid alias then makes SQLite
        // choose the id, which updateKeyAfterInsert copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            // Binds the caller-chosen id directly. Inserting an id that already exists violates
            // the primary key, and the base class's insert fails unless it uses its replace
            // variant.
            stmt.bindLong(1, id);
        }

        // From here on every String field follows one rule: bind the text if non-null, otherwise
        // skip it and let the cleared parameter stay NULL. An empty string is not null, so it is
        // stored as empty text, distinct from NULL.
        String ackAnorectalTime = entity.getAckAnorectalTime();
        if (ackAnorectalTime != null) {
            stmt.bindString(2, ackAnorectalTime);
        }

        String ackHbpTime = entity.getAckHbpTime();
        if (ackHbpTime != null) {
            stmt.bindString(3, ackHbpTime);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }

        // Age is kept as text. Any value the caller supplies, numeric or not, is written
        // unchanged.
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(5, age);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }

        String babyName = entity.getBabyName();
        if (babyName != null) {
            stmt.bindString(7, babyName);
        }

        String bedTime = entity.getBedTime();
        if (bedTime != null) {
            stmt.bindString(8, bedTime);
        }

        String birth = entity.getBirth();
        if (birth != null) {
            stmt.bindString(9, birth);
        }

        String bloodType = entity.getBloodType();
        if (bloodType != null) {
            stmt.bindString(10, bloodType);
        }

        String bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindString(11, bmi);
        }

        String bmr = entity.getBmr();
        if (bmr != null) {
            stmt.bindString(12, bmr);
        }

        String breakfastTime = entity.getBreakfastTime();
        if (breakfastTime != null) {
            stmt.bindString(13, breakfastTime);
        }

        String cardNumber = entity.getCardNumber();
        if (cardNumber != null) {
            stmt.bindString(14, cardNumber);
        }

        String catalogingDate = entity.getCatalogingDate();
        if (catalogingDate != null) {
            stmt.bindString(15, catalogingDate);
        }

        String chainComCname = entity.getChainComCname();
        if (chainComCname != null) {
            stmt.bindString(16, chainComCname);
        }

        String chainComCode = entity.getChainComCode();
        if (chainComCode != null) {
            stmt.bindString(17, chainComCode);
        }

        String chronicDisease = entity.getChronicDisease();
        if (chronicDisease != null) {
            stmt.bindString(18, chronicDisease);
        }

        String chronicDiseaseOther = entity.getChronicDiseaseOther();
        if (chronicDiseaseOther != null) {
            stmt.bindString(19, chronicDiseaseOther);
        }

        String comCodeUrl = entity.getComCodeUrl();
        if (comCodeUrl != null) {
            stmt.bindString(20, comCodeUrl);
        }

        String contactPerson = entity.getContactPerson();
        if (contactPerson != null) {
            stmt.bindString(21, contactPerson);
        }

        String contactPersonPhone = entity.getContactPersonPhone();
        if (contactPersonPhone != null) {
            stmt.bindString(22, contactPersonPhone);
        }

        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(23, countryCode);
        }

        String courseOfAnorectal = entity.getCourseOfAnorectal();
        if (courseOfAnorectal != null) {
            stmt.bindString(24, courseOfAnorectal);
        }

        // Uses the getter getCourseofdisease, matching the field's odd casing. It binds at 25
        // because its ordinal is 24.
        String courseofdisease = entity.getCourseofdisease();
        if (courseofdisease != null) {
            stmt.bindString(25, courseofdisease);
        }

        String courseOfHbp = entity.getCourseOfHbp();
        if (courseOfHbp != null) {
            stmt.bindString(26, courseOfHbp);
        }

        String dataIntegrity = entity.getDataIntegrity();
        if (dataIntegrity != null) {
            stmt.bindString(27, dataIntegrity);
        }

        String defaultComcode = entity.getDefaultComcode();
        if (defaultComcode != null) {
            stmt.bindString(28, defaultComcode);
        }

        String degree = entity.getDegree();
        if (degree != null) {
            stmt.bindString(29, degree);
        }

        String deliveryTime = entity.getDeliveryTime();
        if (deliveryTime != null) {
            stmt.bindString(30, deliveryTime);
        }

        String diagnose = entity.getDiagnose();
        if (diagnose != null) {
            stmt.bindString(31, diagnose);
        }

        String drink = entity.getDrink();
        if (drink != null) {
            stmt.bindString(32, drink);
        }

        String drinkTime = entity.getDrinkTime();
        if (drinkTime != null) {
            stmt.bindString(33, drinkTime);
        }

        // The accessor name keeps the underscore, getEase_pwd. Its ordinal is 33, so it binds at
        // parameter 34.
        String ease_pwd = entity.getEase_pwd();
        if (ease_pwd != null) {
            stmt.bindString(34, ease_pwd);
        }

        String ease_user = entity.getEase_user();
        if (ease_user != null) {
            stmt.bindString(35, ease_user);
        }

        String familyHistory = entity.getFamilyHistory();
        if (familyHistory != null) {
            stmt.bindString(36, familyHistory);
        }

        String firstLogin = entity.getFirstLogin();
        if (firstLogin != null) {
            stmt.bindString(37, firstLogin);
        }

        String firstVisitDate = entity.getFirstVisitDate();
        if (firstVisitDate != null) {
            stmt.bindString(38, firstVisitDate);
        }

        String friendVerifyMsg = entity.getFriendVerifyMsg();
        if (friendVerifyMsg != null) {
            stmt.bindString(39, friendVerifyMsg);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(40, gender);
        }

        String glucoseDiseaseType = entity.getGlucoseDiseaseType();
        if (glucoseDiseaseType != null) {
            stmt.bindString(41, glucoseDiseaseType);
        }

        String hbAlc = entity.getHbAlc();
        if (hbAlc != null) {
            stmt.bindString(42, hbAlc);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(43, height);
        }

        String hipline = entity.getHipline();
        if (hipline != null) {
            stmt.bindString(44, hipline);
        }

        String hisMaxDiastolic = entity.getHisMaxDiastolic();
        if (hisMaxDiastolic != null) {
            stmt.bindString(45, hisMaxDiastolic);
        }

        String hisMaxSystolic = entity.getHisMaxSystolic();
        if (hisMaxSystolic != null) {
            stmt.bindString(46, hisMaxSystolic);
        }

        String hypoglycemiaTimes = entity.getHypoglycemiaTimes();
        if (hypoglycemiaTimes != null) {
            stmt.bindString(47, hypoglycemiaTimes);
        }

        String identifyCard = entity.getIdentifyCard();
        if (identifyCard != null) {
            stmt.bindString(48, identifyCard);
        }

        String insulinType = entity.getInsulinType();
        if (insulinType != null) {
            stmt.bindString(49, insulinType);
        }

        String isAnorectal = entity.getIsAnorectal();
        if (isAnorectal != null) {
            stmt.bindString(50, isAnorectal);
        }

        String isChronicDisease = entity.getIsChronicDisease();
        if (isChronicDisease != null) {
            stmt.bindString(51, isChronicDisease);
        }

        String isHighBloodPressure = entity.getIsHighBloodPressure();
        if (isHighBloodPressure != null) {
            stmt.bindString(52, isHighBloodPressure);
        }

        // The only non-text field besides the id. true binds as 1 and false as 0, while null is
        // left unbound and stored as NULL. The column can therefore hold three states, and
        // readEntity reproduces all three.
        Boolean isLogin = entity.getIsLogin();
        if (isLogin != null) {
            // The unboxing in the ternary is reached only after the null check above. Moving the
            // binding outside the check would throw a NullPointerException for entities whose
            // isLogin was never set.
            stmt.bindLong(53, isLogin ? 1L: 0L);
        }

        String isMedicalInsurance = entity.getIsMedicalInsurance();
        if (isMedicalInsurance != null) {
            stmt.bindString(54, isMedicalInsurance);
        }

        String lunchTime = entity.getLunchTime();
        if (lunchTime != null) {
            stmt.bindString(55, lunchTime);
        }

        String majorSportType = entity.getMajorSportType();
        if (majorSportType != null) {
            stmt.bindString(56, majorSportType);
        }

        String mallToken = entity.getMallToken();
        if (mallToken != null) {
            stmt.bindString(57, mallToken);
        }

        String mallUrl = entity.getMallUrl();
        if (mallUrl != null) {
            stmt.bindString(58, mallUrl);
        }

        String medicalHistory = entity.getMedicalHistory();
        if (medicalHistory != null) {
            stmt.bindString(59, medicalHistory);
        }

        // Parameter 60 corresponds to ordinal 59 (name). Every index from 2 up follows the same
        // ordinal plus one rule, so a miscount here shifts data into the neighbouring column
        // without any error.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(60, name);
        }

        String nation = entity.getNation();
        if (nation != null) {
            stmt.bindString(61, nation);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(62, nickName);
        }

        String otherDiseaseDiagnosis = entity.getOtherDiseaseDiagnosis();
        if (otherDiseaseDiagnosis != null) {
            stmt.bindString(63, otherDiseaseDiagnosis);
        }

        String otherDrugContraindication = entity.getOtherDrugContraindication();
        if (otherDrugContraindication != null) {
            stmt.bindString(64, otherDrugContraindication);
        }

        String pageConfig = entity.getPageConfig();
        if (pageConfig != null) {
            stmt.bindString(65, pageConfig);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(66, password);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(67, phone);
        }

        String pregnancyStatus = entity.getPregnancyStatus();
        if (pregnancyStatus != null) {
            stmt.bindString(68, pregnancyStatus);
        }

        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(69, profession);
        }

        String relationWithMe = entity.getRelationWithMe();
        if (relationWithMe != null) {
            stmt.bindString(70, relationWithMe);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(71, remark);
        }

        String ruleDrugContraindication = entity.getRuleDrugContraindication();
        if (ruleDrugContraindication != null) {
            stmt.bindString(72, ruleDrugContraindication);
        }

        String ruleFamilyHistory = entity.getRuleFamilyHistory();
        if (ruleFamilyHistory != null) {
            stmt.bindString(73, ruleFamilyHistory);
        }

        String ruleMedicalHistory = entity.getRuleMedicalHistory();
        if (ruleMedicalHistory != null) {
            stmt.bindString(74, ruleMedicalHistory);
        }

        String serviceComCode = entity.getServiceComCode();
        if (serviceComCode != null) {
            stmt.bindString(75, serviceComCode);
        }

        String serviceComName = entity.getServiceComName();
        if (serviceComName != null) {
            stmt.bindString(76, serviceComName);
        }

        String servicePersonId = entity.getServicePersonId();
        if (servicePersonId != null) {
            stmt.bindString(77, servicePersonId);
        }

        String servicePersonName = entity.getServicePersonName();
        if (servicePersonName != null) {
            stmt.bindString(78, servicePersonName);
        }

        String sleep = entity.getSleep();
        if (sleep != null) {
            stmt.bindString(79, sleep);
        }

        String smoke = entity.getSmoke();
        if (smoke != null) {
            stmt.bindString(80, smoke);
        }

        String smokeTime = entity.getSmokeTime();
        if (smokeTime != null) {
            stmt.bindString(81, smokeTime);
        }

        String sportTime = entity.getSportTime();
        if (sportTime != null) {
            stmt.bindString(82, sportTime);
        }

        String supperTime = entity.getSupperTime();
        if (supperTime != null) {
            stmt.bindString(83, supperTime);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(84, telephone);
        }

        // type binds at 85, one place after telephone at 84 and just before userId at 86, matching
        // Properties ordinals 83 to 85.
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(85, type);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(86, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(87, userName);
        }

        String userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(88, userType);
        }

        String verifyMsg = entity.getVerifyMsg();
        if (verifyMsg != null) {
            stmt.bindString(89, verifyMsg);
        }

        String waist = entity.getWaist();
        if (waist != null) {
            stmt.bindString(90, waist);
        }

        String wakeupTime = entity.getWakeupTime();
        if (wakeupTime != null) {
            stmt.bindString(91, wakeupTime);
        }

        // The highest parameter, 92, matches the 92 columns. If the statement had fewer
        // placeholders, SQLite would reject the binding with an index-out-of-range error.
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(92, weight);
        }
    }

    /**
     * Reads only the primary key, found in the cursor's first entity column. offset is where this
     * entity's columns begin and is non-zero when they follow other columns in the same row. For
     * example, with offset 3 the key is read from cursor index 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL "_id" yields a null key rather than 0, because getLong would turn NULL into 0 and
        // make rows look identical.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a fresh entity from the current cursor row, reading indices offset+0 through
     * offset+91 in ordinal order. The caller positions the cursor beforehand, and this method
     * never moves it.
     */
    @Override
    public SCUserModel readEntity(Cursor cursor, int offset) {
        // Arguments are positional and all but two are Strings, so the order must match the
        // SCUserModel constructor parameter for parameter. Swapping two lines would compile and
        // silently exchange field values. Each column is checked with isNull first so that NULL
        // becomes null instead of an empty string or 0.
        SCUserModel entity = new SCUserModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ackAnorectalTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ackHbpTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // age
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // babyName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bedTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // birth
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bloodType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bmi
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bmr
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // breakfastTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cardNumber
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // catalogingDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // chainComCname
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // chainComCode
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // chronicDisease
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // chronicDiseaseOther
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // comCodeUrl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // contactPerson
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // contactPersonPhone
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // countryCode
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // courseOfAnorectal
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // courseofdisease
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // courseOfHbp
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // dataIntegrity
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // defaultComcode
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // degree
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // deliveryTime
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // diagnose
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // drink
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // drinkTime
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // ease_pwd
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // ease_user
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // familyHistory
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // firstLogin
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // firstVisitDate
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // friendVerifyMsg
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // gender
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // glucoseDiseaseType
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // hbAlc
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // height
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // hipline
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // hisMaxDiastolic
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // hisMaxSystolic
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // hypoglycemiaTimes
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // identifyCard
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // insulinType
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // isAnorectal
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // isChronicDisease
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // isHighBloodPressure
            cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0, // isLogin
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // isMedicalInsurance
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // lunchTime
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // majorSportType
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // mallToken
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // mallUrl
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // medicalHistory
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // name
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // nation
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // nickName
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // otherDiseaseDiagnosis
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // otherDrugContraindication
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // pageConfig
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // password
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // phone
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // pregnancyStatus
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // profession
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // relationWithMe
            cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // remark
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // ruleDrugContraindication
            cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72), // ruleFamilyHistory
            cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73), // ruleMedicalHistory
            cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74), // serviceComCode
            cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75), // serviceComName
            cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76), // servicePersonId
            cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77), // servicePersonName
            cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78), // sleep
            cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79), // smoke
            cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80), // smokeTime
            cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81), // sportTime
            cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82), // supperTime
            cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83), // telephone
            cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84), // type
            cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85), // userId
            cursor.isNull(offset + 86) ? null : cursor.getString(offset + 86), // userName
            cursor.isNull(offset + 87) ? null : cursor.getString(offset + 87), // userType
            cursor.isNull(offset + 88) ? null : cursor.getString(offset + 88), // verifyMsg
            cursor.isNull(offset + 89) ? null : cursor.getString(offset + 89), // waist
            cursor.isNull(offset + 90) ? null : cursor.getString(offset + 90), // wakeupTime
            cursor.isNull(offset + 91) ? null : cursor.getString(offset + 91) // weight
        );
        // Returns a new object for every call, and this class holds no cache. Any reuse of
        // entities per key is decided in the base class.
        return entity;
    }

    /**
     * Refreshes an existing entity in place from the cursor row at offset, overwriting every
     * field. It uses the same indices as the constructing readEntity, and the two must stay in
     * step.
     */
    @Override
    public void readEntity(Cursor cursor, SCUserModel entity, int offset) {
        // Overwrites the id as well. Refreshing an entity from a row belonging to a different key
        // changes the entity's identity too.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAckAnorectalTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAckHbpTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAge(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBabyName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBedTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBirth(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBloodType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBmi(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBmr(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBreakfastTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCardNumber(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCatalogingDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setChainComCname(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setChainComCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setChronicDisease(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setChronicDiseaseOther(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setComCodeUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setContactPerson(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setContactPersonPhone(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCountryCode(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCourseOfAnorectal(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCourseofdisease(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCourseOfHbp(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDataIntegrity(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setDefaultComcode(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDegree(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setDeliveryTime(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setDiagnose(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setDrink(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setDrinkTime(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // Uses the setter setEase_pwd and reads cursor index offset+33, mirroring parameter 34 in
        // bindValues.
        entity.setEase_pwd(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setEase_user(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setFamilyHistory(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setFirstLogin(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setFirstVisitDate(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setFriendVerifyMsg(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setGender(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setGlucoseDiseaseType(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setHbAlc(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setHeight(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setHipline(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setHisMaxDiastolic(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setHisMaxSystolic(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setHypoglycemiaTimes(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setIdentifyCard(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setInsulinType(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setIsAnorectal(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setIsChronicDisease(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setIsHighBloodPressure(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        // Decodes the INTEGER column: NULL gives null, 0 gives false, and any other value gives
        // true. So a stored 1 reads as true, and so would a 2 written by other code. Reading with
        // getShort treats the value as a small integer.
        entity.setIsLogin(cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0);
        entity.setIsMedicalInsurance(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setLunchTime(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setMajorSportType(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setMallToken(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setMallUrl(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setMedicalHistory(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        // Index offset+59 holds NAME. With offset 0 this is cursor column 59, the 60th column of
        // the row.
        entity.setName(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setNation(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setNickName(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setOtherDiseaseDiagnosis(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setOtherDrugContraindication(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setPageConfig(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setPassword(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setPhone(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setPregnancyStatus(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setProfession(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setRelationWithMe(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setRemark(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.setRuleDrugContraindication(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setRuleFamilyHistory(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setRuleMedicalHistory(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setServiceComCode(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setServiceComName(cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75));
        entity.setServicePersonId(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
        entity.setServicePersonName(cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77));
        entity.setSleep(cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78));
        entity.setSmoke(cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79));
        entity.setSmokeTime(cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80));
        entity.setSportTime(cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81));
        entity.setSupperTime(cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82));
        entity.setTelephone(cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83));
        entity.setType(cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84));
        entity.setUserId(cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85));
        entity.setUserName(cursor.isNull(offset + 86) ? null : cursor.getString(offset + 86));
        entity.setUserType(cursor.isNull(offset + 87) ? null : cursor.getString(offset + 87));
        entity.setVerifyMsg(cursor.isNull(offset + 88) ? null : cursor.getString(offset + 88));
        entity.setWaist(cursor.isNull(offset + 89) ? null : cursor.getString(offset + 89));
        entity.setWakeupTime(cursor.isNull(offset + 90) ? null : cursor.getString(offset + 90));
        // Last field, at index offset+91. A cursor with fewer columns after offset, for example
        // from a projection that omits some, would fail here or at an earlier index.
        entity.setWeight(cursor.isNull(offset + 91) ? null : cursor.getString(offset + 91));
     }

    /**
     * Called after a successful insert with the row id SQLite reports. Since "_id" aliases rowid,
     * that number is exactly the stored key. For example, inserting an entity with a null id into
     * a table whose highest id is 6 usually gives rowId 7, and the entity's id becomes 7.
     */
    @Override
    protected Long updateKeyAfterInsert(SCUserModel entity, long rowId) {
        // Writes the id into the caller's object, so after insert the same instance can be used
        // for update and delete without reloading.
        entity.setId(rowId);
        // The returned Long is the key the base class uses for this entity from then on. It must
        // equal the value set on the entity just above.
        return rowId;
    }

    /**
     * Extracts the primary key from an entity without touching the database. The base class uses
     * it to locate rows for update, delete and refresh.
     */
    @Override
    public Long getKey(SCUserModel entity) {
        // A null entity yields a null key instead of throwing. An entity that was never inserted
        // and has no id also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets AbstractDao write data back into entity objects, including calling
     * updateKeyAfterInsert after an insert. If this returned false, inserted entities would keep a
     * null id.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
