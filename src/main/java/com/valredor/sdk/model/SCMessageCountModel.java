/*
 * Holds an unread-message count with an optional Long row id, the shape stored by
 * SCMessageCountModelDao.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * The number of unread messages.
 */
public class SCMessageCountModel extends SCBaseModel {
    private Long id;
    /**
     * Because this is a primitive int, it is 0 unless the two-argument constructor or the setter
     * supplies a value.
     */
    private int msgCount;

    public SCMessageCountModel() {
    }

    public SCMessageCountModel(Long id) {
        this.id = id;
    }

    public SCMessageCountModel(Long id, int msgCount) {
        this.id = id;
        this.msgCount = msgCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }
}
