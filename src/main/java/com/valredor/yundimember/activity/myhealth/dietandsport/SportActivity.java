/*
 * Shows a paged list of sport posts from the server, with a header card for today's step count
 * read from a bound step-counter service. getForumTopicList loads page mPage. The post flagged as
 * today's steps goes into mTodayStepTopicModel and feeds the header; every other post goes into
 * mForumTopicList, which the adapter renders. Once the service connects, mDelayHandler polls the
 * step count every 500 ms and uploads it in 200-step increments. Comment and like changes made on
 * other screens come back through onActivityResult (request 8001) or the refresh broadcast, which
 * patch the matching post in place or reload page 1. onDestroy stops polling, unregisters the
 * receiver and unbinds the service.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportLikeModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportTopicModel;
import com.valredor.sdk.model.dietandsport.SCLikeDietOrSportModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.SyncStepUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.SportAdapter;
import com.valredor.yundimember.activity.widget.ShareBottomDialog;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.SportStepJsonUtils;
import com.today.step.lib.TodayStepService;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen serves both the post list and the step header; both share the same user model,
 * category and like and comment flows.
 */
public class SportActivity extends BaseActivity {
    private static final String TAG = SportActivity.class.getSimpleName();

    /**
     * Paging state: mPage is 1-based and is sent as the page number, mCount is the page size, and
     * mAllPage is the total page count, read from the first post of each first-page response.
     */
    private int mPage = 1;
    private int mCount = 10;
    private int mAllPage = 1;

    /**
     * Category id of this screen. It is sent with each list request, passed to detail screens, and
     * compared against the category id of incoming refresh broadcasts, so only matching broadcasts
     * change this list.
     */
    private String mType = "0";

    private Context mContext;
    private RelativeLayout mEmptyRl;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private SportAdapter mSportAdapter;
    /**
     * The same list instance is handed to SportAdapter and refilled in place. It never contains
     * today's step post, and the positions from item clicks are used to index into it.
     */
    private List<SCDietOrSportTopicModel> mForumTopicList = new ArrayList<SCDietOrSportTopicModel>();
    private ImageView mFloatingAddIv;

    private SCUserModel mScUserModel;

    /**
     * Registered in onCreate and unregistered in onDestroy; it keeps this list in step with edits
     * made on other screens.
     */
    private RefreshTopicsReceiver mRefreshTopicsReceiver = new RefreshTopicsReceiver();

    // 步数计步器相关
    private LinearLayout mTodayStepLl;// 当前步数
    private TextView mStepCountTv;// 当前步数计数
    private TextView mStepCalorieTv;// 当前消耗卡路里
    private LinearLayout mStepChartLl;// 步数图表
    private LinearLayout mStepHistoryLl;// 历史记录
    private LinearLayout mStepCommentLl;// 评论
    private TextView mStepCommentTv;// 评论数
    private LinearLayout mStepShareLl;// 分享
    private LinearLayout mStepZanLl;// 赞
    private ImageView mStepZanIv;// 赞
    private TextView mStepZanTv;// 赞

    // 计步器时间间隔
    private long TIME_INTERVAL_REFRESH = 500;
    // 计步器Service接口
    private ISportStepInterface iSportStepInterface;
    // 显示的步数
    private int mStepSum;
    // 多少步数上传一次后台计步数据
    private int mLimitStep = 200;
    // 上次上传后台时的步数
    private int mLastSyncStep;

    // 当前步数对应的帖子
    private SCDietOrSportTopicModel mTodayStepTopicModel;
    // 当前步数评论的回调
    private boolean mIsTodayStep;

    /**
     * Built in initStepCounterService and needed again in onDestroy to unbind. initWidget must
     * therefore have run before the activity is destroyed.
     */
    private ServiceConnection mServiceConnection;

    // 计步器步数刷新消息
    private static final int REFRESH_STEP_WHAT = 0;

    /**
     * A self-rescheduling polling loop. Each REFRESH_STEP_WHAT message posts the next one after
     * TIME_INTERVAL_REFRESH, so the single message sent from onServiceConnected keeps it going
     * until onDestroy clears the queue.
     */
    private Handler mDelayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_STEP_WHAT: {
                    // 每隔500毫秒获取服务计算的步数，刷新控件
                    if (null != iSportStepInterface) {
                        // If the remote call throws, step keeps 0 and goes through the same
                        // comparison below.
                        int step = 0;
                        try {
                            step = iSportStepInterface.getCurrentTimeSportStep();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // Redrawing and the upload check are skipped while the count is unchanged,
                        // so an idle user causes no work beyond the remote read.
                        if (mStepSum != step) {
                            // Uploads only when the step count has grown by more than mLimitStep
                            // since the last upload. With mLimitStep = 200, going from 1000 to 1201
                            // uploads, but going from 1000 to 1200 does not. Smaller gains update
                            // the view without syncing.
                            if (step - mLastSyncStep > mLimitStep) {
                                SyncStepUtils.syncCurrentTimeStep(mContext, mScUserModel.getUserId(), iSportStepInterface);
                                // The upload baseline moves to the value just synced, so the next
                                // upload needs another gain of more than mLimitStep.
                                mLastSyncStep = step;
                            }

                            mStepSum = step;
                            updateStepCount();
                        }
                    }

                    // Rescheduled outside the null check, so polling continues even when no
                    // service interface is present.
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                }

                break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be looked up before initWidget uses them, and initWidget
        // must run before startInvoke, which attaches listeners to the adapter and header views
        // that initWidget creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);

        mContext = this;
        mEmptyRl = (RelativeLayout) findViewById(R.id.rl_activity_sport_empty);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_activity_sport);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_activity_sport);
        mFloatingAddIv = (ImageView) findViewById(R.id.iv_activity_sport_add);

        // Listens for the same action that deleteTopic broadcasts and that the receiver below
        // handles.
        BaseFragment.registerAppReceiver(mContext, mRefreshTopicsReceiver, new IntentFilter("BROADCAST_FORUM_REFRESH_TOPICS"));

        initWidget();
        startInvoke();
    }

    private void initWidget() {
        // The user id from this model goes into every list, like, delete and step-sync request.
        mScUserModel = Utils.getUserInfo(mContext);
        // mType is "0" and is not reassigned in this class, so this block runs. The adapter,
        // header views, step service and first load all depend on it.
        if (!Utils.isEmpty(mType)) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.app_base_color);
            mSportAdapter = new SportAdapter(mContext, mForumTopicList);
            mRecyclerView.setAdapter(mSportAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // 添加头部
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_sport_list_header,
                    (ViewGroup) findViewById(android.R.id.content), false);
            mTodayStepLl = (LinearLayout) headerView.findViewById(R.id.ll_view_sport_list_header_today_step);
            mStepCountTv = (TextView) headerView.findViewById(R.id.tv_view_sport_list_header_today_step_count);
            mStepCalorieTv = (TextView) headerView.findViewById(R.id.tv_view_sport_list_header_today_calorie);
            mStepChartLl = (LinearLayout) headerView.findViewById(R.id.ll_view_sport_list_header_step_chart);
            mStepHistoryLl = (LinearLayout) headerView.findViewById(R.id.ll_view_sport_list_header_step_history);
            mStepCommentLl = (LinearLayout) headerView.findViewById(R.id.ll_view_sport_list_header_step_comment);
            mStepCommentTv = (TextView) headerView.findViewById(R.id.tv_view_sport_list_header_step_comment);
            mStepShareLl = (LinearLayout) headerView.findViewById(R.id.ll_view_sport_list_header_step_share);
            mStepZanLl = (LinearLayout) headerView.findViewById(R.id.ll_view_sport_list_header_step_zan);
            mStepZanIv = (ImageView) headerView.findViewById(R.id.iv_view_sport_list_header_step_zan);
            mStepZanTv = (TextView) headerView.findViewById(R.id.tv_view_sport_list_header_step_zan);

            mSportAdapter.addHeaderView(headerView);

            // 初始化计步器
            initStepCounterService();

            // First page, loaded as a replace rather than an append.
            getForumTopicList(false);
        }
    }

    private void startInvoke() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1; the non-load-more call clears the list
                // before filling it.
                mPage = 1;
                getForumTopicList(false);
            }
        });

        mSportAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced first and rolled back if it passes the total. With
                // mAllPage 3 and mPage 3, it becomes 4, goes back to 3, and after a one-second
                // delay a toast shows and load-more is ended. Otherwise the next page is appended.
                mPage++;
                if (mPage > mAllPage) {
                    mPage--;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "无更多帖子", Toast.LENGTH_SHORT).show();
                            mSportAdapter.loadMoreEnd();
                        }
                    }, 1000);
                } else {
                    getForumTopicList(true);
                }
            }
        }, mRecyclerView);

        mSportAdapter.setOnItemClickListener(new SportAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(mContext, DietOrSportDetailActivity.class).putExtra("EXTRA_FORUM_TID", mForumTopicList.get(position).getTid()).putExtra("EXTRA_DIET_OR_SPORT_TYPE",
                        mType));
            }

            @Override
            public void onItemStepClick(int position) {
                // EXTRA_IS_TODAY_STEP false tells the detail screen this is a list post; the
                // header card sends true.
                startActivity(new Intent(mContext, StepCounterDetailActivity.class).putExtra("EXTRA_FORUM_TID", mForumTopicList.get(position).getTid())
                        .putExtra("EXTRA_DIET_OR_SPORT_TYPE", mType).putExtra("EXTRA_IS_TODAY_STEP", false));
            }

            @Override
            public void onItemDeleteClick(int position) {
                // 点击了删除按钮
                showDeleteAlertDialog(position);
            }

            @Override
            public void onItemCommentClick(int position) {
                // Both list and header comments share request code 8001. This flag records which
                // one launched, so onActivityResult updates the right target.
                mIsTodayStep = false;
                startActivityForResult(new Intent(mContext, NewDietAndSportCommentActivity.class).putExtra("EXTRA_FORUM_TID", mForumTopicList.get(position).getTid()), 8001);
            }

            @Override
            public void onItemZanClick(int position, LinearLayout zanLl, TextView zanTv, ImageView zanIv) {
                SCDietOrSportTopicModel topicModel = mForumTopicList.get(position);
                // The tap target stays disabled until likeTopic's success or failure callback
                // re-enables it, so repeated taps can't send overlapping requests.
                zanLl.setClickable(false);
                // An islike of "0" means not liked yet, so the tap sends a like; any other value
                // sends an unlike.
                if (topicModel.getIslike().equals("0")) {
                    likeTopic(topicModel, true, zanLl, zanTv, zanIv);
                } else {
                    likeTopic(topicModel, false, zanLl, zanTv, zanIv);
                }
            }

            @Override
            public void onItemShareClick(int position) {
                SCDietOrSportTopicModel topicModel = mForumTopicList.get(position);
                if (topicModel != null) {
                    ShareBottomDialog shareBottomDialog = new ShareBottomDialog();
                    shareBottomDialog.setShareTitle((!Utils.isEmpty(topicModel.getTitle())) ? topicModel.getTitle() : mContext.getResources().getString(R.string.diet_or_sport_title));
                    shareBottomDialog.setShareDes((!Utils.isEmpty(topicModel.getBrief())) ? topicModel.getBrief() : mContext.getResources().getString(R.string.diet_or_sport_title));
                    // 设置分享列表的图标
                    if (topicModel.getThumbnailImage().size() > 0) {
                        shareBottomDialog.setShareImageUrl(topicModel.getThumbnailImage().get(0));
                    }
                    shareBottomDialog.setShareUrl(topicModel.getJumpUrl());
                    shareBottomDialog.showDialog(getSupportFragmentManager());
                }
            }
        });

        mTodayStepLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Header actions do nothing until a list load has found today's step post.
                if (mTodayStepTopicModel != null) {
                    startActivity(new Intent(mContext, StepCounterDetailActivity.class).putExtra("EXTRA_FORUM_TID", mTodayStepTopicModel.getTid()).putExtra("EXTRA_IS_TODAY_STEP", true));
                }
            }
        });

        mStepChartLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, StepCounterChartActivity.class));
            }
        });

        mStepHistoryLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, StepCounterHistoryActivity.class));
            }
        });

        mStepCommentLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mTodayStepTopicModel != null) {
                    // Marks the coming 8001 result as belonging to the header card, not a list
                    // item.
                    mIsTodayStep = true;
                    startActivityForResult(new Intent(mContext, NewDietAndSportCommentActivity.class).putExtra("EXTRA_FORUM_TID", mTodayStepTopicModel.getTid()), 8001);
                }
            }
        });

        mStepShareLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mTodayStepTopicModel != null) {
                    ShareBottomDialog shareBottomDialog = new ShareBottomDialog();
                    shareBottomDialog.setShareTitle((!Utils.isEmpty(mTodayStepTopicModel.getTitle())) ? mTodayStepTopicModel.getTitle() : mContext.getResources().getString(R.string.diet_or_sport_title));
                    shareBottomDialog.setShareDes((!Utils.isEmpty(mTodayStepTopicModel.getBrief())) ? mTodayStepTopicModel.getBrief() : mContext.getResources().getString(R.string.diet_or_sport_title));
                    if (mTodayStepTopicModel.getThumbnailImage().size() > 0) {
                        shareBottomDialog.setShareImageUrl(mTodayStepTopicModel.getThumbnailImage().get(0));
                    }
                    shareBottomDialog.setShareUrl(mTodayStepTopicModel.getJumpUrl());
                    shareBottomDialog.showDialog(getSupportFragmentManager());
                }
            }
        });

        mStepZanLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mTodayStepTopicModel != null) {
                    mStepZanLl.setClickable(false);
                    // Same toggle as for list items, but it updates the header's own like views
                    // and today's post model.
                    if (mTodayStepTopicModel.getIslike().equals("0")) {
                        likeTopic(mTodayStepTopicModel, true, mStepZanLl, mStepZanTv, mStepZanIv);
                    } else {
                        likeTopic(mTodayStepTopicModel, false, mStepZanLl, mStepZanTv, mStepZanIv);
                    }
                }
            }
        });

        mFloatingAddIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // No result is awaited here; a new post reaches this list only through a refresh,
                // such as pull-to-refresh or the refresh broadcast.
                startActivity(new Intent(mContext, NewSportActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8001: {
                Activity context = (Activity) mContext;
                // RESULT_OK is read through the instance; it is the Activity constant.
                if (resultCode == context.RESULT_OK) {
                    String tid = data.getStringExtra("EXTRA_FORUM_TID");
                    String postNum = data.getStringExtra("EXTRA_FORUM_POST_NUM");
                    // 如果回调帖子添加了评论，则返回评论数相应的帖子及评论数
                    if (mIsTodayStep) {
                        mTodayStepTopicModel.setPostNum(Integer.parseInt(postNum));
                        mStepCommentTv.setText(postNum);
                    } else {
                        // List branch: only the first post whose tid matches gets the new comment
                        // count before the adapter refreshes. If either extra is empty, page 1 is
                        // reloaded instead.
                        if (!Utils.isEmpty(tid) && !Utils.isEmpty(postNum)) {
                            for (SCDietOrSportTopicModel updateTopicModel : mForumTopicList) {
                                if (updateTopicModel.getTid().equals(tid)) {
                                    updateTopicModel.setPostNum(Integer.parseInt(postNum));
                                    mSportAdapter.updateList(mForumTopicList);
                                    break;
                                }
                            }
                        } else {
                            mPage = 1;
                            getForumTopicList(false);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * isLoadMore false replaces the list, ends the refresh spinner and sets the empty view; true
     * appends the fetched page. The callback runs the same split of today's step post for both
     * modes.
     */
    private void getForumTopicList(final boolean isLoadMore) {
        // 查询帖子列表
        ValredorAPIImpl.getInstance(mContext).getDietOrSportTopics(mPage, mCount, mType, mScUserModel.getUserId(), "1", new SCResultInterface() {
            @Override
            public <T> void onSuccess(T beanList, SCSuccess scInformation, SCError scError) {
                if (beanList != null) {
                    // Only a result whose class is exactly ArrayList is handled. Any other type is
                    // dropped without touching the list, the spinner or the load-more state.
                    if (beanList.getClass().equals(new ArrayList<SCDietOrSportTopicModel>().getClass())) {
                        List<SCDietOrSportTopicModel> forumTopicList = (List<SCDietOrSportTopicModel>) beanList;
                        if (!isLoadMore) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // 清空已有List
                            mForumTopicList.clear();
                            // The empty view also shows when the page holds only today's step
                            // post. For example, a single post with stepsFlag "1" and todayFlag
                            // "1" fills the header but leaves the list empty.
                            if (forumTopicList.size() > 0) {
                                // 判断数组里是否只有当前步数，如果只有时，显示空视图，否则隐藏空视图
                                if (forumTopicList.size() == 1 && (!TextUtils.isEmpty(forumTopicList.get(0).getStepsFlag())) && (!TextUtils.isEmpty(forumTopicList.get(0).getTodayFlag()))
                                        && forumTopicList.get(0).getStepsFlag().equals("1") && forumTopicList.get(0).getTodayFlag().equals("1")) {
                                    mEmptyRl.setVisibility(View.VISIBLE);
                                } else {
                                    mEmptyRl.setVisibility(View.GONE);
                                }
                                // The total page count is taken from the first post of the page,
                                // even if that post is today's step post.
                                mAllPage = forumTopicList.get(0).getAllPage();
                            } else {
                                mEmptyRl.setVisibility(View.VISIBLE);
                            }
                        }

                        if (forumTopicList.size() > 0) {
                            // 处理当前步数在数据中的位置
                            for (SCDietOrSportTopicModel scDietOrSportTopicModel : forumTopicList) {
                                // 如果当前步数
                                if ((!TextUtils.isEmpty(scDietOrSportTopicModel.getStepsFlag())) && (!TextUtils.isEmpty(scDietOrSportTopicModel.getTodayFlag()))
                                        && scDietOrSportTopicModel.getStepsFlag().equals("1") && scDietOrSportTopicModel.getTodayFlag().equals("1")) {
                                    mTodayStepTopicModel = scDietOrSportTopicModel;
                                    // 设置此数据的评论条数
                                    mStepCommentTv.setText("" + mTodayStepTopicModel.getPostNum());
                                    // 设置此数据的赞数
                                    mStepZanTv.setText("" + mTodayStepTopicModel.getLikeNum());
                                    if (mTodayStepTopicModel.getIslike().equals("0")) {
                                        mStepZanTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                                        mStepZanIv.setImageResource(R.drawable.icon_forum_zan_uncheck);
                                    } else {
                                        mStepZanTv.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                                        mStepZanIv.setImageResource(R.drawable.icon_forum_zan_check);
                                    }
                                } else {
                                    mForumTopicList.add(scDietOrSportTopicModel);
                                }
                            }
                        }
                        // Runs after every successful load, so the adapter sees the cleared or
                        // extended list.
                        mSportAdapter.updateList(mForumTopicList);
                        // An empty page ends load-more. On a refresh, true is passed, which in
                        // BaseQuickAdapter hides the end footer; on load-more, false keeps it
                        // shown.
                        if (forumTopicList.size() == 0) {
                            mSportAdapter.loadMoreEnd(!isLoadMore);
                        } else {
                            mSportAdapter.loadMoreComplete();
                        }
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // A failed load-more rolls back the page number, so the next scroll retries the
                // same page; a failed refresh only stops the spinner.
                if (isLoadMore) {
                    mPage--;
                    mSportAdapter.loadMoreFail();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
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
     * Sends like action "1" or unlike action "0" for the post. On success it copies the server's
     * praise count into the given text view and the model, then sets colour, icon and islike to
     * match isLike. The same method serves list rows and the header card, since the views are
     * passed in.
     */
    private void likeTopic(final SCDietOrSportTopicModel topicModel, final boolean isLike, final LinearLayout zanLl, final TextView zanTv, final ImageView zanIv) {
        final SCLikeDietOrSportModel scLikeDietOrSportModel = new SCLikeDietOrSportModel();
        scLikeDietOrSportModel.setLikeAction(isLike ? "1" : "0");
        scLikeDietOrSportModel.setTid(topicModel.getTid());
        scLikeDietOrSportModel.setUid(mScUserModel.getUserId());
        ValredorAPIImpl.getInstance(mContext).likeDietOrSportTopic(scLikeDietOrSportModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T beanList, SCSuccess scInformation, SCError scError) {
                if (beanList != null) {
                    if (beanList.getClass().equals(new ArrayList<SCDietOrSportLikeModel>().getClass())) {
                        List<SCDietOrSportLikeModel> scDietOrSportLikeModelList = (ArrayList<SCDietOrSportLikeModel>) beanList;
                        if (scDietOrSportLikeModelList.size() > 0) {
                            SCDietOrSportLikeModel scDietOrSportLikeModel = scDietOrSportLikeModelList.get(0);
                            // The praise count arrives as a string; it is shown as-is and parsed
                            // to int for the model's likeNum.
                            if (scDietOrSportLikeModel != null && scDietOrSportLikeModel.getPraiseNumber() != null) {
                                zanTv.setText(scDietOrSportLikeModel.getPraiseNumber());
                                topicModel.setLikeNum(Integer.parseInt(scDietOrSportLikeModel.getPraiseNumber()));
                            }
                            // 点赞后设置为主题色，取消点赞后设置为灰色
                            if (isLike) {
                                zanTv.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                                zanIv.setImageResource(R.drawable.icon_forum_zan_check);
                                topicModel.setIslike("1");
                            } else {
                                zanTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                                zanIv.setImageResource(R.drawable.icon_forum_zan_uncheck);
                                topicModel.setIslike("0");
                            }
                        }
                    }
                }
                // Re-enabled on every success path, including results that were not usable.
                zanLl.setClickable(true);
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // On failure only the tap target is restored; the like state and count stay as
                // they were.
                zanLl.setClickable(true);
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    // 删除当前帖子
    private void deleteTopic(String tid, final String cateId) {
        // On success the list reloads from page 1, and a refresh broadcast carries the category id
        // with no tid. A receiver that handles it with a matching category reloads page 1 as well.
        ValredorAPIImpl.getInstance(mContext).deleteDietOrSport(tid, mScUserModel.getUserId(), new SCResultInterface() {

            @Override
            public <T> void onSuccess(T beanList, SCSuccess scInformation, SCError scError) {
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                mPage = 1;
                getForumTopicList(false);
                Intent intent = new Intent("BROADCAST_FORUM_REFRESH_TOPICS");
                intent.putExtra("EXTRA_FORUM_CATE_ID", cateId);
                mContext.sendBroadcast(intent);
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

    // 是否删除提示
    private void showDeleteAlertDialog(final int position) {
        // The position is captured now, but the post is read from mForumTopicList only when
        // confirm is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.skip_dialog_title).setMessage("是否删除").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 删除操作
                SCDietOrSportTopicModel topicModel = mForumTopicList.get(position);
                // This screen's category id is passed as the category for the broadcast sent after
                // deletion.
                deleteTopic(topicModel.getTid(), mType);
            }
        }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 取消操作
            }
        });
        builder.create().show();
    }

    /**
     * Applies comment and like changes reported by other screens. Broadcasts whose category id is
     * empty or differs from mType are ignored. If both a comment count and a like count are
     * present, only the comment count is applied.
     */
    private class RefreshTopicsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("BROADCAST_FORUM_REFRESH_TOPICS")) {
                String cateId = intent.getStringExtra("EXTRA_FORUM_CATE_ID");
                String tid = intent.getStringExtra("EXTRA_FORUM_TID");
                String postNum = intent.getStringExtra("EXTRA_FORUM_POST_NUM");
                String likeNum = intent.getStringExtra("EXTRA_FORUM_LIKE_NUM");
                boolean isLike = intent.getBooleanExtra("EXTRA_FORUM_IS_LIKE", false);
                boolean isTodayStep = intent.getBooleanExtra("EXTRA_IS_TODAY_STEP", false);
                // 判断当前页面的帖子类型
                if (!Utils.isEmpty(cateId) && !Utils.isEmpty(mType) && cateId.equals(mType)) {
                    // 判断是否为点击当前步数发布评论
                    if (isTodayStep) {
                        // 判断是否有评论数要更新
                        if (!Utils.isEmpty(postNum)) {
                            // Header branch: the model is updated, then the header views are
                            // redrawn from the model whether or not any count changed.
                            mTodayStepTopicModel.setPostNum(Integer.parseInt(postNum));
                        } else if (!Utils.isEmpty(likeNum)) {// 判断是否有点赞要更新
                            mTodayStepTopicModel.setLikeNum(Integer.parseInt(likeNum));
                            mTodayStepTopicModel.setIslike(isLike ? "1" : "0");
                        }
                        // 设置此数据的评论条数
                        mStepCommentTv.setText("" + mTodayStepTopicModel.getPostNum());
                        // 设置此数据的赞数
                        mStepZanTv.setText("" + mTodayStepTopicModel.getLikeNum());
                        if (mTodayStepTopicModel.getIslike().equals("0")) {
                            mStepZanTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                            mStepZanIv.setImageResource(R.drawable.icon_forum_zan_uncheck);
                        } else {
                            mStepZanTv.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                            mStepZanIv.setImageResource(R.drawable.icon_forum_zan_check);
                        }
                    } else {
                        // 判断是否没有帖子id
                        if (!Utils.isEmpty(tid)) {
                            // List branch: only the first post with a matching tid is changed,
                            // then the adapter is refreshed. An unmatched tid changes nothing.
                            for (SCDietOrSportTopicModel updateTopicModel : mForumTopicList) {
                                if (updateTopicModel.getTid().equals(tid)) {
                                    // 判断是否有评论数要更新
                                    if (!Utils.isEmpty(postNum)) {
                                        updateTopicModel.setPostNum(Integer.parseInt(postNum));
                                    } else if (!Utils.isEmpty(likeNum)) {// 判断是否有点赞要更新
                                        updateTopicModel.setLikeNum(Integer.parseInt(likeNum));
                                        updateTopicModel.setIslike(isLike ? "1" : "0");
                                    }
                                    mSportAdapter.updateList(mForumTopicList);
                                    break;
                                }
                            }
                        } else {
                            // 如果没有帖子id，则重置页码刷新数据
                            mPage = 1;
                            getForumTopicList(false);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Pending step messages are cleared first, so the polling loop cannot fire again after
        // teardown.
        mDelayHandler.removeCallbacksAndMessages(null);
        mContext.unregisterReceiver(mRefreshTopicsReceiver);
        // Releases the step-service binding made in initStepCounterService.
        mContext.unbindService(mServiceConnection);
        super.onDestroy();
    }

    // 初始化计步器服务
    private void initStepCounterService() {
        // BIND_AUTO_CREATE starts the step service if it is not already running, so binding alone
        // is enough to get counts.
        Intent intent = new Intent(mContext, TodayStepService.class);
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {
                    // The first read is shown and uploaded at once, and becomes the upload
                    // baseline. If the service reports 3000 on connect, it syncs 3000, and the
                    // poll next uploads at 3201 or more.
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    updateStepCount();
                    SyncStepUtils.syncCurrentTimeStep(mContext, mScUserModel.getUserId(), iSportStepInterface);
                    mLastSyncStep = mStepSum;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // Polling starts only here, after the interface exists, and it starts even when
                // the first read threw.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        mContext.bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 更新UI上的步数
     */
    private void updateStepCount() {
        // Shows the raw step count and an estimated calorie value, computed from the same count by
        // SportStepJsonUtils.getCalorieByStep.
        mStepCountTv.setText("" + mStepSum);
        mStepCalorieTv.setText("约" + SportStepJsonUtils.getCalorieByStep(mStepSum) + "大卡");
    }

}
