/*
 * Shows SCArticleModel entries as rows with a title, a summary, a relative post time and a photo.
 * getView recycles rows through a ViewHolder tag and turns the post date into a time-difference
 * string with Utils.getTimeDiff. It then starts an asynchronous photo load whose URL is built from
 * the article's photo key. refreshListView replaces the list only when given a non-empty one.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TipsArticleListViewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Stays null when the constructor is given null; getCount and getView both treat that as an
	 * empty list.
	 */
	private List<SCArticleModel> mArticleList;
	private LayoutInflater mInflater; 
	
	public TipsArticleListViewAdapter(List<SCArticleModel> articleList,Context context) {
		if(null != articleList){
			mArticleList = articleList;
		}
		mContext = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		int count = 0;
		if(null != mArticleList){
			count = mArticleList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// With a null or empty list, a new blank model is returned instead of indexing the list,
		// so callers always get a non-null object.
		SCArticleModel articleModel = new SCArticleModel();
		boolean hasItems = ((null != mArticleList) && (mArticleList.size() > 0));
		if(hasItems){
			articleModel = mArticleList.get(position);
		}
		return articleModel;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,	ViewGroup parent) {
		// When the list is null, convertView is returned untouched, which may be null.
		if(null != mArticleList){
			ViewHolder articleViewHolder = null;
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.activity_tips_article_list_item_style,	null);
	        	articleViewHolder = new ViewHolder();
	        	articleViewHolder.mArticleImageView = (ImageView) convertView.findViewById(R.id.activity_tips_article_cicle_imageview);
	        	articleViewHolder.mArticleTitletView = (TextView) convertView.findViewById(R.id.activity_tips_article_title);
	        	articleViewHolder.mArticleSummarytView = (TextView) convertView.findViewById(R.id.activity_tips_article_summry);
	        	articleViewHolder.mArticleTimeView = (TextView) convertView.findViewById(R.id.activity_tips_article_time);
	        	convertView.setTag(articleViewHolder);
	        } else {	
	        	articleViewHolder = (ViewHolder) convertView.getTag();
	        }
			
			if(null != articleViewHolder){
				SCArticleModel msScArticleModel = mArticleList.get(position);
				String title = msScArticleModel.getTitle();
				// A null summary is shown as empty text.
				String summary = "";
				if(null == msScArticleModel.getSummary()){
					summary = "";
				}else{
					summary = msScArticleModel.getSummary();
				}
				
				if(null != msScArticleModel.getPostdate() && !TextUtils.isEmpty(msScArticleModel.getPostdate().toString())){
					String time = msScArticleModel.getPostdate();
					// Post dates must match this pattern. A value that fails to parse is only
					// logged, which leaves whatever time text the recycled row showed before.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date mDate;
					try {
						mDate = format.parse(time);
						String timeDiff = Utils.getTimeDiff(mDate);				
						articleViewHolder.mArticleTimeView.setText(timeDiff);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}else{
					// An article with no post date shows this fixed placeholder text.
					articleViewHolder.mArticleTimeView.setText("1月前");
				}
				articleViewHolder.mArticleTitletView.setText(title);
				articleViewHolder.mArticleSummarytView.setText(summary);
				// The default background is set first, so the row has an image while the photo
				// loads or when the article has no photo.
				articleViewHolder.mArticleImageView.setImageResource(R.drawable.article_default_bg);
				// A load still pending for the previous article is cancelled, so its photo does
				// not land on this row.
				if (ImageLoader.getInstance().isInited()) {
					ImageLoader.getInstance().cancelDisplayTask(articleViewHolder.mArticleImageView);
				}

				// The photo value is trimmed, and only a non-blank key starts a load; otherwise
				// the default background stays.
				if(null != msScArticleModel.getPhoto() && !TextUtils.isEmpty(msScArticleModel.getPhoto().toString().trim())){
		            	String photoTag = msScArticleModel.getPhoto().toString().trim();
		        		String iconKey = photoTag;
		        		// SCNetUrl builds the article image URL from the trimmed key.
		        		String iconUrl = SCNetUrl.getInstance().getARTICLE_GET(iconKey);
		        		SCSDKOpenAPI.getInstance(mContext).imageLoader(iconUrl, articleViewHolder.mArticleImageView, null, getImageLoadingListener());
				}	
			}
		}

		return convertView;
	}
	
	/**
	 * Only completion does anything, placing the loaded bitmap on the view the load was started
	 * for; start, failure and cancel leave the default background in place.
	 */
	private ImageLoadingListener getImageLoadingListener() {
		return new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String url, View view) {
			}

			@Override
			public void onLoadingFailed(String url, View view, FailReason reason) {
			}

			@Override
			public void onLoadingComplete(String url, View view, Bitmap loadBitmap) {
				ImageView image = (ImageView) view;
				image.setImageBitmap(loadBitmap);
			}

			@Override
			public void onLoadingCancelled(String url, View view) {
			}
		};
	}
	
	public void refreshListView(List<SCArticleModel> listData) {
		// A null or empty list is ignored, so the current rows stay and no rebind happens.
		if(null != listData && 0 != listData.size()){
			this.mArticleList = listData;
			this.notifyDataSetChanged();
		}	
	}
	
	/**
	 * Holds the four child views that are looked up once for each inflated row.
	 */
	public static class ViewHolder{
        public ImageView mArticleImageView;
        public TextView mArticleTitletView;
        public TextView mArticleSummarytView;
        public TextView mArticleTimeView;
	}
}
