/*
 * Holds the four values of a family-binding request. A caller can fill them all at once through
 * the four-argument constructor, start from an id only, or start empty and use the setters. No
 * method checks or normalises a value.
 */
package com.valredor.sdk.model;

public class SCAddMyFamilyModel {
    private Long id;
    private String mainUserId;
    private String bondUserPhone;
    private String friendVerifyMsg;

    /**
     * Leaves every field null, so a caller must set at least the values the receiving side needs.
     */
    public SCAddMyFamilyModel() {

    }

    /**
     * Sets only id, so mainUserId, bondUserPhone and friendVerifyMsg stay null until their setters
     * run.
     */
    public SCAddMyFamilyModel(Long id) {

        this.id = id;
    }

    /**
     * The three trailing parameters are all Strings, so passing them in the wrong order still
     * compiles and silently stores a phone number as a user id.
     */
    public SCAddMyFamilyModel(Long id, String mainUserId, String bondUserPhone, String friendVerifyMsg) {

        this.id = id;
        this.mainUserId = mainUserId;
        this.bondUserPhone = bondUserPhone;
        this.friendVerifyMsg = friendVerifyMsg;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public void setMainUserId(String mainUserId) {
        this.mainUserId = mainUserId;
    }

    public String getBondUserPhone() {
        return bondUserPhone;
    }

    public void setBondUserPhone(String bondUserPhone) {
        this.bondUserPhone = bondUserPhone;
    }

    public String getFriendVerifyMsg() {
        return friendVerifyMsg;
    }

    public void setFriendVerifyMsg(String friendVerifyMsg) {
        this.friendVerifyMsg = friendVerifyMsg;
    }

}
