/*
 * Lists the contacts known to DemoHelper, sorted by display name, and opens a single chat with the
 * one tapped. refresh copies the contacts into contacts, sorts them, and rebuilds names in the
 * same order, so a list position indexes both lists. The click handler relies on that pairing to
 * pass the username and shown name to ChatActivity. refresh runs when the view is built, and again
 * from lazyLoad while mIsVisible is set.
 */
package com.valredor.hyphenate.chatui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.easeui.domain.EaseUser;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.mdmember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 好友列表，点击进入单聊
 */
public class ContactlistFragment extends BaseFragment {
    private List<EaseUser> contacts = new ArrayList<EaseUser>();
    private List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    /**
     * Both arguments are ignored; every call returns a new fragment with no arguments set.
     */
    public static ContactlistFragment newInstance(String param1, int index) {
        return new ContactlistFragment();
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", contacts.get(position).getUsername());
                // The name shown in the row becomes the chat title, so ChatActivity shows the same
                // name.
                intent.putExtra("username", names.get(position));
                startActivity(intent);
            }
        });
        refresh();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Reloads only while mIsVisible is set, so a hidden fragment does not rebuild its list.
        if (mIsVisible) {
            refresh();
        }
    }

    /**
     * 按显示名称排序后刷新列表
     */
    public void refresh() {
        // Before the view is built there is no adapter to notify, so an early call does nothing.
        if (adapter == null) {
            return;
        }
        contacts.clear();
        contacts.addAll(DemoHelper.getInstance().getContactList().values());
        // Sorts by display name, ignoring case; for example "bob" sorts before "Carl".
        Collections.sort(contacts, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser u1, EaseUser u2) {
                return displayName(u1).compareToIgnoreCase(displayName(u2));
            }
        });
        names.clear();
        for (EaseUser user : contacts) {
            names.add(displayName(user));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks the name first, then the nick, then the username, skipping empty strings as well as
     * nulls. For example, a user with name "" and nick "Ann" shows as Ann.
     */
    private static String displayName(EaseUser user) {
        if (!TextUtils.isEmpty(user.getName())) {
            return user.getName();
        }
        return TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick();
    }
}
