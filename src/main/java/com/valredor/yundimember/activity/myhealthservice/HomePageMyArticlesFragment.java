/*
 * Shows up to DEFAULT_NEWS_COUNT articles recommended to the current user on the home page.
 * onCreate inflates the shared article layout and finds the list and empty layout. initWidget
 * reads the user, binds the adapter and requests page 1 from the server. startInvoke sends the
 * adapter's "more" action to MyHealthArticlesActivity and each row to ArticleInfoActivity with its
 * article id and title. A successful response replaces both mMyArticleList and the adapter
 * contents. A failure shows a toast only when an error message is available. refresh repeats the
 * request.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.HomePageMyArticleAdapter;
import com.valredor.yundimember.activity.tips.ArticleInfoActivity;
import com.valredor.yundimember.common.ErrorOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页我的推荐资讯列表
 *
 */
public class HomePageMyArticlesFragment extends BaseFragment {

    protected final static String TAG = HomePageMyArticlesFragment.class.getSimpleName();
    /**
     * Number of recommended articles requested per load.
     */
    private static final int DEFAULT_NEWS_COUNT = 4;

    private Context mContext;
    private HomePageMyArticleAdapter mMyArticleAdapter;
    /**
     * Starts empty so the adapter has a list before the first response; each non-null response
     * replaces it.
     */
    private List<SCRecommendArticleModel> mMyArticleList = new ArrayList<>();

    private ListView mHealthNewsLv;
    private RelativeLayout mEmptyRl;
    private SCUserModel mSCUserModel;

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.fragment_home_page_article, container, false);
        mContext = getActivity();

        mEmptyRl = (RelativeLayout) lView.findViewById(R.id.rl_fragment_home_page_article_empty);
        mHealthNewsLv = (ListView) lView.findViewById(R.id.lv_fragment_home_page_article);

        initWidget();
        startInvoke();

        return lView;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initWidget() {
        // Must be set before getRecommendArticles because the request reads the user id from this
        // model.
        mSCUserModel = Utils.getUserInfo(mContext);

        mMyArticleAdapter = new HomePageMyArticleAdapter(mMyArticleList, getActivity());
        mHealthNewsLv.setAdapter(mMyArticleAdapter);

        // 获取首页我的推荐新闻
        getRecommendArticles();
    }

    private void startInvoke() {
        mMyArticleAdapter.setOnClickListener(new HomePageMyArticleAdapter.OnClickListener() {

            @Override
            public void onMoreClick() {

                // 点击更多时，跳转到我的健康资讯页面
                openActivity(MyHealthArticlesActivity.class);
            }
        });

        mHealthNewsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(getActivity(), ArticleInfoActivity.class);
                Bundle mBundle = new Bundle();
                // position indexes mMyArticleList directly, which holds the list last passed to
                // the adapter.
                mBundle.putString("BUNDLE_ARTICLE_ID", mMyArticleList.get(position).getArticleId());
                mBundle.putString("BUNDLE_ARTICLE_TITLE", mMyArticleList.get(position).getTitle());
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
    }

    private void getRecommendArticles() {
        // Requests page 1 with DEFAULT_NEWS_COUNT rows for the current user, from the server only.
        ValredorAPIImpl.getInstance(mContext).getRecommendArticles(1,
                DEFAULT_NEWS_COUNT, mSCUserModel.getUserId(), new SCResultInterface() {
                    @Override
                    public <T> void onSuccess(T aResult, SCSuccess aSuccess, SCError aError) {
                        // Any non-null result is cast to the list type without a class check. A
                        // null result leaves the old list and empty layout in place.
                        if (aResult != null) {
                            mMyArticleList = (List<SCRecommendArticleModel>) aResult;

                            // An empty result shows the empty layout; the ListView stays visible
                            // behind it.
                            if (mMyArticleList.size() > 0) {
                                mEmptyRl.setVisibility(View.GONE);
                            } else {
                                mEmptyRl.setVisibility(View.VISIBLE);
                            }
                            mMyArticleAdapter.refreshListView(mMyArticleList);
                        }
                    }

                    @Override
                    public void onFailure(SCSuccess aSuccess, SCError aError, Throwable aThrowable) {

                        // The message is built from the SCError argument; an empty message
                        // suppresses the toast and leaves the list unchanged.
                        String lErrorMsg = ErrorOperation.getErrorMessage(aError, mContext);
                        if (!TextUtils.isEmpty(lErrorMsg)) {
                            Toast.makeText(mContext, lErrorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancle(SCSuccess aSuccess, SCError aError) {
                    }

                    @Override
                    public void onFinish(SCSuccess aSuccess, SCError aError) {

                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Repeats the page-1 request; on success the current items are replaced, not extended.
     */
    public void refresh() {
        getRecommendArticles();
    }
}
