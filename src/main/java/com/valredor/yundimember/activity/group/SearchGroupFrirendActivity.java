/*
 * Lets the user find other users and send them contact requests. The "search_type" extra picks a
 * mode: 0, 1 and 2 show a text search bar with different hints, and 3 shows a category radio group
 * that loads results as soon as a tab is checked. A text search first reloads the user's contact
 * list on a worker thread; the handler then restarts paging through getDataFromServer. refreshList
 * drops existing contacts and the user's own account, then appends the rest to mscEaseModels,
 * which the adapter displays. The top menu button sends an add request for each model the adapter
 * returns as selected, then finishes with RESULT_OK.
 */
package com.valredor.yundimember.activity.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.valredor.hyphenate.chatui.adapter.AddContactAdapter;
import com.valredor.hyphenate.chatui.ui.ErrorAlertDialog;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.log.SCSearchModel;
import com.valredor.sdk.model.SCEaseModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupFrirendActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, RadioGroup.OnCheckedChangeListener{

	private RelativeLayout mSearchFriendsAddEmpty, mRlytSearchBar;
	private LinearLayout mSearchEmptyLl;
	private RadioGroup mGDRadioGroup;
	private RadioButton mIRadioBtn, mIIRadioBtn, mSpecialadioBtn, mPregnancyRadioBtn;
	private ImageButton mImgBtnClear;
	private EditText mEtSearch;
	/**
	 * mSearchType is "0" to "3", copied from the extra. mPDType is the category code set by the
	 * radio tabs and is sent as the search value only when mSearchType is "3".
	 */
	private String mNameOrAddressOrPhoneOrDiseaseType, mSearchType, mPDType;
	private PullToRefreshListView mPtfLvSearchGroupFriend;
	private AddContactAdapter mSeachEaseInfoAdapter;
	private InputMethodManager mInputMethodManager;
	
	/**
	 * Contact user names from the server, replaced by the worker thread before each text search;
	 * refreshList leaves out any result whose user is in this list.
	 */
	List<String> mMyFriends = new ArrayList<String>();
	
	private List<SCEaseModel> mEaseModelsList2 = new ArrayList<SCEaseModel>();
	private List<SCEaseModel> mEaseModelsList1 = new ArrayList<SCEaseModel>();
	private List<SCEaseModel> mFirstEaseModelList = new ArrayList<SCEaseModel>();

	private ProgressDialog progressDialog;
	/**
	 * One-based page number sent with each request. It goes up by one only after a non-empty page
	 * and is set back to 1 by a new search or a tab change. mCount is the page size.
	 */
	private int mPage = 1;
	private int mCount = 10;

	/**
	 * Filtered results gathered across pages; this same list object is given to the adapter's
	 * constructor and to refreshListView.
	 */
	private List<SCEaseModel> mscEaseModels = new ArrayList<SCEaseModel>();

	/**
	 * Set by an IME search so the first reply of a new search clears the adapter's checks and
	 * shows the empty panel instead of a toast.
	 */
	private boolean isFirstClick = false;
	
	/**
	 * Runs after the contact list has been reloaded. A non-null message starts a fresh search:
	 * results are cleared and page 1 is requested, so pages from the old query are not mixed with
	 * the new one.
	 */
	private Handler mAddContactHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg != null){
				mPage = 1;
				if (mscEaseModels != null && mscEaseModels.size() > 0) {
					mscEaseModels.clear();
				}
				mSeachEaseInfoAdapter.refreshListView(mscEaseModels);
				getDataFromServer();
			}
			
		};
	};
	
	
	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_group_search_friend);

		mSearchFriendsAddEmpty = (RelativeLayout) findViewById(R.id.groups_activity_empty_view);
		mRlytSearchBar = (RelativeLayout) findViewById(R.id.rlyt_search_bar);
		mGDRadioGroup = (RadioGroup) findViewById(R.id.radio_group_gd);
		mIRadioBtn = (RadioButton) findViewById(R.id.rbtn_gd_i_tab);
		mIIRadioBtn = (RadioButton) findViewById(R.id.rbtn_gd_ii_tab);
		mSpecialadioBtn = (RadioButton) findViewById(R.id.rbtn_gd_special_tab);
		mPregnancyRadioBtn = (RadioButton) findViewById(R.id.rbtn_gd_pregnancy_tab);
		mEtSearch = (EditText) findViewById(R.id.edit_note);
		mImgBtnClear = (ImageButton) findViewById(R.id.imgbtn_search_clear);

		mSearchFriendsAddEmpty.setVisibility(View.VISIBLE);

		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// For mode 3 the listener is registered before setChecked, so checking the first tab
			// calls onCheckedChanged and loads at once. That call happens before the list view is
			// found, and the null check in getDataFromServer is what lets it skip the progress
			// dialog there.
			switch (mBundle.getInt("search_type")) {
			case 0:
				mRlytSearchBar.setVisibility(View.VISIBLE);
				mGDRadioGroup.setVisibility(View.GONE);
				mEtSearch.setHint(R.string.group_search_name);
				mSearchType = "0";
				break;
			case 1:
				mRlytSearchBar.setVisibility(View.VISIBLE);
				mGDRadioGroup.setVisibility(View.GONE);
				mEtSearch.setHint(R.string.group_search_phone);
				mSearchType = "1";
			    break;
			case 2:
				mRlytSearchBar.setVisibility(View.VISIBLE);
				mGDRadioGroup.setVisibility(View.GONE);
				mEtSearch.setHint(R.string.group_search_address);
				mSearchType = "2";
				break;
			case 3:
				mRlytSearchBar.setVisibility(View.GONE);
				mGDRadioGroup.setVisibility(View.VISIBLE);
				mSearchFriendsAddEmpty.setVisibility(View.GONE);
				mSearchType = "3";
				mGDRadioGroup.setOnCheckedChangeListener(this);
				mIRadioBtn.setChecked(true);
				break;
			default:
				break;
			}
		}

		mSeachEaseInfoAdapter = new AddContactAdapter(mscEaseModels, this);

		
		mPtfLvSearchGroupFriend = (PullToRefreshListView) findViewById(R.id.list);

		mEtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while the field holds text.
				int textLength = mEtSearch.getText().length();
				if (textLength > 0) {
					mImgBtnClear.setVisibility(View.VISIBLE);
				} else {
					mImgBtnClear.setVisibility(View.GONE);
				}
			}
		});
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Only the keyboard search action starts a search, and only when Utils.isHaveEase
				// passes. Returning false leaves the default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && Utils.isHaveEase(getApplicationContext())) {
					isFirstClick = true;

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);

					// Reload the contact list first, then search again with it
					new Thread(new Runnable() {
						public void run() {
							try {
								// The blocking server call runs on this thread. A null list sends
								// no message, and a HyphenateException is only printed, so in both
								// cases no search is started.
								mMyFriends = EMClient.getInstance().contactManager().getAllContactsFromServer();
								if (mMyFriends != null) {
									Message message = Message.obtain();
									message.obj = true;
									mAddContactHandler.sendMessage(message);
								}
								

							} catch (HyphenateException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
				return false;
			}
		});

		mImgBtnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Emptying the text also hides this button through afterTextChanged.
				mEtSearch.setText("");
			}
		});

		mPtfLvSearchGroupFriend.setAdapter(mSeachEaseInfoAdapter);
		// Only pull-up is enabled, which drives paging through onPullUpToRefresh;
		// onPullDownToRefresh does nothing.
		mPtfLvSearchGroupFriend.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPtfLvSearchGroupFriend.setFocusable(true);
		mPtfLvSearchGroupFriend.setOnRefreshListener(this);
		mSearchEmptyLl = (LinearLayout) findViewById(R.id.ll_activity_group_search_friend_search_empty);
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(4);
		mTopTitleTextView.setText(R.string.add_friend);
		mTopMenuBtn.setText(getResources().getString(R.string.button_add));
		mTopMenuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Requests are sent only when Utils.isHaveEase passes; otherwise the tap does
				// nothing.
				if (Utils.isHaveEase(getApplicationContext())) {
					progressDialog = new ProgressDialog(SearchGroupFrirendActivity.this);
					String stri = getResources().getString(R.string.Is_sending_a_request);
					progressDialog.setMessage(stri);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();

					new Thread(new Runnable() {
						public void run() {
							List<SCEaseModel> easeModelList = new ArrayList<SCEaseModel>();
							// The models the adapter reports as selected for adding. A model with
							// no ease user is sent as an empty user name.
							easeModelList = mSeachEaseInfoAdapter.toAddFriendEaseModels();
							if (easeModelList != null && easeModelList.size() > 0) {

								try {
									// The first addContact that throws ends the loop and shows the
									// failure toast; requests already sent are not undone.
									for (SCEaseModel scEaes : easeModelList) {
										String easeUser = scEaes.getEaseUser() == null ? "" : scEaes.getEaseUser().toString();
										String reason = getResources().getString(R.string.Add_a_friend);
										EMClient.getInstance().contactManager().addContact(easeUser, reason);
									}

									runOnUiThread(new Runnable() {
										public void run() {
											progressDialog.dismiss();

											String s1 = getResources().getString(R.string.send_successful);
											Toast.makeText(getApplicationContext(), s1,
													Toast.LENGTH_SHORT).show();

											setResult(RESULT_OK);
											finish();
										}
									});
								} catch (final Exception e) {
									runOnUiThread(new Runnable() {
										public void run() {
											progressDialog.dismiss();
											String s2 = getResources().getString(R.string.Request_add_buddy_failure);
											Toast.makeText(getApplicationContext(), s2 + e.getMessage(),
													Toast.LENGTH_SHORT).show();
										}
									});
								}
							} else {
								// When nothing is selected, the dialog is closed and
								// ErrorAlertDialog opens with the Check_User message.
								progressDialog.dismiss();
								String strin = getResources().getString(R.string.Check_User);
								startActivity(new Intent(SearchGroupFrirendActivity.this, ErrorAlertDialog.class).putExtra("msg", strin));
							}

						}
					}).start();
				}
				
			}

		});
	}
	
	

	/**
	 * Queries the server for one page and adds the filtered rows to mscEaseModels. A query runs
	 * only when the search text is non-empty or the mode is category ("3"). The progress dialog is
	 * skipped during a pull refresh, because the list shows its own indicator then.
	 */
	private void getDataFromServer() {
		
		String searhKey = mEtSearch.getText().toString();
		if(!(searhKey == null || searhKey.length() == 0) || mSearchType.equals("3")){
			
			if (mPtfLvSearchGroupFriend != null && !mPtfLvSearchGroupFriend.isRefreshing()) {
				showProgressDialog();
			}
			
			if(mSearchType.equals("3")){
				mNameOrAddressOrPhoneOrDiseaseType = mPDType ==  null ? "" : mPDType;
			}else{
				mNameOrAddressOrPhoneOrDiseaseType = mEtSearch.getText().toString() == null ? "" : mEtSearch.getText().toString();
			}
			SCSearchModel scSearchModel = new SCSearchModel();
			scSearchModel.setSearchType(mSearchType);
			scSearchModel.setNameOrAddressOrPhoneOrDiseaseType(mNameOrAddressOrPhoneOrDiseaseType);

			// The page and count go with every call, and SERVERONLY asks for server data rather
			// than any cached data.
			SCSDKOpenAPI.getInstance(this).getEaseData(scSearchModel, "", new SCResultInterface() {
				@Override
				public <T> void onSuccess(T result, SCSuccess scInformation, SCError scError) {
					dismissProgressDialog();

					mPtfLvSearchGroupFriend.onRefreshComplete();
					mSearchFriendsAddEmpty.setVisibility(View.GONE);
					if(!(result == null)){
						// A result is used only when its runtime class is exactly ArrayList; any
						// other non-null result is ignored, and the list stays as it was.
						if (result.getClass().equals(new ArrayList<SCEaseModel>().getClass())) {
							List<SCEaseModel> scEaseModels = (List<SCEaseModel>) result;
							// Rows are appended before the size check, and that check uses the
							// unfiltered page. For example, if page 1 returns 10 users who are all
							// contacts already, nothing is added, mPage still becomes 2, and on a
							// first search the empty panel appears because mscEaseModels is empty.
							refreshList(scEaseModels);
							if (scEaseModels != null && scEaseModels.size() > 0) {
								mSearchEmptyLl.setVisibility(View.GONE);
								mSeachEaseInfoAdapter.refreshListView(mscEaseModels);
								mPage = mPage + 1;
								
								if(isFirstClick){
									if (mscEaseModels.size() <= 0) {
										mSearchEmptyLl.setVisibility(View.VISIBLE);
									}
									mSeachEaseInfoAdapter.removeAllCheck();
									isFirstClick = false;
								}
							} else {
								// An empty page shows the empty panel after a new search and a
								// no_data toast while paging. mPage is not advanced, so the next
								// pull asks for the same page again.
								if(isFirstClick){
									isFirstClick = false;
									mSeachEaseInfoAdapter.refreshListView(mscEaseModels);
									mSearchEmptyLl.setVisibility(View.VISIBLE);
								}else{
									mSeachEaseInfoAdapter.refreshListView(mscEaseModels);
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}

				@Override
				public void onFinish(SCSuccess scInformation, SCError scError) {
				}

				@Override
				public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
					// On failure the indicators are stopped and the error is logged; mPage stays
					// the same, so a retry requests the same page.
					dismissProgressDialog();
					mPtfLvSearchGroupFriend.onRefreshComplete();
					SCLog.sysout(scError);
					
				}

				@Override
				public void onCancle(SCSuccess scInformation, SCError scError) {
				}
			}, mPage, mCount, SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}
	

	/**
	 * 把EaseModel数据进行过滤
	 * 
	 * @param easeModelsList
	 */
	private void refreshList(List<SCEaseModel> easeModelsList) {
		// Results whose user is already a contact are skipped, and so is the signed-in user's own
		// ease user. A result with a null ease user is kept.
		for(SCEaseModel scEaseModel : easeModelsList){
			if (!mMyFriends.contains(scEaseModel.getEaseUser())) {
				if(scEaseModel.getEaseUser() == null || !scEaseModel.getEaseUser().equals(Utils.getUserInfo(this).getEase_user()))
					mscEaseModels.add(scEaseModel);
			} 
		}
		
	}


	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int selected) {
		// Each tab clears the results, resets to page 1, stores its category code and reloads. The
		// special tab maps to "3" and the pregnancy tab to "2".
		switch (selected) {
		case R.id.rbtn_gd_i_tab:
			if (mscEaseModels != null && mscEaseModels.size() > 0) {
				mscEaseModels.clear();
			}
			mPage = 1;
			mPDType = "0";
			getDataFromServer();
            break;
		case R.id.rbtn_gd_ii_tab:
			if (mscEaseModels != null && mscEaseModels.size() > 0) {
				mscEaseModels.clear();
			}
			mPage = 1;
			mPDType = "1";
			getDataFromServer();
			break;
		case R.id.rbtn_gd_pregnancy_tab:
			if (mscEaseModels != null && mscEaseModels.size() > 0) {
				mscEaseModels.clear();
			}
			mPage = 1;
			mPDType = "2";
			getDataFromServer();
			break;
		case R.id.rbtn_gd_special_tab:
			if (mscEaseModels != null && mscEaseModels.size() > 0) {
				mscEaseModels.clear();
			}
			mPage = 1;
			mPDType = "3";
			getDataFromServer();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Shows the time of this load as the last-updated label under the pull indicator.
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Do work to refresh the list here.

		getDataFromServer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the MobclickAgent analytics session for this screen; onResume starts it again.
		MobclickAgent.onPause(SearchGroupFrirendActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(SearchGroupFrirendActivity.this);
	}
}
