/*
 * Central chat helper kept as one lazily created instance. init configures the Hyphenate client
 * and EaseUI, registers a listener that notifies in the background and broadcasts refresh intents,
 * and restores the saved account and password. The contact map is the in-memory profile cache that
 * the EaseUI provider reads first, falling back to the local UserDao table. Background threads
 * fetch server profiles, write them through UserDao and announce changes with
 * EaseUserListChangeReceiver broadcasts that carry a fragmenttype extra. init must run before any
 * other call, since prefs(), UserDao and the broadcasts all use appContext.
 */
package com.valredor.hyphenate.chatui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;
import com.valredor.hyphenate.chatui.db.UserDao;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.model.SCEaseModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.EaseLogUtils;
import com.valredor.util.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 环信聊天的全局帮助类：初始化、登录状态、好友列表与用户资料
 */
public class DemoHelper {
    private static final String TAG = "DemoHelper";
    private static DemoHelper instance = null;

    private Context appContext;
    /**
     * Synchronized because the fetch thread fills it while UI code reads it. It is keyed by chat
     * username and emptied on a successful logout.
     */
    private Map<String, EaseUser> contactList = Collections.synchronizedMap(new HashMap<String, EaseUser>());
    /**
     * Mirrored under the key hxid in the demo_helper preferences. init loads it and setHxId writes
     * it.
     */
    private String hxId;
    /**
     * Mirrored under the key hxpwd in the same preferences, the same way as hxId.
     */
    private String password;

    private DemoHelper() {
    }

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * 初始化环信SDK与聊天界面，设置用户资料提供者和新消息监听
     */
    public void init(Context context) {
        // Must come first, because every later step and prefs() read appContext.
        appContext = context.getApplicationContext();
        EMOptions options = new EMOptions();
        options.setRestServer(SCNetUrl.SCURL_BASEIP);
        // The client must be initialised before its chat manager is used below.
        EMClient.getInstance().init(appContext, options);
        // Creates the notifier that the message listener calls, so it has to be in place before
        // any message arrives.
        EaseUI.getInstance().init(appContext);
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // A notification is posted only when the app is in the background, and only for
                // the newest message of a batch. If three messages arrive while the app is
                // backgrounded, one notification shows the third.
                if (!EasyUtils.isAppRunningForeground(appContext)) {
                    EaseUI.getInstance().getNotifier().onNewMsg(messages.get(messages.size() - 1));
                }
                // 刷新未读数与会话列表
                appContext.sendBroadcast(new Intent("HXMessageReceriver"));
                // Sent for every batch whether or not the app is in front. Receivers tell this
                // refresh apart by the fragmenttype extra.
                Intent intent = new Intent("EaseUserListChangeReceiver");
                intent.putExtra("fragmenttype", "chatHistoryFragment");
                appContext.sendBroadcast(intent);
            }
        });
        hxId = prefs().getString("hxid", null);
        password = prefs().getString("hxpwd", null);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Checks the memory cache first, then loads the whole local contact table to find one user.
     * Returns null before init, or when neither source knows the name.
     */
    private EaseUser getUserInfo(String username) {
        EaseUser user = contactList.get(username);
        if (user == null && appContext != null) {
            user = new UserDao(appContext).getContactList().get(username);
        }
        return user;
    }

    /**
     * 好友列表
     */
    public Map<String, EaseUser> getContactList() {
        return contactList;
    }

    /**
     * Replaces the map object itself, so anyone holding the previous map stops seeing changes made
     * here.
     */
    public void setContactList(Map<String, EaseUser> contactList) {
        this.contactList = contactList;
    }

    /**
     * 本地保存的所有用户资料
     */
    public Map<String, EaseUser> getLocalEaseUserList() {
        return new UserDao(appContext).getContactList();
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
        // apply writes asynchronously, while the field is updated at once so getHxId sees the new
        // value.
        prefs().edit().putString("hxid", hxId).apply();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        prefs().edit().putString("hxpwd", password).apply();
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences("demo_helper", Context.MODE_PRIVATE);
    }

    /**
     * 退出登录，清空好友列表
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // The cache is cleared only on success. Every outcome is forwarded to the caller's
        // callback when one is given.
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                contactList.clear();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * 登录后在后台取好友列表和他们的资料，保存后通知联系人页面刷新
     */
    public void processContactsAndGroups(Context context) {
        // Runs on a new thread because the server calls block. Every contact first gets a bare
        // EaseUser; profiles that match a contact then overwrite it and are saved locally, and
        // profiles for other names are dropped. With contacts a and b and profiles for a and c,
        // the result is a with a profile, b bare and c ignored. A HyphenateException leaves the
        // cache untouched and sends no broadcast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    Map<String, EaseUser> users = new HashMap<String, EaseUser>();
                    if (!usernames.isEmpty()) {
                        // Asks for page 1 with a page size equal to the name count, so all
                        // profiles come back in one request.
                        List<SCEaseModel> models = SCSDKOpenAPI.getInstance(appContext).getEaseDataSync(Utils.generateIds(usernames), 1, usernames.size());
                        UserDao dao = new UserDao(appContext);
                        for (String username : usernames) {
                            users.put(username, new EaseUser(username));
                        }
                        if (models != null) {
                            for (SCEaseModel model : models) {
                                if (usernames.contains(model.getEaseUser())) {
                                    EaseUser user = toEaseUser(model);
                                    users.put(model.getEaseUser(), user);
                                    dao.saveContact(user);
                                }
                            }
                        }
                    }
                    // Clears and refills the shared map instead of swapping it, so code holding
                    // getContactList sees the new contents. An empty server list still clears the
                    // map and broadcasts.
                    contactList.clear();
                    contactList.putAll(users);
                    Intent intent = new Intent("EaseUserListChangeReceiver");
                    intent.putExtra("fragmenttype", "contactlistrefresh");
                    appContext.sendBroadcast(intent);
                } catch (HyphenateException e) {
                    EaseLogUtils.getInstance().e(TAG, "DemoHelper:get contacts from server failed " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 在后台取这些环信账号的资料，保存到本地后发出 localeaseuserrefresh 广播
     */
    public void loadEaseUserInfo(final List<String> easeIds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the same single-page request as above. A null result ends the thread with
                // nothing saved and no broadcast.
                List<SCEaseModel> models = SCSDKOpenAPI.getInstance(appContext).getEaseDataSync(Utils.generateIds(easeIds), 1, easeIds.size());
                if (models == null) {
                    return;
                }
                UserDao dao = new UserDao(appContext);
                // Unlike processContactsAndGroups, this saves every returned profile and leaves
                // the memory cache alone.
                for (SCEaseModel model : models) {
                    dao.saveContact(toEaseUser(model));
                }
                Intent intent = new Intent("EaseUserListChangeReceiver");
                intent.putExtra("fragmenttype", "localeaseuserrefresh");
                appContext.sendBroadcast(intent);
            }
        }).start();
    }

    /**
     * name takes the nickname when it is non-empty and otherwise the name, while nick always takes
     * the name, and duty is filled from the role. The last two fields skip Utils.convertNull and
     * copy the values as they are.
     */
    private static EaseUser toEaseUser(SCEaseModel model) {
        EaseUser user = new EaseUser(model.getEaseUser());
        user.setAccount(Utils.convertNull(model.getAccount()));
        user.setUserId(Utils.convertNull(model.getUserId()));
        user.setAvatar(Utils.convertNull(model.getAvatar()));
        user.setUserType(Utils.convertNull(model.getUserType()));
        user.setEaseUser(Utils.convertNull(model.getEaseUser()));
        user.setName(Utils.convertNull(TextUtils.isEmpty(model.getNickName()) ? model.getName() : model.getNickName()));
        user.setNick(Utils.convertNull(model.getName()));
        user.setGender(Utils.convertNull(model.getGender()));
        user.setBirth(Utils.convertNull(model.getBirth()));
        user.setEcgDiseaseType(Utils.convertNull(model.getEcgDiseaseType()));
        user.setPressureDiseaseType(Utils.convertNull(model.getPressureDiseaseType()));
        user.setGlucoseDiseaseType(Utils.convertNull(model.getGlucoseDiseaseType()));
        user.setDuty(Utils.convertNull(model.getRole()));
        user.setChainComCodeName(model.getServiceComName());
        user.setIsCSE(model.getIsCSE());
        return user;
    }
}
