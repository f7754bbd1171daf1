/* Stand-in for the Hyphenate chat SDK, which is not served here: only the members this app calls, written from its
   callers. No chat server runs here: messages, invites and contacts travel through the backend replacement at the
   EMOptions rest server (paths "chatstub/..."), polled every few seconds while logged in. */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {
    private static EMClient sInstance;
    private static final long POLL_MS = 2000;

    private Context context;
    private EMOptions options = new EMOptions();
    private String currentUser;
    private int session;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final ExecutorService http = Executors.newSingleThreadExecutor();

    public static synchronized EMClient getInstance() {
        if (sInstance == null) {
            sInstance = new EMClient();
        }
        return sInstance;
    }

    /** Starts the client; a user who logged in before and did not log out is logged in again. */
    public synchronized void init(Context context, EMOptions options) {
        // No auto-login setting is read from the options: a stored user is always logged in again,
        // which the SDK does only when auto-login is enabled.
        this.context = context.getApplicationContext();
        this.options = options;
        session++;
        chatManager.clear();
        connectionListeners.clear();
        currentUser = prefs().getString("user", null);
        if (currentUser != null) {
            startPolling();
        }
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (username == null || username.length() == 0 || password == null || password.length() == 0) {
                    callback.onError(202, "invalid user or password");
                    return;
                }
                // No server checks the password, unlike the SDK: any non-empty user and password
                // pair logs in.
                synchronized (EMClient.this) {
                    session++;
                    chatManager.clear();
                    currentUser = username;
                    prefs().edit().putString("user", username).apply();
                    startPolling();
                }
                for (EMConnectionListener l : connectionListeners) {
                    l.onConnected();
                }
                callback.onSuccess();
            }
        }).start();
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        // unbindToken is ignored and the callback runs at once on the caller's thread, while the
        // SDK logs out on its server and answers later.
        synchronized (this) {
            session++;
            currentUser = null;
            chatManager.clear();
            prefs().edit().remove("user").apply();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized boolean isConnected() {
        // The SDK reports the live connection to its chat server; here this is only whether a user
        // is logged in.
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nick) {
        // The nickname is ignored here, while the SDK stores it on its server for push
        // notifications.
        return isLoggedInBefore();
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    SharedPreferences prefs() {
        return context.getSharedPreferences("hyphenate_stub", Context.MODE_PRIVATE);
    }

    /** Fetches what arrived for the current user (messages, then invites) until the session changes. */
    private void startPolling() {
        final int mySession = session;
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    synchronized (EMClient.this) {
                        if (session != mySession) {
                            return;
                        }
                    }
                    try {
                        chatManager.sync();
                        contactManager.sync();
                    } catch (Exception e) {
                        // server not reachable: try again on the next round
                    }
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "EMClient-poll");
        poller.setDaemon(true);
        poller.start();
    }

    /** One request to the backend replacement; run on a worker thread so callers on the UI thread may wait for it. */
    String request(final String method, final String path, final Map<String, String> params) throws HyphenateException {
        try {
            return http.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    StringBuilder query = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (query.length() > 0) {
                            query.append('&');
                        }
                        query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                    }
                    String base = options.getRestServer() == null ? "" : options.getRestServer();
                    if (!base.endsWith("/")) {
                        base = base + "/";
                    }
                    String url = base + "chatstub/" + path + ("GET".equals(method) ? "?" + query : "");
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod(method);
                    if ("POST".equals(method)) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(query.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    if (code != 200) {
                        conn.disconnect();
                        throw new HyphenateException(code, "chat server answered " + code + " for " + path);
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = in.read(b)) > 0) {
                        buf.write(b, 0, n);
                    }
                    in.close();
                    conn.disconnect();
                    return buf.toString("UTF-8");
                }
            }).get();
        } catch (Exception e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof HyphenateException) {
                throw (HyphenateException) cause;
            }
            throw new HyphenateException(300, "chat server not reachable: " + cause);
        }
    }
}
