/*
 * Holds one glucose-control record: ids and names for the record, a user, a person and a doctor,
 * dates, a type, a status and a flag. It also carries preprandial, postprandial and average
 * glucose values, each with a Max and Min sibling, plus comcode, a remark and template details.
 * Every value except id is a String and nothing here parses or validates them. Whether a value
 * lies between its min and max, or startDate comes before endDate, is left to callers. Instances
 * come from the no-argument constructor plus setters, or from the 32-argument constructor, which
 * fills every field except comCodeName.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCGlucoseControlModel extends SCBaseModel {
    /**
     * Long key, distinct from the String glucoseControlId; the id-only constructor sets just this
     * field.
     */
    private Long id;
    /**
     * A single String with no Max or Min partners, unlike the three glucose groups below.
     */
    private String hbAlc;
    private String glucoseControlId;
    private String glucoseControlName;
    private String glucoseControlContent;
    /**
     * Each id here has a matching name field, and the class never looks a name up from its id, so
     * both must be set together to stay consistent.
     */
    private String userId;
    private String userName;
    private String personId;
    private String personName;
    private String doctorId;
    private String doctorName;
    /**
     * recordDate and stampTime are free text with no enforced format. Comparing them as Strings
     * orders them correctly only when every value uses the same fixed-width layout.
     */
    private String recordDate;
    private String stampTime;
    private String glucoseControlType;
    private String status;
    private String flag;
    /**
     * startDate and endDate are not checked against each other, so an end before the start is
     * stored unchanged.
     */
    private String startDate;
    private String endDate;
    /**
     * Each glucose value has Max and Min siblings, all stored as text. Parse them before
     * comparing: as Strings, "10.0" sorts before "9.0".
     */
    private String preprandialGlucose;
    private String preprandialGlucoseMax;
    private String preprandialGlucoseMin;
    private String postprandialGlucose;
    private String postprandialGlucoseMax;
    private String postprandialGlucoseMin;
    private String averageGlucose;
    private String averageGlucoseMax;
    private String averageGlucoseMin;
    /**
     * Paired with comCodeName below, which is filled separately and never derived from this code.
     */
    private String comcode;
    private String remark;
    /**
     * templateId, templateVersion and templateHash are stored as given; nothing here computes the
     * hash or checks it against any content.
     */
    private String templateId;
    private String templateVersion;
    private String templateHash;

    /**
     * Left out of the full constructor, so it stays null until setComCodeName is called.
     */
    private String comCodeName;

    public SCGlucoseControlModel() {
    }

    public SCGlucoseControlModel(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order with comCodeName omitted. With 31 Strings after id, a
     * misordered call still compiles and fills the wrong fields, for example preprandialGlucoseMin
     * passed where preprandialGlucoseMax is expected.
     */
    public SCGlucoseControlModel(Long id, String hbAlc, String glucoseControlId, String glucoseControlName, String glucoseControlContent, String userId, String userName, String personId, String personName, String doctorId, String doctorName, String recordDate, String stampTime, String glucoseControlType, String status, String flag, String startDate, String endDate, String preprandialGlucose, String preprandialGlucoseMax, String preprandialGlucoseMin, String postprandialGlucose, String postprandialGlucoseMax, String postprandialGlucoseMin, String averageGlucose, String averageGlucoseMax, String averageGlucoseMin, String comcode, String remark, String templateId, String templateVersion, String templateHash) {
        this.id = id;
        this.hbAlc = hbAlc;
        this.glucoseControlId = glucoseControlId;
        this.glucoseControlName = glucoseControlName;
        this.glucoseControlContent = glucoseControlContent;
        this.userId = userId;
        this.userName = userName;
        this.personId = personId;
        this.personName = personName;
        this.doctorId = doctorId;
        this.doctorName = doctorName;
        this.recordDate = recordDate;
        this.stampTime = stampTime;
        this.glucoseControlType = glucoseControlType;
        this.status = status;
        this.flag = flag;
        this.startDate = startDate;
        this.endDate = endDate;
        this.preprandialGlucose = preprandialGlucose;
        this.preprandialGlucoseMax = preprandialGlucoseMax;
        this.preprandialGlucoseMin = preprandialGlucoseMin;
        this.postprandialGlucose = postprandialGlucose;
        this.postprandialGlucoseMax = postprandialGlucoseMax;
        this.postprandialGlucoseMin = postprandialGlucoseMin;
        this.averageGlucose = averageGlucose;
        this.averageGlucoseMax = averageGlucoseMax;
        this.averageGlucoseMin = averageGlucoseMin;
        this.comcode = comcode;
        this.remark = remark;
        this.templateId = templateId;
        this.templateVersion = templateVersion;
        this.templateHash = templateHash;
    }

    /**
     * Returns null for an object from any constructor unless setComCodeName was called.
     */
    public String getComCodeName() {
        return comCodeName;
    }

    public void setComCodeName(String comCodeName) {
        this.comCodeName = comCodeName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHbAlc() {
        return hbAlc;
    }

    public void setHbAlc(String hbAlc) {
        this.hbAlc = hbAlc;
    }

    public String getGlucoseControlId() {
        return glucoseControlId;
    }

    public void setGlucoseControlId(String glucoseControlId) {
        this.glucoseControlId = glucoseControlId;
    }

    public String getGlucoseControlName() {
        return glucoseControlName;
    }

    public void setGlucoseControlName(String glucoseControlName) {
        this.glucoseControlName = glucoseControlName;
    }

    public String getGlucoseControlContent() {
        return glucoseControlContent;
    }

    public void setGlucoseControlContent(String glucoseControlContent) {
        this.glucoseControlContent = glucoseControlContent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getStampTime() {
        return stampTime;
    }

    public void setStampTime(String stampTime) {
        this.stampTime = stampTime;
    }

    public String getGlucoseControlType() {
        return glucoseControlType;
    }

    public void setGlucoseControlType(String glucoseControlType) {
        this.glucoseControlType = glucoseControlType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * No set of allowed values is enforced; any text, including null, is kept.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPreprandialGlucose() {
        return preprandialGlucose;
    }

    public void setPreprandialGlucose(String preprandialGlucose) {
        this.preprandialGlucose = preprandialGlucose;
    }

    public String getPreprandialGlucoseMax() {
        return preprandialGlucoseMax;
    }

    /**
     * Not checked against preprandialGlucoseMin, so a max below the min is kept as given.
     */
    public void setPreprandialGlucoseMax(String preprandialGlucoseMax) {
        this.preprandialGlucoseMax = preprandialGlucoseMax;
    }

    public String getPreprandialGlucoseMin() {
        return preprandialGlucoseMin;
    }

    public void setPreprandialGlucoseMin(String preprandialGlucoseMin) {
        this.preprandialGlucoseMin = preprandialGlucoseMin;
    }

    public String getPostprandialGlucose() {
        return postprandialGlucose;
    }

    public void setPostprandialGlucose(String postprandialGlucose) {
        this.postprandialGlucose = postprandialGlucose;
    }

    public String getPostprandialGlucoseMax() {
        return postprandialGlucoseMax;
    }

    public void setPostprandialGlucoseMax(String postprandialGlucoseMax) {
        this.postprandialGlucoseMax = postprandialGlucoseMax;
    }

    public String getPostprandialGlucoseMin() {
        return postprandialGlucoseMin;
    }

    public void setPostprandialGlucoseMin(String postprandialGlucoseMin) {
        this.postprandialGlucoseMin = postprandialGlucoseMin;
    }

    public String getAverageGlucose() {
        return averageGlucose;
    }

    public void setAverageGlucose(String averageGlucose) {
        this.averageGlucose = averageGlucose;
    }

    public String getAverageGlucoseMax() {
        return averageGlucoseMax;
    }

    public void setAverageGlucoseMax(String averageGlucoseMax) {
        this.averageGlucoseMax = averageGlucoseMax;
    }

    public String getAverageGlucoseMin() {
        return averageGlucoseMin;
    }

    public void setAverageGlucoseMin(String averageGlucoseMin) {
        this.averageGlucoseMin = averageGlucoseMin;
    }

    public String getComcode() {
        return comcode;
    }

    public void setComcode(String comcode) {
        this.comcode = comcode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }

    public String getTemplateHash() {
        return templateHash;
    }

    /**
     * Replaces only the hash; templateId and templateVersion are not updated with it.
     */
    public void setTemplateHash(String templateHash) {
        this.templateHash = templateHash;
    }
}
