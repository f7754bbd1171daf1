/*
 * Shows one staff member's details from an SCStaffModel passed in the extras under "mystaff_info",
 * and reports page pause and resume to Umeng analytics. setContentView only sets the layout and
 * stores the extras. setChangeTitleText looks up the views and fills them, so it needs the layout
 * to be set first. Each null text field is shown as an empty string, and the avatar is loaded
 * through the SDK only when its value is not null. Without the extra, every field keeps the
 * layout's defaults.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.widget.TextView;

import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * MyStaffInformationActivity class for display my staff infomation
 */
public class MyStaffInformationActivity extends TitleActivity {
    private TextView mTvMyStaffName;
    private TextView mTvMyStaffSex;
    private TextView mTvMyStaffRole;
    private TextView mTvMyStaffComName;
    private TextView mTvMyStaffAddress;
    private TextView mTvMyStaffRemark;
    private CircleImageView mCrivMyStaffAvatar;

    /* (non-Javadoc)
     * @see com.valredor.yundimember.activity.TitleActivity#setContentView()
     */
    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_mystaff_infomation);
        // getExtras can return null; the check before reading "mystaff_info" covers that case.
        mBundle = getIntent().getExtras();
    }

    /* (non-Javadoc)
     * @see com.valredor.yundimember.activity.TitleActivity#setChangeTitleText()
     */
    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.mystaff_infomation);
        mTvMyStaffName = (TextView) findViewById(R.id.tv_mystaff_name);
        mTvMyStaffSex = (TextView) findViewById(R.id.tv_mystaff_sex);
        mTvMyStaffRole = (TextView) findViewById(R.id.tv_mystaff_role);
        mTvMyStaffComName = (TextView) findViewById(R.id.tv_mystaff_comname);
        mTvMyStaffAddress = (TextView) findViewById(R.id.tv_mystaff_address);
        mTvMyStaffRemark = (TextView) findViewById(R.id.tv_mystaff_remark);
        mCrivMyStaffAvatar = (CircleImageView) findViewById(R.id.criv_mystaff_avatar);
        if (mBundle != null && mBundle.getSerializable("mystaff_info") != null) {
            SCStaffModel mSCStaffModel = (SCStaffModel) mBundle.getSerializable("mystaff_info");
            mTvMyStaffName.setText(mSCStaffModel.getPersonName() == null ? "" : mSCStaffModel.getPersonName());
            // Sex is shown with a leading comma so it reads as a suffix to the name; a null sex
            // shows nothing and no comma.
            mTvMyStaffSex.setText(mSCStaffModel.getSex() == null ? "" : ","+Utils.praserSex(mSCStaffModel.getSex()));
            mTvMyStaffRole.setText(mSCStaffModel.getRoleName() == null ? "" : mSCStaffModel.getRoleName());
            mTvMyStaffComName.setText(mSCStaffModel.getComName() == null ? "" : mSCStaffModel.getComName());
            mTvMyStaffAddress.setText(mSCStaffModel.getAddresscname() == null ? "" : mSCStaffModel.getAddresscname());
            mTvMyStaffRemark.setText(mSCStaffModel.getRemark() == null ? "" : mSCStaffModel.getRemark());
            // With no avatar value, the image view keeps its layout default.
            if (mSCStaffModel.getAvatar() != null)
                SCSDKOpenAPI.getInstance(getApplicationContext()).imageLoader(mSCStaffModel.getAvatar(), mCrivMyStaffAvatar, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng's onPause and onResume are called as a pair so analytics can time each visit to
        // this page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


}
