/*
 * Holds a user registration or verification-code request, set field by field through setters, with
 * no getters.
 */
package com.valredor.sdk.log;

import com.valredor.sdk.base.SCBaseModel;

/**
 * Request body of users/register: type "1" asks a code for a new phone, "3" for a registered one, "2" registers.
 */
public class SCUserRegisterModel extends SCBaseModel {

	/**
	 * The number goes in phone, not mobile as in the staff and reset-password models.
	 */
	private String phone;
	private String type;
	private String name;
	private String password;
	private String verifyMsg;

	public void setPhone(String phone) {
		this.phone = phone;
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

	public void setVerifyMsg(String verifyMsg) {
		this.verifyMsg = verifyMsg;
	}
}
