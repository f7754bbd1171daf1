/*
 * Hosts the diet and sport topic lists as two ViewPager pages: diet with type "1" on page 0 and
 * sport with type "0" on page 1. The pager and the header radio buttons are kept in step both
 * ways. isDiet records the chosen tab, and the floating add button uses it to open the screen for
 * a new diet or sport entry. At startup the screen also installs a Glide-based image loader for
 * NineGridView through a static setter, so that loader serves NineGridView image loading elsewhere
 * too.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jpeng.progress.CircleProgress;
import com.jpeng.progress.enums.CircleStyle;
import com.lzy.ninegrid.NineGridView;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.adapter.TabPagerAdapter;
import com.valredor.yundimember.activity.widget.glide.ProgressModelLoader;

/**
 * 糖尿病饮食运动
 */
public class DietOrSportActivity extends BaseActivity {

    private Context mContext;

    private ImageView mHeaderBackIv;
    private RadioGroup mHeaderRadioGroup;
    private RadioButton mHeaderDietRbtn, mHeaderSportRbtn;
    private ImageView mFloatingAddIv;

    private ViewPager mViewPager;
    private TabPagerAdapter mPagerAdapter;
    private DietFragment mDietFragment;
    private SportFragment mSportFragment;

    private boolean isDiet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diet_or_sport);
        mContext = this;

        mHeaderBackIv = (ImageView) findViewById(R.id.iv_activity_diet_or_sport_header_back);
        mHeaderRadioGroup = (RadioGroup) findViewById(R.id.rg_activity_diet_or_sport_header);
        mHeaderDietRbtn = (RadioButton) findViewById(R.id.rbtn_activity_diet_or_sport_header_diet);
        mHeaderSportRbtn = (RadioButton) findViewById(R.id.rbtn_activity_diet_or_sport_header_sport);
        mFloatingAddIv = (ImageView) findViewById(R.id.iv_activity_diet_or_sport_add);

        mViewPager = (ViewPager) findViewById(R.id.vp_activity_diet_or_sport);

        initWidget();
        startInvoke();
    }

    private void initWidget() {
        // The setter is static, so the loader must be installed before any grid view in the lists
        // draws its images.
        NineGridView.setImageLoader(new GlideImageLoader());

        mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // 1.饮食模块（type == 1）
        mDietFragment = new DietFragment();
        // The type has to be set before the fragment loads, because the fragment builds its list
        // and sends its first request only when a type is present.
        mDietFragment.setType("1");
        mPagerAdapter.addFragment(mDietFragment, getString(R.string.diet));

        // 0.运动模块（type == 0）
        mSportFragment = new SportFragment();
        mSportFragment.setType("0");
        mPagerAdapter.addFragment(mSportFragment, getString(R.string.sport));

        mViewPager.setAdapter(mPagerAdapter);
        // Page indexes follow the order of addFragment, so 0 is diet and 1 is sport. The screen
        // opens on sport.
        mViewPager.setCurrentItem(1);
        // A limit of 2 keeps both pages and their loaded lists alive when switching between them.
        mViewPager.setOffscreenPageLimit(2);

        mHeaderDietRbtn.setChecked(false);
        mHeaderSportRbtn.setChecked(true);
        // Kept in line with the starting page and the checked button, because the add button reads
        // it.
        isDiet = false;
    }

    private void startInvoke() {
        mHeaderBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFloatingAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDiet is changed only in the radio group listener, and swiping reaches that
                // listener through onPageSelected.
                if (isDiet) {
                    startActivity(new Intent(mContext, NewDietActivity.class));
                } else {
                    startActivity(new Intent(mContext, NewSportActivity.class));
                }
            }
        });

        mHeaderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Moving the pager to the current page leaves it where it is, so the two-way link
                // between the radio group and the pager does not loop.
                switch (checkedId) {
                    case R.id.rbtn_activity_diet_or_sport_header_diet:
                        mViewPager.setCurrentItem(0);
                        isDiet = true;
                        break;
                    case R.id.rbtn_activity_diet_or_sport_header_sport:
                        mViewPager.setCurrentItem(1);
                        isDiet = false;
                        break;
                }
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Checking the button fires onCheckedChanged, which updates isDiet after a
                        // swipe.
                        mHeaderDietRbtn.setChecked(true);
                        break;
                    case 1:
                        mHeaderSportRbtn.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private class GlideImageLoader implements NineGridView.ImageLoader {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            // URLs that contain "http" are treated as remote and get a fan-shaped progress
            // overlay. Other strings are loaded plainly with the same placeholder, error image and
            // caching.
            if (url.contains("http")) {
                CircleProgress.Builder builder = new CircleProgress.Builder();
                builder.setTextShow(false);
                builder.setStyle(CircleStyle.FAN);
                builder.setProgressColorRes(R.color.color_ffffff, context);
                final CircleProgress progress = builder.build();
                progress.inject(imageView);

                // The handler receives download progress from ProgressModelLoader, with arg1 as
                // the current level and arg2 as the maximum, and passes both to the overlay.
                Glide.with(context).using(new ProgressModelLoader(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        progress.setLevel(msg.arg1);
                        progress.setMaxValue(msg.arg2);
                    }
                })).load(url)
                        .placeholder(R.drawable.ic_default_color)
                        .error(R.drawable.ic_default_color)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(imageView);
            } else {
                Glide.with(context).load(url)
                        .placeholder(R.drawable.ic_default_color)
                        .error(R.drawable.ic_default_color)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(imageView);
            }
        }

        @Override
        public Bitmap getCacheImage(String url) {
            // Always returns null, so the grid is never given a cached bitmap by this loader.
            return null;
        }
    }
}
