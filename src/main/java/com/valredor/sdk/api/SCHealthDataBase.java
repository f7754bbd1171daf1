/*
 * Holds the request, caching and callback flow shared by the health-data classes; each subclass
 * names only its table, key and time columns, filters and row checks. A call checks context and
 * callback, then style and input, then the network, and sends one request. That request's handler
 * parses the returned rows, answers the callback and queues the rows on the SQL executor to be
 * stored. Failures thrown here or in a subclass hook reach errorHappen through the catch block of
 * the public method or handler. A read builds one Filter and uses it for both the local and the
 * server query.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.api.inter.SCHealthDataInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.JSON;
import com.valredor.sdk.utils.SCUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common flow of the health-data classes that SCInterfaceFactory creates: adds, modifies and
 * deletes go to the server collection (LOCALONLY is refused with 1011/1010/1016), the rows the
 * server sends back are stored in the model's greenDAO table, and reads come from the table, the
 * server or both, as STYLE_GETDATA asks. A class that is read only refuses every write.
 */
abstract class SCHealthDataBase<T extends SCBaseModel> extends SCBaseAPI implements SCHealthDataInterface {

	/**
	 * Used to cast incoming models and to parse server JSON into rows.
	 */
	private final Class<T> mModelClass;
	/**
	 * Passed to every SCNetHttpAPI call to name the server collection.
	 */
	private final String mCollection;
	/**
	 * When false, every add, modify and delete fails before any request is sent.
	 */
	private final boolean mWritable;

	/**
	 * The model of a delete, removed from the table when the server confirms; each delete's
	 * handler sets it to its own model before the local rows are removed.
	 */
	private T mDeleteModel;

	/**
	 * Filters of one read: the same fields go to the server as query parameters and to the local
	 * table as conditions.
	 */
	protected static class Filter {
		/**
		 * Query parameters for the server read; getData later adds page, count and the time bounds
		 * to them.
		 */
		RequestParams params = new RequestParams();
		/**
		 * The local query applies each of these through a separate where call, so all of them must
		 * hold.
		 */
		List<WhereCondition> conditions = new ArrayList<WhereCondition>();

		/**
		 * An empty value is no filter; a null property narrows only the server read.
		 */
		void add(String name, Property property, String value) {
			if (value != null && !TextUtils.isEmpty(value)) {
				params.put(name, value);
				if (property != null) {
					conditions.add(property.eq(value));
				}
			}
		}
	}

	/**
	 * Subclasses pass their model class, collection and write permission, and all three stay fixed
	 * for the life of the object.
	 */
	SCHealthDataBase(Context context, Class<T> modelClass, String collection, boolean writable) {
		super(context);
		mModelClass = modelClass;
		mCollection = collection;
		mWritable = writable;
	}

	/**
	 * The greenDAO table of the model.
	 */
	protected abstract AbstractDao<T, Long> getDao();

	/**
	 * Column of the server id, matched when a server row is stored and when a row is deleted.
	 */
	protected abstract Property getKeyProperty();

	/**
	 * Server id of a row, used in the path of modify and delete.
	 */
	protected abstract String getKey(T model);

	/**
	 * Column compared with the start and end time of a read, and the newest-first order; null
	 * orders by the server id.
	 */
	protected abstract Property getTimeProperty();

	/**
	 * Turns the search model of a read into filters; throws for a missing required field.
	 */
	protected abstract void putFilters(SCBaseModel search, Filter filter) throws SCException;

	/**
	 * Checks a row before add or modify; the default asks for a row.
	 */
	protected void checkValue(SCBaseModel model) throws SCException {
		if (model == null) {
			throw error(1009);
		}
	}

	/**
	 * Stores the code in mScError and returns the exception with the message SCConstants maps to
	 * that code. Callers throw it, so the code is already in mScError when their catch block calls
	 * errorHappen.
	 */
	protected SCException error(int code) {
		mScError.setErrorCode(code);
		return new SCException(SCConstants.SCErrorCode.get(code));
	}

	/**
	 * The user id a read needs: 1012 when missing.
	 */
	protected String requireUserId(String userId) throws SCException {
		if (userId == null || TextUtils.isEmpty(userId)) {
			throw error(1012);
		}
		return userId;
	}

	/**
	 * The user id of a search given as SCUserModel, else null.
	 */
	protected String userIdOf(SCBaseModel search) {
		// Any other search type, and null, gives null, which requireUserId turns into 1012.
		return search instanceof SCUserModel ? ((SCUserModel) search).getUserId() : null;
	}

	/**
	 * The key of a model whose server id is its table id.
	 */
	protected String keyOf(Long id) {
		return id == null ? null : String.valueOf(id);
	}

	@Override
	public void setScResultInterface(SCResultInterface mInterface) {
		this.mInterface = mInterface;
	}

	@Override
	public void addHealthData(List<?> modelList, SCEnum.STYLE_GETDATA style) {
		// Each element is a separate call with its own checks, request and callbacks, so one bad
		// element fails alone while the others are still sent.
		for (int i = 0; i < modelList.size(); i++) {
			addHealthData((SCBaseModel) modelList.get(i), style);
		}
	}

	@Override
	public void addHealthData(SCBaseModel baseModel, SCEnum.STYLE_GETDATA style) {
		try {
			checkContextAndCallBack();
			// Read-only classes, a null style and LOCALONLY are all refused with 1011 before the
			// row is checked or the network is used.
			if (!mWritable || style == null || style == SCEnum.STYLE_GETDATA.LOCALONLY) {
				throw error(1011);
			}
			// Subclass checks run before the network check, so an invalid row fails with its own
			// code even when offline.
			checkValue(baseModel);
			checkNetwork();
			// The added rows come back through the shared rows handler, where they are parsed,
			// reported and stored in the same way as a read.
			SCNetHttpAPI.getInstance().addHealthData(mCollection, toEntity(baseModel), mRowsJsonHttpResponseHandler, mContext);
		} catch (Exception e) {
			errorHappen(e);
		}
	}

	@Override
	public void modifyHealthData(List<?> modelList, SCEnum.STYLE_GETDATA style) {
		for (int i = 0; i < modelList.size(); i++) {
			modifyHealthData((SCBaseModel) modelList.get(i), style);
		}
	}

	@Override
	public void modifyHealthData(SCBaseModel baseModel, SCEnum.STYLE_GETDATA style) {
		try {
			checkContextAndCallBack();
			// These are the same refusals as for add, reported with 1010.
			if (!mWritable || style == null || style == SCEnum.STYLE_GETDATA.LOCALONLY) {
				throw error(1010);
			}
			checkValue(baseModel);
			// The key names the server row to change; a model of another class fails the cast, and
			// a missing key gives 1014.
			String key = getKey(mModelClass.cast(baseModel));
			if (key == null || TextUtils.isEmpty(key)) {
				throw error(1014);
			}
			checkNetwork();
			SCNetHttpAPI.getInstance().modifyHealthData(mCollection, toEntity(baseModel), mRowsJsonHttpResponseHandler, mContext, key);
		} catch (Exception e) {
			errorHappen(e);
		}
	}

	@Override
	public void deleteHealthData(List<?> modelList, SCEnum.STYLE_GETDATA style) {
		for (int i = 0; i < modelList.size(); i++) {
			deleteHealthData((SCBaseModel) modelList.get(i), style);
		}
	}

	@Override
	public void deleteHealthData(SCBaseModel baseModel, SCEnum.STYLE_GETDATA style) {
		try {
			checkContextAndCallBack();
			if (!mWritable || style == null || style == SCEnum.STYLE_GETDATA.LOCALONLY) {
				// Delete only checks for null instead of calling checkValue, because it needs
				// nothing but the key.
				throw error(1016);
			}
			if (baseModel == null) {
				throw error(1009);
			}
			// The handler below also keeps this model and puts it back into mDeleteModel before
			// removing local rows, so a later delete cannot redirect this response.
			mDeleteModel = mModelClass.cast(baseModel);
			String key = getKey(mDeleteModel);
			if (key == null || TextUtils.isEmpty(key)) {
				throw error(1014);
			}
			checkNetwork();
			// A new handler is built for each delete, rather than a shared one, so that it carries
			// this request's model.
			SCNetHttpAPI.getInstance().deleteHealthData(mCollection, new ResultJsonHttpResponseHandler(mDeleteModel), mContext, key);
		} catch (Exception e) {
			errorHappen(e);
		}
	}

	@Override
	public void getHealthData(SCBaseModel search, SCEnum.STYLE_GETDATA style) {
		// A page and count of zero read every row, with no time bounds.
		getHealthData(search, 0, 0, null, null, style);
	}

	@Override
	public void getHealthData(SCBaseModel search, int page, int count, SCEnum.STYLE_GETDATA style) {
		getHealthData(search, page, count, null, null, style);
	}

	/**
	 * Here the two strings are the start and end time of the read.
	 */
	@Override
	public void getHealthData(SCBaseModel search, int page, int count, String startTime, String endTime, SCEnum.STYLE_GETDATA style) {
		try {
			checkContextAndCallBack();
			Filter filter = new Filter();
			// The subclass can throw 1012 here, before either the local or the server read starts.
			putFilters(search, filter);
			getData(filter, page, count, startTime, endTime, style);
		} catch (Exception e) {
			errorHappen(e);
		}
	}

	/**
	 * A null style reads the local table, LOCALANDSERVER answers twice: local rows first, then
	 * the server's.
	 */
	protected void getData(Filter filter, int page, int count, String startTime, String endTime, SCEnum.STYLE_GETDATA style) throws Exception {
		if (style == null || style == SCEnum.STYLE_GETDATA.LOCALONLY || style == SCEnum.STYLE_GETDATA.LOCALANDSERVER) {
			// The local rows are read and answered before the server request, so LOCALANDSERVER
			// answers even when offline and then fails with 1005.
			mInterface.onSuccess(getDataFromLocal(filter, page, count, startTime, endTime), mScSuccess, null);
		}
		if (style == SCEnum.STYLE_GETDATA.SERVERONLY || style == SCEnum.STYLE_GETDATA.LOCALANDSERVER) {
			checkNetwork();
			// Paging goes to the server only when both values are non-zero, the same rule that
			// getDataFromLocal uses.
			if (page != 0 && count != 0) {
				filter.params.put("page", page);
				filter.params.put("count", count);
			}
			if (startTime != null && !TextUtils.isEmpty(startTime)) {
				filter.params.put("startTime", startTime);
			}
			if (endTime != null && !TextUtils.isEmpty(endTime)) {
				filter.params.put("endTime", endTime);
			}
			// The rows come back through the shared handler, which reports them and also stores
			// them in the table.
			SCNetHttpAPI.getInstance().getHealthData(mCollection, filter.params, mRowsJsonHttpResponseHandler);
		}
	}

	private List<T> getDataFromLocal(Filter filter, int page, int count, String startTime, String endTime) {
		QueryBuilder<T> builder = getDao().queryBuilder();
		for (WhereCondition condition : filter.conditions) {
			builder.where(condition);
		}
		// The start and end bounds are inclusive and apply locally only when the subclass names a
		// time column; otherwise only the server sees them.
		Property time = getTimeProperty();
		if (time != null) {
			if (startTime != null && !TextUtils.isEmpty(startTime)) {
				builder.where(time.ge(startTime));
			}
			if (endTime != null && !TextUtils.isEmpty(endTime)) {
				builder.where(time.le(endTime));
			}
		}
		// Rows are sorted newest first by the time column, or by descending key when there is no
		// time column.
		List<T> list = builder.orderDesc(time != null ? time : getKeyProperty()).list();
		if (page == 0 || count == 0) {
			return list;
		}
		// Pages start at 1; a page past the end is empty.
		List<T> pageList = new ArrayList<T>();
		// For example, page 2 with count 10 takes indexes 10 to 19; if the table holds 15 rows,
		// that is indexes 10 to 14, five rows.
		for (int i = count * (page - 1); i < count * page && i < list.size(); i++) {
			pageList.add(list.get(i));
		}
		return pageList;
	}

	private void checkNetwork() throws SCException {
		if (!SCUtil.isNetworkConnected(mContext)) {
			throw error(1005);
		}
	}

	private StringEntity toEntity(SCBaseModel model) throws Exception {
		// The whole model is serialized with JSON and sent as a UTF-8 body with a JSON content
		// type.
		StringEntity entity = new StringEntity(JSON.toJSONString(model), "UTF-8");
		entity.setContentType("application/json");
		return entity;
	}

	/**
	 * Rows sent back by add, modify and read: passed to the caller, stored in the table on the
	 * SQL thread.
	 */
	private void analyzeResponse(JSONObject response) {
		try {
			// The response is read together with mScError and mScSuccess, and anything it throws
			// goes to errorHappen before the rows are saved or reported.
			JSONArray json = SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
			List<T> list = new ArrayList<T>();
			for (int i = 0; i < json.length(); i++) {
				list.add(JSON.parseObject(json.getJSONObject(i).toString(), mModelClass));
			}
			// The save is queued before the callback runs, so the table may not yet hold these
			// rows when onSuccess is called; mFuture keeps only the latest save.
			mFuture = mSQLExecutorService.submit(new SaveTask(json));
			mInterface.onSuccess(list, mScSuccess, null);
		} catch (Exception e) {
			errorHappen(e);
		}
	}

	private void checkDeleteResponse(JSONObject response) {
		try {
			// The returned array is not used; the call is made for what it does with the response
			// and the status objects, and if it throws, the local delete is skipped.
			SCSDKCore.getInstance(mContext).getSybDataFromResponseToJsonArray(response, mScError, mScSuccess);
			// Every local row carrying the deleted model's key is removed, not just one.
			List<T> rows = getDao().queryBuilder().where(getKeyProperty().eq(getKey(mDeleteModel))).list();
			getDao().deleteInTx(rows);
			mInterface.onSuccess(null, mScSuccess, null);
		} catch (Exception e) {
			errorHappen(e);
		}
	}

	/**
	 * A server row replaces the local rows with the same server id.
	 */
	private void saveInfoToLocal(T model) {
		// A null key skips the delete, so such a row is inserted alongside any earlier copy.
		String key = getKey(model);
		if (key != null) {
			List<T> rows = getDao().queryBuilder().where(getKeyProperty().eq(key)).list();
			getDao().deleteInTx(rows);
		}
		getDao().insert(model);
	}

	private class SaveTask implements Callable<String> {
		private JSONArray item;

		SaveTask(JSONArray item) {
			this.item = item;
		}

		@Override
		public String call() throws Exception {
			for (int i = 0; i < item.length(); i++) {
				// a server row is uploaded (uploadStatus 1; models without the field ignore it)
				saveInfoToLocal(JSON.parseObject(item.getJSONObject(i).put("uploadStatus", 1).toString(), mModelClass));
			}
			return null;
		}
	}

	private class ResultJsonHttpResponseHandler extends JsonHttpResponseHandler {
		/**
		 * When true, successes go to checkDeleteResponse; when false, they go to analyzeResponse.
		 */
		private final boolean mDelete;
		/**
		 * The model of this delete; it is null for handlers built with the boolean constructor,
		 * and then mDeleteModel is left as it is.
		 */
		private T mModel;

		ResultJsonHttpResponseHandler(boolean delete) {
			mDelete = delete;
		}

		ResultJsonHttpResponseHandler(T deleteModel) {
			mDelete = true;
			mModel = deleteModel;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			if (mDelete) {
				if (mModel != null) {
					// This restores the request's own model, because a later deleteHealthData call
					// may have replaced mDeleteModel in the meantime.
					mDeleteModel = mModel;
				}
				checkDeleteResponse(response);
			} else {
				analyzeResponse(response);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			// A plain-text success stores nothing and gives the callback a null list.
			mInterface.onSuccess(null, mScSuccess, null);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// Failures pass on mScError as it stands, because this handler sets no error code of
			// its own.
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
	}

	/**
	 * Shared by add, modify and read; it has no model, so it always takes the rows path.
	 */
	private JsonHttpResponseHandler mRowsJsonHttpResponseHandler = new ResultJsonHttpResponseHandler(false);

	private JsonHttpResponseHandler mDeleteJsonHttpResponseHandler = new ResultJsonHttpResponseHandler(true);
}
