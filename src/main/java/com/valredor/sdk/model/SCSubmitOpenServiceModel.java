/*
 * Carries the four ids sent to open a service pack: operator, order, service pack and user, all
 * strings that are set through setters; the class has no getters.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The order sent to open a service pack.
 */
public class SCSubmitOpenServiceModel extends SCBaseModel {
    private String operatorId;
    private String orderId;
    private String servicePackId;
    private String userId;

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServicePackId(String servicePackId) {
        this.servicePackId = servicePackId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
