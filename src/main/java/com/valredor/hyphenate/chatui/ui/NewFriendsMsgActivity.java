/*
 * Shows the current user's stored invitation and notification messages in a list, with an
 * empty-state view when there are none. On creation it reads the messages for the user's Ease
 * account from the DAO, asks the helper to load profiles for unknown senders, and binds the
 * messages and the local user map to the adapter. A receiver is registered at the end of onCreate
 * and unregistered in onDestroy, and it refreshes that map on a matching broadcast. Leaving the
 * screen sends an "HXMessageReceriver" broadcast.
 */
package com.valredor.hyphenate.chatui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.hyphenate.chatui.adapter.NewFriendsMsgAdapter;
import com.valredor.hyphenate.chatui.db.InviteMessgeDao;
import com.valredor.hyphenate.chatui.domain.InviteMessage;
import com.valredor.mdmember.R;
import com.valredor.sdk.model.SCEaseModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 申请与通知
 */
public class NewFriendsMsgActivity extends EaseBaseActivity{
    private static final String TAG = NewFriendsMsgActivity.class.getSimpleName();
    
	private ListView listView;
	private RelativeLayout mNewFriendsMsgEmpty;
	
	private List<SCEaseModel> mList = new ArrayList<SCEaseModel>();
	private DemoHelper mDemoHelper = null;
	private NewFriendsMsgAdapter adapter;
	/**
	 * Both exit paths reuse this intent and set only its action, so each exit broadcasts the same
	 * intent with no extras.
	 */
	private Intent mIntent = new Intent();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		
		mDemoHelper = DemoHelper.getInstance();
		listView = (ListView) findViewById(R.id.list);
		mNewFriendsMsgEmpty = (RelativeLayout) this.findViewById(R.id.new_friends_msg_empty_view);
		mNewFriendsMsgEmpty.setVisibility(View.VISIBLE);
		
		SCUserModel scUserModel = Utils.getUserInfo(NewFriendsMsgActivity.this);
		InviteMessgeDao dao = new InviteMessgeDao(this);
		List<InviteMessage> msgs = dao.getMessagesList(scUserModel.getEase_user());
		// The empty view starts visible and is hidden only when the DAO returns a non-null,
		// non-empty list.
		if(msgs != null && !msgs.isEmpty()) {
		    mNewFriendsMsgEmpty.setVisibility(View.GONE);
        } else {
            mNewFriendsMsgEmpty.setVisibility(View.VISIBLE);
        }
		// The adapter gets the map as it stands now, and it receives a newer map only through the
		// refresh broadcast handled below.
		updateEaseUserDataIfPossible(msgs);
		adapter = new NewFriendsMsgAdapter(this, 1, msgs, mDemoHelper.getLocalEaseUserList());
		listView.setAdapter(adapter);
		registerBroadcastReceivers();
	}

	// 请求本地缺少的环信用户信息
	private void updateEaseUserDataIfPossible(List<InviteMessage> messageList) {
	    Map<String, EaseUser> localEaseUserList = mDemoHelper.getLocalEaseUserList();
	    
	    List<String> updateIds = new ArrayList<String>();
	    // Collects sender ids missing from the local map without removing duplicates: senders a,
	    // b, b with only a known give [b, b].
	    for (InviteMessage message : messageList) {
            if (!localEaseUserList.containsKey(message.getFrom())) {
                updateIds.add(message.getFrom());
            }
        }
	    
	    // Skips the helper call when every sender is already known.
	    if (!updateIds.isEmpty()) {
            mDemoHelper.loadEaseUserInfo(updateIds);
        }
	}
	
	/**
	 * 返回
	 * 
	 * @param view
	 */
	@Override
	public void back(View view) {
		mIntent.setAction("HXMessageReceriver");
		sendBroadcast(mIntent);
		finish();
	}
	
   @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends the same broadcast as back(), so both the on-screen button and the system back key
        // notify listeners.
        mIntent.setAction("HXMessageReceriver");
        sendBroadcast(mIntent);
        finish();
    }
	
	/**
	 * 
	 * register Broadcast receivers
	 *
	 */
	private void registerBroadcastReceivers() {
		IntentFilter serviceUpdateFilter = new IntentFilter("EaseUserListChangeReceiver");
		registerReceiver(mUpdateEaseUserBroadcastReceiver, serviceUpdateFilter);
	}

	private void unRegisterBroadcastReceivers() {

		// Pairs with registerBroadcastReceivers, which onCreate calls last.
		if (mUpdateEaseUserBroadcastReceiver != null) {
			unregisterReceiver(mUpdateEaseUserBroadcastReceiver);
		}
	}

	BroadcastReceiver mUpdateEaseUserBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Log.e(TAG, "mUpdateEaseUserBroadcastReceiver receive");
				// Acts only when the "fragmenttype" extra, trimmed and compared
				// case-insensitively, equals "localeaseuserrefresh". For example, "
				// LocalEaseUserRefresh " matches.
				if (intent.getAction().equals("EaseUserListChangeReceiver")) {
					if (intent.getStringExtra("fragmenttype") != null) {
						if (intent.getStringExtra("fragmenttype").toString().trim().equalsIgnoreCase("localeaseuserrefresh")) {
							if (adapter != null) {
							    adapter.refresh(mDemoHelper.getLocalEaseUserList());
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception while handling the broadcast is printed and swallowed.
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBroadcastReceivers();
	}
}
