/*
 * Holds one row of SCCHAT_EXT_MSG_BODY_MODEL, which has only the Long _id key. The id stays null
 * until the row is inserted or loaded.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The "ext" part of a chat history message.
 */
public class SCChatExtMsgBodyModel extends SCBaseModel {
    private Long id;

    public SCChatExtMsgBodyModel() {
    }

    public SCChatExtMsgBodyModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
