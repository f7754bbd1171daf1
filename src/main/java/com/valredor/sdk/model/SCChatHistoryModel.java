/*
 * Holds one row of SCCHAT_HISTORY_MODEL, whose only column is the Long _id key. The id is null
 * until the row is inserted or loaded.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One chat history entry.
 */
public class SCChatHistoryModel extends SCBaseModel {
    private Long id;

    public SCChatHistoryModel() {
    }

    public SCChatHistoryModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
