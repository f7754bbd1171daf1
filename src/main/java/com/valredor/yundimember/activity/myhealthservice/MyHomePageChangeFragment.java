/*
 * Builds a home screen that shows a top ad banner, a service grid, entry tiles and a short list of
 * health articles. Creating the view binds the widgets first and then starts asynchronous SDK
 * requests (ads, contact staff, articles, message count, staff info) whose callbacks fill those
 * widgets or static fields. The static user models and online-staff fields set by these callbacks
 * are read later by click handlers, above all the online chat entry. Two broadcast receivers,
 * registered when the view is created and unregistered in onDestroy, re-fetch the user profile or
 * the message count. Widgets must exist before any request callback runs, which is why initViews
 * comes first.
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
import com.valredor.yundimember.activity.myhealthservice.change.HealthFileActivity;
import com.valredor.yundimember.activity.myhealthservice.change.MyServiceChangeActivity;
import com.valredor.yundimember.activity.tips.ArticleInfoActivity;
import com.valredor.yundimember.activity.widget.GridViewForScrollView;
import com.valredor.yundimember.activity.widget.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides loading data, it is the click listener for the fixed tiles, so each tile's id must
 * appear as a case in onClick to react.
 */
public class MyHomePageChangeFragment extends BaseFragment implements View.OnClickListener {

    /** log标签 */
    protected static final String TAG = MyHomePageChangeFragment.class.getSimpleName();

    /** 父窗体根视图 */
    private ScrollView mRootScrollView;

    /** 初始化完成标记 */
    private boolean mIsPrepared;

    /** 顶部广告View */
    private LinearLayout mTopLllyAd;

    /** 顶部广告轮播 */
    private ConvenientBanner mTopAdIndicator;

    /**
     * Fallback header, shown only when no banner ads survive filtering; it also takes focus after
     * the articles load so the scroll view stays at the top.
     */
    private LinearLayout mTopAdLl;
    /** 服务标题View */
    private LinearLayout mDoctorStudioLl;

    /** 服务标题 */
    private TextView mDoctorStudioTitleTv;

    /** 在线咨询 */
    private LinearLayout mConsultingOnlineLl;

    /** 健康档案 */
    private LinearLayout mHealthRecordsLl;

    /** 服务GridView */
    private GridViewForScrollView mServiceGridView;

    /** 更多服务 */
    private LinearLayout mMoreServiceLl;

    /** 健康资讯View */
    private LinearLayout mHealthNewsLl;

    /** 健康资讯标题 */
    private TextView mHealthNewsTitleTv;

    /** 健康资讯更多 */
    private TextView mHealthNewsMoreTv;

    /** 健康资讯listview */
    private ListViewForScrollView mHealthNewsLv;
    /**
     * Backed by HomeServiceManager.homeServiceModels; the grid click handler below reacts to
     * positions 0 to 2 only.
     */
    private HomeServiceAdapter mHomeServiceAdapter;

    /**
     * Created with the initial empty scArticleModels; later article results reach it through
     * refreshListView, not by swapping the field.
     */
    private HomePageHealthArticleAdapter mInformationAdapter;

    /** 默认文章数目 */
    private static final int DEFAULT_NEWS_COUNT = 4;

    /** 当前登陆用户信息 */
    private static SCUserModel mScUserModel;

    /**
     * Holds the first element of the latest message-count result; each count broadcast replaces
     * it.
     */
    private SCMessageCountModel mMessageCountModel;
    /** 当前登陆用户信息 */
    private static SCUserModel scUserModel;

    /** 服务人员信息 */
    private static SCStaffModel mScStaffModel;
    /** 当前服务组织联系方式 */
    private static String telePhone = "";
    /**
     * Static, so it is shared by every instance of this fragment; getTelephone swaps in the server
     * list, and onLine reads the first entry's person id as the chat account.
     */
    private static List<SCTelePhoneModel> mScTelePhoneModels = new ArrayList<SCTelePhoneModel>();
    /** 在线客服环信id */
    private static String mOnLineStaffEaseId;
    /**
     * These three, like mOnLineStaffEaseId, come from the last entry of the telephone result,
     * because the loop in getTelephone overwrites them on each pass.
     */
    private static String mOnLineStaffName;
    private static String mOnLineStaffAvatar;
    private static String mOnLineStaffDuty;
    /** 论坛token验证中标记 */
    private boolean isVerifyForumToken;

    /**
     * Both parameters are ignored; the fragment is returned without arguments.
     */
    public static MyHomePageChangeFragment newInstance(String text, int index) {
        MyHomePageChangeFragment fragment = new MyHomePageChangeFragment();
        return fragment;
    }

    /**
     * Order matters: the user models are read before initViews because it sets the title from
     * scUserModel, and initViews runs before the requests because their callbacks write into its
     * views and adapters.
     */
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 统计页面加载
        MobclickAgent.openActivityDurationTrack(false);
        // Two user records are kept: this one drives the message-count and telephone requests,
        // while scUserModel below drives the title, articles, chat and token check.
        mScUserModel = Utils.getUserCareUserInfo(getActivity());
        scUserModel = Utils.getUserInfo(getActivity());
        mIsPrepared = true;
        View parent = inflater.inflate(R.layout.fragment_home_page_change, container, false);
        initViews(parent);
        // Sets the global image loader used by the banner pages.
        initImageLoader();
        getTelephone();
        getInformationData();
        getMessageCountData();

        // Only queries staff info when the user has a service person id.
        refreshUserOrganization();
        // Registration here is undone in onDestroy, so the two must stay paired.
        registerBroadcastReceivers();
        return parent;

    }

    /**
     * Looks up every widget, sets the title and click listeners, creates both adapters and finally
     * requests the banner ads.
     */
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
        mMoreServiceLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_more_service);
        mHealthNewsLl = (LinearLayout) parent.findViewById(R.id.ll_fragment_home_page_health_news);
        mHealthNewsTitleTv = (TextView) parent.findViewById(R.id.tv_fragment_home_page_health_news_title);
        mHealthNewsMoreTv = (TextView) parent.findViewById(R.id.tv_fragment_home_page_health_news_more);
        mHealthNewsLv = (ListViewForScrollView) parent.findViewById(R.id.lvfsv_fragment_home_page_health_news);
        // Title rule: an empty service company name or the literal "无" falls back to the chain
        // company name, so a user whose service name is "无" sees getChainComCname().
        if (Utils.isEmpty(scUserModel.getServiceComName()) || scUserModel.getServiceComName().equals("无")) {
            mDoctorStudioTitleTv.setText(scUserModel.getChainComCname());
        } else {
            mDoctorStudioTitleTv.setText(scUserModel.getServiceComName());
        }

        mTopAdLl.setOnClickListener(this);
        mDoctorStudioLl.setOnClickListener(this);
        mConsultingOnlineLl.setOnClickListener(this);
        mHealthRecordsLl.setOnClickListener(this);
        mMoreServiceLl.setOnClickListener(this);
        mHealthNewsMoreTv.setOnClickListener(this);
        // The grid shows whatever HomeServiceManager.homeServiceModels holds, but taps only act on
        // positions 0 to 2.
        mHomeServiceAdapter = new HomeServiceAdapter(getActivity(), HomeServiceManager.homeServiceModels);
        mServiceGridView.setAdapter(mHomeServiceAdapter);
        mServiceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 both opens the message centre and broadcasts "MessageCenterReceiver",
                // which this fragment also listens for, so the tap triggers a fresh message-count
                // request here too.
                switch (position) {
                case 0:// 消息中心
                    Intent messageCenterIntent = new Intent();
                    messageCenterIntent.setAction("MessageCenterReceiver");
                    messageCenterIntent.putExtra("message", "false");
                    getActivity().sendBroadcast(messageCenterIntent);
                    YunDiApplication.getInstance().openActivity(MessageCenterAcvitity.class);

                    break;
                case 1:// 我的服务
                    YunDiApplication.getInstance().openActivity(MyServiceChangeActivity.class);
                    break;
                case 2:// 饮食运动
                    // 防止重复验证
                    if (!isVerifyForumToken) {
                        verifyForumToken();
                    }
                    break;
                }
            }
        });
        // Must be created before getInformationData's callback runs, since that callback calls
        // refreshListView on it.
        mInformationAdapter = new HomePageHealthArticleAdapter(scArticleModels, getActivity(), false);
        mHealthNewsLv.setAdapter(mInformationAdapter);
        mHealthNewsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到资讯内容
                Bundle bundle = new Bundle();
                // The article id and title are read from the adapter's item at the tapped position
                // and passed on under fixed bundle keys.
                bundle.putSerializable("BUNDLE_ARTICLE_ID", ((SCArticleModel) mInformationAdapter.getItem(position)).getArticleId());
                bundle.putSerializable("BUNDLE_ARTICLE_TITLE", ((SCArticleModel) mInformationAdapter.getItem(position)).getTitle());
                Intent intent = new Intent(getActivity(), ArticleInfoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });

        // Posting defers the scroll until after layout, when the nested grid and list have been
        // measured and may have pushed the view down.
        mRootScrollView.post(new Runnable() {
            @Override
            public void run() {
                mRootScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // Started from initViews, which means the banner request goes out before the other
        // requests made in onCreate.
        getAdData();

    }

    // 获取消息条数
    private void getMessageCountData() {
        // Uses mScUserModel's service company code and user id, and always asks the server rather
        // than a local copy.
        ValredorAPIImpl.getInstance(getActivity()).getMessageCount(mScUserModel.getServiceComCode(), mScUserModel.getUserId(), "00",
                new SCResultInterface() {

                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                        if (t != null) {
                            // The result is treated as a list, and only its first element is kept.
                            mMessageCountModel = ((List<SCMessageCountModel>) t).get(0);
                            if (mMessageCountModel != null) {
                                updateMessageCount();
                            }

                        }
                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError) {

                    }

                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                        // Failures are only printed to standard output; the count stays as it was.
                        System.out.println(scError.getStrErrorReason());

                    }

                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError) {

                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    public void updateMessageCount() {

    }

    /** 首页资讯文章集合 */
    private ArrayList<SCArticleModel> scArticleModels = new ArrayList<SCArticleModel>();

    // 接收机构更新广播
    BroadcastReceiver mUpdateUserInfoBroadcastReceiver = new BroadcastReceiver() {

        // Fires on "com.valredor.broadcast.updateorganization"; any exception from the refresh is
        // caught and printed so the receiver never throws.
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

    // 接收消息条数更新广播
    BroadcastReceiver mUpdateMessageCountReceiver = new BroadcastReceiver() {

        // Fires on "com.valredor.broadcast.updatemessagecount" and on "MessageCenterReceiver";
        // each one triggers a full server request.
        @Override
        public void onReceive(Context context, Intent intent) {
            getMessageCountData();
        }
    };

    /** 顶部广告轮播列表 */
    private ArrayList<SCAdvertisementModel> mScTopAdvertisementModelList = new ArrayList<SCAdvertisementModel>();

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment.
     */
    private Handler userAdEventHandler = new Handler() {

        public void handleMessage(Message msg) {
            // sendEmptyMessage(0) sets only what, leaving arg1 at its default 0, so the message
            // from getAdData reaches case 0.
            switch (msg.arg1) {
            case 0:
                loadAdCircleIndicator();
                break;

            default:
                break;
            }
        };
    };

    /**
     * Empty company code and location are passed, so filtering happens on the client; the SDK may
     * answer from local data as well as the server.
     */
    private void getAdData() {
        String picLocation = "";
        String comcode = "";
        ValredorAPIImpl.getInstance(getActivity()).getTopAdvertisement(comcode, picLocation, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // The exact-class check accepts only a plain ArrayList; any other result type
                // leaves the banner untouched.
                if (t != null && t != null && t.getClass().equals(new ArrayList<SCAdvertisementModel>().getClass())) {
                    ArrayList<SCAdvertisementModel> scAdvertisementModelList = (ArrayList<SCAdvertisementModel>) t;
                    // Only a non-empty result clears the old list and refills it with ads whose
                    // location is "1"; e.g. locations "1", "2", "1" give two banner pages.
                    if (scAdvertisementModelList.size() > 0) {
                        mScTopAdvertisementModelList.clear();
                        for (SCAdvertisementModel scAdvertisementMode : scAdvertisementModelList) {
                            if (scAdvertisementMode.getPicLocation().equalsIgnoreCase("1")) {

                                mScTopAdvertisementModelList.add(scAdvertisementMode);
                            }
                        }
                        // When no ad has location "1", the banner is hidden and the fallback
                        // header is shown.
                        if (mScTopAdvertisementModelList != null && !mScTopAdvertisementModelList.isEmpty()) {
                            mTopLllyAd.setVisibility(View.VISIBLE);
                            mTopAdLl.setVisibility(View.GONE);
                        } else {
                            mTopLllyAd.setVisibility(View.GONE);
                            mTopAdLl.setVisibility(View.VISIBLE);
                        }
                        // Sent even when no ad matched, so the banner is rebuilt with zero pages
                        // and stops turning.
                        userAdEventHandler.sendEmptyMessage(0);
                    } else {
                        // An empty result leaves the previous ad list in place and only switches
                        // to the fallback header.
                        mTopLllyAd.setVisibility(View.GONE);
                        mTopAdLl.setVisibility(View.VISIBLE);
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
        }, SCEnum.STYLE_GETDATA.LOCALANDSERVER);
    }

    /**
     * Builds one image URL per kept ad in list order, so banner page i matches
     * mScTopAdvertisementModelList index i, which the click listener depends on.
     */
    private void loadAdCircleIndicator() {
        List<String> networkTopImages = new ArrayList<String>();
        for (SCAdvertisementModel scAdModel : mScTopAdvertisementModelList) {
            networkTopImages.add(scAdModel.getPicture().toString());
        }

        // Each page gets a NetworkImageHolderView, and the two drawables mark the normal and
        // selected dots.
        mTopAdIndicator.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkTopImages).setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused }).setOnItemClickListener(
                onTopBannerClickListener());
        // Auto-scrolling needs at least two pages; with two or more it advances every 5000 ms,
        // otherwise any running rotation is stopped.
        if (mScTopAdvertisementModelList != null && mScTopAdvertisementModelList.size() > 1) {
            mTopAdIndicator.startTurning(5 * 1000);
        } else {
            mTopAdIndicator.stopTurning();
        }

    }

    /**
     * 广告点击事件
     */
    private OnItemClickListener onTopBannerClickListener() {
        // Resolves the tapped page against the current ad list; ads with an empty url do nothing.
        return new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                if (mScTopAdvertisementModelList == null || mScTopAdvertisementModelList.size() <= 0) {
                    return;
                }

                // The banner position is used directly as the list index, which holds because
                // loadAdCircleIndicator built the pages from this same list.
                SCAdvertisementModel advertisementModel = mScTopAdvertisementModelList.get(position);
                if (Utils.isEmpty(advertisementModel.getUrl())) {
                    return;
                }

                // 跳转医院列表
                if (advertisementModel.getUrl().equals("china-japan_hospital_list")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("activity_name", "UserCenterInformation");
                    openActivity(CompanyListActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    // Any other url goes to the web screen, first passing through
                    // appendSSOIfPossible so that mall links can carry login data.
                    bundle.putString("website_url", appendSSOIfPossible(getActivity(), mScTopAdvertisementModelList.get(position).getUrl().toString()));
                    openActivity(WebActivity.class, bundle);
                }

            }
        };
    }

    /**
     * Tile taps are dispatched by view id; ids not listed fall to default and are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_fragment_home_page_doctor_studio:
            // Reads the stored user again instead of scUserModel, so it sees the saved record even
            // if the profile broadcast has not refreshed the field.
            SCUserModel originalUserModel = Utils.getUserInfo(getActivity());
            // Without a default company code the tap does nothing.
            if (!TextUtils.isEmpty(originalUserModel.getDefaultComcode())) {
                SCCompanyModel companyModel = new SCCompanyModel();
                companyModel.setComCode(originalUserModel.getServiceComCode());// 当前机构的ComCode
                companyModel.setComCodeUrl(originalUserModel.getComCodeUrl());
                // When the current service company is the default one, the company list opens;
                // otherwise the organization page opens with that company's url, the company model
                // and mode 1.
                if (companyModel.getComCode().equals(originalUserModel.getDefaultComcode())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("activity_name", "UserCenterInformation");
                    openActivity(CompanyListActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("website_url", companyModel.getComCodeUrl());
                    bundle.putSerializable("company_info", companyModel);
                    bundle.putInt("mode", 1);
                    openActivity(OrganizationActivity.class, bundle);
                }
            } else {
                return;
            }
            break;
        case R.id.ll_fragment_home_page_consulting_online:

            // Depends on the staff fields that getTelephone filled; if that request has not
            // finished, onLine shows the problem toast.
            onLine();

            break;
        case R.id.ll_fragment_home_page_health_records:
            openActivity(HealthFileActivity.class);

            break;
        case R.id.ll_fragment_home_page_more_service:
            YunDiApplication.getInstance().openActivity(MoreServiceActivity.class);

            break;
        case R.id.tv_fragment_home_page_health_news_more:
            YunDiApplication.getInstance().openActivity(TipsChangeActivity.class);

            break;

        default:
            break;
        }

    }

    /**
     * 
     * 在线客服
     */
    private void onLine() {

        // Three outcomes: no staff chat id gives a toast; not logged in to the chat service gives
        // a toast and possibly a login attempt; only a logged-in user reaches the chat screen.
        if (Utils.isEmpty(mOnLineStaffEaseId)) {// 客服没有环信id
            Toast.makeText(getActivity(), R.string.ease_problem, Toast.LENGTH_LONG).show();
        } else {
            // This branch never opens the chat, even when the login below succeeds, so the user
            // has to tap again afterwards.
            if (!DemoHelper.getInstance().isLoggedIn()) {
                Toast.makeText(getActivity(), R.string.ease_problem, Toast.LENGTH_LONG).show();
                String easeuser = Utils.convertEmptyOrNull(scUserModel.getEase_user(), null);
                String easepwd = Utils.convertEmptyOrNull(scUserModel.getEase_pwd(), null);
                // Logs in only with both credentials present and when the chat client reports no
                // earlier login.
                if (!Utils.isEmpty(easeuser) && !Utils.isEmpty(easepwd) && !EMClient.getInstance().isLoggedInBefore()) {
                    easeLogin(easeuser, easepwd);
                    return;
                }
            } else {
                Bundle bundle = new Bundle();
                Intent mIntent = new Intent(getActivity(), ChatActivity.class);
                // This fixed staff id is labelled with a generic service name and given no user
                // type in this branch.
                if (mOnLineStaffEaseId.equals("kzy999999")) {
                    bundle.putString("userId", mOnLineStaffEaseId);
                    bundle.putString("username", "客服");
                } else {
                    bundle.putString("userId", mOnLineStaffEaseId);
                    bundle.putString("username", mOnLineStaffName);
                    bundle.putString("userType", scUserModel.getUserType() == null ? "" : scUserModel.getUserType());
                }
                bundle.putString("fromId", scUserModel.getEase_user() == null ? "" : scUserModel.getEase_user());
                bundle.putString("usernick", scUserModel.getNickName() == null ? "" : scUserModel.getNickName());
                bundle.putString("useravatar", scUserModel.getAvatar() == null ? "" : scUserModel.getAvatar());
                bundle.putString("phone", scUserModel.getPhone() == null ? "" : scUserModel.getPhone());
                bundle.putString("name", scUserModel.getName() == null ? "" : scUserModel.getName());
                // A Bundle keeps the last value put for a key, so the chat always gets userType
                // "2" whichever branch ran above.
                bundle.putString("userType", "2");
                // The account is the person id of the first telephone entry, while the staff id
                // and name come from the last, so the two can differ when several entries come
                // back.
                if (mScTelePhoneModels != null && mScTelePhoneModels.size() > 0) {
                    bundle.putString("account", mScTelePhoneModels.get(0).getPersonID() == null ? "" : mScTelePhoneModels.get(0).getPersonID());
                } else {
                    bundle.putString("account", "");
                }
                Log.e("account", bundle.getString("account"));
                mIntent.putExtras(bundle);
                getActivity().startActivity(mIntent);
            }

        }
    }

    /**
     * 获取客服电话号码
     */
    private void getTelephone() {
        // Uses mScUserModel, not scUserModel, so a profile refresh through getUserInfoData does
        // not change what is sent here.
        SCSDKOpenAPI.getInstance(getActivity()).getTelePhone(mScUserModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null && t.getClass().equals(new ArrayList<SCTelePhoneModel>().getClass())) {
                    mScTelePhoneModels = (List<SCTelePhoneModel>) t;
                    // Every pass overwrites the same static fields, so with two entries the second
                    // one's phone, chat id, name, avatar and duty remain.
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
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // Failures only log the error; values from any earlier success remain.
                SCLog.sysout(scError);

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Static, so it touches only the application and the chat client, never this fragment's views;
     * chat errors are dropped because onError is empty.
     */
    private static void easeLogin(final String easeuser, final String easepwd) {

        // 异步登陆环信
        EMClient.getInstance().login(easeuser, easepwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                SCLog.e(TAG, "环信登录成功");
                // Stores the credentials in the application object before loading groups and
                // conversations.
                YunDiApplication.getInstance().setUserName(easeuser);
                YunDiApplication.getInstance().setPassword(easepwd);
                EMClient.getInstance().updateCurrentUserNick(YunDiApplication.currentUserNick.trim());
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

    /**
     * 使用SSO进行单点登录 主要判断url是否是商城url，若是，则加上sso校验
     */
    private String appendSSOIfPossible(Context context, String url) {
        // The shopping url is used as a MessageFormat pattern: if it contains "/SSOServer", the
        // part before it is the mall prefix, and a url that starts with that prefix or contains
        // the mall keyword is replaced by the pattern filled with account, MD5 password and the
        // original url as arguments 0, 1 and 2.
        String shoppingUrl = Utils.getShoppingUrl(context);
        String shoppingPrefix = "";
        String mallKeyword = "";
        int position = -1;
        if ((position = shoppingUrl.indexOf("/SSOServer")) != -1) {
            shoppingPrefix = shoppingUrl.substring(0, shoppingUrl.indexOf("/SSOServer"));
            mallKeyword = Utils.getMallKeyword(context);
            if (url.startsWith(shoppingPrefix) || (!Utils.isEmpty(mallKeyword) && url.indexOf(mallKeyword) != -1)) {
                String account = "";
                // The account is the stored user's phone, or stays empty when there is no user or
                // no phone.
                if (Utils.getUserInfo(context) != null && !Utils.isEmpty(Utils.getUserInfo(context).getPhone())) {
                    account = Utils.getUserInfo(context).getPhone().toString();
                }
                // Mode 0 is Context.MODE_PRIVATE; the stored password is hashed with
                // SCUtil.encodeMD5 before it goes into the url.
                SharedPreferences sharedPreferences = context.getSharedPreferences("sharedpreference_account", 0);
                String password = sharedPreferences.getString("sharedpreference_account_password", "");
                String pwd = SCUtil.encodeMD5(password);
                // MessageFormat treats single quotes in the pattern as quoting, so a quote in the
                // shopping url would change where the arguments land.
                url = MessageFormat.format(shoppingUrl, account, pwd, url);
            }
        }
        // Urls that do not match, or a shopping url without "/SSOServer", come back unchanged.
        return url;
    }

    /**
     * Images load newest-request-first (LIFO) on lowered-priority threads, are cached in memory
     * and on disk under MD5 file names, and an empty uri shows ad_default.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ad_default).cacheInMemory(true).cacheOnDisk(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // ImageLoader is a process-wide singleton; once initialized, later init calls keep the
        // first configuration.
        ImageLoader.getInstance().init(config);
    }

    private void refreshUserOrganization() {
        // Skips the request when there is no user or the service person id is null or empty.
        if (scUserModel != null && scUserModel.getServicePersonId() != null && !TextUtils.isEmpty(scUserModel.getServicePersonId())) {
            String persionId = scUserModel.getServicePersonId();
            SCSDKOpenAPI.getInstance(getActivity()).getStaffInfo(new SCResultInterface() {

                @Override
                public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                    Log.i(TAG, "refresh staff ease info complete!");
                    // Reset to a blank model first, so a result of another type leaves an empty
                    // model rather than the previous staff.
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
            }, persionId, SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    /**
     * Listens for organization updates on one receiver and for count updates plus
     * "MessageCenterReceiver" on the other, which links the grid's message tap to a count refresh.
     */
    private void registerBroadcastReceivers() {
        IntentFilter updateUserInfoFilter = new IntentFilter("com.valredor.broadcast.updateorganization");
        if (getActivity() != null) {
            getActivity().registerReceiver(mUpdateUserInfoBroadcastReceiver, updateUserInfoFilter);
        }
        IntentFilter updateCountIntentFilter = new IntentFilter("com.valredor.broadcast.updatemessagecount");
        updateCountIntentFilter.addAction("MessageCenterReceiver");
        getActivity().registerReceiver(mUpdateMessageCountReceiver, updateCountIntentFilter);
    }

    /**
     * Called from onDestroy; each receiver is unregistered only while the fragment still has an
     * activity.
     */
    private void unRegisterBroadcastReceivers() {
        if (mUpdateUserInfoBroadcastReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mUpdateUserInfoBroadcastReceiver);
        }
        if (mUpdateMessageCountReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mUpdateMessageCountReceiver);
        }
    }

    /**
     * 获取资讯信息
     */
    private void getInformationData() {
        // Always asks for page 1 with DEFAULT_NEWS_COUNT items, so at most four articles are
        // shown.
        int page = 1;

        ValredorAPIImpl.getInstance(getActivity()).getHomepageArticle(scUserModel.getUserId(), 1, page, DEFAULT_NEWS_COUNT, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {

                if (t != null && t.getClass().equals(new ArrayList<SCArticleModel>().getClass())) {
                    // The field is pointed at the new list, but the adapter is fed a copy through
                    // refreshListView, because it was built on the original empty list.
                    scArticleModels = (ArrayList<SCArticleModel>) t;
                    if (scArticleModels != null && !scArticleModels.isEmpty()) {
                        mHealthNewsLl.setVisibility(View.VISIBLE);
                        // The section title comes from the first article's category title.
                        mHealthNewsTitleTv.setText(scArticleModels.get(0).getCateTitle());
                        List<SCArticleModel> mList = new ArrayList<SCArticleModel>();
                        mList.addAll(scArticleModels);
                        // Keeping the list unfocusable stops it from taking focus and scrolling
                        // the page down when rows appear.
                        mHealthNewsLv.setFocusable(false);
                        mInformationAdapter.refreshListView(mList);
                        mTopAdLl.requestFocus();// 使ScrollView在顶部加载
                    } else {
                        // With no articles the whole news section is hidden; a result of another
                        // type changes nothing.
                        mHealthNewsLl.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.LOCALANDSERVER);
    }

    /**
     * Only runs when scUserModel has a non-empty user id.
     */
    private void getUserInfoData() {
        // 防止用户没有登陆
        if (scUserModel != null && scUserModel.getUserId() != null && !TextUtils.isEmpty(scUserModel.getUserId())) {
            ValredorAPIImpl.getInstance(getActivity()).getUserInfoData(scUserModel.getUserId(), new SCResultInterface() {
                @Override
                public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                    if (t != null && t.getClass().equals(new ArrayList<SCUserModel>().getClass())) {
                        // Replaces scUserModel with the first user in the result; the title rule
                        // from initViews is applied again to the new data.
                        scUserModel = ((ArrayList<SCUserModel>) t).get(0);
                        // 标题
                        if (Utils.isEmpty(scUserModel.getServiceComName()) || scUserModel.getServiceComName().equals("无")) {
                            mDoctorStudioTitleTv.setText(scUserModel.getChainComCname());
                        } else {
                            mDoctorStudioTitleTv.setText(scUserModel.getServiceComName());
                        }

                        // Re-runs the staff requests, but getTelephone still reads mScUserModel,
                        // which this method never changes.
                        getTelephone();
                        refreshUserOrganization();
                    }
                }

                @Override
                public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                }

                @Override
                public void onFinish(SCSuccess scInformation, SCError scError) {

                }

                @Override
                public void onCancle(SCSuccess scInformation, SCError scError) {

                }
            }, SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    /**
     * 验证论坛token
     */
    private void verifyForumToken() {

        // The flag is set before the request and cleared in onSuccess and onFailure, which is what
        // the grid's tap guard checks.
        isVerifyForumToken = true;
        ValredorAPIImpl.getInstance(getActivity()).verifyToken(scUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // Any success opens the sport screen; the result value itself is not inspected.
                YunDiApplication.getInstance().openActivity(SportActivity.class);
                isVerifyForumToken = false;
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                isVerifyForumToken = false;
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registerBroadcastReceivers in onCreate; the receivers stay active until the
        // fragment is destroyed, not merely paused.
        unRegisterBroadcastReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is reported by hand here and in onPause, because automatic activity tracking
        // was turned off in onCreate.
        MobclickAgent.onPageStart("首页"); // 统计页面
        MobclickAgent.onResume(getActivity());
        // Re-reads the care user on each resume, so requests made later use the latest stored
        // record.
        mScUserModel = Utils.getUserCareUserInfo(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume under the same page name.
        MobclickAgent.onPageEnd("首页");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Banner page holder: createView builds one cropped ImageView, and UpdateUI sets a placeholder
     * and then loads the page's url into it.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;
        private int mDefaultImageResId = -1;

        // 构造函数
        public NetworkImageHolderView() {

            // -1 means no custom placeholder, so UpdateUI falls back to ad_default.
            this.mDefaultImageResId = -1;

        }

        // 加载时默认显示的图片
        public NetworkImageHolderView(int defaultImageResId) {

            this.mDefaultImageResId = defaultImageResId;

        }

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // A placeholder is shown first so a recycled page never briefly shows the previous ad
            // while the new image loads.
            if (mDefaultImageResId != -1) {
                imageView.setImageResource(mDefaultImageResId);
            } else {
                imageView.setImageResource(R.drawable.ad_default);
            }

            // Loads through the global ImageLoader, so initImageLoader must have run before any
            // banner page binds.
            ImageLoader.getInstance().displayImage(data, imageView);
        }
    }

    @Override
    protected void lazyLoad() {

    }
}
