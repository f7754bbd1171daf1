/*
 * Holds one article row as plain mutable fields that SCArticleModelDao copies to and from the
 * SCARTICLE_MODEL table. The Long id is null until an insert assigns it, and the other eight
 * fields are nullable strings stored as TEXT. cateId is text here as it is in SCArticleCateModel,
 * but nothing in these classes checks that a matching category row exists.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One health article as listed under a category.
 */
public class SCArticleModel extends SCBaseModel {
    /**
     * Boxed so that null can stand for an article not yet inserted; SCArticleModelDao copies the
     * SQLite row id in here after the insert.
     */
    private Long id;
    private String articleId;
    private String cateId;
    private String cateTitle;
    private String photo;
    /**
     * Stored as text, so ordering by POSTDATE in SQL compares characters rather than dates. The
     * result matches date order only when every value uses the same fixed-width layout.
     */
    private String postdate;
    private String summary;
    private String title;
    private String type;

    public SCArticleModel() {
    }

    public SCArticleModel(Long id) {
        this.id = id;
    }

    /**
     * The argument order is the same as the column order that SCArticleModelDao.readEntity reads.
     * Because the eight fields after id are all strings, swapping two parameters compiles but
     * loads values into the wrong fields.
     */
    public SCArticleModel(Long id, String articleId, String cateId, String cateTitle, String photo, String postdate, String summary, String title, String type) {
        this.id = id;
        this.articleId = articleId;
        this.cateId = cateId;
        this.cateTitle = cateTitle;
        this.photo = photo;
        this.postdate = postdate;
        this.summary = summary;
        this.title = title;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateTitle() {
        return cateTitle;
    }

    public void setCateTitle(String cateTitle) {
        this.cateTitle = cateTitle;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPostdate() {
        return postdate;
    }

    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
