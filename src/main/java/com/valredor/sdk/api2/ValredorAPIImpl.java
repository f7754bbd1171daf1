/*
 * Android SDK entry point that turns each request method into a Retrofit call on the ValredorAPI
 * proxy and hands it to one dispatcher, processValredorCall. The dispatcher uses a STYLE_GETDATA
 * mode to choose between OkHttp's disk cache, the network, or both, and reports through
 * SCResultInterface. A lazily built singleton owns an inner APIInternal. APIInternal sets up a
 * shared OkHttp client (20,000,000-byte cache, 60-second timeouts, interceptors that stamp
 * headers, rewrite response cache headers and redirect update requests) and a Retrofit instance
 * whose base URL object can be changed at runtime. Headers come from stored rows for logged-in
 * users or from manifest meta-data at construction, and setHeader can replace them later. Cached
 * replies are read by reopening the cache directory by hand, with each call's Request and reply
 * type recovered by reflection.
 */
package com.valredor.sdk.api2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.DiskLruCache;
import com.squareup.okhttp.internal.Util;
import com.squareup.okhttp.internal.io.FileSystem;
import com.valredor.sdk.api2.converter.GsonConverterFactory;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.HasBugService;
import com.valredor.sdk.model.PressureReportModel;
import com.valredor.sdk.model.SCAddAppointmentModel;
import com.valredor.sdk.model.SCAddFileRecordModel;
import com.valredor.sdk.model.SCAddMyFamilyModel;
import com.valredor.sdk.model.SCAddSignInModel;
import com.valredor.sdk.model.SCAdvertisementModel;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCAppointmentServiceModel;
import com.valredor.sdk.model.SCArticleCateModel;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBasicAttachModel;
import com.valredor.sdk.model.SCBasicSymptomsModel;
import com.valredor.sdk.model.SCBindDeviceModel;
import com.valredor.sdk.model.SCBoundDeviceModel;
import com.valredor.sdk.model.SCCareUserModel;
import com.valredor.sdk.model.SCChatHistoryModel;
import com.valredor.sdk.model.SCCheckSecondModel;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCControlTargetListModel;
import com.valredor.sdk.model.SCControlTemplateWrapper;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.sdk.model.SCEaseModel;
import com.valredor.sdk.model.SCFileRecordModel;
import com.valredor.sdk.model.SCGlucoseDiseaseTabModel;
import com.valredor.sdk.model.SCGlucoseHistoryModel;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.model.SCHeaderModelDao;
import com.valredor.sdk.model.SCMeasureDataModel;
import com.valredor.sdk.model.SCMedicalSchemeModel;
import com.valredor.sdk.model.SCMedicineReminderModel;
import com.valredor.sdk.model.SCMessageCountModel;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCModifyStepTargetModel;
import com.valredor.sdk.model.SCOpenServiceModel;
import com.valredor.sdk.model.SCPatientServicePackDetailModel;
import com.valredor.sdk.model.SCPatientServicePackModel;
import com.valredor.sdk.model.SCPlatformModel;
import com.valredor.sdk.model.SCPressureControlModel;
import com.valredor.sdk.model.SCPressureDiseaseTabModel;
import com.valredor.sdk.model.SCPressureMonitorSchemeModel;
import com.valredor.sdk.model.SCPurchseServiceModel;
import com.valredor.sdk.model.SCReExamineModel;
import com.valredor.sdk.model.SCRecommendArticleModel;
import com.valredor.sdk.model.SCResponseModel;
import com.valredor.sdk.model.SCServicePackageModel;
import com.valredor.sdk.model.SCSignInModel;
import com.valredor.sdk.model.SCStaffServiceModel;
import com.valredor.sdk.model.SCStepHistoryListModel;
import com.valredor.sdk.model.SCSubmitOpenServiceModel;
import com.valredor.sdk.model.SCSyncStepListModel;
import com.valredor.sdk.model.SCUpdateModel;
import com.valredor.sdk.model.SCUploadImageModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.SCUserModelDao;
import com.valredor.sdk.model.dietandsport.SCDietOrSportCateModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportCommentModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportDetailModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportLikeModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportReplyModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportTopicModel;
import com.valredor.sdk.model.dietandsport.SCForumCateModel;
import com.valredor.sdk.model.dietandsport.SCLikeDietOrSportModel;
import com.valredor.sdk.model.dietandsport.SCModifyDietOrSportModel;
import com.valredor.sdk.model.dietandsport.SCQiniuTokenModel;
import com.valredor.sdk.model.dietandsport.SCReadPointModel;
import com.valredor.sdk.model.dietandsport.SCReplyDietOrSportModel;
import com.valredor.sdk.model.dietandsport.SCSubmitDietOrSportModel;
import com.valredor.sdk.model.dietandsport.SCSubmitModifyPointModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.JSON;
import com.valredor.sdk.utils.SCUtil;

import java.io.FilterInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.BaseUrl;
import retrofit.Call;
import retrofit.Retrofit;

/**
 * Public facade of the SDK. Each request method asks the APIInternal proxy for a Call and passes
 * it to processValredorCall, together with the caller's SCResultInterface and a STYLE_GETDATA
 * mode. Only getEaseDataSync executes its call directly and returns the result.
 */
@SuppressWarnings("ALL")
public class ValredorAPIImpl {
    /**
     * Log tag for the Log.e calls inside APIInternal, used when the HTTP cache cannot be created
     * or the update URL meta-data cannot be read.
     */
    private static final String TAG = ValredorAPIImpl.class.getSimpleName();
    // 单例模式
    private static volatile ValredorAPIImpl singleton = null;

    /**
     * get instance
     *
     * @param context
     * @return
     */
    public static ValredorAPIImpl getInstance(Context context) {
        // Double-checked locking: the unsynchronized test skips the lock once the instance exists,
        // and the volatile field makes the fully constructed instance visible to other threads.
        if (singleton == null) {
            synchronized (ValredorAPIImpl.class) {
                // Re-tested inside the lock because two threads can both pass the first test;
                // without it a second APIInternal, with its own client and interceptors, could be
                // built. Only the Context from the first call is ever kept, and later arguments
                // are ignored.
                if (singleton == null) {
                    singleton = new ValredorAPIImpl(context);
                }
            }
        }
        return singleton;
    }

    /**
     * Private, so instances come only from getInstance. Building APIInternal sets up the whole
     * networking stack, including a database query for stored headers, on the calling thread.
     */
    private ValredorAPIImpl(Context context) {
        mAPIInternal = new APIInternal(context);
    }

    /**
     * Owns the OkHttp client, the Retrofit proxy and the cache helpers; every public method below
     * delegates to it.
     */
    private APIInternal mAPIInternal;

    /**
     * 设置请求头，需要提供SCHeaderModel相应字段
     *
     * @param scHeaderModel
     */
    public void setHeader(SCHeaderModel scHeaderModel) {
        // Swaps the header interceptor on the shared client, so the new headers reach requests
        // started after this call from any method of this class, not just one endpoint.
        mAPIInternal.setHeader(scHeaderModel);
    }

    /**
     * 重新设置URL，用于部分URL改变时进行替换
     */
    public void refreshNetUrl() {
        // Re-reads SCNetUrl.SCURL_BASEIP, so a caller first changes that value and then calls this
        // to point later requests at the new base.
        mAPIInternal.refreshNetUrl();
    }

    /**
     * 获取消息
     *
     * @param mDoctorId       用户ID
     * @param sybPage         当前页码
     * @param sybRows         页码大小
     * @param mResultInterface
     * @param styleGetData
     */
    public void getMessage(String mDoctorId, int sybPage, int sybRows,
                           final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Pattern for the wrappers below: the proxy only builds the Call here and nothing is sent
        // yet. processValredorCall then decides, from styleGetData, whether to answer from the
        // disk cache, the network, or both.
        Call<SCResponseModel<List<SCMessageModel>>> call = mAPIInternal.client().getMessage(mDoctorId, sybPage, sybRows);
        // Results arrive through mResultInterface: synchronously from the cache branches, or later
        // through a CustomCallback when the call is enqueued.
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得用户用药提醒
     *
     * @param userId           用户ID
     * @param page             页码
     * @param count            大小
     * @param remindFlag       提醒类型
     * @param mResultInterface
     * @param styleGetData
     */
    public void getMedicineRemind(String userId, int page, int count, int remindFlag,
                                  SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The arguments are positional: userId, page, count and then remindFlag go to
        // getMedicineReminder in that order, so swapping the two page ints would still compile.
        Call<SCResponseModel<List<SCMedicineReminderModel>>> call = mAPIInternal.client().getMedicineReminder(userId, page, count, remindFlag);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得广告数据接口
     *
     * @param mCompanyId       机构id
     * @param mResultInterface
     */
    private void getAdvertisementDataFromServer(String mCompanyId, SCResultInterface mResultInterface) {

        // Private and pinned to SERVERONLY, so this advertisement lookup never answers from cache
        // while a network is present. getTopAdvertisement lets the caller pick the mode.
        Call<SCResponseModel<List<SCAdvertisementModel>>> call = mAPIInternal.client().getAdvertisement(mCompanyId);
        mAPIInternal.processValredorCall(call, mResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * 血糖值上传
     *
     * @param mScGlucoseModel
     * @param mResultInterface
     */
    public void addGlucose(SCGlucoseModel mScGlucoseModel, final SCResultInterface mResultInterface) {
        // The mode is fixed to SERVERONLY. With a network the upload is enqueued; without one,
        // processValredorCall answers from cache only for GET requests and otherwise reports error
        // 1005.
        Call<SCResponseModel<List<SCGlucoseModel>>> call = mAPIInternal.client().addGlucose(mScGlucoseModel);
        mAPIInternal.processValredorCall(call, mResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * 获取已购买服务列表
     *
     * @param mUserId          用户ID
     * @param mServiceType     触发类型
     * @param sybPage          当前页码
     * @param sybRows          页码大小
     * @param mResultInterface
     * @param styleGetData
     */
    public void getPurchasedService(String mUserId, int mServiceType, int sybPage, int sybRows,
                                    SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // mServiceType sits between the user id and the paging values in the proxy call. All three
        // are ints after the id, so their order must match the ValredorAPI declaration exactly.
        Call<SCResponseModel<List<SCPurchseServiceModel>>> call = mAPIInternal.client().getPurchasedService(mUserId, mServiceType, sybPage, sybRows);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取就诊信息列表
     *
     * @param mDocId           医生ID
     * @param mUserId          用户ID
     * @param mStatus          预约状态
     * @param mUserName        用户名称
     * @param sybPage          当前页码
     * @param sybRows          页码大小
     * @param mResultInterface
     * @param styleGetData
     */
    public void getAppointment(String mDocId, String mUserId, String mStatus, String mUserName, int sybPage, int sybRows,
                               SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Overloaded further down by a version taking Integer paging first and a booking type.
        // Overload resolution goes by argument types: four Strings followed by two ints select
        // this one.
        Call<SCResponseModel<List<SCAppointmentModel>>> call = mAPIInternal.client().getAppointment(mDocId, mUserId, mStatus, mUserName, sybPage, sybRows);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取诊疗方案
     *
     * @param mUserId          用户ID
     * @param mPage            当前页码
     * @param mRows            页码大小
     * @param mResultInterface
     * @param styleGetData
     */
    public void getMedicalScheme(String mUserId, int mPage, int mRows,
                                 SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The user id, then page and row count, go straight into getMedicalScheme;
        // getMedicalSchemeById fetches a single scheme by its id.
        Call<SCResponseModel<List<SCMedicalSchemeModel>>> call = mAPIInternal.client().getMedicalScheme(mUserId, mPage, mRows);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 患者查看的文章分类
     *
     * @param userId
     * @param cateLevel
     * @param cateType
     * @param mResultInterface
     * @param styleGetData
     */
    public void getUserArticleCateData(String userId, String cateLevel, String cateType, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // cateLevel and cateType are Strings forwarded unchanged, so any numeric formatting is
        // left to the caller.
        Call<SCResponseModel<List<SCArticleCateModel>>> call = mAPIInternal.client().getUserArticleCateData(userId, cateLevel, cateType);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 添加症状图片
     *
     * @param module     模块
     * @param userId     用户id
     * @param mRequestBodyMap
     * @param mResultInterface
     * @param styleGetData
     */
    public void uploadSymptomImage(String module, String userId, Map<String, RequestBody> mRequestBodyMap, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The multipart bodies in mRequestBodyMap are passed through as the caller built them,
        // with module and userId alongside. The reply is a list of SCBasicAttachModel.
        Call<SCResponseModel<List<SCBasicAttachModel>>> call = mAPIInternal.client().uploadSymptomImage(module, userId, mRequestBodyMap);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 添加症状数据
     *
     * @param modelSymptomModel 症状信息
     * @param mResultInterface
     * @param styleGetData
     */
    public void addSymptomData(SCBasicSymptomsModel modelSymptomModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The same model type is the request body and the reply's element type, so a cached
        // success hands getSyb_data(), a List<SCBasicSymptomsModel>, to onSuccess.
        Call<SCResponseModel<List<SCBasicSymptomsModel>>> call = mAPIInternal.client().addSymptomData(modelSymptomModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取症状数据
     *
     * @param mUserId   用户Id
     * @param mPage     当前页码
     * @param mRows     页码大小
     * @param mResultInterface
     * @param styleGetData
     */
    public void getSymptomData(String mUserId, int mPage, int mRows, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Reads back the symptom type that addSymptomData sends, paged by mPage and mRows.
        Call<SCResponseModel<List<SCBasicSymptomsModel>>> call = mAPIInternal.client().getSymptomData(mUserId, mPage, mRows);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取新消息列表消息数据
     *
     * @param userId            用户id
     * @param type              消息类型
     * @param scResultInterface
     * @param mPage             分页第几页
     * @param mRows             每页几行
     * @param styleGetData
     */
    public void getNewMessageData(String userId, String type,
                                  final SCResultInterface scResultInterface, int mPage, int mRows, SCEnum.STYLE_GETDATA styleGetData) {
        // The signature puts the callback before the paging values, but the proxy takes userId,
        // type, page, rows, so the order is rearranged here.
        Call<SCResponseModel<List<SCMessageModel>>> call = mAPIInternal.client().getNewMsg(userId, type, mPage, mRows);
        mAPIInternal.processValredorCall(call, scResultInterface, styleGetData);
    }

    /**
     * 获取机构列表
     *
     * @param userId           用户id
     * @param mPage            当前页码
     * @param mRows            页码大小
     * @param mResultInterface
     * @param styleGetData
     */
    public void getCompanyList(String userId, int mPage, int mRows,
                               SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Paged company list for one user. getSearchMechanism pages by keyword instead of user id.
        Call<SCResponseModel<List<SCCompanyModel>>> call = mAPIInternal.client().getCompanyList(userId, mPage, mRows);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 体重历史所有数据
     *
     * @param mUserId          用户Id
     * @param mResultInterface
     * @param sybCurrentPage   当前页码
     * @param sybPageSize      页码大小
     * @param styleGetData     获取数据模式
     * @param startTime
     * @param endTime
     */
    public void getWeightList(String mUserId, final SCResultInterface mResultInterface, int sybCurrentPage, int sybPageSize,
                              String startTime, String endTime, SCEnum.STYLE_GETDATA styleGetData) {

        // startTime and endTime are forwarded as Strings without parsing. The callback-first
        // signature is reordered into id, page, size, start, end for the proxy.
        Call<SCResponseModel<List<SCBMIModel>>> call = mAPIInternal.client().getWeightList(mUserId, sybCurrentPage, sybPageSize, startTime, endTime);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }


    /**
     * 体重历史所有数据
     *
     * @param mUserId          用户Id
     * @param mResultInterface
     * @param sybCurrentPage   当前页码
     * @param sybPageSize      页码大小
     * @param styleGetData     获取数据模式
     */
    public void getWeightList2(String mUserId, final SCResultInterface mResultInterface, int sybCurrentPage, int sybPageSize, SCEnum.STYLE_GETDATA styleGetData) {
        // Same query as getWeightList without the time window, through the separate proxy method
        // getWeightList2.
        Call<SCResponseModel<List<SCBMIModel>>> call = mAPIInternal.client().getWeightList2(mUserId, sybCurrentPage, sybPageSize);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }


    /**
     * 添加蓝牙测量数据
     *
     * @param measureDataModel 新添加的数据
     * @param mResultInterface
     * @param styleGetData
     */
    public void addBluetoothMeasureData(SCMeasureDataModel measureDataModel, final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The caller picks the mode even for this upload. With LOCALONLY a non-GET call still goes
        // to the network, because that branch reads the cache only for GET.
        Call<SCResponseModel<List<SCMeasureDataModel>>> call = mAPIInternal.client().addBluetoothMeasureData(measureDataModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 绑定设备
     *
     * @param mBoundDeviceModel 添加的需要绑定的设备信息
     * @param mResultInterface
     * @param styleGetData
     */
    public void addBoundDeviceData(SCBoundDeviceModel mBoundDeviceModel, final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {

        // Two overloads share this name. This one sends an SCBoundDeviceModel and the next an
        // SCBindDeviceModel; both report a list of SCBoundDeviceModel.
        Call<SCResponseModel<List<SCBoundDeviceModel>>> call = mAPIInternal.client().addBoundDeviceData(mBoundDeviceModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 绑定设备
     *
     * @param mBoundDeviceModel
     * @param mResultInterface
     * @param styleGetData
     */
    public void addBoundDeviceData(SCBindDeviceModel mBoundDeviceModel, final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {

        // Chosen by overload resolution when the argument's static type is SCBindDeviceModel; the
        // reply type matches the other overload.
        Call<SCResponseModel<List<SCBoundDeviceModel>>> call = mAPIInternal.client().addBoundDeviceData(mBoundDeviceModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }


    /**
     * 获得用户所绑定设备列表
     *
     * @param userId           用户id
     * @param mResultInterface
     * @param styleGetData
     */
    public void getBoundDeviceList(String userId, final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Bound-device list for one user. unBoundDeviceData and updateBoundDevice change entries
        // that this list returns.
        Call<SCResponseModel<List<SCBoundDeviceModel>>> call = mAPIInternal.client().getBoundDeviceList(userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);

    }

    /**
     * 获取SybercareCloud支持的设备列表
     *
     * @param mResultInterface
     * @param styleGetData
     */
    public void getSupportDeviceList(final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // No query values, so every caller maps to one URL and therefore one cache entry under
        // LOCALONLY or LOCALANDSERVER.
        Call<SCResponseModel<List<SCDeviceModel>>> call = mAPIInternal.client().getSupportDeviceList();
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }


    /**
     * 解绑指定用户的这个设备
     *
     * @param mUserId
     * @param deviceId
     * @param mResultInterface
     * @param styleGetData
     */
    public void unBoundDeviceData(String mUserId, String deviceId, final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {

        // The raw SCResponseModel reply carries no generic data type. A cached success passes
        // whatever getSyb_data() holds after parsing.
        Call<SCResponseModel> call = mAPIInternal.client().unBoundDevice(mUserId, deviceId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 更新已绑定的设备信息
     *
     * @param mDeviceModel
     * @param mResultInterface
     * @param styleGetData
     */
    public void updateBoundDevice(SCBoundDeviceModel mDeviceModel, final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {

        // mDeviceModel is the request body, and the reply is parsed as a list of the same model
        // type.
        Call<SCResponseModel<List<SCBoundDeviceModel>>> call = mAPIInternal.client().updateBoundDeviceData(mDeviceModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得为用购买指定服务的服务人员列表
     *
     * @param serviceProductId 服务产品ID
     * @param mCompanyId       机构id
     * @param mResultInterface
     * @param mPage            当前页码
     * @param mRows            页码大小
     * @param styleGetData
     */
    public void getServiceStaffList(String serviceProductId, String mCompanyId, SCResultInterface mResultInterface, int mPage, int mRows, SCEnum.STYLE_GETDATA styleGetData) {
        // Overload without a name filter. The variant below adds servicePeopleName between the
        // company id and the callback.
        Call<SCResponseModel<List<SCStaffServiceModel>>> call = mAPIInternal.client().getServiceStaffList(serviceProductId, mCompanyId, mPage, mRows);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得为用购买指定服务的服务人员列表
     *
     * @param serviceProductId
     * @param mCompanyId
     * @param servicePeopleName 服务人名称
     * @param mResultInterface
     * @param mPage
     * @param mRows
     * @param styleGetData
     */
    public void getServiceStaffList(String serviceProductId, String mCompanyId, String servicePeopleName, SCResultInterface mResultInterface, int mPage, int mRows, SCEnum.STYLE_GETDATA styleGetData) {
        // servicePeopleName goes to the proxy after mCompanyId and before the paging values.
        Call<SCResponseModel<List<SCStaffServiceModel>>> call = mAPIInternal.client().getServiceStaffList(serviceProductId, mCompanyId, servicePeopleName, mPage, mRows);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 以同步方式获得环信聊天信息
     *
     * @param userName    用户名
     * @param currentPage 当前页
     * @param rows        一页的数量
     * @return 失败时返回null
     */
    public List<SCEaseModel> getEaseDataSync(String userName, int currentPage, int rows) {
        // Blocking variant: it bypasses processValredorCall, so there is no cache lookup and no
        // STYLE_GETDATA handling, though the client-level interceptors still add headers. Android
        // rejects network access on the main thread, so callers run this on a worker thread.
        Call<SCResponseModel<List<SCEaseModel>>> call_sync = mAPIInternal.client().getEaseData(userName, currentPage, rows);
        try {
            // execute() runs the request on the current thread. A null body is turned into a null
            // return by the next check instead of a NullPointerException.
            SCResponseModel<List<SCEaseModel>> scResponseModel = call_sync.execute().body();
            if (scResponseModel == null) {
                return null;
            }
            return scResponseModel.getSyb_data();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获得环信聊天信息
     *
     * @param userName         用户名
     * @param currentPage      当前页
     * @param rows             一页的数量
     * @param mResultInterface
     * @param styleGetData
     */
    public void getEaseData(String userName, int currentPage, int rows, final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Asynchronous counterpart of getEaseDataSync, using the same proxy method and arguments.
        Call<SCResponseModel<List<SCEaseModel>>> call = mAPIInternal.client().getEaseData(userName, currentPage, rows);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 取消就诊信息
     *
     * @param mResultInterface
     * @param styleGetData
     */
    public void getAppointmentCanel(SCAppointmentModel scAppointmentModel, final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Sends the whole appointment model to getAppointmentCanel. cancelAppointment, by
        // contrast, sends only user and booking ids.
        Call<SCResponseModel<List<SCAppointmentModel>>> call = mAPIInternal.client().getAppointmentCanel(scAppointmentModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 修改用户信息
     *
     * @param userId           用户id
     * @param mUserModelString 用户的model
     * @param mResultInterface
     * @param styleGetData
     */
    public void modifyUserBasicInfo(String userId, Object mUserModelString, final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // mUserModelString is typed Object, so any value the Gson converter can serialize is
        // accepted and the caller decides the body's shape.
        Call<SCResponseModel<List<SCUserModel>>> call = mAPIInternal.client().modifyUserBasicInfo(userId, mUserModelString);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 删除BMI记录
     *
     * @param mBmiId           BMIID
     * @param mResultInterface
     * @param styleGetData
     */
    public void deleteBMI(String mBmiId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Deletes by id alone; the reply is the raw SCResponseModel.
        Call<SCResponseModel> call = mAPIInternal.client().deleteBMI(mBmiId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 提交控压方案
     *
     * @param scPressureControlModel
     * @param mResultInterface
     * @param styleGetData
     */
    public void addPressureControlScheme(SCPressureControlModel scPressureControlModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The request body and the reply's element type are both SCPressureControlModel.
        Call<SCResponseModel<List<SCPressureControlModel>>> call = mAPIInternal.client().addPressureControlScheme(scPressureControlModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 查询控压方案
     *
     * @param mUserId
     * @param mCurrentPage
     * @param mPageSize
     * @param mResultInterface
     * @param styleGetData
     */
    public void getPressureControlScheme(String mUserId, int mCurrentPage, int mPageSize, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Paged read of the schemes that addPressureControlScheme submits.
        Call<SCResponseModel<List<SCPressureControlModel>>> call = mAPIInternal.client().getPressureControlScheme(mUserId, mCurrentPage, mPageSize);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 添加监测方案
     *
     * @param mScPressureMonitorSchemeModel
     * @param mResultInterface
     * @param styleGetData
     */
    public void addPressureMonitorScheme(SCPressureMonitorSchemeModel mScPressureMonitorSchemeModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Monitor schemes are added, read and modified by this and the next two methods, all typed
        // on SCPressureMonitorSchemeModel.
        Call<SCResponseModel<List<SCPressureMonitorSchemeModel>>> call = mAPIInternal.client().addPressureMonitorScheme(mScPressureMonitorSchemeModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得监测方案
     *
     * @param mUserId
     * @param mCurrentPage
     * @param mPageSize
     * @param mResultInterface
     * @param styleGetData
     */
    public void getPressureMonitorScheme(String mUserId, int mCurrentPage, int mPageSize, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // User id first, then the page pair, as in getPressureControlScheme.
        Call<SCResponseModel<List<SCPressureMonitorSchemeModel>>> call = mAPIInternal.client().getPressureMonitorScheme(mUserId, mCurrentPage, mPageSize);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 修改监测方案
     *
     * @param scheme_id
     * @param mScPressureMonitorSchemeModel
     * @param mResultInterface
     * @param styleGetData
     */
    public void modifyPressureMonitorScheme(String scheme_id, SCPressureMonitorSchemeModel mScPressureMonitorSchemeModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // scheme_id selects the scheme and the model supplies the new values; both go to the proxy
        // in that order.
        Call<SCResponseModel<List<SCPressureMonitorSchemeModel>>> call = mAPIInternal.client().modifyPressureMonitorScheme(scheme_id, mScPressureMonitorSchemeModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得体重历史记录的详情
     *
     * @param mesureId
     * @param mResultInterface
     * @param styleGetData
     */
    public void getBMIHistoryDetail(String mesureId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // mesureId, spelled as in the code, is the only argument to getBmiHistoryDetail; the reply
        // type is still a list.
        Call<SCResponseModel<List<SCBMIModel>>> call = mAPIInternal.client().getBmiHistoryDetail(mesureId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);

    }

    /**
     * 获得广告列表接口
     *
     * @param mCompanyId       机构id
     * @param picLocation      图片位置
     * @param mResultInterface
     * @param styleGetData
     */
    public void getTopAdvertisement(String mCompanyId, String picLocation, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // picLocation travels with the company id. Unlike getAdvertisementDataFromServer, the
        // caller chooses the mode.
        Call<SCResponseModel<List<SCAdvertisementModel>>> call = mAPIInternal.client().getTopAdvertisement(mCompanyId, picLocation);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得用户信息
     *
     * @param mDoctorId
     * @param scResultInterface
     * @param styleGetData
     *
     */
    public void getUserInfoData(String mDoctorId, final SCResultInterface scResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The parameter is named mDoctorId but is simply the only argument of getUserInfoData.
        Call<SCResponseModel<List<SCUserModel>>> call = mAPIInternal.client().getUserInfoData(mDoctorId);
        mAPIInternal.processValredorCall(call, scResultInterface, styleGetData);
    }

    /**
     * 机构查询功能接口
     *
     * @param keyword          关键字
     * @param page             当前页
     * @param rows             页数量
     * @param mResultInterface
     * @param styleGetData
     */
    public void getSearchMechanism(String keyword, int page, int rows, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Each distinct keyword and page forms a distinct URL, so each gets its own cache entry.
        Call<SCResponseModel<List<SCCompanyModel>>> call = mAPIInternal.client().getSearchMechanism(keyword, page, rows);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取消息数量
     *
     * @param comCode          机构id
     * @param userId           用户id
     * @param type             消息类型
     * @param mResultInterface
     * @param styleGetData
     */
    public void getMessageCount(String comCode, String userId, String type, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // comCode, userId and type go to getMessageCount in the same order as declared here.
        Call<SCResponseModel<List<SCMessageCountModel>>> call = mAPIInternal.client().getMessageCount(comCode, userId, type);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }


    /**
     * 获取血压报告列表
     *
     * @param pageNo           分页页码
     * @param pageSize         分页大小
     * @param userId           用户id
     * @param mResultInterface
     * @param styleGetData
     */
    public void getBpReportList(int pageNo, int pageSize, String userId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Paging values come first here and userId last, unlike most wrappers; the proxy call
        // keeps that order.
        Call<SCResponseModel<List<PressureReportModel>>> call = mAPIInternal.client().getBpReportList(pageNo, pageSize, userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }


    /**
     * 更新消息
     *
     * @param scMessageModel   消息的Model
     * @param mResultInterface
     * @param styleGetData
     */
    public void updateMessage(Object scMessageModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Accepts any Object as the message body, as modifyUserBasicInfo does for users.
        Call<SCResponseModel> call = mAPIInternal.client().updateMessage(scMessageModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得平台服务相关配置
     *
     * @param appType
     * @param userId
     * @param mResultInterface
     * @param styleGetData
     */
    public void getPlatformConfig(int appType, String userId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The reply is a single SCPlatformModel, not a list, so a cached success passes one object
        // to onSuccess.
        Call<SCResponseModel<SCPlatformModel>> call = mAPIInternal.client().getPlatformConfig(appType, userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 查询用户某个服务是否购买
     *
     * @param staffId          服务人员id
     * @param mUserId          用户id
     * @param mResultInterface
     * @param styleGetData
     */
    public void hasBuy(String staffId, String mUserId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // staffId is sent first and the user id second; the reply's data is a single
        // HasBugService.
        Call<SCResponseModel<HasBugService>> call = mAPIInternal.client().hasBuy(staffId, mUserId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取文章列表
     *
     * @param userId           用户id
     * @param type             文章类型
     * @param page             分页页码
     * @param rows             分页大小
     * @param mResultInterface
     * @param styleGetData
     */
    public void getHomepageArticle(String userId, int type, int page, int rows, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // type is an int here, while most other type parameters in this class are Strings; it is
        // forwarded as an int.
        Call<SCResponseModel<List<SCArticleModel>>> call = mAPIInternal.client().getHomepageArticle(userId, type, page, rows);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取聊天记录
     *
     * @param from             发送方
     * @param to               接收方
     * @param fromTime         开始时间
     * @param toTime           结束时间
     * @param startMsgId       起始消息id
     * @param type             类型
     * @param rows             行数
     * @param mResultInterface
     * @param styleGetData
     */
    public void getChatHistoryMsg(String from, String to, String fromTime, String toTime, String startMsgId, String type, int rows, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Seven values are forwarded positionally. Swapping fromTime and toTime, both Strings,
        // would compile but query the wrong window.
        Call<SCResponseModel<List<SCChatHistoryModel>>> call = mAPIInternal.client().getChatHistoryMsg(from, to, fromTime, toTime, startMsgId, type, rows);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取更新信息
     *
     * @param scUpdateModel
     * @param mResultInterface
     * @param styleGetData
     */
    public void getUpdateInfo(SCUpdateModel scUpdateModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The request model is sent as-is, and a single SCUpdateModel, not a list, comes back.
        Call<SCResponseModel<SCUpdateModel>> call = mAPIInternal.client().getUpdateInfo(scUpdateModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }


    /**
     * 获取服务包
     *
     * @param userId           用户id
     * @param page             分页页码
     * @param rows             分页大小
     * @param mResultInterface
     * @param styleGetData
     */
    public void getServicePackage(String userId, int page, int rows, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Paged service-package list for one user, forwarded as userId, page, rows.
        Call<SCResponseModel<List<SCServicePackageModel>>> call = mAPIInternal.client().getServicePackage(userId, page, rows);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取血糖历史数据
     *
     * @param userId           用户id
     * @param page             分页页码
     * @param rows             分页大小
     * @param startTime        开始时间
     * @param endTime          结束时间
     * @param type             类型
     * @param mResultInterface
     * @param styleGetData
     */
    public void getGlucoseHistoryData(String userId, int page, int rows, String startTime, String endTime, String type, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Page and rows come before the String time window and type in the proxy call.
        Call<SCResponseModel<List<SCGlucoseHistoryModel>>> call = mAPIInternal.client().getGlucoseHistoryData(userId, page, rows, startTime, endTime, type);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取单个血糖历史详情
     *
     * @param glucoseId        血糖记录id
     * @param mResultInterface
     * @param styleGetData
     */
    public void getGlucoseHistoryDetails(String glucoseId, final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Detail of one glucose record, typed on the same SCGlucoseModel that addGlucose uploads.
        Call<SCResponseModel<List<SCGlucoseModel>>> call = mAPIInternal.client().getGlucoseHistoryDetails(glucoseId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 添加其他关系人
     *
     * @param scCareUserModel
     * @param mResultInterface
     * @param styleGetData
     */
    public void addMyFamily(SCAddMyFamilyModel scCareUserModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The body is an SCAddMyFamilyModel, while the reply is a list of SCCareUserModel.
        Call<SCResponseModel<List<SCCareUserModel>>> call = mAPIInternal.client().addMyFamily(scCareUserModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 开通服务
     *
     * @param scSubmitOpenServiceModel
     * @param mResultInterface
     * @param styleGetData
     */
    public void openService(SCSubmitOpenServiceModel scSubmitOpenServiceModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The submitted SCSubmitOpenServiceModel differs from the SCOpenServiceModel elements of
        // the reply.
        Call<SCResponseModel<List<SCOpenServiceModel>>> call = mAPIInternal.client().openService(scSubmitOpenServiceModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 验证登陆用户信息是否有效
     *
     * @param userId           用户id
     * @param mResultInterface
     * @param styleGetData
     */
    public void verifyToken(String userId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The reply is the raw SCResponseModel. Under LOCALANDSERVER a cached copy can report an
        // earlier answer before the network one arrives.
        Call<SCResponseModel> call = mAPIInternal.client().verifyToken(userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取七牛token
     *
     * @param mResultInterface
     * @param styleGetData
     */
    public void getQiniuToken(SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // No parameters, so every call shares one URL and one cache entry; a token served from
        // cache is whatever was stored last.
        Call<SCResponseModel<List<SCQiniuTokenModel>>> call = mAPIInternal.client().getQiniuToken();
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取分类
     *
     * @param comcode          机构编号
     * @param mResultInterface
     * @param styleGetData
     */
    public void getCategories(String comcode, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // comcode is the only filter on the category list.
        Call<SCResponseModel<List<SCForumCateModel>>> call = mAPIInternal.client().getCategories(comcode);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取饮食或运动话题
     *
     * @param page             页码
     * @param rows             页大小
     * @param cateid           分类id
     * @param userId           用户id
     * @param includeStepCount 是否显示步数
     * @param mResultInterface
     * @param styleGetData
     */
    public void getDietOrSportTopics(Integer page, Integer rows, String cateid, String userId, String includeStepCount, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // page and rows are boxed Integer here, so null can be passed through; includeStepCount is
        // a String flag forwarded unchanged.
        Call<SCResponseModel<List<SCDietOrSportTopicModel>>> call = mAPIInternal.client().getDietOrSportTopics(page, rows, cateid, userId, includeStepCount);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 提交饮食或运动话题
     *
     * @param scSubmitDietOrSportModel
     * @param mResultInterface
     * @param styleGetData
     */
    public void submitDietOrSportTopic(SCSubmitDietOrSportModel scSubmitDietOrSportModel, final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Raw reply. modifyTopic and deleteDietOrSport act on the same topics afterwards.
        Call<SCResponseModel> call = mAPIInternal.client().submitDietOrSportTopic(scSubmitDietOrSportModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 修改饮食或运动话题
     *
     * @param tid
     * @param scModifyDietOrSportModel
     * @param mResultInterface
     * @param styleGetData
     */
    public void modifyTopic(String tid, SCModifyDietOrSportModel scModifyDietOrSportModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // tid picks the topic and the model carries the changes.
        Call<SCResponseModel> call = mAPIInternal.client().modifyDietOrSportTopic(tid, scModifyDietOrSportModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 给饮食或运动话题点赞
     *
     * @param scLikeDietOrSportModel
     * @param mResultInterface
     * @param styleGetData
     *
     */
    public void likeDietOrSportTopic(SCLikeDietOrSportModel scLikeDietOrSportModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The like model is the body, and the reply lists SCDietOrSportLikeModel entries.
        Call<SCResponseModel<List<SCDietOrSportLikeModel>>> call = mAPIInternal.client().likeDietOrSportTopic(scLikeDietOrSportModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }


    /**
     * 获取饮食或运动话题详情
     *
     * @param tid
     * @param uid
     * @param mResultInterface
     * @param styleGetData
     */
    public void getDietOrSportDetail(String tid, String uid, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // tid and uid are forwarded in that order.
        Call<SCResponseModel<List<SCDietOrSportDetailModel>>> call = mAPIInternal.client().getDietOrSportDetail(tid, uid);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 删除饮食或运动话题
     *
     * @param tid
     * @param uid
     * @param mResultInterface
     * @param styleGetData
     */
    public void deleteDietOrSport(String tid, String uid, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Raw reply; tid and uid identify the topic and the user.
        Call<SCResponseModel> call = mAPIInternal.client().deleteDietOrSport(tid, uid);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 回复饮食运动话题
     *
     * @param scReplyDietOrSportModel
     * @param mResultInterface
     * @param styleGetData
     */
    public void replyDietOrSport(SCReplyDietOrSportModel scReplyDietOrSportModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Different types in and out: an SCReplyDietOrSportModel is sent and a list of
        // SCDietOrSportReplyModel comes back.
        Call<SCResponseModel<List<SCDietOrSportReplyModel>>> call = mAPIInternal.client().replyDietOrSport(scReplyDietOrSportModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取饮食或运动话题的回复列表
     *
     * @param page             页码
     * @param rows             页大小
     * @param tid              话题id
     * @param mResultInterface
     * @param styleGetData
     */
    public void getDietOrSportComments(Integer page, Integer rows, String tid, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Boxed paging as in getDietOrSportTopics, with the topic id last.
        Call<SCResponseModel<List<SCDietOrSportCommentModel>>> call = mAPIInternal.client().getDietOrSportComments(page, rows, tid);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取用户积分
     *
     * @param userId           用户id
     * @param mResultInterface
     * @param styleGetData
     */
    public void readPoints(String userId, final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Reads the points that addPoints below submits changes to.
        Call<SCResponseModel<List<SCReadPointModel>>> call = mAPIInternal.client().readPoints(userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 提交用户积分
     *
     * @param scSubmitModifyPointModel
     * @param mResultInterface
     * @param styleGetData
     */
    public void addPoints(SCSubmitModifyPointModel scSubmitModifyPointModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Raw reply for the points submission.
        Call<SCResponseModel> call = mAPIInternal.client().addPoints(scSubmitModifyPointModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取饮食或运动的分类
     *
     * @param type             分类类型
     * @param mResultInterface
     * @param styleGetData
     */
    public void getDietOrSportCate(String type, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // type selects which category set is returned.
        Call<SCResponseModel<List<SCDietOrSportCateModel>>> call = mAPIInternal.client().getDietOrSportCate(type);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 取消预约
     *
     * @param userId           用户id
     * @param bookingId        预约id
     * @param mResultInterface
     * @param styleGetData
     */
    public void cancelAppointment(String userId, String bookingId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Sends only the two ids, unlike getAppointmentCanel, which sends the full model.
        Call<SCResponseModel> call = mAPIInternal.client().cancelAppointment(userId, bookingId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 上传用户头像
     *
     * @param module
     * @param userId
     * @param mRequestBodyMap
     * @param mResultInterface
     * @param styleGetData
     */
    public void uploadAvatarImage(String module, String userId, Map<String, RequestBody> mRequestBodyMap, final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Same multipart pattern as uploadSymptomImage, with SCUploadImageModel as the reply type.
        Call<SCResponseModel<List<SCUploadImageModel>>> call = mAPIInternal.client().uploadAvatarImage(module, userId, mRequestBodyMap);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得分派的服务人员
     *
     * @param userId
     * @param comcode
     * @param styleGetData
     */
    public void getServiceStaff(String userId, String comcode, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The reply is a single SCStaffServiceModel, unlike the list from getServiceStaffList.
        Call<SCResponseModel<SCStaffServiceModel>> call = mAPIInternal.client().getServiceStaff(userId, comcode);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 添加诊疗样本
     *
     * @param scAddFileRecordModel 诊疗样本Model
     */
    public void addFileRecord(SCAddFileRecordModel scAddFileRecordModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Adds a record; getFileRecordList and deleteFileRecordModel use the same
        // SCFileRecordModel reply type.
        Call<SCResponseModel<List<SCFileRecordModel>>> call = mAPIInternal.client().addFileRecord(scAddFileRecordModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 根据userId和type获取某个人的诊疗样本
     *
     * @param userId
     * @param type
     */
    public void getFileRecordList(String userId, String type, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // userId and type are both Strings, so their order is not checked by the compiler.
        Call<SCResponseModel<List<SCFileRecordModel>>> call = mAPIInternal.client().getFileRecordList(userId, type);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 根据userId和checkId获取某个人的检查项目的详情
     *
     * @param userId
     * @param checkId
     * @param mResultInterface
     * @param styleGetData
     */
    public void getHospitalCheckDetail(String userId, String checkId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The reply is a single SCCheckSecondModel rather than a list.
        Call<SCResponseModel<SCCheckSecondModel>> call = mAPIInternal.client().getHospitalCheckDetail(userId, checkId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得诊疗方案详细信息
     *
     * @param id
     * @param mResultInterface
     * @param styleGetData
     */
    public void getMedicalSchemeById(String id, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The reply is a list even though one id is requested.
        Call<SCResponseModel<List<SCMedicalSchemeModel>>> call = mAPIInternal.client().getMedicalSchemeById(id);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 上传图片
     *
     * @param module
     * @param uploadImageMap
     * @param mResultInterface
     * @param styleGetData
     */
    public void uploadImage(String module, Map<String, RequestBody> uploadImageMap, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Unlike the other upload methods, no user id is sent.
        Call<SCResponseModel<List<SCUploadImageModel>>> call = mAPIInternal.client().uploadImage(module, uploadImageMap);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得血糖科室Tab选项
     *
     * @param mResultInterface
     * @param styleGetData
     */
    public void getGlucoseDiseaseTabs(SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // No parameters, so this tab list has exactly one cache entry.
        Call<SCResponseModel<List<SCGlucoseDiseaseTabModel>>> call = mAPIInternal.client().getGlucoseDiseaseTabs();
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得血压科室Tab选项
     *
     * @param mResultInterface
     * @param styleGetData
     */
    public void getPressureDiseaseTabs(SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Like getGlucoseDiseaseTabs, a single parameterless URL and cache entry.
        Call<SCResponseModel<List<SCPressureDiseaseTabModel>>> call = mAPIInternal.client().getPressureDiseaseTabs();
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 根据id删除用户诊疗样本
     *
     * @param id
     * @param operatorCode
     * @param styleGetData
     */
    public void deleteFileRecordModel(String id, String operatorCode, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // operatorCode is sent along with the record id; the reply is typed as a list of
        // SCFileRecordModel.
        Call<SCResponseModel<List<SCFileRecordModel>>> call = mAPIInternal.client().deleteFileRecordModel(id, operatorCode);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 复诊计划列表
     *
     * @param currentPage      当前页
     * @param pageSize         单页记录数
     * @param cycle            周期
     * @param personId         人员id
     * @param userId           用户id
     * @param mResultInterface
     * @param styleGetData
     */
    public void getReExamineList(Integer currentPage, Integer pageSize, String cycle, String personId, String userId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Boxed paging first, then cycle, personId and userId, all forwarded positionally.
        Call<SCResponseModel<List<SCReExamineModel>>> call = mAPIInternal.client().getReExamineList(currentPage, pageSize, cycle, personId, userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 由MsgId查询复诊详细信息
     *
     * @param messageId
     * @param mResultInterface
     * @param styleGetData
     */
    public void getReExamineByMsgId(String messageId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The reply is one SCReExamineModel looked up by message id.
        Call<SCResponseModel<SCReExamineModel>> call = mAPIInternal.client().getReExamineByMsgId(messageId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得控压目标列表
     *
     * @param userId           用户ID
     * @param mResultInterface
     * @param styleGetData
     */
    public void getControlTargetList(String userId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // List of control targets for one user; getControlTargetDetail expands one of them.
        Call<SCResponseModel<List<SCControlTargetListModel>>> call = mAPIInternal.client().getControlTargetList(userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得控压目标详情
     *
     * @param id               控压目标id
     * @param userId           用户ID
     * @param mResultInterface
     * @param styleGetData
     */
    public void getControlTargetDetail(String id, String userId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // id comes before userId; the reply is a list of SCControlTemplateWrapper.
        Call<SCResponseModel<List<SCControlTemplateWrapper>>> call = mAPIInternal.client().getControlTargetDetail(id, userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 是否显示退出工作室
     *
     * @param comcode
     * @param userId
     * @param mResultInterface
     * @param styleGetData
     */
    public void getIsShowQuitStudio(String comcode, String userId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The reply data is a String, so a cached success passes a String to onSuccess.
        Call<SCResponseModel<String>> call = mAPIInternal.client().getIsShowQuitStudio(comcode, userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 退出工作室
     *
     * @param comcode
     * @param userId
     * @param mResultInterface
     * @param styleGetData
     */
    public void quitStudio(String comcode, String userId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Raw reply, using the same comcode and userId pair as getIsShowQuitStudio.
        Call<SCResponseModel> call = mAPIInternal.client().quitStudio(comcode, userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取预约信息列表
     *
     * @param currentPage      当前页
     * @param pageSize         单页记录数
     * @param bookingType      预约类型
     * @param personId         人员id
     * @param userId           用户id
     * @param mResultInterface
     * @param styleGetData
     */
    public void getAppointment(Integer currentPage, Integer pageSize, String bookingType, String personId, String userId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Second getAppointment overload: boxed paging first, then booking type, person and user
        // ids.
        Call<SCResponseModel<List<SCAppointmentModel>>> call = mAPIInternal.client().getAppointment(currentPage, pageSize, bookingType, personId, userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取预约可选的服务
     *
     * @param serviceType      服务类型
     * @param userId           用户id
     * @param mResultInterface
     * @param styleGetData
     */
    public void getAppointmentService(String serviceType, String userId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // serviceType is sent before the user id.
        Call<SCResponseModel<List<SCAppointmentServiceModel>>> call = mAPIInternal.client().getAppointmentService(serviceType, userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 在线预约
     *
     * @param mResultInterface
     * @param styleGetData
     */
    public void addAppointment(SCAddAppointmentModel scAddAppointmentModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The reply is raw SCResponseModel.
        Call<SCResponseModel> call = mAPIInternal.client().addAppointment(scAddAppointmentModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取服务包列表
     *
     * @param currentPage：当前页
     * @param pageSize：单页记录数
     * @param comcode：机构编号
     * @param userId：用户id
     * @param mResultInterface
     * @param styleGetData
     */
    public void getPatientServicePack(Integer currentPage, Integer pageSize, String comcode, String userId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Boxed paging first, then comcode and userId.
        Call<SCResponseModel<List<SCPatientServicePackModel>>> call = mAPIInternal.client().getPatientServicePack(currentPage, pageSize, comcode, userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获得服务包详细信息
     *
     * @param orderId          服务包订单的id
     * @param servicePackId    服务包的id
     * @param mResultInterface
     * @param styleGetData
     */
    public void getPatientServicePackDetail(String orderId, String servicePackId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Both ids are needed; the reply is a single detail model.
        Call<SCResponseModel<SCPatientServicePackDetailModel>> call = mAPIInternal.client().getPatientServicePackDetail(orderId, servicePackId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 推荐阅读文章
     *
     * @param page：当前页
     * @param rows：每页显示个数
     * @param referral：推荐来源
     * @param mResultInterface
     * @param styleGetData
     */
    public void getRecommendArticles(Integer page, Integer rows, String referral, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // referral is forwarded after the boxed paging values.
        Call<SCResponseModel<List<SCRecommendArticleModel>>> call = mAPIInternal.client().getRecommendArticles(page, rows, referral);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 是否签到
     *
     * @param uid              用户id
     * @param mResultInterface
     * @param styleGetData
     */
    public void isSignIn(String uid, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Check-in status for one user, as a single SCSignInModel.
        Call<SCResponseModel<SCSignInModel>> call = mAPIInternal.client().isSignIn(uid);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 签到
     *
     * @param scAddSignInModel Model
     * @param mResultInterface
     * @param styleGetData
     */
    public void signIn(SCAddSignInModel scAddSignInModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Submits a check-in and receives the same single SCSignInModel type that isSignIn
        // returns.
        Call<SCResponseModel<SCSignInModel>> call = mAPIInternal.client().signIn(scAddSignInModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 上传步数
     *
     * @param scSyncStepListModel Model
     * @param mResultInterface
     * @param styleGetData
     *
     */
    public void uploadStepCounter(SCSyncStepListModel scSyncStepListModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Calls the proxy method syncStepCounter; the reply is raw SCResponseModel.
        Call<SCResponseModel> call = mAPIInternal.client().syncStepCounter(scSyncStepListModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取步数目标
     *
     * @param date             时间
     * @param userId           用户id
     * @param mResultInterface
     * @param styleGetData
     */
    public void getStepCounterTarget(String date, String userId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // date is a String passed unchanged; the reply data is a String.
        Call<SCResponseModel<String>> call = mAPIInternal.client().getStepCounterTarget(date, userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 修改步数目标
     *
     * @param scModifyStepTargetModel Model
     * @param mResultInterface
     * @param styleGetData
     */
    public void modifyStepCounterTarget(SCModifyStepTargetModel scModifyStepTargetModel, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // Raw reply; getStepCounterTarget reads the value this changes.
        Call<SCResponseModel> call = mAPIInternal.client().modifyStepCounterTarget(scModifyStepTargetModel);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 获取最近同步数据时间
     *
     * @param userId           用户id
     * @param mResultInterface
     * @param styleGetData
     */
    public void getStepHistorySyncDate(String userId, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The reply data is a single String.
        Call<SCResponseModel<String>> call = mAPIInternal.client().getStepHistorySyncDate(userId);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }

    /**
     * 计步详单
     *
     * @param userId           用户id
     * @param startTime        开始时间
     * @param endTime          结束时间
     * @param mResultInterface
     * @param styleGetData
     */
    public void getStepHistoryList(String userId, String startTime, String endTime, SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {
        // The time window is forwarded as Strings; the reply is a single SCStepHistoryListModel.
        Call<SCResponseModel<SCStepHistoryListModel>> call = mAPIInternal.client().getStepHistoryList(userId, startTime, endTime);
        mAPIInternal.processValredorCall(call, mResultInterface, styleGetData);
    }


    /**
     * Inner class bound to the outer instance, whose TAG it logs with. It builds the client and
     * Retrofit proxy once, owns the header interceptor, and implements the cache-or-network
     * dispatch plus the reflection and disk-cache helpers it relies on.
     */
    final class APIInternal {

        /**
         * Shared by every Retrofit call; its interceptor lists are changed at runtime by
         * setHeader.
         */
        private OkHttpClient mHttpClient;

        /**
         * The first Context passed to getInstance. It is used for the cache directory, package
         * meta-data, the database, connectivity checks and the logout broadcast.
         */
        private Context mContext;

        /**
         * Current header interceptor. It starts as the max-age=0 interceptor and is replaced, and
         * removed from the client, by each setHeader call.
         */
        private Interceptor mHeaderInterceptor;
        /**
         * Network interceptor that rewrites Cache-Control on server responses before they are
         * cached.
         */
        private Interceptor mReWriteCacheControlInterceptor;

        /**
         * Built once in the constructor; the base URL changes through mValredorNetUrl rather than
         * by rebuilding it.
         */
        private Retrofit mRetrofit;
        private ValredorAPI mClient;

        /**
         * Every Call in the outer class is created through this proxy.
         */
        public ValredorAPI client() {
            return mClient;
        }

        /**
         * The same object Retrofit reads its base URL from; refreshNetUrl mutates it in place.
         */
        private ValredorNetUrl mValredorNetUrl;


        private APIInternal(Context context) {
            // A trailing slash is needed because Retrofit resolves relative endpoint paths against
            // the base. Under standard URL resolution a base ending in /api would lose that
            // segment when resolving x, while /api/ keeps it.
            String mNetUrl = SCNetUrl.SCURL_BASEIP + "/";
            // This instance is handed to Retrofit below and later changed by refreshNetUrl, so
            // both must keep referring to this one object.
            mValredorNetUrl = new ValredorNetUrl(mNetUrl);

            // OkHttp 2 client configured by setters; the cache, timeouts and interceptors set
            // below apply to every request the proxy makes.
            mHttpClient = new OkHttpClient();
            try {
                // Assigned before anything in the try can throw, so mContext is set even if cache
                // creation fails; the interceptors, hasCache and getFromCache depend on it.
                mContext = context;

                // 20,000,000 bytes under the app cache directory. hasCache and getFromCache reopen
                // this directory with the same byte limit, so the values have to change together.
                Cache cache = new Cache(mContext.getCacheDir(), 20000000L);
                mHttpClient.setCache(cache);
            } catch (Exception e) {
                // On failure the client runs without a cache and requests still go through; the
                // exception is logged and printed but not rethrown.
                Log.e(TAG, "Unable to set http cache", e);
                e.printStackTrace();

            }
            // 使用拦截器
            mHeaderInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Initial header interceptor, kept only when loadHeaderFromCache sets no
                    // headers. It adds Cache-Control max-age=0, so OkHttp revalidates any cached
                    // response with the server instead of serving it directly.
                    Request request = chain.request();
                    request = request.newBuilder()
                            .addHeader("Cache-Control", "max-age=0")
                            .build();

                    chain.request().httpUrl().toString();
                    return chain.proceed(request);
                }
            };
            // Order matters. If a header is found, setHeader removes the initial interceptor (not
            // yet in the list, so nothing happens), adds its own and reassigns mHeaderInterceptor;
            // the contains check below then finds it present, so the max-age=0 interceptor is
            // never installed. With no header, the check installs the initial one.
            loadHeaderFromCache();
            // 缓存保持一个月
            mReWriteCacheControlInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Being a network interceptor, this sees only responses that came from the
                    // server, before OkHttp's Cache stores them. Replacing Cache-Control lets each
                    // be stored for 2592000 seconds, which is 30 days (2592000 / 86400).
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .header("Cache-Control",
                                    String.format("max-age=%d, only-if-cached, max-stale=%d", Integer.valueOf(2592000), Integer.valueOf(2592000)))
                            .build();
                }
            };

            // 60-second connect and read limits; a read that stalls is abandoned only after a full
            // minute without data.
            mHttpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
            mHttpClient.setReadTimeout(60L, TimeUnit.SECONDS);

            // Prevents adding the header interceptor twice; see the ordering note above
            // loadHeaderFromCache.
            if (!mHttpClient.interceptors().contains(mHeaderInterceptor)) {
                mHttpClient.interceptors().add(mHeaderInterceptor);
            }
            // Registered as a network interceptor rather than an application one, so it runs only
            // when a request actually reaches the server.
            mHttpClient.networkInterceptors().add(mReWriteCacheControlInterceptor);
            // The update server named in ValredorAPI is the one the meta-data VALREDOR_UPDATE_URL_KEY gives.
            mHttpClient.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Read from meta-data on every request, so no client rebuild is needed. A
                    // missing key or an unparsable value makes HttpUrl.parse return null and
                    // leaves the request unchanged.
                    HttpUrl update = null;
                    try {
                        update = HttpUrl.parse(mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                                PackageManager.GET_META_DATA).metaData.getString("VALREDOR_UPDATE_URL_KEY", ""));
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e(TAG, "Unable to read the update url", e);
                    }
                    // Only the scheme, host and port are swapped; the request's path and query
                    // stay as they are, and any path in the meta-data URL is ignored. For example,
                    // a call to /updateApp/check on the base host goes to the same path on the
                    // meta-data host and port.
                    if (update != null && request.httpUrl().encodedPath().startsWith("/updateApp/")) {
                        request = request.newBuilder().url(request.httpUrl().newBuilder().scheme(update.scheme())
                                .host(update.host()).port(update.port()).build()).build();
                    }
                    return chain.proceed(request);
                }
            });

            //retrofit默认的gson不够强大，使用稍强大一点的，主要处理Integer类型的格式处理，使其不是”1234.0”这样的数据
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mValredorNetUrl)
                    .client(mHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .registerTypeAdapter(Integer.class, new JSON.IntegerTypeAdapter())
                            .registerTypeAdapter(Double.class, new JSON.DoubleTypeAdapter())
                            .registerTypeAdapter(Float.class, new JSON.FloatTypeAdapter())
                            .registerTypeAdapter(Long.class, new JSON.LongTypeAdapter())
                            .create()))
                    .build();

            // The proxy is created once. Each method call builds a new Call, and base-URL changes
            // reach it through ValredorNetUrl.
            mClient = mRetrofit.create(ValredorAPI.class);
        }

        /**
         * 重新设置URL，用于部分URL改变时进行替换
         */
        public void refreshNetUrl() {
            // Same trailing-slash rule as in the constructor.
            String mNetUrl = SCNetUrl.SCURL_BASEIP + "/";
            // The Retrofit instance is not rebuilt. ValredorNetUrl.url() is read on each request,
            // so the new base applies from the next call onward.
            mValredorNetUrl.setNetUrl(mNetUrl);
        }

        /**
         * 初次加载时，如果存在已登录用户，将相应userId的请求头读取并配置；否则使用应用配置中的appId和appKey
         */
        private void loadHeaderFromCache() {
            // Called from the constructor, so the first getInstance performs this database query
            // on its own thread.
            SCUserModelDao mScUserModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserModelDao();
            List<SCUserModel> scUserModels = mScUserModelDao.queryBuilder().
                    where(SCUserModelDao.Properties.IsLogin.eq(true)).list();
            // A null or empty result sends control to the manifest app-key branch below.
            if (scUserModels != null && !scUserModels.isEmpty()) {
                // Each logged-in user's header rows are applied in turn, and every setHeader
                // replaces the previous interceptor, so only the last row of the last user takes
                // effect. For example, two users with one row each leave the second user's headers
                // active.
                for (int i = 0; i < scUserModels.size(); i++) {
                    SCUserModel scUserModel = scUserModels.get(i);
                    if (scUserModel != null) {
                        SCHeaderModelDao mScHeaderModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCHeaderModelDao();
                        List<SCHeaderModel> list = mScHeaderModelDao.queryBuilder().
                                where(SCHeaderModelDao.Properties.Syb_operatorCode.eq(scUserModel.getUserId())).list();
                        // An empty list applies nothing for that user, yet the user still counts
                        // as logged in, so the app-key branch is skipped.
                        if (list != null) {
                            for (int j = 0; j < list.size(); j++) {
                                setHeader(list.get(j));
                            }
                        }
                    }
                }
            } else {
                try {
                    // Read from the application's own manifest meta-data under VALREDOR_APPKEY.
                    String mAppkey = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("VALREDOR_APPKEY");
                    if (mAppkey != null && mAppkey.length() > 0) {
                        // Expects the form id#key: a#b gives appId a and appKey b. A value without
                        // # splits into one element and is skipped, and any parts after the second
                        // are ignored.
                        String[] keys = mAppkey.split("#");
                        if (keys != null && keys.length > 1) {
                            SCHeaderModel mSyCareHeaderModel = new SCHeaderModel();
                            mSyCareHeaderModel.setSyb_appId(keys[0]);
                            mSyCareHeaderModel.setSyb_appKey(keys[1]);
                            setHeader(mSyCareHeaderModel);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // On this exception no header is set, and the client keeps the initial
                    // max-age=0 interceptor.
                    e.printStackTrace();
                }
            }
        }

        /**
         * 添加修改请求头配置等
         *
         * @param scHeaderModel
         */
        public void setHeader(final SCHeaderModel scHeaderModel) {
            // The old interceptor is removed by identity before the new one is added, so only the
            // latest header interceptor stays in the list. On the first call from
            // loadHeaderFromCache the old one is not yet in the list and the removal does nothing.
            if (mHeaderInterceptor != null) {
                mHttpClient.interceptors().remove(mHeaderInterceptor);
            }
            mHeaderInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Starts from the request already in the chain, so headers from Retrofit and
                    // earlier interceptors survive; Request.Builder.header replaces any existing
                    // value with the same name instead of adding a second one.
                    Request.Builder request = chain.request().newBuilder();

                    /**
                     * 设置消费者流水号
                     */
                    request.header("syb_consumerSeqNo", "");

                    /**
                     * 添加请求头
                     *
                     * 注意：此处因使用反射，随实体类字段的修改而修改
                     */
                    try {
                        // Each declared field of the model's class maps to a header by name: the
                        // first letter is upper-cased and get prefixed. For example, field
                        // syb_appId calls getSyb_appId() and, when the result is non-null, sends
                        // header syb_appId with its toString value.
                        Field[] flodFields = scHeaderModel.getClass().getDeclaredFields();
                        for (Field flodField : flodFields) {
                            String fieldName = flodField.getName();
                            fieldName = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
                            // getMethod finds only public getters. A field without one throws
                            // NoSuchMethodException, and because the try surrounds the whole loop,
                            // every later field is skipped; getDeclaredFields returns fields in no
                            // particular order, so which headers survive then is not fixed.
                            Method method = scHeaderModel.getClass().getMethod("get" + fieldName);
                            Object returnObj = method.invoke(scHeaderModel);
                            if (returnObj != null) {
                                request.header(flodField.getName().toString(),
                                        returnObj.toString());
                            }
                        }
                    } catch (NoSuchMethodException e) {
                    } catch (IllegalAccessException e) {
                    } catch (IllegalArgumentException e) {
                    } catch (InvocationTargetException e) {
                    }

                    // FORCE_NETWORK stops OkHttp from answering any request from its cache once
                    // headers are set. The network interceptor still lets responses be stored, so
                    // cached data is read only through processValredorCall.
                    Request req = request.cacheControl(CacheControl.FORCE_NETWORK).build();
                    return chain.proceed(req);
                }
            };
            mHttpClient.interceptors().add(mHeaderInterceptor);
        }

        /**
         * Call请求封装
         *
         * @param call
         * @param mResultInterface
         * @param styleGetData
         * @param <T>
         */
        private <T> void processValredorCall(final Call<T> call, final SCResultInterface mResultInterface, SCEnum.STYLE_GETDATA styleGetData) {

            // Created for every mode, even though the cache-only branches never enqueue it.
            CustomCallback<T> customCallback = generateCustomCallback(mResultInterface);

            // Rebuilt by reflection so its method and URL are known without sending anything; that
            // URL is the key hasCache and getLocalFromCache look up.
            Request request = buildRequestFromCall(call);

            if (styleGetData == SCEnum.STYLE_GETDATA.LOCALONLY) { // 只获取缓存中的内容数据，GET请求无缓存时不进行实际请求

                // Only GET is looked up, since OkHttp stores only GET responses; any other method
                // makes a real network call even in LOCALONLY mode.
                if (request.method().equals("GET")) {

                    if (hasCache(request)) {

                        T mLocalData = getLocalFromCache(request, call);
                        // instanceof also rejects null, so a cache entry that fails to parse ends
                        // in error 1000 instead of a NullPointerException.
                        if (mLocalData instanceof SCResponseModel) {
                            // This onSuccess runs synchronously on the caller's thread before
                            // processValredorCall returns, unlike the enqueued path.
                            mResultInterface.onSuccess(((SCResponseModel) mLocalData).getSyb_data(), SCSuccess.defaultSuccess(), null);
                        } else {
                            SCError mScError = new SCError(1000,
                                    SCConstants.SCErrorCode.get(Integer.valueOf(1000)).toString(), "", "");
                            mResultInterface.onFailure(null, mScError, null);
                        }
                    } else {
                        // A miss reports the same code 1000 as an unparsable entry, so callers
                        // cannot tell them apart by code.
                        SCError mScError = new SCError(1000,
                                SCConstants.SCErrorCode.get(Integer.valueOf(1000)).toString(), "", "");
                        mResultInterface.onFailure(null, mScError, null);

                    }
                } else {
                    // Non-GET requests in LOCALONLY are sent to the server and answered through
                    // customCallback.
                    call.enqueue(customCallback);
                }

            } else if (styleGetData == SCEnum.STYLE_GETDATA.SERVERONLY) { // 请求服务器，无网络时进行缓存数据回写

                // Connectivity is checked before sending. When online the request is enqueued, and
                // this method adds no cache fallback if it later fails.
                if (!SCUtil.isNetworkConnected(mContext)) {

                    // 无网络连接时，尝试获取缓存
                    if (request.method().equals("GET")) {

                        if (hasCache(request)) {

                            // Offline, cached data is reused only for GET requests that parse into
                            // an SCResponseModel.
                            T mLocalData = getLocalFromCache(request, call);
                            if (mLocalData instanceof SCResponseModel) {
                                mResultInterface.onSuccess(((SCResponseModel) mLocalData).getSyb_data(), SCSuccess.defaultSuccess(), null);
                            } else {
                                // A bad entry, a miss and a non-GET request all report code 1005
                                // when offline.
                                SCError mScError = new SCError(1005,
                                        SCConstants.SCErrorCode.get(Integer.valueOf(1005)).toString(), "", "");
                                mResultInterface.onFailure(null, mScError, null);
                            }
                        } else {
                            SCError mScError = new SCError(1005,
                                    SCConstants.SCErrorCode.get(Integer.valueOf(1005)).toString(), "", "");
                            mResultInterface.onFailure(null, mScError, null);

                        }
                    } else {
                        SCError mScError = new SCError(1005,
                                SCConstants.SCErrorCode.get(Integer.valueOf(1005)).toString(), "", "");
                        mResultInterface.onFailure(null, mScError, null);

                    }

                } else {
                    // Online path: the server answers through customCallback with no cache read
                    // first.
                    call.enqueue(customCallback);
                }
            } else if (styleGetData == SCEnum.STYLE_GETDATA.LOCALANDSERVER) { // 有缓存优先使用缓存（回调一次），再请求服务器（回调一次），无缓存直接请求服务器

                // The cache is consulted regardless of request method or connectivity.
                if (hasCache(request)) {
                    T mLocalData = getLocalFromCache(request, call);
                    if (mLocalData != null && mLocalData instanceof SCResponseModel) {
                        // Both branches set the same flag before enqueueing; the only difference
                        // is whether cached data is delivered first. On a hit the caller can
                        // receive onSuccess twice: once from the cache now and once from the
                        // network later.
                        customCallback.setEnableCallback(true);
                        mResultInterface.onSuccess(((SCResponseModel) mLocalData).getSyb_data(), SCSuccess.defaultSuccess(), null);
                    } else {
                        customCallback.setEnableCallback(true);
                    }
                    // The network request follows the cache answer in every hit case, parsed or
                    // not.
                    call.enqueue(customCallback);
                } else {
                    // On a miss this mode behaves like an online SERVERONLY call, except that
                    // connectivity is not checked first.
                    call.enqueue(customCallback);
                }
            } else {
                // Also reached when styleGetData is null, because null matches none of the
                // comparisons above; the exception is thrown on the caller's thread before
                // anything is sent.
                throw new IllegalArgumentException("Illegal get data style");
            }

        }

        /**
         * 从缓存中获取数据
         */
        public <T> T getLocalFromCache(Request request, Call<T> baseCall) {
            // Stays null when parsing fails, which the dispatch branches treat as an error.
            T mLocalData = null;
            // Looked up by the full URL string, so differing query values, such as page 1 and page
            // 2, read different entries.
            String mLocalStr = getResponseStr(request.urlString());
            try {
                // getType supplies the declared reply type, such as
                // SCResponseModel<List<SCMessageModel>>, so the cached JSON is parsed into the
                // same shape the network path produces.
                mLocalData = (T) JSON.parseObject(mLocalStr, getType(baseCall));
            } catch (Exception e) {
                e.printStackTrace();
                // 解析失败时，若缓存中的状态为"1"，通知退出登录
                try {
                    // Fallback: the raw text is read as a JSON object, and a syb_status of "1"
                    // broadcasts BROADCAST_RECEIVER_LOGOUT. A missing syb_status or non-JSON text
                    // raises JSONException, which is caught below, and nothing is sent.
                    JSONObject mResultObj = new JSONObject(mLocalStr);
                    String type = mResultObj.getString("syb_status");
                    if (type.equals("1")) {
                        // An Intent carrying only an action reaches the receivers registered for
                        // that action; the null return still follows.
                        mContext.sendBroadcast(new Intent("BROADCAST_RECEIVER_LOGOUT"));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            return mLocalData;
        }

        /**
         * 从缓存文件中读取出字符串
         *
         * @param url
         * @return
         */
        private String getResponseStr(String url) {
            // Takes the plain URL; hashing into the cache key happens in getFromCache.
            String jsonStr = getCachedString(url);
            return jsonStr;
        }

        /**
         * 通过反射从Call构造原始Request
         */
        private Request buildRequestFromCall(Call baseCall) {
            //默认返回值
            Request request = null;

            try {
                // Reads the private field delegate of the Call the proxy returned, then args and
                // requestFactory of the object it holds. Calling requestFactory.create(args)
                // produces the Request that executing the call would send. These names must exist
                // in the Retrofit build in use, or the catch below yields null.
                Field delegateField = baseCall.getClass().getDeclaredField("delegate");
                delegateField.setAccessible(true);
                Object trueCall = delegateField.get(baseCall);

                Field argsField = trueCall.getClass().getDeclaredField("args");
                argsField.setAccessible(true);
                Object[] args = (Object[]) argsField.get(trueCall);

                Field requestFactoryField = trueCall.getClass().getDeclaredField("requestFactory");
                requestFactoryField.setAccessible(true);
                Object requestFactory = requestFactoryField.get(trueCall);

                Method create = requestFactory.getClass().getDeclaredMethod("create", Object[].class);
                create.setAccessible(true);
                // args is wrapped in another Object[] because Method.invoke takes varargs; passing
                // args alone would spread its elements as separate arguments.
                request = (Request) (create.invoke(requestFactory, new Object[]{args}));

            } catch (Exception e) {
            }

            // null after any reflection failure, since the catch block swallows every exception.
            return request;
        }

        /**
         * 获得Type值
         */
        private Type getType(Call baseCall) {
            // 默认返回值
            Type type = null;

            try {
                // Follows the same delegate field, then responseConverter, then the converter's
                // declared field type, which holds the reply's generic Type; any failure returns
                // null.
                Field delegateField = baseCall.getClass().getDeclaredField("delegate");
                delegateField.setAccessible(true);
                Object trueCall = delegateField.get(baseCall);

                Field convertField = trueCall.getClass().getDeclaredField("responseConverter");
                convertField.setAccessible(true);
                Object responseConverter = convertField.get(trueCall);

                Field typeField = responseConverter.getClass().getDeclaredField("type");
                typeField.setAccessible(true);
                Object typeValue = typeField.get(responseConverter);
                type = (Type) typeValue;

            } catch (Exception e) {
            }

            return type;
        }

        /**
         * 生成SCResultInterface回调接口
         *
         * @param mResultInterface
         * @param <T>
         * @return CustomCallback
         */
        private <T> CustomCallback<T> generateCustomCallback(final SCResultInterface mResultInterface) {
            // A new callback for each call, given the caller's interface and the Context;
            // LOCALANDSERVER sets its enable flag before enqueueing.
            return new CustomCallback<T>(mResultInterface, mContext);
        }

        /**
         * 是否拥有request的缓存
         */
        public boolean hasCache(Request request) {
            boolean hasCache;
            // Opens the directory that the client's Cache uses, with the same 20 * 1000 * 1000
            // byte limit, as a separate DiskLruCache each time.
            DiskLruCache cache = DiskLruCache.create(FileSystem.SYSTEM, mContext.getCacheDir(), 201105, 2, 20 * 1000 * 1000);
            try {
                cache.flush();
                // The key is the MD5 hex of the full URL string, so ...?page=1 and ...?page=2 hash
                // to different keys.
                String url = Util.md5Hex(request.urlString());
                DiskLruCache.Snapshot snapshot = cache.get(url);
                // Only existence is tested. The snapshot is closed at once and the cache in the
                // finally block, so nothing stays open after returning.
                hasCache = snapshot != null;
                Util.closeQuietly(snapshot);
            } catch (IOException e) {
                // A read error counts as no cache, sending the caller to its miss branch.
                hasCache = false;
                e.printStackTrace();
            } finally {
                Util.closeQuietly(cache);
            }

            return hasCache;
        }

        /**
         * 从缓存中，获取相应url的数据
         */
        public FilterInputStream getFromCache(String url) throws Exception {
            FilterInputStream mResultInput = null;
            // A new DiskLruCache over the cache directory on each call. flush sits outside the
            // try, so its exceptions reach the caller; getCachedString catches them.
            final DiskLruCache cache = DiskLruCache.create(FileSystem.SYSTEM, mContext.getCacheDir(), 201105, 2, 20 * 1000 * 1000);
            cache.flush();
            String key = Util.md5Hex(url);
            DiskLruCache.Snapshot snapshot;
            try {
                snapshot = cache.get(key);
                // A miss, like an IOException below, closes the cache and returns null.
                if (snapshot == null) {
                    //Not cached
                    Util.closeQuietly(cache);
                    return mResultInput;
                }
            } catch (IOException e) {
                //Something went wrong
                Util.closeQuietly(cache);
                return mResultInput;
            }

            final DiskLruCache.Snapshot finalSnapShot = snapshot;
            // Reads stream 1 of the entry's snapshot through an okio buffer.
            Source source = snapshot.getSource(1);
            BufferedSource metadata = Okio.buffer(source);
            // The returned stream owns the snapshot and the cache: close() releases the snapshot,
            // the buffered stream and then the cache. Callers must close it, or both stay open.
            mResultInput = new FilterInputStream(metadata.inputStream()) {
                @Override
                public void close() throws IOException {
                    finalSnapShot.close();
                    super.close();
                    cache.close();
                }
            };
            return mResultInput;
        }

        /**
         * 获取缓存中的字符串
         */
        private String getCachedString(String url) {
            // 获取String
            Scanner sc = null;
            try {
                // On a miss getFromCache returns null, and the Scanner constructor throws
                // NullPointerException on a null stream. That is caught here, sc stays null, the
                // loop is skipped and the result is empty.
                sc = new Scanner(getFromCache(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringBuilder result = new StringBuilder();

            // hasNext looks for a token, so trailing lines holding only whitespace end the loop.
            // Each line is appended without its line break; for example, lines {"a": and 1} become
            // {"a":1}.
            while (sc != null && sc.hasNext()) {
                String facts = sc.nextLine();
                if (facts == null) {
                    break;
                }
                result.append(facts);
            }
            if (sc != null) {
                // Closing the Scanner closes the FilterInputStream, whose close() releases the
                // snapshot and the cache.
                sc.close();
            }
            return result.toString();
        }
    }

    /**
     * 重写BaseUrl，主要用于根据需要可以随时改变URL
     */
    final class ValredorNetUrl implements BaseUrl {
        /**
         * Mutable base URL string read by Retrofit on each request. APIInternal always passes
         * values ending in a slash.
         */
        private String mNetUrl;


        public String getNetUrl() {
            return mNetUrl;
        }

        // Set Method
        public void setNetUrl(String mNetUrl) {
            // Takes effect on the next url() call. Nothing is validated here, so a malformed
            // string shows up only when url() parses it.
            this.mNetUrl = mNetUrl;
        }

        public ValredorNetUrl(String netUrl) {
            mNetUrl = netUrl;
        }

        @Override
        public HttpUrl url() {
            // Parsed on every call rather than stored as an HttpUrl, which lets setNetUrl redirect
            // later requests. HttpUrl.parse returns null for a string it cannot parse.
            return HttpUrl.parse(mNetUrl);
        }
    }
}
