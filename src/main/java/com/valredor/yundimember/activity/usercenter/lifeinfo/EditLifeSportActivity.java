/*
 * Edits the user's exercise habits: one choice from a single-select list plus free text for the
 * main sport type, saved to the server together. onCreate reads the user model from the
 * "user_info_name" extra and finds the header, list and text field. initWidget loads sport_titles,
 * preselects the stored sportTime and fills the text. The header's right view validates the text
 * length, builds modifyUserMap and calls saveUserInfo, which sends it through modifyUserBasicInfo.
 * On a non-null result the returned model is broadcast within the app and the screen finishes.
 */
package com.valredor.yundimember.activity.usercenter.lifeinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.EditTextUtil;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.usercenter.adapter.EditInfoSingleSelectAdapter;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.valredor.yundimember.common.ErrorOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EditLifeSportActivity extends BaseActivity {

	private Context mContext;

	private ListViewForScrollView mSportLv;
	
	private EditInfoSingleSelectAdapter mSportAdapter;

	private List<String> mSportList = new ArrayList<String>();

	private HeaderView mHeaderView;

	/**
	 * User being edited; replaced by the first returned model after a save.
	 */
	private SCUserModel mScUserModel;

	/**
	 * Request parameters for one save; cleared on each accepted click.
	 */
	private HashMap<String, String> modifyUserMap = new HashMap<String, String>();
	
	/**
	 * Free-text main sport type, capped at 200 characters.
	 */
	private EditText mOtherEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_life_sport);
		mContext = this;

		if (getIntent() != null && getIntent().getExtras() != null) {
			mScUserModel = (SCUserModel) getIntent().getExtras().getSerializable("user_info_name");
		}

		mHeaderView = (HeaderView) findViewById(R.id.hv_activity_edit_life_sport);
		mSportLv = (ListViewForScrollView) findViewById(R.id.lvfsv_activity_edit_life_sport);
		mOtherEt = (EditText) findViewById(R.id.et_activity_edit_life_sport_other);

		initWidget();
		startInvoke();
	}

	private void initWidget() {
		String[] sportTypes = getResources().getStringArray(R.array.sport_titles);
		mSportList = Arrays.asList(sportTypes);
		mSportAdapter = new EditInfoSingleSelectAdapter(mContext, mSportList);
		mSportLv.setAdapter(mSportAdapter);

		// sportTime codes "0" to "3" map to rows 0 to 3; other codes give "" and no row is
		// selected.
		if (!Utils.isEmpty(mScUserModel.getSportTime())) {
			for (int i = 0; i < mSportList.size(); i++) {
				if (getSportStr(mScUserModel.getSportTime()).equals(mSportList.get(i))) {
					mSportAdapter.setSelectPosition(i);
				}
			}
		}
		if (!Utils.isEmpty(mScUserModel.getMajorSportType())) {
			mOtherEt.setText(mScUserModel.getMajorSportType());
		}

		// Limits input to 200 characters while typing; onClick checks the length again before
		// saving.
		EditTextUtil.limitTextNum(mContext, mOtherEt, 200);
	}

	private void startInvoke() {
		mHeaderView.getRightView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hiddenKeyboart();
				String sportTypeOther = mOtherEt.getText().toString().trim();
				// The length check measures the trimmed text; over 200 shows a message and nothing
				// is sent.
				if (sportTypeOther.length() > 200) {
					Toast.makeText(getApplicationContext(), R.string.error_maxlength_basicsymptoms,
							Toast.LENGTH_SHORT).show();
				} else {
					modifyUserMap.clear();
					
					// No selected row (position -1) sends an empty sportTime; otherwise the row
					// index itself is the code, e.g. row 2 sends "2", matching getSportStr.
					String sportTime = "";
					if (mSportAdapter.getSelectPosition() != -1) {
						sportTime = String.valueOf(mSportAdapter.getSelectPosition());
					}
					modifyUserMap.put("sportTime", sportTime);
					// The untrimmed text is sent, so surrounding spaces are kept.
					modifyUserMap.put("majorSportType", mOtherEt.getText().toString());
					saveUserInfo();
				}
			}
		});
	}
	
	private void saveUserInfo() {
		showProgressDialog();
		
		// Dismiss the dialog shown above before leaving on an empty map.
		if (modifyUserMap == null || modifyUserMap.size() == 0) {
			dismissProgressDialog();
			return;
		}
		// Service identifiers from the current model accompany every request.
		modifyUserMap.put("serviceComCode", mScUserModel.getServiceComCode());
		modifyUserMap.put("servicePersonId", mScUserModel.getServicePersonId());
		SCEnum.STYLE_GETDATA eStyleGetdata = SCEnum.STYLE_GETDATA.SERVERONLY;
		ValredorAPIImpl.getInstance(mContext).modifyUserBasicInfo(mScUserModel.getUserId(), modifyUserMap, new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if (t != null) {
					dismissProgressDialog();
					List<SCUserModel> userModels = (List<SCUserModel>) t;
					// The first model in the returned list becomes the current user.
					mScUserModel = userModels.get(0);
					// Broadcast before finishing so listeners get the updated model.
					refreshUserInfo();
					finish();
				}
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {
				
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				dismissProgressDialog();
				Toast.makeText(mContext, ErrorOperation.getErrorMessage(scError, mContext), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
				
			}
		}, eStyleGetdata);
	}

	/**
	 * 广播刷新用户信息
	 */
	private void refreshUserInfo() {
		
		Intent intent = new Intent("com.valredor.broadcast.modifyuserinfo");
		Bundle bundle = new Bundle();
		bundle.putSerializable("user_info_name", mScUserModel);
		intent.putExtras(bundle);
		// Restricts the broadcast to receivers in this app's package.
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	/**
	 * Code to title for preselection: "0" through "3" give rows 0 through 3, the same index
	 * onClick sends back; any other code returns "".
	 */
	private String getSportStr(String sportId) {
		String sportStr = "";
		if (sportId.equals("0")) {
			sportStr = mSportList.get(0);
		}else if (sportId.equals("1")) {
			sportStr = mSportList.get(1);
		}else if (sportId.equals("2")) {
			sportStr = mSportList.get(2);
		}else if (sportId.equals("3")) {
			sportStr = mSportList.get(3);
		}
		
		return sportStr;
	}
}
