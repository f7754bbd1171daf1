/*
 * Holds one control-template target with its item list so that Android can pass it between
 * components as a Parcelable. writeToParcel flattens the four strings and then the list, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in the same order.
 * SCControlTemplateItemModel must therefore itself be Parcelable and expose a CREATOR. The two
 * public constructors build an instance either empty or with only suggest set.
 */
package com.valredor.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SCControlTemplateModel implements Parcelable{
    private String targetName;
    private String targetcode;
    private List<SCControlTemplateItemModel> targetItemElement;
    private String isCheck;
    private String suggest;

    public SCControlTemplateModel() {

    }

    /**
     * Sets only suggest. The other strings and the item list stay null.
     */
    public SCControlTemplateModel(String suggest) {
        this.suggest = suggest;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetcode() {
        return targetcode;
    }

    public void setTargetcode(String targetcode) {
        this.targetcode = targetcode;
    }

    public List<SCControlTemplateItemModel> getTargetItemElement() {
        return targetItemElement;
    }

    public void setTargetItemElement(List<SCControlTemplateItemModel> targetItemElement) {
        this.targetItemElement = targetItemElement;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parceled values are strings and a typed list, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (targetName, targetcode, isCheck, suggest, then the list) must match the
        // read order in the Parcel constructor exactly. Moving one write without moving its read
        // shifts every later string into the wrong field.
        dest.writeString(this.targetName);
        dest.writeString(this.targetcode);
        dest.writeString(this.isCheck);
        dest.writeString(this.suggest);
        // The list is written last even though it is declared third. A null list is written as a
        // length of -1, which createTypedArrayList turns back into null.
        dest.writeTypedList(targetItemElement);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and only CREATOR calls it.
     */
    protected SCControlTemplateModel(Parcel in) {
        this.targetName = in.readString();
        this.targetcode = in.readString();
        this.isCheck = in.readString();
        this.suggest = in.readString();
        // Uses the item class's CREATOR to rebuild each element. The result is a new list, not the
        // one that was written.
        this.targetItemElement = in.createTypedArrayList(SCControlTemplateItemModel.CREATOR);
    }

    /**
     * Android looks up this public static field by name when it unparcels the class, so it must
     * keep this name and modifiers.
     */
    public static final Parcelable.Creator<SCControlTemplateModel> CREATOR = new Parcelable.Creator<SCControlTemplateModel>() {
        @Override
        public SCControlTemplateModel createFromParcel(Parcel source) {
            return new SCControlTemplateModel(source);
        }

        @Override
        public SCControlTemplateModel[] newArray(int size) {
            // Returns an array of the requested size filled with nulls. Android fills the entries
            // afterwards.
            return new SCControlTemplateModel[size];
        }
    };
}
