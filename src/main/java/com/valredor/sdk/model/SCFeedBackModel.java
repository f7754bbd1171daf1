/*
 * Holds one feedback row in memory as a nullable Long id, a message string, a user id string and
 * an int user type, with plain getters and setters and constructors for an empty, a key-only or a
 * fully filled instance.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One feedback message sent by a user.
 */
public class SCFeedBackModel extends SCBaseModel {
    private Long id;
    private String message;
    private String userId;
    /**
     * Being a primitive, userType is never null and is 0 after the empty or key-only constructor.
     */
    private int userType;

    public SCFeedBackModel() {
    }

    public SCFeedBackModel(Long id) {
        this.id = id;
    }

    public SCFeedBackModel(Long id, String message, String userId, int userType) {
        this.id = id;
        this.message = message;
        this.userId = userId;
        this.userType = userType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
