/*
 * Shows one glucose-control scheme as a list of title, value and unit rows, with the scheme's
 * free-text content in an edit box below. The scheme comes from the intent extras under
 * "glucosecontrolschedule"; without it, a server request for the user's scheme runs, and its
 * listener switches between the empty view and the normal view. setContentView reads the extras
 * first and then calls initWidget, which picks between showing the passed scheme and fetching one.
 * The title bar shows the scheme name cut to eight characters. onResume and onPause report this
 * page to the analytics agent by hand.
 */
package com.valredor.yundimember.activity.myhealth.glucosecontrolschedule;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.GlucoseControlSchemeDetailAdapter;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.model.GlucoseControlInformationModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GlucoseControlSchemeDetailCurrentActivity extends TitleActivity {

    private Bundle mBundle;
    private EditText mHelpview;
    private EditText mEtGlucoseControlContent;

    private View mGlucoseControlSchemeEmptyView;
    private View mGlucoseControlSchemeNormalView;

    private ListViewForScrollView mLvslvGlucoseControlDetailScheme;
    private ScrollView mSclvGlucoseControlDetailScheme;

    private GlucoseControlSchemeDetailAdapter mAdapter;

    private SCGlucoseControlModel mScGlucoseControlModel;
    private SCUserModel mScUserModel;

    private String mStartDate;
    private String mEndDate;
    private String mhbAlc;
    private String mPreprandialGlucose;
    private String mPreprandialGlucoseMin;
    private String mPreprandialGlucoseMax;
    private String mPostprandialGlucose;
    private String mPostprandialGlucoseMin;
    private String mPostprandialGlucoseMax;
    private String mAverageGlucose;
    private String mAverageGlucoseMin;
    private String mAverageGlucoseMax;
    private String mStatus;
    private String mGlucoseControlName;
    private String mGlucoseControlContent;
    private String mGlucoseControlType;

    /**
     * The fetch asks for page 1 with a count of 1; even if the server returns more, onSuccess only
     * uses list.get(0).
     */
    private int mPage = 1;
    private int mCount = 1;

    @Override
    protected void setContentView() throws Exception {
        // Automatic activity tracking is turned off so that the manual onPageStart and onPageEnd
        // calls in onResume and onPause are what record this page.
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_myuser_manage_glucose_control_schedule_detail_current);

        // Extras may be absent when the screen is opened without a scheme; then
        // mScGlucoseControlModel stays null and initWidget fetches from the server.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                mBundle = getIntent().getExtras();

                if (mBundle != null) {
                    if (mBundle.get("glucosecontrolschedule") != null) {
                        mScGlucoseControlModel = (SCGlucoseControlModel) mBundle.get("glucosecontrolschedule");
                    }
                    // The user extra is read with or without a scheme, so a fetch asks for that
                    // user; without it mScUserModel is filled in below.
                    mScUserModel = (SCUserModel) mBundle.get("user_info_name");//用来区别是谁下的糖尿病控制表
                }

            }
        }

        // 个人信息为空时，恢复登录用户个人信息
        if (mScUserModel == null) {
            // With no user passed in, the fetch is made for the user from
            // Utils.getUserCareUserInfo.
            mScUserModel = Utils.getUserCareUserInfo(this);
        }
        // Must run after the extras are read, because initWidget decides between display and fetch
        // from mScGlucoseControlModel.
        initWidget();
    }

    private void initWidget() throws Exception {
        mGlucoseControlSchemeEmptyView = findViewById(R.id.glucose_control_schedule_history_empty_view);
        mGlucoseControlSchemeNormalView = findViewById(R.id.glucose_control_schedule_history_normal_view);
        // The helper edit text takes focus, the list is made non-focusable and the scroll view is
        // sent to (0, 0), so the screen opens at the top rather than at a focused child.
        mHelpview = (EditText) findViewById(R.id.help_sclv);
        mHelpview.setFocusable(true);
        mHelpview.setFocusableInTouchMode(true);
        mHelpview.requestFocus();

        mSclvGlucoseControlDetailScheme = (ScrollView) findViewById(R.id.glucose_control_detail_sclv);
        mLvslvGlucoseControlDetailScheme = (ListViewForScrollView) findViewById(R.id.glucose_control_detail_lvfsv);

        mEtGlucoseControlContent = (EditText) findViewById(R.id.glucose_control_detail_comment_et);

        mLvslvGlucoseControlDetailScheme.setFocusable(false);
        mSclvGlucoseControlDetailScheme.smoothScrollTo(0, 0);

        // A passed-in scheme is shown at once and no request is made.
        if (mScGlucoseControlModel != null) {
            /**
             * 更新界面
             */
            showGlucoseControlSchemeDetail();

        } else {
            /**
             * 联网获取数据
             */
            getCurrentGlucoseControlScheme();
        }
    }

    /**
     * Builds the listener for the fetch. An ArrayList with at least one item shows the normal view
     * and the first scheme. A null result, an empty list, any other result type, or a failure
     * shows the empty view. Finish and cancel leave the views as they are.
     */
    private SCResultInterface getGlucoseControlData() {

        SCResultInterface mGlucoseControlGetListener = new SCResultInterface() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T t, SCSuccess information, SCError error) {

                // The class is compared exactly with ArrayList, so any other List type, even a
                // subclass, falls through to the empty view.
                if (t != null && t.getClass().equals(new ArrayList<Object>().getClass())) {
                    List<SCGlucoseControlModel> list = (List<SCGlucoseControlModel>) t;
                    if (list != null && !list.isEmpty()) {
                        mGlucoseControlSchemeEmptyView.setVisibility(View.GONE);
                        mGlucoseControlSchemeNormalView.setVisibility(View.VISIBLE);
                        mScGlucoseControlModel = list.get(0);
                        showGlucoseControlSchemeDetail();
                    } else {
                        mGlucoseControlSchemeEmptyView.setVisibility(View.VISIBLE);
                        mGlucoseControlSchemeNormalView.setVisibility(View.GONE);
                    }

                } else {
                    mGlucoseControlSchemeEmptyView.setVisibility(View.VISIBLE);
                    mGlucoseControlSchemeNormalView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish(SCSuccess information, SCError error) {
                // do nothing
            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable) {
                mGlucoseControlSchemeEmptyView.setVisibility(View.VISIBLE);
                mGlucoseControlSchemeNormalView.setVisibility(View.GONE);
            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {
                // do nothing
            }
        };
        return mGlucoseControlGetListener;
    }

    private void getCurrentGlucoseControlScheme() {
        // SERVERONLY makes this fetch use the server only; the result arrives later in the
        // listener from getGlucoseControlData.
        SCSDKOpenAPI.getInstance(getApplicationContext()).getGlucoseControlData(mScUserModel, getGlucoseControlData(), mPage, mCount, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void showGlucoseControlSchemeDetail() {
        // The guard is needed because getTitleName reads from the model without a null check.
        if (mScGlucoseControlModel != null) {
            mTopTitleTextView.setText(getTitleName());
        }

        // getGlucoseControlDetailData also fills mGlucoseControlContent as a side effect, so it
        // must run before that field is written to the edit box below.
        mAdapter = new GlucoseControlSchemeDetailAdapter(getGlucoseControlDetailData(), GlucoseControlSchemeDetailCurrentActivity.this);
        mLvslvGlucoseControlDetailScheme.setAdapter(mAdapter);

        mEtGlucoseControlContent.setText(mGlucoseControlContent);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        // If no scheme is known yet, the generic title stays until a fetched scheme replaces it in
        // showGlucoseControlSchemeDetail.
        if (mScGlucoseControlModel != null) {
            mTopTitleTextView.setText(getTitleName());
        } else {
            mTopTitleTextView.setText(R.string.glucose_control_scheme);
        }
    }

    /**
     * Trims the name and cuts anything longer than eight characters to eight plus "...". For
     * example, "Postprandial" (12 characters) becomes "Postpran...". A name of exactly eight
     * characters is kept whole, and a null name gives "".
     */
    private String getTitleName() {
        String titleStr = "";
        if (mScGlucoseControlModel.getGlucoseControlName() != null) {
            titleStr = mScGlucoseControlModel.getGlucoseControlName().trim();
            if (titleStr.length() > 8) {
                titleStr = titleStr.substring(0, 8) + "...";
            }
        }
        return titleStr;
    }

    /**
     * Returns six rows in a fixed order: name, HbA1c with "%", then four glucose rows in mmol/L.
     * Null model fields become "". The list is empty when there is no model. The values are also
     * stored in the matching fields.
     */
    private List<GlucoseControlInformationModel> getGlucoseControlDetailData() {
        List<GlucoseControlInformationModel> list = new ArrayList<GlucoseControlInformationModel>();

        if (mScGlucoseControlModel != null) {

            mGlucoseControlName = mScGlucoseControlModel.getGlucoseControlName() == null ? "" : mScGlucoseControlModel.getGlucoseControlName();
            mhbAlc = mScGlucoseControlModel.getHbAlc() == null ? "" : mScGlucoseControlModel.getHbAlc();
            mPreprandialGlucose = mScGlucoseControlModel.getPreprandialGlucose() == null ? "" : mScGlucoseControlModel.getPreprandialGlucose();
            mPreprandialGlucoseMax = mScGlucoseControlModel.getPreprandialGlucoseMax() == null ? "" : mScGlucoseControlModel.getPreprandialGlucoseMax();
            mPostprandialGlucose = mScGlucoseControlModel.getPostprandialGlucose() == null ? "" : mScGlucoseControlModel.getPostprandialGlucose();
            mPostprandialGlucoseMax = mScGlucoseControlModel.getPostprandialGlucoseMax() == null ? "" : mScGlucoseControlModel.getPostprandialGlucoseMax();

            // The content goes into a field and not into a row; showGlucoseControlSchemeDetail
            // puts it in the comment edit box.
            mGlucoseControlContent = mScGlucoseControlModel.getGlucoseControlContent() == null ? "" : mScGlucoseControlModel.getGlucoseControlContent();

            GlucoseControlInformationModel model1 = new GlucoseControlInformationModel();
            model1.setTitle(getResources().getString(R.string.glucose_control_name));
            model1.setValue(mGlucoseControlName);
            // The name row has an empty unit, so only the value is shown after its title.
            model1.setUnit("");
            list.add(model1);

            GlucoseControlInformationModel model2 = new GlucoseControlInformationModel();
            model2.setTitle(getResources().getString(R.string.glucose_control_hbalc));
            model2.setValue(mhbAlc);
            model2.setUnit("%");
            list.add(model2);

            GlucoseControlInformationModel model3 = new GlucoseControlInformationModel();
            model3.setTitle(getResources().getString(R.string.glucose_control_preprandial_glucose));
            model3.setValue(mPreprandialGlucose);
            model3.setUnit("mmol/L");
            list.add(model3);

            GlucoseControlInformationModel model5 = new GlucoseControlInformationModel();
            model5.setTitle(getResources().getString(R.string.glucose_control_preprandial_glucosemax));
            model5.setValue(mPreprandialGlucoseMax);
            model5.setUnit("mmol/L");
            list.add(model5);

            GlucoseControlInformationModel model7 = new GlucoseControlInformationModel();
            model7.setTitle(getResources().getString(R.string.glucose_control_postprandial_glucose));
            model7.setValue(mPostprandialGlucose);
            model7.setUnit("mmol/L");
            list.add(model7);

            GlucoseControlInformationModel model8 = new GlucoseControlInformationModel();
            model8.setTitle(getResources().getString(R.string.glucose_control_postprandial_glucose_max));
            model8.setValue(mPostprandialGlucoseMax);
            model8.setUnit("mmol/L");
            list.add(model8);

        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("控糖目标"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("控糖目标"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }
}
