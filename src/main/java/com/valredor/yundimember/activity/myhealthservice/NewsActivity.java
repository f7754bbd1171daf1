/*
 * Shows a paged list of articles for the current user from ValredorAPIImpl.getHomepageArticle,
 * with pull-to-refresh at both ends. setContentView loads the user and the list widget, and
 * setChangeTitleText starts the first fetch. The fetch reads both, so they must be set up by then.
 * Each successful reply either replaces or extends mScArticleModels. The reply then sets the title
 * from the first article's category title and switches between the list and an empty view. Tapping
 * a row opens ArticleInfoActivity with that article's id and title.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.HomePageHealthArticleAdapter;
import com.valredor.yundimember.activity.tips.ArticleInfoActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯
 *
 */
public class NewsActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{
    private PullToRefreshListView mNewsListView;
    private HomePageHealthArticleAdapter mInformationAdapter;
    private View mNewsEmptyView;
    private SCUserModel mScUserModel;
    /**
     * This holds the last page requested; pull-up raises it before asking, and pull-down resets it
     * to 1.
     */
    private int mPage = 1;
    private int mCount = 10;

    private ArrayList<SCArticleModel> mScArticleModels = new ArrayList<SCArticleModel>();

    @Override
    protected void setContentView() throws Exception {
        MobclickAgent.openActivityDurationTrack(false);
        setContentView(R.layout.activity_news);

        mScUserModel = Utils.getUserCareUserInfo(NewsActivity.this);
        initWidget();
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        // This first fetch passes isRefresh as true, so it starts from a cleared list.
        startInvoke();
    }

    private void initWidget() {
        mNewsEmptyView = findViewById(R.id.news_empty_view);

        mNewsListView = (PullToRefreshListView) findViewById(R.id.listview_news);
        mNewsListView.setOnItemClickListener(this);
        mNewsListView.setMode(PullToRefreshBase.Mode.BOTH);
        mNewsListView.setOnRefreshListener(this);
    }

    private void startInvoke() {
        getHomepageNews(mPage, mCount, true);
    }

    /**
     * isRefresh decides whether a successful reply clears the accumulated articles before the new
     * ones are appended.
     */
    private void getHomepageNews(int page, int count, final boolean isRefresh) {
        SCResultInterface mScResultInterface = new SCResultInterface() {

            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T data, SCSuccess scInformation, SCError scError) {
                mNewsListView.onRefreshComplete();
                List<SCArticleModel> articleModels = null;
                // Only a reply whose runtime class is exactly java.util.ArrayList is used; any
                // other type, or null, just ends the refresh animation.
                if (data != null && data.getClass().equals(new ArrayList<SCArticleModel>().getClass())) {
                    if (isRefresh) {
                        mScArticleModels.clear();
                    }
                    articleModels = (List<SCArticleModel>) data;
                    getArticleList(articleModels);
                    // If the accumulated list is empty, the title is cleared and the empty view
                    // replaces the list, for example on a first load that returns no articles.
                    if (mScArticleModels == null || mScArticleModels.isEmpty()) {
                        if (mTopTitleTextView != null) {
                            mTopTitleTextView.setText("");
                        }
                        mNewsEmptyView.setVisibility(View.VISIBLE);
                        mNewsListView.setVisibility(View.GONE);
                    } else {
                        if (mTopTitleTextView != null) {
                            // The screen title comes from the category title of the first article
                            // in the accumulated list.
                            mTopTitleTextView.setText(mScArticleModels.get(0).getCateTitle());
                        }
                        mNewsEmptyView.setVisibility(View.GONE);
                        mNewsListView.setVisibility(View.VISIBLE);
                        // The adapter is created on the first non-empty result and attached once;
                        // later replies only refresh its data.
                        if (mInformationAdapter == null) {
                            mInformationAdapter = new HomePageHealthArticleAdapter(mScArticleModels, NewsActivity.this, false);
                            mNewsListView.setAdapter(mInformationAdapter);
                        } else {
                            mInformationAdapter.refreshListView(mScArticleModels);
                            mInformationAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                mNewsListView.onRefreshComplete();
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }

        };
        ValredorAPIImpl valredorAPIImpl = ValredorAPIImpl.getInstance(NewsActivity.this);
        // The user model loaded in setContentView must be non-null here, because its user id is
        // read directly.
        valredorAPIImpl.getHomepageArticle(mScUserModel.getUserId(), 0, page, count, mScResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);

    }

    private void getArticleList(List<SCArticleModel> articleModels) {
        // A null list adds nothing, so a reply with no articles leaves the earlier pages in place.
        if (articleModels != null) {
            for (SCArticleModel scArticleModel : articleModels) {
                mScArticleModels.add(scArticleModel);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(NewsActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The page reset and reload happen only when the gesture came from this activity's news
        // list.
        if (refreshView == mNewsListView) {
            mPage = 1;
            getHomepageNews(mPage, mCount, true);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView == mNewsListView) {
            // The page number is raised before the request. For example, after the first page a
            // pull-up asks for page 2 with count 10 and appends whatever comes back.
            mPage ++;
            getHomepageNews(mPage, mCount, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list positions are shifted by one for the pull-to-refresh header
        if (position >= 1 && (position - 1) < mScArticleModels.size()) {
            // Both the id and the title of the tapped article are taken from the accumulated list,
            // using the header-adjusted index.
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_ARTICLE_ID", mScArticleModels.get(position - 1).getArticleId());
            bundle.putSerializable("BUNDLE_ARTICLE_TITLE", mScArticleModels.get(position - 1).getTitle());
            openActivity(ArticleInfoActivity.class, bundle);
        }
    }

}
