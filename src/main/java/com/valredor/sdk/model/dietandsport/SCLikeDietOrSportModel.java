/*
 * Write-only request body for a like: the three fields have setters and no getters. Code in this
 * class never reads them back.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The like or unlike sent for a diet or sport post.
 */
public class SCLikeDietOrSportModel extends SCBaseModel {
    private String likeAction;
    private String tid;
    private String uid;

    /**
     * Stored as given, with no check of the value.
     */
    public void setLikeAction(String likeAction) {
        this.likeAction = likeAction;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
