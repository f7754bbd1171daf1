/*
 * Renders the glucose report Weex bundle, fetched from the server base address, for one user under
 * a two-button title bar.
 */
package com.valredor.weex.ui;

import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

/**
 * 血糖报告 (from the more-services grid): the Weex report page of the user whose data is shown
 * (the family member chosen, else the user), whom the blood-pressure report beside it also reads.
 */
public class GlucoseReportActivity extends WXPageActivity {

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_glucose_report);
        // The user id is read once, when the screen is built. A different member chosen later only
        // shows after this screen is opened again.
        render(SCNetUrl.SCURL_BASEIP + "/weex/glucoseReport.js?userId=" + Utils.getUserCareUserInfo(this).getUserId());
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.glucose_report_title);
    }
}
