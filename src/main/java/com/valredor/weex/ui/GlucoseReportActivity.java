package com.valredor.weex.ui;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

/**
 * 血糖报告 (from the more-services grid): a Weex page. The page renderer is not part of this
 * build, so the screen shows its title and says the report page is not available.
 */
public class GlucoseReportActivity extends TitleActivity {

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_glucose_report);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.glucose_report_title);
    }
}
