/*
 * Builds a home screen fragment that shows an advertisement banner, shortcut tiles, a rotating
 * list of recent messages, a sign-in icon and two article tabs, and sends taps on to other
 * activities or to a chat with a staff member. onCreate finds the views, then initWidget creates
 * the adapters that startInvoke attaches listeners to and that the first requests fill. The image
 * loader is configured before banner data arrives, so the banner holders can load pictures.
 * Network results return through SCResultInterface callbacks and reach the views either directly
 * or through mHandler, which also drives the message auto-scroll. Receivers registered at the end
 * of onCreate refetch user info, messages and sign-in state, and static fields hold user and staff
 * data shared by every instance of this fragment.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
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
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCSignInModel;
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
import com.valredor.yundimember.activity.WebActivity;
import com.valredor.yundimember.activity.adapter.HomePageMyMsgAdapter;
import com.valredor.yundimember.activity.adapter.SelectHealthArticleTabAdapter;
import com.valredor.yundimember.activity.adapter.TabPagerAdapter;
import com.valredor.yundimember.activity.myhealth.dietandsport.DietActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.SportActivity;
import com.valredor.yundimember.activity.myhealthservice.change.HealthFileActivity;
import com.valredor.yundimember.activity.myhealthservice.change.ManageSchemeActivity;
import com.valredor.yundimember.activity.myhealthservice.change.MyServiceChangeActivity;
import com.valredor.yundimember.activity.myhealthservice.change.SignInActivity;
import com.valredor.yundimember.activity.widget.NoScrollViewPager;
import com.valredor.yundimember.activity.widget.ScrollSpeedLinearLayoutManger;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so every shortcut tile and the sign-in icon share the
 * single onClick switch keyed by view id.
 */
public class MyHomePageCJFragment extends BaseFragment implements View.OnClickListener{
    protected static final String TAG = "MyHomePageCJFragment";

    /**
     * What value for one message auto-scroll step; what 0 is used for the banner rebuild posted by
     * getAdData.
     */
    private static final int REFRESH_MY_MSG_WHAT = 1;
    private static final int DEFAULT_NEWS_COUNT = 4;

    /**
     * Static, so the last telephone list fetched by getTelephone is kept across fragment
     * instances; the loop in getTelephone overwrites telePhone with the last entry.
     */
    private static String telePhone = "";
    private static List<SCTelePhoneModel> mScTelePhoneModels = new ArrayList<SCTelePhoneModel>();
    /**
     * Set while a verifyToken request for the sport or diet tile is in flight, so repeated taps do
     * not send a second request; cleared in that request's onSuccess and onFailure.
     */
    private boolean isVerifyForumToken;
    private Context mContext;
    private LinearLayout mTopDefaultAdLl;
    private LinearLayout mTopLllyAd;
    private ConvenientBanner mTopAdIndicator;
    private LinearLayout mAppointmentOnlineLl;
    private LinearLayout mSchemeManagerLl;
    private LinearLayout mConsultOnlineLl;
    private LinearLayout mSportLl;
    private LinearLayout mDietLl;
    private LinearLayout mHealthRecordLl;
    private LinearLayout mMyMsgLl;
    private ImageView mSignInIv;
    private RecyclerView mHealthNewsTabLayout;
    private SelectHealthArticleTabAdapter mHealthArticleTabAdapter;
    private NoScrollViewPager mHealthNewsViewPager;
    private TabPagerAdapter mArticlePagerAdapter;
    private HomePageMyArticlesFragment mHomePageMyArticlesFragment;
    private HomePageHealthArticlesFragment mHomePageHealthArticlesFragment;
    private RecyclerView mMyMsgRv;
    private HomePageMyMsgAdapter mHomePageMyMsgAdapter;
    private LinearLayout mMyMsgEmptyLl;
    private ScrollSpeedLinearLayoutManger mMyMsgLinearLayoutManger;
    private ScrollView mRootScrollView;

    /**
     * Last sign-in state returned by isSignIn, handed to SignInActivity as a serializable extra.
     */
    private SCSignInModel mSignInModel;

    /**
     * Banner entries whose picture location is "1", rebuilt by getAdData; banner page positions
     * index straight into this list, so its order must match the image URL list built in
     * loadAdCircleIndicator.
     */
    private ArrayList<SCAdvertisementModel> mScTopAdvertisementModelList = new ArrayList<SCAdvertisementModel>();

    /**
     * Registered for the update organization action; it refetches the user record, which in turn
     * refreshes the staff chat contact and staff info. Any exception thrown while starting that
     * request is caught and printed, so the broadcast does not crash the app.
     */
    BroadcastReceiver mUpdateUserInfoBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e(TAG, "mUpdateUserInfoBroadcastReceiver receive");
                getUserInfoData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * mScUserModel is the care-user info sent to getTelephone and reread in onResume, while
     * scUserModel supplies user ids, chat credentials and the fields passed to ChatActivity;
     * getUserInfoData replaces scUserModel with the server copy.
     */
    private static SCUserModel mScUserModel = null;
    private static SCUserModel scUserModel = null;
    private static SCStaffModel mScStaffModel = null;
    /**
     * Chat contact filled from the last entry of the telephone list; onLine will not open a chat
     * while mOnLineStaffEaseId is empty.
     */
    private static String mOnLineStaffEaseId;
    private static String mOnLineStaffName;
    private static String mOnLineStaffAvatar;
    private static String mOnLineStaffDuty;
    /**
     * Starts as the empty list given to the message adapter; getMyMessage swaps in the server list
     * and hands it to the adapter with setNewData, and the auto-scroll reads its size.
     */
    private List<SCMessageModel> mMessageList = new ArrayList<SCMessageModel>();
    /**
     * Position the message list last scrolled to; it advances by two per tick and is not reset
     * when the list is refetched.
     */
    private int mMsgIndex = 0;
    /**
     * Delay in milliseconds between message scroll steps.
     */
    private long TIME_INTERVAL_REFRESH = 5000;
    /**
     * Bound to the looper of the thread that creates the fragment, so callbacks post here to touch
     * views. What 0 rebuilds the banner; REFRESH_MY_MSG_WHAT moves the message list and reposts
     * itself, a loop that only removeMessages in getMyMessage or removeCallbacksAndMessages in
     * onDestroy stops.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadAdCircleIndicator();
                    break;
                case REFRESH_MY_MSG_WHAT:
                    // Steps two rows at a time; once the index passes the list size it wraps to 0
                    // at the fast scroll speed. With five messages the targets are 2, then 4, then
                    // 6 exceeds 5 so it jumps back to 0.
                    mMsgIndex = mMsgIndex + 2;
                    if (mMsgIndex > mMessageList.size()) {
                        mMyMsgLinearLayoutManger.setSpeedFast();
                        mMsgIndex = 0;
                    } else {
                        mMyMsgLinearLayoutManger.setSpeedSlow();
                    }
                    mMyMsgRv.smoothScrollToPosition(mMsgIndex);
                    // Reposts itself, so the single message sent by getMyMessage keeps the
                    // rotation going every TIME_INTERVAL_REFRESH milliseconds.
                    mHandler.sendEmptyMessageDelayed(REFRESH_MY_MSG_WHAT, TIME_INTERVAL_REFRESH);
                    break;
            }

        }
    };
    /**
     * Listens for BROADCAST_REFRESH_SIGN_IN and only swaps the sign-in icon.
     */
    private RefreshSignInReceiver mRefreshSignInReceiver = new RefreshSignInReceiver();
    private String MSG_ALERT_TYPE = "2";
    /**
     * Listens for the message count action and MessageCenterReceiver and refetches the list; the
     * taps that open the message center send MessageCenterReceiver themselves, so they also
     * trigger a refetch here.
     */
    private UpdateMessageReceiver mUpdateMessageReceiver = new UpdateMessageReceiver();
    private boolean mIsPrepared;//布局是否加载完成
    
    /**
     * Order matters: initWidget must run before startInvoke because startInvoke attaches listeners
     * to the adapters initWidget creates, and initImageLoader must run before banner pages are
     * bound, since NetworkImageHolderView calls ImageLoader.getInstance().displayImage.
     */
    @Override
    protected View onCreate(final BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns off automatic per-activity duration tracking, so the page start and end calls in
        // onResume and onPause record this screen instead.
        MobclickAgent.openActivityDurationTrack(false);
        mScUserModel = Utils.getUserCareUserInfo(getActivity());
        scUserModel = Utils.getUserInfo(getActivity());
        // Marks the layout as built before any view lookup; lazyLoad returns early until this is
        // set.
        mIsPrepared = true;
        View parent = inflater.inflate(R.layout.fragment_home_page_cj, container, false);
        mContext = getActivity();
        mRootScrollView = (ScrollView) parent.findViewById(R.id.sv_fragment_home_page_cj);
        mTopDefaultAdLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_cj_indicator_top_ad);
        mTopLllyAd = (LinearLayout) parent.findViewById(R.id.indicator_top_ad_layout);
        mTopAdIndicator = (ConvenientBanner) parent.findViewById(R.id.indicator_top_ad_circle);

        mAppointmentOnlineLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_cj_appointment_online);
        mSchemeManagerLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_cj_scheme_manager);
        mConsultOnlineLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_cj_consult_online);
        mSportLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_cj_sport);
        mDietLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_cj_diet);
        mHealthRecordLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_cj_health_record);
        mMyMsgLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_cj_msg);
        mSignInIv = (ImageView) parent.findViewById(R.id.iv_fragment_home_page_cj_sign_in);
        mHealthNewsTabLayout = (RecyclerView) parent.findViewById(R.id.rv_fragment_home_page_cj_health_news);
        mHealthNewsViewPager = (NoScrollViewPager) parent.findViewById(R.id.nsvp_rv_fragment_home_page_cj_health_news);
        mMyMsgEmptyLl = (LinearLayout) parent.findViewById(R.id.ll_list_item_home_page_my_msg_empty);
        mMyMsgRv = (RecyclerView) parent.findViewById(R.id.rv_fragment_home_page_cj_msg);

       initWidget();
        startInvoke();
        initImageLoader();
        getAdData();
        refreshUserOrganization();
        registerBroadcastReceivers();
        return parent;
    }

    /**
     * Creates the adapters and layout managers for the tab row, article pager and message list; it
     * only builds and selects, while click handling is added later in startInvoke.
     */
    private void initWidget() {
        // Posted so the scroll to top runs after the first layout pass, when the ScrollView knows
        // its child height; calling fullScroll directly here would act on an unmeasured view.
        mRootScrollView.post(new Runnable() {
            @Override
            public void run() {
                mRootScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // Two columns, matching the two tab titles and the two pages added to the pager below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mHealthNewsTabLayout.setLayoutManager(gridLayoutManager);
        mHealthArticleTabAdapter = new SelectHealthArticleTabAdapter(mContext, Arrays.asList(mContext.getResources().getStringArray(R.array.home_page_cj_health_news_titles)));
        mHealthNewsTabLayout.setAdapter(mHealthArticleTabAdapter);

        // Uses the child fragment manager so the article fragments belong to this fragment; page 0
        // is the my-articles fragment and page 1 the health-articles fragment, in the order added.
        mArticlePagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mHomePageMyArticlesFragment = new HomePageMyArticlesFragment();
        mArticlePagerAdapter.addFragment(mHomePageMyArticlesFragment, "");
        mHomePageHealthArticlesFragment = new HomePageHealthArticlesFragment();
        mArticlePagerAdapter.addFragment(mHomePageHealthArticlesFragment, "");
        mHealthNewsViewPager.setAdapter(mArticlePagerAdapter);

        mHomePageMyMsgAdapter = new HomePageMyMsgAdapter(mContext, mMessageList);
        mMyMsgRv.setAdapter(mHomePageMyMsgAdapter);
        // Custom manager whose setSpeedFast and setSpeedSlow change how fast
        // smoothScrollToPosition moves, used by the handler when wrapping or stepping.
        mMyMsgLinearLayoutManger = new ScrollSpeedLinearLayoutManger(mContext);
        mMyMsgRv.setLayoutManager(mMyMsgLinearLayoutManger);

        // Tab and page both start at index 1, so the health articles show first; the two must be
        // set together or the highlighted tab would not match the page.
        mHealthArticleTabAdapter.setSelectPosition(1);
        mHealthNewsViewPager.setCurrentItem(1);
    }

    /**
     * Wires every click target, then sends the first message, telephone and sign-in requests;
     * scUserModel must already be set, because getMyMessage and isSignIn read its user id.
     */
    private void startInvoke() {
        mAppointmentOnlineLl.setOnClickListener(this);
        mSchemeManagerLl.setOnClickListener(this);
        mConsultOnlineLl.setOnClickListener(this);
        mSportLl.setOnClickListener(this);
        mDietLl.setOnClickListener(this);
        mHealthRecordLl.setOnClickListener(this);
        mMyMsgLl.setOnClickListener(this);
        mSignInIv.setOnClickListener(this);

        mHealthArticleTabAdapter.setOnClickListener(new SelectHealthArticleTabAdapter.OnClickListener() {
            @Override
            public void onTabItemClick(int position) {
                // Highlights the tab, switches page and asks that page's fragment to reload;
                // positions other than 0 and 1 only change the highlight.
                mHealthArticleTabAdapter.setSelectPosition(position);
                switch (position) {
                    case 0:
                        mHealthNewsViewPager.setCurrentItem(0);
                        mHomePageMyArticlesFragment.refresh();
                        break;
                    case 1:
                        mHealthNewsViewPager.setCurrentItem(1);
                        mHomePageHealthArticlesFragment.refresh();
                        break;
                }
            }
        });
        mHomePageMyMsgAdapter.setOnItemClickListener(new HomePageMyMsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Any row opens the message center and the row position is not used. The broadcast
                // first reaches listeners of MessageCenterReceiver, including this fragment's own
                // UpdateMessageReceiver.
                Intent messageCenterIntent = new Intent();
                messageCenterIntent.setAction("MessageCenterReceiver");
                messageCenterIntent.putExtra("message", "false");
                getActivity().sendBroadcast(messageCenterIntent);
                openActivity(MessageCenterAcvitity.class);
            }
        });
        getMyMessage();
        getTelephone();
        isSignIn(true);
    }



    /**
     * Rebuilds the banner from mScTopAdvertisementModelList, reached through mHandler what 0 after
     * getAdData filters the list. Image URLs are collected in list order, so a page position
     * clicked later maps back to the same advertisement.
     */
    private void loadAdCircleIndicator(){
        List<String> networkTopImages=new ArrayList<String>();

        for (SCAdvertisementModel scAdModel : mScTopAdvertisementModelList) {
            networkTopImages.add(scAdModel.getPicture().toString());
        }
        mTopAdIndicator.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkTopImages)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(onTopBannerClickListener());
        // Auto-rotation every 5000 milliseconds runs only with two or more pages; with zero or one
        // page turning is stopped.
        if (mScTopAdvertisementModelList != null && mScTopAdvertisementModelList.size() > 1) {
            mTopAdIndicator.startTurning(5000);
        } else {
            mTopAdIndicator.stopTurning();
        }
    }
    //广告栏的点击事件。
    private OnItemClickListener onTopBannerClickListener(){
        // An entry whose URL equals china-japan_hospital_list opens the company list in place of a
        // web page; any other non-empty URL opens WebActivity after appendSSOIfPossible may have
        // wrapped it. Empty URLs do nothing.
        return  new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mScTopAdvertisementModelList != null && mScTopAdvertisementModelList.size() > 0) {
                    SCAdvertisementModel advertisementModel = mScTopAdvertisementModelList.get(position);
                    if (!Utils.isEmpty(advertisementModel.getUrl())) {
                        if (advertisementModel.getUrl().equals("china-japan_hospital_list")) {
                            Bundle bundle =new Bundle();
                            bundle.putString("activity_name", "UserCenterInformation");
                            openActivity(CompanyListActivity.class,bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("website_url", appendSSOIfPossible(getActivity(), mScTopAdvertisementModelList.get(position).getUrl().toString()));
                            openActivity(WebActivity.class, bundle);
                        }
                    }
                }
            }
        } ;
    }

    /**
     * Wraps a URL in the stored shopping URL when it points at the shopping site. The part of the
     * shopping URL before /SSOServer is the site prefix, and without /SSOServer the URL is
     * returned unchanged. A URL matches when it starts with that prefix or contains the non-empty
     * mall keyword.
     */
    private String appendSSOIfPossible(Context context, String url) {
        String shoppingUrl = Utils.getShoppingUrl(context);
        int ssoIndex = shoppingUrl.indexOf("/SSOServer");
        if (-1 != ssoIndex) {
            String shoppingPrefix = shoppingUrl.substring(0, shoppingUrl.indexOf("/SSOServer"));
            if (url.startsWith(shoppingPrefix) || (!Utils.isEmpty(Utils.getMallKeyword(context)) && -1 != url.indexOf(Utils.getMallKeyword(context)))) {
                String account;
                // A missing user or phone becomes an empty account string rather than a null
                // argument to MessageFormat.
                if (null == Utils.getUserInfo(context) || Utils.isEmpty(Utils.getUserInfo(context).getPhone())) {
                    account = "";
                } else {
                    account = Utils.getUserInfo(context).getPhone();
                }

                // Reads the password saved under sharedpreference_account, empty if none, and
                // passes on only its MD5 hash.
                String password = context.getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE).getString("sharedpreference_account_password", "");
                String pwd = SCUtil.encodeMD5(password);
                // The shopping URL serves as the MessageFormat pattern: argument 0 is the phone, 1
                // the hashed password and 2 the original target URL, so the placeholders in the
                // stored pattern decide where each one lands.
                url = MessageFormat.format(shoppingUrl, account, pwd, url);
            }
        }
        return url;
    }

    /**
     * Requests banner advertisements with empty company code and picture location arguments, using
     * the LOCALANDSERVER data style; failure, cancel and finish are ignored, so the banner keeps
     * whatever it showed before.
     */
    private void getAdData(){
        String picLocation = "";
        String comcode = "";
        ValredorAPIImpl.getInstance(getActivity()).getTopAdvertisement(comcode,picLocation,new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // The class check compares against the raw ArrayList class because generics are
                // erased, so any ArrayList passes and its element type is not checked before the
                // cast.
                if (t != null && t != null && t.getClass().equals(new ArrayList<SCAdvertisementModel>().getClass())) {
                    ArrayList<SCAdvertisementModel> scAdvertisementModelList = (ArrayList<SCAdvertisementModel>) t;
                    if (scAdvertisementModelList.size() > 0) {
                        mScTopAdvertisementModelList.clear();
                        for (SCAdvertisementModel scAdvertisementModel : scAdvertisementModelList) {
                            // Only entries with picture location "1" go to the top banner; the
                            // comparison ignores case.
                            if (scAdvertisementModel.getPicLocation().equalsIgnoreCase("1")) {
                                mScTopAdvertisementModelList.add(scAdvertisementModel);
                            }
                        }
                        if (mScTopAdvertisementModelList == null || mScTopAdvertisementModelList.isEmpty()) {
                            mTopLllyAd.setVisibility(View.GONE);
                            mTopDefaultAdLl.setVisibility(View.VISIBLE);
                        } else {
                            mTopLllyAd.setVisibility(View.VISIBLE);
                            mTopDefaultAdLl.setVisibility(View.GONE);
                        }
                        // Banner building is handed to mHandler what 0 so it runs in
                        // handleMessage; it is sent even when filtering left no entries, in which
                        // case loadAdCircleIndicator stops turning.
                        mHandler.sendEmptyMessage(0);
                    } else {
                        // An empty server list shows the default image and leaves the banner pages
                        // as they were.
                        mTopLllyAd.setVisibility(View.GONE);
                        mTopDefaultAdLl.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.LOCALANDSERVER);
    }

    /**
     * Banner page holder: createView makes one center-cropped ImageView per page, and UpdateUI
     * shows a placeholder before ImageLoader replaces it with the picture at the given URL.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;
        /**
         * -1 means no custom placeholder, so UpdateUI falls back to ad_default.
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
            if (mDefaultImageResId != -1) {
                // The placeholder is set first so the page shows an image until the loader
                // delivers the picture.
                imageView.setImageResource(mDefaultImageResId);
            } else {
                imageView.setImageResource(R.drawable.ad_default);
            }
            ImageLoader.getInstance().displayImage(data, imageView);
        }
    }

    /**
     * Dispatches by view id. Most tiles open an activity directly; the consult tile goes through
     * onLine, the sport and diet tiles first verify a token, and the sign-in icon is disabled
     * until isSignIn answers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fragment_home_page_cj_scheme_manager:
                openActivity(ManageSchemeActivity.class);
                break;
            case R.id.ll_fragment_home_page_cj_consult_online:
                onLine();
                break;
            case R.id.ll_fragment_home_page_cj_appointment_online:
                openActivity(MyServiceChangeActivity.class);
                break;
            case R.id.ll_fragment_home_page_cj_health_record:
                openActivity(HealthFileActivity.class);
                break;
            case R.id.ll_fragment_home_page_cj_sport:
                // Ignored while a verification is pending.
                if (!isVerifyForumToken) {
                    verifyForumToken(false);
                }
                break;
            case R.id.ll_fragment_home_page_cj_diet:
                if (!isVerifyForumToken) {
                    verifyForumToken(true);
                }
                break;
            case R.id.ll_fragment_home_page_cj_msg: {
                Intent messageCenterIntent = new Intent();
                messageCenterIntent.setAction("MessageCenterReceiver");
                messageCenterIntent.putExtra("message", "false");
                getActivity().sendBroadcast(messageCenterIntent);
                openActivity(MessageCenterAcvitity.class);
            }
                break;
            case R.id.iv_fragment_home_page_cj_sign_in:
                // Disabled to block repeat taps; isSignIn(false) enables it again on a non-null
                // success or on failure.
                mSignInIv.setEnabled(false);
                isSignIn(false);
                break;
        }
    }



    /**
     * Opens a chat with the staff member found by getTelephone. With no staff id it only shows the
     * ease_problem toast. When the chat helper is not logged in it shows the same toast and, if
     * the user has both chat id and password and the client never logged in before, starts a
     * login, after which the user has to tap again. Otherwise it builds the ChatActivity extras.
     */
    private void onLine() {
        if (Utils.isEmpty(mOnLineStaffEaseId)) {
            Toast.makeText(getActivity(), R.string.ease_problem, Toast.LENGTH_LONG).show();
        } else if (!DemoHelper.getInstance().isLoggedIn()) {
            Toast.makeText(getActivity(), R.string.ease_problem, Toast.LENGTH_LONG).show();
            String easeId = Utils.convertEmptyOrNull(scUserModel.getEase_user(), null);
            String easePwd = Utils.convertEmptyOrNull(scUserModel.getEase_pwd(), null);
            if (Utils.isEmpty(easeId) || Utils.isEmpty(easePwd)) {
                return;
            } else {
                if (!EMClient.getInstance().isLoggedInBefore()) {
                    easeLogin(easeId, easePwd);
                }
            }
        } else {

            Bundle bundle = new Bundle();
            Intent mIntent = new Intent(getActivity(), ChatActivity.class);
            // This id gets the fixed display name 客服 instead of the staff nickname.
            if (mOnLineStaffEaseId.equals("kzy999999")){
                bundle.putString("userId", mOnLineStaffEaseId);
                bundle.putString("username","客服");
            }else {
                bundle.putString("userId", mOnLineStaffEaseId);
                bundle.putString("username", mOnLineStaffName);
            }
            // Null user fields are sent as empty strings.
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
     * Logs the chat client in and, on success, stores the credentials in the application object,
     * updates the nickname and loads local groups and conversations; errors and progress are
     * ignored, so after a failed login onLine shows the toast again on the next tap.
     */
    private void easeLogin(final String easeUser, final String easePwd) {
        EMClient.getInstance().login(easeUser, easePwd, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                SCLog.e("MyHomePageCJFragment", "环信登录成功");
                YunDiApplication.getInstance().setUserName(easeUser);
                YunDiApplication.getInstance().setPassword(easePwd);
                //修改用户昵称
                EMClient.getInstance().updateCurrentUserNick(YunDiApplication.currentUserNick.trim());
                try {
                    // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                } catch (Exception e) {
                    SCLog.e("MyHomePageCJFragment", "环信登录失败");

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


    /**
     * Fetches the contact list for mScUserModel from the server and copies the fields of its last
     * entry into the static staff fields. With two entries, the second entry's phone, chat id,
     * name, avatar and duty remain; an empty list leaves the earlier values in place.
     */
    private void getTelephone(){
        SCSDKOpenAPI.getInstance(getActivity()).getTelePhone(mScUserModel, new SCResultInterface() {
                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                        if (t != null && t.getClass().equals(new ArrayList<SCTelePhoneModel>().getClass())) {

                            mScTelePhoneModels = (List<SCTelePhoneModel>) t;


                            for (int i = 0; i < mScTelePhoneModels.size(); i++)
                            {
                                telePhone = mScTelePhoneModels.get(i).getTelephone();
                                mOnLineStaffEaseId = mScTelePhoneModels.get(i).getEaseUser();
                                mOnLineStaffName = mScTelePhoneModels.get(i).getNickName();
                                mOnLineStaffAvatar= mScTelePhoneModels.get(i).getAvatar();
                                mOnLineStaffDuty = mScTelePhoneModels.get(i).getDuty();
                            }

                        }
                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError) {
                    }

                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

                        SCLog.sysout(scError);
                    }
                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError) {

                    }
                },
                SCEnum.STYLE_GETDATA.SERVERONLY);

    }

    /**
     * Configures the shared ImageLoader singleton used by the banner holders: memory and disk
     * caching, ad_default for empty URIs, one cached size per image in memory, MD5-named disk
     * files, lowered thread priority, and last-in first-out loading so the newest requested pages
     * load first.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ad_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Fetches the staff record for the user's service person id into the static mScStaffModel, and
     * returns without a request when that id is null or empty. A result of another class leaves a
     * new empty SCStaffModel in place.
     */
    private void refreshUserOrganization() {
        if (scUserModel == null || scUserModel.getServicePersonId() == null
                || TextUtils.isEmpty(scUserModel.getServicePersonId())) {
            return;
        }
        String persionId = scUserModel.getServicePersonId();

        SCSDKOpenAPI.getInstance(getActivity()).getStaffInfo(new SCResultInterface() {
                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                        Log.i(TAG, "refresh staff ease info complete!");

                        mScStaffModel = new SCStaffModel();
                        if (t != null && t.getClass().equals(SCStaffModel.class)) {
                            mScStaffModel = (SCStaffModel) t;
                        }

                        if (mScStaffModel != null) {

                        }
                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError) {
                    }

                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                        System.err.println(scError);
                    }

                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError) {
                    }

                },
                persionId,
                SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Registers the three receivers; each is matched in unRegisterBroadcastReceivers, which runs
     * from onDestroy. The first registration is skipped when there is no activity, and
     * unregistering checks for the activity the same way.
     */
    private void registerBroadcastReceivers() {
        IntentFilter updateUserInfoFilter = new IntentFilter("com.valredor.broadcast.updateorganization");
        if (getActivity() != null) {
            getActivity().registerReceiver(mUpdateUserInfoBroadcastReceiver, updateUserInfoFilter);
        }
        IntentFilter updateCountIntentFilter = new IntentFilter("com.valredor.broadcast.updatemessagecount");
        updateCountIntentFilter.addAction("MessageCenterReceiver");
        getActivity().registerReceiver(mUpdateMessageReceiver, updateCountIntentFilter);
        // Registered on mContext, the activity saved in onCreate, so unregistering must use the
        // same context.
        mContext.registerReceiver(mRefreshSignInReceiver, new IntentFilter("BROADCAST_REFRESH_SIGN_IN"));
    }

    private void unRegisterBroadcastReceivers() {
        if (mUpdateUserInfoBroadcastReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mUpdateUserInfoBroadcastReceiver);
        }
        if (mUpdateMessageReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mUpdateMessageReceiver);
        }
        mContext.unregisterReceiver(mRefreshSignInReceiver);
    }

    /**
     * Refetches the user record by user id, replaces the static scUserModel with the first
     * element, then refreshes the telephone contact and staff info from it; returns at once when
     * there is no user id.
     */
    private void getUserInfoData() {
        if (scUserModel == null || scUserModel.getUserId() == null ||
                TextUtils.isEmpty(scUserModel.getUserId())) {
            return;
        }
        ValredorAPIImpl.getInstance(getActivity()).getUserInfoData(scUserModel.getUserId(),
                new SCResultInterface() {

                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation,
                                              SCError scError) {
                        if (t != null && t.getClass().equals(new ArrayList<SCUserModel>().getClass())) {
                            scUserModel = ((ArrayList<SCUserModel>) t).get(0);
                            getTelephone();
                            refreshUserOrganization();
                        }
                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError) {

                    }

                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError,
                                          Throwable throwable) {
                    }

                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError) {

                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Checks the user's token and, on success, opens DietActivity or SportActivity through the
     * application object, chosen by isDiet. isVerifyForumToken is set before the request so
     * onClick ignores further taps until a result comes back.
     */
    private void verifyForumToken(final boolean isDiet) {
        isVerifyForumToken = true;
        ValredorAPIImpl.getInstance(getActivity()).verifyToken(scUserModel.getUserId(), new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (isDiet) {
                    YunDiApplication.getInstance().openActivity(DietActivity.class);
                } else {
                    YunDiApplication.getInstance().openActivity(SportActivity.class);

                }

                isVerifyForumToken = false;
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                isVerifyForumToken = false;
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }


    /**
     * Fetches the sign-in state and sets the icon: getIsSign of "1" shows the signed icon,
     * anything else the plain one. With isFirst false, from a tap, it also re-enables the icon and
     * opens SignInActivity with the model.
     */
    private void isSignIn(final boolean isFirst) {
        ValredorAPIImpl.getInstance(getActivity()).isSignIn(scUserModel.getUserId(), new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null) {
                    mSignInModel = (SCSignInModel) t;
                    if (mSignInModel.getIsSign().equals("1")) {
                        mSignInIv.setImageResource(R.drawable.icon_home_page_sign_in_signed);
                    } else {
                        mSignInIv.setImageResource(R.drawable.icon_home_page_sign_in);
                    }
                    // isFirst is true only for the call from startInvoke, so the startup check
                    // never opens SignInActivity.
                    if (!isFirst) {
                        mSignInIv.setEnabled(true);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDLE_SIGN_IN_MODEL", mSignInModel);
                        openActivity(SignInActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                mSignInIv.setEnabled(true);
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Sets the sign-in icon from the EXTRA_IS_SIGN_IN flag of a BROADCAST_REFRESH_SIGN_IN
     * broadcast, treating a missing extra as not signed in.
     */
    private class RefreshSignInReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BROADCAST_REFRESH_SIGN_IN")) {
                boolean isSignIn = intent.getBooleanExtra("EXTRA_IS_SIGN_IN", false);
                if (isSignIn) {
                    mSignInIv.setImageResource(R.drawable.icon_home_page_sign_in_signed);
                } else {
                    mSignInIv.setImageResource(R.drawable.icon_home_page_sign_in);
                }
            }
        }
    }

    /**
     * Clears all pending handler messages first, so no delayed scroll step or banner rebuild
     * reaches the views after teardown, then unregisters the receivers before the base class
     * finishes.
     */
    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        unRegisterBroadcastReceivers();
        super.onDestroy();
    }

    /**
     * Records the page start, rereads the care-user info so the next telephone request uses
     * current data, and resumes banner rotation, which onPause stops.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页");
        MobclickAgent.onResume(getActivity());
        mScUserModel = Utils.getUserCareUserInfo(getActivity());
        mTopAdIndicator.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
        MobclickAgent.onPause(getActivity());
        mTopAdIndicator.stopTurning();
    }
    
    @Override
    protected void lazyLoad() {
        if (!mIsPrepared) {
            return;
        }
    }

    /**
     * Fetches recent messages of type MSG_ALERT_TYPE for the user. Removing any queued scroll step
     * first keeps a single auto-scroll loop alive when this runs again from UpdateMessageReceiver.
     * A non-empty list hides the empty view and goes to the adapter, and the scroll loop starts
     * only when there are more than two messages; an empty list shows the empty view.
     */
    private void getMyMessage() {
        mHandler.removeMessages(REFRESH_MY_MSG_WHAT);
        //获取messageModel列表
        SCSDKOpenAPI.getInstance(mContext).getNewMessage(scUserModel.getUserId(), MSG_ALERT_TYPE, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null) {
                    mMessageList = (List<SCMessageModel>) t;
                    if (mMessageList.size() > 0) {
                        mMyMsgEmptyLl.setVisibility(View.GONE);
                        mHomePageMyMsgAdapter.setNewData(mMessageList);
                        if (mMessageList.size() > 2) {
                            mHandler.sendEmptyMessageDelayed(REFRESH_MY_MSG_WHAT, TIME_INTERVAL_REFRESH);
                        }

                    } else {
                        mMyMsgEmptyLl.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        }, 1, 10, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Refetches messages for either registered action, whatever extras the intent carries.
     */
    private class UpdateMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMyMessage();
        }
    }


}
