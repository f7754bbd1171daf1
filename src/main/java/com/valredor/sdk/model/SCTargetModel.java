/*
 * Holds one target record, with its creation time, data id, data type and user id as strings, a
 * database id, and a list of target values. The five-argument constructor and the setters are what
 * SCTargetModelDao uses to build and refill instances from rows.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * One target record with its target values.
 */
public class SCTargetModel extends SCBaseModel {
    private Long id;
    private String createTime;
    private String dataId;
    private String dataType;
    /**
     * SCTargetModelDao stores none of this list, so instances read from its table come back with
     * it null.
     */
    private List<SCTargetValueModel> targetValue;
    private String userId;

    public SCTargetModel() {
    }

    public SCTargetModel(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the column order that SCTargetModelDao reads, id first and userId last.
     */
    public SCTargetModel(Long id, String createTime, String dataId, String dataType, String userId) {
        this.id = id;
        this.createTime = createTime;
        this.dataId = dataId;
        this.dataType = dataType;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setTargetValue(List<SCTargetValueModel> targetValue) {
        this.targetValue = targetValue;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
