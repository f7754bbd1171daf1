/*
 * Lists organisations for the signed-in user, lets the user search them, and routes a tapped entry
 * according to the caller's "activity_name" extra. setContentView reads the extras and the stored
 * user. setChangeTitleText wires the views and requests the full list. Each SDK callback swaps the
 * adapter's data and closes the progress dialog. An "updateorganization" broadcast reloads the
 * list; the receiver is registered in onCreate and removed in onDestroy, and
 * scModifyResultInterface sends that broadcast after a successful join. Back leaves with result
 * 1000, while a RESULT_OK from a launched screen is passed on to the caller.
 */
package com.valredor.yundimember.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.weex.ui.WXStudioActivity;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.adapter.CompanyListAdapter;
import com.valredor.yundimember.activity.myhealthservice.ChoseMyStaffSearchTypeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CompanyListActivity extends TitleActivity {

    /** The tag use for log output. */
    protected static final String TAG = "CompanyListActivity";
    private CompanyListAdapter mAdapter;
    private PullToRefreshListView mCompanyPtfLv;
    private EditText mSearchEditText;
    private SCUserModel mScUserModel;
    private SCStaffModel mScStaffModel;

    private Boolean mIsLogin;
    private SCCompanyModel mScCompanyModel;

    /**
     * Join callback: only success code 3000 with a non-null result broadcasts the update and
     * finishes; other codes leave the progress dialog open.
     */
    SCResultInterface scModifyResultInterface = new SCResultInterface() {
        
        @SuppressWarnings("unchecked")
        @Override
        public <T> void onSuccess(T t,SCSuccess success,SCError error){
            if(3000 == success.getSuccessCode()){
                if(t!=null){
                    dismissProgressDialog();
                    // Any registered receiver, including this screen's own
                    // mUpdateOrganizationBroadcastReceiver, reloads on this action; finish follows
                    // straight after sending.
                    Intent intent = new Intent("com.valredor.broadcast.updateorganization");
                    sendBroadcast(intent);
                    finish();
                }
            }
        }

        @Override
        public void onFailure(SCSuccess success,SCError error,Throwable throwable)
        {
            dismissProgressDialog();
            Toast.makeText(CompanyListActivity.this, "加入归属机构失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(SCSuccess success,SCError error)
        {

        }

        @Override
        public void onCancle(SCSuccess success,SCError error)
        {

        }
    };

    

    /**
     * Holds the full list as last fetched; afterTextChanged shows it again when the search box is
     * cleared.
     */
    private List<SCCompanyModel> mScCompanyModelsList = new ArrayList<SCCompanyModel>();
    SCResultInterface scGetCompanyResultInterface = new SCResultInterface() {

        @Override
        public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
            dismissProgressDialog();
            Toast.makeText(CompanyListActivity.this, "机构列表拉取失败，请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(SCSuccess success, SCError error) {
        }

        @Override
        public void onCancle(SCSuccess success, SCError error) {
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> void onSuccess(T request, SCSuccess success, SCError error) {
            try
            {
                // The payload must be exactly an ArrayList. Code 3000 with a null or any other
                // List type is ignored and leaves the dialog up; an exception is only printed.
                if (3000 == success.getSuccessCode() && request != null && request.getClass().equals(new ArrayList<SCCompanyModel>().getClass()))
                {
                    mScCompanyModelsList = (List<SCCompanyModel>) request;
                    mAdapter.refreshListView(mScCompanyModelsList);

                    dismissProgressDialog();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
    /**
     * Latest search results, kept separate from mScCompanyModelsList so that clearing the search
     * can restore the full list.
     */
    private List<SCCompanyModel> mScSearchedCompanyModelsList = new ArrayList<SCCompanyModel>();
    SCResultInterface scSearchCompanyResultInterface = new SCResultInterface() {

        @Override
        public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
            dismissProgressDialog();
            Toast.makeText(CompanyListActivity.this, "搜索列表拉取失败，请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(SCSuccess success, SCError error) {
        }

        @Override
        public void onCancle(SCSuccess success, SCError error) {
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> void onSuccess(T request, SCSuccess success, SCError error) {
            try
            {
                if (3000 == success.getSuccessCode() && request != null && request.getClass().equals(new ArrayList<SCCompanyModel>().getClass()))
                {
                    dismissProgressDialog();
                    mScSearchedCompanyModelsList = (List<SCCompanyModel>) request;
                    mAdapter.refreshListView(mScSearchedCompanyModelsList);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
    
    BroadcastReceiver mUpdateOrganizationBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                Log.e(TAG, "mUpdateOrganizationBroadcastReceiver receive");
                // Reload requests page 1 with 20 rows; the first load in setChangeTitleText
                // requests mCount (200) rows.
                SCSDKOpenAPI.getInstance(CompanyListActivity.this).getCompanyData(mScUserModel.getUserId(), 1, 20, scGetCompanyResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * searchCompany always asks for page 1 with up to 200 rows; mCount also sizes the first list
     * request.
     */
    private int mPage = 1;
    private int mCount = 200;

    @Override
    protected void setContentView() throws Exception {
        // Automatic activity timing is turned off, so the manual onPageStart/onPageEnd calls in
        // onResume and onPause define the tracked page.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_company_list);
        // Replaces mBundle with the launch extras; "mystaff_info" is optional and mScStaffModel
        // stays null without it.
        mBundle = getIntent().getExtras();
        if (mBundle != null){
            if(mBundle.getSerializable("mystaff_info") != null){
                mScStaffModel = (SCStaffModel) mBundle.getSerializable("mystaff_info");
            }
        }
        
        // The stored user supplies the userId for every company request.
        mScUserModel = Utils.getUserInfo(this);
    }

    @Override
    protected void setChangeTitleText() throws Exception {

        // Both known caller names choose title layout 2, any other name chooses layout 1, and a
        // missing name makes no layout call.
        if(mBundle.getString("activity_name") != null){
            switch (mBundle.getString("activity_name")) {
            case "MyHealthServiceFragment":
                displayTitleLayout(2);
                break;
            case "UserCenterInformation":
                displayTitleLayout(2);
                break;
            default:
                displayTitleLayout(1);
                break;
            }
        }
        mTopBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back from the title bar returns result code 1000, the same code onKeyDown sets.
                setResult(1000);
                finish();
            }
        });
        mTopTitleTextView.setText(R.string.company_list);

        mSearchEditText = (EditText) findViewById(R.id.search_edittext);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action with non-blank trimmed text starts a search;
                // returning false lets the editor continue its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !Utils.isEmpty(mSearchEditText.getText().toString().trim())) {
                    showProgressDialog();
                    mScSearchedCompanyModelsList.clear();
                    searchCompany(mSearchEditText.getText().toString().trim());
                }
                return false;
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty search box restores the full company list
                if (Utils.isEmpty(mSearchEditText.getText().toString().trim())) {
                    mAdapter.refreshListView(mScCompanyModelsList);
                }
            }
        });
        mCompanyPtfLv = (PullToRefreshListView) findViewById(R.id.ptf_lv_company_list);
        // The adapter starts on mScCompanyModelsList, which is still empty here; data arrives
        // later through scGetCompanyResultInterface.
        mAdapter = new CompanyListAdapter(mScCompanyModelsList, this);
        mCompanyPtfLv.setFocusable(true);
        mCompanyPtfLv.setAdapter(mAdapter);
        mCompanyPtfLv.setOnItemClickListener(onCompanyListItemClicked());
        mScCompanyModel = new SCCompanyModel();
        // First fetch: page 1, up to mCount (200) companies, using the server-only style.
        SCSDKOpenAPI.getInstance(this).getCompanyData(mScUserModel.getUserId(), 1, mCount, scGetCompanyResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void searchCompany(String key) {
        ValredorAPIImpl.getInstance(this).getSearchMechanism(key, mPage, mCount, scSearchCompanyResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private AdapterView.OnItemClickListener onCompanyListItemClicked() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // User info is read again on each tap so that the userId passed onward is current.
                mScUserModel = Utils.getUserInfo(getApplicationContext());
                // Position 0 is the pull-to-refresh header
                if(position>0){
                    List<SCCompanyModel> currentShowCompanyModelList = mAdapter.getSCCompanyList();
                    if (currentShowCompanyModelList != null) {
                        
                        // Index is shifted by one: tapping position 3 opens index 2 of whichever
                        // list the adapter currently shows, search results or full list.
                        SCCompanyModel companyModel = currentShowCompanyModelList.get(position-1);
                        if(mBundle != null && mBundle.getString("activity_name") != null){
                        // Switching on a null string throws a NullPointerException, so a tap with
                        // no "activity_name" extra does nothing here.
                        switch (mBundle.getString("activity_name")) {
                            case "MyHealthServiceFragment":
                                // Request code 11; if that screen replies RESULT_OK,
                                // onActivityResult closes this screen as well.
                                Intent intent = new Intent(CompanyListActivity.this, ChoseMyStaffSearchTypeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("activity_name", "CompanyListActivity");
                                bundle.putSerializable("company_info", companyModel);
                                bundle.putSerializable("mystaff_info", mScStaffModel);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 11);
                                break;
                            case "UserCenterInformation":
                            	// pageConfig "1" opens the studio screen keyed by comCode; any
                            	// other value, null included, opens the organisation web page at
                            	// comCodeUrl.
                            	if("1".equals(companyModel.getPageConfig())){
                            		Bundle b = new Bundle();
                            		b.putString("studioId", companyModel.getComCode());
                            		b.putString("userId", mScUserModel.getUserId());
                            		b.putSerializable("company_info", companyModel);
                            		b.putInt("mode", 2);
                            		openActivity(WXStudioActivity.class, b);
                            	}else{
                            		Bundle b = new Bundle();
                                    b.putString("website_url", companyModel.getComCodeUrl());
                                    b.putInt("mode", 2);
                                    b.putSerializable("company_info", companyModel);
                                    b.putInt("mode", 2);
                                    openActivity(OrganizationActivity.class, b);
                            	}
                                break;
                            default:
                                break;
                            }
                        }
                    }
                }
            }
        };
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked: RESULT_OK from any request removes this screen from the app
        // list, passes RESULT_OK to the caller and finishes; other results are ignored.
        switch (resultCode) {
        case Activity.RESULT_OK:
            YunDiApplication.getInstance().removeActivity(this);
            setResult(Activity.RESULT_OK);
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and removed in onDestroy, so the receiver is active for as long as the
        // activity exists.
        registerBroadcastReceivers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBroadcastReceivers();
    }

    private void registerBroadcastReceivers()
    {
        IntentFilter serviceUpdateFilter = new IntentFilter("com.valredor.broadcast.updateorganization");
        registerReceiver(mUpdateOrganizationBroadcastReceiver, serviceUpdateFilter);
    }

    private void unRegisterBroadcastReceivers()
    {
        if (mUpdateOrganizationBroadcastReceiver != null)
        {
            unregisterReceiver(mUpdateOrganizationBroadcastReceiver);
        }
    }
    /**
     * handler of back button
     */
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press sets result 1000 and finishes; key repeats skip this, and super
        // still runs its own back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResult(1000);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// The page name given to onPageStart and onPageEnd must match so that the analytics pair
    	// the two calls.
    	MobclickAgent.onPageStart("选择机构");
    	MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("选择机构");
    	MobclickAgent.onPause(this);
    }
    
}
