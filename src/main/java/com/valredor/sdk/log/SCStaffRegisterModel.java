/*
 * Holds a staff registration or verification-code request, set field by field through setters,
 * with no getters.
 */
package com.valredor.sdk.log;

import com.valredor.sdk.base.SCBaseModel;

/**
 * Request body of staffs/register, with the same type values as SCUserRegisterModel.
 */
public class SCStaffRegisterModel extends SCBaseModel {

	/**
	 * Staff requests use mobile and carry a comCode, whereas the user model uses phone and has no
	 * company code.
	 */
	private String mobile;
	private String type;
	private String name;
	private String password;
	private String comCode;
	private String verifyMsg;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setComCode(String comCode) {
		this.comCode = comCode;
	}

	public void setVerifyMsg(String verifyMsg) {
		this.verifyMsg = verifyMsg;
	}
}
