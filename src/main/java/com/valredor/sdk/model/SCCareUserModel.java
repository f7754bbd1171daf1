/*
 * Holds one row of the SCCARE_USER_MODEL table as a mutable object: a Long key and seven String
 * columns that may be null. SCCareUserModelDao builds it with the full constructor when reading,
 * refills it through the setters, reads it through the getters when binding statements, and sets
 * the id after an insert. Nothing here validates or defaults a field.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One family member linked to the user for care, with the bond state.
 */
public class SCCareUserModel extends SCBaseModel {
    /**
     * Row key in the _id column. It is null until the row is inserted or loaded, and when null it
     * is left unbound so SQLite picks one.
     */
    private Long id;
    private String avatar;
    private String bondStatus;
    private String bondUserId;
    private String mainUserId;
    private String name;
    private String phone;
    private String userId;

    public SCCareUserModel() {
    }

    public SCCareUserModel(Long id) {
        this.id = id;
    }

    /**
     * Argument order must match SCCareUserModelDao.readEntity, positions 0 to 7. All arguments
     * except id are Strings, so a swap still compiles and silently mixes fields such as bondUserId
     * and mainUserId.
     */
    public SCCareUserModel(Long id, String avatar, String bondStatus, String bondUserId, String mainUserId, String name, String phone, String userId) {
        this.id = id;
        this.avatar = avatar;
        this.bondStatus = bondStatus;
        this.bondUserId = bondUserId;
        this.mainUserId = mainUserId;
        this.name = name;
        this.phone = phone;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBondStatus() {
        return bondStatus;
    }

    public void setBondStatus(String bondStatus) {
        this.bondStatus = bondStatus;
    }

    public String getBondUserId() {
        return bondUserId;
    }

    public void setBondUserId(String bondUserId) {
        this.bondUserId = bondUserId;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public void setMainUserId(String mainUserId) {
        this.mainUserId = mainUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
