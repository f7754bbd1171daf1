/*
 * Shows the user's latest blood glucose, blood pressure and body readings as ring gauges with
 * text, and sends taps to history and record entry screens. onCreate loads the user model from
 * Utils.getUserCareUserInfo, inflates the layout and binds every widget in initView. Each onResume
 * marks the Umeng page start and asks the SDK for the general symptom summary. The SDK callback
 * stores the returned model and calls refreshGeneralSymptomView, which depends on the widgets
 * bound by initView. onClick compares the tapped view with the stored widgets to choose which
 * screen to open.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGeneralSymptomsModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.myhealth.bloodglucose.AddBGRecordActivity;
import com.valredor.yundimember.activity.myhealth.bloodglucose.GlucoseHistoryAcvitity;
import com.valredor.yundimember.activity.myhealth.bloodpressure.MyUserBPAddOrEditRecordActivity;
import com.valredor.yundimember.activity.myhealth.bloodpressure.PressureHistoryAcvitity;
import com.valredor.yundimember.activity.myhealth.bmi.AddBmiRecordActivity;
import com.valredor.yundimember.activity.myhealth.bmi.BmiHistoryListActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Serves as the single click listener for the three history areas and six measure buttons;
 * lazyLoad reads the visibility flag that BaseFragment supplies.
 */
public class MeasureFragment extends BaseFragment implements View.OnClickListener {
    /**
     * User whose summary is requested from the SDK and handed to the pressure screens; it is set
     * once in onCreate and shared by the request and the click handlers.
     */
    private SCUserModel mScUserModel;
    /**
     * Becomes true only after the layout is inflated and every field is bound, and lazyLoad checks
     * it together with the visibility flag.
     */
    private boolean mIsPrepared;
    private View mGlucoseHistoryView;
    private View mPressureHistoryView;
    private View mBmiHistoryView;
    private Button mGlucoseMannualMeasureButton;
    private Button mGlucoseSmartMeasureButton;
    private Button mPressureMannualMeasureButton;
    private Button mPressureSmartMeasureButton;
    private Button mBmiMannualMeasureButton;
    private Button mBmiSmartMeasureButton;
    private DonutProgress mGlucoseProgress;
    private DonutProgress mSystolicProgress;
    private DonutProgress mDiastolicProgress;
    private DonutProgress mPulseProgress;
    private DonutProgress mWaterProgress;
    private DonutProgress mWeightProgress;
    private DonutProgress mFatProgress;
    /**
     * Latest summary from the SDK; it stays null until the first successful reply, and
     * refreshGeneralSymptomView draws nothing while it is null.
     */
    private SCGeneralSymptomsModel mGeneralSymptomModel;
    private TextView mGlucoseTimeTextView;
    private TextView mPressureTimeTextView;
    private TextView mBmiTimeTextView;
    private TextView mGlucoseTimeStatusTextView;
    private TextView mPressureTimeStatusTextView;
    private TextView mGlucoseStatusTextView;
    private TextView mPressureStatusTextView;
    private TextView mBmiStatusTextView;
    private TextView mGlucoseValueTextView;
    private TextView mSystolicValueTextView;
    private TextView mDiastolicValueTextView;
    private TextView mPulseValueTextView;
    private TextView mWaterValueTextView;
    private TextView mWeightValueTextView;
    private TextView mFatValueTextView;
    private float mGlucoseValue;
    private float mSystolicValue;
    private float mDiastolicValue;
    private float mPulseValue;
    private float mWaterValue;
    private float mWeightValue;
    private float mFatValue;

    public static MeasureFragment newInstance(String tag, int index) {
        MeasureFragment mf = new MeasureFragment();
        return mf;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns off Umeng's automatic activity duration tracking so the onPageStart and onPageEnd
        // calls in onResume and onPause mark this page instead.
        MobclickAgent.openActivityDurationTrack(false);
        mScUserModel = Utils.getUserCareUserInfo(getActivity());
        View view = inflater.inflate(R.layout.fragment_measure, container, false);
        // Must run before any refresh or click, since refreshGeneralSymptomView and onClick use
        // the widget references it sets.
        initView(view);
        // Set after initView so the flag never reports a view whose fields are still unbound.
        mIsPrepared = true;
        return view;
    }

    /**
     * Finds each widget by id in the inflated layout and registers this fragment as listener for
     * the three history areas and six buttons, so all their taps reach onClick.
     */
    private void initView(View view) {
        mGlucoseHistoryView = view.findViewById(R.id.view_glucose_history);
        mPressureHistoryView = view.findViewById(R.id.view_pressure_history);
        mBmiHistoryView = view.findViewById(R.id.view_bmi_history);
        
        mGlucoseHistoryView.setOnClickListener(this);
        mPressureHistoryView.setOnClickListener(this);
        mBmiHistoryView.setOnClickListener(this);
        
        mGlucoseMannualMeasureButton = (Button)view.findViewById(R.id.glucose_manual_measure);
        mGlucoseSmartMeasureButton = (Button)view.findViewById(R.id.glucose_smart_measure);
        mPressureMannualMeasureButton = (Button)view.findViewById(R.id.pressure_manual_measure);
        mPressureSmartMeasureButton = (Button)view.findViewById(R.id.pressure_smart_measure);
        mBmiMannualMeasureButton = (Button)view.findViewById(R.id.bmi_manual_measure);
        mBmiSmartMeasureButton = (Button)view.findViewById(R.id.bmi_smart_measure);
        
        mGlucoseMannualMeasureButton.setOnClickListener(this);
        mGlucoseSmartMeasureButton.setOnClickListener(this);
        mPressureMannualMeasureButton.setOnClickListener(this);
        mPressureSmartMeasureButton.setOnClickListener(this);
        mBmiMannualMeasureButton.setOnClickListener(this);
        mBmiSmartMeasureButton.setOnClickListener(this);
        
        mGlucoseProgress = (DonutProgress)view.findViewById(R.id.donut_progress_glucose);
        mSystolicProgress = (DonutProgress)view.findViewById(R.id.donut_progress_systolic);
        mDiastolicProgress = (DonutProgress)view.findViewById(R.id.donut_progress_diastolic);
        mPulseProgress = (DonutProgress)view.findViewById(R.id.donut_progress_pulse);
        mWaterProgress = (DonutProgress)view.findViewById(R.id.donut_progress_water);
        mWeightProgress = (DonutProgress)view.findViewById(R.id.donut_progress_weight);
        mFatProgress = (DonutProgress)view.findViewById(R.id.donut_progress_fat);
        
        mGlucoseTimeTextView = (TextView)view.findViewById(R.id.tv_glucose_time);
        mPressureTimeTextView = (TextView)view.findViewById(R.id.tv_pressure_time);
        mBmiTimeTextView = (TextView)view.findViewById(R.id.tv_bmi_time);
        
        mGlucoseTimeStatusTextView = (TextView)view.findViewById(R.id.tv_glucose_time_status);
        mPressureTimeStatusTextView = (TextView)view.findViewById(R.id.tv_pressure_time_status);
        
        mGlucoseStatusTextView = (TextView)view.findViewById(R.id.tv_glucose_status);
        mPressureStatusTextView = (TextView)view.findViewById(R.id.tv_pressure_status);
        mBmiStatusTextView = (TextView)view.findViewById(R.id.tv_bmi_status);
        
        mGlucoseValueTextView = (TextView)view.findViewById(R.id.tv_glucose_value);
        mSystolicValueTextView = (TextView)view.findViewById(R.id.tv_systolic_value);
        mDiastolicValueTextView = (TextView)view.findViewById(R.id.tv_diastolic_value);
        mPulseValueTextView = (TextView)view.findViewById(R.id.tv_pulse_value);
        mWaterValueTextView = (TextView)view.findViewById(R.id.tv_water_value);
        mWeightValueTextView = (TextView)view.findViewById(R.id.tv_weight_value);
        mFatValueTextView = (TextView)view.findViewById(R.id.tv_fat_value);
    }  

    private void getGeneralSymptomData() {
        // Only onSuccess acts, so a finish, failure or cancel leaves whatever was last drawn on
        // screen.
        SCResultInterface result = new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // A reply that comes after the user left the page draws nothing.
                if (null == getActivity()) {
                    return;
                }
                // A null result or a result of another type is ignored, so the stored model and
                // the view keep the previous reply.
                if ((t != null) && (t instanceof SCGeneralSymptomsModel)) {
                    SCGeneralSymptomsModel scSymptomModel = (SCGeneralSymptomsModel)t;
                    // Stored before the refresh because refreshGeneralSymptomView reads this field
                    // rather than taking a parameter.
                    mGeneralSymptomModel = scSymptomModel;
                    refreshGeneralSymptomView();
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        };

        // Runs on every resume with the SERVERONLY style, so coming back from a record screen
        // opened by onClick fetches the summary again.
        SCSDKOpenAPI.getInstance(getActivity()).getGeneralSymptomData(mScUserModel, result, SCEnum.STYLE_GETDATA.SERVERONLY);
    } 

    /**
     * Fills the glucose, pressure and BMI sections from mGeneralSymptomModel. Each section formats
     * its time, looks up its labels by index in string arrays and colors its rings by evaluation
     * code: 0 to value_normal, 1 to value_high, 2 to value_low. It then scales each reading into a
     * ring percentage.
     */
    private void refreshGeneralSymptomView() {
        // With no model yet, every text and ring keeps its layout default.
        if (null != mGeneralSymptomModel) {
            // 血糖
            String glucoseTime = mGeneralSymptomModel.getGlucosemeasureTime();
            // Keeps only the day part by reading the time with the full timestamp pattern and
            // writing it with the date pattern.
            glucoseTime = Utils.StringPattern(glucoseTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            // A glucose time status that is missing, not a number or not an index into
            // R.array.mitems, as when the user has no glucose record, leaves the status blank.
            String mGlucoseTimeStatusStr = "";
            try {
                int mGlucoseTimeStatus = Integer.parseInt(mGeneralSymptomModel.getGlucoseTimeStatus()); 
                mGlucoseTimeStatusStr = getResources().getStringArray(R.array.mitems)[mGlucoseTimeStatus];
            } catch (Exception e) {
            }
            // The glucose evaluation is used both as an index into R.array.glucose_evaluation and
            // to pick the ring color below, so both must agree on the order. One that is missing
            // or outside the array leaves the status blank and the ring color as it was.
            int glucoseEvaluation = -1;
            String mGlucoseEvaluationStatusStr = "";
            try {
                glucoseEvaluation = Integer.parseInt(mGeneralSymptomModel.getGlucoseEvaluation());
                mGlucoseEvaluationStatusStr = getResources().getStringArray(R.array.glucose_evaluation)[glucoseEvaluation];
            } catch (Exception e) {
            }
            
            mGlucoseTimeTextView.setText(glucoseTime);
            mGlucoseTimeStatusTextView.setText(mGlucoseTimeStatusStr);
            mGlucoseStatusTextView.setText(mGlucoseEvaluationStatusStr);
            mGlucoseValueTextView.setText(mGeneralSymptomModel.getValue());
            
            if (glucoseEvaluation == 0) {
                mGlucoseProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_normal));
            } else if (glucoseEvaluation == 1) {
                mGlucoseProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_high));
            } else if (glucoseEvaluation == 2) {
                mGlucoseProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_low));
            }
            // Scales the glucose value against 33 to get a percentage, so 6.6 gives 20 and
            // anything above 33 exceeds 100. No reading leaves the ring empty; the same holds for
            // the rings below.
            mGlucoseProgress.setProgress(Utils.isEmpty(mGeneralSymptomModel.getValue()) ? 0 : Float.parseFloat(mGeneralSymptomModel.getValue()) * 100 / 33);
                
            // 血压
            String pressureTime = mGeneralSymptomModel.getPressuremeasureTime();
            pressureTime = Utils.StringPattern(pressureTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            // Unlike the glucose time status, a missing or non-numeric pressure time status falls
            // back to 0, which shows the first entry of R.array.pressurestausitems instead of a
            // blank label.
            int pressureTimeStatus = 0;
            try {
                pressureTimeStatus = Integer.parseInt(mGeneralSymptomModel.getPressureTimeStatus());
            } catch (Exception e) {
            }
            String pressureTimeStatusStr = getResources().getStringArray(R.array.pressurestausitems)[pressureTimeStatus];
            // As for glucose, a pressure evaluation that is missing or outside
            // R.array.pressure_evaluation leaves the status blank and the ring colors as they were.
            int pressureEvaluation = -1;
            String pressureEvaluationStr = "";
            try {
                pressureEvaluation = Integer.parseInt(mGeneralSymptomModel.getPressureEvaluation());
                pressureEvaluationStr = getResources().getStringArray(R.array.pressure_evaluation)[pressureEvaluation];
            } catch (Exception e) {
            }
            
            mPressureTimeTextView.setText(pressureTime);
            mPressureTimeStatusTextView.setText(pressureTimeStatusStr);
            mPressureStatusTextView.setText(pressureEvaluationStr);
            mSystolicValueTextView.setText(mGeneralSymptomModel.getSystolic());
            mDiastolicValueTextView.setText(mGeneralSymptomModel.getDiastolic());
            mPulseValueTextView.setText(mGeneralSymptomModel.getPluse());
            
            // One evaluation colors all three pressure rings alike; any other code, including the
            // -1 default, leaves their colors unchanged.
            if (pressureEvaluation == 0) {
                mSystolicProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_normal));
                mDiastolicProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_normal));
                mPulseProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_normal));
            } else if (pressureEvaluation == 1) {
                mSystolicProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_high));
                mDiastolicProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_high));
                mPulseProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_high));
            } else if (pressureEvaluation == 2) {
                mSystolicProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_low));
                mDiastolicProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_low));
                mPulseProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_low));
            }
            // Each pressure reading is scaled against its own ceiling: systolic over 300,
            // diastolic and pulse over 150. So 120 over 75 with a pulse of 90 fills the rings to
            // 40, 50 and 60.
            mSystolicProgress.setProgress(Utils.isEmpty(mGeneralSymptomModel.getSystolic()) ? 0 : Float.parseFloat(mGeneralSymptomModel.getSystolic()) * 100 / 300);
            mDiastolicProgress.setProgress(Utils.isEmpty(mGeneralSymptomModel.getDiastolic()) ? 0 : Float.parseFloat(mGeneralSymptomModel.getDiastolic()) * 100 / 150);
            mPulseProgress.setProgress(Utils.isEmpty(mGeneralSymptomModel.getPluse()) ? 0 : Float.parseFloat(mGeneralSymptomModel.getPluse()) * 100 / 150);
            
            // BMI
            String bmiTime = mGeneralSymptomModel.getBmiMeasureTime();
            bmiTime = Utils.StringPattern(bmiTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            // A missing or non-numeric BMI evaluation falls back to 0, which shows the first entry
            // of R.array.bmi_evaluation and paints all three body rings with value_normal.
            int bmiEvaluation = 0;
            try {
                bmiEvaluation = Integer.parseInt(mGeneralSymptomModel.getBmiEvaluation());
            } catch (Exception e) {
            }
            String bmiEvaluationStr = getResources().getStringArray(R.array.bmi_evaluation)[bmiEvaluation];
            
            mBmiTimeTextView.setText(bmiTime);
            mBmiStatusTextView.setText(bmiEvaluationStr);
            mWaterValueTextView.setText(mGeneralSymptomModel.getMoisture());
            mWeightValueTextView.setText(mGeneralSymptomModel.getWeight());
            mFatValueTextView.setText(mGeneralSymptomModel.getFat());
            
            // One evaluation colors the water, weight and fat rings together, in the same order of
            // codes as the glucose and pressure sections.
            if (bmiEvaluation == 0) {
                mWaterProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_normal));
                mWeightProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_normal));
                mFatProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_normal));
            } else if (bmiEvaluation == 1) {
                mWaterProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_high));
                mWeightProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_high));
                mFatProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_high));
            } else if (bmiEvaluation == 2) {
                mWaterProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_low));
                mWeightProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_low));
                mFatProgress.setFinishedStrokeColor(getResources().getColor(R.color.value_low));
            }
            // Water and fat are used directly as percentages, so a moisture of 55.5 fills 55.5,
            // while weight below is scaled over 200, so 70 gives 35.
            mWaterProgress.setProgress(Utils.isEmpty(mGeneralSymptomModel.getMoisture()) ? 0 : Float.parseFloat(mGeneralSymptomModel.getMoisture()));
            mWeightProgress.setProgress(Utils.isEmpty(mGeneralSymptomModel.getWeight()) ? 0 : Float.parseFloat(mGeneralSymptomModel.getWeight()) * 100 / 200);
            mFatProgress.setProgress(Utils.isEmpty(mGeneralSymptomModel.getFat()) ? 0 : Float.parseFloat(mGeneralSymptomModel.getFat()));
        }
    }

    /**
     * Returns at once unless the view is built and the fragment is visible; the summary itself is
     * requested from onResume.
     */
    @Override
    protected void lazyLoad() {
        if (!mIsPrepared || !mIsVisible) {
            return;
        }
    }
    
    @Override
    public void onClick(View v) {
        // Each branch matches by identity against the fields bound in initView, so a view that was
        // never registered there falls through every case.
        if (v == mGlucoseHistoryView) {
            openActivity(GlucoseHistoryAcvitity.class);
        } else if (v == mPressureHistoryView) {
            // The pressure history screen receives the user model under the key user_info_name;
            // the glucose and BMI history screens get no extras.
            Bundle bundleInfo = new Bundle();
            bundleInfo.putSerializable("user_info_name", mScUserModel);
            openActivity(PressureHistoryAcvitity.class, bundleInfo);
        } else if (v == mBmiHistoryView) {
            openActivity(BmiHistoryListActivity.class);
        } else if (v == mGlucoseMannualMeasureButton) {
            openActivity(AddBGRecordActivity.class);
        } else if (v == mGlucoseSmartMeasureButton) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_info", mScUserModel);
        } else if (v == mPressureMannualMeasureButton) {
            // The manual pressure screen gets bp_mode set to 1 plus the user model under
            // user_info_name; the manual glucose and BMI screens are opened with no extras.
            Bundle bpmode = new Bundle();
            bpmode.putInt("bp_mode", 1);
            bpmode.putSerializable("user_info_name", mScUserModel);
            openActivity(MyUserBPAddOrEditRecordActivity.class, bpmode);
        } else if (v == mPressureSmartMeasureButton) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_info", mScUserModel);
        } else if (v == mBmiMannualMeasureButton) {
            openActivity(AddBmiRecordActivity.class);
        } else if (v == mBmiSmartMeasureButton) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_info", mScUserModel);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Ends the Umeng page with the same label that onResume starts, so each start is paired
        // with an end.
        MobclickAgent.onPageEnd("首页"); 
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts manual page tracking, which onCreate enabled by turning off automatic activity
        // duration tracking.
        MobclickAgent.onPageStart("首页"); 
        MobclickAgent.onResume(getActivity()); 
        // Comes after the analytics calls and repeats on each resume, so the rings show the
        // server's latest summary whenever the page returns to the foreground.
        getGeneralSymptomData(); 
    }
}
