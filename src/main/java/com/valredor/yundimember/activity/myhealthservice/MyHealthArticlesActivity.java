/*
 * Lists recommended articles for the signed-in user in a RecyclerView with swipe-to-refresh and
 * load-more paging, and opens an article's detail screen on tap. One loader, getRecommendArticles,
 * serves both modes. mPage is reset to 1 for a refresh, raised before a load-more and lowered
 * again if that load fails. The success callback updates the shared mArticleList, the same list
 * the adapter and the click handler read.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCRecommendArticleModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.adapter.MyHealthArticlesAdapter;
import com.valredor.yundimember.activity.tips.ArticleInfoActivity;
import com.valredor.yundimember.common.ErrorOperation;

import java.util.ArrayList;
import java.util.List;

public class MyHealthArticlesActivity extends BaseActivity{

    private Context mContext;
    private RecyclerView mRecyclerView;
    private MyHealthArticlesAdapter mMyHealthArticlesAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mNormalLl;
    private RelativeLayout mEmptyRl;

    private SCUserModel mSCUserModel;
    private List<SCRecommendArticleModel> mArticleList = new ArrayList<>();
    private int mPage = 1;
    private int mCount = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_health_articles);

        this.mContext = this;

        initWidget();
        startInvoke();
    }

    private void initWidget() {
        mEmptyRl = (RelativeLayout)findViewById(R.id.rl_activity_my_health_articles_empty);
        mNormalLl = (LinearLayout)findViewById(R.id.ll_activity_my_health_articles_normal);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.srl_activity_my_health_articles);
        mRecyclerView = (RecyclerView)findViewById(R.id.rv_activity_my_health_articles);

        initWidget2();
    }
    private void initWidget2() {
        // The user's id is read on every request, so a null user here would make
        // getRecommendArticles throw.
        mSCUserModel = Utils.getUserInfo(mContext);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_base_color);

        // The adapter is given mArticleList itself, and later setNewData calls pass that same list
        // back.
        mMyHealthArticlesAdapter = new MyHealthArticlesAdapter(mContext, mArticleList);
        mRecyclerView.setAdapter(mMyHealthArticlesAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The first load starts before startInvoke attaches the listeners and uses the initial
        // page 1.
        getRecommendArticles(false);
    }

    private void startInvoke() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Back to page one; the false flag makes the callback clear the list before adding
                // the new page.
                mPage = 1;
                getRecommendArticles(false);
            }
        });

        mMyHealthArticlesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request and lowered again by the failure callback, so a failed
                // load of page 3 leaves mPage at 2 and the next attempt asks for page 3 again.
                mPage++;
                getRecommendArticles(true);
            }
        }, mRecyclerView);

        mMyHealthArticlesAdapter.setOnItemClickListener(new MyHealthArticlesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, ArticleInfoActivity.class);
                Bundle bundle = new Bundle();
                // position indexes mArticleList, which matches the adapter rows because both use
                // the same list.
                bundle.putString("BUNDLE_ARTICLE_ID", mArticleList.get(position).getArticleId());
                bundle.putString("BUNDLE_ARTICLE_TITLE", mArticleList.get(position).getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void getRecommendArticles(final boolean isLoadMore) {
        SCResultInterface tempSCResultInterface = new SCResultInterface() {
            @Override
            public <T> void onSuccess(T object, SCSuccess successInformation, SCError error) {
                if (object != null) {
                    // A non-null result is cast to a list of article models; a null result changes
                    // nothing, not even the refresh spinner.
                    List<SCRecommendArticleModel> articleList = (List<SCRecommendArticleModel>) object;
                    // A refresh ends the spinner, drops the old entries and shows the empty view
                    // only when the first page has no articles.
                    if (!isLoadMore) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mArticleList.clear();

                        if (articleList.size() > 0) {
                            mEmptyRl.setVisibility(View.GONE);
                        } else {
                            mEmptyRl.setVisibility(View.VISIBLE);
                        }
                    }

                    mArticleList.addAll(articleList);
                    mMyHealthArticlesAdapter.setNewData(mArticleList);

                    if (articleList.size() == 0) {
                        // An empty page ends paging; the argument is true only for a refresh,
                        // which hides the load-more footer, while an exhausted load-more keeps the
                        // end footer visible.
                        mMyHealthArticlesAdapter.loadMoreEnd(isLoadMore ? false : true);
                    } else {
                        mMyHealthArticlesAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess successInformation, SCError error, Throwable throwable) {
                if (isLoadMore) {
                    // Undoes the increment made before the request so the retry asks for the same
                    // page.
                    mPage--;
                    mMyHealthArticlesAdapter.loadMoreFail();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // A message is shown only when one can be derived from the error.
                String errorMessage = ErrorOperation.getErrorMessage(error, mContext);
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancle(SCSuccess successInformation, SCError error) {

            }

            @Override
            public void onFinish(SCSuccess successInformation, SCError error) {

            }
        };

        ValredorAPIImpl.getInstance(mContext).getRecommendArticles(mPage, mCount, mSCUserModel.getUserId(), tempSCResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

}
