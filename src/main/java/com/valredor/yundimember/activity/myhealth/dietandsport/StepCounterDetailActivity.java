/*
 * Shows a step-count topic's detail: a header with the step count, an editable daily step target
 * and the names of those who liked it, and a paged comment list below it. setContentView binds the
 * views and reads the topic id and today flag from the intent. initWidget then builds the adapter
 * and header and fires the detail, target and first-page requests, and startInvoke wires the
 * listeners. mPage, mAllPage and mForumPostList are shared by refresh and load-more.
 * mScTopicDetail, filled by the detail request, gates the share, like and comment broadcast paths.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCModifyStepTargetModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportCommentModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportDetailModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportExtension;
import com.valredor.sdk.model.dietandsport.SCDietOrSportLikeInfoModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportLikeModel;
import com.valredor.sdk.model.dietandsport.SCLikeDietOrSportModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.TimeUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.DietAndSportCommentAdapter;
import com.valredor.yundimember.activity.widget.ShareBottomDialog;
import com.valredor.yundimember.common.ErrorOperation;

import java.util.ArrayList;
import java.util.List;

public class StepCounterDetailActivity extends TitleActivity {

	private Context mContext;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView mRecyclerView;
	private LinearLayout mCommentLl, mShareLl, mZanLl;
	private TextView mCommentTv, mShareTv, mZanTv;
	private ImageView mZanIv;
	private DietAndSportCommentAdapter mCommentAdapter;
	/**
	 * The adapter holds this same list instance, so it is cleared and appended in place rather
	 * than replaced.
	 */
	private List<SCDietOrSportCommentModel> mForumPostList = new ArrayList<>();
	/**
	 * mPage is 1-based and advanced before a load-more request; mCount is the page size sent to
	 * the server.
	 */
	private int mPage = 1;
	private int mCount = 10;
	/**
	 * Total page count, taken from the first comment of a page-1 response. It stays 0 until a
	 * non-empty first page arrives, so any earlier load-more ends at once (page 2 > 0).
	 */
	private int mAllPage = 0;
	private String mTid;
	/**
	 * Picks the step title text and whether the target row is shown.
	 */
	private boolean mIsToadyStep;
	private TextView mStepCountTitleTv, mStepCountTv, mLikeListTv;
	private EditText mStepTargetEt;
	private RelativeLayout mStepTargetRl;
	private ImageView mStepTargetIv;
	private LinearLayout mCommentEmptyLl;
	
	/**
	 * True while the target field is editable; toggled by the target icon.
	 */
	private boolean mCanEditTarget;

	/**
	 * Null until the detail request returns a non-empty list; share and like clicks do nothing
	 * while it is null.
	 */
	private SCDietOrSportDetailModel mScTopicDetail;
	private SCUserModel mScUserModel;

	@Override
	protected void setContentView() throws Exception {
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

		mTid = getIntent().getStringExtra("EXTRA_FORUM_TID");
		mIsToadyStep = getIntent().getBooleanExtra("EXTRA_IS_TODAY_STEP", false);

		initWidget();
		startInvoke();
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mTopTitleTextView.setText("");
	}

	private void initWidget() {
		// Read first because the detail, like and target requests all send this user's id.
		mScUserModel = Utils.getUserInfo(this);

		mSwipeRefreshLayout.setColorSchemeResources(R.color.app_base_color);
		mCommentAdapter = new DietAndSportCommentAdapter(this, mForumPostList);
		mRecyclerView.setAdapter(mCommentAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The content view is passed only for layout params (attachToRoot is false); the adapter
		// adds the header as its first row, so it scrolls with the comments.
		View headerView = LayoutInflater.from(this).inflate(R.layout.view_step_counter_detail_header, (ViewGroup) findViewById(android.R.id.content), false);
		mStepCountTitleTv = (TextView) headerView.findViewById(R.id.tv_view_step_counter_detail_header_title);
		mStepCountTv = (TextView) headerView.findViewById(R.id.tv_view_step_counter_detail_header_step_count);
		mStepTargetRl = (RelativeLayout) headerView.findViewById(R.id.rl_view_step_counter_detail_header_step_target);
		mStepTargetEt = (EditText) headerView.findViewById(R.id.et_view_step_counter_detail_header_step_target);
		mStepTargetIv = (ImageView) headerView.findViewById(R.id.iv_view_step_counter_detail_header_step_target);
		mLikeListTv = (TextView) headerView.findViewById(R.id.tv_view_step_counter_detail_header_like_list);
		mCommentEmptyLl = (LinearLayout) headerView.findViewById(R.id.ll_view_step_counter_detail_header_comment_empty);
		mCommentAdapter.addHeaderView(headerView);

		// With no topic id no request is made and the header stays blank. The target request uses
		// today's date, not the topic's date.
		if (!Utils.isEmpty(mTid)) {
			getTopicDetail();
			getStepCounterTarget();
			getPostList(false);
		}

		// The field starts locked; only the target icon makes it focusable.
		mStepTargetEt.setFocusable(false);
		mStepTargetEt.setFocusableInTouchMode(false);
		mStepTargetEt.setImeOptions(EditorInfo.IME_ACTION_DONE);

		if (mIsToadyStep) {
			mStepTargetRl.setVisibility(View.VISIBLE);
		} else {
			mStepTargetRl.setVisibility(View.GONE);
		}
	}

	private void startInvoke() {
		mStepTargetIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click flips the state: locking removes focusability and hides the keyboard,
				// unlocking makes it focusable, focuses it and shows the keyboard.
				if(mCanEditTarget){
					mCanEditTarget = false;
					mStepTargetEt.setFocusable(false);
					mStepTargetEt.setFocusableInTouchMode(false);
					hiddenKeyboart();
				}else{
					mCanEditTarget = true;
					mStepTargetEt.setFocusable(true);
					mStepTargetEt.setFocusableInTouchMode(true);
					mStepTargetEt.requestFocus();
					showKeyboart(mStepTargetEt);
				}
			}
		});

		mStepTargetEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
				// Only the Done action runs the save and is consumed; any other action returns
				// false so default handling proceeds.
				boolean flag = false;
				if (keyCode == EditorInfo.IME_ACTION_DONE) {
					modifyStepCounterTarget();
					flag = true;
				}
				return flag;
			}
		});

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts at page 1; getPostList(false) clears the old list on success.
				mPage = 1;
				getPostList(false);
			}
		});
		mCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// The page is advanced first and undone if past the end. With mAllPage 3 and mPage
				// 3, mPage becomes 4, returns to 3, and after one second a toast shows and the
				// adapter is told loading has ended. A failed request also undoes the increment in
				// onFailure.
				mPage++;
				if (mPage > mAllPage) {
					mPage--;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							Toast.makeText(StepCounterDetailActivity.this, "无更多评论", Toast.LENGTH_SHORT).show();
							mCommentAdapter.loadMoreEnd();
						}
					}, 1000);
				} else {
					getPostList(true);
				}

			}
		}, mRecyclerView);
		mCommentLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 8001 is matched in onActivityResult to refresh after a new comment.
				startActivityForResult(new Intent(StepCounterDetailActivity.this, NewDietAndSportCommentActivity.class).putExtra("EXTRA_FORUM_TID", mTid), 8001);
			}
		});
		mShareLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mScTopicDetail != null) {
					ShareBottomDialog shareBottomDialog = new ShareBottomDialog();
					// Title and description fall back to the same string resource when empty; an
					// image is set only when at least one thumbnail exists.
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
		mZanLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mScTopicDetail != null) {
					// The button is disabled until the like request calls back, and both onSuccess
					// and onFailure re-enable it. Islike "0" means not yet liked, so the click
					// likes; any other value unlikes.
					mZanLl.setClickable(false);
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
		switch (requestCode) {
		case 8001:
			if (resultCode == RESULT_OK) {
				String postNum = data.getStringExtra("EXTRA_FORUM_POST_NUM");
				if (!Utils.isEmpty(postNum)) {
					mCommentTv.setText(postNum);
					// The broadcast needs mScTopicDetail, which is null if the detail request has
					// not succeeded yet, so it is only sent once the detail is loaded.
					if (mScTopicDetail != null) {
						Intent intent = new Intent("BROADCAST_FORUM_REFRESH_TOPICS");
						intent.putExtra("EXTRA_FORUM_CATE_ID", mScTopicDetail.getCateId());
						intent.putExtra("EXTRA_FORUM_TID", mScTopicDetail.getTid());
						intent.putExtra("EXTRA_FORUM_POST_NUM", postNum);
						intent.putExtra("EXTRA_IS_TODAY_STEP", mIsToadyStep);
						sendBroadcast(intent);
					}
				}
				mPage = 1;
				getPostList(false);
			}
			break;
		}
	}

	/**
	 * Server-only fetch that fills the header. It is called again after a like succeeds, so the
	 * count, colours and name list match the server.
	 */
	private void getTopicDetail() {// 获取帖子详情
		ValredorAPIImpl.getInstance(this).getDietOrSportDetail(mTid, mScUserModel.getUserId(), new SCResultInterface() {

			@Override
			public void onFinish(SCSuccess success, SCError error) {

			}

			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {

			}

			@Override
			public <T> void onSuccess(T object, SCSuccess success, SCError error) {
				// The SDK returns untyped results. Only an exact ArrayList is accepted, so another
				// List type or a subclass is silently ignored. Only the first element is used, and
				// an empty list is ignored.
				if (object != null && object.getClass().equals(new ArrayList<>().getClass()) && !((List<?>) object).isEmpty()) {
					mScTopicDetail = ((List<SCDietOrSportDetailModel>) object).get(0);
					if (mScTopicDetail != null) {
						// A today topic gets a fixed title; otherwise the title is built from the
						// topic's date.
						if(mIsToadyStep){
							mStepCountTitleTv.setText("今日步数：");
						}else {
							mStepCountTitleTv.setText(Utils.getYMDDate(mScTopicDetail.getDothingsTime()) + "步数：");
						}
						// The step number comes from the first extension entry only; with none,
						// the previous text stays.
						if (mScTopicDetail.getExtension() != null && mScTopicDetail.getExtension().size() > 0) {
							SCDietOrSportExtension sportExtension = mScTopicDetail.getExtension().get(0);
							mStepCountTv.setText(sportExtension.getNumber());
						}
						// Names are joined with a trailing comma that is then trimmed: A and B
						// give "A,B," then "A,B". A null or empty list sets empty text, clearing
						// old names.
						String likeNames = "";
						if (mScTopicDetail.getLikeList() != null) {
							for (SCDietOrSportLikeInfoModel likeInfoModel : mScTopicDetail.getLikeList()) {
								likeNames = likeNames + likeInfoModel.getPersionName() + ",";
							}
							if (likeNames.length() > 0) {
								likeNames = likeNames.substring(0, likeNames.length() - 1);
							}
						}
						mLikeListTv.setText(likeNames);
						// Concatenating with an empty string passes the counts to setText as text.
						mCommentTv.setText(mScTopicDetail.getPostNum() + "");
						mZanTv.setText(mScTopicDetail.getLikeNum() + "");
						// The like icon and count colour follow the server's flag, "0" showing the
						// unchecked style.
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
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * isLoadMore decides whether a successful page replaces the list (refresh or first load) or is
	 * appended to it.
	 */
	private void getPostList(final boolean isLoadMore) {// 获取帖子列表
		ValredorAPIImpl.getInstance(this).getDietOrSportComments(mPage, mCount, mTid, new SCResultInterface() {

			@Override
			public void onFinish(SCSuccess success, SCError error) {

			}

			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
				// On load-more the page is stepped back so a retry asks for the same page. On
				// refresh only the spinner stops and the old list is kept.
				if (isLoadMore) {
					mPage--;
					mCommentAdapter.loadMoreFail();
				} else {
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {

			}

			@Override
			public <T> void onSuccess(T object, SCSuccess success, SCError error) {
				if (object != null && object.getClass().equals(new ArrayList<>().getClass())) {
					List<SCDietOrSportCommentModel> tempList = (List<SCDietOrSportCommentModel>) object;
					// Only page-1 loads stop the spinner, clear the list, read the total page
					// count and toggle the empty-comment row in the header.
					if (!isLoadMore) {
						mSwipeRefreshLayout.setRefreshing(false);
						mForumPostList.clear();
						if (tempList.size() > 0) {
							mAllPage = tempList.get(0).getAllPage();
							mCommentEmptyLl.setVisibility(View.GONE);
						} else {
							mCommentEmptyLl.setVisibility(View.VISIBLE);
						}
					}
					mForumPostList.addAll(tempList);
					// Passing the same list re-binds the adapter to the appended data.
					mCommentAdapter.setNewData(mForumPostList);
					// An empty page ends loading; the flag passed is true on a refresh and false
					// on load-more. Otherwise the adapter is told this page is done so it can ask
					// for the next.
					if (tempList.size() == 0) {
						mCommentAdapter.loadMoreEnd(!isLoadMore);
					} else {
						mCommentAdapter.loadMoreComplete();
					}
				}
			}
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * Sends action "1" to like or "0" to unlike, with the topic and user id.
	 */
	private void likeTopic(final boolean isLike) {// 点赞
		SCLikeDietOrSportModel scLikeDietOrSportModel = new SCLikeDietOrSportModel();
		scLikeDietOrSportModel.setLikeAction(isLike ? "1" : "0");
		scLikeDietOrSportModel.setTid(mTid);
		scLikeDietOrSportModel.setUid(mScUserModel.getUserId());
		ValredorAPIImpl.getInstance(this).likeDietOrSportTopic(scLikeDietOrSportModel, new SCResultInterface() {

			@Override
			public void onFinish(SCSuccess success, SCError error) {

			}

			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable throwable) {
				mZanLl.setClickable(true);
			}

			@Override
			public void onCancle(SCSuccess success, SCError error) {

			}

			@Override
			public <T> void onSuccess(T object, SCSuccess success, SCError error) {
				if (object != null && object.getClass().equals(new ArrayList<>().getClass())) {
					List<SCDietOrSportLikeModel> likeModels = (ArrayList<SCDietOrSportLikeModel>) object;
					if (likeModels.size() > 0) {
						SCDietOrSportLikeModel scDietOrSportLikeModel = likeModels.get(0);
						// The count text is updated only when the server returned a number; the
						// like state below still changes.
						if (scDietOrSportLikeModel != null && scDietOrSportLikeModel.getPraiseNumber() != null) {
							mZanTv.setText(scDietOrSportLikeModel.getPraiseNumber());
						}
						if (isLike) {
							mZanTv.setTextColor(getResources().getColor(R.color.app_base_color));
							mZanIv.setImageResource(R.drawable.icon_forum_zan_check);
							// The local flag is set at once so the next click toggles the other
							// way before the detail reload arrives.
							mScTopicDetail.setIslike("1");
						} else {
							mZanTv.setTextColor(getResources().getColor(R.color.color_999999));
							mZanIv.setImageResource(R.drawable.icon_forum_zan_uncheck);
							mScTopicDetail.setIslike("0");
						}
						// Tells other screens the new like count and state for this topic and
						// category.
						Intent intent = new Intent("BROADCAST_FORUM_REFRESH_TOPICS");
						intent.putExtra("EXTRA_FORUM_CATE_ID", mScTopicDetail.getCateId());
						intent.putExtra("EXTRA_FORUM_TID", mScTopicDetail.getTid());
						intent.putExtra("EXTRA_FORUM_LIKE_NUM", scDietOrSportLikeModel.getPraiseNumber());
						intent.putExtra("EXTRA_FORUM_IS_LIKE", isLike);
						intent.putExtra("EXTRA_IS_TODAY_STEP", mIsToadyStep);
						sendBroadcast(intent);
						getTopicDetail();
					}
				}
				// Re-enabled after any success callback, even when the result is not a non-empty
				// list.
				mZanLl.setClickable(true);
			}
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * Asks for the target for today's date; a non-null result is cast to String and shown in the
	 * field.
	 */
	private void getStepCounterTarget() {//  获取步数目标
		String date = TimeUtils.getTodayDate();
		ValredorAPIImpl.getInstance(mContext).getStepCounterTarget(date, mScUserModel.getUserId(), new SCResultInterface() {
			@Override
			public void onFinish(SCSuccess info, SCError error) {
			}

			@Override
			public <T> void onSuccess(T object, SCSuccess info, SCError error) {
				if (object != null) {
					String mStepTarget = (String) object;
					mStepTargetEt.setText(mStepTarget);
				}
			}

			@Override
			public void onFailure(SCSuccess info, SCError error, Throwable throwable) {
				// Failures show a message only when ErrorOperation maps the error to non-empty
				// text.
				String tempErrorMessage = ErrorOperation.getErrorMessage(error, mContext);
				if (!TextUtils.isEmpty(tempErrorMessage))
					Toast.makeText(mContext, tempErrorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess info, SCError error) {
			}

		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}

	/**
	 * Sends the field's text as entered as today's target. On success the field is locked again
	 * and the keyboard hidden; on failure it stays editable with the same text.
	 */
	private void modifyStepCounterTarget() {// 修改步数目标
		SCModifyStepTargetModel targetModel = new SCModifyStepTargetModel();
		targetModel.setExerciseDate(TimeUtils.getTodayDate());
		targetModel.setTarget(mStepTargetEt.getText().toString());
		targetModel.setUserId(mScUserModel.getUserId());
		ValredorAPIImpl.getInstance(mContext).modifyStepCounterTarget(targetModel, new SCResultInterface() {
			@Override
			public void onFinish(SCSuccess info, SCError error) {

			}

			@Override
			public <T> void onSuccess(T object, SCSuccess info, SCError error) {
				Toast.makeText(mContext, R.string.modify_success, Toast.LENGTH_SHORT).show();
				mStepTargetEt.setFocusable(false);
				mStepTargetEt.setFocusableInTouchMode(false);
				hiddenKeyboart();
			}

			@Override
			public void onFailure(SCSuccess info, SCError error, Throwable throwable) {

				String tempErrorMessage = ErrorOperation.getErrorMessage(error, mContext);
				if (!TextUtils.isEmpty(tempErrorMessage))
					Toast.makeText(mContext, tempErrorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess info, SCError error) {

			}
		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	}
}
