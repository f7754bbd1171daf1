/*
 * Drives the phone-number sign-up screen. It checks the phone, verification code, password,
 * optional name and agreement box locally, then passes the values to the SDK open API. Two
 * callback objects handle the results, one for requesting an SMS code and one for the registration
 * itself. A successful registration, or confirming the "account exists" dialog, ends the screen
 * with RESULT_OK and returns the phone number, plus the password when it is known, as extras for
 * the caller. In debuggable builds a shake reveals a panel that re-initialises the SDK with a
 * server URL built from a scheme picked in a spinner and typed host text.
 */
package com.valredor.yundimember.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.ValredorSDKAgent;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.ShakeDetector;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.usercenter.UserAgreementInfo;
import com.valredor.yundimember.activity.usercenter.UserCenterClauseInfoActivity;
import com.valredor.yundimember.activity.widget.TimeButton;
import com.valredor.yundimember.activity.widget.dialog.CommonTextDialog;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends TitleActivity implements View.OnClickListener, ShakeDetector.Listener{

    private EditText mAccountEditText;

    private EditText mVerifyMsgEditText;
	
	private EditText mPasswordEditText;

    private Context mContext;

    private CommonTextDialog mCommonTextDialog;
	
	/**
	 * Counts down after a code request is sent; the failure callback stops it and restores the
	 * label so the user can ask again at once.
	 */
	private TimeButton mGetVerifyMsgButton;
	
	private Button mRegisterButton;

    private TextView mCountryIdTextView;

    /**
     * Clicking toggles its checked state, which switches the text between gray and transparent, so
     * the version text is shown or hidden.
     */
    private CheckedTextView mBuildVersionTextView;

    private CheckBox mAgreementCb;

    private TextView mClauseTextView;

    private LinearLayout mUserNameLL;

    private EditText mUserNameEditText;

    /**
     * The panel views below are bound only when isInDebugMode is true and stay null otherwise;
     * only hearShake uses them, and it is reached only through the shake detector created in that
     * same branch.
     */
    private View mHackView;

    private EditText mHackUrlEditText;

    private Spinner mHackSpinner;

    private Button mHackButton;

    /**
     * Maps a display key to a URL scheme prefix; it is static, so every instance shares it, and
     * each initTrick call overwrites the same two entries.
     */
    private static final Map<String, String> mBuiltInUrlMap = new HashMap<String, String>();

    /**
     * Full server URL last applied from the panel, or empty when the host field was blank.
     */
    private String mHackUrl;

    /**
     * Scheme prefix chosen in the spinner, prepended to the typed host when the panel's button is
     * pressed.
     */
    private String mHackHttp;

    /**
     * Set on the first shake so later shakes don't rebuild the panel or attach its listeners
     * again.
     */
    private boolean mHackMode = false;

    /**
     * Created only in debuggable builds, so it is null otherwise; onDestroy checks for that before
     * stopping it.
     */
    private ShakeDetector mShakeDetector;

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_usercenter_register);
        mContext = this;
		initWidget();
		startInvoke();
	}

	private void initWidget() {
		mAccountEditText = (EditText) findViewById(R.id.et_usercenter_register_phone);
		
		mVerifyMsgEditText = (EditText) findViewById(R.id.et_usercenter_register_verifycode);
		
		mPasswordEditText = (EditText) findViewById(R.id.et_usercenter_register_password);

        mUserNameEditText = (EditText) findViewById(R.id.et_usercenter_register_username);

        mUserNameLL = (LinearLayout) findViewById(R.id.ll_usercenter_register_username);
		
		mGetVerifyMsgButton = (TimeButton) findViewById(R.id.timebtn_usercenter_register_get_verifycode);
		
		mRegisterButton = (Button) findViewById(R.id.btn_usercenter_register_submit);

        mCountryIdTextView = (TextView) findViewById(R.id.tv_usercenter_register_countryid);

        mBuildVersionTextView = (CheckedTextView)findViewById(R.id.tv_inner_build_version_name);

        mAgreementCb = (CheckBox) findViewById(R.id.cb_usercenter_register_account_license);

        mClauseTextView = (TextView) findViewById(R.id.tv_usercenter_register_account_license);
		
		mBuildVersionTextView.setOnClickListener(this);

        mClauseTextView.setOnClickListener(this);
		
		mGetVerifyMsgButton.setOnClickListener(this);
		
		mRegisterButton.setOnClickListener(this);

        // Caps the name at 20 characters as it is typed.
        mUserNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // Shake detection starts only when the app's FLAG_DEBUGGABLE bit is set.
        if(isInDebugMode(this)) {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mShakeDetector = new ShakeDetector(this);
            mShakeDetector.start(sensorManager);
            mHackView = findViewById(R.id.hack_view);
            mHackSpinner = (Spinner) findViewById(R.id.hack_spinner);
            mHackUrlEditText = (EditText) findViewById(R.id.hack_url);
            mHackButton = (Button) findViewById(R.id.hack_button);

        }

        // The app type picks the clause text: one type shows a disclaimer, two show the user
        // agreement in the base color, and all others show the service clause; the click case
        // below opens the matching screen.
        if(Utils.getAppType(this).equals("MIDIAB")) {
            mClauseTextView.setText(R.string.disclaimer_statement_text);
        }else if(Utils.getAppType(this).equals("CHINAJAPAN") || Utils.getAppType(this).equals("HUASHAN")) {
            mClauseTextView.setVisibility(View.VISIBLE);
            mClauseTextView.setText(R.string.user_agreement_text);
            mClauseTextView.setTextColor(getResources().getColor(R.color.app_base_color));
            mClauseTextView.setOnClickListener(this);
        }else {
            mClauseTextView.setText(R.string.service_clause_text);
        }

        // Only the CHINAJAPAN type shows the name row, which matches the submit check that
        // requires a name for that type.
        if(Utils.getAppType(this).equals("CHINAJAPAN")) {
            mUserNameLL.setVisibility(View.VISIBLE);
        }else {
            mUserNameLL.setVisibility(View.GONE);
        }

        // Shown when either callback reports error code 103; confirming returns the typed phone
        // with an empty password, so the caller gets the number without a password.
        mCommonTextDialog = new CommonTextDialog();
        mCommonTextDialog.setConfirm(mContext.getResources().getString(R.string.dialog_login_in_text));
        mCommonTextDialog.setOnClickListener(new CommonTextDialog.OnClickListener() {

            @Override
            public void onConfirmClick() {
                Intent data = new Intent();
                data.putExtra("mobile", mAccountEditText.getText().toString());
                data.putExtra("password", "");
                setResult(RESULT_OK, data);
                finish();
            }
        });
	}

	private void startInvoke() {
		
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.register_title_text);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the shared title-bar buttons first, then this switch handles the
		// views of this screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_activity_title_layout_back: {
			finish();
		}
			break;
		case R.id.timebtn_usercenter_register_get_verifycode: {
			// Checks run in order and stop at the first failure with a toast: phone present, area
			// code present, then phone accepted by Utils.isChinaMobilePhoneNumber.
			if (mAccountEditText.getText() == null || TextUtils.isEmpty(mAccountEditText.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), R.string.register_input_user, Toast.LENGTH_SHORT).show();
				return;
			}

            if (mCountryIdTextView.getText() == null
                    || TextUtils.isEmpty(mCountryIdTextView.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), R.string.AreaCode_is_not_available, Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            if (!Utils.isChinaMobilePhoneNumber(mAccountEditText.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), R.string.error_code_301, Toast.LENGTH_SHORT).show();
                return;
            }

			mGetVerifyMsgButton.setBackgroundResource(R.drawable.sharp_button_base_color);
			String account = mAccountEditText.getText().toString().trim();

            String countryId = mCountryIdTextView.getText().toString().trim();

			// The countdown starts before the request so the button can't be pressed again while
			// waiting; mGetVerifyMsgInterface stops it if the request fails.
			mGetVerifyMsgButton.startTimer();

            SCSDKOpenAPI.getInstance(this).userRequestVerfityMsg(account, countryId, mGetVerifyMsgInterface);
		}
			break;
        case R.id.tv_usercenter_register_account_license: {
            if(Utils.getAppType(this).equals("CHINAJAPAN") || (Utils.getAppType(this).equals("HUASHAN"))) {
                openActivity(UserAgreementInfo.class);
            }else {
                openActivity(UserCenterClauseInfoActivity.class);
            }
        }
            break;
		case R.id.btn_usercenter_register_submit: {
			// Validation order is phone present and valid, code present, password present and 6 to
			// 16 characters after trimming, name for CHINAJAPAN, then agreement checked; the first
			// failure shows a toast and returns.
			if (mAccountEditText.getText() == null || TextUtils.isEmpty(mAccountEditText.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), R.string.register_input_user, Toast.LENGTH_SHORT).show();
				return;
			}
            if (!Utils.isChinaMobilePhoneNumber(mAccountEditText.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), R.string.error_code_301, Toast.LENGTH_SHORT).show();
                return;
            }
            if (mVerifyMsgEditText.getText() == null
					|| TextUtils.isEmpty(mVerifyMsgEditText.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), R.string.register_input_code, Toast.LENGTH_SHORT).show();
				return;
			}
			if (mPasswordEditText.getText() == null
					|| TextUtils.isEmpty(mPasswordEditText.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), R.string.register_input_pwd, Toast.LENGTH_SHORT).show();
				return;
			}
			
			String account = mAccountEditText.getText().toString().trim();
			String verifyMsg = mVerifyMsgEditText.getText().toString().trim();
			String password = mPasswordEditText.getText().toString().trim();

			// Example: "abc12" (5 characters) is rejected, "abcdef" (6) passes, and a 17-character
			// password is rejected.
			if (password.length() < 6 || password.length() > 16) {
				Toast.makeText(getApplicationContext(), R.string.register_input_pwd_check, Toast.LENGTH_SHORT).show();
				return;
			}

            String userName = mUserNameEditText.getText().toString().trim();

            // The name is read for every app type but required only for CHINAJAPAN; other types
            // hide the row, so the value sent is usually empty.
            if(Utils.getAppType(this).equals("CHINAJAPAN") && TextUtils.isEmpty(userName)) {
                Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
                return;
            }

            if(!mAgreementCb.isChecked()) {
                Toast.makeText(getApplicationContext(), R.string.register_check_agreement, Toast.LENGTH_SHORT).show();
                return;
            }

            String deviceToken = "";

            // Both outcomes of mRegisterInterface dismiss this progress dialog.
            SCSDKOpenAPI.getInstance(this).userRegister(account, password, userName, verifyMsg, deviceToken, mRegisterInterface);
            showProgressDialog();
		}
			break;
        case R.id.tv_inner_build_version_name: {
            // The state is toggled first and the color is then chosen from the new state: checked
            // gives gray text, unchecked makes it transparent.
            mBuildVersionTextView.toggle();
            if(mBuildVersionTextView.isChecked()){
                mBuildVersionTextView.setTextColor(Color.GRAY);
            }else{
                mBuildVersionTextView.setTextColor(Color.TRANSPARENT);
            }
        }
            break;
        }
	}

	/**
	 * 获取验证码回调接口
	 */
	private SCResultInterface mGetVerifyMsgInterface = new SCResultInterface() {

		@Override
		public <T> void onSuccess(T responseObject, SCSuccess information, SCError error) {
			Toast.makeText(getApplicationContext(), R.string.register_get_security_code_success, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFailure(SCSuccess information, SCError error, Throwable throwable) {
			// Stops the countdown so the button can be used again right away.
			mGetVerifyMsgButton.stopTimer(getResources().getString(R.string.getverifycode));

            String errorMsg = ErrorOperation.getResponseMessage(error, 1);
            // Error code 103 opens the dialog with the typed phone formatted into the
            // account-exists text, other codes toast the resolved message, and an empty message
            // falls back to a generic failure text.
            if(!Utils.isEmpty(errorMsg)) {
                if (error.getErrorCode() == 103) {
                    mCommonTextDialog.setContent(String.format(mContext.getResources().getString(R.string.dialog_account_existed), mAccountEditText.getText().toString()));
                    mCommonTextDialog.showDialog(getSupportFragmentManager());
                } else {
                    Toast.makeText(RegisterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(RegisterActivity.this, getString(R.string.register_get_security_code_failure), Toast.LENGTH_SHORT).show();
            }

		}

        @Override
        public void onFinish(SCSuccess information, SCError error) {
            //if not need, ignore this.
        }

        @Override
        public void onCancle(SCSuccess information, SCError error) {
            //if not need, ignore this.

        }

	};

	/**
	 * 注册回调接口
	 */
	private SCResultInterface mRegisterInterface = new SCResultInterface() {

		@Override
		public <T> void onSuccess(T responseObject, SCSuccess information, SCError error) {
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), R.string.register_success, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            mAccountEditText = (EditText)findViewById(R.id.et_usercenter_register_phone);
            String userName = mAccountEditText.getText().toString().trim();
            String password = mPasswordEditText.getText().toString().trim();
            intent.putExtra("mobile", userName);
            intent.putExtra("password", password);
            setResult(RESULT_OK, intent);
            finish();
		}

		@Override
		public void onFailure(SCSuccess information, SCError error, Throwable throwable) {
            // The dialog is dismissed before the error is shown; the error handling matches the
            // code-request callback, with a different fallback text.
            dismissProgressDialog();

            String errorMsg = ErrorOperation.getResponseMessage(error, 1);
            if(!Utils.isEmpty(errorMsg)) {
                if (error.getErrorCode() == 103) {
                    mCommonTextDialog.setContent(String.format(mContext.getResources().getString(R.string.dialog_account_existed), mAccountEditText.getText().toString()));
                    mCommonTextDialog.showDialog(getSupportFragmentManager());
                } else {
                    Toast.makeText(RegisterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(RegisterActivity.this, getString(R.string.Registration_failed), Toast.LENGTH_SHORT).show();
            }

		}

        @Override
        public void onFinish(SCSuccess information, SCError error) {
            //if not need, ignore this.
        }

        @Override
        public void onCancle(SCSuccess information, SCError error) {
            //if not need, ignore this.

        }

	};

    @Override
  	protected void onPause() {
  		super.onPause();
  		// Reports the pause and resume of this screen to the analytics agent so its session timing
  		// follows this activity.
  		MobclickAgent.onPause(this);
  	}
      
      @Override
  	protected void onResume() {
  		super.onResume();
  		MobclickAgent.onResume(this);
  	}

    @Override
    protected void onDestroy() {
        // Stops sensor listening; the field is null outside debuggable builds.
        if (mShakeDetector != null) {
            mShakeDetector.stop();
        }
        super.onDestroy();
    }

    /**
     * Reads the FLAG_DEBUGGABLE bit of the application flags; any exception leaves the result
     * false.
     */
    private boolean isInDebugMode(Context context) {
        boolean isDebbugable = false;
        try{
            ApplicationInfo info= context.getApplicationInfo();
            isDebbugable=(0!=(info.flags&ApplicationInfo.FLAG_DEBUGGABLE));
        }catch(Exception e){
            //ignore.
        }
     return isDebbugable;
    }

    /**
     * Puts the two scheme prefixes into the shared map; the _context argument isn't read.
     */
    private void initTrick(Context _context) {
        mBuiltInUrlMap.put("HTTP", "http://");
        mBuiltInUrlMap.put("HTTPS", "https://");
    }

    @Override
    public void hearShake() {
        if(!mHackMode) {
            mHackMode = true;
            mHackView.setVisibility(View.VISIBLE);
            initTrick(this);
            mHackHttp = mBuiltInUrlMap.get(0);
            // Keys are copied into one array because HashMap iteration order is not fixed; the
            // selection listener maps spinner positions back through the same array that fed the
            // adapter.
            String[] keys = new String[mBuiltInUrlMap.keySet().size()];
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mBuiltInUrlMap.keySet().toArray(keys));
            mHackSpinner.setAdapter(adapter);
            mHackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mHackHttp = mBuiltInUrlMap.get(keys[position]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mHackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank host field applies an empty URL; otherwise the applied URL is the
                    // selected prefix followed by the trimmed typed text.
                    mHackUrl = "";
                    if (!Utils.isEmpty(mHackUrlEditText.getText().toString().trim())) {
                        mHackUrl = mHackHttp + mHackUrlEditText.getText().toString().trim();
                    }
                    // Re-initialises the SDK with the new URL, then has the URL table and the API
                    // object reload, and finally toasts the value applied.
                    ValredorSDKAgent.init(RegisterActivity.this, mHackUrl);
                    SCNetUrl.getInstance().reload();
                    ValredorAPIImpl.getInstance(RegisterActivity.this).refreshNetUrl();
                    Toast.makeText(RegisterActivity.this, "Change url to:" + mHackUrl, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
