/*
 * Edits the yes/no chronic-disease flag of the user model passed in the intent and saves it
 * through the SDK. Loading normalizes the stored cataloging date, and startInvoke pre-checks the
 * box for "0" (no) or "1" (yes). onClick keeps the two boxes exclusive. The save button calls
 * addIsChronicData, which sets the flag and the date and sends the model while a progress dialog
 * is shown. The callback dismisses the dialog, then either closes the screen or shows an error
 * toast.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.common.ErrorOperation;
import com.valredor.yundimember.model.UserInformationModel;
import com.umeng.analytics.MobclickAgent;

public class UserSelectIsChronicActivity extends TitleActivity {

	/** 是否慢性病checkbox */
	private CheckBox mIsChronicOne;
	private CheckBox mIsChronicTwo;

	/** 顶部view线 */
	private View mLineOne;
	private final int CODE_MODIFY = 101;
	/** SDKModel对象 */
	private SCUserModel mScUserModel;

	private UserInformationModel addMyUserInformationModel = new UserInformationModel();
	private Intent mIntent;
	private Bundle mBundle;
	private String mCateDate;

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(4);
		mTopTitleTextView.setText(R.string.user_chronic_diseases);
		mTopMenuBtn.setText(R.string.button_save);
		mTopMenuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addIsChronicData();
			}
		});
	}

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_myuser_add_life_style);
		// The model comes from the "user_info" extra, and startInvoke reads it later without a
		// check.
		if (getIntent().getExtras() != null) {
			mIntent = getIntent();
			mBundle = mIntent.getExtras();
			mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");// 带过来的SCModel对象
			// A null date becomes "" here, so a later restore never writes null back.
			if (mScUserModel.getCatalogingDate() == null) {
				mCateDate = "";
			} else {
				mCateDate = mScUserModel.getCatalogingDate();
			}
		}

		// The views must be bound before startInvoke labels and pre-checks them.
		initWidget();
		startInvoke();
	}

	protected void initWidget() {
		mLineOne = findViewById(R.id.life_style_view_line_1);
		mIsChronicOne = (CheckBox) findViewById(R.id.life_style_checkbox_one);
		mIsChronicTwo = (CheckBox) findViewById(R.id.life_style_checkbox_two);
		mIsChronicOne.setOnClickListener(this);
		mIsChronicTwo.setOnClickListener(this);
	}

	protected void startInvoke() {
		mLineOne.setVisibility(View.VISIBLE);
		mIsChronicOne.setText(R.string.chronic_diseases_one);
		mIsChronicTwo.setText(R.string.chronic_diseases_two);
		// 从SDK拿过来数据："0"为否，"1"为是
		mIsChronicOne.setOnClickListener(this);
		mIsChronicTwo.setOnClickListener(this);
		String str = mScUserModel.getIsChronicDisease();
		// Only "0" and "1" are recognized. Any other value leaves both boxes unchecked, and saving
		// then returns early.
		if (str.equals("0")) {
			mIsChronicOne.setChecked(true);
		} else if (str.equals("1")) {
			mIsChronicTwo.setChecked(true);
		}
	}

	/**
	 * 请求网络完成慢性病数据的修改
	 */
	private void addIsChronicData() {
		// With nothing selected nothing is saved; otherwise the default "1" is overwritten by the
		// checked box.
		if (!mIsChronicOne.isChecked() && !mIsChronicTwo.isChecked()) {
			return;
		}
		mScUserModel.setIsChronicDisease("1");
		// Choosing "no" clears the cataloging date, and choosing "yes" restores the date read at
		// load time. For example, with a stored date D: "no" sends "", and "yes" sends D again.
		if (mIsChronicOne.isChecked()) {
			mScUserModel.setIsChronicDisease("0");
			mScUserModel.setCatalogingDate("");

		} else if (mIsChronicTwo.isChecked()) {
			mScUserModel.setIsChronicDisease("1");
			mScUserModel.setCatalogingDate(mCateDate);
		}

		addMyUserInformationModel
				.setListType(UserInformationModel.MYUSERINFO.BASEINFO);
		addMyUserInformationModel.setLintType(5);
		// The dialog shown here is dismissed in both onSuccess and onFailure.
		showProgressDialog();
		SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel, userModifyInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	private SCResultInterface userModifyInfo(){
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T obj, SCSuccess information,SCError error) {
				dismissProgressDialog();
				// The model returned by the server replaces the local one just before the screen
				// closes. No toast is shown, unlike the other selection screens.
				mScUserModel = (SCUserModel) obj;
				finish();
			}
			
			@Override
			public void onFailure(SCSuccess information, SCError error,Throwable arg2) {
				dismissProgressDialog();
				// The dialog is dismissed before the toast, so the user can change the choice and
				// save again.
				Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(error, getApplicationContext()), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess information, SCError error) {
				
			}

			@Override
			public void onFinish(SCSuccess information, SCError error) {
				
			}
		};
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View view) {
		// Checking one answer clears the other. Clicking the checked box unchecks it, which leaves
		// nothing to save.
		switch (view.getId()) {
		case R.id.life_style_checkbox_one:// 否
			mIsChronicTwo.setChecked(false);
			break;
		case R.id.life_style_checkbox_two:// 是
			mIsChronicOne.setChecked(false);
			break;
		case R.id.btn_activity_title_layout_back:
			finish();
		default:
			break;
		}
	}

}
