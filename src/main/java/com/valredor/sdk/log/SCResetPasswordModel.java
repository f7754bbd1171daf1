/*
 * Holds the three values of a password reset: phone number, new password and verification code,
 * each set through its setter, with no getters.
 */
package com.valredor.sdk.log;

import com.valredor.sdk.base.SCBaseModel;

/**
 * Request body of resetPassword.
 */
public class SCResetPasswordModel extends SCBaseModel {

	private String mobile;
	private String newPassword;
	private String verifyMsg;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setVerifyMsg(String verifyMsg) {
		this.verifyMsg = verifyMsg;
	}
}
