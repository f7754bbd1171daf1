/*
 * A plain mutable bean for one assessment record, with a nullable Long key and seven strings.
 * Dates and ids are kept as text and never parsed. SCMeasurementModelDao stores the fields in
 * column order 0 to 7 and rebuilds the object through the eight-argument constructor.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One doctor assessment of the member's measurements.
 */
public class SCMeasurementModel extends SCBaseModel {
    /**
     * Null until the row is inserted, and then set to the SQLite row id by the DAO.
     */
    private Long id;
    private String address;
    private String content;
    private String dataType;
    private String personId;
    private String personName;
    /**
     * Kept exactly as supplied; nothing here parses or checks its format.
     */
    private String recordDate;
    private String userId;

    public SCMeasurementModel() {
    }

    public SCMeasurementModel(Long id) {
        this.id = id;
    }

    /**
     * The DAO calls this with positional arguments, so swapping two String parameters would still
     * compile but would put values into the wrong fields.
     */
    public SCMeasurementModel(Long id, String address, String content, String dataType, String personId, String personName, String recordDate, String userId) {
        this.id = id;
        this.address = address;
        this.content = content;
        this.dataType = dataType;
        this.personId = personId;
        this.personName = personName;
        this.recordDate = recordDate;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
