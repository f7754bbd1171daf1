package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.api.inter.SCAccountInterface;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.log.SCResetPasswordModel;
import com.valredor.sdk.log.SCSearchModel;
import com.valredor.sdk.log.SCUserRegisterModel;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.model.SCHeaderModelDao;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCStaffModelDao;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.SCUserModelDao;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.JSON;
import com.valredor.sdk.utils.SCLog;
import com.valredor.sdk.utils.SCUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCAccountUser extends SCBaseAPI implements SCAccountInterface
{
	/**
	 * App id written into the session header when a login reply is parsed; it stays null until
	 * loginWithAppInfo stores one.
	 */
	private String					mAppId;
	private JSONObject				mResponse;
	/**
	 * App key written into the session header at login; it holds "1" until loginWithAppInfo
	 * replaces it, so the plain login overloads send that default.
	 */
	private String					mAppKey									= "1";
	/**
	 * Account id of the pending avatar upload. uploadAvatar sets it before sending and getUserInfo
	 * reads it when the reply arrives, so a second upload started before the first reply
	 * overwrites it.
	 */
	private String					mAvatarAccountId;

	// TODO 注册
	private JsonHttpResponseHandler	mRegisterJsonHttpResponseHandler		= new JsonHttpResponseHandler() {

																				// Register replies are parsed like any user record
																				// with the login flag false, so the new user is
																				// stored locally but no session header is written.
																				@Override
																				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
																				{
																					getUserInfo(response, false, false);
																				}

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, String responseString)
																				{
																					// A plain-text body counts as success with no data;
																					// every handler in this class treats that case the
																					// same way.
																					mInterface.onSuccess(null, mScSuccess, null);
																				}

																				@Override
																				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
																				{
																					// All three failure overloads report the same
																					// mScError and throwable whatever the body shape, so
																					// the status code and the error body are not passed
																					// on to the caller.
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
																					// Called by the handler after the success or failure
																					// callback, so the caller's onFinish comes last for
																					// this request.
																					mInterface.onFinish(mScSuccess, mScError);
																				}

																			};
	// TODO 用户登录
	private JsonHttpResponseHandler	mLoginJsonHttpResponseHandler			= new JsonHttpResponseHandler() {

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
																				{
																					// Only this handler passes isLogin true. That makes
																					// getUserInfo replace the local user row, mark it
																					// logged in and store the session token from the
																					// reply.
																					getUserInfo(response, true, false);
																				}

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, String responseString)
																				{
																					mInterface.onSuccess(null, mScSuccess, null);
																				}

																				@Override
																				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
																				{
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
																					mInterface.onFinish(mScSuccess, mScError);
																				}

																			};

	// TODO 添加用户
	private JsonHttpResponseHandler	mAccountAddJsonHttpResponseHandler		= new JsonHttpResponseHandler() {

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
																				{
																					// Added users go through analyzeResponse, which may
																					// chain an avatar upload and hold back the success
																					// report until that upload is answered.
																					analyzeResponse(response);
																				}

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, String responseString)
																				{
																					mInterface.onSuccess(null, mScSuccess, null);
																				}

																				@Override
																				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
																				{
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
																					mInterface.onFinish(mScSuccess, mScError);
																				}

																			};

	// TODO 修改用户信息
	private JsonHttpResponseHandler	mAccountModifyJsonHttpResponseHandler	= new JsonHttpResponseHandler() {

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
																				{
																					// Modified user replies are merged with the local
																					// row by checkUserInfoStatus, which keeps an
																					// existing logged-in flag and a stored password the
																					// reply leaves blank.
																					getUserInfo(response, false, false);
																				}

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, String responseString)
																				{
																					mInterface.onSuccess(null, mScSuccess, null);
																				}

																				@Override
																				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
																				{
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
																					mInterface.onFinish(mScSuccess, mScError);
																				}

																			};

	// TODO 请求验证码
	private JsonHttpResponseHandler	mRequestVerifyMsgJsonHttpResponseHandler	= new JsonHttpResponseHandler() {

																					@Override
																					public void onSuccess(int statusCode, Header[] headers, JSONObject response)
																					{
																						// Both verify-code requests share this handler;
																						// getVerifyMsg reports only the verifyMsg string of
																						// the last returned element.
																						getVerifyMsg(response);
																					}

																					@Override
																					public void onSuccess(int statusCode, Header[] headers, String responseString)
																					{
																						mInterface.onSuccess(null, mScSuccess, null);
																					}

																					@Override
																					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
																					{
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
																						mInterface.onFinish(mScSuccess, mScError);
																					}

																				};

	// TODO 获取用户信息
	private JsonHttpResponseHandler	mGetUserInfoJsonHttpResponseHandler		= new JsonHttpResponseHandler() {

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
																				{
																					// Server lookups by account id land here, refreshing
																					// the local row without changing its login state.
																					getUserInfo(response, false, false);
																				}

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, String responseString)
																				{
																					mInterface.onSuccess(null, mScSuccess, null);
																				}

																				@Override
																				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
																				{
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
																					mInterface.onFinish(mScSuccess, mScError);
																				}

																			};

	/**
	 * Model most recently passed to addUserToServer. analyzeResponse reads its avatar path to
	 * decide whether to chain a file upload, then clears it.
	 */
	private SCUserModel				mScUserModel;
	/**
	 * Last user parsed by analyzeResponse. analyzeAddFileResponse attaches the uploaded avatar to
	 * this object and saves it, so it must be set before an add-avatar reply arrives.
	 */
	private SCUserModel				mScUserModel2;

	/**
	 * Handles reset-password replies; resetUserInfo reports once per returned element and does not
	 * touch the local tables.
	 */
	private JsonHttpResponseHandler	mResetPasswordJsonHttpResponseHandler	= new JsonHttpResponseHandler() {

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
																				{
																					resetUserInfo(response);
																				}

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, String responseString)
																				{
																					mInterface.onSuccess(null, mScSuccess, null);
																				}

																				@Override
																				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
																				{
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
																					mInterface.onFinish(mScSuccess, mScError);
																				}
																			};

	// TODO 查询用户
	private JsonHttpResponseHandler	mGetAccountJsonHttpResponseHandler		= new JsonHttpResponseHandler() {

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
																				{
																					// Paged server searches reuse analyzeResponse, so
																					// the results are upserted into the local user table
																					// as well as returned to the caller.
																					analyzeResponse(response);
																				}

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, String responseString)
																				{
																					mInterface.onSuccess(null, mScSuccess, null);
																				}

																				@Override
																				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
																				{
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
																					mInterface.onFinish(mScSuccess, mScError);
																				}

																			};

	/**
	 * Handles staff searches by name or address. Parsing for the callback happens on the response
	 * path, while saving is handed to the background executor.
	 */
	private JsonHttpResponseHandler	mGetStaffWithNameOrAddressJsonHttpResponseHandler	= new JsonHttpResponseHandler() {

																							@Override
																							public void onSuccess(int statusCode, Header[] headers, JSONObject response)
																							{
																								analyzeGetStaffWithNameOrAddressResponse(response);
																							}

																							@Override
																							public void onSuccess(int statusCode, Header[] headers, String responseString)
																							{
																								mInterface.onSuccess(null, mScSuccess, null);
																							}

																							@Override
																							public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
																							{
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
																								mInterface.onFinish(mScSuccess, mScError);
																							}
																						};

	// TODO 上传头像
	private JsonHttpResponseHandler	mAvatarJsonHttpResponseHandler			= new JsonHttpResponseHandler() {

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
																				{
																					// isAvatar true makes getUserInfo take the cached
																					// local row for mAvatarAccountId and attach the
																					// returned fileUrl to it.
																					getUserInfo(response, false, true);
																				}

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, String responseString)
																				{
																					mInterface.onSuccess(null, mScSuccess, null);
																				}

																				@Override
																				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
																				{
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
																					mInterface.onFinish(mScSuccess, mScError);
																				}

																			};

	// TODO 新增用户后上传头像
	private JsonHttpResponseHandler	mAddAvatarJsonHttpResponseHandler		= new JsonHttpResponseHandler() {

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
																				{
																					// Finishes the add-then-upload chain started in
																					// analyzeResponse; for an add with an avatar, the
																					// result is reported only from here.
																					analyzeAddFileResponse(response);
																				}

																				@Override
																				public void onSuccess(int statusCode, Header[] headers, String responseString)
																				{
																					mInterface.onSuccess(null, mScSuccess, null);
																				}

																				@Override
																				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
																				{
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
																					mInterface.onFinish(mScSuccess, mScError);
																				}

																			};

	public SCAccountUser(Context context)
	{
		super(context);
		// isUser is an inherited flag; getStaffFromServer passes it on to the staff search
		// request.
		isUser = true;
	}

	/**
	 * Every handler and parser reports through mInterface, so this must be set before any request
	 * is started.
	 */
	@Override
	public void setScResultInterface(SCResultInterface scResultInterface)
	{
		mInterface = scResultInterface;
	}

	// TODO 用户登录
	@Override
	public void login(String strAccount, String strPassword)
	{
		try
		{
			checkContextAndCallBack();
			// Checks run in a fixed order (account, password, network), so with several problems
			// only the first code is reported. Each check stores its code in mScError and throws
			// with the matching message from SCConstants.SCErrorCode.
			if (strAccount == null || TextUtils.isEmpty(strAccount))
			{
				mScError.setErrorCode(1001);
				throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
			}
			if (strPassword == null || TextUtils.isEmpty(strPassword))
			{
				mScError.setErrorCode(1002);
				throw new SCException(SCConstants.SCErrorCode.get(1002).toString());
			}
			if (!SCUtil.isNetworkConnected(mContext))
			{
				mScError.setErrorCode(1005);
				throw new SCException(SCConstants.SCErrorCode.get(1005).toString());
			}

			RequestParams requestParams = new RequestParams();
			requestParams.put("account", strAccount);
			// The password is passed through SCUtil.encodeMD5 before it goes into the request, the
			// same as in every other login, register and reset path in this class.
			requestParams.put("password", SCUtil.encodeMD5(strPassword));
			SCNetHttpAPI.getInstance();
			SCNetHttpAPI.getInstance().login(requestParams, mLoginJsonHttpResponseHandler, true);
		}
		catch (SCException e)
		{
			// Both catch branches hand the exception to the inherited errorHappen, the common path
			// for failures detected before a request is sent.
			errorHappen(e);
		}
		catch (Exception e)
		{
			errorHappen(e);
		}
	}

	/**
	 * Same as the two-argument login but also requires a device token, checked after the password
	 * and before the network.
	 */
	@Override
	public void login(String strAccount, String strPassword, String deviceToken)
	{
		try
		{
			checkContextAndCallBack();
			if (strAccount == null || TextUtils.isEmpty(strAccount))
			{
				mScError.setErrorCode(1001);
				throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
			}
			if (strPassword == null || TextUtils.isEmpty(strPassword))
			{
				mScError.setErrorCode(1002);
				throw new SCException(SCConstants.SCErrorCode.get(1002).toString());
			}
			if (deviceToken == null || TextUtils.isEmpty(deviceToken))
			{
				mScError.setErrorCode(1003);
				throw new SCException(SCConstants.SCErrorCode.get(1003).toString());
			}
			if (!SCUtil.isNetworkConnected(mContext))
			{
				mScError.setErrorCode(1005);
				throw new SCException(SCConstants.SCErrorCode.get(1005).toString());
			}

			RequestParams requestParams = new RequestParams();
			requestParams.put("account", strAccount);
			requestParams.put("password", SCUtil.encodeMD5(strPassword));
			requestParams.put("deviceToken", deviceToken);
			SCNetHttpAPI.getInstance().login(requestParams, mLoginJsonHttpResponseHandler, true);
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
	 * Adds a verify code as a fourth required field; a missing code is reported as 1004, after the
	 * device token check and before the network check.
	 */
	@Override
	public void login(String strAccount, String strPassword, String deviceToken, String strVerifyCode)
	{
		try
		{
			checkContextAndCallBack();
			if (strAccount == null || TextUtils.isEmpty(strAccount))
			{
				mScError.setErrorCode(1001);
				throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
			}
			if (strPassword == null || TextUtils.isEmpty(strPassword))
			{
				mScError.setErrorCode(1002);
				throw new SCException(SCConstants.SCErrorCode.get(1002).toString());
			}
			if (deviceToken == null || TextUtils.isEmpty(deviceToken))
			{
				mScError.setErrorCode(1003);
				throw new SCException(SCConstants.SCErrorCode.get(1003).toString());
			}
			if (strVerifyCode == null || TextUtils.isEmpty(strVerifyCode))
			{
				mScError.setErrorCode(1004);
				throw new SCException(SCConstants.SCErrorCode.get(1004).toString());
			}
			if (!SCUtil.isNetworkConnected(mContext))
			{
				mScError.setErrorCode(1005);
				throw new SCException(SCConstants.SCErrorCode.get(1005).toString());
			}

			RequestParams requestParams = new RequestParams();
			requestParams.put("account", strAccount);
			requestParams.put("password", SCUtil.encodeMD5(strPassword));
			requestParams.put("deviceToken", deviceToken);
			requestParams.put("verifyCode", strVerifyCode);
			SCNetHttpAPI.getInstance().login(requestParams, mLoginJsonHttpResponseHandler, true);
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

	// TODO 请求验证码
	@Override
	public void requestVerifyCode(String strAccount, String strAreaCode, String comCode)
	{
		try
		{
			checkContextAndCallBack();
			if (strAccount == null || TextUtils.isEmpty(strAccount))
			{
				mScError.setErrorCode(1001);
				throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
			}
			if (strAreaCode == null || TextUtils.isEmpty(strAreaCode))
			{
				mScError.setErrorCode(1017);
				throw new SCException(SCConstants.SCErrorCode.get(1017).toString());
			}
			// The three calls requestVerifyCode, requestVerifyCodeRegistered and register share
			// the register endpoint and differ in this type string ("1", "3", "2") and in which
			// model fields they fill.
			SCUserRegisterModel scUserRegisterModel = new SCUserRegisterModel();
			scUserRegisterModel.setPhone(strAccount);
			scUserRegisterModel.setType("1");
			StringEntity stringEntity = new StringEntity(JSON.toJSONString(scUserRegisterModel), "UTF-8");
			stringEntity.setContentType("application/json");
			SCNetHttpAPI.getInstance().register(mRequestVerifyMsgJsonHttpResponseHandler, true, mContext, stringEntity);
		}
		catch (Exception e)
		{
			errorHappen(e);
		}
	}

	/**
	 * Same request as requestVerifyCode except for type "3"; the reply goes through the same
	 * handler.
	 */
	@Override
	public void requestVerifyCodeRegistered(String strAccount, String strAreaCode, String comCode)
	{
		try
		{
			checkContextAndCallBack();
			if (strAccount == null || TextUtils.isEmpty(strAccount))
			{
				mScError.setErrorCode(1001);
				throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
			}
			if (strAreaCode == null || TextUtils.isEmpty(strAreaCode))
			{
				mScError.setErrorCode(1017);
				throw new SCException(SCConstants.SCErrorCode.get(1017).toString());
			}
			SCUserRegisterModel scUserRegisterModel = new SCUserRegisterModel();
			scUserRegisterModel.setPhone(strAccount);
			scUserRegisterModel.setType("3");
			StringEntity stringEntity = new StringEntity(JSON.toJSONString(scUserRegisterModel), "UTF-8");
			stringEntity.setContentType("application/json");
			SCNetHttpAPI.getInstance().register(mRequestVerifyMsgJsonHttpResponseHandler, true, mContext, stringEntity);
		}
		catch (Exception e)
		{
			errorHappen(e);
		}
	}

	// TODO 获取当前登录用户信息
	@Override
	public List<?> getAccountInfo()
	{
		try
		{
			checkContextAndCallBack();
			// Finds the logged-in user through the IsLogin flag in the local table; with nobody
			// logged in the id is null and code 1001 is reported.
			String strUserID = getUserPersonID();
			if (strUserID == null || TextUtils.isEmpty(strUserID))
			{
				mScError.setErrorCode(1001);
				throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
			}

			SCUserModelDao scUserModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserModelDao();
			// Synchronous read: the rows are returned directly rather than through mInterface, and
			// null is returned after errorHappen on any failure.
			return scUserModelDao.queryBuilder().where(SCUserModelDao.Properties.UserId.eq(getUserPersonID())).list();
		}
		catch (SCException e)
		{
			errorHappen(e);
		}
		catch (Exception e)
		{
			errorHappen(e);
		}
		return null;
	}

	// TODO 根据AccountId获取用户信息
	@Override
	public void getAccountInfo(String strID, SCEnum.STYLE_GETDATA style)
	{
		try
		{
			checkContextAndCallBack();
			if (strID == null || TextUtils.isEmpty(strID))
			{
				mScError.setErrorCode(1001);
				throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
			}
			// LOCALANDSERVER answers twice: first with the cached row (or null when none is
			// stored), later with the server reply. Unknown styles fall back to local only, and a
			// null style throws NullPointerException in the switch, which ends in errorHappen.
			switch (style)
			{
			case LOCALANDSERVER:
				getUserInfo(strID);
				getUserInfoFromServer(strID);
				break;
			case LOCALONLY:
				getUserInfo(strID);
				break;
			case SERVERONLY:
				getUserInfoFromServer(strID);
				break;
			default:
				getUserInfo(strID);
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

	@Override
	public void getOrderAccount(SCBaseModel scBaseModel, int page, int count)
	{

	}

	// TODO 注册
	@Override
	public void register(String strAccount, String strPassword, String name, String comCode, String verifyMsg, String deviceToken)
	{
		try
		{
			checkContextAndCallBack();
			if (strAccount == null || TextUtils.isEmpty(strAccount))
			{
				mScError.setErrorCode(1001);
				throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
			}
			if (strPassword == null || TextUtils.isEmpty(strPassword))
			{
				mScError.setErrorCode(1002);
				throw new SCException(SCConstants.SCErrorCode.get(1002).toString());
			}
			if (!SCUtil.isNetworkConnected(mContext))
			{
				mScError.setErrorCode(1005);
				throw new SCException(SCConstants.SCErrorCode.get(1005).toString());
			}
			// Besides phone and encoded password, register sends the name, verify message and type
			// "2"; name and verifyMsg are not checked and may be null.
			SCUserRegisterModel scUserRegisterModel = new SCUserRegisterModel();
			scUserRegisterModel.setPhone(strAccount);
			scUserRegisterModel.setName(name);
			scUserRegisterModel.setPassword(SCUtil.encodeMD5(strPassword));
			scUserRegisterModel.setType("2");
			scUserRegisterModel.setVerifyMsg(verifyMsg);
			StringEntity stringEntity = new StringEntity(JSON.toJSONString(scUserRegisterModel), "UTF-8");
			stringEntity.setContentType("application/json");
			SCNetHttpAPI.getInstance().register(mRegisterJsonHttpResponseHandler, true, mContext, stringEntity);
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

	// TODO 重置密码
	@Override
	public void resetPassword(String strAccount, String strNewpassword, String strVerifyCode)
	{
		try
		{
			checkContextAndCallBack();
			if (strAccount == null || TextUtils.isEmpty(strAccount))
			{
				mScError.setErrorCode(1001);
				throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
			}
			if (strNewpassword == null || TextUtils.isEmpty(strNewpassword))
			{
				mScError.setErrorCode(1002);
				throw new SCException(SCConstants.SCErrorCode.get(1002).toString());
			}
			if (strVerifyCode == null || TextUtils.isEmpty(strVerifyCode))
			{
				mScError.setErrorCode(1004);
				throw new SCException(SCConstants.SCErrorCode.get(1004).toString());
			}
			SCResetPasswordModel scResetPasswordModel = new SCResetPasswordModel();
			scResetPasswordModel.setMobile(strAccount);
			// The new password is encoded with SCUtil.encodeMD5 like the login password before the
			// model is serialized to JSON.
			scResetPasswordModel.setNewPassword(SCUtil.encodeMD5(strNewpassword));
			scResetPasswordModel.setVerifyMsg(strVerifyCode);
			StringEntity stringEntity = new StringEntity(JSON.toJSONString(scResetPasswordModel), "UTF-8");
			stringEntity.setContentType("application/json");
			SCNetHttpAPI.getInstance().resetPassword(stringEntity, mResetPasswordJsonHttpResponseHandler, mContext, true);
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

	// TODO 上传头像
	@Override
	public void uploadAvatar(String strFilePath, String strAccountId)
	{
		try
		{
			checkContextAndCallBack();
			if (strFilePath == null || TextUtils.isEmpty(strFilePath))
			{
				mScError.setErrorCode(1019);
				throw new SCException(SCConstants.SCErrorCode.get(1019).toString());
			}
			if (!SCUtil.isFileExist(strFilePath))
			{
				mScError.setErrorCode(1020);
				throw new SCException(SCConstants.SCErrorCode.get(1020).toString());
			}
			// Files larger than 1048576 bytes (1024 × 1024) are refused: a file of exactly 1048576
			// bytes passes, one of 1048577 does not.
			if (SCUtil.getFileSize(strFilePath) > 1048576L)
			{
				mScError.setErrorCode(1021);
				throw new SCException(SCConstants.SCErrorCode.get(1021).toString());
			}
			// File checks come before the account id check, so a bad path is reported even when
			// the id is also missing.
			if (strAccountId == null || TextUtils.isEmpty(strAccountId))
			{
				mScError.setErrorCode(1012);
				throw new SCException(SCConstants.SCErrorCode.get(1012).toString());
			}
			RequestParams params = new RequestParams();
			params.put("File", new File(strFilePath));
			// Stored before sending because the avatar reply is matched back to this account
			// through the field, not through anything in the response.
			mAvatarAccountId = strAccountId;
			SCNetHttpAPI.getInstance().uploadAvatar(params, mAvatarJsonHttpResponseHandler, true, strAccountId);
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

	// TODO 添加用户单个
	@Override
	public void addAccount(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style)
	{
		try
		{
			checkContextAndCallBack();
			// checkUserInfo casts to SCUserModel, so passing another model type ends in the
			// generic catch below with a ClassCastException.
			checkUserInfo(scBaseModel);
			// Only server adds are supported: LOCALONLY and unknown styles report code 1011
			// through addError, and LOCALANDSERVER behaves exactly like SERVERONLY.
			switch (style)
			{
			case LOCALANDSERVER:
				addUserToServer(scBaseModel);
				break;

			case LOCALONLY:
				addError();
				break;

			case SERVERONLY:
				addUserToServer(scBaseModel);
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

	// TODO 添加用户列表
	@Override
	public void addAccount(List<?> list, SCEnum.STYLE_GETDATA style)
	{
		// Each element is validated and sent as its own request, so a bad element is reported
		// through errorHappen and the loop goes on. Every send also replaces mScUserModel.
		for (int i = 0; i < list.size(); i++)
		{
			addAccount((SCBaseModel) list.get(i), style);
		}
	}

	@Override
	public void deleteAccount(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style)
	{

	}

	@Override
	public void deleteAccount(List<?> list, SCEnum.STYLE_GETDATA style)
	{

	}

	// TODO 修改用户信息
	@Override
	public void modifyAccount(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style)
	{
		try
		{
			checkContextAndCallBack();
			// Only a null model is rejected here; the user id is checked later in
			// modifyUserToServer.
			checkModifyUserInfo(scBaseModel);
			// As with addAccount, only the server path modifies; LOCALONLY and unknown styles
			// report 1011.
			switch (style)
			{
			case LOCALANDSERVER:
				modifyUserToServer(scBaseModel);
				break;

			case LOCALONLY:
				addError();
				break;

			case SERVERONLY:
				modifyUserToServer(scBaseModel);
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
	public void modifyAccount(List<?> list, SCEnum.STYLE_GETDATA style)
	{

	}

	@Override
	public void getAccount(SCBaseModel scBaseModel, SCEnum.STYLE_GETDATA style)
	{

	}

	@Override
	public void getAccount(List<?> list, SCEnum.STYLE_GETDATA style)
	{

	}

	@Override
	public void getAccount(String strKey, int page, int count, SCEnum.STYLE_GETDATA style)
	{
		try
		{
			checkContextAndCallBack();
			// A zero page or count answers at once with onSuccess and null data, before any query
			// is made.
			if (page == 0 || count == 0)
			{
				mInterface.onSuccess(null, mScSuccess, null);
			}
			else
			{
				// A null style is treated as LOCALONLY. LOCALANDSERVER delivers the local page
				// first and the server page later, so the caller sees two onSuccess calls.
				if (style == null)
				{
					getUserFromLocal(page, count, strKey);
				}
				else
				{
					switch (style)
					{
					case LOCALANDSERVER:
						getUserFromLocal(page, count, strKey);
						getUserFromServer(page, count, strKey);
						break;

					case LOCALONLY:
						getUserFromLocal(page, count, strKey);
						break;

					case SERVERONLY:
						getUserFromServer(page, count, strKey);
						break;

					default:
						getUserFromLocal(page, count, strKey);
						break;
					}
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

	// TODO 检查添加用户的信息,存放在单个数据新增和列表中
	private void checkUserInfo(SCBaseModel scBaseModel) throws SCException, Exception
	{
		if (scBaseModel == null)
		{
			mScError.setErrorCode(1006);
			throw new SCException(SCConstants.SCErrorCode.get(1006).toString());
		}
		// The cast assumes an SCUserModel. Phone, service company code and service person id are
		// required in that order, reported as 1001, 1018 and 1023.
		SCUserModel scUserModel = (SCUserModel) scBaseModel;
		if (scUserModel.getPhone() == null || TextUtils.isEmpty(scUserModel.getPhone()))
		{
			mScError.setErrorCode(1001);
			throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
		}
		if (scUserModel.getServiceComCode() == null || TextUtils.isEmpty(scUserModel.getServiceComCode()))
		{
			mScError.setErrorCode(1018);
			throw new SCException(SCConstants.SCErrorCode.get(1018).toString());
		}
		if (scUserModel.getServicePersonId() == null || TextUtils.isEmpty(scUserModel.getServicePersonId()))
		{
			mScError.setErrorCode(1023);
			throw new SCException(SCConstants.SCErrorCode.get(1023).toString());
		}
	}

	// TODO 检查修改用户信息接口输入参数
	private void checkModifyUserInfo(SCBaseModel scBaseModel) throws SCException, Exception
	{
		if (scBaseModel == null)
		{
			mScError.setErrorCode(1006);
			throw new SCException(SCConstants.SCErrorCode.get(1006).toString());
		}
		SCUserModel model = (SCUserModel) scBaseModel;
	}

	// TODO 添加用户错误提示
	private void addError() throws SCException
	{
		// Always throws; callers use it to end the style switch with code 1011.
		mScError.setErrorCode(1011);
		throw new SCException(SCConstants.SCErrorCode.get(1011).toString());
	}

	// TODO 新增用户
	private void addUserToServer(SCBaseModel scBaseModel) throws Exception
	{
		try
		{
			// Kept so analyzeResponse can see the avatar path of the user being added once the
			// reply comes back.
			mScUserModel = (SCUserModel) scBaseModel;
			StringEntity stringEntity = new StringEntity(JSON.toJSONString(scBaseModel), "UTF-8");
			stringEntity.setContentType("application/json");
			SCNetHttpAPI.getInstance().addAccount(stringEntity, mAccountAddJsonHttpResponseHandler, mContext, true);
		}
		catch (UnsupportedEncodingException e)
		{
			// Exceptions are rethrown unchanged so the caller's catch blocks report them through
			// errorHappen.
			throw e;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	// TODO 修改用户
	private void modifyUserToServer(SCBaseModel scBaseModel) throws Exception
	{
		try
		{
			// The model is copied through a JSON round trip into a fresh SCUserModel, and that
			// copy is what gets serialized as the body.
			SCUserModel scUserModel = JSON.parseObject(JSON.toJSONString(scBaseModel), SCUserModel.class);
			StringEntity stringEntity = new StringEntity(JSON.toJSONString(scUserModel), "UTF-8");
			stringEntity.setContentType("application/json");
			// The id comes from the original model. A missing id reports 1006, the same code as a
			// null model, after the body has already been built.
			String strId = ((SCUserModel) scBaseModel).getUserId();
			if (strId == null || TextUtils.isEmpty(strId))
			{
				mScError.setErrorCode(1006);
				throw new SCException(SCConstants.SCErrorCode.get(1006).toString());
			}
			SCNetHttpAPI.getInstance().modifyAccountInfo(stringEntity, mAccountModifyJsonHttpResponseHandler, true, strId, mContext);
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

	// TODO 添加用户和查询用户对服务器返回数据处理 JSONObject
	private void analyzeResponse(JSONObject response)
	{
		// isRight stays true unless an avatar upload is chained; in that case the success report
		// is left to analyzeAddFileResponse.
		boolean isRight = true;
		try
		{
			// Unpacks the data array of the reply, with both status objects passed along. Any
			// exception from here on goes to errorHappen and no onSuccess is sent.
			JSONArray array = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
			List<SCUserModel> list = new ArrayList<SCUserModel>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject jsonObject = array.getJSONObject(i);
				SCUserModel scUserModel = JSON.parseObject(jsonObject.toString(), SCUserModel.class);
				list.add(scUserModel);
				// Each returned user is upserted by UserId before the next one is read, so rows
				// saved before a later element fails stay in the table.
				saveInfoToLocal(scUserModel);
				mScUserModel2 = scUserModel;
				// Only the first returned user gets the pending avatar, because mScUserModel is
				// cleared right after. Example: an add with an avatar path and a one-user reply
				// copies the path onto that user, starts the upload and sends no onSuccess yet.
				if (mScUserModel != null && !TextUtils.isEmpty(mScUserModel.getAvatar()))
				{
					scUserModel.setAvatar(mScUserModel.getAvatar());
					mScUserModel = null;
					// The upload is keyed by the user id from the reply, so it can only start once
					// the add has been answered.
					addFileToServer(scUserModel);
					isRight = false;
				}
			}
			if (isRight)
			{
				mInterface.onSuccess(list, mScSuccess, null);
			}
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
	 * Upsert keyed by UserId: an existing row lends its primary key so update rewrites that row,
	 * otherwise a new row is inserted. Null models are ignored.
	 */
	private void saveInfoToLocal(SCUserModel scUserModel) throws Exception
	{
		if (scUserModel != null)
		{
			try
			{
				SCUserModelDao scUserModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserModelDao();
				List<SCUserModel> list = scUserModelDao.queryBuilder().where(SCUserModelDao.Properties.UserId.eq(scUserModel.getUserId())).list();
				if (list != null && list.size() > 0)
				{
					scUserModel.setId(list.get(0).getId());
					scUserModelDao.update(scUserModel);
				}
				else
				{
					scUserModelDao.insert(scUserModel);
				}
			}
			catch (Exception e)
			{
				throw e;
			}
		}
	}

	// 获取验证码
	private void getVerifyMsg(JSONObject response)
	{
		try
		{
			SCUserModel scUserModel = new SCUserModel();
			JSONArray array = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
			// Only the last array element counts; with an empty array the verifyMsg of the blank
			// model is reported.
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject jsonObject = array.getJSONObject(i);
				scUserModel = JSON.parseObject(jsonObject.toString(), SCUserModel.class);
			}
			mInterface.onSuccess(scUserModel.getVerifyMsg(), mScSuccess, null);
		}
		catch (SecurityException e)
		{
			errorHappen(e);
		}
		catch (IllegalArgumentException e)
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

	// TODO 处理服务器返回数据JSONObject
	private void getUserInfo(JSONObject response, Boolean isLogin, Boolean isAvatar)
	{
		try
		{
			// Starts as a blank model so the code after the loop has a value even when the array
			// is empty.
			SCUserModel scUserModel = new SCUserModel();
			SCUserModelDao scUserModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserModelDao();
			JSONArray array = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject jsonObject = array.getJSONObject(i);
				scUserModel = JSON.parseObject(jsonObject.toString(), SCUserModel.class);
				// The caller's login flag is set on every parsed model; checkUserInfoStatus may
				// later turn it back on for non-login replies.
				scUserModel.setIsLogin(isLogin);
				if (isAvatar)
				{
					// For avatar replies, the cached row for mAvatarAccountId replaces the parsed
					// model and receives the fileUrl field of the element. With no cached row, the
					// parsed model is stored as it came.
					List<?> list = getLocalUserInfo(mAvatarAccountId);
					if (list != null && list.size() > 0)
					{
						String avatar = jsonObject.optString("fileUrl");
						scUserModel = (SCUserModel) list.get(0);
						scUserModel.setAvatar(avatar);
					}
				}

				// Every element is written to the local table, but only the last one stays in
				// scUserModel for the header and the callback.
				checkUserInfoStatus(isLogin, scUserModel, scUserModelDao);

			}
			if (isLogin)
			{
				// The session token is read from the top level of the reply, not from the data
				// array. A missing key throws JSONException, so the login is reported through
				// errorHappen after the user row has already been written.
				String token = response.getString("syb_sessionToken");
				SCHeaderModel scHeaderModel = new SCHeaderModel();
				// mAppId and mAppKey come from the last loginWithAppInfo call on this instance, or
				// are null and "1" if it was never called.
				scHeaderModel.setSyb_appId(mAppId);
				scHeaderModel.setSyb_appKey(mAppKey);
				scHeaderModel.setSyb_sessionToken(token);
				scHeaderModel.setSyb_operatorCode(scUserModel.getUserId());
				SCHeaderModelDao scHeaderModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCHeaderModelDao();
				// Earlier header rows for this operator are deleted before the insert, so each
				// login leaves a single header row per user id.
				List<SCHeaderModel> list = scHeaderModelDao.queryBuilder().where(SCHeaderModelDao.Properties.Syb_operatorCode.eq(scUserModel.getUserId())).list();
				if (list != null)
				{
					for (int i = 0; i < list.size(); i++)
					{
						scHeaderModelDao.delete(list.get(i));
					}
				}
				scHeaderModelDao.insert(scHeaderModel);
				// 更新网络请求的Token
				SCNetHttpAPI.getInstance().setHeader(scHeaderModel);
				// ValredorAPIImpl gets the same header object as SCNetHttpAPI above, so both
				// request paths are given the new token.
				ValredorAPIImpl.getInstance(mContext).setHeader(scHeaderModel);
			}
			// SC_ACCOUNT_ID is a shared static, overwritten by every reply handled here, including
			// register, modify and lookups of other accounts, not only logins.
			SCConstants.SC_ACCOUNT_ID = scUserModel.getUserId();
			mInterface.onSuccess(scUserModel, mScSuccess, null);
		}
		catch (SecurityException e)
		{
			errorHappen(e);
		}
		catch (IllegalArgumentException e)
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

	// TODO 重置密码
	private void resetUserInfo(JSONObject response)
	{
		try
		{
			JSONArray array = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject jsonObject = array.getJSONObject(i);
				SCUserModel scUserModel = JSON.parseObject(jsonObject.toString(), SCUserModel.class);
				// One callback per returned element; an empty array produces neither onSuccess nor
				// onFailure here, only the handler's onFinish.
				if (scUserModel != null)
				{
					mInterface.onSuccess(scUserModel, mScSuccess, null);
				}
				else
				{
					mInterface.onFailure(null, mScError, null);
				}
			}
		}
		catch (SecurityException e)
		{
			errorHappen(e);
		}
		catch (IllegalArgumentException e)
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

	// TODO 设置登录信息
	private void checkUserInfoStatus(Boolean isLogin, SCUserModel scUserModel, SCUserModelDao scUserModelDao)
	{
		List<SCUserModel> userListTmp;
		// Login path: every row with this user id is deleted and the fresh model inserted, so
		// columns cached from before never survive a login.
		if (isLogin)
		{
			userListTmp = scUserModelDao.queryBuilder().where(SCUserModelDao.Properties.UserId.eq(scUserModel.getUserId())).list();
			if (userListTmp != null && userListTmp.size() > 0)
			{
				for (int i = 0; i < userListTmp.size(); i++)
				{
					scUserModelDao.delete(userListTmp.get(i));
				}
			}
			scUserModel.setIsLogin(isLogin);
			scUserModelDao.insert(scUserModel);
		}
		else
		{
			// Non-login path: the existing row keeps its primary key. If it was marked logged in,
			// the flag is kept and a blank password in the reply is filled from the stored one, so
			// a profile refresh does not clear the local login.
			userListTmp = scUserModelDao.queryBuilder().where(SCUserModelDao.Properties.UserId.eq(scUserModel.getUserId())).list();
			if (userListTmp != null && userListTmp.size() > 0)
			{
				scUserModel.setId(userListTmp.get(0).getId());
				if (userListTmp.get(0).getIsLogin() != null && userListTmp.get(0).getIsLogin())
				{
					scUserModel.setIsLogin(true);
					String strPassword = scUserModel.getPassword();
					if (strPassword == null || TextUtils.isEmpty(strPassword))
					{
						scUserModel.setPassword(userListTmp.get(0).getPassword());
					}
				}
				scUserModelDao.update(scUserModel);
			}
			else
			{
				scUserModelDao.insert(scUserModel);
			}
		}
	}

	// TODO 获取userId
	private String getUserPersonID() throws SCException
	{
		checkContextAndCallBack();
		String strAccountId = null;
		SCUserModelDao scUserModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserModelDao();
		// Takes the first row with IsLogin true; logoutAccount deletes such rows, so after logout
		// this returns null.
		List<SCUserModel> userList = scUserModelDao.queryBuilder().where(SCUserModelDao.Properties.IsLogin.eq(true)).list();
		if (userList != null && userList.size() > 0)
		{
			strAccountId = userList.get(0).getUserId();
		}
		return strAccountId;
	}

	// TODO 根据ID获取用户信息
	private void getUserInfo(String strID) throws SCException
	{
		checkContextAndCallBack();
		SCUserModelDao scUserModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserModelDao();
		// A missing user is reported as success with null data, not as a failure.
		List<SCUserModel> list = scUserModelDao.queryBuilder().where(SCUserModelDao.Properties.UserId.eq(strID)).list();
		if (list != null && list.size() > 0)
		{
			mInterface.onSuccess(list.get(0), mScSuccess, null);
		}
		else
		{
			mInterface.onSuccess(null, mScSuccess, null);
		}
	}

	// TODO 获取本地用户信息
	public List<?> getLocalUserInfo(String strUserID)
	{
		try
		{
			checkContextAndCallBack();
			SCUserModelDao scUserModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserModelDao();
			// Public synchronous lookup, also used by the avatar reply path in getUserInfo;
			// returns null only after errorHappen.
			return scUserModelDao.queryBuilder().where(SCUserModelDao.Properties.UserId.eq(strUserID)).list();
		}
		catch (SCException e)
		{
			errorHappen(e);
		}
		catch (Exception e)
		{
			errorHappen(e);
		}
		return null;
	}

	// TODO 从服务器获取用户信息
	private void getUserInfoFromServer(String strAccountId) throws Exception
	{
		try
		{
			// Offline is an error here (code 1005), unlike the paged list reads, which fall back
			// to the local table.
			if (!SCUtil.isNetworkConnected(mContext))
			{
				mScError.setErrorCode(1005);
				throw new SCException(SCConstants.SCErrorCode.get(1005).toString());
			}
			RequestParams requestParams = new RequestParams();
			// The account id travels as a separate argument; the parameter set itself is empty.
			SCNetHttpAPI.getInstance().getAccountInfo(requestParams, mGetUserInfoJsonHttpResponseHandler, true, strAccountId);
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

	// TODO 从本地获取用户
	private void getUserFromLocal(int page, int count, String strKey)
	{
		// Loads every row whose Name contains strKey, then slices one page in memory. A null key
		// is concatenated as the text "null".
		List<SCUserModel> list = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserModelDao().queryBuilder().where(SCUserModelDao.Properties.Name.like("%" + strKey + "%")).list();
		List<SCUserModel> newUserModelsList = new ArrayList<SCUserModel>();
		// Pages are 1-based: page 2 with count 10 takes indices 10 to 19, and if only 15 rows
		// match, indices 10 to 14 are returned and the rest are skipped by the size check.
		for (int i = count * (page - 1); i < count * page; i++)
		{
			if (i < list.size())
			{
				newUserModelsList.add(list.get(i));
			}
		}
		mInterface.onSuccess(newUserModelsList, mScSuccess, null);
	}

	// TODO 从服务端获取用户
	private void getUserFromServer(int page, int count, String strKey) throws Exception
	{
		try
		{
			// Offline does not fail: the code and reason are recorded in mScError and the local
			// page is reported as success instead, so with LOCALANDSERVER the local page arrives
			// twice.
			if (!SCUtil.isNetworkConnected(mContext))
			{
				mScError.setErrorCode(1005);
				mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
				getUserFromLocal(page, count, strKey);
			}
			else
			{
				RequestParams params = new RequestParams();
				params.put("name", strKey);
				params.put("page", page);
				params.put("count", count);
				SCNetHttpAPI.getInstance().getAccount(params, mGetAccountJsonHttpResponseHandler, true);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	// TODO 注销用户
	@Override
	public void logoutAccount()
	{
		try
		{
			// Logout changes only local tables and headers; no request is sent to the server.
			SCUserModelDao scUserModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserModelDao();
			List<SCUserModel> list = scUserModelDao.queryBuilder().where(SCUserModelDao.Properties.IsLogin.eq(true)).list();
			SCHeaderModelDao scHeaderModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCHeaderModelDao();
			if (list != null && list.size() > 0)
			{
				for (int i = 0; i < list.size(); i++)
				{
					// Header rows for each logged-in user id are removed before the user row
					// itself, so no stored session token is left for that id.
					List<SCHeaderModel> headerList = scHeaderModelDao.queryBuilder().where(SCHeaderModelDao.Properties.Syb_operatorCode.eq(list.get(i).getUserId())).list();
					for (int j = 0; j < headerList.size(); j++)
					{
						scHeaderModelDao.delete(headerList.get(j));
					}
					scUserModelDao.delete(list.get(i));
				}
			}
			// The inherited mHeaderModel keeps its app fields; only the operator code and session
			// token are blanked before it is pushed to both network layers.
			mHeaderModel.setSyb_operatorCode("");
			mHeaderModel.setSyb_sessionToken("");
			SCNetHttpAPI.getInstance().setHeader(mHeaderModel);
			ValredorAPIImpl.getInstance(mContext).setHeader(mHeaderModel);
			mInterface.onSuccess(null, mScSuccess, null);
		}
		catch (Exception e)
		{
			errorHappen(e);
		}
	}

	// TODO 登录user
	@Override
	public void loginWithAppInfo(String strAccount, String strPassword, String deviceToken, String appKey, String appId)
	{
		try
		{
			checkContextAndCallBack();
			if (strAccount == null || TextUtils.isEmpty(strAccount))
			{
				mScError.setErrorCode(1001);
				throw new SCException(SCConstants.SCErrorCode.get(1001).toString());
			}
			if (strPassword == null || TextUtils.isEmpty(strPassword))
			{
				mScError.setErrorCode(1002);
				throw new SCException(SCConstants.SCErrorCode.get(1002).toString());
			}
			if (deviceToken == null || TextUtils.isEmpty(deviceToken))
			{
				mScError.setErrorCode(1003);
				throw new SCException(SCConstants.SCErrorCode.get(1003).toString());
			}
			// The network check comes before the app id (1089) and app key (1088) checks, so an
			// offline caller gets 1005 even when those are missing.
			if (!SCUtil.isNetworkConnected(mContext))
			{
				mScError.setErrorCode(1005);
				throw new SCException(SCConstants.SCErrorCode.get(1005).toString());
			}
			if (appId == null || TextUtils.isEmpty(appId))
			{
				mScError.setErrorCode(1089);
				throw new SCException(SCConstants.SCErrorCode.get(1089).toString());
			}
			if (appKey == null || TextUtils.isEmpty(appKey))
			{
				mScError.setErrorCode(1088);
				throw new SCException(SCConstants.SCErrorCode.get(1088).toString());
			}
			// Stored so the header written by getUserInfo after a successful login carries this
			// app id and key; they stay for later plain login calls on this instance.
			mAppId = appId;
			mAppKey = appKey;
			SCHeaderModel scHeaderModel = new SCHeaderModel();
			// A header with only the app fields is pushed to SCNetHttpAPI before the login request
			// is built; the session token is added when the reply is parsed.
			scHeaderModel.setSyb_appId(appId);
			scHeaderModel.setSyb_appKey(appKey);
			// 更新网络请求的App信息
			SCNetHttpAPI.getInstance().setHeader(scHeaderModel);

			RequestParams requestParams = new RequestParams();
			requestParams.put("account", strAccount);
			requestParams.put("password", SCUtil.encodeMD5(strPassword));
			requestParams.put("deviceToken", deviceToken);
			SCNetHttpAPI.getInstance().login(requestParams, mLoginJsonHttpResponseHandler, true);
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

	// TODO 上传头像到服务器
	private void addFileToServer(SCBaseModel scBaseModel) throws Exception
	{
		try
		{
			RequestParams params = new RequestParams();
			// At this point the avatar field holds a local file path, copied from the model that
			// was passed to addAccount.
			SCUserModel scUserModel = (SCUserModel) scBaseModel;
			params.put("File", new File(scUserModel.getAvatar()));
			// Uses the user id from the add reply and a handler of its own, so the reply goes to
			// analyzeAddFileResponse instead of getUserInfo.
			SCNetHttpAPI.getInstance().uploadAvatarFile(params, mAddAvatarJsonHttpResponseHandler, scUserModel.getUserId());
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

	// TODO 上传头像服务器返回数据处理
	private void analyzeAddFileResponse(JSONObject response)
	{
		try
		{
			JSONArray array = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
			List<SCUserModel> list = new ArrayList<SCUserModel>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject jsonObject = array.getJSONObject(i);
				SCUserModel scUserModel = JSON.parseObject(jsonObject.toString(), SCUserModel.class);
				// Each returned avatar value is set on mScUserModel2, the user kept from the add
				// reply, and that same object is listed and saved. Several elements would list it
				// several times, with the last avatar winning.
				mScUserModel2.setAvatar(scUserModel.getAvatar());
				list.add(mScUserModel2);
				saveInfoToLocal(mScUserModel2);
			}
			// For an add with an avatar, this is the only success report; it carries the updated
			// user.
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

	@Override
	public void getAccount(SCBaseModel scBaseModel, String strKey, int page, int count, SCEnum.STYLE_GETDATA style)
	{

	}

	// TODO 根据名字或者医院地址模糊查询医生
	@Override
	public void getAccount(SCBaseModel scBaseModel, int page, int count, SCEnum.STYLE_GETDATA style)
	{
		try
		{
			checkContextAndCallBack();
			// The cast comes before the null check, which still works because a null reference
			// casts without error; a model of another type ends in the generic catch.
			SCSearchModel scSearchModel = (SCSearchModel) scBaseModel;
			if (scSearchModel == null)
			{
				mScError.setErrorCode(1111);
				throw new SCException(SCConstants.SCErrorCode.get(1111).toString());
			}
			// Validation order is model (1111), name-or-address text (1110), search type present
			// (1109), then type limited to "0" or "1" (1108).
			if (scSearchModel.getNameOrAddress() == null || TextUtils.isEmpty(scSearchModel.getNameOrAddress()))
			{
				mScError.setErrorCode(1110);
				throw new SCException(SCConstants.SCErrorCode.get(1110).toString());
			}
			if (scSearchModel.getSearchType() == null)
			{
				mScError.setErrorCode(1109);
				throw new SCException(SCConstants.SCErrorCode.get(1109).toString());
			}
			if (!scSearchModel.getSearchType().equals("0") && !scSearchModel.getSearchType().equals("1"))
			{
				mScError.setErrorCode(1108);
				throw new SCException(SCConstants.SCErrorCode.get(1108).toString());
			}
			if (page == 0 || count == 0)
			{
				mInterface.onSuccess(null, mScSuccess, null);
			}
			else
			{
				// Same dispatch as the key search: null style means local only, LOCALANDSERVER
				// answers twice, and offline server reads fall back to the local page.
				if (style == null)
				{
					getStaffFromLocal(page, count, scBaseModel);
				}
				else
				{
					switch (style)
					{
					case LOCALANDSERVER:
						getStaffFromLocal(page, count, scBaseModel);
						getStaffFromServer(page, count, scBaseModel);
						break;

					case LOCALONLY:
						getStaffFromLocal(page, count, scBaseModel);
						break;

					case SERVERONLY:
						getStaffFromServer(page, count, scBaseModel);
						break;

					default:
						getStaffFromLocal(page, count, scBaseModel);
						break;
					}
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

	// TODO 从服务端获取查询到的医生(分页)
	private void getStaffFromServer(int page, int count, SCBaseModel scBaseModel) throws Exception
	{
		try
		{
			SCSearchModel scSearchModel = (SCSearchModel) scBaseModel;
			if (!SCUtil.isNetworkConnected(mContext))
			{
				mScError.setErrorCode(1005);
				mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
				getStaffFromLocal(page, count, scBaseModel);
			}
			else
			{
				RequestParams params = new RequestParams();
				// Key names are sent exactly as written here; isUser is the flag set in the
				// constructor.
				params.put("serchtype", scSearchModel.getSearchType());
				params.put("nameoraddress", scSearchModel.getNameOrAddress());
				params.put("page", page);
				params.put("count", count);
				SCNetHttpAPI.getInstance().getAccountWithNameOrAddress(params, mGetStaffWithNameOrAddressJsonHttpResponseHandler, isUser);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	// 查询到医生信息服务器返回内容处理
	private void analyzeGetStaffWithNameOrAddressResponse(JSONObject response)
	{
		JSONArray array;
		try
		{
			array = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
			List<SCStaffModel> list = new ArrayList<SCStaffModel>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject jsonObject = array.getJSONObject(i);
				SCStaffModel scStaffModel = JSON.parseObject(jsonObject.toString(), SCStaffModel.class);
				list.add(scStaffModel);
			}
			// Saving runs on mSQLExecutorService so the callback is not held up by database
			// writes. The future is kept in the inherited mFuture, and onSuccess fires without
			// waiting for the save to finish.
			TaskWithResult taskWithResult = new TaskWithResult(array);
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

	// TODO 将查询到医生信息存储到本地
	private void saveInfoToLocal(SCStaffModel scStaffModel) throws Exception
	{
		// Upsert keyed by PersonID: an existing row lends its primary key so update rewrites it,
		// otherwise a new row is inserted.
		if (scStaffModel != null)
		{
			try
			{
				SCStaffModelDao scStaffModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCStaffModelDao();
				List<SCStaffModel> list = scStaffModelDao.queryBuilder().where(SCStaffModelDao.Properties.PersonID.eq(scStaffModel.getPersonID())).list();
				if (list != null && list.size() > 0)
				{
					scStaffModel.setId(list.get(0).getId());
					scStaffModelDao.update(scStaffModel);
				}
				else
				{
					scStaffModelDao.insert(scStaffModel);
				}
			}
			catch (Exception e)
			{
				throw e;
			}
		}
	}

	// TODO 从本地查询到的医生（分页）
	private void getStaffFromLocal(int page, int count, SCBaseModel scBaseModel)
	{
		SCStaffModelDao scStaffModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCStaffModelDao();
		SCSearchModel scSearchModel = (SCSearchModel) scBaseModel;
		List<SCStaffModel> list = new ArrayList<SCStaffModel>();
		// A null model or search type produces no callback at all; an unknown type gives an empty
		// page.
		if (scSearchModel != null && scSearchModel.getSearchType() != null)
		{
			switch (scSearchModel.getSearchType())
			{
			// "0" matches PersonName and "1" matches Addresscname, each with a contains pattern
			// built from the search text.
			case "0":
				list = scStaffModelDao.queryBuilder().where(SCStaffModelDao.Properties.PersonName.like("%" + scSearchModel.getNameOrAddress() + "%")).list();
				break;

			case "1":
				list = scStaffModelDao.queryBuilder().where(SCStaffModelDao.Properties.Addresscname.like("%" + scSearchModel.getNameOrAddress() + "%")).list();
				break;
			default:
				break;
			}
			List<SCStaffModel> newStaffModelsList = new ArrayList<SCStaffModel>();
			// Same 1-based slice as getUserFromLocal: page 3 with count 5 takes indices 10 to 14,
			// limited by the size check.
			for (int i = count * (page - 1); i < count * page; i++)
			{
				if (i < list.size())
				{
					newStaffModelsList.add(list.get(i));
				}
			}
			mInterface.onSuccess(newStaffModelsList, mScSuccess, null);
		}
	}

	// TODO 在新的线程中保存查询到的医生
	private class TaskWithResult implements Callable<String>
	{
		/**
		 * JSON array from the reply; call parses it again instead of reusing the models built for
		 * the callback.
		 */
		private JSONArray	mArray;

		public TaskWithResult(JSONArray array)
		{
			mArray = array;
		}

		/**
		 * Runs on the executor thread. Exceptions are rethrown so they show up only through the
		 * Future, and the return value is always null.
		 */
		@Override
		public String call() throws Exception
		{
			try
			{
				for (int i = 0; i < mArray.length(); i++)
				{
					JSONObject jsonObject = mArray.getJSONObject(i);
					SCStaffModel scStaffModel = JSON.parseObject(jsonObject.toString(), SCStaffModel.class);
					saveInfoToLocal(scStaffModel);
					SCLog.i(getClass().toString(), "保存专员信息到本地数据库");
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
}
