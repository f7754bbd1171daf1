/*
 * Carries the values for one appointment request as seven strings on top of whatever SCBaseModel
 * supplies. Callers build it with the implicit no-argument constructor and fill it field by field
 * through the setters. No step checks, parses or links any value, so a field that is never set
 * stays null.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCAddAppointmentModel extends SCBaseModel{
    /**
     * appointmentPeriod and bookingTime are stored separately, and nothing here checks that they
     * agree with each other or parses either one.
     */
    private String appointmentPeriod;

    private String bookingTime;
    private String bookingType;
    private String consultingContent;
    private String orderServiceId;
    /**
     * Spelled with a lowercase i, and its accessors follow that spelling (getPersonid and
     * setPersonid). Renaming the field means renaming both accessors.
     */
    private String personid;

    private String userId;

    public String getAppointmentPeriod() {
        return appointmentPeriod;
    }

    public void setAppointmentPeriod(String appointmentPeriod) {
        this.appointmentPeriod = appointmentPeriod;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    public String getBookingType() {
        return bookingType;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public String getConsultingContent() {
        return consultingContent;
    }

    public void setConsultingContent(String consultingContent) {
        this.consultingContent = consultingContent;
    }

    public String getOrderServiceId() {
        return orderServiceId;
    }

    public void setOrderServiceId(String orderServiceId) {
        this.orderServiceId = orderServiceId;
    }

    public String getPersonid() {
        return personid;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
