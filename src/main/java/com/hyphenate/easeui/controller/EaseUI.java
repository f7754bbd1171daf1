/*
 * Holds the process-wide chat UI settings in one lazily created instance: the profile provider
 * that looks up an EaseUser by username, and the new-message notifier. init must run before
 * getNotifier returns anything but null, and the provider stays null until setUserProfileProvider
 * is called.
 */
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

/**
 * 聊天界面的全局设置：用户资料的提供者与新消息提醒
 */
public class EaseUI {
    private static EaseUI instance = null;
    private EaseUserProfileProvider userProvider;
    private EaseNotifier notifier;

    private EaseUI() {
    }

    public synchronized static EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * Builds the notifier on the application context, so it is not tied to any single Activity.
     */
    public synchronized void init(Context context) {
        notifier = new EaseNotifier(context.getApplicationContext());
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    /**
     * 用户资料提供者
     */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
