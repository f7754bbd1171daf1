/*
 * Lets the user mark past medical conditions from a fixed list and add free text, then saves both
 * to the SCUserModel passed under "user_info". setContentView reads the model and finds the views,
 * then binds a MyUserHistoryAdapter to listData, and only after that fills listData in initData.
 * The save button runs addMedicalHistory, which joins the names at marked positions in the
 * adapter's state map and sends them, with the trimmed free text, through userInfoModify. The back
 * button hides the keyboard and closes without saving.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MyUserHistoryAdapter;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.common.ErrorOperation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserSelectMedicalHistoryActivity extends TitleActivity{
	private ListViewForScrollView mMedicalHistoryListView;
	private MyUserHistoryAdapter  mHistoryAdapter;
	private EditText              mAddMedicalHistoryEditext;
	private SCUserModel           mScUserModel;
	private Intent                mIntent;
	private Bundle                mBundle;
	private TextView              mAddMedicalHistoryTv;
	/**
	 * The index of each name here is the key addMedicalHistory looks up in the adapter's state
	 * map.
	 */
	private List<String>          listData=new ArrayList<String>();
	private String[]              historyName;

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_myuser_add_family_history);
		if(getIntent().getExtras()!=null){
			mIntent = getIntent();
			mBundle = mIntent.getExtras();
			mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");
		}
		initWidget();
		startInvoke();
		initData();
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(4);
		mTopTitleTextView.setText(R.string.medical_history_text);
		mTopMenuBtn.setText(R.string.button_save);
		mTopMenuBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addMedicalHistory();
				
			}
		});
		mTopBackBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hiddenKeyboart();
				finish();
			}
		});
	}
	
	/**
	 * Appends eleven fixed condition names in order, so position 0 is the first name in the array.
	 */
	private  void  initData(){
		
		
		historyName=new String[]{"高血压","糖尿病","冠心病","结核病","肝炎","先天畸形","重性精神疾病","恶性肿瘤","睡眠呼吸阻塞综合症","手术","输血"};

		
        for (int i=0;i<historyName.length;i++){
        	String value=historyName[i];
            listData.add(value);	
            
        }
	
	}

	protected void initWidget() {
		mMedicalHistoryListView = (ListViewForScrollView) findViewById(R.id.history_listview);
		mAddMedicalHistoryTv = (TextView) findViewById(R.id.myuser_add_allergic_content_text_textview);
		mAddMedicalHistoryEditext = (EditText) findViewById(R.id.myuser_add_allergic_history_edittext);
		
		
		
		
	}

	protected void startInvoke() {
		mHistoryAdapter = new MyUserHistoryAdapter(this, listData);
		mMedicalHistoryListView.setAdapter(mHistoryAdapter);
		mAddMedicalHistoryTv.setText(R.string.medical_history_textview);
	}
	private void addMedicalHistory() {
		String ruleMedicalHistory = "";
		String medicalHistory = "";
		// Any index with a non-null entry in the map counts as marked, whatever its Boolean value.
		// For example, entries at 0 and 2 give the first name plus ";" followed by the third name
		// plus ";", ending in a trailing ";".
		HashMap<Integer, Boolean> state = mHistoryAdapter.state;
		
			for (int i = 0; i < mHistoryAdapter.getCount(); i++) {
				if (state.get(i) != null) {
					ruleMedicalHistory += listData.get(i).toString()+";";
				}
			
		}
			// Whitespace-only input leaves the free text as an empty string.
			if (mAddMedicalHistoryEditext.getText().toString().trim().length() != 0) {
				medicalHistory = mAddMedicalHistoryEditext.getText().toString().trim();
			}
				// More than 200 characters after trimming shows an error toast, and neither field
				// is set or sent; exactly 200 is accepted.
				if (mAddMedicalHistoryEditext.getText().toString().trim().length() > 200){
					Toast.makeText(getApplicationContext(), R.string.error_maxlength_basicsymptoms,Toast.LENGTH_SHORT).show();
				}else {
					// Both fields overwrite the model, so with nothing marked and no text the
					// stored values become empty strings.
					mScUserModel.setRuleMedicalHistory(ruleMedicalHistory);	
					mScUserModel.setMedicalHistory(medicalHistory);
					SCSDKOpenAPI.getInstance(getApplicationContext()).userInfoModify(mScUserModel, userModifyInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);				
				}
	}
	/**
	 * On success it toasts, hides the keyboard and finishes; on failure it toasts ErrorOperation's
	 * message and stays open. Cancel and finish do nothing.
	 */
	private SCResultInterface userModifyInfo() {
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T result, SCSuccess scSuccess, SCError scError) {
				Toast.makeText(UserSelectMedicalHistoryActivity.this,getResources().getString(R.string.usercenter_modify_success), Toast.LENGTH_SHORT).show();
				hiddenKeyboart();
				finish();
			}

			@Override
			public void onFailure(SCSuccess scSuccess, SCError scError, Throwable error) {
				Toast.makeText(getApplicationContext(),ErrorOperation.getErrorMessage(scError, getApplicationContext()),Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess scSuccess, SCError scError) {
				
			}

			@Override
			public void onFinish(SCSuccess scSuccess, SCError scError) {

			}
		};
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics session tracking, paired with the call in onResume.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
