/*
 * Stores one purchased service entry and its appointment details as a flat set of fields on top of
 * SCBaseModel. Every member is a plain field with a getter and setter, and no method derives one
 * value from another. Most values, including times and prices, are kept as Strings exactly as
 * given. The counters and numeric ids are primitive ints, so unlike the String fields they start
 * at 0, not null, and a caller cannot tell an unset int from a real 0.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCAppointmentServiceModel extends SCBaseModel {
    private String basicProductCode;

    private String basicProductId;

    private String comCName;

    private String comcode;

    /**
     * Every time value in this class (createTime, startTime, endTime, purchaseTime,
     * serviceDeadline) is an unparsed String. No code compares them, so a startTime later than
     * endTime is stored without complaint.
     */
    private String createTime;

    private String description;

    private String doctorAssistant;

    /**
     * A String, while the related counters totalTime, usedTime and surplusTimes are ints. Nothing
     * keeps this text in step with those numbers.
     */
    private String effectiveTimes;

    private String endTime;

    private String lineType;

    /**
     * orderId is an int, but orderServiceId and orderCode are Strings. The three are independent
     * fields, and setting one never updates another.
     */
    private int orderId;

    private String orderServiceId;

    private String period;

    /**
     * Paired with periodicType and period, but no code combines them. For example,
     * periodicInterval 2 with any periodicType is stored as-is, and no schedule is computed here.
     */
    private int periodicInterval;

    private String periodicType;

    /**
     * price and totalPrice are both Strings, so no arithmetic happens here. totalPrice is not
     * computed from price and any count.
     */
    private String price;
    private String productName;

    private String purchaseTime;

    private String serviceCycle;

    private String serviceDeadline;

    private String servicePackCycle;

    private int servicePackId;

    private String servicePackName;

    private String servicePackPicture;

    private String servicePersonId;

    private String servicePersonName;
    /**
     * Its getter and setter are at the end of the class, apart from the other service-person
     * accessors.
     */
    private String servicePersonNickName;
    private int serviceProductId;

    private String serviceProductPicture;

    private String serviceSource;

    private String serviceStatus;

    private String serviceUnit;

    private String startTime;

    /**
     * The int status and the String serviceStatus are separate values. Setting one leaves the
     * other unchanged, so a caller that relies on both must set both.
     */
    private int status;

    /**
     * Not derived from totalTime and usedTime. With totalTime 10 and usedTime 3, this still holds
     * whatever value was set last, or 0 if none was, rather than 7.
     */
    private int surplusTimes;

    private String timeUnit;

    private String totalPrice;

    private int totalTime;

    private String triggerType;

    private int usedTime;

    private String userId;

    /**
     * Declared last, but its accessors come first in the class. Both follow the same get/set
     * pattern as the rest.
     */
    private String orderCode;


    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
    public String getBasicProductCode() {
        return basicProductCode;
    }

    public void setBasicProductCode(String basicProductCode) {
        this.basicProductCode = basicProductCode;
    }

    public String getBasicProductId() {
        return basicProductId;
    }

    public void setBasicProductId(String basicProductId) {
        this.basicProductId = basicProductId;
    }

    public String getComCName() {
        return comCName;
    }

    public void setComCName(String comCName) {
        this.comCName = comCName;
    }

    public String getComcode() {
        return comcode;
    }

    public void setComcode(String comcode) {
        this.comcode = comcode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDoctorAssistant() {
        return doctorAssistant;
    }

    public void setDoctorAssistant(String doctorAssistant) {
        this.doctorAssistant = doctorAssistant;
    }

    public String getEffectiveTimes() {
        return effectiveTimes;
    }

    public void setEffectiveTimes(String effectiveTimes) {
        this.effectiveTimes = effectiveTimes;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * Takes a primitive int, so passing a null Integer here throws a NullPointerException when it
     * is unboxed, before the assignment runs.
     */
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderServiceId() {
        return orderServiceId;
    }

    public void setOrderServiceId(String orderServiceId) {
        this.orderServiceId = orderServiceId;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getPeriodicInterval() {
        return periodicInterval;
    }

    public void setPeriodicInterval(int periodicInterval) {
        this.periodicInterval = periodicInterval;
    }

    public String getPeriodicType() {
        return periodicType;
    }

    public void setPeriodicType(String periodicType) {
        this.periodicType = periodicType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getServiceCycle() {
        return serviceCycle;
    }

    public void setServiceCycle(String serviceCycle) {
        this.serviceCycle = serviceCycle;
    }

    public String getServiceDeadline() {
        return serviceDeadline;
    }

    public void setServiceDeadline(String serviceDeadline) {
        this.serviceDeadline = serviceDeadline;
    }

    public String getServicePackCycle() {
        return servicePackCycle;
    }

    public void setServicePackCycle(String servicePackCycle) {
        this.servicePackCycle = servicePackCycle;
    }

    public int getServicePackId() {
        return servicePackId;
    }

    public void setServicePackId(int servicePackId) {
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

    public String getServicePersonId() {
        return servicePersonId;
    }

    public void setServicePersonId(String servicePersonId) {
        this.servicePersonId = servicePersonId;
    }

    public String getServicePersonName() {
        return servicePersonName;
    }

    public void setServicePersonName(String servicePersonName) {
        this.servicePersonName = servicePersonName;
    }

    public int getServiceProductId() {
        return serviceProductId;
    }

    public void setServiceProductId(int serviceProductId) {
        this.serviceProductId = serviceProductId;
    }

    public String getServiceProductPicture() {
        return serviceProductPicture;
    }

    public void setServiceProductPicture(String serviceProductPicture) {
        this.serviceProductPicture = serviceProductPicture;
    }

    public String getServiceSource() {
        return serviceSource;
    }

    public void setServiceSource(String serviceSource) {
        this.serviceSource = serviceSource;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getServiceUnit() {
        return serviceUnit;
    }

    public void setServiceUnit(String serviceUnit) {
        this.serviceUnit = serviceUnit;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSurplusTimes() {
        return surplusTimes;
    }

    /**
     * Stores the value as given. Negative counts are not rejected or clamped.
     */
    public void setSurplusTimes(int surplusTimes) {
        this.surplusTimes = surplusTimes;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * Returns null if this value was never set.
     */
    public String getServicePersonNickName() {
        return servicePersonNickName;
    }

    public void setServicePersonNickName(String servicePersonNickName) {
        this.servicePersonNickName = servicePersonNickName;
    }



}
