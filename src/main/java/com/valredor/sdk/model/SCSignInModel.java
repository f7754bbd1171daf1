/*
 * Carries sign-in state as five String fields with plain accessors. Counts and the integral total
 * are text, so a caller needing numbers must parse them and handle null or non-numeric values
 * itself.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * 签到签到信息
 * 
 */
public class SCSignInModel extends SCBaseModel {
	
	/**
	 * Flag kept as a String rather than a boolean; the class does not restrict which text it
	 * holds.
	 */
	private String isSign;
	
	private String signCount;
	
	private String todaySign;
	
	private String totalIntegral;
	
	private String totalSignCount;

	public String getIsSign() {
		return isSign;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}

	public String getSignCount() {
		return signCount;
	}

	public void setSignCount(String signCount) {
		this.signCount = signCount;
	}

	public String getTodaySign() {
		return todaySign;
	}

	public void setTodaySign(String todaySign) {
		this.todaySign = todaySign;
	}

	public String getTotalIntegral() {
		return totalIntegral;
	}

	public void setTotalIntegral(String totalIntegral) {
		this.totalIntegral = totalIntegral;
	}

	public String getTotalSignCount() {
		return totalSignCount;
	}

	public void setTotalSignCount(String totalSignCount) {
		this.totalSignCount = totalSignCount;
	}


}
