/*
 * Entity whose only state is a nullable Long id, stored by SCChatHistoryMsgDetailedBodyModelDao in
 * the _id column.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One body of a chat history message.
 */
public class SCChatHistoryMsgDetailedBodyModel extends SCBaseModel {
    private Long id;

    public SCChatHistoryMsgDetailedBodyModel() {
    }

    public SCChatHistoryMsgDetailedBodyModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
