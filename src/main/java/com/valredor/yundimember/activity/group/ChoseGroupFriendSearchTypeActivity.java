/*
 * Offers three ways to search for a group friend, each a button that opens
 * SearchGroupFrirendActivity with an int "search_type" extra and request code 31. When that search
 * screen returns RESULT_OK, this screen removes itself from the application's activity list and
 * closes. setChangeTitleText wires listeners onto buttons that setContentView looks up, so it must
 * run after setContentView.
 */
package com.valredor.yundimember.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.TitleActivity;
import com.umeng.analytics.MobclickAgent;

public class ChoseGroupFriendSearchTypeActivity extends TitleActivity implements View.OnClickListener
{
	private Button		   mGroupFriendSearchNameBtn;
	private Button		   mGroupFriendSearchPhoneBtn;
	private Button		   mGroupFriendSearchGDTypeBtn;
	private LinearLayout  mMyStaffSearchTypeLlyt;
	private LinearLayout  mGroupFriendSearchTypeLlyt;
	
	@Override
	protected void setContentView() throws Exception
	{	
		// The layout holds two search-type panels, and setChangeTitleText picks which one is
		// shown.
		setContentView(R.layout.activity_chose_search_type);
		mGroupFriendSearchNameBtn = (Button) findViewById(R.id.btn_group_friend_search_name);
		mGroupFriendSearchPhoneBtn = (Button) findViewById(R.id.btn_group_friend_search_phone);
		mGroupFriendSearchGDTypeBtn = (Button) findViewById(R.id.btn_group_friend_search_glucosediseasetype);
	}
	
	@Override
	protected void setChangeTitleText() throws Exception
	{		
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.add_friend);
		mMyStaffSearchTypeLlyt = (LinearLayout) findViewById(R.id.llyt_mystaff_search_type);
		mGroupFriendSearchTypeLlyt = (LinearLayout) findViewById(R.id.llyt_group_friend_search_type);
		//hide my staff search type, show group friend search type
		mMyStaffSearchTypeLlyt.setVisibility(View.GONE);
		mGroupFriendSearchTypeLlyt.setVisibility(View.VISIBLE);
		
		// These buttons are looked up in setContentView; if this ran first, each call would throw
		// NullPointerException.
		mGroupFriendSearchNameBtn.setOnClickListener(this);
		mGroupFriendSearchPhoneBtn.setOnClickListener(this);
		mGroupFriendSearchGDTypeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// The intent and bundle are built before the id is checked, so a click on any other view
		// creates them and starts nothing.
		Intent intent = new Intent(this, SearchGroupFrirendActivity.class);
		Bundle bundle = new Bundle();
		switch (v.getId())
		{
			case R.id.btn_group_friend_search_name:
			{
				bundle.putInt("search_type", 0);
				intent.putExtras(bundle);
				// All three buttons share request code 31, so onActivityResult cannot tell which
				// search ran and does not try to.
				startActivityForResult(intent, 31);
			}
			break;

			case R.id.btn_group_friend_search_phone:
			{
				bundle.putInt("search_type", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, 31);
			}
			break;
			
			case R.id.btn_group_friend_search_glucosediseasetype:
			{
				// This button sends search type 3, not 2.
				bundle.putInt("search_type", 3);
				intent.putExtras(bundle);
				startActivityForResult(intent, 31);
			}
			break;

			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is checked. A RESULT_OK from any request closes this screen, and a
		// cancelled or other result leaves it open.
		switch (resultCode)
		{
			case Activity.RESULT_OK:
			{
				// The screen is dropped from the application's activity list before finishing, so
				// that list no longer holds it.
				YunDiApplication.getInstance().removeActivity(this);
				finish();
			}
			break;

			default:
				break;
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Analytics pause and resume are paired across onPause and onResume.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
