/*
 * Read-side holder for a single report: four string fields with getters only, so an instance made
 * with the default constructor returns null from every getter.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One blood-pressure report in the patient's report list.
 */
public class PressureReportModel extends SCBaseModel {
    private String createTime;
    private String id;
    private String reportName;
    private String userId;

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getReportName() {
        return reportName;
    }

    public String getUserId() {
        return userId;
    }
}
