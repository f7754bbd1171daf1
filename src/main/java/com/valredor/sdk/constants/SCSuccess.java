/*
 * Carries a success report as a message, a numeric code and a detail; only the code has a getter.
 */
package com.valredor.sdk.constants;

/**
 * Success report handed to SCResultInterface.onSuccess.
 */
public class SCSuccess {

	private String successMessage;
	private int successCode;
	private String successDetail;

	public SCSuccess(String successMessage, int successCode, String successDetail) {
		this.successMessage = successMessage;
		this.successCode = successCode;
		this.successDetail = successDetail;
	}

	/**
	 * Builds a fresh object on each call, with code 3000 and its text from
	 * SCConstants.SCSuccessCode, so callers can change it without affecting one another.
	 */
	public static SCSuccess defaultSuccess() {
		return new SCSuccess(SCConstants.SCSuccessCode.get(3000), 3000, "");
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}

	public int getSuccessCode() {
		return successCode;
	}

	public void setSuccessCode(int successCode) {
		this.successCode = successCode;
	}
}
