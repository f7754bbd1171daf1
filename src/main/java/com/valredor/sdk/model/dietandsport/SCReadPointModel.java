/*
 * Extends the base model with one points value, kept as a string and exposed through accessors.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

public class SCReadPointModel extends SCBaseModel {
	private String Integrals;

	public String getIntegrals() {
		return Integrals;
	}

	public void setIntegrals(String integrals) {
		Integrals = integrals;
	}

}
