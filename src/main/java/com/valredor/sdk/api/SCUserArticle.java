/*
 * Fetches the articles of one category from the local database, the server, or both, and reports
 * them to the listener set through setScResultInterface. getTipsData checks the request model and
 * picks the source by style. The server path sends cateId and type through SCNetHttpAPI, and the
 * reply comes back to a handler field that parses it in analyzeResponse. The parsed articles go to
 * the listener at once, while a TaskWithResult submitted to the shared SQL executor writes the
 * same array into the local table, updating rows whose articleId already exists and inserting the
 * rest. The add, modify, delete and paged get methods have empty bodies.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.api.inter.SCTipsDataInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.model.SCArticleModelDao;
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

public class SCUserArticle extends SCBaseAPI implements SCTipsDataInterface
{
    /**
     * One handler is built with the object and reused for every server request. Every reply
     * therefore reports through whichever listener mInterface holds when it arrives, together with
     * the shared mScSuccess and mScError holders.
     */
    private JsonHttpResponseHandler mGetArticleJsonHttpResponseHandler = new JsonHttpResponseHandler()
    {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response)
        {
            // Only a JSON object reply is parsed into articles and triggers the local save.
            analyzeResponse(response);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String response)
        {
            // A plain-text reply carries no articles, so the listener gets a null list with the
            // current success holder.
            mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable)
        {
            // Each failure variant drops the error body and forwards only the throwable, with
            // mScError as it stands at that moment.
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
    public SCUserArticle(Context context)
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
     * Get article data from the local database and/or the server
     * 
     * @param info The info of tips data
     * 
     * @param style The style of get tips data
     * 
     */
    @Override
    public void getTipsData(SCBaseModel info, SCEnum.STYLE_GETDATA style)
    {
        try
        {
            
            // Runs before any validation, and anything it throws reaches errorHappen through the
            // catch blocks below.
            checkContextAndCallBack();
            
            // A null info makes the call return without any callback.
            if (info != null)
            {
                
                // info must be an SCArticleModel, because any other model fails the cast and the
                // generic catch hands it to errorHappen. cateId is checked before type, so a model
                // missing both reports 1120. The code is set on the shared mScError before the
                // exception is raised.
                if (((SCArticleModel)info).getCateId() == null || ((SCArticleModel)info).getCateId().isEmpty())
                {
                    mScError.setErrorCode(1120);
                    
                    throw new SCException(SCConstants.SCErrorCode.get(1120).toString());
                }
                else if (((SCArticleModel)info).getType() == null || ((SCArticleModel)info).getType().isEmpty())
                {
                    mScError.setErrorCode(1119);
                    
                    throw new SCException(SCConstants.SCErrorCode.get(1119).toString());
                }
                else
                {
                    String tempCateID = ((SCArticleModel)info).getCateId();
                    String tempType = ((SCArticleModel)info).getType();
                    
                    // A null style reads local data, the same as LOCALONLY and the default branch.
                    if (style == null)
                    {
                        getArticleDataFromLocal(tempCateID, tempType);
                        return;
                    }
                    
                    switch (style)
                    {
                        case LOCALONLY:
                        {
                            getArticleDataFromLocal(tempCateID, tempType);
                        }
                            break;
                        
                        case SERVERONLY:
                        {
                            getArticleDataFromServer(tempCateID, tempType);
                        }
                            break;
                        
                        // Local rows are delivered synchronously first and then the server request
                        // starts. The listener therefore gets onSuccess twice, the second time
                        // when the reply is parsed.
                        case LOCALANDSERVER:
                        {
                            getArticleDataFromLocal(tempCateID, tempType);
                            
                            getArticleDataFromServer(tempCateID, tempType);
                            
                        }
                            break;
                        default:
                        {
                            getArticleDataFromLocal(tempCateID, tempType);
                        }
                            break;
                    }
                }
                
            }
        }
        catch (SCException syE)
        {
            // Validation failures arrive here as SCException with mScError already set, and every
            // other exception goes to the same errorHappen path.
            errorHappen(syE);
        }
        catch (Exception e)
        {
            errorHappen(e);
        }
    }
    
    @Override
    public void getTipsData(SCBaseModel info, int page, int count, SCEnum.STYLE_GETDATA style)
    {
    }
    
    @Override
    public void getTipsData(SCBaseModel info, int page, int count, String startTime, String endTime, SCEnum.STYLE_GETDATA style)
    {
    }
    
    /**
     * Filters rows by cateId and hands the resulting list, possibly empty, to onSuccess on the
     * calling thread.
     */
    private void getArticleDataFromLocal(String cateID, String type) throws Exception
    {
        try
        {
            SCArticleModelDao tempSCArticleModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCArticleModelDao();
            
            List<SCArticleModel> tempSCArticleModels = tempSCArticleModelDao.queryBuilder().where(SCArticleModelDao.Properties.CateId.eq(cateID)).list();
            
            mInterface.onSuccess(tempSCArticleModels, mScSuccess, null);
            
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    private void getArticleDataFromServer(String cateID, String type) throws Exception
    {
        try
        {
            if (!SCUtil.isNetworkConnected(mContext))
            {
                // No network: report the error and fall back to local data.
                mScError.setErrorCode(1005);
                mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
                
                // Under LOCALANDSERVER this means the local list is delivered twice, and onSuccess
                // runs while mScError still holds 1005.
                getArticleDataFromLocal(cateID, type);
            }
            else
            {
                RequestParams tempRequestParams = new RequestParams();
                tempRequestParams.put("cateId", cateID);
                tempRequestParams.put("type", type);
                
                // Returns once the request is issued, and the outcome arrives later through
                // mGetArticleJsonHttpResponseHandler.
                SCNetHttpAPI.getInstance().getArticleData(tempRequestParams, mGetArticleJsonHttpResponseHandler, true);
                
            }
            
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    // Get the article data from the server interface.
    private void analyzeResponse(JSONObject response)
    {
        try
        {
            // Pulls the data array out of the reply and may fill mScError or mScSuccess. An
            // exception here skips both the listener list and the save.
            JSONArray tempSybList = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
            
            List<SCArticleModel> tempSCArticleModels = new ArrayList<SCArticleModel>();
            
            // Each element is parsed into its own model for the listener. The background task
            // parses the same array again, so the saved objects are separate instances from the
            // ones returned.
            for (int i = 0; i < tempSybList.length(); i++)
            {
                JSONObject tempJsonObject = tempSybList.getJSONObject(i);
                
                SCArticleModel tempSCArticleModel = JSON.parseObject(tempJsonObject.toString(), SCArticleModel.class);
                
                tempSCArticleModels.add(tempSCArticleModel);
            }
            
            // The save is submitted before onSuccess but runs on the executor, so the listener can
            // receive the list before the rows are stored. mFuture keeps only the latest
            // submission.
            Callable<String> tempSaveArticleJsonDataToLocal = new TaskWithResult(tempSybList);
            mFuture = mSQLExecutorService.submit(tempSaveArticleJsonDataToLocal);
            
            mInterface.onSuccess(tempSCArticleModels, mScSuccess, null);
            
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
    
    // Saves the fetched articles to the local database in the background.
    private class TaskWithResult implements Callable<String>
    {
        private JSONArray myArray;
        
        public TaskWithResult(JSONArray array)
        {
            this.myArray = array;
        }
        
        @Override
        public String call() throws Exception
        {
            
            try
            {
                // Saves elements one at a time in array order. An exception on one element stops
                // the loop, leaves the earlier elements saved, and surfaces through the Future
                // rather than to the listener.
                for (int i = 0; i < myArray.length(); i++)
                {
                    JSONObject tempJsonObject = myArray.getJSONObject(i);
                    
                    SCArticleModel tempSCArticleModels = JSON.parseObject(tempJsonObject.toString(), SCArticleModel.class);
                    
                    saveInfoToLocal(tempSCArticleModels);
                    
                    SCLog.i(this.getClass().toString(), "库");
                    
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
     * Upserts by articleId. For each stored row with the same articleId, the incoming model takes
     * that row's id and is written over it, so two rows sharing an articleId both end up with the
     * same content. With no match a new row is inserted, and a null model is ignored.
     */
    private void saveInfoToLocal(SCArticleModel articleModel) throws Exception
    {
        
        try
        {
            
            if (articleModel != null)
            {
                SCArticleModelDao tempSCArticleModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCArticleModelDao();
                
                List<SCArticleModel> tempSCArticleModels = tempSCArticleModelDao.queryBuilder().where(SCArticleModelDao.Properties.ArticleId.eq(articleModel.getArticleId())).list();
                
                if (tempSCArticleModels != null && tempSCArticleModels.size() > 0)
                {
                    for (int i = 0; i < tempSCArticleModels.size(); i++)
                    {
                        articleModel.setId(tempSCArticleModels.get(i).getId());
                        
                        tempSCArticleModelDao.update(articleModel);
                    }
                }
                else
                {
                    tempSCArticleModelDao.insert(articleModel);
                }
            }
            
        }
        catch (Exception e)
        {
            throw e;
        }
        
    }
}
