/*
 * Carries one reminder's descriptive strings and the roots of its item tree. Each root is an
 * SCReExamineItemModel that may nest further children, and every field is exposed through a getter
 * only.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * One re-examination reminder with its tree of check items.
 */
public class SCReExamineModel extends SCBaseModel {
    private String comCName;
    private String createTime;
    /**
     * cycle and cycleType stay as raw strings and are not parsed or checked here.
     */
    private String cycle;
    private String cycleType;
    private List<SCReExamineItemModel> itemTree;
    private String summary;
    private String type;

    public String getComCName() {
        return comCName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCycle() {
        return cycle;
    }

    public String getCycleType() {
        return cycleType;
    }

    public List<SCReExamineItemModel> getItemTree() {
        return itemTree;
    }

    public String getSummary() {
        return summary;
    }

    public String getType() {
        return type;
    }
}
