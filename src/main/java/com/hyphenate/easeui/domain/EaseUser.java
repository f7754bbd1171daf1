/*
 * Serializable value object for one chat user: the chat account name plus profile fields, all
 * plain strings with no validation. Instances are built from server profiles, cached in memory by
 * username and stored in the local contact table.
 */
package com.hyphenate.easeui.domain;

import java.io.Serializable;

/**
 * 聊天用户资料：环信账号 username 加上应用自己的资料字段
 */
public class EaseUser implements Serializable {
    /**
     * Chat account name. Users are cached and looked up under this key, and it is the only field
     * the one-argument constructor sets.
     */
    private String username;
    /**
     * When built from a server profile, holds the profile's name field, unlike name below.
     */
    private String nick;
    private String avatar;
    private String header;
    private String account;
    private String userId;
    private String userType;
    /**
     * Set from the same source as username when built from a server profile, so the two normally
     * match.
     */
    private String easeUser;
    /**
     * Display name: the profile's nickname when it is non-empty, otherwise its name. The
     * invitation list shows it first and falls back to nick.
     */
    private String name;
    private String gender;
    private String birth;
    private String ecgDiseaseType;
    private String pressureDiseaseType;
    private String glucoseDiseaseType;
    /**
     * Filled from the profile's role.
     */
    private String duty;
    /**
     * Unlike most fields, it is copied from the profile's service company name without passing
     * through Utils.convertNull, so it can be null.
     */
    private String chainComCodeName;
    /**
     * A string rather than a boolean. Like chainComCodeName, it is copied from the profile as it
     * is.
     */
    private String isCSE;

    public EaseUser() {
    }

    /**
     * Leaves every profile field null. It is used as a placeholder for contacts whose profile was
     * not returned.
     */
    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getEaseUser() {
        return easeUser;
    }

    public void setEaseUser(String easeUser) {
        this.easeUser = easeUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getEcgDiseaseType() {
        return ecgDiseaseType;
    }

    public void setEcgDiseaseType(String ecgDiseaseType) {
        this.ecgDiseaseType = ecgDiseaseType;
    }

    public String getPressureDiseaseType() {
        return pressureDiseaseType;
    }

    public void setPressureDiseaseType(String pressureDiseaseType) {
        this.pressureDiseaseType = pressureDiseaseType;
    }

    public String getGlucoseDiseaseType() {
        return glucoseDiseaseType;
    }

    public void setGlucoseDiseaseType(String glucoseDiseaseType) {
        this.glucoseDiseaseType = glucoseDiseaseType;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getChainComCodeName() {
        return chainComCodeName;
    }

    public void setChainComCodeName(String chainComCodeName) {
        this.chainComCodeName = chainComCodeName;
    }

    public String getIsCSE() {
        return isCSE;
    }

    public void setIsCSE(String isCSE) {
        this.isCSE = isCSE;
    }
}
