/*
 * Booking record with a nullable Long key, 21 string fields and three int fields, used as a plain
 * bean and as the row type of SCAppointmentModelDao. The DAO reads each field through its getter
 * when binding a statement, and it rebuilds instances either with the 25-argument constructor or
 * through the setters, so every field has both. Int fields cannot be null and start at 0 when not
 * set. The string fields and the key start at null.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One service booking with its status, the serving unit and the member's notes.
 */
public class SCAppointmentModel extends SCBaseModel {
    /**
     * May be null; on insert the DAO leaves the key unbound so SQLite picks the row id, then
     * stores it back through setId.
     */
    private Long id;
    private String address;
    private String basicProductCode;
    private String bookingDetailsUrl;
    private String bookingId;
    /**
     * Primitive, so it is 0 until set and never null; the DAO stores it in a NOT NULL column and
     * always binds it.
     */
    private int bookingStatus;
    private String bookingTime;
    /**
     * Same as bookingStatus: a primitive that defaults to 0 and maps to a NOT NULL column.
     */
    private int closeType;
    private String comName;
    private String consultingContent;
    private String createTime;
    private String nickName;
    private String orderId;
    private String orderServiceId;
    private String personid;
    private String personName;
    private String remark;
    private String serviceName;
    private String servicePeopleName;
    private String servicePhone;
    private String serviceUnit;
    private String submiter;
    /**
     * Also a primitive defaulting to 0, stored in a NOT NULL column like the other two int fields.
     */
    private int submitType;
    private String userId;
    private String userNotes;

    /**
     * Leaves every field at its default: null for the key and the strings, 0 for the three ints.
     */
    public SCAppointmentModel() {
    }

    /**
     * Sets only the key; everything else keeps its default as with the no-argument constructor.
     */
    public SCAppointmentModel(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the table's column order, 0 for id through 24 for userNotes, because the
     * DAO's readEntity passes cursor columns positionally; reordering them here without the DAO
     * would put values into the wrong fields.
     */
    public SCAppointmentModel(Long id, String address, String basicProductCode, String bookingDetailsUrl, String bookingId, int bookingStatus, String bookingTime, int closeType, String comName, String consultingContent, String createTime, String nickName, String orderId, String orderServiceId, String personid, String personName, String remark, String serviceName, String servicePeopleName, String servicePhone, String serviceUnit, String submiter, int submitType, String userId, String userNotes) {
        this.id = id;
        this.address = address;
        this.basicProductCode = basicProductCode;
        this.bookingDetailsUrl = bookingDetailsUrl;
        this.bookingId = bookingId;
        this.bookingStatus = bookingStatus;
        this.bookingTime = bookingTime;
        this.closeType = closeType;
        this.comName = comName;
        this.consultingContent = consultingContent;
        this.createTime = createTime;
        this.nickName = nickName;
        this.orderId = orderId;
        this.orderServiceId = orderServiceId;
        this.personid = personid;
        this.personName = personName;
        this.remark = remark;
        this.serviceName = serviceName;
        this.servicePeopleName = servicePeopleName;
        this.servicePhone = servicePhone;
        this.serviceUnit = serviceUnit;
        this.submiter = submiter;
        this.submitType = submitType;
        this.userId = userId;
        this.userNotes = userNotes;
    }

    public Long getId() {
        return id;
    }

    /**
     * Also called by the DAO after an insert to record the row id chosen by SQLite.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBasicProductCode() {
        return basicProductCode;
    }

    public void setBasicProductCode(String basicProductCode) {
        this.basicProductCode = basicProductCode;
    }

    public String getBookingDetailsUrl() {
        return bookingDetailsUrl;
    }

    public void setBookingDetailsUrl(String bookingDetailsUrl) {
        this.bookingDetailsUrl = bookingDetailsUrl;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    /**
     * Returns the stored int as is; this class places no range on it.
     */
    public int getBookingStatus() {
        return bookingStatus;
    }

    /**
     * Accepts any int; the value is written to BOOKING_STATUS unchanged when the entity is
     * inserted or updated.
     */
    public void setBookingStatus(int bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    public int getCloseType() {
        return closeType;
    }

    /**
     * Any int is accepted and stored unchanged in CLOSE_TYPE.
     */
    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getConsultingContent() {
        return consultingContent;
    }

    public void setConsultingContent(String consultingContent) {
        this.consultingContent = consultingContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderServiceId() {
        return orderServiceId;
    }

    public void setOrderServiceId(String orderServiceId) {
        this.orderServiceId = orderServiceId;
    }

    /**
     * Getter and setter keep the field's spelling, so the DAO property and column are named
     * personid and PERSONID.
     */
    public String getPersonid() {
        return personid;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServicePeopleName() {
        return servicePeopleName;
    }

    public void setServicePeopleName(String servicePeopleName) {
        this.servicePeopleName = servicePeopleName;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getServiceUnit() {
        return serviceUnit;
    }

    public void setServiceUnit(String serviceUnit) {
        this.serviceUnit = serviceUnit;
    }

    public String getSubmiter() {
        return submiter;
    }

    public void setSubmiter(String submiter) {
        this.submiter = submiter;
    }

    public int getSubmitType() {
        return submitType;
    }

    /**
     * Any int is accepted and written to SUBMIT_TYPE unchanged.
     */
    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNotes() {
        return userNotes;
    }

    /**
     * Last field in column order, index 24; it is the final constructor parameter and the last
     * value the DAO reads.
     */
    public void setUserNotes(String userNotes) {
        this.userNotes = userNotes;
    }
}
