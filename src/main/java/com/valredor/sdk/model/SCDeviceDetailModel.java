/*
 * Holds fifteen String properties of one device model. They are filled by one of three
 * constructors or by the setters, and read back through the matching getters. No method validates,
 * converts or derives anything: each getter returns the reference last stored in its field, or
 * null if nothing was stored. The class extends SCBaseModel, so any behaviour beyond plain storage
 * comes from that parent.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCDeviceDetailModel extends SCBaseModel {

    /**
     * deviceModelId is the only field the one-argument constructor fills, so an instance built
     * that way returns null from every other getter.
     */
    private String deviceModelId;
    private String deviceBoundType;
    private String deviceModel;
    private String deviceModelAlias;
    private String deviceModelCode;
    /**
     * deviceModelPic, like helpStepOnePic and helpStepTwoPic, is kept as a plain String with no
     * format or emptiness check.
     */
    private String deviceModelPic;
    private String deviceName;
    private String deviceScanType;
    private String deviceType;
    private String deviceTypeName;
    private String deviceVender;
    /**
     * The help fields pair up with their Pic counterparts by name only. Nothing ties helpStepOne
     * to helpStepOnePic, so setting one leaves the other as it was.
     */
    private String helpStepOne;
    private String helpStepOnePic;
    private String helpStepTwo;
    private String helpStepTwoPic;

    /**
     * Calls the parent no-argument constructor explicitly and leaves all fifteen fields null. The
     * other two constructors run the same parent constructor implicitly.
     */
    public SCDeviceDetailModel() {
        super();
    }

    /**
     * Sets only deviceModelId; the remaining fourteen fields stay null until their setters run.
     */
    public SCDeviceDetailModel(String deviceModelId) {
        this.deviceModelId = deviceModelId;
    }

    /**
     * Assigns each parameter to the field of the same name, in declaration order from
     * deviceModelId to helpStepTwoPic. All fifteen parameters are String, so two arguments passed
     * in swapped positions still compile and silently land in the wrong fields. Callers must
     * follow this exact order.
     */
    public SCDeviceDetailModel(String deviceModelId, String deviceBoundType, String deviceModel, String deviceModelAlias, String deviceModelCode, String deviceModelPic, String deviceName, String deviceScanType, String deviceType, String deviceTypeName, String deviceVender, String helpStepOne, String helpStepOnePic, String helpStepTwo, String helpStepTwoPic) {
        this.deviceModelId = deviceModelId;
        this.deviceBoundType = deviceBoundType;
        this.deviceModel = deviceModel;
        this.deviceModelAlias = deviceModelAlias;
        this.deviceModelCode = deviceModelCode;
        this.deviceModelPic = deviceModelPic;
        this.deviceName = deviceName;
        this.deviceScanType = deviceScanType;
        this.deviceType = deviceType;
        this.deviceTypeName = deviceTypeName;
        this.deviceVender = deviceVender;
        this.helpStepOne = helpStepOne;
        this.helpStepOnePic = helpStepOnePic;
        this.helpStepTwo = helpStepTwo;
        this.helpStepTwoPic = helpStepTwoPic;
    }

    public String getDeviceModelId() {
        return deviceModelId;
    }

    public void setDeviceModelId(String deviceModelId) {
        this.deviceModelId = deviceModelId;
    }

    public String getDeviceBoundType() {
        return deviceBoundType;
    }

    public void setDeviceBoundType(String deviceBoundType) {
        this.deviceBoundType = deviceBoundType;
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

    public String getDeviceModelPic() {
        return deviceModelPic;
    }

    public void setDeviceModelPic(String deviceModelPic) {
        this.deviceModelPic = deviceModelPic;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceScanType() {
        return deviceScanType;
    }

    public void setDeviceScanType(String deviceScanType) {
        this.deviceScanType = deviceScanType;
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

    /**
     * The accessors keep the field's spelling, getDeviceVender and setDeviceVender. Renaming the
     * field means renaming both methods and every caller.
     */
    public String getDeviceVender() {
        return deviceVender;
    }

    public void setDeviceVender(String deviceVender) {
        this.deviceVender = deviceVender;
    }

    public String getHelpStepOne() {
        return helpStepOne;
    }

    public void setHelpStepOne(String helpStepOne) {
        this.helpStepOne = helpStepOne;
    }

    public String getHelpStepOnePic() {
        return helpStepOnePic;
    }

    public void setHelpStepOnePic(String helpStepOnePic) {
        this.helpStepOnePic = helpStepOnePic;
    }

    public String getHelpStepTwo() {
        return helpStepTwo;
    }

    public void setHelpStepTwo(String helpStepTwo) {
        this.helpStepTwo = helpStepTwo;
    }

    public String getHelpStepTwoPic() {
        return helpStepTwoPic;
    }

    public void setHelpStepTwoPic(String helpStepTwoPic) {
        this.helpStepTwoPic = helpStepTwoPic;
    }
}
