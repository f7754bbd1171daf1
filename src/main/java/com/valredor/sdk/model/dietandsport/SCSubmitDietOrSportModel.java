/*
 * Write-only body of a new post: each field has a setter and no getter. The extension entries use
 * the same SCDietOrSportExtension type that a listed post carries.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * A new diet or sport post.
 */
public class SCSubmitDietOrSportModel extends SCBaseModel {
    private String cateId;
    private String content;
    private String dothingsTime;
    private List<SCDietOrSportExtension> extension;
    private String mealType;
    private String title;
    private String uid;

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDothingsTime(String dothingsTime) {
        this.dothingsTime = dothingsTime;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list also change this object.
     */
    public void setExtension(List<SCDietOrSportExtension> extension) {
        this.extension = extension;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
