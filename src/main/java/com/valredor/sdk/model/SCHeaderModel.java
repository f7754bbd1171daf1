/*
 * Holds one row of request header values as a plain mutable bean. It has a nullable Long key and
 * four strings, which SCHeaderModelDao maps by position to table columns 0 through 4.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The request headers stored after login: app id and key, operator code and session token.
 */
public class SCHeaderModel extends SCBaseModel {
    /**
     * Stays null until the row is inserted, when the DAO writes the SQLite row id back here, so a
     * null id means the header has not been stored yet.
     */
    private Long id;
    private String syb_appId;
    private String syb_appKey;
    private String syb_operatorCode;
    private String syb_sessionToken;

    public SCHeaderModel() {
    }

    public SCHeaderModel(Long id) {
        this.id = id;
    }

    /**
     * SCHeaderModelDao.readEntity calls this with positional arguments, so the parameter order
     * must stay the same as the column order.
     */
    public SCHeaderModel(Long id, String syb_appId, String syb_appKey, String syb_operatorCode, String syb_sessionToken) {
        this.id = id;
        this.syb_appId = syb_appId;
        this.syb_appKey = syb_appKey;
        this.syb_operatorCode = syb_operatorCode;
        this.syb_sessionToken = syb_sessionToken;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSyb_appId() {
        return syb_appId;
    }

    public void setSyb_appId(String syb_appId) {
        this.syb_appId = syb_appId;
    }

    public String getSyb_appKey() {
        return syb_appKey;
    }

    public void setSyb_appKey(String syb_appKey) {
        this.syb_appKey = syb_appKey;
    }

    public String getSyb_operatorCode() {
        return syb_operatorCode;
    }

    public void setSyb_operatorCode(String syb_operatorCode) {
        this.syb_operatorCode = syb_operatorCode;
    }

    public String getSyb_sessionToken() {
        return syb_sessionToken;
    }

    public void setSyb_sessionToken(String syb_sessionToken) {
        this.syb_sessionToken = syb_sessionToken;
    }
}
