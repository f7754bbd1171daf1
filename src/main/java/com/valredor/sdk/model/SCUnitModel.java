/*
 * A plain persistent record tying a user's chosen measure unit to a data item. SCUnitModelDao
 * reads it through the six-argument constructor and writes it through the getters. The generated
 * row id is set back through setId after an insert.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One measure unit chosen by the user for a data type.
 */
public class SCUnitModel extends SCBaseModel {
    /**
     * Null until the row is inserted. The DAO leaves a null id unbound so SQLite picks the key.
     */
    private Long id;
    private String dataId;
    private String dataType;
    private String measureUnit;
    private String measureUnitId;
    private String userId;

    public SCUnitModel() {
    }

    public SCUnitModel(Long id) {
        this.id = id;
    }

    /**
     * The parameter order equals the table's column order, ordinals 0 to 5.
     * SCUnitModelDao.readEntity relies on this positionally.
     */
    public SCUnitModel(Long id, String dataId, String dataType, String measureUnit, String measureUnitId, String userId) {
        this.id = id;
        this.dataId = dataId;
        this.dataType = dataType;
        this.measureUnit = measureUnit;
        this.measureUnitId = measureUnitId;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    /**
     * Called by SCUnitModelDao.updateKeyAfterInsert with the new row id.
     */
    public void setId(Long id) {
        this.id = id;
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

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public String getMeasureUnitId() {
        return measureUnitId;
    }

    public void setMeasureUnitId(String measureUnitId) {
        this.measureUnitId = measureUnitId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
