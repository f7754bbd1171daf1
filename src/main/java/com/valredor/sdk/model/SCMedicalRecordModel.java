/*
 * Holds the seven values of one record row in mutable fields, filled either through the setters or
 * all at once through the full constructor, which the matching DAO calls when it turns a cursor
 * row into an entity and whose getters it reads back when binding insert and update statements.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One medical record (health report) entry.
 */
public class SCMedicalRecordModel extends SCBaseModel {
    /**
     * A wrapper type, so an entity can exist with no key; the DAO binds it only when non-null and
     * stores the assigned row id here after an insert.
     */
    private Long id;
    private String doctorName;
    private String medicalRecordId;
    private String medicalRecordName;
    private String personName;
    private String recordDate;
    private String userId;

    public SCMedicalRecordModel() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public SCMedicalRecordModel(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the table's column order, which the DAO's readEntity depends on
     * because it passes cursor values by position.
     */
    public SCMedicalRecordModel(Long id, String doctorName, String medicalRecordId, String medicalRecordName, String personName, String recordDate, String userId) {
        this.id = id;
        this.doctorName = doctorName;
        this.medicalRecordId = medicalRecordId;
        this.medicalRecordName = medicalRecordName;
        this.personName = personName;
        this.recordDate = recordDate;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getMedicalRecordId() {
        return medicalRecordId;
    }

    public void setMedicalRecordId(String medicalRecordId) {
        this.medicalRecordId = medicalRecordId;
    }

    public String getMedicalRecordName() {
        return medicalRecordName;
    }

    public void setMedicalRecordName(String medicalRecordName) {
        this.medicalRecordName = medicalRecordName;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
