/*
 * Pages through the image paths from the intent and lets the user delete the one shown. The
 * current list is always sent back as the result. Back, the title back button, and deleting the
 * last image all go through finishWithResult, so the caller always gets RESULT_OK with the list
 * and its unchanged "urllist_type". showGallery rebuilds the pager from mUrlList each time, so the
 * pager and the list stay in step after a delete.
 */
package com.valredor.yundimember.activity.myhealth;

import android.content.Intent;
import android.view.View;

import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.ImageGalleryPageAdapter;
import com.valredor.yundimember.activity.widget.ViewPagerFixed;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of the images picked for one group of a symptom record (MyUserAddSymptomActivity): the
 * "urllist" paths, opened at index "ID". The menu button removes the image shown. Leaving the
 * screen returns the edited "urllist" with its "urllist_type" and RESULT_OK.
 */
public class GalleryActivity extends TitleActivity {

	private ViewPagerFixed mGalleryViewPager;
	private CirclePageIndicator mPageIndicator;
	private ArrayList<String> mUrlList = new ArrayList<String>();
	private int mUrlListType;

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_image_gallery);
		mGalleryViewPager = (ViewPagerFixed) findViewById(R.id.activity_image_gallery_viewpager);
		mPageIndicator = (CirclePageIndicator) findViewById(R.id.activity_image_gallery_pageindicator);

		Intent intent = getIntent();
		// Without "urllist" the list stays empty, so the pager shows nothing and a delete returns
		// the empty list at once.
		if (intent.getStringArrayListExtra("urllist") != null) {
			mUrlList = intent.getStringArrayListExtra("urllist");
		}
		mUrlListType = intent.getIntExtra("urllist_type", 0);
		showGallery(intent.getIntExtra("ID", 0));
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.gallery_title);
		mTopMenuBtn.setText(R.string.gallery_delete);
	}

	/** Shows the list from the given index; local paths are loaded as files. */
	private void showGallery(int index) {
		List<String> displayList = new ArrayList<String>();
		for (String path : mUrlList) {
			displayList.add(path.startsWith("/") ? "file://" + path : path);
		}
		// Builds a new adapter from the changed list after every delete, instead of updating the
		// old one.
		mGalleryViewPager.setAdapter(new ImageGalleryPageAdapter(this, displayList));
		mPageIndicator.setViewPager(mGalleryViewPager);
		// Out-of-range start indexes are ignored, leaving the pager on its first page.
		if (index >= 0 && index < displayList.size()) {
			mPageIndicator.setCurrentItem(index);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_activity_title_layout_back:
			finishWithResult();
			break;
		case R.id.btn_activity_title_layout_menu:
			int index = mGalleryViewPager.getCurrentItem();
			// Guards the removal in case the pager position is past the end of the list.
			if (index < mUrlList.size()) {
				mUrlList.remove(index);
			}
			if (mUrlList.isEmpty()) {
				finishWithResult();
			} else {
				// Stays near the removed image. For example, deleting index 2 of three images
				// leaves two, and min(2, 1) shows index 1, the new last one.
				showGallery(Math.min(index, mUrlList.size() - 1));
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	private void finishWithResult() {
		Intent data = new Intent();
		data.putStringArrayListExtra("urllist", mUrlList);
		data.putExtra("urllist_type", mUrlListType);
		setResult(RESULT_OK, data);
		// Removes this screen from the application's activity list before finishing, so that list
		// does not keep a closed screen.
		YunDiApplication.getInstance().removeActivity(this);
		finish();
	}
}
