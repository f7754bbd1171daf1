/*
 * Holds one study record: a category id, content, person id, record date and status, each as a
 * string, plus a database id and a list of attachments. The six-argument constructor and the
 * setters are what SCStudyRecordModelDao uses to build and refill instances from rows.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * One study record with its attachments.
 */
public class SCStudyRecordModel extends SCBaseModel {
    private Long id;
    private String cateId;
    private String content;
    private String personId;
    private String recordDate;
    private String status;
    /**
     * Not among SCStudyRecordModelDao's columns, so it is never stored there, and an instance read
     * back from the table has it null.
     */
    private List<SCStudyRecordAttachModel> studyRecordAttachFiles;

    public SCStudyRecordModel() {
    }

    public SCStudyRecordModel(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the column order that SCStudyRecordModelDao reads, id first and
     * status last.
     */
    public SCStudyRecordModel(Long id, String cateId, String content, String personId, String recordDate, String status) {
        this.id = id;
        this.cateId = cateId;
        this.content = content;
        this.personId = personId;
        this.recordDate = recordDate;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudyRecordAttachFiles(List<SCStudyRecordAttachModel> studyRecordAttachFiles) {
        this.studyRecordAttachFiles = studyRecordAttachFiles;
    }
}
