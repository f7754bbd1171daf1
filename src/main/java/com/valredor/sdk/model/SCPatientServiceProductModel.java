/*
 * Read-only pair of strings that names a product inside a pack and describes it; with no setters,
 * the private fields are filled only by reflection.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One product inside a patient service pack.
 */
public class SCPatientServiceProductModel extends SCBaseModel {
    private String describe;
    private String productName;

    public String getDescribe() {
        return describe;
    }

    public String getProductName() {
        return productName;
    }
}
