/*
 * Lets the user pick one smoking option from a single-select list and saves it to the server.
 * onCreate takes the user model from the "user_info_name" extra. initWidget loads the smoke_titles
 * array and preselects the stored value, and startInvoke makes the header's right view trigger the
 * save. The save sends modifyUserMap through modifyUserBasicInfo; a non-null result replaces the
 * model, broadcasts it within the app and finishes the screen. getSmokeStr and getSmokeId
 * translate between stored codes and list rows and must agree.
 */
package com.valredor.yundimember.activity.usercenter.lifeinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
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

public class EditLifeSmokeActivity extends BaseActivity {

	private Context mContext;
	
	private ListViewForScrollView mSmokeLv;
	
	private EditInfoSingleSelectAdapter mEditLifeSmokeAdapter;

	private List<String> mSmokeList = new ArrayList<String>();

	private HeaderView mHeaderView;

	/**
	 * Starts as the model from the intent; after a successful save it holds the first model the
	 * server returned.
	 */
	private SCUserModel mScUserModel;

	/**
	 * Parameters of the current save request; cleared and refilled on each click.
	 */
	private HashMap<String, String> modifyUserMap = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_life_smoke);
		mContext = this;

		if (getIntent() != null && getIntent().getExtras() != null) {
			mScUserModel = (SCUserModel) getIntent().getExtras().getSerializable("user_info_name");
		}

		mHeaderView = (HeaderView) findViewById(R.id.hv_activity_edit_life_smoke);
		mSmokeLv = (ListViewForScrollView) findViewById(R.id.lvfsv_activity_edit_life_smoke);

		initWidget();
		startInvoke();
	}

	private void initWidget() {
		String[] smokeStrs = getResources().getStringArray(R.array.smoke_titles);
		mSmokeList = Arrays.asList(smokeStrs);
		mEditLifeSmokeAdapter = new EditInfoSingleSelectAdapter(mContext, mSmokeList);
		mSmokeLv.setAdapter(mEditLifeSmokeAdapter);
		
		// Selection is skipped when no smoke code is stored; an unmapped code gives "" and matches
		// no row.
		if (!Utils.isEmpty(mScUserModel.getSmoke())) {
			for (int i = 0; i < mSmokeList.size(); i++) {
				if (getSmokeStr(mScUserModel.getSmoke()).equals(mSmokeList.get(i))) {
					mEditLifeSmokeAdapter.setSelectPosition(i);
				}
			}
		}
	}

	private void startInvoke() {
		mHeaderView.getRightView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hiddenKeyboart();
				// Without clearing, values from a previous failed attempt would be resent with
				// this one.
				modifyUserMap.clear();
				
				String smokeStr = mEditLifeSmokeAdapter.getSelectItem();
				String smokeId = getSmokeId(smokeStr);
				modifyUserMap.put("smoke", smokeId);
				saveUserInfo();
			}
		});
	}
	
	private void saveUserInfo() {
		showProgressDialog();
		
		// The dialog was already shown, so the early return must dismiss it.
		if (modifyUserMap == null || modifyUserMap.size() == 0) {
			dismissProgressDialog();
			return;
		}
		// Every request also carries the model's service company code and service person id.
		modifyUserMap.put("serviceComCode", mScUserModel.getServiceComCode());
		modifyUserMap.put("servicePersonId", mScUserModel.getServicePersonId());
		SCEnum.STYLE_GETDATA eStyleGetdata = SCEnum.STYLE_GETDATA.SERVERONLY;
		ValredorAPIImpl.getInstance(mContext).modifyUserBasicInfo(mScUserModel.getUserId(), modifyUserMap, new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if (t != null) {
					dismissProgressDialog();
					List<SCUserModel> userModels = (List<SCUserModel>) t;
					// The returned list's first entry is taken as the updated user.
					mScUserModel = userModels.get(0);
					// Sending the broadcast before finish lets listening screens show the new
					// value.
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
		// Only receivers inside this app's package get the broadcast.
		intent.setPackage(mContext.getPackageName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("user_info_name", mScUserModel);
		intent.putExtras(bundle);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Stored code to title: "0" gives row 0, "2" row 1, "3" row 2, "4" row 3; other codes give "".
	 */
	private String getSmokeStr(String smokeId) {
		String smokeStr = "";
		if (smokeId.equals("0")) {
			smokeStr = mSmokeList.get(0);
		}else if (smokeId.equals("2")) {
			smokeStr = mSmokeList.get(1);
		}else if (smokeId.equals("3")) {
			smokeStr = mSmokeList.get(2);
		}else if (smokeId.equals("4")) {
			smokeStr = mSmokeList.get(3);
		}
		
		return smokeStr;
	}
	
	/**
	 * Title back to code, mirroring getSmokeStr: row 2's title yields "3". An unmatched title
	 * falls back to the model's existing code, leaving the stored value as it was.
	 */
	private String getSmokeId(String smokeStr) {
		String smokeId = mScUserModel.getSmoke();
		if (smokeStr.equals(mSmokeList.get(0))) {
			smokeId = "0";
		}else if (smokeStr.equals(mSmokeList.get(1))) {
			smokeId = "2";
		}else if (smokeStr.equals(mSmokeList.get(2))) {
			smokeId = "3";
		}else if (smokeStr.equals(mSmokeList.get(3))) {
			smokeId = "4";
		}
		
		return smokeId;
	}
}
