/*
 * Read-only holder for one bought service pack, made of five strings with getters and no setters
 * or constructors, so its private fields can be filled only by reflection, for example by a
 * deserializer.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One service pack the patient has bought.
 */
public class SCPatientServicePackModel extends SCBaseModel {
    private String comcodeName;
    /**
     * The end time is kept as the raw text received; nothing here parses it as a date.
     */
    private String endTime;
    private String orderStatus;
    private String servicePackName;
    private String servicePackPicture;

    public String getComcodeName() {
        return comcodeName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getServicePackName() {
        return servicePackName;
    }

    public String getServicePackPicture() {
        return servicePackPicture;
    }
}
