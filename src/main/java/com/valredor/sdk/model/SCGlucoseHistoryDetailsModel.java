/*
 * Plain data holder for one record with a Long key and five text fields, which
 * SCGlucoseHistoryDetailsModelDao reads and writes through the getters, setters and six-argument
 * constructor. Every field may be null, and id stays null until the DAO writes a row id back after
 * an insert.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One glucose reading inside a day of glucose history.
 */
public class SCGlucoseHistoryDetailsModel extends SCBaseModel {
    /**
     * Key of the row, bound to the _id column; null means the record has no row yet.
     */
    private Long id;
    private String evaluation;
    private String glucoseId;
    private String remark;
    private String status;
    private String value;

    public SCGlucoseHistoryDetailsModel() {
    }

    public SCGlucoseHistoryDetailsModel(Long id) {
        this.id = id;
    }

    /**
     * Argument order is id, evaluation, glucoseId, remark, status, value, the same order as the
     * table columns, which lets the DAO's readEntity pass cursor columns straight in.
     */
    public SCGlucoseHistoryDetailsModel(Long id, String evaluation, String glucoseId, String remark, String status, String value) {
        this.id = id;
        this.evaluation = evaluation;
        this.glucoseId = glucoseId;
        this.remark = remark;
        this.status = status;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
