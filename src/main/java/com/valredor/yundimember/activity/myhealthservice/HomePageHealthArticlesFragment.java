/*
 * Shows a short list of home-page health articles, at most DEFAULT_NEWS_COUNT as requested.
 * onCreate inflates the view and finds the list and empty layout. initWidget reads the user, binds
 * the adapter and sends the request. startInvoke wires the adapter's "more" action to
 * TipsChangeActivity and each row to ArticleInfoActivity with the article id and title. refresh
 * lets a host repeat the request. A successful result replaces mHealthArticleList and the adapter
 * contents together, so row clicks index the latest result.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.HomePageHealthArticleAdapter;
import com.valredor.yundimember.activity.tips.ArticleInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页健康资讯列表
 *
 */
public class HomePageHealthArticlesFragment extends BaseFragment {

    protected final static String TAG = HomePageHealthArticlesFragment.class.getSimpleName();
    /**
     * Number of articles requested per load.
     */
    private static final int DEFAULT_NEWS_COUNT = 4;

    private Context mContext;
    private HomePageHealthArticleAdapter mHealthArticleAdapter;

    /**
     * Starts as an empty list so the adapter has data before the first response; each accepted
     * response replaces it.
     */
    private List<SCArticleModel> mHealthArticleList = new ArrayList<>();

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
        // Set before getHealthArticles because the request reads the user id from this model.
        mSCUserModel = Utils.getUserInfo(mContext);

        mHealthArticleAdapter = new HomePageHealthArticleAdapter(mHealthArticleList, getActivity(), true);
        mHealthNewsLv.setAdapter(mHealthArticleAdapter);

        // 获取首页推荐新闻
        getHealthArticles();
    }

    private void startInvoke() {
        mHealthArticleAdapter.setOnClickListener(new HomePageHealthArticleAdapter.OnClickListener() {

            @Override
            public void onMoreClick() {

                // 点击更多时，跳转到Tips页面
                openActivity(TipsChangeActivity.class);

            }
        });

        mHealthNewsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(getActivity(), ArticleInfoActivity.class);
                Bundle mBundle = new Bundle();
                // position indexes mHealthArticleList directly, which was last replaced by the
                // same list given to the adapter.
                mBundle.putString("BUNDLE_ARTICLE_ID", mHealthArticleList.get(position).getArticleId());
                mBundle.putString("BUNDLE_ARTICLE_TITLE", mHealthArticleList.get(position).getTitle());
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
    }

    private void getHealthArticles() {
        // 调用sdk方法
        ValredorAPIImpl.getInstance(getActivity()).getHomepageArticle(mSCUserModel.getUserId(), 1, 1,
                DEFAULT_NEWS_COUNT, new SCResultInterface() {

                    @Override
                    public <T> void onSuccess(T aResult, SCSuccess aSuccess, SCError aError) {
                        // Only a result whose runtime class is exactly ArrayList is used; anything
                        // else leaves the list and the empty layout unchanged.
                        if (aResult != null
                                && aResult.getClass().equals(new ArrayList<SCArticleModel>().getClass())) {
                            mHealthArticleList = (ArrayList<SCArticleModel>) aResult;

                            // An empty result shows the empty layout; the ListView itself is not
                            // hidden.
                            if (mHealthArticleList.size() > 0) {
                                mEmptyRl.setVisibility(View.GONE);
                            } else {
                                mEmptyRl.setVisibility(View.VISIBLE);
                            }
                            mHealthArticleAdapter.refreshListView(mHealthArticleList);
                        }
                    }

                    // Failures are ignored, so whatever the list last showed stays on screen.
                    @Override
                    public void onFailure(SCSuccess aSuccess, SCError aError, Throwable aThrowable) {
                    }

                    @Override
                    public void onFinish(SCSuccess aSuccess, SCError aError) {
                    }

                    @Override
                    public void onCancle(SCSuccess aSuccess, SCError aError) {
                    }
                }, SCEnum.STYLE_GETDATA.LOCALANDSERVER);
    }

    /**
     * Repeats the same request; on success the previous articles are replaced, not appended to.
     */
    public void refresh() {
        getHealthArticles();
    }
}
