/*
 * Holds one target range for a target record: a max, a min and a type, all strings, plus a
 * database id, with a four-argument constructor in the column order that SCTargetValueModelDao
 * reads.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One target range (min and max) of a target record.
 */
public class SCTargetValueModel extends SCBaseModel {
    private Long id;
    /**
     * max and min are strings, so comparing them as numbers needs parsing first.
     */
    private String max;
    private String min;
    private String type;

    public SCTargetValueModel() {
    }

    public SCTargetValueModel(Long id) {
        this.id = id;
    }

    public SCTargetValueModel(Long id, String max, String min, String type) {
        this.id = id;
        this.max = max;
        this.min = min;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
