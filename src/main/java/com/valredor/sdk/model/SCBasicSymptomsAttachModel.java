/*
 * Holds one symptom attachment as Gson maps it from JSON. It keeps the attachment URL in two
 * places: a field filled only from parsed JSON, and symptomsAttachUrl, which the constructor and
 * every URL setter write. getSymptomsAttachUrl prefers the parsed field and falls back to
 * symptomsAttachUrl. As a result, the URL a caller sets through a setter is returned only when
 * parsing left the parsed field null.
 */
package com.valredor.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.valredor.sdk.base.SCBaseModel;

public class SCBasicSymptomsAttachModel  extends SCBaseModel{

    @SerializedName("id")

    private  Long id;
    @SerializedName("basicSymptomsId")

    private  String basicSymptomsId;
    /**
     * This field receives the JSON "symptomAttachFileName" value, not a key with "Url" in its
     * name, and it is also what the URL setters overwrite.
     */
    @SerializedName("symptomAttachFileName")

    private  String symptomsAttachUrl;
    /**
     * Gson fills recordAttachId from the "symptomAttachFileStorageId" key.
     */
    @SerializedName("symptomAttachFileStorageId")

    private  String recordAttachId;
    /**
     * Read through getSymptomsAttachUrl when present. Its setter writes to symptomsAttachUrl, not to this field.
     */
    @SerializedName("symptomAttachFileStorageUrl")

    private String symptom_attach_file_storage_url;

    /**
     * Has no annotation, so Gson fills it from a "fileUrl" key. No getter returns it, and
     * setFileUrl stores into symptomsAttachUrl instead.
     */
    private String fileUrl;

    public SCBasicSymptomsAttachModel() {

    }

    public SCBasicSymptomsAttachModel(Long id) {

        this.id = id;
    }

    public SCBasicSymptomsAttachModel(Long id, String basicSymptomsId, String symptomsAttachUrl, String recordAttachId) {

        this.id = id;
        this.basicSymptomsId = basicSymptomsId;
        this.symptomsAttachUrl = symptomsAttachUrl;
        this.recordAttachId = recordAttachId;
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

    public String getSymptomsAttachUrl() {
        // Checks only for null, so an empty parsed URL still wins. For example, if the JSON has
        // symptomAttachFileStorageUrl "a" and symptomAttachFileName "b", the result is "a".
        // Without the storage-URL key, the result is "b".
        return symptom_attach_file_storage_url != null ? symptom_attach_file_storage_url : symptomsAttachUrl;
    }

    public void setSymptomsAttachUrl(String symptomsAttachUrl) {
        this.symptomsAttachUrl = symptomsAttachUrl;
    }

    public String getRecordAttachId() {
        return recordAttachId;
    }

    public void setRecordAttachId(String recordAttachId) {
        this.recordAttachId = recordAttachId;
    }

    public void setFileUrl(String fileUrl) {
        // Writes to symptomsAttachUrl, so this value becomes visible through getSymptomsAttachUrl
        // only while symptom_attach_file_storage_url is null.
        this.symptomsAttachUrl = fileUrl;
    }

    public void setSymptom_attach_file_storage_url(String symptom_attach_file_storage_url) {
        this.symptomsAttachUrl = symptom_attach_file_storage_url;
    }


}
