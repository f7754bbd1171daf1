/*
 * Shows a list of company models as ListView rows and keeps each row's child views in a ViewHolder
 * stored as the row's tag, so recycled rows skip the lookups. The constructor and refreshListView
 * both load the current user model from Utils, and getView compares that model's service code with
 * each company's code. Logos load through the SDK image loader, and its listener puts the finished
 * bitmap into the row's icon. Rows without a logo get a bundled drawable instead. A null list
 * gives zero rows.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

public class CompanyListAdapter extends BaseAdapter {

	private List<SCCompanyModel> mSCCompanyList;
	private Context mContext;
	/**
	 * Loaded again on every refresh, so the code comparison in getView uses the latest user info.
	 */
	private SCUserModel mScUserModel;
	private LayoutInflater mInflater;

	@Override
	public int getCount() {
		// Returning 0 for a null list means the ListView asks for no rows.
		int length = 0;
		if (mSCCompanyList != null) {
			length = mSCCompanyList.size();
		}
		return length;
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly, so the caller must pass a position below getCount.
		return mSCCompanyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// IDs are plain positions, so a row's ID changes when the list is reordered or replaced.
		return position;
	}

	public CompanyListAdapter(List<SCCompanyModel> list, Context context) {
		mContext = context;
		this.mSCCompanyList = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mScUserModel = Utils.getUserCareUserInfo(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With a null list the given convertView is returned unchanged, which may be null.
		if (mSCCompanyList != null) {
			// Only new rows are inflated and given a holder; recycled rows reuse the holder from
			// their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_company_list_item_style, null);
				holder = new ViewHolder();
				holder.mCompanyIcon = (ImageView) convertView.findViewById(R.id.img_company_icon);
				holder.mCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
				holder.mCompanyDescription = (TextView) convertView.findViewById(R.id.tv_company_description);
				holder.mCurrentCompany = (TextView) convertView.findViewById(R.id.tv_current_company);
				holder.mPurchaseService = (TextView) convertView.findViewById(R.id.tv_purchase_service);
				holder.mComapanyRemark = (TextView) convertView.findViewById(R.id.tv_company_remark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (holder != null) {
				SCCompanyModel mScCompanyModel = mSCCompanyList.get(position);
				// These defaults stand when the model's getters return null.
				String comName = "";
				String isBuy = "0";
				if (mScCompanyModel.getComCName() != null) {
					comName = mScCompanyModel.getComCName().toString().trim();
				}
				if (mScCompanyModel.getIsBuy() != null) {
					isBuy = mScCompanyModel.getIsBuy().toString();
				}

				holder.mCompanyName.setText(comName);
				// The description view shows the same trimmed name as the title.
				holder.mCompanyDescription.setText(comName);

				 // The remark is cleared when there is no good-at area, so a recycled row does not
				 // keep the previous company's text.
				 if (!Utils.isEmpty(mScCompanyModel.getGoodAtArea()))
				 {
					 holder.mComapanyRemark.setText("擅长领域：" + mScCompanyModel.getGoodAtArea());
				 }
				 else {
					 holder.mComapanyRemark.setText("");
				 }

				// 添加当前视图
				if (Utils.getLimitSubstring(mScUserModel.getServiceComCode(), 8).equalsIgnoreCase(
						Utils.getLimitSubstring(mScCompanyModel.getComCode(), 8))) {
					// The condition compares the user's service code and the company's code
					// case-insensitively, after both pass through Utils.getLimitSubstring with a
					// limit of 8.
					holder.mCurrentCompany.setVisibility(View.GONE);
				} else {
					holder.mCurrentCompany.setVisibility(View.GONE);
				}

				// The purchase label is hidden on every row.
				holder.mPurchaseService.setVisibility(View.GONE);

				// The URL is the SCURL_BASEIP constant followed by the model's logo path.
				if (!Utils.isEmpty(mScCompanyModel.getLogo())) {
					SCSDKOpenAPI.getInstance(mContext).imageLoader(SCNetUrl.SCURL_BASEIP + mScCompanyModel.getLogo(),
							holder.mCompanyIcon, null, getImageLoadingListener());
				} else {
					// The fallback image also replaces any logo left over from a recycled row.
					holder.mCompanyIcon.setImageResource(R.drawable.img_company_icon);
				}
			}
		}

		return convertView;
	}

	/**
	 * A new listener is built on each call; only onLoadingComplete does anything.
	 */
	private ImageLoadingListener getImageLoadingListener() {
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The cast relies on the loader passing back the ImageView that getView gave to
				// imageLoader.
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		};
		return imageLoadingListener;
	}

	/**
	 * Replaces the list and reloads the user model before notifying, so rows drawn again see both.
	 */
	public void refreshListView(List<SCCompanyModel> list) {
		this.mSCCompanyList = list;
		mScUserModel = Utils.getUserCareUserInfo(mContext);
		notifyDataSetChanged();
	}

	public List<SCCompanyModel> getSCCompanyList() {
		// Returns the held list reference, so callers see later changes to it.
		return mSCCompanyList;
	}

	public static class ViewHolder {
		public TextView mCompanyName;
		public ImageView mCompanyIcon;
		public TextView mCompanyDescription;
		public TextView mCurrentCompany;
		public TextView mPurchaseService;
		public TextView mComapanyRemark;
	}
}
