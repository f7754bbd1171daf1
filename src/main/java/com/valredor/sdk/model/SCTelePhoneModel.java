/*
 * A plain persistent record for one phone contact, with nine nullable fields. SCTelePhoneModelDao
 * builds it through the nine-argument constructor when reading rows. It reads the fields back
 * through the getters when binding inserts. After an insert it writes the generated key back
 * through setId, so the id field is the only one the database fills in.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One service phone contact of the organisation.
 */
public class SCTelePhoneModel extends SCBaseModel {
    /**
     * A Long rather than a long, so null can mean "no row yet". The DAO skips binding a null id,
     * which lets SQLite assign the INTEGER PRIMARY KEY itself.
     */
    private Long id;
    private String avatar;
    private String duty;
    private String easeUser;
    private String nickName;
    private String personID;
    private String personName;
    private String status;
    private String telephone;

    /**
     * An empty instance with every field null; it is stored as a row of NULL text columns.
     */
    public SCTelePhoneModel() {
    }

    public SCTelePhoneModel(Long id) {
        this.id = id;
    }

    /**
     * The argument order is the table's column order, ordinals 0 to 8.
     * SCTelePhoneModelDao.readEntity passes cursor values positionally, so reordering these
     * parameters would silently swap fields on load.
     */
    public SCTelePhoneModel(Long id, String avatar, String duty, String easeUser, String nickName, String personID, String personName, String status, String telephone) {
        this.id = id;
        this.avatar = avatar;
        this.duty = duty;
        this.easeUser = easeUser;
        this.nickName = nickName;
        this.personID = personID;
        this.personName = personName;
        this.status = status;
        this.telephone = telephone;
    }

    public Long getId() {
        return id;
    }

    /**
     * Also called by SCTelePhoneModelDao.updateKeyAfterInsert with the new row id once an insert
     * succeeds.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getEaseUser() {
        return easeUser;
    }

    public void setEaseUser(String easeUser) {
        this.easeUser = easeUser;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPersonID() {
        return personID;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
