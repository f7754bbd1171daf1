/*
 * Advertisement entity with a nullable Long key and five string fields, used both as a plain bean
 * and as the row type of SCAdvertisementModelDao, whose readEntity calls the six-argument
 * constructor and whose bindValues reads the getters.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One home-page advertisement (banner picture, its slot and the link it opens).
 */
public class SCAdvertisementModel extends SCBaseModel {
    /**
     * May be null; on insert the DAO then leaves the key unbound and writes the assigned row id
     * back through setId.
     */
    private Long id;
    private String advertId;
    private String comCode;
    private String picLocation;
    private String picture;
    private String url;

    public SCAdvertisementModel() {
    }

    public SCAdvertisementModel(Long id) {
        this.id = id;
    }

    /**
     * Argument order must match the table's column order, since the DAO passes cursor columns 0 to
     * 5 to it positionally.
     */
    public SCAdvertisementModel(Long id, String advertId, String comCode, String picLocation, String picture, String url) {
        this.id = id;
        this.advertId = advertId;
        this.comCode = comCode;
        this.picLocation = picLocation;
        this.picture = picture;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getComCode() {
        return comCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    public String getPicLocation() {
        return picLocation;
    }

    public void setPicLocation(String picLocation) {
        this.picLocation = picLocation;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
