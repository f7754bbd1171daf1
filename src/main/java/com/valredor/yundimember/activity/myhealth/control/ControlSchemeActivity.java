/*
 * Shows the user's glucose and blood-pressure control targets as two lists, each with an empty
 * state. On creation it inflates the layout and binds the views in initWidget. Then startInvoke
 * sends one server-only request per list. Each result callback keeps only models whose status is
 * "2", appends them to a field list, gives that list to an adapter created on first use, and
 * switches between the empty and normal view. Tapping a row sends that model and the current user
 * model to the matching detail activity, using the same lists the callbacks filled.
 */
package com.valredor.yundimember.activity.myhealth.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCPressureControlModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.GlucoseControlSchemeAdapter2;
import com.valredor.yundimember.activity.adapter.PressureControlSchemeAdapter2;
import com.valredor.yundimember.activity.myhealth.glucosecontrolschedule.GlucoseControlSchemeDetailActivity;
import com.valredor.yundimember.activity.myhealth.pressurecontrolschedule.PressureControlSchemeDetailActivity;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制目标的一级页面
 * 
 */
public class ControlSchemeActivity extends TitleActivity implements AdapterView.OnItemClickListener {

	private Button glucoseControlSchemeAddButton, pressureControlSchemeAddButton;
	private TextView glucoseControlSchemeMoreTextView, pressureControlSchemeMoreTextView;
	private ListViewForScrollView mGlucoseControlSchemeListView, mPressureControlSchemeListView;
	/**
	 * Starts as the launching intent's extras when there are any, and is reused for every detail
	 * launch, so those extras are passed on along with the selected model.
	 */
	private Bundle mBundle;
	/**
	 * Set only when the activity was started with extras; otherwise it stays null, and null is
	 * what gets put into the detail bundle.
	 */
	private SCUserModel mScUserModel;
	private View mPressureControlSchemeNormalView, mPressureControlSchemeEmptyView, mGlucoseControlSchemeNormalView, mGlucoseControlSchemeEmptyView;
	/**
	 * Page and count sent with both requests; nothing here changes them, so each request always
	 * asks for page 1 with count 1.
	 */
	private int mPage = 1;
	private int mCount = 1;
	/**
	 * The glucose list starts empty, while the pressure list below stays null until the first
	 * non-empty pressure response; the visibility checks treat null and empty alike.
	 */
	private List<SCGlucoseControlModel> mGlucoseControlList = new ArrayList<SCGlucoseControlModel>();
	private List<SCPressureControlModel> mPressureControlList;
	private GlucoseControlSchemeAdapter2 mGlucoseAdapter;//血糖控制目标列表适配器
	private PressureControlSchemeAdapter2 mPressureAdapter;//血压控制目标列表适配器

	@Override
	protected void setChangeTitleText() {
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.control_scheme);
	}

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_control_scheme);
		if (null != getIntent() && null != getIntent().getExtras()) {
			mBundle = getIntent().getExtras();
			mScUserModel = Utils.getUserCareUserInfo(this);
		}

		initWidget();
		// Must follow initWidget, because the callbacks write to the list views and the
		// empty/normal views bound there.
		startInvoke();
	}

	protected void initWidget() throws Exception {
		glucoseControlSchemeMoreTextView = (TextView) findViewById(R.id.glucose_control_scheme_more);
		pressureControlSchemeMoreTextView = (TextView) findViewById(R.id.pressure_control_scheme_more);
		glucoseControlSchemeMoreTextView.setOnClickListener(this);
		pressureControlSchemeMoreTextView.setOnClickListener(this);
		mGlucoseControlSchemeEmptyView = findViewById(R.id.glucose_control_empty_view);
		mGlucoseControlSchemeNormalView = findViewById(R.id.glucose_control_normal_view);
		mPressureControlSchemeEmptyView = findViewById(R.id.pressure_control_empty_view);
		mPressureControlSchemeNormalView = findViewById(R.id.pressure_control_normal_view);
		mGlucoseControlSchemeListView = (ListViewForScrollView) findViewById(R.id.glucose_control_scheme_listview);
		mPressureControlSchemeListView = (ListViewForScrollView) findViewById(R.id.pressure_control_scheme_listview);
		mGlucoseControlSchemeListView.setOnItemClickListener(this);
		mPressureControlSchemeListView.setOnItemClickListener(this);
		glucoseControlSchemeAddButton = (Button) findViewById(R.id.glucose_control_scheme_add);
		glucoseControlSchemeAddButton.setOnClickListener(this);
		pressureControlSchemeAddButton = (Button) findViewById(R.id.pressure_control_scheme_add);
		pressureControlSchemeAddButton.setOnClickListener(this);
	}

	protected void startInvoke() throws Exception {
		getGlucoseControlInfo();
		getPressureControlInfo();
	}

	/**
	 * 获取压力目标
	 */
	private void getPressureControlInfo() {
		// Reads the stored user again rather than using mScUserModel, so the request goes out even
		// without extras; with no stored user nothing is requested and the views are left
		// unchanged.
		SCUserModel userModel = Utils.getUserCareUserInfo(ControlSchemeActivity.this);
		if (null != userModel) {
			ValredorAPIImpl.getInstance(ControlSchemeActivity.this).getPressureControlScheme(userModel.getUserId(), mPage, mCount, getPressureControlData(), SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}

	/**
	 * 获取血糖目标
	 */
	private void getGlucoseControlInfo() {
		SCUserModel userModel = Utils.getUserCareUserInfo(ControlSchemeActivity.this);
		if (null != userModel) {
			// Glucose goes through SCSDKOpenAPI with the application context while pressure uses
			// ValredorAPIImpl, and the argument order differs: here the callback comes before page
			// and count.
			SCSDKOpenAPI.getInstance(ControlSchemeActivity.this.getApplicationContext()).getGlucoseControlData(userModel, getGlucoseControlData(), mPage, mCount, SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}

	/**
	 * 获取血糖目标接口回调
	 * @return 血糖目标回调结果
	 */
	private SCResultInterface getGlucoseControlData() {
		return new SCResultInterface() {
			
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(T sCDataBaseModel, SCSuccess arg1, SCError arg2) {

				// Type arguments are erased at runtime, so this only checks that the result is
				// exactly an ArrayList; any other result skips straight to the visibility update
				// below.
				if(null != sCDataBaseModel && sCDataBaseModel.getClass().equals(new ArrayList<SCGlucoseControlModel>().getClass())){

					List<SCGlucoseControlModel> sCGlucoseControlModelList = (List<SCGlucoseControlModel>) sCDataBaseModel;
					
					if (null != sCGlucoseControlModelList && sCGlucoseControlModelList.size() > 0) {
						processGlucoseControlList(sCGlucoseControlModelList);

						// The adapter is built once around mGlucoseControlList, and later
						// responses hand that same list to refreshListView.
						if(null == mGlucoseAdapter){
							mGlucoseAdapter = new GlucoseControlSchemeAdapter2(mGlucoseControlList, ControlSchemeActivity.this);
							mGlucoseControlSchemeListView.setAdapter(mGlucoseAdapter);
						}else{
							mGlucoseAdapter.refreshListView(mGlucoseControlList);
						}
						
					}
				}
				
				// Runs on every success, including a null or non-list result, so the empty view
				// shows whenever no status-"2" target has been kept, e.g. when a response's models
				// all have status "1".
				if (null == mGlucoseControlList || mGlucoseControlList.isEmpty()) {
					mGlucoseControlSchemeEmptyView.setVisibility(View.VISIBLE);
					mGlucoseControlSchemeNormalView.setVisibility(View.GONE);
				} else {
					mGlucoseControlSchemeEmptyView.setVisibility(View.GONE);
					mGlucoseControlSchemeNormalView.setVisibility(View.VISIBLE);
				}
			}
			
			// Finish, failure and cancel do nothing, so a failed request leaves both sections as
			// they were.
			@Override
			public void onFinish(SCSuccess arg0, SCError arg1) {
				
			}
			
			@Override
			public void onFailure(SCSuccess arg0, SCError arg1, Throwable arg2) {
				
			}
			
			@Override
			public void onCancle(SCSuccess arg0, SCError arg1) {
				
			}
		};
	}

	/**
	 * Appends models whose status equals "2" to mGlucoseControlList, creating it if null. The list
	 * is never cleared here, so a second successful response would add its matches after the
	 * first. E.g. three models with statuses "2", "1", "2" add two rows.
	 */
	private void processGlucoseControlList(List<SCGlucoseControlModel> sCGlucoseControlModelList) {
		if (null == sCGlucoseControlModelList)
			return;
		mGlucoseControlList = null != mGlucoseControlList ? mGlucoseControlList : new ArrayList<SCGlucoseControlModel>();
		for (SCGlucoseControlModel model : sCGlucoseControlModelList) {
			if (model.getStatus().equals("2")) {
				mGlucoseControlList.add(model);
			}
		}
	}

	private SCResultInterface getPressureControlData() {
		return new SCResultInterface() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(T sCDataBaseModel, SCSuccess arg1, SCError arg2) {

				// Same erased-type check as the glucose callback: the SCGlucoseControlModel type
				// argument plays no part, and any exact ArrayList passes.
				if(null != sCDataBaseModel && sCDataBaseModel.getClass().equals(new ArrayList<SCGlucoseControlModel>().getClass())){

					List<SCPressureControlModel> sCPressureControlModelList = (List<SCPressureControlModel>) sCDataBaseModel;
					
					if (null != sCPressureControlModelList && sCPressureControlModelList.size() > 0) {
						processPressureControlList(sCPressureControlModelList);
						if (null == mPressureAdapter) {
							// mPressureControlList is non-null by now, because
							// processPressureControlList has just created it if needed.
							mPressureAdapter = new PressureControlSchemeAdapter2(mPressureControlList, ControlSchemeActivity.this);
							mPressureControlSchemeListView.setAdapter(mPressureAdapter);
						} else {
							mPressureAdapter.refreshListView(mPressureControlList);
						}
					}
				}
				
				if (null == mPressureControlList || mPressureControlList.isEmpty()) {
					mPressureControlSchemeEmptyView.setVisibility(View.VISIBLE);
					mPressureControlSchemeNormalView.setVisibility(View.GONE);
				} else {
					mPressureControlSchemeEmptyView.setVisibility(View.GONE);
					mPressureControlSchemeNormalView.setVisibility(View.VISIBLE);
				}
				
			}

			@Override
			public void onFinish(SCSuccess arg0, SCError arg1) {
				
			}
			
			@Override
			public void onFailure(SCSuccess arg0, SCError arg1, Throwable arg2) {
				
			}
			
			@Override
			public void onCancle(SCSuccess arg0, SCError arg1) {
				
			}
		};
	}

	/**
	 * Pressure counterpart of processGlucoseControlList, with the same status "2" filter and
	 * append-only behaviour; this is where mPressureControlList is first allocated.
	 */
	private void processPressureControlList(List<SCPressureControlModel> sCPressureControlModelList) {
		if (null == sCPressureControlModelList)
			return;
		mPressureControlList = null != mPressureControlList ? mPressureControlList : new ArrayList<SCPressureControlModel>();
		for (SCPressureControlModel model : sCPressureControlModelList) {
			if (model.getStatus().equals("2")) {
				mPressureControlList.add(model);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == glucoseControlSchemeAddButton || v == pressureControlSchemeAddButton){
		}else if(v == glucoseControlSchemeMoreTextView){
		}else if(v == pressureControlSchemeMoreTextView){
		}

	}
	
	public void onResume() {  
		super.onResume();  
		// The page name given here must match the one passed to onPageEnd in onPause so the
		// analytics library can pair the two calls.
		MobclickAgent.onPageStart("控制目标"); //统计页面 
		MobclickAgent.onResume(this);
	} 

	public void onPause() {  
		super.onPause();  
		MobclickAgent.onPageEnd("控制目标");// 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent == mGlucoseControlSchemeListView){
			// Position indexes the filtered list the adapter was given, and the size check skips
			// any position outside it.
			if(null != mGlucoseControlList && position < mGlucoseControlList.size()){
				// The bundle is shared across taps, so keys put in by an earlier tap stay in it.
				// For example, after a glucose row is opened, a later pressure launch still
				// carries "glucosecontrolschedule".
				mBundle = null != mBundle ? mBundle : new Bundle();
				mBundle.putSerializable("glucosecontrolschedule", mGlucoseControlList.get(position));
				mBundle.putSerializable("user_info_name", mScUserModel);
				Intent intent = new Intent(ControlSchemeActivity.this, GlucoseControlSchemeDetailActivity.class);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
			
		}else if(parent == mPressureControlSchemeListView){
			// Same guard as the glucose branch, applied to the pressure list, which may still be
			// null if no pressure response has arrived.
			if(null != mPressureControlList && position < mPressureControlList.size()){
				mBundle = null != mBundle ? mBundle : new Bundle();
				mBundle.putSerializable("pressureControlSchedule", mPressureControlList.get(position));
				mBundle.putSerializable("user_info_name", mScUserModel);
				Intent intent = new Intent(ControlSchemeActivity.this, PressureControlSchemeDetailActivity.class);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
			
		}
	}

}
