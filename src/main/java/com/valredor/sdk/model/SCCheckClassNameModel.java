/*
 * Holds one row of SCCHECK_CLASS_NAME_MODEL: a nullable Long key plus projectName, unit and value
 * strings, each of which may be null.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One check index row of a check project: name, value and unit.
 */
public class SCCheckClassNameModel extends SCBaseModel {
    private Long id;
    private String projectName;
    private String unit;
    private String value;

    public SCCheckClassNameModel() {
    }

    public SCCheckClassNameModel(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches columns 0 to 3 as read by SCCheckClassNameModelDao.readEntity.
     * Reordering them would put the cursor values into the wrong fields.
     */
    public SCCheckClassNameModel(Long id, String projectName, String unit, String value) {
        this.id = id;
        this.projectName = projectName;
        this.unit = unit;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
