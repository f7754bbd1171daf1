/*
 * Declares the HTTP endpoints of a health-management backend as a Retrofit interface, covering
 * weight, glucose and blood-pressure records, appointments, messages, device binding, step
 * counting and a diet-and-exercise forum. Retrofit generates the implementation, and each method
 * builds one request from its annotations and returns a Call that has not yet been sent. Relative
 * paths resolve against the base URL set when the Retrofit instance is built, but getUpdateInfo
 * gives an absolute URL, so it goes to its own host whatever that base is. Responses decode into
 * SCResponseModel, whose type argument is the payload shape, often a List even for single-record
 * lookups such as getBmiHistoryDetail. The interface holds no state; a caller runs each Call once
 * with execute or enqueue and clones it to send the same request again.
 */
package com.valredor.sdk.api2;

import com.squareup.okhttp.RequestBody;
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

import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Several methods share an endpoint and differ only in what they send: the two getAppointment
 * overloads, the two getServiceStaffList overloads, getWeightList and getWeightList2, and the two
 * addBoundDeviceData overloads, which post SCBoundDeviceModel or SCBindDeviceModel to the same
 * bound path. Query names go out exactly as written, so mixed spellings such as userid and userId,
 * or comcode and comCode, must stay as they are. Primitive int page and count values are always
 * sent, while the boxed Integer parameters may be null, which Retrofit leaves out of the query
 * string.
 */
public interface ValredorAPI {

    /**
     * 删除体重数据
     *
     * @param dataId bmi 记录Id
     */
    @DELETE("services/RestServices/yundihealth/bmi/{dataId}")
    Call<SCResponseModel> deleteBMI(@Path("dataId") String dataId
    );

    /**
     *  获取用户的机构列表
     */
    @GET("services/RestServices/yundihealth/users/getcompanylist")
    Call<SCResponseModel<List<SCCompanyModel>>> getCompanyList(@Query("userId") String userId,
                                                               @Query("page") int page,
                                                               @Query("count")  int count);

    /**
     *   预约服务
     */
    @GET("services/RestServices/yundihealth/booking/service")
    Call<SCResponseModel<List<SCAppointmentServiceModel>>> getAppointmentService(@Query("serviceType") String serviceType,
                                                                              @Query("userId") String userId
                                                                       );

    /**
     * 超开通的接口
     */
    @POST("services/RestServices/yundihealth/services/serviceOpen")
    Call<SCResponseModel<List<SCOpenServiceModel>>> openService(@Body SCSubmitOpenServiceModel service
                                                                                 );

    /**
     *  获得bmi历史详情
     *
     * @param dataId bmi 记录Id
     */
    @GET("services/RestServices/yundihealth/bmi/{dataId}")
    Call<SCResponseModel<List<SCBMIModel>>> getBmiHistoryDetail(@Path("dataId") String dataId
    );

    /**
     * 新增文件档案的接口
     */
    @POST("services/RestServices/yundihealth/userRecord/fileRecord/addFileRecord")
    Call<SCResponseModel<List<SCFileRecordModel>>> addFileRecord(@Body SCAddFileRecordModel fileRecord
                                                                                 );

    /**
     * 根据用户id和类型获取文件档案
     * 的接口
     */
    @GET("services/RestServices/yundihealth/userRecord/fileRecord/getFileRecordList")
    Call<SCResponseModel<List<SCFileRecordModel>>> getFileRecordList(@Query(value = "userId") String userId,
                                                                     @Query(value = "fileType") String fileType
    );



    /**
     * 取消预约的接口
     */
    @GET("services/RestServices/yundihealth/booking/cancel")
    Call<SCResponseModel> cancelAppointment(@Query(value = "userId") String userId,
                                        @Query(value = "bookingId") String bookingId
    );


    /**
     * 档案删除的接口
     */
    @DELETE("services/RestServices/yundihealth/userRecord/fileRecord/deleteFileRecord/{fileRecordId}/{operatorCode}")
    Call<SCResponseModel<List<SCFileRecordModel>>> deleteFileRecordModel(@Path(value = "fileRecordId") String fileRecordId,
                                                                     @Path(value = "operatorCode") String operatorCode
    );


    /**
     * 体重的历史记录（分页加载）
     *
     * */
    @GET("services/RestServices/yundihealth/bmi")
    Call<SCResponseModel<List<SCBMIModel>>> getWeightList(@Query("userId") String userId,
                                                                        @Query("page") int page,
                                                                        @Query("count") int count,
                                                                        @Query("startTime") String startTime,
                                                                        @Query("endTime") String endTime);
    /**
     * 体重的历史记录（不限时间）
     *
     * */
    @GET("services/RestServices/yundihealth/bmi")
    Call<SCResponseModel<List<SCBMIModel>>> getWeightList2(@Query("userId") String userId,
                                                          @Query("page") int page,
                                                          @Query("count") int count);

    /**
     * 获取通知消息小红点
     *
     * */
    @GET("services/RestServices/yundihealth/messageCenter/{comCode}/{userId}/{type}")
    Call<SCResponseModel<List<SCMessageCountModel>>> getMessageCount(@Path(value = "comCode") String comCode,
                                                                           @Path("userId") String userId,
                                                                           @Path("type") String type);


    /*
     * 判断是否为第一次签到
     *
     *
     * */
    @GET("services/RestServices/yundihealth/users/queryUserSign")
    Call<SCResponseModel<SCSignInModel>> isSignIn(@Query("userId") String userId);
    /*
     * 增加积分
     *
     *
     * */
    @POST("hsns/services/RestServices/yundihealth/addIntegralNumber.syb")
    Call<SCResponseModel> addPoints(@Body SCSubmitModifyPointModel points
                                                              );





    /*
     * 添加签到数据
     *
     *
     * */
    @POST("services/RestServices/yundihealth/users/addUserSign")
    Call<SCResponseModel<SCSignInModel>> signIn(@Body SCAddSignInModel sign
    );

    /**
     * 获取通知
     *
     */
    @GET("services/RestServices/yundihealth/messageCenter")
    Call<SCResponseModel<List<SCMessageModel>>> getMessage(@Query("userid") String userId,
                                                     @Query("page") int page,
                                                     @Query("count") int count
    );


    /**
     * 获取复诊
     *
     */
    @GET("services/RestServices/yundihealth/checkResult/recheck/view")
    Call<SCResponseModel<List<SCReExamineModel>>>  getReExamineList(@Query("page") Integer page,
                                                     @Query("size") Integer count,
                                                     @Query("cycle") String cycle,
                                                     @Query("personId") String userId,
                                                                    @Query("userId") String agentId
    );

    /**
     * 复诊消息
     *
     */
    @GET("services/RestServices/yundihealth/checkResult/recheck/msg")
    Call<SCResponseModel<SCReExamineModel>>  getReExamineByMsgId(@Query("messageId") String messageId
    );

    /**
     * 医院报告检查
     *
     */
    @GET("services/RestServices/yundihealth/checkResult")
    Call<SCResponseModel<SCCheckSecondModel>> getHospitalCheckDetail(@Query("userId") String userId,
                                                                    @Query("checkId") String checkId
    );


    /**
     * 获取知识库平台链接
     *
     */
    @GET("services/RestServices/yundihealth/article/platformUrl")
    Call<SCResponseModel<SCPlatformModel>> getPlatformConfig(@Query("type") int type,
                                                              @Query("userId") String userId
    );

    /**
     * 获取推荐知识库
     *
     */
    @GET("services/RestServices/yundihealth/article/recommend")
    Call<SCResponseModel<List<SCRecommendArticleModel>>> getRecommendArticles(@Query("page") Integer page,
                                                               @Query("count") Integer count,
                                                               @Query("referral") String referral
    );
    /**
     * 获取首页的广告
     *
     */
    @GET("services/RestServices/yundihealth/messageCenter/advert")
    Call<SCResponseModel<List<SCAdvertisementModel>>> getAdvertisement(@Query("comcode") String comcode
    );

    /**
     * 获取推荐文章
     *
     */
    @GET("services/RestServices/yundihealth/article/homepageArticle")
    Call<SCResponseModel<List<SCArticleModel>>> getHomepageArticle(@Query("userId") String userId,
                                                    @Query("type") int type,
                                                    @Query("page") int page,
                                                    @Query("count") int count
    );


    /**
     * 标记消息已读
     *
     */
    @POST("services/RestServices/yundihealth/messageCenter/readedMessage")
    Call<SCResponseModel> updateMessage(@Body Object arrayList
    );

    /**
     * 获取机构或者社区
     *
     */
    @GET("services/RestServices/yundihealth/users/searchCompany")
    Call<SCResponseModel<List<SCCompanyModel>>> getSearchMechanism(@Query("searchKey") String searchKey,
                                                                   @Query("page") int page,
                                                                   @Query("count") int count);
    /**
     * 退出工作室
     *
     */
    @GET("services/RestServices/yundihealth/users/userQuitStudio")
    Call<SCResponseModel> quitStudio(@Query("comCode") String comCode,
                                                                   @Query("userId") String userId);

    /**
     * 是否显示退出工作室
     *
     */
    @GET("services/RestServices/yundihealth/staffs/studio/outStatus")
    Call<SCResponseModel<String>> getIsShowQuitStudio(@Query("comcode") String comcode,
                                                      @Query("userId") String userId);

    /**
     * 签约的服务包
     *
     */
    @GET("services/RestServices/yundihealth/orderManage/getUserServicePacks")
    Call<SCResponseModel<List<SCServicePackageModel>>> getServicePackage(@Query(value = "userId") String userId,
                                                                         @Query(value = "page") int page,
                                                                         @Query(value = "count") int count);

    /**
     * 提交预约
     *
     */
    @POST("services/RestServices/yundihealth/booking/addBooking")
    Call<SCResponseModel> addAppointment(@Body SCAddAppointmentModel appointment
    );

    /**
     * 获取预约订单
     *
     */
    @GET("services/RestServices/yundihealth/booking")
    Call<SCResponseModel<List<SCAppointmentModel>>> getAppointment(@Query("page") Integer page,
                                    @Query("count") Integer count,
                                    @Query("bookingType") String bookingType,
                                    @Query("personId") String personId,
                                                                   @Query("userId") String userId);


    /**
     * 获取消息中心列表的下拉刷新的数据
     *
     */
    @GET("services/RestServices/yundihealth/messageCenter")
    Call<SCResponseModel<List<SCMessageModel>>> getNewMsg(@Query("userid") String userId,
                                              @Query("type") String msgCat,
                                              @Query("page") int page,
                                              @Query("count") int count
    );

    /**
     * 获取处置中心
     */
    @GET("services/RestServices/yundihealth/booking")
    Call<SCResponseModel<List<SCAppointmentModel>>> getAppointment(@Query("personId") String staffId,
                       @Query("userId") String userId,
                       @Query("bookingStatus") String bookingStatus,
                       @Query("userName") String userName,
                       @Query("page") int page,
                       @Query("count") int count
    );



    /**
     * 处理预约
     */
    @POST("services/RestServices/yundihealth/booking/takeOffBooking")
    Call<SCResponseModel<List<SCAppointmentModel>>> getAppointmentCanel(@Body SCAppointmentModel model
                                                      );
    /**
     * 获取患者已经购买的咨询服务
     */
    @GET("services/RestServices/yundihealth/orderManage")
    Call<SCResponseModel<List<SCPurchseServiceModel>>> getPurchasedService( @Query("userId") String userId,
                                                                            @Query(value = "triggerType") int triggerType,
                                                                            @Query("page") int currentPage,
                                                                             @Query("count") int pageSize);



    /**
     * 获取已购买的服务包
     */
    @GET("services/RestServices/yundihealth/orderManage/getUserServicePacks")
    Call<SCResponseModel<List<SCPatientServicePackModel>>> getPatientServicePack(@Query("page") Integer page,
                                                                            @Query("count") Integer pageSize,
                                                                            @Query("comcode")String comcode,
                                                                            @Query("userId") String userId);


    /**
     * 获取推荐咨询师
     */
    @GET("services/RestServices/yundihealth/booking/getDoctor")
    Call<SCResponseModel<SCStaffServiceModel>> getServiceStaff(@Query("userId") String userId,
                                                              @Query( "comcode") String comcode);

    /**
     * 获取咨询师列表
     */
    @GET("services/RestServices/yundihealth/booking/getServicePeople")
    Call<SCResponseModel<List<SCStaffServiceModel>>> getServiceStaffList(@Query("serviceProductId") String serviceProductId,
                                                                   @Query( "comcode") String comcode,
                                                                         @Query( value="page") int page,
                                                                   @Query( value="count") int count);

    /**
     * 按名字获取咨询师列表
     */
    @GET("services/RestServices/yundihealth/booking/getServicePeople")
    Call<SCResponseModel<List<SCStaffServiceModel>>> getServiceStaffList(@Query("serviceProductId") String serviceProductId,
                                                                         @Query( "comcode") String comcode,
                                                                         @Query("servicePeopleName") String servicePeopleName,
                                                                         @Query( value="page") int page,
                                                                         @Query( value="count") int count);

    /**
     * 是否已购买咨询师的服务
     */
    @GET("service/hasBuy.mv")
    Call<SCResponseModel<HasBugService>> hasBuy(@Query("staffId") String staffId,
                                                @Query("userId") String userId);

    /**
     *  提交修改信息
     */
    @PUT("services/RestServices/yundihealth/users/{uid}")
    Call<SCResponseModel<List<SCUserModel>>> modifyUserBasicInfo(@Path("uid") String userId,
                                                                   @Body Object user
                                                                   );

    /**
     *  更新app
     */
    @POST("https://appupdate.vendor.example/updateApp/updatePort/getUpdateInfo")
    Call<SCResponseModel<SCUpdateModel>> getUpdateInfo(@Body SCUpdateModel updateModel
                                                                   );

    /**
     * 根据用户id获取其下的知识库分类数据
     */
    @GET("services/RestServices/yundihealth/articlecate/user")
    Call<SCResponseModel<List<SCArticleCateModel>>> getUserArticleCateData(@Query("userId") String userId,
                                                                           @Query("cateLevel") String cateLevel,
                                                                           @Query("catetype") String catetype
    );
    /**
     * 获取用户的基本信息
     */
    @GET("services/RestServices/yundihealth/users/{userId}")
    Call<SCResponseModel<List<SCUserModel>>> getUserInfoData(@Path("userId") String userId
    );

    /**
     * 添加家人
     */
    @POST("services/RestServices/yundihealth/userMap/bond")
    Call<SCResponseModel<List<SCCareUserModel>>> addMyFamily(@Body SCAddMyFamilyModel family
    );

    /**
     * 获取聊天历史消息
     */
    @GET("services/RestServices/yundihealth/chatMessage?")
    Call<SCResponseModel<List<SCChatHistoryModel>>> getChatHistoryMsg(@Query("from") String from,
                                                                      @Query("to") String to,
                                                                      @Query("fromTime") String fromTime,
                                                                      @Query("toTime") String toTime,
                                                                      @Query("startMsgId") String startMsgId,
                                                                      @Query("type") String type,
                                                                      @Query("count") int count
    );


    /**
     * 添加体征测量数据
     */
    @POST("services/RestServices/yundihealth/bluetooth/uploaddata")
    Call<SCResponseModel<List<SCMeasureDataModel>>> addBluetoothMeasureData(@Body SCMeasureDataModel scMeasureDataModel
                                                                      );
    /**
     * 添加绑定设备的数据
     */
    @POST("services/RestServices/yundihealth/bluetooth/bound")
    Call<SCResponseModel<List<SCBoundDeviceModel>>> addBoundDeviceData(@Body SCBoundDeviceModel scBoundDeviceModel
    );



    /**
     * 修改绑定设备的数据
     */
    @POST("services/RestServices/yundihealth/bluetooth/update")
    Call<SCResponseModel<List<SCBoundDeviceModel>>> updateBoundDeviceData(@Body SCBoundDeviceModel scBoundDeviceModel
    );


    /**
     * 解除绑定设备的数据
     */
    @DELETE("services/RestServices/yundihealth/bluetooth/unbound/{userId}/{deviceId}")
    Call<SCResponseModel> unBoundDevice(@Path(value = "userId") String userId,
                                                                      @Path(value = "deviceId") String deviceId);
    /**
     * 绑定的新接口
     */
    @POST("services/RestServices/yundihealth/bluetooth/bound")
    Call<SCResponseModel<List<SCBoundDeviceModel>>> addBoundDeviceData(@Body SCBindDeviceModel scBoundDeviceModel
    );

    /**
     * 获取绑定设备的列表
     */
    @GET("services/RestServices/yundihealth/bluetooth/getuserdevicelist")
    Call<SCResponseModel<List<SCBoundDeviceModel>>> getBoundDeviceList(@Query("userId") String userId);


    /**
     * 上传头像
     */
    @Multipart
    @POST("FileUpLoadServlet")
    Call<SCResponseModel<List<SCUploadImageModel>>> uploadAvatarImage(@Query(value = "uploadType") String uploadType,
                                                                      @Query(value = "userId") String userId,
                                                                      @PartMap Map<String, RequestBody> parts
    );
    /**
     * 上传图片
     */
    @Multipart
    @POST("FileUpLoadServlet")
    Call<SCResponseModel<List<SCUploadImageModel>>> uploadImage(@Query(value = "uploadType") String uploadType,
                                                                      @PartMap Map<String, RequestBody> parts
    );

    /**
     * 获取用药方案
     */
    @GET("services/RestServices/yundihealth/medicalScheme")
    Call<SCResponseModel<List<SCMedicalSchemeModel>>> getMedicalScheme(@Query("userId") String userId,
                                                                    @Query("page") int currentPage,
                                                                    @Query("count") int pageSize
                                                                     );


    /**
     * 根据id获取用药方案
     */
    @GET("services/RestServices/yundihealth/medicalScheme/getMedicalSchemeById")
    Call<SCResponseModel<List<SCMedicalSchemeModel>>> getMedicalSchemeById(@Query("medicalSchemeId") String medicalSchemeId
                                                                   );


    /**
     * 获取方案控制模板的详情
     */
    @GET("services/RestServices/yundihealth/userRecord/controlScheme/getDetail")
    Call<SCResponseModel<List<SCControlTemplateWrapper>>> getControlTargetDetail(@Query("controlId") String controlId,
                                                                      @Query("userId") String userId
                                                                      );

    /**
     * 获取方案控制列表
     */
    @GET("services/RestServices/yundihealth/userRecord/controlScheme/getControlTargetList")
    Call<SCResponseModel<List<SCControlTargetListModel>>> getControlTargetList(@Query("userId") String userId
    );


    /**
     * 获取支持设备列表
     *
     */
    @GET("services/RestServices/yundihealth/bluetooth/getdevicelist")
    Call<SCResponseModel<List<SCDeviceModel>>> getSupportDeviceList(
    );


    /**
     * 获取提醒服药和复测的数据
     */
    @GET("services/RestServices/yundihealth/Medicalremind")
    Call<SCResponseModel<List<SCMedicineReminderModel>>>  getMedicineReminder(@Query("userId") String userId,
                                                              @Query("page") int currentPage,
                                                              @Query("count") int pageSize,
                                                              @Query("remindFlag") int remindFlag

    );

    /**
     * 获取知识库数据
     */
    @GET("services/RestServices/yundihealth/ease/list")
    Call<SCResponseModel<List<SCEaseModel>>> getEaseData(@Query("ids") String ids,
                                                          @Query("page") int currentPage,
                                                          @Query("count") int pageSize

    );

    /**
     * 获取症状记录
     */
    @GET("services/RestServices/yundihealth/basicsymptoms")
    Call<SCResponseModel<List<SCBasicSymptomsModel>>> getSymptomData(@Query("symptomsUserId") String userId,
                                                                         @Query("page") int currentPage,
                                                                         @Query("count") int pageSize
    );
    /**
     * 上传图片
     */
    @Multipart
    @POST("FileUpLoadServlet?")
    Call<SCResponseModel<List<SCBasicAttachModel>>> uploadSymptomImage(@Query(value = "uploadType") String uploadType,
                                                                @Query(value = "basicSymptomsUserId") String basicSymptomsUserId,
                                                                @PartMap Map<String, RequestBody> parts
                                                                                            );
    /**
     * 发布症状
     */
    @POST("services/RestServices/yundihealth/basicsymptoms")
    Call<SCResponseModel<List<SCBasicSymptomsModel>>> addSymptomData(@Body SCBasicSymptomsModel model
    );


    /**
     * 获取首页的广告
     *
     */
    @GET("services/RestServices/yundihealth/messageCenter/advert")
    Call<SCResponseModel<List<SCAdvertisementModel>>> getTopAdvertisement(@Query("comcode") String comcode,
                                                                          @Query("picLocation") String picLocation
    );


    /**
     * 获取血压报告列表
     */
    @GET("bloodpressurereport/reportListApp.mv")
    Call<SCResponseModel<List<PressureReportModel>>> getBpReportList(@Query("pageNo") Integer page,
                                                                     @Query("pageSize") Integer pageSize,
                                                                     @Query("userId") String userId);
    /**
     * 获取血糖列表
     */
    @GET("services/RestServices/yundihealth/glucose?")
    Call<SCResponseModel<List<SCGlucoseHistoryModel>>> getGlucoseHistoryData(@Query("uid")  String userId,
                                                                               @Query("page") int currentPage,
                                                                               @Query("count") int count,
                                                                               @Query("begintime") String beginTime,
                                                                               @Query("endtime") String endtime,
                                                                               @Query("type") String type
    );

    /**
     * 增加血糖数据
     */
    @POST("services/RestServices/yundihealth/glucose")
    Call<SCResponseModel<List<SCGlucoseModel>>> addGlucose(@Body SCGlucoseModel glucose
                                                                             );
    /**
     * 获取血糖详情
     */
    @GET("services/RestServices/yundihealth/glucose/{gid}")
    Call<SCResponseModel<List<SCGlucoseModel>>> getGlucoseHistoryDetails(@Path("gid") String id
    );

    /**
     * 获取血糖异动原因
     */
    @GET("services/RestServices/yundihealth/glucose/glucoseTabs")
    Call<SCResponseModel<List<SCGlucoseDiseaseTabModel>>> getGlucoseDiseaseTabs(
    );
    /**
     * 获取血压的异动原因
     */
    @GET("rest/cloudbasis/tabs/bloodpressurelist.mv")
    Call<SCResponseModel<List<SCPressureDiseaseTabModel>>> getPressureDiseaseTabs(
    );



    /**
     * 血压监测预案
     */
    @POST("services/RestServices/yundihealth/pressureMonitorScheme")
    Call<SCResponseModel<List<SCPressureMonitorSchemeModel>>> addPressureMonitorScheme(@Body SCPressureMonitorSchemeModel scheme
    );
    /**
     * 修改血压监测预案
     */
    @POST("services/RestServices/yundihealth/pressureMonitorScheme/{monitorSchemeId}")
    Call<SCResponseModel<List<SCPressureMonitorSchemeModel>>> modifyPressureMonitorScheme(@Path("monitorSchemeId") String schemeId,
                                                                                           @Body SCPressureMonitorSchemeModel scheme
    );
    /**
     * 获取血压监测预案
     */
    @GET("services/RestServices/yundihealth/pressureMonitorScheme")
    Call<SCResponseModel<List<SCPressureMonitorSchemeModel>>> getPressureMonitorScheme(@Query("userId") String userId,
                                                                                       @Query("page") int currentPage,
                                                                                       @Query("count") int pageSize
                                                                                         );
    /**
     * 血压控制预案
     */
    @POST("services/RestServices/yundihealth/pressureControl")
    Call<SCResponseModel<List<SCPressureControlModel>>> addPressureControlScheme(@Body SCPressureControlModel scheme
    );
    /**
     * 获取血压控制预案
     */
    @GET("services/RestServices/yundihealth/pressureControl")
    Call<SCResponseModel<List<SCPressureControlModel>>> getPressureControlScheme(@Query("userId") String userId,
                                                                                  @Query("page") int currentPage,
                                                                                  @Query("count") int pageSize
    );
    /**
     * 计步器，获取最新时间
     */
    @GET("exercise/dateNode.mv")
    Call<SCResponseModel<String>> getStepHistorySyncDate(@Query("userId") String userId
                                                         );

    /**
     * 计步器，向服务器同步计步器数据
     */
    @POST("exercise/saveOrUpdate.mv")
    Call<SCResponseModel> syncStepCounter(@Body SCSyncStepListModel stepListModel
                                                                   );

    /**
     * 计步器，获取目标步数
     */
    @GET("exercise/target.mv")
    Call<SCResponseModel<String>> getStepCounterTarget(@Query("date") String date,
                                                       @Query("userId") String userId
    );

    /**
     * 计步器，修改目标步数
     */
    @POST("exercise/target.mv")
    Call<SCResponseModel> modifyStepCounterTarget(@Body SCModifyStepTargetModel target
    );
    /**
     * 获取论坛分类
     */
    @GET("hsns/services/RestServices/yundihealth/forum/categories.syb")
    Call<SCResponseModel<List<SCForumCateModel>>>  getCategories(@Query("comCode") String comCode
    );
    /**
     * 获取饮食或者运动的分类
     */
    @GET("hsns/services/RestServices/yundihealth/forum/dataBank.syb")
    Call<SCResponseModel<List<SCDietOrSportCateModel>>>  getDietOrSportCate(@Query("type") String type
    );
    /**
     * 获取分类下的主题
     */
    @GET("hsns/services/RestServices/yundihealth/forum/topics.syb")
    Call<SCResponseModel<List<SCDietOrSportTopicModel>>> getDietOrSportTopics(@Query("currentPage") Integer currentPage,
                                                                              @Query("pageSize") Integer count,
                                                                              @Query("cateId") String cateId,
                                                                              @Query("uid") String uid,
                                                                              @Query("isShowStep") String isShowStep);

    /**
     * 发布饮食或者运动
     */
    @POST("hsns/services/RestServices/yundihealth/forum/topic.syb")
    Call<SCResponseModel> submitDietOrSportTopic(@Body SCSubmitDietOrSportModel diet);

    /**
     * 修改饮食或者运动
     */
    @PUT("hsns/services/RestServices/yundihealth/forum/topic/{tid}.syb")
    Call<SCResponseModel> modifyDietOrSportTopic(@Path("tid") String tid,
                                                                           @Body SCModifyDietOrSportModel diet);
    /**
     * 删除饮食或者运动
     */
    @DELETE("hsns/services/RestServices/yundihealth/forum/topic/{tid}.syb")
    Call<SCResponseModel> deleteDietOrSport(@Path("tid") String tid,
                                                                           @Query("uid") String uid);
    /**
     * 获取饮食或者运动详情
     */
    @GET("hsns/services/RestServices/yundihealth/forum/topic/{tid}.syb")
    Call<SCResponseModel<List<SCDietOrSportDetailModel>>> getDietOrSportDetail(@Path("tid") String tid,
                                                                               @Query("uid") String uid);
    /**
     * 获取饮食或者运动详情的评论
     */
    @GET("hsns/services/RestServices/yundihealth/forum/posts.syb")
    Call<SCResponseModel<List<SCDietOrSportCommentModel>>>  getDietOrSportComments(@Query("currentPage") Integer currentPage,
                                                                                  @Query("pageSize") Integer interval,
                                                                                  @Query("tid") String tid
    );

    /**
     * 评论饮食或者运动
     */
    @POST("hsns/services/RestServices/yundihealth/forum/post.syb")
    Call<SCResponseModel<List<SCDietOrSportReplyModel>>>  replyDietOrSport(@Body SCReplyDietOrSportModel replyDietOrSportModel);

    /**
     *赞
     */
    @POST("hsns/services/RestServices/yundihealth/forum/like.syb")
    Call<SCResponseModel<List<SCDietOrSportLikeModel>>>  likeDietOrSportTopic(@Body SCLikeDietOrSportModel like
    );

    /**
     * 获取七牛token
     */
    @GET("hsns/services/RestServices/yundihealth/forum/qiniuToken.syb")
    Call<SCResponseModel<List<SCQiniuTokenModel>>>  getQiniuToken(
    );

    /**
     * 验证token是否有效
     */
    @GET("hsns/services/RestServices/yundihealth/forum/verifyToken.syb")
    Call<SCResponseModel>  verifyToken(@Query("uid") String uid
    );



    /**
     * 获取服务包
     */
    @GET("services/RestServices/yundihealth/services/servicePack")
    Call<SCResponseModel<SCPatientServicePackDetailModel>> getPatientServicePackDetail(@Query("orderId") String orderId,
                                                                                       @Query("servicePackId") String servicePackId
    );


    /**
     * 获取历史步数记录
     */
    @GET("services/RestServices/yundihealth/target/getExerciseRecordList")
    Call<SCResponseModel<SCStepHistoryListModel>> getStepHistoryList(@Query("userId") String userId,
                                                                     @Query("startdate") String startdate,
                                                                     @Query("enddate") String enddate
    );


    /**
     * 读取积分
     */
    @GET("hsns/services/RestServices/yundihealth/readIntegrals.syb")
    Call<SCResponseModel<List<SCReadPointModel>>>  readPoints(@Query("uid") String uid);
}
