/*
 * Serializable base row for the user-information lists; AddMyUserInformationModel and
 * UserInfoModel extend it. Any field added here reaches every such list and must itself be
 * Serializable for the row to serialize. The enum names the sections rows are grouped by.
 */
package com.valredor.yundimember.model;

import java.io.Serializable;

/**
 * One row of a user-information list: its title and value, the list (section) it belongs to and
 * its line number in that list.
 */
public class UserInformationModel implements Serializable {

    /** The section of the user information a row belongs to. */
    public enum MYUSERINFO {
        BASEINFO, HEALTHINFO, LIFEINFO, FAMILYINFO, SPECIALINFO, TABOOINFO, SERVICEINFO
    }

    private String title;
    private String value;
    private MYUSERINFO listType;
    /**
     * Read and written through getLintType and setLintType; as a plain int it stays 0 until set,
     * and listType stays null until set.
     */
    private int lintType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public MYUSERINFO getListType() {
        return listType;
    }

    public void setListType(MYUSERINFO listType) {
        this.listType = listType;
    }

    public int getLintType() {
        return lintType;
    }

    public void setLintType(int lintType) {
        this.lintType = lintType;
    }
}
