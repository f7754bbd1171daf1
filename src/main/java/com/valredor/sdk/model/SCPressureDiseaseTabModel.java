/*
 * Read-only pair of a tab name and its status string; lacking setters, the private fields are set
 * only by reflection.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One blood-pressure disease tab that can be chosen for the member.
 */
public class SCPressureDiseaseTabModel extends SCBaseModel {
    private String status;
    private String tabName;

    public String getStatus() {
        return status;
    }

    public String getTabName() {
        return tabName;
    }
}
