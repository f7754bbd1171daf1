/*
 * Fetches, pages, caches and deletes messages owned by a staff member or a user, reporting
 * outcomes through the SCResultInterface given to setScResultInterface. getMessage checks the
 * owner ids and then, by the requested style, reads the local greenDAO table, asks the server, or
 * does both. Server replies flow through mGetDataJsonHttpResponseHandler into analyzeResponse,
 * which gives the parsed list to the caller and queues an upsert of the same rows on the SQL
 * executor. deleteMessage only goes through the server: deleteDataFromServer keeps the model in
 * mScGlucoseModel, and checkDeleteResponse removes the matching local row once the server answers
 * 000. Failures are recorded on the shared mScError and passed to errorHappen.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.api.inter.SCMessageInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCMessageModelDao;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.JSON;
import com.valredor.sdk.utils.SCUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCMessage extends SCBaseAPI  implements SCMessageInterface
{
    /**
     * Model of the most recent delete request on this instance. deleteDataFromServer sets it and
     * checkDeleteResponse reads it back to remove the local copy.
     */
    private SCMessageModel mScGlucoseModel;
    /**
     * Handles replies to the message list request. A JSON object goes to analyzeResponse, and each
     * failure form hands the throwable to the callback together with mScError.
     */
    private JsonHttpResponseHandler mGetDataJsonHttpResponseHandler = new JsonHttpResponseHandler()
    {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response)
        {
            analyzeResponse(response);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString)
        {
        	// A body that is not JSON is still reported as success, with a null list and whatever
        	// mScSuccess currently holds.
        	mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers,
                String responseString, Throwable throwable)
        {
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers,
                Throwable throwable, JSONArray errorResponse)
        {
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers,
                Throwable throwable, JSONObject errorResponse)
        {
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFinish()
        {
            // Passes both holders so the caller can inspect whichever state the earlier success or
            // failure callback left.
            mInterface.onFinish(mScSuccess, mScError);
        }
    };
    /**
     * Same shape as the list handler, but a JSON reply goes to checkDeleteResponse, which also
     * handles the local removal.
     */
    private JsonHttpResponseHandler mDeleteDataJsonHttpResponseHandler = new JsonHttpResponseHandler()
    {
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                JSONObject response)
        {
           checkDeleteResponse(response);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                String responseString)
        {
        	mInterface.onSuccess(null, mScSuccess, null);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers,
                String responseString, Throwable throwable)
        {
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers,
                Throwable throwable, JSONArray errorResponse)
        {
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers,
                Throwable throwable, JSONObject errorResponse)
        {
            mInterface.onFailure(null, mScError, throwable);
        }
        
        @Override
        public void onFinish()
        {
            mInterface.onFinish(mScSuccess, mScError);
        }
    };
    
    public SCMessage(Context context)
    {
        super(context);
    }
    
    /**
     * Reads syb_status from the delete reply. 000 means the server removed the message: the local
     * row is deleted and success code 3000 is reported. Any other value is parsed as an integer
     * error code, stored on mScError and thrown, so the catch blocks below send it to errorHappen.
     */
    private void checkDeleteResponse(JSONObject response)
    {
        try
        {
            String strStatus = response.getString("syb_status");
            if (strStatus == null || !strStatus.equals("000"))
            {
                // A status that is not numeric makes parseInt throw NumberFormatException, which
                // is caught below. A numeric one such as 1016 becomes the error code and selects
                // the message text from SCErrorCode.
                int status = Integer.parseInt(strStatus);
                mScError.setErrorCode(status);
                throw new SCException(SCConstants.SCErrorCode.get(status).toString());
            }
            else if(strStatus.equals("000"))
            {
                // The local row is removed only after the server confirms, so a failed server
                // delete leaves the cached message in place.
                deleteGlucoseFromLocal(mScGlucoseModel);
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
        }catch (Exception e)
        {
               errorHappen(e);
           }
    }
    
    /**
     * Deletes only the first local row whose MessageId matches the model. A null model or no
     * matching row leaves the table untouched, and exceptions go back to checkDeleteResponse.
     */
    private void deleteGlucoseFromLocal(SCBaseModel scBaseModel) throws Exception
    {
        if (scBaseModel!=null)
        {
            try
            {
            	SCMessageModelDao scGlucoseModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMessageModelDao();
                int strGlucoseId = ((SCMessageModel) scBaseModel).getMessageId();
                List<SCMessageModel> list = scGlucoseModelDao.queryBuilder()
                        .where(SCMessageModelDao.Properties.MessageId.eq(strGlucoseId)).list();
                if (list != null && list.size() > 0)
                {
                	SCMessageModel scMessageModel=list.get(0);
                    scGlucoseModelDao.delete(scMessageModel);
                }
            }
            catch (Exception e)
            {
                throw e;
            }
        }
    }
    
    private void analyzeResponse(JSONObject response)
    {
        try
        {
            // The data array is taken from the response through SCSDKCore, which is given the
            // error and success holders. Each element is then parsed into an SCMessageModel for
            // the caller.
            JSONArray array = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response,mScError,mScSuccess);
            List<SCMessageModel> glucoseList = new ArrayList<SCMessageModel>();
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject jsonObject = array.getJSONObject(i);
                SCMessageModel scbmiModel = JSON.parseObject(jsonObject.toString(), SCMessageModel.class);
                glucoseList.add(scbmiModel);
            }
            // Persist the received messages in the background
            TaskWithResult taskWithResult = new TaskWithResult(array);
            // The caller is notified right after the task is submitted, not after the write
            // finishes, so a local read made straight away may not see these rows yet. mFuture
            // keeps only the latest submission.
            mFuture = mSQLExecutorService.submit(taskWithResult);
            mInterface.onSuccess(glucoseList, mScSuccess, null);
        } catch (SCException e)
        {
            errorHappen(e);
        } catch (JSONException e)
        {
            errorHappen(e);
        }catch (Exception e)
        {
               errorHappen(e);
           }
    }
    
    /**
     * Background job for the SQL executor. It parses each array element again and upserts it
     * through saveInfoToLocal, then returns null. An exception stops the loop at that element;
     * rows saved before it stay saved, and the error is held by the Future instead of reaching the
     * callback.
     */
    private class TaskWithResult implements Callable<String> {
		private JSONArray mArray;

		public TaskWithResult(JSONArray array) {
			mArray = array;
		}

		@Override
		public String call() throws Exception
		{
			try
			{
				for (int i = 0; i < mArray.length(); i++)
				{
					JSONObject jsonObject = mArray.getJSONObject(i);
					SCMessageModel scbmiModel = JSON.parseObject(jsonObject.toString(), SCMessageModel.class);
					saveInfoToLocal(scbmiModel);
				}
				
			} catch (JSONException e) {
				throw e;
			} catch (Exception e) {
				throw e;
			}
			return null;
		}

	}
    
    /**
     * Upserts by MessageId. When a row with that id exists, its primary key is copied onto the
     * incoming model so update overwrites that row instead of adding a duplicate; otherwise the
     * model is inserted. If several rows share the id, only the first is updated.
     */
    private void saveInfoToLocal(SCMessageModel scbmiModel) throws Exception
    {
        if (scbmiModel != null)
        {
            try
            {
            	SCMessageModelDao scbmiModelDao = SCDBHelper
                        .getmInstance(mContext).getmDaoSession().getSCMessageModelDao();
                List<SCMessageModel> list = scbmiModelDao.queryBuilder()
                        .where(SCMessageModelDao.Properties.MessageId.eq(scbmiModel.getMessageId())).list();
                if (list != null && list.size() > 0)
                {
                	scbmiModel.setId(list.get(0).getId());
                    scbmiModelDao.update(scbmiModel);
                }
                else
                {
                    scbmiModelDao.insert(scbmiModel);
                }
            }
            catch (Exception e)
            {
                throw e;
            }
        }
    }
    
    @Override
    public void setScResultInterface(SCResultInterface scResultInterface)
    {
        mInterface = scResultInterface;
    }
    
    /**
     * At least one owner must be given: a staff model with a PersonID or a user model with a
     * UserId, otherwise error 1008. The models are cast to SCStaffModel and SCUserModel, so any
     * other SCBaseModel type fails with ClassCastException, which the generic catch passes to
     * errorHappen.
     */
    @Override
    public void getMessage(SCBaseModel scStaffModel, SCBaseModel scUserModel,
    		int page,int count ,SCEnum.STYLE_GETDATA style)
    {
        try
        {
            checkContextAndCallBack();
            if ((scStaffModel == null || ((SCStaffModel)scStaffModel).getPersonID() == null)&&(scUserModel == null || ((SCUserModel)scUserModel).getUserId() == null))
            {
                mScError.setErrorCode(1008);
                throw new SCException(SCConstants.SCErrorCode.get(1008).toString());
            }
            String personId = scStaffModel==null?null:((SCStaffModel)scStaffModel).getPersonID();
            String userId = scUserModel ==null?null:((SCUserModel)scUserModel).getUserId();
            // A page or count of zero ends the call at once with success and a null list; no query
            // or request is made.
            if (page==0||count==0)
            {
            	mInterface.onSuccess(null, mScSuccess, null);
            	return;
            }
           
            // A null style is treated like LOCALONLY.
            if (style == null) {
                getDataFromLocal(page,count, personId, userId);
                return;
            }
            
            switch (style)
            {
                case LOCALONLY:
                    getDataFromLocal(page,count, personId, userId);
                    break;
                // With LOCALANDSERVER the local page is delivered first and the server result
                // later through the handler, so onSuccess can fire twice for one call.
                case LOCALANDSERVER:
                    getDataFromLocal(page,count, personId, userId);
                    getDataFromServer(page,count, personId, userId);
                    break;
                case SERVERONLY:
                    getDataFromServer(page,count, personId, userId);
                    break;
                default:
                    getDataFromLocal(page,count, personId, userId);
                    break;
            }
        }
        catch (SCException e)
        {
            errorHappen(e);
        }catch (Exception e)
        {
               errorHappen(e);
           }
    }

	@Override
	public void getMessageByStaff(SCBaseModel scStaffModel, int page, int count,SCEnum.STYLE_GETDATA style) {
		
	}

	@Override
	public void getMessageByUser(SCBaseModel scUserModel, int page, int count,	SCEnum.STYLE_GETDATA style) {
		
	}
	/**
	 * Local-only deletion is refused: this always records error 1016 and throws.
	 */
	private void deleteError() throws SCException{
		mScError.setErrorCode(1016);
        throw new SCException(SCConstants.SCErrorCode.get(1016).toString());
	}
    
    
    /**
     * Rejects a null model with 1009 and a MessageId of zero or below with 1012. A model that is
     * not an SCMessageModel fails the cast and is rethrown unchanged.
     */
    private void checkDataValue(SCBaseModel scBaseModel) throws Exception{
        SCMessageModel scGlucoseModel = null;
        try
        {
            if (scBaseModel == null)
            {
                mScError.setErrorCode(1009);
                throw new SCException(SCConstants.SCErrorCode.get(1009).toString());
            }
            else
            {
                scGlucoseModel = (SCMessageModel) scBaseModel;
                int strId = scGlucoseModel.getMessageId();
                if (strId <= 0)
                {
                    mScError.setErrorCode(1012);
                    throw new SCException(SCConstants.SCErrorCode.get(1012).toString());
                }
            }
        } catch (SCException e)
        {
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }
    
    


	@Override
	public void deleteMessage(SCBaseModel scMessageModel,
			SCEnum.STYLE_GETDATA style) {
		try
		{
			
			// Both checks run before the style switch. A null style makes the switch itself throw
			// NullPointerException, which the last catch passes to errorHappen.
			checkContextAndCallBack();
			checkDataValue(scMessageModel);
			
			// Messages can only be deleted through the server
			switch (style)
			{
			case LOCALONLY:
				deleteError();
				break;
			case LOCALANDSERVER:
				deleteDataFromServer(scMessageModel);
				break;
			case SERVERONLY:
				deleteDataFromServer(scMessageModel);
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
		}catch (Exception e)
		{
			   errorHappen(e);
		}
	}
	
	/**
	 * Filters by personId, userId or both; when both are given, a row must match both. The query
	 * sorts newest first by CreateTime and loads every match before cutting out the requested page
	 * in memory.
	 */
	private void getDataFromLocal(int page,int count,String personId,String userId) throws Exception
	{
	    try
	    {
	        SCMessageModelDao scbmiModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMessageModelDao();
	        QueryBuilder<SCMessageModel> dao = scbmiModelDao.queryBuilder();
	        if (!SCUtil.isNullOrEmpty(personId))
	        {
	           dao.where(SCMessageModelDao.Properties.Personid.eq(personId));
	        }
	        if (!SCUtil.isNullOrEmpty(userId))
	        {
	        	dao.where(SCMessageModelDao.Properties.Userid.eq(userId));
	        }	        
	        List<SCMessageModel> list = dao.orderDesc(SCMessageModelDao.Properties.CreateTime).list();
	        List<SCMessageModel> newList = new ArrayList<SCMessageModel>();
	        // Take the requested page (1-based) out of the sorted list
        	for (int i = count*(page-1); i <count* page; i++) 
	        {
	        	// Example: page 2 with count 10 scans indices 10 to 19. With 15 stored rows only
	        	// indices 10 to 14 exist, so five messages are returned. A page past the end gives
	        	// an empty list rather than an error.
	        	if (i<list.size())
	        	{
	        		newList.add(list.get(i));
				}	        	
			}
	        mInterface.onSuccess(newList, mScSuccess, null);
	    }
	    catch (Exception e)
	    {
	        throw e;
	    }
	}
	private void getDataFromServer(int page,int count, String personId,String userId) throws Exception {
		try {

			// Offline, error 1005 and its reason are recorded on mScError, yet the local page is
			// still delivered through onSuccess, so the caller sees success with the offline code
			// set.
			if (!SCUtil.isNetworkConnected(mContext)) {
				mScError.setErrorCode(1005);
				mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005)
						.toString());
				getDataFromLocal(page,count, personId, userId);
			} else {

				RequestParams params = new RequestParams();
				// An owner id is sent only when SCUtil.isNullOrEmpty does not report it; page and
				// count are always sent.
				if (!SCUtil.isNullOrEmpty(personId)) {
					params.put("personid", personId);
				}
				if (!SCUtil.isNullOrEmpty(userId)) {
					params.put("userid", userId);
				}
				params.put("page", page);
				params.put("count", count);
				SCNetHttpAPI.getInstance().getMessage(params,mGetDataJsonHttpResponseHandler);

			}

		} catch (Exception e) {
			throw e;
		}
	}
	
	private void deleteDataFromServer(SCBaseModel scBaseModel) throws Exception
	{
	    try
	    {
	        // The model is stored before the request so checkDeleteResponse can find the local row
	        // when the asynchronous reply arrives.
	        mScGlucoseModel = (SCMessageModel) scBaseModel;
	        int strId = ((SCMessageModel) scBaseModel).getMessageId();
	        if (strId <= 0)
	        {
	            mScError.setErrorCode(1009);
	            throw new SCException(SCConstants.SCErrorCode.get(1009).toString());
	        }
	        SCNetHttpAPI.getInstance().deleteMessage(mDeleteDataJsonHttpResponseHandler, mContext, strId);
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

}
