/*
 * Checked exception whose constructors only pass a message and/or cause straight to Exception.
 */
package com.valredor.sdk.exception;

public class  SCException extends Exception {

	public SCException() {
		super();
	}

	public SCException(String detailMessage) {
		super(detailMessage);
	}

	public SCException(Throwable throwable) {
		super(throwable);
	}

	public SCException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}



}
