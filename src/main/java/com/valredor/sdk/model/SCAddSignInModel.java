/*
 * Carries a single user id, set through its only method; nothing here reads it back.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The daily sign-in sent for a user.
 */
public class SCAddSignInModel extends SCBaseModel {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
