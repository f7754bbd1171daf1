/*
 * Hosts two child fragments, chat history and contact list, switched by a top radio group, plus a
 * pop-up menu that leads to friend search and a banner showing the chat-server connection state.
 * Broadcasts with action "EaseUserListChangeReceiver" carry a "fragmenttype" extra that picks
 * which child to refresh. Once the fragment is prepared and visible, or when the contact tab is
 * picked while the contact list is short and a network is available, doInBackground logs in to the
 * chat client if needed. It then loads local groups and conversations and fetches joined groups
 * from the server in a background task. Connection callbacks post messages 0 and 1 to a Handler,
 * which updates the banner. The receiver and connection listener added during creation are removed
 * in onDestroy.
 */
package com.valredor.yundimember.activity.group;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.HanziToPinyin;
import com.hyphenate.util.NetUtils;
import com.litesuits.android.async.AsyncTask;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.hyphenate.chatui.ui.ChatAllHistoryFragment;
import com.valredor.hyphenate.chatui.ui.ContactlistFragment;
import com.valredor.sdk.model.SCEaseModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.EaseLogUtils;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.widget.SCIconTextPopMenu;
import com.valredor.yundimember.model.SCIconTextPopMenuModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
	protected static final String       TAG = "GroupFragment1";
	private static final int            notifiId = 11;
	protected NotificationManager 		notificationManager;
	private int                         currentTabIndex;
	private TextView                    mTopMenu;
	private SCIconTextPopMenu           mPopMenu;
	private RadioGroup                  mTopRadioGroup;
	private RadioButton                 mContactListBtn;
	private RadioButton                 mConversationHistoryBtn;
	
	/**
	 * Starts as a blank Fragment that is never added. addFragmentStack compares against it, so the
	 * first tab choice always adds a real child.
	 */
	private Fragment                    mContentFragment;
	private FragmentManager             mFragmentManager;
	private ChatAllHistoryFragment      mChatAllHistoryFragment;
	private ContactlistFragment         mContactlistFragment;
	/**
	 * Index 0 is chat history and index 1 is the contact list, matching the argument of
	 * addFragmentStack.
	 */
	private List<Fragment>              mGroupFragment           = new ArrayList<Fragment>();
	
	private Bundle                      bundle1 = new Bundle();
	
	private boolean                     mIsPrepared;
	/**
	 * Records the last tab index passed to addFragmentStack.
	 */
	private int                         mPreCheckPosition;
	private TextView errorText;
    private FrameLayout errorItemContainer;

	private List<EaseUser>              mUsers = new ArrayList<>();
	private List<SCEaseModel>           mScEaseModels;
	private List<SCEaseModel>           mScEaseModels1;
	private SCEaseModel                 mScEaseModel = new SCEaseModel();
	private Map<String, EaseUser>       userlist = new HashMap<String, EaseUser>();
	private ProgressDialog mPd;
	EaseUserListChangeReceiver 		    receiver = new EaseUserListChangeReceiver();
	private IntentFilter			    mFilter;
	private String mEaseUser;
	private String mEasePwd;
	private String mUserName;
	
	public static GroupFragment newInstance(String tag, int index)
	{
		GroupFragment fragment = new GroupFragment();
		
		return fragment;
	}
	
	@Override
	protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_group, container, false);
		
		// lazyLoad needs this flag together with mIsVisible, so the login path cannot run before
		// the view is built.
		mIsPrepared = true; 
		// Must run before initWidget: checking the first radio button there fires
		// onCheckedChanged, which uses mFragmentManager and mGroupFragment.
		initFragments();
		initWidget(view);
		
		mFilter = new IntentFilter();
		mFilter.addAction("EaseUserListChangeReceiver");
		// The receiver is registered on the host activity, and onDestroy unregisters it the same
		// way.
		getActivity().registerReceiver(receiver, mFilter);
		
		return view;
	}
	
	private void initFragments()
	{
		mContentFragment = new Fragment();
		
		mFragmentManager = getChildFragmentManager();
	
		mChatAllHistoryFragment = ChatAllHistoryFragment.newInstance("chatallhistory", 0);
		mContactlistFragment = ContactlistFragment.newInstance("contactlist", 1);
	
		mGroupFragment.add(mChatAllHistoryFragment);
		mGroupFragment.add(mContactlistFragment);
	}
	
	private void checkedConnection(Intent intent)
	{
		// The four tests are independent, not else-if, and compare the trimmed value
		// case-insensitively, so " ContactListRefresh " matches. "fragmentrefresh" refreshes both
		// children, "contactListFragment" and "contactlistrefresh" refresh only the contact list,
		// and any other value does nothing.
		if(intent.getStringExtra("fragmenttype")!=null)
		{
			if(intent.getStringExtra("fragmenttype").toString().trim().equalsIgnoreCase("chatHistoryFragment") && mChatAllHistoryFragment !=null)
			{
				mChatAllHistoryFragment.refresh();
			}
			if(intent.getStringExtra("fragmenttype").toString().trim().equalsIgnoreCase("contactListFragment")&&mContactlistFragment !=null)
			{
				mContactlistFragment.refresh();
			}
			if(intent.getStringExtra("fragmenttype").toString().trim().equalsIgnoreCase("fragmentrefresh"))
			{
				if(mChatAllHistoryFragment !=null)
					mChatAllHistoryFragment.refresh();
				if(mContactlistFragment!=null)
					mContactlistFragment.refresh();
			}
			if(intent.getStringExtra("fragmenttype").toString().trim().equalsIgnoreCase("contactlistrefresh")&&mContactlistFragment !=null)
			{
				mContactlistFragment.refresh();
			}
		}
		
	}
	
	protected void initWidget(View view)
	{		
		mTopRadioGroup = (RadioGroup) view.findViewById(R.id.fragment_group_top_radiogroup);
		// The listener is attached before the first button is checked, so that check immediately
		// shows the first tab through onCheckedChanged.
		mTopRadioGroup.setOnCheckedChangeListener(this);
		((RadioButton) mTopRadioGroup.getChildAt(0)).setChecked(true);
		
		mContactListBtn = (RadioButton) view.findViewById(R.id.top_contact_list_radiobtn);
		mConversationHistoryBtn = (RadioButton) view.findViewById(R.id.top_conversation_history_radiobtn);
		
		mTopMenu = (TextView) view.findViewById(R.id.top_menu);
		mTopMenu.setOnClickListener(this);
		
		List<SCIconTextPopMenuModel> iconTextPopMenuList = new ArrayList<SCIconTextPopMenuModel>();
		// The menu has a single entry, which is why position 0 is the only case handled in
		// onItemClick.
		iconTextPopMenuList.add(new SCIconTextPopMenuModel(R.drawable.icon_pop_menu_add_friend, getActivity().getResources().getString(R.string.group_menu_add_friends)));
		
		mPopMenu = new SCIconTextPopMenu(getActivity(), iconTextPopMenuList);
		mPopMenu.setOnItemClickListener(new SCIconTextPopMenu.OnItemClickListener()
		{
			@Override
			public void onItemClick(int position)
			{
				switch (position)
				{
					case 0:
					{
						// Started without a request code, so this fragment never sees the search
						// result.
						startActivity(new Intent(getActivity(), ChoseGroupFriendSearchTypeActivity.class));

						if (mPopMenu != null)
						{
							mPopMenu.dismiss();
						}
					}
					break;
					
					default:
						break;
				}
			}
		});

		// 检测是否能聊天
		errorItemContainer = (FrameLayout) view.findViewById(R.id.fl_error_item);
        // The error view is inflated and added once; later the handler only changes its text and
        // the container's visibility.
        View errorView = View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        errorItemContainer.addView(errorView);
        errorText = (TextView) errorView.findViewById(R.id.tv_connect_errormsg);
        // 注册网络监听
        EMClient.getInstance().addConnectionListener(connectionListener);
		
	}
	
	@Override
    public void onDestroy() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    	// Removes the listener added in initWidget, so connection changes no longer post to the
    	// handler after destruction.
    	EMClient.getInstance().removeConnectionListener(connectionListener);
        super.onDestroy();
        
    }
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.top_menu:
			{
				// Shows the pop-up menu anchored below the top menu view.
				mPopMenu.showAsDropDown(view);
			}
			break;

			default:
				break;
		}
	}
	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId){
		case R.id.top_conversation_history_radiobtn:
			addFragmentStack(0); break;
		case R.id.top_contact_list_radiobtn:
			addFragmentStack(1);
			
			// Reloads only when a contact list exists, has at most three entries and a network is
			// present. For example, two contacts online triggers doInBackground, while four
			// contacts or no network just shows the tab.
			if(YunDiApplication.getInstance().getContactList()!=null && YunDiApplication.getInstance().getContactList().size()<=3 && NetUtils.hasNetwork(getActivity())){
				doInBackground();
                        }
			
			break;
		default:
		}
		
	}
	/**
	 * Each child is added on its first selection and only hidden or shown afterwards, never
	 * removed, so it keeps its view state. Picking the current tab commits an empty transaction.
	 */
	private void addFragmentStack(int fragmentIndex)
	{
		mPreCheckPosition = fragmentIndex;
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment fragment = mGroupFragment.get(fragmentIndex);
		SCLog.sysout("hashcode " + fragment.hashCode());
		if (mContentFragment != fragment)
		{
			if (!fragment.isAdded())
			{
				ft.hide(mContentFragment).add(R.id.fragment_group_content_layout, fragment);
			}
			else
			{
				ft.hide(mContentFragment).show(fragment);
			}
			
			mContentFragment = fragment;
		}
		
		// commitAllowingStateLoss lets a tab switch happen after state is saved without throwing,
		// but the change can be lost if the activity is recreated.
		ft.commitAllowingStateLoss();
	}

	@Override
	protected void lazyLoad() 
	{
		// mIsVisible is not set in this class; the login path runs only when it and mIsPrepared
		// are both true.
		if (mIsPrepared && mIsVisible)
		{
			doInBackground();
		}
	}
	
	 /**
	  * Runs on the calling thread despite its name. When not logged in, all work is posted to the
	  * UI thread and login completes in a callback. When already logged in, it starts the server
	  * group fetch and refreshes both children right away.
	  */
	 private void doInBackground() {
		 EaseLogUtils.getInstance().e(TAG, "GroupFragment1:ease click contacts check is login in");
         if (!DemoHelper.getInstance().isLoggedIn()) {
        	 EaseLogUtils.getInstance().e(TAG, "GroupFragment1:ease click contacts is not login in");	 
             getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.isHaveEase(getActivity());
	            	try{
	            		SCUserModel scUserModel = Utils.getUserInfo(getActivity());
	            		
	            		// Null credentials become empty strings so the emptiness check below
	            		// rejects them.
	            		mEaseUser = (scUserModel.getEase_user()==null?"":scUserModel.getEase_user());
	            		mEasePwd = (scUserModel.getEase_pwd()==null?"":scUserModel.getEase_pwd());
	               	 
	            		SCLog.e(TAG, "环信账户:" + mEaseUser);
	                }
	                catch (Exception e)
	                {
	                	SCLog.e(TAG, e==null?"":e.toString());
	                	SCLog.e(TAG, "环信账户获取失败");
	                }
	            	// If getUserInfo throws, the fields keep their earlier values, so a first
	            	// failure leaves them null and login is skipped.
	            	if(!TextUtils.isEmpty(mEasePwd) && !TextUtils.isEmpty(mEaseUser))
	            	{
	            		 EaseLogUtils.getInstance().e(TAG, "GroupFragment1:ease click contacts start login");
	            		// Login is asynchronous; everything after a successful login happens in
	            		// onSuccess.
	            		EMClient.getInstance().login(mEaseUser, mEasePwd, new EMCallBack() {//回调
	        				@Override
	        				public void onSuccess() {
	        					EaseLogUtils.getInstance().e(TAG, "GroupFragment1:ease click contacts end login");
	        					EaseLogUtils.getInstance().e(TAG, "GroupFragment1:ease click contacts login success");
	        					SCLog.e(TAG, "环信登录成功");
	        					// Credentials are stored on the application singleton only after
	        					// the server accepts them.
	        					YunDiApplication.getInstance().setUserName(mEaseUser);
	        					YunDiApplication.getInstance().setPassword(mEasePwd);
	        					
	        					// The current nick is trimmed before sending; a false result is
	        					// only logged and does not stop the rest of the setup.
	        					boolean updatenick = EMClient.getInstance().updateCurrentUserNick(YunDiApplication.currentUserNick.trim());
	        					
	        					if (!updatenick) {
	        						SCLog.e(TAG, "update current user nick fail");
	        					}
	        					 
	        					try {
	        						// ** 第一次登录或者之前logout后，加载所有本地群和会话
	        						EaseLogUtils.getInstance().e(TAG, "GroupFragment1:ease start load all groups from hx db");
	        		                // Local groups and conversations are loaded first, then
	        		                // contacts and groups are processed, then joined groups are
	        		                // fetched from the server. Any exception in this block is
	        		                // caught and logged with the same text as a failed login.
	        		                EMClient.getInstance().groupManager().loadAllGroups();
	        		                EaseLogUtils.getInstance().e(TAG, "GroupFragment1:ease end load all groups from hx db");
	        		                EaseLogUtils.getInstance().e(TAG, "GroupFragment1:ease start load all conversations from hx db");
	        		                EMClient.getInstance().chatManager().loadAllConversations();
	        		                EaseLogUtils.getInstance().e(TAG, "GroupFragment1:ease end load all conversations from hx db");
	        		                DemoHelper.getInstance().processContactsAndGroups(getActivity());
	        		                testAsyncTask();
	        		                
	        					} catch (Exception e) {
	        						SCLog.e(TAG, "环信登录失败");
	        						SCLog.e(TAG, e==null?"":e.toString());
	        					}
	        				}

	        				@Override
	        				public void onProgress(int progress, String status) {
	        				}

	        				@Override
	        				public void onError(int code, String message) {
	        					// Only logs; the code and message are dropped and no retry is
	        					// made.
	        					SCLog.e(TAG, "环信登录失败");
	        				}
	        			});
	            	}
				}
             });
         
         }else{
             testAsyncTask();//这里会去服务器请求已加入的群
             // These refreshes run immediately, before the background fetch started above has
             // finished.
             if(mChatAllHistoryFragment!=null)
            	 mChatAllHistoryFragment.refresh();
             
             if(mContactlistFragment!=null)
            	 mContactlistFragment.refresh();
         }
	 }
	
	private void testAsyncTask() {
		// Fetches joined groups off the main thread. A HyphenateException is printed and
		// swallowed, and nothing runs when the task ends, so no child is refreshed from here.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					EaseLogUtils.getInstance().e(TAG, "GroupFragment1:ease start get joined Groups from hx server");
					EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
					EaseLogUtils.getInstance().e(TAG, "GroupFragment1:ease end get joined Groups from hx server");
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
				return null;
			}
		};

		task.execute();
	}

	/**
	 * A non-static inner class, so it can call checkedConnection on this fragment; the action is
	 * checked again even though the filter already limits it.
	 */
	public class EaseUserListChangeReceiver extends BroadcastReceiver {
        private static final String TAG = "EaseUserListChangeReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("EaseUserListChangeReceiver")) {
				checkedConnection(intent);
			}
        }
    }
	
	 /**
	  * Uses the nick if it is non-empty, otherwise the name, which must then have at least one
	  * character for charAt(0). "item_new_friends" gets an empty header, and a leading digit gives
	  * "#", e.g. "9lives" becomes "#". Otherwise the first letter of the first character's pinyin
	  * is used.
	  */
	 protected void setUserHearder(String username, EaseUser user) {
	        String headerName = null;
	        if (!TextUtils.isEmpty(user.getNick())) {
	            headerName = user.getNick();
	        } else {
	            headerName = user.getName();
	        }
	        if (username.equals("item_new_friends")){
	            user.setHeader("");
	        } else if (Character.isDigit(headerName.charAt(0))) {
	            user.setHeader("#");
	        } else {
	            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1));
	            // The header keeps its case, but it is accepted only if its lower-cased first
	            // character lies in a to z; anything else becomes "#".
	            char header = user.getHeader().toLowerCase().charAt(0);
	            if (header < 'a' || header > 'z') {
	                user.setHeader("#");
	            }
	        }
	    }
	/**
	 * connection listener
	 */
	 protected EMConnectionListener connectionListener = new EMConnectionListener() {
	    
	    @Override
	    public void onDisconnected(int error) {
	        // 207 and 206 are not shown as connection errors
	        if (error != 207 && error != 206) {
	            // Message 0 makes the handler show the error banner.
	            handler.sendEmptyMessage(0);
	        }
	    }

	    @Override
	    public void onConnected() {
	        // Message 1 makes the handler hide the error banner.
	        handler.sendEmptyMessage(1);
	    }
	};
	
	/**
     * handler for refresh connection status
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // With a network present, the failure is shown as the chat server being
                // unreachable; with no network, the network message is shown instead.
                if(NetUtils.hasNetwork( getActivity()))
                	errorText.setText(R.string.can_not_connect_chat_server_connection);
                else
                	errorText.setText(R.string.the_current_network);
                errorItemContainer.setVisibility(View.VISIBLE);
                break;
            case 1:
                errorItemContainer.setVisibility(View.GONE);
                break;
            default:
                break;

            }
        }
    };
    
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Page tracking starts here and ends in onPause, both under the page name "MainActivity".
		MobclickAgent.onPageStart("MainActivity");
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity");
	}
}
