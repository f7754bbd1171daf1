/*
 * Lets the signed-in user submit a text message as feedback through the SDK. The title bar's menu
 * button serves as the submit button: a click runs validation, then sends a model carrying user
 * type 1, the stored user ID and the trimmed text. Success shows a confirmation and closes the
 * screen; failure closes the progress dialog and shows a failure toast.
 */
package com.valredor.yundimember.activity.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCFeedBackModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.ClearEditText;

public class UserCenterFeedbackActivity extends TitleActivity {

	private EditText mEtFeedbackContent;
	private ClearEditText mEtPhoneNumber;
	private Button mFeedBack;

	@Override
	protected void setContentView() throws Exception {

		this.setContentView(R.layout.activity_usercenter_feedback);

		mEtFeedbackContent = (EditText) findViewById(R.id.et_feedback);
		mEtPhoneNumber = (ClearEditText) findViewById(R.id.et_phone_num);
		// The submit button is the title layout's menu button, looked up by its id so onClick can
		// match the clicked view by reference.
		mFeedBack = (Button) findViewById(R.id.btn_activity_title_layout_menu);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mFeedBack) {
			// Nothing is sent unless validation passes; on failure verifyData has already shown
			// its own message.
			boolean rslt = verifyData();
			if (rslt) {
				showProgressDialog();
				SCFeedBackModel scFeedBackModel = new SCFeedBackModel();
				scFeedBackModel.setUserType(1);
				// The user ID comes from stored user info and is trimmed before sending.
				scFeedBackModel.setUserId(Utils.getUserInfo(this).getUserId().toString().trim());
				scFeedBackModel.setMessage(mEtFeedbackContent.getText().toString().trim());
				SCSDKOpenAPI.getInstance(getApplicationContext()).addFeedBackData(scFeedBackModel, addFeedBackResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
			}
		}
	}

	/**
	 * One callback instance is reused for every submit attempt from this screen.
	 */
	private SCResultInterface addFeedBackResultInterface = new SCResultInterface() {

		@Override
		public <T> void onSuccess(T result, SCSuccess scInformation, SCError scError) {
			// The dialog is closed before the toast and finish, so it is not left open when the
			// screen closes.
			dismissProgressDialog();
			toastPrintShort(UserCenterFeedbackActivity.this, R.string.feedback_submit_successful);
			finish();
		}

		@Override
		public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
			dismissProgressDialog();
			// Codes 103, 202 and any other code all show the submit-failed toast, and the screen
			// stays open for another try.
			switch (scError.getErrorCode()) {
			case 103:
				toastPrintShort(UserCenterFeedbackActivity.this, R.string.feedback_submit_failed);
				break;
			case 202:
				toastPrintShort(UserCenterFeedbackActivity.this, R.string.feedback_submit_failed);
				break;
			default:
				toastPrintShort(UserCenterFeedbackActivity.this, R.string.feedback_submit_failed);
				break;
			}
		}

		@Override
		public void onFinish(SCSuccess scInformation, SCError scError) {

		}

		@Override
		public void onCancle(SCSuccess scInformation, SCError scError) {

		}
	};

	/**
	 * Returns false and moves focus back to the content field when the trimmed text is empty or
	 * longer than 200 characters. Trimming means surrounding spaces don't count, so 200 characters
	 * pass and 201 fail.
	 */
	private boolean verifyData() {
		boolean rslt = true;
		String strFeeadBackContent = mEtFeedbackContent.getText().toString();
		if (strFeeadBackContent.trim().equals("")) {
			rslt = false;
			toastPrintShort(this, R.string.feedback_submit_failed_feedback_is_null);
			mEtFeedbackContent.requestFocus();
		} else if (strFeeadBackContent.trim().length() > 200) {
			rslt = false;
			toastPrintShort(this, R.string.feedback_submit_exceed_max);
			mEtFeedbackContent.requestFocus();
		}
		return rslt;
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		this.displayTitleLayout(4);
		mTopTitleTextView.setText(R.string.feedback_title_text);
		// The menu button is relabelled as the submit action.
		mTopMenuBtn.setText(R.string.feedback_confirm_to_submit);
	}

}
