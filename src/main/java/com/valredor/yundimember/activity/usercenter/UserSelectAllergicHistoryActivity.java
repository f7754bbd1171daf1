/*
 * Lets the user tick drug allergies from three fixed entries and add free text, then hands the
 * choice back to the calling screen. The "ruleDrugContraindication" extra is a semicolon-separated
 * list, and each entry that matches a fixed name pre-ticks that row by index. On save, the ticked
 * rows are joined back into the same form with a trailing ";" each. The free text is limited to
 * 200 characters. Both go into an AddMyUserInformationModel of type TABOOINFO, returned under
 * "user_info_name" with result code 101.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.model.SCUserModel;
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

public class UserSelectAllergicHistoryActivity extends TitleActivity {
	/**
	 * Result code passed to setResult on a successful save, for the caller to recognise.
	 */
	private final int CODE_MODIFY = 101;
	private ListViewForScrollView mAllergicHistoryListView;
	private TextView mAddAllergicHistoryTv;
	private EditText mAddAllergicHistoryEditext;
	private SCUserModel mScUserModel;
	private Intent mIntent;
	private Bundle mBundle;
	private String[] historyName;
	private MyUserHistoryAdapter mHistoryAdapter;
	/**
	 * Row index to true for rows pre-ticked from the incoming string; only true is ever put.
	 */
	private HashMap<Integer, Boolean> mState = new HashMap<Integer, Boolean>();
	private List<String> listData = new ArrayList<String>();
	private AddMyUserInformationModel addMyUserInformationModel = new AddMyUserInformationModel();
	/**
	 * Defaults to empty, which yields no tokens and so no pre-ticked rows.
	 */
	private String ruleDrugContraindicationStr = "";

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_myuser_add_family_history);
		
		Intent intent = getIntent();
		if (intent != null) {
			// Assumes the launching intent carries extras; getExtras() is dereferenced directly.
			ruleDrugContraindicationStr = intent.getExtras().getString("ruleDrugContraindication");
		}
		// startInvoke runs before initData, so listData is still empty when the adapter is built;
		// pre-ticks are keyed by index, not by list contents.
		initWidget();
		startInvoke();
		initData();
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(4);
		mTopTitleTextView.setText(R.string.myuser_allergic_text);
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
		// The order of these names fixes the indexes that startInvoke maps to and that
		// addMedicalHistory reads back, so both must change together.
		historyName = new String[] { "磺胺类药物", "阿司匹林等水杨酸盐类药", "他汀类药物" };
		for (int i = 0; i < historyName.length; i++) {
			String map = historyName[i];
			listData.add(map);
		}
	}

	protected void initWidget() {
		mAllergicHistoryListView = (ListViewForScrollView) findViewById(R.id.history_listview);
		mAddAllergicHistoryTv = (TextView) findViewById(R.id.myuser_add_allergic_content_text_textview);
		mAddAllergicHistoryEditext = (EditText) findViewById(R.id.myuser_add_allergic_history_edittext);
	}

	protected void startInvoke() {
		mHistoryAdapter = new MyUserHistoryAdapter(this, listData);
		mAllergicHistoryListView.setAdapter(mHistoryAdapter);
		mAddAllergicHistoryTv.setText(R.string.myuser_add_allergic_text);
		
		// StringTokenizer skips empty tokens, so ";;" adds nothing. For example, a string naming
		// the second and third entries gives {1=true, 2=true}; unknown names put nothing but still
		// trigger a refresh.
		StringTokenizer strToken = new StringTokenizer(ruleDrugContraindicationStr, ";");
		while (strToken.hasMoreTokens()) {
			String str = strToken.nextToken();
			if (str != null && !str.isEmpty()) {
				if ("磺胺类药物".equals(str)){
					mState.put(0, true);
				} else if ("阿司匹林等水杨酸盐类药".equals(str)) {
					mState.put(1, true);
				} else if ("他汀类药物".equals(str)) {
					mState.put(2, true);
				}
				// Refreshes once per non-empty token, each time passing the whole map built so
				// far.
				mHistoryAdapter.refreshListView(listData, mState);
			}
		}
	}

	/**
	 * 添加过敏史到本地
	 */
	private void addMedicalHistory() {
		
		mIntent = new Intent();
		mBundle = new Bundle();
		AddMyUserInformationModel.CustomObject customObject = new AddMyUserInformationModel.CustomObject();
		customObject.ruleDrugContraindication = "";
		customObject.otherDrugContraindication = "";
		String ruleDrugContraindication = "";
		String otherDrugContraindication = "";
		// Reads the adapter's own state map; any row with an entry counts as ticked, whatever its
		// Boolean value.
		HashMap<Integer, Boolean> state = mHistoryAdapter.state;
		// Builds the list in row order, for example rows 0 and 2 give "name0;name2;"; with no rows
		// ticked it stays "".
		for (int i = 0; i < mHistoryAdapter.getCount(); i++) {
			if (state.get(i) != null) {
				ruleDrugContraindication += (listData.get(i).toString() + ";");
			}
		}
		if (mAddAllergicHistoryEditext.getText().toString().trim().length() != 0) {
			otherDrugContraindication = mAddAllergicHistoryEditext.getText().toString().trim();
		}
		// The trimmed text is measured: 200 characters are accepted, 201 show a toast and keep the
		// screen open without returning anything.
		if (mAddAllergicHistoryEditext.getText().toString().trim().length() > 200) {
			Toast.makeText(getApplicationContext(), R.string.error_maxlength_basicsymptoms, Toast.LENGTH_SHORT).show();
		} else {
			showProgressDialog();
			customObject.ruleDrugContraindication = ruleDrugContraindication;
			customObject.otherDrugContraindication = otherDrugContraindication;
			addMyUserInformationModel.setListType(AddMyUserInformationModel.MYUSERINFO.TABOOINFO);
			addMyUserInformationModel.setCustomValue(customObject);
			mBundle.putSerializable("user_info_name", addMyUserInformationModel);
			mIntent.putExtras(mBundle);
			// Only this branch sets a result; leaving through the back button sets none.
			setResult(CODE_MODIFY, mIntent);
			
			hiddenKeyboart();
			
			finish();
		}
	}

	/**
	 * Reports the screen's pause and resume to the MobclickAgent analytics session.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(UserSelectAllergicHistoryActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(UserSelectAllergicHistoryActivity.this);
	}
}
