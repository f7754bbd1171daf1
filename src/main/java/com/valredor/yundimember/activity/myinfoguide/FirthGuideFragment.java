/*
 * Shows the guide step for the daily times of breakfast, lunch, supper, waking and going to bed,
 * each on its own button. It starts from the locally stored user profile and shows each stored
 * time or a string-resource default. A 24-hour TimePickerDialog writes a new HH:mm value into the
 * model, after which loadData redraws all five buttons. The next button copies the button texts
 * back into the model and saves it with userInfoModify, broadcasting step 5 on success. The
 * preview button broadcasts step 2 without saving, and skip asks for confirmation before leaving
 * for MainActivity.
 */
package com.valredor.yundimember.activity.myinfoguide;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;
import android.widget.Toast;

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

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Guide step for setting the daily life times: meals, wake-up and bed time.
 */
public class FirthGuideFragment extends BaseFragment implements View.OnClickListener {
    /** Buttons. Next page, preview page, skip guide page. */
    private Button mPreviewBtn, mNextBtn, mSkipBtn;
    /** Object of user info. */
    private SCUserModel mScUserModel;
    /** Set life time. */
    private Button mBreakFastTimeBtn, mLunchTimeBtn, mSupperTimeBtn, mWakeUpTimeBtn, mBedTimeBtn;
    
    /**
     * Holds the most recently opened picker; each open replaces it.
     */
    private TimePickerDialog mTimeDialog;
    
    private int type = 1;
    
    public static FirthGuideFragment newInstance(String tag, int index) {
        FirthGuideFragment fragment = new FirthGuideFragment();
        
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
        View view = inflater.inflate(R.layout.fragment_firth_guide, container, false);
        if(Utils.getAppType(getActivity()).equals("TENCENT")){
            view = inflater.inflate(R.layout.fragment_firth_guide_tencent, container, false);
        }
        // Overrides any model given through setUserModel before the view was created.
        this.mScUserModel = Utils.getUserInfo(getActivity());
        
        this.mPreviewBtn = (Button) view.findViewById(R.id.preview_btn);
        this.mNextBtn = (Button) view.findViewById(R.id.next_btn);
        this.mSkipBtn = (Button) view.findViewById(R.id.skip_btn);
        this.mBreakFastTimeBtn = (Button) view.findViewById(R.id.breakfast_time_btn);
        this.mLunchTimeBtn = (Button) view.findViewById(R.id.lunch_time_btn);
        this.mSupperTimeBtn = (Button) view.findViewById(R.id.supper_time_btn);
        this.mWakeUpTimeBtn = (Button) view.findViewById(R.id.wakeup_time_btn);
        this.mBedTimeBtn = (Button) view.findViewById(R.id.bed_time_btn);
        
        mSkipBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mPreviewBtn.setOnClickListener(this);
        mBreakFastTimeBtn.setOnClickListener(this);
        mLunchTimeBtn.setOnClickListener(this);
        mSupperTimeBtn.setOnClickListener(this);
        mWakeUpTimeBtn.setOnClickListener(this);
        mBedTimeBtn.setOnClickListener(this);
        
        // Runs after the views are bound, because it sets their text.
        this.loadData();
        
        return view;
    }
    
    @Override
    protected void lazyLoad() {

    }
    
    private void loadData() {
        // A null model becomes a new empty one, so the getters below always have an object.
        mScUserModel = mScUserModel == null ? new SCUserModel() : mScUserModel;
        // Each button shows the stored time or its default string; for example, an empty breakfast
        // time shows R.string.user_breakfast_time_default.
        mBreakFastTimeBtn.setText(Utils.isEmpty(mScUserModel.getBreakfastTime()) ? getString(R.string.user_breakfast_time_default) : mScUserModel.getBreakfastTime());
        mLunchTimeBtn.setText(Utils.isEmpty(mScUserModel.getLunchTime()) ? getString(R.string.user_lunch_time_default) : mScUserModel.getLunchTime());
        mSupperTimeBtn.setText(Utils.isEmpty(mScUserModel.getSupperTime()) ? getString(R.string.user_supper_time_default) : mScUserModel.getSupperTime());
        mWakeUpTimeBtn.setText(Utils.isEmpty(mScUserModel.getWakeupTime()) ? getString(R.string.user_wakeup_time_default) : mScUserModel.getWakeupTime());
        mBedTimeBtn.setText(Utils.isEmpty(mScUserModel.getBedTime()) ? getString(R.string.user_bed_time_default) : mScUserModel.getBedTime());
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
    
            case R.id.skip_btn:
                showWarmingDialog();
                break;
    
            case R.id.next_btn:
                type = 2;
                showProgressDialog();
                // The button texts are the source here, so whatever loadData displayed is saved,
                // defaults included; an empty text falls back to the same default string.
                mScUserModel.setBreakfastTime(Utils.isEmpty(mBreakFastTimeBtn.getText().toString()) ? getString(R.string.user_breakfast_time_default) : mBreakFastTimeBtn.getText().toString());
                mScUserModel.setLunchTime(Utils.isEmpty(mLunchTimeBtn.getText().toString()) ? getString(R.string.user_lunch_time_default) : mLunchTimeBtn.getText().toString());
                mScUserModel.setSupperTime(Utils.isEmpty(mSupperTimeBtn.getText().toString()) ? getString(R.string.user_supper_time_default) : mSupperTimeBtn.getText().toString());
                mScUserModel.setWakeupTime(Utils.isEmpty(mWakeUpTimeBtn.getText().toString()) ? getString(R.string.user_wakeup_time_default) : mWakeUpTimeBtn.getText().toString());
                mScUserModel.setBedTime(Utils.isEmpty(mBedTimeBtn.getText().toString()) ? getString(R.string.user_bed_time_default) : mBedTimeBtn.getText().toString());
                // userModifyLifeInfo dismisses the progress dialog on both success and failure.
                SCSDKOpenAPI.getInstance(getActivity()).userInfoModify(mScUserModel, userModifyLifeInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
                
                break;
            case R.id.breakfast_time_btn:
                // Indexes 1 to 5 stand for breakfast, lunch, supper, wake-up and bed;
                // showLifeTimeDialog uses this mapping both for the preset time and for the field
                // it writes.
                showLifeTimeDialog(1);
                break;
            case R.id.lunch_time_btn:
                showLifeTimeDialog(2);
                break;
            case R.id.supper_time_btn:
                showLifeTimeDialog(3);
                break;
            case R.id.wakeup_time_btn:
                showLifeTimeDialog(4);
                break;
            case R.id.bed_time_btn:
                showLifeTimeDialog(5);
                break;
            case R.id.preview_btn:
                // Goes back to step 2 without saving; times already picked stay only in the local
                // model.
                getActivity().sendBroadcast(new Intent().setAction("BROADCAST_GUIDE_INFO").putExtra("BUNDLE_GUIDE_INFO_STEP", 2));
                break;
        }
    }
    
    private void showLifeTimeDialog(final int index) {
        TimePickerDialog.OnTimeSetListener mTimePickerDialog = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Pads both parts to two digits, so hour 7 and minute 5 give "07:05".
                String mTime = String.format("%02d",hourOfDay) + ":" + String.format("%02d",minute);
                if (index == 1) {
                    mScUserModel.setBreakfastTime(mTime);
                }else if (index == 2) {
                    mScUserModel.setLunchTime(mTime);
                }else if (index == 3) {
                    mScUserModel.setSupperTime(mTime);
                }else if (index == 4) {
                    mScUserModel.setWakeupTime(mTime);
                }else if (index == 5) {
                    mScUserModel.setBedTime(mTime);
                }
    
                // Redraws all five buttons from the model, so the picked time appears on its
                // button.
                loadData();
            }
        };
    
        // The current time is used only for an index outside 1 to 5. For the five buttons the
        // picker opens at fixed presets (8:00, 12:00, 18:00, 6:00, 21:00), not at the stored
        // value.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (index == 1) {
            hourOfDay = 8;
            minute = 0;
        }else if (index == 2) {
            hourOfDay = 12;
            minute = 0;
        }else if (index == 3) {
            hourOfDay = 18;
            minute = 0;
        }else if (index == 4) {
            hourOfDay = 6;
            minute = 0;
        }else if (index == 5) {
            hourOfDay = 21;
            minute = 0;
        }
        // The final true selects the 24-hour view, which matches the HH:mm text.
        mTimeDialog = new TimePickerDialog(getActivity(), mTimePickerDialog , hourOfDay, minute, true);
        mTimeDialog.show();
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
    
    private SCResultInterface userModifyLifeInfo() {
        return new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                dismissProgressDialog();
                // The fragment can be detached before the reply arrives; getActivity is then null
                // and nothing is sent.
                if (getActivity() == null) return;
                //Start next page.
                getActivity().sendBroadcast(new Intent().setAction("BROADCAST_GUIDE_INFO").putExtra("BUNDLE_GUIDE_INFO_STEP", 5));    
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), ErrorOperation.getErrorMessage(scError,getActivity()),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                
            }
        };
    }
}
