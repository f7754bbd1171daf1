/*
 * Lets the user choose one of four drinking-time options and saves the choice to the profile
 * through the SDK. The profile arrives serialized in the launching intent under "user_info".
 * startInvoke checks the box that matches its stored code, and onClick keeps at most one box
 * checked. The title bar's save button calls addDrinkTimeData, which writes the chosen code into
 * the same model and sends it. On success the callback closes the screen; on failure it shows the
 * SDK error text and the screen stays open.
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
 * @Description: 添加习惯（饮酒时间）
 */

public class UserSelectLifeDrinkTimeActivity extends TitleActivity {
	private CheckBox mDrinkCboxOne;
	private CheckBox mDrinkCboxTwo;
	private CheckBox mDrinkCboxThree;
	private CheckBox mDrinkCboxFour;
	private View mLineOne, mLineTwo;
	
	private Intent mIntent;
	private Bundle mBundle;
	/**
	 * Profile being edited. It is assigned only when the launching intent carries extras, then
	 * read and changed in place by startInvoke and addDrinkTimeData.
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
		startInvoke();
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(4);
		mTopTitleTextView.setText(R.string.myuser_life_style_drink_time);
		mTopMenuBtn.setText(R.string.button_save);
		mTopMenuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving starts only from this button; ticking a box by itself sends nothing.
				addDrinkTimeData();
			}
		});
	}
	
	/**
	 * 初始化组件
	 */
	protected void initWidget() {
		mLineOne = findViewById(R.id.life_style_view_line_1);
		mLineTwo = findViewById(R.id.life_style_view_line_2);
		
		mDrinkCboxOne = (CheckBox) findViewById(R.id.life_style_checkbox_one);
		mDrinkCboxTwo = (CheckBox) findViewById(R.id.life_style_checkbox_two);
		mDrinkCboxThree = (CheckBox) findViewById(R.id.life_style_checkbox_three);
		mDrinkCboxFour = (CheckBox) findViewById(R.id.life_style_checkbox_four);
	}

	/**
	 * 开始加载
	 */
	protected void startInvoke() {
		// The layout is shared by screens with different option counts, and this one needs four
		// rows and both divider views, so all of them are shown here.
		mLineOne.setVisibility(View.VISIBLE);
		mLineTwo.setVisibility(View.VISIBLE);
		mDrinkCboxThree.setVisibility(View.VISIBLE);
		mDrinkCboxFour.setVisibility(View.VISIBLE);
		
		mDrinkCboxOne.setText(R.string.life_drink_time_one);
		mDrinkCboxTwo.setText(R.string.life_drink_time_two);
		mDrinkCboxThree.setText(R.string.life_drink_time_three);
		mDrinkCboxFour.setText(R.string.life_drink_time_four);
		
		mDrinkCboxOne.setOnClickListener(this);
		mDrinkCboxTwo.setOnClickListener(this);
		mDrinkCboxThree.setOnClickListener(this);
		mDrinkCboxFour.setOnClickListener(this);
		
		// Stored codes "1" to "4" map to the boxes in order, so "3" checks the third box. Null or
		// any other value leaves all four unchecked.
		String checkText = mScUserModel.getDrinkTime();
		
		// 未设置时为 null
		if ("1".equals(checkText)) {
			mDrinkCboxOne.setChecked(true);
		} else if ("2".equals(checkText)) {
			mDrinkCboxTwo.setChecked(true);
		} else if ("3".equals(checkText)) {
			mDrinkCboxThree.setChecked(true);
		} else if ("4".equals(checkText)) {
			mDrinkCboxFour.setChecked(true);
		}
	}
	
	/**
	 * 添加饮酒时间数据
	 */
	private void addDrinkTimeData() {
		showProgressDialog();
		
		// Clearing first makes the saved value null when no box is checked, instead of keeping the
		// old code. For example, tapping the already-checked box toggles it off and onClick
		// unchecks only the others, so nothing is checked and null is sent.
		mScUserModel.setDrinkTime(null);
		// The chain takes the first checked box; onClick leaves at most one checked, so the order
		// normally has no effect.
		if (mDrinkCboxOne.isChecked()) {
			mScUserModel.setDrinkTime("1");
		} else if (mDrinkCboxTwo.isChecked()) {
			mScUserModel.setDrinkTime("2");
		} else if (mDrinkCboxThree.isChecked()) {
			mScUserModel.setDrinkTime("3");
		} else if (mDrinkCboxFour.isChecked()) {
			mScUserModel.setDrinkTime("4");
		}
		// The progress dialog shown above stays up until onSuccess or onFailure dismisses it.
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
				Toast.makeText(UserSelectLifeDrinkTimeActivity.this, getResources().getString(R.string.usercenter_modify_success), Toast.LENGTH_SHORT).show();
				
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
				// code set by addDrinkTimeData.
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
		// Paired with the call in onResume so the Umeng analytics SDK can mark when this page is
		// left.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onClick(View view) {
		// A CheckBox toggles itself before its click listener runs, so the tapped box already has
		// its new state. Each case only clears the others, which makes the group act like radio
		// buttons that can also be all off.
		switch (view.getId()) {
		case R.id.life_style_checkbox_one:
			mDrinkCboxTwo.setChecked(false);
			mDrinkCboxThree.setChecked(false);
			mDrinkCboxFour.setChecked(false);
			break;
		case R.id.life_style_checkbox_two:
			mDrinkCboxOne.setChecked(false);
			mDrinkCboxThree.setChecked(false);
			mDrinkCboxFour.setChecked(false);
			break;
		case R.id.life_style_checkbox_three:
			mDrinkCboxOne.setChecked(false);
			mDrinkCboxTwo.setChecked(false);
			mDrinkCboxFour.setChecked(false);
			break;
		case R.id.life_style_checkbox_four:
			mDrinkCboxOne.setChecked(false);
			mDrinkCboxTwo.setChecked(false);
			mDrinkCboxThree.setChecked(false);
			break;
		// Closes without calling addDrinkTimeData.
		case R.id.btn_activity_title_layout_back:
			finish();
			break;
		default:
			break;
		}
	}

}
