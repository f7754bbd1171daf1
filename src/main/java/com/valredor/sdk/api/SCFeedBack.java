/*
 * Sends user feedback to the server. addFeedBackData checks the callback and context, and checks
 * that the model exists and has a user id and a message. It then posts the model as a JSON body
 * through SCNetHttpAPI. Validation problems put a code on mScError and throw SCException, which is
 * handed to errorHappen. The single response handler reports success with a null list whatever the
 * body holds, reports failures with mScError, and then calls onFinish.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.api.inter.SCFeedBackInterface;
import com.valredor.sdk.base.SCBaseAPI;
import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCFeedBackModel;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.utils.JSON;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * it's class to provide the function send feed back.
 */
public class SCFeedBack extends SCBaseAPI implements SCFeedBackInterface {

	/**
	 * instantiation SCFeedBack. It use SCFeedBack(Context context)
	 * 
	 * @param context
	 *            instance context
	 */
	public SCFeedBack(Context context) {
		super(context);
	}

	@Override
	public void addFeedBackData(SCBaseModel data, SCEnum.STYLE_GETDATA style) {
		try {

			checkContextAndCallBack();

			// check basic data
			checkDataValue(data);

			// A null style makes this switch throw NullPointerException, which the last catch
			// passes to errorHappen.
			switch (style) {
			case LOCALONLY:
				// Feedback cannot be stored locally, so LOCALONLY is rejected with error 1011.
				// Both server styles post the same request.
				addError();
				break;
			case SERVERONLY:
				addDataToServer(data);
				break;
			case LOCALANDSERVER:
				addDataToServer(data);
				break;

			default:
				addError();
				break;
			}

		} catch (SCException e) {

			errorHappen(e);

		} catch (UnsupportedEncodingException e) {
			errorHappen(e);
		} catch (Exception e) {
			errorHappen(e);
		}

	}

	private void addError() throws SCException {
		// Always throws, so control never returns to the switch in addFeedBackData.
		mScError.setErrorCode(1011);
		throw new SCException(SCConstants.SCErrorCode.get(Integer.valueOf(1011)).toString());
	}

	private void checkDataValue(SCBaseModel data) throws Exception {
		try {
			// Checks run in order: missing model 1109, then missing user id 1056, then missing
			// message 1108. Only the first failure is reported.
			if (data == null) {
				mScError.setErrorCode(1109);
				throw new SCException(SCConstants.SCErrorCode.get(Integer.valueOf(1109)).toString());
			}

			// A model of another subtype fails this cast, and the general catch in addFeedBackData
			// then reports that failure.
			SCFeedBackModel model = (SCFeedBackModel) data;

			if (model.getUserId() == null || TextUtils.isEmpty(model.getUserId())) {
				mScError.setErrorCode(1056);
				throw new SCException(SCConstants.SCErrorCode.get(Integer.valueOf(1056)).toString());
			}

			if (model.getMessage() == null || TextUtils.isEmpty(model.getMessage())) {
				mScError.setErrorCode(1108);
				throw new SCException(SCConstants.SCErrorCode.get(Integer.valueOf(1108)).toString());
			}

		} catch (SCException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
	}

	private void addDataToServer(SCBaseModel data) throws Exception {
		try {
			StringEntity se;
			// The whole model is serialized as the UTF-8 JSON request body.
			se = new StringEntity(JSON.toJSONString(data), "UTF-8");
			se.setContentType("application/json");
			SCNetHttpAPI.getInstance().addFeedBackData(se, mAddFeedBackDataJsonHttpResponseHandler, mContext);
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
	}

	private JsonHttpResponseHandler mAddFeedBackDataJsonHttpResponseHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			// The response content is ignored; success is always reported with a null list.
			mInterface.onSuccess(null, mScSuccess, null);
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
			// No specific error code is set here, so mScError keeps whatever value it already
			// holds.
			mInterface.onFailure(null, mScError, throwable);

		};

		@Override
		public void onFinish() {
			// Runs after success or failure and ends each request with onFinish.
			mInterface.onFinish(mScSuccess, mScError);
		}
	};

	@Override
	public void setScResultInterface(SCResultInterface sc) {

		mInterface = sc;
	}

}
