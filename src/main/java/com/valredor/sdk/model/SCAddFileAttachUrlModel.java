/*
 * Wraps a single string, fileAttachUrl, behind a getter and setter. The value starts as null and
 * nothing checks its format.
 */
package com.valredor.sdk.model;

public class SCAddFileAttachUrlModel {
    private String fileAttachUrl;

    public String getFileAttachUrl() {
        return fileAttachUrl;
    }

    public void setFileAttachUrl(String fileAttachUrl) {
        this.fileAttachUrl = fileAttachUrl;
    }

}
