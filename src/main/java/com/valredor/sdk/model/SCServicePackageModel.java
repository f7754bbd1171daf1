/*
 * Holds one service package record as plain mutable fields with getters and setters.
 * SCServicePackageModelDao reads and writes it, mapping each field to a column of the
 * SCSERVICE_PACKAGE_MODEL table. Every field can be null; the DAO stores null as SQL NULL and
 * reads it back as null. Start and end times are kept as strings with no parsing or checks, so
 * their format is whatever the caller supplies.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One service package offered by the organisation.
 */
public class SCServicePackageModel extends SCBaseModel {
    /**
     * Stays null until the row is inserted. SCServicePackageModelDao then sets it to SQLite's row
     * id, and it serves as the key for later updates and lookups.
     */
    private Long id;
    private String comcodeName;
    private String endTime;
    private String flag;
    private String orderId;
    private String orderStatus;
    private String servicePackId;
    private String servicePackName;
    private String servicePackPicture;
    private String servicePackUrl;
    private String startTime;

    public SCServicePackageModel() {
    }

    /**
     * Creates an object with only the key set; every other field starts null.
     */
    public SCServicePackageModel(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the table's column order, and SCServicePackageModelDao.readEntity
     * passes cursor columns 0 to 10 in exactly this order. Since every parameter after id is a
     * String, reordering them here would compile and silently swap fields on load.
     */
    public SCServicePackageModel(Long id, String comcodeName, String endTime, String flag, String orderId, String orderStatus, String servicePackId, String servicePackName, String servicePackPicture, String servicePackUrl, String startTime) {
        this.id = id;
        this.comcodeName = comcodeName;
        this.endTime = endTime;
        this.flag = flag;
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.servicePackId = servicePackId;
        this.servicePackName = servicePackName;
        this.servicePackPicture = servicePackPicture;
        this.servicePackUrl = servicePackUrl;
        this.startTime = startTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComcodeName() {
        return comcodeName;
    }

    public void setComcodeName(String comcodeName) {
        this.comcodeName = comcodeName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getServicePackId() {
        return servicePackId;
    }

    public void setServicePackId(String servicePackId) {
        this.servicePackId = servicePackId;
    }

    public String getServicePackName() {
        return servicePackName;
    }

    public void setServicePackName(String servicePackName) {
        this.servicePackName = servicePackName;
    }

    public String getServicePackPicture() {
        return servicePackPicture;
    }

    public void setServicePackPicture(String servicePackPicture) {
        this.servicePackPicture = servicePackPicture;
    }

    public String getServicePackUrl() {
        return servicePackUrl;
    }

    public void setServicePackUrl(String servicePackUrl) {
        this.servicePackUrl = servicePackUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
