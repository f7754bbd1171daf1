/*
 * Holds one body-measurement record as plain mutable fields that SCBMIModelDao writes to and reads
 * from the SCBMIMODEL table. Every measurement is kept as a nullable string, so callers parse
 * values themselves before doing arithmetic. uploadStatus is the only primitive field and can
 * never be null. The Long id stays null until an insert, when the DAO copies the new SQLite row id
 * into it.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One body measurement (weight, height, BMI and body-composition values).
 */
public class SCBMIModel extends SCBaseModel {
    /**
     * Boxed so that null can mean no row yet; after an insert it holds the SQLite row id.
     */
    private Long id;
    /**
     * Spelling kept as it stands; the DAO's getter, setter, Property and column name
     * BASIC_METABALIC_RATE all use the same form.
     */
    private String basicMetabalicRate;
    /**
     * Kept as text, as given by whoever sets it. Nothing here derives it from weight and height,
     * so it can disagree with them.
     */
    private String bmi;
    private String bmiId;
    private String bodyAge;
    private String boneMass;
    private String dataSource;
    private String deviceSn;
    private String fat;
    private String fatFreeWeight;
    private String height;
    private String hipline;
    /**
     * One of two time fields, with stampTime, both held as plain strings. No format is checked
     * here, and SQL ordering on either compares characters, not times.
     */
    private String measureTime;
    private String moisture;
    private String muscleMass;
    private String protein;
    private String remark;
    private String stampTime;
    private String subFatRate;
    /**
     * Primitive int, so a new object starts at 0 and the value can never be null. It maps to the
     * NOT NULL column UPLOAD_STATUS, which is why the DAO always binds it.
     */
    private int uploadStatus;
    private String userId;
    private String visceralFatLevel;
    private String waist;
    /**
     * As with the other measurements this is a string. Arithmetic requires parsing, and a null or
     * empty value fails to parse. Ordering by WEIGHT in SQL is by text, so "10.2" sorts before
     * "9.5".
     */
    private String weight;

    public SCBMIModel() {
    }

    public SCBMIModel(Long id) {
        this.id = id;
    }

    /**
     * The 24 parameters follow the column order SCBMIModelDao reads from a cursor. uploadStatus is
     * the 20th, and because it is an int a null cannot be passed there. Swapping two of the string
     * parameters would still compile but would load values into the wrong fields.
     */
    public SCBMIModel(Long id, String basicMetabalicRate, String bmi, String bmiId, String bodyAge, String boneMass, String dataSource, String deviceSn, String fat, String fatFreeWeight, String height, String hipline, String measureTime, String moisture, String muscleMass, String protein, String remark, String stampTime, String subFatRate, int uploadStatus, String userId, String visceralFatLevel, String waist, String weight) {
        this.id = id;
        this.basicMetabalicRate = basicMetabalicRate;
        this.bmi = bmi;
        this.bmiId = bmiId;
        this.bodyAge = bodyAge;
        this.boneMass = boneMass;
        this.dataSource = dataSource;
        this.deviceSn = deviceSn;
        this.fat = fat;
        this.fatFreeWeight = fatFreeWeight;
        this.height = height;
        this.hipline = hipline;
        this.measureTime = measureTime;
        this.moisture = moisture;
        this.muscleMass = muscleMass;
        this.protein = protein;
        this.remark = remark;
        this.stampTime = stampTime;
        this.subFatRate = subFatRate;
        this.uploadStatus = uploadStatus;
        this.userId = userId;
        this.visceralFatLevel = visceralFatLevel;
        this.waist = waist;
        this.weight = weight;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBasicMetabalicRate() {
        return basicMetabalicRate;
    }

    public void setBasicMetabalicRate(String basicMetabalicRate) {
        this.basicMetabalicRate = basicMetabalicRate;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getBmiId() {
        return bmiId;
    }

    public void setBmiId(String bmiId) {
        this.bmiId = bmiId;
    }

    public String getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(String bodyAge) {
        this.bodyAge = bodyAge;
    }

    public String getBoneMass() {
        return boneMass;
    }

    public void setBoneMass(String boneMass) {
        this.boneMass = boneMass;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getFat() {
        return fat;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getFatFreeWeight() {
        return fatFreeWeight;
    }

    public void setFatFreeWeight(String fatFreeWeight) {
        this.fatFreeWeight = fatFreeWeight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHipline() {
        return hipline;
    }

    public void setHipline(String hipline) {
        this.hipline = hipline;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getMoisture() {
        return moisture;
    }

    public void setMoisture(String moisture) {
        this.moisture = moisture;
    }

    public String getMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(String muscleMass) {
        this.muscleMass = muscleMass;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStampTime() {
        return stampTime;
    }

    public void setStampTime(String stampTime) {
        this.stampTime = stampTime;
    }

    public String getSubFatRate() {
        return subFatRate;
    }

    public void setSubFatRate(String subFatRate) {
        this.subFatRate = subFatRate;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    /**
     * Any int is accepted; nothing here restricts the value to a fixed set.
     */
    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVisceralFatLevel() {
        return visceralFatLevel;
    }

    public void setVisceralFatLevel(String visceralFatLevel) {
        this.visceralFatLevel = visceralFatLevel;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
