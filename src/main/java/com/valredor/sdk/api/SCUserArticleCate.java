/*
 * Fetches article categories for a level, a type and an optional user from the local database, the
 * server, or both, and reports them to the listener set through setScResultInterface. getTipsData
 * checks the request model, records the user in mUserId and chooses the source by style. A server
 * reply goes through the handler field to analyzeResponse, which returns the parsed categories at
 * once and submits a TaskWithResult to the shared SQL executor. That task stamps each category
 * with the request's user and upserts it by cateId. The add, modify, delete and paged get methods
 * have empty bodies.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.api.inter.SCTipsDataInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCArticleCateModel;
import com.valredor.sdk.model.SCArticleCateModelDao;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.JSON;
import com.valredor.sdk.utils.SCLog;
import com.valredor.sdk.utils.SCUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCUserArticleCate extends SCBaseAPI implements SCTipsDataInterface
{
    
    /**
     * Records the user of the most recent valid request. The background save reads this field when
     * it is created on the server's answer, so a newer request made before that answer arrives
     * changes the user written to the saved rows.
     */
    private String mUserId;
    
    /**
     * Built once per object and shared by every request. Its callbacks report through mInterface
     * and the shared mScSuccess and mScError holders, as they stand when each reply arrives.
     */
    private JsonHttpResponseHandler mGetArticleCateJsonHttpResponseHandler = new JsonHttpResponseHandler()
    {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response)
        {
            // Only a JSON object reply is parsed and saved.
            analyzeResponse(response);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String response)
        {
            // A plain-text reply yields a null list for the listener.
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable)
        {
            // Each failure variant forwards only the throwable and drops the error body.
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
        {
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
        {
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFinish()
        {
            // Hands over both shared holders so the listener can read their final state once the
            // request ends.
            mInterface.onFinish(mScSuccess, mScError);
        }
    };
    
    /**
     *  The default init method.
     */
    public SCUserArticleCate(Context context)
    {
        super(context);
    }
    
    /**
     *  Specifies the interface listener for data processing results
     *  <p> 
     * @param scResultInterface The listener of data processing results
     */
    @Override
    public void setScResultInterface(SCResultInterface scResultInterface)
    {
        // The handler and the local reader call through this field with no null check of their
        // own, so it must be set before getTipsData.
        mInterface = scResultInterface;
    }
    
    @Override
    public void addTipsData(SCBaseModel info, SCEnum.STYLE_GETDATA style)
    {
    }
    
    @Override
    public void addTipsData(List<?> list, SCEnum.STYLE_GETDATA style)
    {
    }
    
    @Override
    public void modifyTipsData(SCBaseModel info, SCEnum.STYLE_GETDATA style)
    {
    }
    
    @Override
    public void modifyTipsData(List<?> list, SCEnum.STYLE_GETDATA style)
    {
    }
    
    @Override
    public void deleteTipsData(SCBaseModel info, SCEnum.STYLE_GETDATA style)
    {
    }
    
    @Override
    public void deleteTipsData(List<?> list, SCEnum.STYLE_GETDATA style)
    {
    }
    
    /**
     * Get article category data from the local database and/or the server
     * @param info The info of tips data
     * @param style The style of  get tips data
     */
    @Override
    public void getTipsData(SCBaseModel info, SCEnum.STYLE_GETDATA style)
    {
        
        try
        {
            // Runs before validation, and anything it throws reaches errorHappen through the
            // catches below.
            checkContextAndCallBack();
            // A null info returns with no callback at all.
            if (info != null)
            {
                // info must be an SCArticleCateModel, or the cast throws and reaches errorHappen.
                // The checks run in order: level present, type present, type value, so a model
                // missing both level and type reports 1116.
                if (((SCArticleCateModel)info).getCateLevel() == null || ((SCArticleCateModel)info).getCateLevel().isEmpty())
                {
                    mScError.setErrorCode(1116);
                    
                    throw new SCException(SCConstants.SCErrorCode.get(1116).toString());
                }
                
                if (((SCArticleCateModel)info).getCateType() == null || ((SCArticleCateModel)info).getCateType().isEmpty())
                {
                    mScError.setErrorCode(1117);
                    
                    throw new SCException(SCConstants.SCErrorCode.get(1117).toString());
                }
                else if (!((SCArticleCateModel)info).getCateType().equals("0") && !((SCArticleCateModel)info).getCateType().equals("1"))
                {
                    mScError.setErrorCode(1118);
                    
                    throw new SCException(SCConstants.SCErrorCode.get(1118).toString());
                    
                }
                else
                {
                    // A missing user becomes the empty string. The local query treats that as no
                    // user filter, and the server request still sends it as userId.
                    String tempUserID = "";
                    if (((SCArticleCateModel)info).getUserId() != null)
                    {
                        tempUserID = ((SCArticleCateModel)info).getUserId();
                    }
                    
                    // Written only after every check passes, so a rejected call leaves mUserId
                    // unchanged for a reply still in flight.
                    mUserId = tempUserID;
                    
                    String tempCateLevel = ((SCArticleCateModel)info).getCateLevel();
                    
                    String tempCateType = ((SCArticleCateModel)info).getCateType();
                    
                    // A null style reads local data, the same as LOCALONLY and the default branch.
                    if (style == null)
                    {
                        getArticleCateDataFromLocal(tempCateLevel, tempCateType, tempUserID);
                        return;
                    }
                    
                    switch (style)
                    {
                        case LOCALONLY:
                        {
                            getArticleCateDataFromLocal(tempCateLevel, tempCateType, tempUserID);
                        }
                            break;
                        
                        case SERVERONLY:
                        {
                            getArticleCateDataFromServer(tempCateLevel, tempCateType, tempUserID);
                        }
                            break;
                        
                        case LOCALANDSERVER:
                        {
                            // The local list reaches the listener first and the server list later,
                            // so onSuccess fires twice for one call.
                            getArticleCateDataFromLocal(tempCateLevel, tempCateType, tempUserID);
                            
                            getArticleCateDataFromServer(tempCateLevel, tempCateType, tempUserID);
                        }
                            break;
                        default:
                        {
                            getArticleCateDataFromLocal(tempCateLevel, tempCateType, tempUserID);
                        }
                            break;
                    }
                }
                
            }
            
        }
        catch (SCException syE)
        {
            errorHappen(syE);
        }
        catch (Exception e)
        {
            // Validation failures arrive as SCException with mScError already set, and every other
            // exception takes the same errorHappen path.
            errorHappen(e);
        }
    }
    
    @Override
    public void getTipsData(SCBaseModel info, int page, int count, SCEnum.STYLE_GETDATA style)
    {
    }
    
	@Override
	public void getTipsData(SCBaseModel info, int page, int count, String startTime,  
			String endTime, SCEnum.STYLE_GETDATA style) 
	{
	}
		
    /**
     * With an empty userID the query filters only by level and type, so it returns matching rows
     * of every user. With a userID it also requires an exact user match. Example: after saves for
     * users "a" and "", a call with "a" returns only the "a" rows, while a call with "" returns
     * both.
     */
    private void getArticleCateDataFromLocal(String cateLevel, String cateType, String userID) throws Exception
    {
        try
        {
            SCArticleCateModelDao tempSCArticleCateModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCArticleCateModelDao();
            List<SCArticleCateModel> tempSCArticleCateModels = null;
            if (userID == null || userID.isEmpty())
            {
                tempSCArticleCateModels = tempSCArticleCateModelDao.queryBuilder().where(SCArticleCateModelDao.Properties.CateLevel.eq(cateLevel), SCArticleCateModelDao.Properties.CateType.eq(cateType)).list();
                
                mInterface.onSuccess(tempSCArticleCateModels, mScSuccess, null);
            }
            else
            {
                tempSCArticleCateModels = tempSCArticleCateModelDao.queryBuilder().where(SCArticleCateModelDao.Properties.CateLevel.eq(cateLevel), SCArticleCateModelDao.Properties.UserId.eq(userID), SCArticleCateModelDao.Properties.CateType.eq(cateType)).list();
                
                mInterface.onSuccess(tempSCArticleCateModels, mScSuccess, null);
            }
            
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    private void getArticleCateDataFromServer(String cateLevel, String cateType, String userID) throws Exception
    {
        try
        {
            if (!SCUtil.isNetworkConnected(mContext))
            {
                // No network: report the error and fall back to local data.
                mScError.setErrorCode(1005);
                mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
                
                // The fallback uses the same user filter. Under LOCALANDSERVER the listener gets
                // the local list twice while mScError holds 1005.
                getArticleCateDataFromLocal(cateLevel, cateType, userID);
            }
            else
            {
                RequestParams tempRequestParams = new RequestParams();
                tempRequestParams.put("cateLevel", cateLevel);
                tempRequestParams.put("catetype", cateType);
                // userId is always sent, as "" when the request named no user.
                tempRequestParams.put("userId", userID);
                
                // Returns once the request is issued, and the result arrives later through
                // mGetArticleCateJsonHttpResponseHandler.
                SCNetHttpAPI.getInstance().getArticleCateData(tempRequestParams, mGetArticleCateJsonHttpResponseHandler, true);
                
            }
            
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    // Get the article category data from the server interface.
    private void analyzeResponse(JSONObject response)
    {
        try
        {
            // Pulls the data array out of the reply and may fill the shared holders. An exception
            // here skips both the listener list and the save.
            JSONArray tempSybList = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
            
            List<SCArticleCateModel> tempSCArticleCateModels = new ArrayList<SCArticleCateModel>();
            
            // The listener's models keep whatever userId the server sent. Only the separately
            // parsed copies in the background task are stamped with the request's user.
            for (int i = 0; i < tempSybList.length(); i++)
            {
                JSONObject tempJsonObject = tempSybList.getJSONObject(i);
                
                SCArticleCateModel tempSCArticleCateModel = JSON.parseObject(tempJsonObject.toString(), SCArticleCateModel.class);
                
                tempSCArticleCateModels.add(tempSCArticleCateModel);
            }
            
            // Building the task copies mUserId now, when the reply arrives. The save then runs on
            // the executor, possibly after onSuccess, and mFuture keeps only the latest
            // submission.
            Callable<String> tempSaveArticleCateJsonDataToLocal = new TaskWithResult(tempSybList);
            mFuture = mSQLExecutorService.submit(tempSaveArticleCateJsonDataToLocal);
            
            mInterface.onSuccess(tempSCArticleCateModels, mScSuccess, null);
            
        }
        catch (SCException syE)
        {
            errorHappen(syE);
            
        }
        catch (JSONException jsonE)
        {
            errorHappen(jsonE);
        }
        catch (Exception e)
        {
            errorHappen(e);
        }
    }
    
    // Saves the fetched categories, tagged with the current user, to the local database in the background.
    private class TaskWithResult implements Callable<String>
    {
        private JSONArray myArray;
        
        /**
         * Set when the task object is created, before the constructor body runs, and fixed for the
         * task's life.
         */
        private final String myUserId = mUserId;
        
        public TaskWithResult(JSONArray array)
        {
            this.myArray = array;
        }
        
        @Override
        public String call() throws Exception
        {
            
            try
            {
                // Saves elements in array order. The first exception stops the loop, leaves
                // earlier elements saved, and surfaces through the Future rather than to the
                // listener.
                for (int i = 0; i < myArray.length(); i++)
                {
                    JSONObject tempJsonObject = myArray.getJSONObject(i);
                    
                    SCArticleCateModel tempSCArticleCateModel = JSON.parseObject(tempJsonObject.toString(), SCArticleCateModel.class);
                    // Every category in this response is tagged with the user of the request
                    // it answers, including "" when no user was given.
                    tempSCArticleCateModel.setUserId(myUserId);
                    
                    saveInfoToLocal(tempSCArticleCateModel);
                    
                    SCLog.i(this.getClass().toString(), "保存文章类型信息到本地数据库");
                    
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
            
            // The result is always null.
            return null;
        }
    }
    
    /**
     * Upserts by cateId alone, whatever the user. A stored row with the same cateId is overwritten
     * and takes the new userId instead of a second row being added. Every row matching the cateId
     * gets the same content under its own id, no match means an insert, and a null model is
     * ignored.
     */
    private void saveInfoToLocal(SCArticleCateModel articleCateModel) throws Exception
    {
        
        try
        {
            
            if (articleCateModel != null)
            {
                SCArticleCateModelDao tempSCArticleCateModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCArticleCateModelDao();
                
                List<SCArticleCateModel> tempSCArticleCateModels = tempSCArticleCateModelDao.queryBuilder().where(SCArticleCateModelDao.Properties.CateId.eq(articleCateModel.getCateId())).list();
                
                if (tempSCArticleCateModels != null && tempSCArticleCateModels.size() > 0)
                {
                    for (int i = 0; i < tempSCArticleCateModels.size(); i++)
                    {
                        articleCateModel.setId(tempSCArticleCateModels.get(i).getId());
                        
                        tempSCArticleCateModelDao.update(articleCateModel);
                    }
                }
                else
                {
                    tempSCArticleCateModelDao.insert(articleCateModel);
                }
            }
            
        }
        catch (Exception e)
        {
            throw e;
        }
        
    }
}
