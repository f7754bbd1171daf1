/*
 * Holds a single attachment URL string, read and written through one getter and setter pair.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One attachment picture of a health file record.
 */
public class SCFileRecordAttachModel extends SCBaseModel {
    private String fileAttachUrl;

    public String getFileAttachUrl() {
        return fileAttachUrl;
    }

    public void setFileAttachUrl(String fileAttachUrl) {
        this.fileAttachUrl = fileAttachUrl;
    }
}
