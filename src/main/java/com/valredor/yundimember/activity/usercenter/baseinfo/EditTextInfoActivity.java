/*
 * Edits one user profile field, or a waist or hipline measurement, on a single screen. onCreate
 * reads the field key, title, current value, user model and BMI model from the intent extras.
 * initWidget then sets input limits on the edit text according to the key, and startInvoke wires
 * the header buttons. The right button sends waist and hipline to saveBMI, which uploads a BMI
 * record, and every other key to saveUserInfo, which validates the text and posts a change map.
 * When either request succeeds with a non-empty result, the server data is copied into the user
 * model, refreshUserInfo broadcasts it and sets the result, and the screen finishes.
 */
package com.valredor.yundimember.activity.usercenter.baseinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.DecimalTextWatcher;
import com.valredor.util.TimeUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.widget.ClearEditText;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.common.ErrorOperation;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改用户基本信息的activity
 */

public class EditTextInfoActivity extends BaseActivity {

    private Context mContext;
    private HeaderView mHeaderView;
    private ClearEditText mEditText;

    /**
     * Read from the "user_info_name" extra. It supplies the user id and service codes for both
     * requests, and is replaced by the server's returned copy after a successful profile save.
     */
    private SCUserModel mScUserModel;
    private String mTitle;
    private String mKey;
    /**
     * Starts as the value passed in. Each save overwrites it with the edit text contents, and
     * refreshUserInfo returns it to the caller.
     */
    private String mValue;
    /**
     * Used only for the waist and hipline keys. saveBMI calls setters on it directly, so callers
     * opening those keys must supply the "EXTRA_BMI_MODEL" extra.
     */
    private SCBMIModel mBMIModel;
    /**
     * Kept as a field, so repeated save attempts reuse it. Because mKey never changes, later saves
     * overwrite the same three entries instead of adding new ones.
     */
    private HashMap<String, String> modifyUserMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_info);
        mContext = this;
        // Without extras every field stays null, and initWidget then calls equals on mKey. Callers
        // must therefore pass at least the key extra.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle mBundle = getIntent().getExtras();
            mScUserModel = (SCUserModel) mBundle.getSerializable("user_info_name");
            mTitle = mBundle.getString("EXTRA_EDIT_TEXT_INFO_TITLE");
            mKey = mBundle.getString("EXTRA_EDIT_TEXT_INFO_KEY");
            mValue = mBundle.getString("EXTRA_EDIT_TEXT_INFO_VALUE");
            mBMIModel=(SCBMIModel)mBundle.getSerializable("EXTRA_BMI_MODEL");
        }
        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_edit_text_info);
        mEditText = (ClearEditText) findViewById(R.id.cet_activity_edit_text_info);
        // Runs after both views are found, because initWidget and startInvoke both use them.
        initWidget();
        startInvoke();
    }

    private void initWidget() {
        // String concatenation turns a null title into the text "null" after the prefix.
        mHeaderView.setMidText("设置" + mTitle);
        // The text is set before any filter is installed, so a pre-filled value is not cut to the
        // length limits that follow.
        mEditText.setText(mValue);
        if (mKey.equals("patientIdNumber")) {
            // setFilters replaces the whole filter array, so any filter declared in the layout is
            // dropped for this key.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            // getInputType returns a plain text class, so the soft keyboard shows all keys, while
            // getAcceptedChars limits typed characters to those in the resource string.
            mEditText.setKeyListener(new DigitsKeyListener() {

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }

                @Override
                protected char[] getAcceptedChars() {
                    char[] data = getResources().getString(R.string.patientIdNumber_input).toCharArray();
                    return data;
                }
            });
        } else if (mKey.equals("name")) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else if (mKey.equals("phone")) {
            // Sets only the keyboard type and adds no length cap. The number is checked at save
            // time by isChinaMobilePhoneNumber.
            mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (mKey.equals("employeeCard")) {
            inputFilter();
        } else if (mKey.equals("identifyCard")) {
            // The cap of 18 matches the longest form accepted by personIdValidation.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            mEditText.setKeyListener(new DigitsKeyListener() {

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }

                @Override
                protected char[] getAcceptedChars() {
                    char[] data = getResources().getString(R.string.cardNumber_input).toCharArray();
                    return data;
                }
            });
        } else if (mKey.equals("cardNumber")) {
            // Uses the same accepted character set as identifyCard but allows 30 characters, and
            // saveUserInfo applies no further check to it.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            mEditText.setKeyListener(new DigitsKeyListener() {

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }

                @Override
                protected char[] getAcceptedChars() {
                    char[] data = getResources().getString(R.string.cardNumber_input).toCharArray();
                    return data;
                }
            });
        } else if (mKey.equals("contactPerson")) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else if (mKey.equals("contactPersonPhone")) {
            // Eleven characters on a phone keypad, restricted to the phone_input character set.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            mEditText.setKeyListener(new DigitsKeyListener() {

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_PHONE;
                }

                @Override
                protected char[] getAcceptedChars() {
                    char[] data = getResources().getString(R.string.phone_input).toCharArray();
                    return data;
                }
            });
        } else if (mKey.equals("address")) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }else if(mKey.equals("waist")||mKey.equals("hipline")){
        	// These two keys are stored through saveBMI, not the profile request, so they only get
        	// a decimal keypad and a DecimalTextWatcher.
        	mEditText.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
        	DecimalTextWatcher decimalTextWatcher = new DecimalTextWatcher(-1, 1);
            mEditText.addTextChangedListener(decimalTextWatcher); 
        }
    }

    private void startInvoke() {
        mHeaderView.getLeftView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing so it does not stay up over the
                // previous screen.
                hiddenKeyboart();
                finish();
            }
        });
        mHeaderView.getRightView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The routing here must match initWidget's waist and hipline branch, which set up
            	// numeric input for these keys.
            	if(mKey.equals("waist")||mKey.equals("hipline")){
            		saveBMI();
            	}else{
            		saveUserInfo();
            	}
            }
        });
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {
        hiddenKeyboart();
        // The dialog is shown before validation, so each early return below has to dismiss it
        // again.
        showProgressDialog();
        mValue = mEditText.getText().toString();
        if (Utils.isEmpty(mValue)) {
            dismissProgressDialog();
            Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The emoji check applies to every key that reaches this method.
            if (Utils.containsEmoji(mValue)) {
                dismissProgressDialog();
                Toast.makeText(mContext, getResources().getString(R.string.input_content_only_text),
                    Toast.LENGTH_SHORT).show();
                return;
            }
            if (mKey.equals("phone")) {
                if (!Utils.isChinaMobilePhoneNumber(mValue)) {
                    dismissProgressDialog();
                    Toast.makeText(mContext, R.string.error_code_301, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (mKey.equals("employeeCard")) {
                // Catches a pre-filled employee card longer than 20 characters, because the length
                // filter only limits text typed after it was installed.
                if (mValue.length() > 20) {
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), R.string.response_code_110, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (mKey.equals("identifyCard")) {
                // For example, 16 digits, or 17 digits ending in a letter other than x or X, is
                // rejected here.
                if (!personIdValidation(mValue)) {
                    dismissProgressDialog();
                    Toast.makeText(mContext, "请写正确的身份证号码", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (mKey.equals("cardNumber")) {
            } else if (mKey.equals("contactPerson")) {
            } else if (mKey.equals("contactPersonPhone")) {
                if (!Utils.isMobilePhoneNumberLoose(mValue)) {
                    dismissProgressDialog();
                    Toast.makeText(mContext, "请输入正确的紧急联系人的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (mKey.equals("address")) {
            }

            // Sends the edited key and its value, plus the service company code and service person
            // id taken from the current user model.
            modifyUserMap.put(mKey, mValue);
            modifyUserMap.put("serviceComCode", mScUserModel.getServiceComCode());
            modifyUserMap.put("servicePersonId", mScUserModel.getServicePersonId());

            ValredorAPIImpl.getInstance(mContext).modifyUserBasicInfo(mScUserModel.getUserId(), modifyUserMap,
                new SCResultInterface() {

                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                        dismissProgressDialog();
                        // With a null result only the dialog is closed; the screen stays open and
                        // shows no message.
                        if (t != null) {
                            @SuppressWarnings("unchecked")
                            List<SCUserModel> userModels = (List<SCUserModel>) t;
                            // The first returned user replaces the local model, so the broadcast
                            // and the result carry the server's data.
                            mScUserModel = userModels.get(0);
                            // 个人信息设置完成之后更新界面
                            refreshUserInfo();
                            finish();
                        }
                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError) {
                    }

                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                        dismissProgressDialog();
                        // ErrorOperation turns the SDK error into a message string for the toast.
                        Toast.makeText(mContext, ErrorOperation.getErrorMessage(scError, mContext), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError) {
                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    private void saveBMI() {
        hiddenKeyboart();
        showProgressDialog();
        // Only emptiness is checked here; the decimal keypad and the text watcher set up in
        // initWidget are the only other limits on the value.
        mValue = mEditText.getText().toString();
        if (Utils.isEmpty(mValue)) {
            dismissProgressDialog();
            Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }else{
        	// Only the edited measurement is set, and the model's other fields keep whatever the
        	// caller passed in.
        	if(mKey.equals("waist")){
        		mBMIModel.setWaist(mValue);
        	}else if(mKey.equals("hipline")){
        		mBMIModel.setHipline(mValue);
        	}
        	mBMIModel.setUserId(mScUserModel.getUserId());
        	mBMIModel.setDataSource("1");
        	//现在正式立刻把数据添加上传。
        	 String currentDate = TimeUtils.getTodayDate("yyyy-MM-dd HH:mm:ss");
             // The measure time is the current time, formatted as "yyyy-MM-dd HH:mm:ss".
             mBMIModel.setMeasureTime(currentDate);
             
             // Unlike profile edits, this upload goes through SCSDKOpenAPI and uses the
             // server-only style.
             SCSDKOpenAPI.getInstance(mContext).addBMIData(mBMIModel, new SCResultInterface() {
                 @SuppressWarnings("unchecked")
                 @Override
                 public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                     dismissProgressDialog();
                     if (t != null) {
                         List<SCBMIModel> scBmiList = (List<SCBMIModel>) t;
                         // With a null or empty list the dialog closes, but the screen stays open
                         // and shows no message.
                         if (scBmiList.size() > 0) {
                             //数据上传成功后获取度量值
                        	 	mScUserModel.setWaist(scBmiList.get(0).getWaist());
                        	 	mScUserModel.setHipline(scBmiList.get(0).getHipline());
                        	 	refreshUserInfo();
                        	 	finish();
                         }
                     }
                 }

				@Override
				public void onFinish(SCSuccess scInformation, SCError scError) {
				}

				@Override
				public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
					dismissProgressDialog();
					Toast.makeText(mContext, ErrorOperation.getErrorMessage(scError, mContext), Toast.LENGTH_SHORT).show();
					
				}

				@Override
				public void onCancle(SCSuccess scInformation, SCError scError) {
				}
                 
             }, SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }
    
    /**
     * 个人信息设置完成之后需要更新的界面 
     * 发送广播通知重新获取数据并且更新
     */
    private void refreshUserInfo() {
        // 发送广播通知更新界面数据
        Intent intent = new Intent("com.valredor.broadcast.modifyuserinfo");
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        // Uses the same "user_info_name" key that onCreate reads, so receivers can unpack the
        // model the same way.
        bundle.putSerializable("user_info_name", mScUserModel);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("EXTRA_EDIT_TEXT_INFO_VALUE", mValue);
        // Sets the saved text as the result under the key the screen was opened with. Both callers
        // call finish right after this, so the result reaches the caller.
        setResult(RESULT_OK, resultIntent);
    }

    /**
     * 判断证件号码的合法性
     */
    public boolean personIdValidation(String text) {
        // Accepts exactly three whole-string forms: 15 digits, 18 digits, or 17 digits followed by
        // an x in either case. For example "11010519491231002x" passes, and so does the same value
        // ending in an uppercase X.
        String regx = "[0-9]{17}[xX]";
        String reg1 = "[0-9]{15}";
        String regex = "[0-9]{18}";
        return text.matches(regx) || text.matches(reg1) || text.matches(regex);
    }

    /**
     * 禁止输入emoji表情符号
     */
    private void inputFilter() {
        // If any character in the inserted chunk matches the pattern, filter returns "", which
        // drops the whole chunk. For example, pasting "ab☀" inserts nothing. Returning null keeps
        // the input unchanged.
        InputFilter emojiFilter = new InputFilter() {
            // Two surrogate-pair ranges cover supplementary-plane symbols, and the last range
            // covers the BMP block from U+2600 to U+27FF.
            Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // The emoji filter runs before the 20-character length filter, and together they replace
        // any existing filters.
        mEditText.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});

        // 限制可输入的字符
        mEditText.setKeyListener(new DigitsKeyListener() {

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                // Each character of this literal is accepted separately, including every single
                // character inside its multi-character sequences.
                String dataID = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ`¬!\"£$%^*()~=#{}[];':,./?/*-_+&#060;&#062;&#064;&#038";
                char[] data = dataID.toCharArray();
                return data;
            }
        });
    }

}
