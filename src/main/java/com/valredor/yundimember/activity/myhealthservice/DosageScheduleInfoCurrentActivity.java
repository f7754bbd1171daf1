/*
 * Shows a medication scheme's status, dates and detail rows, taken from the "dose_schedule" extra
 * or, when none is passed, fetched from the server as the care user's first scheme. setContentView
 * binds the views, then calls showDosageInfo directly or goes through getCurrentDosage. That
 * request's callback stores the fetched scheme and calls showDosageInfo, or shows the empty view
 * when nothing usable comes back. showDosageInfo fills the name, status and date lines, builds and
 * expands the list, and sets the duration flags through setValueToChart. Analytics use manual page
 * tracking with the same page name in onResume and onPause.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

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

public class DosageScheduleInfoCurrentActivity extends TitleActivity{

    private ExpandableListViewForScrollView mDoseList;
    private DosageScheduleMedicalAdapter mAdapter;
    private SCMedicalSchemeModel medicalSchemeModel;
    private Bundle mBundle;
    /**
     * The callbacks and showDosageInfo always set these as a pair, one visible and the other gone.
     */
    private View mDosageSchemeEmptyView,mDosageSchemeNormalView;
    private TextView mScheduleNameView,mScheduleStatusView, mStartTimeTextView, mEndTimeTextView;
    private List<SCMedicalEffectModel> mEffectModels;
    /**
     * Page and page size for the server scheme request; a size of 1 asks for a single scheme, the
     * one shown.
     */
    private int mPage = 1;
    private int mCount = 1;
    /**
     * Set only by getChartValue and never reset, so each detail row can only add flags.
     */
    private boolean mIsVeryShortTime,mIsShortTime,mIsMiddleTime,mIsLongTime,mIsVeryLongTime;
    private String mVeryLongTimeInt,mLongTimeInt,mMiddleTimeInt,mShortTimeInt,mVeryShortTimeInt;
    private SCUserModel mScUserModel;
    private ScrollView mRootScrollView;

    @Override
    protected void setContentView() throws Exception {
        // The manual onPageStart/onPageEnd calls in onResume and onPause take the place of the
        // tracking switched off here.
        MobclickAgent.openActivityDurationTrack(false); //禁止默认的页面统计方式，这样将不会再自动统计Activity页面
        setContentView(R.layout.activity_mystaff_dosage_schedule_info_current);
        if(getIntent()!=null && getIntent().getExtras()!=null){
            mBundle = getIntent().getExtras();
            // The effect request starts only when extras exist; without extras mEffectModels stays
            // null.
            getMedicalEffectData();
            if(mBundle!=null && mBundle.get("dose_schedule")!=null){
                medicalSchemeModel = (SCMedicalSchemeModel) mBundle.get("dose_schedule");
                mScUserModel = Utils.getUserCareUserInfo(getApplicationContext());
            }
        }
        // Covers launches without extras or without a scheme, where the user is still needed for
        // the server request in getCurrentDosage.
        if(mScUserModel==null){
            mScUserModel = Utils.getUserCareUserInfo(this);
        }
        mScheduleNameView = (TextView) this.findViewById(R.id.tv_name);
        mScheduleStatusView = (TextView) this.findViewById(R.id.tv_status);
        mStartTimeTextView = (TextView) this.findViewById(R.id.tv_start_time);
        mEndTimeTextView = (TextView) this.findViewById(R.id.tv_end_time);
        mDosageSchemeEmptyView = this.findViewById(R.id.dosage_schedule_history_empty_view);
        mDosageSchemeNormalView = this.findViewById(R.id.dosage_schedule_history_normal_view);
        mRootScrollView = (ScrollView)findViewById(R.id.sv_root);
        mDoseList = (ExpandableListViewForScrollView)findViewById(R.id.eplv_f_sclv_dosage_schedule_info_medicine);
        // A passed-in scheme is shown at once and no server request is made.
        if(medicalSchemeModel!=null){
            showDosageInfo();
        } else {
            getCurrentDosage();
        }
    }
    /**
     * An ArrayList with at least one scheme shows its first element; an empty list, any other data
     * type, or a failure shows the empty view instead. Cancel and finish leave the views as they
     * are.
     */
    private SCResultInterface getMedicalSchemeData() {
        return new SCResultInterface() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T data, SCSuccess information, SCError code) {
                // Only an exact java.util.ArrayList passes; erasure means the element type is not
                // checked, hence the unchecked cast.
                if (data != null && data.getClass().equals(new ArrayList<SCMedicalSchemeModel>().getClass())) {
                    List<SCMedicalSchemeModel> mList= (List<SCMedicalSchemeModel>) data;
                    if(mList!=null && !mList.isEmpty()){
                        // Only the first scheme is used; with mCount at 1 the request asks for
                        // just one.
                        medicalSchemeModel = mList.get(0);
                        showDosageInfo();
                    }else{
                        mDosageSchemeEmptyView.setVisibility(View.VISIBLE);
                        mDosageSchemeNormalView.setVisibility(View.GONE);
                    }
                }else{
                    mDosageSchemeEmptyView.setVisibility(View.VISIBLE);
                    mDosageSchemeNormalView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish(SCSuccess information, SCError code) {

            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable arg2) {
                mDosageSchemeEmptyView.setVisibility(View.VISIBLE);
                mDosageSchemeNormalView.setVisibility(View.GONE);
            }

            @Override
            public void onCancle(SCSuccess information, SCError code) {
            }
        };
    }
    
    /**
     * With no user model no request is sent, so neither view's visibility is changed here.
     */
    private void getCurrentDosage() {
        if(mScUserModel!=null)
        SCSDKOpenAPI.getInstance(getApplicationContext()).getMedicalSchemeDataV2(mScUserModel.getUserId(), getMedicalSchemeData(),
                SCEnum.STYLE_GETDATA.SERVERONLY, mPage, mCount);
    }

    /**
     * Reads medicalSchemeModel without a null check; both callers make sure it is set. Status "0",
     * "1" and "4" show the no-date string with an empty end line, "2" shows the start date, a tab
     * and the end-time string, and "3" and "5" show both dates. Any other or empty status leaves
     * those three texts unchanged.
     */
    private void showDosageInfo() {
        mDosageSchemeEmptyView.setVisibility(View.GONE);
        mDosageSchemeNormalView.setVisibility(View.VISIBLE);
        // Disabled and not focusable, so the name acts as read-only text.
        mScheduleNameView.setText(medicalSchemeModel.getComCodeName());
        mScheduleNameView.setEnabled(false);
        mScheduleNameView.setFocusable(false);
        // 此处设置时间
        if (!Utils.isEmpty(medicalSchemeModel.getStatus()) && medicalSchemeModel.getStatus().equals("0")) {
            this.mScheduleStatusView.setText("待提交");
            this.mStartTimeTextView.setText(this.getResources().getString(R.string.time_start_end_no));
            this.mEndTimeTextView.setText("");
        } else if (!Utils.isEmpty(medicalSchemeModel.getStatus()) && medicalSchemeModel.getStatus().equals("1")) {
            this.mScheduleStatusView.setText("待审核");
            this.mStartTimeTextView.setText(this.getResources().getString(R.string.time_start_end_no));
            this.mEndTimeTextView.setText("");
        } else if (!Utils.isEmpty(medicalSchemeModel.getStatus()) && medicalSchemeModel.getStatus().equals("2")) {
            this.mScheduleStatusView.setText("使用中");
            this.mStartTimeTextView.setText(this.getResources().getString(R.string.time)
                    + Utils.getYMDDate(medicalSchemeModel.getStartDate()) + "\t");
            this.mEndTimeTextView.setText(this.getResources().getString(R.string.endtime));
        } else if (!Utils.isEmpty(medicalSchemeModel.getStatus()) && medicalSchemeModel.getStatus().equals("3")) {
            this.mScheduleStatusView.setText("已使用");
            this.mStartTimeTextView.setText(this.getResources().getString(R.string.time)
                    + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
            this.mEndTimeTextView.setText(this.getResources().getString(R.string.end)
                    + Utils.getYMDDate(medicalSchemeModel.getEndDate()));
        } else if (!Utils.isEmpty(medicalSchemeModel.getStatus()) && medicalSchemeModel.getStatus().equals("4")) {
            this.mScheduleStatusView.setText("待发布");
            this.mStartTimeTextView.setText(this.getResources().getString(R.string.time_start_end_no));
            this.mEndTimeTextView.setText("");
        } else if (!Utils.isEmpty(medicalSchemeModel.getStatus()) && medicalSchemeModel.getStatus().equals("5")) {
            this.mScheduleStatusView.setText("已关闭");
            this.mStartTimeTextView.setText(this.getResources().getString(R.string.time)
                    + Utils.getYMDDate(medicalSchemeModel.getStartDate()));
            this.mEndTimeTextView.setText(this.getResources().getString(R.string.end)
                    + Utils.getYMDDate(medicalSchemeModel.getEndDate()));
        }
        
        // The adapter is rebuilt on each call, so a later scheme replaces the rows.
        mAdapter = new DosageScheduleMedicalAdapter(getApplicationContext(), getDoseData());
        mDoseList.setAdapter(mAdapter);
        mDoseList.setGroupIndicator(null);// 去掉默认带的箭头
        mDoseList.setDivider(null);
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
        // Page 1 with up to 10 effect rows from the local store only; the callback below keeps the
        // list for getEffectValue.
        SCSDKOpenAPI.getInstance(getApplicationContext()).getMeicalEffectData(getMedicalEffectDataResult(), SCEnum.STYLE_GETDATA.LOCALONLY, 1, 10);
    }
    private SCResultInterface getMedicalEffectDataResult() {
        return new SCResultInterface() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T data, SCSuccess information, SCError code) {
                // Same exact-ArrayList check as for schemes; anything else leaves mEffectModels
                // unchanged, and failures are only logged.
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
     * Raises flags for each detail row that has a fourth-class id and skips null rows; with no
     * scheme or a null detail list nothing changes.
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
           }
        }
    }
    /**
     * Exact case-insensitive match; "46" and "47" each set two flags, unknown ids none. Rows add
     * up, so ids "42" and "47" leave very short, short and middle set.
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
     * Gives the data of the last matching row, as the loop keeps going after a hit; "" when the
     * list is null, value is empty or nothing matches.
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
    /**
     * Returns the scheme's own detail list, or null while no scheme is known.
     */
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
        // The title is a fixed string resource here, not the scheme name.
        mTopTitleTextView.setText(R.string.dosage_scheme);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Must use the same page name as onPageEnd so the two calls pair up.
        MobclickAgent.onPageStart("用药方案");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用药方案");
        MobclickAgent.onPause(this);
    }
}
