/*
 * Holds one check record: a key, checkId, checkTime and hospital strings, plus two lists of
 * project rows and attachments. SCCheckSecondModelDao persists only the four scalar fields.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * One hospital check record with its projects and attached report pictures.
 */
public class SCCheckSecondModel extends SCBaseModel {
    private Long id;
    /**
     * Nothing in this class assigns this field: there is no setter and no constructor parameter,
     * and the DAO maps no column for it.
     */
    private List<SCBasicAttachModel> attachFiles;
    private String checkId;
    /**
     * Like attachFiles, this list has only a getter, and SCCheckSecondModelDao neither stores nor
     * loads it.
     */
    private List<SCCheckProjectNameModel> checkSecondDTOs;
    private String checkTime;
    private String hospital;

    public SCCheckSecondModel() {
    }

    public SCCheckSecondModel(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches columns 0 to 3 as read by SCCheckSecondModelDao.readEntity. The two
     * lists are left unassigned.
     */
    public SCCheckSecondModel(Long id, String checkId, String checkTime, String hospital) {
        this.id = id;
        this.checkId = checkId;
        this.checkTime = checkTime;
        this.hospital = hospital;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<SCBasicAttachModel> getAttachFiles() {
        return attachFiles;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public List<SCCheckProjectNameModel> getCheckSecondDTOs() {
        return checkSecondDTOs;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }
}
