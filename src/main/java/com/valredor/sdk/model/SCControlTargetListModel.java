/*
 * Holds one plan as it appears in a member's list: com-code name, id, creator, dates, summary and
 * using state. It exposes getters only, since this class declares no setters.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One control-target plan in the member's list of plans.
 */
public class SCControlTargetListModel extends SCBaseModel {
    private String comCodeName;
    /**
     * Declared as int, so when no value has been set it reads as 0, not null like the String
     * fields.
     */
    private int controlId;
    private String creatorName;
    private String endDate;
    private String startDate;
    private String summary;
    private String usingState;

    public String getComCodeName() {
        return comCodeName;
    }

    public int getControlId() {
        return controlId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSummary() {
        return summary;
    }

    public String getUsingState() {
        return usingState;
    }
}
