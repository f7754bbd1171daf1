/*
 * Opens the Weex studio page for one studio and user, reading every input from the launching
 * intent's extras. The SCCompanyModel from "company_info" is kept in a field, so
 * setChangeTitleText can show the company name as the title. If the name is missing, a fixed
 * studio title is used.
 */
package com.valredor.weex.ui;

import android.net.Uri;
import android.os.Bundle;

import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.yundimember.R;

/**
 * The studio (organisation) page, opened for a company whose page config is "1" with "studioId"
 * (its comCode), "userId", "company_info" (SCCompanyModel) and "mode": the Weex studio page of
 * that studio and user, which also gets the studio's own page address (comCodeUrl).
 */
public class WXStudioActivity extends WXPageActivity {

    private SCCompanyModel mCompanyModel;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_wx_studio);
        Bundle bundle = getIntent().getExtras();
        // Assumes the extras and "company_info" are present. getComCodeUrl is dereferenced on the
        // next line, so a missing model fails during setup.
        mCompanyModel = (SCCompanyModel) bundle.getSerializable("company_info");
        // Only comCodeUrl is URI-encoded, because it is itself an address that could otherwise
        // break the query string. studioId and userId are appended as given.
        render(SCNetUrl.SCURL_BASEIP + "/weex/studio.js?studioId=" + bundle.getString("studioId") + "&userId="
                + bundle.getString("userId") + "&comCodeUrl=" + Uri.encode(mCompanyModel.getComCodeUrl()));
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        // Checks the model again because the title can be set even when the extras lack a company
        // or its name.
        if (mCompanyModel != null && mCompanyModel.getComCName() != null) {
            mTopTitleTextView.setText(mCompanyModel.getComCName());
        } else {
            mTopTitleTextView.setText(R.string.wx_studio_title);
        }
    }
}
