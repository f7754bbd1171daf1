/*
 * Holds one staff record and its login flag as plain mutable fields. SCStaffModelDao loads and
 * saves it, mapping each field to a column of the SCSTAFF_MODEL table. All fields are object
 * types, so every one, isLogin included, can be null and round-trips through the table as SQL
 * NULL. isLogin is the only field that is not a String, and the DAO stores it as 1 or 0. The
 * password and other strings are held and persisted exactly as given; this class does not
 * transform them.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One staff member (doctor) and the staff login state.
 */
public class SCStaffModel extends SCBaseModel {
    /**
     * Stays null until insert, when SCStaffModelDao sets it to SQLite's row id.
     */
    private Long id;
    private String account;
    private String addresscname;
    private String avatar;
    private String birthday;
    private String comCode;
    private String comName;
    private String ease_user;
    /**
     * This is Boolean rather than boolean, so null means no value, distinct from false. getIsLogin
     * can therefore return null, and unboxing that in a condition throws NullPointerException.
     */
    private Boolean isLogin;
    private String mobile;
    private String password;
    private String personID;
    private String personName;
    private String remark;
    private String roleName;
    private String sex;
    private String verifyMsg;

    public SCStaffModel() {
    }

    public SCStaffModel(Long id) {
        this.id = id;
    }

    /**
     * Parameter order equals the SCSTAFF_MODEL column order, and SCStaffModelDao.readEntity relies
     * on it when passing cursor columns 0 to 16 positionally. Swapping two String parameters would
     * compile and silently mix up fields.
     */
    public SCStaffModel(Long id, String account, String addresscname, String avatar, String birthday, String comCode, String comName, String ease_user, Boolean isLogin, String mobile, String password, String personID, String personName, String remark, String roleName, String sex, String verifyMsg) {
        this.id = id;
        this.account = account;
        this.addresscname = addresscname;
        this.avatar = avatar;
        this.birthday = birthday;
        this.comCode = comCode;
        this.comName = comName;
        this.ease_user = ease_user;
        this.isLogin = isLogin;
        this.mobile = mobile;
        this.password = password;
        this.personID = personID;
        this.personName = personName;
        this.remark = remark;
        this.roleName = roleName;
        this.sex = sex;
        this.verifyMsg = verifyMsg;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAddresscname() {
        return addresscname;
    }

    public void setAddresscname(String addresscname) {
        this.addresscname = addresscname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getComCode() {
        return comCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getEase_user() {
        return ease_user;
    }

    public void setEase_user(String ease_user) {
        this.ease_user = ease_user;
    }

    /**
     * May return null, so callers using it as a condition need a null check first.
     */
    public Boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getVerifyMsg() {
        return verifyMsg;
    }

    public void setVerifyMsg(String verifyMsg) {
        this.verifyMsg = verifyMsg;
    }
}
