/*
 * Holds one measurement record: the gsn fields (gsn, gsnMac, gsnTime), a time zone, the device's
 * serial, MAC address, type and name, a data serial number and a list of detail records. The
 * scalar fields are set through the constructors or setters. The detail list is set only through
 * its setter, so it is null after any constructor.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

public class SCMeasureDataModel extends SCBaseModel {
    private Long id;
    private String gsn;
    private String gsnMac;
    /**
     * A separate String; gsnTime is not adjusted by it anywhere in this class.
     */
    private String timeZone;
    private String gsnTime;
    private String deviceSn;
    private String deviceMacAddress;
    private String deviceType;
    private String deviceName;
    private String dataSn;
    private List<SCMeasureDataDetailModel> measureDataDetailModelList;

    public SCMeasureDataModel() {
    }

    public SCMeasureDataModel(Long _id) {
        this.id = _id;
    }

    /**
     * All nine arguments after id are Strings, so the compiler cannot catch two swapped arguments
     * such as deviceSn and dataSn.
     */
    public SCMeasureDataModel(Long id, String gsn, String gsnMac, String timeZone, String gsnTime, String deviceSn, String deviceMacAddress, String deviceType, String deviceName, String dataSn) {
        this.id = id;
        this.gsn = gsn;
        this.gsnMac = gsnMac;
        this.timeZone = timeZone;
        this.gsnTime = gsnTime;
        this.deviceSn = deviceSn;
        this.deviceMacAddress = deviceMacAddress;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.dataSn = dataSn;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGsn() {
        return gsn;
    }

    public void setGsn(String gsn) {
        this.gsn = gsn;
    }

    public String getGsnMac() {
        return gsnMac;
    }

    public void setGsnMac(String gsnMac) {
        this.gsnMac = gsnMac;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getGsnTime() {
        return gsnTime;
    }

    public void setGsnTime(String gsnTime) {
        this.gsnTime = gsnTime;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDataSn() {
        return dataSn;
    }

    public void setDataSn(String dataSn) {
        this.dataSn = dataSn;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result show in this
     * object.
     */
    public List<SCMeasureDataDetailModel> getMeasureDataDetailModelList() {
        return measureDataDetailModelList;
    }

    /**
     * Keeps the caller's list by reference. Later changes to that list are seen here, and passing
     * null clears it.
     */
    public void setMeasureDataDetailModelList(List<SCMeasureDataDetailModel> measureDataDetailModelList) {
        this.measureDataDetailModelList = measureDataDetailModelList;
    }
}
