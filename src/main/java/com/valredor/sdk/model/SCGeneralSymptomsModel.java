/*
 * Holds one combined health reading for a user as plain text in three groups (blood glucose, blood
 * pressure and body measurements), plus a numeric id, a user id and a separate measureTime. Every
 * value except id is a String. The class never parses, checks or derives any of them, so units and
 * formats are whatever the caller stores. An object is filled either through the setters after the
 * no-argument constructor, or all at once through the 24-argument constructor.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCGeneralSymptomsModel extends SCBaseModel {
    /**
     * Numeric key kept apart from glucoseId, pressureId and bmiId; nothing here ties it to those
     * String ids.
     */
    private Long id;
    //血糖
    private String glucoseId;
    /**
     * value and status have no glucose prefix, but they sit in the glucose group and the full
     * constructor takes them right after glucoseId.
     */
    private String value;
    private String status;
    private String glucosemeasureTime;
    private String glucoseTimeStatus;
    private String glucoseEvaluation;
    //血压
    private String userId;
    private String pressureId;
    private String pressuremeasureTime;
    private String pressureTimeStatus;
    private String pressureEvaluation;
    private String systolic;
    private String diastolic;
    private String pluse;
    //BMI
    private String bmiId;
    private String bmiMeasureTime;
    private String bmiEvaluation;
    private String height;
    private String weight;
    /**
     * Stored as given; the class never computes bmi from height and weight, so changing either of
     * those leaves this value unchanged.
     */
    private String bmi;
    private String moisture;
    private String fat;

    /**
     * Separate from the three per-group times; no code here copies one into another or keeps them
     * equal.
     */
    private String measureTime;

    public SCGeneralSymptomsModel() {
    }

    /**
     * Sets only id; every other field stays null until its setter is called.
     */
    public SCGeneralSymptomsModel(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow field declaration order, and all 23 after id are Strings. Two swapped
     * arguments still compile and silently land in the wrong fields, so recheck the order when
     * adding a field.
     */
    public SCGeneralSymptomsModel(Long id, String glucoseId, String value, String status, String glucosemeasureTime, String glucoseTimeStatus, String glucoseEvaluation, String userId, String pressureId, String pressuremeasureTime, String pressureTimeStatus, String pressureEvaluation, String systolic, String diastolic, String pluse, String bmiId, String bmiMeasureTime, String bmiEvaluation, String height, String weight, String bmi, String moisture, String fat, String measureTime) {
        this.id = id;
        this.glucoseId = glucoseId;
        this.value = value;
        this.status = status;
        this.glucosemeasureTime = glucosemeasureTime;
        this.glucoseTimeStatus = glucoseTimeStatus;
        this.glucoseEvaluation = glucoseEvaluation;
        this.userId = userId;
        this.pressureId = pressureId;
        this.pressuremeasureTime = pressuremeasureTime;
        this.pressureTimeStatus = pressureTimeStatus;
        this.pressureEvaluation = pressureEvaluation;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pluse = pluse;
        this.bmiId = bmiId;
        this.bmiMeasureTime = bmiMeasureTime;
        this.bmiEvaluation = bmiEvaluation;
        this.height = height;
        this.weight = weight;
        this.bmi = bmi;
        this.moisture = moisture;
        this.fat = fat;
        this.measureTime = measureTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGlucoseId() {
        return glucoseId;
    }

    public void setGlucoseId(String glucoseId) {
        this.glucoseId = glucoseId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGlucosemeasureTime() {
        return glucosemeasureTime;
    }

    public void setGlucosemeasureTime(String glucosemeasureTime) {
        this.glucosemeasureTime = glucosemeasureTime;
    }

    public String getGlucoseTimeStatus() {
        return glucoseTimeStatus;
    }

    public void setGlucoseTimeStatus(String glucoseTimeStatus) {
        this.glucoseTimeStatus = glucoseTimeStatus;
    }

    public String getGlucoseEvaluation() {
        return glucoseEvaluation;
    }

    public void setGlucoseEvaluation(String glucoseEvaluation) {
        this.glucoseEvaluation = glucoseEvaluation;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPressureId() {
        return pressureId;
    }

    public void setPressureId(String pressureId) {
        this.pressureId = pressureId;
    }

    public String getPressuremeasureTime() {
        return pressuremeasureTime;
    }

    public void setPressuremeasureTime(String pressuremeasureTime) {
        this.pressuremeasureTime = pressuremeasureTime;
    }

    public String getPressureTimeStatus() {
        return pressureTimeStatus;
    }

    public void setPressureTimeStatus(String pressureTimeStatus) {
        this.pressureTimeStatus = pressureTimeStatus;
    }

    public String getPressureEvaluation() {
        return pressureEvaluation;
    }

    public void setPressureEvaluation(String pressureEvaluation) {
        this.pressureEvaluation = pressureEvaluation;
    }

    public String getSystolic() {
        return systolic;
    }

    public void setSystolic(String systolic) {
        this.systolic = systolic;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(String diastolic) {
        this.diastolic = diastolic;
    }

    public String getPluse() {
        return pluse;
    }

    public void setPluse(String pluse) {
        this.pluse = pluse;
    }

    public String getBmiId() {
        return bmiId;
    }

    public void setBmiId(String bmiId) {
        this.bmiId = bmiId;
    }

    public String getBmiMeasureTime() {
        return bmiMeasureTime;
    }

    public void setBmiMeasureTime(String bmiMeasureTime) {
        this.bmiMeasureTime = bmiMeasureTime;
    }

    public String getBmiEvaluation() {
        return bmiEvaluation;
    }

    public void setBmiEvaluation(String bmiEvaluation) {
        this.bmiEvaluation = bmiEvaluation;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBmi() {
        return bmi;
    }

    /**
     * Accepts any text, including null; height and weight are not consulted or updated.
     */
    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getMoisture() {
        return moisture;
    }

    public void setMoisture(String moisture) {
        this.moisture = moisture;
    }

    public String getFat() {
        return fat;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    /**
     * Updates only the shared measureTime; glucosemeasureTime, pressuremeasureTime and
     * bmiMeasureTime keep their own values.
     */
    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }
}
