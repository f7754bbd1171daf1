/*
 * Shows a patient's profile on three pages (base, disease and life info), which the user switches
 * by tapping a three-column grid of tab titles. onCreate binds the views, then initWidget loads
 * the locally stored user, builds the tab grid from the patient_info_titles array and starts a
 * server-only fetch of that user's details. startInvoke then wires tab taps so that they move both
 * the highlight and the pager. The pager stays empty until the fetch succeeds. initData then swaps
 * in the server record, sets the header title and creates the three fragments with that record.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.adapter.TabPagerAdapter;
import com.valredor.yundimember.activity.usercenter.adapter.SelectInfoTabAdapter;
import com.valredor.yundimember.activity.usercenter.baseinfo.PatientBaseInfoFragment;
import com.valredor.yundimember.activity.usercenter.dieaseinfo.PatientDiseaseInfoFragment;
import com.valredor.yundimember.activity.usercenter.lifeinfo.PatientLifeInfoFragment;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.activity.widget.NoScrollViewPager;

import java.util.Arrays;
import java.util.List;

public class PatientInfoActivity extends BaseActivity {

    private Context mContext;

    private HeaderView mHeaderView;
    private RecyclerView mTabLayout;
    private NoScrollViewPager mViewPager;

    private PatientBaseInfoFragment mPatientBaseInfoFragment;
    private PatientDiseaseInfoFragment mPatientDiseaseInfoFragment;
    private PatientLifeInfoFragment mPatientLifeInfoFragment;

    private TabPagerAdapter mTabPagerAdapter;
    private SelectInfoTabAdapter mTabAdapter;
    private String[] mInfoTitles;

    /**
     * Holds the locally stored user at first, whose id keys the request, and is then replaced by
     * the first record the server returns.
     */
    private SCUserModel mScUserModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_info);

        mContext = this;

        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_patient_info);
        mTabLayout = (RecyclerView) findViewById(R.id.rv_activity_patient_info);
        mViewPager = (NoScrollViewPager) findViewById(R.id.nsvp_activity_patient_info);

        // initWidget must run before startInvoke, because startInvoke registers its listener on
        // mTabAdapter, which initWidget creates.
        initWidget();
        startInvoke();
    }

    private void initWidget() {
        mScUserModel = Utils.getUserInfo(mContext);

        mInfoTitles = mContext.getResources().getStringArray(
                R.array.patient_info_titles);

        // Three columns put the three tab titles on a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mTabLayout.setLayoutManager(gridLayoutManager);
        mTabAdapter = new SelectInfoTabAdapter(mContext, Arrays.asList(mInfoTitles));
        mTabLayout.setAdapter(mTabAdapter);
        getPatientInfo();
    }

    private void startInvoke() {
        mTabAdapter.setOnClickListener(new SelectInfoTabAdapter.OnClickListener() {
            @Override
            public void onTabItemClick(int position) {
                // A tab tap is the only shown way to change pages, so the highlight and the page
                // are updated together to keep them in step.
                mTabAdapter.setSelectPosition(position);
                mViewPager.setCurrentItem(position);
            }
        });
    }


    private void getPatientInfo() {
        // The finish, failure and cancel callbacks are empty, so if the request does not succeed
        // the pager never gets an adapter and the header keeps its default text.
        ValredorAPIImpl.getInstance(mContext).getUserInfoData(mScUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null) {
                    // The success payload is cast to a list of user models, and only its first
                    // element is used.
                    List<SCUserModel> scUserModels = (List<SCUserModel>) t;
                    mScUserModel = scUserModels.get(0);
                    initData();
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
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void initData() {
        // The name is set only when a model is present, but the fragments are built either way.
        if (mScUserModel != null) {
            mHeaderView.setMidText(mScUserModel.getName());
        }

        mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mPatientBaseInfoFragment = new PatientBaseInfoFragment();
        mPatientDiseaseInfoFragment = new PatientDiseaseInfoFragment();
        mPatientLifeInfoFragment = new PatientLifeInfoFragment();

        mPatientBaseInfoFragment.setScUserModel(mScUserModel, false);
        mPatientDiseaseInfoFragment.setScUserModel(mScUserModel, false);
        mPatientLifeInfoFragment.setScUserModel(mScUserModel, false);

        // The page order here must match the title order, because a tab position is passed
        // straight to setCurrentItem; this also means the titles array needs at least three
        // entries.
        mTabPagerAdapter.addFragment(mPatientBaseInfoFragment, mInfoTitles[0]);
        mTabPagerAdapter.addFragment(mPatientDiseaseInfoFragment, mInfoTitles[1]);
        mTabPagerAdapter.addFragment(mPatientLifeInfoFragment, mInfoTitles[2]);

        mViewPager.setAdapter(mTabPagerAdapter);
        // A limit of 3 keeps every one of the three pages alive, so switching tabs never recreates
        // a fragment.
        mViewPager.setOffscreenPageLimit(3);
    }

}
