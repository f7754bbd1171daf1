/*
 * Shows the chat history list: conversations from the chat SDK that hold at least one message,
 * newest last message first, below a header row that opens friend requests and shows a badge of
 * pending invitations. Each refresh rebuilds conversationList from the SDK, then asks the server
 * asynchronously for the profiles of the one-to-one peers. The easeModelList callback fills mList,
 * updates the cached contact map and the local contact database, and refreshes the adapter. A tap
 * looks up the peer's profile in mList, once it has arrived, and starts ChatActivity with the peer
 * and the current user in a Bundle. A search box filters the adapter, and a context menu deletes a
 * conversation from the SDK, the invite database and the list; set-up runs only when the stored
 * user has both chat credentials and the saved state carries no conflict flag.
 */
package com.valredor.hyphenate.chatui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.EaseUser;
import com.valredor.hyphenate.chatui.adapter.ChatAllHistoryAdapter;
import com.valredor.hyphenate.chatui.db.InviteMessgeDao;
import com.valredor.hyphenate.chatui.db.UserDao;
import com.valredor.hyphenate.chatui.domain.InviteMessage;
import com.valredor.mdmember.R;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCEaseModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.sdk.utils.SCLog;
import com.valredor.util.EaseLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ChatAllHistoryFragment extends BaseFragment {
	protected static final String TAG = "ChatAllHistoryFragment";
	private ChatAllHistoryAdapter adapter;//历史聊天记录的适配器
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();//会话集合
	private ListView listView;//聊天列表
	private EditText query;//搜索框
	private ImageButton clearSearch;//搜索框中的删除图片
	/**
	 * Last value passed to onHiddenChanged; onResume refreshes only while it is false.
	 */
	private boolean hidden;
	/**
	 * Set once the layout is inflated in onCreate; lazyLoad does nothing until it is true.
	 */
	private boolean mIsPrepared;
	private String mEaseUser;
	private String mEasePwd;
	/**
	 * Profiles returned by the server for the listed peers; cleared at the start of every load and
	 * refilled by the easeModelList callback, so it is empty while a request is in flight.
	 */
	private List<SCEaseModel> mList = new ArrayList<SCEaseModel>();
	private EaseUser mUser;
	private SCUserModel scUserModel;
	private String userid;
	private String username;
	private Intent mIntent = new Intent();
	//用于显示加载该页面无数据时的默认页面
	private RelativeLayout mChatAllHisotryEmpty;
	/**
	 * Chat ids of one-to-one peers, other than the customer-service account, whose profiles are
	 * requested on each load.
	 */
	private List<String> userNameList = new ArrayList<>();
	private LinearLayout mApplyAndNotifyLl;
	private TextView mApplyAndNotifyMsgNumTv;
	/**
	 * Number of conversations with at least one message, as counted by the last non-empty load.
	 */
	private int mChatHistorySize = 0;
	private LinearLayout mSearchEmptyLl;

	/**
	 * Returns a new fragment with no arguments bundle set.
	 */
	public static ChatAllHistoryFragment newInstance(String param1, int index) {
		ChatAllHistoryFragment fragment = new ChatAllHistoryFragment();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A saved "isConflict" flag, written by onSaveInstanceState, stops set-up entirely, so the
		// adapter and all listeners stay unset.
		if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;

		try {
			scUserModel = Utils.getUserInfo(getActivity());
			if(scUserModel != null){
				mEaseUser = Utils.convertNull(scUserModel.getEase_user());
				mEasePwd = Utils.convertNull(scUserModel.getEase_pwd());
			}
		} catch (Exception e) {
			SCLog.e(TAG,e != null ? e.toString() : "");
		}

		// Without both chat credentials the list is never bound; refresh and the profile callback
		// check adapter for null because of this early return.
		if(mEaseUser == null || mEasePwd == null || Utils.isEmpty(mEaseUser) || Utils.isEmpty(mEasePwd)){
			return;
		}

		listView = (ListView) getView().findViewById(R.id.list);
		// Loads conversations before the adapter is created; this first load also starts the
		// server profile request.
		conversationList.addAll(loadConversationsWithRecentChat());
		mChatAllHisotryEmpty = (RelativeLayout) getView().findViewById(R.id.chat_allhistory_fragment_empty_view);

		// The adapter receives conversationList, which refresh later clears and refills in place
		// before notifying the adapter.
		adapter = new ChatAllHistoryAdapter(getActivity(), 1, conversationList);
		listView.setAdapter(adapter);

		initHeaderView();

		final String cantChatWithYourself = getResources().getString(com.hyphenate.easeui.R.string.Cant_chat_with_yourself);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any active search text is cleared first, which makes the text watcher filter
				// again with an empty query.
				if(query != null && query.getText() != null && query.getText().length() > 0){
					query.getText().clear();
					hideSoftKeyboard();
				}
				// Position 0 is the header row added in initHeaderView, so the list position is
				// shifted down by one to index the adapter; a tap on the header itself is ignored.
				if(position < 1){
					return;
				}
				EMConversation conversation = adapter.getItem(position - 1);
				String conversationId = conversation.conversationId();

				// The conversation id is the peer's chat account or the group id; it also serves
				// as the display name until a matching profile is found.
				username = conversationId;
				mUser = null;
				userid = username;
				// The profile lookup only succeeds once the getEaseData callback has filled mList;
				// before that, mUser stays null and userid falls back to the conversation id.
				if(mList != null && mList.size() > 0){
					// Linear search by chat account; the first match supplies the display name
					// (nickname, else name) and the EaseUser whose account and type go to
					// ChatActivity.
					for(SCEaseModel sc : mList){
						if(sc.getEaseUser().equals(username)){
							if(TextUtils.isEmpty(sc.getNickName())){
								userid = sc.getName();
							}else{
								userid = sc.getNickName();
							}

							String account = Utils.convertNull(sc.getAccount());
							// This local shadows the userid field, so the field keeps the display
							// name chosen above while the EaseUser gets the server user id.
							String userid = Utils.convertNull(sc.getUserId());
							String avatar = Utils.convertNull(sc.getAvatar());
							String usertype = Utils.convertNull(sc.getUserType());
							String easeuser = Utils.convertNull(sc.getEaseUser());
							String useNickName;
							if(TextUtils.isEmpty(sc.getNickName())){
								useNickName = Utils.convertNull(sc.getName());
							}else{
								useNickName = Utils.convertNull(sc.getNickName());
							}

							String gender = Utils.convertNull(sc.getGender());
							String ecgDiseaseType = Utils.convertNull(sc.getEcgDiseaseType());
							String pressureDiseaseType = Utils.convertNull(sc.getPressureDiseaseType());
							String glucoseDiseaseType = Utils.convertNull(sc.getGlucoseDiseaseType());
							String birth = Utils.convertNull(sc.getBirth());
							String nick = Utils.convertNull(sc.getName());
							String duty = Utils.convertNull(sc.getDuty());

							mUser = new EaseUser();
							mUser.setAccount(account);
							mUser.setUserId(userid);
							mUser.setAvatar(avatar);
							mUser.setUserType(usertype);
							mUser.setEaseUser(easeuser);
							mUser.setName(useNickName);
							mUser.setEcgDiseaseType(ecgDiseaseType);
							mUser.setPressureDiseaseType(pressureDiseaseType);
							mUser.setGlucoseDiseaseType(glucoseDiseaseType);
							mUser.setGender(gender);
							mUser.setNick(nick);
							mUser.setBirth(birth);
							mUser.setUsername(easeuser);
							mUser.setDuty(duty);
							break;
						}
					}
				}

				// Opening a conversation with the logged-in account only shows a toast.
				if(username != null && username.equals(YunDiApplication.getInstance().getUserName())){
					Toast.makeText(getActivity(), cantChatWithYourself, Toast.LENGTH_SHORT).show();
				}else{
					// start chat acitivity
					Intent intent = new Intent(getActivity(),ChatActivity.class);
					Bundle bundle = new Bundle();
					// Group chats send chat type 2 and only the current user's identity;
					// one-to-one chats leave chatType unset and add the peer's account, type and
					// display name.
					if(conversation.isGroup()){
						bundle.putInt("chatType", 2);//聊天类型为群组
						bundle.putString("userId", username);//群组名
						bundle.putString("fromId", Utils.convertNull(scUserModel.getEase_user()));
						bundle.putString("usernick", Utils.convertNull(scUserModel.getName()));
						bundle.putString("useravatar",Utils.convertNull(scUserModel.getAvatar()));
					}else{
						bundle.putString("userId", username);//用户名称
						if (mUser != null) {
							bundle.putString("account", Utils.convertNull(mUser.getAccount()));
							bundle.putString("userType", Utils.convertNull(mUser.getUserType()));
						}
						// The customer-service account always shows the localized customer-service
						// label instead of any profile name.
						if(username.equals("kzy999999")){
							bundle.putString("username", getActivity().getResources().getString(R.string.customer_service));
						}else{
							bundle.putString("username", userid);//用户昵称
						}

						bundle.putString("fromId", Utils.convertNull(scUserModel.getEase_user()));
						bundle.putString("usernick", Utils.convertNull(scUserModel.getName()));
						bundle.putString("useravatar", Utils.convertNull(scUserModel.getAvatar()));
						bundle.putString("phone", Utils.convertNull(scUserModel.getPhone()));
						bundle.putString("name", Utils.convertNull(scUserModel.getName()));
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		// Long-pressing a row opens the delete menu built in onCreateContextMenu.
		registerForContextMenu(listView);
		listView
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false lets the list still scroll and handle clicks after the
						// keyboard is hidden.
						hideSoftKeyboard();
						return false;
					}
				});

		//搜索框
		query = (EditText) getView().findViewById(R.id.query);
		query.setHint(R.string.chat_history_search_hint);//设置搜索框的提示信息
		clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);//搜索框中的删除图片
		//对搜索框添加监听事件
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering runs on every keystroke; the adapter reports each result through the
				// OnFilterListener set below.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		adapter.setOnFilterListener(new ChatAllHistoryAdapter.OnFilterListener(){
			@Override
			public void onAfterFilter(List<EMConversation> conversationList) {
				// The search-empty view is found in onCreate; it shows only when the filter leaves
				// no conversations.
				if(conversationList.size() > 0){
					mSearchEmptyLl.setVisibility(View.GONE);
				}else{
					mSearchEmptyLl.setVisibility(View.VISIBLE);
				}
			}
		});

		//设置删除图片的点击事件
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete_message) {
			//获取item之后，再进行删除
			int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
			// The menu position counts the header row too, so 0 is the header and 1 maps to
			// adapter item 0.
			if(position < 1){
				return true;
			}
			EMConversation tobeDeleteCons = adapter.getItem(position - 1);
			// 删除此会话
			EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), tobeDeleteCons.isGroup());
			InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());//数据库操作类
			// Invitation rows stored under the same id are removed from the local database as
			// well.
			inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId());//删除会话
			adapter.remove(tobeDeleteCons);//删除item选中的记录
			adapter.notifyDataSetChanged();

			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 刷新页面
	 */
	public void refresh() {
		// The list is refilled in place so the adapter, which was given this list, shows the new
		// rows after notifyDataSetChanged.
		conversationList.clear();//删除保存的记录
		conversationList.addAll(loadConversationsWithRecentChat());//要显示的历史聊天记录
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}

		// mApplyAndNotifyMsgNumTv is only set by initHeaderView, so the badge is refreshed only
		// after set-up has completed.
		if(mApplyAndNotifyMsgNumTv != null){
			refreshMsgSize();
		}
	}

	/**
	 * 获取有消息的会话，并按最后一条消息的时间排序
	 * @return
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		//清空联系人资料集合
		if(mList != null && mList.size() >= 0){
			// Old profiles are dropped here; the profile request started below refills mList when
			// the server answers.
			mList.clear();
		}

		EaseLogUtils.getInstance().e(TAG, "ChatAllHistoryFragment:ease chat history start get all conversations from hx");
		// The SDK map is cast to Hashtable and locked while its values are iterated, so the
		// snapshot is taken under the map's own lock.
		Hashtable<String, EMConversation> conversations = (Hashtable<String, EMConversation>) EMClient.getInstance().chatManager().getAllConversations();
		EaseLogUtils.getInstance().e(TAG,  "ChatAllHistoryFragment:ease chat history end get all conversations from hx");

		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				//判断对话列表的数量
				if (conversation.getAllMessages().size() != 0) {
					sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		if(sortList != null && sortList.size() > 0){//聊天历史记录的集合有值
			if(userNameList != null ){
				userNameList.clear();
			}
			// Group conversations and the customer-service conversation hide the empty view at
			// once; other peers are collected for the profile request, and the empty view is
			// hidden for them only when profiles arrive.
			for(Pair<Long, EMConversation> sortPair : sortList){//遍历聊天记录
				mChatHistorySize = sortList.size();
				if(sortPair.second.isGroup()){//如果是群聊天
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}

					if(mChatAllHisotryEmpty != null){
						mChatAllHisotryEmpty.setVisibility(View.GONE);
					}
				}else{//单人聊天
					if (sortPair.second.conversationId().equals("kzy999999")) {//kzy999999为客服账号
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}

						if(mChatAllHisotryEmpty != null){
							mChatAllHisotryEmpty.setVisibility(View.GONE);
						}
					}else{
						userNameList.add(sortPair.second.conversationId());//获取环信账号集合
					}
				}
			}
			//根据环信账号集合从服务器获取用户资料
			EaseLogUtils.getInstance().e(TAG,  "ChatAllHistoryFragment:ease chat history start get ease data from examplecare server");
			// The request goes to the server only and reports back through easeModelList; it runs
			// on every non-empty load, including each refresh.
			SCSDKOpenAPI.getInstance(getActivity()).getEaseData(Utils.generateIds(userNameList), easeModelList(), SCEnum.STYLE_GETDATA.SERVERONLY);
		}

		EaseLogUtils.getInstance().e(TAG, "ChatAllHistoryFragment:ease chat history start sort conversation by last chat time");
		try {
			// A sort failure is only printed, and the list is then returned in map iteration
			// order.
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		EaseLogUtils.getInstance().e(TAG, "ChatAllHistoryFragment:ease chat history end sort conversation by last chat time");
		return list;
	}

	/**
	 * 根据每条会话最后的消息的时间对每条会话进行排序
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
		// Descending by time: for last-message times 100 and 200, compare(100, 200) returns 1, so
		// the conversation at 200 comes first; equal times keep their order because
		// Collections.sort is stable.
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

				if (con1.first.longValue() == con2.first.longValue()) {
					return 0;
				} else if (con2.first > con1.first) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}

	/**
	 * 根据环信账号集合获取服务器端的用户资料集合
	 * @return
     */
	private SCResultInterface easeModelList() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T o, SCSuccess scInformation, SCError scError) {
				List<SCEaseModel> list = null;
				//服务器端数据返回后，再次更新adapter
				if(o != null){
					EaseLogUtils.getInstance().e(TAG, "ChatAllHistoryFragment:ease chat history end get ease data from examplecare server");
					EaseLogUtils.getInstance().e(TAG, "ChatAllHistoryFragment:ease chat history get ease data success");
					EaseLogUtils.getInstance().e(TAG, "ChatAllHistoryFragment:ease chat history start do ease data");

					List<EaseUser> list1 = new ArrayList<EaseUser>();

					// The result object is taken to be a List of SCEaseModel; mList.get(i) below
					// matches list.get(i) when mList was empty at the start of this callback, as
					// the load leaves it.
					list = (List<SCEaseModel>) o;
					//服务器端数据返回：List<SCEaseModel><---> 保存到数据库：List<EaseUser>
					Map<String, EaseUser> userMap = new HashMap<String, EaseUser>();
					// This instance is replaced at the start of every iteration, so each profile
					// gets its own EaseUser.
					EaseUser easeUser = new EaseUser();
					for(int i = 0;i < list.size();i++){
						if(mChatAllHisotryEmpty != null){
							mChatAllHisotryEmpty.setVisibility(View.GONE);
						}

						mList.add(list.get(i));

						easeUser = new EaseUser();

						if(list != null && list.size() > 0){
							String account = Utils.convertNull(list.get(i).getAccount());
							String userid = Utils.convertNull(list.get(i).getUserId());
							String avatar = Utils.convertNull(list.get(i).getAvatar());
							String usertype = Utils.convertNull(list.get(i).getUserType());
							String easeuser = Utils.convertNull(list.get(i).getEaseUser());
							String useNickName;

							if(TextUtils.isEmpty(list.get(i).getNickName())){
								useNickName = Utils.convertNull(list.get(i).getName());
							}else{
								useNickName = Utils.convertNull(list.get(i).getNickName());
							}

							String gender = Utils.convertNull(list.get(i).getGender());
							String ecgDiseaseType = Utils.convertNull(list.get(i).getEcgDiseaseType());
							String pressureDiseaseType = Utils.convertNull(list.get(i).getPressureDiseaseType());
							String glucoseDiseaseType = Utils.convertNull(list.get(i).getGlucoseDiseaseType());
							String birth = Utils.convertNull(list.get(i).getBirth());
							String nick = Utils.convertNull(list.get(i).getName());
							// Duty comes from the role field here, while the click handler reads
							// getDuty from the same model.
							String duty = Utils.convertNull(list.get(i).getRole());

							easeUser.setAccount(account);
							easeUser.setUserId(userid);
							easeUser.setAvatar(avatar);
							easeUser.setUserType(usertype);
							easeUser.setEaseUser(easeuser);
							easeUser.setGender(gender);
							easeUser.setEcgDiseaseType(ecgDiseaseType);
							easeUser.setPressureDiseaseType(pressureDiseaseType);
							easeUser.setGlucoseDiseaseType(glucoseDiseaseType);
							easeUser.setBirth(birth);
							easeUser.setName(useNickName);//设置昵称
							easeUser.setNick(nick);
							easeUser.setUsername(easeuser);//环信账号
							easeUser.setChainComCodeName(list.get(i).getServiceComName());
							easeUser.setIsCSE(list.get(i).getIsCSE());
							easeUser.setDuty(duty);
						}
						// The application contact map is updated only for accounts already in it;
						// new accounts reach the database but not the map.
						userMap = YunDiApplication.getInstance().getContactList();
						if(userMap.containsKey(mList.get(i).getEaseUser())){
							userMap.put(mList.get(i).getEaseUser(), easeUser);
						}

						// Every profile is saved to the local contact database, with one UserDao
						// per entry.
						UserDao dao = new UserDao(getContext());
						dao.saveContact(easeUser);
					}

					// With an empty result list userMap stays the fresh HashMap and nothing is
					// written back.
					if(userMap != null && userMap.size() > 0){
						YunDiApplication.getInstance().setContactList(userMap);
					}

					if(adapter != null){
						// Hands the accumulated profiles to the adapter.
						adapter.refresh(mList);
					}

					EaseLogUtils.getInstance().e(TAG, "ChatAllHistoryFragment:ease chat history end do ease data");
				}
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				// Errors are logged only while the fragment is attached; no retry is made, so
				// mList stays empty until the next refresh.
				if(getActivity() != null)
				{
					SCLog.e(TAG, "拉取示例服务器出错！");
					SCLog.e(TAG, scError == null ? "" : scError.toString());
				}

				EaseLogUtils.getInstance().e(TAG, "ChatAllHistoryFragment:ease chat history end get ease data from examplecare server");
				EaseLogUtils.getInstance().e(TAG, "ChatAllHistoryFragment:ease chat history get ease data failed");
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
				SCLog.sysout(scError);
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {


			}
		};
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Stored so onResume skips the refresh while the fragment is hidden.
		this.hidden = hidden;
		if (!hidden) {
			if(query != null && query.getText() != null && query.getText().length() > 0){
				query.getText().clear();
				hideSoftKeyboard();
			}
			// Becoming visible clears any search and reloads the list.
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GroupFragment");//跳转到与会话Fragment统计

		if (!hidden) {
			// The host is cast to MainActivity; during a login conflict the list is not refreshed.
			if (!((MainActivity)getActivity()).isConflict) {
				if(query != null && query.getText() != null && query.getText().length() > 0){
					query.getText().clear();
					hideSoftKeyboard();
				}
				refresh();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// isConflict takes precedence: when it is set, account_removed is not written.
		// onActivityCreated reads "isConflict" on recreation.
		if(((MainActivity)getActivity()).isConflict){
			outState.putBoolean("isConflict", true);
		}else if(((MainActivity)getActivity()).getCurrentAccountRemoved()){
			outState.putBoolean("account_removed", true);
		}
	}


	@Override
	protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_conversation_history, container, false);
		mIsPrepared = true;
		mSearchEmptyLl = (LinearLayout) view.findViewById(R.id.chat_allhistory_fragment_search_empty_view);
		return view;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Before the view exists only the base class is told.
		if(getView() == null){
			return;
		}
		// The root view's visibility follows the menu visibility, so the list is hidden whenever
		// the fragment's menu is.
		if(menuVisible){
			getView().setVisibility(View.VISIBLE);
		}else{
			getView().setVisibility(View.GONE);
		}
	}


	@Override
	protected void lazyLoad() {
		// mIsVisible comes from BaseFragment; loading needs both the inflated layout and
		// visibility.
		if(!mIsPrepared || !mIsVisible){
			return;
		}

		try {
			// A null user model makes the next line throw; the exception is logged and the
			// credential fields keep their earlier values.
			SCUserModel scUserModel = Utils.getUserInfo(getActivity());
			mEaseUser = Utils.convertNull(scUserModel.getEase_user());
			mEasePwd = Utils.convertNull(scUserModel.getEase_pwd());
		} catch (Exception e) {
			SCLog.e(TAG, Utils.convertNull(e.toString()));
		}

		// Refreshes only when both credentials are non-empty, matching the check in
		// onActivityCreated.
		if(mEasePwd != null && mEaseUser != null && mEaseUser.length() > 0 && mEasePwd.length() > 0){
			refresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GroupFragment");//结束与会话Fragment统计
	}


	private void initHeaderView() {
		// Inflated without a parent, so the header takes no layout params from the list.
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_chat_all_history_header, null);
		mApplyAndNotifyLl = (LinearLayout) headerView.findViewById(R.id.ll_view_chat_all_history_header);
		mApplyAndNotifyMsgNumTv = (TextView) headerView.findViewById(R.id.tv_view_chat_all_history_header_unread_msg_num);
		// The header becomes list position 0, which both the click handler and the context menu
		// skip.
		listView.addHeaderView(headerView);

		mApplyAndNotifyLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
			}
		});
	}

	/**
	 * Counts invitations with status BEINVITEED for the current chat account; counts above 99 show
	 * an ellipsis, for example 120 shows "…" and 7 shows "7", and a count of 0 leaves the badge as
	 * it was.
	 */
	private void refreshMsgSize(){
		int msgSize = 0;

		SCUserModel scUserModel = Utils.getUserInfo(getActivity());

		InviteMessgeDao dao = new InviteMessgeDao(getActivity());

		if(scUserModel != null && !TextUtils.isEmpty(scUserModel.getEase_user())){
			// Nothing is counted when the stored user has no chat account.
			List<InviteMessage> msgs = dao.getMessagesList(scUserModel.getEase_user());

			for(int i = 0; i < msgs.size(); i++){
				if(msgs != null && msgs.get(i).getStatus().equals(InviteMessage.InviteMesageStatus.BEINVITEED)){
					msgSize++;
				}
			}

			if(msgSize > 0){
				mApplyAndNotifyMsgNumTv.setVisibility(View.VISIBLE);

				if(msgSize > 99){
					mApplyAndNotifyMsgNumTv.setText("…");
				}else{
					mApplyAndNotifyMsgNumTv.setText(msgSize + "");
				}
			}

		}
	}
}
