/*
 * Owns one DAO per local table and ties them all to a single SQLite database. The constructor
 * copies each DAO's config from the DaoMaster map, gives the copy its own identity scope, builds
 * the DAO on it and registers it under its entity class. The getters hand out those DAOs for the
 * life of the session, and clear empties every identity cache at once. SCHealthDataUserDose,
 * SCMonitorScheme and SCStudyRecord reach their tables through these getters, so reads within one
 * session can return the same cached entity objects.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session over the DAOs that DaoMaster registers; each DAO gets its own copy of the DaoConfig
 * with an identity scope of the given type.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per table, each a private clone made in the constructor. Holding the copy here,
     * not the DaoMaster original, is what lets clear() reach this session's caches and leaves
     * other sessions built from the same map untouched. The fields are final, so each is assigned
     * exactly once in the constructor. A new table needs a config field, a DAO field, a
     * clone-and-init pair, a DAO construction, a registerDao call, a clear line and a getter.
     */
    private final DaoConfig sCStaffModelDaoConfig;
    private final DaoConfig sCUserModelDaoConfig;
    private final DaoConfig sCCareUserModelDaoConfig;
    private final DaoConfig sCServiceModelDaoConfig;
    private final DaoConfig sCTelePhoneModelDaoConfig;
    private final DaoConfig sCCheckSecondModelDaoConfig;
    private final DaoConfig sCCheckClassNameModelDaoConfig;
    private final DaoConfig sCCheckProjectNameModelDaoConfig;
    private final DaoConfig sCCompanyModelDaoConfig;
    private final DaoConfig sCBasicSymptomsModelDaoConfig;
    private final DaoConfig sCBasicSymptomsAttachModelDaoConfig;
    private final DaoConfig sCBasicAttachModelDaoConfig;
    private final DaoConfig sCMedicalRecordModelDaoConfig;
    private final DaoConfig sCGlucoseModelDaoConfig;
    private final DaoConfig sCMeasurementModelDaoConfig;
    private final DaoConfig sCMedicalEffectModelDaoConfig;
    private final DaoConfig sCMedicalSchemeModelDaoConfig;
    private final DaoConfig sCMedicalSchemeDetailModelDaoConfig;
    private final DaoConfig sCPressureModelDaoConfig;
    /**
     * Config of the dose table. Its identity scope is the cache that reads through
     * SCHealthDataUserDose's DAO pass through, keyed by the Long row id even though that class
     * identifies records by DoseId.
     */
    private final DaoConfig sCUserDoseModelDaoConfig;
    private final DaoConfig sCUserDoseDetailModelDaoConfig;
    private final DaoConfig sCBMIModelDaoConfig;
    private final DaoConfig sCTargetModelDaoConfig;
    private final DaoConfig sCTargetValueModelDaoConfig;
    private final DaoConfig sCUnitModelDaoConfig;
    private final DaoConfig sCExtensionModelDaoConfig;
    private final DaoConfig sCEaseModelDaoConfig;
    private final DaoConfig sCDrugModelDaoConfig;
    private final DaoConfig sCHeaderModelDaoConfig;
    private final DaoConfig sCMedicineReminderModelDaoConfig;
    private final DaoConfig sCStudyRecordModelDaoConfig;
    private final DaoConfig sCStudyRecordAttachModelDaoConfig;
    private final DaoConfig sCMonitorReminderModelDaoConfig;
    private final DaoConfig sCArticleCateModelDaoConfig;
    private final DaoConfig sCArticleModelDaoConfig;
    private final DaoConfig sCExamModelDaoConfig;
    private final DaoConfig sCGeneralSymptomsModelDaoConfig;
    private final DaoConfig sCAppointmentModelDaoConfig;
    private final DaoConfig sCMessageModelDaoConfig;
    private final DaoConfig sCMessageCountModelDaoConfig;
    private final DaoConfig sCFeedBackModelDaoConfig;
    private final DaoConfig sCMonitorSchemeModelDaoConfig;
    private final DaoConfig sCGlucoseControlModelDaoConfig;
    private final DaoConfig sCAdvertisementModelDaoConfig;
    private final DaoConfig sCPurchseServiceModelDaoConfig;
    private final DaoConfig sCBoundDeviceModelDaoConfig;
    private final DaoConfig sCMeasureDataModelDaoConfig;
    private final DaoConfig sCMeasureDataDetailModelDaoConfig;
    private final DaoConfig sCDeviceModelDaoConfig;
    private final DaoConfig sCDeviceDetailModelDaoConfig;
    private final DaoConfig sCStaffServiceModelDaoConfig;
    private final DaoConfig sCPlatformModelDaoConfig;
    private final DaoConfig sCChatHistoryModelDaoConfig;
    private final DaoConfig sCChatHistoryMsgBodyModelDaoConfig;
    private final DaoConfig sCChatHistoryMsgDetailedBodyModelDaoConfig;
    private final DaoConfig sCUpdateModelDaoConfig;
    private final DaoConfig sCChatExtMsgBodyModelDaoConfig;
    private final DaoConfig sCServicePackageModelDaoConfig;
    private final DaoConfig sCGlucoseHistoryModelDaoConfig;
    private final DaoConfig sCGlucoseHistoryDetailsModelDaoConfig;
    private final DaoConfig sCAddMyFamilyModelDaoConfig;
    private final DaoConfig sCBindDeviceModelDaoConfig;

    /**
     * The DAO fields are final and built once per session, so every getter call returns the same
     * object; code that holds a DAO keeps its config and cache for as long as it holds it.
     */
    private final SCStaffModelDao sCStaffModelDao;
    private final SCUserModelDao sCUserModelDao;
    private final SCCareUserModelDao sCCareUserModelDao;
    private final SCServiceModelDao sCServiceModelDao;
    private final SCTelePhoneModelDao sCTelePhoneModelDao;
    private final SCCheckSecondModelDao sCCheckSecondModelDao;
    private final SCCheckClassNameModelDao sCCheckClassNameModelDao;
    private final SCCheckProjectNameModelDao sCCheckProjectNameModelDao;
    private final SCCompanyModelDao sCCompanyModelDao;
    private final SCBasicSymptomsModelDao sCBasicSymptomsModelDao;
    private final SCBasicSymptomsAttachModelDao sCBasicSymptomsAttachModelDao;
    private final SCBasicAttachModelDao sCBasicAttachModelDao;
    private final SCMedicalRecordModelDao sCMedicalRecordModelDao;
    private final SCGlucoseModelDao sCGlucoseModelDao;
    private final SCMeasurementModelDao sCMeasurementModelDao;
    private final SCMedicalEffectModelDao sCMedicalEffectModelDao;
    private final SCMedicalSchemeModelDao sCMedicalSchemeModelDao;
    private final SCMedicalSchemeDetailModelDao sCMedicalSchemeDetailModelDao;
    private final SCPressureModelDao sCPressureModelDao;
    /**
     * DAO of dose rows, typed AbstractDao<SCUserDoseModel, Long> where SCHealthDataUserDose uses
     * it, so its primary key is a Long row id while the record's own key is the DoseId string.
     */
    private final SCUserDoseModelDao sCUserDoseModelDao;
    private final SCUserDoseDetailModelDao sCUserDoseDetailModelDao;
    private final SCBMIModelDao sCBMIModelDao;
    private final SCTargetModelDao sCTargetModelDao;
    private final SCTargetValueModelDao sCTargetValueModelDao;
    private final SCUnitModelDao sCUnitModelDao;
    private final SCExtensionModelDao sCExtensionModelDao;
    private final SCEaseModelDao sCEaseModelDao;
    private final SCDrugModelDao sCDrugModelDao;
    /**
     * DAO for SCHeaderModel rows, the type whose syb_* values SCNetHttpAPI.setHeader puts on its
     * client; storing a header model here does not by itself send it.
     */
    private final SCHeaderModelDao sCHeaderModelDao;
    private final SCMedicineReminderModelDao sCMedicineReminderModelDao;
    /**
     * Its PersonId column holds the person id that SCStudyRecord requires both on search and on
     * write.
     */
    private final SCStudyRecordModelDao sCStudyRecordModelDao;
    private final SCStudyRecordAttachModelDao sCStudyRecordAttachModelDao;
    private final SCMonitorReminderModelDao sCMonitorReminderModelDao;
    private final SCArticleCateModelDao sCArticleCateModelDao;
    private final SCArticleModelDao sCArticleModelDao;
    private final SCExamModelDao sCExamModelDao;
    private final SCGeneralSymptomsModelDao sCGeneralSymptomsModelDao;
    private final SCAppointmentModelDao sCAppointmentModelDao;
    private final SCMessageModelDao sCMessageModelDao;
    private final SCMessageCountModelDao sCMessageCountModelDao;
    private final SCFeedBackModelDao sCFeedBackModelDao;
    /**
     * DAO of the monitor scheme table. SCMonitorScheme uses its Id property as both row key and
     * record key, so the identity-cache key and the key that class compares are the same Long.
     */
    private final SCMonitorSchemeModelDao sCMonitorSchemeModelDao;
    private final SCGlucoseControlModelDao sCGlucoseControlModelDao;
    private final SCAdvertisementModelDao sCAdvertisementModelDao;
    private final SCPurchseServiceModelDao sCPurchseServiceModelDao;
    private final SCBoundDeviceModelDao sCBoundDeviceModelDao;
    private final SCMeasureDataModelDao sCMeasureDataModelDao;
    private final SCMeasureDataDetailModelDao sCMeasureDataDetailModelDao;
    private final SCDeviceModelDao sCDeviceModelDao;
    private final SCDeviceDetailModelDao sCDeviceDetailModelDao;
    private final SCStaffServiceModelDao sCStaffServiceModelDao;
    private final SCPlatformModelDao sCPlatformModelDao;
    private final SCChatHistoryModelDao sCChatHistoryModelDao;
    private final SCChatHistoryMsgBodyModelDao sCChatHistoryMsgBodyModelDao;
    private final SCChatHistoryMsgDetailedBodyModelDao sCChatHistoryMsgDetailedBodyModelDao;
    private final SCUpdateModelDao sCUpdateModelDao;
    private final SCChatExtMsgBodyModelDao sCChatExtMsgBodyModelDao;
    private final SCServicePackageModelDao sCServicePackageModelDao;
    private final SCGlucoseHistoryModelDao sCGlucoseHistoryModelDao;
    private final SCGlucoseHistoryDetailsModelDao sCGlucoseHistoryDetailsModelDao;
    private final SCAddMyFamilyModelDao sCAddMyFamilyModelDao;
    private final SCBindDeviceModelDao sCBindDeviceModelDao;

    /**
     * daoConfigMap comes from the DaoMaster and is keyed by DAO class, and type decides whether
     * the session caches entities. Every DAO class used below must be present in the map: a
     * missing entry makes get return null, and the clone that follows throws NullPointerException,
     * so the session cannot be built at all.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Must come first as the superclass call. It keeps the database handle that every DAO of
        // this session works on, which is what lets a session-wide transaction span all of these
        // tables.
        super(db);

        // Clone before initIdentityScope: the scope is set on the copy, so the config held in the
        // DaoMaster map is not changed and the next session made from that map starts with a fresh
        // cache. Each table repeats this pair of lines, and every pair must run before the DAO
        // constructions further down.
        sCStaffModelDaoConfig = daoConfigMap.get(SCStaffModelDao.class).clone();
        // With IdentityScopeType.Session the copy gets a cache keyed by primary key, so loading
        // the same row twice returns one Java object. With None the scope stays null and every
        // load builds a new object.
        sCStaffModelDaoConfig.initIdentityScope(type);

        // The same two steps for the user table. The pairs do not affect one another because each
        // works on its own clone, so their order among themselves does not matter.
        sCUserModelDaoConfig = daoConfigMap.get(SCUserModelDao.class).clone();
        sCUserModelDaoConfig.initIdentityScope(type);

        sCCareUserModelDaoConfig = daoConfigMap.get(SCCareUserModelDao.class).clone();
        sCCareUserModelDaoConfig.initIdentityScope(type);

        sCServiceModelDaoConfig = daoConfigMap.get(SCServiceModelDao.class).clone();
        sCServiceModelDaoConfig.initIdentityScope(type);

        sCTelePhoneModelDaoConfig = daoConfigMap.get(SCTelePhoneModelDao.class).clone();
        sCTelePhoneModelDaoConfig.initIdentityScope(type);

        sCCheckSecondModelDaoConfig = daoConfigMap.get(SCCheckSecondModelDao.class).clone();
        sCCheckSecondModelDaoConfig.initIdentityScope(type);

        sCCheckClassNameModelDaoConfig = daoConfigMap.get(SCCheckClassNameModelDao.class).clone();
        sCCheckClassNameModelDaoConfig.initIdentityScope(type);

        sCCheckProjectNameModelDaoConfig = daoConfigMap.get(SCCheckProjectNameModelDao.class).clone();
        sCCheckProjectNameModelDaoConfig.initIdentityScope(type);

        sCCompanyModelDaoConfig = daoConfigMap.get(SCCompanyModelDao.class).clone();
        sCCompanyModelDaoConfig.initIdentityScope(type);

        sCBasicSymptomsModelDaoConfig = daoConfigMap.get(SCBasicSymptomsModelDao.class).clone();
        sCBasicSymptomsModelDaoConfig.initIdentityScope(type);

        sCBasicSymptomsAttachModelDaoConfig = daoConfigMap.get(SCBasicSymptomsAttachModelDao.class).clone();
        sCBasicSymptomsAttachModelDaoConfig.initIdentityScope(type);

        sCBasicAttachModelDaoConfig = daoConfigMap.get(SCBasicAttachModelDao.class).clone();
        sCBasicAttachModelDaoConfig.initIdentityScope(type);

        sCMedicalRecordModelDaoConfig = daoConfigMap.get(SCMedicalRecordModelDao.class).clone();
        sCMedicalRecordModelDaoConfig.initIdentityScope(type);

        sCGlucoseModelDaoConfig = daoConfigMap.get(SCGlucoseModelDao.class).clone();
        sCGlucoseModelDaoConfig.initIdentityScope(type);

        sCMeasurementModelDaoConfig = daoConfigMap.get(SCMeasurementModelDao.class).clone();
        sCMeasurementModelDaoConfig.initIdentityScope(type);

        sCMedicalEffectModelDaoConfig = daoConfigMap.get(SCMedicalEffectModelDao.class).clone();
        sCMedicalEffectModelDaoConfig.initIdentityScope(type);

        sCMedicalSchemeModelDaoConfig = daoConfigMap.get(SCMedicalSchemeModelDao.class).clone();
        sCMedicalSchemeModelDaoConfig.initIdentityScope(type);

        sCMedicalSchemeDetailModelDaoConfig = daoConfigMap.get(SCMedicalSchemeDetailModelDao.class).clone();
        sCMedicalSchemeDetailModelDaoConfig.initIdentityScope(type);

        sCPressureModelDaoConfig = daoConfigMap.get(SCPressureModelDao.class).clone();
        sCPressureModelDaoConfig.initIdentityScope(type);

        // Worked example for the dose table with a Session scope. Load a dose whose row key is 5,
        // change its doseTime in memory without saving, then load key 5 again through the same
        // DAO. The second load returns the changed object from the cache, not the stored row,
        // until clear() runs.
        sCUserDoseModelDaoConfig = daoConfigMap.get(SCUserDoseModelDao.class).clone();
        sCUserDoseModelDaoConfig.initIdentityScope(type);

        sCUserDoseDetailModelDaoConfig = daoConfigMap.get(SCUserDoseDetailModelDao.class).clone();
        sCUserDoseDetailModelDaoConfig.initIdentityScope(type);

        sCBMIModelDaoConfig = daoConfigMap.get(SCBMIModelDao.class).clone();
        sCBMIModelDaoConfig.initIdentityScope(type);

        sCTargetModelDaoConfig = daoConfigMap.get(SCTargetModelDao.class).clone();
        sCTargetModelDaoConfig.initIdentityScope(type);

        sCTargetValueModelDaoConfig = daoConfigMap.get(SCTargetValueModelDao.class).clone();
        sCTargetValueModelDaoConfig.initIdentityScope(type);

        sCUnitModelDaoConfig = daoConfigMap.get(SCUnitModelDao.class).clone();
        sCUnitModelDaoConfig.initIdentityScope(type);

        sCExtensionModelDaoConfig = daoConfigMap.get(SCExtensionModelDao.class).clone();
        sCExtensionModelDaoConfig.initIdentityScope(type);

        sCEaseModelDaoConfig = daoConfigMap.get(SCEaseModelDao.class).clone();
        sCEaseModelDaoConfig.initIdentityScope(type);

        sCDrugModelDaoConfig = daoConfigMap.get(SCDrugModelDao.class).clone();
        sCDrugModelDaoConfig.initIdentityScope(type);

        // Header rows get a scope too. With a Session scope, a stored SCHeaderModel loaded twice
        // is one object, so changing it in memory changes what the next load of that key returns.
        sCHeaderModelDaoConfig = daoConfigMap.get(SCHeaderModelDao.class).clone();
        sCHeaderModelDaoConfig.initIdentityScope(type);

        sCMedicineReminderModelDaoConfig = daoConfigMap.get(SCMedicineReminderModelDao.class).clone();
        sCMedicineReminderModelDaoConfig.initIdentityScope(type);

        // Study record table. SCStudyRecord keys it by the row id, so its record key and
        // identity-cache key are the same Long.
        sCStudyRecordModelDaoConfig = daoConfigMap.get(SCStudyRecordModelDao.class).clone();
        sCStudyRecordModelDaoConfig.initIdentityScope(type);

        sCStudyRecordAttachModelDaoConfig = daoConfigMap.get(SCStudyRecordAttachModelDao.class).clone();
        sCStudyRecordAttachModelDaoConfig.initIdentityScope(type);

        sCMonitorReminderModelDaoConfig = daoConfigMap.get(SCMonitorReminderModelDao.class).clone();
        sCMonitorReminderModelDaoConfig.initIdentityScope(type);

        sCArticleCateModelDaoConfig = daoConfigMap.get(SCArticleCateModelDao.class).clone();
        sCArticleCateModelDaoConfig.initIdentityScope(type);

        sCArticleModelDaoConfig = daoConfigMap.get(SCArticleModelDao.class).clone();
        sCArticleModelDaoConfig.initIdentityScope(type);

        sCExamModelDaoConfig = daoConfigMap.get(SCExamModelDao.class).clone();
        sCExamModelDaoConfig.initIdentityScope(type);

        sCGeneralSymptomsModelDaoConfig = daoConfigMap.get(SCGeneralSymptomsModelDao.class).clone();
        sCGeneralSymptomsModelDaoConfig.initIdentityScope(type);

        sCAppointmentModelDaoConfig = daoConfigMap.get(SCAppointmentModelDao.class).clone();
        sCAppointmentModelDaoConfig.initIdentityScope(type);

        sCMessageModelDaoConfig = daoConfigMap.get(SCMessageModelDao.class).clone();
        sCMessageModelDaoConfig.initIdentityScope(type);

        sCMessageCountModelDaoConfig = daoConfigMap.get(SCMessageCountModelDao.class).clone();
        sCMessageCountModelDaoConfig.initIdentityScope(type);

        sCFeedBackModelDaoConfig = daoConfigMap.get(SCFeedBackModelDao.class).clone();
        sCFeedBackModelDaoConfig.initIdentityScope(type);

        sCMonitorSchemeModelDaoConfig = daoConfigMap.get(SCMonitorSchemeModelDao.class).clone();
        sCMonitorSchemeModelDaoConfig.initIdentityScope(type);

        sCGlucoseControlModelDaoConfig = daoConfigMap.get(SCGlucoseControlModelDao.class).clone();
        sCGlucoseControlModelDaoConfig.initIdentityScope(type);

        sCAdvertisementModelDaoConfig = daoConfigMap.get(SCAdvertisementModelDao.class).clone();
        sCAdvertisementModelDaoConfig.initIdentityScope(type);

        sCPurchseServiceModelDaoConfig = daoConfigMap.get(SCPurchseServiceModelDao.class).clone();
        sCPurchseServiceModelDaoConfig.initIdentityScope(type);

        sCBoundDeviceModelDaoConfig = daoConfigMap.get(SCBoundDeviceModelDao.class).clone();
        sCBoundDeviceModelDaoConfig.initIdentityScope(type);

        sCMeasureDataModelDaoConfig = daoConfigMap.get(SCMeasureDataModelDao.class).clone();
        sCMeasureDataModelDaoConfig.initIdentityScope(type);

        sCMeasureDataDetailModelDaoConfig = daoConfigMap.get(SCMeasureDataDetailModelDao.class).clone();
        sCMeasureDataDetailModelDaoConfig.initIdentityScope(type);

        sCDeviceModelDaoConfig = daoConfigMap.get(SCDeviceModelDao.class).clone();
        sCDeviceModelDaoConfig.initIdentityScope(type);

        sCDeviceDetailModelDaoConfig = daoConfigMap.get(SCDeviceDetailModelDao.class).clone();
        sCDeviceDetailModelDaoConfig.initIdentityScope(type);

        sCStaffServiceModelDaoConfig = daoConfigMap.get(SCStaffServiceModelDao.class).clone();
        sCStaffServiceModelDaoConfig.initIdentityScope(type);

        sCPlatformModelDaoConfig = daoConfigMap.get(SCPlatformModelDao.class).clone();
        sCPlatformModelDaoConfig.initIdentityScope(type);

        sCChatHistoryModelDaoConfig = daoConfigMap.get(SCChatHistoryModelDao.class).clone();
        sCChatHistoryModelDaoConfig.initIdentityScope(type);

        sCChatHistoryMsgBodyModelDaoConfig = daoConfigMap.get(SCChatHistoryMsgBodyModelDao.class).clone();
        sCChatHistoryMsgBodyModelDaoConfig.initIdentityScope(type);

        sCChatHistoryMsgDetailedBodyModelDaoConfig = daoConfigMap.get(SCChatHistoryMsgDetailedBodyModelDao.class).clone();
        sCChatHistoryMsgDetailedBodyModelDaoConfig.initIdentityScope(type);

        sCUpdateModelDaoConfig = daoConfigMap.get(SCUpdateModelDao.class).clone();
        sCUpdateModelDaoConfig.initIdentityScope(type);

        sCChatExtMsgBodyModelDaoConfig = daoConfigMap.get(SCChatExtMsgBodyModelDao.class).clone();
        sCChatExtMsgBodyModelDaoConfig.initIdentityScope(type);

        sCServicePackageModelDaoConfig = daoConfigMap.get(SCServicePackageModelDao.class).clone();
        sCServicePackageModelDaoConfig.initIdentityScope(type);

        sCGlucoseHistoryModelDaoConfig = daoConfigMap.get(SCGlucoseHistoryModelDao.class).clone();
        sCGlucoseHistoryModelDaoConfig.initIdentityScope(type);

        sCGlucoseHistoryDetailsModelDaoConfig = daoConfigMap.get(SCGlucoseHistoryDetailsModelDao.class).clone();
        sCGlucoseHistoryDetailsModelDaoConfig.initIdentityScope(type);

        sCAddMyFamilyModelDaoConfig = daoConfigMap.get(SCAddMyFamilyModelDao.class).clone();
        sCAddMyFamilyModelDaoConfig.initIdentityScope(type);

        // Last clone-and-init pair; after it every config field holds a scoped copy, which the
        // constructions below rely on.
        sCBindDeviceModelDaoConfig = daoConfigMap.get(SCBindDeviceModelDao.class).clone();
        sCBindDeviceModelDaoConfig.initIdentityScope(type);

        // Each DAO is built on the config prepared above for its own table. The config carries the
        // table name, columns and cache the DAO works with, so pairing a DAO with another table's
        // config would point it at the wrong table.
        sCStaffModelDao = new SCStaffModelDao(sCStaffModelDaoConfig, this);
        sCUserModelDao = new SCUserModelDao(sCUserModelDaoConfig, this);
        sCCareUserModelDao = new SCCareUserModelDao(sCCareUserModelDaoConfig, this);
        sCServiceModelDao = new SCServiceModelDao(sCServiceModelDaoConfig, this);
        sCTelePhoneModelDao = new SCTelePhoneModelDao(sCTelePhoneModelDaoConfig, this);
        sCCheckSecondModelDao = new SCCheckSecondModelDao(sCCheckSecondModelDaoConfig, this);
        sCCheckClassNameModelDao = new SCCheckClassNameModelDao(sCCheckClassNameModelDaoConfig, this);
        sCCheckProjectNameModelDao = new SCCheckProjectNameModelDao(sCCheckProjectNameModelDaoConfig, this);
        sCCompanyModelDao = new SCCompanyModelDao(sCCompanyModelDaoConfig, this);
        sCBasicSymptomsModelDao = new SCBasicSymptomsModelDao(sCBasicSymptomsModelDaoConfig, this);
        sCBasicSymptomsAttachModelDao = new SCBasicSymptomsAttachModelDao(sCBasicSymptomsAttachModelDaoConfig, this);
        sCBasicAttachModelDao = new SCBasicAttachModelDao(sCBasicAttachModelDaoConfig, this);
        sCMedicalRecordModelDao = new SCMedicalRecordModelDao(sCMedicalRecordModelDaoConfig, this);
        sCGlucoseModelDao = new SCGlucoseModelDao(sCGlucoseModelDaoConfig, this);
        sCMeasurementModelDao = new SCMeasurementModelDao(sCMeasurementModelDaoConfig, this);
        sCMedicalEffectModelDao = new SCMedicalEffectModelDao(sCMedicalEffectModelDaoConfig, this);
        sCMedicalSchemeModelDao = new SCMedicalSchemeModelDao(sCMedicalSchemeModelDaoConfig, this);
        sCMedicalSchemeDetailModelDao = new SCMedicalSchemeDetailModelDao(sCMedicalSchemeDetailModelDaoConfig, this);
        sCPressureModelDao = new SCPressureModelDao(sCPressureModelDaoConfig, this);
        // Built on sCUserDoseModelDaoConfig; this is the object SCHealthDataUserDose's getDao
        // returns through getSCUserDoseModelDao.
        sCUserDoseModelDao = new SCUserDoseModelDao(sCUserDoseModelDaoConfig, this);
        sCUserDoseDetailModelDao = new SCUserDoseDetailModelDao(sCUserDoseDetailModelDaoConfig, this);
        sCBMIModelDao = new SCBMIModelDao(sCBMIModelDaoConfig, this);
        sCTargetModelDao = new SCTargetModelDao(sCTargetModelDaoConfig, this);
        sCTargetValueModelDao = new SCTargetValueModelDao(sCTargetValueModelDaoConfig, this);
        sCUnitModelDao = new SCUnitModelDao(sCUnitModelDaoConfig, this);
        sCExtensionModelDao = new SCExtensionModelDao(sCExtensionModelDaoConfig, this);
        sCEaseModelDao = new SCEaseModelDao(sCEaseModelDaoConfig, this);
        sCDrugModelDao = new SCDrugModelDao(sCDrugModelDaoConfig, this);
        sCHeaderModelDao = new SCHeaderModelDao(sCHeaderModelDaoConfig, this);
        sCMedicineReminderModelDao = new SCMedicineReminderModelDao(sCMedicineReminderModelDaoConfig, this);
        sCStudyRecordModelDao = new SCStudyRecordModelDao(sCStudyRecordModelDaoConfig, this);
        sCStudyRecordAttachModelDao = new SCStudyRecordAttachModelDao(sCStudyRecordAttachModelDaoConfig, this);
        sCMonitorReminderModelDao = new SCMonitorReminderModelDao(sCMonitorReminderModelDaoConfig, this);
        sCArticleCateModelDao = new SCArticleCateModelDao(sCArticleCateModelDaoConfig, this);
        sCArticleModelDao = new SCArticleModelDao(sCArticleModelDaoConfig, this);
        sCExamModelDao = new SCExamModelDao(sCExamModelDaoConfig, this);
        sCGeneralSymptomsModelDao = new SCGeneralSymptomsModelDao(sCGeneralSymptomsModelDaoConfig, this);
        sCAppointmentModelDao = new SCAppointmentModelDao(sCAppointmentModelDaoConfig, this);
        sCMessageModelDao = new SCMessageModelDao(sCMessageModelDaoConfig, this);
        sCMessageCountModelDao = new SCMessageCountModelDao(sCMessageCountModelDaoConfig, this);
        sCFeedBackModelDao = new SCFeedBackModelDao(sCFeedBackModelDaoConfig, this);
        sCMonitorSchemeModelDao = new SCMonitorSchemeModelDao(sCMonitorSchemeModelDaoConfig, this);
        sCGlucoseControlModelDao = new SCGlucoseControlModelDao(sCGlucoseControlModelDaoConfig, this);
        sCAdvertisementModelDao = new SCAdvertisementModelDao(sCAdvertisementModelDaoConfig, this);
        sCPurchseServiceModelDao = new SCPurchseServiceModelDao(sCPurchseServiceModelDaoConfig, this);
        sCBoundDeviceModelDao = new SCBoundDeviceModelDao(sCBoundDeviceModelDaoConfig, this);
        sCMeasureDataModelDao = new SCMeasureDataModelDao(sCMeasureDataModelDaoConfig, this);
        sCMeasureDataDetailModelDao = new SCMeasureDataDetailModelDao(sCMeasureDataDetailModelDaoConfig, this);
        sCDeviceModelDao = new SCDeviceModelDao(sCDeviceModelDaoConfig, this);
        sCDeviceDetailModelDao = new SCDeviceDetailModelDao(sCDeviceDetailModelDaoConfig, this);
        sCStaffServiceModelDao = new SCStaffServiceModelDao(sCStaffServiceModelDaoConfig, this);
        sCPlatformModelDao = new SCPlatformModelDao(sCPlatformModelDaoConfig, this);
        sCChatHistoryModelDao = new SCChatHistoryModelDao(sCChatHistoryModelDaoConfig, this);
        sCChatHistoryMsgBodyModelDao = new SCChatHistoryMsgBodyModelDao(sCChatHistoryMsgBodyModelDaoConfig, this);
        sCChatHistoryMsgDetailedBodyModelDao = new SCChatHistoryMsgDetailedBodyModelDao(sCChatHistoryMsgDetailedBodyModelDaoConfig, this);
        sCUpdateModelDao = new SCUpdateModelDao(sCUpdateModelDaoConfig, this);
        sCChatExtMsgBodyModelDao = new SCChatExtMsgBodyModelDao(sCChatExtMsgBodyModelDaoConfig, this);
        sCServicePackageModelDao = new SCServicePackageModelDao(sCServicePackageModelDaoConfig, this);
        sCGlucoseHistoryModelDao = new SCGlucoseHistoryModelDao(sCGlucoseHistoryModelDaoConfig, this);
        sCGlucoseHistoryDetailsModelDao = new SCGlucoseHistoryDetailsModelDao(sCGlucoseHistoryDetailsModelDaoConfig, this);
        sCAddMyFamilyModelDao = new SCAddMyFamilyModelDao(sCAddMyFamilyModelDaoConfig, this);
        // Last DAO built; registration starts only after this, once every DAO field holds its
        // object.
        sCBindDeviceModelDao = new SCBindDeviceModelDao(sCBindDeviceModelDaoConfig, this);

        // Registration maps each entity class to its DAO, so session-level calls such as insert,
        // update, delete or load, which take an entity or its class, find the right DAO.
        registerDao(SCStaffModel.class, sCStaffModelDao);
        registerDao(SCUserModel.class, sCUserModelDao);
        registerDao(SCCareUserModel.class, sCCareUserModelDao);
        registerDao(SCServiceModel.class, sCServiceModelDao);
        registerDao(SCTelePhoneModel.class, sCTelePhoneModelDao);
        registerDao(SCCheckSecondModel.class, sCCheckSecondModelDao);
        registerDao(SCCheckClassNameModel.class, sCCheckClassNameModelDao);
        registerDao(SCCheckProjectNameModel.class, sCCheckProjectNameModelDao);
        registerDao(SCCompanyModel.class, sCCompanyModelDao);
        registerDao(SCBasicSymptomsModel.class, sCBasicSymptomsModelDao);
        registerDao(SCBasicSymptomsAttachModel.class, sCBasicSymptomsAttachModelDao);
        registerDao(SCBasicAttachModel.class, sCBasicAttachModelDao);
        registerDao(SCMedicalRecordModel.class, sCMedicalRecordModelDao);
        registerDao(SCGlucoseModel.class, sCGlucoseModelDao);
        registerDao(SCMeasurementModel.class, sCMeasurementModelDao);
        registerDao(SCMedicalEffectModel.class, sCMedicalEffectModelDao);
        registerDao(SCMedicalSchemeModel.class, sCMedicalSchemeModelDao);
        registerDao(SCMedicalSchemeDetailModel.class, sCMedicalSchemeDetailModelDao);
        registerDao(SCPressureModel.class, sCPressureModelDao);
        // With this entry, a session-level insert of an SCUserDoseModel goes to
        // sCUserDoseModelDao, the same DAO the getter returns.
        registerDao(SCUserDoseModel.class, sCUserDoseModelDao);
        registerDao(SCUserDoseDetailModel.class, sCUserDoseDetailModelDao);
        registerDao(SCBMIModel.class, sCBMIModelDao);
        registerDao(SCTargetModel.class, sCTargetModelDao);
        registerDao(SCTargetValueModel.class, sCTargetValueModelDao);
        registerDao(SCUnitModel.class, sCUnitModelDao);
        registerDao(SCExtensionModel.class, sCExtensionModelDao);
        registerDao(SCEaseModel.class, sCEaseModelDao);
        registerDao(SCDrugModel.class, sCDrugModelDao);
        registerDao(SCHeaderModel.class, sCHeaderModelDao);
        registerDao(SCMedicineReminderModel.class, sCMedicineReminderModelDao);
        registerDao(SCStudyRecordModel.class, sCStudyRecordModelDao);
        registerDao(SCStudyRecordAttachModel.class, sCStudyRecordAttachModelDao);
        registerDao(SCMonitorReminderModel.class, sCMonitorReminderModelDao);
        registerDao(SCArticleCateModel.class, sCArticleCateModelDao);
        registerDao(SCArticleModel.class, sCArticleModelDao);
        registerDao(SCExamModel.class, sCExamModelDao);
        registerDao(SCGeneralSymptomsModel.class, sCGeneralSymptomsModelDao);
        registerDao(SCAppointmentModel.class, sCAppointmentModelDao);
        registerDao(SCMessageModel.class, sCMessageModelDao);
        registerDao(SCMessageCountModel.class, sCMessageCountModelDao);
        registerDao(SCFeedBackModel.class, sCFeedBackModelDao);
        registerDao(SCMonitorSchemeModel.class, sCMonitorSchemeModelDao);
        registerDao(SCGlucoseControlModel.class, sCGlucoseControlModelDao);
        registerDao(SCAdvertisementModel.class, sCAdvertisementModelDao);
        registerDao(SCPurchseServiceModel.class, sCPurchseServiceModelDao);
        registerDao(SCBoundDeviceModel.class, sCBoundDeviceModelDao);
        registerDao(SCMeasureDataModel.class, sCMeasureDataModelDao);
        registerDao(SCMeasureDataDetailModel.class, sCMeasureDataDetailModelDao);
        registerDao(SCDeviceModel.class, sCDeviceModelDao);
        registerDao(SCDeviceDetailModel.class, sCDeviceDetailModelDao);
        registerDao(SCStaffServiceModel.class, sCStaffServiceModelDao);
        registerDao(SCPlatformModel.class, sCPlatformModelDao);
        registerDao(SCChatHistoryModel.class, sCChatHistoryModelDao);
        registerDao(SCChatHistoryMsgBodyModel.class, sCChatHistoryMsgBodyModelDao);
        registerDao(SCChatHistoryMsgDetailedBodyModel.class, sCChatHistoryMsgDetailedBodyModelDao);
        registerDao(SCUpdateModel.class, sCUpdateModelDao);
        registerDao(SCChatExtMsgBodyModel.class, sCChatExtMsgBodyModelDao);
        registerDao(SCServicePackageModel.class, sCServicePackageModelDao);
        registerDao(SCGlucoseHistoryModel.class, sCGlucoseHistoryModelDao);
        registerDao(SCGlucoseHistoryDetailsModel.class, sCGlucoseHistoryDetailsModelDao);
        registerDao(SCAddMyFamilyModel.class, sCAddMyFamilyModelDao);
        // Last registration. An entity class left out of this list still works through its getter,
        // but the session's class-based methods fail for it.
        registerDao(SCBindDeviceModel.class, sCBindDeviceModelDao);
    }

    /**
     * Empties every identity cache of this session, and no row in the database changes. Afterwards
     * each load reads from the database and builds new objects; objects callers already hold stay
     * as they are but are no longer what later loads return. Each line calls clear on
     * getIdentityScope() directly, so this relies on the session being built with a scope type
     * other than None, under which greenDAO leaves the scope null.
     */
    public void clear() {
        // Clears the scope of this session's clone only; another session built from the same
        // DaoMaster map keeps its cache.
        sCStaffModelDaoConfig.getIdentityScope().clear();
        sCUserModelDaoConfig.getIdentityScope().clear();
        sCCareUserModelDaoConfig.getIdentityScope().clear();
        sCServiceModelDaoConfig.getIdentityScope().clear();
        sCTelePhoneModelDaoConfig.getIdentityScope().clear();
        sCCheckSecondModelDaoConfig.getIdentityScope().clear();
        sCCheckClassNameModelDaoConfig.getIdentityScope().clear();
        sCCheckProjectNameModelDaoConfig.getIdentityScope().clear();
        sCCompanyModelDaoConfig.getIdentityScope().clear();
        sCBasicSymptomsModelDaoConfig.getIdentityScope().clear();
        sCBasicSymptomsAttachModelDaoConfig.getIdentityScope().clear();
        sCBasicAttachModelDaoConfig.getIdentityScope().clear();
        sCMedicalRecordModelDaoConfig.getIdentityScope().clear();
        sCGlucoseModelDaoConfig.getIdentityScope().clear();
        sCMeasurementModelDaoConfig.getIdentityScope().clear();
        sCMedicalEffectModelDaoConfig.getIdentityScope().clear();
        sCMedicalSchemeModelDaoConfig.getIdentityScope().clear();
        sCMedicalSchemeDetailModelDaoConfig.getIdentityScope().clear();
        sCPressureModelDaoConfig.getIdentityScope().clear();
        // After this line, a dose loaded earlier and changed in memory without saving is no longer
        // returned by the next load of its key; that load reads the stored row into a new object.
        sCUserDoseModelDaoConfig.getIdentityScope().clear();
        sCUserDoseDetailModelDaoConfig.getIdentityScope().clear();
        sCBMIModelDaoConfig.getIdentityScope().clear();
        sCTargetModelDaoConfig.getIdentityScope().clear();
        sCTargetValueModelDaoConfig.getIdentityScope().clear();
        sCUnitModelDaoConfig.getIdentityScope().clear();
        sCExtensionModelDaoConfig.getIdentityScope().clear();
        sCEaseModelDaoConfig.getIdentityScope().clear();
        sCDrugModelDaoConfig.getIdentityScope().clear();
        sCHeaderModelDaoConfig.getIdentityScope().clear();
        sCMedicineReminderModelDaoConfig.getIdentityScope().clear();
        sCStudyRecordModelDaoConfig.getIdentityScope().clear();
        sCStudyRecordAttachModelDaoConfig.getIdentityScope().clear();
        sCMonitorReminderModelDaoConfig.getIdentityScope().clear();
        sCArticleCateModelDaoConfig.getIdentityScope().clear();
        sCArticleModelDaoConfig.getIdentityScope().clear();
        sCExamModelDaoConfig.getIdentityScope().clear();
        sCGeneralSymptomsModelDaoConfig.getIdentityScope().clear();
        sCAppointmentModelDaoConfig.getIdentityScope().clear();
        sCMessageModelDaoConfig.getIdentityScope().clear();
        sCMessageCountModelDaoConfig.getIdentityScope().clear();
        sCFeedBackModelDaoConfig.getIdentityScope().clear();
        sCMonitorSchemeModelDaoConfig.getIdentityScope().clear();
        sCGlucoseControlModelDaoConfig.getIdentityScope().clear();
        sCAdvertisementModelDaoConfig.getIdentityScope().clear();
        sCPurchseServiceModelDaoConfig.getIdentityScope().clear();
        sCBoundDeviceModelDaoConfig.getIdentityScope().clear();
        sCMeasureDataModelDaoConfig.getIdentityScope().clear();
        sCMeasureDataDetailModelDaoConfig.getIdentityScope().clear();
        sCDeviceModelDaoConfig.getIdentityScope().clear();
        sCDeviceDetailModelDaoConfig.getIdentityScope().clear();
        sCStaffServiceModelDaoConfig.getIdentityScope().clear();
        sCPlatformModelDaoConfig.getIdentityScope().clear();
        sCChatHistoryModelDaoConfig.getIdentityScope().clear();
        sCChatHistoryMsgBodyModelDaoConfig.getIdentityScope().clear();
        sCChatHistoryMsgDetailedBodyModelDaoConfig.getIdentityScope().clear();
        sCUpdateModelDaoConfig.getIdentityScope().clear();
        sCChatExtMsgBodyModelDaoConfig.getIdentityScope().clear();
        sCServicePackageModelDaoConfig.getIdentityScope().clear();
        sCGlucoseHistoryModelDaoConfig.getIdentityScope().clear();
        sCGlucoseHistoryDetailsModelDaoConfig.getIdentityScope().clear();
        sCAddMyFamilyModelDaoConfig.getIdentityScope().clear();
        // The list must cover every config field; a table left out here would keep serving cached
        // objects after clear().
        sCBindDeviceModelDaoConfig.getIdentityScope().clear();
    }

    /**
     * Getters return the DAO fields built in the constructor, so repeated calls on one session
     * yield the same DAO with the same cache.
     */
    public SCStaffModelDao getSCStaffModelDao() {
        return sCStaffModelDao;
    }

    public SCUserModelDao getSCUserModelDao() {
        return sCUserModelDao;
    }

    public SCCareUserModelDao getSCCareUserModelDao() {
        return sCCareUserModelDao;
    }

    public SCServiceModelDao getSCServiceModelDao() {
        return sCServiceModelDao;
    }

    public SCTelePhoneModelDao getSCTelePhoneModelDao() {
        return sCTelePhoneModelDao;
    }

    public SCCheckSecondModelDao getSCCheckSecondModelDao() {
        return sCCheckSecondModelDao;
    }

    public SCCheckClassNameModelDao getSCCheckClassNameModelDao() {
        return sCCheckClassNameModelDao;
    }

    public SCCheckProjectNameModelDao getSCCheckProjectNameModelDao() {
        return sCCheckProjectNameModelDao;
    }

    public SCCompanyModelDao getSCCompanyModelDao() {
        return sCCompanyModelDao;
    }

    public SCBasicSymptomsModelDao getSCBasicSymptomsModelDao() {
        return sCBasicSymptomsModelDao;
    }

    public SCBasicSymptomsAttachModelDao getSCBasicSymptomsAttachModelDao() {
        return sCBasicSymptomsAttachModelDao;
    }

    public SCBasicAttachModelDao getSCBasicAttachModelDao() {
        return sCBasicAttachModelDao;
    }

    public SCMedicalRecordModelDao getSCMedicalRecordModelDao() {
        return sCMedicalRecordModelDao;
    }

    public SCGlucoseModelDao getSCGlucoseModelDao() {
        return sCGlucoseModelDao;
    }

    public SCMeasurementModelDao getSCMeasurementModelDao() {
        return sCMeasurementModelDao;
    }

    public SCMedicalEffectModelDao getSCMedicalEffectModelDao() {
        return sCMedicalEffectModelDao;
    }

    public SCMedicalSchemeModelDao getSCMedicalSchemeModelDao() {
        return sCMedicalSchemeModelDao;
    }

    public SCMedicalSchemeDetailModelDao getSCMedicalSchemeDetailModelDao() {
        return sCMedicalSchemeDetailModelDao;
    }

    public SCPressureModelDao getSCPressureModelDao() {
        return sCPressureModelDao;
    }

    /**
     * Returned to SCHealthDataUserDose.getDao, whose DoseId, DoseTime and UserId properties name
     * columns of this DAO's table.
     */
    public SCUserDoseModelDao getSCUserDoseModelDao() {
        return sCUserDoseModelDao;
    }

    public SCUserDoseDetailModelDao getSCUserDoseDetailModelDao() {
        return sCUserDoseDetailModelDao;
    }

    public SCBMIModelDao getSCBMIModelDao() {
        return sCBMIModelDao;
    }

    public SCTargetModelDao getSCTargetModelDao() {
        return sCTargetModelDao;
    }

    public SCTargetValueModelDao getSCTargetValueModelDao() {
        return sCTargetValueModelDao;
    }

    public SCUnitModelDao getSCUnitModelDao() {
        return sCUnitModelDao;
    }

    public SCExtensionModelDao getSCExtensionModelDao() {
        return sCExtensionModelDao;
    }

    public SCEaseModelDao getSCEaseModelDao() {
        return sCEaseModelDao;
    }

    public SCDrugModelDao getSCDrugModelDao() {
        return sCDrugModelDao;
    }

    public SCHeaderModelDao getSCHeaderModelDao() {
        return sCHeaderModelDao;
    }

    public SCMedicineReminderModelDao getSCMedicineReminderModelDao() {
        return sCMedicineReminderModelDao;
    }

    /**
     * Returned to SCStudyRecord.getDao; its PersonId and RecordDate properties back that class's
     * filter and time range.
     */
    public SCStudyRecordModelDao getSCStudyRecordModelDao() {
        return sCStudyRecordModelDao;
    }

    public SCStudyRecordAttachModelDao getSCStudyRecordAttachModelDao() {
        return sCStudyRecordAttachModelDao;
    }

    public SCMonitorReminderModelDao getSCMonitorReminderModelDao() {
        return sCMonitorReminderModelDao;
    }

    public SCArticleCateModelDao getSCArticleCateModelDao() {
        return sCArticleCateModelDao;
    }

    public SCArticleModelDao getSCArticleModelDao() {
        return sCArticleModelDao;
    }

    public SCExamModelDao getSCExamModelDao() {
        return sCExamModelDao;
    }

    public SCGeneralSymptomsModelDao getSCGeneralSymptomsModelDao() {
        return sCGeneralSymptomsModelDao;
    }

    public SCAppointmentModelDao getSCAppointmentModelDao() {
        return sCAppointmentModelDao;
    }

    public SCMessageModelDao getSCMessageModelDao() {
        return sCMessageModelDao;
    }

    public SCMessageCountModelDao getSCMessageCountModelDao() {
        return sCMessageCountModelDao;
    }

    public SCFeedBackModelDao getSCFeedBackModelDao() {
        return sCFeedBackModelDao;
    }

    /**
     * Returned to SCMonitorScheme.getDao, which orders and ranges this table by its StartDate
     * property.
     */
    public SCMonitorSchemeModelDao getSCMonitorSchemeModelDao() {
        return sCMonitorSchemeModelDao;
    }

    public SCGlucoseControlModelDao getSCGlucoseControlModelDao() {
        return sCGlucoseControlModelDao;
    }

    public SCAdvertisementModelDao getSCAdvertisementModelDao() {
        return sCAdvertisementModelDao;
    }

    public SCPurchseServiceModelDao getSCPurchseServiceModelDao() {
        return sCPurchseServiceModelDao;
    }

    public SCBoundDeviceModelDao getSCBoundDeviceModelDao() {
        return sCBoundDeviceModelDao;
    }

    public SCMeasureDataModelDao getSCMeasureDataModelDao() {
        return sCMeasureDataModelDao;
    }

    public SCMeasureDataDetailModelDao getSCMeasureDataDetailModelDao() {
        return sCMeasureDataDetailModelDao;
    }

    public SCDeviceModelDao getSCDeviceModelDao() {
        return sCDeviceModelDao;
    }

    public SCDeviceDetailModelDao getSCDeviceDetailModelDao() {
        return sCDeviceDetailModelDao;
    }

    public SCStaffServiceModelDao getSCStaffServiceModelDao() {
        return sCStaffServiceModelDao;
    }

    public SCPlatformModelDao getSCPlatformModelDao() {
        return sCPlatformModelDao;
    }

    public SCChatHistoryModelDao getSCChatHistoryModelDao() {
        return sCChatHistoryModelDao;
    }

    public SCChatHistoryMsgBodyModelDao getSCChatHistoryMsgBodyModelDao() {
        return sCChatHistoryMsgBodyModelDao;
    }

    public SCChatHistoryMsgDetailedBodyModelDao getSCChatHistoryMsgDetailedBodyModelDao() {
        return sCChatHistoryMsgDetailedBodyModelDao;
    }

    public SCUpdateModelDao getSCUpdateModelDao() {
        return sCUpdateModelDao;
    }

    public SCChatExtMsgBodyModelDao getSCChatExtMsgBodyModelDao() {
        return sCChatExtMsgBodyModelDao;
    }

    public SCServicePackageModelDao getSCServicePackageModelDao() {
        return sCServicePackageModelDao;
    }

    public SCGlucoseHistoryModelDao getSCGlucoseHistoryModelDao() {
        return sCGlucoseHistoryModelDao;
    }

    public SCGlucoseHistoryDetailsModelDao getSCGlucoseHistoryDetailsModelDao() {
        return sCGlucoseHistoryDetailsModelDao;
    }

    public SCAddMyFamilyModelDao getSCAddMyFamilyModelDao() {
        return sCAddMyFamilyModelDao;
    }

    /**
     * Last getter; it completes the set that pairs with the field, construction, registration and
     * clear entries for each table.
     */
    public SCBindDeviceModelDao getSCBindDeviceModelDao() {
        return sCBindDeviceModelDao;
    }
}
