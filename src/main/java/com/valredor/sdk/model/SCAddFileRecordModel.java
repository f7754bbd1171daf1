/*
 * Outgoing holder for a file record being added: the caller fills six fields through setters, one
 * of them a list of attachment models, and no method here reads any field back.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * The health file record sent when one is added.
 */
public class SCAddFileRecordModel extends SCBaseModel {
    private String deleteFlag;
    /**
     * The list is stored as given, not copied, so later changes to the caller's list show through
     * this object.
     */
    private List<SCFileRecordAttachModel> fileRecordAttachList;
    private String fileTime;
    private String inputStatus;
    private String type;
    private String userId;

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setFileRecordAttachList(List<SCFileRecordAttachModel> fileRecordAttachList) {
        this.fileRecordAttachList = fileRecordAttachList;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }

    public void setInputStatus(String inputStatus) {
        this.inputStatus = inputStatus;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
