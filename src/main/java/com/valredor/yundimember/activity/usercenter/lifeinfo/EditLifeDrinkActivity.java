/*
 * Lets the user pick one drinking option from a single-select list and saves it to the server.
 * onCreate reads the user model passed under "user_info_name". initWidget fills the list from the
 * drink_titles array and preselects the stored value, and startInvoke wires the header's right
 * view to start a save. A save builds modifyUserMap and sends it through modifyUserBasicInfo; on a
 * non-null result it broadcasts the returned model to this app's own package and closes the
 * screen. Stored codes and list rows are linked by getDrinkStr and getDrinkId, which must stay
 * inverse to each other.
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

public class EditLifeDrinkActivity extends BaseActivity {



	private Context mContext;
	
	private ListViewForScrollView mDrinkLv;

	private EditInfoSingleSelectAdapter mEditLifeDrinkAdapter;

	private List<String> mDrinkList = new ArrayList<String>();

	private HeaderView mHeaderView;

	/**
	 * User being edited; read from the launching intent and replaced by the first model the server
	 * returns after a save.
	 */
	private SCUserModel mScUserModel;
	
	/**
	 * Request parameters for one save, rebuilt on every click of the header's right view.
	 */
	private HashMap<String, String> modifyUserMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_life_drink);
		mContext = this;

		if (getIntent() != null && getIntent().getExtras() != null) {
			// The key "user_info_name" is the same one refreshUserInfo uses for the model it
			// broadcasts.
			mScUserModel = (SCUserModel) getIntent().getExtras().getSerializable("user_info_name");
		}
		mHeaderView = (HeaderView) findViewById(R.id.hv_activity_edit_life_drink);
		mDrinkLv = (ListViewForScrollView) findViewById(R.id.lvfsv_activity_edit_life_drink);

		initWidget();
		startInvoke();
	}

	private void initWidget() {
		String[] drinkStrs = getResources().getStringArray(R.array.drink_titles);
		mDrinkList = Arrays.asList(drinkStrs);
		mEditLifeDrinkAdapter = new EditInfoSingleSelectAdapter(mContext, mDrinkList);
		mDrinkLv.setAdapter(mEditLifeDrinkAdapter);
		
		// Preselect the row whose title matches the stored code; a code with no mapping, such as
		// "1", yields "" and leaves no row selected.
		if (!Utils.isEmpty(mScUserModel.getDrink())) {
			for (int i = 0; i < mDrinkList.size(); i++) {
				if (getDrinkStr(mScUserModel.getDrink()).equals(mDrinkList.get(i))) {
					mEditLifeDrinkAdapter.setSelectPosition(i);
				}
			}
		}
	}

	private void startInvoke() {
		mHeaderView.getRightView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hiddenKeyboart();
				// Clearing drops entries left by an earlier failed save, so the request carries
				// only this click's value plus the two service fields.
				modifyUserMap.clear();
				
				String drinkStr = mEditLifeDrinkAdapter.getSelectItem();
				String drinkId = getDrinkId(drinkStr);
				modifyUserMap.put("drink", drinkId);
				saveUserInfo();
			}
		});
	}
	
	private void saveUserInfo() {
		showProgressDialog();
		
		// Dismiss before returning so the dialog shown just above does not stay up.
		if (modifyUserMap == null || modifyUserMap.size() == 0) {
			dismissProgressDialog();
			return;
		}
		// Service identifiers from the current model go with every request.
		modifyUserMap.put("serviceComCode", mScUserModel.getServiceComCode());
		modifyUserMap.put("servicePersonId", mScUserModel.getServicePersonId());
		SCEnum.STYLE_GETDATA eStyleGetdata = SCEnum.STYLE_GETDATA.SERVERONLY;
		ValredorAPIImpl.getInstance(mContext).modifyUserBasicInfo(mScUserModel.getUserId(), modifyUserMap, new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				if (t != null) {
					dismissProgressDialog();
					List<SCUserModel> userModels = (List<SCUserModel>) t;
					// Only the first model in the returned list becomes the new state.
					mScUserModel = userModels.get(0);
					// Broadcast before finish so listeners receive the updated model.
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
		// Limits delivery to receivers in this app's own package.
		intent.setPackage(mContext.getPackageName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("user_info_name", mScUserModel);
		intent.putExtras(bundle);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Maps stored codes to titles by position: "0" to row 0, "2" to row 1, "3" to row 2, "4" to
	 * row 3; any other code returns "".
	 */
	private String getDrinkStr(String drinkId) {
		String drinkStr = "";
		if (drinkId.equals("0")) {
			drinkStr = mDrinkList.get(0);
		}else if (drinkId.equals("2")) {
			drinkStr = mDrinkList.get(1);
		}else if (drinkId.equals("3")) {
			drinkStr = mDrinkList.get(2);
		}else if (drinkId.equals("4")) {
			drinkStr = mDrinkList.get(3);
		}
		
		return drinkStr;
	}
	
	/**
	 * Inverse of getDrinkStr, e.g. the second title gives "2". A title matching none of the first
	 * four rows keeps the model's current code, so the saved value is unchanged.
	 */
	private String getDrinkId(String drinkStr) {
		String drinkId = mScUserModel.getDrink();
		if (drinkStr.equals(mDrinkList.get(0))) {
			drinkId = "0";
		}else if (drinkStr.equals(mDrinkList.get(1))) {
			drinkId = "2";
		}else if (drinkStr.equals(mDrinkList.get(2))) {
			drinkId = "3";
		}else if (drinkStr.equals(mDrinkList.get(3))) {
			drinkId = "4";
		}
		
		return drinkId;
	}
}
