/*
 * Carries one comment's text, creation time and page value, together with a nested record for the
 * commenting user; every field is read-only here, exposed by getters and never assigned inside
 * these classes.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One comment on a diet or sport post.
 */
public class SCDietOrSportCommentModel extends SCBaseModel {
    /**
     * Each comment holds its own copy of allPage; nothing here keeps it in step across the
     * comments of one post.
     */
    private int allPage;
    private String content;
    private String creatTime;
    private UserInfo userInfo;

    public int getAllPage() {
        return allPage;
    }

    public String getContent() {
        return content;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The commenting user as the forum sends it with each comment.
     */
    public static class UserInfo extends SCBaseModel {
        private String uid;
        private String name;
        private String nickName;
        private String userIconUrl;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserIconUrl() {
            return userIconUrl;
        }
    }
}
