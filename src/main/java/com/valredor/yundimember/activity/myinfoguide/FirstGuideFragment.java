/*
 * Shows the first guide step, where the user picks a gender and a birthday and saves them to the
 * server. On creation it requests the user's profile from the server and falls back to the locally
 * stored profile if that fails. A Handler then fills the radio group and the birthday button from
 * that profile. Radio checks and the date picker write directly into the shared SCUserModel field,
 * and the next button sends that same object to userInfoModify; on success a broadcast with step 1
 * moves the guide on. The skip button asks for confirmation before leaving for MainActivity.
 */
package com.valredor.yundimember.activity.myinfoguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.common.ErrorOperation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * First step of guide, include checked gender and select birthday.
 */
public class FirstGuideFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /** Buttons and RadioGroup. set gender and birthday. */
    private Button mSkipBtn, mNextBtn, mBirthBtn;
    private RadioGroup mSexRadioGP;
    private RadioButton mMaleRadioBtn, mFemaleRadioBtn;
    /**
     * Last date chosen in the picker, as yyyy-MM-dd text; it is also written into the model's
     * birth field.
     */
    private String mValue;
    /** Object of user info. */
    private SCUserModel mScUserModel;
    
    public static FirstGuideFragment newInstance(String tag, int index) {
        FirstGuideFragment fragment = new FirstGuideFragment();
        
        return fragment;
    }
    
    /**
     * Set user info.
     * @param userModel Object of user info.
     */
    public void setUserModel(SCUserModel userModel) {
        this.mScUserModel = userModel;
    }
    
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_guide, container, false);
        // The Tencent layout replaces the default one; both need the same view ids, or the
        // listener calls below fail on a null view.
        if(Utils.getAppType(getActivity()).equals("TENCENT")){
            view = inflater.inflate(R.layout.fragment_first_guide_tencent, container, false);
        }
        this.mSkipBtn = (Button) view.findViewById(R.id.skip_btn);
        this.mNextBtn = (Button) view.findViewById(R.id.next_btn);
        this.mBirthBtn = (Button) view.findViewById(R.id.birth_btn);
        
        this.mSexRadioGP = (RadioGroup) view.findViewById(R.id.sex_radiogp);
        this.mMaleRadioBtn = (RadioButton) view.findViewById(R.id.male_radiobtn);
        this.mFemaleRadioBtn = (RadioButton) view.findViewById(R.id.female_radiobtn);
        
        mBirthBtn.setOnClickListener(this);
        mSexRadioGP.setOnCheckedChangeListener(this);
        mSkipBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        // Runs after the views are bound, because the handler message it triggers writes into
        // them.
        this.getUserData();
        
        return view;
    }
    
    @Override
    protected void lazyLoad() {

    }
    
    private void getUserData() {
        /** Request the user info from server. */
        SCSDKOpenAPI.getInstance(getActivity()).getUserInfo(new SCResultInterface() {
            
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // The model is applied through the handler, not here, so the view updates run on
                // the handler's looper.
                FirstGuideFragment.this.mScUserModel = (SCUserModel) t;
                FirstGuideFragment.this.handler.sendEmptyMessage(0);
            }
            
            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                
            }
            
            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // On failure the locally stored profile is shown instead; if that is also null,
                // the handler substitutes an empty model.
                FirstGuideFragment.this.mScUserModel = Utils.getUserInfo(getActivity());
                FirstGuideFragment.this.handler.sendEmptyMessage(0);
            }
            
            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                
            }
        }, Utils.getUserInfo(getActivity()).getUserId(), SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    /**
     * Applies the loaded model to the views. Built with the no-argument constructor, it runs
     * messages on the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler(){
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // sendEmptyMessage sets only what, so arg1 stays 0 and case 0 handles every message
            // sent by getUserData.
            switch (msg.arg1) {
            case 0:
                mScUserModel = mScUserModel == null ? new SCUserModel() : mScUserModel;
                if (!Utils.isEmpty(mScUserModel.getGender())) {
                    // Codes: "0" male, "1" female, "9" unset. Any other non-empty value leaves the
                    // group as it is.
                    switch (mScUserModel.getGender()) {
                    case "0":
                        mMaleRadioBtn.setChecked(true);
                        break;
                    case "1":
                        mFemaleRadioBtn.setChecked(true);
                        break;
                    case "9":
                        mSexRadioGP.clearCheck();
                        break;
                    }
                }else {
                    // No gender known yet: mark as unset.
                    mScUserModel.setGender("9");
                    mSexRadioGP.clearCheck();
                }
                
                // getDateFormat gives "" for an empty or unparseable birth, so a birth of "abc"
                // leaves the button showing this default.
                String birthDate = "1970-07-15";
                if (!Utils.isEmpty(getDateFormat(mScUserModel.getBirth()))) {
                    birthDate = getDateFormat(mScUserModel.getBirth());
                }
                mBirthBtn.setText(birthDate);
                
                break;
            default:
                break;
            }
        }
        
    };
    
	/**
	 * DateFormat.format(Object) accepts the Long as a Number of epoch milliseconds and renders it
	 * in the default time zone.
	 */
	private static String getStringDate(Long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);
		return dateString;
	}
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_btn:
                showWarmingDialog();
                break;
    
            case R.id.birth_btn:
                // Passes the shown date so the picker opens on it.
                showBirthDialog(mBirthBtn.getText().toString());
                break;
    
            case R.id.next_btn:  
                // userModifyInfo dismisses this dialog in both onSuccess and onFailure.
                showProgressDialog();
                // call modify user information interface
                SCSDKOpenAPI.getInstance(getActivity()).userInfoModify(mScUserModel, userModifyInfo(),
                            SCEnum.STYLE_GETDATA.SERVERONLY);        
                break;
        }
    }
    
    private void showWarmingDialog() {
        new AlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.skip_dialog_title))
            .setMessage(getString(R.string.skip_dialog_text))
            .setPositiveButton(R.string.skip_cancle_text, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .setNegativeButton(R.string.skip_confirm_text, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    openActivity(MainActivity.class);
                    YunDiApplication.getInstance().finishAllActivity();
                }
            }).show();
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck reports checkedId -1, which matches no case, so clearing the group leaves the
        // model's gender as it was, for example "9".
        switch (checkedId) {
            case R.id.male_radiobtn:
                if (mScUserModel != null) {
                    mScUserModel.setGender("0");
                }
                break;
    
            case R.id.female_radiobtn:
                if (mScUserModel != null) {
                    mScUserModel.setGender("1");
                }
    
                break;
        }
    }
    
    /**
     * Callback for the result of modifying the user info.
     */
    private SCResultInterface userModifyInfo() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                // The fragment can be detached before the server answers; getActivity is then null
                // and nothing is sent.
                if (getActivity() == null) return;
                //Start next page.
                getActivity().sendBroadcast(new Intent().setAction("BROADCAST_GUIDE_INFO").putExtra("BUNDLE_GUIDE_INFO_STEP", 1));    
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),ErrorOperation.getErrorMessage(scError, getActivity()),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                
            }
        };
    }
    
    /**
     * Select birthday.
     * @param birthday Current birthday.
     */
    private void showBirthDialog(String birthday) {
        long currentTime;
        // Empty text opens the picker on 15 July 1970 in local time, the same default the handler
        // shows.
        if (!Utils.isEmpty(birthday)) {
			currentTime = Utils.converYMDStrToTime(birthday);
		} else {
			 Calendar calendar = Calendar.getInstance();
			 calendar.set(1970, Calendar.JULY, 15);
			 currentTime = calendar.getTimeInMillis();
		}
        
        TimePickerDialog timePickerDialog = new TimePickerDialog.Builder()
										.setMinMillseconds(System.currentTimeMillis()-(long)3600000*24*365*120)
										.setMaxMillseconds(System.currentTimeMillis())
										.setCurrentMillseconds(currentTime)
										.setType(Type.YEAR_MONTH_DAY)
										.setCyclic(false)
										.setThemeColor(getResources().getColor(R.color.app_base_color))
										.setTitleStringId("")
										.setCallBack(new OnDateSetListener() {
											
											@Override
											public void onDateSet(TimePickerDialog timePickerView,
													long millseconds) {
		                                            mValue = getStringDate(millseconds);
		                                            if (mScUserModel != null) {
		                                                mScUserModel.setBirth(mValue);
		                                                // Age is derived from the new date string. When the
		                                                // model is null, the chosen date is dropped and the
		                                                // button text stays unchanged.
		                                                mScUserModel.setAge(Utils.birthToAge(mValue));
		                                                mBirthBtn.setText(getDateFormat(mScUserModel.getBirth()));
		                                                
		                                            }
												}
										}).build();
        timePickerDialog.show(getFragmentManager(), "year_month_day");
    }
    
    /**
     * Normalizes a date string to yyyy-MM-dd by parsing and reformatting with that pattern.
     * Parsing reads only a leading date, so "1990-07-05 08:30:00" becomes "1990-07-05", and
     * lenient parsing turns "1990-7-5" into "1990-07-05". When Utils.isEmpty is true, or on a
     * ParseException, the result is "".
     */
    private String getDateFormat(String date) {
        String birthday = "";
        if (Utils.isEmpty(date)) {
            birthday = "";
        }else {
            DateFormat format;
            try {
                format = new SimpleDateFormat("yyyy-MM-dd");
                Date dDate = format.parse(date);
                DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
                birthday = format2.format(dDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
        return birthday;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued what-0 messages so the handler does not touch views after the fragment is
        // destroyed.
        handler.removeMessages(0);
    }
}
