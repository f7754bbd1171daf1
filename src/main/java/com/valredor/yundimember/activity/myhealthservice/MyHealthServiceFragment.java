/*
 * Shows the health-service home tab for the user currently under care: a card for that user's
 * assigned staff member, an advertisement banner, and two grids of service tiles whose taps are
 * handled by the two nested enums. Setup starts in onCreate and runs through initViews, which
 * reads the care user from storage, asks the SDK for the staff member and the service phone
 * entries, fills both tile lists from resource arrays, and registers the organization-update
 * receiver. onResume then reloads the banner and the care user. SDK replies arrive through
 * SCResultInterface callbacks, and banner and care-user updates go through Handlers before
 * touching views. Staff details, the care user, and the phone number and status are static fields
 * because the enums' toAct methods run with no fragment instance and read them there.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.HanziToPinyin;
import com.litesuits.android.async.Log;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.hyphenate.chatui.db.UserDao;
import com.valredor.hyphenate.chatui.ui.ChatActivity;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAdvertisementModel;
import com.valredor.sdk.model.SCEaseModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCTelePhoneModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.CompanyListActivity;
import com.valredor.yundimember.activity.WebActivity;
import com.valredor.yundimember.activity.adapter.MyStaffServiceClassifyAdapter;
import com.valredor.yundimember.activity.myhealth.MyUserCheckReportActivity;
import com.valredor.yundimember.activity.myhealth.MyUserRiskAssessmentActivity;
import com.valredor.yundimember.activity.myhealth.ShoppingMallActivity;
import com.valredor.yundimember.activity.myhealth.control.ControlSchemeActivity;
import com.valredor.yundimember.activity.myhealth.medicinerecord.MedicineRecordActivity;
import com.valredor.yundimember.activity.myhealth.monitor.MonitorSchemeActivity;
import com.valredor.yundimember.activity.myhealthservice.healthreminds.MyUserMemberRemindActivity;
import com.valredor.yundimember.activity.usercenter.UserCenterFamilyCareActivity;
import com.valredor.yundimember.activity.widget.CircleImageView;
import com.valredor.yundimember.activity.widget.GridViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the more-staff arrow and, through the banner's
 * OnItemClickListener, for taps on banner pages.
 */
public class MyHealthServiceFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener
{

    protected static final String TAG = "MyHealthServiceFragment";

    private RelativeLayout mRllyNoMyStaffInfo, mRllyMyStaffInfo;

    private CircleImageView mCrIvMyStaffAvatar;

    private View mOrganizationView;

    private ImageView mIvMoreStaff;

    private TextView mTvMyStaffName, mTvMyStaffRole, mTvMyStaffMenu2, mTvMyStaffServiceAddress, mTitle, mMoreStaffTextView;

    private GridViewForScrollView mUpADServiceGridView, mUnderADServiceGridView;

    private MyStaffServiceClassifyAdapter mMyStaffUnderServiceClassifyAdapter, mMyStaffUpADServiceClassifyAdapter;

    /**
     * Static because the MessageCenter case of the static nested enum reuses it to send its
     * broadcast.
     */
    private static Intent mIntent;

    private Button mAddCareBtn;

    private String mMyUserId;

    /**
     * Filled by scGetStaffResultInterface on each staff reply. The OnlineCounseling case reads the
     * avatar, name, account, gender, birth and chat id from here when it builds the chat contact.
     */
    private static String mServicePhone, mStaffAvatar, mStaffName, mStaffRole, mStaffComAddress, mStaffAccount, mStaffGender, mStaffBirth, mStaffNick, mStaffEaseId;

    /**
     * The user whose services are shown. It can be the logged-in user or a family member under
     * care. onCreate, userCareHandler and refreshUserOrganization reassign it, and the enum cases
     * read it.
     */
    private static SCUserModel mScUserModel;

    private static SCEaseModel mScEaseModel;

    /**
     * Replaced on each staff reply. When the phone entry has an empty number, TelephoneCounseling
     * dials this model's mobile instead.
     */
    private static SCStaffModel mScStaffModel;

    private static List<SCTelePhoneModel> mScTelePhoneModels = new ArrayList<SCTelePhoneModel>();
    
    /**
     * Both start as "", so a TelephoneCounseling tap before getData's reply arrives goes like
     * this: "" is not the fixed compared value, and status "" is not "1", so the invalid-number
     * toast shows.
     */
    private static String status = "";
    
    private static String telePhone = "";

    /**
     * onItemClick indexes this list directly with the banner page position.
     */
    private ArrayList<SCAdvertisementModel> mScAdvertisementModelList = new ArrayList<SCAdvertisementModel>();

    /**
     * Both lists are handed by reference to the adapters in initServiceClassifyView, so they must
     * be filled before those adapters are built.
     */
    private ArrayList<MyStaffServiceClassifyData> mUpADServiceList = new ArrayList<MyStaffServiceClassifyData>();
    private ArrayList<MyStaffServiceClassifyData> mUnderADServiceList = new ArrayList<MyStaffServiceClassifyData>();
    
    private ConvenientBanner mAdIndicator;
    private LinearLayout mLllyAd;

    /**
     * Set to true once the view has been inflated. lazyLoad returns early until it is set.
     */
    private boolean mIsPrepared;

    /**
     * Neither argument is read. The fragment gets no arguments bundle, so every instance behaves
     * the same.
     */
    public static MyHealthServiceFragment newInstance(String tag, int index)
    {
        MyHealthServiceFragment fragment = new MyHealthServiceFragment();
        return fragment;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Turns off automatic activity timing, so this page is timed by hand with onPageStart in
        // onResume and onPageEnd in onPause.
        MobclickAgent.openActivityDurationTrack(false);
        // Must run before initViews, which calls getUserId on this model without a null check and
        // would throw on a null here.
        mScUserModel = Utils.getUserCareUserInfo(getActivity());
        mIsPrepared = true;
        View mTabMyStaffUserView = inflater.inflate(R.layout.fragment_myhealth_service, container, false);

        initViews(mTabMyStaffUserView);

        return mTabMyStaffUserView;
    }

    private void initServiceClassifyView()
    {
        // The trailing 1 and 2 tell the shared adapter class which grid it serves. The upper grid
        // uses 1 and the lower grid uses 2.
        mMyStaffUpADServiceClassifyAdapter = new MyStaffServiceClassifyAdapter(getActivity(), mUpADServiceList, 1);
        mMyStaffUnderServiceClassifyAdapter = new MyStaffServiceClassifyAdapter(getActivity(), mUnderADServiceList, 2);

        mUpADServiceGridView.setAdapter(mMyStaffUpADServiceClassifyAdapter);
        mUnderADServiceGridView.setAdapter(mMyStaffUnderServiceClassifyAdapter);

    }

    private void initViews(View container)
    {
        mRllyNoMyStaffInfo = (RelativeLayout) container.findViewById(R.id.rlly_no_mystaff_info);
        mRllyMyStaffInfo = (RelativeLayout) container.findViewById(R.id.rlly_mystaff_info);

        mCrIvMyStaffAvatar = (CircleImageView) container.findViewById(R.id.criv_mystaff_avatar);
        mOrganizationView = container.findViewById(R.id.fl_organization);

        mIvMoreStaff = (ImageView) container.findViewById(R.id.iv_right_choose_mystaff);

        mTvMyStaffName = (TextView) container.findViewById(R.id.tv_mystaff_name);
        mTvMyStaffServiceAddress = (TextView) container.findViewById(R.id.tv_mystaff_service_address);
        mTvMyStaffRole = (TextView) container.findViewById(R.id.tv_mystaff_role);
        mTitle = (TextView) container.findViewById(R.id.tv_mystaff_title);
        mMoreStaffTextView = (TextView) container.findViewById(R.id.tv_morestaff);
        mAddCareBtn = (Button) container.findViewById(R.id.btn_add_care);

        mUpADServiceGridView = (GridViewForScrollView) container.findViewById(R.id.gv_service);
        mUnderADServiceGridView = (GridViewForScrollView) container.findViewById(R.id.gv_under_service);

        mAdIndicator = (ConvenientBanner) container.findViewById(R.id.indicator_ad_circle);
        mLllyAd = (LinearLayout) container.findViewById(R.id.indicator_ad_layout);

        // A non-empty service person id means a staff member is assigned. In that case the staff
        // card is shown and its details are requested; otherwise the "no staff" panel is shown.
        // The same test is repeated in userCareHandler and refreshUserOrganization.
        if (mScUserModel != null && mScUserModel.getServicePersonId() != null && !TextUtils.isEmpty(mScUserModel.getServicePersonId()))
        {
            String persionId = mScUserModel.getServicePersonId();
            // The reply goes to scGetStaffResultInterface, which fills the static staff fields and
            // the card's avatar, name, role and address.
            SCSDKOpenAPI.getInstance(getActivity()).getStaffInfo(scGetStaffResultInterface, persionId, SCEnum.STYLE_GETDATA.SERVERONLY);
            mRllyNoMyStaffInfo.setVisibility(View.GONE);
            mRllyMyStaffInfo.setVisibility(View.VISIBLE);
        }
        else
        {
            mRllyNoMyStaffInfo.setVisibility(View.VISIBLE);
            mRllyMyStaffInfo.setVisibility(View.GONE);
        }

        // The title reads "myself" when the care user is the logged-in user. Otherwise it shows
        // the care user's name, or the app name when that name is empty.
        if (mScUserModel.getUserId().equals(Utils.getUserInfo(getActivity()).getUserId()))
        {
            mTitle.setText(R.string.myself);
        }
        else
        {
            mTitle.setText(Utils.isEmpty(mScUserModel.getName()) ? getString(R.string.app_name) : mScUserModel.getName().toString());

        }

        mIvMoreStaff.setOnClickListener(this);
        // Tapping the empty panel opens the company list to pick staff. It uses the same bundle as
        // the more-staff arrow in onClick.
        mRllyNoMyStaffInfo.setOnClickListener(bindingStaff());
        mAddCareBtn.setOnClickListener(AddCare());
        mUpADServiceGridView.setOnItemClickListener(classifyGridItemClickListener);
        mUnderADServiceGridView.setOnItemClickListener(classifyUnderGridItemClickListener);

        // Fills both tile lists before initServiceClassifyView wraps them in adapters. Reversing
        // these calls would leave the grids empty until the next data change.
        initMyStaffServiceClssifyDataList();
        initMyStaffUnderServiceClssifyDataList();

        initServiceClassifyView();

        // Starts the phone-entry request. Its reply sets the static telePhone and status used by
        // TelephoneCounseling.
        getData();//获取详细信息
        
        // Paired with unRegisterBroadcastReceivers in onDestroy.
        registerBroadcastReceivers();

        // Configures the shared ImageLoader singleton that NetworkImageHolderView uses to load
        // banner pictures.
        initImageLoader();
    }

    /**
     * Brings the banner rebuild onto the thread that created the fragment. sendEmptyMessage(0)
     * sets what to 0 and leaves arg1 at its default of 0, so it matches case 0 here.
     */
    private Handler userEventHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.arg1)
            {
                case 0:
                {
                    AdCircleIndicator();
                    break;
                }
            }
        }
    };

    /**
     * Collects the picture URL of each model that has one, builds one NetworkImageHolderView page
     * per URL, sets the two indicator dot drawables, and sends page taps to onItemClick(int).
     */
    private void AdCircleIndicator(){

        List<String> networkImages = new ArrayList<String>();
        for(SCAdvertisementModel scAdModel : mScAdvertisementModelList){
            if(scAdModel.getPicture()!=null){
                networkImages.add(scAdModel.getPicture().toString());
            }
        }

        mAdIndicator.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(this);
    }

    /**
     * Opens the family-care screen from the add-care button.
     */
    private View.OnClickListener AddCare()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                openActivity(UserCenterFamilyCareActivity.class);
            }
        };
    }
    private View.OnClickListener bindingStaff()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {

                Bundle bundle = new Bundle();
                bundle.putString("activity_name", "UserCenterInformation");
                openActivity(CompanyListActivity.class, bundle);
            }
        };

    }

    /**
     * Opens the organization web page of the current user.
     */
    private View.OnClickListener myStaffInfomation()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                String userServiceAddressUrl = String.format(SCNetUrl.getInstance().getSCURL_ORGANIZATION(), "YOUR_APP_ID", mScUserModel.getUserId());
                Bundle bundle = new Bundle();
                // The web page opened is the care user's company-code URL, passed under the same
                // "website_url" key that banner taps use.
                bundle.putString("website_url", mScUserModel.getComCodeUrl());
                openActivity(WebActivity.class, bundle);
            }
        };

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Loads the advertisement banner data.
     */
    public void getAdData()
    {
        // Ads are requested for the logged-in user's chain company code, not for the care user.
        SCSDKOpenAPI.getInstance(getActivity()).getAdvertisement(Utils.getUserInfo(getActivity()).getChainComCode(), new SCResultInterface()
        {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T t, SCSuccess arg1, SCError arg2)
            {

                if (t != null)
                {
                    // getClass on new ArrayList is just ArrayList.class because of type erasure,
                    // so this accepts any plain ArrayList without checking its elements. A List of
                    // another class falls through and leaves the banner visibility unchanged.
                    if (t != null && t.getClass().equals(new ArrayList<SCAdvertisementModel>().getClass()))
                    {
                        ArrayList<SCAdvertisementModel> scAdvertisementModelList =  (ArrayList<SCAdvertisementModel>) t;
                        // An empty list hides the banner but keeps the previously loaded models.
                        if (scAdvertisementModelList.size() > 0)
                        {
                            mLllyAd.setVisibility(View.VISIBLE);
                            // Clears before copying so that the reload on each onResume replaces
                            // the list instead of growing it.
                            mScAdvertisementModelList.clear();
                            for (SCAdvertisementModel scAdvertisementModel : (ArrayList<SCAdvertisementModel>) t)
                            {
                                mScAdvertisementModelList.add(scAdvertisementModel);
                            }
                            // The banner is rebuilt through userEventHandler instead of inside
                            // this callback.
                            userEventHandler.sendEmptyMessage(0);
                        }
                        else
                        {
                            mLllyAd.setVisibility(View.GONE);

                        }
                    }

                }

            }

            @Override
            public void onFailure(SCSuccess arg0, SCError arg1, Throwable arg2)
            {
                // A failed request hides the banner area.
                mLllyAd.setVisibility(View.GONE);
                System.out.print("");

            }

            @Override
            public void onCancle(SCSuccess arg0, SCError arg1)
            {

            }

            @Override
            public void onFinish(SCSuccess arg0, SCError arg1)
            {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void initImageLoader()
    {

        // Images with an empty URI show the default ad drawable. Loaded images are cached both in
        // memory and on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ad_default).cacheInMemory(true).cacheOnDisk(true)
                .build();

        // Loads run at lowered thread priority, keep only one decoded size per image in memory,
        // name disk files by MD5 of the URI, and take the newest request first (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(defaultOptions).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);

    }
    
    @Override
    public void onItemClick(int position) {
        // Does nothing when the list is empty or the tapped ad has no URL. Otherwise it opens that
        // URL in WebActivity.
        if (mScAdvertisementModelList!=null && mScAdvertisementModelList.size()>0 && mScAdvertisementModelList.get(position).getUrl() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("website_url", mScAdvertisementModelList.get(position).getUrl().toString());
            openActivity(WebActivity.class, bundle);
        }
    }

    /**
     * One instance per banner page. createView builds the ImageView once, and UpdateUI fills it
     * each time the page is bound.
     */
    public class NetworkImageHolderView implements Holder<String>
    {
        private ImageView imageView;

        @Override
        public View createView(Context context)
        {
            // 你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data)
        {
            // Resets to the default picture before the asynchronous load, so a reused page does
            // not show the previous ad while the new one loads.
            imageView.setImageResource(R.drawable.ad_default);
            ImageLoader.getInstance().displayImage(data, imageView);
        }
    }

    /**
     * One grid tile. The first constructor sets only classifyType for the upper grid, and the
     * second sets only classifyUpType for the lower grid. Each grid's click listener reads only
     * its own field, so the other one stays null.
     */
    public static class MyStaffServiceClassifyData
    {
        public String classifyName;

        public int classifyIcon;
        public MyStaffServiceClassify classifyType;
        public MyStaffUnderServiceClassify classifyUpType;

        public MyStaffServiceClassifyData(String classifyName, int classifyIcon, MyStaffServiceClassify classifyType)
        {
            this.classifyIcon = classifyIcon;
            this.classifyName = classifyName;
            this.classifyType = classifyType;

        }

        public MyStaffServiceClassifyData(String classifyName, int classifyIcon, MyStaffUnderServiceClassify classifyType)
        {
            this.classifyIcon = classifyIcon;
            this.classifyName = classifyName;
            this.classifyUpType = classifyType;

        }
    }

    /**
     * Tile i of the upper grid gets values()[i] together with the i-th name and icon from the
     * resource arrays, so the constant order must match those arrays. toString gives the type
     * number as text; for example, CheckReport returns "8".
     */
    public static enum MyStaffServiceClassify
    {
        MyHealth(0), MyService(1), MessageCenter(2), OnlineCounseling(3), TelephoneCounseling(4), HealthRecord(5), MonitorScheme(6), GlucoseControlSchedule(7), CheckReport(8), Null(9), Null2(10);

        private int mType;

        MyStaffServiceClassify(int type)
        {
            this.mType = type;
        }

        @Override
        public String toString()
        {
            return String.valueOf(this.mType);
        }

        /**
         * Runs in a static context, so everything it needs besides the context comes from the
         * fragment's static fields.
         */
        public void toAct(final Context context)
        {
            switch (this)
            {
                case MyHealth:
                {
                    Bundle bundle = new Bundle();
                    // Passes the care user to the health screen under "user_info", so the screen
                    // opens for the member being viewed.
                    bundle.putSerializable("user_info", mScUserModel);
                    YunDiApplication.getInstance().openActivity(MyHealthActivity.class, bundle);
                    break;
                }
                case MyService:
                    YunDiApplication.getInstance().openActivity(MyServiceActivity.class);
                    break;

                case MessageCenter:

                    // Sends the "MessageCenterReceiver" broadcast with message "false" before
                    // opening the message center.
                    mIntent = new Intent();
                    mIntent.setAction("MessageCenterReceiver");
                    mIntent.putExtra("message", "false");
                    context.sendBroadcast(mIntent);

                    YunDiApplication.getInstance().openActivity(MessageCenterAcvitity.class);
                    break;
                case OnlineCounseling:

                    // The checks run in order: a staff member is assigned, the staff member has a
                    // chat id, and the chat session is logged in. Each failed check shows its own
                    // toast and stops.
                    if (mScUserModel.getServicePersonId() == null)
                    {
                        Toast.makeText(context, R.string.ease_not_have_staff, Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (Utils.isEmpty(mStaffEaseId))
                    {
                        Toast.makeText(context, R.string.ease_staff_not_have_ease, Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (!DemoHelper.getInstance().isLoggedIn())
                    {
                        Toast.makeText(context, R.string.ease_not_login, Toast.LENGTH_LONG).show();
                        // When not logged in, this tries a chat login with the care user's stored
                        // chat credentials and then returns either way. The user must tap again
                        // once easeLogin has succeeded.
                        String easeId = Utils.convertEmptyOrNull(mScUserModel.getEase_user(), null);
                        String easePwd = Utils.convertEmptyOrNull(mScUserModel.getEase_pwd(), null);
                        if (!Utils.isEmpty(easeId) && !Utils.isEmpty(easePwd))
                        {
                            if (!EMClient.getInstance().isLoggedInBefore())
                            {
                                easeLogin(easeId, easePwd);
                            }
                        }

                        return;
                    }

                    // Needs a loaded, non-empty contact list. If the list is missing or empty, the
                    // ease_not_ready toast shows instead.
                    if (YunDiApplication.getInstance().getContactList() != null && !YunDiApplication.getInstance().getContactList().isEmpty())
                    {
                        final EaseUser myStaff;

                        // Uses the cached contact for the staff chat id when there is one;
                        // otherwise it starts a new EaseUser with that id.
                        if (YunDiApplication.getInstance().getContactList().get(mStaffEaseId) == null)
                        {
                            myStaff = new EaseUser(mStaffEaseId);
                        }
                        else
                        {
                            myStaff = YunDiApplication.getInstance().getContactList().get(mStaffEaseId);
                        }

                        // The contact query waits on the chat server, so it and the contact save
                        // run off the click thread, as when a staff member is chosen; the chat
                        // opens once they are done.
                        new AsyncTask<Void, Void, Void>()
                        {
                            @Override
                            protected Void doInBackground(Void... params)
                            {
                                // Starts as true, so if the server query throws, the staff contact
                                // is still treated as a friend and can be cached below.
                                Boolean isMyFriend = true;
                                try
                                {
                                    // This is a blocking network call.
                                    isMyFriend = EMClient.getInstance().contactManager().getAllContactsFromServer().contains(myStaff.getUsername());
                                }
                                catch (HyphenateException e)
                                {
                                    e.printStackTrace();
                                }

                                // Fills in the staff details only when the contact has no account
                                // yet, which covers a new EaseUser and an incomplete cached one.
                                if (myStaff.getAccount() == null || Utils.isEmpty(myStaff.getAccount()))
                                {
                                    myStaff.setUsername(mStaffEaseId);
                                    myStaff.setAvatar(mStaffAvatar);
                                    myStaff.setAccount(mStaffAccount);
                                    myStaff.setUserType("2");
                                    myStaff.setEaseUser(mStaffEaseId);
                                    myStaff.setName(mStaffName);
                                    myStaff.setGender(mStaffGender);
                                    myStaff.setBirth(mStaffBirth);
                                    myStaff.setNick(mStaffName);
                                    myStaff.setBirth(mStaffBirth);
                                    myStaff.setUsername(mStaffEaseId);
                                    // Sets the contact's index header letter from its name; see
                                    // setUserHearder.
                                    setUserHearder(mStaffEaseId, myStaff);
                                    // The in-memory list gets the contact only when it is missing
                                    // and is a friend. The database copy is saved whenever it is
                                    // missing there, whether or not the contact is a friend.
                                    if (!YunDiApplication.getInstance().getContactList().containsKey(mStaffEaseId) && isMyFriend)
                                    {
                                        YunDiApplication.getInstance().getContactList().put(mStaffEaseId, myStaff);
                                    }

                                    UserDao userDao = new UserDao(context);
                                    if (!userDao.getContactList().containsKey(mStaffEaseId))
                                    {
                                        userDao.saveContact(myStaff);
                                    }
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result)
                            {
                                UserDao dao = new UserDao(context);
                                Bundle bundle = new Bundle();
                                Intent mIntent = new Intent(context, ChatActivity.class);
                                // easemob im服务的唯一标志
                                bundle.putString("userId", mStaffEaseId);
                                bundle.putString("username", mStaffName);
                                mIntent.putExtras(bundle);
                                context.startActivity(mIntent);
                            }
                        }.execute();
                    }
                    else
                    {

                        Toast.makeText(context, R.string.ease_not_ready, Toast.LENGTH_LONG).show();

                    }
                    break;
                case TelephoneCounseling:
                    // When the number equals the fixed compared value, the not-enabled toast
                    // shows. Otherwise status "1" is required. With status "1", an empty number
                    // dials the staff mobile (or shows the not-enabled toast if no staff model is
                    // loaded), and a non-empty number dials that number. ACTION_DIAL only opens
                    // the dialer with the number filled in; it does not place the call.
                    if (!telePhone.equals("9999999999"))
                    {
                        if (status.equals("1")) {
                            if (telePhone.isEmpty())
                            {
                                if (mScStaffModel != null)
                                {
                                    String staffPhone = mScStaffModel.getMobile().toString().trim();
                                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + staffPhone));
                                    // Starting an activity from a Context that is not an Activity
                                    // requires FLAG_ACTIVITY_NEW_TASK.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);

                                }
                                else
                                {
                                    Toast.makeText(context, "您未开通此服务！", Toast.LENGTH_LONG).show();
                                }

                            }
                            else
                            {
                                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + telePhone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                        else {
                            Toast.makeText(context, "您拨打的号码为无效号码！", Toast.LENGTH_LONG).show();
                        }

                    }
                    else
                    {
                        Toast.makeText(context, "您未开通此服务！", Toast.LENGTH_LONG).show();

                    }
                    break;

                case HealthRecord:
                    YunDiApplication.getInstance().openActivity(HealthAssessActivity.class);
                    break;
                case MonitorScheme:
                    YunDiApplication.getInstance().openActivity(MonitorSchemeActivity.class);
                    break;
                case GlucoseControlSchedule:
                    YunDiApplication.getInstance().openActivity(ControlSchemeActivity.class);
                    break;
                case CheckReport:
                    YunDiApplication.getInstance().openActivity(MyUserCheckReportActivity.class);
                    break;
                default:

                    break;
            }

        }
    }

    /**
     * Logs in to the chat server asynchronously. Progress and error callbacks do nothing, so a
     * failed login is silent, and only success stores the credentials in the application.
     */
    private static void easeLogin(final String easeUser, final String easePwd)
    {
        EMClient.getInstance().login(easeUser, easePwd, new EMCallBack()
        {

            @Override
            public void onProgress(int arg0, String arg1)
            {

            }

            @Override
            public void onError(int arg0, String arg1)
            {

            }

            @Override
            public void onSuccess()
            {
                SCLog.e(TAG, "环信登录成功");
                YunDiApplication.getInstance().setUserName(easeUser);
                YunDiApplication.getInstance().setPassword(easePwd);
                // After login, this publishes the current nick and loads groups and conversations
                // into the chat client. An exception here is only logged.
                EMClient.getInstance().updateCurrentUserNick(YunDiApplication.currentUserNick.trim());

                try
                {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                }
                catch (Exception e)
                {
                    SCLog.e(TAG, "环信登录失败");
                }

            }
        });
    }

    /**
     * Tile i of the lower grid gets values()[i] with the i-th name and icon from the under-ad
     * resource arrays, so the constant order must match those arrays. Only five constants open a
     * screen; a tap on any other constant does nothing.
     */
    public static enum MyStaffUnderServiceClassify
    {
        DosageSchedule(0), MedicineRecord(1), MemberReminder(2), HealthMall(3), RiskEvalution(4), MovementScheme(5), DietScheme(6), Null(7), Null2(8);

        private int mType;

        MyStaffUnderServiceClassify(int type)
        {
            this.mType = type;
        }

        @Override
        public String toString()
        {
            return String.valueOf(this.mType);
        }

        public void toAct(Context context)
        {
            switch (this)
            {
                case DosageSchedule:
                    YunDiApplication.getInstance().openActivity(DosageScheduleInfoCurrentActivity.class);
                    break;
                case MedicineRecord:
                    YunDiApplication.getInstance().openActivity(MedicineRecordActivity.class);
                    break;
                case HealthMall:
                    YunDiApplication.getInstance().openActivity(ShoppingMallActivity.class);
                    break;
                case MemberReminder:
                    YunDiApplication.getInstance().openActivity(MyUserMemberRemindActivity.class);
                    break;
                case RiskEvalution:
                    YunDiApplication.getInstance().openActivity(MyUserRiskAssessmentActivity.class);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Requests the logged-in user's phone entries. On success, the loop overwrites telePhone and
     * status with each entry in turn, so the last entry wins. For example, entries [A with status
     * "0", B with status "1"] leave B's number and status "1". The returned list is the one
     * already held, because the reply comes later through the callback.
     */
    private List<SCTelePhoneModel> getData() 
    {
        // This local shadows the static care-user field and holds the logged-in user's model.
        SCUserModel mScUserModel = Utils.getUserInfo(getActivity());
        SCResultInterface scResultInterface = new SCResultInterface()
        {
            @SuppressWarnings("unchecked")
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
            {

                if (t != null && t.getClass().equals(new ArrayList<SCTelePhoneModel>().getClass()))
                {
                    mScTelePhoneModels = (List<SCTelePhoneModel>) t;
                    for (int i = 0; i < mScTelePhoneModels.size(); i++)
                    {
                        telePhone = mScTelePhoneModels.get(i).getTelephone();
                        status = mScTelePhoneModels.get(i).getStatus();
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError)
            {

            }


            @Override
            public void onCancle(SCSuccess scInformation, SCError scError)
            {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
            {
                SCLog.sysout(scError);
            }
        };

        SCSDKOpenAPI.getInstance(getActivity()).getTelePhone(mScUserModel,scResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
        return mScTelePhoneModels;
    }

    private void initMyStaffServiceClssifyDataList()
    {
        mUpADServiceList.clear();

        // The name array drives the loop. Each index must also exist in the icon array and among
        // the enum constants, or indexing throws ArrayIndexOutOfBoundsException.
        String[] myStaffServiceClassifyName = getResources().getStringArray(R.array.mystaff_service_classify_name);
        TypedArray ar = getResources().obtainTypedArray(R.array.mystaff_service_classify_image);
        int len = ar.length();
        int[] myStaffServiceClassifyIcon = new int[len];
        for (int i = 0; i < len; i++)
        {
            // An entry that is not a resource reference gives 0, which leaves that tile without a
            // valid icon id.
            myStaffServiceClassifyIcon[i] = ar.getResourceId(i, 0);
        }
        // A TypedArray must be recycled after use; the icon ids have already been copied into the
        // int array.
        ar.recycle();
        for (int i = 0, size = myStaffServiceClassifyName.length; i < size; i++)
        {

            MyStaffServiceClassifyData item = new MyStaffServiceClassifyData(myStaffServiceClassifyName[i], myStaffServiceClassifyIcon[i], MyStaffServiceClassify.values()[i]);
            mUpADServiceList.add(item);

        }
    }

    private void initMyStaffUnderServiceClssifyDataList()
    {
        mUnderADServiceList.clear();

        // Same pairing as the upper list, using the under-ad name and icon arrays and the
        // MyStaffUnderServiceClassify constants.
        String[] myStaffUnderADServiceClassifyName = getResources().getStringArray(R.array.mystaff_under_ad_service_classify_name);
        TypedArray ar = getResources().obtainTypedArray(R.array.mystaff_under_ad_service_classify_image);
        int len = ar.length();
        int[] myStaffUnderADServiceClassifyIcon = new int[len];
        for (int i = 0; i < len; i++)
        {
            myStaffUnderADServiceClassifyIcon[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        for (int i = 0, size = myStaffUnderADServiceClassifyName.length; i < size; i++)
        {

            MyStaffServiceClassifyData item = new MyStaffServiceClassifyData(myStaffUnderADServiceClassifyName[i], myStaffUnderADServiceClassifyIcon[i],
                    MyStaffUnderServiceClassify.values()[i]);
            mUnderADServiceList.add(item);

        }
    }

    @Override
    protected void lazyLoad()
    {
        if (!mIsPrepared || !mIsPrepared)
        {
            return;
        }
        else
        {

        }
    }

    private AdapterView.OnItemClickListener classifyGridItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
        {
            // The adapter stores its holder in each row view's tag. The holder's data item
            // supplies the upper-grid constant, whose toAct opens the screen.
            MyStaffServiceClassifyAdapter.MyStaffServiceClassifyHolder tag = (MyStaffServiceClassifyAdapter.MyStaffServiceClassifyHolder) arg1.getTag();
            tag.myStaffServiceClassifyData.classifyType.toAct(getActivity());
        }
    };

    private AdapterView.OnItemClickListener classifyUnderGridItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
        {
            MyStaffServiceClassifyAdapter.MyStaffServiceClassifyHolder tag = (MyStaffServiceClassifyAdapter.MyStaffServiceClassifyHolder) arg1.getTag();
            // Lower-grid tiles carry their constant in classifyUpType, because the lower list is
            // built with the second MyStaffServiceClassifyData constructor.
            tag.myStaffServiceClassifyData.classifyUpType.toAct(getActivity());
        }
    };

    /**
     * Sets the contact's index header. The username "item_new_friends" gets "". A name starting
     * with a digit, such as "3rd", gets "#". Otherwise the header is the first letter of the
     * pinyin for the name's first character, and it falls back to "#" when that letter,
     * lowercased, is outside a-z. An empty name is replaced by the username.
     */
    protected static void setUserHearder(String username, EaseUser user)
    {
        String headerName = null;
        if (!TextUtils.isEmpty(user.getName()))
        {
            headerName = user.getName();
        }
        else
        {
            headerName = user.getUsername();
        }
        if (username != null && username.equals("item_new_friends"))
        {
            user.setHeader("");
        }
        else if (Character.isDigit(headerName.charAt(0)))
        {
            user.setHeader("#");
        }
        else
        {
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1));
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z')
            {
                user.setHeader("#");
            }
        }
    }

    /**
     * Pairs with onPause: starts manual page timing, reloads ads and the care user on every return
     * to this tab, and turns the banner every 5000 ms.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("首页");
        MobclickAgent.onResume(getActivity());
        getAdData();
        familyCareUserLoad();
        mAdIndicator.startTurning(5000);
    }

    /**
     * Handles the organization-update broadcast registered in registerBroadcastReceivers by
     * reloading the care user's staff member. Any exception during the refresh is printed and does
     * not propagate.
     */
    BroadcastReceiver mUpdateOrganizationBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                Log.e(TAG, "mUpdateOrganizationBroadcastReceiver receive");
                refreshUserOrganization();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    private SCResultInterface scGetStaffResultInterface = new SCResultInterface()
    {
        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
        {

            // Starts from a blank model, so a reply that is not an SCStaffModel fills the static
            // fields and the card from that blank model.
            mScStaffModel = new SCStaffModel();

            if (t != null && t.getClass().equals(SCStaffModel.class))
            {
                mScStaffModel = (SCStaffModel) t;
            }


            if(mScStaffModel!=null){
                mStaffAvatar =  Utils.convertEmptyOrNull(mScStaffModel.getAvatar(),null);
                mStaffName =  Utils.convertEmptyOrNull(mScStaffModel.getPersonName(), null);
                mStaffRole =  Utils.convertEmptyOrNull(mScStaffModel.getRoleName(), null);
                mStaffComAddress =  Utils.convertEmptyOrNull(mScStaffModel.getComName(), null);
                mServicePhone =  Utils.convertEmptyOrNull(mScStaffModel.getMobile(), null);
                mStaffEaseId =  Utils.convertEmptyOrNull(mScStaffModel.getEase_user(), null);
                mStaffGender =  Utils.convertEmptyOrNull(mScStaffModel.getSex(), null);
                mStaffAccount =  Utils.convertEmptyOrNull(mScStaffModel.getPersonID(), null);
                mStaffBirth =  Utils.convertEmptyOrNull(mScStaffModel.getBirthday(), null);
                mStaffNick =  Utils.convertEmptyOrNull(mScStaffModel.getPersonName(), null);


                // Resets the avatar to the default staff picture first, so a staff member without
                // an avatar does not keep the previous one.
                mCrIvMyStaffAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_staff));

                if (mStaffAvatar != null && !TextUtils.isEmpty(mStaffAvatar))
                {
                    SCSDKOpenAPI.getInstance(getActivity()).imageLoader(mScStaffModel.getAvatar(), mCrIvMyStaffAvatar, null);
                }

                mTvMyStaffName.setText(mStaffName);
                mTvMyStaffRole.setText(mStaffRole);
                mTvMyStaffServiceAddress.setText(mStaffComAddress);

            }

        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError)
        {

        }

        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
        {
            System.err.println(scError);
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError)
        {

        }
    };

    /**
     * Runs after familyCareUserLoad gets a successful reply. It re-reads the care user from
     * storage, then repeats the title and staff-card logic from initViews.
     */
    private Handler userCareHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.arg1)
            {
                case 0:
                {
                    mScUserModel = Utils.getUserCareUserInfo(getActivity());


                    if (mScUserModel.getUserId().equals(Utils.getUserInfo(getActivity()).getUserId()))
                    {
                        mTitle.setText(R.string.myself);
                    }
                    else
                    {
                        mTitle.setText(Utils.isEmpty(mScUserModel.getName()) ? getString(R.string.app_name) : mScUserModel.getName().toString());

                    }

                    if (mScUserModel != null && mScUserModel.getServicePersonId() != null && !TextUtils.isEmpty(mScUserModel.getServicePersonId()))
                    {
                        String persionId = mScUserModel.getServicePersonId();
                        SCSDKOpenAPI.getInstance(getActivity()).getStaffInfo(scGetStaffResultInterface, persionId, SCEnum.STYLE_GETDATA.SERVERONLY);
                        mRllyNoMyStaffInfo.setVisibility(View.GONE);
                        mRllyMyStaffInfo.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mRllyNoMyStaffInfo.setVisibility(View.VISIBLE);
                        mRllyMyStaffInfo.setVisibility(View.GONE);
                    }
                    break;
                }
            }

        }
    };

    /**
     * Same staff lookup and panel switch as initViews, without touching the title.
     */
    private void refreshUserOrganization()
    {
        Log.e(TAG, "refreshUserOrganization");
        mScUserModel = Utils.getUserCareUserInfo(getActivity());

        if (mScUserModel != null && mScUserModel.getServicePersonId() != null && !TextUtils.isEmpty(mScUserModel.getServicePersonId()))
        {
            String persionId = mScUserModel.getServicePersonId();
            SCSDKOpenAPI.getInstance(getActivity()).getStaffInfo(scGetStaffResultInterface, persionId, SCEnum.STYLE_GETDATA.SERVERONLY);
            mRllyNoMyStaffInfo.setVisibility(View.GONE);
            mRllyMyStaffInfo.setVisibility(View.VISIBLE);
        }
        else
        {
            mRllyNoMyStaffInfo.setVisibility(View.VISIBLE);
            mRllyMyStaffInfo.setVisibility(View.GONE);
        }

    }

    /**
     * Looks through the stored family-care maps for the first one whose "userId" matches the
     * logged-in user. It then asks for that entry's bondUserId, or the logged-in user's own id
     * when there is none. For example, logged-in u1 with a map {userId: u1, bondUserId: u7}
     * requests u7. Success posts to userCareHandler; failure does nothing.
     */
    private void familyCareUserLoad()
    {
        try
        {
            SCResultInterface scResultInterface = new SCResultInterface()
            {
                @Override
                public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
                {
                    userCareHandler.sendEmptyMessage(0);
                }

                @Override
                public void onFinish(SCSuccess scInformation, SCError scError)
                {

                }

                @Override
                public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
                {

                }

                @Override
                public void onCancle(SCSuccess scInformation, SCError scError)
                {

                }
            };

            List<HashMap<String, Object>> familyCareDataMapList = new ArrayList<HashMap<String, Object>>();
            familyCareDataMapList = Utils.getFamilyCareHashMapFromShared(getActivity());
            if (familyCareDataMapList != null && !familyCareDataMapList.isEmpty())
            {
                String userId = Utils.getUserInfo(getActivity()).getUserId();
                for (Map<String, Object> careUserMap : familyCareDataMapList)
                {
                    // A map without "userId" makes this throw a NullPointerException, which the
                    // outer catch prints, ending the search.
                    if (careUserMap.get("userId").equals(userId))
                    {
                        String careId;
                        if (careUserMap.get("bondUserId") == null)
                        {
                            careId = userId;
                        }
                        else
                        {
                            careId = careUserMap.get("bondUserId").toString();
                        }
                        SCSDKOpenAPI.getInstance(getActivity()).getUserInfo(scResultInterface, careId, SCEnum.STYLE_GETDATA.SERVERONLY);
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
        MobclickAgent.onPause(getActivity());
        // Stops banner turning while the tab is hidden; onResume starts it again.
        mAdIndicator.stopTurning();
    }

    @Override
    public void onClick(View arg0)
    {
        if (arg0 == mTvMyStaffMenu2)
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_info", mScUserModel);
            openActivity(MessageCenterAcvitity.class, bundle);
        }

        else if (arg0 == mIvMoreStaff)
        {
            // Same company-list launch as tapping the empty staff panel.
            Bundle bundle = new Bundle();
            bundle.putString("activity_name", "UserCenterInformation");
            openActivity(CompanyListActivity.class, bundle);
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Assumes onCreate ran, since both adapters are created there and are dereferenced without
        // a null check.
        unRegisterBroadcastReceivers();
        mMyStaffUnderServiceClassifyAdapter.unRegisterMessageCenterReceiver();
        mMyStaffUpADServiceClassifyAdapter.unRegisterMessageCenterReceiver();
    }

    private void registerBroadcastReceivers()
    {
        // Registered on the host activity, so delivery depends on the fragment being attached at
        // setup time.
        IntentFilter serviceUpdateFilter = new IntentFilter("com.valredor.broadcast.updateorganization");
        if (getActivity() != null)
        {
            getActivity().registerReceiver(mUpdateOrganizationBroadcastReceiver, serviceUpdateFilter);
        }
    }

    private void unRegisterBroadcastReceivers()
    {
        // Unregisters from the current host activity, matching the registration in
        // registerBroadcastReceivers.
        if (mUpdateOrganizationBroadcastReceiver != null && getActivity() != null)
        {
            getActivity().unregisterReceiver(mUpdateOrganizationBroadcastReceiver);
        }
    }

}
