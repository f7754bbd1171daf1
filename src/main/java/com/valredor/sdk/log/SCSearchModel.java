/*
 * Plain data holder with five string fields, each read and written through a matching getter and
 * setter. Nothing is validated or defaulted, so any field that is never set stays null.
 */
package com.valredor.sdk.log;

import com.valredor.sdk.base.SCBaseModel;

public class SCSearchModel extends SCBaseModel{

	private String comCode;
	private String searchType;
	private String nameOrAddress;
	private String nameOrAddressOrPhoneOrDiseaseType;
	private String easeIds;
	/**
	 * Runs SCBaseModel's no-argument constructor; every field of this class starts as null.
	 */
	public SCSearchModel() {
		super();
	}
	public String getComCode() {
		return comCode;
	}
	public void setComCode(String comCode) {
		this.comCode = comCode;
	}
	public String getSearchType() {
		return searchType;
	}
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	public String getNameOrAddress() {
		return nameOrAddress;
	}
	public void setNameOrAddress(String nameOrAddress) {
		this.nameOrAddress = nameOrAddress;
	}
	public String getNameOrAddressOrPhoneOrDiseaseType() {
		return nameOrAddressOrPhoneOrDiseaseType;
	}
	public void setNameOrAddressOrPhoneOrDiseaseType(String nameOrAddressOrPhoneOrDiseaseType) {
		this.nameOrAddressOrPhoneOrDiseaseType = nameOrAddressOrPhoneOrDiseaseType;
	}
	public String getEaseIds() {
		return easeIds;
	}
	public void setEaseIds(String easeIds) {
		this.easeIds = easeIds;
	}

}
