/*
 * Plain holder for one food or exercise item, with every value kept as a string. Only the category
 * and the typed amount have setters; the other fields have getters only, so this class gives no
 * way to change them once the object exists.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One food or exercise item that can be chosen for a post, with the amount typed in.
 */
public class SCDietOrSportItemModel extends SCBaseModel {
    /**
     * Read and written through getCateId and setCateId; the only other settable field is
     * itemInputNum.
     */
    private String cateId;
    private String itemId;
    private String itemInputNum;
    private String itemName;
    private String itemNumber;
    private String itemUnit;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemInputNum() {
        return itemInputNum;
    }

    /**
     * Stored exactly as given, with no check that the text is a number.
     */
    public void setItemInputNum(String itemInputNum) {
        this.itemInputNum = itemInputNum;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemNumber() {
        return itemNumber;
    }

    public String getItemUnit() {
        return itemUnit;
    }
}
