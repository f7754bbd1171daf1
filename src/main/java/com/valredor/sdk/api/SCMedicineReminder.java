/*
 * Manages medicine reminders for a user: adding, changing, deleting and reading them through the
 * shared health-data interface. Writes always go to the server. Reads come from the local
 * database, the server or both. Each public call checks its input, picks a path from the style,
 * and reports its result only through the callback in mInterface, filling the shared mScSuccess
 * and mScError objects. Server replies go to per-operation response handlers. For add, modify and
 * get, analyzeResponse parses the reply, gives the list to the caller and queues a background
 * upsert of the same rows into the local table. A delete removes the local row only after the
 * server answers with status "000".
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
import com.valredor.sdk.model.SCMedicineReminderModel;
import com.valredor.sdk.model.SCMedicineReminderModelDao;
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

public class SCMedicineReminder extends SCBaseAPI implements SCHealthDataInterface{

	/**
	 * Holds the model of the delete now in flight, so checkDeleteResponse knows which local row to
	 * remove; only the delete path sets it.
	 */
	private SCMedicineReminderModel mSCMedicineReminderModel;
	
	public SCMedicineReminder(Context mContext) 
	{
		super(mContext);
	}

	/**
	 * Must be called before any data call, because every success, failure and finish is reported
	 * through this callback.
	 */
	@Override
	public void setScResultInterface(SCResultInterface mInterface) 
	{
		this.mInterface = mInterface;
	}

	/**
	 * Validation runs before the style is read, so a bad model fails with its own code even when
	 * the style is LOCALONLY. Adds cannot be local-only: LOCALONLY and any other style not listed
	 * raise 1011. Both server styles send the same request, and the local copy is written later,
	 * when analyzeResponse saves the server's reply.
	 */
	@Override
	public void addHealthData(SCBaseModel baseModel, SCEnum.STYLE_GETDATA style) 
	{
		
		try
		{
			checkContextAndCallBack();
			checkMedicineReminderValue(baseModel);
			switch(style)
			{	
			case LOCALONLY:
				addError();
				break;
			case SERVERONLY:
				addMedicineReminderToServer(baseModel);
				break;
			case LOCALANDSERVER:
				addMedicineReminderToServer(baseModel);
				break;
			default:
				addError();
				break;
			}
			
		}
		catch(SCException e)
		{
			errorHappen(e);
		} 
		catch (UnsupportedEncodingException e) 
		{
			errorHappen(e);
		}
		catch(Exception e){
			errorHappen(e);
		}
	}

	/**
	 * Each element is sent as its own request, so the callback fires once per item. A null list
	 * throws here, and so does a non-reminder element, because this loop sits outside the
	 * single-item try; items before it are already sent.
	 */
	@Override
	public void addHealthData(List<?> modelList, SCEnum.STYLE_GETDATA style) 
	{
		for (int i = 0; i < modelList.size(); i ++) {
			SCMedicineReminderModel model = (SCMedicineReminderModel) modelList.get(i);
			addHealthData(model, style);
		}
	}

	/**
	 * Same flow as add: the model is validated, local-only changes raise 1010, and both server
	 * styles send one PUT-style request whose reply is saved locally by analyzeResponse.
	 */
	@Override
	public void modifyHealthData(SCBaseModel baseModel, SCEnum.STYLE_GETDATA style) 
	{
		
		try
		{
			checkContextAndCallBack();
			checkMedicineReminderValue(baseModel);
			switch(style)
			{	
			case LOCALONLY:
				modifyError();
				break;
			case SERVERONLY:
				modifyMedicineRemindToServer(baseModel);
				break;
			case LOCALANDSERVER:
				modifyMedicineRemindToServer(baseModel);
				break;
			default:
				modifyError();
				break;
			}
			
		}
		catch(SCException e)
		{
			errorHappen(e);
		} 
		catch (UnsupportedEncodingException e) 
		{
			errorHappen(e);
		}
		catch(Exception e){
			errorHappen(e);
		}
	}

	@Override
	public void modifyHealthData(List<?> modelList, SCEnum.STYLE_GETDATA style) 
	{
		for (int i = 0; i < modelList.size(); i ++) {
			SCMedicineReminderModel model = (SCMedicineReminderModel) modelList.get(i);
			modifyHealthData(model, style);
		}
	}

	/**
	 * Validation here also requires the full add fields, not just the remind id. Local-only
	 * deletes raise 1016. The local row is removed only after the server confirms the delete.
	 */
	@Override
	public void deleteHealthData(SCBaseModel baseModel, SCEnum.STYLE_GETDATA style) 
	{
		
		try
		{
			checkContextAndCallBack();
			checkMedicineReminderValue(baseModel);
			switch(style)
			{	
			case LOCALONLY:
				deleteError();
				break;
			case SERVERONLY:
				deleteMeasurementFromServer(baseModel);
				break;
			case LOCALANDSERVER:
				deleteMeasurementFromServer(baseModel);
				break;
			default:
				deleteError();
				break;
			}
			
		}
		catch(SCException e)
		{
			errorHappen(e);
		} 
		catch (UnsupportedEncodingException e) 
		{
			errorHappen(e);
		}
		catch(Exception e){
			errorHappen(e);
		}
	}

	@Override
	public void deleteHealthData(List<?> modelList, SCEnum.STYLE_GETDATA style) 
	{
		for (int i = 0; i < modelList.size(); i ++) {
			SCMedicineReminderModel model = (SCMedicineReminderModel) modelList.get(i);
			deleteHealthData(model, style);
		}
	}

	@Override
	public void getHealthData(SCBaseModel baseModel, int page, int counter, String startTime, String endTime, SCEnum.STYLE_GETDATA style) 
	{

		
	}

	/**
	 * Only a null model or a null userId is rejected with 1012; an empty userId passes here.
	 * personId is set to "" when null or empty, so the local query and the server parameters can
	 * use equals("") to leave out the person filter without a null check. A null style is treated
	 * like LOCALONLY.
	 */
	@Override
	public void getHealthData(SCBaseModel baseModel, SCEnum.STYLE_GETDATA style) 
	{
		
		try 
		{
			checkContextAndCallBack();
			if(baseModel == null || ((SCMedicineReminderModel)baseModel).getUserId() == null)
			{
				mScError.setErrorCode(1012);
				throw new SCException(SCConstants.SCErrorCode.get(1012).toString());
			}
			String strPersonId = "";
			if(((SCMedicineReminderModel)baseModel).getPersonId()!=null&&!TextUtils.isEmpty(((SCMedicineReminderModel)baseModel).getPersonId()))
			{
				strPersonId = ((SCMedicineReminderModel)baseModel).getPersonId();
			}
			String strUserId = ((SCMedicineReminderModel)baseModel).getUserId();
			String remindFlag = ((SCMedicineReminderModel)baseModel).getRemindFlag();
			
			if(style == null)
			{
				getMedicineRemindDataFromLocal(strUserId, strPersonId, remindFlag);
				return;
			}
			switch(style)
			{
			case LOCALONLY:
				getMedicineRemindDataFromLocal(strUserId, strPersonId, remindFlag);
				break;
			case SERVERONLY:
				getMedicineRemindDataFromServer(strUserId, strPersonId, remindFlag);
				break;
			case LOCALANDSERVER:
				// LOCALANDSERVER reports twice: first the local rows at once, then the server rows
				// when the reply arrives.
				getMedicineRemindDataFromLocal(strUserId, strPersonId, remindFlag);
				getMedicineRemindDataFromServer(strUserId, strPersonId, remindFlag);
				break;
			default:
				getMedicineRemindDataFromLocal(strUserId, strPersonId, remindFlag);
				break;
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

	/**
	 * Same checks and person handling as the unpaged read, but page and counter pass through to
	 * both sources.
	 */
	@Override
	public void getHealthData(SCBaseModel baseModel, int page, int counter, SCEnum.STYLE_GETDATA style) 
	{
		
		try 
		{
			checkContextAndCallBack();
			if(baseModel == null || ((SCMedicineReminderModel)baseModel).getUserId() == null)
			{
				mScError.setErrorCode(1012);
				throw new SCException(SCConstants.SCErrorCode.get(1012).toString());
			}
			String strPersonId = "";
			if(((SCMedicineReminderModel)baseModel).getPersonId()!=null&&!TextUtils.isEmpty(((SCMedicineReminderModel)baseModel).getPersonId()))
			{
				strPersonId = ((SCMedicineReminderModel)baseModel).getPersonId();
			}
			String strUserId = ((SCMedicineReminderModel)baseModel).getUserId();
			String remindFlag = ((SCMedicineReminderModel)baseModel).getRemindFlag();
			
			// If page or counter is zero, no query runs and the caller gets onSuccess with a null
			// list.
			if(page != 0 && counter != 0)
			{
				if(style == null)
				{
					getMedicineRemindDataFromLocal(page, counter, strUserId, strPersonId, remindFlag);
					return;
				}
				switch(style)
				{
				case LOCALONLY:
					getMedicineRemindDataFromLocal(page, counter, strUserId, strPersonId, remindFlag);
					break;
				case SERVERONLY:
					getMedicineRemindDataFromServer(page, counter, strUserId, strPersonId, remindFlag);
					break;
				case LOCALANDSERVER:
					getMedicineRemindDataFromLocal(page, counter, strUserId, strPersonId, remindFlag);
					getMedicineRemindDataFromServer(page, counter, strUserId, strPersonId, remindFlag);
					break;
				default:
					getMedicineRemindDataFromLocal(page, counter, strUserId, strPersonId, remindFlag);
					break;
				}
			}
			else
			{
				mInterface.onSuccess(null,mScSuccess,null);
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
	
	
	/**
	 * add data response handler
	 */
	private JsonHttpResponseHandler mAddMedicineReminderJsonHttpResponseHandler = new JsonHttpResponseHandler() 
	{
	
		// A JSON reply is parsed, returned to the caller and queued for saving locally; a
		// plain-text reply skips parsing and just signals success.
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		{
			analyzeResponse(response);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response)
		{
			mInterface.onSuccess(null,mScSuccess,null);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) 
		{
			// The failure overloads differ only in the shape of the error body, and all of them
			// forward mScError as it stands with the throwable.
			mInterface.onFailure(null,mScError,throwable);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONArray errorResponse) 
		{
			mInterface.onFailure(null,mScError,throwable);
		}
		
		@Override
		public void onFailure(int statusCode,
				Header[] headers, Throwable throwable, JSONObject errorResponse) 
		{
			mInterface.onFailure(null,mScError,throwable);
		}
		
		// Runs after either outcome, so the caller gets onFinish once per request in addition to
		// its success or failure.
		@Override
		public void onFinish() 
		{
			mInterface.onFinish(mScSuccess,mScError);
		}
	};
	
	/**
	 * modify data response handler
	 */
	private JsonHttpResponseHandler mModifyMedicineReminderJsonHttpResponseHandler = new JsonHttpResponseHandler() 
	{
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		{
			// Modify replies go through the same parse-and-save path as add and get, so the
			// server's version of the row replaces the local one.
			analyzeResponse(response);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response)
		{
			mInterface.onSuccess(null,mScSuccess,null);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
		{
			mInterface.onFailure(null,mScError,throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONArray errorResponse)
		{
			mInterface.onFailure(null,mScError,throwable);
		}

		@Override
		public void onFailure(int statusCode,Header[] headers, Throwable throwable, JSONObject errorResponse) 
		{
			mInterface.onFailure(null,mScError,throwable);
		}

		@Override
		public void onFinish() 
		{
			mInterface.onFinish(mScSuccess,mScError);
		}
	};
	
	/**
	 * delete data response handler
	 */
	private JsonHttpResponseHandler mDeleteMedicineReminderJsonHttpResponseHandler = new JsonHttpResponseHandler()
	{
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		{
			// Delete replies are not parsed into models; checkDeleteResponse only reads the status
			// field.
			checkDeleteResponse(response);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response)
		{
			mInterface.onSuccess(null,mScSuccess,null);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
		{
			mInterface.onFailure(null,mScError,throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONArray errorResponse)
		{
			mInterface.onFailure(null,mScError,throwable);
		}

		@Override
		public void onFailure(int statusCode,Header[] headers, Throwable throwable, JSONObject errorResponse) 
		{
			mInterface.onFailure(null,mScError,throwable);
		}

		@Override
		public void onFinish() 
		{
			mInterface.onFinish(mScSuccess,mScError);
		}
	};
	
	/**
	 * get data response handler
	 */
	private JsonHttpResponseHandler mGetMedicineReminderJsonHttpResponseHandler = new JsonHttpResponseHandler()
	{
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		{
			// Rows returned by a server read are both handed back and upserted into the local
			// table by remind id.
			analyzeResponse(response);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response)
		{
			mInterface.onSuccess(null,mScSuccess,null);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
		{
			mInterface.onFailure(null,mScError,throwable);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONArray errorResponse)
		{
			mInterface.onFailure(null,mScError,throwable);
		}

		@Override
		public void onFailure(int statusCode,Header[] headers, Throwable throwable, JSONObject errorResponse)
		{
			mInterface.onFailure(null,mScError,throwable);
		}

		@Override
		public void onFinish() 
		{
			mInterface.onFinish(mScSuccess,mScError);
		}

	};
	
	/**
	 * 解析返回数据（http response）
	 * 处理保存到本地和返回解析结果给页面
	 * @param response
	 */
	private void analyzeResponse(JSONObject response)
	{
		// How the array is pulled out of the reply, and any status check, is done by
		// getSybDataFromResponseToJsonArray, which may fill mScError or mScSuccess. The array is
		// parsed twice: once here into the list for the caller, and again inside the background
		// task. So the objects the caller gets are separate from the ones whose ids the save step
		// changes.
		try 
		{
			
			JSONArray json = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
			List<SCMedicineReminderModel> list = new ArrayList<SCMedicineReminderModel>();
			for (int i = 0; i < json.length(); i++)
			{
				JSONObject object = json.getJSONObject(i);
				SCMedicineReminderModel model = JSON.parseObject(object.toString(), SCMedicineReminderModel.class);
				list.add(model);
			
			}
			
			// The save runs on mSQLExecutorService and is not waited on, so onSuccess can fire
			// before the rows are in the local database; the Future is kept in mFuture.
			TaskWithResult task = new TaskWithResult(json);
			// 提交一个Callable任务给到Executor来执行，任务返回Future<String> 
			mFuture = mSQLExecutorService.submit(task);
			
			mInterface.onSuccess(list,mScSuccess,null);
		} 
		catch (SCException e) 
		{
			errorHappen(e);
		}
		catch (JSONException e)
		{
			errorHappen(e);
		}
		catch (Exception e) {
			errorHappen(e);
		}
	}
	
	/**
	 * 保存数据到本地数据库
	 * @param model
	 * @throws Exception
	 */
	private void saveInfoToLocal(SCMedicineReminderModel model) throws Exception
	{
		// Upsert keyed on remindId. If a row with that id exists, its local primary key is copied
		// onto the model so that update overwrites that row and adds no new one. Otherwise the
		// model is inserted. If several rows share the id, only the first one is updated. A null
		// model does nothing.
		if (model != null)
		{
			try
			{
				SCMedicineReminderModelDao sCMeasurementModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMedicineReminderModelDao();
				List<SCMedicineReminderModel> tempList = sCMeasurementModelDao.queryBuilder().where(SCMedicineReminderModelDao.Properties.RemindId.eq(model.getRemindId())).list();
				if(tempList != null && tempList.size()>0)
				{
					model.setId(tempList.get(0).getId());
					sCMeasurementModelDao.update(model);
				}
				else
				{
					sCMeasurementModelDao.insert(model);
				}
			} 
			catch (Exception e)
			{
				throw e;
			}
		}
	}

	/**
	 * 定义直接抛添加数据错误的方法
	 * @throws SCException
	 */
	private void addError() throws SCException
	{
		// Sets the error code before throwing, so errorHappen and the callback see 1011 along with
		// the message looked up for it.
		mScError.setErrorCode(1011);
		throw new SCException(SCConstants.SCErrorCode.get(1011).toString());
	}
			
	/**
	 * 定义增加/更新数据输入值是否合格的方法
	 * 服药提醒必填参数为 userId、remindType、remindFlag和remindTime
	 * @param baseModel
	 * @throws Exception
	 */
	private void checkMedicineReminderValue(SCBaseModel baseModel) throws Exception
	{
		// Fields are checked in a fixed order (userId, remindFlag, remindType, remindTime) and the
		// first missing one decides the code. For example, a model with userId set but an empty
		// remindFlag fails with 1022 before remindType is looked at. remindFlag and remindType
		// share code 1022; remindTime uses 1100. A null or empty value counts as missing.
		try
		{
			if(baseModel == null)
			{
				mScError.setErrorCode(1009);
				throw new SCException(SCConstants.SCErrorCode.get(1009).toString());
			}
			else
			{
				// The cast assumes the caller passed a reminder model; any other SCBaseModel
				// throws ClassCastException, which reaches the public method's catch-all.
				SCMedicineReminderModel scMedicineReminderModel = (SCMedicineReminderModel)baseModel;
				if(scMedicineReminderModel.getUserId()==null||TextUtils.isEmpty(scMedicineReminderModel.getUserId()))
				{
					mScError.setErrorCode(1012);
					throw new SCException(SCConstants.SCErrorCode.get(1012).toString());
				}
				else if(scMedicineReminderModel.getRemindFlag()==null||TextUtils.isEmpty(scMedicineReminderModel.getRemindFlag()))
				{
					mScError.setErrorCode(1022);
					throw new SCException(SCConstants.SCErrorCode.get(1022).toString());
				}
				else if(scMedicineReminderModel.getRemindType()==null||TextUtils.isEmpty(scMedicineReminderModel.getRemindType()))
				{
					mScError.setErrorCode(1022);
					throw new SCException(SCConstants.SCErrorCode.get(1022).toString());
				}
				else if(scMedicineReminderModel.getRemindTime()==null||TextUtils.isEmpty(scMedicineReminderModel.getRemindTime()))
				{
					mScError.setErrorCode(1100);
					throw new SCException(SCConstants.SCErrorCode.get(1100).toString());
				}
			}
		}
		catch (Exception e) 
		{
			throw e;
		}
	}
	
	
	/**
	 * 定义增加数据到服务器的方法
	 * @param baseModel
	 * @throws Exception
	 */
	private void addMedicineReminderToServer(SCBaseModel baseModel) throws Exception
	{
		try
		{
			// The whole model is serialized to JSON and sent as a UTF-8 body marked
			// application/json. The reply goes to the add handler.
			StringEntity params = new StringEntity(JSON.toJSONString(baseModel),"UTF-8");
			params.setContentType("application/json");
			SCNetHttpAPI.getInstance().addMedicineReminder(params, mAddMedicineReminderJsonHttpResponseHandler, mContext);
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
	 * 直接修改数据错误方法
	 * @throws SCException
	 */
	private void modifyError() throws SCException
	{
		mScError.setErrorCode(1010);
		throw new SCException(SCConstants.SCErrorCode.get(1010).toString());
	}
	
	/**
	 * 修改数据到服务器的方法
	 * @param baseModel
	 * @throws Exception
	 */
	private void modifyMedicineRemindToServer(SCBaseModel baseModel) throws Exception
	{
		try
		{
			// The body is built from the full model; the remind id is also passed on its own for
			// the request address.
			StringEntity params = new StringEntity(JSON.toJSONString(baseModel),"UTF-8");
			params.setContentType("application/json");
			// The id is turned into text with String.valueOf, and an empty result raises 1022
			// before any request is made.
			String strRemindId = String.valueOf(((SCMedicineReminderModel)baseModel).getRemindId());
			if(strRemindId == null || TextUtils.isEmpty(strRemindId))
			{
				mScError.setErrorCode(1022);
				throw new SCException(SCConstants.SCErrorCode.get(1022).toString());
			}
			SCNetHttpAPI.getInstance().modifyMedicineReminderData(params, mModifyMedicineReminderJsonHttpResponseHandler, mContext, strRemindId);
		}
		catch (Exception e) 
		{
			throw e;
		}
	}
	
	/**
	 * 定义直接抛删除数据错误的方法
	 * @throws SCException
	 */
	private void deleteError() throws SCException 
	{
		mScError.setErrorCode(1016);
		throw new SCException(SCConstants.SCErrorCode.get(1016).toString());
	}
	
	/**
	 * 从服务器上删除数据的方法
	 * @param baseModel
	 * @throws Exception
	 */
	private void deleteMeasurementFromServer(SCBaseModel baseModel) throws Exception
	{
		try 
		{
			// Kept in a field because checkDeleteResponse reads the local row to remove from it;
			// each request's handler sets it again to its own model when the reply arrives.
			mSCMedicineReminderModel = (SCMedicineReminderModel)baseModel;
			// The final local copy lets the anonymous handler below restore this request's model
			// into the shared field when its reply arrives.
			final SCMedicineReminderModel deleteModel = mSCMedicineReminderModel;
			String strRemindId = String.valueOf(mSCMedicineReminderModel.getRemindId());
			if(strRemindId == null || TextUtils.isEmpty(strRemindId))
			{
				mScError.setErrorCode(1022);
				throw new SCException(SCConstants.SCErrorCode.get(1022).toString());
			}
			// Only the JSON-object success is handled here; every other callback is passed to the
			// shared delete handler, so plain-text success, failures and onFinish are reported the
			// same way as for other operations.
			SCNetHttpAPI.getInstance().deleteMedicineReminderData(new JsonHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
				{
					mSCMedicineReminderModel = deleteModel;
					checkDeleteResponse(response);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String response)
				{
					mDeleteMedicineReminderJsonHttpResponseHandler.onSuccess(statusCode, headers, response);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
				{
					mDeleteMedicineReminderJsonHttpResponseHandler.onFailure(statusCode, headers, responseString, throwable);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONArray errorResponse)
				{
					mDeleteMedicineReminderJsonHttpResponseHandler.onFailure(statusCode, headers, throwable, errorResponse);
				}

				@Override
				public void onFailure(int statusCode,Header[] headers, Throwable throwable, JSONObject errorResponse) 
				{
					mDeleteMedicineReminderJsonHttpResponseHandler.onFailure(statusCode, headers, throwable, errorResponse);
				}

				@Override
				public void onFinish() 
				{
					mDeleteMedicineReminderJsonHttpResponseHandler.onFinish();
				}
			}, mContext, strRemindId);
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
	 * 根据返回状态，删除本地数据
	 * @param baseModel
	 * @throws Exception
	 */
	private void deleteDataFromLocal(SCBaseModel baseModel) throws Exception
	{
		// Looks the row up by remind id in text form and deletes only the first match. When no row
		// matches, nothing changes and no error is raised.
		if(baseModel != null)
		{
			try
			{
				SCMedicineReminderModelDao sCMedicineReminderModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMedicineReminderModelDao();
				String strRemindId = String.valueOf(((SCMedicineReminderModel)baseModel).getRemindId());
				List<SCMedicineReminderModel> tempList = sCMedicineReminderModelDao.queryBuilder().where(SCMedicineReminderModelDao.Properties.RemindId.eq(strRemindId)).list();
				if(tempList!=null&&tempList.size()>0)
				{
					SCMedicineReminderModel scMeasurementModel = tempList.get(0);
					sCMedicineReminderModelDao.delete(scMeasurementModel);
				}
			} 
			catch (Exception e)
			{
				throw e;
			}
		}
	}
	
	/**
	 * A status other than "000" is parsed as a number and used as the error code. For example,
	 * "1022" sets code 1022 and throws with that code's message. A null or non-numeric status
	 * throws NumberFormatException instead, which is also sent to errorHappen. A reply with no
	 * syb_status key throws JSONException.
	 */
	private void checkDeleteResponse(JSONObject response)
	{
		try
		{
			String strStatus = response.getString("syb_status");
			
			if(strStatus == null || !strStatus.equals("000"))
			{
				int iErrorCode = Integer.parseInt(strStatus);
				mScError.setErrorCode(iErrorCode);
				throw new SCException(SCConstants.SCErrorCode.get(iErrorCode).toString());
			}
			else if (strStatus.equals("000"))
			{	
				// The local row is removed only after the server confirms the delete, using the
				// model stored by deleteMeasurementFromServer. Each request's handler sets that
				// field to its own model just before this runs.
				deleteDataFromLocal(mSCMedicineReminderModel);
				// The success code and message are set to 3000 before the callback, so the caller
				// sees this delete's result and not a value left from an earlier call.
				mScSuccess.setSuccessMessage(SCConstants.SCSuccessCode.get(3000).toString());
				mScSuccess.setSuccessCode(3000);
				mInterface.onSuccess(null,mScSuccess,null);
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
	 * 数据解析并保存到本地。
	 */
	private class TaskWithResult implements Callable<String> 
	{
		/**
		 * Holds the raw array so the models can be parsed again on the executor thread, apart from
		 * the list given to the caller.
		 */
		private JSONArray item;

		public TaskWithResult(JSONArray item) 
		{
			this.item = item;
		}

		/**
		 * Saves the rows in array order and returns null. The first bad element or database error
		 * stops the loop and leaves the earlier rows saved; the exception surfaces only through
		 * the Future.
		 */
		@Override
		public String call() throws Exception 

		{
			try
			{
				for (int i = 0; i < item.length(); i++) 
				{
					JSONObject object = item.getJSONObject(i);
					SCMedicineReminderModel model = JSON.parseObject(object.toString(), SCMedicineReminderModel.class);
					saveInfoToLocal(model);
				}
				return null;
			}
			catch (JSONException e)
			{
				throw e;
			}
			catch (Exception e) 
			{
				throw e;
			}
		}	
	}
	
	/**
	 * 从本地数据库获取数据
	 * @param userId
	 * @param personId
	 * @param remindFlag
	 * @throws Exception
	 */
	private void getMedicineRemindDataFromLocal(String userId, String personId, String remindFlag) throws Exception
	{
		
		try 
        {
			// This read does not touch the network and answers at once through onSuccess, sorted
			// by remindId from highest to lowest.
			SCMedicineReminderModelDao sCMedicineReminderModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMedicineReminderModelDao();
			List<SCMedicineReminderModel> list;
			
			// An empty personId drops the person filter, so the result covers all of the user's
			// reminders with this flag.
			if(personId.equals(""))
			{
				list=sCMedicineReminderModelDao.queryBuilder().where(SCMedicineReminderModelDao.Properties.UserId.eq(userId),SCMedicineReminderModelDao.Properties.RemindFlag.eq(remindFlag)).orderDesc(SCMedicineReminderModelDao.Properties.RemindId).list();
			}
			else
			{
				
				list=sCMedicineReminderModelDao.queryBuilder().where(SCMedicineReminderModelDao.Properties.UserId.eq(userId),SCMedicineReminderModelDao.Properties.PersonId.eq(personId),SCMedicineReminderModelDao.Properties.RemindFlag.eq(remindFlag)).orderDesc(SCMedicineReminderModelDao.Properties.RemindId).list();
			}
			mInterface.onSuccess(list,mScSuccess,null);
			
        }
        catch (Exception e) 
        {
        	throw e;
		}
	}
	
	/**
	 * 从本地数据库获取数据
	 * @param iPage
	 * @param iCount
	 * @param strUserId
	 * @param strPersonId
	 * @param remindFlag
	 * @throws Exception
	 */
	private void getMedicineRemindDataFromLocal(int iPage, int iCount, String strUserId, String strPersonId, String remindFlag) throws Exception
	{

		try 
        {
			SCMedicineReminderModelDao sCMedicineReminderModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMedicineReminderModelDao();
			
			// Pages start at 1. The full filtered list is loaded, then a window is cut from it in
			// memory. For example, page 2 with count 10 gives start 10 and stop 20. Indices past
			// the list size are skipped, so the last page can be short and a page past the end is
			// empty.
			int start = iCount * (iPage - 1);
			int stop = iCount * iPage;
			
			List<SCMedicineReminderModel> list;
			
			if(strPersonId.equals(""))
			{
				list = sCMedicineReminderModelDao.queryBuilder().where(SCMedicineReminderModelDao.Properties.UserId.eq(strUserId),SCMedicineReminderModelDao.Properties.RemindFlag.eq(remindFlag)).orderDesc(SCMedicineReminderModelDao.Properties.RemindId).list();
			}
			else
			{
				list = sCMedicineReminderModelDao.queryBuilder().where(SCMedicineReminderModelDao.Properties.UserId.eq(strUserId),SCMedicineReminderModelDao.Properties.PersonId.eq(strPersonId),SCMedicineReminderModelDao.Properties.RemindFlag.eq(remindFlag)).orderDesc(SCMedicineReminderModelDao.Properties.RemindId).list();
			}
			
			List<SCMedicineReminderModel> tempList = new ArrayList<SCMedicineReminderModel>();
			for (int i = start; i < stop; i++) 
			{
				if (i < list.size()) 
				{
					tempList.add(list.get(i));
				}
			}
			mInterface.onSuccess(tempList,mScSuccess,null);
        }
        catch (Exception e) 
        {
        	throw e;
		}
	
	}
	
	/**
	 * 从服务器上获取数据
	 * @param strUserId
	 * @param strPersonId
	 * @param remindFlag
	 * @throws Exception
	 */
	private void getMedicineRemindDataFromServer(String strUserId, String strPersonId, String remindFlag) throws Exception
	{
		try 
        {
			// With no network, no request is made; the error code and reason are set and the
			// caller gets onFailure and onFinish.
			if(!SCUtil.isNetworkConnected(mContext))
			{
				mScError.setErrorCode(1005);
				mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
				mInterface.onFailure(null,mScError,new SCException(SCConstants.SCErrorCode.get(1005).toString()));
				mInterface.onFinish(mScSuccess,mScError);
			}
			else
			{
				// The parameters go in the query string; personId is left out when it is "" so the
				// server is not asked to filter by person.
				RequestParams params = new RequestParams();
				params.put("userId", strUserId);
				if(!strPersonId.equals(""))
				{
					params.put("personId", strPersonId);
				}
				params.put("remindFlag", remindFlag);
				
				SCNetHttpAPI.getInstance().getMedicineReminderData(params, mGetMedicineReminderJsonHttpResponseHandler);
			}
        }
        catch (Exception e) 
        {
			throw e;
		}
	}
	
	/**
	 * 从服务器上获取数据
	 * @param iPage
	 * @param iCount
	 * @param strUserId
	 * @param strPersonId
	 * @param remindFlag
	 * @throws Exception
	 */
	private void getMedicineRemindDataFromServer(int iPage, int iCount, String strUserId, String strPersonId, String remindFlag) throws Exception
	{
		try
        {
			if(!SCUtil.isNetworkConnected(mContext))
			{
				mScError.setErrorCode(1005);
				mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
				mInterface.onFailure(null,mScError,new SCException(SCConstants.SCErrorCode.get(1005).toString()));
				mInterface.onFinish(mScSuccess,mScError);
			}
			else
			{
				// Same as the unpaged server read, plus page and count sent as given, with no
				// range check.
				RequestParams params = new RequestParams();
				params.put("page", iPage);
				params.put("count", iCount);
				params.put("userId", strUserId);
				if(!strPersonId.equals(""))
				{
					params.put("personId", strPersonId);
				}
				params.put("remindFlag", remindFlag);
				
				SCNetHttpAPI.getInstance().getMedicineReminderData(params, mGetMedicineReminderJsonHttpResponseHandler);
			}
        }
        catch (Exception e)
        {
			throw e;
		}
	}

}
