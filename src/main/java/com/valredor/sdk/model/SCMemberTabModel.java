/*
 * Holds one member tab's settings as plain mutable fields: company code, creation date, object id,
 * status, colour, tab id, modules, name, a tabs string and a detail id. No constructor is
 * declared, so the implicit no-argument one leaves the strings null and the three int fields at 0.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCMemberTabModel extends SCBaseModel{
    private String comCode;
    private String createDate;
    private String objectId;
    /**
     * An int, so an unset status reads as 0 and cannot be told apart from one stored as 0; the
     * same holds for tabId and detailId.
     */
    private int status;
    private String tabColor;
    private int tabId;
    /**
     * tabModules and tabs are single strings; this class neither splits nor validates their
     * contents.
     */
    private String tabModules;
    private String tabName;
    private String tabs;
    private int detailId;

    public String getComCode() {
        return comCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTabColor() {
        return tabColor;
    }

    public void setTabColor(String tabColor) {
        this.tabColor = tabColor;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public String getTabModules() {
        return tabModules;
    }

    public void setTabModules(String tabModules) {
        this.tabModules = tabModules;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabs() {
        return tabs;
    }

    public void setTabs(String tabs) {
        this.tabs = tabs;
    }

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }
}
