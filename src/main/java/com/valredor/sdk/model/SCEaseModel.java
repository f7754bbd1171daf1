/*
 * Carries twenty-seven properties of one user record, a Long id and twenty-six Strings. Getters
 * and setters only read or write each field, and there are empty, id-only and all-field
 * constructors. Gson's @SerializedName binds userId, userType and easeUser to the JSON keys
 * user_id, user_type and ease_user when Gson converts this class. The other fields carry no
 * annotation, so under Gson's default naming their JSON keys are the field names as written. No
 * field is validated or derived from another.
 */
package com.valredor.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.valredor.sdk.base.SCBaseModel;

public class SCEaseModel extends SCBaseModel {

    private Long id;
    private String comAddress;
    private String account;
    /**
     * Gson reads and writes the key user_id for this field, so renaming the Java field does not
     * change the JSON. Removing the annotation would switch the key to userId under default
     * naming.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_type")
    private String userType;
    /**
     * easeUser follows the same rule: its JSON key is ease_user, whatever the Java name.
     */
    @SerializedName("ease_user")
    private String easeUser;
    private String name;
    private String gender;
    private String avatar;
    private String birth;
    /**
     * The three disease-type fields are separate Strings with no shared list of allowed values.
     * Each setter stores whatever it is given, null included.
     */
    private String glucoseDiseaseType;
    private String pressureDiseaseType;
    private String ecgDiseaseType;
    private String nickName;
    private String email;
    private String address;
    private String role;
    private String cares;
    /**
     * 服务站编号
     */
    private String serviceComCode;
    /**
     * 服务人员编号
     */
    private String servicePersonId;
    /**
     * 服务人员名称
     */
    private String servicePersonName;
    /**
     * serviceComName and chainComCodeName are stored apart from serviceComCode and chainComCode.
     * Nothing keeps a code and its name in step, so changing one leaves the other stale.
     */
    private String serviceComName;
    private String chainComCode;
    private String chainComCodeName;
    /**
     * 该用户的手机号码
     */
    private String phone;
    /**
     * isCSE is a String rather than a boolean, so callers testing it must compare text. Its
     * accessors are getIsCSE and setIsCSE. Because Gson reads fields directly, its JSON key stays
     * isCSE whatever those methods are named.
     */
    private String isCSE;

    private String duty;

    /**
     * Calls the parent no-argument constructor explicitly, leaving all twenty-seven fields null.
     * When Gson builds the object from JSON, any key absent from the input leaves its field null.
     */
    public SCEaseModel() {
        super();
    }

    /**
     * Sets only id; the other twenty-six fields remain null.
     */
    public SCEaseModel(Long id) {
        this.id = id;
    }

    /**
     * Takes all twenty-seven values in field-declaration order from id to duty, with userId,
     * userType and easeUser as the fourth to sixth arguments. Every parameter after id is a
     * String, so swapped arguments compile and quietly store values in the wrong fields.
     */
    public SCEaseModel(Long id, String comAddress, String account, String userId, String userType, String easeUser, String name, String gender, String avatar, String birth, String glucoseDiseaseType, String pressureDiseaseType, String ecgDiseaseType, String nickName, String email, String address, String role, String cares, String serviceComCode, String servicePersonId, String servicePersonName, String serviceComName, String chainComCode, String chainComCodeName, String phone, String isCSE, String duty) {
        this.id = id;
        this.comAddress = comAddress;
        this.account = account;
        this.userId = userId;
        this.userType = userType;
        this.easeUser = easeUser;
        this.name = name;
        this.gender = gender;
        this.avatar = avatar;
        this.birth = birth;
        this.glucoseDiseaseType = glucoseDiseaseType;
        this.pressureDiseaseType = pressureDiseaseType;
        this.ecgDiseaseType = ecgDiseaseType;
        this.nickName = nickName;
        this.email = email;
        this.address = address;
        this.role = role;
        this.cares = cares;
        this.serviceComCode = serviceComCode;
        this.servicePersonId = servicePersonId;
        this.servicePersonName = servicePersonName;
        this.serviceComName = serviceComName;
        this.chainComCode = chainComCode;
        this.chainComCodeName = chainComCodeName;
        this.phone = phone;
        this.isCSE = isCSE;
        this.duty = duty;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComAddress() {
        return comAddress;
    }

    public void setComAddress(String comAddress) {
        this.comAddress = comAddress;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getGlucoseDiseaseType() {
        return glucoseDiseaseType;
    }

    public void setGlucoseDiseaseType(String glucoseDiseaseType) {
        this.glucoseDiseaseType = glucoseDiseaseType;
    }

    public String getPressureDiseaseType() {
        return pressureDiseaseType;
    }

    public void setPressureDiseaseType(String pressureDiseaseType) {
        this.pressureDiseaseType = pressureDiseaseType;
    }

    public String getEcgDiseaseType() {
        return ecgDiseaseType;
    }

    public void setEcgDiseaseType(String ecgDiseaseType) {
        this.ecgDiseaseType = ecgDiseaseType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCares() {
        return cares;
    }

    public void setCares(String cares) {
        this.cares = cares;
    }

    public String getServiceComCode() {
        return serviceComCode;
    }

    public void setServiceComCode(String serviceComCode) {
        this.serviceComCode = serviceComCode;
    }

    public String getServicePersonId() {
        return servicePersonId;
    }

    public void setServicePersonId(String servicePersonId) {
        this.servicePersonId = servicePersonId;
    }

    public String getServicePersonName() {
        return servicePersonName;
    }

    public void setServicePersonName(String servicePersonName) {
        this.servicePersonName = servicePersonName;
    }

    public String getServiceComName() {
        return serviceComName;
    }

    public void setServiceComName(String serviceComName) {
        this.serviceComName = serviceComName;
    }

    public String getChainComCode() {
        return chainComCode;
    }

    public void setChainComCode(String chainComCode) {
        this.chainComCode = chainComCode;
    }

    public String getChainComCodeName() {
        return chainComCodeName;
    }

    public void setChainComCodeName(String chainComCodeName) {
        this.chainComCodeName = chainComCodeName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsCSE() {
        return isCSE;
    }

    public void setIsCSE(String isCSE) {
        this.isCSE = isCSE;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }
}
