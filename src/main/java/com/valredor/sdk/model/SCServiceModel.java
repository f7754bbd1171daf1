/*
 * Holds one bookable service's identifiers, owner and reminder count, with a full constructor and
 * setters so it can be built or changed field by field. Whether an instance is a real entry or
 * grid padding is decided only by its product name.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One service the member can book, with the times left.
 */
public class SCServiceModel extends SCBaseModel {
    private Long id;
    private String comcode;
    private String orderId;
    private String personid;
    /**
     * A primitive int, so it defaults to 0 and cannot be null, unlike the other fields.
     */
    private int remindTimes;
    private String serviceProductName;
    private String userId;

    /**
     * Leaves every reference field null and remindTimes at 0, so the result counts as a
     * placeholder.
     */
    public SCServiceModel() {
    }

    /**
     * Sets only the id. The product name stays null, so this instance also reports isPlaceholder()
     * as true.
     */
    public SCServiceModel(Long id) {
        this.id = id;
    }

    public SCServiceModel(Long id, String comcode, String orderId, String personid, int remindTimes, String serviceProductName, String userId) {
        this.id = id;
        this.comcode = comcode;
        this.orderId = orderId;
        this.personid = personid;
        this.remindTimes = remindTimes;
        this.serviceProductName = serviceProductName;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComcode() {
        return comcode;
    }

    public void setComcode(String comcode) {
        this.comcode = comcode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPersonid() {
        return personid;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public int getRemindTimes() {
        return remindTimes;
    }

    public void setRemindTimes(int remindTimes) {
        this.remindTimes = remindTimes;
    }

    public String getServiceProductName() {
        return serviceProductName;
    }

    public void setServiceProductName(String serviceProductName) {
        this.serviceProductName = serviceProductName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * True for the empty cells the booking grid pads its rows with; a service from the server
     * always carries its product name.
     */
    public boolean isPlaceholder() {
        // Only the name is checked, so setting serviceProductName to null on a real entry turns it
        // into a placeholder even if its ids are set.
        return serviceProductName == null;
    }
}
