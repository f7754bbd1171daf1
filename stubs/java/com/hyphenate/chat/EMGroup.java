/* Stand-in for the Hyphenate chat SDK, which is not served here: only the members this app calls, written from its callers. */
package com.hyphenate.chat;

public class EMGroup {
    private String groupId;
    private String groupName;

    public EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
