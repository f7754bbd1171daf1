/*
 * Lets the user pick how to search for staff, and forwards the company and staff records it was
 * given to SearchMyStaffActivity. setContentView copies the caller's extras into fields.
 * setChangeTitleText finds the views and reads those fields, so it depends on setContentView
 * having run first. When the search screen returns RESULT_OK, this screen removes itself from the
 * application's activity list and finishes with RESULT_OK as well, so a successful search closes
 * both screens and returns to the caller.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.TitleActivity;
import com.umeng.analytics.MobclickAgent;

public class ChoseMyStaffSearchTypeActivity extends TitleActivity implements View.OnClickListener
{
    private LinearLayout       mMyStaffSearchTypeLlyt;
    private LinearLayout 	   mGroupFriendSearchTypeLlyt;

    private Button			   mMyStaffSearchNameBtn;

    private String			   mActivityName;
    private SCCompanyModel 	   mScCompanyModel;
    private SCStaffModel 	   mScStaffModel;

    @Override
    protected void setContentView() throws Exception
    {
        setContentView(R.layout.activity_chose_search_type);

        // When extras are present, a missing key falls back to an empty string or a new, empty
        // model, so later code gets non-null values for these three fields.
        mBundle = getIntent().getExtras();
        if(mBundle!=null)
        {
            mActivityName = mBundle.getString("activity_name") == null ? "" : mBundle.getString("activity_name");
            mScCompanyModel = (SCCompanyModel) (mBundle.getSerializable("company_info") == null ? new SCCompanyModel() : mBundle.getSerializable("company_info"));
            mScStaffModel = (SCStaffModel)(mBundle.getSerializable("mystaff_info") == null ? new SCStaffModel() : mBundle.getSerializable("mystaff_info"));
        }
    }

    @Override
    protected void setChangeTitleText() throws Exception
    {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.mystaff_more_staffs);
        mMyStaffSearchTypeLlyt = (LinearLayout) findViewById(R.id.llyt_mystaff_search_type);
        mGroupFriendSearchTypeLlyt = (LinearLayout) findViewById(R.id.llyt_group_friend_search_type);
        mMyStaffSearchNameBtn = (Button)findViewById(R.id.btn_mystaff_search_name);

        // Only the "CompanyListActivity" caller changes visibility: the staff search section is
        // shown and the group friend section is hidden. Any other name keeps the visibility set in
        // the layout.
        switch (mActivityName)
        {
            case "CompanyListActivity":
                mMyStaffSearchTypeLlyt.setVisibility(View.VISIBLE);
                mGroupFriendSearchTypeLlyt.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        mMyStaffSearchNameBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The base class gets the click first; the search screen is then opened only for the name
        // search button.
        super.onClick(v);
        Intent intent = new Intent(this, SearchMyStaffActivity.class);
        Bundle bundle = new Bundle();
        switch (v.getId())
        {
            case R.id.btn_mystaff_search_name:
                // Search type 0 goes along with both models. Request code 11 is not checked when
                // the result comes back.
                bundle.putInt("search_type",0);
                bundle.putSerializable("company_info", mScCompanyModel);
                bundle.putSerializable("mystaff_info", mScStaffModel);
                intent.putExtras(bundle);
                startActivityForResult(intent, 11);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child that returns RESULT_OK ends this screen;
        // any other result leaves it open.
        switch (resultCode)
        {
            case RESULT_OK:
                YunDiApplication.getInstance().removeActivity(this);
                setResult(RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng pause and resume calls are paired so that analytics records the time spent in
        // this activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
