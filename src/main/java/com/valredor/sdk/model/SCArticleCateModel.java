/*
 * Holds one category row as plain mutable fields that SCArticleCateModelDao copies to and from the
 * SCARTICLE_CATE_MODEL table. The Long id stays null until an insert assigns it. Every other field
 * is a nullable string stored as TEXT.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One article category (tip column) with its level and type.
 */
public class SCArticleCateModel extends SCBaseModel {
    /**
     * Boxed so that null can mean the object has no row yet; SCArticleCateModelDao writes the new
     * row id back here after an insert.
     */
    private Long id;
    private String cateId;
    private String cateLevel;
    private String cateType;
    private String cName;
    private String personId;
    private String userId;

    public SCArticleCateModel() {
    }

    public SCArticleCateModel(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the order in which SCArticleCateModelDao reads cursor columns.
     * Reordering these parameters would make loaded objects swap fields without any compile error,
     * because all six after id are strings.
     */
    public SCArticleCateModel(Long id, String cateId, String cateLevel, String cateType, String cName, String personId, String userId) {
        this.id = id;
        this.cateId = cateId;
        this.cateLevel = cateLevel;
        this.cateType = cateType;
        this.cName = cName;
        this.personId = personId;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateLevel() {
        return cateLevel;
    }

    public void setCateLevel(String cateLevel) {
        this.cateLevel = cateLevel;
    }

    public String getCateType() {
        return cateType;
    }

    public void setCateType(String cateType) {
        this.cateType = cateType;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
