/*
 * Holds one category's id, name, icon address and item list, read through getters only; no code in
 * this class assigns the fields, so each stays null unless set from outside.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * One diet or sport category with its items to choose from.
 */
public class SCDietOrSportCateModel extends SCBaseModel {
    private String cateIconUrl;
    private String cateId;
    private String cateName;
    private List<SCDietOrSportItemModel> itemList;

    public String getCateIconUrl() {
        return cateIconUrl;
    }

    public String getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public List<SCDietOrSportItemModel> getItemList() {
        return itemList;
    }
}
