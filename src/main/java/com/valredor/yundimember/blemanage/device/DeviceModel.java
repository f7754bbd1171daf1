/*
 * A serializable holder for what a gateway reports during setup: the setting result code, its MAC
 * addresses and its hardware and software versions. Only the result code and device MAC have
 * getters.
 */
package com.valredor.yundimember.blemanage.device;

import java.io.Serializable;

/**
 * What a gateway reports while being set up: result code of the Wi-Fi setting ("0" written, "1"
 * failed, "3" connected), its MACs and versions.
 */
public class DeviceModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String, so compare it with equals("3"), not ==.
     */
    private String settingResultCode;
    /**
     * Kept as text in whatever format the gateway sent.
     */
    private String deviceMac;
    private String deviceWifiMac;
    private String deviceHardWareCode;
    private String deviceSoftWareCode;

    public String getSettingResultCode() {
        return settingResultCode;
    }

    public void setSettingResultCode(String settingResultCode) {
        this.settingResultCode = settingResultCode;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceWifiMac(String deviceWifiMac) {
        this.deviceWifiMac = deviceWifiMac;
    }

    public void setDeviceHardWareCode(String deviceHardWareCode) {
        this.deviceHardWareCode = deviceHardWareCode;
    }

    public void setDeviceSoftWareCode(String deviceSoftWareCode) {
        this.deviceSoftWareCode = deviceSoftWareCode;
    }

}
