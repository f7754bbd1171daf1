/*
 * Holds two String values, otherPeriod and standardPeriod, behind plain getters and setters. With
 * no declared constructor, Java supplies a no-argument one, and both fields start null.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCDrugTimeIntervalModel extends SCBaseModel {

    private String otherPeriod;
    private String standardPeriod;

    public String getOtherPeriod() {
        return otherPeriod;
    }

    public void setOtherPeriod(String otherPeriod) {
        this.otherPeriod = otherPeriod;
    }

    public String getStandardPeriod() {
        return standardPeriod;
    }

    public void setStandardPeriod(String standardPeriod) {
        this.standardPeriod = standardPeriod;
    }
}
