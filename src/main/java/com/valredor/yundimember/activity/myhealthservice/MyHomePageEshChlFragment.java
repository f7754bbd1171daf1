/*
 * Builds the home tab: on creation it reads two user models from local storage, inflates the
 * layout, wires clicks for the service grid, the article list and the fixed tiles, then starts
 * asynchronous requests for top adverts, support-staff contact, home articles, unread message
 * count and staff info. Each callback either updates views or fills static fields that click
 * handlers read later; for example onLine needs the staff chat ID that getTelephone stores.
 * Adverts pass through a Handler before the ConvenientBanner is filled. Two broadcast receivers,
 * registered in onCreate and removed in onDestroy, re-fetch user info (which then re-runs the
 * telephone and staff requests) or the message count.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.litesuits.android.async.Log;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.hyphenate.chatui.ui.ChatActivity;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAdvertisementModel;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCMessageCountModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCTelePhoneModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.sdk.utils.SCUtil;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.CompanyListActivity;
import com.valredor.yundimember.activity.OrganizationActivity;
import com.valredor.yundimember.activity.WebActivity;
import com.valredor.yundimember.activity.adapter.HomePageHealthArticleAdapter;
import com.valredor.yundimember.activity.adapter.HomeServiceAdapter;
import com.valredor.yundimember.activity.manager.HomeServiceManager;
import com.valredor.yundimember.activity.myhealth.dietandsport.SportActivity;
import com.valredor.yundimember.activity.myhealth.medicinerecord.MedicineRecordActivity;
import com.valredor.yundimember.activity.myhealthservice.change.HealthFileActivity;
import com.valredor.yundimember.activity.myhealthservice.change.ManageSchemeEshChlActivity;
import com.valredor.yundimember.activity.myhealthservice.change.MedicineRemindActivity;
import com.valredor.yundimember.activity.tips.ArticleInfoActivity;
import com.valredor.yundimember.activity.widget.GridViewForScrollView;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick handles the fixed tiles registered in
 * initViews.
 */
public class MyHomePageEshChlFragment extends BaseFragment implements View.OnClickListener {

	protected static final String TAG = "MyHomePageEshChlFragment";
	private boolean mIsPrepared; // 页面是否加载完成
	private ScrollView mRootScrollView;
	
	/**
	 * Static, so every instance shares it and it outlives the fragment. It is loaded with
	 * getUserCareUserInfo in onCreate and reloaded on every onResume. It supplies the company code
	 * and user ID for the message count, and the whole model for getTelephone.
	 */
	private static SCUserModel mScUserModel;// 病人模型
	/**
	 * Static and loaded with getUserInfo. initViews reads it for the studio title, onLine for the
	 * chat extras, and the article and user-info requests for the user ID. getUserInfoData
	 * replaces it with the first element of its response.
	 */
	private static SCUserModel scUserModel;// 用户模型
	private SCMessageCountModel mMessageCountModel;

	private ConvenientBanner mTopAdIndicator;
	private LinearLayout mTopAdLl; // 广告位
	private LinearLayout mTopLllyAd; // 广告值位

	private LinearLayout mDoctorStudioLl; // 医生工作室
	private TextView mDoctorStudioTitleTv; // 医生工作室标题
	private LinearLayout mConsultingOnlineLl; // 在线咨询
	private LinearLayout mHealthRecordsLl; // 健康档案
	private GridViewForScrollView mServiceGridView; // 服务项

	private LinearLayout mHealthNewsLl; // 健康资讯总体布局
	private TextView mHealthNewsTitleTv; // 健康资讯标题
	private TextView mHealthNewsMoreTv; // 健康资讯更多
	private ListViewForScrollView mHealthNewsLv; // 健康资讯内容

	/**
	 * The static staff fields below are written only by getTelephone's success callback. onLine
	 * reads the ease ID and name, so until that callback runs the consult tile only shows a toast.
	 */
	private static List<SCTelePhoneModel> mScTelePhoneModels = new ArrayList<SCTelePhoneModel>();
	private static String telePhone = "";
	private static String mOnLineStaffEaseId; // 客服环信ID
	private static String mOnLineStaffName; // 客服环信用户名
	private static String mOnLineStaffAvatar; // 客服环信头像
	private static String mOnLineStaffDuty; // 客服职务
	private static SCStaffModel mScStaffModel;
	private HomeServiceAdapter mHomeServiceAdapter; // 功能项适配器
	
	private HomePageHealthArticleAdapter mInformationAdapter; // 资讯适配器
	/**
	 * Page size for the home article request: page 1 with 4 items.
	 */
	private static final int DEFAULT_NEWS_COUNT = 4;
	/**
	 * Set to true while verifyToken is in flight. It is cleared on success or failure, but not on
	 * cancel.
	 */
	private boolean isVerifyForumToken;// 是否正在校验运动Forum token
	
	/**
	 * The tag and index arguments are not stored; this returns a plain new instance.
	 */
	public static MyHomePageEshChlFragment newInstance(String tag, int index) {
		MyHomePageEshChlFragment fragment = new MyHomePageEshChlFragment();
		return fragment;
	}

	/**
	 * 更新UI
	 */
	BroadcastReceiver mUpdateUserInfoBroadcastReceiver = new BroadcastReceiver() {

		// getUserInfoData only starts a request. Any exception is caught and printed, so it never
		// leaves onReceive.
		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				Log.e(TAG, "mUpdateUserInfoBroadcastReceiver receive");

				// 强制更新获取UserInfo
				getUserInfoData();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The adapter is built with this initial empty list. getInformationData later reassigns the
	 * field and passes the adapter a copy instead.
	 */
	private ArrayList<SCArticleModel> scArticleModels = new ArrayList<SCArticleModel>();
	
	/**
	 * 收到医生推送的消息，更新未读消息
	 */
	BroadcastReceiver mUpdateMessageCountReceiver = new BroadcastReceiver() {

		// Fired by the message-count broadcast actions; it re-requests the count from the server.
		@Override
		public void onReceive(Context context, Intent intent) {

			getMessageCountData();
		}
	};

	/**
	 * 主页顶部广告列表
	 */
	private ArrayList<SCAdvertisementModel> mScTopAdvertisementModelList = new ArrayList<SCAdvertisementModel>();

	/**
	 * handler，用于加载顶部广告
	 */
	private Handler userAdEventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The switch reads arg1, not what. sendEmptyMessage(0) sets only what and leaves arg1
			// at 0, so every message here goes to case 0 and rebuilds the banner.
			switch (msg.arg1) {
			case 0:
				loadAdCircleIndicator();
				break;
			}
		}
	};

	/**
	 * Order matters: both user models are loaded before initViews, because initViews reads
	 * scUserModel for the studio title and getInformationData reads its user ID.
	 */
	@Override
	protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Turns off Umeng's automatic activity tracking, so the page is tracked by the onPageStart
		// and onPageEnd calls in onResume and onPause instead.
		MobclickAgent.openActivityDurationTrack(false);

		mScUserModel = Utils.getUserCareUserInfo(getActivity());
		scUserModel = Utils.getUserInfo(getActivity());
		// Set to true once onCreate has run.
		mIsPrepared = true;
		View parent = inflater.inflate(R.layout.fragment_home_page_esh_chl, container, false);
		
		initViews(parent);
		// Configures the global ImageLoader singleton that NetworkImageHolderView uses for banner
		// images.
		initImageLoader();
		getTelephone();
		getInformationData();
		getMessageCountData();
		refreshUserOrganization();
		// Receivers are registered last, so a broadcast cannot trigger a refresh before the views
		// exist.
		registerBroadcastReceivers();
		return parent;
	}

	private void initViews(View parent) {
		mRootScrollView = (ScrollView) parent.findViewById(R.id.sv_fragment_home_page);
		mTopAdLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_indicator_top_ad);
		mTopLllyAd = (LinearLayout) parent.findViewById(R.id.indicator_top_ad_layout);
		mTopAdIndicator = (ConvenientBanner) parent.findViewById(R.id.indicator_top_ad_circle);
		
		mDoctorStudioLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_doctor_studio);
		mDoctorStudioTitleTv = (TextView) parent.findViewById(R.id.tv_fragment_home_page_doctor_studio_title);
		mConsultingOnlineLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_consulting_online);
		mHealthRecordsLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_health_records);
		mServiceGridView = (GridViewForScrollView) parent.findViewById(R.id.gvfsv_fragment_home_page_service);

		mHealthNewsLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_health_news);
		mHealthNewsTitleTv = (TextView) parent.findViewById(R.id.tv_fragment_home_page_health_news_title);
		mHealthNewsMoreTv = (TextView) parent.findViewById(R.id.tv_fragment_home_page_health_news_more);
		mHealthNewsLv = (ListViewForScrollView) parent.findViewById(R.id.lvfsv_fragment_home_page_health_news);

		// Prefers the service company name. If it is empty or the literal "无", the chain company
		// name is shown; for example, serviceComName "无" with chainComCname "X" shows "X".
		if (Utils.isEmpty(scUserModel.getServiceComName()) || scUserModel.getServiceComName().equals("无")) {
			mDoctorStudioTitleTv.setText(scUserModel.getChainComCname());
		} else {
			mDoctorStudioTitleTv.setText(scUserModel.getServiceComName());
		}

		mTopAdLl.setOnClickListener(this);
		mDoctorStudioLl.setOnClickListener(this);
		mConsultingOnlineLl.setOnClickListener(this);
		mHealthRecordsLl.setOnClickListener(this);
		mHealthNewsMoreTv.setOnClickListener(this);
		
		// The grid shows HomeServiceManager.eshChlHomeServiceModels. The position switch below
		// assumes the first three entries are in that order.
		mHomeServiceAdapter = new HomeServiceAdapter(getActivity(), HomeServiceManager.eshChlHomeServiceModels);
		mServiceGridView.setAdapter(mHomeServiceAdapter);
		mServiceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0, 1 and 2 open the scheme, reminder and record screens. Any later
				// position does nothing.
				switch (position) {
				case 0:
					openActivity(ManageSchemeEshChlActivity.class);
					break;
				case 1:
					openActivity(MedicineRemindActivity.class);
					break;
				case 2:
					openActivity(MedicineRecordActivity.class);
					break;
				default:
					break;
				}
			}
		});

		mInformationAdapter = new HomePageHealthArticleAdapter(scArticleModels, getActivity(), false);
		mHealthNewsLv.setAdapter(mInformationAdapter);

		mHealthNewsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Sends the clicked article's ID and title to ArticleInfoActivity under the two
				// bundle keys it reads.
				bundle.putSerializable("BUNDLE_ARTICLE_ID", ((SCArticleModel) mInformationAdapter.getItem(position)).getArticleId());
				bundle.putSerializable("BUNDLE_ARTICLE_TITLE", ((SCArticleModel) mInformationAdapter.getItem(position)).getTitle());
				Intent intent = new Intent(getActivity(), ArticleInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		// Posted so the call runs after layout. The page then starts at the top, even if the grid
		// or list is measured taller than the screen.
		mRootScrollView.post(new Runnable() {
            @Override
            public void run() {
            	mRootScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
		});
		
		// Called here, after all views are bound, because its callback toggles mTopLllyAd and
		// mTopAdLl.
		getAdData();
	}
	
	/**
	 * The request uses the care-user model's service company code and user ID. It always asks the
	 * server, not a local cache.
	 */
	private void getMessageCountData() {
		ValredorAPIImpl.getInstance(getActivity()).getMessageCount(mScUserModel.getServiceComCode(), mScUserModel.getUserId(),"00", new SCResultInterface() {

			@Override
			public <T> void onSuccess(T responseObject, SCSuccess scSuccess, SCError scError) {
				// Only the first list element is kept, and an empty list leaves mMessageCountModel
				// unchanged.
				if (responseObject != null && !((List<SCMessageCountModel>) responseObject).isEmpty()) {
					mMessageCountModel = (((List<SCMessageCountModel>) responseObject).get(0));
					if (mMessageCountModel != null) {
						updateMessageCount();
					}
				}
			}

			@Override
			public void onFinish(SCSuccess scSuccess, SCError scError) {

			}

			@Override
			public void onFailure(SCSuccess scSuccess, SCError scError, Throwable e) {
				System.out.println(scError.getStrErrorReason());
			}

			@Override
			public void onCancle(SCSuccess scSuccess, SCError scError) {

			}
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	public void updateMessageCount() {
	}

	/**
	 * 获取广告信息
	 */
	private void getAdData() {
		// Both filter arguments are passed as empty strings; the response is filtered by
		// picLocation on the client instead.
		String comcode = "";
		String picLocation = "";
		
		// LOCALANDSERVER may run onSuccess more than once, so the list is cleared before each
		// refill.
		ValredorAPIImpl.getInstance(getActivity()).getTopAdvertisement(comcode, picLocation, new SCResultInterface() {

			@Override
			public <T> void onSuccess(T responseObject, SCSuccess scSuccess, SCError scError) {
				if (responseObject != null) {
					// An ArrayList class check cannot see element types because of erasure; any
					// exact ArrayList passes and its elements are then treated as adverts.
					if (responseObject != null && responseObject.getClass().equals(new ArrayList<SCAdvertisementModel>().getClass())) {
						ArrayList<SCAdvertisementModel> scAdvertisementModelList = (ArrayList<SCAdvertisementModel>) responseObject;

						if (scAdvertisementModelList.size() > 0) {
							mScTopAdvertisementModelList.clear();
							for (SCAdvertisementModel scAdvertisementModel : scAdvertisementModelList) {
								// Keeps only adverts whose picLocation equals "1", ignoring case.
								// A null picLocation would throw here.
								if (scAdvertisementModel.getPicLocation().equalsIgnoreCase("1")) {
									mScTopAdvertisementModelList.add(scAdvertisementModel);
								}
							}

							// When no advert passes the filter, the banner container is hidden and
							// the fallback tile is shown instead; otherwise the reverse.
							if (mScTopAdvertisementModelList == null || mScTopAdvertisementModelList.isEmpty()) {
								mTopLllyAd.setVisibility(View.GONE);
								mTopAdLl.setVisibility(View.VISIBLE);
							} else {
								mTopLllyAd.setVisibility(View.VISIBLE);
								mTopAdLl.setVisibility(View.GONE);
							}

							// Even if the filtered list is empty the banner is still rebuilt, with
							// zero pages.
							userAdEventHandler.sendEmptyMessage(0);
						} else {
							mTopLllyAd.setVisibility(View.GONE);
							mTopAdLl.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void onFinish(SCSuccess scSuccess, SCError scError) {

			}

			@Override
			public void onFailure(SCSuccess scSuccess, SCError scError, Throwable e) {

			}

			@Override
			public void onCancle(SCSuccess scSuccess, SCError scError) {

			}
		}, SCEnum.STYLE_GETDATA.LOCALANDSERVER);
	}

	/**
	 * 加载广告并轮播
	 */
	private void loadAdCircleIndicator() {
		// Image URLs are built in the same order as mScTopAdvertisementModelList, so the position
		// passed to the click listener indexes that list directly.
		List<String> networkTopImages = new ArrayList<String>();
		for (SCAdvertisementModel scAdModel : mScTopAdvertisementModelList) {
			networkTopImages.add(scAdModel.getPicture().toString());
		}

		// The two drawables are the unfocused and focused page dots. The click listener is
		// attached again each time the banner is rebuilt.
		mTopAdIndicator.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, networkTopImages).setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused }).setOnItemClickListener(onTopBannerClickListener());

		// Auto-scroll only runs with two or more adverts, turning every 5000 ms. With one advert
		// (size 1) or none, turning is stopped.
		if (mScTopAdvertisementModelList != null && mScTopAdvertisementModelList.size() > 1) {
			mTopAdIndicator.startTurning(5000);
		} else {
			mTopAdIndicator.stopTurning();
		}
	}

	/**
	 * The banner calls createView once per page holder, then calls UpdateUI with that page's URL.
	 */
	public class NetworkImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {
		private ImageView imageView;

		/**
		 * -1 means no custom placeholder was given, so UpdateUI falls back to
		 * R.drawable.ad_default.
		 */
		private int mDefaultImageResId = -1;
		public NetworkImageHolderView() {
			mDefaultImageResId = -1;
		}

		public NetworkImageHolderView(int imageResId) {
			mDefaultImageResId = imageResId;
		}

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, final int position, String data) {
			// Sets a placeholder first, so a recycled view does not show the previous page's image
			// while the new one loads.
			if (mDefaultImageResId != -1) {
				imageView.setImageResource(mDefaultImageResId);
			} else {
				imageView.setImageResource(R.drawable.ad_default);
			}
			ImageLoader.getInstance().displayImage(data, imageView);
		}
	}

	/**
	 * 广告位点击事件
	 */
	private OnItemClickListener onTopBannerClickListener() {
		return new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The position comes from the banner and is used as an index into the advert list,
				// so both must hold the same entries in the same order.
				if (mScTopAdvertisementModelList != null && mScTopAdvertisementModelList.size() > 0) {
					SCAdvertisementModel advertisementModel = mScTopAdvertisementModelList.get(position);
					if (!Utils.isEmpty(advertisementModel.getUrl())) {
						// This exact URL value opens the in-app company list instead of a web
						// page.
						if (advertisementModel.getUrl().equals("china-japan_hospital_list")) {
							Bundle bundle = new Bundle();
							bundle.putString("activity_name", "UserCenterInformation");
							openActivity(CompanyListActivity.class, bundle);
						} else {
							Bundle bundle = new Bundle();
							// Mall URLs are wrapped with single sign-on parameters by
							// appendSSOIfPossible; any other URL passes through unchanged.
							bundle.putString("website_url", appendSSOIfPossible(getActivity(), mScTopAdvertisementModelList.get(position).getUrl().toString()));
							openActivity(WebActivity.class, bundle);
						}
					}
				}
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		// Only the four IDs below are handled. The fallback tile mTopAdLl also has this listener
		// but falls into default and does nothing.
		switch (v.getId()) {
		case R.id.ll_fragment_home_page_doctor_studio: // 进入官网
			// Reads the stored user info again here rather than the scUserModel field, then builds
			// a company model from its service company code and URL.
			SCUserModel originalUserModel = Utils.getUserInfo(getActivity());
			SCCompanyModel companyModel = new SCCompanyModel();
			companyModel.setComCode(originalUserModel.getServiceComCode());
			companyModel.setComCodeUrl(originalUserModel.getComCodeUrl());

			Bundle bundle = new Bundle();
			bundle.putString("website_url", companyModel.getComCodeUrl());
			bundle.putSerializable("company_info", companyModel);
			bundle.putInt("mode", 1);
			openActivity(OrganizationActivity.class, bundle);
			break;
		case R.id.ll_fragment_home_page_consulting_online: // 咨询在线
			onLine();
			break;
		case R.id.ll_fragment_home_page_health_records: // 健康档案
			openActivity(HealthFileActivity.class);
			break;
		case R.id.tv_fragment_home_page_health_news_more: // 更多资讯
			// Opened through the application instance, not through this fragment's openActivity.
			YunDiApplication.getInstance().openActivity(TipsChangeActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * There are three outcomes. With no staff chat ID yet, it shows a toast. If the chat helper is
	 * not logged in, it shows the toast and may start a login. Otherwise it opens the chat screen.
	 */
	private void onLine() {
		if (Utils.isEmpty(mOnLineStaffEaseId)) {
			Toast.makeText(getActivity(), R.string.ease_problem, Toast.LENGTH_LONG).show();
		} else if (!DemoHelper.getInstance().isLoggedIn()) {
			Toast.makeText(getActivity(), R.string.ease_problem, Toast.LENGTH_LONG).show();
			String easeId = Utils.convertEmptyOrNull(scUserModel.getEase_user(), null);
			String easePwd = Utils.convertEmptyOrNull(scUserModel.getEase_pwd(), null);

			// A login is attempted only when both credentials are non-empty and the chat client
			// has no earlier session. The user must tap again after it succeeds.
			if (!Utils.isEmpty(easeId) && !Utils.isEmpty(easePwd) && !EMClient.getInstance().isLoggedInBefore()) {
				easeLogin(easeId, easePwd);
			}
		} else {
			Bundle bundle = new Bundle();
			Intent mIntent = new Intent(getActivity(), ChatActivity.class);
			// This fixed staff ID is always labelled "客服". Other IDs use the nickname from
			// getTelephone.
			if (mOnLineStaffEaseId.equals("kzy999999")) {
				bundle.putString("userId", mOnLineStaffEaseId);
				bundle.putString("username", "客服");
			} else {
				bundle.putString("userId", mOnLineStaffEaseId);
				bundle.putString("username", mOnLineStaffName);
			}
			// Null user fields become "", so ChatActivity always gets non-null strings.
			bundle.putString("fromId", scUserModel.getEase_user() == null ? "" : scUserModel.getEase_user());
			bundle.putString("usernick", scUserModel.getNickName() == null ? "" : scUserModel.getNickName());
			bundle.putString("useravatar", scUserModel.getAvatar() == null ? "" : scUserModel.getAvatar());
			bundle.putString("phone", scUserModel.getPhone() == null ? "" : scUserModel.getPhone());
			bundle.putString("name", scUserModel.getName() == null ? "" : scUserModel.getName());

			mIntent.putExtras(bundle);
			getActivity().startActivity(mIntent);
		}
	}

	/**
	 * Fills the static staff contact fields. A response that is not an exact ArrayList leaves them
	 * as they were.
	 */
	private void getTelephone() {
		SCSDKOpenAPI.getInstance(getActivity()).getTelePhone(mScUserModel, new SCResultInterface() {

			@Override
			public <T> void onSuccess(T responseObject, SCSuccess scSuccess, SCError scError) {

				if (responseObject != null && responseObject.getClass().equals(new ArrayList<SCTelePhoneModel>().getClass())) {
					mScTelePhoneModels = (List<SCTelePhoneModel>) responseObject;
					// Every iteration overwrites the same fields, so only the last entry survives.
					// With two entries, the second one's phone, ID, name, avatar and duty are
					// kept.
					for (int i = 0; i < mScTelePhoneModels.size(); i++) {
						telePhone = mScTelePhoneModels.get(i).getTelephone();
						mOnLineStaffEaseId = mScTelePhoneModels.get(i).getEaseUser();
						mOnLineStaffName = mScTelePhoneModels.get(i).getNickName();
						mOnLineStaffAvatar = mScTelePhoneModels.get(i).getAvatar();
						mOnLineStaffDuty = mScTelePhoneModels.get(i).getDuty();
					}
				}
			}

			@Override
			public void onFinish(SCSuccess scSuccess, SCError scError) {

			}

			@Override
			public void onFailure(SCSuccess scSuccess, SCError scError, Throwable e) {
				SCLog.sysout(scError);
			}

			@Override
			public void onCancle(SCSuccess scSuccess, SCError scError) {
			}
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * 商城链接时拼接单点登录地址
	 */
	private String appendSSOIfPossible(Context context, String url) {

		// Returns the URL unchanged unless the configured shopping URL contains "/SSOServer" and
		// the URL either starts with the part before it or contains the mall keyword.
		String ret = url;

		String shoppingUrl = Utils.getShoppingUrl(context);
		// Without "/SSOServer" in the shopping URL there is no prefix to compare against, so no
		// wrapping is done.
		int ssoIndex = shoppingUrl.indexOf("/SSOServer");
		if (ssoIndex != -1) {
			String shoppingPrefix = shoppingUrl.substring(0, shoppingUrl.indexOf("/SSOServer"));
			// Either condition is enough: a matching host prefix, or a non-empty mall keyword
			// found anywhere in the URL.
			if (url.startsWith(shoppingPrefix) || (!Utils.isEmpty(Utils.getMallKeyword(context)) && url.indexOf(Utils.getMallKeyword(context)) != -1)) {
				String userName = "";

				if (Utils.getUserInfo(context) != null && !Utils.isEmpty(Utils.getUserInfo(context).getPhone())) {
					userName = Utils.getUserInfo(context).getPhone();
				}

				SharedPreferences settings = context.getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE);
				String userPassword = settings.getString("sharedpreference_account_password", "");
				// The stored account password is hashed with MD5 before it goes into the URL. A
				// missing password hashes the default string.
				String md5UserPassword = SCUtil.encodeMD5(userPassword);

				// The shopping URL is a MessageFormat pattern: {0} gets the phone, {1} the hash
				// and {2} the original URL. For example, "P/SSOServer?u={0}&p={1}&to={2}" becomes
				// "P/SSOServer?u=phone&p=hash&to=url".
				ret = MessageFormat.format(shoppingUrl, userName, md5UserPassword, url);
			}
		}

		return ret;
	}

	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ad_default).cacheInMemory(true).cacheOnDisk(true).build();
		// Images are cached in memory and on disk under MD5 file names, with only one size kept in
		// memory. LIFO order loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * Does nothing when the user has no service person ID; otherwise it requests that staff member
	 * from the server.
	 */
	private void refreshUserOrganization() {
		if (scUserModel == null || scUserModel.getServicePersonId() == null || TextUtils.isEmpty(scUserModel.getServicePersonId())) {
			return;
		} else {
			String persionId = scUserModel.getServicePersonId();
			SCSDKOpenAPI.getInstance(getActivity()).getStaffInfo(new SCResultInterface() {

				@Override
				public <T> void onSuccess(T responseObject, SCSuccess scSuccess, SCError scError) {
					Log.i(TAG, "refresh staff ease info complete!");
					// Reset to an empty model first, so a response of any other type still leaves
					// a non-null model rather than the previous one.
					mScStaffModel = new SCStaffModel();
					if (responseObject != null && responseObject.getClass().equals(SCStaffModel.class)) {
						mScStaffModel = (SCStaffModel) responseObject;
					}

					if (mScStaffModel != null) {
					}

				}

				@Override
				public void onFinish(SCSuccess scSuccess, SCError scError) {

				}

				@Override
				public void onFailure(SCSuccess scSuccess, SCError scError, Throwable e) {
					System.err.println(scError);
				}

				@Override
				public void onCancle(SCSuccess scSuccess, SCError scError) {

				}
			}, persionId, SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}

	/**
	 * Static, so it uses no fragment state. The credentials come from onLine, and onError leaves
	 * no trace.
	 */
	private static void easeLogin(final String easeUser, final String easePwd) {
		// 调用sdk登陆方法登陆聊天服务器
		EMClient.getInstance().login(easeUser, easePwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				SCLog.e(TAG, "环信登录成功");
				// The credentials are stored on the application only after the server accepts
				// them.
				YunDiApplication.getInstance().setUserName(easeUser);
				YunDiApplication.getInstance().setPassword(easePwd);
				// 更新当前用户的nickname
				EMClient.getInstance().updateCurrentUserNick(YunDiApplication.currentUserNick.trim());
				try {
					// 加载所有本地群和会话
					EMClient.getInstance().groupManager().loadAllGroups();
					// An exception while loading local groups or conversations is logged but does
					// not undo the successful login.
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

	/** 注册个人信息改变和未读消息数量的广播 */
	private void registerBroadcastReceivers() {
		// The user-info receiver is only registered when an activity is attached; the
		// message-count receiver is registered without that check.
		IntentFilter messageFilter = new IntentFilter("com.valredor.broadcast.updateorganization");
		if (getActivity() != null)
			getActivity().registerReceiver(mUpdateUserInfoBroadcastReceiver, messageFilter);
		IntentFilter getMessageCountFilter = new IntentFilter("com.valredor.broadcast.updatemessagecount");
		// Two actions trigger the message-count receiver: the update broadcast and
		// MessageCenterReceiver.
		getMessageCountFilter.addAction("MessageCenterReceiver");
		getActivity().registerReceiver(mUpdateMessageCountReceiver, getMessageCountFilter);
	}

	/**
	 * Paired with registerBroadcastReceivers and called from onDestroy. Both receivers are assumed
	 * registered on the same activity.
	 */
	private void unRegisterBroadcastReceivers() {
		if (mUpdateUserInfoBroadcastReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(mUpdateUserInfoBroadcastReceiver);
		}
		if (mUpdateMessageCountReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(mUpdateMessageCountReceiver);
		}
	}

	private void getInformationData() {
		int page = 1;
		int count = DEFAULT_NEWS_COUNT;
		// The arguments are the user ID, a fixed 1, then page 1 and count 4. LOCALANDSERVER may
		// deliver cached results before the server's.
		ValredorAPIImpl.getInstance(getActivity()).getHomepageArticle(scUserModel.getUserId(), 1, page, count, new SCResultInterface() {

			@Override
			public <T> void onSuccess(T responseObject, SCSuccess scSuccess, SCError scError) {

				if (responseObject != null && responseObject.getClass().equals(new ArrayList<SCArticleModel>().getClass())) {
					scArticleModels = (ArrayList<SCArticleModel>) responseObject;

					if (scArticleModels != null && !scArticleModels.isEmpty()) {
						mHealthNewsLl.setVisibility(View.VISIBLE);
						// The section heading takes the category title of the first article, so
						// all articles are assumed to share one category.
						mHealthNewsTitleTv.setText(scArticleModels.get(0).getCateTitle());
						// The adapter is given a copy, so later reassignment of scArticleModels
						// does not change what it shows.
						List<SCArticleModel> mList = new ArrayList<SCArticleModel>();
						mList.addAll(scArticleModels);
						// Making the list unfocusable and focusing the top tile stops the scroll
						// view from jumping to the newly filled list.
						mHealthNewsLv.setFocusable(false); // 禁用获取焦点
						mInformationAdapter.refreshListView(mList);
						mTopAdLl.requestFocus();
					} else {
						// An empty or null article list hides the whole news section.
						mHealthNewsLl.setVisibility(View.GONE);
					}

				}

			}

			@Override
			public void onFinish(SCSuccess scSuccess, SCError scError) {

			}

			@Override
			public void onFailure(SCSuccess scSuccess, SCError scError, Throwable e) {

			}

			@Override
			public void onCancle(SCSuccess scSuccess, SCError scError) {
			}
		}, SCEnum.STYLE_GETDATA.LOCALANDSERVER);
	}

	/**
	 * 获取用户Model对象数据
	 */
	private void getUserInfoData() {
		// The user ID is needed for the request, so a missing model or ID means no refresh.
		if (scUserModel == null || scUserModel.getUserId() == null || TextUtils.isEmpty(scUserModel.getUserId())) {
			return;
		} else {
			ValredorAPIImpl.getInstance(getActivity()).getUserInfoData(scUserModel.getUserId(), new SCResultInterface() {

				@Override
				public <T> void onSuccess(T responseObject, SCSuccess scSuccess, SCError scError) {

					if (responseObject != null && responseObject.getClass().equals(new ArrayList<SCUserModel>().getClass())
							&& !((ArrayList<SCUserModel>) responseObject).isEmpty()) {
						// Replaces the shared user model with the first element. The title rule
						// matches initViews: use the service company name unless it is empty or
						// "无".
						scUserModel = ((ArrayList<SCUserModel>) responseObject).get(0);
						if (!Utils.isEmpty(scUserModel.getServiceComName()) && !scUserModel.getServiceComName().equals("无")) {
							mDoctorStudioTitleTv.setText(scUserModel.getServiceComName());
						} else {
							mDoctorStudioTitleTv.setText(scUserModel.getChainComCname());
						}
						
						// The phone and staff requests are re-run with the new model, because they
						// depend on the user's service assignment.
						getTelephone();
						
						refreshUserOrganization();

					}

				}

				@Override
				public void onFinish(SCSuccess scSuccess, SCError scError) {
				}

				@Override
				public void onFailure(SCSuccess scSuccess, SCError scError, Throwable e) {
				}

				@Override
				public void onCancle(SCSuccess scSuccess, SCError scError) {
				}
			}, SCEnum.STYLE_GETDATA.SERVERONLY);
		}
	}
	
	/**
	 * On success it opens SportActivity through the application. The flag marks the request as
	 * pending until success or failure.
	 */
	private void verifyForumToken() {
		isVerifyForumToken = true;
		ValredorAPIImpl.getInstance(getActivity()).verifyToken(scUserModel.getUserId(), new SCResultInterface() {
			@Override
			public <T> void onSuccess(T responseObject, SCSuccess scSuccess, SCError scError) {
				YunDiApplication.getInstance().openActivity(SportActivity.class);
				isVerifyForumToken = false;
			}
			@Override
			public void onFinish(SCSuccess scSuccess, SCError scError) {
			}
			@Override
			public void onFailure(SCSuccess scSuccess, SCError scError, Throwable e) {
				isVerifyForumToken = false;
			}
			@Override
			public void onCancle(SCSuccess scSuccess, SCError scError) {
			}
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
	
	/**
	 * Nothing is deferred; all loading is started in onCreate.
	 */
	@Override
	protected void lazyLoad() {
	}

	/**
	 * Receivers are removed here, so they stay active across onPause and onResume until the
	 * fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterBroadcastReceivers();
	}

	/**
	 * Starts the Umeng page and session timers, paired with onPause. It also reloads the care-user
	 * model, so later requests use current stored data.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("首页");
		MobclickAgent.onResume(getActivity());

		mScUserModel = Utils.getUserCareUserInfo(getActivity());
	};

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("首页");
		MobclickAgent.onPause(getActivity());
	}

}
