/*
 * Plain data holder for one glucose record: a Long key, twelve text fields and an int
 * uploadStatus, stored by SCGlucoseModelDao. The DAO reads and writes it only through the getters,
 * setters and the fourteen-argument constructor. All fields but uploadStatus may be null.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One blood glucose reading.
 */
public class SCGlucoseModel extends SCBaseModel {
    /**
     * Row key bound to _id; null until the DAO writes the inserted row id back.
     */
    private Long id;
    private String datasource;
    private String deviceSn;
    private String evaluation;
    private String glucoseId;
    private String measureTime;
    private String message;
    private String optComment;
    private String remark;
    private String stampTime;
    private String status;
    /**
     * A primitive int, so it is never null and is 0 on instances built with the no-argument or
     * one-argument constructor. The DAO always binds it, and its column is declared NOT NULL.
     */
    private int uploadStatus;
    private String userId;
    private String value;

    public SCGlucoseModel() {
    }

    public SCGlucoseModel(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the table's column order, from id at position 0 to value at position 13.
     * This lets the DAO's readEntity pass each cursor column straight through, so reordering them
     * breaks reads.
     */
    public SCGlucoseModel(Long id, String datasource, String deviceSn, String evaluation, String glucoseId, String measureTime, String message, String optComment, String remark, String stampTime, String status, int uploadStatus, String userId, String value) {
        this.id = id;
        this.datasource = datasource;
        this.deviceSn = deviceSn;
        this.evaluation = evaluation;
        this.glucoseId = glucoseId;
        this.measureTime = measureTime;
        this.message = message;
        this.optComment = optComment;
        this.remark = remark;
        this.stampTime = stampTime;
        this.status = status;
        this.uploadStatus = uploadStatus;
        this.userId = userId;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public String getGlucoseId() {
        return glucoseId;
    }

    public void setGlucoseId(String glucoseId) {
        this.glucoseId = glucoseId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
