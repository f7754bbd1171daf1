/*
 * Resolves avatars and display names for chat usernames and binds them to views. Avatars come from
 * a user provider fetched once when the class loads: a numeric avatar string is loaded as a
 * resource id, any other string goes to SCImageLoader with a fallback drawable, and users without
 * an avatar get a bundled default. Each fallback drawable depends on the APP_TYPE manifest
 * meta-data value and on whether the username is the literal kzy999999. Names fall back from the
 * provider to a local database table, then to a server request whose result is written back to
 * that table.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.file.SCImageLoader;
import com.valredor.sdk.model.SCEaseModel;
import com.valredor.sdk.model.SCEaseModelDao;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;

import java.io.File;
import java.util.List;

public class EaseUserUtils {
    /**
     * Read once in the static block when the class is first initialised; nothing in this class
     * refreshes it, so every lookup goes through the provider EaseUI held at that moment.
     */
    static EaseUI.EaseUserProfileProvider userProvider;

    static {
        userProvider = EaseUI.getInstance().getUserProfileProvider();
    }

    /**
     * get EaseUser according username
     */
    public static EaseUser getUserInfo(String username) {
        // Returns null both when no provider was set and when the provider has no such user.
        if (userProvider != null)
            return userProvider.getUser(username);

        return null;
    }

    /**
     * set user avatar
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        EaseUser user = getUserInfo(username);
        if (user != null && user.getAvatar() != null) {
            try {
                // A stored avatar such as "2130837504" parses and is loaded as a drawable resource
                // id. A URL or path throws NumberFormatException and lands in the catch, which
                // also catches any other exception thrown here.
                int avatarResId = Integer.parseInt(user.getAvatar());
                Glide.with(context).load(avatarResId).into(imageView);
            } catch (Exception e) {
                //use default avatar
                if (username.equals("kzy999999")) {
                    // The second drawable set is used only for the app types CHINAJAPAN and
                    // HUASHAN; any other APP_TYPE value gets the first set.
                    if (getAppType(context).equals("CHINAJAPAN") || getAppType(context).equals("HUASHAN")) {
                        SCImageLoader.getInstance().displayAvatar(context, user.getAvatar(), imageView, R.drawable.ease_customer_service_avatar2);
                    } else {
                        SCImageLoader.getInstance().displayAvatar(context, user.getAvatar(), imageView, R.drawable.ease_customer_service_avatar);
                    }
                } else {
                    if (getAppType(context).equals("CHINAJAPAN") || getAppType(context).equals("HUASHAN")) {
                        SCImageLoader.getInstance().displayAvatar(context, user.getAvatar(), imageView, R.drawable.ease_default_avatar2);
                    } else {
                        SCImageLoader.getInstance().displayAvatar(context, user.getAvatar(), imageView, R.drawable.ease_default_avatar);
                    }
                }
            }
        } else {
            // No user or no avatar: a bundled drawable is loaded directly, with no call to
            // SCImageLoader.
            if (username.equals("kzy999999")) {
                if (getAppType(context).equals("CHINAJAPAN")  || getAppType(context).equals("HUASHAN")) {
                    Glide.with(context).load(R.drawable.ease_customer_service_avatar2).into(imageView);
                } else {
                    Glide.with(context).load(R.drawable.ease_customer_service_avatar).into(imageView);
                }
            } else {
                if (getAppType(context).equals("CHINAJAPAN")  || getAppType(context).equals("HUASHAN")) {
                    Glide.with(context).load(R.drawable.ease_default_avatar2).into(imageView);
                } else {
                    Glide.with(context).load(R.drawable.ease_default_avatar).into(imageView);
                }
            }
        }
    }

    /**
     * Takes the avatar URL itself rather than a username, so the kzy999999 comparison here is made
     * against the URL string.
     */
    public static void setUserAvatarUrl(Context context, String avatorUrl, ImageView imageView) {
        if (avatorUrl != null && !TextUtils.isEmpty(avatorUrl)) {
            if (avatorUrl.equals("kzy999999")) {
                if (getAppType(context).equals("CHINAJAPAN")  || getAppType(context).equals("HUASHAN")) {
                    SCImageLoader.getInstance().displayAvatar(context, avatorUrl, imageView, R.drawable.ease_customer_service_avatar2);
                } else {
                    SCImageLoader.getInstance().displayAvatar(context, avatorUrl, imageView, R.drawable.ease_customer_service_avatar);
                }
            } else {
                if (getAppType(context).equals("CHINAJAPAN")  || getAppType(context).equals("HUASHAN")) {
                    SCImageLoader.getInstance().displayAvatar(context, avatorUrl, imageView, R.drawable.ease_default_avatar2);
                } else {
                    SCImageLoader.getInstance().displayAvatar(context, avatorUrl, imageView, R.drawable.ease_default_avatar);
                }
            }
        } else {
            // Reached for a null or empty URL, so one of the bundled drawables is shown instead.
            if ("kzy999999".equals(avatorUrl)) {
                if (getAppType(context).equals("CHINAJAPAN")  || getAppType(context).equals("HUASHAN")) {
                    Glide.with(context).load(R.drawable.ease_customer_service_avatar2).into(imageView);
                } else {
                    Glide.with(context).load(R.drawable.ease_customer_service_avatar).into(imageView);
                }
            } else {
                if (getAppType(context).equals("CHINAJAPAN")  || getAppType(context).equals("HUASHAN")) {
                    Glide.with(context).load(R.drawable.ease_default_avatar2).into(imageView);
                } else {
                    Glide.with(context).load(R.drawable.ease_default_avatar).into(imageView);
                }
            }
        }

    }

    /**
     * 设置当前账号头像
     */
    public static void setOwnAvatar(Context context, String avator, ImageView imageView) {
        // Follows the same resource-id-or-URL rule as setUserAvatar, but on a value the caller
        // passes in, and it only ever falls back to the default-avatar drawables.
        if (avator != null) {
            try {
                int avatarResId = Integer.parseInt(avator);
                Glide.with(context).load(avatarResId).into(imageView);
            } catch (Exception e) {
                //use default avatar
                if (getAppType(context).equals("CHINAJAPAN") || getAppType(context).equals("HUASHAN")) {
                    SCImageLoader.getInstance().displayAvatar(context, avator, imageView, R.drawable.ease_default_avatar2);
                } else {
                    SCImageLoader.getInstance().displayAvatar(context, avator, imageView, R.drawable.ease_default_avatar);
                }
            }
        } else {
            if (getAppType(context).equals("CHINAJAPAN") || getAppType(context).equals("HUASHAN")) {
                Glide.with(context).load(R.drawable.ease_default_avatar2).into(imageView);
            } else {
                Glide.with(context).load(R.drawable.ease_default_avatar).into(imageView);
            }
        }
    }

    /**
     * set user's nickname
     */
    public static void setUserNick(String username, TextView textView) {
        // Prefers the provider's nick, then its name; when the provider has no such user, the view
        // keeps its current text.
        if (textView != null) {
            EaseUser user = getUserInfo(username);
            if (user != null && user.getNick() != null) {
                textView.setText(user.getNick());
            } else if (user != null) {
                textView.setText(user.getName());
            }
        }
    }

    /**
     * Unlike the overload above, this one prefers the name, then falls back to the local table and
     * finally to the server.
     */
    public static void setUserNick(Context context, String username, TextView textView) {
        if (textView != null) {
            EaseUser user = getUserInfo(username);
            if (user != null && !TextUtils.isEmpty(user.getName())) {
                textView.setText(user.getName());
            } else {
                SCEaseModelDao scEaseModelDao = SCDBHelper.getmInstance(context).getmDaoSession().getSCEaseModelDao();
                // Looks up cached rows whose EaseUser column matches the username; only the first
                // row is used, showing its nickname or, when that is empty, its name.
                List<SCEaseModel> list = scEaseModelDao.queryBuilder().where(SCEaseModelDao.Properties.EaseUser.eq(username)).list();
                if (list.size() > 0) {
                    if (TextUtils.isEmpty(list.get(0).getNickName())) {
                        textView.setText(list.get(0).getName());
                    } else {
                        textView.setText(list.get(0).getNickName());
                    }
                } else {
                    // Nothing is cached, so the name is fetched from the server, whose success
                    // callback fills the view and stores the row.
                    getEaseInfo(context, username, textView);
                }
            }
        }
    }

    static String filePath = "";
    /**
     * Download callback that only logs, except on error, when it deletes the file at filePath if a
     * regular file exists there.
     */
    private static EMCallBack mCallBack = new EMCallBack() {
        @Override
        public void onSuccess() {
            Log.e("---->>>>>>>>", "下载成功");
        }

        @Override
        public void onError(int code, String error) {
            Log.e("---->>>>>>>>", "下载失败");
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }

        @Override
        public void onProgress(int progress, String status) {
            Log.e("---->>>>>>>>", "下载成功");
        }
    };

    public static String getSDPath() {
        File sdDir = null;
        // Returns the external storage root's path when its state is MEDIA_MOUNTED.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir.toString();
    }

    /**
     * Reads the APP_TYPE string from the application's manifest meta-data; returns an empty string
     * when the package lookup throws NameNotFoundException.
     */
    public static String getAppType(Context context) {
        ApplicationInfo appInfo = null;
        String msg = "";
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            msg = appInfo.metaData.getString("APP_TYPE");

        }
        return msg;
    }

    /**
     * Requests this easeId's record from the server only, skipping any local copy, and handles
     * just the success case; failure, cancel and finish are no-ops, so on those paths the view
     * keeps its text.
     */
    private static void getEaseInfo(final Context context, String easeId,final TextView textView) {

        ValredorAPIImpl.getInstance(context).getEaseData(easeId,1, 1, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess success, SCError error) {
                if (t != null) {
                    // The generic result is cast to a list of SCEaseModel, and only its first
                    // element is used.
                    List<SCEaseModel> easeModelList = (List<SCEaseModel>) t;
                    if (easeModelList.size() > 0) {
                        SCEaseModel easeModel = easeModelList.get(0);
                        if(easeModel != null) {
                            SCEaseModelDao scEaseModelDao = SCDBHelper.getmInstance(context).getmDaoSession().getSCEaseModelDao();
                            List<SCEaseModel> list = scEaseModelDao.queryBuilder().where(SCEaseModelDao.Properties.EaseUser.eq(easeModel.getEaseUser())).list();
                            // Upsert keyed by the EaseUser column: copying the existing row's id
                            // makes update overwrite that row instead of inserting a second one
                            // for the same user.
                            if(list!=null&&list.size()>0){
                                easeModel.setId(list.get(0).getId());
                                scEaseModelDao.update(easeModel);
                            }else {
                                scEaseModelDao.insert(easeModel);
                            }
                        }
                        // Shows the nickname, or the name when the nickname is empty, the same
                        // rule as the local-cache branch of setUserNick.
                        if (TextUtils.isEmpty(easeModel.getNickName())) {
                            textView.setText(easeModel.getName());
                        } else {
                            textView.setText(easeModel.getNickName());
                        }

                    }
                }
            }

            @Override
            public void onFailure(SCSuccess success, SCError error, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess success, SCError error) {

            }

            @Override
            public void onFinish(SCSuccess success, SCError error) {

            }
        },SCEnum.STYLE_GETDATA.SERVERONLY);

    }
}
