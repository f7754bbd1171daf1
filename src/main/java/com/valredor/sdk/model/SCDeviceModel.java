/*
 * Holds one device type: its id, picture, type code and name, plus a bound device and the list of
 * detail models for that type.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * One device type with the device models that belong to it.
 */
public class SCDeviceModel extends SCBaseModel {
    /**
     * A Long rather than a long, so null can mean that no id has been assigned yet.
     */
    private Long id;
    private SCBoundDeviceModel boundDeviceModel;
    private List<SCDeviceDetailModel> deviceModelList;
    private String devicePic;
    private String type;
    private String typeName;

    public SCDeviceModel() {
    }

    public SCDeviceModel(Long id) {
        this.id = id;
    }

    /**
     * Sets only the four fields the SCDEVICE_MODEL table stores; boundDeviceModel and
     * deviceModelList stay null here.
     */
    public SCDeviceModel(Long id, String devicePic, String type, String typeName) {
        this.id = id;
        this.devicePic = devicePic;
        this.type = type;
        this.typeName = typeName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public SCBoundDeviceModel getBoundDeviceModel() {
        return boundDeviceModel;
    }

    public void setBoundDeviceModel(SCBoundDeviceModel boundDeviceModel) {
        this.boundDeviceModel = boundDeviceModel;
    }

    /**
     * No setter is declared for this list and it is not among the constructor arguments, so on
     * objects built here it stays null.
     */
    public List<SCDeviceDetailModel> getDeviceModelList() {
        return deviceModelList;
    }

    public String getDevicePic() {
        return devicePic;
    }

    public void setDevicePic(String devicePic) {
        this.devicePic = devicePic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
