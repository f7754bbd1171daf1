/*
 * Lets the user pick one of four smoking-time options for the SCUserModel passed in the launching
 * Intent under "user_info", and saves the choice to the server. setContentView loads the layout
 * and reads the model, then initWidget finds the four CheckBoxes and two divider lines, and
 * startInvoke shows and labels them and checks the box matching the stored value. onClick keeps at
 * most one box checked. The title's save button calls addSmokeTimeData, which maps the checked box
 * to a code and sends the model through userInfoModify, whose callback closes the screen on
 * success.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class UserSelectLifeSomkeTimeActivity extends TitleActivity{
	private Intent                         mIntent;
	private Bundle                         mBundle;
	private CheckBox                       mDrinkCboxOne,mDrinkCboxTwo,mDrinkCboxThree,mDrinkCboxFour;
	private View                           mLineOne,mLineTwo;
	/**
	 * Shared between startInvoke, which reads the stored smoke time, and addSmokeTimeData, which
	 * writes it; this same object is what gets sent to the server.
	 */
	private SCUserModel                    mScUserModel;
	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_myuser_add_life_style);
		if (getIntent().getExtras()!= null) {
			mIntent = getIntent();
			mBundle = mIntent.getExtras();
			mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");
		}
		// initWidget must run first, since startInvoke sets visibility, text and listeners on the
		// views it finds.
		initWidget();
		startInvoke();
	}
	
	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(4);
		mTopTitleTextView.setText(R.string.myuser_life_style_smoke_time);
		mTopMenuBtn.setText(R.string.button_save);
		// Nothing is written until save is pressed, so checking boxes alone only changes the
		// screen.
		mTopMenuBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addSmokeTimeData();
			}
		});
	
	}
	
	protected void initWidget() {
		mLineOne = findViewById(R.id.life_style_view_line_1);
		mLineTwo = findViewById(R.id.life_style_view_line_2);
		mDrinkCboxOne = (CheckBox) findViewById(R.id.life_style_checkbox_one);
		mDrinkCboxTwo = (CheckBox) findViewById(R.id.life_style_checkbox_two);
		mDrinkCboxThree = (CheckBox) findViewById(R.id.life_style_checkbox_three);
		mDrinkCboxFour = (CheckBox) findViewById(R.id.life_style_checkbox_four);
	}
	
	protected void startInvoke() {
		// Both divider lines and the third and fourth boxes are made visible here because this
		// screen offers all four options.
		mLineOne.setVisibility(View.VISIBLE);
		mLineTwo.setVisibility(View.VISIBLE);
		mDrinkCboxThree.setVisibility(View.VISIBLE);
		mDrinkCboxFour.setVisibility(View.VISIBLE);

	
		mDrinkCboxOne.setText(R.string.life_drink_time_one);
		mDrinkCboxTwo.setText(R.string.life_drink_time_two);
		mDrinkCboxThree.setText(R.string.life_drink_time_three);
		mDrinkCboxFour.setText(R.string.life_drink_time_four);
		
		// Each box routes to this activity's onClick, which clears the other three.
		mDrinkCboxOne.setOnClickListener(this);
		mDrinkCboxTwo.setOnClickListener(this);
		mDrinkCboxThree.setOnClickListener(this);
		mDrinkCboxFour.setOnClickListener(this);
		// Stored codes "1" to "4" map to boxes one to four; for example "3" checks the third box.
		// Any other value, including null, leaves all four unchecked.
		String value = mScUserModel.getSmokeTime();
		if("1".equals(value)){
			mDrinkCboxOne.setChecked(true);
		}else if("2".equals(value)){
			mDrinkCboxTwo.setChecked(true);
			
		}else if("3".equals(value)){
			mDrinkCboxThree.setChecked(true);
			
		}else if("4".equals(value)){
			mDrinkCboxFour.setChecked(true);
			
		}

		
	}
	
	private void addSmokeTimeData() {
		showProgressDialog();
		// Clearing first means that with no box checked the model goes out with a null smoke time
		// instead of keeping the previous code.
		mScUserModel.setSmokeTime(null);
		if(mDrinkCboxOne.isChecked()){
			mScUserModel.setSmokeTime("1");
		}else if(mDrinkCboxTwo.isChecked()){
			mScUserModel.setSmokeTime("2");		
		}else if(mDrinkCboxThree.isChecked()){
			mScUserModel.setSmokeTime("3");			
		}else if(mDrinkCboxFour.isChecked()){
			mScUserModel.setSmokeTime("4");		
		}

		// The callback from userModifyInfo dismisses the progress dialog shown above on either
		// success or failure.
		SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel, userModifyInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * On success it shows a toast, hides the keyboard and finishes; on failure it shows
	 * ErrorOperation's message and leaves the screen open so the user can try again. Cancel and
	 * finish do nothing.
	 */
	private SCResultInterface userModifyInfo() {
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T result, SCSuccess scSuccess, SCError scError) {
				dismissProgressDialog();
				Toast.makeText(UserSelectLifeSomkeTimeActivity.this, getResources().getString(R.string.usercenter_modify_success), Toast.LENGTH_SHORT).show();
				hiddenKeyboart();
				finish();
			}

			@Override
			public void onFailure(SCSuccess scSuccess, SCError scError, Throwable error) {
				dismissProgressDialog();
				Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess scSuccess, SCError scError) {
				
			}

			@Override
			public void onFinish(SCSuccess scSuccess, SCError scError) {
				
			}
		};
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics session tracking, paired with the call in onResume.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onClick(View v) {
			// The tapped CheckBox toggles itself, and this clears the other three, so at most one
			// stays checked; tapping the already checked box unchecks it, leaving none, which
			// saves as null.
			switch (v.getId()) {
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
			// The title back button closes the screen without saving.
			case R.id.btn_activity_title_layout_back:
				finish();
				break;
			default:
				break;
			}
	}
}
