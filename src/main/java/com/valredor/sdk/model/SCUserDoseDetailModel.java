/*
 * Holds one dose detail for a user's drug as String fields, a Long id and an attached SCDrugModel,
 * with plain accessors. Besides the empty and id-only constructors, a full constructor sets every
 * field except drugModel, which only setDrugModel fills. The five class and class-id pairs are
 * stored independently. The class does not require them to be filled in order or keep each name
 * matched to its id.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCUserDoseDetailModel extends SCBaseModel {

	
	private Long id;

	private String doseDetailId;
	private String doseId;

	private String userDrugId;

	private String drugId;

	private String drugName;

	/**
	 * Volume is text, kept apart from its unit in drugDoseUnit; a caller needing a number must
	 * parse it.
	 */
	private String doseVolume;

	private String drugDoseUnit;

	private String createTime;

	private String stampTime;

	/**
	 * Object reference, not a copy: getDrugModel returns the same instance setDrugModel stored, so
	 * changes to it are visible through this model.
	 */
	private SCDrugModel drugModel;

	/**
	 * The empty and id-only constructors leave this as "000" rather than null. The full
	 * constructor replaces it with the passed argument, even when that argument is null.
	 */
	private String doseSchedule = "000";//用药计划

	private String firstClass;      //第一计划单位

	private String firstClassId;

	private String secondClass;

	private String secondClassId;

	private String thirdClass;

	/**
	 * Spelled thirdClassid with a lower-case d, unlike the other ...ClassId fields. Its accessors
	 * getThirdClassid and setThirdClassid follow that spelling, so code or mappings keyed by
	 * property name must use it too.
	 */
	private String thirdClassid;

	private String fourthClass;

	private String fourthClassId;

	private String fifthClass;

	private String fifthClassId;
	

	public SCUserDoseDetailModel() {
	}

	public SCUserDoseDetailModel(Long id) {
		this.id = id;
	}

	

	/**
	 * Parameters follow field order apart from drugModel, which has no parameter; nearly all are
	 * Strings, so swapped arguments compile silently.
	 */
	public SCUserDoseDetailModel(Long id, String doseDetailId, String doseId,
			String userDrugId, String drugId, String drugName,
			String doseVolume, String drugDoseUnit, String createTime,
			String stampTime, String doseSchedule, String firstClass,
			String firstClassId, String secondClass, String secondClassId,
			String thirdClass, String thirdClassid, String fourthClass,
			String fourthClassId, String fifthClass, String fifthClassId) {
		// Runs the SCBaseModel no-argument constructor. Field initializers then set doseSchedule
		// to "000", and the assignments below overwrite it.
		super();
		this.id = id;
		this.doseDetailId = doseDetailId;
		this.doseId = doseId;
		this.userDrugId = userDrugId;
		this.drugId = drugId;
		this.drugName = drugName;
		this.doseVolume = doseVolume;
		this.drugDoseUnit = drugDoseUnit;
		this.createTime = createTime;
		this.stampTime = stampTime;
		this.doseSchedule = doseSchedule;
		this.firstClass = firstClass;
		this.firstClassId = firstClassId;
		this.secondClass = secondClass;
		this.secondClassId = secondClassId;
		this.thirdClass = thirdClass;
		this.thirdClassid = thirdClassid;
		this.fourthClass = fourthClass;
		this.fourthClassId = fourthClassId;
		this.fifthClass = fifthClass;
		this.fifthClassId = fifthClassId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDoseDetailId() {
		return doseDetailId;
	}

	public void setDoseDetailId(String doseDetailId) {
		this.doseDetailId = doseDetailId;
	}

	public String getDoseId() {
		return doseId;
	}

	public void setDoseId(String doseId) {
		this.doseId = doseId;
	}

	public String getUserDrugId() {
		return userDrugId;
	}

	public void setUserDrugId(String userDrugId) {
		this.userDrugId = userDrugId;
	}

	public String getDrugId() {
		return drugId;
	}

	public void setDrugId(String drugId) {
		this.drugId = drugId;
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getDoseVolume() {
		return doseVolume;
	}

	public void setDoseVolume(String doseVolume) {
		this.doseVolume = doseVolume;
	}

	public String getDrugDoseUnit() {
		return drugDoseUnit;
	}

	public void setDrugDoseUnit(String drugDoseUnit) {
		this.drugDoseUnit = drugDoseUnit;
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
	 * May return null, since no constructor sets drugModel.
	 */
	public SCDrugModel getDrugModel() {
		return drugModel;
	}

	public void setDrugModel(SCDrugModel drugModel) {
		this.drugModel = drugModel;
	}

	/**
	 * Returns "000" on an object made by the empty or id-only constructor until setDoseSchedule is
	 * called.
	 */
	public String getDoseSchedule() {
		return doseSchedule;
	}

	public void setDoseSchedule(String doseSchedule) {
		this.doseSchedule = doseSchedule;
	}

	public String getFirstClass() {
		return firstClass;
	}

	public void setFirstClass(String firstClass) {
		this.firstClass = firstClass;
	}

	public String getFirstClassId() {
		return firstClassId;
	}

	public void setFirstClassId(String firstClassId) {
		this.firstClassId = firstClassId;
	}

	public String getSecondClass() {
		return secondClass;
	}

	public void setSecondClass(String secondClass) {
		this.secondClass = secondClass;
	}

	public String getSecondClassId() {
		return secondClassId;
	}

	public void setSecondClassId(String secondClassId) {
		this.secondClassId = secondClassId;
	}

	public String getThirdClass() {
		return thirdClass;
	}

	public void setThirdClass(String thirdClass) {
		this.thirdClass = thirdClass;
	}

	public String getThirdClassid() {
		return thirdClassid;
	}

	public void setThirdClassid(String thirdClassid) {
		this.thirdClassid = thirdClassid;
	}

	public String getFourthClass() {
		return fourthClass;
	}

	public void setFourthClass(String fourthClass) {
		this.fourthClass = fourthClass;
	}

	public String getFourthClassId() {
		return fourthClassId;
	}

	public void setFourthClassId(String fourthClassId) {
		this.fourthClassId = fourthClassId;
	}

	public String getFifthClass() {
		return fifthClass;
	}

	public void setFifthClass(String fifthClass) {
		this.fifthClass = fifthClass;
	}

	public String getFifthClassId() {
		return fifthClassId;
	}

	public void setFifthClassId(String fifthClassId) {
		this.fifthClassId = fifthClassId;
	}
	
	
	
}
