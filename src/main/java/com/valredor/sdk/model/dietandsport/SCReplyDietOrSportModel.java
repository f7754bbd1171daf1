/*
 * Write-only body of a comment: content, post id and user id can be set but have no getters here.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The comment sent on a diet or sport post.
 */
public class SCReplyDietOrSportModel extends SCBaseModel {
    private String content;
    private String tid;
    private String uid;

    /**
     * Stored as given; empty or null text is not rejected here.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
