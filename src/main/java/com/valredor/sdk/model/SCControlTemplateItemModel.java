/*
 * Carries one target element: its name, comparison, unit and value. writeToParcel flattens it into
 * a Parcel, and the Parcel constructor and CREATOR rebuild it. Only the comparison and the value
 * have setters, so those are the two parts a screen can change after the item is built.
 */
package com.valredor.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One element of a control target: name, comparison, value and unit. Parcelable so the target
 * template can be passed between screens.
 */
public class SCControlTemplateItemModel implements Parcelable {
    private String elementName;
    private String operation;
    private String unit;
    private String value;

    /**
     * Leaves every field null; afterwards only setOperation and setValue can fill anything in.
     */
    public SCControlTemplateItemModel() {
    }

    public String getElementName() {
        return elementName;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, because a
        // Parcel stores values by position, not by name; swapping two lines here would put the
        // unit into the operation on the other side.
        dest.writeString(this.elementName);
        dest.writeString(this.operation);
        dest.writeString(this.unit);
        dest.writeString(this.value);
    }

    protected SCControlTemplateItemModel(Parcel in) {
        this.elementName = in.readString();
        this.operation = in.readString();
        this.unit = in.readString();
        this.value = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<SCControlTemplateItemModel> CREATOR = new Parcelable.Creator<SCControlTemplateItemModel>() {
        @Override
        public SCControlTemplateItemModel createFromParcel(Parcel source) {
            return new SCControlTemplateItemModel(source);
        }

        @Override
        public SCControlTemplateItemModel[] newArray(int size) {
            return new SCControlTemplateItemModel[size];
        }
    };
}
