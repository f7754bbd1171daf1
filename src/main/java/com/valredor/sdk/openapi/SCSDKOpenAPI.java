/*
 * Gives an Android app one shared object for reaching the SDK's account, health-data, messaging,
 * appointment, content and device features. Many methods follow one path: get a feature interface
 * from SCInterfaceFactory with the stored Context, attach the caller's SCResultInterface, then
 * pass the arguments on, so results come back through the callback. Other methods skip the factory
 * and go straight to ValredorAPIImpl, read stored data through SCHealthDataLocal, or return URL
 * strings built by SCNetUrl. getInstance must run first, since it supplies the Context all of
 * these use.
 */
package com.valredor.sdk.openapi;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valredor.sdk.api.SCAccountStaff;
import com.valredor.sdk.api.SCAccountUser;
import com.valredor.sdk.api.SCHealthDataLocal;
import com.valredor.sdk.api.SCInterfaceFactory;
import com.valredor.sdk.api.SCNetHttpAPI;
import com.valredor.sdk.api.inter.SCAccountInterface;
import com.valredor.sdk.api.inter.SCAdvertisementInterface;
import com.valredor.sdk.api.inter.SCAppointmentInterface;
import com.valredor.sdk.api.inter.SCCompanyInterface;
import com.valredor.sdk.api.inter.SCEaseInterface;
import com.valredor.sdk.api.inter.SCFamilyCareInterface;
import com.valredor.sdk.api.inter.SCFeedBackInterface;
import com.valredor.sdk.api.inter.SCHealthDataInterface;
import com.valredor.sdk.api.inter.SCMessageInterface;
import com.valredor.sdk.api.inter.SCServiceInterface;
import com.valredor.sdk.api.inter.SCTipsDataInterface;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.file.SCImageLoader;
import com.valredor.sdk.log.SCSearchModel;
import com.valredor.sdk.model.SCArticleCateModel;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.sdk.model.SCBoundDeviceModel;
import com.valredor.sdk.model.SCCareUserModel;
import com.valredor.sdk.model.SCCheckProjectNameModel;
import com.valredor.sdk.model.SCEaseModel;
import com.valredor.sdk.model.SCExamModel;
import com.valredor.sdk.model.SCFeedBackModel;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.model.SCMeasureDataModel;
import com.valredor.sdk.model.SCMeasurementModel;
import com.valredor.sdk.model.SCMedicalEffectModel;
import com.valredor.sdk.model.SCMedicalSchemeModel;
import com.valredor.sdk.model.SCMedicineReminderModel;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCMonitorReminderModel;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCStudyRecordModel;
import com.valredor.sdk.model.SCTargetModel;
import com.valredor.sdk.model.SCUnitModel;
import com.valredor.sdk.model.SCUserDoseModel;
import com.valredor.sdk.model.SCUserModel;

import java.util.List;

/**
 * 1.define open for developer
 * 2.from $SCSDKOpenAPI to get the SDK's interfaces
 */

public class SCSDKOpenAPI {

    /**
     * Created lazily by getInstance and kept for the life of the process; it stays null until the
     * first getInstance call.
     */
    private static SCSDKOpenAPI instance = null;

    /**
     * Set once from the first getInstance call and handed to every factory, ValredorAPIImpl,
     * SCHealthDataLocal and SCImageLoader call, so the shared instance holds on to it.
     */
    private Context mContext;

    /**
     * One field serves both account kinds: user methods store the user-account interface here and
     * staff methods the staff-account interface, so after any call it holds whichever kind that
     * call fetched.
     */
    private SCAccountInterface mScAccountInterface;

    /**
     * Reused by many features, including glucose, measurement, medical scheme, pressure, dose,
     * BMI, target, unit, reminders, articles and drugs; each method overwrites it with its own
     * feature's interface before using it.
     */
    private SCHealthDataInterface mScHealthDataInterface;

    /**
     * Overwritten by getCompanyData's paged form only; the overload that takes a user id goes
     * through ValredorAPIImpl and leaves this field untouched.
     */
    private SCCompanyInterface mScCompanyInterface;

    /**
     * Holds the tips interface fetched by the user-article and child-article-category methods; the
     * V2 category method bypasses it.
     */
    private SCTipsDataInterface mScTipsDataInterface;

    private SCFeedBackInterface mScFeedBackInterface;

    /**
     * Filled by the three family-care methods, each of which fetches it again before use.
     */
    private SCFamilyCareInterface mScFamilyCareInterface;

    private SCServiceInterface mScServiceInterface;

    /**
     * Only the factory-based appointment methods write this; getAppointmentV2 leaves whatever was
     * stored earlier.
     */
    private SCAppointmentInterface mScAppointmentInterface;

    private SCAdvertisementInterface mScAdvertisementInterface;

    /**
     * Written by getMessage and deleteMessage; getNewMessage bypasses it through ValredorAPIImpl.
     */
    private SCMessageInterface mScMessageInterface;

    /**
     * Refetched by each getEaseData overload; getEaseDataSync does not touch it.
     */
    private SCEaseInterface mScEaseInterface;

    /**
     * Private, so getInstance is the only way to get an object; it stores the Context and leaves
     * every feature field null until a method fills it.
     */
    private SCSDKOpenAPI(Context context) {
        this.mContext = context;
    }

    /**
     * get the instance of the SCSDKOpenAPI
     *
     * @return SCSDKOpenAPI
     */
    public static SCSDKOpenAPI getInstance(Context context) {
        // First check without the lock, so once the instance exists later calls return it without
        // synchronizing.
        if (instance == null) {
            synchronized (SCSDKOpenAPI.class) {
                // Checked again under the class lock so that two threads that both saw null do not
                // each build an instance.
                if (instance == null) {
                    // Only this first Context is kept: getInstance(a) followed by getInstance(b)
                    // returns the same object, still holding a, and b is ignored.
                    instance = new SCSDKOpenAPI(context);
                }
            }
        }
        // Every caller gets this same object, whatever Context it passed.
        return instance;
    }

    /**
     * Hands back the static shared object instead of this one; before any getInstance call it
     * returns null.
     */
    public Object readResolve() {
        return instance;
    }

    /**
     * Sets the model's type to "4" before sending, overwriting any type the caller set; the
     * caller's model is changed in place, so the change is visible after the call.
     */
    public void userAdd(SCUserModel scUserModel, SCResultInterface scResultInterface,
                        SCEnum.STYLE_GETDATA style) {
        scUserModel.setType("4");
        // Each call gets the interface, attaches the callback and then acts, in that order, so the
        // interface already has this caller's listener when addAccount runs.
        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.addAccount(scUserModel, style);
    }

    /**
     * Unlike userAdd, this sends the model exactly as given and does not touch its type.
     */
    public void userInfoModify(SCUserModel scUserModel, SCResultInterface scResultInterface,
                               SCEnum.STYLE_GETDATA style) {
        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.modifyAccount(scUserModel, style);
    }

    /**
     * Sends the fixed third argument "0001" with the account and area code; the register methods
     * and the staff verify-code methods pass the same literal.
     */
    public void userRequestVerfityMsg(String strAccount, String strAreaCode, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.requestVerifyCode(strAccount, strAreaCode, "0001");
    }

    /**
     * Same arguments as userRequestVerfityMsg, including "0001", but calls
     * requestVerifyCodeRegistered instead of requestVerifyCode.
     */
    public void userRegisteredRequestVerfityMsg(String strAccount, String strAreaCode, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.requestVerifyCodeRegistered(strAccount, strAreaCode, "0001");
    }

    /**
     * The interface call puts "0001" between name and verification code, so its argument order
     * differs from this signature; keep the two in step when editing.
     */
    public void userRegister(String strAccount, String strPassword, String name, String verifyMsg, String deviceToken, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.register(strAccount, strPassword, name, "0001", verifyMsg, deviceToken);
    }

    /**
     * Delegates to the overload that takes four strings, so "123456" goes in as the device token
     * and "1001" as the verification code, and the request uses the four-argument login.
     */
    public void userLogin(String strAccount, String strPassword, SCResultInterface scResultInterface) {
        userLogin(strAccount, strPassword, "123456", "1001", scResultInterface);
    }

    /**
     * Three-argument login with no verification code; the two-argument overload goes to the
     * verification-code form instead of this one.
     */
    public void userLogin(String strAccount, String strPassword, String deviceToken, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.login(strAccount, strPassword, deviceToken);
    }

    /**
     * The overload reached by the two-argument userLogin; it forwards all four strings unchanged.
     */
    public void userLogin(String strAccount, String strPassword, String deviceToken, String strVerifyCode, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.login(strAccount, strPassword, deviceToken, strVerifyCode);
    }

    /**
     * Forwards app key before app id, the same order as this signature, so no reordering happens
     * here.
     */
    public void userLoginWithAppInfo(String strAccount, String strPassword, String deviceToken, String appKey, String appId, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.loginWithAppInfo(strAccount, strPassword, deviceToken, appKey, appId);
    }

    /**
     * Logs out through the user-account interface only; a staff session needs staffLogout, which
     * uses the staff interface.
     */
    public void userLogout(SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.logoutAccount();
    }

    /**
     * Verification code goes last, after the new password, in both this signature and the
     * interface call.
     */
    public void userResetPassword(String strAccount, String strNewPassword, String strVerifyCode, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.resetPassword(strAccount, strNewPassword, strVerifyCode);
    }

    /**
     * Paged keyword search over user accounts; page, count and style pass through unchanged, and
     * results reach the callback.
     */
    public void userSearch(String strKey, SCResultInterface scResultInterface, int page, int count,
                           SCEnum.STYLE_GETDATA style) {
        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.getAccount(strKey, page, count, style);
    }

    /**
     * The file path and account id are forwarded as given; the upload outcome arrives through the
     * callback, not a return value.
     */
    public void userUploadAvater(String strFilePath, String strAccountId, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.uploadAvatar(strFilePath, strAccountId);
    }

    /**
     * Returns a value at once: it reads the stored user record for userId and gives back the first
     * entry, or null when there is none.
     */
    public SCUserModel getUserInfo(String userId,SCResultInterface scResultInterface){
        SCUserModel scUserModel = null;

        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        // The cast needs the user-account interface to be an SCAccountUser; if the factory returns
        // another class, this throws ClassCastException before any lookup.
        List<?> list = ((SCAccountUser)mScAccountInterface).getLocalUserInfo(userId);
        // Both tests are needed: a null list and an empty list each leave scUserModel null instead
        // of throwing on get(0).
        if(list!=null&&list.size()>0){
            scUserModel = (SCUserModel) list.get(0);
        }
        return  scUserModel;
    }

    /**
     * Gives back the first element of getAccountInfo() cast to SCUserModel, or null for a null or
     * empty list; an element of another type would throw ClassCastException.
     */
    public SCUserModel getUserInfo(SCResultInterface scResultInterface) {
        SCUserModel scUserModel = null;

        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        List<?> list = mScAccountInterface.getAccountInfo();
        if (list != null && list.size() > 0) {
            scUserModel = (SCUserModel) list.get(0);
        }
        return scUserModel;
    }

    /**
     * Returns nothing; the account for strUserID is fetched by the interface and reported through
     * the callback in the given style.
     */
    public void getUserInfo(SCResultInterface scResultInterface, String strUserID, SCEnum.STYLE_GETDATA style) {
        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.getAccountInfo(strUserID, style);
    }

    /**
     * Uses the staff-account interface, whereas userSearchStaffWithNameOrAddress passes the same
     * kind of SCSearchModel to the user-account interface; the factory call is the only difference
     * between them.
     */
    public void userSearchStaffWithComCode(SCSearchModel scSearchModel, SCResultInterface scResultInterface, int page, int count, SCEnum.STYLE_GETDATA style) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.getAccount(scSearchModel, page, count, style);
    }

    /**
     * Same arguments and getAccount call as the company-code search, but through the user-account
     * interface.
     */
    public void userSearchStaffWithNameOrAddress(SCSearchModel scSearchModel, SCResultInterface scResultInterface, int page, int count, SCEnum.STYLE_GETDATA style) {
        mScAccountInterface = SCInterfaceFactory.getUserAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.getAccount(scSearchModel, page, count, style);
    }

    /**
     * Passes the same fixed literals as userLogin, "123456" as device token and "1001" as
     * verification code, into the staffLogin overload that takes four strings.
     */
    public void staffLogin(String strAccount, String strPassword, SCResultInterface scResultInterface) {
        staffLogin(strAccount, strPassword, "123456", "1001", scResultInterface);
    }

    /**
     * Staff counterpart of userLoginWithAppInfo; only the factory method differs.
     */
    public void staffLoginWithAppInfo(String strAccount, String strPassword, String deviceToken, String appKey, String appId, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.loginWithAppInfo(strAccount, strPassword, deviceToken, appKey, appId);
    }

    /**
     * Target of the two-argument staffLogin; all four strings are forwarded unchanged.
     */
    public void staffLogin(String strAccount, String strPassword, String deviceToken, String strVerifyCode, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.login(strAccount, strPassword, deviceToken, strVerifyCode);
    }

    /**
     * Staff login without a verification code, using the three-argument login call.
     */
    public void staffLogin(String strAccount, String strPassword, String deviceToken, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.login(strAccount, strPassword, deviceToken);
    }

    /**
     * Ends the staff session through the staff-account interface; user sessions use userLogout.
     */
    public void staffLogout(SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.logoutAccount();
    }

    /**
     * Staff counterpart of the parameterless getUserInfo: the first element of getAccountInfo()
     * cast to SCStaffModel, or null when the list is null or empty.
     */
    public SCStaffModel getStaffInfo(SCResultInterface scResultInterface) {
        SCStaffModel scStaffModel = null;

        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        List<?> list = mScAccountInterface.getAccountInfo();
        if (list != null && list.size() > 0) {
            scStaffModel = (SCStaffModel) list.get(0);
        }

        return scStaffModel;
    }

    /**
     * Returns the stored staff record for personId at once, or null when none is found.
     */
    public SCStaffModel getStaffInfo(String personId,SCResultInterface scResultInterface){
        SCStaffModel scStaffModel = null;
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        // Needs the staff-account interface to be an SCAccountStaff; any other class makes this
        // cast throw ClassCastException.
        List<?> list = ((SCAccountStaff)mScAccountInterface).getLocalStaffInfo(personId);
        if(list!=null&&list.size()>0){
            scStaffModel = (SCStaffModel) list.get(0);
        }
        return  scStaffModel;
    }
    
    
    /**
     * Returns nothing; the staff record for strPersonID reaches the callback.
     */
    public void getStaffInfo(SCResultInterface scResultInterface, String strPersonID, SCEnum.STYLE_GETDATA style) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.getAccountInfo(strPersonID, style);
    }

    /**
     * Same argument layout as userRegister, with "0001" inserted before the verification code, but
     * sent through the staff-account interface.
     */
    public void staffRegister(String strAccount, String strPassword, String name, String verifyMsg, String deviceToken, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.register(strAccount, strPassword, name, "0001", verifyMsg, deviceToken);
    }

    /**
     * Sends the staff model unchanged; unlike userAdd, no field is forced before sending.
     */
    public void staffInfoModify(SCStaffModel scStaffModel, SCResultInterface scResultInterface,
                                SCEnum.STYLE_GETDATA style) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.modifyAccount(scStaffModel, style);
    }

    /**
     * Staff verify-code request with the same fixed "0001" as the user version.
     */
    public void staffRequestVerfityMsg(String strAccount, String strAreaCode, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.requestVerifyCode(strAccount, strAreaCode, "0001");
    }

    /**
     * Staff variant that routes to requestVerifyCodeRegistered with "0001".
     */
    public void staffRegisteredRequestVerfityMsg(String strAccount, String strAreaCode, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.requestVerifyCodeRegistered(strAccount, strAreaCode, "0001");
    }

    /**
     * Staff password reset; argument order matches userResetPassword.
     */
    public void staffResetPassword(String strAccount, String strNewPassword, String strVerifyCode, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.resetPassword(strAccount, strNewPassword, strVerifyCode);
    }

    /**
     * Staff avatar upload; file path and account id are forwarded as given.
     */
    public void staffUploadAvater(String strFilePath, String strAccountId, SCResultInterface scResultInterface) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.uploadAvatar(strFilePath, strAccountId);
    }

    /**
     * Key-only paged search through the staff interface; staffFindUsers adds a staff model as the
     * first argument.
     */
    public void staffSearch(String strKey, SCResultInterface scResultInterface, int page, int count, SCEnum.STYLE_GETDATA style) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.getAccount(strKey, page, count, style);
    }

    /**
     * Uses the getAccount overload that takes a staff model followed by the key, then paging and
     * style.
     */
    public void staffFindUsers(String strKey, SCStaffModel staffModel, SCResultInterface scResultInterface, int page, int count, SCEnum.STYLE_GETDATA style) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.getAccount(staffModel, strKey, page, count, style);
    }

    /**
     * Calls getOrderAccount with page and count but no style argument, unlike the other staff list
     * methods.
     */
    public void staffGetUsers(SCStaffModel staffModel, SCResultInterface scResultInterface, int page, int count) {
        mScAccountInterface = SCInterfaceFactory.getStaffAccountInterface(mContext);
        mScAccountInterface.setScResultInterface(scResultInterface);
        mScAccountInterface.getOrderAccount(staffModel, page, count);
    }


    /* Glucose Real Measure Data*/
    public void getGlucoseData(SCUserModel scUserModel, SCResultInterface scResultInterface,
                               int page, int count, SCEnum.STYLE_GETDATA scEnum) {
        // Paged glucose records for the given user; the glucose interface is stored in the shared
        // health-data field before use.
        mScHealthDataInterface = SCInterfaceFactory.getGlucoseHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.getHealthData(scUserModel, page, count, scEnum);
    }

    public void getGlucoseData(SCUserModel scUserModel, SCResultInterface scResultInterface,
                               int page, int count, String startTime, String endTime, SCEnum.STYLE_GETDATA scEnum) {
        // Adds the startTime and endTime strings between count and style; they are passed
        // untouched, so their format is whatever the glucose interface expects.
        mScHealthDataInterface = SCInterfaceFactory.getGlucoseHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.getHealthData(scUserModel, page, count, startTime, endTime, scEnum);
    }

    public void getGlucoseData(SCGlucoseModel scGlucoseModel, SCResultInterface scResultInterface,
                               SCEnum.STYLE_GETDATA scEnum) {
        // Queries by a glucose model instead of a user, with no paging.
        mScHealthDataInterface = SCInterfaceFactory.getGlucoseHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.getHealthData(scGlucoseModel, scEnum);
    }

    /*Add Glucose Real Measure Data*/
    public void addGlucoseData(SCBaseModel scBaseModel, SCResultInterface scResultInterface,
                               SCEnum.STYLE_GETDATA style) {
        // Accepts any SCBaseModel; the glucose interface decides how to handle it.
        mScHealthDataInterface = SCInterfaceFactory.getGlucoseHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.addHealthData(scBaseModel, style);
    }

    /*modify Glucose Real measure Data*/
    public void modifyGlucoseData(SCBaseModel scBaseModel, SCResultInterface scResultInterface,
                                  SCEnum.STYLE_GETDATA style) {
        // Modify uses the same glucose interface as add and delete, fetched again on each call.
        mScHealthDataInterface = SCInterfaceFactory.getGlucoseHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.modifyHealthData(scBaseModel, style);
    }

    /*delete Glucose real measure data*/
    public void deleteGlucoseData(SCBaseModel scBaseModel, SCResultInterface scResultInterface,
                                  SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getGlucoseHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.deleteHealthData(scBaseModel, style);
    }

    /*measure data*/
    public void addMeasurement(SCBaseModel scBaseModel, SCResultInterface scResultInterface,
                               SCEnum.STYLE_GETDATA style) {
        // Measurement add, modify and delete each fetch the measurement interface anew and share
        // the health-data field with other features.
        mScHealthDataInterface = SCInterfaceFactory.getMeasurementHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.addHealthData(scBaseModel, style);
    }

    public void modifyMeasurementData(SCBaseModel scBaseModel, SCResultInterface scResultInterface,
                                      SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getMeasurementHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.modifyHealthData(scBaseModel, style);
    }

    public void deleteMeasurementData(SCBaseModel scBaseModel, SCResultInterface scResultInterface,
                                      SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getMeasurementHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.deleteHealthData(scBaseModel, style);
    }

    /**
     * Builds a new SCMeasurementModel holding only the user id and data type as the query; every
     * other field keeps the model's default.
     */
    public void getMeasurementData(String strUserId, String dataType, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getMeasurementHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        SCMeasurementModel scMeasurementModel = new SCMeasurementModel();
        scMeasurementModel.setUserId(strUserId);
        scMeasurementModel.setDataType(dataType);
        mScHealthDataInterface.getHealthData(scMeasurementModel, style);
    }

    /**
     * Same query model, paged; page and count come last in this signature but go before style in
     * the interface call.
     */
    public void getMeasurementData(String strUserId,String dataType, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style,int page ,int count) {
        mScHealthDataInterface = SCInterfaceFactory.getMeasurementHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        SCMeasurementModel scMeasurementModel = new SCMeasurementModel();
        scMeasurementModel.setUserId(strUserId);
        scMeasurementModel.setDataType(dataType);
        mScHealthDataInterface.getHealthData(scMeasurementModel,page,count, style);
    }





    /* medicalEffact  */
    public void getMedicalEffactData(String strMedicalEffactClass, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style) {
        // Wraps the class string in a new SCMedicalEffectModel, with nothing else set, and queries
        // with it.
        mScHealthDataInterface = SCInterfaceFactory.getMedicalEffactHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        SCMedicalEffectModel scMedicalEffectModel = new SCMedicalEffectModel();
        scMedicalEffectModel.setMedicalEffectClass(strMedicalEffactClass);
        mScHealthDataInterface.getHealthData(scMedicalEffectModel, style);
    }

    public void getMeicalEffectData(SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style,int page ,int count) {
        mScHealthDataInterface = SCInterfaceFactory.getMedicalEffactHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Passes null as the model, asking the medical-effect interface for a page with no filter
        // model at all.
        mScHealthDataInterface.getHealthData(null, page, count, style);
    }

    /*medicalScheme*/
    public void addMedicalSchemeData(SCBaseModel scBaseModel, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style) {
        // Adds a scheme with the model as given; the read methods below build their own query
        // models instead.
        mScHealthDataInterface = SCInterfaceFactory.getMedicalSchemeHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.addHealthData(scBaseModel, style);
    }


    /**
     * Always asks for scheme type "0" for the user; the overload that takes a type lets the caller
     * choose, and getStandardMedicalSchemeData uses "1".
     */
    public void getMedicalSchemeData(String strUserId, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style, int page, int count) {
        mScHealthDataInterface = SCInterfaceFactory.getMedicalSchemeHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);

        SCMedicalSchemeModel scMedicalSchemeModel = new SCMedicalSchemeModel();
        scMedicalSchemeModel.setUserId(strUserId);
        scMedicalSchemeModel.setMedicalSchemeType("0");

        mScHealthDataInterface.getHealthData(scMedicalSchemeModel, page, count, style);
    }

    /**
     * Same as the fixed-type form, but the caller's type string is put on the query model
     * unchanged.
     */
    public void getMedicalSchemeData(String strUserId, String type, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style, int page, int count) {
        mScHealthDataInterface = SCInterfaceFactory.getMedicalSchemeHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);

        SCMedicalSchemeModel scMedicalSchemeModel = new SCMedicalSchemeModel();
        scMedicalSchemeModel.setUserId(strUserId);
        scMedicalSchemeModel.setMedicalSchemeType(type);

        mScHealthDataInterface.getHealthData(scMedicalSchemeModel, page, count, style);
    }

    //v2版本获取医疗方案列表,无PersonId
    public void getMedicalSchemeDataV2(String strUserId, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style, int page, int count) {
        // Goes through ValredorAPIImpl instead of the factory interfaces, and sends no person id.
        ValredorAPIImpl.getInstance(mContext).getMedicalScheme(strUserId, page, count, scResultInterface, style);
    }

    /**
     * Filters on user id, person id and scheme type together; a null for any of them is set on the
     * model as null and passed on.
     */
    public void getMedicalSchemeData(String strUserId, String strPersonId, String medicalSchemeType, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style, int page, int count) {
        mScHealthDataInterface = SCInterfaceFactory.getMedicalSchemeHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);

        SCMedicalSchemeModel scMedicalSchemeModel = new SCMedicalSchemeModel();
        scMedicalSchemeModel.setUserId(strUserId);
        scMedicalSchemeModel.setPersonId(strPersonId);
        scMedicalSchemeModel.setMedicalSchemeType(medicalSchemeType);

        mScHealthDataInterface.getHealthData(scMedicalSchemeModel, page, count, style);
    }

    /**
     * Sets no user or person id, only type "1", so the query carries the type alone.
     */
    public void getStandardMedicalSchemeData(SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style, int page, int count) {
        mScHealthDataInterface = SCInterfaceFactory.getMedicalSchemeHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);

        SCMedicalSchemeModel scMedicalSchemeModel = new SCMedicalSchemeModel();
        scMedicalSchemeModel.setMedicalSchemeType("1");

        mScHealthDataInterface.getHealthData(scMedicalSchemeModel, page, count, style);
    }

    /**
     * Delete takes any SCBaseModel, while modify below requires an SCMedicalSchemeModel.
     */
    public void deleteMedicalSchemeData(SCBaseModel scBaseModel, SCResultInterface scResultInterface,
                                        SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getMedicalSchemeHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.deleteHealthData(scBaseModel, style);
    }

    public void modifyMedicalSchemeData(SCMedicalSchemeModel scBaseModel, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getMedicalSchemeHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.modifyHealthData(scBaseModel, style);
    }

    /*Pressure data*/


    public void addPressureData(SCPressureModel scBaseModel, SCResultInterface scResultInterface,
                                SCEnum.STYLE_GETDATA style) {
        // Pressure add, delete, modify and read each fetch the pressure interface into the shared
        // health-data field before acting.
        mScHealthDataInterface = SCInterfaceFactory.getPressureHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.addHealthData(scBaseModel, style);
    }

    public void deletePressureData(SCPressureModel scBaseModel, SCResultInterface scResultInterface,
                                   SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getPressureHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.deleteHealthData(scBaseModel, style);
    }

    /**
     * Paged pressure records for a user; the overload that adds a time range appears further down.
     */
    public void getPressureData(SCUserModel scUserModel, SCResultInterface scResultInterface,
                                int page, int count, SCEnum.STYLE_GETDATA scEnum) {
        mScHealthDataInterface = SCInterfaceFactory.getPressureHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.getHealthData(scUserModel, page, count, scEnum);
    }

    /**
     * *Interface for assist the control of imager
     *
     * @param uri
     * @param imageView
     * @param configuration
     */
    public void imageLoader(String uri, ImageView imageView,
                            ImageLoaderConfiguration configuration) {
        // Delegates to the SCImageLoader singleton with the stored Context, so loading does not
        // depend on the caller's Context.
        SCImageLoader.getInstance().displayImage(uri, imageView, mContext);
    }

    public void imageLoader(String uri, ImageView imageView,
                            ImageLoaderConfiguration configuration,
                            int res) {
        // Forwards res as the extra int argument of displayImage, alongside the stored Context.
        SCImageLoader.getInstance().displayImage(uri, imageView, mContext, res);
    }

    public void imageLoader(String uri, ImageView imageView,
                            ImageLoaderConfiguration configuration, ImageLoadingListener imageLoadingListener) {
        // The listener goes straight to SCImageLoader, so load events reach it from there.
        SCImageLoader.getInstance().displayImage(uri, imageView, mContext, imageLoadingListener);
    }

    /**
     * clear cache for image getting
     *
     * @param uri
     */
    public void imageLoaderClearCache(String uri) {
        // Clears the cached entry for one uri; the overload with no arguments calls clearCache()
        // with no uri.
        SCImageLoader.getInstance().clearCache(uri);
    }

    public void imageLoaderClearCache() {
        SCImageLoader.getInstance().clearCache();
    }



    /*User Dose data*/
    public void addUserDoseData(SCUserDoseModel scBaseModel, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style) {
        // Dose add, modify, delete and read share the dose interface, fetched again on each call.
        mScHealthDataInterface = SCInterfaceFactory.getUserDoseHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.addHealthData(scBaseModel, style);
    }

    public void modifyUserDoseData(SCUserDoseModel scBaseModel, SCResultInterface scResultInterface,
                                   SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getUserDoseHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.modifyHealthData(scBaseModel, style);
    }

    public void deleteUserDoseData(SCUserDoseModel scUserDoseModel, SCResultInterface scResultInterface,
                                   SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getUserDoseHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.deleteHealthData(scUserDoseModel, style);
    }

    public void getUserDoseData(SCUserDoseModel scUserDoseModel, SCResultInterface scResultInterface,
                                SCEnum.STYLE_GETDATA style, int page, int count) {
        mScHealthDataInterface = SCInterfaceFactory.getUserDoseHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Paged dose query keyed by the dose model instead of a user model.
        mScHealthDataInterface.getHealthData(scUserDoseModel, page, count, style);
    }

    public void getUserDoseData(SCUserDoseModel scUserDoseModel, SCResultInterface scResultInterface,
                                SCEnum.STYLE_GETDATA style, int page, int count, String startTime, String endTIme) {
        mScHealthDataInterface = SCInterfaceFactory.getUserDoseHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Time-range form; the two strings go between count and style in the interface call.
        mScHealthDataInterface.getHealthData(scUserDoseModel, page, count, startTime, endTIme, style);
    }

    /*BMI data*/
    public void addBMIData(SCBMIModel scbmiModel, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style) {
        // Adding BMI goes through the factory interface, while deleting BMI goes through
        // ValredorAPIImpl.
        mScHealthDataInterface = SCInterfaceFactory.getBMIHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.addHealthData(scbmiModel, style);
    }

    public void getBMIData(SCUserModel scUserModel, SCResultInterface scResultInterface,
                           SCEnum.STYLE_GETDATA style, int page, int count) {
        mScHealthDataInterface = SCInterfaceFactory.getBMIHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Paged BMI records for the user; the range overload adds start and end strings before
        // style.
        mScHealthDataInterface.getHealthData(scUserModel, page, count, style);
    }

    public void getBMIData(SCUserModel scUserModel, SCResultInterface scResultInterface,
                           int page, int count, String startTime, String strEndTime, SCEnum.STYLE_GETDATA scEnum) {
        mScHealthDataInterface = SCInterfaceFactory.getBMIHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.getHealthData(scUserModel, page, count, startTime, strEndTime, scEnum);
    }

    public void deleteBMIData(SCBMIModel scBmiModel, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style) {
        // Sends only the id read from getBmiId(), so a null scBmiModel throws NullPointerException
        // before any request and other model fields are never sent.
        ValredorAPIImpl.getInstance(mContext).deleteBMI(scBmiModel.getBmiId(), scResultInterface, style);
    }

    /*Target data*/
    public void addTargetData(SCTargetModel scTargetModel, SCResultInterface scResultInterface,
                              SCEnum.STYLE_GETDATA style) {
        // Target add, modify, delete and read all use the target interface through the shared
        // health-data field.
        mScHealthDataInterface = SCInterfaceFactory.getTargetHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.addHealthData(scTargetModel, style);
    }

    public void modifyTargetData(SCTargetModel scTargetModel, SCResultInterface scResultInterface,
                                 SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getTargetHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.modifyHealthData(scTargetModel, style);
    }

    public void deleteTargetData(SCBaseModel scBaseModel, SCResultInterface scResultInterface,
                                 SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getTargetHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.deleteHealthData(scBaseModel, style);
    }

    public void getTargetData(SCUserModel scUserModel, SCResultInterface scResultInterface,
                              SCEnum.STYLE_GETDATA style, int page, int count) {
        mScHealthDataInterface = SCInterfaceFactory.getTargetHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.getHealthData(scUserModel, page, count,style);
    }

    /*Unit data*/
    public void addUnitData(SCUnitModel scUnitModel, SCResultInterface scResultInterface,
                            SCEnum.STYLE_GETDATA style) {
        // Unit add, modify, read and delete follow the same get-interface, set-callback, act order
        // as the target methods.
        mScHealthDataInterface = SCInterfaceFactory.getUnitHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.addHealthData(scUnitModel, style);
    }

    public void modifyUnitData(SCUnitModel scUnitModel, SCResultInterface scResultInterface,
                               SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getUnitHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.modifyHealthData(scUnitModel, style);
    }

    public void getUnitData(SCUserModel scUserModel, SCResultInterface scResultInterface,
                            SCEnum.STYLE_GETDATA style, int page, int count) {
        mScHealthDataInterface = SCInterfaceFactory.getUnitHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.getHealthData(scUserModel, page, count, style);
    }

    public void deleteUnitData(SCBaseModel scBaseModel, SCResultInterface scResultInterface,
                               SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getUnitHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.deleteHealthData(scBaseModel, style);
    }

    /*Message*/
    public void getMessage(SCStaffModel scStaffModel, SCUserModel scUserModel,
                           SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style, int page, int count) {
        // Sends both a staff model and a user model; the message interface decides how each one
        // narrows the result.
        mScMessageInterface = SCInterfaceFactory.getMessageInterface(mContext);
        mScMessageInterface.setScResultInterface(scResultInterface);
        mScMessageInterface.getMessage(scStaffModel, scUserModel, page, count, style);
    }

    public void deleteMessage(SCMessageModel scStaffModel,
                              SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style) {
        // The SCMessageModel argument is passed as given to deleteMessage.
        mScMessageInterface = SCInterfaceFactory.getMessageInterface(mContext);
        mScMessageInterface.setScResultInterface(scResultInterface);
        mScMessageInterface.deleteMessage(scStaffModel, style);
    }

    /*symptoms */
    public void addSymptomData(SCBasicSymptomsModel scBasicSymptomsModel,
                               SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style) {
        // Goes through ValredorAPIImpl, not a factory interface.
        ValredorAPIImpl.getInstance(mContext).addSymptomData(scBasicSymptomsModel, scResultInterface, style);
    }

    public void getSymptomData(SCUserModel scUserModel, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style, int page, int count) {
        // Reads getUserId() here, so a null scUserModel throws NullPointerException before
        // ValredorAPIImpl is reached; only the id, page and count are sent.
        ValredorAPIImpl.getInstance(mContext).getSymptomData(scUserModel.getUserId(), page, count, scResultInterface, style);
    }

    public void getGeneralSymptomData(SCUserModel scUserModel, SCResultInterface scResultInterface,
                                      SCEnum.STYLE_GETDATA style) {
        // Uses the two-argument getHealthData, so no paging is sent.
        mScHealthDataInterface = SCInterfaceFactory.getGeneralSymptomsHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.getHealthData(scUserModel, style);
    }


    /*Appointment */
    public void getAppointment(SCStaffModel scStaffModel, SCUserModel scUserModel,
                               SCResultInterface scResultInterface,
                               SCEnum.STYLE_GETDATA style, int page, int count, int status, String strUserName) {
        mScAppointmentInterface = SCInterfaceFactory.getAppointmentInterface(mContext);
        mScAppointmentInterface.setScResultInterface(scResultInterface);
        // Status is an int here while getAppointmentV2 takes it as a String; the interface call
        // puts style before status and strUserName.
        mScAppointmentInterface.getAppointment(scStaffModel, scUserModel, page, count, style, status, strUserName);
    }

    //v2
    public void getAppointmentV2(String personId, String userId, String status, String userName,
                                 int currentPage, int pageSize, SCResultInterface scResultInterface,
                                 SCEnum.STYLE_GETDATA style) {
        // Calls ValredorAPIImpl with callback and style last, and leaves the appointment field
        // untouched.
        ValredorAPIImpl.getInstance(mContext).getAppointment(personId, userId, status, userName, currentPage, pageSize, scResultInterface, style);
    }

    public void addAppointment(SCBaseModel scBaseModel, SCResultInterface scResultInterface,
                               SCEnum.STYLE_GETDATA style) {
        // Add, modify and delete each fetch the appointment interface again and accept any
        // SCBaseModel.
        mScAppointmentInterface = SCInterfaceFactory.getAppointmentInterface(mContext);
        mScAppointmentInterface.setScResultInterface(scResultInterface);
        mScAppointmentInterface.addAppointment(scBaseModel, style);
    }

    public void modifyAppointment(SCBaseModel scBaseModel, SCResultInterface scResultInterface,
                                  SCEnum.STYLE_GETDATA style) {
        mScAppointmentInterface = SCInterfaceFactory.getAppointmentInterface(mContext);
        mScAppointmentInterface.setScResultInterface(scResultInterface);
        mScAppointmentInterface.modifyAppointment(scBaseModel, style);
    }

    public void deleteAppointment(SCBaseModel scBaseModel, SCResultInterface scResultInterface,
                                  SCEnum.STYLE_GETDATA style) {
        mScAppointmentInterface = SCInterfaceFactory.getAppointmentInterface(mContext);
        mScAppointmentInterface.setScResultInterface(scResultInterface);
        mScAppointmentInterface.deleteAppointment(scBaseModel, style);
    }

    /*Service */
    public void getService(SCStaffModel scStaffModel, SCUserModel scUserModel,
                           SCResultInterface scResultInterface,
                           SCEnum.STYLE_GETDATA style) {
        mScServiceInterface = SCInterfaceFactory.getServiceInterface(mContext);
        mScServiceInterface.setScResultInterface(scResultInterface);
        // Sends both models and the style without paging.
        mScServiceInterface.getService(scStaffModel, scUserModel, style);
    }

    public void getMonitorScheme(SCBaseModel scUserModel, SCResultInterface scResultInterface,
                                 int page, int count, SCEnum.STYLE_GETDATA style) {
        // The monitor-scheme interface takes the shared health-data field; any SCBaseModel may
        // serve as the query model.
        mScHealthDataInterface = SCInterfaceFactory.getMonitorSchemeInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.getHealthData(scUserModel, page, count, style);
    }

    public void modifyMonitorScheme(SCBaseModel scBaseModel, SCResultInterface scResultInterface,
                                    SCEnum.STYLE_GETDATA style) {
        // Modify and add share the monitor-scheme interface, fetched again on each call.
        mScHealthDataInterface = SCInterfaceFactory.getMonitorSchemeInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.modifyHealthData(scBaseModel, style);
    }

    public void addMonitorScheme(SCBaseModel scBaseModel, SCResultInterface scResultInterface,
                                 SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getMonitorSchemeInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.addHealthData(scBaseModel, style);
    }

    /*Ease*/
    public void getEaseData(String strEaseId, SCResultInterface scResultInterface,
                            SCEnum.STYLE_GETDATA style) {
        mScEaseInterface = SCInterfaceFactory.getEaseInterface(mContext);
        mScEaseInterface.setScResultInterface(scResultInterface);
        // Looks up one entry by id, with no paging.
        mScEaseInterface.getEase(strEaseId, style);
    }

    public void getEaseData(SCSearchModel scSearchModel, SCResultInterface scResultInterface, int page, int count, SCEnum.STYLE_GETDATA style) {
        mScEaseInterface = SCInterfaceFactory.getEaseInterface(mContext);
        mScEaseInterface.setScResultInterface(scResultInterface);
        // Search-model query, paged; page and count go before style.
        mScEaseInterface.getEase(scSearchModel, page, count, style);
    }

    public void getEaseData(SCSearchModel scSearchModel, String searchKey, SCResultInterface scResultInterface, int page, int count, SCEnum.STYLE_GETDATA style) {
        mScEaseInterface = SCInterfaceFactory.getEaseInterface(mContext);
        mScEaseInterface.setScResultInterface(scResultInterface);
        // Adds a separate search key after the search model.
        mScEaseInterface.getEase(scSearchModel, searchKey, page, count, style);
    }

    public void getEaseData(String strKey, SCResultInterface scResultInterface,
                            SCEnum.STYLE_GETDATA style, int page, int count) {
        mScEaseInterface = SCInterfaceFactory.getEaseInterface(mContext);
        mScEaseInterface.setScResultInterface(scResultInterface);
        // Key-only form; this signature takes page and count after style, but the interface call
        // puts them before style.
        mScEaseInterface.getEase(strKey, page, count, style);
    }

    /*Drug*/
    public void getUserDrugData(SCUserModel scUserModel, SCResultInterface scResultInterface,
                                SCEnum.STYLE_GETDATA style, int page, int count) {
        mScHealthDataInterface = SCInterfaceFactory.getDrugInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // The user and staff drug queries use the same drug interface; only the type of the model
        // passed differs.
        mScHealthDataInterface.getHealthData(scUserModel, page, count, style);
    }

    public void getStaffDrugData(SCStaffModel scStaffModel, SCResultInterface scResultInterface,
                                 SCEnum.STYLE_GETDATA style, int page, int count) {
        mScHealthDataInterface = SCInterfaceFactory.getDrugInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Staff-model form of the drug query, with the same paging as the user form.
        mScHealthDataInterface.getHealthData(scStaffModel, page, count, style);
    }

    /*TelePhone*/
    public void getTelePhone(SCUserModel scUserModel, SCResultInterface scResultInterface,
                             SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getTelePhoneInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Unpaged query keyed by the user model.
        mScHealthDataInterface.getHealthData(scUserModel, style);
    }

    /*Extension*/
    public void getExtension(SCUserModel scUserModel, SCResultInterface scResultInterface,
                             SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getExtensionInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Same two-argument getHealthData shape as getTelePhone, through the extension interface.
        mScHealthDataInterface.getHealthData(scUserModel, style);
    }

    /*CheckSecond*/
    public void getCheckSecondData(SCUserModel scUserModel, SCResultInterface scResultInterface,
                                   SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getCheckSecondInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Unpaged user-keyed query through the check-second interface.
        mScHealthDataInterface.getHealthData(scUserModel, style);
    }

    /*CheckProjectName*/
    public void getCheckProjectNameData(SCCheckProjectNameModel scCheckProjectNameModel, SCResultInterface scResultInterface,
                                        SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getCheckProjectNameInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
    }

    /**
     * register the application's id and key as request headers of the SDK.
     *
     * @param appId
     * @param appKey
     */
    public void registerApp(String appId, String appKey) {
        // Builds a new header model holding only the app id and app key, then hands it to the
        // SCNetHttpAPI singleton.
        SCHeaderModel scHeaderModel = new SCHeaderModel();
        scHeaderModel.setSyb_appId(appId);
        scHeaderModel.setSyb_appKey(appKey);
        // Any Exception from setHeader is caught here, so registerApp does not throw it; the log
        // line is the only trace of a failure.
        try {
            SCNetHttpAPI.getInstance().setHeader(scHeaderModel);
        } catch (Exception e) {
            // Logs only the exception message under the tag "com.valredor.sdk"; the stack trace
            // is not logged.
            Log.e("com.valredor.sdk", e.getMessage());
        }
    }

    /**
     * local blood glucose health data
     * @param startDate
     * @param endDate
     * @param userId
     * @return
     */
    public List<SCGlucoseModel> getBGData(String startDate,String endDate,String userId){
        // Reads stored glucose data through SCHealthDataLocal and returns the list directly; no
        // callback or style is involved, and the dates are passed on unchanged.
        return  SCHealthDataLocal.getInstance(mContext).getBGData(startDate,endDate,userId);
    }

    /**
     * local BMI health data
     * @param startDate
     * @param endDate
     * @param userId
     * @return
     */
    public List<SCBMIModel> getBMIData(String startDate,String endDate,String userId){
        // This local BMI overload returns a List, unlike the getBMIData overloads that report
        // through a callback; which one runs depends on the argument types.
        return  SCHealthDataLocal.getInstance(mContext).getBMIData(startDate,endDate,userId);
    }

    /**
     * local user doses health data
     * @param startDate
     * @param endDate
     * @param userId
     * @return
     */
    public List<SCUserDoseModel> getUserDoses(String startDate,String endDate,String userId){
        // Local dose records for the user and date range, returned directly.
        return  SCHealthDataLocal.getInstance(mContext).getUserDoses(startDate,endDate,userId);
    }

    /**
     * add  MedicineReminder
     *
     * @param scMedicineReminderModel
     * @param scResultInterface
     * @param style
     */
    public void addMedicineRemind(SCMedicineReminderModel scMedicineReminderModel, SCResultInterface scResultInterface,
                                  SCEnum.STYLE_GETDATA style) {
        // Medicine reminders use their own factory interface for add, modify, delete and read.
        mScHealthDataInterface = SCInterfaceFactory.getMedicineReminderHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.addHealthData(scMedicineReminderModel, style);
    }

    /**
     * modify  MedicineReminder
     *
     * @param scMedicineReminderModel
     * @param scResultInterface
     * @param style
     */
    public void modifyMedicineRemind(SCMedicineReminderModel scMedicineReminderModel, SCResultInterface scResultInterface,
                                     SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getMedicineReminderHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.modifyHealthData(scMedicineReminderModel, style);
    }

    /**
     * delete  MedicineReminder
     *
     * @param scMedicineReminderModel
     * @param scResultInterface
     * @param style
     */
    public void deleteMedicineRemind(SCMedicineReminderModel scMedicineReminderModel, SCResultInterface scResultInterface,
                                     SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getMedicineReminderHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.deleteHealthData(scMedicineReminderModel, style);
    }

    /**
     * get  MedicineReminder
     *
     * @param scMedicineReminderModel
     * @param scResultInterface
     * @param style
     */
    public void getMedicineRemindData(SCMedicineReminderModel scMedicineReminderModel, SCResultInterface scResultInterface,
                                      SCEnum.STYLE_GETDATA style, int page, int count) {
        mScHealthDataInterface = SCInterfaceFactory.getMedicineReminderHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Paged read keyed by the reminder model itself instead of a user model.
        mScHealthDataInterface.getHealthData(scMedicineReminderModel, page, count, style);
    }

    /**
     * add  MonitorReminder
     *
     * @param scMonitorReminderModel
     * @param scResultInterface
     * @param style
     */
    public void addMonitorRemind(SCMonitorReminderModel scMonitorReminderModel, SCResultInterface scResultInterface,
                                 SCEnum.STYLE_GETDATA style) {
        // Monitor reminders follow the same four operations as medicine reminders through a
        // separate interface.
        mScHealthDataInterface = SCInterfaceFactory.getMonitorReminderHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.addHealthData(scMonitorReminderModel, style);
    }

    /**
     * modify  MonitorReminder
     *
     * @param scMonitorReminderModel
     * @param scResultInterface
     * @param style
     */
    public void modifyMonitorRemind(SCMonitorReminderModel scMonitorReminderModel, SCResultInterface scResultInterface,
                                    SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getMonitorReminderHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.modifyHealthData(scMonitorReminderModel, style);
    }

    /**
     * delete  MonitorReminder
     *
     * @param scMonitorReminderModel
     * @param scResultInterface
     * @param style
     */
    public void deleteMonitorRemind(SCMonitorReminderModel scMonitorReminderModel, SCResultInterface scResultInterface,
                                    SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getMonitorReminderHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.deleteHealthData(scMonitorReminderModel, style);
    }

    /**
     * get  MonitorReminder
     *
     * @param scMonitorReminderModel
     * @param scResultInterface
     * @param style
     */
    public void getMonitorRemindData(SCMonitorReminderModel scMonitorReminderModel, SCResultInterface scResultInterface,
                                     SCEnum.STYLE_GETDATA style, int page, int count) {
        mScHealthDataInterface = SCInterfaceFactory.getMonitorReminderHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Paged read keyed by the monitor reminder model.
        mScHealthDataInterface.getHealthData(scMonitorReminderModel, page, count, style);
    }

    /**
     * add studyRecord data
     *
     * @param scStudyRecordModel
     * @param scResultInterface
     * @param style
     */
    public void addStudyRecordData(SCStudyRecordModel scStudyRecordModel, SCResultInterface scResultInterface,
                                   SCEnum.STYLE_GETDATA style) {
        // Study records are added and changed with a study-record model.
        mScHealthDataInterface = SCInterfaceFactory.getStudyRecordDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.addHealthData(scStudyRecordModel, style);
    }

    /**
     * modify studyRecord data
     *
     * @param scStudyRecordModel
     * @param scResultInterface
     * @param style
     */
    public void modifyStudyRecordData(SCStudyRecordModel scStudyRecordModel, SCResultInterface scResultInterface,
                                      SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getStudyRecordDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.modifyHealthData(scStudyRecordModel, style);
    }

    /**
     * get studyRecord data
     *
     * @param scStaffModel
     * @param scResultInterface
     * @param style
     */
    public void getStudyRecordData(SCStaffModel scStaffModel, SCResultInterface scResultInterface,
                                   SCEnum.STYLE_GETDATA style, int page, int count) {
        mScHealthDataInterface = SCInterfaceFactory.getStudyRecordDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // The read is keyed by a staff model instead of a study-record model.
        mScHealthDataInterface.getHealthData(scStaffModel, page, count, style);
    }

    /**
     * delete studyRecord data
     *
     * @param scStudyRecordModel
     * @param scResultInterface
     * @param style
     */
    public void deleteStudyRecordData(SCStudyRecordModel scStudyRecordModel, SCResultInterface scResultInterface,
                                      SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getStudyRecordDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Delete takes the study-record model, the same type used for add and modify.
        mScHealthDataInterface.deleteHealthData(scStudyRecordModel, style);
    }

    /**
     * get articleCate data
     *
     * @param scArticleCateModel
     * @param scResultInterface
     * @param style
     */
    public void getArticleCateData(SCArticleCateModel scArticleCateModel, SCResultInterface scResultInterface,
                                   int page, int count, SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getArticleCateDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Paged category query; page and count go before style.
        mScHealthDataInterface.getHealthData(scArticleCateModel, page, count, style);
    }

    /**
     * get article data
     *
     * @param scArticleModel
     * @param scResultInterface
     * @param style
     */
    public void getArticleData(SCArticleModel scArticleModel, SCResultInterface scResultInterface,
                               int page, int count, SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getArticleDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Paged article query keyed by the article model.
        mScHealthDataInterface.getHealthData(scArticleModel, page, count, style);
    }

    /**
     * get exam data
     *
     * @param scExamModel
     * @param scResultInterface
     * @param style
     */
    public void getExamData(SCExamModel scExamModel, SCResultInterface scResultInterface,
                            SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getExamDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Exam query with no paging.
        mScHealthDataInterface.getHealthData(scExamModel, style);
    }

    public String getExamUrl(String accountId, String password) {
        // Builds a URL from the account id only; the password is left out of the URL. No request is made.
        return SCNetUrl.getInstance().getSCURL_EXAM(accountId);
    }

    /**
     * Returns SCNetUrl's article-get URL built from the given string; no request is made.
     */
    public String getBaseUrl(String url) {
        return SCNetUrl.getInstance().getARTICLE_GET(url);
    }

    /**
     * URL string for one article id, built by SCNetUrl.
     */
    public String getAticleUrl(String articleId) {
        return SCNetUrl.getInstance().getARTICLE(articleId);
    }

    /**
     * Combines the medical id and chain code into one URL through SCNetUrl.
     */
    public String getMedicalDetailUrl(String medicalId, String chainCode) {
        return SCNetUrl.getInstance().getSCURL_MEDICALDETAIL(medicalId, chainCode);
    }

    /**
     * get company  data
     *
     * @param scResultInterface
     * @param style
     */
    public void getCompanyData(SCResultInterface scResultInterface, int page, int count,
                               SCEnum.STYLE_GETDATA style) {
        // Company list, paged, through the company interface stored in its field.
        mScCompanyInterface = SCInterfaceFactory.getCompanyInterface(mContext);
        mScCompanyInterface.setScResultInterface(scResultInterface);
        mScCompanyInterface.getCompanyList(page, count, style);
    }

    //v2版本获取机构列表
    public void getCompanyData(String userId, int currentPage, int pageSize, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style) {
        // Overload that adds a user id and goes through ValredorAPIImpl.
        ValredorAPIImpl.getInstance(mContext).getCompanyList(userId, currentPage, pageSize, scResultInterface, style);
    }

    //checkReport
    public void getMedicalRecordData(SCUserModel scMedicalRecordModel,
                                     String startTime, String endTime,SCResultInterface scResultInterface, int page, int count,
                                     SCEnum.STYLE_GETDATA style) {
        mScHealthDataInterface = SCInterfaceFactory.getMedicalRecordInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Forwards the user model, then page, count, startTime, endTime and style, in an order
        // different from this signature.
        mScHealthDataInterface.getHealthData(scMedicalRecordModel,page,count,startTime,endTime, style);
    }

    public String getHealthReportDetailUrl(String userId, String medicalRecordId) {
        // URL built from the user id and the record id.
        return SCNetUrl.getInstance().getSCURL_HEALTH_REPORT_DETAIL(userId, medicalRecordId);
    }

    public String getClauseInfoUrl() {
        // Takes no arguments; the URL comes from SCNetUrl as is.
        return SCNetUrl.getInstance().getSCURL_CLAUSEINFO();
    }


    /**
     * get userArticleCate data
     *
     * @param scArticleCateModel
     * @param scResultInterface
     * @param style
     */
    public void getUserArticleCateData(SCArticleCateModel scArticleCateModel, SCResultInterface scResultInterface,
                                       SCEnum.STYLE_GETDATA style) {
        mScTipsDataInterface = SCInterfaceFactory.getUserArticleCateDataInterface(mContext);
        mScTipsDataInterface.setScResultInterface(scResultInterface);
        // Category read through the tips interface, with no paging.
        mScTipsDataInterface.getTipsData(scArticleCateModel, style);
    }

    //v2版本获取tips课堂资讯目录
    public void getUserArticleCateDataV2(SCArticleCateModel scArticleCateModel, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style) {
        // Sends only user id, category level and category type read from the model; other fields
        // on the model are not sent, and a null model throws NullPointerException.
        ValredorAPIImpl.getInstance(mContext).getUserArticleCateData(scArticleCateModel.getUserId(), scArticleCateModel.getCateLevel(), scArticleCateModel.getCateType(), scResultInterface, style);
    }

    /**
     * get userChildArticleCate data
     *
     * @param scArticleCateModel
     * @param scResultInterface
     * @param style
     */
    public void getUserChildArticleCateData(SCArticleCateModel scArticleCateModel, SCResultInterface scResultInterface,
                                            SCEnum.STYLE_GETDATA style) {
        mScTipsDataInterface = SCInterfaceFactory.getUserChildArticleCateDataInterface(mContext);
        mScTipsDataInterface.setScResultInterface(scResultInterface);
        // Same shape as getUserArticleCateData but through the child-category interface.
        mScTipsDataInterface.getTipsData(scArticleCateModel, style);
    }

    public String getUseHelpInfoUrl() {
        // Help-page URL from SCNetUrl, with no arguments.
        return SCNetUrl.getInstance().getSCURL_USEHELPINFO();
    }


    /**
     * get userArticle data
     *
     * @param scArticleModel
     * @param scResultInterface
     * @param style
     */
    public void getUserArticleData(SCArticleModel scArticleModel, SCResultInterface scResultInterface,
                                   SCEnum.STYLE_GETDATA style) {
        mScTipsDataInterface = SCInterfaceFactory.getUserArticleDataInterface(mContext);
        mScTipsDataInterface.setScResultInterface(scResultInterface);
        // Article read through the user-article tips interface, unpaged.
        mScTipsDataInterface.getTipsData(scArticleModel, style);
    }

    /**
     * feedback data
     *
     * @param scFeedBackModel
     * @param scResultInterface
     * @param style
     */
    public void addFeedBackData(SCFeedBackModel scFeedBackModel, SCResultInterface scResultInterface,
                                SCEnum.STYLE_GETDATA style) {
        mScFeedBackInterface = SCInterfaceFactory.getSCFeedBackDataInterface(mContext);
        mScFeedBackInterface.setScResultInterface(scResultInterface);
        // Feedback goes through its own interface and field; nothing is returned.
        mScFeedBackInterface.addFeedBackData(scFeedBackModel, style);
    }

    /**
     * add FamilyCare data
     *
     * @param scCareUserModel
     * @param scResultInterface
     * @param style
     */
    public void addFamilyCareData(SCCareUserModel scCareUserModel, SCResultInterface scResultInterface,
                                  SCEnum.STYLE_GETDATA style) {
        mScFamilyCareInterface = SCInterfaceFactory.getSCFamilyCareDataInterface(mContext);
        mScFamilyCareInterface.setScResultInterface(scResultInterface);
        // Adds a family-care entry; reads use the same interface.
        mScFamilyCareInterface.addFamilyCareData(scCareUserModel, style);
    }

    /**
     * get FamilyCare data
     *
     * @param scCareUserModel
     * @param scResultInterface
     * @param style
     */
    public void getFamilyCareData(SCCareUserModel scCareUserModel, SCResultInterface scResultInterface,
                                  SCEnum.STYLE_GETDATA style) {
        mScFamilyCareInterface = SCInterfaceFactory.getSCFamilyCareDataInterface(mContext);
        mScFamilyCareInterface.setScResultInterface(scResultInterface);
        // Model-keyed read; getFamilyCareListData calls the same method name with a user id string
        // instead.
        mScFamilyCareInterface.getFamilyCareData(scCareUserModel, style);
    }

    /**
     * get FamilyCare list data
     *
     * @param userId
     * @param scResultInterface
     * @param style
     */
    public void getFamilyCareListData(String userId, SCResultInterface scResultInterface,
                                      SCEnum.STYLE_GETDATA style) {
        mScFamilyCareInterface = SCInterfaceFactory.getSCFamilyCareDataInterface(mContext);
        mScFamilyCareInterface.setScResultInterface(scResultInterface);
        // String overload of getFamilyCareData, keyed only by user id.
        mScFamilyCareInterface.getFamilyCareData(userId, style);
    }

    /**
     * get glucoseControl data
     *
     * @param scUserModel
     * @param scResultInterface
     * @param page
     * @param count
     * @param style
     */
    public void getGlucoseControlData(SCBaseModel scUserModel, SCResultInterface scResultInterface,
                                      int page, int count, SCEnum.STYLE_GETDATA style) {
        // Uses getSCGlucoseDataInterface, a different factory method from the
        // getGlucoseHealthDataInterface used by the glucose record methods.
        mScHealthDataInterface = SCInterfaceFactory.getSCGlucoseDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.getHealthData(scUserModel, page, count, style);
    }

    /**
     * get advertisement data
     *
     * @param comcode
     * @param scResultInterface
     * @param style
     */
    public void getAdvertisement(String comcode, SCResultInterface scResultInterface,
                                 SCEnum.STYLE_GETDATA style) {
        mScAdvertisementInterface = SCInterfaceFactory.getSCAdvertisementInterface(mContext);
        mScAdvertisementInterface.setScResultInterface(scResultInterface);
        // Advertisements are requested by company code only.
        mScAdvertisementInterface.getAdvertisementData(comcode, style);
    }

    public void getPurchasedService(String userId, int triggerType, int page, int size, SCResultInterface scResultInterface,
                                    SCEnum.STYLE_GETDATA styleGetdata) {
        // Passes triggerType as an int along with paging straight to ValredorAPIImpl.
        ValredorAPIImpl.getInstance(mContext).getPurchasedService(userId, triggerType, page, size, scResultInterface, styleGetdata);
    }

    public void getNewMessage(String userId, String msgType, SCResultInterface scResultInterface,
                              int page, int count, SCEnum.STYLE_GETDATA style) {
        // In the ValredorAPIImpl call the callback goes before page and count, unlike in this
        // signature.
        ValredorAPIImpl.getInstance(mContext).getNewMessageData(userId, msgType, scResultInterface, page, count, style);
    }

    /**
     * 新的接口，多一个指定日期
     *
     * @param userId
     * @param scResultInterface
     * @param page
     * @param count
     * @param style
     */
    public void getBmiHistoryList(String userId, SCResultInterface scResultInterface,
                                  int page, int count, String startTime, String endTime, SCEnum.STYLE_GETDATA style) {
        // Time-range weight list: start and end go after count.
        ValredorAPIImpl.getInstance(mContext).getWeightList(userId, scResultInterface, page, count, startTime, endTime, style);
    }

    /**
     * 老的接口
     * @param userId
     * @param scResultInterface
     * @param page
     * @param count
     * @param style
     */
    public void getBmiHistoryList2(String userId, SCResultInterface scResultInterface, int page, int count, SCEnum.STYLE_GETDATA style) {
        // Form without a range, calling getWeightList2 instead of getWeightList.
        ValredorAPIImpl.getInstance(mContext).getWeightList2(userId, scResultInterface, page, count, style);
    }

    /**
     * add bluetooth measure data
     *
     * @param measureDataModel
     * @param scResultInterface
     * @param style
     */
    public void addBluetoothMeasureData(SCMeasureDataModel measureDataModel, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style) {
        // Measurement data from a device goes to ValredorAPIImpl as given.
        ValredorAPIImpl.getInstance(mContext).addBluetoothMeasureData(measureDataModel, scResultInterface, style);
    }

    /**
     * add bound Device
     *
     * @param boundDeviceModel
     * @param scResultInterface
     * @param style
     */
    public void addBoundDeviceData(SCBoundDeviceModel boundDeviceModel, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style) {
        // Device binding is sent straight to ValredorAPIImpl; no factory interface is involved.
        ValredorAPIImpl.getInstance(mContext).addBoundDeviceData(boundDeviceModel, scResultInterface, style);
    }

    /**
     * get bound device list
     *
     * @param userId
     * @param resultInterface
     * @param styleGetdata
     */
    public void getBoundDeviceList(String userId, SCResultInterface resultInterface, SCEnum.STYLE_GETDATA styleGetdata) {
        // Bound devices are listed by user id without paging.
        ValredorAPIImpl.getInstance(mContext).getBoundDeviceList(userId, resultInterface, styleGetdata);
    }

    /**
     * get support device list
     *
     * @param resultInterface
     * @param styleGetdata
     */
    public void getSupportDeviceList(SCResultInterface resultInterface, SCEnum.STYLE_GETDATA styleGetdata) {
        // Takes only the callback and style; no user is given.
        ValredorAPIImpl.getInstance(mContext).getSupportDeviceList(resultInterface, styleGetdata);
    }

    /**
     * unbound device
     *
     * @param userId
     * @param deviceId
     * @param resultInterface
     * @param styleGetdata
     */
    public void unboundDevice(String userId, String deviceId, SCResultInterface resultInterface, SCEnum.STYLE_GETDATA styleGetdata) {
        // Forwards to unBoundDeviceData with the user id and device id.
        ValredorAPIImpl.getInstance(mContext).unBoundDeviceData(userId, deviceId, resultInterface, styleGetdata);
    }

    /**
     * update bound device
     *
     * @param boundDeviceModel
     * @param resultInterface
     * @param styleGetdata
     */
    public void updateBoundDevice(SCBoundDeviceModel boundDeviceModel, SCResultInterface resultInterface, SCEnum.STYLE_GETDATA styleGetdata) {
        // The whole device model is forwarded for the update.
        ValredorAPIImpl.getInstance(mContext).updateBoundDevice(boundDeviceModel, resultInterface, styleGetdata);
    }

    public void modifyPressureData(SCPressureModel scBaseModel, SCResultInterface scResultInterface,
                                   SCEnum.STYLE_GETDATA style) {
        // Pressure modify uses the same pressure interface as add and delete.
        mScHealthDataInterface = SCInterfaceFactory.getPressureHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        mScHealthDataInterface.modifyHealthData(scBaseModel, style);
    }

    /**
     * local blood pressure health data
     * @param startDate
     * @param endDate
     * @param userId
     * @return
     */
    public List<SCPressureModel> getBPData(String startDate,String endDate,String userId){
        // Stored pressure data for the date range, returned directly like getBGData.
        return  SCHealthDataLocal.getInstance(mContext).getBPData(startDate,endDate,userId);
    }

    public void getPressureData(SCUserModel scUserModel, SCResultInterface scResultInterface,
                                int page, int count, String startTime, String endTime, SCEnum.STYLE_GETDATA scEnum) {
        mScHealthDataInterface = SCInterfaceFactory.getPressureHealthDataInterface(mContext);
        mScHealthDataInterface.setScResultInterface(scResultInterface);
        // Range overload of getPressureData; start and end go between count and style.
        mScHealthDataInterface.getHealthData(scUserModel, page, count, startTime, endTime, scEnum);
    }

    /**
     * get ease data
     * @param easeId
     * @param currentPage
     * @param pageSize
     */
    public List<SCEaseModel> getEaseDataSync(String easeId, int currentPage, int pageSize){
        // Returns the list directly from ValredorAPIImpl, so the result is ready when the call
        // returns and no callback is taken, unlike the getEaseData overloads.
        return ValredorAPIImpl.getInstance(mContext).getEaseDataSync(easeId,currentPage,pageSize);
    }

    //V2版本h5的链接
    public String getRiskAssessmentUrl(String userId) {
        // URL for the user id, built by SCNetUrl.
        return SCNetUrl.getInstance().getSCURL_RISK_ASSESSMENT(userId);
    }

    public String getAppointmentUrl(String personId, String serviceProductId, String orderServiceId, String userId) {
        // Four-id form of the appointment URL.
        return SCNetUrl.getInstance().getSCURL_APPOINTMENT_TIME(personId, serviceProductId, orderServiceId, userId);
    }

    public String getAppointmentUrl(String personId, String serviceProductId, String orderServiceId, String userId, String servicePersonName, String jobTitle, String comName) {
        // Same URL builder with three extra display fields appended after userId.
        return SCNetUrl.getInstance().getSCURL_APPOINTMENT_TIME(personId, serviceProductId, orderServiceId, userId,servicePersonName, jobTitle, comName);
    }

    /**
     * 获取体重历史单条数据详情
     * @param bmiId
     * @param scResultInterface
     * @param style
     */
    public void getBmiHistoryDetail(String bmiId, SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA style){
        // A single BMI entry is requested by id through ValredorAPIImpl.
        ValredorAPIImpl.getInstance(mContext).getBMIHistoryDetail(bmiId, scResultInterface, style);
    }

    public String getImageUrl(String key){
        // Turns a key into an image URL through SCNetUrl; nothing is loaded.
        return SCNetUrl.getInstance().getSCURL_IMGURL(key);
    }

}
