/*
 * Read-only holder for one article recommendation. Every value is a String kept as set, including
 * the id and the time, and the class adds no setters, parsing or checks.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One article recommended to the member.
 */
public class SCRecommendArticleModel extends SCBaseModel {
    private String articleId;
    private String photo;
    private String recommendTime;
    private String refereeName;
    private String summary;
    private String title;

    public String getArticleId() {
        return articleId;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public String getRefereeName() {
        return refereeName;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
