/*
 * Holds one post as listed: its text, time, meal type, pictures, extension entries and like and
 * post counters. islike, likeNum and postNum are the only settable fields, so they can be changed
 * in place after the object exists. All other fields have getters only. The list getters return
 * the stored lists themselves, not copies.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * One diet or sport post in the forum list.
 */
public class SCDietOrSportTopicModel extends SCBaseModel {
    /**
     * Kept as a primitive int, so it reads 0 whenever it was never filled.
     */
    private int allPage;
    private String brief;
    private String dothingsTime;
    private List<SCDietOrSportExtension> extension;
    private List<String> imageUrl;
    private String islike;
    private String jumpUrl;
    private int likeNum;
    private String mealType;
    private int postNum;
    private String stepsFlag;
    private List<String> thumbnailImage;
    private String tid;
    private String title;
    private String todayFlag;

    public int getAllPage() {
        return allPage;
    }

    public String getBrief() {
        return brief;
    }

    public String getDothingsTime() {
        return dothingsTime;
    }

    /**
     * Returns the stored list itself, so a caller that edits it edits this post; it is null if
     * never filled.
     */
    public List<SCDietOrSportExtension> getExtension() {
        return extension;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public String getIslike() {
        return islike;
    }

    /**
     * Has a setter, like likeNum and postNum, so the post's like state can be changed without
     * building a new object.
     */
    public void setIslike(String islike) {
        this.islike = islike;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * Replaces the count outright; nothing here keeps it in step with islike.
     */
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getMealType() {
        return mealType;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public String getStepsFlag() {
        return stepsFlag;
    }

    public List<String> getThumbnailImage() {
        return thumbnailImage;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getTodayFlag() {
        return todayFlag;
    }
}
