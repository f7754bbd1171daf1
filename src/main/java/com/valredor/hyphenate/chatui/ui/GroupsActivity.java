/*
 * Lists every group the chat SDK holds locally and opens a group chat with the one tapped. The
 * list is rebuilt in onResume, so it is current each time the screen returns to the front. groups
 * and names are filled in the same order, so a row position indexes both. The static instance lets
 * other code reach the live screen until onDestroy clears it.
 */
package com.valredor.hyphenate.chatui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.valredor.mdmember.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表，点击进入群聊；群组变动时 MainActivity 调用 onResume 刷新
 */
public class GroupsActivity extends EaseBaseActivity {
    public static GroupsActivity instance;

    private List<EMGroup> groups = new ArrayList<EMGroup>();
    private List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        instance = this;
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
                // chatType 2 makes ChatActivity open a group conversation, and the group id is
                // passed as userId.
                intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                intent.putExtra("userId", groups.get(position).getGroupId());
                intent.putExtra("username", groups.get(position).getGroupName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        groups.clear();
        // getAllGroups returns the groups the SDK already holds; nothing here fetches from the
        // server.
        groups.addAll(EMClient.getInstance().groupManager().getAllGroups());
        names.clear();
        for (EMGroup group : groups) {
            names.add(group.getGroupName());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still refers to this screen, so a newer instance stays reachable.
        if (instance == this) {
            instance = null;
        }
    }
}
