/*
 * Lets a user record a new body-measurement entry with weight, height, waist, hip and a
 * measurement time, and shows a live BMI value. On creation it loads the user's latest BMI record
 * from the server and uses it as the editable template. If no record comes back, or the request
 * fails, it builds one from resource defaults. The two scales and the text fields write into that
 * shared model, and configBMI recomputes BMI from it. Save stamps the model with time, source and
 * user id, then uploads it; a success code of 3000 broadcasts a chart refresh and closes the
 * screen.
 */
package com.valredor.yundimember.activity.myhealth.bmi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.DecimalTextWatcher;
import com.valredor.util.TimeUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.widget.Graduation;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AddBmiRecordActivity extends BaseActivity {

	private LinearLayout mBackLl;
	private LinearLayout mSaveLl;
	private TextView mTime;
	private TextView mWeightTv;
	private TextView mHeightTv;
	private TextView mBmiTv;
	private Graduation mWeightGrdt;
	private Graduation mHeightGrdt;
	private EditText mWaistEt;
	private ImageView mWaistAddIv;
	private EditText mHipEt;
	private ImageView mHipAddIv;
	/**
	 * Full "yyyy-MM-dd HH:mm:ss" timestamp sent with the record and used to seed the picker; mTime
	 * only shows it to the minute.
	 */
	private String mMeasureTime;
	
	/**
	 * Record being edited. It stays null until getBMI fills it, and save does nothing while it is
	 * null, for example when the server returns a null list.
	 */
	private SCBMIModel mScBmiModel;
	private SCUserModel mScUserModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhealth_add_bmi);
		mBackLl = (LinearLayout) findViewById(R.id.ll_myhealth_add_bmi_header_back);
		mSaveLl = (LinearLayout) findViewById(R.id.ll_myhealth_add_bmi_header_save);
		mTime = (TextView) findViewById(R.id.health_record_add_bg_assess_time_textview);
		mWeightTv = (TextView) findViewById(R.id.myhealth_add_bmi_weigth_tv);
		mHeightTv = (TextView) findViewById(R.id.myhealth_add_bmi_height_tv);
		mBmiTv = (TextView) findViewById(R.id.myhealth_add_bmi_textview);
		mWeightGrdt = (Graduation) findViewById(R.id.myhealth_add_bmi_weigth_grdt);
		mHeightGrdt = (Graduation) findViewById(R.id.myhealth_add_bmi_height_grdt);
		
		mWaistEt = (EditText) findViewById(R.id.et_myhealth_add_bmi_waist);
		mWaistAddIv = (ImageView) findViewById(R.id.iv_myhealth_add_bmi_waist_add);
		
		mHipEt = (EditText) findViewById(R.id.et_myhealth_add_bmi_hip);
		mHipAddIv = (ImageView) findViewById(R.id.iv_myhealth_add_bmi_hip_add);
		initWidget();
		startInvoke();
	}
	private void initWidget() {
		// The user model must be loaded before getBMI, which passes it to the SDK, and before save
		// reads its user id.
		mScUserModel = Utils.getUserCareUserInfo(getApplicationContext());
	    mTime.setText(TimeUtils.getTodayDate("yyyy-MM-dd HH:mm"));
	    mMeasureTime = TimeUtils.getTodayDate("yyyy-MM-dd HH:mm:ss");
	    
	    
	    // One watcher instance is shared by both waist and hip fields.
	    DecimalTextWatcher mFileter = new DecimalTextWatcher(-1, 1);
	    mWaistEt.addTextChangedListener(mFileter);
	    mHipEt.addTextChangedListener(mFileter);
		// Called before startInvoke attaches the scale listeners.
		getBMI();
	}
	
	private void startInvoke() {
		mBackLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddBmiRecordActivity.this.finish();
			}
		});
		mSaveLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Network is checked first, so an offline save never touches the model.
				if(!Utils.isNetWorkConnected(AddBmiRecordActivity.this)){
					Toast.makeText(AddBmiRecordActivity.this, com.valredor.yundimember.R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
					return;
				}
				if(mScBmiModel != null ) {
					// An empty field leaves the model's existing waist or hip untouched, so a
					// value loaded from the server record is kept.
					if(!TextUtils.isEmpty(mWaistEt.getText().toString())) {
						mScBmiModel.setWaist(mWaistEt.getText().toString());
					}
					if(!TextUtils.isEmpty(mHipEt.getText().toString())) {
						mScBmiModel.setHipline(mHipEt.getText().toString());
					}
					mScBmiModel.setMeasureTime(mMeasureTime);
					mScBmiModel.setDataSource("1");
					mScBmiModel.setUserId(mScUserModel.getUserId());
					addBMIResult();
				}		
			}
		});
		
		mTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBGAddDateTimeDialog();
			}
		});
		mWeightGrdt.setValueChangeListener(new Graduation.OnValueChangeListener() {
			
			@Override
			public void onValueChange(float value) {
				// The weight scale counts tenths of a kilogram: a scale value of 655 gives 65.5
				// kg.
				float mFweight = mWeightGrdt.getValue()/10.0F;
				mWeightTv.setText(getString(R.string.user_weight) + ":" + mFweight + "kg");
				// mScBmiModel is set only once getBMI gets a list back or falls back to the
				// defaults. A scale change before that only updates the label.
				if(mScBmiModel != null) mScBmiModel.setWeight(String.valueOf(mFweight));
				configBMI();
			}
		});
		
		mHeightGrdt.setValueChangeListener(new Graduation.OnValueChangeListener() {
			
			@Override
			public void onValueChange(float value) {
				// Multiplying and dividing by ten cancel, and the cast truncates, so height is
				// stored as whole centimetres, e.g. 172.8 becomes "172".
				int mFheight = (int) (mHeightGrdt.getValue()*10.0F/10.0F);
				mHeightTv.setText(getString(R.string.user_height) + ":" + mFheight + "cm");
				if(mScBmiModel != null) mScBmiModel.setHeight(String.valueOf(mFheight));
				configBMI();
			}
		});
		
		mWaistAddIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Focus flags are set before requestFocus so the field can take focus from a tap
				// on the icon.
				mWaistEt.setFocusable(true);  
				mWaistEt.setFocusableInTouchMode(true);  
				mWaistEt.requestFocus(); 
				showKeyboart(mWaistEt);
			}
		});
		
		mHipAddIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHipEt.setFocusable(true);  
				mHipEt.setFocusableInTouchMode(true);  
				mHipEt.requestFocus(); 
				showKeyboart(mHipEt);
			}
		});
	}
	
	private void getBMI(){
		
		showProgressDialog();
		SCSDKOpenAPI.getInstance(this).getBMIData(mScUserModel, new SCResultInterface(){
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(T obj, SCSuccess scInformation, SCError scError){
				//去除进度条
				dismissProgressDialog();
				if(obj != null){
					// Only the first element is used as the template.
					List<SCBMIModel> arrayM = (List<SCBMIModel>)obj;
					if(arrayM.size() > 0){
						mScBmiModel = arrayM.get(0);
						// Blank fields fall back to "0" so the parseFloat calls below do not fail
						// on an empty string.
						String bmi = TextUtils.isEmpty(mScBmiModel.getBmi()) ? "0" : mScBmiModel.getBmi();
						String height = TextUtils.isEmpty(mScBmiModel.getHeight()) ? "0" : mScBmiModel.getHeight();
						String weight = TextUtils.isEmpty(mScBmiModel.getWeight()) ? "0" : mScBmiModel.getWeight();
						mBmiTv.setText(bmi);
						mHeightTv.setText(getString(R.string.user_height) + ":" + height + getString(R.string.cm));
						mWeightTv.setText(getString(R.string.user_weight) + ":" + weight + getString(R.string.kg));
						float mFheight = Float.parseFloat(height);
						// Weight is multiplied by ten to match the scale's tenth-of-a-kilogram
						// units, e.g. "65.5" becomes 655.
						float mFweight = Float.parseFloat(weight)*10;
						mHeightGrdt.setValue((int)mFheight);
						mWeightGrdt.setValue((int)mFweight);
						mWaistEt.setText(mScBmiModel.getWaist());
						mHipEt.setText(mScBmiModel.getHipline());
					}
					else{
						//显示默认的数据
						setDefaultDate();
					}
				}
			}
			
			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError,
                                  Throwable throwable) {
				// On failure the screen still gets a usable model from the defaults, so saving
				// remains possible.
				dismissProgressDialog();
				//显示默认的数据
				setDefaultDate();
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
			}
			
		}, SCEnum.STYLE_GETDATA.SERVERONLY,1,1);
	}
	/**
	 * 设置默认的数值
	 */
	private void setDefaultDate() {

		mHeightTv.setText(getString(R.string.user_height)+":"+getString(R.string.user_height_default)+"cm");
	    mWeightTv.setText(getString(R.string.user_weight)+":"+getString(R.string.user_weight_default)+"kg");
		// The default strings must parse as integers, or Integer.parseInt throws. Weight is again
		// scaled by ten for the graduation.
		mHeightGrdt.setValue((Integer.parseInt(getResources().getString(R.string.user_height_default))));
	    mWeightGrdt.setValue((Integer.parseInt(getResources().getString(R.string.user_weight_default)))*10);
		//计算BMI
		int weight=(Integer.parseInt(getResources().getString(R.string.user_weight_default)));//kg单位
		int height = (Integer.parseInt(getResources().getString(R.string.user_height_default)));
		mBmiTv.setText(Utils.calBmi(height,weight));
	

		// A fresh model is created here, so an edit made before this point is not kept in it.
		mScBmiModel = new SCBMIModel();
		mScBmiModel.setUserId(mScUserModel.getUserId());
		mScBmiModel.setHeight(getResources().getString(R.string.user_height_default));
		mScBmiModel.setWeight(getResources().getString(R.string.user_weight_default));
		mScBmiModel.setBmi(Utils.calBmi(height,weight));
		
	}
    //计算bmi
	private void configBMI(){
		if(mScBmiModel != null){
			
			String weight=null,height=null;
			// Null weight or height is normalised to "0" and written back, so the checks below see
			// a string.
			if(mScBmiModel.getWeight()==null)weight = "0";
			else weight=mScBmiModel.getWeight();//kg单位
			if(mScBmiModel.getHeight()==null)height="0";
			else height = mScBmiModel.getHeight();
			mScBmiModel.setWeight(weight);
			mScBmiModel.setHeight(height);
			//没有体重和身高的话，设置bmi值为0
			if(mScBmiModel.getWeight() == null
					|| mScBmiModel.getWeight().length() == 0
					|| mScBmiModel.getWeight().equals("0")){
				// With no weight or no height, BMI is stored as "0" and the label keeps its old
				// text.
				mScBmiModel.setBmi("0");
			}else if (mScBmiModel.getHeight() == null
					|| mScBmiModel.getHeight().length() == 0
					|| mScBmiModel.getHeight().equals("0")){
				mScBmiModel.setBmi("0");
			}else{
				float weightF = Float.parseFloat(weight);//kg单位
				float heightF = Float.parseFloat(height);
				mScBmiModel.setBmi(Utils.calBmi(heightF, weightF));
				
				String Bmi = "";
				// A result of "0" or empty is shown as a blank label rather than as 0.
				if(!Utils.isEmpty(mScBmiModel.getBmi()) && !mScBmiModel.getBmi().equals("0")){
					Bmi = mScBmiModel.getBmi().toString();
				}
				mBmiTv.setText(Bmi);
			}
			
		}
	}

	/**
	 * 添加Bmi
	 */
	private void addBMIResult() {
		
		showProgressDialog();
		SCSDKOpenAPI.getInstance(this).addBMIData(mScBmiModel, new SCResultInterface(){
			
			@Override
			public <T> void onSuccess(T obj, SCSuccess scInformation, SCError scError){
				//去除进度条
				dismissProgressDialog();
				//成功
				if (3000==scInformation.getSuccessCode()){
					
                    // Lets other screens listening for this action reload their BMI chart.
                    Intent intent = new Intent("com.valredor.broadcast.refreshbmichart");
                    sendBroadcast(intent);
                    Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                    // Result code 1013 tells the launching screen that a record was added.
                    AddBmiRecordActivity.this.setResult(1013);
                    AddBmiRecordActivity.this.finish();
				}
			}
			
			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError,
                                  Throwable throwable) {
            	dismissProgressDialog();
            	// The SDK error is turned into a message through ErrorOperation, and the screen
            	// stays open so the user can retry.
            	String errorMsg = ErrorOperation.getErrorMessage(scError, AddBmiRecordActivity.this);
            	Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            	// 失败
            }

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
			}
			
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	private void showBGAddDateTimeDialog() {
	    TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
	    .setMinMillseconds(System.currentTimeMillis() - (long)70 * 24 * 60 * 60 * 1000 * 365)
	    .setMaxMillseconds(System.currentTimeMillis())
	    .setCurrentMillseconds(Utils.strToYMDHMSDate(mMeasureTime).getTime())
	    .setType(Type.ALL)
	    .setCyclic(false)
	    .setThemeColor(getResources().getColor(R.color.app_base_color))
	    .setTitleStringId("")
	    .setCallBack(new OnDateSetListener() {

	        @Override
	        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
	          try {
                // The label and the stored timestamp are both formatted from the same picked
                // millis, so they always agree.
                mTime.setText(TimeUtils.getFormatDate(millseconds, "yyyy-MM-dd HH:mm"));
                mMeasureTime = TimeUtils.getFormatDate(millseconds, "yyyy-MM-dd HH:mm:ss");
              } catch (Exception e) {
              }
	        }
	    }).build();
	    mDialogAll.show(getSupportFragmentManager(), "all");
	  }
		
	@Override
	protected void onResume() {
		super.onResume();
		// The same page name must be used in onPause so the analytics page start and end pair up.
		MobclickAgent.onPageStart("添加体重");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加体重");
		MobclickAgent.onPause(this);
	}
}
