/*
 * Holds one plan with its dates, creator, nickname, using state, the doctor's suggestion and its
 * list of target templates, all read through getters only.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * A control-target plan with its target templates and the doctor's suggestion.
 */
public class SCControlTemplateWrapper extends SCBaseModel {
    private String comCodeName;
    private String creatorName;
    private String endDate;
    private String nickName;
    private String startDate;
    private String suggest;
    private List<SCControlTemplateModel> targetItem;
    private String usingState;

    public String getComCodeName() {
        return comCodeName;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getNickName() {
        return nickName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSuggest() {
        return suggest;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this plan's
     * targets; it is null when never set.
     */
    public List<SCControlTemplateModel> getTargetItem() {
        return targetItem;
    }

    public String getUsingState() {
        return usingState;
    }
}
