/*
 * Sends family-care user requests to the server or the local database and reports every outcome
 * through the callback set on mInterface. The public entry points validate the callback, context
 * and model fields first. On a bad value they store an error code on mScError and throw
 * SCException, which their catch blocks pass to errorHappen; valid requests then branch on the
 * STYLE_GETDATA value. Server calls go through SCNetHttpAPI with one of three response handlers
 * that parse the returned data array into SCCareUserModel lists. Only the list-by-user-id response
 * is also written to the local table, on the background executor via TaskWithResult.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.api.inter.SCFamilyCareInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCCareUserModel;
import com.valredor.sdk.model.SCCareUserModelDao;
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
 * It's class to provide some relative functions about family care user, such as add family
 * care user, modify family care user.
 */
public class SCFamilyCareUser extends SCBaseAPI implements SCFamilyCareInterface {

	/**
	 * instantiation SCFamilyCareUser. It use SCFamilyCareUser(Context context)
	 * 
	 * @param context
	 *            instance context
	 */
	public SCFamilyCareUser(Context context) {
		super(context);
	}

	@Override
	public void setScResultInterface(SCResultInterface sc) {
		// Every success, failure and finish notification of this instance, including those raised
		// later by the response handlers below, goes to this callback.
		mInterface = sc;
	}

	@Override
	public void addFamilyCareData(SCBaseModel data, SCEnum.STYLE_GETDATA style) {

		try {
			checkContextAndCallBack();

			// Adding needs a main user id (error 1123) and a bond user id (error 1124) on the
			// model before any network work starts.
			checkBoundDataValue(data);

			// addError always throws, so a null style ends here and never reaches the switch
			// below.
			if (style == null) {
				addError();
			}
			switch (style) {
			// Adding is server-only: LOCALONLY is rejected with error 1011, and both server styles
			// post the same request.
			case LOCALONLY:
				addError();
				break;
			case SERVERONLY:
				addFamilyCareDataToServer(data);
				break;
			case LOCALANDSERVER:
				addFamilyCareDataToServer(data);
				break;

			default:
				addError();
				break;
			}

		} catch (SCException e) {

			// The SCException already has its error code stored on mScError by whichever check
			// threw it.
			errorHappen(e);

		} catch (Exception e) {
			errorHappen(e);
		}
	}

	@Override
	public void addFamilyCareData(List<?> data, SCEnum.STYLE_GETDATA style) {

	}

	@Override
	public void modifyFamilyCareData(SCBaseModel data, SCEnum.STYLE_GETDATA style) {

	}

	@Override
	public void modifyFamilyCareData(List<?> data, SCEnum.STYLE_GETDATA style) {

	}

	@Override
	public void deleteFamilyCareData(SCBaseModel data, SCEnum.STYLE_GETDATA style) {

	}

	@Override
	public void deleteFamilyCareData(List<?> data, SCEnum.STYLE_GETDATA style) {

	}

	@Override
	public void getFamilyCareData(SCBaseModel data, SCEnum.STYLE_GETDATA style) {
		try {
			checkContextAndCallBack();

			// This overload needs both a user id (1121) and a phone (1122), because both are sent
			// as request parameters.
			checkSCCareUserValue(data);

			if (style == null) {
				addError();
			}
			switch (style) {
			case LOCALONLY:
				addError();
				break;
			case SERVERONLY:
				getFamilyCareDataFromServer(data);
				break;
			// For this overload LOCALANDSERVER behaves like SERVERONLY; no local read is made.
			case LOCALANDSERVER:
				getFamilyCareDataFromServer(data);
				break;

			default:
				addError();
				break;
			}

		} catch (SCException e) {

			errorHappen(e);

		} catch (Exception e) {
			errorHappen(e);
		}
	}

	@Override
	public void getFamilyCareData(SCBaseModel data, int pageIndex, int pageSize, SCEnum.STYLE_GETDATA style) {

	}

	@Override
	public void getFamilyCareData(String userId, SCEnum.STYLE_GETDATA style) {

		try {

			checkContextAndCallBack();
			String formatUserId = userId;
			// A null or empty id is reported with the same code 1121 that checkSCCareUserValue
			// uses for a missing user id.
			if (formatUserId == null || formatUserId.isEmpty()) {
				mScError.setErrorCode(1121);
				throw new SCException(SCConstants.SCErrorCode.get(Integer.valueOf(1121)).toString());
			}

			// Unlike the other entry points, a null style is not an error here but means a local
			// read only.
			if (style == null) {
				getFamilyCareDataFromLocal(formatUserId);
				return;
			}
			switch (style) {
			case LOCALONLY:
				getFamilyCareDataFromLocal(formatUserId);
				break;
			case SERVERONLY:
				getFamilyCareDataFromServer(formatUserId);
				break;
			// The local rows are delivered through onSuccess first, then the server request
			// starts, so the caller can receive onSuccess twice for one call.
			case LOCALANDSERVER:
				getFamilyCareDataFromLocal(formatUserId);
				getFamilyCareDataFromServer(formatUserId);
				break;

			default:
				// Any other style value also falls back to a local read.
				getFamilyCareDataFromLocal(formatUserId);
				break;
			}

		} catch (SCException e) {

			errorHappen(e);

		} catch (Exception e) {
			errorHappen(e);
		}
	}

	@Override
	public void getFamilyCareData(String user, int pageIndex, int pageSize, SCEnum.STYLE_GETDATA style) {

	}

	@Override
	public void getFamilyCareData(SCBaseModel data, String user, int pageIndex, int pageSize, SCEnum.STYLE_GETDATA style) {

	}

	private void getFamilyCareDataFromLocal(String userId) throws Exception {
		try {
			// Returns every stored row whose UserId matches. Only onSuccess is called on this
			// path; onFinish comes only from the network handlers.
			SCCareUserModelDao scCareUserModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCCareUserModelDao();
			List<SCCareUserModel> list = scCareUserModelDao.queryBuilder().where(SCCareUserModelDao.Properties.UserId.eq(userId)).list();
			mInterface.onSuccess(list, mScSuccess, null);
		} catch (Exception e) {
			throw e;
		}

	}

	private void getFamilyCareDataFromServer(String userId) throws Exception {
		try {
			// When offline, code 1005 is recorded on mScError but cached rows are still served, so
			// the caller gets onSuccess while mScError holds 1005.
			if (!SCUtil.isNetworkConnected(mContext)) {
				mScError.setErrorCode(1005);
				mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString()); // not network error use local data
				getFamilyCareDataFromLocal(userId);

			} else {

				RequestParams params = new RequestParams();
				params.put("userId", userId); //$NON-NLS-1$

				// The list handler both returns the parsed rows and caches them in the local
				// table.
				SCNetHttpAPI.getInstance().getFamilyCareListData(params, mGetFamilyCaredListJsonHttpResponseHandler);

			}
		} catch (Exception e) {
			throw e;
		}
	}

	private void getFamilyCareDataFromServer(SCBaseModel data) throws Exception {
		try {
			SCCareUserModel scCareUserModel = (SCCareUserModel) data;
			// Offline handling differs from the user-id overload: there is no local fallback, and
			// onFailure and onFinish are reported right away.
			if (!SCUtil.isNetworkConnected(mContext)) {
				mScError.setErrorCode(1005);
				mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
				mInterface.onFailure(null, mScError, null);
				mInterface.onFinish(mScSuccess, mScError);

			} else {

				RequestParams params = new RequestParams();
				params.put("phone", scCareUserModel.getPhone()); //$NON-NLS-1$
				params.put("userId", scCareUserModel.getUserId()); //$NON-NLS-1$

				// The single-record handler returns the parsed rows without writing them locally.
				SCNetHttpAPI.getInstance().getFamilyCareData(params, mGetFamilyCareJsonHttpResponseHandler);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private void addFamilyCareDataToServer(SCBaseModel data) throws Exception {
		try {
			StringEntity se = null;
			// The whole model is serialized as the UTF-8 JSON request body, and the content type
			// is set to match.
			se = new StringEntity(JSON.toJSONString(data), "UTF-8");
			se.setContentType("application/json");
			SCNetHttpAPI.getInstance().addFamilyCareData(se, mAddFamilyCareDataJsonHttpResponseHandler, mContext);
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
	}

	private void analyzeResponse(JSONObject response) {

		try {
			// SCSDKCore extracts the data array from the response and receives mScError and
			// mScSuccess, so it can fill in status on the shared objects.
			JSONArray jarray = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);

			List<SCCareUserModel> listTmp = new ArrayList<SCCareUserModel>();
			// Each array element becomes one model, in the server's order.
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jobject = jarray.getJSONObject(i);
				SCCareUserModel model = JSON.parseObject(jobject.toString(), SCCareUserModel.class);
				listTmp.add(model);
			}

			// cache the received records in the background
			TaskWithResult task = new TaskWithResult(jarray);
			// The pending write is kept in mFuture, but onSuccess below is not made to wait for
			// it, so the local table may still be updating when the caller hears of success.
			mFuture = mSQLExecutorService.submit(task);

			mInterface.onSuccess(listTmp, mScSuccess, null);

		} catch (SCException e) {
			errorHappen(e);
		} catch (JSONException e) {
			errorHappen(e);
		} catch (Exception e) {
			errorHappen(e);
		}
	}

	private void analyzeResponseNoCache(JSONObject response) {

		try {
			// Same parsing as analyzeResponse, but nothing is written to the local table.
			JSONArray jarray = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);

			List<SCCareUserModel> listTmp = new ArrayList<SCCareUserModel>();
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jobject = jarray.getJSONObject(i);
				SCCareUserModel model = JSON.parseObject(jobject.toString(), SCCareUserModel.class);
				listTmp.add(model);
			}

			mInterface.onSuccess(listTmp, mScSuccess, null);

		} catch (SCException e) {
			errorHappen(e);
		} catch (JSONException e) {
			errorHappen(e);
		} catch (Exception e) {
			errorHappen(e);
		}
	}

	private void analyzeResponseNoMoreResponse(JSONObject response) {

		try {
			// Parses the add response the same way, so the caller receives whatever records the
			// server returns after an add.
			JSONArray jarray = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);

			List<SCCareUserModel> listTmp = new ArrayList<SCCareUserModel>();
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jobject = jarray.getJSONObject(i);
				SCCareUserModel model = JSON.parseObject(jobject.toString(), SCCareUserModel.class);
				listTmp.add(model);
			}

			mInterface.onSuccess(listTmp, mScSuccess, null);

		} catch (SCException e) {
			errorHappen(e);
		} catch (JSONException e) {
			errorHappen(e);
		} catch (Exception e) {
			errorHappen(e);
		}
	}

	/**
	 * Handles the list-by-user-id request. A JSON object body is parsed and cached.
	 */
	private JsonHttpResponseHandler mGetFamilyCaredListJsonHttpResponseHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			analyzeResponse(response);
		}

		// A plain-string body counts as success, but with a null list.
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			mInterface.onSuccess(null, mScSuccess, null);
		}

		public void onFailure(int statusCode, Header[] headers, String responseString, java.lang.Throwable throwable) {
			mInterface.onFailure(null, mScError, throwable);

		};

		public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable, org.json.JSONArray errorResponse) {
			mInterface.onFailure(null, mScError, throwable);
		};

		// Only a JSON-object error body sets code 1099. The other failure variants pass mScError
		// on with whatever it already holds.
		public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {

			mScError.setErrorCode(1099);
			mInterface.onFailure(null, mScError, throwable);
		};

		@Override
		public void onFinish() {
			// Called after either success or failure, so the caller gets onFinish once the request
			// ends.
			mInterface.onFinish(mScSuccess, mScError);
		}
	};

	/**
	 * Handles the single-record request. It mirrors the list handler, including the 1099 code, but
	 * skips caching.
	 */
	private JsonHttpResponseHandler mGetFamilyCareJsonHttpResponseHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			analyzeResponseNoCache(response);
		}

		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			mInterface.onSuccess(null, mScSuccess, null);
		}

		public void onFailure(int statusCode, Header[] headers, String responseString, java.lang.Throwable throwable) {
			mInterface.onFailure(null, mScError, throwable);

		};

		public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable, org.json.JSONArray errorResponse) {
			mInterface.onFailure(null, mScError, throwable);
		};

		public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {

			mScError.setErrorCode(1099);
			mInterface.onFailure(null, mScError, throwable);
		};

		@Override
		public void onFinish() {
			mInterface.onFinish(mScSuccess, mScError);
		}
	};

	/**
	 * Handles the add request. Unlike the two get handlers, its JSON-object failure does not set
	 * 1099.
	 */
	private JsonHttpResponseHandler mAddFamilyCareDataJsonHttpResponseHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			analyzeResponseNoMoreResponse(response);
		}

		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			mInterface.onSuccess(null, mScSuccess, null);
		}

		public void onFailure(int statusCode, Header[] headers, String responseString, java.lang.Throwable throwable) {
			mInterface.onFailure(null, mScError, throwable);

		};

		public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable, org.json.JSONArray errorResponse) {
			mInterface.onFailure(null, mScError, throwable);
		};

		public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
			mInterface.onFailure(null, mScError, throwable);
		};

		@Override
		public void onFinish() {
			mInterface.onFinish(mScSuccess, mScError);
		}
	};

	private void saveInfoToLocal(SCCareUserModel scCareUserModel) throws Exception {

		// A null model is skipped silently.
		if (scCareUserModel != null) {
			try {
				SCCareUserModelDao scCareUserModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCCareUserModelDao();
				// Rows are matched on the UserId and BondUserId pair, not on the primary key.
				List<SCCareUserModel> list = scCareUserModelDao.queryBuilder()
				        .where(SCCareUserModelDao.Properties.UserId.eq(scCareUserModel.getUserId()),
				                SCCareUserModelDao.Properties.BondUserId.eq(scCareUserModel.getBondUserId())).list();
				if (list != null && list.size() > 0) {
					// The new record takes the matched row's key so that update overwrites it. For
					// example, if stored row 7 has the pair (u1, b1), an incoming (u1, b1) record
					// is given id 7 and replaces it. If several rows match, only the first is
					// replaced.
					scCareUserModel.setId(list.get(0).getId());
					scCareUserModelDao.update(scCareUserModel);
				} else {
					scCareUserModelDao.insert(scCareUserModel);
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	private void checkSCCareUserValue(SCBaseModel data) throws Exception {
		try {
			// The user id is checked before the phone, so a model missing both reports 1121. A
			// model that is not an SCCareUserModel fails the cast, and the caller's general catch
			// routes that failure to errorHappen.
			if (data == null || ((SCCareUserModel) data).getUserId() == null || ((SCCareUserModel) data).getUserId().isEmpty()) {
				mScError.setErrorCode(1121);
				throw new SCException(SCConstants.SCErrorCode.get(Integer.valueOf(1121)).toString());
			}

			if (data == null || ((SCCareUserModel) data).getPhone() == null || ((SCCareUserModel) data).getPhone().isEmpty()) {
				mScError.setErrorCode(1122);
				throw new SCException(SCConstants.SCErrorCode.get(Integer.valueOf(1122)).toString());
			}

		} catch (Exception e) {
			throw e;
		}
	}

	private void checkBoundDataValue(SCBaseModel data) throws Exception {
		try {
			// The main user id is checked before the bond user id, so a model missing both reports
			// 1123.
			if (data == null || ((SCCareUserModel) data).getMainUserId() == null || ((SCCareUserModel) data).getMainUserId().isEmpty()) {
				mScError.setErrorCode(1123);
				throw new SCException(SCConstants.SCErrorCode.get(Integer.valueOf(1123)).toString());
			}

			if (data == null || ((SCCareUserModel) data).getBondUserId() == null || ((SCCareUserModel) data).getBondUserId().isEmpty()) {
				mScError.setErrorCode(1124);
				throw new SCException(SCConstants.SCErrorCode.get(Integer.valueOf(1124)).toString());
			}

		} catch (Exception e) {
			throw e;
		}
	}

	private void addError() throws SCException {
		// Always throws, so the break statements after its calls in the switches are never
		// reached.
		mScError.setErrorCode(1011);
		throw new SCException(SCConstants.SCErrorCode.get(Integer.valueOf(1011)).toString());
	}

	/**
	 * Runs on mSQLExecutorService and saves each element of the server array through
	 * saveInfoToLocal. Its return value is always null. An exception stops the remaining elements
	 * and is kept in the future instead of reaching the caller.
	 */
	private class TaskWithResult implements Callable<String> {
		private JSONArray mArray;

		public TaskWithResult(JSONArray array) {
			mArray = array;
		}

		@Override
		public String call() throws Exception {
			try {
				for (int i = 0; i < mArray.length(); i++) {

					JSONObject jobject = mArray.getJSONObject(i);
					SCCareUserModel model = JSON.parseObject(jobject.toString(), SCCareUserModel.class);
					saveInfoToLocal(model);
				}
			} catch (JSONException e) {
				throw e;
			} catch (Exception e) {
				throw e;
			}

			return null;
		}
	}
}
