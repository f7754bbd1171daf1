/*
 * Feeds health article rows to a list, each showing the article image, title, summary and how long
 * ago it was posted. Row position 3 can also show a "more" footer, controlled by the isShowMore
 * flag. A tap on the footer is forwarded to the OnClickListener registered through
 * setOnClickListener. refreshListView replaces the articles only when the new list has items.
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
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.util.ImageLoader;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomePageHealthArticleAdapter extends BaseAdapter {
	private Context          mContext;
	private List<SCArticleModel> mArticleList;
	private LayoutInflater   mInflater;
	private OnClickListener mOnClickListener;
	/**
	 * When true, the row at position 3 shows the "more" footer.
	 */
	private boolean mIsShowMore = false;

	public HomePageHealthArticleAdapter(List<SCArticleModel> list, Context context, boolean isShowMore) {
		this.mArticleList = list;
		this.mContext = context;
		this.mIsShowMore = isShowMore;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list must not be null from construction on; refreshListView never stores null.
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
		ViewHolder viewHolder = null;
		if (mArticleList != null) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_information_list_item_style, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			SCArticleModel msScArticleModel = mArticleList.get(position);
			if (msScArticleModel != null) {
				String titleString = msScArticleModel.getTitle();
				String summaryString = msScArticleModel.getSummary() == null ?"":msScArticleModel.getSummary();

				String timeString;
				// A missing or empty post date shows a fixed label instead of a computed age.
				if(msScArticleModel.getPostdate() == null || TextUtils.isEmpty(msScArticleModel.getPostdate().toString())){
					viewHolder.mArticleTimeView.setText("1月前");
				}else{
					timeString = msScArticleModel.getPostdate();
					// A string that parses as yyyy-MM-dd HH:mm:ss is turned into relative text by
					// Utils.getTimeDiff. A string that fails to parse is logged, and the time view
					// keeps whatever text it already had.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date d;
					try {
						d = df.parse(timeString);
						viewHolder.mArticleTimeView.setText(Utils.getTimeDiff(d));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				viewHolder.mArticleTitletView.setText(titleString);
				viewHolder.mArticleSummarytView.setText(summaryString);
				// The image URL is built by SCNetUrl from the article's photo field and handed to
				// ImageLoader, with article_default_bg as the default drawable.
				String url = SCNetUrl.getInstance().getARTICLE_GET(msScArticleModel.getPhoto());
				ImageLoader.getInstance().displayImageByUrl(mContext, url, viewHolder.mArticleImageView,R.drawable.article_default_bg);
				// Only the fourth row, at position 3, gets the footer, and only while mIsShowMore
				// is true. Every other row hides it explicitly, since rows are recycled.
				if(mIsShowMore && position == 3) {
					viewHolder.mArticleMoreLl.setVisibility(View.VISIBLE);
					viewHolder.mArticleMoreLl.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The listener is read at click time, so one registered after the rows
							// were bound still receives the tap; with no listener set, the tap
							// does nothing.
							if(HomePageHealthArticleAdapter.this.mOnClickListener != null) {
								mOnClickListener.onMoreClick();
							}
						}
					});
				} else {
					viewHolder.mArticleMoreLl.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	/**
	 * 设置“更多”按钮的点击回调
	 */
	public void setOnClickListener(OnClickListener onClickListener){
		this.mOnClickListener = onClickListener;
	}

	public void refreshListView(List<SCArticleModel> list){
		// A null or empty list is ignored and the current articles stay on screen, so this method
		// cannot clear the list.
		if(null == list || list.size() == 0){
			return;
		}
		this.mArticleList = list;
		notifyDataSetChanged();
	}
	
	/**
	 * This does not call notifyDataSetChanged, so the new flag affects only rows bound afterward.
	 */
	public void setIsShowMore(boolean isShowMore) {
		this.mIsShowMore = isShowMore;
	}
	public static class ViewHolder {
		ImageView mArticleImageView;
		TextView mArticleTimeView;
		TextView mArticleTitletView;
		TextView mArticleSummarytView;
		LinearLayout mArticleMoreLl;
		public ViewHolder(View view) {
			mArticleImageView = (ImageView) view.findViewById(R.id.activity_home_information_imageview);
			mArticleTimeView = (TextView) view.findViewById(R.id.activity_home_information_time);
			mArticleSummarytView = (TextView) view.findViewById(R.id.activity_home_information_content);
			mArticleTitletView = (TextView) view.findViewById(R.id.activity_home_information_title);
			mArticleMoreLl = (LinearLayout) view.findViewById(R.id.ll_activity_home_information_more);
		}
	}
	
	/**
	 * One-method callback invoked from the footer's click handler in getView.
	 */
	public interface OnClickListener {
        void onMoreClick();
    }
}
