/*
 * Holds one bookable service person as plain mutable fields with getters and setters. Every field
 * is an object reference and may be null. Values are stored as given with no parsing, so
 * availableTime is just text in whatever form the caller supplies.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One service person the member can make an appointment with.
 */
public class SCStaffServiceModel extends SCBaseModel {
    /**
     * Long rather than long, so an unset key is null instead of 0.
     */
    private Long id;
    private String areasExpertise;
    private String availableTime;
    private String avatar;
    private String comCName;
    private String jobTitle;
    private String nickName;
    /**
     * This String is separate from the numeric id, and the class does not link the two.
     */
    private String servicePeopleId;
    private String servicePeopleName;

    public SCStaffServiceModel() {
    }

    /**
     * Sets only the key; all other fields start null.
     */
    public SCStaffServiceModel(Long id) {
        this.id = id;
    }

    /**
     * All eight data fields after id are Strings, so arguments passed in the wrong order compile
     * and are silently stored in the wrong fields.
     */
    public SCStaffServiceModel(Long id, String areasExpertise, String availableTime, String avatar, String comCName, String jobTitle, String nickName, String servicePeopleId, String servicePeopleName) {
        this.id = id;
        this.areasExpertise = areasExpertise;
        this.availableTime = availableTime;
        this.avatar = avatar;
        this.comCName = comCName;
        this.jobTitle = jobTitle;
        this.nickName = nickName;
        this.servicePeopleId = servicePeopleId;
        this.servicePeopleName = servicePeopleName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAreasExpertise() {
        return areasExpertise;
    }

    public void setAreasExpertise(String areasExpertise) {
        this.areasExpertise = areasExpertise;
    }

    public String getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(String availableTime) {
        this.availableTime = availableTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getComCName() {
        return comCName;
    }

    public void setComCName(String comCName) {
        this.comCName = comCName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getServicePeopleId() {
        return servicePeopleId;
    }

    public void setServicePeopleId(String servicePeopleId) {
        this.servicePeopleId = servicePeopleId;
    }

    public String getServicePeopleName() {
        return servicePeopleName;
    }

    public void setServicePeopleName(String servicePeopleName) {
        this.servicePeopleName = servicePeopleName;
    }
}
