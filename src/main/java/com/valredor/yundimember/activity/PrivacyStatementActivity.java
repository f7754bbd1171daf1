/*
 * Shows the static privacy statement layout under title bar layout 2, with the privacy statement
 * string as its title.
 */
package com.valredor.yundimember.activity;

import com.valredor.yundimember.R;

public class PrivacyStatementActivity extends TitleActivity {

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_privacy_statement);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.privacy_statement);
    }
}
