/*
 * Builds the "more health services" screen: two grids of service tiles, each tap opening a detail
 * screen, a chat, a phone dialer or a token check that leads to diet or sport pages. On creation
 * it loads the user profiles, binds both grids to shared service lists and starts an asynchronous
 * fetch of support-contact data into static fields. The online-chat and phone-counsel tiles read
 * those fields later, so they only act on the data once the fetch has succeeded. A single instance
 * flag blocks repeated token checks while one is still pending.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.hyphenate.chatui.ui.ChatActivity;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCTelePhoneModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.weex.ui.GlucoseReportActivity;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.OrganizationActivity;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.MoreServiceAdapter;
import com.valredor.yundimember.activity.manager.MoreServiceManager;
import com.valredor.yundimember.activity.myhealth.PressureReportActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.DietActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.SportActivity;
import com.valredor.yundimember.activity.myhealthservice.change.ManageSchemeActivity;
import com.valredor.yundimember.activity.myhealthservice.change.MyServiceChangeActivity;
import com.valredor.yundimember.activity.myhealthservice.healthreminds.MyUserMemberRemindActivity;
import com.valredor.yundimember.activity.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多健康服务
 */
public class MoreServiceActivity extends TitleActivity {
	protected static final String TAG = MoreServiceActivity.class.getSimpleName();

	/**
	 * Static, so the contact data fetched by one instance stays visible to later instances of this
	 * screen until another fetch overwrites it.
	 */
	private static List<SCTelePhoneModel> mScTelephoneModels = new ArrayList<SCTelePhoneModel>();
	/**
	 * Starts as an empty string, so telephoneCounsel can run before any fetch has succeeded.
	 */
	private static String mTelephone = "";
	private static String mOnLineStaffEaseId;
	private static String mOnLineStaffName;
	private static String mOnLineStaffAvatar;
	private static String mOnLineStaffDuty;

	private SCUserModel mUserModel;
	private SCUserModel mUserCareModel;

	private GridViewForScrollView mTopGridView;
	private GridViewForScrollView mBottomGridView;
	private MoreServiceAdapter mTopServiceAdapter;
	private MoreServiceAdapter mBottomServiceAdapter;
	
	/**
	 * True while a verifyForumToken request is in flight; the sport and diet taps check it so that
	 * repeated taps do not start parallel requests.
	 */
	private boolean isVerifyForumToken;
	
	@Override
	protected void setContentView() throws Exception
	{
		setContentView(R.layout.activity_more_service);
		// initWidget must run first because startInvoke attaches listeners to the grid views it
		// looks up.
		initWidget();
		startInvoke();
	}

	@Override
	protected void setChangeTitleText() throws Exception
	{
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.home_page_more_health_service);
	}

	private void initWidget()
	{
		// The profile must be loaded before getTelephone runs at the end of initWidget, because
		// the fetch request is built from it.
		mUserModel = Utils.getUserInfo(this);
		mUserCareModel = Utils.getUserCareUserInfo(this);

		mTopGridView = (GridViewForScrollView) findViewById(R.id.gvfsv_activity_more_service_top);
		mBottomGridView = (GridViewForScrollView) findViewById(R.id.gvfsv_activity_more_service_bottom);

		// Both adapters read the shared lists in MoreServiceManager, so tap positions below match
		// the order of the entries in those lists.
		mTopServiceAdapter = new MoreServiceAdapter(this, MoreServiceManager.topServiceModels);
		mTopGridView.setAdapter(mTopServiceAdapter);
		mBottomServiceAdapter = new MoreServiceAdapter(this, MoreServiceManager.bottomServiceModels);
		mBottomGridView.setAdapter(mBottomServiceAdapter);
		getTelephone();
	}

	private void startInvoke()
	{
		// Each top-grid position is mapped to a fixed action, so reordering topServiceModels
		// changes which action a tile runs.
		mTopGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				switch (position)
				{
				case 0:
					// Reloads the stored profile instead of using mUserModel, and copies its
					// service company code and URL into a company model for the organization
					// screen in mode 1.
					SCUserModel originalUserModel = Utils.getUserInfo(MoreServiceActivity.this);
					SCCompanyModel companyModel = new SCCompanyModel();
					companyModel.setComCode(originalUserModel.getServiceComCode());
					companyModel.setComCodeUrl(originalUserModel.getComCodeUrl());

					Bundle bundle = new Bundle();
					bundle.putString("website_url", companyModel.getComCodeUrl());
					bundle.putSerializable("company_info", companyModel);
					bundle.putInt("mode", 1);
					openActivity(OrganizationActivity.class, bundle);
					break;
				case 1:
					onLine();
					break;
				case 2:
					/* 更多服务 在线改善服务 */
					YunDiApplication.getInstance().openActivity(MyServiceChangeActivity.class);
					break;
				case 3:
					telephoneCounsel();
					break;
				case 4:
					//运动
					if (!isVerifyForumToken) {
						verifyForumToken(false);
					}
					break;
				case 5:
					//膳食
					if (!isVerifyForumToken) {
						verifyForumToken(true);
					}
					break;
				default:
					break;
				}
			}
		});

		mBottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				switch (position)
				{
				case 0:
					YunDiApplication.getInstance().openActivity(HealthAssessActivity.class);
					break;
				// The scheme page index does not follow tile order: position 1 opens page 0,
				// position 2 opens page 2 and position 3 opens page 1.
				case 1:
					// 住院护理
					openManageSchemeActivity(0);
					break;
				case 2:
					// 持续管理
					openManageSchemeActivity(2);
					break;
				case 3:
					// 院外患者
					openManageSchemeActivity(1);
					break;
				case 4:
					// 健康提醒
					YunDiApplication.getInstance().openActivity(MyUserMemberRemindActivity.class);
					break;
				case 5:
					// 血压报告
					YunDiApplication.getInstance().openActivity(PressureReportActivity.class);
					break;
				case 6:
					// 血糖报告
					YunDiApplication.getInstance().openActivity(GlucoseReportActivity.class);
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * The page index is boxed and stored as a Serializable under the extra key, so the receiving
	 * screen must read it back in that same form.
	 */
	private void openManageSchemeActivity(int schemePage) {
		Intent intent = new Intent(this, ManageSchemeActivity.class);
		Bundle bundle = new Bundle();
		// 传递选定的方案页面
		bundle.putSerializable("EXTRA_MANAGE_SCHEME_PAGE_INDEX", schemePage);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	private void getTelephone()
	{
		/* 获取客服联系信息 */
		SCSDKOpenAPI.getInstance(MoreServiceActivity.this).getTelePhone(mUserModel, new SCResultInterface()
		{

			@Override
			public <T> void onSuccess(T scPublicResult, SCSuccess scInformation, SCError scError)
			{
				// Compares exact runtime classes, so only a plain ArrayList result is accepted;
				// any other List type leaves the previous contact data unchanged.
				if (scPublicResult != null && scPublicResult.getClass().equals(new ArrayList<SCTelePhoneModel>().getClass()))
				{
					mScTelephoneModels = (List<SCTelePhoneModel>) scPublicResult;
					// Each pass overwrites the same static fields, so after the loop they hold the
					// values of the last entry. For example, with two entries the phone number and
					// chat staff both come from the second one.
					for (int i = 0; i < mScTelephoneModels.size(); i++)
					{
						mTelephone = mScTelephoneModels.get(i).getTelephone();
						mOnLineStaffEaseId = mScTelephoneModels.get(i).getEaseUser();
						mOnLineStaffName = mScTelephoneModels.get(i).getNickName();
						mOnLineStaffAvatar = mScTelephoneModels.get(i).getAvatar();
						mOnLineStaffDuty = mScTelephoneModels.get(i).getDuty();
					}
				}
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
			{
				SCLog.sysout(scError);
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError)
			{
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError)
			{
			}
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	private void onLine()
	{
		// With no staff chat id (for example, before getTelephone has succeeded), the method shows
		// a toast and stops.
		if (Utils.isEmpty(mOnLineStaffEaseId))
		{
			Toast.makeText(this, R.string.ease_problem, Toast.LENGTH_LONG).show();
			return;
		}
		// When the chat client reports no login, a login attempt is started in the background and
		// the method returns, so the user has to tap again once it succeeds.
		if (!DemoHelper.getInstance().isLoggedIn()) {
			Toast.makeText(this, R.string.ease_problem, Toast.LENGTH_LONG).show();
			String easeId = Utils.convertEmptyOrNull(mUserModel.getEase_user(), null);
			String easePwd = Utils.convertEmptyOrNull(mUserModel.getEase_pwd(), null);
			// Login is attempted only when both credentials are non-empty and the client reports
			// no earlier login session.
			if (!Utils.isEmpty(easeId) && !Utils.isEmpty(easePwd) && !EMClient.getInstance().isLoggedInBefore()) {
				easeLogin(easeId, easePwd);
			}
			return;
		}
		// 进入聊天页面
		Bundle bundle = new Bundle();
		Intent mIntent = new Intent(this, ChatActivity.class);
		// it is single chat
		if (mOnLineStaffEaseId.equals("kzy999999"))
		{
			bundle.putString("userId", mOnLineStaffEaseId + ""); // 环信
			bundle.putString("username", "客服");
		}
		else
		{
			bundle.putString("userId", mOnLineStaffEaseId + ""); // 环信
			bundle.putString("username", mOnLineStaffName);
		}
		// Each of the user's own fields falls back to an empty string, so the chat screen never
		// receives null for these keys.
		bundle.putString("fromId", mUserModel.getEase_user()==null?"":mUserModel.getEase_user()); // 自己 环信
		bundle.putString("usernick", mUserModel.getNickName()==null?"":mUserModel.getNickName()); // 自己
																		// 昵称
		bundle.putString("useravatar", mUserModel.getAvatar()==null?"":mUserModel.getAvatar()); // 自己
																// 用户头像
		bundle.putString("phone", mUserModel.getPhone()==null?"":mUserModel.getPhone()); // 自己 手机号
		bundle.putString("name", mUserModel.getName()==null?"":mUserModel.getName()); // 自己 名字
		mIntent.putExtras(bundle);
		startActivity(mIntent);
	}

	/**
	 * Static, and it touches only application-wide state, so the callback holds no reference to
	 * the activity. Failures reach onError, which does nothing.
	 */
	private static void easeLogin(final String easeUser, final String easePwd) {
		EMClient.getInstance().login(easeUser, easePwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				SCLog.e(TAG, "环信登录成功");
				YunDiApplication.getInstance().setUserName(easeUser);
				YunDiApplication.getInstance().setPassword(easePwd);
				// Calls trim on the application's current nickname, so that value must be non-null
				// when the login succeeds.
				EMClient.getInstance().updateCurrentUserNick(YunDiApplication.currentUserNick.trim());
				// 登陆成功后要初始化群和会话
				try {
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
				} catch (Exception e) {
					SCLog.e(TAG, "环信登录失败");
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}

	private void telephoneCounsel()
	{

		// Only a non-empty number can match the fixed value that marks the service as not enabled;
		// an empty number skips this check and still goes on to the dial intent.
		if (!Utils.isEmpty(mTelephone))
		{
			if (mTelephone.equalsIgnoreCase("9999999999"))
			{
				Toast.makeText(this, "您未开通此服务！", Toast.LENGTH_LONG).show();
				return;
			}
		}
		try
		{
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself, so no call permission is requested here.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTelephone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		catch (Exception e)
		{
			// Any exception from the launch, such as no app handling the dial intent, is only
			// printed.
			e.printStackTrace();
		}
	}
	
	private void verifyForumToken(final boolean isDiet) {
		// Set before the request starts, so a second tap made before any callback arrives is
		// ignored.
		isVerifyForumToken = true;
		ValredorAPIImpl.getInstance(MoreServiceActivity.this).verifyToken(mUserModel.getUserId(), new SCResultInterface() {
			
			@Override
			public <T> void onSuccess(T scPublicResult, SCSuccess scInformation, SCError scError) {
				if (isDiet) {
					YunDiApplication.getInstance().openActivity(DietActivity.class);
				} else {
					YunDiApplication.getInstance().openActivity(SportActivity.class);
				}
				// Cleared after the screen is opened; onFinish, onFailure and onCancle clear it
				// too, so the flag is reset whichever callback arrives.
				isVerifyForumToken = false;
			}
			
			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {
				isVerifyForumToken = false;
			}
			
			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				isVerifyForumToken = false;
			}
			
			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {
				isVerifyForumToken = false;
			}
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
}
