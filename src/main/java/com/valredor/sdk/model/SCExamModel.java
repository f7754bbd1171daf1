/*
 * Holds one SCEXAM_MODEL row: a nullable Long id used as the table key and a userNo string, which
 * SCExamModelDao reads and writes through the accessors and the two-argument constructor.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One physical exam record.
 */
public class SCExamModel extends SCBaseModel {
    private Long id;
    private String userNo;

    public SCExamModel() {
    }

    public SCExamModel(Long id) {
        this.id = id;
    }

    public SCExamModel(Long id, String userNo) {
        this.id = id;
        this.userNo = userNo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
