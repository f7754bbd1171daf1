/*
 * Lets the user pick one of five smoking options and saves the choice to the profile through the
 * SDK. The profile arrives in the launching intent under "user_info". startInvoke shows all five
 * rows of the shared layout and checks the box for the stored code, and onClick keeps at most one
 * box checked. The title bar's save button runs addSmokeData, which writes the code into the same
 * model and sends it. The callback closes the screen on success and shows the SDK error text on
 * failure.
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
 * @Description: 添加习惯（抽烟）
 */

public class UserSelectLifeSomkeActivity extends TitleActivity {
	private CheckBox mDrinkCboxOne;
	private CheckBox mDrinkCboxTwo;
	private CheckBox mDrinkCboxThree;
	private CheckBox mDrinkCboxFour;
	private CheckBox mDrinkCboxFive;
	private View mLineOne, mLineTwo, mLineThree;
	
	private Intent mIntent;
	private Bundle mBundle;
	/**
	 * Assigned only when the launching intent has extras; the later steps read and change this one
	 * object in place.
	 */
	private SCUserModel mScUserModel;

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_myuser_add_life_style);
		
		if (getIntent().getExtras() != null ) {
			mIntent = getIntent();
			mBundle = mIntent.getExtras();
			mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");
		}
		
		initWidget();
		// initWidget must run first, because startInvoke uses the views it finds.
		startInvoke();
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(4);
		mTopTitleTextView.setText(R.string.myuser_life_style_smoke);
		mTopMenuBtn.setText(R.string.button_save);
		mTopMenuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the only place a save starts; ticking boxes alone sends nothing.
				addSmokeData();
			}
		});
	}
	
	/**
	 * 初始化组件
	 */
	protected void initWidget() {
		mLineOne = findViewById(R.id.life_style_view_line_1);
		mLineTwo = findViewById(R.id.life_style_view_line_2);
		mLineThree = findViewById(R.id.life_style_view_line_3);
		
		mDrinkCboxOne = (CheckBox) findViewById(R.id.life_style_checkbox_one);
		mDrinkCboxTwo = (CheckBox) findViewById(R.id.life_style_checkbox_two);
		mDrinkCboxThree = (CheckBox) findViewById(R.id.life_style_checkbox_three);
		mDrinkCboxFour = (CheckBox) findViewById(R.id.life_style_checkbox_four);
		mDrinkCboxFive = (CheckBox) findViewById(R.id.life_style_checkbox_five);
	}

	/**
	 * 开始加载
	 */
	protected void startInvoke() {
		// Five options need all three dividers, plus rows three to five, shown on the shared
		// layout.
		mLineOne.setVisibility(View.VISIBLE);
		mLineTwo.setVisibility(View.VISIBLE);
		mLineThree.setVisibility(View.VISIBLE);
		mDrinkCboxThree.setVisibility(View.VISIBLE);
		mDrinkCboxFour.setVisibility(View.VISIBLE);
		mDrinkCboxFive.setVisibility(View.VISIBLE);
		
		mDrinkCboxOne.setText(R.string.life_smoke_one);
		mDrinkCboxTwo.setText(R.string.life_smoke_two);
		mDrinkCboxThree.setText(R.string.life_smoke_three);
		mDrinkCboxFour.setText(R.string.life_smoke_four);
		mDrinkCboxFive.setText(R.string.life_smoke_five);
		
		// The activity handles these clicks itself, so its onClick is what keeps the choices
		// exclusive.
		mDrinkCboxOne.setOnClickListener(this);
		mDrinkCboxTwo.setOnClickListener(this);
		mDrinkCboxThree.setOnClickListener(this);
		mDrinkCboxFour.setOnClickListener(this);
		mDrinkCboxFive.setOnClickListener(this);
		
		// Codes start at "0" and map to the boxes in order, so "2" checks the third box. Null or
		// any other value leaves all five unchecked.
		String checkText = mScUserModel.getSmoke();
		
		// 未设置时为 null
		if ("0".equals(checkText)) {
			mDrinkCboxOne.setChecked(true);
		} else if ("1".equals(checkText)) {
			mDrinkCboxTwo.setChecked(true);
		} else if ("2".equals(checkText)) {
			mDrinkCboxThree.setChecked(true);
		} else if ("3".equals(checkText)) {
			mDrinkCboxFour.setChecked(true);
		} else if ("4".equals(checkText)) {
			mDrinkCboxFive.setChecked(true);
		}
	}
	
	/**
	 * 添加抽烟数据
	 */
	private void addSmokeData() {
		showProgressDialog();
		
		// Reset first so that an empty selection is saved as null rather than the old code. For
		// example, tapping the checked box turns it off and leaves none checked.
		mScUserModel.setSmoke(null);
		// The chain takes the first checked box, and after any tap handled by onClick that is the
		// only checked one.
		if (mDrinkCboxOne.isChecked()) {
			mScUserModel.setSmoke("0");
		} else if (mDrinkCboxTwo.isChecked()) {
			mScUserModel.setSmoke("1");
		} else if (mDrinkCboxThree.isChecked()) {
			mScUserModel.setSmoke("2");
		} else if (mDrinkCboxFour.isChecked()) {
			mScUserModel.setSmoke("3");
		} else if (mDrinkCboxFive.isChecked()) {
			mScUserModel.setSmoke("4");
		}
		// The progress dialog stays up until onSuccess or onFailure dismisses it.
		SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel, userModifyInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * 修改个人信息操作
	 * @return
	 */
	private SCResultInterface userModifyInfo() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T serverData, SCSuccess scSuccess, SCError scError) {
				//修改成功操作
				dismissProgressDialog();
				Toast.makeText(UserSelectLifeSomkeActivity.this, getResources().getString(R.string.usercenter_modify_success), Toast.LENGTH_SHORT).show();

				//关闭键盘
				hiddenKeyboart();
				
				//销毁当前界面
				finish();
			}
			
			@Override
			public void onFinish(SCSuccess information, SCError error) {
			}
			
			@Override
			public void onFailure(SCSuccess information, SCError error,
					Throwable throwable) {
				//修改失败
				dismissProgressDialog();
				// The screen stays open for another try, and mScUserModel already holds the new
				// code.
				Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(error, getApplicationContext()), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess information, SCError error) {

			}
		};
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the Umeng analytics SDK sees when this page is left.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onClick(View view) {
		// The tapped CheckBox has toggled itself before this runs, so each case clears only the
		// other four. The group acts like radio buttons that may also be all off.
		switch (view.getId()) {
		case R.id.life_style_checkbox_one:
			mDrinkCboxTwo.setChecked(false);
			mDrinkCboxThree.setChecked(false);
			mDrinkCboxFour.setChecked(false);
			mDrinkCboxFive.setChecked(false);
			break;
		case R.id.life_style_checkbox_two:
			mDrinkCboxOne.setChecked(false);
			mDrinkCboxThree.setChecked(false);
			mDrinkCboxFour.setChecked(false);
			mDrinkCboxFive.setChecked(false);
			break;
		case R.id.life_style_checkbox_three:
			mDrinkCboxOne.setChecked(false);
			mDrinkCboxTwo.setChecked(false);
			mDrinkCboxFour.setChecked(false);
			mDrinkCboxFive.setChecked(false);
			break;
		case R.id.life_style_checkbox_four:
			mDrinkCboxOne.setChecked(false);
			mDrinkCboxTwo.setChecked(false);
			mDrinkCboxThree.setChecked(false);
			mDrinkCboxFive.setChecked(false);
			break;
		case R.id.life_style_checkbox_five:
			mDrinkCboxOne.setChecked(false);
			mDrinkCboxTwo.setChecked(false);
			mDrinkCboxThree.setChecked(false);
			mDrinkCboxFour.setChecked(false);
			break;
		case R.id.btn_activity_title_layout_back:
			// Closes without calling addSmokeData.
			finish();
			break;
		default:
			break;
		}
	}

}
