package com.valredor.sdk.log;

import com.valredor.sdk.base.SCBaseModel;

/**
 * Request body of resetPassword.
 */
public class SCResetPasswordModel extends SCBaseModel {

	private String mobile;
	private String newPassword;
	private String verifyMsg;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getVerifyMsg() {
		return verifyMsg;
	}

	public void setVerifyMsg(String verifyMsg) {
		this.verifyMsg = verifyMsg;
	}
}
