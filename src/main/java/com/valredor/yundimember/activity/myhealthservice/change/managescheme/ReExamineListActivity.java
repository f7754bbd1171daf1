/*
 * Lists a user's re-examination records for one type, "0" or "1", which is read from the launching
 * intent's extras. The type picks the header title and which detail activity opens on a tap.
 * Records arrive from the server in pages of mCount. A pull-to-refresh resets to page 1 and
 * replaces the list, while scrolling to the end requests the next page and appends it. A failed
 * load-more steps mPage back, so the next attempt asks for the same page.
 */
package com.valredor.yundimember.activity.myhealthservice.change.managescheme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCReExamineModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.myhealthservice.change.adapter.ReExamineListAdapter;
import com.valredor.yundimember.activity.widget.HeaderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReExamineListActivity extends BaseActivity {

    private Context mContext;
    private SCUserModel mScUserModel;
    private HeaderView mHeaderView;
    private RelativeLayout mEmptyRl;
    private LinearLayout mNormalLl;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ReExamineListAdapter mReExamineListAdapter;

    /**
     * Must be non-null before initWidget calls equals on it; a value other than "0" or "1" leaves
     * the title unset and makes row taps do nothing.
     */
    private String mType;
    /**
     * One-based page index, moved forward by load-more and reset by refresh.
     */
    private int mPage = 1;
    private int mCount = 10;
    private List<SCReExamineModel> mReExamineList = new ArrayList<SCReExamineModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_examine_list);

        mContext = this;

        // Without extras, both the user and the type stay null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle mBundle = getIntent().getExtras();
            mScUserModel = (SCUserModel) mBundle.getSerializable("user_info_name");
            mType = mBundle.getString("BUNDLE_RE_EXAMINE_TYPE");
        }

        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_re_examine_list);
        mEmptyRl = (RelativeLayout) findViewById(R.id.rl_activity_re_examine_list_empty);
        mNormalLl = (LinearLayout) findViewById(R.id.ll_activity_re_examine_list_normal);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_activity_re_examine_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_activity_re_examine_list);

        initWidget();
        startInvoke();
    }

    private void initWidget() {
        if (mType.equals("0")) { //临时复查
            mHeaderView.setMidText(getResources().getString(R.string.activity_short_re_examine_title));
        } else if (mType.equals("1")) { //长期复查
            mHeaderView.setMidText(getResources().getString(R.string.activity_long_re_examine_title));
        }

        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_base_color);

        // The adapter is given mReExamineList itself, which getReExamineList clears and extends in
        // place.
        mReExamineListAdapter = new ReExamineListAdapter(mContext, mReExamineList);
        mRecyclerView.setAdapter(mReExamineListAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The first load runs as a refresh, so it clears the list and sets the empty or normal
        // view.
        if (mScUserModel != null) {
            getReExamineList(false);
        }
    }

    private void startInvoke() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset before the request so the response replaces the list rather
                // than appending to it.
                mPage = 1;
                getReExamineList(false);
            }
        });

        mReExamineListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is moved forward before the request; onFailure undoes it, so page 3
                // failing leaves mPage at 2 for the retry.
                mPage++;
                getReExamineList(true);
            }
        }, mRecyclerView);

        mReExamineListAdapter.setOnItemClickListener(new ReExamineListAdapter.OnItemClickListener() {
            @Override
            public void onLongClick(int position) {

            }

            @Override
            public void onItemClick(int position) {
                if (mType.equals("0")) { //短期复查进度详情页面
                    // The position indexes mReExamineList directly, which is the same list the
                    // adapter shows.
                    startActivity(new Intent(mContext, ShortReExamineActivity.class).putExtra("EXTRA_RE_EXAMINE_MODEL", (Serializable) mReExamineList.get(position)));
                } else if (mType.equals("1")) { //长期复查进度详情页面
                    startActivity(new Intent(mContext, LongReExamineActivity.class).putExtra("EXTRA_RE_EXAMINE_MODEL", (Serializable) mReExamineList.get(position)));
                }

            }
        });
    }

    /**
     * 复查记录列表
     */
    private void getReExamineList(final boolean isLoadMore) {
        // Dereferences mScUserModel, so every refresh and load-more path needs the user from the
        // extras.
        ValredorAPIImpl.getInstance(mContext).getReExamineList(mPage, mCount, mType, null, mScUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess scInformation, SCError scError) {
                // A null result leaves the list, the views and the load-more state untouched.
                if (result != null) {
                    List<SCReExamineModel> mTempList = (List<SCReExamineModel>) result;
                    // Only a refresh stops the spinner, clears the old rows and chooses the empty
                    // or normal view by this page's size; a load-more keeps the existing rows and
                    // views.
                    if (!isLoadMore) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mReExamineList.clear();
                        if (mTempList.size() > 0) {
                            mNormalLl.setVisibility(View.VISIBLE);
                            mEmptyRl.setVisibility(View.GONE);
                        } else {
                            mNormalLl.setVisibility(View.GONE);
                            mEmptyRl.setVisibility(View.VISIBLE);
                        }
                    }
                    mReExamineList.addAll(mTempList);
                    mReExamineListAdapter.setNewData(mReExamineList);
                    // An empty page ends paging: a refresh passes true, which hides
                    // BaseQuickAdapter's end footer, and a load-more passes false so the end
                    // footer shows.
                    if (mTempList.size() == 0) {
                        mReExamineListAdapter.loadMoreEnd(!isLoadMore);
                    } else {
                        mReExamineListAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable error) {
                // Only a load-more failure rolls the page back and marks the footer as failed; a
                // refresh failure just stops the spinner.
                if (isLoadMore) {
                    mPage--;
                    mReExamineListAdapter.loadMoreFail();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
