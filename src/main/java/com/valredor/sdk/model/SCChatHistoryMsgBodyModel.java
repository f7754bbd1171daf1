/*
 * Holds one chat history message as Gson maps it from JSON. A "bodies" array becomes a list of
 * detailed body models, and an "ext" object becomes a single extension model. Apart from the
 * optional id constructor, every value is reached through a plain getter and setter.
 */
package com.valredor.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SCChatHistoryMsgBodyModel {
    private Long id;
    /**
     * Filled from the JSON "bodies" array. It stays null when the key is missing, so callers
     * should check before iterating.
     */
    @SerializedName("bodies")
    private List<SCChatHistoryMsgDetailedBodyModel> msgDetailedBodyModels;
    /**
     * Filled from the JSON "ext" object, and null when that key is absent.
     */
    @SerializedName("ext")
    private SCChatExtMsgBodyModel msgChatExtMsgModel;

    public SCChatHistoryMsgBodyModel() {
    }
    /**
     * Sets only id. Both body fields stay null until set.
     */
    public SCChatHistoryMsgBodyModel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<SCChatHistoryMsgDetailedBodyModel> getMsgDetailedBodyModels() {
        return msgDetailedBodyModels;
    }

    public void setMsgDetailedBodyModels(List<SCChatHistoryMsgDetailedBodyModel> msgDetailedBodyModels) {
        this.msgDetailedBodyModels = msgDetailedBodyModels;
    }

    public SCChatExtMsgBodyModel getMsgChatExtMsgModel() {
        return msgChatExtMsgModel;
    }

    public void setMsgChatExtMsgModel(SCChatExtMsgBodyModel msgChatExtMsgModel) {
        this.msgChatExtMsgModel = msgChatExtMsgModel;
    }
}
