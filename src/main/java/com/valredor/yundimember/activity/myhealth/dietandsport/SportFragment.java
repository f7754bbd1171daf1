/*
 * Shows a paged, server-backed list of diet-or-sport topics for one category, with a header card
 * for today's step count that is fed by a bound step-counter service. onCreate inflates the views
 * and registers the refresh broadcast receiver, then lazyLoad runs initWidget and startInvoke once
 * the fragment is visible. getForumTopicList splits each server page into two parts: the topic
 * flagged as today's steps goes into the header model, and the other topics go into the list that
 * backs the adapter. Likes, comment results and broadcasts update counts in place, while a delete
 * reloads the list and broadcasts the change. A Handler polls the service every half second and
 * syncs the step total to the server once it has grown enough.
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

public class SportFragment extends BaseFragment {
    private static final String TAG = SportFragment.class.getSimpleName();
    /**
     * Root view inflated in onCreate. initWidget uses it as the parent when it inflates the list
     * header.
     */
    private View mParentsView;

    private RelativeLayout mEmptyRl;
    private LinearLayout mNormalLl;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private LinearLayout mTodayStepLl;
    private LinearLayout mStepChartLl;
    private LinearLayout mStepHistoryLl;
    private TextView mStepCountTv;
    private TextView mStepCalorieTv;
    private LinearLayout mStepCommentLl;
    private TextView mStepCommentTv;
    private LinearLayout mStepShareLl;
    private LinearLayout mStepZanLl;
    private ImageView mStepZanIv;
    private TextView mStepZanTv;

    /**
     * Category sent with every topic request and used as the cateId when deleting. Broadcasts are
     * ignored unless their category equals it. initWidget builds the list only when it is
     * non-empty, so setType must run before lazyLoad.
     */
    private String mType;// 类型
    /**
     * 1-based page to request next. A refresh resets it to 1, load-more increments it, and a
     * failed load-more decrements it again so a retry asks for the same page.
     */
    private int mPage = 1;
    /**
     * Page size sent to the server.
     */
    private int mCount = 10;
    /**
     * Total page count, taken from the first item of each non-load-more response. Load-more stops
     * once mPage would pass it.
     */
    private int mAllPage = 1;

    private SportAdapter mSportAdapter;
    /**
     * Backs the adapter and holds every loaded topic except today's step topic. Item callbacks
     * index into it by position.
     */
    private List<SCDietOrSportTopicModel> mForumTopicList = new ArrayList<SCDietOrSportTopicModel>();
    private SCUserModel mScUserModel;
    private Context mContext;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private RefreshTopicsReceiver mRefreshTopicsReceiver = new RefreshTopicsReceiver();

    /**
     * Null until onServiceConnected assigns it. The polling handler skips reading steps while it
     * is null.
     */
    private ISportStepInterface iSportStepInterface;// 计步器接口
    private ServiceConnection mServiceConnection;
    /**
     * Polling period of the step handler, both for the first post from onServiceConnected and for
     * each reschedule.
     */
    private long TIME_INTERVAL_REFRESH = 500;// 步数刷新间隔(毫秒)
    private static final int REFRESH_STEP_WHAT = 0;
    /**
     * Last reading shown in the header. The handler redraws only when a new reading differs from
     * it.
     */
    private int mStepSum;// 当前时间步数
    /**
     * Both this and mStepSum start at the reading taken on connect, so no further sync happens
     * until the count has grown by more than mLimitStep.
     */
    private int mLastSyncStep;// 上次同步服务器时的步数
    /**
     * The growth since the last sync must be strictly greater than this value for a sync to
     * happen.
     */
    private int mLimitStep = 200;// 同步服务器步数前提条件
    /**
     * Set just before the comment screen opens for request 8001. onActivityResult uses it to
     * decide whether the result updates the header topic or a list topic.
     */
    private boolean mIsTodayStep;// 是否是今日运动

    /**
     * The topic whose stepsFlag and todayFlag are both "1". It stays null until a response
     * contains one. Every header click handler that uses it does nothing while it is null.
     */
    private SCDietOrSportTopicModel mTodayStepTopicModel;

    /**
     * True from onCreate until the first visible lazyLoad, which guarantees initWidget and
     * startInvoke run only once.
     */
    private boolean isPrepared;//是否加载页面

    // 定时读取当前步数，步数增量超过 mLimitStep 时同步到服务器
    private Handler mDelayHandler = new Handler() {
        // Each REFRESH_STEP_WHAT message reads the service, possibly syncs, redraws, and then
        // schedules the next message. This forms a self-sustaining loop.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_STEP_WHAT:
                    if (null != iSportStepInterface) {
                        // If the remote call throws, the reading stays 0 and is handled like any
                        // other reading.
                        int step = 0;
                        try {
                            step = iSportStepInterface.getCurrentTimeSportStep();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        if (mStepSum != step) {
                            // The increase is measured against the last sync, not the previous
                            // reading. For example, going from 1000 to 1250 since the last sync
                            // (250 > 200) syncs, but going from 1000 to 1150 does not.
                            if ((step - mLastSyncStep) > mLimitStep) {
                                SyncStepUtils.syncCurrentTimeStep(mContext, mScUserModel.getUserId(), iSportStepInterface);
                                mLastSyncStep = step;
                            }
                            // This runs after the comparison above, so the next tick's change
                            // check compares against this reading.
                            mStepSum = step;
                            updateStepCount();
                        }
                    }
                    // Rescheduled even when the service is not bound yet. Only
                    // removeCallbacksAndMessages in onDestroy ends the loop.
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must be called before the fragment becomes visible, because initWidget reads the type once.
     */
    public void setType(String type) {
        this.mType = type;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Not attached here, because the fragment framework attaches the returned view itself.
        mParentsView = layoutInflater.inflate(R.layout.fragment_diet_or_sport, viewGroup, false);

        mEmptyRl = (RelativeLayout) mParentsView.findViewById(R.id.rl_fragment_diet_or_sport_empty);
        mNormalLl = (LinearLayout) mParentsView.findViewById(R.id.ll_fragment_diet_or_sport_normal);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mParentsView.findViewById(R.id.srl_fragment_diet_or_sport);
        mRecyclerView = (RecyclerView) mParentsView.findViewById(R.id.rv_fragment_diet_or_sport);

        mContext = getActivity();
        // Marks the views as ready, so the next visible lazyLoad may run the one-time setup.
        isPrepared = true;

        // Listens for topic-changed broadcasts, including the one that deleteTopic sends.
        registerAppReceiver(mContext, mRefreshTopicsReceiver, new IntentFilter("BROADCAST_FORUM_REFRESH_TOPICS"));
        return mParentsView;
    }

    @Override
    protected void lazyLoad() {
        // Both conditions are needed: the views must exist and the page must be shown. Clearing
        // isPrepared afterwards stops later visibility changes from binding the service or adding
        // a header again.
        if (isPrepared && mIsVisible) {
            initWidget();
            startInvoke();
            isPrepared = false;
        }
    }

    private void initWidget() {
        // Supplies the user id sent with every list, like, delete and step-sync call.
        mScUserModel = Utils.getUserInfo(mContext);

        if (!Utils.isEmpty(mType)) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.app_base_color);
            mSportAdapter = new SportAdapter(mContext, mForumTopicList);
            mRecyclerView.setAdapter(mSportAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            // Header with today's step card. Its views are looked up here and the card is added to
            // the adapter above the topics.
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_sport_list_header, (ViewGroup) mParentsView.findViewById(android.R.id.content), false);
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

            // Binds the step service. Polling starts only once the connection callback fires.
            initStepCounterService();

            // Loads the first page as a refresh, which also decides whether the empty view is
            // shown.
            getForumTopicList(false);
        }
    }

    private void startInvoke() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1 and replaces the list.
                mPage = 1;
                getForumTopicList(false);
            }
        });

        mSportAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Increments first, then checks the bound. For example, with mAllPage 3 and mPage
                // 3, the page becomes 4, which is greater than 3. It rolls back to 3, and after
                // one second a toast appears and load-more is ended.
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
                    // Appends the next page without clearing the list.
                    getForumTopicList(true);
                }
            }
        }, mRecyclerView);

        mSportAdapter.setOnItemClickListener(new SportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the topic detail, passing its tid and this fragment's category.
                startActivity(new Intent(mContext, DietOrSportDetailActivity.class)
                        .putExtra("EXTRA_FORUM_TID", mForumTopicList.get(position).getTid())
                        .putExtra("EXTRA_DIET_OR_SPORT_TYPE", mType));
            }

            @Override
            public void onItemStepClick(int position) {
                // Opens a step-record detail for a past item, so the today flag is false.
                startActivity(new Intent(mContext, StepCounterDetailActivity.class)
                        .putExtra("EXTRA_FORUM_TID", mForumTopicList.get(position).getTid())
                        .putExtra("EXTRA_DIET_OR_SPORT_TYPE", mType)
                        .putExtra("EXTRA_IS_TODAY_STEP", false));
            }

            @Override
            public void onItemDeleteClick(int position) {
                showDeleteAlertDialog(position);
            }

            @Override
            public void onItemCommentClick(int position) {
                // Marks the result as belonging to a list item, so onActivityResult updates
                // mForumTopicList and not the header.
                mIsTodayStep = false;
                // Request code 8001 is the only code handled in onActivityResult.
                startActivityForResult(new Intent(mContext, NewDietAndSportCommentActivity.class)
                        .putExtra("EXTRA_FORUM_TID", mForumTopicList.get(position).getTid()), 8001);
            }

            @Override
            public void onItemZanClick(int position, LinearLayout linearLayout, TextView textView, ImageView imageView) {
                SCDietOrSportTopicModel model = mForumTopicList.get(position);

                // Disables the like button until the request finishes. likeTopic re-enables it on
                // both success and failure, which prevents duplicate requests.
                linearLayout.setClickable(false);
                // Only "0" counts as not liked, so any other value leads to an unlike request.
                if (model.getIslike().equals("0")) {//未点赞，点赞
                    likeTopic(model, true, linearLayout, textView, imageView);
                } else {//已点赞，取消点赞
                    likeTopic(model, false, linearLayout, textView, imageView);
                }
            }

            @Override
            public void onItemShareClick(int position) {
                SCDietOrSportTopicModel model = mForumTopicList.get(position);
                if (model != null) {
                    ShareBottomDialog shareBottomDialog = new ShareBottomDialog();
                    // Falls back to the default title string when the topic has no title. The
                    // description falls back the same way.
                    shareBottomDialog.setShareTitle(!Utils.isEmpty(model.getTitle()) ? model.getTitle() : mContext.getResources().getString(R.string.diet_or_sport_title));
                    shareBottomDialog.setShareDes(!Utils.isEmpty(model.getBrief()) ? model.getBrief() : mContext.getResources().getString(R.string.diet_or_sport_title));
                    // Shares the first thumbnail only if the topic has any.
                    if (model.getThumbnailImage().size() > 0)
                        shareBottomDialog.setShareImageUrl(model.getThumbnailImage().get(0));
                    shareBottomDialog.setShareUrl(model.getJumpUrl());
                    shareBottomDialog.showDialog(getChildFragmentManager());
                }
            }
        });

        mTodayStepLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTodayStepTopicModel != null) {
                    // Opens today's step detail with EXTRA_IS_TODAY_STEP true, so that screen
                    // treats it as today's record.
                    startActivity(new Intent(mContext, StepCounterDetailActivity.class)
                            .putExtra("EXTRA_FORUM_TID", mTodayStepTopicModel.getTid())
                            .putExtra("EXTRA_IS_TODAY_STEP", true));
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
                    // Marks the result as belonging to the header topic before opening the comment
                    // screen.
                    mIsTodayStep = true;
                    startActivityForResult(new Intent(mContext, NewDietAndSportCommentActivity.class)
                            .putExtra("EXTRA_FORUM_TID", mTodayStepTopicModel.getTid()), 8001);
                }
            }
        });

        mStepShareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTodayStepTopicModel != null) {
                    ShareBottomDialog shareBottomDialog = new ShareBottomDialog();
                    shareBottomDialog.setShareTitle(!Utils.isEmpty(mTodayStepTopicModel.getTitle()) ? mTodayStepTopicModel.getTitle() : mContext.getResources().getString(R.string.diet_or_sport_title));
                    shareBottomDialog.setShareDes(!Utils.isEmpty(mTodayStepTopicModel.getBrief()) ? mTodayStepTopicModel.getBrief() : mContext.getResources().getString(R.string.diet_or_sport_title));
                    if (mTodayStepTopicModel.getThumbnailImage().size() > 0)
                        shareBottomDialog.setShareImageUrl(mTodayStepTopicModel.getThumbnailImage().get(0));
                    shareBottomDialog.setShareUrl(mTodayStepTopicModel.getJumpUrl());
                    shareBottomDialog.showDialog(getChildFragmentManager());
                }
            }
        });

        mStepZanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTodayStepTopicModel != null) {
                    // Follows the same disable-then-request flow as list items, but updates the
                    // header views and mTodayStepTopicModel.
                    mStepZanLl.setClickable(false);
                    if (mTodayStepTopicModel.getIslike().equals("0")) {//未点赞，点赞
                        likeTopic(mTodayStepTopicModel, true, mStepZanLl, mStepZanTv, mStepZanIv);
                    } else {//已点赞，取消点赞
                        likeTopic(mTodayStepTopicModel, false, mStepZanLl, mStepZanTv, mStepZanIv);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 8001:
                Activity mContext = (Activity) this.mContext;
                if (resultCode == Activity.RESULT_OK) {
                    String tid = data.getStringExtra("EXTRA_FORUM_TID");
                    String postNum = data.getStringExtra("EXTRA_FORUM_POST_NUM");

                    // Header case: the returned post count is parsed into the model and shown as
                    // text.
                    if (mIsTodayStep) {
                        mTodayStepTopicModel.setPostNum(Integer.parseInt(postNum));
                        mStepCommentTv.setText(postNum);
                    } else {
                        // If either extra is missing, it reloads page 1. Otherwise it updates only
                        // the first topic whose tid matches and refreshes the adapter.
                        if (Utils.isEmpty(tid) || Utils.isEmpty(postNum)) {
                            mPage = 1;
                            getForumTopicList(false);
                        } else {
                            for (SCDietOrSportTopicModel model : mForumTopicList) {
                                if (model.getTid().equals(tid)) {
                                    model.setPostNum(Integer.parseInt(postNum));
                                    mSportAdapter.updateList(mForumTopicList);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests page mPage of mCount topics of mType for the current user from the server only.
     * When isLoadMore is false, the list is replaced and the empty view is decided. When it is
     * true, results are appended.
     */
    private void getForumTopicList(final boolean isLoadMore) {
        ValredorAPIImpl.getInstance(mContext).getDietOrSportTopics(mPage, mCount, mType, mScUserModel.getUserId(), "1", new SCResultInterface() {
            @Override
            public <T> void onSuccess(T resultDesc, SCSuccess scInformation, SCError scError) {
                // Accepts only a result whose runtime class is ArrayList. Any other result type is
                // ignored.
                if (resultDesc != null && resultDesc.getClass().equals(new ArrayList<SCDietOrSportTopicModel>().getClass())) {
                    List<SCDietOrSportTopicModel> list = (List<SCDietOrSportTopicModel>) resultDesc;

                    if (!isLoadMore) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Clears the list before adding a fresh page, so a refresh never
                        // duplicates items.
                        mForumTopicList.clear();

                        if (list.size() > 0) {
                            // A page holding only today's step topic still shows the empty view,
                            // because that topic goes into the header and the list stays empty.
                            if (list.size() == 1
                                    && !TextUtils.isEmpty(list.get(0).getStepsFlag())
                                    && !TextUtils.isEmpty(list.get(0).getTodayFlag())
                                    && list.get(0).getStepsFlag().equals("1")
                                    && list.get(0).getTodayFlag().equals("1")) {
                                mEmptyRl.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyRl.setVisibility(View.GONE);
                            }
                            // The total page count is read from the first item of the page.
                            mAllPage = list.get(0).getAllPage();
                        } else {
                            mEmptyRl.setVisibility(View.VISIBLE);
                        }
                    }

                    if (list.size() > 0) {
                        for (SCDietOrSportTopicModel model : list) {
                            // Splits the page. For example, if a page has five items and one is
                            // flagged 1/1, that one fills the header and four are added to the
                            // list. If several are flagged, the last one wins.
                            if (!TextUtils.isEmpty(model.getStepsFlag()) && !TextUtils.isEmpty(model.getTodayFlag()) && model.getStepsFlag().equals("1") && model.getTodayFlag().equals("1")) {
                                mTodayStepTopicModel = model;
                                mStepCommentTv.setText("" + mTodayStepTopicModel.getPostNum());
                                mStepZanTv.setText("" + mTodayStepTopicModel.getLikeNum());
                                // The header like style follows the same rule as the like buttons:
                                // "0" shows grey and unchecked, and anything else shows the base
                                // colour and checked.
                                if (mTodayStepTopicModel.getIslike().equals("0")) {
                                    mStepZanTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                                    mStepZanIv.setImageResource(R.drawable.icon_forum_zan_uncheck);
                                } else {
                                    mStepZanTv.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                                    mStepZanIv.setImageResource(R.drawable.icon_forum_zan_check);
                                }
                            } else {
                                mForumTopicList.add(model);
                            }
                        }
                    }

                    // The adapter gets the updated list after every successful response, even an
                    // empty one.
                    mSportAdapter.updateList(mForumTopicList);

                    // An empty page ends load-more, passing true after a refresh and false after a
                    // load-more. A non-empty page only completes the current load.
                    if (list.size() == 0) {
                        mSportAdapter.loadMoreEnd(!isLoadMore);
                    } else {
                        mSportAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                if (isLoadMore) {
                    // Rolls back the page that failed, so the next load-more asks for it again.
                    mPage--;
                    mSportAdapter.loadMoreFail();
                } else {
                    // A failed refresh only stops the spinner and keeps the old list.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Sends a like action of "1" when result is true and "0" otherwise. On a non-empty reply it
     * shows the server's praise count, stores it and the new like state in the model, and restyles
     * the given views. The caller's disabled button is re-enabled in every success or failure
     * path.
     */
    private void likeTopic(final SCDietOrSportTopicModel model, final boolean result, final LinearLayout linearLayout, final TextView textView, final ImageView imageView) {
        SCLikeDietOrSportModel likeModel = new SCLikeDietOrSportModel();
        likeModel.setLikeAction(result ? "1" : "0");
        likeModel.setTid(model.getTid());
        likeModel.setUid(mScUserModel.getUserId());

        ValredorAPIImpl.getInstance(mContext).likeDietOrSportTopic(likeModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T resultDesc, SCSuccess scInformation, SCError scError) {
                if (resultDesc != null && resultDesc.getClass().equals(new ArrayList<SCDietOrSportLikeModel>().getClass())) {
                    ArrayList<SCDietOrSportLikeModel> list = (ArrayList<SCDietOrSportLikeModel>) resultDesc;
                    if (list.size() > 0) {
                        SCDietOrSportLikeModel scDietOrSportLikeModel = list.get(0);
                        // The count is updated only when the server returns one. The like state
                        // below is applied either way.
                        if (scDietOrSportLikeModel != null && scDietOrSportLikeModel.getPraiseNumber() != null) {
                            textView.setText(scDietOrSportLikeModel.getPraiseNumber());
                            model.setLikeNum(Integer.parseInt(scDietOrSportLikeModel.getPraiseNumber()));
                        }

                        // The style and the stored islike follow the requested action, not a value
                        // read back from the server.
                        if (result) {
                            textView.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                            imageView.setImageResource(R.drawable.icon_forum_zan_check);
                            model.setIslike("1");
                        } else {
                            textView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                            imageView.setImageResource(R.drawable.icon_forum_zan_uncheck);
                            model.setIslike("0");
                        }
                    }
                }
                // Re-enabled even when the reply is empty or of another type.
                linearLayout.setClickable(true);
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                linearLayout.setClickable(true);
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Deletes the topic for the current user. On success it reloads page 1 and broadcasts the
     * category, so receivers listening for that category refresh as well. Failure does nothing.
     */
    private void deleteTopic(String tid, final String cateId) {
        ValredorAPIImpl.getInstance(mContext).deleteDietOrSport(tid, mScUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T resultDesc, SCSuccess scInformation, SCError scError) {
                // The success toast and the reload happen before the broadcast is sent.
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                mPage = 1;
                getForumTopicList(false);

                //广播通知刷新帖子列表
                Intent intent = new Intent("BROADCAST_FORUM_REFRESH_TOPICS")
                        .putExtra("EXTRA_FORUM_CATE_ID", cateId);
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * 显示删除确认dialog
     */
    private void showDeleteAlertDialog(final int position) {
        // Asks for confirmation before deleting. Cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.skip_dialog_title)
                .setMessage("是否删除")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the topic at confirm time, then deletes it using this fragment's
                        // category as the cateId.
                        SCDietOrSportTopicModel model = mForumTopicList.get(position);
                        deleteTopic(model.getTid(), mType);
                    }
                })
                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    /**
     * Reacts to topic-changed broadcasts for this category. It updates the header topic, updates
     * one list topic by tid, or reloads the list when no tid is given.
     */
    private class RefreshTopicsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BROADCAST_FORUM_REFRESH_TOPICS")) {
                String type = intent.getStringExtra("EXTRA_FORUM_CATE_ID");
                String tid = intent.getStringExtra("EXTRA_FORUM_TID");
                String newPostNum = intent.getStringExtra("EXTRA_FORUM_POST_NUM");
                String newLikeNum = intent.getStringExtra("EXTRA_FORUM_LIKE_NUM");
                boolean isLike = intent.getBooleanExtra("EXTRA_FORUM_IS_LIKE", false);
                boolean isTodayStep = intent.getBooleanExtra("EXTRA_IS_TODAY_STEP", false);

                // Drops the broadcast if either category is empty, if the categories differ, or if
                // a present count is not an integer. For example, with mType "2" and cateId "2", a
                // post count of "abc" is ignored as a whole.
                if (Utils.isEmpty(type) || Utils.isEmpty(mType) || !type.equals(mType)
                        || (!Utils.isEmpty(newPostNum) && !isInteger(newPostNum))
                        || (!Utils.isEmpty(newLikeNum) && !isInteger(newLikeNum))) {
                    return;
                } else {
                    if (isTodayStep) {
                        // A header update is ignored until today's step topic has been loaded.
                        if (mTodayStepTopicModel == null) {
                            return;
                        }
                        // A post count takes precedence. The like count and like state are applied
                        // only when no post count is sent.
                        if (!Utils.isEmpty(newPostNum)) {
                            mTodayStepTopicModel.setPostNum(Integer.parseInt(newPostNum));
                        } else if (!Utils.isEmpty(newLikeNum)) {
                            mTodayStepTopicModel.setLikeNum(Integer.parseInt(newLikeNum));
                            mTodayStepTopicModel.setIslike(isLike ? "1" : "0");
                        }

                        // Redraws all header counters and the like style from the model, whatever
                        // changed.
                        mStepCommentTv.setText("" + mTodayStepTopicModel.getPostNum());
                        mStepZanTv.setText("" + mTodayStepTopicModel.getLikeNum());
                        if (mTodayStepTopicModel.getIslike().equals("0")) {
                            mStepZanTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                            mStepZanIv.setImageResource(R.drawable.icon_forum_zan_uncheck);
                        } else {
                            mStepZanTv.setTextColor(mContext.getResources().getColor(R.color.app_base_color));
                            mStepZanIv.setImageResource(R.drawable.icon_forum_zan_check);
                        }
                    } else {
                        // Without a tid, the only option is a full reload from page 1.
                        if (Utils.isEmpty(tid)) {
                            mPage = 1;
                            getForumTopicList(false);
                        } else {
                            for (SCDietOrSportTopicModel model : mForumTopicList) {
                                // Only the first topic with a matching tid is updated, and the
                                // adapter is refreshed once.
                                if (model.getTid().equals(tid)) {
                                    if (!Utils.isEmpty(newPostNum)) {
                                        model.setPostNum(Integer.parseInt(newPostNum));
                                    } else if (!Utils.isEmpty(newLikeNum)) {
                                        model.setLikeNum(Integer.parseInt(newLikeNum));
                                        model.setIslike(isLike ? "1" : "0");
                                    }
                                    mSportAdapter.updateList(mForumTopicList);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when parseInt succeeds. A value outside the int range, such as
     * "3000000000", returns false, as does "12a".
     */
    private static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Tears down in reverse of setup. It unregisters the receiver, stops polling, and then unbinds
     * the service if binding was started.
     */
    @Override
    public void onDestroy() {
        mContext.unregisterReceiver(mRefreshTopicsReceiver);
        // A null token removes every pending message, which ends the polling loop.
        mDelayHandler.removeCallbacksAndMessages(null);
        if (mServiceConnection != null) {
            mContext.unbindService(mServiceConnection);
        }
        super.onDestroy();
    }

    /**
     * Binds to the step-counter service, creating it if needed. On connection it takes the first
     * reading, shows it, syncs it once, and starts the polling loop.
     */
    private void initStepCounterService() {
        Intent intent = new Intent(mContext, TodayStepService.class);
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Wraps the binder in the AIDL interface that the handler and the sync utility
                // both use.
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    // Sets both counters to the same reading, so the handler's next sync waits for
                    // more than mLimitStep new steps.
                    mLastSyncStep = mStepSum;
                    updateStepCount();
                    // Syncs the current total once per connection, independently of the threshold.
                    SyncStepUtils.syncCurrentTimeStep(mContext, mScUserModel.getUserId(), iSportStepInterface);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Starts polling only after the interface exists. This runs even if the first read
                // threw.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }
        };
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Shows mStepSum and a calorie estimate derived from it by SportStepJsonUtils. It is called on
     * connect and whenever the polled reading changes.
     */
    private void updateStepCount() {
        mStepCountTv.setText("" + mStepSum);
        mStepCalorieTv.setText("约" + SportStepJsonUtils.getCalorieByStep(mStepSum) + "大卡");
    }
}
