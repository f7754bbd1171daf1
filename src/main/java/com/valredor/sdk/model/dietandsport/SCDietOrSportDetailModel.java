/*
 * Describes one post: its text, category, time, meal type, counts, image lists, like data and
 * attached extension entries. Only islike can change after creation, through its setter; the other
 * fields have getters only. The list getters hand back the stored list itself, so a caller's edits
 * show up in this model.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * The full diet or sport post with its pictures, likes and extensions.
 */
public class SCDietOrSportDetailModel extends SCBaseModel {
    private String cateId;
    private String content;
    private String dothingsTime;
    private List<SCDietOrSportExtension> extension;
    private List<String> imageUrl;
    private String islike;
    private String jumpUrl;
    private List<SCDietOrSportLikeInfoModel> likeList;
    private int likeNum;
    private String mealType;
    private int postNum;
    private List<String> thumbnailImage;
    private String tid;
    private String title;

    public String getCateId() {
        return cateId;
    }

    public String getContent() {
        return content;
    }

    public String getDothingsTime() {
        return dothingsTime;
    }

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
     * Updates only islike; likeNum and likeList keep their old values, so the three can disagree
     * after this call.
     */
    public void setIslike(String islike) {
        this.islike = islike;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public List<SCDietOrSportLikeInfoModel> getLikeList() {
        return likeList;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getMealType() {
        return mealType;
    }

    public int getPostNum() {
        return postNum;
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
}
