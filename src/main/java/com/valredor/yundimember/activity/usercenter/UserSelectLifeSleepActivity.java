/*
 * Lets the user pick one of two sleep options and saves the choice to the profile through the SDK.
 * The profile comes in the launching intent under "user_info", and startInvoke checks the box for
 * its stored code. onClick keeps the two boxes exclusive. The save button in the title bar writes
 * the code back into that model and sends it, and the screen closes only on success.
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
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 添加习惯（睡眠）
 */

public class UserSelectLifeSleepActivity extends TitleActivity {
	private CheckBox mDrinkCboxOne;
	private CheckBox mDrinkCboxTwo;
	private View mLineOne;
	
	private Intent mIntent;
	private Bundle mBundle;
	/**
	 * Set only when the intent has extras; startInvoke and addSleepData both read and change this
	 * object in place.
	 */
	private SCUserModel mScUserModel;

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(4);
		mTopTitleTextView.setText(R.string.myuser_life_style_sleep);
		mTopMenuBtn.setText(R.string.button_save);
		mTopMenuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addSleepData();
			}
		});
	}

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_myuser_add_life_style);

		if (getIntent().getExtras() != null) {
			mIntent = getIntent();
			mBundle = mIntent.getExtras();
			mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");
		}

		initWidget();
		startInvoke();
	}

	/**
	 * 初始化组件
	 */
	protected void initWidget() {
		mLineOne = findViewById(R.id.life_style_view_line_1);
		mDrinkCboxOne = (CheckBox) findViewById(R.id.life_style_checkbox_one);
		mDrinkCboxTwo = (CheckBox) findViewById(R.id.life_style_checkbox_two);
	}

	/**
	 * 开始加载
	 */
	protected void startInvoke() {
		// Only the first divider is shown, because this screen uses just the first two rows of the
		// shared layout.
		mLineOne.setVisibility(View.VISIBLE);

		mDrinkCboxOne.setText(R.string.life_sleep_one);
		mDrinkCboxTwo.setText(R.string.life_sleep_two);

		mDrinkCboxOne.setOnClickListener(this);
		mDrinkCboxTwo.setOnClickListener(this);
		
		// Codes here start at "0": "0" checks the first box and "1" the second. Null or anything
		// else leaves both boxes unchecked.
		String checkText = mScUserModel.getSleep();
		
		// 未设置时为 null
		if ("0".equals(checkText)) {
			mDrinkCboxOne.setChecked(true);
		} else if ("1".equals(checkText)) {
			mDrinkCboxTwo.setChecked(true);
		}
	}

	/**
	 * 添加睡眠数据
	 */
	private void addSleepData() {
		showProgressDialog();

		// Reset first so that when neither box is checked, for example after the checked one is
		// tapped off, null is sent instead of the old code.
		mScUserModel.setSleep(null);
		if (mDrinkCboxOne.isChecked()) {
			mScUserModel.setSleep("0");
		} else if (mDrinkCboxTwo.isChecked()) {
			mScUserModel.setSleep("1");
		}
		// The progress dialog stays up until onSuccess or onFailure dismisses it.
		SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(
				mScUserModel, userModifyInfo(),
				SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * 修改个人信息操作
	 * 
	 * @return
	 */
	private SCResultInterface userModifyInfo() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T serverData, SCSuccess scSuccess,
					SCError scError) {
				// 修改成功操作
				dismissProgressDialog();
				Toast.makeText(UserSelectLifeSleepActivity.this,
						getResources().getString(R.string.usercenter_modify_success),
						Toast.LENGTH_SHORT).show();

				// 销毁当前界面
				finish();
			}

			@Override
			public void onFinish(SCSuccess information, SCError error) {
			}

			@Override
			public void onFailure(SCSuccess information, SCError error,
					Throwable throwable) {
				// 修改失败
				dismissProgressDialog();
				// The screen stays open, and mScUserModel keeps the code that was just set.
				Toast.makeText(
						getApplicationContext(),
						ErrorOperation.getErrorMessage(error,
								getApplicationContext()), Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onCancle(SCSuccess information, SCError error) {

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
		// The tapped CheckBox has already toggled itself, so each case only clears the other box.
		// Both boxes can end up unchecked.
		switch (view.getId()) {
		case R.id.life_style_checkbox_one:
			mDrinkCboxTwo.setChecked(false);
			break;
		case R.id.life_style_checkbox_two:
			mDrinkCboxOne.setChecked(false);
			break;
		case R.id.btn_activity_title_layout_back:
			finish();
			break;
		default:
			break;
		}
	}

}
