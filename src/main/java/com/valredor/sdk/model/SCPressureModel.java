/*
 * Mutable entity for one blood-pressure reading, persisted through SCPressureModelDao into
 * SCPRESSURE_MODEL. The DAO builds it with the nineteen-argument constructor when reading a row,
 * refreshes it through the setters, reads it through the getters when binding an insert or update,
 * and writes the assigned row id back with setId. Most values are kept as strings exactly as
 * stored.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One blood-pressure reading.
 */
public class SCPressureModel extends SCBaseModel {
    /**
     * Local primary key; null means the reading has not been inserted yet, and SQLite then assigns
     * the row id on insert.
     */
    private Long id;
    private String bloodPressureType;
    private String datasource;
    private String deviceSn;
    private String diastolic;
    /**
     * The only boxed number besides id, so it can be null, which the DAO stores as NULL in a
     * nullable INTEGER column.
     */
    private Integer evaluation;
    private String ext1;
    private String isAverage;
    private String measureTime;
    private String message;
    private String optComment;
    private String pluse;
    /**
     * Primitive, so it defaults to 0 and can never be null; the DAO writes it to a NOT NULL column
     * without a check.
     */
    private long pressureId;
    private String remark;
    private String stampTime;
    /**
     * Systolic, diastolic and pluse are strings, so numeric checks need parsing first, and no
     * setter here rejects a blank or non-numeric value.
     */
    private String systolic;
    private String timeStatus;
    /**
     * Primitive like pressureId; a new instance holds 0 until it is set.
     */
    private int uploadStatus;
    private String userId;

    /**
     * Leaves every field at its default: null references, and 0 for pressureId and uploadStatus.
     */
    public SCPressureModel() {
    }

    /**
     * Sets only the key; every other field stays null or 0.
     */
    public SCPressureModel(Long id) {
        this.id = id;
    }

    /**
     * Parameter order equals the column order of SCPressureModelDao, whose readEntity passes
     * cursor columns here by position; swapping two parameters of the same type, such as two of
     * the many Strings, would still compile but would put values in the wrong fields.
     */
    public SCPressureModel(Long id, String bloodPressureType, String datasource, String deviceSn, String diastolic, Integer evaluation, String ext1, String isAverage, String measureTime, String message, String optComment, String pluse, long pressureId, String remark, String stampTime, String systolic, String timeStatus, int uploadStatus, String userId) {
        this.id = id;
        this.bloodPressureType = bloodPressureType;
        this.datasource = datasource;
        this.deviceSn = deviceSn;
        this.diastolic = diastolic;
        this.evaluation = evaluation;
        this.ext1 = ext1;
        this.isAverage = isAverage;
        this.measureTime = measureTime;
        this.message = message;
        this.optComment = optComment;
        this.pluse = pluse;
        this.pressureId = pressureId;
        this.remark = remark;
        this.stampTime = stampTime;
        this.systolic = systolic;
        this.timeStatus = timeStatus;
        this.uploadStatus = uploadStatus;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    /**
     * Also called by the DAO after an insert, to store the row id SQLite generated.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getBloodPressureType() {
        return bloodPressureType;
    }

    public void setBloodPressureType(String bloodPressureType) {
        this.bloodPressureType = bloodPressureType;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(String diastolic) {
        this.diastolic = diastolic;
    }

    public Integer getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(Integer evaluation) {
        this.evaluation = evaluation;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getIsAverage() {
        return isAverage;
    }

    public void setIsAverage(String isAverage) {
        this.isAverage = isAverage;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOptComment() {
        return optComment;
    }

    public void setOptComment(String optComment) {
        this.optComment = optComment;
    }

    public String getPluse() {
        return pluse;
    }

    public void setPluse(String pluse) {
        this.pluse = pluse;
    }

    public long getPressureId() {
        return pressureId;
    }

    public void setPressureId(long pressureId) {
        this.pressureId = pressureId;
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

    public String getSystolic() {
        return systolic;
    }

    public void setSystolic(String systolic) {
        this.systolic = systolic;
    }

    public String getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
