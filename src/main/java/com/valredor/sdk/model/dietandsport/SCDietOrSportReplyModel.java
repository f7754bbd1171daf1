/*
 * Extends the base model with a single post count, kept as a string and exposed through accessors.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

public class SCDietOrSportReplyModel extends SCBaseModel {
	private String postNum;
	
	public String getPostNum() {
		return postNum;
	}

	public void setPostNum(String postNum) {
		this.postNum = postNum;
	}

}
