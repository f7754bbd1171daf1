/*
 * Shows a paged, pull-to-refresh list of diet or sport topics for the category in mType, and lets
 * the user open, comment on, like, share or delete each one. getForumTopicList is the single
 * loader: a refresh reloads page 1 and replaces mForumTopicList, and a load-more appends the next
 * page, with mPage and mAllPage tracking the position. mForumTopicList is shared with DietAdapter,
 * and every change to it is followed by updateList. The lists of other screens are kept in step
 * through the "BROADCAST_FORUM_REFRESH_TOPICS" broadcast, which this fragment both sends after a
 * delete and receives. Setup waits for lazyLoad, which needs the view to be created and the
 * fragment to be visible.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.DietAdapter;
import com.valredor.yundimember.activity.widget.ShareBottomDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 教你怎样吃界面
 */
public class DietFragment extends BaseFragment {

    private View mParentsView;
    private LinearLayout mNormalLl;
    private RelativeLayout mEmptyRl;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView mBannerIv;
    private DietAdapter mDietAdapter;

    /**
     * The 1-based page that the next request asks for. A refresh resets it to 1, and a load-more
     * raises it by one before requesting.
     */
    private int mPage = 1; // RecyclerView起始页
    private int mCount = 10; // RecyclerView每页项数
    /**
     * Set only from the first item of a page-1 response, so it stays 1 until a non-empty refresh
     * arrives.
     */
    private int mAllPage = 1; // 总页数

    /**
     * Set true once the views exist. lazyLoad sets it back to false so that setup runs only once.
     */
    private boolean isPrepared;
    private Context mContext;
    private SCUserModel mScUserModel;
    /**
     * The same instance is handed to DietAdapter, so clearing or appending here changes the
     * adapter's data before updateList is called.
     */
    private List<SCDietOrSportTopicModel> mForumTopicList = new ArrayList<>();
    /**
     * Also used as the category id: incoming broadcasts are compared with it, and deletes send it
     * out.
     */
    private String mType; // 饮食模块（type == 1）和运动模块（type == 0）

    private RefreshTopicsReceiver mRefreshTopicsReceiver = new RefreshTopicsReceiver();

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentsView = inflater.inflate(R.layout.fragment_diet_or_sport, container, false);
        mEmptyRl = (RelativeLayout) mParentsView.findViewById(R.id.rl_fragment_diet_or_sport_empty);
        mNormalLl = (LinearLayout) mParentsView.findViewById(R.id.ll_fragment_diet_or_sport_normal);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mParentsView.findViewById(R.id.srl_fragment_diet_or_sport);
        mRecyclerView = (RecyclerView) mParentsView.findViewById(R.id.rv_fragment_diet_or_sport);

        mContext = getActivity();
        isPrepared = true;

        // Registered here with the view and unregistered in onDestroy, so the receiver lives
        // exactly as long as the fragment.
        registerAppReceiver(mContext, mRefreshTopicsReceiver, new IntentFilter("BROADCAST_FORUM_REFRESH_TOPICS"));
        return mParentsView;
    }

    @Override
    protected void lazyLoad() {
        // mIsVisible comes from the base fragment. Both flags must hold, so the first load waits
        // until the page is actually shown.
        if (isPrepared && mIsVisible) {
            initWidget();
            startInvoke();
            isPrepared = false;
        }
    }

    private void initWidget() {
        mScUserModel = Utils.getUserInfo(mContext);
        // The adapter, header and first request are built only when setType was called before this
        // point.
        if (!Utils.isEmpty(mType)) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.app_base_color);
            mDietAdapter = new DietAdapter(mContext, mForumTopicList);
            mRecyclerView.setAdapter(mDietAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            // The root is used only for layout parameters. With attachToRoot false, the header is
            // attached solely through addHeaderView.
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_diet_list_header, (ViewGroup) mParentsView.findViewById(android.R.id.content), false);
            mBannerIv = (ImageView) headerView.findViewById(R.id.iv_view_diet_list_header);
            mBannerIv.setImageResource(R.drawable.bg_diet_banner);
            mDietAdapter.addHeaderView(headerView);

            // 获取版块下的帖子列表
            getForumTopicList(false);
        }
    }

    private void startInvoke() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
                mPage = 1;
                getForumTopicList(false);
            }
        });

        mDietAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with mAllPage = 3 and mPage = 3, the increment gives 4 > 3. mPage goes
                // back to 3 and no request is sent.
                mPage++;
                if (mPage > mAllPage) {
                    mPage--;
                    // Ends load-more after one second with a toast instead of at once, so the
                    // footer does not flash on and off.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "无更多帖子", Toast.LENGTH_SHORT).show();
                            mDietAdapter.loadMoreEnd();
                        }
                    }, 1000);
                } else {
                    getForumTopicList(true);
                }
            }
        }, mRecyclerView);

        mDietAdapter.setOnItemClickListener(new DietAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions come from the listener and index straight into mForumTopicList. The
                // tid and the type are passed on to the detail screen.
                startActivity(new Intent(mContext, DietOrSportDetailActivity.class)
                        .putExtra("EXTRA_FORUM_TID", mForumTopicList.get(position).getTid())
                        .putExtra("EXTRA_DIET_OR_SPORT_TYPE", mType));
            }

            @Override
            public void onItemDeleteClick(int position) {
                showDeleteAlertDialog(position);
            }

            @Override
            public void onItemCommentClick(int position) {
                // Request code 8001 is matched in onActivityResult, which applies the new reply
                // count that the comment screen returns.
                startActivityForResult(new Intent(mContext, NewDietAndSportCommentActivity.class)
                        .putExtra("EXTRA_FORUM_TID", mForumTopicList.get(position).getTid()), 8001);
            }

            @Override
            public void onItemZanClick(final int position, final LinearLayout zanLl, final TextView zanTv, final ImageView zanIv) {
                SCDietOrSportTopicModel topicModel = mForumTopicList.get(position);
                // Blocks repeated taps while the request is in flight. likeTopic turns clicks back
                // on from both onSuccess and onFailure.
                zanLl.setClickable(false);
                // An islike of "0" means the topic is not liked yet, so the tap likes it. Any
                // other value unlikes it.
                if (topicModel.getIslike().equals("0")) {
                    // 点赞该话题
                    likeTopic(topicModel, true, zanLl, zanTv, zanIv);
                } else {
                    // 取消点赞该话题
                    likeTopic(topicModel, false, zanLl, zanTv, zanIv);
                }
            }

            @Override
            public void onItemShareClick(int position) {
                SCDietOrSportTopicModel topicModel = mForumTopicList.get(position);
                if (topicModel != null) {
                    ShareBottomDialog shareBottomDialog = new ShareBottomDialog();
                    shareBottomDialog.setShareTitle(!Utils.isEmpty(topicModel.getTitle()) ? topicModel.getTitle() : mContext.getResources().getString(R.string.diet_or_sport_title));
                    shareBottomDialog.setShareDes(!Utils.isEmpty(topicModel.getBrief()) ? topicModel.getBrief() : mContext.getResources().getString(R.string.diet_or_sport_title));
                    // An image URL is set only when the topic has at least one thumbnail.
                    // Otherwise the dialog keeps its own default.
                    if (topicModel.getThumbnailImage().size() > 0) {
                        shareBottomDialog.setShareImageUrl(topicModel.getThumbnailImage().get(0));
                    }
                    shareBottomDialog.setShareUrl(topicModel.getJumpUrl());
                    shareBottomDialog.showDialog(getChildFragmentManager());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 8001 is handled. The result can either carry the updated reply count for
        // one topic or leave it out, and leaving it out forces a full reload.
        switch (requestCode) {
            case 8001:
                Activity mContext = (Activity) this.mContext;
                if (resultCode == Activity.RESULT_OK) {
                    String tid = data.getStringExtra("EXTRA_FORUM_TID");
                    String postNum = data.getStringExtra("EXTRA_FORUM_POST_NUM");
                    if (!Utils.isEmpty(tid) && !Utils.isEmpty(postNum)) {
                        // 更新单条话题的回复人数
                        for (SCDietOrSportTopicModel topicModel : mForumTopicList) {
                            // Only the first topic with a matching tid is updated, and then the
                            // method returns. parseInt throws if postNum is not numeric.
                            if (topicModel.getTid().equals(tid)) {
                                topicModel.setPostNum(Integer.parseInt(postNum));
                                mDietAdapter.updateList(mForumTopicList);
                                return;
                            }
                        }
                    } else {
                        // 缺少话题信息时刷新整个列表
                        mPage = 1;
                        // Starts again from page 1 because tid or postNum is empty.
                        getForumTopicList(false);
                    }
                }
                break;
        }
    }

    /**
     * isLoadMore selects between appending the page at mPage and replacing the whole list with it.
     * The caller must set mPage before calling.
     */
    private void getForumTopicList(final boolean isLoadMore) {
        SCResultInterface resultInterface = new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // Because of erasure, this checks only that the result is exactly an ArrayList.
                // Any other type is ignored silently, and the spinner and load-more state stay as
                // they were.
                if (t != null && t.getClass().equals(new ArrayList<SCDietOrSportTopicModel>().getClass())) {
                    List<SCDietOrSportTopicModel> list = (List<SCDietOrSportTopicModel>) t;

                    // Only a refresh stops the spinner, clears the old items and toggles the empty
                    // view. An empty first page shows mEmptyRl and leaves mAllPage unchanged.
                    if (!isLoadMore) {
                        mSwipeRefreshLayout.setRefreshing(false);

                        mForumTopicList.clear();
                        if (list.size() > 0) {
                            mEmptyRl.setVisibility(View.GONE);
                            // The total page count is read from the first item of the first page.
                            mAllPage = list.get(0).getAllPage();
                        } else {
                            mEmptyRl.setVisibility(View.VISIBLE);
                        }
                    }

                    // Appends for both modes. On a refresh the list was just cleared, so the
                    // result is page 1 alone.
                    mForumTopicList.addAll(list);
                    mDietAdapter.updateList(mForumTopicList);
                    // An empty page ends load-more. The flag is true only for a first-page load,
                    // so the "no more" footer is hidden on an empty list.
                    if (list.size() == 0) {
                        mDietAdapter.loadMoreEnd(!isLoadMore);
                    } else {
                        mDietAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // Undoes the increment from onLoadMoreRequested so that a retry asks for the same
                // page again. A failed refresh only stops the spinner.
                if (isLoadMore) {
                    mPage--;
                    mDietAdapter.loadMoreFail();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }
        };
        // The page, page size, category and user id are read at call time, so mPage must already
        // hold the page wanted.
        ValredorAPIImpl.getInstance(mContext).getDietOrSportTopics(mPage, mCount, mType, mScUserModel.getUserId(), null, resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Sends a like ("1") or unlike ("0") for one topic, then updates the row's views and the
     * cached topic model directly, with no call to updateList.
     */
    private void likeTopic(final SCDietOrSportTopicModel topicModel, final boolean isLike, final LinearLayout zanLl, final TextView zanTv, final ImageView zanIv) {
        SCLikeDietOrSportModel scLikeDietOrSportModel = new SCLikeDietOrSportModel();
        scLikeDietOrSportModel.setLikeAction(isLike ? "1" : "0");
        scLikeDietOrSportModel.setTid(topicModel.getTid());
        scLikeDietOrSportModel.setUid(mScUserModel.getUserId());
        SCResultInterface resultInterface = new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null && t.getClass().equals(new ArrayList<SCDietOrSportLikeModel>().getClass())) {
                    List<SCDietOrSportLikeModel> likeModels = (ArrayList<SCDietOrSportLikeModel>) t;
                    if (likeModels.size() > 0) {
                        SCDietOrSportLikeModel scDietOrSportLikeModel = likeModels.get(0);
                        // The server's praise count replaces both the shown count and likeNum. A
                        // missing count leaves the old number on screen.
                        if (scDietOrSportLikeModel != null && scDietOrSportLikeModel.getPraiseNumber() != null) {
                            zanTv.setText(scDietOrSportLikeModel.getPraiseNumber());
                            topicModel.setLikeNum(Integer.parseInt(scDietOrSportLikeModel.getPraiseNumber()));
                        }
                        // The icon, colour and islike follow the action that was requested, as
                        // long as the response held at least one item.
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
                // Runs for any success response, even one ignored above, so the like button is
                // never left disabled.
                zanLl.setClickable(true);
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                zanLl.setClickable(true);
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }
        };
        ValredorAPIImpl.getInstance(mContext).likeDietOrSportTopic(scLikeDietOrSportModel, resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Deletes a topic on the server. On success it reloads page 1 and broadcasts the category, so
     * every registered list with the same type, this one included, reloads.
     */
    private void deleteTopic(String tid, final String cateId) {
        SCResultInterface resultInterface = new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                mPage = 1;
                getForumTopicList(false);
                // 动态更新版块内容
                Intent intent = new Intent("BROADCAST_FORUM_REFRESH_TOPICS");
                intent.putExtra("EXTRA_FORUM_CATE_ID", cateId);
                // The broadcast has no tid, so receivers take their full-reload branch.
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }
        };
        ValredorAPIImpl.getInstance(mContext).deleteDietOrSport(tid, mScUserModel.getUserId(), resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Asks for confirmation before deleting. Nothing happens on cancel.
     */
    private void showDeleteAlertDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.skip_dialog_title)
                .setMessage("是否删除")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The topic is read when confirm is pressed, using the position captured
                        // when the dialog opened.
                        SCDietOrSportTopicModel topicModel = mForumTopicList.get(position);
                        deleteTopic(topicModel.getTid(), mType);
                    }
                }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    // 注意注册和注销
    private class RefreshTopicsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles updates for one topic and full reloads sent by this and other screens under
            // the same action.
            if (intent.getAction().equals("BROADCAST_FORUM_REFRESH_TOPICS")) {
                String cateId = intent.getStringExtra("EXTRA_FORUM_CATE_ID");
                String tid = intent.getStringExtra("EXTRA_FORUM_TID");
                String postNum = intent.getStringExtra("EXTRA_FORUM_POST_NUM");
                String likeNum = intent.getStringExtra("EXTRA_FORUM_LIKE_NUM");
                boolean isLike = intent.getBooleanExtra("EXTRA_FORUM_IS_LIKE", false);
                // Broadcasts for a different category, or with no category at all, are ignored.
                if (!Utils.isEmpty(cateId) && !Utils.isEmpty(mType) && cateId.equals(mType)) {
                    if (!Utils.isEmpty(tid)) {
                        // 更新单条话题的回复人数或点赞数
                        for (SCDietOrSportTopicModel topicModel : mForumTopicList) {
                            if (topicModel.getTid().equals(tid)) {
                                // When both counts are present, postNum wins, and likeNum and the
                                // like state are left unchanged.
                                if (!Utils.isEmpty(postNum)) {
                                    topicModel.setPostNum(Integer.parseInt(postNum));
                                } else if (!Utils.isEmpty(likeNum)) {
                                    topicModel.setLikeNum(Integer.parseInt(likeNum));
                                    topicModel.setIslike(isLike ? "1" : "0");
                                }
                                mDietAdapter.updateList(mForumTopicList);
                                return;
                            }
                        }
                    } else {
                        // 刷新当前频道
                        mPage = 1;
                        getForumTopicList(false);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the receiver registered in onCreate does not
        // outlive the fragment.
        mContext.unregisterReceiver(mRefreshTopicsReceiver);
        super.onDestroy();
    }
}
