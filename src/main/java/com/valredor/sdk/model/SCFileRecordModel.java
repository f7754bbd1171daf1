/*
 * Exposes a file record's string fields and its list of SCFileRecordAttachModel entries through
 * getters only. The class's own code never assigns any field, so every getter returns null unless
 * the fields are filled by means other than its methods.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * One health file record (visit, check, scheme or discharge) with its attachments.
 */
public class SCFileRecordModel extends SCBaseModel {
    private String deleteFlag;
    private String detailId;
    private String diagnosis;
    private List<SCFileRecordAttachModel> fileRecordAttachList;
    private String fileRecordId;
    private String fileTime;
    private String inputStatus;

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it are seen by this
     * object; the result is null when the list was never set.
     */
    public List<SCFileRecordAttachModel> getFileRecordAttachList() {
        return fileRecordAttachList;
    }

    public String getFileRecordId() {
        return fileRecordId;
    }

    public String getFileTime() {
        return fileTime;
    }

    public String getInputStatus() {
        return inputStatus;
    }
}
