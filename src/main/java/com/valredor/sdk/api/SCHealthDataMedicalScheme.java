/*
 * Manages medication-scheme records for a result interface chosen by the caller. Each public entry
 * point validates its model, then either rejects the chosen storage style with an error code or
 * sends a JSON or query request through SCNetHttpAPI. Server replies arrive in one of four
 * response handlers. These parse the returned schemes, report them to mInterface, and queue a
 * background task on mSQLExecutorService that upserts the schemes and their detail rows into the
 * local DAOs. Reads can also be served from that local copy, paged in memory. Two fields carry
 * state across the asynchronous gap, and each new delete or modify call overwrites them.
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
import com.valredor.sdk.model.SCDrugModel;
import com.valredor.sdk.model.SCDrugModelDao;
import com.valredor.sdk.model.SCMedicalSchemeDetailModel;
import com.valredor.sdk.model.SCMedicalSchemeDetailModelDao;
import com.valredor.sdk.model.SCMedicalSchemeModel;
import com.valredor.sdk.model.SCMedicalSchemeModelDao;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.JSON;
import com.valredor.sdk.utils.SCLog;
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
 * mContext, mInterface, mScError, mScSuccess, mFuture and mSQLExecutorService are used here but
 * not declared here, so they come from SCBaseAPI along with checkContextAndCallBack and
 * errorHappen. One instance keeps per-request fields, so overlapping delete or modify calls on the
 * same instance share them.
 */
public class SCHealthDataMedicalScheme extends SCBaseAPI implements SCHealthDataInterface{

    /**
     * Holds the model passed to the last deleteDataFromServer call. checkDeleteResponse reads it
     * when the server reports success, so the matching local rows can be removed. A second delete
     * issued before the first reply arrives replaces it.
     */
    private SCMedicalSchemeModel mScMedicalSchemeModel;
    /**
     * Holds the removal list of the last modify request, captured before sending. The background
     * save that follows a modify reply deletes local detail rows with the same scheme detail ids.
     * It is null when the model's removal list was null.
     */
    private List<SCMedicalSchemeDetailModel> mSchemeDetailModels;
    
    public SCHealthDataMedicalScheme(Context context) {
        super(context);
    }
    
    /**
     * Stores the callback that receives every result, error and finish notification from this
     * class. The data methods and the response handlers call mInterface directly, so it has to be
     * set before any of them run.
     */
    @Override
    public void setScResultInterface(SCResultInterface resultInterface) {
        mInterface = resultInterface;
        
    }
    
    /**
     * The whole scheme is validated with checkAddDataValue before the style is looked at, so
     * invalid input fails with a field error code even under LOCALONLY. Only the two server styles
     * send anything; LOCALONLY and any other value end in code 1011. Local rows are written only
     * after the server replies. Every exception, including a ClassCastException from a model of
     * another class, goes to errorHappen instead of being thrown.
     */
    @Override
    public void addHealthData(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA resultStyle) {
        try
        {
            checkContextAndCallBack();
            checkAddDataValue(scBaseModel);

            // A null resultStyle throws NullPointerException at this switch, and that exception
            // reaches the last catch.
            switch (resultStyle)
            {
                case LOCALONLY:
                    addError();
                    break;
                case SERVERONLY:
                    addMedicalSchemeToServer( scBaseModel);
                    break;
                // LOCALANDSERVER behaves like SERVERONLY here; the local copy is written later
                // from the reply through analyzeResponse.
                case LOCALANDSERVER:
                    addMedicalSchemeToServer(scBaseModel);
                    break;
                default:
                    addError();
                    break;
            }
        }
        catch (SCException e)
        {
            errorHappen(e);
        }
        catch (UnsupportedEncodingException e)
        {
            errorHappen(e);
        }
        catch (Exception e)
        {
            errorHappen(e);
        }
        
    }
    
    @Override
    public void addHealthData(List<?> modelList, SCEnum.STYLE_GETDATA resultStyle) {
        
    }
    
    /**
     * Follows the same shape as add: validate with checkModifyDataValue, then only SERVERONLY and
     * LOCALANDSERVER send a request, while LOCALONLY and any other style yield code 1010 through
     * modifyError. The local table changes only when the reply is processed with isModify set to
     * true.
     */
    @Override
    public void modifyHealthData(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA resultStyle) {
        try
        {
            checkContextAndCallBack();
            checkModifyDataValue(scBaseModel);

            switch (resultStyle)
            {
                case LOCALONLY:
                    modifyError();
                    break;
                case SERVERONLY:
                    modifyDataToServer( scBaseModel);
                    break;
                case LOCALANDSERVER:
                    modifyDataToServer(scBaseModel);
                    break;
                default:
                    modifyError();
                    break;
            }
        }
        catch (SCException e)
        {
            errorHappen(e);
        }
        catch (UnsupportedEncodingException e)
        {
            errorHappen(e);
        }
        catch (Exception e)
        {
            errorHappen(e);
        }
    }
    
    @Override
    public void modifyHealthData(List<?> modelList, SCEnum.STYLE_GETDATA resultStyle) {

    }
    
    /**
     * Checks that a model with a scheme id is given, then sends a delete request for the server
     * styles; LOCALONLY and unknown styles raise 1016. Local rows are removed only after a reply
     * whose syb_status passes checkDeleteResponse, so a failed request leaves the local copy as it
     * was.
     */
    @Override
    public void deleteHealthData(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA resultStyle) {
        try
        {
            checkContextAndCallBack();
            checkDeleteDataValue(scBaseModel);

            switch (resultStyle)
            {
                case LOCALONLY:
                    deleteError();
                    break;
                case SERVERONLY:
                    deleteDataFromServer( scBaseModel);
                    break;
                case LOCALANDSERVER:
                    deleteDataFromServer(scBaseModel);
                    break;
                default:
                    deleteError();
                    break;
            }
        }
        catch (SCException e)
        {
            errorHappen(e);
        }
        catch (UnsupportedEncodingException e)
        {
            errorHappen(e);
        }
        catch (Exception e)
        {
            errorHappen(e);
        }
        
    }
    
    @Override
    public void deleteHealthData(List<?> modelList, SCEnum.STYLE_GETDATA resultStyle) {
        
    }
    
    @Override
    public void getHealthData(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA resultStyle) {
        
    }
    
    /**
     * The validation order decides which code the caller sees: a null model gives 1009, then an
     * empty type gives 1027, then for type "0" only a missing user id gives 1036. page is a
     * 1-based page number and count is the page size, as getDataFromLocal uses them. A zero in
     * either reports success with a null list and queries nothing.
     */
    @Override
    public void getHealthData(SCBaseModel scBaseModel, int page, int count, SCEnum.STYLE_GETDATA resultStyle) {
        try
        {
            checkContextAndCallBack();
            
            if (scBaseModel == null)
            {
                mScError.setErrorCode(1009);
                throw new SCException(SCConstants.SCErrorCode.get(1009).toString());
            }
            
            // The cast throws ClassCastException for any other model class, and the final catch
            // passes that to errorHappen.
            SCMedicalSchemeModel scMedicalSchemeModel = (SCMedicalSchemeModel)scBaseModel;
            if (scMedicalSchemeModel.getMedicalSchemeType() == null || TextUtils.isEmpty(scMedicalSchemeModel.getMedicalSchemeType()))
            {
                mScError.setErrorCode(1027);
                throw new SCException(SCConstants.SCErrorCode.get(1027).toString());
            }
            
            if ("0".equalsIgnoreCase(scMedicalSchemeModel.getMedicalSchemeType()) && (scMedicalSchemeModel.getUserId() == null || TextUtils.isEmpty(scMedicalSchemeModel.getUserId())))
            {
                mScError.setErrorCode(1036);
                throw new SCException(SCConstants.SCErrorCode.get(1036).toString());
            }
            
            // Only zero is tested here; any other value goes on to the query paths.
            if (page == 0 || count == 0)
            {
                mInterface.onSuccess(null, mScSuccess, null);
            }
            else
            {
                // Null user and person ids are replaced by empty strings before they are used as
                // query values and request parameters.
                String strUserId = "";
                if (scMedicalSchemeModel.getUserId() != null)
                {
                    strUserId = scMedicalSchemeModel.getUserId();
                }
                String strPersonId = "";
                if (scMedicalSchemeModel.getPersonId() != null)
                {
                    strPersonId = scMedicalSchemeModel.getPersonId();
                }
                
                String strMedicalSchemeType = scMedicalSchemeModel.getMedicalSchemeType();
                
                // Unlike add, modify and delete, this method treats a null style as LOCALONLY.
                if (resultStyle == null)
                {
                    getDataFromLocal( page, count, strUserId, strPersonId, strMedicalSchemeType);
                    return;
                }
                
                switch (resultStyle)
                {
                    case LOCALONLY:
                        getDataFromLocal( page, count, strUserId, strPersonId, strMedicalSchemeType);
                        break;
                    case SERVERONLY:
                        getDataFromServer( page, count, strUserId, strPersonId, strMedicalSchemeType);
                        break;
                    // LOCALANDSERVER calls onSuccess twice: first synchronously with the local
                    // page, then again when the server reply is parsed. If
                    // SCUtil.isNetworkConnected is false, the second call carries the local page
                    // again.
                    case LOCALANDSERVER:
                        getDataFromLocal( page, count, strUserId, strPersonId, strMedicalSchemeType);
                        getDataFromServer( page, count, strUserId, strPersonId, strMedicalSchemeType);
                        break;
                    default:
                        getDataFromLocal( page, count, strUserId, strPersonId, strMedicalSchemeType);
                        break;
                }
            }
        }
        catch (SCException e)
        {
            errorHappen(e);
        }
        catch (Exception e)
        {
            errorHappen(e);
        }
    }
    
    @Override
    public void getHealthData(SCBaseModel scBaseModel, int page, int count, String startTime, String endTime, SCEnum.STYLE_GETDATA resultStyle) {
        
    }
    
    //添加用药方案相关的内容
    private void addError() throws SCException
    {
        // Sets the code on mScError and throws an SCException whose message is the text looked up
        // for that code; every validation failure in this class follows that pattern.
        mScError.setErrorCode(1011);
        throw new SCException(SCConstants.SCErrorCode.get(1011).toString());
    }
    
    /**
     * Checks the fields in a fixed order and throws on the first failure: type 1027, status 1028,
     * person id 1029, user id 1036, name 1035, then a non-empty detail list 1030. A null or empty
     * string fails each text check.
     */
    private void checkAddDataValue(SCBaseModel scBaseModel) throws SCException
    {
        if (scBaseModel == null)
        {
            mScError.setErrorCode(1009);
            throw new SCException(SCConstants.SCErrorCode.get(1009).toString());
        }
        SCMedicalSchemeModel scMedicalSchemeModel = (SCMedicalSchemeModel)scBaseModel;
        if (scMedicalSchemeModel.getMedicalSchemeType() == null || TextUtils.isEmpty(scMedicalSchemeModel.getMedicalSchemeType()))
        {
            mScError.setErrorCode(1027);
            throw new SCException(SCConstants.SCErrorCode.get(1027).toString());
        }
        if (scMedicalSchemeModel.getStatus() == null || TextUtils.isEmpty(scMedicalSchemeModel.getStatus()))
        {
            mScError.setErrorCode(1028);
            throw new SCException(SCConstants.SCErrorCode.get(1028).toString());
        }
        if (scMedicalSchemeModel.getPersonId() == null || TextUtils.isEmpty(scMedicalSchemeModel.getPersonId()))
        {
            mScError.setErrorCode(1029);
            throw new SCException(SCConstants.SCErrorCode.get(1029).toString());
        }
        if (scMedicalSchemeModel.getUserId() == null || TextUtils.isEmpty(scMedicalSchemeModel.getUserId()))
        {
            mScError.setErrorCode(1036);
            throw new SCException(SCConstants.SCErrorCode.get(1036).toString());
        }
        if (scMedicalSchemeModel.getMedicalSchemeName() == null || TextUtils.isEmpty(scMedicalSchemeModel.getMedicalSchemeName()))
        {
            mScError.setErrorCode(1035);
            throw new SCException(SCConstants.SCErrorCode.get(1035).toString());
        }
        List<SCMedicalSchemeDetailModel> list = scMedicalSchemeModel.getMedicalSchemeDetail();
        if (list == null || list.size() == 0)
        {
            mScError.setErrorCode(1030);
            throw new SCException(SCConstants.SCErrorCode.get(1030).toString());
        }
        // Each detail entry must be non-null (1030) and carry a drug id 1031, dose 1032, dose
        // times 1033 and time schedule 1034. The first bad entry stops the loop, so problems in
        // later entries are not reported.
        for (int i = 0; i < list.size(); i++)
        {
            SCMedicalSchemeDetailModel scMedicalSchemeDetailModel = list.get(i);
            if (scMedicalSchemeDetailModel == null)
            {
                mScError.setErrorCode(1030);
                throw new SCException(SCConstants.SCErrorCode.get(1030).toString());
            }
            if (scMedicalSchemeDetailModel.getDrugId() == null || TextUtils.isEmpty(scMedicalSchemeDetailModel.getDrugId()))
            {
                mScError.setErrorCode(1031);
                throw new SCException(SCConstants.SCErrorCode.get(1031).toString());
            }
            if (scMedicalSchemeDetailModel.getDrugDose() == null || TextUtils.isEmpty(scMedicalSchemeDetailModel.getDrugDose()))
            {
                mScError.setErrorCode(1032);
                throw new SCException(SCConstants.SCErrorCode.get(1032).toString());
            }
            if (scMedicalSchemeDetailModel.getDrugDoseTimes() == null || TextUtils.isEmpty(scMedicalSchemeDetailModel.getDrugDoseTimes()))
            {
                mScError.setErrorCode(1033);
                throw new SCException(SCConstants.SCErrorCode.get(1033).toString());
            }
            if (scMedicalSchemeDetailModel.getDrugTimeSchedule() == null || TextUtils.isEmpty(scMedicalSchemeDetailModel.getDrugTimeSchedule()))
            {
                mScError.setErrorCode(1034);
                throw new SCException(SCConstants.SCErrorCode.get(1034).toString());
            }
        }
    }
    
    /**
     * Serialises the whole model, details included, into a UTF-8 JSON body, and the reply goes to
     * mAddDataJsonHttpResponseHandler. Exceptions are rethrown unchanged for addHealthData to
     * report.
     */
    private void addMedicalSchemeToServer(SCBaseModel scBaseModel) throws Exception
    {
        try
        {
            StringEntity addStringEntity = new StringEntity(JSON.toJSONString(scBaseModel), "UTF-8");
            addStringEntity.setContentType("application/json");
            SCNetHttpAPI.getInstance().addMedicalSchemeData(addStringEntity, mAddDataJsonHttpResponseHandler, mContext);
        }
        catch (UnsupportedEncodingException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    /**
     * Handles add replies. A JSON object reply goes to analyzeResponse with isModify false, so the
     * returned schemes are upserted locally. A plain-string reply reports success with no data,
     * and every failure form passes mScError and the error to the caller. onFinish hands both
     * status objects to the caller.
     */
    private JsonHttpResponseHandler mAddDataJsonHttpResponseHandler = new JsonHttpResponseHandler()
    {
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response)
        {
            analyzeResponse(response, false);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString)
        {
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error)
        {
            mInterface.onFailure(null, mScError, error);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse)
        {
            
            mInterface.onFailure(null, mScError, error);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse)
        {
            mInterface.onFailure(null, mScError, error);
        }
        
        @Override
        public void onFinish()
        {
            mInterface.onFinish(mScSuccess, mScError);
        }
        
    };
    
    /**
     * Gets the data array out of the reply through SCSDKCore, which also receives mScError and
     * mScSuccess, and parses each element into a SCMedicalSchemeModel for the callback. The same
     * array is then handed to a TaskWithResult on mSQLExecutorService, so onSuccess can run before
     * the database write finishes. If extraction or parsing throws, neither the save nor onSuccess
     * happens and errorHappen runs instead. An empty array yields an empty list.
     */
    private void analyzeResponse(JSONObject response, boolean isModify)
    {
        try
        {
            JSONArray array = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
            List<SCMedicalSchemeModel> list = new ArrayList<SCMedicalSchemeModel>();
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject json = array.getJSONObject(i);
                SCMedicalSchemeModel scMedicalSchemeModel = JSON.parseObject(json.toString(), SCMedicalSchemeModel.class);
                list.add(scMedicalSchemeModel);
            }
            
            TaskWithResult taskWithResult = new TaskWithResult(array, isModify);
            // mFuture keeps only the handle of the latest save; the handle of any earlier save is
            // replaced.
            mFuture = mSQLExecutorService.submit(taskWithResult);
            
            mInterface.onSuccess(list, mScSuccess, null);
            
        }
        catch (SCException e)
        {
            errorHappen(e);
        }
        catch (JSONException e)
        {
            errorHappen(e);
        }
        catch (Exception e)
        {
            errorHappen(e);
        }
    }
    
    /**
     * Runs the background save for one server reply. It parses each array element again and
     * upserts it with saveInfoToLocal, so the setId and setMedicalSchemeId calls made while saving
     * touch different objects from those given to the caller. It always returns null. A failure on
     * one element stops the loop, leaves the earlier elements saved, and surfaces only through the
     * Future.
     */
    private class TaskWithResult implements Callable<String>
    {
        private JSONArray mArray;
        /**
         * True only for modify replies; it makes saveInfoToLocal also delete the detail rows
         * listed in mSchemeDetailModels.
         */
        private boolean isModify;
        
        public TaskWithResult(JSONArray array, boolean modify)
        {
            mArray = array;
            isModify = modify;
        }
        
        @Override
        public String call() throws Exception
        {
            try
            {
                for (int i = 0; i < mArray.length(); i++)
                {
                    JSONObject json = mArray.getJSONObject(i);
                    SCMedicalSchemeModel scMedicalSchemeModel = JSON.parseObject(json.toString(), SCMedicalSchemeModel.class);
                    saveInfoToLocal(scMedicalSchemeModel, isModify);
                    SCLog.i(getClass().toString(), "保存用药方案到本地数据库");
                }
            }
            catch (JSONException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw e;
            }
            return null;
        }
    }
    
    private SCMedicalSchemeModel getDrugDetail(SCMedicalSchemeModel scMedicalSchemeModel)
    {
        SCDrugModelDao scDrugModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCDrugModelDao();
        List<SCMedicalSchemeDetailModel> oldList = scMedicalSchemeModel.getMedicalSchemeDetail();
        List<SCMedicalSchemeDetailModel> newList = new ArrayList<SCMedicalSchemeDetailModel>();
        if (oldList != null)
        {
            for (SCMedicalSchemeDetailModel scMedicalSchemeDetailModel : oldList)
            {
                List<SCDrugModel> drugList = scDrugModelDao.queryBuilder().where(SCDrugModelDao.Properties.DrugId.eq(scMedicalSchemeDetailModel.getDrugId())).list();
                if (drugList != null && drugList.size() > 0)
                {
                }
                newList.add(scMedicalSchemeDetailModel);
            }
            scMedicalSchemeModel.setMedicalSchemeDetail(newList);
        }
        return scMedicalSchemeModel;
    }
    
    /**
     * Upserts by medicalSchemeId rather than by local key. If a row with that scheme id exists,
     * the incoming object takes that row's local id so update overwrites it; otherwise a new row
     * is inserted. Example: a reply scheme "S1" already stored with local id 7 gets id 7 and
     * replaces that row. If several rows share the scheme id, only the first one is reused. A null
     * scheme is skipped.
     */
    private void saveInfoToLocal(SCMedicalSchemeModel scMedicalSchemeModel, boolean isModify) throws Exception
    {
        if (scMedicalSchemeModel != null)
        {
            try
            {
                SCMedicalSchemeModelDao scMedicalSchemeModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMedicalSchemeModelDao();
                List<SCMedicalSchemeModel> list = scMedicalSchemeModelDao.queryBuilder().where(com.valredor.sdk.model.SCMedicalSchemeModelDao.Properties.MedicalSchemeId.eq(scMedicalSchemeModel.getMedicalSchemeId())).list();
                if (list != null && list.size() > 0)
                {
                    scMedicalSchemeModel.setId(list.get(0).getId());
                    scMedicalSchemeModelDao.update(scMedicalSchemeModel);
                }
                else
                {
                    scMedicalSchemeModelDao.insert(scMedicalSchemeModel);
                }
                
                List<SCMedicalSchemeDetailModel> detailList = scMedicalSchemeModel.getMedicalSchemeDetail();
                // A parsed scheme without a detail list saves no details.
                for (int i = 0; detailList != null && i < detailList.size(); i++) {
                    SCMedicalSchemeDetailModel scMedicalSchemeDetailModel = detailList.get(i);
                    // Each detail is stamped with the parent scheme id before saving, because
                    // getDataFromLocal and deleteDetailDataFromLocal use that id to find a
                    // scheme's details.
                    scMedicalSchemeDetailModel.setMedicalSchemeId(scMedicalSchemeModel.getMedicalSchemeId());
                    savaDetailInfoToLocal(scMedicalSchemeDetailModel);
                }
                
                // 修改后，删除本地已被移除的方案明细
                if (isModify && mSchemeDetailModels != null)
                {
                    // mSchemeDetailModels is read when the task runs, so the list used belongs to
                    // the most recent modify request on this instance at that moment. The removal
                    // loop repeats for every scheme in the reply.
                    SCMedicalSchemeDetailModelDao dao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMedicalSchemeDetailModelDao();
                    for (int i = 0; i < mSchemeDetailModels.size(); i++) {
                        SCMedicalSchemeDetailModel scMedicalSchemeDetailModel = mSchemeDetailModels.get(i);
                        // Matching is by schemeDetailId alone, so every local detail row with that
                        // id is deleted, whatever scheme it is stored under.
                        scMedicalSchemeDetailModel.setMedicalSchemeId(scMedicalSchemeModel.getMedicalSchemeId());
                        List<SCMedicalSchemeDetailModel> needDelList = dao.queryBuilder().where(SCMedicalSchemeDetailModelDao.Properties.SchemeDetailId.eq(scMedicalSchemeDetailModel.getSchemeDetailId())).list();
                        for (int j = 0; j < needDelList.size(); j++)
                        {
                            dao.delete(needDelList.get(j));
                        }
                    }
                }
                
            }
            catch (Exception e)
            {
                throw e;
            }
        }
    }
    
    /**
     * Applies the same upsert rule as saveInfoToLocal, keyed on schemeDetailId. An existing row
     * lends its local id so update replaces it; otherwise the detail is inserted. A null detail is
     * skipped.
     */
    private void savaDetailInfoToLocal(SCMedicalSchemeDetailModel scMedicalSchemeDetailModel) throws Exception
    {
        if (scMedicalSchemeDetailModel != null)
        {
            try
            {
                SCMedicalSchemeDetailModelDao scMedicalSchemeDetailModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMedicalSchemeDetailModelDao();
                List<SCMedicalSchemeDetailModel> list = scMedicalSchemeDetailModelDao.queryBuilder().where(SCMedicalSchemeDetailModelDao.Properties.SchemeDetailId.eq(scMedicalSchemeDetailModel.getSchemeDetailId())).list();

                if (list != null && list.size() > 0)
                {
                    scMedicalSchemeDetailModel.setId(list.get(0).getId());
                    scMedicalSchemeDetailModelDao.update(scMedicalSchemeDetailModel);
                }
                else
                {
                    scMedicalSchemeDetailModelDao.insert(scMedicalSchemeDetailModel);
                }
            }
            catch (Exception e)
            {
                throw e;
            }
        }
    }
    
    /**
     * Loads every matching scheme for the user, person and type, newest stampTime first, then
     * pages in memory. Page p of size c covers indices c*(p-1) to c*p-1. Example: with 7 rows and
     * count 3, page 2 gives indices 3 to 5, page 3 gives only index 6, and page 4 gives an empty
     * list. Each returned scheme then gets its detail rows attached by scheme id before onSuccess
     * is called.
     */
    private void getDataFromLocal(int page, int count, String strUserId, String strPersonId, String strMedicalSchemeType) throws Exception
    {
        try
        {
            SCMedicalSchemeModelDao scMedicalSchemeModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMedicalSchemeModelDao();

            List<SCMedicalSchemeModel> desList = scMedicalSchemeModelDao.queryBuilder().where(SCMedicalSchemeModelDao.Properties.UserId.eq(strUserId),SCMedicalSchemeModelDao.Properties.PersonId.eq(strPersonId),SCMedicalSchemeModelDao.Properties.MedicalSchemeType.eq(strMedicalSchemeType)).orderDesc(SCMedicalSchemeModelDao.Properties.StampTime).list();
            List<SCMedicalSchemeModel> resultList = new ArrayList<SCMedicalSchemeModel>();
            
            // Indices past the end of the result are skipped, so a short last page, or a page
            // beyond the data, yields fewer or no rows.
            for (int i = count * (page - 1); i < count * page; i++)
            {
                if (i < desList.size())
                {
                    resultList.add(desList.get(i));
                }
            }
    
            SCMedicalSchemeDetailModelDao scMedicalSchemeDetailModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMedicalSchemeDetailModelDao();
            for (int i = 0; i < resultList.size(); i++)
            {
                SCMedicalSchemeModel scMedicalSchemeModel = resultList.get(i);
                // Runs one detail query per returned scheme, and the result replaces any detail
                // list already on the loaded object.
                List<SCMedicalSchemeDetailModel> scMedicalSchemeDetailModels = scMedicalSchemeDetailModelDao.queryBuilder().where(SCMedicalSchemeDetailModelDao.Properties.MedicalSchemeId.eq(scMedicalSchemeModel.getMedicalSchemeId())).list();
                scMedicalSchemeModel.setMedicalSchemeDetail(scMedicalSchemeDetailModels);
            }
            
            mInterface.onSuccess(resultList, mScSuccess, null);
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    /**
     * When SCUtil.isNetworkConnected reports false, no request is sent. Code 1005 and its reason
     * are recorded on mScError, and the local page is delivered through onSuccess, so the caller
     * sees success while an error code is set. Otherwise the filters and paging values go out as
     * request parameters, and the reply goes to mGetDataJsonHttpResponseHandler.
     */
    private void getDataFromServer(int page, int count, String strUserId, String strPersonId, String strMedicalSchemeType) throws Exception
    {
        try
        {
            if (!SCUtil.isNetworkConnected(mContext))
            {
                mScError.setErrorCode(1005);
                mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
                getDataFromLocal( page, count, strUserId, strPersonId, strMedicalSchemeType);
            }
            else
            {
                RequestParams params = new RequestParams();
                params.put("personId", strPersonId);
                params.put("userId", strUserId);
                params.put("medicalSchemeType", strMedicalSchemeType);
                params.put("page", page);
                params.put("count", count);
                
                SCNetHttpAPI.getInstance().getMedicalSchemeData(params, mGetDataJsonHttpResponseHandler);
            }
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    /**
     * Handles query replies like the add handler does. A JSON object is parsed and also saved
     * locally with isModify false, a string reply gives success without data, and failures pass
     * mScError and the error.
     */
    private JsonHttpResponseHandler mGetDataJsonHttpResponseHandler = new JsonHttpResponseHandler()
    {
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response)
        {
            analyzeResponse(response, false);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString)
        {
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error)
        {
            mInterface.onFailure(null, mScError, error);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse)
        {
            mInterface.onFailure(null, mScError, error);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse)
        {
            mInterface.onFailure(null, mScError, error);
        }
        
        @Override
        public void onFinish()
        {
            mInterface.onFinish(mScSuccess, mScError);
        }
        
    };
    
    // 根据syb_status判断删除结果，"000"表示成功
    private void checkDeleteResponse(JSONObject response)
    {
        try
        {
            // getString throws JSONException when syb_status is absent, and that exception lands
            // in errorHappen.
            String strSybStatus = response.getString("syb_status");
            // Any status other than "000" is parsed as a numeric error code and stored on
            // mScError. A non-numeric status fails in parseInt and goes to errorHappen before any
            // code is set.
            if ((strSybStatus == null || !strSybStatus.equals("000")))
            {
                // 处理返回的错误代码
                int errorCode = Integer.parseInt(strSybStatus);
                mScError.setErrorCode(errorCode);
                throw new SCException(SCConstants.SCErrorCode.get(errorCode).toString());
            }
            else if (strSybStatus.equals("000"))
            {
                // 返回删除成功
                deleteDataFromLocal(mScMedicalSchemeModel);
                // Reached only after the local deletion has returned. If that deletion had thrown,
                // code 3000 would not be set and errorHappen would run instead.
                mScSuccess.setSuccessMessage(SCConstants.SCSuccessCode.get(3000).toString());
                mScSuccess.setSuccessCode(3000);
                mInterface.onSuccess(null, mScSuccess, null);
            }
        }
        catch (NumberFormatException e)
        {
            errorHappen(e);
        }
        catch (JSONException e)
        {
            errorHappen(e);
        }
        catch (SCException e)
        {
            errorHappen(e);
        }
        catch (Exception e)
        {
            errorHappen(e);
        }
    }
    
    /**
     * Handles delete replies. A JSON object is checked by checkDeleteResponse, which also removes
     * the local rows. A string reply reports success without checking a status or touching the
     * local table.
     */
    private JsonHttpResponseHandler mDeleteGlucoseJsonHttpResponseHandler = new JsonHttpResponseHandler()
    {
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response)
        {
            checkDeleteResponse(response);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString)
        {
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error)
        {
            mInterface.onFailure(null, mScError, error);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse)
        {
            mInterface.onFailure(null, mScError, error);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse)
        {
            mInterface.onFailure(null, mScError, error);
        }
        
        @Override
        public void onFinish()
        {
            mInterface.onFinish(mScSuccess, mScError);
        }
        
    };
    
    private void deleteError() throws SCException
    {
        // Code 1016 is raised for any delete style that does not reach the server.
        mScError.setErrorCode(1016);
        throw new SCException(SCConstants.SCErrorCode.get(1016).toString());
    }
    
    /**
     * Removes every local scheme row that carries the model's scheme id, each followed by its
     * detail rows. A null model does nothing.
     */
    private void deleteDataFromLocal(SCBaseModel scBaseModel) throws Exception
    {
        if (scBaseModel != null)
        {
            try
            {
                SCMedicalSchemeModelDao scMedicalSchemeModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMedicalSchemeModelDao();
                String strId = ((SCMedicalSchemeModel)scBaseModel).getMedicalSchemeId();
                List<SCMedicalSchemeModel> list = scMedicalSchemeModelDao.queryBuilder().where(SCMedicalSchemeModelDao.Properties.MedicalSchemeId.eq(strId)).list();
                
                for (int i = 0; i < list.size(); i++)
                {
                    SCMedicalSchemeModel temp = list.get(i);
                    scMedicalSchemeModelDao.delete(temp);
                    deleteDetailDataFromLocal(temp.getMedicalSchemeId());
                }
            }
            catch (Exception e)
            {
                throw e;
            }
        }
    }
    
    /**
     * Deletes all detail rows linked to one scheme id, one delete per row; a null id does nothing.
     */
    private void deleteDetailDataFromLocal(String strId) throws Exception
    {
        if (strId != null)
        {
            try
            {
                SCMedicalSchemeDetailModelDao scMedicalSchemeDetailModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMedicalSchemeDetailModelDao();
                List<SCMedicalSchemeDetailModel> list = scMedicalSchemeDetailModelDao.queryBuilder().where(SCMedicalSchemeDetailModelDao.Properties.MedicalSchemeId.eq(strId)).list();
                for (int i = 0; i < list.size(); i++)
                {
                    SCMedicalSchemeDetailModel temp = list.get(i);
                    scMedicalSchemeDetailModelDao.delete(temp);
                }
            }
            catch (Exception e)
            {
                throw e;
            }
        }
    }
    
    /**
     * Stores the model before sending so checkDeleteResponse can clear the local copy when the
     * reply arrives. The id check repeats the one in checkDeleteDataValue. Only the scheme id is
     * sent, not the model body.
     */
    private void deleteDataFromServer(SCBaseModel scBaseModel) throws Exception
    {
        try
        {
            mScMedicalSchemeModel = (SCMedicalSchemeModel)scBaseModel;
            String strId = ((SCMedicalSchemeModel)scBaseModel).getMedicalSchemeId();
            if (strId == null || TextUtils.isEmpty(strId)) {
                mScError.setErrorCode(1037);
                throw new SCException(SCConstants.SCErrorCode.get(1037).toString());
            }

            SCNetHttpAPI.getInstance().deleteMedicalSchemeData(mDeleteGlucoseJsonHttpResponseHandler, mContext,strId);
        }
        catch (SCException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    /**
     * Requires a non-null model (1009) and a non-empty scheme id (1037); no other field is
     * checked. A model of another class fails the cast, and that exception propagates unchanged.
     */
    private void checkDeleteDataValue(SCBaseModel scBaseModel) throws Exception
    {
        try {
            if (scBaseModel == null)
            {
                mScError.setErrorCode(1009);
                throw new SCException(SCConstants.SCErrorCode.get(1009).toString());
            }
            String strId = ((SCMedicalSchemeModel)scBaseModel).getMedicalSchemeId();
            if (strId == null || TextUtils.isEmpty(strId)) {
                mScError.setErrorCode(1037);
                throw new SCException(SCConstants.SCErrorCode.get(1037).toString());
            }
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    
    //修改用药方案相关的代码
    private void modifyError() throws SCException
    {
        mScError.setErrorCode(1010);
        // Code 1010 marks any modify style that does not reach the server.
        throw new SCException(SCConstants.SCErrorCode.get(1010).toString());
    }
    
    /**
     * This uses the same field rules as add. Removed details also need a scheme detail id (1038).
     * Unlike add, an empty or missing detail list passes.
     */
    private void checkModifyDataValue(SCBaseModel scBaseModel) throws Exception
    {
        try
        {
            if (scBaseModel == null)
            {
                mScError.setErrorCode(1009);
                throw new SCException(SCConstants.SCErrorCode.get(1009).toString());
            }
            SCMedicalSchemeModel scMedicalSchemeModel = (SCMedicalSchemeModel)scBaseModel;
            if (scMedicalSchemeModel.getMedicalSchemeType() == null || TextUtils.isEmpty(scMedicalSchemeModel.getMedicalSchemeType()))
            {
                mScError.setErrorCode(1027);
                throw new SCException(SCConstants.SCErrorCode.get(1027).toString());
            }
            if (scMedicalSchemeModel.getStatus() == null || TextUtils.isEmpty(scMedicalSchemeModel.getStatus()))
            {
                mScError.setErrorCode(1028);
                throw new SCException(SCConstants.SCErrorCode.get(1028).toString());
            }
            if (scMedicalSchemeModel.getPersonId() == null || TextUtils.isEmpty(scMedicalSchemeModel.getPersonId()))
            {
                mScError.setErrorCode(1029);
                throw new SCException(SCConstants.SCErrorCode.get(1029).toString());
            }
            if (scMedicalSchemeModel.getUserId() == null || TextUtils.isEmpty(scMedicalSchemeModel.getUserId()))
            {
                mScError.setErrorCode(1036);
                throw new SCException(SCConstants.SCErrorCode.get(1036).toString());
            }
            if (scMedicalSchemeModel.getMedicalSchemeName() == null || TextUtils.isEmpty(scMedicalSchemeModel.getMedicalSchemeName()))
            {
                mScError.setErrorCode(1035);
                throw new SCException(SCConstants.SCErrorCode.get(1035).toString());
            }
            List<SCMedicalSchemeDetailModel> list = scMedicalSchemeModel.getMedicalSchemeDetail();
            for (int i = 0; list != null && i < list.size(); i++)
            {
                SCMedicalSchemeDetailModel scMedicalSchemeDetailModel = list.get(i);
                if (scMedicalSchemeDetailModel == null)
                {
                    mScError.setErrorCode(1030);
                    throw new SCException(SCConstants.SCErrorCode.get(1030).toString());
                }
                if (scMedicalSchemeDetailModel.getDrugId() == null || TextUtils.isEmpty(scMedicalSchemeDetailModel.getDrugId()))
                {
                    mScError.setErrorCode(1031);
                    throw new SCException(SCConstants.SCErrorCode.get(1031).toString());
                }
                if (scMedicalSchemeDetailModel.getDrugDose() == null || TextUtils.isEmpty(scMedicalSchemeDetailModel.getDrugDose()))
                {
                    mScError.setErrorCode(1032);
                    throw new SCException(SCConstants.SCErrorCode.get(1032).toString());
                }
                if (scMedicalSchemeDetailModel.getDrugDoseTimes() == null || TextUtils.isEmpty(scMedicalSchemeDetailModel.getDrugDoseTimes()))
                {
                    mScError.setErrorCode(1033);
                    throw new SCException(SCConstants.SCErrorCode.get(1033).toString());
                }
                if (scMedicalSchemeDetailModel.getDrugTimeSchedule() == null || TextUtils.isEmpty(scMedicalSchemeDetailModel.getDrugTimeSchedule()))
                {
                    mScError.setErrorCode(1034);
                    throw new SCException(SCConstants.SCErrorCode.get(1034).toString());
                }
            }
            // The schemeDetailId checked below is the key that saveInfoToLocal later uses to
            // delete local detail rows once the modify reply arrives.
            list = scMedicalSchemeModel.getMedicalSchemeDetailDel();
            if (list != null){
                for (int i = 0; i < list.size(); i++)
                {
                    SCMedicalSchemeDetailModel scMedicalSchemeDetailModel = list.get(i);
                    if (scMedicalSchemeDetailModel == null)
                    {
                        mScError.setErrorCode(1030);
                        throw new SCException(SCConstants.SCErrorCode.get(1030).toString());
                    }
                    if (scMedicalSchemeDetailModel.getSchemeDetailId() == null || TextUtils.isEmpty(scMedicalSchemeDetailModel.getSchemeDetailId()))
                    {
                        mScError.setErrorCode(1038);
                        throw new SCException(SCConstants.SCErrorCode.get(1038).toString());
                    }
                }
            }
        }
        catch (SCException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    /**
     * The removal list is captured before the id check, so even a request rejected with 1037
     * replaces mSchemeDetailModels. The whole model is sent as a UTF-8 JSON body addressed by its
     * scheme id, and the reply goes to mModifyDataJsonHttpResponseHandler.
     */
    private void modifyDataToServer(SCBaseModel scBaseModel) throws Exception
    {
        try
        {
            mSchemeDetailModels = ((SCMedicalSchemeModel)scBaseModel).getMedicalSchemeDetailDel();
            StringEntity modifyStringEntity = new StringEntity(JSON.toJSONString(scBaseModel), "UTF-8");
            modifyStringEntity.setContentType("application/json");
            String strMedicalSchemeId = ((SCMedicalSchemeModel)scBaseModel).getMedicalSchemeId();
            if (strMedicalSchemeId == null || TextUtils.isEmpty(strMedicalSchemeId)) {
                mScError.setErrorCode(1037);
                throw new SCException(SCConstants.SCErrorCode.get(1037).toString());
            }
            SCNetHttpAPI.getInstance().modifyMedicalSchemeData(modifyStringEntity, mModifyDataJsonHttpResponseHandler , mContext, strMedicalSchemeId);
        }
        catch (UnsupportedEncodingException e)
        {
            throw e;
        }
        catch (SCException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    /**
     * Works like the add handler, except that JSON object replies are analysed with isModify true.
     * That makes the background save also delete the captured removed details.
     */
    private JsonHttpResponseHandler mModifyDataJsonHttpResponseHandler = new JsonHttpResponseHandler()
    {
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response)
        {
            analyzeResponse(response, true);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString)
        {
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error)
        {
            mInterface.onFailure(null, mScError, error);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse)
        {
            mInterface.onFailure(null, mScError, error);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse)
        {
            mInterface.onFailure(null, mScError, error);
        }
        
        @Override
        public void onFinish()
        {
            mInterface.onFinish(mScSuccess, mScError);
        }
        
    };
}
