/*
 * Carries one failure as a numeric code plus three texts: a reason, taken either from
 * SCConstants.SCErrorCode or from the server's syb_info, an exception message, and a detail.
 */
package com.valredor.sdk.constants;

/**
 * Failure report handed to SCResultInterface.onFailure.
 */
public class SCError {

	private int errorCode;
	private String strErrorReason;
	/**
	 * The field name is spelled Mesage, as are its getter and setter. The detail field has no
	 * accessor and shows only through toString.
	 */
	private String strExceptionMesage;
	private String strErrorDetail;

	public SCError(int errorCode, String strErrorReason, String strExceptionMesage, String strErrorDetail) {
		this.errorCode = errorCode;
		this.strErrorReason = strErrorReason;
		this.strExceptionMesage = strExceptionMesage;
		this.strErrorDetail = strErrorDetail;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getStrErrorReason() {
		return strErrorReason;
	}

	public void setStrErrorReason(String strErrorReason) {
		this.strErrorReason = strErrorReason;
	}

	public String getStrExceptionMesage() {
		return strExceptionMesage;
	}

	public void setStrExceptionMesage(String strExceptionMesage) {
		this.strExceptionMesage = strExceptionMesage;
	}

	@Override
	public String toString() {
		// Prints all four fields, including the detail, which no getter exposes.
		return "SCError{errorCode=" + errorCode + ", strErrorReason=" + strErrorReason
				+ ", strExceptionMesage=" + strExceptionMesage + ", strErrorDetail=" + strErrorDetail + "}";
	}
}
