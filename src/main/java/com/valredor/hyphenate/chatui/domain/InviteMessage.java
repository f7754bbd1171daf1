/*
 * Holds one friend or group notice as a plain bean of getters and setters with no logic.
 * InviteMessgeDao fills it from a table row and writes it back. It uses id as the row id and
 * stores status by its ordinal.
 */
package com.valredor.hyphenate.chatui.domain;

/**
 * 好友邀请、加群申请等通知
 */
public class InviteMessage {
    private String from;
    private String to;
    private long time;
    /**
     * InviteMessgeDao.saveMessage sets this from the insert result. It is 0 on a new object until
     * then, and -1 if that insert failed.
     */
    private int id;
    private String reason;
    /**
     * This must be set before saveMessage, which calls ordinal() on it.
     */
    private InviteMesageStatus status;
    private String groupId;
    private String groupName;
    private String fromAvatar;
    private String fromWho;

    /**
     * Constants are saved by ordinal, so their order is part of the stored format: BEINVITEED is 0
     * and REFUSED is 5. New constants belong at the end.
     */
    public enum InviteMesageStatus {
        /** 对方请求加为好友 */
        BEINVITEED,
        /** 对方拒绝了请求 */
        BEREFUSED,
        /** 对方同意了请求 */
        BEAGREED,
        /** 对方申请加入群 */
        BEAPPLYED,
        /** 已同意对方的请求 */
        AGREED,
        /** 已拒绝对方的请求 */
        REFUSED
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getFromWho() {
        return fromWho;
    }

    public void setFromWho(String fromWho) {
        this.fromWho = fromWho;
    }
}
