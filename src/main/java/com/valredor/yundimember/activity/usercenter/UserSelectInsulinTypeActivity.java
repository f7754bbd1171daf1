/*
 * Lets the user pick one of six insulin types and saves the choice back to the server through the
 * SDK. The user model arrives serialized in the launching intent; setContentView binds the shared
 * option layout, then startInvoke labels the boxes and pre-checks the one whose label matches the
 * stored value. onClick keeps the boxes mutually exclusive. The title menu button then calls
 * addInsulinTypeData, which copies the checked box's label into the model and sends it. The
 * callback closes the screen on success or shows an error toast on failure.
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

public class UserSelectInsulinTypeActivity extends TitleActivity{
	
	/** 胰岛素无checkbox */
	private CheckBox mInsulinCboxOne;
	/** 胰岛素速效胰岛素checkbox */
	private CheckBox mInsulinCboxTwo;
	/** 胰岛素短效胰岛素checkbox */
	private CheckBox mInsulinCboxThree;
	/** 胰岛素中效胰岛素checkbox */
	private CheckBox mInsulinCboxFour;
	/** 胰岛素长效胰岛素checkbox */
	private CheckBox mInsulinCboxFive;
	/** 胰岛素预混胰岛素checkbox */
	private CheckBox mInsulinCboxSix;
	
	/** 胰岛素操作顶部view线 */
	private View mLineOne;
	private View mLineTwo;
	private View mLineThree;
	private View mLineFour;

	/** SDKModel对象 */
	private SCUserModel mScUserModel;
	private Intent mIntent;
	private Bundle mBundle;
	@Override
	protected void setContentView() throws Exception {
		// The same option layout serves the drink and chronic-disease screens, so startInvoke has
		// to switch on the extra boxes and divider lines this screen needs.
		setContentView(R.layout.activity_myuser_add_life_style);
		// The model is expected under the "user_info" extra, because startInvoke reads it without
		// a check.
		if (getIntent().getExtras() != null) {
			mIntent = getIntent();
			mBundle = mIntent.getExtras();
			mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");// 带过来的SCModel对象
		}
		// initWidget must run first because startInvoke uses the views it looks up.
		initWidget();
		startInvoke();		
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(4);
		mTopTitleTextView.setText(R.string.insulin_type);
		mTopMenuBtn.setText(R.string.add_myuser_menu_text);
		// Saving happens only from this menu button; checking a box changes nothing on the server
		// by itself.
		mTopMenuBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addInsulinTypeData();
			}
		});
	}
	
	protected void initWidget() {
		mLineOne = findViewById(R.id.life_style_view_line_1);
		mLineTwo = findViewById(R.id.life_style_view_line_2);
		mLineThree = findViewById(R.id.life_style_view_line_3);
		mLineFour = findViewById(R.id.life_style_view_line_4);
		mInsulinCboxOne = (CheckBox) findViewById(R.id.life_style_checkbox_one);
		mInsulinCboxTwo = (CheckBox) findViewById(R.id.life_style_checkbox_two);
		mInsulinCboxThree = (CheckBox) findViewById(R.id.life_style_checkbox_three);
		mInsulinCboxFour = (CheckBox) findViewById(R.id.life_style_checkbox_four);
		mInsulinCboxFive = (CheckBox) findViewById(R.id.life_style_checkbox_five);
		mInsulinCboxSix = (CheckBox) findViewById(R.id.life_style_checkbox_six);
	}

	protected void startInvoke() {
		// All four divider lines and boxes three to six are made visible here. The chronic-disease
		// screen on the same layout turns on only the first line.
		mLineOne.setVisibility(View.VISIBLE);
		mLineTwo.setVisibility(View.VISIBLE);
		mLineThree.setVisibility(View.VISIBLE);
		mLineFour.setVisibility(View.VISIBLE);
		mInsulinCboxThree.setVisibility(View.VISIBLE);
		mInsulinCboxFour.setVisibility(View.VISIBLE);
		mInsulinCboxFive.setVisibility(View.VISIBLE);
		mInsulinCboxSix.setVisibility(View.VISIBLE);
		mInsulinCboxOne.setText(R.string.insulin_type_one);
		mInsulinCboxTwo.setText(R.string.insulin_type_two);
		mInsulinCboxThree.setText(R.string.insulin_type_three);
		mInsulinCboxFour.setText(R.string.insulin_type_four);
		mInsulinCboxFive.setText(R.string.insulin_type_five);
		mInsulinCboxSix.setText(R.string.insulin_type_six);
		mInsulinCboxOne.setOnClickListener(this);
		mInsulinCboxTwo.setOnClickListener(this);
		mInsulinCboxThree.setOnClickListener(this);
		mInsulinCboxFour.setOnClickListener(this);
		mInsulinCboxFive.setOnClickListener(this);
		mInsulinCboxSix.setOnClickListener(this);
		
		//从SDK拿过来数据@"无",@"速效胰岛素",@"短效胰岛素",@"中效胰岛素",@"长效胰岛素",@"预混胰岛素",
		String str = mScUserModel.getInsulinType();
		// The stored value is the Chinese label text itself, not a code. Any other value, such as
		// an empty string, leaves every box unchecked.
		if (str.equals("无")) {
			mInsulinCboxOne.setChecked(true);
		} else if (str.equals("速效胰岛素")) {
			mInsulinCboxTwo.setChecked(true);
		} else if (str.equals("短效胰岛素")) {
			mInsulinCboxThree.setChecked(true);
		}else if (str.equals("中效胰岛素")) {
			mInsulinCboxFour.setChecked(true);
		}else if (str.equals("长效胰岛素")) {
			mInsulinCboxFive.setChecked(true);
		}else if (str.equals("预混胰岛素")) {
			mInsulinCboxSix.setChecked(true);
		}
	}

	/**
	 * 请求网络完成胰岛素数据添加
	 */
	private void addInsulinTypeData(){
		// The box's displayed label text, trimmed, is what gets stored. Reloading only works if
		// the insulin_type_* strings equal the literals compared in startInvoke. If no box is
		// checked, the model keeps its previous value and is still sent.
		if(mInsulinCboxOne.isChecked()){
			mScUserModel.setInsulinType(mInsulinCboxOne.getText().toString().trim());
		}else if(mInsulinCboxTwo.isChecked()){
			mScUserModel.setInsulinType(mInsulinCboxTwo.getText().toString().trim());
		}else if(mInsulinCboxThree.isChecked()){
			mScUserModel.setInsulinType(mInsulinCboxThree.getText().toString().trim());
		}else if(mInsulinCboxFour.isChecked()){
			mScUserModel.setInsulinType(mInsulinCboxFour.getText().toString().trim());
		}else if(mInsulinCboxFive.isChecked()){
			mScUserModel.setInsulinType(mInsulinCboxFive.getText().toString().trim());
		}else if(mInsulinCboxSix.isChecked()){
			mScUserModel.setInsulinType(mInsulinCboxSix.getText().toString().trim());
		}
		
		// SERVERONLY sends the change to the server. The result comes back through the callbacks
		// built in userModifyInfo.
		SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel, userModifyInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	/** 胰岛素修改接口回调接口 */
	private SCResultInterface userModifyInfo(){
		// Each save call builds a new callback object. This screen shows no progress dialog, so
		// the callbacks have none to dismiss.
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T obj, SCSuccess information,SCError error) {
				// On success the user sees a toast, the keyboard is hidden and the screen closes.
				// The calling screen gets no result back.
				Toast.makeText(UserSelectInsulinTypeActivity.this, getResources().getString(R.string.usercenter_modify_success), Toast.LENGTH_SHORT).show();
				hiddenKeyboart();
				finish();
			}

			@Override
			public void onFailure(SCSuccess information, SCError error,
					Throwable arg2) {
				// On failure the screen stays open so the user can retry. ErrorOperation maps the
				// SDK error to a message.
				Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(error, getApplicationContext()), Toast.LENGTH_SHORT).show();
			}

			// Cancel and finish events are ignored. The outcome is handled only in onSuccess and
			// onFailure.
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
		// Analytics pause and resume calls are kept in pairs with the activity lifecycle.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View view) {
		// Clicking a box clears the other five, so the boxes act like radio buttons. A CheckBox
		// toggles itself, so clicking the checked box unchecks it and leaves nothing selected.
		switch (view.getId()) {
		case R.id.life_style_checkbox_one:// 无
			mInsulinCboxTwo.setChecked(false);
			mInsulinCboxThree.setChecked(false);
			mInsulinCboxFour.setChecked(false);
			mInsulinCboxFive.setChecked(false);
			mInsulinCboxSix.setChecked(false);
			break;
		case R.id.life_style_checkbox_two:// 速效胰岛素
			mInsulinCboxOne.setChecked(false);
			mInsulinCboxThree.setChecked(false);
			mInsulinCboxFour.setChecked(false);
			mInsulinCboxFive.setChecked(false);
			mInsulinCboxSix.setChecked(false);
			break;
		case R.id.life_style_checkbox_three:// 短效胰岛素
			mInsulinCboxOne.setChecked(false);
			mInsulinCboxTwo.setChecked(false);
			mInsulinCboxFour.setChecked(false);
			mInsulinCboxFive.setChecked(false);
			mInsulinCboxSix.setChecked(false);
			break;
		case R.id.life_style_checkbox_four:// 中效胰岛素
			mInsulinCboxOne.setChecked(false);
			mInsulinCboxTwo.setChecked(false);
			mInsulinCboxThree.setChecked(false);
			mInsulinCboxFive.setChecked(false);
			mInsulinCboxSix.setChecked(false);
			break;
		case R.id.life_style_checkbox_five:// 长效胰岛素
			mInsulinCboxOne.setChecked(false);
			mInsulinCboxTwo.setChecked(false);
			mInsulinCboxThree.setChecked(false);
			mInsulinCboxFour.setChecked(false);
			mInsulinCboxSix.setChecked(false);
			break;
		case R.id.life_style_checkbox_six:// 预混胰岛素
			mInsulinCboxOne.setChecked(false);
			mInsulinCboxTwo.setChecked(false);
			mInsulinCboxThree.setChecked(false);
			mInsulinCboxFour.setChecked(false);
			mInsulinCboxFive.setChecked(false);
			break;
		// The back button in the title bar closes the screen without saving.
		case R.id.btn_activity_title_layout_back:
			finish();
		default:
			break;
		}
	}

}
