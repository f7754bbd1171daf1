/*
 * Holds one dated symptom record for a user together with three lists of SCBasicAttachModel
 * attachments (symptom, medical-record and prescription files). Gson maps most fields from JSON
 * keys that differ from the Java names, and each list element accepts its URL under either of that
 * model's two keys. The constructors set only the scalar values, so the lists come only from
 * parsing or from the list setters. A list is null when its key is absent and it was never set.
 */
package com.valredor.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

public class SCBasicSymptomsModel extends SCBaseModel{
    @SerializedName("id")
    private Long id;
    /**
     * The JSON key uses a lowercase "s" ("basicsymptomsId"). A payload that spells it
     * "basicSymptomsId" leaves this field null.
     */
    @SerializedName("basicsymptomsId")
    private String basicSymptomsId;
    /**
     * The user id arrives as "symptomsUserId", and the JSON "updateTime" further down fills
     * stampTime. Callers must use these keys, not the field names.
     */
    @SerializedName("symptomsUserId")
    private String userId;
    @SerializedName("recordDate")
    private String recordDate;
    @SerializedName("updateTime")
    private String stampTime;
    @SerializedName("symptomsDescription")
    private String symptomsDescription;

    /**
     * Has no annotation, so under Gson's default naming its JSON key is the field name
     * "datasource".
     */
    private String datasource;
    /**
     * Each element is an SCBasicAttachModel, whose URL field also accepts a "fileUrl" key.
     */
    @SerializedName("symptomAttachFiles")
    private List<SCBasicAttachModel> symptomAttachFiles;
    @SerializedName("medicalRecordAttachFiles")
    private List<SCBasicAttachModel> medicalRecordAttachFiles;

    @SerializedName("prescriptionAttachFiles")
    private List<SCBasicAttachModel> prescriptionAttachFiles;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * model. The other list getters behave the same way.
     */
    public List<SCBasicAttachModel> getMedicalRecordAttachFiles() {
        return medicalRecordAttachFiles;
    }

    public void setMedicalRecordAttachFiles(List<SCBasicAttachModel> medicalRecordAttachFiles) {
        this.medicalRecordAttachFiles = medicalRecordAttachFiles;
    }

    public List<SCBasicAttachModel> getPrescriptionAttachFiles() {
        return prescriptionAttachFiles;
    }

    public void setPrescriptionAttachFiles(List<SCBasicAttachModel> prescriptionAttachFiles) {
        this.prescriptionAttachFiles = prescriptionAttachFiles;
    }

    public SCBasicSymptomsModel() {

    }

    public SCBasicSymptomsModel(Long id) {

        this.id = id;
    }

    /**
     * Covers every scalar field but none of the three attachment lists. Those stay null until
     * their setters run or Gson fills them.
     */
    public SCBasicSymptomsModel(Long id, String basicSymptomsId, String userId, String recordDate, String stampTime, String symptomsDescription, String datasource) {

        this.id = id;
        this.basicSymptomsId = basicSymptomsId;
        this.userId = userId;
        this.recordDate = recordDate;
        this.stampTime = stampTime;
        this.symptomsDescription = symptomsDescription;
        this.datasource = datasource;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBasicSymptomsId() {
        return basicSymptomsId;
    }

    public void setBasicSymptomsId(String basicSymptomsId) {
        this.basicSymptomsId = basicSymptomsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getSymptomsDescription() {
        return symptomsDescription;
    }

    public void setSymptomsDescription(String symptomsDescription) {
        this.symptomsDescription = symptomsDescription;
    }

    public List<SCBasicAttachModel> getSymptomAttachFiles() {
        return symptomAttachFiles;
    }

    public void setSymptomAttachFiles(List<SCBasicAttachModel> symptomAttachFiles) {
        this.symptomAttachFiles = symptomAttachFiles;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }

}
