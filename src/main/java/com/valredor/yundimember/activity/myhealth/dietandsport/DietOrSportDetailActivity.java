/*
 * Shows one diet-or-sport post, picked by a post id passed in the intent, as a header of post
 * details above a paged, pull-to-refresh list of comments, with comment, share and like actions in
 * a bottom bar. setContentView binds the bar views and reads the id, initWidget builds the adapter
 * and header and starts the detail and first-page requests, and startInvoke then wires the
 * listeners. mPage and mAllPage drive comment paging across refresh, load-more and failure
 * callbacks. mScTopicDetail arrives asynchronously and gates sharing and liking. A like, or a
 * result from the comment screen, sends a refresh broadcast carrying the post id, and a like also
 * fetches the detail again.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.ninegrid.ImageInfo;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportCommentModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportDetailModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportExtension;
import com.valredor.sdk.model.dietandsport.SCDietOrSportLikeInfoModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportLikeModel;
import com.valredor.sdk.model.dietandsport.SCLikeDietOrSportModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.DietAndSportCommentAdapter;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.DietGridAdapter;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.SportAdapter;
import com.valredor.yundimember.activity.widget.CircleImageView;
import com.valredor.yundimember.activity.widget.GridViewForScrollView;
import com.valredor.yundimember.activity.widget.ShareBottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:DietOrSportDetailActivity
 * <p>
 * Description:饮食运动详情页
 */
public class DietOrSportDetailActivity extends TitleActivity {
    /**
     * The activity itself, kept so anonymous listeners can reach resources and start activities.
     */
    private Context mContext;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mCommentEmptyLl;

    private DietAndSportCommentAdapter mCommentAdapter;
    /**
     * Backing list shared with mCommentAdapter: getPostList clears it on a refresh, appends every
     * page to it, and hands the same instance back through setNewData.
     */
    private List<SCDietOrSportCommentModel> mForumPostList = new ArrayList<>();

    /**
     * One-based page number sent with each comment request; reset to 1 on refresh or after a new
     * comment, raised by load-more, and stepped back when load-more fails or passes the last page.
     */
    private int mPage = 1;
    /**
     * Page size sent with each comment request, so each page asks for 10 comments.
     */
    private int mCount = 10;
    /**
     * Total page count taken from the first comment of a non-load-more response; while it is 0,
     * any load-more gives mPage 2 > 0 and takes the no-more-comments path.
     */
    private int mAllPage = 0;

    private LinearLayout mCommentLl, mShareLl, mZanLl;
    private TextView mCommentTv, mShareTv, mZanTv;
    private ImageView mZanIv;
    private CircleImageView mIconIv;
    private TextView mTypeTv, mTimeTv, mSportSpendTimeTv, mContentTv, mLikeListTv;
    private GridViewForScrollView mExtensionGridView;
    private GridView mNineGridView;

    /**
     * Null until getTopicDetail gets a non-empty list; share and like clicks do nothing while it
     * is null, and likeTopic updates its like flag locally.
     */
    private SCDietOrSportDetailModel mScTopicDetail;

    /**
     * mTid comes from the intent before initWidget runs; mType is read in initWidget, and the
     * value "1" selects the meal layout of the header.
     */
    private String mTid, mType;
    /**
     * User whose id is sent with the detail and like requests.
     */
    private SCUserModel mScUserModel;

    @Override
    protected void setContentView() throws Exception {
        // Views must be found before initWidget runs, because it configures mSwipeRefreshLayout
        // and mRecyclerView.
        setContentView(R.layout.activity_diet_or_sport_detail);
        mContext = this;
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_activity_diet_or_sport_detail);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_activity_diet_or_sport_detail);
        mCommentLl = (LinearLayout) findViewById(R.id.ll_activity_diet_or_sport_detail_comment);
        mCommentTv = (TextView) findViewById(R.id.tv_activity_diet_or_sport_detail_comment);
        mShareLl = (LinearLayout) findViewById(R.id.ll_activity_diet_or_sport_detail_share);
        mShareTv = (TextView) findViewById(R.id.tv_activity_diet_or_sport_detail_share);
        mZanLl = (LinearLayout) findViewById(R.id.ll_activity_diet_or_sport_detail_zan);
        mZanIv = (ImageView) findViewById(R.id.iv_activity_diet_or_sport_detail_zan);
        mZanTv = (TextView) findViewById(R.id.tv_activity_diet_or_sport_detail_zan);

        // Read before initWidget, which checks this id before it sends any request.
        mTid = getIntent().getStringExtra("EXTRA_FORUM_TID");

        // initWidget must come first: it creates mCommentAdapter, and startInvoke attaches the
        // load-more listener to it, which would throw a NullPointerException on a null adapter.
        initWidget();
        startInvoke();
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("");
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        // Read here rather than with mTid; it only matters once the detail callback runs.
        mType = getIntent().getStringExtra("EXTRA_DIET_OR_SPORT_TYPE");

        mScUserModel = Utils.getUserInfo(this);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_base_color);
        // The adapter is given mForumPostList itself, so later changes to that list are what the
        // adapter shows.
        mCommentAdapter = new DietAndSportCommentAdapter(this, mForumPostList);
        mRecyclerView.setAdapter(mCommentAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Inflated with the content root only to supply layout params (attach is false), then
        // added as the adapter header so the post scrolls with its comments.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_diet_or_sport_detail_header, (ViewGroup) findViewById(android.R.id.content), false);
        mIconIv = (CircleImageView) headerView.findViewById(R.id.iv_view_diet_or_sport_detail_header_icon);
        mTypeTv = (TextView) headerView.findViewById(R.id.tv_view_diet_or_sport_detail_header_type);
        mTimeTv = (TextView) headerView.findViewById(R.id.tv_view_diet_or_sport_detail_header_time);
        mSportSpendTimeTv = (TextView) headerView.findViewById(R.id.tv_view_diet_or_sport_detail_header_sport_spend_time);
        mExtensionGridView = (GridViewForScrollView) headerView.findViewById(R.id.gvfsv_view_diet_or_sport_detail_header);
        mContentTv = (TextView) headerView.findViewById(R.id.tv_view_diet_or_sport_detail_header_content);
        mNineGridView = (GridView) headerView.findViewById(R.id.ngv_view_diet_or_sport_detail_header_images);
        mLikeListTv = (TextView) headerView.findViewById(R.id.tv_view_diet_or_sport_detail_header_like_list);
        // The empty-comments placeholder sits inside the header, so it shows just below the post
        // details when the first page is empty.
        mCommentEmptyLl = (LinearLayout) headerView.findViewById(R.id.ll_view_diet_or_sport_detail_header_comment_empty);

        mCommentAdapter.addHeaderView(headerView);

        // Both requests go out only when the id is non-empty, and they run independently, so the
        // header and the comments may fill in either order.
        if (!Utils.isEmpty(mTid)) {
            getTopicDetail();
            getPostList(false);
        }
    }

    /**
     * 初始化监听器
     */
    private void startInvoke() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and calls getPostList with false, which replaces
                // the list instead of appending to it.
                mPage = 1;
                getPostList(false);
            }
        });
        mCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised first and then checked: with mAllPage 3, going from 3 to 4
                // undoes the step and ends loading, while going from 2 to 3 fetches page 3.
                mPage++;
                if (mPage > mAllPage) {
                    mPage--;
                    // The toast and loadMoreEnd run one second later on a Handler made on the UI
                    // thread, so they also run on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DietOrSportDetailActivity.this, "无更多评论", Toast.LENGTH_SHORT).show();
                            mCommentAdapter.loadMoreEnd();
                        }
                    }, 1000);
                } else {
                    getPostList(true);
                }
            }
        }, mRecyclerView);
        mCommentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 8001 is the one onActivityResult matches; the comment screen gets
                // the same post id.
                startActivityForResult(new Intent(DietOrSportDetailActivity.this, NewDietAndSportCommentActivity.class)
                        .putExtra("EXTRA_FORUM_TID", mTid), 8001);
            }
        });
        mShareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing waits for the detail. Title and description fall back to the
                // diet_or_sport_title string when empty, and the first thumbnail, if there is one,
                // becomes the share image.
                if (mScTopicDetail != null) {
                    ShareBottomDialog shareBottomDialog = new ShareBottomDialog();
                    shareBottomDialog.setShareTitle(!Utils.isEmpty(mScTopicDetail.getTitle()) ? mScTopicDetail.getTitle() : mContext.getResources().getString(R.string.diet_or_sport_title));
                    shareBottomDialog.setShareDes(!Utils.isEmpty(mScTopicDetail.getContent()) ? mScTopicDetail.getContent() : mContext.getResources().getString(R.string.diet_or_sport_title));
                    if (mScTopicDetail.getThumbnailImage().size() > 0) {
                        shareBottomDialog.setShareImageUrl(mScTopicDetail.getThumbnailImage().get(0));
                    }
                    shareBottomDialog.setShareUrl(mScTopicDetail.getJumpUrl());
                    shareBottomDialog.showDialog(getSupportFragmentManager());
                }
            }
        });

        mZanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mScTopicDetail != null) {
                    // Clicks are disabled before the request so repeated taps cannot send more
                    // like requests; likeTopic's success and failure callbacks enable them again.
                    mZanLl.setClickable(false);
                    // A flag of "0" is drawn as not liked elsewhere in this class, so a click then
                    // sends a like, and any other value sends an unlike.
                    if (mScTopicDetail.getIslike().equals("0")) {
                        likeTopic(true);
                    } else {
                        likeTopic(false);
                    }
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the comment screen's request code is handled; other results are ignored.
        switch (requestCode) {
            case 8001:
                if (resultCode == Activity.RESULT_OK) {
                    // The comment screen may return the post's new comment count; when it does,
                    // the bar label is updated and a refresh broadcast carries the category id,
                    // post id and that count.
                    String postNum = data.getStringExtra("EXTRA_FORUM_POST_NUM");
                    if (!Utils.isEmpty(postNum)) {
                        mCommentTv.setText(postNum);

                        if (mScTopicDetail != null) {
                            Intent intent = new Intent("BROADCAST_FORUM_REFRESH_TOPICS");
                            intent.putExtra("EXTRA_FORUM_CATE_ID", mScTopicDetail.getCateId());
                            intent.putExtra("EXTRA_FORUM_TID", mScTopicDetail.getTid());
                            intent.putExtra("EXTRA_FORUM_POST_NUM", postNum);
                            sendBroadcast(intent);
                        }
                    }

                    // Comments reload from page 1 on any OK result, even one without a count.
                    mPage = 1;
                    getPostList(false);
                }
                break;
        }
    }

    /**
     * 获取详情内容
     */
    private void getTopicDetail() {
        // The callback checks the result's runtime class against new ArrayList<...>().getClass();
        // generics are erased, so this only proves the result is an ArrayList, not what it holds.
        ValredorAPIImpl.getInstance(this).getDietOrSportDetail(mTid, mScUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                if (null != t) {
                    Class<?> cls = t.getClass();
                    Class<?> clsInterface = new ArrayList<SCDietOrSportDetailModel>().getClass();
                    if (cls.equals(clsInterface)) {
                        if (((List<SCDietOrSportDetailModel>) t).size() > 0) {
                            // Only the first element is used; an empty list leaves mScTopicDetail
                            // as it was, which is null on the first load.
                            mScTopicDetail = ((List<SCDietOrSportDetailModel>) t).get(0);
                        }

                        if (mScTopicDetail != null) {
                            if (mType.equals("1")) {
                                if (mScTopicDetail.getMealType() != null) {
                                    // The meal type string indexes the diet_meal_type array, and
                                    // -1 skips the label: "2" shows the third entry and the dinner
                                    // icon.
                                    int mealType = Integer.valueOf(mScTopicDetail.getMealType());
                                    if (mealType != -1) {
                                        mTypeTv.setText(getResources().getStringArray(R.array.diet_meal_type)[mealType]);
                                    }
                                    if (mScTopicDetail.getMealType().equals("0")) {
                                        mIconIv.setImageResource(R.drawable.icon_diet_type_breakfast);
                                    } else if (mScTopicDetail.getMealType().equals("1")) {
                                        mIconIv.setImageResource(R.drawable.icon_diet_type_lunch);
                                    } else if (mScTopicDetail.getMealType().equals("2")) {
                                        mIconIv.setImageResource(R.drawable.icon_diet_type_dinner);
                                    } else if (mScTopicDetail.getMealType().equals("3")) {
                                        mIconIv.setImageResource(R.drawable.icon_diet_type_other);
                                    }
                                }

                                // In the meal layout the extension grid appears only for a
                                // non-empty extension list, and the sport-duration line is hidden.
                                if (mScTopicDetail.getExtension() != null && mScTopicDetail.getExtension().size() > 0) {
                                    mExtensionGridView.setVisibility(View.VISIBLE);
                                    mExtensionGridView.setAdapter(new DietGridAdapter(mContext, mScTopicDetail.getExtension()));
                                }
                                mSportSpendTimeTv.setVisibility(View.GONE);
                            } else {
                                if (mScTopicDetail.getExtension() != null && mScTopicDetail.getExtension().size() > 0) {
                                    // In the other layout the first extension supplies the label
                                    // and amount; an empty unit defaults to "分钟", so number 30
                                    // shows "30分钟". Type ids not listed here leave the icon
                                    // unchanged.
                                    SCDietOrSportExtension extension = mScTopicDetail.getExtension().get(0);
                                    mTypeTv.setText(extension.getName());
                                    mSportSpendTimeTv.setVisibility(View.VISIBLE);
                                    mSportSpendTimeTv.setText(extension.getNumber() + (Utils.isEmpty(extension.getUnit()) ? "分钟" : extension.getUnit()));
                                    if (extension.getCateTypeId() != null) {
                                        if (extension.getCateTypeId().equals("1")) {
                                            mIconIv.setImageResource(R.drawable.icon_sport_type_walk_and_run);
                                        } else if (extension.getCateTypeId().equals("3")) {
                                            mIconIv.setImageResource(R.drawable.icon_sport_type_dance);
                                        } else if (extension.getCateTypeId().equals("4")) {
                                            mIconIv.setImageResource(R.drawable.icon_sport_type_ball);
                                        } else if (extension.getCateTypeId().equals("7")) {
                                            mIconIv.setImageResource(R.drawable.icon_sport_type_out_door);
                                        } else if (extension.getCateTypeId().equals("8")) {
                                            mIconIv.setImageResource(R.drawable.icon_sport_type_resistance);
                                        } else if (extension.getCateTypeId().equals("9")) {
                                            mIconIv.setImageResource(R.drawable.icon_sport_type_others);
                                        }
                                    }
                                }

                                // The extension grid is hidden for every non-meal post, whether or
                                // not it has extensions.
                                mExtensionGridView.setVisibility(View.GONE);
                            }

                            mTimeTv.setText(mScTopicDetail.getDothingsTime());
                            mContentTv.setText(mScTopicDetail.getContent());

                            // Names are joined with a trailing comma that is then cut: A and B
                            // give "A,B," and then "A,B"; a null or empty list leaves the text
                            // empty.
                            String likeStr = "";
                            if (mScTopicDetail.getLikeList() != null) {
                                for (SCDietOrSportLikeInfoModel likeInfoModel : mScTopicDetail.getLikeList()) {
                                    likeStr += likeInfoModel.getPersionName() + ",";
                                }
                                if (likeStr.length() > 0) {
                                    likeStr = likeStr.substring(0, likeStr.length() - 1);
                                }
                            }
                            mLikeListTv.setText(likeStr);

                            // The loop count comes from the full-size image list, and each
                            // position pairs the thumbnail and the full image at the same index.
                            final ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                            if (mScTopicDetail.getImageUrl() != null) {
                                for (int i = 0; i < mScTopicDetail.getImageUrl().size(); i++) {
                                    ImageInfo imageInfo = new ImageInfo();
                                    imageInfo.setThumbnailUrl(mScTopicDetail.getThumbnailImage().get(i));
                                    imageInfo.setBigImageUrl(mScTopicDetail.getImageUrl().get(i));
                                    imageInfos.add(imageInfo);
                                }
                            }
                            mNineGridView.setAdapter(new SportAdapter.SportGridAdapter(DietOrSportDetailActivity.this, imageInfos));
                            mNineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Bundle bundle = new Bundle();
                                    //currentPosition从1开始
                                    bundle.putInt("currentPosition", position + 1);
                                    // The whole list goes to the viewer, so it can page through
                                    // every image from the tapped one.
                                    bundle.putSerializable("imageInfoList", imageInfos);
                                    Intent intent = new Intent();
                                    intent.putExtras(bundle);
                                    intent.setClass(mContext, SportBigimgshowActivity.class);
                                    mContext.startActivity(intent);
                                }
                            });

                            // Counts are forced to strings through concatenation before being set
                            // on the text views.
                            mCommentTv.setText("" + mScTopicDetail.getPostNum());
                            mZanTv.setText("" + mScTopicDetail.getLikeNum());
                            // The like icon and color follow the server's flag here; likeTopic
                            // changes them itself after a successful toggle.
                            if (mScTopicDetail.getIslike().equals("0")) {
                                mZanTv.setTextColor(getResources().getColor(R.color.color_999999));
                                mZanIv.setImageResource(R.drawable.icon_forum_zan_uncheck);
                            } else {
                                mZanTv.setTextColor(getResources().getColor(R.color.app_base_color));
                                mZanIv.setImageResource(R.drawable.icon_forum_zan_check);
                            }
                        }
                    }
                }
            }

            // A failed detail request leaves the header as it was, and share and like stay
            // inactive if no detail has loaded yet.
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
     * 获取评论列表
     *
     * @param isLoadMore 是否是加载更多
     */
    private void getPostList(final boolean isLoadMore) {
        // Asks for page mPage of mCount comments for this post; isLoadMore decides whether the
        // result replaces or extends the list.
        ValredorAPIImpl.getInstance(this).getDietOrSportComments(mPage, mCount, mTid, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                if (null != t) {
                    Class<?> cls = t.getClass();
                    Class<?> clsInterface = new ArrayList<SCDietOrSportCommentModel>().getClass();
                    if (cls.equals(clsInterface)) {
                        List<SCDietOrSportCommentModel> dataList = (List<SCDietOrSportCommentModel>) t;

                        // Only a refresh stops the spinner, clears the list, takes mAllPage from
                        // the first comment and toggles the empty placeholder.
                        if (!isLoadMore) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mForumPostList.clear();

                            if (dataList.size() > 0) {
                                mAllPage = dataList.get(0).getAllPage();
                                mCommentEmptyLl.setVisibility(View.GONE);
                            } else {
                                mCommentEmptyLl.setVisibility(View.VISIBLE);
                            }
                        }
                        // The same list instance is passed back to the adapter after appending, so
                        // header and footer state are handled by the adapter.
                        mForumPostList.addAll(dataList);
                        mCommentAdapter.setNewData(mForumPostList);

                        // An empty page ends loading, with the flag true after a refresh and false
                        // after a load-more; a non-empty page only completes the current load, so
                        // another load-more can fire.
                        if (dataList.size() == 0) {
                            mCommentAdapter.loadMoreEnd(!isLoadMore);
                        } else {
                            mCommentAdapter.loadMoreComplete();
                        }
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                // A failed load-more steps the page back so the next try asks for the same page; a
                // failed refresh only stops the spinner and keeps the list.
                if (isLoadMore) {
                    mPage--;
                    mCommentAdapter.loadMoreFail();
                } else {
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
     * Sends action "1" to like or "0" to unlike, with the post id and user id; the click that
     * calls it has already disabled the like button.
     */
    private void likeTopic(final boolean isLike) {
        SCLikeDietOrSportModel scLikeDietOrSportModel = new SCLikeDietOrSportModel();
        scLikeDietOrSportModel.setLikeAction(isLike ? "1" : "0");
        scLikeDietOrSportModel.setTid(mTid);
        scLikeDietOrSportModel.setUid(mScUserModel.getUserId());
        ValredorAPIImpl.getInstance(this).likeDietOrSportTopic(scLikeDietOrSportModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                if (null != t) {
                    Class<?> cls = t.getClass();
                    Class<?> clsInterface = new ArrayList<SCDietOrSportLikeModel>().getClass();
                    if (cls.equals(clsInterface)) {
                        List<SCDietOrSportLikeModel> dataList = (ArrayList<SCDietOrSportLikeModel>) t;

                        if (dataList.size() > 0) {
                            // On a non-empty reply the count label takes the returned praise
                            // number, and the local like flag flips so the next click sends the
                            // opposite action.
                            SCDietOrSportLikeModel scLikeTopicModel = dataList.get(0);

                            if (scLikeTopicModel != null && scLikeTopicModel.getPraiseNumber() != null) {
                                mZanTv.setText(scLikeTopicModel.getPraiseNumber());
                            }

                            if (isLike) {
                                mZanTv.setTextColor(getResources().getColor(R.color.app_base_color));
                                mZanIv.setImageResource(R.drawable.icon_forum_zan_check);
                                mScTopicDetail.setIslike("1");
                            } else {
                                mZanTv.setTextColor(getResources().getColor(R.color.color_999999));
                                mZanIv.setImageResource(R.drawable.icon_forum_zan_uncheck);
                                mScTopicDetail.setIslike("0");
                            }

                            // The broadcast carries the category id, post id, new like count and
                            // like state, and the detail is then fetched again so the header,
                            // including its list of likers, is redrawn.
                            Intent intent = new Intent("BROADCAST_FORUM_REFRESH_TOPICS");
                            intent.putExtra("EXTRA_FORUM_CATE_ID", mScTopicDetail.getCateId());
                            intent.putExtra("EXTRA_FORUM_TID", mScTopicDetail.getTid());
                            intent.putExtra("EXTRA_FORUM_LIKE_NUM", scLikeTopicModel.getPraiseNumber());
                            intent.putExtra("EXTRA_FORUM_IS_LIKE", isLike);
                            sendBroadcast(intent);

                            getTopicDetail();
                        }
                    }
                }
                // Re-enabled after every success callback, whatever the payload held, and also in
                // onFailure.
                mZanLl.setClickable(true);
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                mZanLl.setClickable(true);
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
