/*
 * A bean holding only a nullable Long key, which SCMeasureDataDetailModelDao stores in the _id
 * column and fills in after insert.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One detail row of a measure data record.
 */
public class SCMeasureDataDetailModel extends SCBaseModel {
    private Long id;

    public SCMeasureDataDetailModel() {
    }

    public SCMeasureDataDetailModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
