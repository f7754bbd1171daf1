/*
 * Holds one user medication record as a mutable bean: identifiers, a meal flag, several times and
 * dates, and two lists of detail models. Values arrive through one of three constructors (empty,
 * id only, or every scalar field) or through the setters, and each getter returns the stored field
 * as it is. No constructor fills the two lists, so they stay null until setDrugList or
 * setDrugDelIds is called.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/******************************************************************
 *用户用药实质
 *
 * 
 ******************************************************************/

public class SCUserDoseModel extends SCBaseModel {

	/**
	 * Boxed Long, so it is null after the no-argument constructor rather than zero.
	 */
	private Long id;
	private String doseId;
	private String userId;
	private String doseIsmeal;
	/**
	 * Times and dates are all kept as plain strings; nothing in this class parses or checks them,
	 * so their format and the order of beginTime and endTime are left to callers.
	 */
	private String doseTime;
	private String doseUserName;
	private String doseRemark;
	private String doseClassifyId;
	private String createTime;
	private String stampTime;
	private String beginTime;
	private String endTime;
	private String doseDate;
	private String datasource;
	/**
	 * Setters store the caller's list reference itself, so later changes to that list show through
	 * this model.
	 */
	private List<SCUserDoseDetailModel> drugList;
	/**
	 * Typed as a list of full detail models, the same element type as drugList.
	 */
	private List<SCUserDoseDetailModel> drugDelIds;

	public SCUserDoseModel()
	{
		
	}
	
	/**
	 * Leaves every field except id null.
	 */
	public SCUserDoseModel(Long id) {
		this.id = id;
	}

	/**
	 * Sets all fourteen scalar fields; drugList and drugDelIds are not parameters and stay null.
	 */
	public SCUserDoseModel(Long id, String doseId, String userId,
			String doseIsmeal, String doseTime, String doseUserName,
			String doseRemark, String doseClassifyId, String createTime,
			String stampTime, String beginTime, String endTime,
			String doseDate, String datasource) {
		this.id = id;
		this.doseId = doseId;
		this.userId = userId;
		this.doseIsmeal = doseIsmeal;
		this.doseTime = doseTime;
		this.doseUserName = doseUserName;
		this.doseRemark = doseRemark;
		this.doseClassifyId = doseClassifyId;
		this.createTime = createTime;
		this.stampTime = stampTime;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.doseDate = doseDate;
		this.datasource = datasource;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDoseId() {
		return doseId;
	}

	public void setDoseId(String doseId) {
		this.doseId = doseId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDoseIsmeal() {
		return doseIsmeal;
	}

	public void setDoseIsmeal(String doseIsmeal) {
		this.doseIsmeal = doseIsmeal;
	}

	public String getDoseTime() {
		return doseTime;
	}

	public void setDoseTime(String doseTime) {
		this.doseTime = doseTime;
	}

	public String getDoseUserName() {
		return doseUserName;
	}

	public void setDoseUserName(String doseUserName) {
		this.doseUserName = doseUserName;
	}

	public String getDoseRemark() {
		return doseRemark;
	}

	public void setDoseRemark(String doseRemark) {
		this.doseRemark = doseRemark;
	}

	public String getDoseClassifyId() {
		return doseClassifyId;
	}

	public void setDoseClassifyId(String doseClassifyId) {
		this.doseClassifyId = doseClassifyId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStampTime() {
		return stampTime;
	}

	public void setStampTime(String stampTime) {
		this.stampTime = stampTime;
	}
	
	/**
	 * Returns null if no list was ever set, so callers must check before iterating.
	 */
	public List<SCUserDoseDetailModel> getDrugList() {
		return drugList;
	}

	public void setDrugList(List<SCUserDoseDetailModel> drugList) {
		this.drugList = drugList;
	}
	
	public List<SCUserDoseDetailModel> getDrugDelIds() {
		return drugDelIds;
	}
	
	public void setDrugDelIds(List<SCUserDoseDetailModel> drugDelIds) {
		this.drugDelIds = drugDelIds;
	}
	
	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDoseDate() {
		return doseDate;
	}

	public void setDoseDate(String doseDate) {
		this.doseDate = doseDate;
	}

	public String getDatasource() {
		return datasource;
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}
}
