/*
 * Groups a glucose history entry: an id, a type, a measureDate and a list of detail entries. Gson
 * maps that list to and from the JSON key glucoseDatas.
 */
package com.valredor.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

public class SCGlucoseHistoryModel extends SCBaseModel {
    private Long id;
    private String type;
    private String measureDate;
    /**
     * The annotation fixes the JSON key, so the Java field can be renamed without affecting Gson.
     * Changing the string itself breaks mapping to JSON that uses glucoseDatas.
     */
    @SerializedName("glucoseDatas")
    private List<SCGlucoseHistoryDetailsModel> mScGlucoseHistoryDetailsModel;

    public SCGlucoseHistoryModel() {
    }

    public SCGlucoseHistoryModel(Long _id) {
        this.id = _id;
    }

    /**
     * Leaves the detail list null; set it with setmScGlucoseHistoryDetailsModel before iterating
     * over it.
     */
    public SCGlucoseHistoryModel(Long _id, String type, String _measureDate) {
        this.id = _id;
        this.type = type;
        this.measureDate = _measureDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long _id) {
        this.id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String _type) {
        this.type = _type;
    }

    public String getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(String _measureDate) {
        this.measureDate = _measureDate;
    }

    public List<SCGlucoseHistoryDetailsModel> getmScGlucoseHistoryDetailsModel() {
        return mScGlucoseHistoryDetailsModel;
    }

    public void setmScGlucoseHistoryDetailsModel(List<SCGlucoseHistoryDetailsModel> mScGlucoseHistoryDetailsModel) {
        this.mScGlucoseHistoryDetailsModel = mScGlucoseHistoryDetailsModel;
    }

    /**
     * Prints the list through its own toString, so each detail entry appears in whatever form
     * SCGlucoseHistoryDetailsModel gives it. A null list prints as null.
     */
    @Override
    public String toString() {
        return "SCGlucoseHistoryModel{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", measureDate='" + measureDate + '\'' +
                ", mScGlucoseHistoryDetailsModel=" + mScGlucoseHistoryDetailsModel +
                '}';
    }
}
