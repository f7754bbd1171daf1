/*
 * Lets the user tick family illnesses from nine fixed entries and add free text, then returns the
 * choice to the calling screen. The "ruleFamilyHistory" extra is a semicolon-separated list, and
 * each entry that matches a fixed name pre-ticks that row by its index. On save, the ticked rows
 * are joined with a trailing ";" each and the free text is capped at 200 characters. Both go into
 * an AddMyUserInformationModel of type FAMILYINFO, returned under "user_info_name" with result
 * code 101. The result intent and bundle are created once per activity instance and reused on each
 * save attempt.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MyUserHistoryAdapter;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.model.AddMyUserInformationModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class UserSelectFamilyHistoryActivity extends TitleActivity {
	private final int CODE_MODIFY = 101;
	private ListViewForScrollView mFamilyHistoryListView;
	private TextView mAddFamilyHistoryTv;
	private EditText mAddFamilyHistoryEditext;
	private Bundle mBundle;
	private Intent mIntent;
	private String[] historyName;
	private MyUserHistoryAdapter mHistoryAdapter;
	private HashMap<Integer, Boolean> mState;
	private List<String> listData = new ArrayList<String>();
	private AddMyUserInformationModel addMyUserInformationModel = new AddMyUserInformationModel();
	private String ruleFamilyHistoryStr = "";

	/**
	 * Allocates the state map, result intent and bundle once; a save rejected for length leaves
	 * them for the next attempt, which overwrites the same bundle key.
	 */
	public UserSelectFamilyHistoryActivity() {
		mState = new HashMap<Integer, Boolean>();
		mIntent = new Intent();
		mBundle = new Bundle();
	}
	
	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_myuser_add_family_history);
		
		Intent intent = getIntent();
		if (intent != null) {
			// Assumes the launching intent carries extras; getExtras() is dereferenced directly.
			ruleFamilyHistoryStr = intent.getExtras().getString("ruleFamilyHistory");
		}
		// startInvoke runs before initData, so listData is still empty when the adapter is
		// created; pre-ticks depend only on row indexes.
		initWidget();
		startInvoke();
		initData();
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(4);
		mTopTitleTextView.setText(R.string.genetic_history);
		mTopMenuBtn.setText(R.string.button_save);
		mTopMenuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addMedicalHistory();
			}
		});
		mTopBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hiddenKeyboart();
				finish();
			}
		});
	}

	private void initData() {
		// The order of these names fixes the indexes 0 to 8 used by startInvoke and read back by
		// addMedicalHistory, so both must change together.
		historyName = new String[] { "高血压", "糖尿病", "冠心病", "结核病", "肝炎", "先天畸形", "重性精神疾病", "恶性肿瘤", "睡眠呼吸阻塞综合症" };
		for (int i = 0; i < historyName.length; i++) {
			String map = historyName[i];
			listData.add(map);
		}
	}

	protected void initWidget() {
		mFamilyHistoryListView = (ListViewForScrollView) findViewById(R.id.history_listview);
		mAddFamilyHistoryTv = (TextView) findViewById(R.id.myuser_add_allergic_content_text_textview);
		mAddFamilyHistoryEditext = (EditText) findViewById(R.id.myuser_add_allergic_history_edittext);
	}

	protected void startInvoke(){
		mHistoryAdapter = new MyUserHistoryAdapter(this, listData);
		mFamilyHistoryListView.setAdapter(mHistoryAdapter);
		mAddFamilyHistoryTv.setText(R.string.family_history_textview);
		
		// Empty tokens are skipped by StringTokenizer. For example, a string naming the first and
		// fifth entries gives {0=true, 4=true}; unknown names put nothing but still refresh.
		StringTokenizer strToken = new StringTokenizer(ruleFamilyHistoryStr, ";");
		while (strToken.hasMoreTokens()) {
			String str = strToken.nextToken();
			if (str != null && !str.isEmpty()) {
				if ("高血压".equals(str)){
					mState.put(0, true);
				} else if ("糖尿病".equals(str)) {
					mState.put(1, true);
				} else if ("冠心病".equals(str)) {
					mState.put(2, true);
				} else if ("结核病".equals(str)) {
					mState.put(3, true);
				} else if ("肝炎".equals(str)) {
					mState.put(4, true);
				} else if ("先天畸形".equals(str)) {
					mState.put(5, true);
				} else if ("重性精神疾病".equals(str)) {
					mState.put(6, true);
				} else if ("恶性肿瘤".equals(str)) {
					mState.put(7, true);
				} else if ("睡眠呼吸阻塞综合症".equals(str)) {
					mState.put(8, true);
				}
				// Refreshes once per non-empty token, passing the whole map built so far.
				mHistoryAdapter.refreshListView(listData, mState);
			}
		}
	}

	/**
	 * 添加遗传史到本地
	 */
	private void addMedicalHistory() {
		AddMyUserInformationModel.CustomObject customObject = new AddMyUserInformationModel.CustomObject();
		customObject.ruleFamilyHistory = "";
		customObject.familyHistory = "";
		String ruleFamilyHistory = "";
		String familyHistory = "";
		// Reads the adapter's own state map; a row with any entry counts as ticked, regardless of
		// its Boolean value.
		HashMap<Integer, Boolean> state = mHistoryAdapter.state;
		// Builds the result in row order, e.g. rows 1 and 8 give "name1;name8;"; nothing ticked
		// leaves "".
		for (int i = 0; i < mHistoryAdapter.getCount(); i++) {
			if (state.get(i) != null) {
				ruleFamilyHistory += (listData.get(i).toString() + ";");
			}
		}
		if (mAddFamilyHistoryEditext.getText().toString().trim().length() != 0) {
			familyHistory = mAddFamilyHistoryEditext.getText().toString().trim();
		}
		// Measured after trimming: 200 characters pass, more shows a toast and keeps the screen
		// open with no result set.
		if (mAddFamilyHistoryEditext.getText().toString().trim().length() > 200) {
			Toast.makeText(getApplicationContext(), R.string.error_maxlength_basicsymptoms, Toast.LENGTH_SHORT).show();
		} else {
			customObject.ruleFamilyHistory = ruleFamilyHistory;
			customObject.familyHistory = familyHistory;
			addMyUserInformationModel.setListType(AddMyUserInformationModel.MYUSERINFO.FAMILYINFO);
			addMyUserInformationModel.setCustomValue(customObject);
			mBundle.putSerializable("user_info_name", addMyUserInformationModel);
			mIntent.putExtras(mBundle);
			// Only this branch sets a result; the back button finishes without one.
			setResult(CODE_MODIFY, mIntent);
			
			hiddenKeyboart();
			
			finish();
		}
	}

	/**
	 * Reports pause and resume to the MobclickAgent analytics session.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(UserSelectFamilyHistoryActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(UserSelectFamilyHistoryActivity.this);
	}
}
