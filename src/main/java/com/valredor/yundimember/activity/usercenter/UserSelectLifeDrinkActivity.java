/*
 * Lets the user pick one of five drinking-habit options and stores the choice as a code from "0"
 * to "4" through the SDK. The model comes serialized in the intent; setContentView binds the
 * shared option layout, then startInvoke labels the boxes and pre-checks the box for the stored
 * code. onClick keeps the five boxes exclusive. The save button calls addDrinkData, which shows a
 * progress dialog, turns the checked box into its code and sends the model. The callback dismisses
 * the dialog, then either closes the screen with a toast or reports the error.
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

public class UserSelectLifeDrinkActivity extends TitleActivity{
	
	/** 生活习惯饮酒checkbox */
	private CheckBox mDrinkCboxOne;
	private CheckBox mDrinkCboxTwo;
	private CheckBox mDrinkCboxThree;
	private CheckBox mDrinkCboxFour;
	private CheckBox mDrinkCboxFive;
	
	/** 生活习惯顶部view线 */
	private View mLineOne;
	private View mLineTwo;
	private View mLineThree;
	
	/** SDKModel对象 */
	private SCUserModel mScUserModel;
	
	private Intent mIntent;
	private Bundle mBundle;
	
	@Override
	protected void setContentView() throws Exception {
		// The "user_info" extra has to hold the model, since startInvoke reads it without a check.
		setContentView(R.layout.activity_myuser_add_life_style);
		if (getIntent().getExtras() != null) {
			mIntent = getIntent();
			mBundle = mIntent.getExtras();
			mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");// 带过来的SCModel对象
		}
		// initWidget must run before startInvoke because startInvoke uses the views it looks up.
		initWidget();
		startInvoke();
	}
	
	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(4);
		mTopTitleTextView.setText(R.string.myuser_life_style_drink);
		mTopMenuBtn.setText(R.string.button_save);
		mTopMenuBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addDrinkData();
			}
		});
	}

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

	protected void startInvoke() {
		// Three divider lines and boxes three to five are switched on. The fourth line and the
		// sixth box of the shared layout are left as the layout defines them.
		mLineOne.setVisibility(View.VISIBLE);
		mLineTwo.setVisibility(View.VISIBLE);
		mLineThree.setVisibility(View.VISIBLE);
		mDrinkCboxThree.setVisibility(View.VISIBLE);
		mDrinkCboxFour.setVisibility(View.VISIBLE);
		mDrinkCboxFive.setVisibility(View.VISIBLE);
		mDrinkCboxOne.setText(R.string.life_drink_one);
		mDrinkCboxTwo.setText(R.string.life_drink_two);
		mDrinkCboxThree.setText(R.string.life_drink_three);
		mDrinkCboxFour.setText(R.string.life_drink_four);
		mDrinkCboxFive.setText(R.string.life_drink_five);
		mDrinkCboxOne.setOnClickListener(this);
		mDrinkCboxTwo.setOnClickListener(this);
		mDrinkCboxThree.setOnClickListener(this);
		mDrinkCboxFour.setOnClickListener(this);
		mDrinkCboxFive.setOnClickListener(this);
		
		// 从SDK拿过来数据："0"~"4"依次对应五个选项
		String str = mScUserModel.getDrink();
		// The codes follow box order, so "0" selects the first box and "4" the fifth. Any other
		// string leaves all boxes unchecked.
		if (str.equals("0")) {
			mDrinkCboxOne.setChecked(true);
		} else if (str.equals("1")) {
			mDrinkCboxTwo.setChecked(true);
		} else if (str.equals("2")) {
			mDrinkCboxThree.setChecked(true);
		} else if (str.equals("3")) {
			mDrinkCboxFour.setChecked(true);
		}else if (str.equals("4")) {
			mDrinkCboxFive.setChecked(true);
		}
	}
	
	/**
	 * 完成喝酒数据的请求网络添加数据
	 */
	private void addDrinkData() {
		// The dialog appears before the model is built and stays up until a callback dismisses it.
		showProgressDialog();
		// The value is reset first, so with no box checked null is sent instead of the old value.
		// For example, if the stored value is "2" and the user clears the third box, null is sent.
		mScUserModel.setDrink(null);
		if(mDrinkCboxOne.isChecked()) {
			mScUserModel.setDrink("0");
		} else if (mDrinkCboxTwo.isChecked()) {
			mScUserModel.setDrink("1");
		} else if (mDrinkCboxThree.isChecked()) {
			mScUserModel.setDrink("2");
		} else if (mDrinkCboxFour.isChecked()) {
			mScUserModel.setDrink("3");
		}else if (mDrinkCboxFive.isChecked()) {
			mScUserModel.setDrink("4");
		}
		
		// The server-only request reports back through the callback object built by
		// userModifyInfo.
		SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel, userModifyInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	private SCResultInterface userModifyInfo(){
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T obj, SCSuccess information,
					SCError error) {
				// On success the dialog is dismissed, a toast is shown, the keyboard is hidden and
				// the screen closes, in that order.
				dismissProgressDialog();
				Toast.makeText(UserSelectLifeDrinkActivity.this, getResources().getString(R.string.usercenter_modify_success), Toast.LENGTH_SHORT).show();
				hiddenKeyboart();
				finish();
			}

			@Override
			public void onFinish(SCSuccess information, SCError error) {
				
			}

			@Override
			public void onFailure(SCSuccess information,
					SCError error, Throwable arg2) {
				// On failure the dialog is dismissed and a mapped error message is shown, and the
				// screen stays open for another try.
				dismissProgressDialog();
				Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(error, getApplicationContext()), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess information,
					SCError error) {
				
			}
		};
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking follows the activity's pause and resume.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View view) {
		// Each box clears the other four, so at most one code can be saved. Clicking the checked
		// box unchecks it, and saving then sends null.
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
			finish();
		default:
			break;
		}
	}
	
}
