package com.valredor.weex.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.util.ImageLoader;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

/**
 * The studio (organisation) page, opened for a company whose page config is "1" with "studioId",
 * "userId", "company_info" (SCCompanyModel) and "mode". The Weex page renderer is not part of this
 * build, so the screen shows what it is given: the studio's name as the title, its logo, its
 * field and its code.
 */
public class WXStudioActivity extends TitleActivity {

    private SCCompanyModel mCompanyModel;
    private String mStudioId;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_wx_studio);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mStudioId = bundle.getString("studioId");
            mCompanyModel = (SCCompanyModel) bundle.getSerializable("company_info");
        }
        ImageView logoIv = (ImageView) findViewById(R.id.iv_activity_wx_studio_logo);
        TextView goodAtTv = (TextView) findViewById(R.id.tv_activity_wx_studio_good_at);
        TextView codeTv = (TextView) findViewById(R.id.tv_activity_wx_studio_code);
        codeTv.setText(mStudioId);
        if (mCompanyModel != null) {
            goodAtTv.setText(mCompanyModel.getGoodAtArea());
            ImageLoader.getInstance().displayImageByUrl(this, mCompanyModel.getLogo(), logoIv);
        }
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        if (mCompanyModel != null && mCompanyModel.getComCName() != null) {
            mTopTitleTextView.setText(mCompanyModel.getComCName());
        } else {
            mTopTitleTextView.setText(R.string.wx_studio_title);
        }
    }
}
