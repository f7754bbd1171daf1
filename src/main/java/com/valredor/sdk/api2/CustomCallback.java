/*
 * Turns Retrofit replies into SCResultInterface calls. onResponse sorts the reply by HTTP success
 * and then by syb_status, onFailure covers exceptions raised by the call, and both end with
 * onFinish. Clearing the enable flag silences the callback entirely, so neither onFailure nor
 * onFinish reaches the caller.
 */
package com.valredor.sdk.api2;

import android.content.Context;
import android.content.Intent;

import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCResponseModel;
import com.valredor.sdk.openapi.SCResultInterface;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Hands a Retrofit reply to SCResultInterface: status "000" gives onSuccess with syb_data, "1"
 * sends the logout broadcast, any other status gives onFailure with that code and syb_info.
 */
public class CustomCallback<T> implements Callback<T> {

	private SCResultInterface mResultInterface;
	private Context mContext;
	/**
	 * Starts true; once set to false, replies arriving later are dropped without any callback.
	 */
	private boolean mEnableCallback = true;

	public CustomCallback(SCResultInterface resultInterface, Context context) {
		mResultInterface = resultInterface;
		mContext = context;
	}

	public void setEnableCallback(boolean enableCallback) {
		mEnableCallback = enableCallback;
	}

	@Override
	public void onResponse(Response<T> response, Retrofit retrofit) {
		if (!mEnableCallback) {
			return;
		}
		SCSuccess scSuccess = SCSuccess.defaultSuccess();
		// As in SCBaseAPI, onFinish always gets an SCError (the default code 1000 when nothing failed).
		SCError scError = new SCError(1000, SCConstants.SCErrorCode.get(1000), "", "");
		if (response.isSuccess() && response.body() instanceof SCResponseModel) {
			SCResponseModel<?> model = (SCResponseModel<?>) response.body();
			String status = model.getSyb_status();
			if ("000".equals(status)) {
				mResultInterface.onSuccess(model.getSyb_data(), scSuccess, null);
			} else if ("1".equals(status)) {
				// A status "1" gives neither onSuccess nor onFailure, so the caller only sees
				// onFinish with the default code 1000 error.
				mContext.sendBroadcast(new Intent("BROADCAST_RECEIVER_LOGOUT"));
			} else {
				int code = 1000;
				try {
					// Example: status "1012" becomes code 1012 with the server's syb_info as
					// reason, while status "E9" fails to parse and stays 1000.
					code = Integer.parseInt(status);
				} catch (NumberFormatException e) {
					// a status that is not a number keeps the generic code
				}
				scError = new SCError(code, model.getSyb_info(), "", "");
				mResultInterface.onFailure(null, scError, null);
			}
		} else {
			// Non-success HTTP replies and bodies that are not an SCResponseModel land here, with
			// the HTTP reason phrase as the exception message.
			scError = new SCError(1000, SCConstants.SCErrorCode.get(1000), response.message(), "");
			mResultInterface.onFailure(null, scError, null);
		}
		mResultInterface.onFinish(scSuccess, scError);
	}

	@Override
	public void onFailure(Throwable t) {
		if (!mEnableCallback) {
			return;
		}
		// Exceptions raised by the call, such as I/O errors, are reported as code 1005 with the
		// throwable's text, and onFinish then gets a null success object.
		SCError scError = new SCError(1005, SCConstants.SCErrorCode.get(1005), String.valueOf(t), "");
		mResultInterface.onFailure(null, scError, t);
		mResultInterface.onFinish(null, scError);
	}
}
