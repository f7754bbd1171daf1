/*
 * Defines the greenDAO schema at version 51. Static helpers create or drop every entity table, and
 * OpenHelper and DevOpenHelper tie them to SQLiteOpenHelper's create and upgrade callbacks. The
 * constructor registers each DAO class so that newSession can hand their configurations to a
 * DaoSession. Android calls onCreate for a new database file and onUpgrade when the stored version
 * is lower than SCHEMA_VERSION, and DevOpenHelper's upgrade discards all rows. createAllTables,
 * dropAllTables and the constructor list the same 62 DAO classes in differing orders, so a new
 * entity must be added to all three.
 */
package com.valredor.sdk.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 51): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the database version and to AbstractDaoMaster. Raising it
     * makes existing installs run onUpgrade on the next open, which with DevOpenHelper drops and
     * recreates every table. An installed version above this one makes SQLiteOpenHelper call
     * onDowngrade, which is not overridden here, and Android's default throws.
     */
    public static final int SCHEMA_VERSION = 51;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, each DAO emits CREATE TABLE IF NOT EXISTS, so tables already
        // present are skipped. With false, as onCreate passes, a table that already exists makes
        // its statement fail.
        SCStaffModelDao.createTable(db, ifNotExists);
        SCUserModelDao.createTable(db, ifNotExists);
        SCCareUserModelDao.createTable(db, ifNotExists);
        SCCompanyModelDao.createTable(db, ifNotExists);
        SCBasicSymptomsModelDao.createTable(db, ifNotExists);
        SCBasicSymptomsAttachModelDao.createTable(db, ifNotExists);
        SCBasicAttachModelDao.createTable(db, ifNotExists);
        SCMedicalRecordModelDao.createTable(db, ifNotExists);
        SCGlucoseModelDao.createTable(db, ifNotExists);
        SCTelePhoneModelDao.createTable(db, ifNotExists);
        SCCheckClassNameModelDao.createTable(db, ifNotExists);
        SCCheckProjectNameModelDao.createTable(db, ifNotExists);
        SCCheckSecondModelDao.createTable(db, ifNotExists);
        SCMeasurementModelDao.createTable(db, ifNotExists);
        SCMedicalEffectModelDao.createTable(db, ifNotExists);
        SCMedicalSchemeModelDao.createTable(db, ifNotExists);
        SCMedicalSchemeDetailModelDao.createTable(db, ifNotExists);
        SCPressureModelDao.createTable(db, ifNotExists);
        SCUserDoseModelDao.createTable(db, ifNotExists);
        SCUserDoseDetailModelDao.createTable(db, ifNotExists);
        SCBMIModelDao.createTable(db, ifNotExists);
        SCTargetModelDao.createTable(db, ifNotExists);
        SCTargetValueModelDao.createTable(db, ifNotExists);
        SCUnitModelDao.createTable(db, ifNotExists);
        SCExtensionModelDao.createTable(db, ifNotExists);
        SCEaseModelDao.createTable(db, ifNotExists);
        SCDrugModelDao.createTable(db, ifNotExists);
        SCHeaderModelDao.createTable(db, ifNotExists);
        SCMedicineReminderModelDao.createTable(db, ifNotExists);
        SCStudyRecordModelDao.createTable(db, ifNotExists);
        SCStudyRecordAttachModelDao.createTable(db, ifNotExists);
        SCMonitorReminderModelDao.createTable(db, ifNotExists);
        SCArticleCateModelDao.createTable(db, ifNotExists);
        SCPlatformModelDao.createTable(db, ifNotExists);
        SCArticleModelDao.createTable(db, ifNotExists);
        SCServiceModelDao.createTable(db, ifNotExists);
        SCExamModelDao.createTable(db, ifNotExists);
        SCGeneralSymptomsModelDao.createTable(db, ifNotExists);
        SCAppointmentModelDao.createTable(db, ifNotExists);
        SCMessageModelDao.createTable(db, ifNotExists);
        SCMessageCountModelDao.createTable(db, ifNotExists);
        SCFeedBackModelDao.createTable(db, ifNotExists);
        SCMonitorSchemeModelDao.createTable(db, ifNotExists);
        SCGlucoseControlModelDao.createTable(db, ifNotExists);
        SCAdvertisementModelDao.createTable(db, ifNotExists);
        SCPurchseServiceModelDao.createTable(db, ifNotExists);
        SCBoundDeviceModelDao.createTable(db, ifNotExists);
        SCMeasureDataModelDao.createTable(db, ifNotExists);
        SCMeasureDataDetailModelDao.createTable(db, ifNotExists);
        SCDeviceModelDao.createTable(db, ifNotExists);
        SCDeviceDetailModelDao.createTable(db, ifNotExists);
        SCStaffServiceModelDao.createTable(db, ifNotExists);
        SCChatHistoryModelDao.createTable(db, ifNotExists);
        SCChatHistoryMsgBodyModelDao.createTable(db, ifNotExists);
        SCChatHistoryMsgDetailedBodyModelDao.createTable(db, ifNotExists);
        SCUpdateModelDao.createTable(db, ifNotExists);
        SCChatExtMsgBodyModelDao.createTable(db, ifNotExists);
        SCServicePackageModelDao.createTable(db, ifNotExists);
        SCGlucoseHistoryModelDao.createTable(db, ifNotExists);
        SCGlucoseHistoryDetailsModelDao.createTable(db, ifNotExists);
        SCAddMyFamilyModelDao.createTable(db, ifNotExists);
        SCBindDeviceModelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, each DAO uses DROP TABLE IF EXISTS, so a table missing from an older
        // schema does not abort the sequence. The order differs from createAllTables, but the same
        // 62 tables are covered.
        SCStaffModelDao.dropTable(db, ifExists);
        SCUserModelDao.dropTable(db, ifExists);
        SCCareUserModelDao.dropTable(db, ifExists);
        SCCheckSecondModelDao.dropTable(db, ifExists);
        SCCheckClassNameModelDao.dropTable(db, ifExists);
        SCCheckProjectNameModelDao.dropTable(db, ifExists);
        SCCompanyModelDao.dropTable(db, ifExists);
        SCBasicSymptomsModelDao.dropTable(db, ifExists);
        SCBasicSymptomsAttachModelDao.dropTable(db, ifExists);
        SCBasicAttachModelDao.dropTable(db, ifExists);
        SCMedicalRecordModelDao.dropTable(db, ifExists);
        SCGlucoseModelDao.dropTable(db, ifExists);
        SCMeasurementModelDao.dropTable(db, ifExists);
        SCTelePhoneModelDao.dropTable(db, ifExists);
        SCMedicalEffectModelDao.dropTable(db, ifExists);
        SCMedicalSchemeModelDao.dropTable(db, ifExists);
        SCMedicalSchemeDetailModelDao.dropTable(db, ifExists);
        SCPressureModelDao.dropTable(db, ifExists);
        SCUserDoseModelDao.dropTable(db, ifExists);
        SCUserDoseDetailModelDao.dropTable(db, ifExists);
        SCBMIModelDao.dropTable(db, ifExists);
        SCTargetModelDao.dropTable(db, ifExists);
        SCTargetValueModelDao.dropTable(db, ifExists);
        SCUnitModelDao.dropTable(db, ifExists);
        SCExtensionModelDao.dropTable(db, ifExists);
        SCEaseModelDao.dropTable(db, ifExists);
        SCDrugModelDao.dropTable(db, ifExists);
        SCHeaderModelDao.dropTable(db, ifExists);
        SCMedicineReminderModelDao.dropTable(db, ifExists);
        SCStudyRecordModelDao.dropTable(db, ifExists);
        SCStudyRecordAttachModelDao.dropTable(db, ifExists);
        SCMonitorReminderModelDao.dropTable(db, ifExists);
        SCArticleCateModelDao.dropTable(db, ifExists);
        SCArticleModelDao.dropTable(db, ifExists);
        SCServiceModelDao.dropTable(db, ifExists);
        SCExamModelDao.dropTable(db, ifExists);
        SCGeneralSymptomsModelDao.dropTable(db, ifExists);
        SCAppointmentModelDao.dropTable(db, ifExists);
        SCMessageModelDao.dropTable(db, ifExists);
        SCMessageCountModelDao.dropTable(db, ifExists);
        SCFeedBackModelDao.dropTable(db, ifExists);
        SCMonitorSchemeModelDao.dropTable(db, ifExists);
        SCGlucoseControlModelDao.dropTable(db, ifExists);
        SCAdvertisementModelDao.dropTable(db, ifExists);
        SCPurchseServiceModelDao.dropTable(db, ifExists);
        SCBoundDeviceModelDao.dropTable(db, ifExists);
        SCMeasureDataModelDao.dropTable(db, ifExists);
        SCMeasureDataDetailModelDao.dropTable(db, ifExists);
        SCDeviceModelDao.dropTable(db, ifExists);
        SCDeviceDetailModelDao.dropTable(db, ifExists);
        SCStaffServiceModelDao.dropTable(db, ifExists);
        SCPlatformModelDao.dropTable(db, ifExists);
        SCChatHistoryModelDao.dropTable(db, ifExists);
        SCChatHistoryMsgBodyModelDao.dropTable(db, ifExists);
        SCChatHistoryMsgDetailedBodyModelDao.dropTable(db, ifExists);
        SCUpdateModelDao.dropTable(db, ifExists);
        SCChatExtMsgBodyModelDao.dropTable(db, ifExists);
        SCServicePackageModelDao.dropTable(db, ifExists);
        SCGlucoseHistoryModelDao.dropTable(db, ifExists);
        SCGlucoseHistoryDetailsModelDao.dropTable(db, ifExists);
        SCAddMyFamilyModelDao.dropTable(db, ifExists);
        SCBindDeviceModelDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it supplies only onCreate; subclasses must still implement
     * SQLiteOpenHelper's onUpgrade.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The version is fixed here, so every helper built from this class compares the file's
            // stored version against 51.
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * SQLiteOpenHelper runs this inside its own transaction when it creates the file, so an
         * exception from any createTable call rolls back the whole creation.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a brand-new database file, where no tables exist yet, so
            // plain CREATE TABLE is enough.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * The name and factory go unchanged to OpenHelper; SCDBHelper passes the name valredor and
         * a null factory.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Called by SQLiteOpenHelper, inside a transaction it opens, when the file's stored
         * version is below SCHEMA_VERSION, before the database is handed back.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true tolerates tables the old version never had. Every stored row is lost:
            // moving from version 50 to 51, for example, empties all 62 tables.
            dropAllTables(db, true);
            // Reuses onCreate to rebuild the schema; the drop has already run, so plain CREATE
            // TABLE succeeds.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // AbstractDaoMaster keeps db and the version; that db is the handle each new session
        // receives.
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that DAO class and stores it in daoConfigMap,
        // keyed by the class. A DAO left out here has no configuration for sessions to use.
        registerDaoClass(SCStaffModelDao.class);
        registerDaoClass(SCUserModelDao.class);
        registerDaoClass(SCCareUserModelDao.class);
        registerDaoClass(SCServiceModelDao.class);
        registerDaoClass(SCTelePhoneModelDao.class);
        registerDaoClass(SCCheckSecondModelDao.class);
        registerDaoClass(SCCheckClassNameModelDao.class);
        registerDaoClass(SCCheckProjectNameModelDao.class);
        registerDaoClass(SCCompanyModelDao.class);
        registerDaoClass(SCBasicSymptomsModelDao.class);
        registerDaoClass(SCBasicSymptomsAttachModelDao.class);
        registerDaoClass(SCBasicAttachModelDao.class);
        registerDaoClass(SCMedicalRecordModelDao.class);
        registerDaoClass(SCGlucoseModelDao.class);
        registerDaoClass(SCMeasurementModelDao.class);
        registerDaoClass(SCMedicalEffectModelDao.class);
        registerDaoClass(SCMedicalSchemeModelDao.class);
        registerDaoClass(SCMedicalSchemeDetailModelDao.class);
        registerDaoClass(SCPressureModelDao.class);
        registerDaoClass(SCUserDoseModelDao.class);
        registerDaoClass(SCUserDoseDetailModelDao.class);
        registerDaoClass(SCBMIModelDao.class);
        registerDaoClass(SCTargetModelDao.class);
        registerDaoClass(SCTargetValueModelDao.class);
        registerDaoClass(SCUnitModelDao.class);
        registerDaoClass(SCExtensionModelDao.class);
        registerDaoClass(SCEaseModelDao.class);
        registerDaoClass(SCDrugModelDao.class);
        registerDaoClass(SCHeaderModelDao.class);
        registerDaoClass(SCMedicineReminderModelDao.class);
        registerDaoClass(SCStudyRecordModelDao.class);
        registerDaoClass(SCStudyRecordAttachModelDao.class);
        registerDaoClass(SCMonitorReminderModelDao.class);
        registerDaoClass(SCArticleCateModelDao.class);
        registerDaoClass(SCArticleModelDao.class);
        registerDaoClass(SCExamModelDao.class);
        registerDaoClass(SCGeneralSymptomsModelDao.class);
        registerDaoClass(SCAppointmentModelDao.class);
        registerDaoClass(SCMessageModelDao.class);
        registerDaoClass(SCMessageCountModelDao.class);
        registerDaoClass(SCFeedBackModelDao.class);
        registerDaoClass(SCMonitorSchemeModelDao.class);
        registerDaoClass(SCGlucoseControlModelDao.class);
        registerDaoClass(SCAdvertisementModelDao.class);
        registerDaoClass(SCPurchseServiceModelDao.class);
        registerDaoClass(SCBoundDeviceModelDao.class);
        registerDaoClass(SCMeasureDataModelDao.class);
        registerDaoClass(SCMeasureDataDetailModelDao.class);
        registerDaoClass(SCDeviceModelDao.class);
        registerDaoClass(SCDeviceDetailModelDao.class);
        registerDaoClass(SCStaffServiceModelDao.class);
        registerDaoClass(SCPlatformModelDao.class);
        registerDaoClass(SCChatHistoryModelDao.class);
        registerDaoClass(SCChatHistoryMsgBodyModelDao.class);
        registerDaoClass(SCChatHistoryMsgDetailedBodyModelDao.class);
        registerDaoClass(SCUpdateModelDao.class);
        registerDaoClass(SCChatExtMsgBodyModelDao.class);
        registerDaoClass(SCServicePackageModelDao.class);
        registerDaoClass(SCGlucoseHistoryModelDao.class);
        registerDaoClass(SCGlucoseHistoryDetailsModelDao.class);
        registerDaoClass(SCAddMyFamilyModelDao.class);
        registerDaoClass(SCBindDeviceModelDao.class);
    }
    
    /**
     * The Session identity scope caches entities by key within the returned session, so loading
     * the same row twice in one session yields the same object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
