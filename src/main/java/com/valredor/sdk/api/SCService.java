/*
 * Fetches service records for a staff member or a user from a local database, from the server, or
 * both, and reports them to the SCResultInterface held in mInterface. getService checks the ids
 * and picks a path by style. Server requests go through SCNetHttpAPI with one shared handler,
 * which unwraps the reply through SCSDKCore, returns the parsed list, and queues a background task
 * that upserts each record by order id. Because the handler callbacks and the local query call
 * mInterface directly, setScResultInterface must be called before getService. Failures are
 * recorded on mScError and passed to errorHappen.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.api.inter.SCServiceInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCServiceModel;
import com.valredor.sdk.model.SCServiceModelDao;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.JSON;
import com.valredor.sdk.utils.SCLog;
import com.valredor.sdk.utils.SCUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCService extends  SCBaseAPI implements SCServiceInterface{


    public SCService(Context context) {
        super(context);
    }

    /**
     * One handler serves every server request of this instance. A plain-string success reports
     * null data. Every failure variant passes mScError and the throwable without the response
     * body. onFinish reports both status holders.
     */
    private JsonHttpResponseHandler mGetDataJsonHttpResponseHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            analyzeResponse(response);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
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
            mInterface.onFinish(mScSuccess, mScError);
        }

    };




    /**
     * Parses each element into an SCServiceModel for the callback and also queues the raw array
     * for storage. onSuccess is sent without waiting for the save. A status other than "000"
     * throws before submit, so in that case nothing is saved and errorHappen reports it.
     */
    private void analyzeResponse(JSONObject response) {

        try {
            JSONArray array = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError,mScSuccess);

            List<SCServiceModel> mModel=new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {

                JSONObject object=array.getJSONObject(i);

                SCServiceModel scBasicSymptomsModel= JSON.parseObject(object.toString(), SCServiceModel.class);

                mModel.add(scBasicSymptomsModel);

            }

            TaskWithResult taskWithResult=new TaskWithResult(array);
            // mFuture keeps only the latest submission. An exception inside call is held by that
            // future rather than thrown on this thread.
            mFuture=mSQLExecutorService.submit(taskWithResult);

            mInterface.onSuccess(mModel, mScSuccess, null);

        } catch (SCException e) {
            errorHappen(e);
        } catch (JSONException e) {
            errorHappen(e);

        }catch (Exception e){
            errorHappen(e);
        }
    }


    /**
     * Background writer run on mSQLExecutorService. Each element is parsed again and saved in
     * array order. A failure stops at that element and leaves earlier ones saved.
     */
    private class TaskWithResult implements Callable<String> {

        private  JSONArray mArray;

        public TaskWithResult(JSONArray array){
            this.mArray=array;
        }

        @Override
        public String call() throws Exception {

            try {
                for (int i = 0; i < mArray.length(); i++) {

                    JSONObject object = mArray.getJSONObject(i);

                    SCServiceModel scBasicSymptomsModel = JSON.parseObject(object.toString(), SCServiceModel.class);

                    saveInfoToLocal(scBasicSymptomsModel);

                    SCLog.i(this.getClass().toString(), "保存基本症状信息到本地数据库");

                }

            }catch (JSONException e){
                throw e;
            }catch (Exception e){

                throw e;

            }
            return null;
        }
    }


    /**
     * Upsert keyed by order id. If rows with this order id exist, the model takes the id of the
     * first matching row and is written over it with update. Otherwise it is inserted. A null
     * model is ignored.
     */
    private  void saveInfoToLocal(SCServiceModel scServiceModel) throws Exception {

        if(scServiceModel!=null){

            try {

                SCServiceModelDao mscServiceModelDao= SCDBHelper.getmInstance(mContext).getmDaoSession().getSCServiceModelDao();
                List<SCServiceModel> models=mscServiceModelDao.queryBuilder().where(SCServiceModelDao.Properties.OrderId.eq(scServiceModel.getOrderId())).list();

                if(models!=null&&models.size()>0){

                    for(int i=0;i<models.size();i++){

                        scServiceModel.setId((models.get(0).getId()));

                        mscServiceModelDao.update(scServiceModel);

                    }

                }
                else{
                    mscServiceModelDao.insert(scServiceModel);
                }


            } catch (Exception e) {
                throw e;
            }

        }

    }

    /**
     * At least one of a staff PersonID or a user UserId is required, otherwise error 1008. The
     * arguments are cast to SCStaffModel and SCUserModel, so other model types raise
     * ClassCastException, which the generic catch sends to errorHappen. A null style behaves like
     * LOCALONLY.
     */
    @Override
    public void getService(SCBaseModel scStaffModel, SCBaseModel scUserModel,SCEnum.STYLE_GETDATA style) {

        try {

            checkContextAndCallBack();

            if((scStaffModel==null||((SCStaffModel)scStaffModel).getPersonID()==null)
                    &&(scUserModel==null||((SCUserModel)scUserModel).getUserId()==null)){

                mScError.setErrorCode(1008);

                throw new SCException(SCConstants.SCErrorCode.get(1008).toString());
            }

            String personid=null;
            String  userid=null;
            String comcode=null;

            if(scStaffModel!=null){

                personid= ((SCStaffModel)scStaffModel).getPersonID();

            }
            if(scUserModel!=null){

                userid=((SCUserModel) scUserModel).getUserId();
                comcode=((SCUserModel) scUserModel).getChainComCode();

            }
            if(style==null){

                getDataFromLocal(personid,userid,comcode);
                return;
            }

            switch (style){

                case LOCALONLY:
                    getDataFromLocal(personid, userid,comcode);
                    break;

                case LOCALANDSERVER:
                    // Local rows are reported through onSuccess before the server request is sent,
                    // so the callback can receive onSuccess twice for one call.
                    getDataFromLocal(personid, userid, comcode);
                    getDataFromServer(personid, userid, comcode);
                    break;

                case SERVERONLY:
                    getDataFromServer(personid, userid, comcode);
                    break;
                default:
                    getDataFromLocal(personid, userid, comcode);
                    break;
            }


        } catch (SCException e) {

            errorHappen(e);

        }catch (Exception e){
            errorHappen(e);
        }



    }

    @Override
    public void setScResultInterface(SCResultInterface scResultInterface) {

        mInterface=scResultInterface;

    }
    /**
     * personId takes precedence, then userId together with comcode. If both ids are empty, no
     * filter is added and every stored row is returned. Results are reported synchronously on the
     * calling thread.
     */
    private void  getDataFromLocal(String personId,String userid,String comcode) throws Exception {
        try {
            SCServiceModelDao mSCServiceModelDao= SCDBHelper.getmInstance(mContext).getmDaoSession().getSCServiceModelDao();

            QueryBuilder queryBuild = mSCServiceModelDao.queryBuilder();
            List<SCServiceModel> models=null;

            if(!SCUtil.isNullOrEmpty(personId)){
                queryBuild=queryBuild.where(SCServiceModelDao.Properties.Personid.eq(personId));
            }else if(!SCUtil.isNullOrEmpty(userid)){
                queryBuild=queryBuild.where(SCServiceModelDao.Properties.UserId.eq(userid))
                        .where(SCServiceModelDao.Properties.Comcode.eq(comcode));
            }

            models=queryBuild.list();
            mInterface.onSuccess(models,mScSuccess,null);


        } catch (Exception e) {
            throw e;
        }


    }
    /**
     * When offline, error 1005 is recorded but no exception is thrown. The caller gets the local
     * rows through onSuccess instead, with mScError still holding 1005. When online, personId and
     * userId/comcode are each added when present, so both can be sent together.
     */
    private  void getDataFromServer(String personid, String userId, String comcode) throws Exception {

        try {

            if (!SCUtil.isNetworkConnected(mContext)) {

                mScError.setErrorCode(1005);

                mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());

                getDataFromLocal(personid, userId, comcode);


            }else{

                RequestParams mRequestParams=new RequestParams();

                if(!SCUtil.isNullOrEmpty(personid)){
                    mRequestParams.put("personId",personid);
                }
                if(!SCUtil.isNullOrEmpty(userId)){
                    mRequestParams.put("userId",userId);
                    mRequestParams.put("comcode",comcode);
                }

                SCNetHttpAPI.getInstance().getService(mRequestParams, mGetDataJsonHttpResponseHandler);

            }



        } catch (Exception e) {
            throw e;
        }
    }



}
