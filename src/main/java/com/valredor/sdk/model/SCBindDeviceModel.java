/*
 * Holds one bound device's identifying fields and its owner's userId as plain mutable properties.
 * Each field is a single column in the table that SCBindDeviceModelDao manages. The DAO builds
 * instances with the twelve-argument constructor and refills them through the setters.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The device details sent when a measuring device is bound to the member.
 */
public class SCBindDeviceModel extends SCBaseModel {
    /**
     * Row key. It stays null until the entity is inserted or given one; the DAO then sets it to
     * the SQLite row id.
     */
    private Long id;
    private String deviceAlias;
    private String deviceId;
    private String deviceMac;
    private String deviceModel;
    private String deviceModelAlias;
    private String deviceName;
    private String deviceScanedName;
    private String deviceSn;
    private String deviceType;
    private String deviceVender;
    /**
     * Stored as the last column. Nothing here stops the same userId appearing on many devices.
     */
    private String userId;

    /**
     * No-argument constructor, leaving every field null including id.
     */
    public SCBindDeviceModel() {
    }

    /**
     * Sets only the key, leaving every device field null.
     */
    public SCBindDeviceModel(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the table's column order, because
     * SCBindDeviceModelDao.readEntity passes cursor columns positionally. Reordering these
     * parameters would silently swap values that share the String type.
     */
    public SCBindDeviceModel(Long id, String deviceAlias, String deviceId, String deviceMac, String deviceModel, String deviceModelAlias, String deviceName, String deviceScanedName, String deviceSn, String deviceType, String deviceVender, String userId) {
        this.id = id;
        this.deviceAlias = deviceAlias;
        this.deviceId = deviceId;
        this.deviceMac = deviceMac;
        this.deviceModel = deviceModel;
        this.deviceModelAlias = deviceModelAlias;
        this.deviceName = deviceName;
        this.deviceScanedName = deviceScanedName;
        this.deviceSn = deviceSn;
        this.deviceType = deviceType;
        this.deviceVender = deviceVender;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    /**
     * The DAO calls this after insert with the row id, so a value set here beforehand is replaced
     * by the stored key.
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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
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
