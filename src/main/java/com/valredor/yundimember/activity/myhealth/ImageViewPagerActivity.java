/*
 * A full-screen image pager. The "urllist" and "startindex" intent extras feed an
 * `ImageGalleryPageAdapter` behind a `ViewPagerFixed` with a circle page indicator. Tapping an
 * image finishes the activity. A long press opens a context menu whose save item takes the current
 * page's bitmap from the adapter's image map. The bitmap is written to the gallery on a background
 * thread, then a toast is shown on the UI thread.
 */
package com.valredor.yundimember.activity.myhealth;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.litesuits.android.async.Log;
import com.valredor.util.FileUtils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.ImageGalleryPageAdapter;
import com.valredor.yundimember.activity.widget.ViewPagerFixed;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看主类
 */
public class ImageViewPagerActivity extends TitleActivity implements View.OnLongClickListener {
	
	private static final String TAG = ImageViewPagerActivity.class.getSimpleName();
	private ViewPagerFixed mGalleryViewPager;
	private CirclePageIndicator mPageIndicator;
	private Bundle mBundle;
	private int mStartIndex;
	/**
	 * Starts as an empty list so the adapter gets a list even without extras. It is replaced by
	 * the list from the extras when present.
	 */
	private List<String> mUrlList = new ArrayList<String>();
	private ImageGalleryPageAdapter mAdapter;
	
	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_image_gallery);
		
		if(getIntent() != null && getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
			// "startindex" is read only when "urllist" is present; otherwise the pager starts at
			// 0.
			if(mBundle != null && mBundle.get("urllist") != null) {
				mStartIndex = mBundle.getInt("startindex");
				mUrlList = mBundle.getStringArrayList("urllist");
				Log.e("", "file size: " + mUrlList.size());
			}
		}
		
		mGalleryViewPager = (ViewPagerFixed)findViewById(R.id.activity_image_gallery_viewpager);
		mPageIndicator = (CirclePageIndicator)findViewById(R.id.activity_image_gallery_pageindicator);
		// Makes this activity build the pager's context menu; `onCreateContextMenu` inflates the
		// save item into it.
		mGalleryViewPager.setOnCreateContextMenuListener(this);
		
		Log.e(TAG, "start index: " + mStartIndex);
		initImageGallery();
	}
	
	private void initImageGallery() {
		mAdapter=new ImageGalleryPageAdapter(this, mUrlList);
		mAdapter.setImageClickListener(new ImageGalleryPageAdapter.OnImageClickListener() {
			
			@Override
			public void onImageLongClick(View aView, int aIndex) {
				if(mGalleryViewPager != null) {
					Log.e(TAG, "showContextMenu");
					// Re-registers the listener before showing, so the menu shown is always the
					// one this activity inflates.
					mGalleryViewPager.setOnCreateContextMenuListener(ImageViewPagerActivity.this);
					mGalleryViewPager.showContextMenu();
				}
			}
			
			@Override
			public void onImageClick(View aView, int aIndex) {
				ImageViewPagerActivity.this.finish();
			}
		});
		mGalleryViewPager.setAdapter(mAdapter);
		mPageIndicator.setViewPager(mGalleryViewPager);
		
		// The start page is set through the indicator, which moves the bound pager to that page.
		mPageIndicator.setCurrentItem(mStartIndex);
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(View.VISIBLE);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		if(R.id.save_image_menuitem == item.getItemId())
		{
			if(mGalleryViewPager != null) {
				if(mAdapter != null) {
					int currentIndex = mGalleryViewPager.getCurrentItem();
					// The image map is keyed by page index. A page whose bitmap is not loaded yet
					// yields null, and nothing is saved or shown.
					final Bitmap image = mAdapter.getImageMap().get(currentIndex);
					
				    if(image != null) {
						// Saving runs off the main thread. The toast has to be posted back with
						// `runOnUiThread`.
						new Thread() {
							public void run() {
								FileUtils.saveImageToGallery(ImageViewPagerActivity.this, image);
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(ImageViewPagerActivity.this, R.string.save_image_gallery, Toast.LENGTH_SHORT).show();
									}
								});
							}
						}.start();
					}
				}
			}
			
		}
		// Returns the superclass result even when the save item was handled.
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.imageview_pager_menu, menu);
	}

	@Override
	public boolean onLongClick(View arg0) {
		// Only the pager opens the menu. The long press is consumed (returns true) for any view.
		if(arg0 == mGalleryViewPager) {
			mGalleryViewPager.showContextMenu();
		}
		return true;
	}
}
