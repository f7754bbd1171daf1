/*
 * Edits one numeric field of the user's profile, either HbA1c (line type 9) or hypoglycemia count
 * (line type 10), passed in as a UserInformationModel under "user_info". setContentView configures
 * the input by line type: digits and a dot up to 4 characters for type 9 with "%" removed, or
 * digits up to 2 characters for type 10 with "次" removed. On save, the stored user model is
 * reloaded, the new value is written into it and sent to the server with userInfoModify. Success
 * shows a toast and closes the screen, while failure shows the mapped error message and stays.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.ClearEditText;
import com.valredor.yundimember.common.ErrorOperation;
import com.valredor.yundimember.model.UserInformationModel;
import com.umeng.analytics.MobclickAgent;

/**
 * modify HbA1c value or hypoglycemia times.
 */
public class UserSelectHbalcActivity extends TitleActivity {

	private ClearEditText mValueClearEditText;
	private String mValue;
	private String mTitle;
	private String mContent;
	/**
	 * Selects which field is edited; any value other than 9 or 10 leaves the input unconfigured
	 * and makes save only hide the keyboard.
	 */
	private int mLineType;
	private SCUserModel mScUserModel;
	private UserInformationModel.MYUSERINFO mListType;
	private UserInformationModel addMyUserInformationModel;
	private Intent mIntent;
	/**
	 * Parsed HbA1c used only for the upper-bound check.
	 */
	private double value = 0;

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_usercenter_modify_information);

		mValueClearEditText = (ClearEditText) findViewById(R.id.change_values_clearedittext);

		// Without extras the model stays null, no title is shown and mLineType keeps 0.
		if (getIntent().getExtras() != null) {
			mIntent = getIntent();
			mBundle = mIntent.getExtras();
			addMyUserInformationModel = (UserInformationModel) mBundle.getSerializable("user_info");
			if (addMyUserInformationModel != null) {
				mValue = Utils.convertNullString(addMyUserInformationModel.getValue(), null);
				mTitle = Utils.convertNullString(addMyUserInformationModel.getTitle(), null);
				mLineType = addMyUserInformationModel.getLintType();
				mListType = addMyUserInformationModel.getListType();
				if (mLineType == 9) {
					// Limits typed characters to digits and a dot; TYPE_CLASS_PHONE brings up the
					// phone keypad.
					mValueClearEditText.setKeyListener(new NumberKeyListener() {

						@Override
						protected char[] getAcceptedChars() {
							char[] numberChars = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.' };
							return numberChars;
						}

						@Override
						public int getInputType() {
							return InputType.TYPE_CLASS_PHONE;
						}
					});
					// Filters apply to the setText below too, so a stored "12.55%" becomes "12.55"
					// and is shown as "12.5".
					mValueClearEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
					// A missing value leaves the field empty.
					String deleteValue = mValue == null ? "" : mValue.replaceAll("%", "");
					mValueClearEditText.setText(deleteValue);
				} else if (mLineType == 10) {
					mValueClearEditText.setKeyListener(new NumberKeyListener() {

						@Override
						protected char[] getAcceptedChars() {
							char[] numberChars = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
							return numberChars;
						}

						@Override
						public int getInputType() {
							return InputType.TYPE_CLASS_PHONE;
						}
					});
					mValueClearEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
					// For example, a stored "3次" shows as "3"; the length filter keeps at most two
					// digits.
					String deleteValue = mValue == null ? "" : mValue.replaceAll("次", "");
					mValueClearEditText.setText(deleteValue);
				}
			}
		}
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(4);

		// The title is only set when one was passed in.
		if (addMyUserInformationModel != null && addMyUserInformationModel.getTitle() != null) {
			String title = addMyUserInformationModel.getTitle();
			mTopTitleTextView.setText(title);
		}
		
		mTopMenuBtn.setText(R.string.save);
		mTopMenuBtn.setOnClickListener(modifyUserInfo());
	}

	/**
	 * Builds a new callback per request that closes the progress dialog on success or failure;
	 * finish and cancel do nothing.
	 */
	private SCResultInterface userModifyInfo() {
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess success, SCError error) {
				dismissProgressDialog();
				Toast.makeText(UserSelectHbalcActivity.this, getResources().getString(R.string.usercenter_modify_success), Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFinish(SCSuccess success, SCError error) {

			}

			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
				dismissProgressDialog();
				Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(error, getApplicationContext()), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {

			}
		};
	}

	private View.OnClickListener modifyUserInfo() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reloads the stored user model on every click so only the edited field changes
				// relative to the saved profile.
				mScUserModel = Utils.getUserInfo(UserSelectHbalcActivity.this);
				if (mLineType == 9) {
					// Checks the untrimmed text; inputs like "." pass here and are handled by the
					// parse below.
					if (mValueClearEditText.getText().toString().toString().isEmpty()) {
						Toast.makeText(getApplicationContext(), "糖化血红蛋白不能为空", Toast.LENGTH_SHORT).show();
						return;
					} else {
						// input such as "." or "1.2." is not a number: treat it as out of range
						try {
							value = Double.valueOf(mValueClearEditText.getText().toString().trim()).doubleValue();
						} catch (NumberFormatException e) {
							// Unparsable input becomes Double.MAX_VALUE so it falls into the
							// out-of-range branch.
							value = Double.MAX_VALUE;
						}
						// Only the upper bound is checked because the key listener admits no minus
						// sign; "15" is saved, "15.1" is rejected.
						if (value > 15) {
							Toast.makeText(UserSelectHbalcActivity.this, "糖化血红蛋白区间值为0 — 15", Toast.LENGTH_SHORT).show();
						} else {
							showProgressDialog();
							// The trimmed text, not the parsed number, is stored, so "07.5" is
							// sent as typed.
							mScUserModel.setHbAlc(mValueClearEditText.getText().toString().trim());
							SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel, userModifyInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
						}
					}
				} else if (mLineType == 10) {
					// No empty or range check here; an empty field is sent as an empty string.
					showProgressDialog();
					mScUserModel.setHypoglycemiaTimes(mValueClearEditText.getText().toString().trim());
					SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel, userModifyInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
				}
				// Runs on every path except the empty-HbA1c return above.
				hiddenKeyboart();
			}
		};
	}

	/**
	 * Reports pause and resume to the MobclickAgent analytics session.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(UserSelectHbalcActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(UserSelectHbalcActivity.this);
	}
}
