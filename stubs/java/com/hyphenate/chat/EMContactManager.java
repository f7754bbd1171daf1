/* Stand-in for the Hyphenate chat SDK, which is not served here: only the members this app calls, written from its
   callers. Contacts and friend requests are kept by the backend replacement. */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
    private final EMClient client;
    private volatile EMContactListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", currentUser());
        try {
            JSONArray array = new JSONArray(client.request("GET", "contacts", params));
            List<String> contacts = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                contacts.add(array.getString(i));
            }
            return contacts;
        } catch (JSONException e) {
            throw new HyphenateException(303, "bad answer from chat server: " + e.getMessage());
        }
    }

    public void addContact(String username, String reason) throws HyphenateException {
        invite(username, reason, "invite");
    }

    public void acceptInvitation(String username) throws HyphenateException {
        invite(username, "", "accept");
    }

    public void declineInvitation(String username) throws HyphenateException {
        invite(username, "", "decline");
    }

    public void deleteContact(String username) throws HyphenateException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", currentUser());
        params.put("contact", username);
        client.request("POST", "delcontact", params);
    }

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    public void removeContactListener(EMContactListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    private String currentUser() throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null) {
            throw new HyphenateException(201, "not logged in");
        }
        return me;
    }

    private void invite(String username, String reason, String type) throws HyphenateException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("from", currentUser());
        params.put("to", username);
        params.put("reason", reason);
        params.put("type", type);
        client.request("POST", "invite", params);
    }

    /** Hands invites and answers that arrived for the current user to the contact listener (on the main thread), once each. */
    synchronized void sync() throws HyphenateException {
        final EMContactListener l = listener;
        String me = client.getCurrentUser();
        if (l == null || me == null) {
            return;
        }
        String key = "inviteSeq_" + me;
        long after = client.prefs().getLong(key, 0);
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", me);
        params.put("after", String.valueOf(after));
        try {
            JSONArray array = new JSONArray(client.request("GET", "invites", params));
            for (int i = 0; i < array.length(); i++) {
                final JSONObject o = array.getJSONObject(i);
                // Listener calls are posted to the main thread here; the SDK calls its contact
                // listener on a background thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String from = o.optString("from");
                        String type = o.optString("type");
                        if ("accept".equals(type)) {
                            l.onFriendRequestAccepted(from);
                            l.onContactAdded(from);
                        } else if ("decline".equals(type)) {
                            l.onFriendRequestDeclined(from);
                        } else {
                            l.onContactInvited(from, o.optString("reason"));
                        }
                    }
                });
                after = Math.max(after, o.optLong("seq"));
                client.prefs().edit().putLong(key, after).apply();
            }
        } catch (JSONException e) {
            throw new HyphenateException(303, "bad answer from chat server: " + e.getMessage());
        }
    }
}
