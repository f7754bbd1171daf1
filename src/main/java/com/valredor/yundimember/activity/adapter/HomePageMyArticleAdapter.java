/*
 * Binds recommended-article models to ListView rows, each showing a cover image, a summary and an
 * optional referrer line. getView reuses rows through the ViewHolder kept in the view tag. One
 * fixed row position also reveals a clickable strip that forwards to the OnClickListener set by
 * the host. refreshListView swaps in a new list and asks the list to redraw.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.model.SCRecommendArticleModel;
import com.valredor.util.ImageLoader;
import com.valredor.yundimember.R;

import java.util.List;

public class HomePageMyArticleAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The backing list is read on every getCount and getView call, and getCount expects it to be
     * non-null. Only refreshListView replaces it, and only with a non-empty list.
     */
    private List<SCRecommendArticleModel> mArticleList;

    public HomePageMyArticleAdapter(List<SCRecommendArticleModel> list, Context _context) {
        this.mArticleList = list;
        mContext = _context;
        this.mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mArticleList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArticleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (this.mArticleList != null) {
            // A new row is inflated and its child views are looked up once. A recycled row gets
            // the same holder back from its tag, so the tag must always hold a ViewHolder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_home_page_my_article, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SCRecommendArticleModel msScArticleModel = mArticleList.get(position);
            if (msScArticleModel != null) {

                msScArticleModel.getTitle();

                // A missing summary becomes an empty string instead of being passed to setText as
                // null.
                String summary = "";
                if (msScArticleModel.getSummary() == null) {
                    summary = "";
                } else {
                    summary = msScArticleModel.getSummary();
                }


                // When a referrer name is present, a fixed suffix from string resources follows
                // it. Otherwise the text is cleared, so a recycled row does not keep the previous
                // article's referrer.
                if (!TextUtils.isEmpty(msScArticleModel.getRefereeName())) {
                    holder.mRecommendPersonTv.setText(msScArticleModel.getRefereeName() +
                                                        mContext.getResources().getString(R.string.patient_article_from_send_tip));
                } else {
                    holder.mRecommendPersonTv.setText("");
                }

                holder.mArticleSummaryTv.setText(summary);

                // The image URL is whatever SCNetUrl returns for the photo field. ImageLoader
                // shows the default article background as the placeholder.
                String mbgUrl = SCNetUrl.getInstance().getARTICLE_GET(msScArticleModel.getPhoto());

                ImageLoader.getInstance().displayImageByUrl(mContext, mbgUrl, holder.mArticleIv, R.drawable.article_default_bg);

                // Only the row at index 3, the fourth row, shows the more strip. Every other row
                // hides it explicitly, because a recycled view may come from that row. The click
                // handler reads mOnClickListener at click time, so a listener set after binding
                // still gets the call.
                if (position == 3 ) {
                    holder.mArticleMoreLl.setVisibility(View.VISIBLE);
                    holder.mArticleMoreLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnClickListener != null) {
                                mOnClickListener.onMoreClick();
                            }
                        }
                    });
                } else {
                    holder.mArticleMoreLl.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * This can be called before or after rows are bound. Passing null makes the more strip ignore
     * clicks.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private OnClickListener mOnClickListener;

    public static class ViewHolder {
        ImageView mArticleIv;
        TextView mArticleSummaryTv;
        TextView mRecommendPersonTv;
        LinearLayout mArticleMoreLl;

        public ViewHolder(View view) {
            mArticleIv = (ImageView) view.findViewById(R.id.iv_list_item_home_page_my_article);
            mArticleSummaryTv = (TextView) view.findViewById(R.id.tv_list_item_home_page_my_article_content);
            mRecommendPersonTv = (TextView) view.findViewById(R.id.tv_list_item_home_page_my_article_recommend_person);
            mArticleMoreLl = (LinearLayout) view.findViewById(R.id.ll_list_item_home_page_my_article_more);
        }
    }

    public interface OnClickListener {

        void onMoreClick();
    }

    /**
     * A null or empty list is ignored, and the adapter keeps showing the previous articles. A
     * non-empty list replaces the reference and triggers a redraw.
     */
    public void refreshListView(List<SCRecommendArticleModel> list) {
        if (list != null && list.size() != 0) {
            mArticleList = list;
            notifyDataSetChanged();
        }
    }
}
