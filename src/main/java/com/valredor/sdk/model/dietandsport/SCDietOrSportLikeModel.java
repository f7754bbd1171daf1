/*
 * Carries a single praise count, stored as a string, through a plain getter and setter.
 */
package com.valredor.sdk.model.dietandsport;

public class SCDietOrSportLikeModel {
	private String praiseNumber;

	public String getPraiseNumber() {
		return praiseNumber;
	}

	public void setPraiseNumber(String praiseNumber) {
		this.praiseNumber = praiseNumber;
	}
	
}
