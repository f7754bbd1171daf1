/*
 * Unchecked counterpart of SCException; each constructor passes its message and/or cause straight
 * to RuntimeException, so callers need not declare it.
 */
package com.valredor.sdk.exception;

public class SCRuntimeException extends RuntimeException {
	public SCRuntimeException() {
		super();
	}

	public SCRuntimeException(String detailMessage) {
		super(detailMessage);
	}

	public SCRuntimeException( Throwable throwable) {
		super(throwable);
	}

	public SCRuntimeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
