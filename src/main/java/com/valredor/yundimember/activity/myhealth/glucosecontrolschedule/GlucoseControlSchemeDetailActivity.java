/*
 * Shows one glucose-control scheme read from the launching intent: its name and start date in text
 * views, five target values as adapter rows, and its content text in an edit field. setContentView
 * reads the scheme model and user from the extras and then calls initWidget. initWidget first
 * builds the row list, which also fills the string fields, then loads the basic info and sets the
 * content text. When no model arrives, the row list is empty, the name and time views keep their
 * layout text, and the content field is given a null string. The title shows the trimmed scheme
 * name, cut to eight characters with an ellipsis.
 */
package com.valredor.yundimember.activity.myhealth.glucosecontrolschedule;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.GlucoseControlSchemeDetailAdapter;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.model.GlucoseControlInformationModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class GlucoseControlSchemeDetailActivity extends TitleActivity{
    private ListViewForScrollView mLvslvGlucoseControlDetailScheme;
    private ScrollView mSclvGlucoseControlDetailScheme;
    private GlucoseControlSchemeDetailAdapter mAdapter;
    private EditText mEtGlucoseControlContent;
    private TextView mScheduleNameView;
    private TextView mDrawNameTextView;
    private TextView mReviewNameTextView;
    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;
    private EditText mHelpview;
    private String mStartDate;
    private String mEndDate;
    private String mGlucoseControlName;
    /**
     * String copies of model values, filled only by getGlucoseControlDetailData.
     */
    private String mhbAlc;
    private String mPreprandialGlucose;
    private String mPreprandialGlucoseMax;
    private String mPreprandialGlucoseMin;
    private String mPostprandialGlucose;
    private String mPostprandialGlucoseMax;
    private String mPostprandialGlucoseMin;
    private Bundle mBundle;
    private String mGlucoseControlContent;
    private SCGlucoseControlModel mScGlucoseControlModel;
    private String mAverageGlucose;
    private String mAverageGlucoseMax;
    private String mAverageGlucoseMin;
    private String mGlucoseControlType;
    private String mStatus;
    private SCUserModel mScUserModel;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_myuser_manage_glucose_control_schedule_detail);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
            // The user is read only when a scheme is present, so without the scheme key
            // mScUserModel also stays null.
            if (mBundle != null && mBundle.get("glucosecontrolschedule") != null) {
                mScGlucoseControlModel = (SCGlucoseControlModel) mBundle.get("glucosecontrolschedule");
                // Both keys match those the list screen writes; a value of another type under
                // either key would fail the cast.
                mScUserModel = (SCUserModel) mBundle.get("user_info_name");
            }
        }
        initWidget();
    }

    private void initWidget() throws Exception {
        mHelpview = (EditText) findViewById(R.id.help_sclv);
        mHelpview.setFocusable(true);
        mHelpview.setFocusableInTouchMode(true);
        // Focus is requested on this help field before the other views are set up, and the list
        // below is made non-focusable.
        mHelpview.requestFocus();
        mSclvGlucoseControlDetailScheme = (ScrollView) findViewById(R.id.glucose_control_detail_sclv);
        mLvslvGlucoseControlDetailScheme = (ListViewForScrollView) findViewById(R.id.glucose_control_detail_lvfsv);
        mEtGlucoseControlContent = (EditText) findViewById(R.id.glucose_control_detail_comment_et);
        mLvslvGlucoseControlDetailScheme.setFocusable(false);
        // Scrolls the page to its top before the content is filled.
        mSclvGlucoseControlDetailScheme.smoothScrollTo(0, 0);
        // getGlucoseControlDetailData must run before the comment field's setText below, because
        // it is what fills mGlucoseControlContent.
        mAdapter = new GlucoseControlSchemeDetailAdapter(getGlucoseControlDetailData(), GlucoseControlSchemeDetailActivity.this);
        mScheduleNameView = (TextView) findViewById(R.id.tv_name);

        mDrawNameTextView = (TextView) findViewById(R.id.tv_drawname);
        mReviewNameTextView = (TextView) findViewById(R.id.tv_review);
        mStartTimeTextView = (TextView) findViewById(R.id.tv_start_time);
        mEndTimeTextView = (TextView) findViewById(R.id.tv_end_time);
        loadScheduleBasicInfo();
        mLvslvGlucoseControlDetailScheme.setAdapter(mAdapter);
        // Without a model this passes null, which the EditText shows as empty.
        mEtGlucoseControlContent.setText(mGlucoseControlContent);
    }

    /**
     * 显示方案名称和开始、结束时间
     */
    private void loadScheduleBasicInfo() {
        // Without a model the name and time views keep their layout text.
        if (mScGlucoseControlModel != null) {
            mScheduleNameView.setText(mScGlucoseControlModel.getGlucoseControlName());
            // The name view is disabled and non-focusable, so it only displays the name.
            mScheduleNameView.setEnabled(false);
            mScheduleNameView.setFocusable(false);
            // The start label is followed by the date formatted by Utils.getYMDDate and then a
            // tab.
            mStartTimeTextView.setText(getResources().getString(R.string.time) + Utils.getYMDDate(mScGlucoseControlModel.getStartDate()) + "\t");
            // The end view gets only its label; no end date is appended.
            mEndTimeTextView.setText(getResources().getString(R.string.endtime));
        }
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        // getTitleName reads the model without a null check, so it is only called when a model is
        // present.
        if (mScGlucoseControlModel != null) {
            mTopTitleTextView.setText(getTitleName());
        }
    }

    private String getTitleName() {
        String titleStr = "";
        // A null name leaves the title empty.
        if (mScGlucoseControlModel.getGlucoseControlName() != null) {
            titleStr = mScGlucoseControlModel.getGlucoseControlName().trim();
            // Example: a trimmed 10-character name keeps its first 8 characters plus "...", giving
            // 11 characters; a name of 8 or fewer characters is shown whole.
            if (titleStr.length() > 8) {
                titleStr = titleStr.substring(0, 8) + "...";
            }
        }
        return titleStr;
    }

    private List<GlucoseControlInformationModel> getGlucoseControlDetailData() {
        List<GlucoseControlInformationModel> glucoseControlInformationModels = new ArrayList<GlucoseControlInformationModel>();
        if (mScGlucoseControlModel != null) {
            // Each null getter result is replaced by "", so while a model is present the rows and
            // the content field never receive null.
            mGlucoseControlName = mScGlucoseControlModel.getGlucoseControlName() == null ? "" : mScGlucoseControlModel.getGlucoseControlName();
            mhbAlc = mScGlucoseControlModel.getHbAlc() == null ? "" : mScGlucoseControlModel.getHbAlc();
            mPreprandialGlucose = mScGlucoseControlModel.getPreprandialGlucose() == null ? "" : mScGlucoseControlModel.getPreprandialGlucose();
            mPreprandialGlucoseMax = mScGlucoseControlModel.getPreprandialGlucoseMax() == null ? "" : mScGlucoseControlModel.getPreprandialGlucoseMax();
            mPreprandialGlucoseMin = mScGlucoseControlModel.getPreprandialGlucoseMin() == null ? "" : mScGlucoseControlModel.getPreprandialGlucoseMin();
            mPostprandialGlucose = mScGlucoseControlModel.getPostprandialGlucose() == null ? "" : mScGlucoseControlModel.getPostprandialGlucose();
            mPostprandialGlucoseMax = mScGlucoseControlModel.getPostprandialGlucoseMax() == null ? "" : mScGlucoseControlModel.getPostprandialGlucoseMax();
            mPostprandialGlucoseMin = mScGlucoseControlModel.getPostprandialGlucoseMin() == null ? "" : mScGlucoseControlModel.getPostprandialGlucoseMin();
            mGlucoseControlContent = mScGlucoseControlModel.getGlucoseControlContent() == null ? "" : mScGlucoseControlModel.getGlucoseControlContent();

            // Five rows are built in a fixed order: HbA1c in percent, then the pre-meal maximum
            // and minimum, then the post-meal maximum and minimum, each in mmol/L.
            GlucoseControlInformationModel glucoseControlInformationModel = new GlucoseControlInformationModel();
            glucoseControlInformationModel.setTitle(getResources().getString(R.string.glucose_control_hbalc));
            glucoseControlInformationModel.setValue(mhbAlc);
            glucoseControlInformationModel.setUnit("%");
            glucoseControlInformationModels.add(glucoseControlInformationModel);

            glucoseControlInformationModel = new GlucoseControlInformationModel();
            glucoseControlInformationModel.setTitle(getResources().getString(R.string.glucose_control_preprandial_glucosemax));
            glucoseControlInformationModel.setValue(mPreprandialGlucoseMax);
            glucoseControlInformationModel.setUnit("mmol/L");
            glucoseControlInformationModels.add(glucoseControlInformationModel);

            glucoseControlInformationModel = new GlucoseControlInformationModel();
            glucoseControlInformationModel.setTitle(getResources().getString(R.string.glucose_control_preprandial_glucosemin));
            glucoseControlInformationModel.setValue(mPreprandialGlucoseMin);
            glucoseControlInformationModel.setUnit("mmol/L");
            glucoseControlInformationModels.add(glucoseControlInformationModel);

            glucoseControlInformationModel = new GlucoseControlInformationModel();
            glucoseControlInformationModel.setTitle(getResources().getString(R.string.glucose_control_postprandial_glucose_max));
            glucoseControlInformationModel.setValue(mPostprandialGlucoseMax);
            glucoseControlInformationModel.setUnit("mmol/L");
            glucoseControlInformationModels.add(glucoseControlInformationModel);

            glucoseControlInformationModel = new GlucoseControlInformationModel();
            glucoseControlInformationModel.setTitle(getResources().getString(R.string.glucose_control_postprandial_glucose_min));
            glucoseControlInformationModel.setValue(mPostprandialGlucoseMin);
            glucoseControlInformationModel.setUnit("mmol/L");
            glucoseControlInformationModels.add(glucoseControlInformationModel);
        }
        // With no model the list is empty, so the adapter shows no rows.
        return glucoseControlInformationModels;
    }
}
