/*
 * Staff search screen that shows a company's default staff list first and replaces it with name or
 * address search results once the user searches. On creation a page-1 request by company code
 * fills mFirstStaffModelList through firstGetDataInterface, with any passed-in staff moved to the
 * top. Pressing the keyboard's search action resets paging and both lists, then getDataFromServer
 * queries by name or address; resultHandler appends each page to mStaffModelsList and advances
 * mPage, and pulling up from the list end fetches the next page. Item clicks open the detail
 * screen for whichever list is filled, and finishActivity saves a chosen staff member as a chat
 * contact on a background task.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.HanziToPinyin;
import com.litesuits.android.async.AsyncTask;
import com.valredor.hyphenate.chatui.db.UserDao;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.log.SCSearchModel;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MyStaffInfoAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchMyStaffActivity extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mPtfLvSearchMyStaff;
	/**
	 * Search results accumulated across pages. The adapter is built on this list, and later pages
	 * are appended to it rather than replacing it.
	 */
	private List<SCStaffModel> mStaffModelsList = new ArrayList<SCStaffModel>();
	/**
	 * Holds the raw default list from the last company-code response.
	 */
	private List<SCStaffModel> mStaffModelsList1 = new ArrayList<SCStaffModel>();
	/**
	 * Default list shown before any search, with mScStaffModel placed at index 0 when one was
	 * passed in.
	 */
	private List<SCStaffModel> mFirstStaffModelList = new ArrayList<SCStaffModel>();
	private EditText          mEtSearch;
	private ImageButton       mImgBtnClear;
	private String            mNameOrAddress;
	private String            mSearchType;
	private MyStaffInfoAdapter mMyStaffInfoAdapter;
	private InputMethodManager    mInputMethodManager;
	/**
	 * Staff member passed in under "mystaff_info". It is filtered out of search results and pinned
	 * first in the default list.
	 */
	private SCStaffModel          mScStaffModel;
	
	/**
	 * Next search page to request. It restarts at 1 for each new search and goes up after a result
	 * that leaves mStaffModelsList non-empty.
	 */
	private int                   mPage = 1;
	
	/**
	 * Page size for both the default request and the search requests.
	 */
	private int                   mCount = 10;
	/**
	 * Set on the background task from the server's contact list, then used to decide whether to
	 * add the staff to the in-memory contacts.
	 */
	protected boolean isMyFriend;
	
	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_mystaff_search_mystaff);
		mBundle  = getIntent().getExtras();
		if(mBundle.getSerializable("mystaff_info") != null){
			mScStaffModel = (SCStaffModel)mBundle.getSerializable("mystaff_info");
		}	
        // Starts the page-1 company-code request. Its result arrives in firstGetDataInterface, not
        // resultHandler.
        getDefaultDataFromServer();
		SCCompanyModel scCompanyModel = (SCCompanyModel)mBundle.getSerializable("company_info");
		mMyStaffInfoAdapter = new MyStaffInfoAdapter(mStaffModelsList, this ,scCompanyModel);
		mEtSearch = (EditText)findViewById(R.id.et_search);
		mImgBtnClear     = (ImageButton)findViewById(R.id.imgbtn_search_clear);
		mPtfLvSearchMyStaff = (PullToRefreshListView)findViewById(R.id.ptf_lv_search_list);
		if(mBundle != null){
			// Type 0 searches by name and type 1 by address. The string form goes into each query.
			// Any other value leaves the hint unchanged and mSearchType null.
			switch (mBundle.getInt("search_type")) {
			case 0:
				mEtSearch.setHint(R.string.mystaff_search_name);
				mSearchType = "0";
				break;
			case 1:
				mEtSearch.setHint(R.string.mystaff_search_address);
				mSearchType = "1";
				break;
			default:
				break;
			}
		}

		mEtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is visible only while the box holds text, so clearing the box
				// hides it again.
				int textLength = mEtSearch.getText().length();
				if (textLength > 0)
					mImgBtnClear.setVisibility(View.VISIBLE);
				else
					mImgBtnClear.setVisibility(View.GONE);
			}
		});
		
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0); 
					// A new search starts again at page 1 and empties both lists. Otherwise new
					// results would be appended to old ones, and item clicks could resolve against
					// the default list.
					mPage = 1;
					if(mFirstStaffModelList != null && mFirstStaffModelList.size() > 0){
						mFirstStaffModelList.clear();
					}
					mStaffModelsList.clear();
					getDataFromServer();
					
				}
				// Returning false does not consume the action, so the editor's default handling
				// still runs.
				return false;
			}
		});
		
		mImgBtnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEtSearch.setText("");
			}
		});
		mPtfLvSearchMyStaff.setAdapter(mMyStaffInfoAdapter);
		// Only pulling up from the end is enabled, and that pull loads the next search page.
		mPtfLvSearchMyStaff.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPtfLvSearchMyStaff.setFocusable(true);
		mPtfLvSearchMyStaff.setOnItemClickListener(this);
		mPtfLvSearchMyStaff.setOnRefreshListener(this);
		
	}
	/**
	 * Removes this screen from the application's activity tracking, then starts the contact save
	 * and finishes with RESULT_OK. The task gets the staff model as a parameter, so it does not
	 * depend on this screen after finish.
	 */
	public void finishActivity(final SCStaffModel mScStaffModel) {
		YunDiApplication.getInstance().removeActivity(this);
		testAsyncTask(mScStaffModel);
		setResult(RESULT_OK);
		finish();
	}

	private void testAsyncTask(final SCStaffModel scStaffModel) {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {

				try {
					String mStaffEaseId = Utils.convertEmptyOrNull(scStaffModel.getEase_user(),null);
					String mStaffAvatar = Utils.convertEmptyOrNull(scStaffModel.getAvatar(),null);
					String mStaffName = Utils.convertEmptyOrNull(scStaffModel.getPersonName(),null);
					String mStaffGender = Utils.convertEmptyOrNull(scStaffModel.getSex(),null);
					String mStaffAccount = Utils.convertEmptyOrNull(
							scStaffModel.getPersonID(), null);
					String mStaffBirth = Utils.convertEmptyOrNull(scStaffModel.getBirthday(),null);
					String mStaffNick = Utils.convertEmptyOrNull(scStaffModel.getPersonName(), null);
					EaseUser myStaff;
					// Reuses the cached contact keyed by the staff's chat id when there is one;
					// otherwise it builds a new EaseUser for that id.
					if (YunDiApplication.getInstance().getContactList().get(mStaffEaseId) == null) {
						myStaff = new EaseUser(mStaffEaseId);
					} else {
						myStaff = YunDiApplication.getInstance().getContactList().get(mStaffEaseId);
					}
					try {
						// Fetches every contact from the chat server, which is a network call and
						// the reason this runs off the UI thread. If it fails, isMyFriend keeps
						// its previous value.
						isMyFriend = EMClient
								.getInstance()
								.contactManager()
								.getAllContactsFromServer()
								.contains(myStaff.getEaseUser());
					} catch (HyphenateException e) {
						e.printStackTrace();
					}

					// Fills in the fields and saves only when the contact has no account yet. A
					// cached contact that is already populated is left as it is.
					if (myStaff.getAccount() == null || Utils.isEmpty(myStaff.getAccount())) {
						myStaff.setUsername(mStaffEaseId);
						myStaff.setAvatar(mStaffAvatar);
						myStaff.setAccount(mStaffAccount);
						myStaff.setUserType("2");
						myStaff.setEaseUser(mStaffEaseId);
						myStaff.setName(mStaffName);
						myStaff.setNick(mStaffNick);
						myStaff.setGender(mStaffGender);
						myStaff.setBirth(mStaffBirth);

						setUserHearder(mStaffEaseId, myStaff);

						// The contact goes into the in-memory list only when the server lists them
						// as a friend. It is written to the local database whenever it is missing
						// there, friend or not.
						if (!YunDiApplication.getInstance().getContactList().containsKey(mStaffEaseId) && isMyFriend) {
							YunDiApplication.getInstance().getContactList().put(mStaffEaseId, myStaff);
						}
						UserDao userDao = new UserDao(getApplicationContext());
						if (!userDao.getContactList().containsKey(mStaffEaseId)) {
							userDao.saveContact(myStaff);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return null;
			}
		};
		task.execute();
	}

	/**
	 * Sets the contact's index letter. The "item_new_friends" entry gets an empty header, and a
	 * name starting with a digit gets "#", so "7abc" becomes "#". Otherwise the header is the
	 * first letter of the pinyin of the first character. For "Zhang" that is "Z", which lowercases
	 * into a–z and is kept; a letter outside that range becomes "#". When the name is empty, the
	 * chat id is used instead.
	 */
	protected void setUserHearder(String username, EaseUser user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getName())) {
			headerName = user.getName();
		} else {
			headerName = user.getEaseUser();
		}
		if (username != null && username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1));
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}
	
	@Override
	protected void setChangeTitleText() throws Exception {

		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.mystaff_list);
		
	}
	private void hideSoftKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Builds a click listener that starts a fresh search the same way the keyboard search action
	 * does.
	 */
	private View.OnClickListener searchUsers() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPage = 1;
				mFirstStaffModelList.clear();
				mStaffModelsList.clear();
				getDataFromServer();
			}
		};
	}
	
	/**
	 * Sends nothing when no company is passed in, which leaves the default list empty.
	 */
	private void getDefaultDataFromServer(){
		SCSearchModel scSearchModel = new SCSearchModel();
		if(mBundle.getSerializable("company_info") != null){
		SCCompanyModel scCompanyModel = (SCCompanyModel)mBundle.getSerializable("company_info");
		scSearchModel.setComCode(scCompanyModel.getComCode());
		SCSDKOpenAPI.getInstance(this).userSearchStaffWithComCode(scSearchModel, firstGetDataInterface, 1, mCount, SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}
	
	/**
	 * An empty query sends no request, so a pull-up with an empty box just ends the refresh
	 * indicator.
	 */
	private void getDataFromServer() {
		String searhKeyString = mEtSearch.getText().toString();
		// An empty query sends no request and only ends any running pull indicator.
		if (((searhKeyString == null) || (searhKeyString.length() == 0))) {
			if ((mPtfLvSearchMyStaff != null) && mPtfLvSearchMyStaff.isRefreshing()) {
				mPtfLvSearchMyStaff.onRefreshComplete();
			}
			return;
		}

		// The progress dialog is shown only for searches that are not pull refreshes, because a
		// pull already shows its own indicator.
		if (mPtfLvSearchMyStaff != null && !mPtfLvSearchMyStaff.isRefreshing()) {
			showProgressDialog();
		}

		mNameOrAddress = mEtSearch.getText().toString() == null ? "" : mEtSearch.getText().toString();
		SCSearchModel scSearchModel = new SCSearchModel();
		scSearchModel.setNameOrAddress(mNameOrAddress);
		scSearchModel.setSearchType(mSearchType);
		SCSDKOpenAPI.getInstance(this).userSearchStaffWithNameOrAddress(scSearchModel, resultHandler, mPage, mCount,
				SCEnum.STYLE_GETDATA.SERVERONLY);

	}
	
	/**
	 * Appends one page, skipping the passed-in staff by person id. If a page returns A, B, C and
	 * mScStaffModel is B, only A and C are appended.
	 */
	private void refreshList(List<SCStaffModel> list){
		for (SCStaffModel test2 : list) {
			if((mScStaffModel != null) && (test2.getPersonID().equals(mScStaffModel.getPersonID()))){
				continue;
			}
			mStaffModelsList.add(test2);
		}

	}
	SCResultInterface resultHandler = new SCResultInterface() {
		
		@Override
		public void onFinish(SCSuccess sCSuccess, SCError sCError) {
			
		}
		
		@Override
		public void onFailure(SCSuccess sCSuccess, SCError sCError, Throwable throwable) {
			
			dismissProgressDialog();
			mPtfLvSearchMyStaff.onRefreshComplete();

		}
		
		@Override
		public <T> void onSuccess(T resultList, SCSuccess sCSuccess, SCError sCError) {
			dismissProgressDialog();
			if (mPtfLvSearchMyStaff != null) {
				mPtfLvSearchMyStaff.onRefreshComplete();
			}
			// Only an ArrayList result is cast and used; any other result type leaves the list
			// unchanged.
			if (resultList != null && resultList.getClass().equals(new ArrayList<SCStaffModel>().getClass())) {
				refreshList((List<SCStaffModel>)resultList);
				// The check is on the accumulated list, not on this page. Once earlier pages have
				// items, mPage still advances, and the "no data" toast shows only when nothing has
				// accumulated.
				if(mStaffModelsList.size() > 0){
				    mPage++;
				 }else{
				   mStaffModelsList.clear();
				   Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
				  } 
				mMyStaffInfoAdapter.refreshListView(mStaffModelsList);
			}
			
		}
		
		@Override
		public void onCancle(SCSuccess sCSuccess, SCError sCError) {
			
		}
	};
	
	SCResultInterface firstGetDataInterface = new SCResultInterface() {
		
		@Override
		public void onFinish(SCSuccess sCSuccess, SCError sCError) {
			
		}
		
		@Override
		public void onFailure(SCSuccess sCSuccess, SCError sCError, Throwable throwable) {
			
			dismissProgressDialog();
			if ((mPtfLvSearchMyStaff != null) && mPtfLvSearchMyStaff.isRefreshing()) {
				mPtfLvSearchMyStaff.onRefreshComplete();
			}
		}
		
		@Override
		public void onCancle(SCSuccess sCSuccess, SCError sCError) {
			
		}

		@Override
		public <T> void onSuccess(T resultList, SCSuccess sCSuccess, SCError sCError) {
			
			dismissProgressDialog();
			if((mPtfLvSearchMyStaff != null) && (mPtfLvSearchMyStaff.isRefreshing())){
				mPtfLvSearchMyStaff.onRefreshComplete();
			}
			 // Each returned item needs a non-null person id when a staff member was passed in,
			 // because equals is called on it.
			 if(resultList != null && resultList.getClass().equals(new ArrayList<SCStaffModel>().getClass())){
				 mStaffModelsList1 = (List<SCStaffModel>) resultList;
				 if(mScStaffModel != null && mScStaffModel.getPersonID() != null){
					 for (SCStaffModel test : mStaffModelsList1) {
						if (!test.getPersonID().equals(mScStaffModel.getPersonID())) {
							mFirstStaffModelList.add(test);
						}
					 }
					 // Inserted after the filter loop so the passed-in staff appears once, at the
					 // top.
					 mFirstStaffModelList.add(0, mScStaffModel);
				 }else{
					 for(SCStaffModel test : mStaffModelsList1){
						 mFirstStaffModelList.add(test);
					 }
				 }
					mMyStaffInfoAdapter.refreshListView(mFirstStaffModelList);
			 }
		}
	};
	
	@Override
	public void onPullDownToRefresh(
			com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		
		
	}
	@Override
	public void onPullUpToRefresh(
			com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		
		// Stamps the pull header with the current date and time as its last-updated label.
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), 
				DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		getDataFromServer();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Positions are offset by one, so position 1 maps to index 0. Search results are checked
		// first. While that list is empty, a click falls through to the default list, where index
		// 0 is the passed-in staff if there is one. The shared bundle's "mystaff_info" entry is
		// overwritten before it is passed on.
		if (mStaffModelsList != null && position - 1 < mStaffModelsList.size()) {
			mBundle.putSerializable("mystaff_info", mStaffModelsList.get(position - 1));
			openActivity(MyStaffInformationActivity.class, mBundle);
        }else if(mFirstStaffModelList != null && position -1 < mFirstStaffModelList.size()){
        	mBundle.putSerializable("mystaff_info", mFirstStaffModelList.get(position -1));
			openActivity(MyStaffInformationActivity.class, mBundle);
        }
		
	}
	@Override
	protected void onPause() {

		super.onPause();
		// Umeng session tracking, paired with the call in onResume.
		MobclickAgent.onPause(this);  


	}
	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		
	}

}
