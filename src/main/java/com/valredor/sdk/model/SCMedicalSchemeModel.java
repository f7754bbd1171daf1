/*
 * Holds one medical scheme: its ids, name and content, the person and doctor it relates to, dates,
 * a three-level tag set, rule texts and display names, plus two lists of
 * SCMedicalSchemeDetailModel drug lines. Both lists are kept by reference: each setter stores the
 * list given and each getter returns that same list, so a caller editing a returned list changes
 * this model. The class never moves items between the two lists or fills either one itself. The
 * rule texts are stored as single strings and split on semicolons on demand by two array getters.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.utils.SCUtil;

import java.util.List;

public class SCMedicalSchemeModel extends SCBaseModel
{
    /**
     * The one-argument constructor sets only this numeric id; every other field, both lists
     * included, stays null.
     */
    private Long id;
    private String medicalSchemeId;
    private String medicalSchemeName;
    private String medicalSchemeContent;
    /**
     * No constructor sets either list, so both are null until their setters run; code reading them
     * must allow for null.
     */
    private List<SCMedicalSchemeDetailModel> medicalSchemeDetail;
    private List<SCMedicalSchemeDetailModel> medicalSchemeDetailDel;
    private String userId;
    private String userName;
    private String personId;
    private String personName;
    /**
     * Dates and stamp time are plain strings; no format is parsed or checked, and startDate and
     * endDate are never compared for order.
     */
    private String recordDate;
    private String stampTime;
    private String medicalSchemeType;
    private String status;
    /**
     * status and flag are free text; no allowed values are enforced here.
     */
    private String flag;
    private String doctorId;
    private String doctorName;
    private String startDate;
    private String endDate;
    private String firstClassTag;
    private String secondClassTag;
    private String thirdClassTag;
    /**
     * Semicolon-separated entries, read as arrays through getRuleScopeArray and
     * getRuleContraindicationArray.
     */
    private String ruleScope;
    private String ruleContraindication;

    /**
     * These display names and the summary are stored on their own; nothing in this class derives
     * them from the ids above, so they can disagree if only an id changes.
     */
    private String comCodeName;
    private String summary;
    private String nickName;

    private String doctorNickName;

    public SCMedicalSchemeModel()
    {
    }

    public SCMedicalSchemeModel(Long id)
    {
        this.id = id;
    }

    /**
     * Takes every string field in declaration order except the two detail lists, which must be set
     * afterwards; since all arguments after id are Strings, a swapped pair still compiles and
     * lands in the wrong fields.
     */
    public SCMedicalSchemeModel(Long id, String medicalSchemeId, String medicalSchemeName, String medicalSchemeContent, String userId, String userName, String personId, String personName, String recordDate, String stampTime, String medicalSchemeType, String status, String flag, String doctorId, String doctorName, String startDate, String endDate, String firstClassTag, String secondClassTag, String thirdClassTag, String ruleScope, String ruleContraindication, String comCodeName, String summary, String nickName, String doctorNickName)
    {
        this.id = id;
        this.medicalSchemeId = medicalSchemeId;
        this.medicalSchemeName = medicalSchemeName;
        this.medicalSchemeContent = medicalSchemeContent;
        this.userId = userId;
        this.userName = userName;
        this.personId = personId;
        this.personName = personName;
        this.recordDate = recordDate;
        this.stampTime = stampTime;
        this.medicalSchemeType = medicalSchemeType;
        this.status = status;
        this.flag = flag;
        this.doctorId = doctorId;
        this.doctorName = doctorName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.firstClassTag = firstClassTag;
        this.secondClassTag = secondClassTag;
        this.thirdClassTag = thirdClassTag;
        this.ruleScope = ruleScope;
        this.ruleContraindication = ruleContraindication;
        this.comCodeName = comCodeName;
        this.summary = summary;
        this.nickName = nickName;
        this.doctorNickName = doctorNickName;
    }

    public Long getId()
    {
        return this.id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getMedicalSchemeId()
    {
        return this.medicalSchemeId;
    }

    public void setMedicalSchemeId(String medicalSchemeId)
    {
        this.medicalSchemeId = medicalSchemeId;
    }

    public String getMedicalSchemeName()
    {
        return this.medicalSchemeName;
    }

    public void setMedicalSchemeName(String medicalSchemeName)
    {
        this.medicalSchemeName = medicalSchemeName;
    }

    public String getMedicalSchemeContent()
    {
        return this.medicalSchemeContent;
    }

    public void setMedicalSchemeContent(String medicalSchemeContent)
    {
        this.medicalSchemeContent = medicalSchemeContent;
    }

    //The methods for SCMedicalSchemeDetailModel
    public List<SCMedicalSchemeDetailModel> getMedicalSchemeDetail()
    {
        // Returns the held list itself, not a copy, so adding or removing lines through it alters
        // this scheme; it may be null.
        return medicalSchemeDetail;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here; passing null clears it.
     */
    public void setMedicalSchemeDetail(List<SCMedicalSchemeDetailModel> medicalSchemeDetail)
    {
        this.medicalSchemeDetail = medicalSchemeDetail;
    }

    public List<SCMedicalSchemeDetailModel> getMedicalSchemeDetailDel()
    {
        // Same reference behaviour as the main detail list; it is filled only through its setter,
        // and nothing here relates its lines to those in the main list.
        return medicalSchemeDetailDel;
    }

    public void setMedicalSchemeDetailDel(List<SCMedicalSchemeDetailModel> medicalSchemeDetailDel)
    {
        this.medicalSchemeDetailDel = medicalSchemeDetailDel;
    }


    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPersonId()
    {
        return personId;
    }

    public void setPersonId(String personId)
    {
        this.personId = personId;
    }

    public String getPersonName()
    {
        return personName;
    }

    public void setPersonName(String personName)
    {
        this.personName = personName;
    }

    public String getRecordDate()
    {
        return recordDate;
    }

    public void setRecordDate(String recordDate)
    {
        this.recordDate = recordDate;
    }

    public String getStampTime()
    {
        return stampTime;
    }

    public void setStampTime(String stampTime)
    {
        this.stampTime = stampTime;
    }

    public String getMedicalSchemeType()
    {
        return medicalSchemeType;
    }

    public void setMedicalSchemeType(String medicalSchemeType)
    {
        this.medicalSchemeType = medicalSchemeType;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getFlag()
    {
        return flag;
    }

    public void setFlag(String flag)
    {
        this.flag = flag;
    }

    public String getDoctorId()
    {
        return doctorId;
    }

    public void setDoctorId(String doctorId)
    {
        this.doctorId = doctorId;
    }

    public String getDoctorName()
    {
        return doctorName;
    }

    public void setDoctorName(String doctorName)
    {
        this.doctorName = doctorName;
    }

    public String getStartDate()
    {
        return startDate;
    }

    public void setStartDate(String startDate)
    {
        this.startDate = startDate;
    }

    public String getEndDate()
    {
        return endDate;
    }

    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    public String getFirstClassTag()
    {
        return firstClassTag;
    }

    public void setFirstClassTag(String firstClassTag)
    {
        this.firstClassTag = firstClassTag;
    }

    public String getSecondClassTag()
    {
        return secondClassTag;
    }

    public void setSecondClassTag(String secondClassTag)
    {
        this.secondClassTag = secondClassTag;
    }

    public String getThirdClassTag()
    {
        return thirdClassTag;
    }

    public void setThirdClassTag(String thirdClassTag)
    {
        this.thirdClassTag = thirdClassTag;
    }

    public String getRuleScope()
    {
        return ruleScope;
    }

    public void setRuleScope(String ruleScope)
    {
        this.ruleScope = ruleScope;
    }

    public String getRuleContraindication()
    {
        return ruleContraindication;
    }

    public void setRuleContraindication(String ruleContraindication)
    {
        this.ruleContraindication = ruleContraindication;
    }

    /**
     * Splits ruleScope on each ';' with String.split, which drops trailing empty parts but keeps
     * inner ones and trims nothing: "a;b;" gives [a, b], "a;;b" gives [a, , b], "a; b" gives [a,
     * b], and a lone ";" gives an empty array. When SCUtil.isNullOrEmpty reports true for the
     * field it returns null rather than an array, so callers must check for null before looping.
     */
    public String[] getRuleScopeArray() {
        return SCUtil.isNullOrEmpty(ruleScope) ? null : ruleScope.split(";");
    }

    /**
     * Same splitting as getRuleScopeArray, applied to ruleContraindication: "x;y" gives [x, y]. A
     * new array is built on every call, so editing it does not alter the stored string.
     */
    public String[] getRuleContraindicationArray() {
        return SCUtil.isNullOrEmpty(ruleContraindication) ? null : ruleContraindication.split(";");
    }

    public String getComCodeName()
    {
        return comCodeName;
    }

    public void setComCodeName(String comCodeName)
    {
        this.comCodeName = comCodeName;
    }

    public String getSummary()
    {
        return summary;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public String getDoctorNickName() {
        return doctorNickName;
    }

    public void setDoctorNickName(String doctorNickName) {
        this.doctorNickName = doctorNickName;
    }
}
