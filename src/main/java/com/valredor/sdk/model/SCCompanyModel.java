/*
 * Holds one company row: a nullable Long key and seven nullable strings, covering names, a code
 * and its URL, an area, a purchase flag, a logo and page settings. SCCompanyModelDao fills these
 * fields through the eight-argument constructor or the setters.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One service organisation (company) and its page settings.
 */
public class SCCompanyModel extends SCBaseModel {
    private Long id;
    private String comCName;
    private String comCode;
    private String comCodeUrl;
    private String goodAtArea;
    /**
     * Kept as a String, not a boolean. The DAO stores it in a TEXT column exactly as given.
     */
    private String isBuy;
    private String logo;
    /**
     * Stored as one opaque string. Nothing in this class parses it.
     */
    private String pageConfig;

    public SCCompanyModel() {
    }

    public SCCompanyModel(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches columns 0 to 7 read by SCCompanyModelDao.readEntity. Swapping two
     * String parameters would compile but load values into the wrong fields.
     */
    public SCCompanyModel(Long id, String comCName, String comCode, String comCodeUrl, String goodAtArea, String isBuy, String logo, String pageConfig) {
        this.id = id;
        this.comCName = comCName;
        this.comCode = comCode;
        this.comCodeUrl = comCodeUrl;
        this.goodAtArea = goodAtArea;
        this.isBuy = isBuy;
        this.logo = logo;
        this.pageConfig = pageConfig;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComCName() {
        return comCName;
    }

    public void setComCName(String comCName) {
        this.comCName = comCName;
    }

    public String getComCode() {
        return comCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    public String getComCodeUrl() {
        return comCodeUrl;
    }

    public void setComCodeUrl(String comCodeUrl) {
        this.comCodeUrl = comCodeUrl;
    }

    public String getGoodAtArea() {
        return goodAtArea;
    }

    public void setGoodAtArea(String goodAtArea) {
        this.goodAtArea = goodAtArea;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPageConfig() {
        return pageConfig;
    }

    public void setPageConfig(String pageConfig) {
        this.pageConfig = pageConfig;
    }
}
