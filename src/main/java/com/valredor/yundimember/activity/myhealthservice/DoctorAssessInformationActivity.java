/*
 * Shows one doctor assessment, passed in as a serialized measurement record under
 * "doctor_assess_info". The name, service address and content come straight from that record. The
 * record's person id starts a server request for the staff member, and scGetStaffResultInterface
 * fills in the avatar and role name when the answer arrives. The callback is held in a field, so
 * it already exists when setChangeTitleText passes it to the request.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.widget.TextView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCMeasurementModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 医生评估详情界面
 */

public class DoctorAssessInformationActivity extends TitleActivity
{
	private TextView mTvMyStaffName;
	private TextView mTvMyStaffRole;
	private TextView mTvMyStaffAddress;
	private TextView mTvDoctorAssessContent;
	private CircleImageView mCrivMyStaffAvatar;
	
	@Override
	protected void setContentView() throws Exception
	{
		setContentView(R.layout.activity_mystaff_doctor_assess_information);
		// The extras are kept in mBundle so setChangeTitleText can read the record once the views
		// have been found.
		mBundle = getIntent().getExtras();
	}

	@Override
	protected void setChangeTitleText() throws Exception
    {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.doctor_assess);
        
        mTvMyStaffName = (TextView) findViewById(R.id.tv_mystaff_name);
        mTvMyStaffRole = (TextView) findViewById(R.id.tv_mystaff_role);
        mTvMyStaffAddress = (TextView) findViewById(R.id.tv_mystaff_service_address);
        mTvDoctorAssessContent = (TextView) findViewById(R.id.tv_doctor_assess_content);
        mCrivMyStaffAvatar = (CircleImageView)findViewById(R.id.criv_mystaff_avatar);
        if (mBundle != null && mBundle.getSerializable("doctor_assess_info") != null)
        {
        	SCMeasurementModel scMeasurementModel = (SCMeasurementModel) mBundle.getSerializable("doctor_assess_info");
        	// The staff request is sent before the text fields are filled. Its result comes back
        	// through the callback, so the role and avatar can appear after the other texts.
        	SCSDKOpenAPI.getInstance(DoctorAssessInformationActivity.this).getStaffInfo(scGetStaffResultInterface, scMeasurementModel.getPersonId(), SCEnum.STYLE_GETDATA.SERVERONLY);
            // Null fields in the record are shown as empty text.
            mTvMyStaffName.setText(scMeasurementModel.getPersonName() == null ? "" : scMeasurementModel.getPersonName());
            mTvMyStaffAddress.setText(scMeasurementModel.getAddress() == null ? "" : scMeasurementModel.getAddress());
            mTvDoctorAssessContent.setText(scMeasurementModel.getContent() == null ? "" : scMeasurementModel.getContent());
        }
    }
	
	private SCResultInterface    scGetStaffResultInterface = new SCResultInterface()
    {
        @Override
        public <T> void onSuccess(T scResponseData, SCSuccess scSuccess, SCError scError)
        {
            // Starts from an empty model, so a response of any other class still sets the role,
            // which then shows as empty text.
            SCStaffModel scStaffModel = new SCStaffModel();
            if(scResponseData != null && scResponseData.getClass().equals(SCStaffModel.class))
            {
                scStaffModel = (SCStaffModel)scResponseData;
            }
            if(scStaffModel != null)
            {
                // The avatar is loaded into the round image view using the application context
                // rather than the activity.
                SCSDKOpenAPI.getInstance(getApplicationContext()).imageLoader(scStaffModel.getAvatar(), mCrivMyStaffAvatar, null);
                mTvMyStaffRole.setText(scStaffModel.getRoleName() == null ? "" : scStaffModel.getRoleName());
            }
        }

        @Override
        public void onFinish(SCSuccess scSuccess, SCError scError)
        {
        }

        // Failure and cancel are ignored, so the role and avatar keep whatever the layout shows.
        @Override
        public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable)
        {
        }

        @Override
        public void onCancle(SCSuccess scSuccess, SCError scError)
        {
            
        }
    };
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
