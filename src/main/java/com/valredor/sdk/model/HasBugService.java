/*
 * Holds four string values, each with a plain getter and setter. Nothing validates or converts
 * them, so each starts as null and keeps whatever string the last setter call passed.
 */
package com.valredor.sdk.model;

public class HasBugService {
    private String hasBuy;

    private String msgContext;

    private String msgContextUrl;

    /**
     * Kept as a String rather than a boolean, so any text set here comes back from the getter
     * exactly as given.
     */
    private String msgSendAble;

    public String getHasBuy() {
        return hasBuy;
    }

    public void setHasBuy(String hasBuy) {
        this.hasBuy = hasBuy;
    }

    public String getMsgContext() {
        return msgContext;
    }

    public void setMsgContext(String msgContext) {
        this.msgContext = msgContext;
    }

    public String getMsgContextUrl() {
        return msgContextUrl;
    }

    public void setMsgContextUrl(String msgContextUrl) {
        this.msgContextUrl = msgContextUrl;
    }

    public String getMsgSendAble() {
        return msgSendAble;
    }

    public void setMsgSendAble(String msgSendAble) {
        this.msgSendAble = msgSendAble;
    }

}
