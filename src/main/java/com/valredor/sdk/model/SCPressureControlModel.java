/*
 * Read-only holder for one blood-pressure control scheme: its owner, name and content, start and
 * end dates, status, and systolic and diastolic targets. With no setters or constructors, its
 * private fields are filled only by reflection.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One blood-pressure control scheme with its target values.
 */
public class SCPressureControlModel extends SCBaseModel {
    private String comCodeName;
    /**
     * The targets and dates are plain strings, so nothing here checks units or formats, and they
     * must be parsed before any comparison.
     */
    private String diastolic;
    private String endDate;
    private String personName;
    private String pressureControlSchemeContent;
    private String pressureControlSchemeName;
    private String startDate;
    private String status;
    private String systolic;

    public String getComCodeName() {
        return comCodeName;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPressureControlSchemeContent() {
        return pressureControlSchemeContent;
    }

    public String getPressureControlSchemeName() {
        return pressureControlSchemeName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getSystolic() {
        return systolic;
    }
}
