/*
 * Describes one stored attachment as an id, a storage id and a URL on top of SCBaseModel. It can
 * be built empty, from an id alone, or from all three values, and each value then has a plain
 * getter and setter. Gson fills it from JSON, and its annotation lets the URL arrive under either
 * of two keys.
 */
package com.valredor.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.valredor.sdk.base.SCBaseModel;

public class SCBasicAttachModel extends SCBaseModel{
    private Long id;
    private String attachFileStorageId;

    /**
     * Gson reads this field from either the "attachFileStorageUrl" or the "fileUrl" key, but
     * writes it back only as "attachFileStorageUrl". If both keys appear in one object, the one
     * Gson reads last is kept.
     */
    @SerializedName(value = "attachFileStorageUrl",alternate = "fileUrl")
    private String attachFileStorageUrl;

    public SCBasicAttachModel() {

    }

    public SCBasicAttachModel(Long id) {

        this.id = id;
    }

    public SCBasicAttachModel(Long id, String attachFileStorageId, String attachFileStorageUrl) {

        this.id = id;
        this.attachFileStorageId = attachFileStorageId;
        this.attachFileStorageUrl = attachFileStorageUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAttachFileStorageId() {
        return attachFileStorageId;
    }

    public void setAttachFileStorageId(String attachFileStorageId) {
        this.attachFileStorageId = attachFileStorageId;
    }

    public String getAttachFileStorageUrl() {
        return attachFileStorageUrl;
    }

    public void setAttachFileStorageUrl(String attachFileStorageUrl) {
        this.attachFileStorageUrl = attachFileStorageUrl;
    }

}
