/*
 * Holds one row of the SCBOUND_DEVICE_MODEL table as a plain mutable object: a Long key plus
 * fourteen String columns, all of which may be null. SCBoundDeviceModelDao creates instances
 * through the full constructor when reading a cursor, refills existing ones through the setters,
 * reads them through the getters when binding an insert or update, and writes the new row key back
 * through setId after an insert. Nothing here checks or defaults a field.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One device already bound to the member.
 */
public class SCBoundDeviceModel extends SCBaseModel {
    /**
     * Row key stored in the _id column. It is null until the row is inserted or loaded, and the
     * DAO does not bind a null id, so SQLite picks the key itself.
     */
    private Long id;
    private String deviceAlias;
    private String deviceId;
    private String deviceMac;
    private String deviceModel;
    private String deviceModelAlias;
    private String deviceModelCode;
    private String deviceName;
    private String devicePic;
    private String deviceScanedName;
    private String deviceSn;
    private String deviceType;
    private String deviceTypeName;
    private String deviceVender;
    private String userId;

    /**
     * Leaves every field null, so inserting such an object as is yields a row whose columns are
     * all NULL except the key SQLite assigns.
     */
    public SCBoundDeviceModel() {
    }

    /**
     * Sets only the key and leaves the other fourteen fields null. Saving such an object over an
     * existing row would write NULL into all of that row's other columns.
     */
    public SCBoundDeviceModel(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows column positions 0 to 14 as used by
     * SCBoundDeviceModelDao.readEntity. Every argument after id is a String, so reordering
     * parameters here still compiles but would silently put values into the wrong fields.
     */
    public SCBoundDeviceModel(Long id, String deviceAlias, String deviceId, String deviceMac, String deviceModel, String deviceModelAlias, String deviceModelCode, String deviceName, String devicePic, String deviceScanedName, String deviceSn, String deviceType, String deviceTypeName, String deviceVender, String userId) {
        this.id = id;
        this.deviceAlias = deviceAlias;
        this.deviceId = deviceId;
        this.deviceMac = deviceMac;
        this.deviceModel = deviceModel;
        this.deviceModelAlias = deviceModelAlias;
        this.deviceModelCode = deviceModelCode;
        this.deviceName = deviceName;
        this.devicePic = devicePic;
        this.deviceScanedName = deviceScanedName;
        this.deviceSn = deviceSn;
        this.deviceType = deviceType;
        this.deviceTypeName = deviceTypeName;
        this.deviceVender = deviceVender;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    /**
     * Also called by the DAO after an insert, to store the row id SQLite assigned.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModelAlias() {
        return deviceModelAlias;
    }

    public void setDeviceModelAlias(String deviceModelAlias) {
        this.deviceModelAlias = deviceModelAlias;
    }

    public String getDeviceModelCode() {
        return deviceModelCode;
    }

    public void setDeviceModelCode(String deviceModelCode) {
        this.deviceModelCode = deviceModelCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePic() {
        return devicePic;
    }

    public void setDevicePic(String devicePic) {
        this.devicePic = devicePic;
    }

    public String getDeviceScanedName() {
        return deviceScanedName;
    }

    public void setDeviceScanedName(String deviceScanedName) {
        this.deviceScanedName = deviceScanedName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getDeviceVender() {
        return deviceVender;
    }

    public void setDeviceVender(String deviceVender) {
        this.deviceVender = deviceVender;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
