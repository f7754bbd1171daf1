/*
 * Holds one message record: a Long row id, text fields for times, content, type, subtype, title,
 * url and the two owner ids, and int fields for the message id and read status. SCMessageModelDao
 * reads it through the full constructor and writes it through the getters.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One message in the message centre.
 */
public class SCMessageModel extends SCBaseModel {
    /**
     * null until the row is inserted; the DAO then sets it to the SQLite row id.
     */
    private Long id;
    private String createTime;
    private String finishTime;
    private String messageContent;
    /**
     * A primitive, so it is 0 unless set; the DAO stores it in a NOT NULL column.
     */
    private int messageId;
    private String personid;
    /**
     * Also a primitive defaulting to 0 and stored NOT NULL; the values it takes are not defined
     * here.
     */
    private int readStatus;
    private String subType;
    private String title;
    private String type;
    private String url;
    private String userid;

    public SCMessageModel() {
    }

    public SCMessageModel(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the table's column order, because SCMessageModelDao.readEntity
     * passes cursor columns 0 through 11 in exactly this sequence. Reordering the parameters would
     * silently swap fields of the same type, for example title and type.
     */
    public SCMessageModel(Long id, String createTime, String finishTime, String messageContent, int messageId, String personid, int readStatus, String subType, String title, String type, String url, String userid) {
        this.id = id;
        this.createTime = createTime;
        this.finishTime = finishTime;
        this.messageContent = messageContent;
        this.messageId = messageId;
        this.personid = personid;
        this.readStatus = readStatus;
        this.subType = subType;
        this.title = title;
        this.type = type;
        this.url = url;
        this.userid = userid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * The lowercase name matches the personid Property and the PERSONID column used by the DAO, so
     * renaming it means changing the DAO too.
     */
    public String getPersonid() {
        return personid;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
