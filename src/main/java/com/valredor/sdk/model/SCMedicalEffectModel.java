/*
 * Stores one medical-effect entry as text: its own String id beside the Long id, a class, a data
 * payload, creation and stamp times, and a status. Nothing in the class parses medicalEffectData
 * or checks the times, so their format is whatever the producer supplies.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCMedicalEffectModel extends SCBaseModel {

    private Long id;
    private String medicalEffectId;
    private String medicalEffectClass;
    /**
     * Kept as one opaque String; any structure inside it must be parsed by the caller.
     */
    private String medicalEffectData;
    private String createTime;
    /**
     * createTime and stampTime are independent; setting one never updates the other.
     */
    private String stampTime;
    private String status;

    public SCMedicalEffectModel() {
    }

    public SCMedicalEffectModel(Long id) {
        this.id = id;
    }

    /**
     * Seven arguments in field order, the six after id all Strings, so a swapped pair such as
     * createTime and stampTime compiles without error.
     */
    public SCMedicalEffectModel(Long id, String medicalEffectId, String medicalEffectClass, String medicalEffectData, String createTime, String stampTime, String status) {
        this.id = id;
        this.medicalEffectId = medicalEffectId;
        this.medicalEffectClass = medicalEffectClass;
        this.medicalEffectData = medicalEffectData;
        this.createTime = createTime;
        this.stampTime = stampTime;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMedicalEffectId() {
        return medicalEffectId;
    }

    public void setMedicalEffectId(String medicalEffectId) {
        this.medicalEffectId = medicalEffectId;
    }

    public String getMedicalEffectClass() {
        return medicalEffectClass;
    }

    public void setMedicalEffectClass(String medicalEffectClass) {
        this.medicalEffectClass = medicalEffectClass;
    }

    public String getMedicalEffectData() {
        return medicalEffectData;
    }

    public void setMedicalEffectData(String medicalEffectData) {
        this.medicalEffectData = medicalEffectData;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStampTime() {
        return stampTime;
    }

    public void setStampTime(String stampTime) {
        this.stampTime = stampTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
