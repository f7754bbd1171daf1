/*
 * Fetches advertisement records for a company code from the local greenDAO table, the server, or
 * both, and reports them through the SCResultInterface callback. getAdvertisementData validates
 * the code and chooses the source. A JSON object reply from the server is turned into a model list
 * and reported at once. The raw array is then passed to a background task that upserts each record
 * by advert id.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.api.inter.SCAdvertisementInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCAdvertisementModel;
import com.valredor.sdk.model.SCAdvertisementModelDao;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.JSON;
import com.valredor.sdk.utils.SCUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCAdvertisement extends SCBaseAPI implements
		SCAdvertisementInterface {

	public SCAdvertisement(Context context) {
		super(context);
	}
	/**
	 * One handler instance serves every server request from this object. A plain-string reply
	 * counts as success with a null list, and each failure overload reports a null list with
	 * mScError.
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
		};

		@Override
		public void onFinish() {
			mInterface.onFinish(mScSuccess, mScError);
		};
	};

	private void analyzeResponse(JSONObject response) {
		SCAdvertisementModel scbmiModel;
		try {
			// If extracting the array through SCSDKCore or parsing it throws, the callback gets
			// errorHappen instead of onSuccess.
			JSONArray array = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response,mScError, mScSuccess);
			List<SCAdvertisementModel> glucoseList = new ArrayList<SCAdvertisementModel>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				scbmiModel = JSON.parseObject(jsonObject.toString(),SCAdvertisementModel.class);
				glucoseList.add(scbmiModel);
			}

			// The array is saved on mSQLExecutorService and parsed again there. onSuccess below
			// does not wait for the save, so a local read made right afterwards may not yet see
			// these rows.
			TaskWithResult taskWithResult = new TaskWithResult(array);
			mFuture = mSQLExecutorService.submit(taskWithResult);

			mInterface.onSuccess(glucoseList, mScSuccess, null);
		} catch (SCException e) {
			errorHappen(e);
		} catch (JSONException e) {
			errorHappen(e);
		} catch (Exception e) {
			errorHappen(e);
		}
	}
	
	@Override
	public void getAdvertisementData(String comCode, SCEnum.STYLE_GETDATA style) {
		try {
			checkContextAndCallBack();
			// A null or empty comCode sets error code 1008 and throws, and the catch below passes
			// that to errorHappen.
			if(SCUtil.isNullOrEmpty(comCode)) {
				mScError.setErrorCode(1008);
				throw new SCException(SCConstants.SCErrorCode.get(1008).toString());
			}
			
			// A null style reads local data only, the same as the default branch.
			if (style == null) {
				getDataFromLocal(comCode);
				return;
			}
			switch (style) {
			case LOCALONLY:
				getDataFromLocal(comCode);
				break;
			case SERVERONLY:
				getDataFromServer(comCode);
				break;
			// The callback can receive onSuccess twice: first with the stored list, then with the
			// server list.
			case LOCALANDSERVER:
				getDataFromLocal(comCode);
				getDataFromServer(comCode);
				break;

			default:
				getDataFromLocal(comCode);
				break;
			}
		} catch (SCException e) {
			errorHappen(e);
		} catch (Exception e) {
			errorHappen(e);
		}

	}
	
	private void getDataFromLocal(String comCode) throws Exception {
		try {
			SCAdvertisementModelDao scbmiModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCAdvertisementModelDao();
			QueryBuilder<SCAdvertisementModel> dao = scbmiModelDao.queryBuilder();
			List<SCAdvertisementModel> newList = dao.where(SCAdvertisementModelDao.Properties.ComCode.eq(comCode)).list();

			mInterface.onSuccess(newList, mScSuccess, null);

		} catch (Exception e) {
			throw e;
		}
	}

	private void getDataFromServer(String comCode) throws Exception {
		try {
			// Without a network, code 1005 and its reason are recorded in mScError, but the local
			// rows are still reported through onSuccess.
			if (!SCUtil.isNetworkConnected(mContext)) {
				mScError.setErrorCode(1005);
				mScError.setStrErrorReason(SCConstants.SCErrorCode.get(1005).toString());
				// 无网络时从本地获取数据
				getDataFromLocal(comCode);
			}else {
				RequestParams params = new RequestParams();
				params.put("comcode", comCode);
				SCNetHttpAPI.getInstance().getAdvertisement(params, mGetDataJsonHttpResponseHandler);
			}
		} catch (Exception e) {
			throw e;
		}
	
	}
	
	private void saveInfoToLocal(SCAdvertisementModel scbmiModel) throws Exception {
		if (scbmiModel != null) {
			try {
				SCAdvertisementModelDao scbmiModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCAdvertisementModelDao();
				// Upserts by AdvertId. If a stored row with id 7 has the incoming model's
				// AdvertId, the model takes id 7 and updates that row; otherwise it is inserted.
				List<SCAdvertisementModel> list = scbmiModelDao.queryBuilder().where(SCAdvertisementModelDao.Properties.AdvertId.eq(scbmiModel.getAdvertId())).list();
				if (list != null && list.size() > 0) {
					scbmiModel.setId(list.get(0).getId());
					scbmiModelDao.update(scbmiModel);
				} else {
					scbmiModelDao.insert(scbmiModel);
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	@Override
	public void setScResultInterface(SCResultInterface scResultInterface) {
		// Every callback path reads mInterface, so this must be set before requesting data.
		mInterface = scResultInterface;
	}

	private class TaskWithResult implements Callable<String> {

		private JSONArray mArray;

		public TaskWithResult(JSONArray array) {
			mArray = array;
		}

		@Override
		public String call() throws Exception {
			try {
				JSONObject jsonObject;
				SCAdvertisementModel scbmiModel;
				for (int i = 0; i < mArray.length(); i++) {
					jsonObject = mArray.getJSONObject(i);
					scbmiModel = JSON.parseObject(jsonObject.toString(),SCAdvertisementModel.class);
					saveInfoToLocal(scbmiModel);
				}
			} catch (JSONException e) {
				throw e;
			} catch (Exception e) {
				throw e;
			}
			// 不返回任何东西
			return null;
		}

	}

}
