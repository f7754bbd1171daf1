/*
 * A screen for finding users by keyword and sending them friend requests. A search first fetches
 * the current contact list on a worker thread. Back on the UI thread it resets paging and calls
 * the SDK for pages of results, five at a time. Results are filtered against those contacts and
 * the signed-in user, then appended to a list the adapter shows. Pulling up at the end of the list
 * loads the next page. isFirstClick is shared between the search and the response handler, so the
 * first response after a search gets its own handling. addContact sends a request for each user
 * the adapter reports as selected.
 */
package com.valredor.hyphenate.chatui.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.valredor.hyphenate.chatui.adapter.AddContactAdapter;
import com.valredor.mdmember.R;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCEaseModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.activity.TitleActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddContactActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
    private EditText editText;
    private LinearLayout searchedUserLayout;
    private TextView nameText;
    private Button searchBtn;
    private Button addBtn;
    private ImageView avatar;
    private InputMethodManager inputMethodManager;
    private String toAddUsername;
    private ProgressDialog progressDialog;

    private PullToRefreshListView mList;
    private AddContactAdapter mAddContactAdapter;
    private TextView mTextView;
    /**
     * Contact names from the server, replaced on each search; refreshList drops any result whose
     * ease user is in here.
     */
    List<String> mMyFriends = new ArrayList<String>();
    /**
     * Accumulates filtered results across pages and is cleared at the start of each search.
     */
    private List<SCEaseModel> mscEaseModels = new ArrayList<>();
    /**
     * mPage is the next page to request: it starts at 1 and advances only after a non-empty page.
     * mCount is the page size.
     */
    private int mPage = 1, mCount = 5;
    /**
     * True from a search until its first response is handled. It selects the no-data toast or the
     * clearing of adapter checks.
     */
    private boolean isFirstClick = false;
    
    /**
     * Left empty; onCreate sets the layout itself.
     */
    @Override
	protected void setContentView() throws Exception {
		
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        mTextView = (TextView)findViewById(R.id.add_list_friends);
        editText = (EditText) findViewById(R.id.edit_note);
	    String strAdd = getResources().getString(com.hyphenate.easeui.R.string.add_friend);
		mTextView.setText(strAdd);
	    String strUserName = getResources().getString(com.hyphenate.easeui.R.string.user_name);
	    searchedUserLayout = (LinearLayout) findViewById(R.id.ll_user);
	    nameText = (TextView) findViewById(R.id.name);
	    searchBtn = (Button) findViewById(R.id.search);
	    addBtn = (Button)findViewById(com.lzy.ninegrid.R.id.add);
	    avatar = (ImageView) findViewById(R.id.avatar);

        mList = (PullToRefreshListView)findViewById(R.id.list);
        mAddContactAdapter = new AddContactAdapter(mscEaseModels, this);
        
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        mList.setAdapter(mAddContactAdapter);
        // Only pulling up at the end of the list triggers loading, which arrives through
        // onPullUpToRefresh.
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mList.setOnRefreshListener(this);
        editText.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key hides the keyboard and runs the same search as the
                // button. Returning false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(),
                            0);
                    searchContact(v);
                }
                return false;
            }
        });
    }
    /**
     * Hides the keyboard only when the window's soft input mode is not set to hidden and some view
     * has focus, because the window token is taken from the focused view.
     */
    void hideSoftKeyboard() {
        if (AddContactActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(AddContactActivity.this
                        .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 查找contact
     * 
     * @param v
     */
    public void searchContact(View v) {
        // Used by the button and the keyboard's search key alike. The flag is set before the
        // request so the response handler treats this as a fresh search.
        isFirstClick = true;
    	// Fetching contacts is a blocking network call, so it runs on its own thread. The list
    	// reset and the first page request are posted back to the UI thread.
    	new Thread(new Runnable() {
            public void run() {
                try {
                    final List<String> friends = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mMyFriends = friends;
                            // The page goes back to 1 and old results are cleared before the
                            // request, so a new keyword never appends to the previous keyword's
                            // pages.
                            mPage = 1;
                            mscEaseModels.clear();
                            mAddContactAdapter.refreshListView(mscEaseModels);
                            getDataFromServer();
                        }
                    });
                } catch (HyphenateException e) {
                    SCLog.sysout(e);
                }
            }
        }).start();
        // Runs at once, without waiting for the contact fetch.
        hideSoftKeyboard();
    }
    
    /**
     * 添加contact
     * 
     * @param view
     */
    public void addContact(View view){
        // The dialog is shown on the UI thread before the worker starts, and each path below
        // dismisses it.
        progressDialog = new ProgressDialog(AddContactActivity.this);
        String sendingRequestText = getResources().getString(com.hyphenate.easeui.R.string.Is_sending_a_request);
        progressDialog.setMessage(sendingRequestText);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        new Thread(new Runnable() {
            public void run() {
                List<SCEaseModel> mtoAddFriendEaseModels = new ArrayList<SCEaseModel>();
                // The selected models come from the adapter, replacing the empty list created on
                // the line above.
                mtoAddFriendEaseModels = mAddContactAdapter.toAddFriendEaseModels();
                if (null != mtoAddFriendEaseModels && mtoAddFriendEaseModels.size() > 0) {
                    try {
                        // Requests go out one at a time, so an exception ends the loop with
                        // earlier requests already sent. The failure toast then shows its message
                        // after the failure text.
                        for (SCEaseModel scEaseModel : mtoAddFriendEaseModels) {
                            // A model without an ease user sends its request with an empty name.
                            String easeUserText = "";
                            if (null == scEaseModel.getEaseUser()) {
                                easeUserText = "";
                            }else {
                                easeUserText = scEaseModel.getEaseUser().toString();
                            }
                            String addFriendText = getResources().getString(com.hyphenate.easeui.R.string.Add_a_friend);
                            // 发送好友请求
                            EMClient.getInstance().contactManager().addContact(easeUserText, addFriendText);
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                String successText = getResources().getString(com.hyphenate.easeui.R.string.send_successful);
                                Toast.makeText(getApplicationContext(), successText, Toast.LENGTH_LONG).show();
                                // After every request is sent, the screen closes.
                                finish();
                            }
                        });
                    } catch (final Exception e) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                String failureText = getResources().getString(com.hyphenate.easeui.R.string.Request_add_buddy_failure);
                                Toast.makeText(getApplicationContext(), failureText+e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }else {
                    // With nothing selected, the dialog closes and ErrorAlertDialog opens,
                    // carrying the check-user text as its "msg" extra.
                    progressDialog.dismiss();
                    String checkUserText = getResources().getString(R.string.Check_User);
                    startActivity(new Intent(AddContactActivity.this, ErrorAlertDialog.class).putExtra("msg", checkUserText));
                }
            }
        }).start();

    }

    private void getDataFromServer() {
        String searhKeyString = editText.getText().toString();
        // An empty keyword sends no request.
        if (null == searhKeyString || searhKeyString.length() == 0) {
            return;
        }
        SCResultInterface resultHandler = new SCResultInterface() {


            @Override
            public <T> void onSuccess(T resultObject, SCSuccess successInformation, SCError errorInformation) {
                // The pull indicator is ended first, whatever the result holds.
                mList.onRefreshComplete();
                // Only a result whose runtime class is exactly ArrayList is used. Any other List
                // class is ignored.
                if (null == resultObject || !resultObject.getClass().equals(new ArrayList<SCEaseModel>().getClass())) {
                    return;
                }
                List<SCEaseModel> mAddScEaseModels = (List<SCEaseModel>) resultObject;
                // Filtering happens before the emptiness check, and that check looks at the raw
                // page. For example, a page of 5 users who are all existing contacts adds nothing
                // to the list, yet mPage still advances.
                refreshList(mAddScEaseModels);
                if (null == mAddScEaseModels || mAddScEaseModels.size() <= 0) {
                    // The no-data toast appears only for the first response after a search. An
                    // empty later page ends silently and leaves mPage unchanged, so the next pull
                    // asks for the same page again.
                    if (isFirstClick) {
                        isFirstClick = false;
                    	Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();;
                    }
                    return;
                }
                    mAddContactAdapter.refreshListView(mscEaseModels);
                    mPage++;
                    // removeAllCheck is called once per search, on its first non-empty page.
                    if (isFirstClick) {
                        mAddContactAdapter.removeAllCheck();
                        isFirstClick = false;
                    }
            }

            @Override
            public void onFinish(SCSuccess successInformation, SCError errorInformation) {

            }

            @Override
            public void onFailure(SCSuccess successInformation, SCError errorInformation, Throwable responseThrowable) {
                // A failure ends the pull indicator and logs the error. mPage stays the same, so
                // the next pull retries that page.
                mList.onRefreshComplete();
                SCLog.sysout(errorInformation);
            }

            @Override
            public void onCancle(SCSuccess successInformation, SCError errorInformation) {

            }
        };
        // Asks the server only (SERVERONLY) for page mPage of size mCount with the current
        // keyword.
        SCSDKOpenAPI.getInstance(this).getEaseData(searhKeyString,resultHandler, SCEnum.STYLE_GETDATA.SERVERONLY, mPage, mCount);
    }

    private void refreshList(List<SCEaseModel> mAddScEaseModels) {
        for (SCEaseModel scEaseModel : mAddScEaseModels) {
            //过滤掉已是好友的用户和自己
            if (!mMyFriends.contains(scEaseModel.getEaseUser()) && !scEaseModel.getEaseUser().equals(Utils.getUserInfo(this).getEase_user())) {
               mscEaseModels.add(scEaseModel);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Shows the date and time of this pull in abbreviated form.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Requests mPage, which the last non-empty response already advanced.
        getDataFromServer();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Pauses the analytics session along with the activity; onResume resumes it.
    	MobclickAgent.onPause(this);
    }
    @Override
	protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
}
