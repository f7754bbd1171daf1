/*
 * Builds and runs a health-member home page. onCreate inflates the layout, binds every view and
 * click target, then starts server requests for contact numbers, home articles, the unread-message
 * count and the assigned staff member, and finally registers broadcast receivers. Results come
 * back through SCResultInterface callbacks that write into fields, several of them static and so
 * shared by every instance. Click handlers such as the chat and dial actions read those fields
 * later. Advertisement lists are fetched again on every onResume and turned into four image
 * banners through a Handler, and onPause and onResume stop and restart banner rotation. Broadcasts
 * for message-count and user-info updates re-run the matching fetches until onDestroy unregisters
 * the receivers.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.happy.widget.DataItem;
import com.happy.widget.DynamicPagerAdapter;
import com.happy.widget.DynamicViewPager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.util.HanziToPinyin;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.readystatesoftware.viewbadger.BadgeView;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.hyphenate.chatui.ui.ChatActivity;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAdvertisementModel;
import com.valredor.sdk.model.SCArticleCateModel;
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
import com.valredor.yundimember.activity.OrganizationActivity;
import com.valredor.yundimember.activity.WebActivity;
import com.valredor.yundimember.activity.adapter.HomePageHealthArticleAdapter;
import com.valredor.yundimember.activity.myhealth.MyUserCheckReportActivity;
import com.valredor.yundimember.activity.myhealth.MyUserRiskAssessmentActivity;
import com.valredor.yundimember.activity.myhealth.ShoppingMallActivity;
import com.valredor.yundimember.activity.myhealth.control.ControlSchemeActivity;
import com.valredor.yundimember.activity.myhealth.medicinerecord.MedicineRecordActivity;
import com.valredor.yundimember.activity.myhealth.monitor.MonitorSchemeActivity;
import com.valredor.yundimember.activity.myhealthservice.healthreminds.MyUserMemberRemindActivity;
import com.valredor.yundimember.activity.tips.ArticleInfoActivity;
import com.valredor.yundimember.activity.tips.TipFragment;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class MyHomePageFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Log tag used by every Log, SCLog and litesuits Log call in this class.
	 */
	protected static final String TAG = "MyHealthServiceFragment";

	private ScrollView mRootScrollView;
	private TextView mTitleTv; // 首页的标题

	private ConvenientBanner mTopAdIndicator;
	private LinearLayout mTopLllyAd;
	private LinearLayout mBottomLllyAd;
	private LinearLayout mBottom2LllyAd;
	private ConvenientBanner mBottomAdIndicator;
	private ConvenientBanner mBottom2LeftAdIndicator;
	private ConvenientBanner mBottom2RightAdIndicator;

	private RelativeLayout mDoctorStudioRellay;// 医生工作室
	private RelativeLayout mAccompanyRellay;// 名医陪诊
	private RelativeLayout mAfterhospitalRellay;// 温馨健康小贴士

	private DynamicViewPager mHealthServiceViewPager;
	private DynamicPagerAdapter mHelathServiceViewPagerAdapter;
	private CirclePageIndicator mHealthServicePageIndicator;
	private DynamicPagerAdapter mHelathTaskViewPagerAdapter;
	private DynamicViewPager mHealthTaskViewPager;
	private CirclePageIndicator mHealthTaskPageIndicator;

	private ListViewForScrollView mInformationListView;
	private HomePageHealthArticleAdapter mInformationAdapter;

	private RelativeLayout mTelephoneRellay;// 电话咨询
	private RelativeLayout mOnlinechatRellay;// 线上预约
	private RelativeLayout mOrderedRegisterRellay;// 预约挂号
	// 健康服务
	private RelativeLayout mHealthAlertRellay;// 健康预警
	private RelativeLayout mMedicationRecordRellay;// 用药记录
	private RelativeLayout mHospitalCheckRellay;// 院内检测
	private RelativeLayout mRiskAssessmentRellay;// 风险评估
	private RelativeLayout mTipsRellay;// 温馨健康小贴士

	private TextView mNewsTitleTextView;// 新闻标题
	private View mNewsView;// 新闻样式布局
	private TextView mInformationMoreTextView;// 新闻更多按钮

	private Button mTitleMessageBtn; // title bar right message button;
	private ImageButton mMenuBtn;
	private BadgeView mMessageBadgeView;
	private SCMessageCountModel mMessageCountModel;

	/**
	 * Receiver instance of the inner MessageCenterReceiver class, created once per fragment.
	 */
	MessageCenterReceiver mMessageCenterReceiver = new MessageCenterReceiver();
	private Drawable mDrawable;
	/**
	 * Scratch Intent reused by the navigation-menu, message-button and telephone handlers; each
	 * handler assigns a new Intent before using it.
	 */
	private Intent mIntent;
	private boolean mIsPrepared;

	private TipFragment mTipsFragment;
	private TextView mOrganizationTitleText;

	/**
	 * Bundle shared across clicks: the health-archive grid item and the telephone tile both put
	 * keys into it, so keys added by one are still there when the other launches an activity.
	 */
	private Bundle bundle;

	/**
	 * Profile returned by Utils.getUserCareUserInfo, reloaded in onCreate and onResume. Its user
	 * id and service company code drive the message-count request, it goes into the health-archive
	 * bundle, and its name becomes the title when it is not the logged-in user. It is static, so a
	 * newer instance overwrites it for all instances.
	 */
	private static SCUserModel mScUserModel;// 用户信息
	/**
	 * Profile returned by Utils.getUserInfo. It is used for the organization title, chat
	 * credentials, article requests and staff lookup, and userResultInterface replaces it after a
	 * user-info broadcast.
	 */
	private static SCUserModel scUserModel;
	/**
	 * Page size passed with page 1 in getInformationData.
	 */
	private static final int DEFAULT_NEWS_COUNT = 4;
	/**
	 * Category list set by the getColumnData callback; a non-empty list triggers an article
	 * reload.
	 */
	private ArrayList<SCArticleCateModel> userChannelList = new ArrayList<>();
	/**
	 * Backing list given to the article adapter at construction. getInformationData later
	 * reassigns this field, and the adapter receives a fresh copy through refreshListView.
	 */
	private ArrayList<SCArticleModel> scArticleModels = new ArrayList<>();
	/**
	 * One list per banner slot, filled by picLocation "1" to "4" in getAdData. Banner click
	 * positions index into the same list that built the banner pages, so a list must not be
	 * reordered between building a banner and handling its clicks.
	 */
	private ArrayList<SCAdvertisementModel> mScTopAdvertisementModelList = new ArrayList<>();
	private ArrayList<SCAdvertisementModel> mScBottomAdvertisementModelList = new ArrayList<>();
	private ArrayList<SCAdvertisementModel> mScBottom2LeftAdvertisementModelList = new ArrayList<>();
	private ArrayList<SCAdvertisementModel> mScBottom2RightAdvertisementModelList = new ArrayList<>();

	/**
	 * Handles the unread-count reply: the first element of the returned list becomes the count
	 * model, and the badge is redrawn only when that element is non-null. A failure prints the
	 * error reason to standard output and leaves the badge unchanged.
	 */
	SCResultInterface messageCountResultInterface = new SCResultInterface() {
		@Override
		public <T> void onSuccess(T result, SCSuccess success, SCError error) {
			if (result != null) {
				mMessageCountModel = ((List<SCMessageCountModel>) result).get(0);
				if (mMessageCountModel != null) {
					updateMessageCount();
				}
			}
		}

		@Override
		public void onFailure(SCSuccess success, SCError error, Throwable e) {
			System.out.println(error.getStrErrorReason());
		}

		@Override
		public void onCancle(SCSuccess success, SCError error) {

		}

		@Override
		public void onFinish(SCSuccess success, SCError error) {

		}
	};

	/**
	 * Contact state written by the getData and staff callbacks and read by onLine and
	 * telephoneCounsel. It is static, so it outlives a single fragment instance and is shared by
	 * all instances.
	 */
	private static SCStaffModel mScStaffModel;
	/**
	 * Starts empty, so until getData succeeds telephoneCounsel hands the dialer a bare "tel:" URI.
	 */
	private static String telePhone = "";
	/**
	 * Replaced as a whole by the getData callback; its last entry decides telePhone and the
	 * online-staff fields.
	 */
	private static List<SCTelePhoneModel> mScTelePhoneModels = new ArrayList<SCTelePhoneModel>();
	/**
	 * Chat id of the online staff member; onLine will not open a chat while this is empty.
	 */
	private static String mOnLineStaffEaseId;
	/**
	 * Staff fields filled by scGetStaffResultInterface; each value first goes through
	 * Utils.convertEmptyOrNull with a null default.
	 */
	private static String mStaffEaseId;
	private static String mStaffAvatar;
	private static String mStaffName;
	private static String mStaffAccount;
	private static String mStaffGender;
	private static String mStaffBirth;
	private static String mOnLineStaffAvatar;
	private static String mOnLineStaffDuty;
	private static String mOnLineStaffName;

	/**
	 * Listens for both the update-message-count action and the "MessageCenterReceiver" action (see
	 * registerBroadcastReceivers). Each broadcast re-requests the unread count from the server, so
	 * the badge follows any sender of those actions, including this fragment's own message button.
	 */
	BroadcastReceiver mUpdateMessageCountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "onReceive action: " + intent.getAction());
			getMessageCountData();
		}

	};

	public static MyHomePageFragment newInstance(String data, int number) {
		MyHomePageFragment homePageFragment = new MyHomePageFragment();

		return homePageFragment;
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Turns off automatic activity duration tracking; page timing for this fragment comes from
		// the onPageStart and onPageEnd pair in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
		// Both profiles are loaded before initViews, which reads them straight away for the
		// organization and title text, so neither may be null at this point.
		mScUserModel = Utils.getUserCareUserInfo(getActivity());
		scUserModel = Utils.getUserInfo(getActivity());

		// Set once the view is being built; lazyLoad ignores it.
		mIsPrepared = true;
		View view = inflater.inflate(R.layout.fragment_home_page, container, false);
		bundle = new Bundle();
		// Views must exist first because the fetch callbacks below write into them.
		// initImageLoader must run before any banner page is shown, since NetworkImageHolderView
		// calls ImageLoader.getInstance().displayImage.
		initViews(view);
		initImageLoader();
		getData();
		getInformationData();
		getMessageCountData();
		refreshUserOrganization();
		// Registered last, after all views the receivers touch are bound; onDestroy unregisters
		// them.
		registerBroadcastReceivers();

		return view;
	}

	/**
	 * Binds views, sets the organization name and title, prepares the hidden message badge, wires
	 * every click listener and builds the two icon pagers.
	 */
	private void initViews(View view) {
		mRootScrollView = (ScrollView) view.findViewById(R.id.root_scrollview);
		mTopLllyAd = (LinearLayout) view.findViewById(R.id.indicator_top_ad_layout);
		mTitleTv = (TextView) view.findViewById(R.id.home_page_title_text);
		mBottomLllyAd = (LinearLayout) view.findViewById(R.id.indicator_bottom_ad_layout);
		mBottom2LllyAd = (LinearLayout) view.findViewById(R.id.indicator_bottom_ad2_layout);
		mTopAdIndicator = (ConvenientBanner) view.findViewById(R.id.indicator_top_ad_circle);
		mBottomAdIndicator = (ConvenientBanner) view.findViewById(R.id.indicator_bottom_ad_circle);
		mBottom2LeftAdIndicator = (ConvenientBanner) view.findViewById(R.id.indicator_bottom_ad1_circle);
		mBottom2RightAdIndicator = (ConvenientBanner) view.findViewById(R.id.indicator_bottom_ad2_circle);

		mHealthServiceViewPager = (DynamicViewPager) view.findViewById(R.id.home_page_health_service_viewpager);
		mHealthServicePageIndicator = (CirclePageIndicator) view.findViewById(R.id.home_page_health_service_pagerindicator);
		mHealthTaskViewPager = (DynamicViewPager) view.findViewById(R.id.home_page_health_task_viewpager);
		mHealthTaskPageIndicator = (CirclePageIndicator) view.findViewById(R.id.home_page_health_task_pagerindicator);

		mDoctorStudioRellay = (RelativeLayout) view.findViewById(R.id.home_page_rellayout_doctor_studio);
		mAccompanyRellay = (RelativeLayout) view.findViewById(R.id.home_page_rellayout_accompany);
		mAfterhospitalRellay = (RelativeLayout) view.findViewById(R.id.home_page_rellayout_afterhospital);

		mTelephoneRellay = (RelativeLayout) view.findViewById(R.id.home_page_rellayout_telephone);
		mOnlinechatRellay = (RelativeLayout) view.findViewById(R.id.home_page_rellayout_onlinechat);
		mOrderedRegisterRellay = (RelativeLayout) view.findViewById(R.id.home_page_rellayout_ordered_register);

		mHealthAlertRellay = (RelativeLayout) view.findViewById(R.id.health_service_health_alert);// 健康预警
		mMedicationRecordRellay = (RelativeLayout) view.findViewById(R.id.health_service_medication_record);// 用药记录
		mHospitalCheckRellay = (RelativeLayout) view.findViewById(R.id.health_service_hospital_check);// 院内检测
		mRiskAssessmentRellay = (RelativeLayout) view.findViewById(R.id.health_service_risk_assessment);// 风险评估
		mTipsRellay = (RelativeLayout) view.findViewById(R.id.health_service_tips);

		mInformationListView = (ListViewForScrollView) view.findViewById(R.id.home_page_information_listview);

		mTitleMessageBtn = (Button) view.findViewById(R.id.home_page_title_message_content);
		mMenuBtn = (ImageButton) view.findViewById(R.id.home_page_title_btn_menu);
		mOrganizationTitleText = (TextView) view.findViewById(R.id.decor_studio_title_text);
		// The organization name comes from the logged-in profile; userResultInterface rewrites it
		// after a user-info refresh.
		mOrganizationTitleText.setText(scUserModel.getServiceComName());
		mNewsTitleTextView = (TextView) view.findViewById(R.id.home_page_news_title_text);
		mNewsView = view.findViewById(R.id.part_news);

		// Badge attached to the message button: red, text size 12, starting at "0" and hidden.
		// updateMessageCount is the only place that shows it again.
		mMessageBadgeView = new BadgeView(getActivity(), mTitleMessageBtn);
		mMessageBadgeView.setBadgeBackgroundColor(Color.RED);
		mMessageBadgeView.setTextSize(12);
		mMessageBadgeView.setText("0");
		mMessageBadgeView.hide();

		// Title rule: if the cared-for profile has a user id equal to the logged-in user's id, the
		// app name from manifest meta-data is shown. Otherwise, including when that id is empty,
		// the cared-for person's name is shown. onResume applies the same rule again.
		if (!Utils.isEmpty(mScUserModel.getUserId()) && mScUserModel.getUserId().equals(scUserModel.getUserId())) {
			mTitleTv.setText(getTitle());
		} else {
			mTitleTv.setText(mScUserModel.getName());
		}

		mTitleMessageBtn.setOnClickListener(messageContent());
		mMenuBtn.setOnClickListener(showNavigationMenu());

		mInformationMoreTextView = (TextView) view.findViewById(R.id.information_more);
		mInformationMoreTextView.setOnClickListener(this);

		// The adapter starts with the empty scArticleModels list; rows appear only after
		// getInformationData calls refreshListView.
		mInformationAdapter = new HomePageHealthArticleAdapter(scArticleModels, getActivity(), false);
		mInformationListView.setAdapter(mInformationAdapter);

		// 为listview item单击事件绑定监听器
		mInformationListView.setOnItemClickListener(mInforItemClickListener());

		// All fixed tiles share this fragment's onClick, which switches on the view id.
		mDoctorStudioRellay.setOnClickListener(this);
		mAccompanyRellay.setOnClickListener(this);
		mAfterhospitalRellay.setOnClickListener(this);

		mTelephoneRellay.setOnClickListener(this);
		mOnlinechatRellay.setOnClickListener(this);
		mOrderedRegisterRellay.setOnClickListener(this);
		mHealthAlertRellay.setOnClickListener(this);
		mMedicationRecordRellay.setOnClickListener(this);
		mHospitalCheckRellay.setOnClickListener(this);
		mRiskAssessmentRellay.setOnClickListener(this);
		mTipsRellay.setOnClickListener(this);

		// Both pagers are built here from resource arrays, not from server data, so they are
		// complete as soon as the view exists.
		initHelathServiceView();
		initHealthTaskView();

		// Posted to the view's queue so fullScroll runs after the first layout has given the
		// ScrollView its content height; called directly here it would act on an unmeasured view.
		mRootScrollView.post(new Runnable() {
			public void run() {
				mRootScrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	/**
	 * 获取app名称
	 */
	private String getTitle() {
		// Reads the VALREDOR_APP_NAME entry from the application's manifest meta-data. Returns ""
		// when the package lookup throws NameNotFoundException, because appInfo then stays null.
		String title = "";

		ApplicationInfo appInfo = null;
		try {
			appInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appInfo != null) {
			title = appInfo.metaData.getString("VALREDOR_APP_NAME");
		}

		return title;
	}

	private View.OnClickListener showNavigationMenu() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only sends the "shownavigationmenureceiver" broadcast; the menu is opened by
				// whichever receiver listens for that action.
				mIntent = new Intent();
				mIntent.setAction("shownavigationmenureceiver");
				getActivity().sendBroadcast(mIntent);

			}
		};
	}

	/**
	 * 获取消息
	 */
	private void getMessageCountData() {
		// Requests the unread count for the cared-for profile's service company and user id with
		// the fixed type code "00", from the server only; messageCountResultInterface handles the
		// reply. Called from onCreate and from every broadcast caught by
		// mUpdateMessageCountReceiver.
		com.litesuits.android.async.Log.i(TAG, "getMessageCountData");
		ValredorAPIImpl.getInstance(getActivity()).getMessageCount(mScUserModel.getServiceComCode(), mScUserModel.getUserId(), "00", messageCountResultInterface,
				SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * 更新消息
	 */
	public void updateMessageCount() {
		// Badge text rule: counts above 99 show "...", counts 1 to 99 show the number, and zero or
		// less resets the text to "0" and hides the badge. For example, 7 shows "7", 150 shows
		// "..." and 0 hides it. Nothing happens while the model or the badge is null. show(true)
		// is skipped when the badge is already visible, so repeated updates do not call it again.
		if (mMessageCountModel != null && mMessageBadgeView != null) {
			if (mMessageCountModel.getMsgCount() > 0) {
				if (mMessageCountModel.getMsgCount() > 99) {
					mMessageBadgeView.setText("...");
				} else {
					mMessageBadgeView.setText(mMessageCountModel.getMsgCount() + "");
				}

				if (!mMessageBadgeView.isShown()) {
					mMessageBadgeView.show(true);
				}
			} else {
				mMessageBadgeView.setText("0");
				mMessageBadgeView.hide();
			}
		}

	}

	// title bar right message button;
	private View.OnClickListener messageContent() {
		// Tapping the message button switches the icon back to the plain one, broadcasts
		// "MessageCenterReceiver" with message "false", and opens MessageCenterAcvitity.
		// mUpdateMessageCountReceiver also listens for that action, so the same broadcast triggers
		// a fresh unread-count request.
		return new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				mIntent = new Intent();
				mIntent.setAction("MessageCenterReceiver");
				mIntent.putExtra("message", "false");
				mDrawable = getResources().getDrawable(R.drawable.home_page_title_msg_icon);
				// setBounds with the drawable's minimum size is required because
				// setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing for
				// a drawable without bounds.
				mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
				mTitleMessageBtn.setCompoundDrawables(null, null, mDrawable, null);
				getActivity().sendBroadcast(mIntent);

				YunDiApplication.getInstance().openActivity(MessageCenterAcvitity.class);
			}
		};
	}

	// 为listview item单击事件绑定监听器
	private AdapterView.OnItemClickListener mInforItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Gets the tapped row's article from the adapter by position and passes its id and
				// title to ArticleInfoActivity, so row order must match the adapter's own list.
				Bundle bundle = new Bundle();
				bundle.putSerializable("BUNDLE_ARTICLE_ID", ((SCArticleModel) mInformationAdapter.getItem(position)).getArticleId());
				bundle.putSerializable("BUNDLE_ARTICLE_TITLE", ((SCArticleModel) mInformationAdapter.getItem(position)).getTitle());
				Intent intent = new Intent(getActivity(), ArticleInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};
	}

	protected void initHelathServiceView() {
		// Builds the health-service pager from two resource arrays read in parallel: label strings
		// and icon ids, paired by index. The loop runs over the label count, so the icon array
		// needs at least that many entries or the lookup throws ArrayIndexOutOfBoundsException.
		// Entries that are not resources read as id 0.
		Resources res = getActivity().getResources();
		String[] healthServiceStringArray = res.getStringArray(R.array.health_service_string);
		TypedArray ar = res.obtainTypedArray(R.array.health_service_image);
		int len = ar.length();
		int[] healthServiceImageArray = new int[len];
		for (int i = 0; i < len; i++) {
			healthServiceImageArray[i] = ar.getResourceId(i, 0);
		}
		// recycle returns the TypedArray to the shared pool, so it must not be read after this
		// line.
		ar.recycle(); // Important!
		List<DataItem> dataItemList = new ArrayList<DataItem>(healthServiceStringArray.length);
		for (int i = 0; i < healthServiceStringArray.length; i++) {
			// Each label serves as both display text and item tag. The click listener below
			// compares the tag against fixed Chinese strings, so renaming a label in the resource
			// quietly removes its action.
			DataItem item = new DataItem(healthServiceStringArray[i], healthServiceImageArray[i], healthServiceStringArray[i]);
			dataItemList.add(item);
		}

		mHelathServiceViewPagerAdapter = new DynamicPagerAdapter(getActivity(), mHealthServiceViewPager, R.layout.data_root, R.layout.data_item_content, dataItemList);
		mHealthServiceViewPager.setAdapter(mHelathServiceViewPagerAdapter);
		mHealthServiceViewPager.setPageItemClickListener(new DynamicViewPager.OnPageItemClickListener() {
			public void onPageItemClick(int itemPage, int itemPosition, String itemTag, DataItem dataItem) {

				// Tags are compared case-insensitively, in order, and the first match wins; an
				// unmatched tag does nothing.
				if (itemTag.equalsIgnoreCase("我的服务")) {
					YunDiApplication.getInstance().openActivity(MyServiceActivity.class);

				} else if (itemTag.equalsIgnoreCase("健康档案")) {
					// The cared-for profile goes into the shared bundle so the health-archive
					// screen opens for that person.
					bundle.putSerializable("user_info", mScUserModel);
					YunDiApplication.getInstance().openActivity(MyHealthActivity.class, bundle);

				} else if (itemTag.equalsIgnoreCase("控制目标")) {
					YunDiApplication.getInstance().openActivity(ControlSchemeActivity.class);

				} else if (itemTag.equalsIgnoreCase("用药方案")) {
					YunDiApplication.getInstance().openActivity(DosageScheduleInfoCurrentActivity.class);

				} else if (itemTag.equalsIgnoreCase("健康报告")) {
					YunDiApplication.getInstance().openActivity(HealthAssessActivity.class);

				} else if (itemTag.equalsIgnoreCase("测量任务")) {
					YunDiApplication.getInstance().openActivity(MonitorSchemeActivity.class);

				} else if (itemTag.equalsIgnoreCase("健康提醒")) {
					YunDiApplication.getInstance().openActivity(MyUserMemberRemindActivity.class);

				} else if (itemTag.equalsIgnoreCase("服药记录")) {
					YunDiApplication.getInstance().openActivity(MedicineRecordActivity.class);

				} else if (itemTag.equalsIgnoreCase("医院检查")) {
					YunDiApplication.getInstance().openActivity(MyUserCheckReportActivity.class);

				} else if (itemTag.equalsIgnoreCase("健康预警")) {
					YunDiApplication.getInstance().openActivity(MyUserRiskAssessmentActivity.class);

				} else if (itemTag.equalsIgnoreCase("控制目标")) {
					YunDiApplication.getInstance().openActivity(ControlSchemeActivity.class);

				} else if (itemTag.equalsIgnoreCase("快速咨询")) {
					// Quick consult uses the same chat path as the online-chat tile.
					onLine();
				}
			}
		});
		// The indicator is attached after setAdapter so it can read the page count.
		mHealthServicePageIndicator.setViewPager(mHealthServiceViewPager);
	}

	/**
	 * Built the same way as initHelathServiceView but from the health-task arrays; the same length
	 * rule between labels and icons applies.
	 */
	private void initHealthTaskView() {
		Resources res = getActivity().getResources();
		String[] healthServiceStringArray = res.getStringArray(R.array.health_task_string);
		TypedArray ar = res.obtainTypedArray(R.array.health_task_image);
		int len = ar.length();
		int[] healthServiceImageArray = new int[len];
		for (int i = 0; i < len; i++) {
			healthServiceImageArray[i] = ar.getResourceId(i, 0);
		}
		ar.recycle(); // Important!
		List<DataItem> dataItemList = new ArrayList<DataItem>(healthServiceStringArray.length);
		for (int i = 0; i < healthServiceStringArray.length; i++) {
			DataItem item = new DataItem(healthServiceStringArray[i], healthServiceImageArray[i], healthServiceStringArray[i]);
			dataItemList.add(item);
		}

		mHelathTaskViewPagerAdapter = new DynamicPagerAdapter(getActivity(), mHealthTaskViewPager, R.layout.data_root, R.layout.data_item_content, dataItemList);
		mHealthTaskViewPager.setAdapter(mHelathTaskViewPagerAdapter);
		mHealthTaskViewPager.setPageItemClickListener(new DynamicViewPager.OnPageItemClickListener() {
			public void onPageItemClick(int itemPage, int itemPosition, String itemTag, DataItem dataItem) {

				if (itemTag.equalsIgnoreCase("测量任务")) {
					YunDiApplication.getInstance().openActivity(MonitorSchemeActivity.class);

				} else if (itemTag.equalsIgnoreCase("健康提醒")) {
					YunDiApplication.getInstance().openActivity(MyUserMemberRemindActivity.class);

				} else if (itemTag.equalsIgnoreCase("服药记录")) {
					YunDiApplication.getInstance().openActivity(MedicineRecordActivity.class);

				} else if (itemTag.equalsIgnoreCase("健康日志")) {
					// These three task labels only show the not-yet-opened toast and launch
					// nothing.
					Toast.makeText(getActivity(), R.string.not_yet_opened, Toast.LENGTH_SHORT).show();

				} else if (itemTag.equalsIgnoreCase("运动任务")) {
					Toast.makeText(getActivity(), R.string.not_yet_opened, Toast.LENGTH_SHORT).show();

				} else if (itemTag.equalsIgnoreCase("家庭成员")) {
					Toast.makeText(getActivity(), R.string.not_yet_opened, Toast.LENGTH_SHORT).show();

				} else if (itemTag.equalsIgnoreCase("知识馆")) {
					YunDiApplication.getInstance().openActivity(TipsChangeActivity.class);

				} else if (itemTag.equalsIgnoreCase("健康商城")) {
					YunDiApplication.getInstance().openActivity(ShoppingMallActivity.class);
				}

			}
		});
		mHealthTaskPageIndicator.setViewPager(mHealthTaskViewPager);
	}

	// 线上预约
	private void onLine() {
		// There are three outcomes. If no online staff id has been set by getData yet, only an
		// error toast appears. If the chat client is not logged in, an error toast appears and a
		// login is tried when the logged-in profile has both credentials and the client reports no
		// earlier login; the user then has to tap again. Otherwise ChatActivity opens with the
		// staff id as the chat target.
		if (Utils.isEmpty(mOnLineStaffEaseId)) {
			Toast.makeText(getActivity(), R.string.ease_problem, Toast.LENGTH_LONG).show();
		} else if (!DemoHelper.getInstance().isLoggedIn()) {
			Toast.makeText(getActivity(), R.string.ease_problem, Toast.LENGTH_LONG).show();
			String easeId = Utils.convertEmptyOrNull(scUserModel.getEase_user(), null);
			String easePwd = Utils.convertEmptyOrNull(scUserModel.getEase_pwd(), null);
			if (!Utils.isEmpty(easeId) && !Utils.isEmpty(easePwd) && !EMClient.getInstance().isLoggedInBefore()) {
				easeLogin(easeId, easePwd);
			}
		} else {
			Bundle bundle = new Bundle();
			Intent mIntent = new Intent(getActivity(), ChatActivity.class);
			// This one staff id is shown under a fixed display name instead of the staff member's
			// own name; both branches pass the same userId.
			if (mOnLineStaffEaseId.equals("kzy999999")) {
				bundle.putString("userId", mOnLineStaffEaseId);
				bundle.putString("username", "客服");
			} else {
				bundle.putString("userId", mOnLineStaffEaseId);
				bundle.putString("username", mOnLineStaffName);
			}

			// Each profile value becomes "" when null, so the chat screen gets a string for every
			// key.
			bundle.putString("fromId", scUserModel.getEase_user() == null ? "" : scUserModel.getEase_user());

			bundle.putString("usernick", scUserModel.getNickName() == null ? "" : scUserModel.getNickName());

			bundle.putString("useravatar", scUserModel.getAvatar() == null ? "" : scUserModel.getAvatar());

			bundle.putString("phone", scUserModel.getPhone() == null ? "" : scUserModel.getPhone());

			bundle.putString("name", scUserModel.getName() == null ? "" : scUserModel.getName());
			mIntent.putExtras(bundle);
			getActivity().startActivity(mIntent);
		}
	}

	// 环信登录
	private static void easeLogin(final String easeUser, final String easePwd) {
		// Logs in to the chat service with the given credentials. On success the credentials and
		// the trimmed current nickname are stored, then local groups and conversations are loaded;
		// an exception while loading them is only logged. onError and onProgress do nothing, so
		// this class does not react to a failed login.
		EMClient.getInstance().login(easeUser, easePwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				SCLog.e(TAG, "环信登录成功");
				YunDiApplication.getInstance().setUserName(easeUser);
				YunDiApplication.getInstance().setPassword(easePwd);
				EMClient.getInstance().updateCurrentUserNick(YunDiApplication.currentUserNick.trim());

				try {
					// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
				} catch (Exception e) {
					SCLog.e(TAG, "环信登录失败");
				}
			}

			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String message) {

			}
		});
	}

	// 按名字首字母设置联系人分组标题，非字母开头归入"#"
	protected static void setUserHearder(String username, EaseUser user) {
		// Chooses the contact's section letter from the display name, falling back to the username
		// when the name is empty. The "item_new_friends" entry gets an empty header, and a name
		// starting with a digit gets "#". Otherwise the first character goes through HanziToPinyin
		// and the first letter of its target is kept; if that letter, lowercased, is outside a to
		// z, it becomes "#". For example, "7Days" gets "#". headerName must be non-empty, because
		// charAt(0) is read without a length check.
		String headerName;
		if (!TextUtils.isEmpty(user.getName())) {
			headerName = user.getName();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1));
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * 名医陪诊
	 */
	private void telephoneCounsel() {
		// The number "9999999999" in the contact data means the service is not enabled: a toast
		// says so and nothing is dialled. Any other value, including the initial empty string,
		// goes to the dialer as a tel: URI. ACTION_DIAL only fills in the dialer and does not
		// place the call.
		if (!Utils.isEmpty(telePhone)) {
			if (telePhone.equalsIgnoreCase("9999999999")) {
				Toast.makeText(getActivity(), "您未开通此服务！", Toast.LENGTH_LONG).show();
				return;
			}
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telePhone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivity().startActivity(intent);
	}

	/**
	 * 名医陪诊
	 */
	private List<SCTelePhoneModel> getData() {
		// Requests contact entries for the logged-in profile; this local variable hides the static
		// cared-for field of the same name. On success the static list is replaced and each entry
		// in turn overwrites the phone and online-staff fields, so the last entry wins: with
		// entries A and B, telePhone and mOnLineStaffEaseId end up as B's values. The method
		// returns the static list as it is when the method returns; the callback assigns a new
		// list to the field rather than filling the one returned.
		SCUserModel mScUserModel = Utils.getUserInfo(getActivity());

		SCResultInterface scResultInterface = new SCResultInterface() {

			@Override
			public <T> void onSuccess(T result, SCSuccess success, SCError error) {
				// The class check accepts only a java.util.ArrayList result; any other List
				// implementation is ignored.
				if (result != null && result.getClass().equals(new ArrayList<SCTelePhoneModel>().getClass())) {
					mScTelePhoneModels = (List<SCTelePhoneModel>) result;

					for (int i = 0; i < mScTelePhoneModels.size(); i++) {
						telePhone = mScTelePhoneModels.get(i).getTelephone();
						mOnLineStaffEaseId = mScTelePhoneModels.get(i).getEaseUser();
						mOnLineStaffName = mScTelePhoneModels.get(i).getPersonName();
						mOnLineStaffAvatar = mScTelePhoneModels.get(i).getAvatar();
						mOnLineStaffDuty = mScTelePhoneModels.get(i).getDuty();
					}
				}
			}

			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable e) {
				SCLog.sysout(error);
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {
			}

			@Override
			public void onFinish(SCSuccess success, SCError error) {
			}

		};
		SCSDKOpenAPI.getInstance(getActivity()).getTelePhone(mScUserModel, scResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
		return mScTelePhoneModels;
	}

	/*
	 * 首页轮播图
	 */
	private void loadAdCircleIndicator() {
		// Builds all four banners from the current ad lists, mapping each ad to its picture string
		// in list order. The top and middle banners get dot indicators and the two lower-row
		// banners get none. Each holder creator picks the placeholder: the generic default for the
		// top banner, a slot-specific image for the others.
		List<String> networkTopImages = new ArrayList<>();
		for (SCAdvertisementModel scAdModel : mScTopAdvertisementModelList) {
			networkTopImages.add(scAdModel.getPicture().toString());
		}
		mTopAdIndicator.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, networkTopImages).setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused }).setOnItemClickListener(onTopBannerClickListener());

		List<String> networkBottomImages = new ArrayList<>();
		for (SCAdvertisementModel scAdModel : mScBottomAdvertisementModelList) {
			networkBottomImages.add(scAdModel.getPicture().toString());
		}
		mBottomAdIndicator.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView(R.drawable.ad_default_middle);
			}
		}, networkBottomImages).setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused })
				.setOnItemClickListener(onBottomBannerClickListener());

		List<String> networkBottomLeftImages = new ArrayList<>();
		for (SCAdvertisementModel scAdModel : mScBottom2LeftAdvertisementModelList) {
			networkBottomLeftImages.add(scAdModel.getPicture().toString());
		}
		mBottom2LeftAdIndicator.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView(R.drawable.ad_bottom_left);
			}
		}, networkBottomLeftImages).setOnItemClickListener(onBottomLeftBannerClickListener());

		List<String> networkBottomRightImages = new ArrayList<>();
		for (SCAdvertisementModel scAdModel : mScBottom2RightAdvertisementModelList) {
			networkBottomRightImages.add(scAdModel.getPicture().toString());
		}
		mBottom2RightAdIndicator.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView(R.drawable.ad_bottom_right);
			}
		}, networkBottomRightImages).setOnItemClickListener(onBottomRightBannerClickListener());

		// Auto-turning every 5000 ms starts only when a banner has more than one page; with zero
		// or one ad it is stopped. The two lower-row banners are never set to turn here.
		if (mScTopAdvertisementModelList != null && mScTopAdvertisementModelList.size() > 1) {
			mTopAdIndicator.startTurning(5000);
		} else {
			mTopAdIndicator.stopTurning();
		}

		if (mScBottomAdvertisementModelList != null && mScBottomAdvertisementModelList.size() > 1) {
			mBottomAdIndicator.startTurning(5000);
		} else {
			mBottomAdIndicator.stopTurning();
		}
	}

	/**
	 * Rebuilds only the top banner from mScTopAdvertisementModelList, as loadAdCircleIndicator
	 * does, without changing the turning state.
	 */
	private void AdTopCircleIndicator() {
		List<String> networkTopImages = new ArrayList<>();
		for (SCAdvertisementModel scAdModel : mScTopAdvertisementModelList) {
			networkTopImages.add(scAdModel.getPicture().toString());
		}

		mTopAdIndicator.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, networkTopImages).setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused }).setOnItemClickListener(onTopBannerClickListener());
	}

	/**
	 * Opens the tapped ad's link in WebActivity after passing it through appendSSOIfPossible. The
	 * position comes from the banner, whose pages were built from this same list, so index and ad
	 * line up. Nothing happens for an empty list or an ad without a URL.
	 */
	private OnItemClickListener onTopBannerClickListener() {
		return new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if (mScTopAdvertisementModelList != null && mScTopAdvertisementModelList.size() > 0 && !Utils.isEmpty(mScTopAdvertisementModelList.get(position).getUrl())) {
					Bundle bundle = new Bundle();
					bundle.putString("website_url", appendSSOIfPossible(getActivity(), mScTopAdvertisementModelList.get(position).getUrl().toString()));
					openActivity(WebActivity.class, bundle);
				}
			}
		};
	}

	/**
	 * Same behaviour as the top banner listener, reading mScBottomAdvertisementModelList.
	 */
	private OnItemClickListener onBottomBannerClickListener() {
		return new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if (mScBottomAdvertisementModelList != null && mScBottomAdvertisementModelList.size() > 0 && !Utils.isEmpty(mScBottomAdvertisementModelList.get(position).getUrl())) {
					Bundle bundle = new Bundle();
					bundle.putString("website_url", appendSSOIfPossible(getActivity(), mScBottomAdvertisementModelList.get(position).getUrl().toString()));
					openActivity(WebActivity.class, bundle);
				}
			}
		};
	}

	/**
	 * Same behaviour as the top banner listener, reading the lower-left slot list.
	 */
	private OnItemClickListener onBottomLeftBannerClickListener() {
		return new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if (mScBottom2LeftAdvertisementModelList != null && mScBottom2LeftAdvertisementModelList.size() > 0 && !Utils.isEmpty(mScBottom2LeftAdvertisementModelList.get(position).getUrl())) {
					Bundle bundle = new Bundle();
					bundle.putString("website_url", appendSSOIfPossible(getActivity(), mScBottom2LeftAdvertisementModelList.get(position).getUrl().toString()));
					openActivity(WebActivity.class, bundle);
				}
			}
		};
	}

	/**
	 * Same behaviour as the top banner listener, reading the lower-right slot list.
	 */
	private OnItemClickListener onBottomRightBannerClickListener() {
		return new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if (mScBottom2RightAdvertisementModelList != null && mScBottom2RightAdvertisementModelList.size() > 0 && !Utils.isEmpty(mScBottom2RightAdvertisementModelList.get(position).getUrl())) {
					Bundle bundle = new Bundle();
					bundle.putString("website_url", appendSSOIfPossible(getActivity(), mScBottom2RightAdvertisementModelList.get(position).getUrl().toString()));
					openActivity(WebActivity.class, bundle);
				}
			}
		};
	}

	/**
	 * Routes mall links through the single sign-on entry. The part of the shopping URL before
	 * "/SSOServer" is the mall prefix; if the shopping URL lacks that marker, the url is returned
	 * unchanged. A url that starts with the prefix, or contains the configured mall keyword, is
	 * replaced by the shopping URL formatted with MessageFormat. Argument 0 is the logged-in phone
	 * number or "", argument 1 is the stored password passed through SCUtil.encodeMD5, and
	 * argument 2 is the original url. For example, with prefix P, "P/item" is rewritten and an
	 * unrelated url without the keyword passes through as is.
	 */
	private String appendSSOIfPossible(Context context, String url) {
		String shoppingUrl = Utils.getShoppingUrl(context);
		int ssoIndex = shoppingUrl.indexOf("/SSOServer");
		if (ssoIndex != -1) {
			String shoppingPrefix = shoppingUrl.substring(0, shoppingUrl.indexOf("/SSOServer"));
			if (url.startsWith(shoppingPrefix) || (!Utils.isEmpty(Utils.getMallKeyword(context)) && url.indexOf(Utils.getMallKeyword(context)) != -1)) {
				String account = "";
				if (Utils.getUserInfo(context) != null && !Utils.isEmpty(Utils.getUserInfo(context).getPhone())) {
					account = Utils.getUserInfo(context).getPhone();
				}
				SharedPreferences sharePreferences = context.getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE);
				String password = sharePreferences.getString("sharedpreference_account_password", "");
				String pwd = SCUtil.encodeMD5(password);
				String finalUrl = MessageFormat.format(shoppingUrl, account, pwd, url);
				url = finalUrl;
			}
		}
		return url;
	}

	/**
	 * Banner page holder: createView makes one ImageView per page, stretched with FIT_XY, and
	 * UpdateUI fills it. A default resource id of -1 means no slot image was given, and ad_default
	 * is used instead.
	 */
	public class NetworkImageHolderView implements Holder<String> {
		private ImageView imageView;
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
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, final int position, String data) {
			// The placeholder is set first so the page shows an image while ImageLoader fetches
			// the URL; displayImage replaces it when loading finishes.
			if (mDefaultImageResId != -1) {
				imageView.setImageResource(mDefaultImageResId);
			} else {
				imageView.setImageResource(R.drawable.ad_default);
			}

			ImageLoader.getInstance().displayImage(data, imageView);
		}
	}

	/**
	 * Rebuilds only the middle banner. Unlike loadAdCircleIndicator, it uses the generic default
	 * placeholder rather than the middle slot image.
	 */
	private void AdBottomCircleIndicator() {

		List<String> networkTopImages = new ArrayList<>();
		for (SCAdvertisementModel scAdModel : mScBottomAdvertisementModelList) {
			networkTopImages.add(scAdModel.getPicture().toString());
		}

		mBottomAdIndicator.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, networkTopImages).setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused }).setOnItemClickListener(onBottomBannerClickListener());
	}

	/**
	 * Handles taps on the fixed tiles by view id; ids not listed here are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_page_rellayout_doctor_studio:
				// The organization page is built from the logged-in profile's service company code
				// and URL, not the cared-for profile; mode 1 is passed through to
				// OrganizationActivity.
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

			// 预约挂号
			case R.id.home_page_rellayout_ordered_register:
				YunDiApplication.getInstance().openActivity(MyServiceActivity.class);
				break;

			// 名医陪诊
			case R.id.home_page_rellayout_accompany:
				telephoneCounsel();
				break;

			// 电话咨询
			case R.id.home_page_rellayout_telephone:
				mIntent = new Intent(getActivity(), MyServiceActivity.class);
				// Uses the shared bundle, so keys left there by earlier health-archive taps are
				// sent along with serviceType "S4".
				this.bundle.putString("serviceType", "S4");
				mIntent.putExtras(this.bundle);
				startActivity(mIntent);
				break;

			// 线上预约
			case R.id.home_page_rellayout_onlinechat:
				onLine();
				break;

			// 温馨健康小贴士
			case R.id.home_page_rellayout_afterhospital:
				YunDiApplication.getInstance().openActivity(TipsChangeActivity.class);
				break;

			// 健康预警
			case R.id.health_service_health_alert:
				YunDiApplication.getInstance().openActivity(MyUserMemberRemindActivity.class);
				break;

			// 用药记录
			case R.id.health_service_medication_record:
				YunDiApplication.getInstance().openActivity(MedicineRecordActivity.class);
				break;

			// 院内检测
			case R.id.health_service_hospital_check:
				YunDiApplication.getInstance().openActivity(MyUserCheckReportActivity.class);
				break;

			// 风险评估
			case R.id.health_service_risk_assessment:
				YunDiApplication.getInstance().openActivity(MyUserRiskAssessmentActivity.class);
				break;

			// 温馨健康小贴士
			case R.id.health_service_tips:
				YunDiApplication.getInstance().openActivity(TipsChangeActivity.class);
				break;

			// 首页新闻更多
			case R.id.information_more:
				YunDiApplication.getInstance().openActivity(NewsActivity.class);
				break;

			default:
				break;
		}
	}

	/**
	 * 获取顶部和底部的广告
	 */
	private void getAdData() {
		// Fetches every ad slot in one request, with empty location and company code, from local
		// cache and server. A non-empty reply clears and refills the four slot lists by
		// picLocation "1" to "4", ignoring other values, sets each container's visibility, then
		// asks userAdEventHandler to rebuild the banners. An empty reply hides all three
		// containers but keeps the old lists; a failure changes nothing.
		String picLocation = "";
		String comcode = "";
		ValredorAPIImpl.getInstance(getActivity()).getTopAdvertisement(comcode, picLocation, new SCResultInterface() {
			@Override
			public <T> void onSuccess(T result, SCSuccess success, SCError error) {
				if (result != null) {
					if (result != null && result.getClass().equals(new ArrayList<SCAdvertisementModel>().getClass())) {
						ArrayList<SCAdvertisementModel> scAdvertisementModelList = (ArrayList<SCAdvertisementModel>) result;
						if (scAdvertisementModelList.size() > 0) {
							mScTopAdvertisementModelList.clear();
							mScBottomAdvertisementModelList.clear();
							mScBottom2LeftAdvertisementModelList.clear();
							mScBottom2RightAdvertisementModelList.clear();
							for (SCAdvertisementModel scAdvertisementModel : scAdvertisementModelList) {
								if (scAdvertisementModel.getPicLocation().equalsIgnoreCase("1")) {
									mScTopAdvertisementModelList.add(scAdvertisementModel);
								} else if (scAdvertisementModel.getPicLocation().equalsIgnoreCase("2")) {
									mScBottomAdvertisementModelList.add(scAdvertisementModel);
								} else if (scAdvertisementModel.getPicLocation().equalsIgnoreCase("3")) {
									mScBottom2LeftAdvertisementModelList.add(scAdvertisementModel);
								} else if (scAdvertisementModel.getPicLocation().equalsIgnoreCase("4")) {
									mScBottom2RightAdvertisementModelList.add(scAdvertisementModel);
								}
							}

							if (mScTopAdvertisementModelList != null && !mScTopAdvertisementModelList.isEmpty()) {
								mTopLllyAd.setVisibility(View.VISIBLE);
							} else {
								mTopLllyAd.setVisibility(View.GONE);
							}
							if (mScBottomAdvertisementModelList != null && !mScBottomAdvertisementModelList.isEmpty()) {
								mBottomLllyAd.setVisibility(View.VISIBLE);
							} else {
								mBottomLllyAd.setVisibility(View.GONE);
							}
							// The lower-row container is shown when either of its two lists has
							// items, since it holds both banners.
							if ((mScBottom2LeftAdvertisementModelList != null && !mScBottom2LeftAdvertisementModelList.isEmpty())
									|| (mScBottom2RightAdvertisementModelList != null && !mScBottom2RightAdvertisementModelList.isEmpty())) {
								mBottom2LllyAd.setVisibility(View.VISIBLE);
							} else {
								mBottom2LllyAd.setVisibility(View.GONE);
							}

							// sendEmptyMessage leaves arg1 at 0, which is the value the handler's
							// case 0 tests.
							userAdEventHandler.sendEmptyMessage(0);
						} else {
							mTopLllyAd.setVisibility(View.GONE);
							mBottomLllyAd.setVisibility(View.GONE);
							mBottom2LllyAd.setVisibility(View.GONE);
						}

					}

				}

			}

			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable e) {

			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {

			}

			@Override
			public void onFinish(SCSuccess success, SCError error) {

			}
		}, SCEnum.STYLE_GETDATA.LOCALANDSERVER);
	}

	/**
	 * Created without a Looper, so it is bound to the thread that constructs the fragment; the
	 * banner rebuild runs on that thread in a later pass of its message loop.
	 */
	private Handler userAdEventHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case 0:
					loadAdCircleIndicator();
					break;

			}
		}
	};

	/**
	 * Same pattern as userAdEventHandler, but rebuilds only the top banner.
	 */
	private Handler userTopEventHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case 0:
					AdTopCircleIndicator();
					break;

			}
		}
	};

	/**
	 * 上边状态的广告
	 */
	public void getTopAdData() {
		// Fetches only location "1" ads from the server. A non-empty reply replaces the top list
		// and rebuilds the top banner through userTopEventHandler; an empty reply or a failure
		// hides the top container. Refilling from result is the same as refilling from
		// scAdvertisementModelList, since both refer to one object.
		String picLocation = "1";
		String comcode = "";
		ValredorAPIImpl.getInstance(getActivity()).getTopAdvertisement(comcode, picLocation, new SCResultInterface() {
			@Override
			public <T> void onSuccess(T result, SCSuccess success, SCError error) {
				if (result != null) {
					if (result != null && result.getClass().equals(new ArrayList<SCAdvertisementModel>().getClass())) {
						ArrayList<SCAdvertisementModel> scAdvertisementModelList = (ArrayList<SCAdvertisementModel>) result;
						if (scAdvertisementModelList.size() > 0) {
							mTopLllyAd.setVisibility(View.VISIBLE);
							mScTopAdvertisementModelList.clear();
							for (SCAdvertisementModel scAdvertisementModel : (ArrayList<SCAdvertisementModel>) result) {
								mScTopAdvertisementModelList.add(scAdvertisementModel);
							}
							userTopEventHandler.sendEmptyMessage(0);
						} else {
							mTopLllyAd.setVisibility(View.GONE);
						}

					}

				}

			}

			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable e) {
				mTopLllyAd.setVisibility(View.GONE);
				System.out.print("");
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {

			}

			@Override
			public void onFinish(SCSuccess success, SCError error) {

			}
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * Same pattern as userAdEventHandler, but rebuilds only the middle banner.
	 */
	private Handler userBottomEventHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case 0:
					AdBottomCircleIndicator();
					break;

			}
		}
	};

	/**
	 * 底部状态的广告
	 */
	public void getBottomAdData() {
		// Counterpart of getTopAdData for location "2": a non-empty reply refills the middle list
		// and rebuilds that banner, while an empty reply or a failure hides its container.
		String picLocation = "2";
		String comcode = "";
		ValredorAPIImpl.getInstance(getActivity()).getTopAdvertisement(comcode, picLocation, new SCResultInterface() {
			@Override
			public <T> void onSuccess(T result, SCSuccess success, SCError error) {
				if (result != null) {
					if (result != null && result.getClass().equals(new ArrayList<SCAdvertisementModel>().getClass())) {
						ArrayList<SCAdvertisementModel> scAdvertisementModelList = (ArrayList<SCAdvertisementModel>) result;
						if (scAdvertisementModelList.size() > 0) {
							mBottomLllyAd.setVisibility(View.VISIBLE);
							mScBottomAdvertisementModelList.clear();
							for (SCAdvertisementModel scAdvertisementModel : (ArrayList<SCAdvertisementModel>) result) {
								mScBottomAdvertisementModelList.add(scAdvertisementModel);
							}
							userBottomEventHandler.sendEmptyMessage(0);
						} else {
							mBottomLllyAd.setVisibility(View.GONE);
						}

					}

				}

			}

			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable e) {
				mBottomLllyAd.setVisibility(View.GONE);
				System.out.print("");
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {

			}

			@Override
			public void onFinish(SCSuccess success, SCError error) {

			}
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * Configures the shared ImageLoader singleton. Images are cached in memory and on disk with
	 * MD5-derived file names, only one size per image is kept in memory, threads run at
	 * NORM_PRIORITY - 2 (that is 3), and LIFO order means the newest requests load first. Empty
	 * URIs show ad_default.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ad_default).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(defaultOptions).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 刷新组织
	 */
	private void refreshUserOrganization() {
		// Looks up the assigned staff member when the logged-in profile has a non-empty service
		// person id; otherwise it does nothing and the staff fields keep their earlier values.
		if (scUserModel != null) {
			if (scUserModel.getServicePersonId() != null && !TextUtils.isEmpty(scUserModel.getServicePersonId())) {
				String persionId = scUserModel.getServicePersonId();
				SCSDKOpenAPI.getInstance(getActivity()).getStaffInfo(scGetStaffResultInterface, persionId, SCEnum.STYLE_GETDATA.SERVERONLY);
			}
		}
	}

	private SCResultInterface scGetStaffResultInterface = new SCResultInterface() {
		@Override
		public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
			com.litesuits.android.async.Log.i(TAG, "refresh staff ease info complete!");
			// The model starts as a fresh empty SCStaffModel, so a null reply or a reply of
			// another class still sets the staff fields, from that empty model, instead of leaving
			// the old values.
			mScStaffModel = new SCStaffModel();
			if (t != null) {
				if (t != null && t.getClass().equals(SCStaffModel.class)) {
					mScStaffModel = (SCStaffModel) t;
				}
			}
			if (mScStaffModel != null) {
				mStaffEaseId = Utils.convertEmptyOrNull(mScStaffModel.getEase_user(), null);
				mStaffAvatar = Utils.convertEmptyOrNull(mScStaffModel.getAvatar(), null);
				mStaffName = Utils.convertEmptyOrNull(mScStaffModel.getPersonName(), null);
				mStaffAccount = Utils.convertEmptyOrNull(mScStaffModel.getPersonID(), null);
				mStaffGender = Utils.convertEmptyOrNull(mScStaffModel.getSex(), null);
				mStaffBirth = Utils.convertEmptyOrNull(mScStaffModel.getBirthday(), null);
			}
		}

		@Override
		public void onFinish(SCSuccess scInformation, SCError scError) {

		}

		@Override
		public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
			System.err.println(scError);
		}

		@Override
		public void onCancle(SCSuccess scInformation, SCError scError) {
		}
	};

	private void registerBroadcastReceivers() {

		// The user-info receiver refreshes the logged-in profile, which in turn reloads contacts
		// and staff. Both receivers are registered on the hosting activity, so they must be
		// unregistered on that same activity.
		IntentFilter updateUserInfoFilter = new IntentFilter("com.valredor.broadcast.updateorganization");
		if (getActivity() != null) {
			getActivity().registerReceiver(mUpdateUserInfoBroadcastReceiver, updateUserInfoFilter);

		}

		IntentFilter updateCountIntentFilter = new IntentFilter("com.valredor.broadcast.updatemessagecount");
		// Adding this action means the message button's own broadcast also triggers a count
		// refresh.
		updateCountIntentFilter.addAction("MessageCenterReceiver");
		getActivity().registerReceiver(mUpdateMessageCountReceiver, updateCountIntentFilter);
	}

	/**
	 * Called from onDestroy. unregisterReceiver throws IllegalArgumentException for a receiver
	 * that is not registered, so each call here relies on registerBroadcastReceivers having run on
	 * the same activity.
	 */
	private void unRegisterBroadcastReceivers() {
		if (mUpdateUserInfoBroadcastReceiver != null) {
			if (getActivity() != null) {
				getActivity().unregisterReceiver(mUpdateUserInfoBroadcastReceiver);
			}
		}

		if (mUpdateMessageCountReceiver != null) {
			if (getActivity() != null) {
				getActivity().unregisterReceiver(mUpdateMessageCountReceiver);
			}
		}
	}

	BroadcastReceiver mUpdateOrganizationBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				com.litesuits.android.async.Log.e(TAG, "mUpdateOrganizationBroadcastReceiver receive");
				refreshUserOrganization();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Requests level "1", type "0" article categories for the logged-in user, from cache and
	 * server; the getColumnData callback reloads the home articles when categories arrive.
	 */
	private void initColumnData() {
		SCUserModel scUserModel = Utils.getUserInfo(getActivity());
		SCArticleCateModel scArticleCateModel = new SCArticleCateModel();
		scArticleCateModel.setCateLevel("1");
		scArticleCateModel.setCateType("0");
		scArticleCateModel.setUserId(scUserModel.getUserId());
		SCSDKOpenAPI.getInstance(getActivity()).getUserArticleCateDataV2(scArticleCateModel, getColumnData(), SCEnum.STYLE_GETDATA.LOCALANDSERVER);
	}

	private SCResultInterface getColumnData() {
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T object, SCSuccess success, SCError error) {
				if (object != null && object.getClass().equals(new ArrayList<SCArticleCateModel>().getClass())) {

					// The reply replaces the category field; only a non-empty list triggers
					// getInformationData.
					userChannelList = (ArrayList<SCArticleCateModel>) object;
					if (userChannelList != null && !userChannelList.isEmpty()) {
						getInformationData();
					}
				}
			}

			@Override
			public void onFinish(SCSuccess success, SCError error) {

			}

			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable e) {
				System.out.println(error);
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {

			}
		};
	}

	/**
	 * Requests page 1 of the logged-in user's home articles, DEFAULT_NEWS_COUNT items, with the
	 * fixed second argument 1, from cache and server. A non-empty reply shows the section, takes
	 * the header from the first article's category title and refreshes the adapter with a copy. An
	 * empty reply hides the section; a failure changes nothing.
	 */
	private void getInformationData() {
		int page = 1;
		int count = DEFAULT_NEWS_COUNT;

		ValredorAPIImpl.getInstance(getActivity()).getHomepageArticle(scUserModel.getUserId(), 1, page, count, new SCResultInterface() {

			@Override
			public <T> void onSuccess(T object, SCSuccess success, SCError error) {
				if (object != null && object.getClass().equals(new ArrayList<SCArticleModel>().getClass())) {

					scArticleModels = (ArrayList<SCArticleModel>) object;
					if (scArticleModels != null && !scArticleModels.isEmpty()) {
						mNewsView.setVisibility(View.VISIBLE);
						mNewsTitleTextView.setText(scArticleModels.get(0).getCateTitle());
						List<SCArticleModel> mList = new ArrayList<>();
						mList.addAll(scArticleModels);
						// The list is made unfocusable and focus moves to the top ad area, so a
						// refreshed ListView inside the ScrollView does not take focus and scroll
						// the page down to itself.
						mInformationListView.setFocusable(false);
						mInformationAdapter.refreshListView(mList);
						mTopLllyAd.requestFocus();
					} else {
						mNewsView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFinish(SCSuccess success, SCError error) {
			}

			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable e) {
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {
			}
		}, SCEnum.STYLE_GETDATA.LOCALANDSERVER);
	}

	BroadcastReceiver mUpdateUserInfoBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Any exception from the refresh is printed and swallowed, so a failing refresh does
			// not propagate out of onReceive.
			try {
				com.litesuits.android.async.Log.e(TAG, "mUpdateUserInfoBroadcastReceiver receive");
				getUserInfoData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 刷新用户信息
	 */
	private void getUserInfoData() {
		// Requests a fresh profile for the logged-in user id from the server, only when that id is
		// non-empty.
		if (scUserModel != null) {
			if (scUserModel.getUserId() != null && !TextUtils.isEmpty(scUserModel.getUserId())) {
				ValredorAPIImpl.getInstance(getActivity()).getUserInfoData(scUserModel.getUserId(), userResultInterface(), SCEnum.STYLE_GETDATA.SERVERONLY);
			}
		}
	}

	private SCResultInterface userResultInterface() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T result, SCSuccess success, SCError error) {
				if (result != null && result.getClass().equals(new ArrayList<SCUserModel>().getClass())) {
					// The first user in the reply replaces the static logged-in profile; the
					// organization title, contact data and staff data are then reloaded for it, in
					// that order.
					scUserModel = ((ArrayList<SCUserModel>) result).get(0);
					mOrganizationTitleText.setText(scUserModel.getServiceComName());
					getData();// 名医陪诊初始化数据
					refreshUserOrganization();
				}
			}

			@Override
			public void onFinish(SCSuccess success, SCError error) {

			}

			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable e) {
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {
			}
		};
	}

	@Override
	public void onDestroy() {
		// Receivers are unregistered here rather than in onPause, so broadcasts keep updating the
		// page while it is in the background.
		super.onDestroy();
		unRegisterBroadcastReceivers();
	}

	/**
	 * Switches the message button icon according to the "message" extra of a
	 * "MessageCenterReceiver" broadcast: "true", trimmed and in any case, shows the red icon, and
	 * "false" shows the plain one. Other values and a missing extra change nothing.
	 */
	public class MessageCenterReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("MessageCenterReceiver") && intent.getStringExtra("message") != null) {
				if (intent.getStringExtra("message").toString().trim().equalsIgnoreCase("true")) {
					mDrawable = getResources().getDrawable(R.drawable.home_page_title_red_msg_icon);
					mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
					mTitleMessageBtn.setCompoundDrawables(null, null, mDrawable, null);
				} else if (intent.getStringExtra("message").toString().trim().equalsIgnoreCase("false")) {
					mDrawable = getResources().getDrawable(R.drawable.home_page_title_msg_icon);
					mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
					mTitleMessageBtn.setCompoundDrawables(null, null, mDrawable, null);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("首页");
		MobclickAgent.onResume(getActivity());
		// Every resume fetches ads again, reloads the cared-for profile, restarts both rotating
		// banners and applies the title rule from initViews again.
		getAdData();
		mScUserModel = Utils.getUserCareUserInfo(getActivity());
		// Both banners are restarted before the ads arrive; loadAdCircleIndicator later stops any
		// banner with one page or none.
		mTopAdIndicator.startTurning(5000);
		mBottomAdIndicator.startTurning(5000);
		if (!Utils.isEmpty(mScUserModel.getUserId()) && mScUserModel.getUserId().equals(scUserModel.getUserId())) {
			mTitleTv.setText(getTitle());
		} else {
			mTitleTv.setText(mScUserModel.getName());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page opened in onResume, and stops both banners while the page is not
		// in the foreground.
		MobclickAgent.onPageEnd("首页");
		MobclickAgent.onPause(getActivity());
		mTopAdIndicator.stopTurning();
		mBottomAdIndicator.stopTurning();
	}

}
