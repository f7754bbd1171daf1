/*
 * Builds a tabbed news screen with one tab for each article category the SDK returns for the
 * current user. The category request asks for level "1" and type "0" and fills the tabs in its
 * success callback. Each category becomes a TipFragment whose arguments carry its name and id. The
 * pager is then bound to the sliding tab strip. The title bar's back button closes the activity.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCArticleCateModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.TabPagerAdapter;
import com.valredor.yundimember.activity.tips.TipFragment;

import java.util.ArrayList;

public class TipsChangeActivity extends TitleActivity {

    private SlidingTabLayout mTabLayout;
    private TabPagerAdapter mTabPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Edge shade images looked up in initView; they are public, so code outside this class can
     * reach them.
     */
    public ImageView shade_left;
    public ImageView shade_right;
    private ArrayList<SCArticleCateModel> mArticleCateModels = new ArrayList<>();

    @Override
    protected void setChangeTitleText() throws Exception {

        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.health_news);
        mTopBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsChangeActivity.this.finish();
            }
        });
    }

    @Override
    protected void setContentView() throws Exception {

        setContentView(R.layout.activity_tips);
        // initView looks up the views before initColumnData's callback uses them.
        initView();
    }

    private void initView() {

        mTabLayout = (SlidingTabLayout) findViewById(R.id.tl_activity_tips);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);

        initColumnData();
    }

    private void initColumnData() {

        SCUserModel userModel = Utils.getUserInfo(this);
        SCArticleCateModel model = new SCArticleCateModel();
        model.setCateLevel("1");
        model.setCateType("0");
        // The user id from Utils.getUserInfo scopes the category request to the signed-in user.
        model.setUserId(userModel.getUserId());

        SCSDKOpenAPI scsdkOpenAPI = SCSDKOpenAPI.getInstance(this);
        scsdkOpenAPI.getUserArticleCateDataV2(model, new SCResultInterface() {
            @Override
            public void onFinish(SCSuccess information, SCError error) {

            }

            @Override
            public void onCancle(SCSuccess information, SCError error) {

            }

            @Override
            public <T> void onSuccess(T returnedObj, SCSuccess information, SCError error) {
                // Erasure reduces this to a check for ArrayList.class, so any other result type is
                // ignored and no tabs appear.
                if (returnedObj == null || !returnedObj.getClass().equals(new ArrayList<SCArticleCateModel>().getClass())) {
                    return;
                }
                mArticleCateModels = (ArrayList<SCArticleCateModel>) returnedObj;
                // Each success builds a new adapter, so a repeat reply replaces the tabs instead
                // of adding to them.
                mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
                for (SCArticleCateModel cate : mArticleCateModels) {
                    Bundle bundle = new Bundle();
                    // TipFragment reads its arguments from the "text" and "cateId" keys.
                    bundle.putString("text", cate.getCName());
                    bundle.putString("cateId", cate.getCateId());
                    TipFragment fragment = new TipFragment();
                    fragment.setArguments(bundle);
                    mTabPagerAdapter.addFragment(fragment, cate.getCName());
                }
                // The pager gets its adapter before the tab strip is bound to it, because the
                // strip builds its tabs from that adapter.
                mViewPager.setAdapter(mTabPagerAdapter);
                mTabLayout.setViewPager(mViewPager);
                mViewPager.setCurrentItem(0);
            }

            @Override
            public void onFailure(SCSuccess information, SCError error, Throwable throwable) {
                // On failure the error is only printed, and the pager keeps whatever adapter it
                // had.
                System.out.println(error);
            }
        }, SCEnum.STYLE_GETDATA.LOCALANDSERVER);

    }
}
