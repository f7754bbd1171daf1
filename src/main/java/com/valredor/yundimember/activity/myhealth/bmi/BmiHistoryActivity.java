/*
 * Shows the full detail of one stored body-composition measurement as a titled list of value and
 * unit rows. The measurement comes in through the launching intent and is drawn at once; a server
 * request for the same record then replaces the rows when it answers. getBmiHistoryDetailData
 * turns a measurement model into the fixed row list, and both the first draw and every refresh go
 * through it. The remark box is filled only from the intent's copy of the measurement.
 */
package com.valredor.yundimember.activity.myhealth.bmi;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.BmiHistoryDetailAdapter;
import com.valredor.yundimember.model.BmiInformationModel;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @file BmiHistoryActivity.java
 * @brief 数体成分历史详细数据
 */
public class BmiHistoryActivity extends TitleActivity {
	
	private Bundle mBundle;
	
	private ListView mBmiHistoryDetailLv;
	
	private BmiHistoryDetailAdapter mBmiHistoryDetailAdapter;
	
	private List<BmiInformationModel> mBmiInformationModels;
	
	private EditText mRemarkEditText;
	
	/**
	 * Formatted display strings from the last call to getBmiHistoryDetailData. Each call
	 * overwrites all of them, so after a server refresh they hold the server values.
	 */
	private String mMeasureTime;
	private String mHeight;
	private String mBmi;
	private String mWeight;
	private String mFatFreeWeight;
	private String mFat;
	private String mSubFatRate;
	private String mMoisture;
	private String mVisceralFatLevel;
	private String mMuscleMass;
	private String mBoneMass;
	private String mProtein;
	private String mBasicMetabalicRate;
	private String mBodyAge;
	
	private SCBMIModel mSCBMIModel;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void setContentView() throws Exception {
		// Turns off the analytics library's automatic activity-duration tracking for this screen.
		MobclickAgent.openActivityDurationTrack(false);
		setContentView(R.layout.activity_bmi_history);
		
		// The "bmimodel" extra is required: mSCBMIModel is used further down for the first draw,
		// the request id and the remark without any check.
		if(getIntent() != null && getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
			if(mBundle != null && mBundle.get("bmimodel") != null) {
				mSCBMIModel = (SCBMIModel) mBundle.get("bmimodel");
			}
		}
		
		mRemarkEditText = (EditText) findViewById(R.id.remark_edittext);
		
		mBmiHistoryDetailLv = (ListView) findViewById(R.id.acitivity_bmi_history_detail_lv);
		// Draws the rows from the intent's measurement first, so the list has content while the
		// server request is in flight.
		mBmiHistoryDetailAdapter = new BmiHistoryDetailAdapter(getBmiHistoryDetailData(mSCBMIModel), BmiHistoryActivity.this);
		mBmiHistoryDetailLv.setAdapter(mBmiHistoryDetailAdapter);
		
		// Asks only the server (SERVERONLY) for the detail of this record, keyed by the id of the
		// measurement passed in.
		SCSDKOpenAPI.getInstance(BmiHistoryActivity.this).getBmiHistoryDetail(mSCBMIModel.getBmiId(), new SCResultInterface() {
			
			@Override
			public <T> void onSuccess(T object, SCSuccess scSuccess, SCError scError) {
				// Refreshes only when the result's class is exactly ArrayList and the list is not
				// empty. Any other List type, or an empty list, leaves the rows drawn from the
				// intent unchanged. Only the first element is used.
				if(object != null && object.getClass().equals(new ArrayList<SCBMIModel>().getClass())
						&& !((List<SCBMIModel>) object).isEmpty()) {
					SCBMIModel scbmiModel = ((List<SCBMIModel>) object).get(0);
					mBmiHistoryDetailAdapter.refreshListView(getBmiHistoryDetailData(scbmiModel));
				}
			}
			
			@Override
			public void onFailure(SCSuccess scSuccess, SCError scError, Throwable error) {
				// On failure the rows are rebuilt from the intent's measurement, so the screen
				// still shows the values it started with.
				mBmiHistoryDetailAdapter.refreshListView(getBmiHistoryDetailData(mSCBMIModel));
			}
			
			@Override
			public void onFinish(SCSuccess scSuccess, SCError scError) {
			}
			
			@Override
			public void onCancle(SCSuccess scSuccess, SCError scError) {
			}
			
		}, SCEnum.STYLE_GETDATA.SERVERONLY);

		
		// The remark comes from the intent's measurement, not the server result, so a server
		// refresh does not change it.
		if(!Utils.isEmpty(mSCBMIModel.getRemark())) {
			mRemarkEditText.setText(mSCBMIModel.getRemark());
		}
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.user_weight_history_detail);
	}
	
	/**
	 * Builds 14 rows in a fixed display order: measure time, fat-free weight, weight, height, BMI,
	 * fat, subcutaneous fat rate, visceral fat level, moisture, muscle mass, bone mass, protein,
	 * basic metabolic rate and body age. Any missing value shows as "--".
	 */
	private List<BmiInformationModel> getBmiHistoryDetailData(SCBMIModel bmiModel) {
		
		List<BmiInformationModel> informationModelList = new ArrayList<BmiInformationModel>();
		
		// A non-empty measure time is reformatted through Utils.getYMDHMDate. The other values are
		// shown as the raw strings from the model.
		mMeasureTime =  Utils.isEmpty(bmiModel.getMeasureTime()) ? "--" : Utils.getYMDHMDate(bmiModel.getMeasureTime());
		mFatFreeWeight = Utils.isEmpty(bmiModel.getFatFreeWeight()) ? "--" : bmiModel.getFatFreeWeight();
		mWeight = Utils.isEmpty(bmiModel.getWeight()) ? "--" : bmiModel.getWeight();
		// Height, BMI and body age use isEmptyOrZero, so a zero value also shows "--". A zero
		// weight or fat value is still shown as it stands.
		mHeight = Utils.isEmptyOrZero(bmiModel.getHeight()) ? "--" : bmiModel.getHeight();
		mBmi = Utils.isEmptyOrZero(bmiModel.getBmi()) ? "--" : bmiModel.getBmi();
		mFat = Utils.isEmpty(bmiModel.getFat()) ? "--" : bmiModel.getFat();
		mSubFatRate = Utils.isEmpty(bmiModel.getSubFatRate()) ? "--" : bmiModel.getSubFatRate();
		mVisceralFatLevel = Utils.isEmpty(bmiModel.getVisceralFatLevel()) ? "--" : bmiModel.getVisceralFatLevel();
		mMoisture = Utils.isEmpty(bmiModel.getMoisture()) ? "--" : bmiModel.getMoisture();
		mMuscleMass = Utils.isEmpty(bmiModel.getMuscleMass()) ? "--" : bmiModel.getMuscleMass();
		mBoneMass = Utils.isEmpty(bmiModel.getBoneMass()) ? "--" : bmiModel.getBoneMass();
		mProtein = Utils.isEmpty(bmiModel.getProtein()) ? "--" : bmiModel.getProtein();
		mBasicMetabalicRate = Utils.isEmpty(bmiModel.getBasicMetabalicRate()) ? "--" : bmiModel.getBasicMetabalicRate();
		// Body age is rounded half-up to a whole number, so "25.5" becomes "26" and "25.4" becomes
		// "25". A value that BigDecimal cannot parse throws NumberFormatException here.
		mBodyAge = Utils.isEmptyOrZero(bmiModel.getBodyAge()) ? "--" : new BigDecimal(bmiModel.getBodyAge()).setScale(0, BigDecimal.ROUND_HALF_UP) + "";
		
		BmiInformationModel informationModel = new BmiInformationModel();
		informationModel.setTitle(getResources().getString(R.string.measure_time)); 
		informationModel.setValue(mMeasureTime);
		// An empty unit leaves the measure-time row without a suffix. The BMI and visceral-fat
		// rows below also use an empty unit.
		informationModel.setUnit("");
		informationModelList.add(informationModel);
		
		informationModel = new BmiInformationModel();
		informationModel.setTitle(getResources().getString(R.string.user_fat_free_weight)); 
		informationModel.setValue(mFatFreeWeight);
		informationModel.setUnit("kg");
		informationModelList.add(informationModel);
		
		informationModel = new BmiInformationModel();
		informationModel.setTitle(getResources().getString(R.string.user_weight)); 
		informationModel.setValue(mWeight);
		informationModel.setUnit("kg");
		informationModelList.add(informationModel);
		
		informationModel = new BmiInformationModel();
		informationModel.setTitle(getResources().getString(R.string.user_height)); 
		informationModel.setValue(mHeight);
		informationModel.setUnit("cm");
		informationModelList.add(informationModel);
		
		informationModel = new BmiInformationModel();
		informationModel.setTitle(getResources().getString(R.string.user_bmi)); 
		informationModel.setValue(mBmi);
		informationModel.setUnit("");
		informationModelList.add(informationModel);

		informationModel = new BmiInformationModel();
		informationModel.setTitle(getResources().getString(R.string.user_fat)); 
		informationModel.setValue(mFat);
		informationModel.setUnit("%");
		informationModelList.add(informationModel);
		
		informationModel = new BmiInformationModel();
		informationModel.setTitle(getResources().getString(R.string.user_sub_fat_rate)); 
		informationModel.setValue(mSubFatRate);
		informationModel.setUnit("%");
		informationModelList.add(informationModel);
		
		informationModel = new BmiInformationModel();
		informationModel.setTitle(getResources().getString(R.string.user_visceral_fat_level)); 
		informationModel.setValue(mVisceralFatLevel);
		informationModel.setUnit("");
		informationModelList.add(informationModel);
		
		informationModel = new BmiInformationModel();
		informationModel.setTitle(getResources().getString(R.string.user_moisture)); 
		informationModel.setValue(mMoisture);
		informationModel.setUnit("%");
		informationModelList.add(informationModel);
		
		informationModel = new BmiInformationModel();
		informationModel.setTitle(getResources().getString(R.string.user_muscle_mass)); 
		informationModel.setValue(mMuscleMass);
		informationModel.setUnit("kg");
		informationModelList.add(informationModel);
		
		informationModel = new BmiInformationModel();
		informationModel.setTitle(getResources().getString(R.string.user_bone_mass)); 
		informationModel.setValue(mBoneMass);
		informationModel.setUnit("kg");
		informationModelList.add(informationModel);
		
		informationModel = new BmiInformationModel();
		informationModel.setTitle(getResources().getString(R.string.user_protein)); 
		informationModel.setValue(mProtein);
		informationModel.setUnit("%");
		informationModelList.add(informationModel);
		
		informationModel = new BmiInformationModel();
		informationModel.setTitle(getResources().getString(R.string.user_basic_metabalic_rate)); 
		informationModel.setValue(mBasicMetabalicRate);
		informationModel.setUnit("kcal");
		informationModelList.add(informationModel);
		
		// The last row shows body age, with a unit meaning years.
		informationModel = new BmiInformationModel();
		informationModel.setTitle(getResources().getString(R.string.user_body_age)); 
		informationModel.setValue(mBodyAge);
		informationModel.setUnit("岁");
		informationModelList.add(informationModel);
		
		// A new list is returned on each call. The adapter receives it either through its
		// constructor or through refreshListView.
		return informationModelList;
	}
	
}
