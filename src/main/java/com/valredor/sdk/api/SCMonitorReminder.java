/*
 * Manages measurement-reminder records for the SDK caller. Add, modify and delete validate a
 * reminder model and send it to the server, while get reads the local table, the server, or both,
 * depending on the STYLE_GETDATA value. The methods return nothing; outcomes go to the
 * SCResultInterface in mInterface, with the shared mScSuccess and mScError objects carrying codes
 * and messages. Server replies for add, modify and get pass through analyzeResponse, which gives
 * the parsed models to the callback and queues a background task that upserts the same rows
 * locally by remindId. A delete removes the local row only after the server answers with status
 * 000, and the mSCMonitorReminderModel field tells it which row to remove.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.api.inter.SCHealthDataInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCMonitorReminderModel;
import com.valredor.sdk.model.SCMonitorReminderModelDao;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.JSON;
import com.valredor.sdk.utils.SCUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体征测量提醒功能的逻辑处理类，包括对体征测量提醒数据的增，删，改，查
 *
 */
public class SCMonitorReminder extends SCBaseAPI implements SCHealthDataInterface{
    /**
     * Model of the most recent reminder sent for deletion. checkDeleteResponse reads it to pick
     * the local row to remove once the server confirms, and the delete reply wrapper first resets
     * it to the model that belongs to that reply.
     */
    private SCMonitorReminderModel mSCMonitorReminderModel;
    /**
     * 构造函数
     *
     * @param context The Context
     */
    public SCMonitorReminder(Context context) {
        super(context);
    }

    /**
     * Set SCResultInterface
     *
     * @param scResultInterface 结果回到对象
     */
    @Override
    public void setScResultInterface(SCResultInterface scResultInterface) {
        // Must be set before any add, modify, delete or get call, since those begin with
        // checkContextAndCallBack and report their results through mInterface.
        this.mInterface = scResultInterface;
    }

    /**
     * 增加一条体征测量提醒数据
     *
     * @param localInfo The SCBaseModel to add(SCMonitorReminderModel)
     * @param style     The STYLE_GETDATA to add model
     * @return void
     */
    @Override
    public void addHealthData(SCBaseModel localInfo, SCEnum.STYLE_GETDATA style) {
        // Validation runs before the style is examined, so an invalid model is reported through
        // errorHappen even when the style would have been rejected anyway. Both server styles only
        // send the request; the local table changes later, when the reply reaches analyzeResponse.
        // LOCALONLY and unknown styles end in addError with code 1011, and a null style makes the
        // switch throw NullPointerException, which the last catch reports.
        try {
            //check mContext and mInterface
            checkContextAndCallBack();
            //check measurement null value
            checkMonitorReminderValue(localInfo);
            switch (style) {
                case LOCALONLY:
                    addError();
                    break;
                case SERVERONLY:
                    addMonitorReminderToServer(localInfo);
                    break;
                case LOCALANDSERVER:
                    addMonitorReminderToServer(localInfo);
                    break;
                default:
                    addError();
                    break;
            }
        } catch (SCException e) {
            errorHappen(e);
        } catch (UnsupportedEncodingException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * 批量增加体征测量提醒数据
     *
     * @param localInfo The SCBaseModel to add(list of SCMonitorReminderModel)
     * @param style     The STYLE_GETDATA to add model
     * @return void
     */
    @Override
    public void addHealthData(List<?> localInfo, SCEnum.STYLE_GETDATA style) {
        // Items are handled one at a time with no shared transaction. A model that fails
        // validation is reported through errorHappen and the loop moves on, while each valid model
        // starts its own request that reports to the same callback. An element that is not a
        // SCMonitorReminderModel makes the cast throw ClassCastException out of this method, since
        // the cast sits outside any try.
        for (int i = 0; i < localInfo.size(); i++) {
            addHealthData((SCMonitorReminderModel) localInfo.get(i), style);
        }
    }

    /**
     * 修改一条体征测量提醒数据
     *
     * @param localInfo The SCBaseModel to modify(SCMonitorReminderModel)
     * @param style     The STYLE_GETDATA to modify model
     * @return void
     */
    @Override
    public void modifyHealthData(SCBaseModel localInfo, SCEnum.STYLE_GETDATA style) {
        // Same flow as addHealthData: checks context and callback, validates the same four fields,
        // then sends the update to the server. LOCALONLY and unknown styles fail with code 1010
        // through modifyError.
        try {
            checkContextAndCallBack();
            checkMonitorReminderValue(localInfo);

            switch (style) {
                case LOCALONLY:
                    modifyError();
                    break;
                case SERVERONLY:
                    modifyMonitorRemindToServer(localInfo);
                    break;
                case LOCALANDSERVER:
                    modifyMonitorRemindToServer(localInfo);
                    break;
                default:
                    modifyError();
                    break;
            }
        } catch (SCException e) {
            errorHappen(e);
        } catch (UnsupportedEncodingException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * 批量修改体征测量提醒数据
     *
     * @param localInfo The SCBaseModel to modify(list of SCMonitorReminderModel)
     * @param style     The STYLE_GETDATA to modify model
     * @return void
     */
    @Override
    public void modifyHealthData(List<?> localInfo, SCEnum.STYLE_GETDATA style) {
        // As in the batch add, a failing item is reported and skipped, and each valid item sends
        // its own modify request.
        for (int i = 0; i < localInfo.size(); i++) {
            modifyHealthData((SCMonitorReminderModel) localInfo.get(i), style);
        }
    }

    /**
     * 删除一条体征测量提醒数据
     *
     * @param localInfo The SCBaseModel to delete(SCMonitorReminderModel)
     * @param style     The STYLE_GETDATA to delete model
     * @return void
     */
    @Override
    public void deleteHealthData(SCBaseModel localInfo, SCEnum.STYLE_GETDATA style) {
        // Deletion also needs a complete model: checkMonitorReminderValue demands userId,
        // remindFlag, remindType and remindTime, even though only remindId is sent. LOCALONLY and
        // unknown styles fail with code 1016, so no path deletes only the local row.
        try {
            checkContextAndCallBack();
            checkMonitorReminderValue(localInfo);
            switch (style) {
                case LOCALONLY:
                    deleteError();
                    break;
                case SERVERONLY:
                    deleteMeasurementFromServer(localInfo);
                    break;
                case LOCALANDSERVER:
                    deleteMeasurementFromServer(localInfo);
                    break;
                default:
                    deleteError();
                    break;
            }
        } catch (SCException e) {
            errorHappen(e);
        } catch (UnsupportedEncodingException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * 批量删除体征测量提醒数据
     *
     * @param localInfo The SCBaseModel to delete(list of SCMonitorReminderModel)
     * @param style     The STYLE_GETDATA to delete model
     * @return void
     */
    @Override
    public void deleteHealthData(List<?> localInfo, SCEnum.STYLE_GETDATA style) {
        // Each element triggers its own delete request. Each reply restores its own model into
        // the mSCMonitorReminderModel field before the local row is deleted.
        for (int i = 0; i < localInfo.size(); i++) {
            deleteHealthData((SCMonitorReminderModel) localInfo.get(i), style);
        }
    }

    /**
     * 根据用户ID或用户 ID与PersonID组合，获取满足条件的体征测量提醒数据
     *
     * @param objInfo 包含用户ID
     * @param style   获取的体征测量提醒数据位置类型，本地或服务器
     * @return void
     */
    @Override
    public void getHealthData(SCBaseModel objInfo, SCEnum.STYLE_GETDATA style) {
        // Only userId is required here, with code 1012 when the model or its userId is null.
        // remindFlag is passed through unchecked and used as a filter both locally and on the
        // server.
        try {
            checkContextAndCallBack();

            if (objInfo == null || ((SCMonitorReminderModel) objInfo).getUserId() == null) {
                mScError.setErrorCode(1012);
                throw new SCException(SCConstants.SCErrorCode.get(1012).toString());
            }

            // An empty or null personId becomes "" so the local and server helpers can test it
            // with equals("") and drop the personId filter.
            String strPersonId = "";
            if (((SCMonitorReminderModel) objInfo).getPersonId() != null && !TextUtils.isEmpty(((SCMonitorReminderModel) objInfo).getPersonId())) {
                strPersonId = ((SCMonitorReminderModel) objInfo).getPersonId();
            }
            String strUserId = ((SCMonitorReminderModel) objInfo).getUserId();
            String strRemindFlag = ((SCMonitorReminderModel) objInfo).getRemindFlag();
            // A null style reads the local table, the same as the default branch.
            if (style == null) {
                getMonitorDataFromLocal(strUserId, strPersonId, strRemindFlag);
                return;
            }
            switch (style) {
                case LOCALONLY:
                    getMonitorDataFromLocal(strUserId, strPersonId, strRemindFlag);
                    break;
                case SERVERONLY:
                    getMonitorRemindDataFromServer(strUserId, strPersonId, strRemindFlag);
                    break;
                // Local rows are delivered first through onSuccess, then the server request is
                // sent, so the callback can receive onSuccess twice: once with cached rows and
                // again later if the server answers with JSON.
                case LOCALANDSERVER:
                    getMonitorDataFromLocal(strUserId, strPersonId, strRemindFlag);
                    getMonitorRemindDataFromServer(strUserId, strPersonId, strRemindFlag);
                    break;
                default:
                    getMonitorDataFromLocal(strUserId, strPersonId, strRemindFlag);
                    break;
            }
        }  catch (SCException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * 根据count和page的值，分页获取符合条件的提醒体征测量数据
     *
     * @param objInfo     包含用户ID或用户ID与PersonID的组合
     * @param intPageNo   页码
     * @param intPageSize 每页最多获取的提醒体征测量数据量
     * @param style       获取提醒体征测量数据的位置
     * @return void
     */
    @Override
    public void getHealthData(SCBaseModel objInfo, int intPageNo, int intPageSize, SCEnum.STYLE_GETDATA style) {
        try {
            checkContextAndCallBack();

            if (objInfo == null || ((SCMonitorReminderModel) objInfo).getUserId() == null) {
                mScError.setErrorCode(1012);
                throw new SCException(SCConstants.SCErrorCode.get(1012).toString());
            }
            String strUserId = ((SCMonitorReminderModel) objInfo).getUserId();
            String strPersonId = "";
            if (((SCMonitorReminderModel) objInfo).getPersonId() != null && !TextUtils.isEmpty(((SCMonitorReminderModel) objInfo).getPersonId())) {
                strPersonId = ((SCMonitorReminderModel) objInfo).getPersonId();
            }
            String strRemindFlag = ((SCMonitorReminderModel) objInfo).getRemindFlag();
            // A zero page number or page size short-circuits to onSuccess with a null list before
            // the database or network is touched; negative values are not caught here.
            if (intPageSize == 0 || intPageNo == 0) {
                mInterface.onSuccess(null, mScSuccess, null);
                return;
            }
            if (style == null) {
                getMonitorDataFromLocal(intPageNo, intPageSize, strUserId, strPersonId, strRemindFlag);
                return;
            }
            switch (style) {
                case LOCALONLY:
                    getMonitorDataFromLocal(intPageNo, intPageSize, strUserId, strPersonId, strRemindFlag);
                    break;
                case SERVERONLY:
                    getMonitorDataFromServer(intPageNo, intPageSize, strUserId, strPersonId, strRemindFlag);
                    break;
                // As in the unpaged overload, the local page is delivered first, then the server
                // request is sent with the same page and count.
                case LOCALANDSERVER:
                    getMonitorDataFromLocal(intPageNo, intPageSize, strUserId, strPersonId, strRemindFlag);
                    getMonitorDataFromServer(intPageNo, intPageSize, strUserId, strPersonId, strRemindFlag);
                    break;
                default:
                    getMonitorDataFromLocal(intPageNo, intPageSize, strUserId, strPersonId, strRemindFlag);
                    break;
            }
        }  catch (SCException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    @Override
    public void getHealthData(SCBaseModel objInfo, int intPageNo, int intPageSize, String startTime, String endTime, SCEnum.STYLE_GETDATA style) {

    }

    /**
     * Shared success path for add, modify and get replies. The SDK core helper extracts the data
     * array, given mScError and mScSuccess; each element is parsed into a model for the callback,
     * and the raw array goes to a TaskWithResult on mSQLExecutorService to be saved. onSuccess is
     * called right after submission without waiting for the save, so a caller that reads the local
     * table at once may not see the new rows yet.
     */
    private void analyzeResponse(JSONObject response) {
        try {
            JSONArray array = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
            List<SCMonitorReminderModel> MonitorRemiderList = new ArrayList<>();
            // An empty array yields an empty list, which is still delivered through onSuccess.
            for (int j = 0; j < array.length(); j++) {
                JSONObject jsonObject = array.getJSONObject(j);
                SCMonitorReminderModel MonitorRemiderInfo = JSON.parseObject(jsonObject.toString(), SCMonitorReminderModel.class);
                MonitorRemiderList.add(MonitorRemiderInfo);
            }
            TaskWithResult task = new TaskWithResult(array);
            mFuture = mSQLExecutorService.submit(task);
            mInterface.onSuccess(MonitorRemiderList, mScSuccess, null);
        } catch (SCException e) {
            errorHappen(e);
        } catch (JSONException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * Background writer for one server reply. It parses the array again into new models and
     * upserts each one through saveInfoToLocal. It returns null when it finishes; a JSON or
     * database failure is rethrown out of call(), which stops the remaining elements, and call()
     * itself does not report it to mInterface.
     */
    private class TaskWithResult implements Callable<String> {
        private JSONArray mArray;

        public TaskWithResult(JSONArray array) {
            mArray = array;
        }

        @Override
        public String call() throws Exception {
            try {
                for (int j = 0; j < mArray.length(); j++) {
                    JSONObject jsonObject = mArray.getJSONObject(j);
                    SCMonitorReminderModel MonitorRemiderInfo = JSON.parseObject(jsonObject.toString(), SCMonitorReminderModel.class);
                    saveInfoToLocal(MonitorRemiderInfo);
                }
            } catch (JSONException e1) {
                throw e1;
            } catch (Exception e) {
                throw e;
            }
            return null;
        }
    }

    /**
     * Upsert keyed by remindId. When a row with the same remindId exists, its local primary key is
     * copied onto the incoming model, so update rewrites that row instead of adding a duplicate;
     * with several matches only the first one's key is used. A null model is ignored.
     */
    private void saveInfoToLocal(SCMonitorReminderModel MonitorRemiderInfo) throws Exception {
        if (MonitorRemiderInfo != null) {
            try {
                SCMonitorReminderModelDao scMonitorReminderModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMonitorReminderModelDao();
                //判断本地数据库中有没有相同remindId的数据，有则update，无则save
                List<SCMonitorReminderModel> listData = scMonitorReminderModelDao.queryBuilder().where(SCMonitorReminderModelDao.Properties.RemindId.eq(MonitorRemiderInfo.getRemindId())).list();
                if (listData != null && listData.size() > 0) {
                    MonitorRemiderInfo.setId(listData.get(0).getId());
                    scMonitorReminderModelDao.update(MonitorRemiderInfo);
                } else {
                    scMonitorReminderModelDao.insert(MonitorRemiderInfo);
                }

            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * The code is set on mScError before throwing, so mScError carries it when the exception
     * reaches errorHappen in the caller, together with the message looked up in
     * SCConstants.SCErrorCode.
     */
    private void addError() throws SCException {
        mScError.setErrorCode(1011);
        throw new SCException(SCConstants.SCErrorCode.get(1011).toString());
    }

    /**
     * Checks run in a fixed order and the first failure wins: null model 1009, userId 1012,
     * remindFlag 1022, remindType 1022, remindTime 1024. Because remindFlag and remindType share
     * 1022, the code alone does not tell which one was missing. A model of another SCBaseModel
     * subtype fails the cast with ClassCastException rather than with one of these codes.
     */
    private void checkMonitorReminderValue(SCBaseModel localInfo) throws Exception {
        try {
            if (localInfo == null) {
                mScError.setErrorCode(1009);
                throw new SCException(SCConstants.SCErrorCode.get(1009).toString());
            }
            SCMonitorReminderModel MonitorReminderModel = (SCMonitorReminderModel) localInfo;
            if (MonitorReminderModel.getUserId() == null || TextUtils.isEmpty(MonitorReminderModel.getUserId())) {
                mScError.setErrorCode(1012);
                throw new SCException(SCConstants.SCErrorCode.get(1012).toString());
            }
            if (MonitorReminderModel.getRemindFlag() == null || TextUtils.isEmpty(MonitorReminderModel.getRemindFlag())) {
                mScError.setErrorCode(1022);
                throw new SCException(SCConstants.SCErrorCode.get(1022).toString());
            }
            if (MonitorReminderModel.getRemindType() == null || TextUtils.isEmpty(MonitorReminderModel.getRemindType())) {
                mScError.setErrorCode(1022);
                throw new SCException(SCConstants.SCErrorCode.get(1022).toString());
            }
            if (MonitorReminderModel.getRemindTime() == null || TextUtils.isEmpty(MonitorReminderModel.getRemindTime())) {
                mScError.setErrorCode(1024);
                throw new SCException(SCConstants.SCErrorCode.get(1024).toString());
            }
        }  catch (Exception e) {
            throw e;
        }
    }

    /**
     * Serializes the whole model as a UTF-8 JSON body. The reply goes to
     * mAddMonitorReminderJsonHttpResponseHandler, which returns and caches the reminder the server
     * sends back through analyzeResponse.
     */
    private void addMonitorReminderToServer(SCBaseModel localInfo) throws Exception{
        try {
            StringEntity entity = new StringEntity(JSON.toJSONString(localInfo), "UTF-8");
            entity.setContentType("application/json");
            SCNetHttpAPI.getInstance().addMonitorReminder(entity, mAddMonitorReminderJsonHttpResponseHandler, mContext);
        } catch (UnsupportedEncodingException e) {
            throw e;
        }  catch (Exception e) {
            throw e;
        }
    }

    /**
     * Code 1010 marks modify attempts whose style has no modify path.
     */
    private void modifyError() throws SCException {
        mScError.setErrorCode(1010);
        throw new SCException(SCConstants.SCErrorCode.get(1010).toString());
    }

    /**
     * The remindId is sent separately from the JSON body, which also holds the full model. The
     * body is built before the id check, so a rejected id just discards it.
     */
    private void modifyMonitorRemindToServer(SCBaseModel localInfo) throws Exception{
        try {
            StringEntity entity = new StringEntity(JSON.toJSONString(localInfo), "UTF-8");
            entity.setContentType("application/json");
            String remindId = String.valueOf(((SCMonitorReminderModel) localInfo).getRemindId());
            if (remindId == null || TextUtils.isEmpty(remindId)) {
                mScError.setErrorCode(1022);
                throw new SCException(SCConstants.SCErrorCode.get(1022).toString());
            }
            SCNetHttpAPI.getInstance().modifyMonitorReminderData(entity, mModifyMonitorReminderJsonHttpResponseHandler, mContext, remindId);
        }  catch (Exception e) {
            throw e;
        }
    }

    /**
     * Code 1016 marks delete attempts whose style has no delete path.
     */
    private void deleteError() throws SCException {
        mScError.setErrorCode(1016);
        throw new SCException(SCConstants.SCErrorCode.get(1016).toString());
    }

    /**
     * Stores the model both in mSCMonitorReminderModel and in the final local model, then sends
     * the delete with a wrapper handler. The field alone cannot be relied on, because a later
     * delete call overwrites it before earlier replies arrive. The wrapper's captured copy is what
     * makes the right row go, since it is written back immediately before checkDeleteResponse runs
     * in the same callback.
     */
    private void deleteMeasurementFromServer(SCBaseModel localInfo) throws Exception {
        try {
            mSCMonitorReminderModel = (SCMonitorReminderModel) localInfo;
            String measureMentId = String.valueOf(mSCMonitorReminderModel.getRemindId());
            if (measureMentId == null || TextUtils.isEmpty(measureMentId)) {
                mScError.setErrorCode(1022);
                throw new SCException(SCConstants.SCErrorCode.get(1022).toString());
            }
            final SCMonitorReminderModel model = mSCMonitorReminderModel;
            SCNetHttpAPI.getInstance().deleteMonitorReminderData(new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    mSCMonitorReminderModel = model;
                    mDeleteMonitorReminderJsonHttpResponseHandler.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    // Non-JSON replies and failures need no model, so they are passed through
                    // without touching the field.
                    mDeleteMonitorReminderJsonHttpResponseHandler.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    mDeleteMonitorReminderJsonHttpResponseHandler.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    mDeleteMonitorReminderJsonHttpResponseHandler.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    mDeleteMonitorReminderJsonHttpResponseHandler.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onFinish() {
                    mDeleteMonitorReminderJsonHttpResponseHandler.onFinish();
                }
            }, mContext, measureMentId);
        } catch (SCException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Finds the local row by remindId, converted to a string for the query, and deletes only the
     * first match. If none exists, nothing happens and no error is raised.
     */
    private void deleteDataFromLocal(SCBaseModel localInfo) throws Exception {
        if (localInfo != null) {
            try {
                SCMonitorReminderModelDao SCDietModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMonitorReminderModelDao();
                String MonitorMentId = String.valueOf(((SCMonitorReminderModel) localInfo).getRemindId());
                List<SCMonitorReminderModel> listData = SCDietModelDao.queryBuilder().where(SCMonitorReminderModelDao.Properties.RemindId.eq(MonitorMentId)).list();
                if (listData != null && listData.size() > 0) {
                    SCMonitorReminderModel MonitorInfo = listData.get(0);
                    SCDietModelDao.delete(MonitorInfo);
                }
            }  catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * The server reports its outcome in syb_status, where "000" means success. Any other status is
     * parsed as an integer and used as the error code; for example, a status of "1005" is passed
     * to setErrorCode as 1005, with its message taken from SCErrorCode. A non-numeric status
     * raises NumberFormatException and a missing key raises JSONException, and both are reported
     * through errorHappen.
     */
    private void checkDeleteResponse(JSONObject response) {
        try {
            String strStatus = response.getString("syb_status");
            if (strStatus == null || !strStatus.equals("000")) {
                int errorCode = Integer.parseInt(strStatus);
                mScError.setErrorCode(errorCode);
                throw new SCException(SCConstants.SCErrorCode.get(errorCode).toString());
            } else if (strStatus.equals("000")) {
                // This reads the model stored in the field by the reply handler of the delete
                // request that produced this response.
                deleteDataFromLocal(mSCMonitorReminderModel);
                // The local row is removed before success code 3000 is set and reported. A failure
                // in the local delete therefore goes to errorHappen instead of onSuccess, even
                // though the server has already deleted the reminder.
                mScSuccess.setSuccessMessage(SCConstants.SCSuccessCode.get(3000).toString());
                mScSuccess.setSuccessCode(3000);
                mInterface.onSuccess(null, mScSuccess, null);
            }
        } catch (NumberFormatException e) {
            errorHappen(e);
        } catch (JSONException e) {
            errorHappen(e);
        } catch (SCException e) {
            errorHappen(e);
        } catch (Exception e) {
            errorHappen(e);
        }
    }

    /**
     * Loads all matching rows. userId and remindFlag always filter, personId only when it is
     * non-empty, and rows are ordered by remindId from highest to lowest. The list goes straight
     * to onSuccess without paging.
     */
    private void getMonitorDataFromLocal(String userId, String personId, String remindflag) throws Exception {
        try {
            SCMonitorReminderModelDao MonitorReminderModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMonitorReminderModelDao();
            List<SCMonitorReminderModel> listData;
            if (personId.equals("")) {
                listData = MonitorReminderModelDao.queryBuilder()
                        .where(SCMonitorReminderModelDao.Properties.UserId.eq(userId), SCMonitorReminderModelDao.Properties.RemindFlag.eq(remindflag))
                        .orderDesc(SCMonitorReminderModelDao.Properties.RemindId)
                        .list();
            } else {
                listData = MonitorReminderModelDao.queryBuilder()
                        .where(SCMonitorReminderModelDao.Properties.UserId.eq(userId), SCMonitorReminderModelDao.Properties.PersonId.eq(personId), SCMonitorReminderModelDao.Properties.RemindFlag.eq(remindflag))
                        .orderDesc(SCMonitorReminderModelDao.Properties.RemindId)
                        .list();
            }
            mInterface.onSuccess(listData, mScSuccess, null);
        }  catch (Exception e) {
            throw e;
        }
    }

    /**
     * Paging happens in memory after every matching row has been loaded, in the same order as the
     * unpaged query. Page numbers start at 1: page n of size s covers indices s*(n-1) through
     * s*n-1. For example, page 3 of size 5 over 12 rows starts at index 10, adds rows 10 and 11,
     * and stops at 12; a page past the end yields an empty list.
     */
    private void getMonitorDataFromLocal(int intPageNo, int intPageSize, String userId, String personId, String remindflag) throws Exception {
        try {
            SCMonitorReminderModelDao MonitorReminderModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMonitorReminderModelDao();
            List<SCMonitorReminderModel> listData;
            if (personId.equals("")) {
                listData = MonitorReminderModelDao.queryBuilder()
                        .where(SCMonitorReminderModelDao.Properties.UserId.eq(userId), SCMonitorReminderModelDao.Properties.RemindFlag.eq(remindflag))
                        .orderDesc(SCMonitorReminderModelDao.Properties.RemindId)
                        .list();
            } else {
                listData = MonitorReminderModelDao.queryBuilder()
                        .where(SCMonitorReminderModelDao.Properties.UserId.eq(userId), SCMonitorReminderModelDao.Properties.PersonId.eq(personId), SCMonitorReminderModelDao.Properties.RemindFlag.eq(remindflag))
                        .orderDesc(SCMonitorReminderModelDao.Properties.RemindId)
                        .list();
            }
            List<SCMonitorReminderModel> listModel = new ArrayList<>();
            for (int i = intPageSize * (intPageNo - 1); i < intPageSize * (intPageNo); i++) {
                if (i >= listData.size()) {
                    break;
                } else {
                    listModel.add(listData.get(i));
                }
            }
            mInterface.onSuccess(listModel, mScSuccess, null);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * When offline, this records error 1005, sends no request, and raises the failure and finish
     * callbacks.
     */
    private void getMonitorRemindDataFromServer(String strUserId, String strPersonId, String strRemindFlag) throws Exception{
        try {
            if (!SCUtil.isNetworkConnected(mContext)) {
                mScError.setErrorCode(1005);
                mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
                mInterface.onFailure(null, mScError, null);
                mInterface.onFinish(mScSuccess, mScError);
            } else {
                // personId is sent only when it is non-empty. The reply goes to
                // mGetMonitorReminderJsonHttpResponseHandler, so a JSON reply is both returned and
                // saved locally through analyzeResponse.
                RequestParams params = new RequestParams();
                params.put("userId", strUserId);
                if (!strPersonId.equals("")) {
                    params.put("personId", strPersonId);
                }
                params.put("remindFlag", strRemindFlag);
                SCNetHttpAPI.getInstance().getMonitorReminderData(params, mGetMonitorReminderJsonHttpResponseHandler);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Server-side paging: page and count are sent as given and the server does the slicing, unlike
     * the local overload. When offline it behaves like getMonitorRemindDataFromServer: code 1005,
     * onFailure then onFinish, and no request is sent.
     */
    private void getMonitorDataFromServer(int intPageNo, int intPageSize, String strUserId, String strPersonId, String strRemindFlag) throws Exception{
        try {
            if (!SCUtil.isNetworkConnected(mContext)) {
                mScError.setErrorCode(1005);
                mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
                mInterface.onFailure(null, mScError, null);
                mInterface.onFinish(mScSuccess, mScError);
            } else {
                RequestParams params = new RequestParams();
                params.put("userId", strUserId);
                if (!strPersonId.equals("")) {
                    params.put("personId", strPersonId);
                }
                params.put("remindFlag", strRemindFlag);
                params.put("page", intPageNo);
                params.put("count", intPageSize);
                SCNetHttpAPI.getInstance().getMonitorReminderData(params, mGetMonitorReminderJsonHttpResponseHandler);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Reply handler for add requests. A JSON object reply goes through analyzeResponse, which
     * returns and saves the reminders it contains; a plain string reply counts as success with a
     * null list. Failures forward the Throwable with mScError left as it is, and onFinish passes
     * both status objects to the callback.
     */
    private JsonHttpResponseHandler mAddMonitorReminderJsonHttpResponseHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            analyzeResponse(response);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            mInterface.onSuccess(null, mScSuccess, null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            mInterface.onFailure(null, mScError, throwable);
        }


        @Override
        public void onFinish() {
            mInterface.onFinish(mScSuccess,mScError);
        }
    };

    /**
     * Same behavior as the add handler, so a modified reminder returned by the server replaces its
     * local row through the remindId upsert in saveInfoToLocal.
     */
    private JsonHttpResponseHandler mModifyMonitorReminderJsonHttpResponseHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            analyzeResponse(response);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            mInterface.onSuccess(null, mScSuccess, null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            mInterface.onFailure(null, mScError, throwable);
        }


        @Override
        public void onFinish() {
            mInterface.onFinish(mScSuccess,mScError);
        }
    };

    /**
     * Used only through the wrapper built in deleteMeasurementFromServer. A JSON reply is checked
     * by checkDeleteResponse, which deletes locally only on status 000; a string reply reports
     * success without removing the local row.
     */
    private JsonHttpResponseHandler mDeleteMonitorReminderJsonHttpResponseHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            checkDeleteResponse(response);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            mInterface.onSuccess(null, mScSuccess, null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            mInterface.onFailure(null, mScError, throwable);
        }


        @Override
        public void onFinish() {
            mInterface.onFinish(mScSuccess,mScError);
        }
    };

    /**
     * Shared by the unpaged and paged server reads. JSON replies pass through analyzeResponse, so
     * the rows fetched are both returned to the caller and queued for saving to the local table.
     */
    private JsonHttpResponseHandler mGetMonitorReminderJsonHttpResponseHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            analyzeResponse(response);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            mInterface.onSuccess(null, mScSuccess, null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            mInterface.onFailure(null, mScError, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            mInterface.onFailure(null, mScError, throwable);
        }


        @Override
        public void onFinish() {
            mInterface.onFinish(mScSuccess,mScError);
        }
    };

}
