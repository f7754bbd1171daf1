/*
 * Holds one check item's name and its child items of the same type, so any depth of tree nests
 * recursively. Both fields are read-only through this class.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * One node of the re-examination item tree.
 */
public class SCReExamineItemModel extends SCBaseModel {
    private String checkItemName;
    private List<SCReExamineItemModel> childModels;

    public String getCheckItemName() {
        return checkItemName;
    }

    public List<SCReExamineItemModel> getChildModels() {
        return childModels;
    }
}
