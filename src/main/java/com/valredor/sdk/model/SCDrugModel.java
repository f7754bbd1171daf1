/*
 * Stores thirty-four properties of one drug record: a Long id, an Integer drugDoseTimes and
 * thirty-two Strings. Each field has a getter and setter that only read or write it. Three
 * constructors build an instance empty, with just the id, or with every field at once. Nothing is
 * computed or validated, and no field refers to another. Keeping related values consistent, such
 * as a class name and its class id, is left to the code that fills the object.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCDrugModel extends SCBaseModel {

    /**
     * id is a boxed Long, so an unset id reads as null. Unboxing it into a long, for example in
     * arithmetic or when passing it to a long parameter, throws NullPointerException.
     */
    private Long id;
    /**
     * drugId is a String kept apart from the numeric id. The class sets neither from the other, so
     * the two can differ or one can be missing.
     */
    private String drugId;
    private String comCode;
    private String productName;
    private String drugCName;
    private String drugEName;
    private String drugClassId;
    private String drugTypeId;
    /**
     * firstClass through fifthClass correspond by name to firstClassId through fifthClassId
     * further down. No code links a name to its id, so a setter call on one side leaves the other
     * unchanged.
     */
    private String firstClass;
    private String secondClass;
    private String thirdClass;
    private String fourthClass;
    private String fifthClass;
    private String drugBrief;
    private String drugForm;
    /**
     * drugDoseTimes can be null and needs a null check before being unboxed to int. The related
     * drugDoseUnit and maxDrugDose are Strings and must be parsed before any numeric comparison
     * with it.
     */
    private Integer drugDoseTimes;
    private String drugDoseUnit;
    private String drugImgurl;
    private String drugInstruction;
    private String drugBand;
    private String drugSpec;
    private String drugUsage;
    private String drugCompany;
    private String drugLicense;
    /**
     * createTime and stampTime are raw Strings with no parsing, so any text format passes through
     * unchanged. Compared as Strings they sort by characters, not by time, so ordering them means
     * parsing first.
     */
    private String createTime;
    private String stampTime;
    /**
     * status accepts any String, including null; the class defines no allowed values.
     */
    private String status;
    private String chainCode;
    private String firstClassId;
    private String secondClassId;
    private String thirdClassId;
    private String fourthClassId;
    private String fifthClassId;
    /**
     * maxDrugDose holds text. A value such as "2" must be parsed, for example with
     * Integer.parseInt, which throws NumberFormatException on non-numeric text.
     */
    private String maxDrugDose;

    /**
     * Calls the parent no-argument constructor explicitly. Every field starts as null, including
     * the boxed id and drugDoseTimes, which do not start at 0.
     */
    public SCDrugModel() {
        super();
    }

    /**
     * Fills only id; the other thirty-three fields stay null until set.
     */
    public SCDrugModel(Long id) {
        this.id = id;
    }

    /**
     * Assigns each of the thirty-four parameters to the field with the same name, so argument
     * order matters. The five class names sit right after drugTypeId, while their five class ids
     * come near the end, after chainCode, followed by maxDrugDose. Thirty-two parameters are
     * String, so a shifted or swapped String argument compiles without complaint and silently
     * stores values in the wrong fields. The compiler flags a mix-up only when a value of the
     * wrong type reaches the Long or Integer position.
     */
    public SCDrugModel(Long id, String drugId, String comCode, String productName, String drugCName, String drugEName, String drugClassId, String drugTypeId, String firstClass, String secondClass, String thirdClass, String fourthClass, String fifthClass, String drugBrief, String drugForm, Integer drugDoseTimes, String drugDoseUnit, String drugImgurl, String drugInstruction, String drugBand, String drugSpec, String drugUsage, String drugCompany, String drugLicense, String createTime, String stampTime, String status, String chainCode, String firstClassId, String secondClassId, String thirdClassId, String fourthClassId, String fifthClassId, String maxDrugDose) {
        this.id = id;
        this.drugId = drugId;
        this.comCode = comCode;
        this.productName = productName;
        this.drugCName = drugCName;
        this.drugEName = drugEName;
        this.drugClassId = drugClassId;
        this.drugTypeId = drugTypeId;
        this.firstClass = firstClass;
        this.secondClass = secondClass;
        this.thirdClass = thirdClass;
        this.fourthClass = fourthClass;
        this.fifthClass = fifthClass;
        this.drugBrief = drugBrief;
        this.drugForm = drugForm;
        this.drugDoseTimes = drugDoseTimes;
        this.drugDoseUnit = drugDoseUnit;
        this.drugImgurl = drugImgurl;
        this.drugInstruction = drugInstruction;
        this.drugBand = drugBand;
        this.drugSpec = drugSpec;
        this.drugUsage = drugUsage;
        this.drugCompany = drugCompany;
        this.drugLicense = drugLicense;
        this.createTime = createTime;
        this.stampTime = stampTime;
        this.status = status;
        this.chainCode = chainCode;
        this.firstClassId = firstClassId;
        this.secondClassId = secondClassId;
        this.thirdClassId = thirdClassId;
        this.fourthClassId = fourthClassId;
        this.fifthClassId = fifthClassId;
        this.maxDrugDose = maxDrugDose;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getComCode() {
        return comCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDrugCName() {
        return drugCName;
    }

    public void setDrugCName(String drugCName) {
        this.drugCName = drugCName;
    }

    public String getDrugEName() {
        return drugEName;
    }

    public void setDrugEName(String drugEName) {
        this.drugEName = drugEName;
    }

    public String getDrugClassId() {
        return drugClassId;
    }

    public void setDrugClassId(String drugClassId) {
        this.drugClassId = drugClassId;
    }

    public String getDrugTypeId() {
        return drugTypeId;
    }

    public void setDrugTypeId(String drugTypeId) {
        this.drugTypeId = drugTypeId;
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

    public String getFifthClass() {
        return fifthClass;
    }

    public void setFifthClass(String fifthClass) {
        this.fifthClass = fifthClass;
    }

    public String getDrugBrief() {
        return drugBrief;
    }

    public void setDrugBrief(String drugBrief) {
        this.drugBrief = drugBrief;
    }

    public String getDrugForm() {
        return drugForm;
    }

    public void setDrugForm(String drugForm) {
        this.drugForm = drugForm;
    }

    public Integer getDrugDoseTimes() {
        return drugDoseTimes;
    }

    /**
     * Stores any Integer given, including null, zero or a negative number; there is no range
     * check.
     */
    public void setDrugDoseTimes(Integer drugDoseTimes) {
        this.drugDoseTimes = drugDoseTimes;
    }

    public String getDrugDoseUnit() {
        return drugDoseUnit;
    }

    public void setDrugDoseUnit(String drugDoseUnit) {
        this.drugDoseUnit = drugDoseUnit;
    }

    public String getDrugImgurl() {
        return drugImgurl;
    }

    public void setDrugImgurl(String drugImgurl) {
        this.drugImgurl = drugImgurl;
    }

    public String getDrugInstruction() {
        return drugInstruction;
    }

    public void setDrugInstruction(String drugInstruction) {
        this.drugInstruction = drugInstruction;
    }

    public String getDrugBand() {
        return drugBand;
    }

    public void setDrugBand(String drugBand) {
        this.drugBand = drugBand;
    }

    public String getDrugSpec() {
        return drugSpec;
    }

    public void setDrugSpec(String drugSpec) {
        this.drugSpec = drugSpec;
    }

    public String getDrugUsage() {
        return drugUsage;
    }

    public void setDrugUsage(String drugUsage) {
        this.drugUsage = drugUsage;
    }

    public String getDrugCompany() {
        return drugCompany;
    }

    public void setDrugCompany(String drugCompany) {
        this.drugCompany = drugCompany;
    }

    public String getDrugLicense() {
        return drugLicense;
    }

    public void setDrugLicense(String drugLicense) {
        this.drugLicense = drugLicense;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChainCode() {
        return chainCode;
    }

    public void setChainCode(String chainCode) {
        this.chainCode = chainCode;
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

    public String getFifthClassId() {
        return fifthClassId;
    }

    public void setFifthClassId(String fifthClassId) {
        this.fifthClassId = fifthClassId;
    }

    public String getMaxDrugDose() {
        return maxDrugDose;
    }

    public void setMaxDrugDose(String maxDrugDose) {
        this.maxDrugDose = maxDrugDose;
    }
}
