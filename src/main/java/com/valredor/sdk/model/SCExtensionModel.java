/*
 * Holds one SCEXTENSION_MODEL row: an optional Long id used as the table key, plus description,
 * picture link, status and link strings, all nullable and stored as TEXT by SCExtensionModelDao.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One extension activity (picture, link and state).
 */
public class SCExtensionModel extends SCBaseModel {
    private Long id;
    private String activityDescription;
    private String picUrl;
    private String status;
    private String url;

    public SCExtensionModel() {
    }

    public SCExtensionModel(Long id) {
        this.id = id;
    }

    /**
     * The parameter order (id, activityDescription, picUrl, status, url) is the column order that
     * SCExtensionModelDao.readEntity passes; since the last four are all Strings, reordering them
     * would compile but mix up the fields.
     */
    public SCExtensionModel(Long id, String activityDescription, String picUrl, String status, String url) {
        this.id = id;
        this.activityDescription = activityDescription;
        this.picUrl = picUrl;
        this.status = status;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
