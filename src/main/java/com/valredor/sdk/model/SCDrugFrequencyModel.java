/*
 * Holds a drug's dosing frequency as three strings, cycle, num and times, readable only through
 * getters.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * How often a drug is taken: times per cycle.
 */
public class SCDrugFrequencyModel extends SCBaseModel {
    private String cycle;
    private String num;
    private String times;

    public String getCycle() {
        return cycle;
    }

    public String getNum() {
        return num;
    }

    public String getTimes() {
        return times;
    }
}
