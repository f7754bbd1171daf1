/*
 * Shows one medication scheme passed in the launching intent under "dose_schedule". Its detail
 * rows fill an expandable list with every group expanded, and their fourth-class ids set five
 * duration flags that go to a MedicalEffectChartConfig driving two line charts. setContentView
 * does this in one pass: it starts a local-only effect-data request that stores mEffectModels,
 * reads the scheme, builds the list, then calls setValueToChart. The title comes from the scheme
 * name, and onResume/onPause report the screen to MobclickAgent analytics.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;

import com.github.mikephil.charting.charts.LineChart;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMedicalEffectModel;
import com.valredor.sdk.model.SCMedicalSchemeDetailModel;
import com.valredor.sdk.model.SCMedicalSchemeModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.DosageScheduleMedicalAdapter;
import com.valredor.yundimember.activity.widget.ExpandableListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DosageScheduleInfoActivity extends TitleActivity{
    
    private ExpandableListViewForScrollView mDoseList;
    private DosageScheduleMedicalAdapter mAdapter;
    private SCMedicalSchemeModel medicalSchemeModel;
    private Bundle mBundle;
    private LineChart mEffectView;
    private LineChart mEffectViewBackground;
    /**
     * Stays null until the local effect request's onSuccess receives an ArrayList; getEffectValue
     * treats null as no match.
     */
    private List<SCMedicalEffectModel> mEffectModels;
    /**
     * Set only by getChartValue and never reset, so each detail row can only add flags, never
     * clear one.
     */
    private boolean mIsVeryShortTime,mIsShortTime,mIsMiddleTime,mIsLongTime,mIsVeryLongTime;
    /**
     * Passed to setMedicalEffectTimeInfo; setValueToChart gives all five the same string literal
     * just before handing them over.
     */
    private String mVeryLongTimeInt,mLongTimeInt,mMiddleTimeInt,mShortTimeInt,mVeryShortTimeInt;
    private SCUserModel mScUserModel;
    private ScrollView mRootScrollView;
    /**
     * Created in setContentView before setValueToChart runs, since that method sets flags and
     * times on it and then calls refresh.
     */
    private MedicalEffectChartConfig mMedicalEffectChartConfig;
    
    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_mystaff_dosage_schedule_info);
        // Without extras no effect data is requested and medicalSchemeModel stays null, so the
        // adapter gets a null detail list and setValueToChart does nothing.
        if(getIntent()!=null && getIntent().getExtras()!=null){
            mBundle = getIntent().getExtras();
            getMedicalEffectData();
            if(mBundle!=null && mBundle.get("dose_schedule")!=null){
                medicalSchemeModel = (SCMedicalSchemeModel) mBundle.get("dose_schedule");
                mScUserModel = Utils.getUserCareUserInfo(getApplicationContext());
            }
        }  
        mRootScrollView = (ScrollView)findViewById(R.id.sv_root);
        mAdapter = new DosageScheduleMedicalAdapter(getApplicationContext(), getDoseData());
        mDoseList = (ExpandableListViewForScrollView)findViewById(R.id.eplv_f_sclv_dosage_schedule_info_medicine);
        mDoseList.setAdapter(mAdapter);
        mDoseList.setGroupIndicator(null);// 去掉默认带的箭头
        mDoseList.setDivider(null);
        mEffectView = (LineChart) findViewById(R.id.lc_medical_effect);
        mEffectViewBackground = (LineChart) findViewById(R.id.lc_medical_effect_background);
        mMedicalEffectChartConfig = new MedicalEffectChartConfig(mEffectView, mEffectViewBackground, null);
        //一次性展开所有的group
        int mDosageScheduleInfoMedicineGroupCount = mDoseList.getCount();
       for (int i = 0; i < mDosageScheduleInfoMedicineGroupCount; i++) {   
           mDoseList.expandGroup(i); 
          }
       setValueToChart();
       // Posted so the jump to the top runs on a later pass of the main thread, after the list
       // changes above have been laid out.
       mRootScrollView.post(new Runnable() {
           @Override
           public void run() {
               mRootScrollView.fullScroll(ScrollView.FOCUS_UP);
          }
      });
    }
    private void getMedicalEffectData() {
        // Asks for page 1 with up to 10 rows from the local store only; the callback below keeps
        // the list.
        SCSDKOpenAPI.getInstance(getApplicationContext()).getMeicalEffectData(getMedicalEffectDataResult(), SCEnum.STYLE_GETDATA.LOCALONLY, 1, 10);
    }
    private SCResultInterface getMedicalEffectDataResult() {
        return new SCResultInterface() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T data, SCSuccess information, SCError code) {
                // Only an exact java.util.ArrayList passes, and erasure means the element type
                // cannot be checked at runtime, hence the unchecked cast; anything else leaves
                // mEffectModels unchanged.
                if (data != null && data.getClass().equals(new ArrayList<SCMedicalEffectModel>().getClass())) {
                    mEffectModels = (List<SCMedicalEffectModel>) data;
                }
            }

            @Override
            public void onFinish(SCSuccess information, SCError code) {

            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable arg2) {
                SCLog.sysout(error);
            }

            @Override
            public void onCancle(SCSuccess information, SCError code) {
            }
        };
    }
    /**
     * Skips null rows and rows without a fourth-class id, lets getChartValue raise flags for the
     * rest, then pushes flags and times to the chart config and refreshes it. With no scheme or a
     * null detail list the chart config is not touched.
     */
    private void setValueToChart() {
        if (medicalSchemeModel != null) {
          
           List<SCMedicalSchemeDetailModel> list = medicalSchemeModel.getMedicalSchemeDetail();
           if(list!=null){
               for (SCMedicalSchemeDetailModel scMedicalSchemeDetailModel : list) {
                   String drugEffectClass;
                   if(scMedicalSchemeDetailModel!=null&&scMedicalSchemeDetailModel.getFourthClassId()!=null){
                       drugEffectClass = scMedicalSchemeDetailModel.getFourthClassId();
                   }else{
                       continue;
                   }
                   getChartValue(drugEffectClass);
                }
              mMedicalEffectChartConfig.setMedicalEffectInfo(mIsVeryShortTime, mIsShortTime, mIsMiddleTime, mIsLongTime, mIsVeryLongTime, null);
              mVeryLongTimeInt = "2099-09-09 06:00:00";
              mLongTimeInt = "2099-09-09 06:00:00";
              mMiddleTimeInt = "2099-09-09 06:00:00";
              mShortTimeInt = "2099-09-09 06:00:00";
              mVeryShortTimeInt = "2099-09-09 06:00:00";
              mMedicalEffectChartConfig.setMedicalEffectTimeInfo(mVeryShortTimeInt, mShortTimeInt, mMiddleTimeInt, mLongTimeInt, mVeryLongTimeInt);
              mMedicalEffectChartConfig.refresh();
           }
        }
    }
    /**
     * Exact case-insensitive match; "46" and "47" each set two flags, unknown ids none. Rows add
     * up, so ids "41" and "46" leave very short, short and middle set.
     */
    private void getChartValue(String drugEffectClass) {
        if("41".equalsIgnoreCase(drugEffectClass)){
            mIsVeryShortTime = true;
        }else if("42".equalsIgnoreCase(drugEffectClass)){
            mIsShortTime = true;
        }else if("43".equalsIgnoreCase(drugEffectClass)){
            mIsMiddleTime = true;
        }else if("44".equalsIgnoreCase(drugEffectClass)){
            mIsLongTime = true;
        }else if("45".equalsIgnoreCase(drugEffectClass)){
            mIsVeryLongTime = true;
        }else if("46".equalsIgnoreCase(drugEffectClass)){
            mIsShortTime = true;
            mIsMiddleTime = true;
        }else if("47".equalsIgnoreCase(drugEffectClass)){
            mIsVeryShortTime = true;
            mIsMiddleTime = true;
        }
    }
    /**
     * Returns the data of the last matching row, since the loop keeps going after a hit; "" when
     * the list is null, value is empty or nothing matches.
     */
    private String getEffectValue(String value) {
        String effectValue = "";
        if(mEffectModels!=null && value!=null && !TextUtils.isEmpty(value)){
            for (SCMedicalEffectModel scMedicalEffectModel : mEffectModels) {
                String effectClass = scMedicalEffectModel.getMedicalEffectClass();
                if(effectClass!=null && value.equalsIgnoreCase(effectClass)){
                    effectValue = scMedicalEffectModel.getMedicalEffectData();
                }
            }
        }
        return effectValue;
    }
    private List<SCMedicalSchemeDetailModel> getDoseData() {
        List<SCMedicalSchemeDetailModel> list = null;
        if(medicalSchemeModel!=null){
            list= medicalSchemeModel.getMedicalSchemeDetail();
        }
        return list;
    }
    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        // Without a scheme the title text is left unchanged; a null name shows as empty.
        if(medicalSchemeModel!=null)
        mTopTitleTextView.setText(medicalSchemeModel.getMedicalSchemeName()==null?"":medicalSchemeModel.getMedicalSchemeName());
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
