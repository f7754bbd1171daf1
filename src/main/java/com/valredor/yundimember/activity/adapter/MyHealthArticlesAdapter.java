/*
 * Binds recommended articles into list rows through BaseQuickAdapter, which calls convert for each
 * item it shows. Each row shows who sent the article, how long ago, a cover image loaded from a
 * URL built from the photo name, and the summary. A tap on the row reports its adapter position to
 * the OnItemClickListener set here, and updateList swaps in a new list and redraws.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.model.SCRecommendArticleModel;
import com.valredor.util.ImageLoader;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 我的推荐文章界面Adapter类
 */
public class MyHealthArticlesAdapter extends BaseQuickAdapter<SCRecommendArticleModel, BaseViewHolder> {
    private Context mContext;
    /**
     * Kept in step with the base adapter's data by updateList.
     */
    private List<SCRecommendArticleModel> mList;
    private MyHealthArticlesAdapter.OnItemClickListener mOnItemClickListener;

    public MyHealthArticlesAdapter(Context context, List<SCRecommendArticleModel> list) {
        super(R.layout.list_item_my_health_articles, list);
        this.mContext = context;
        this.mList = list;
    }

    public void updateList(List<SCRecommendArticleModel> list) {
        // This field and the base adapter's own list are both replaced, so the rows on screen
        // come from the new list.
        mList = list;
        mData = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyHealthArticlesAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SCRecommendArticleModel item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getRefereeName())) {
                // The sender name is followed by a fixed string resource. With no name the title
                // is cleared, so a recycled row doesn't keep an old name.
                helper.setText(R.id.tv_list_item_my_health_articles_title, item.getRefereeName() + mContext.getResources().getString(R.string.patient_article_from_send_tip));
            } else {
                helper.setText(R.id.tv_list_item_my_health_articles_title, "");
            }
            // The time must match yyyy-MM-dd HH:mm:ss, and Utils.getTimeDiff turns the parsed date
            // into relative text. If parsing fails, the stack trace is printed and the time view
            // keeps whatever it held before.
            if (item.getRecommendTime() != null && !TextUtils.isEmpty(item.getRecommendTime().toString())) {
                String timeString = item.getRecommendTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    helper.setText(R.id.tv_list_item_my_health_articles_time, Utils.getTimeDiff(format.parse(timeString)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // An article without a recommend time shows a fixed 1月前.
                helper.setText(R.id.tv_list_item_my_health_articles_time, "1月前");
            }
            String url = SCNetUrl.getInstance().getARTICLE_GET(item.getPhoto());
            // article_default_bg is passed as the fallback image for the cover.
            ImageLoader.getInstance().displayImageByUrl(mContext, url, (ImageView) (helper.getView(R.id.iv_list_item_my_health_articles_image)), R.drawable.article_default_bg);
            helper.setText(R.id.tv_list_item_my_health_articles_summary, item.getSummary());
            helper.getView(R.id.ll_list_item_my_health_articles_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read when the tap happens, so it matches the row's place
                        // at that moment, not when it was bound.
                        mOnItemClickListener.onItemClick(helper.getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
