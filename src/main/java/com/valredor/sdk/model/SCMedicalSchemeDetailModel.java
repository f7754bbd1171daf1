/*
 * Holds one drug line of a medical scheme as plain mutable fields: the drug's identifiers, name,
 * dose, dose count, unit and time schedule, a four-level class hierarchy kept as both names and
 * ids, a status, and three nested objects for the drug, its frequency and its time interval. Each
 * accessor only reads or replaces its own field, with no checks, so any field may be null. The
 * full constructor fills the string and id fields but leaves drugModel, frequency and timeInterval
 * null, so those must be set afterwards through their setters.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCMedicalSchemeDetailModel extends SCBaseModel {
    /**
     * Numeric key kept apart from the string schemeDetailId; the one-argument constructor sets
     * only this field and leaves all others null.
     */
    private Long id;
    private String schemeDetailId;
    /**
     * Id string of the scheme this line belongs to; SCMedicalSchemeModel holds these objects in
     * its detail lists, and nothing here checks that this id matches that scheme's id.
     */
    private String medicalSchemeId;
    private String drugId;
    private String drugName;
    /**
     * Dose, dose count and unit are all strings, so no numeric range is enforced here and a caller
     * that computes with them must parse them first.
     */
    private String drugDose;
    private String drugDoseTimes;
    private String drugDoseUnit;
    private String drugTimeSchedule;

    /**
     * Nested drug object; no constructor sets it, so it stays null until setDrugModel is called.
     */
    private SCDrugModel drugModel;
    private String productName;
    /**
     * Class names and the matching ids further down are stored separately, so changing a name does
     * not change its id; each name and id pair has to be updated together.
     */
    private String firstClass;
    private String secondClass;
    private String thirdClass;
    private String fourthClass;

    private String firstClassId;
    private String secondClassId;
    private String thirdClassId;
    private String fourthClassId;
    /**
     * Status as free text; no set of allowed values is enforced here.
     */
    private String drugStatus;

    /**
     * Frequency and time interval are nested objects that, like drugModel, every constructor
     * leaves null.
     */
    private SCDrugFrequencyModel frequency;
    private SCDrugTimeIntervalModel timeInterval;

    public SCMedicalSchemeDetailModel() {
    }

    public SCMedicalSchemeDetailModel(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow field order but skip the three nested objects; because almost all are
     * Strings, swapping two, such as a class name with its id, still compiles and silently stores
     * the wrong value.
     */
    public SCMedicalSchemeDetailModel(Long id, String schemeDetailId, String medicalSchemeId, String drugId, String drugName, String drugDose, String drugDoseTimes, String drugDoseUnit, String drugTimeSchedule, String productName, String firstClass, String secondClass, String thirdClass, String fourthClass, String firstClassId, String secondClassId, String thirdClassId, String fourthClassId, String drugStatus) {
        this.id = id;
        this.schemeDetailId = schemeDetailId;
        this.medicalSchemeId = medicalSchemeId;
        this.drugId = drugId;
        this.drugName = drugName;
        this.drugDose = drugDose;
        this.drugDoseTimes = drugDoseTimes;
        this.drugDoseUnit = drugDoseUnit;
        this.drugTimeSchedule = drugTimeSchedule;
        this.productName = productName;
        this.firstClass = firstClass;
        this.secondClass = secondClass;
        this.thirdClass = thirdClass;
        this.fourthClass = fourthClass;
        this.firstClassId = firstClassId;
        this.secondClassId = secondClassId;
        this.thirdClassId = thirdClassId;
        this.fourthClassId = fourthClassId;
        this.drugStatus = drugStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSchemeDetailId() {
        return schemeDetailId;
    }

    public void setSchemeDetailId(String schemeDetailId) {
        this.schemeDetailId = schemeDetailId;
    }

    public String getMedicalSchemeId() {
        return medicalSchemeId;
    }

    public void setMedicalSchemeId(String medicalSchemeId) {
        this.medicalSchemeId = medicalSchemeId;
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

    public String getDrugDose() {
        return drugDose;
    }

    public void setDrugDose(String drugDose) {
        this.drugDose = drugDose;
    }

    public String getDrugDoseTimes() {
        return drugDoseTimes;
    }

    public void setDrugDoseTimes(String drugDoseTimes) {
        this.drugDoseTimes = drugDoseTimes;
    }

    public String getDrugDoseUnit() {
        return drugDoseUnit;
    }

    public void setDrugDoseUnit(String drugDoseUnit) {
        this.drugDoseUnit = drugDoseUnit;
    }

    public String getDrugTimeSchedule() {
        return drugTimeSchedule;
    }

    public void setDrugTimeSchedule(String drugTimeSchedule) {
        this.drugTimeSchedule = drugTimeSchedule;
    }

    public SCDrugModel getDrugModel()
    {
        return drugModel;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setDrugModel(SCDrugModel drugModel)
    {
        this.drugModel = drugModel;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getFirstClass() {
        return firstClass;
    }

    public void setFirstClass(String firstClass) {
        this.firstClass = firstClass;
    }

    public String getSecondClass() {
        return secondClass;
    }

    public void setSecondClass(String secondClass) {
        this.secondClass = secondClass;
    }

    public String getThirdClass() {
        return thirdClass;
    }

    public void setThirdClass(String thirdClass) {
        this.thirdClass = thirdClass;
    }

    public String getFourthClass() {
        return fourthClass;
    }

    public void setFourthClass(String fourthClass) {
        this.fourthClass = fourthClass;
    }

    public String getFirstClassId() {
        return firstClassId;
    }

    public void setFirstClassId(String firstClassId) {
        this.firstClassId = firstClassId;
    }

    public String getSecondClassId() {
        return secondClassId;
    }

    public void setSecondClassId(String secondClassId) {
        this.secondClassId = secondClassId;
    }

    public String getThirdClassId() {
        return thirdClassId;
    }

    public void setThirdClassId(String thirdClassId) {
        this.thirdClassId = thirdClassId;
    }

    public String getFourthClassId() {
        return fourthClassId;
    }

    public void setFourthClassId(String fourthClassId) {
        this.fourthClassId = fourthClassId;
    }

    public String getDrugStatus() {
        return drugStatus;
    }

    public void setDrugStatus(String drugStatus) {
        this.drugStatus = drugStatus;
    }

    /**
     * Returns the stored object itself, not a copy, so changes made through it show up in this
     * model.
     */
    public SCDrugFrequencyModel getFrequency() { return frequency; }

    public void setFrequency(SCDrugFrequencyModel frequency) {
        this.frequency = frequency;
    }

    public SCDrugTimeIntervalModel getTimeInterval() {
        return timeInterval;
    }

    /**
     * Stores the reference given; passing null clears the interval.
     */
    public void setTimeInterval(SCDrugTimeIntervalModel timeInterval) {
        this.timeInterval = timeInterval;
    }
}
