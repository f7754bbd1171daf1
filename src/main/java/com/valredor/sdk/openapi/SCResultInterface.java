/*
 * Result callback contract with four outcome methods, each given SCSuccess and SCError values;
 * only onFailure also receives the Throwable.
 */
package com.valredor.sdk.openapi;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;

public interface SCResultInterface {
	/**
	 * T is a method type parameter, so each call site decides the result type rather than the
	 * implementing class.
	 */
	public <T> void onSuccess(T result,SCSuccess success,SCError error);
	public void onFinish(SCSuccess success,SCError error);
	public void onCancle(SCSuccess success,SCError error);
	public void onFailure(SCSuccess success, SCError error, Throwable e);
}
