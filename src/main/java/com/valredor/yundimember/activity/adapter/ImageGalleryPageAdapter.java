/*
 * Backs a ViewPager of zoomable PhotoViews, one per image URL in the list. instantiateItem builds
 * each page and starts an asynchronous load through SCSDKOpenAPI. Each bitmap that finishes
 * loading is recorded in imageMap under its page position, and callers can read that map through
 * getImageMap. Taps, clicks and long presses on a page go to the OnImageClickListener together
 * with the page position.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageGalleryPageAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mSCBasicSymptomsAttachList;
    private LayoutInflater mInflater;

    /**
     * Keyed by page position and filled only from the loading-complete callback. A page whose
     * image failed or is still loading has no entry.
     */
    private HashMap<Integer, Bitmap> imageMap = new HashMap<>();

    public ImageGalleryPageAdapter(Context context, List<String> scBasicSymptomsAttachList) {
        this.mContext = context;
        this.mSCBasicSymptomsAttachList = scBasicSymptomsAttachList;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 获取已加载缓存的图像map
    public HashMap<Integer, Bitmap> getImageMap() {
        return imageMap;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return (mSCBasicSymptomsAttachList != null) ? mSCBasicSymptomsAttachList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so a page matches only its
        // own view.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        String URLString = mSCBasicSymptomsAttachList.get(position);
        final PhotoView photoView = new PhotoView(mContext);
        // The position is stored on the view so the asynchronous load callback can tell which page
        // the bitmap belongs to.
        photoView.setTag(position);

        // An empty URL skips loading and shows a fixed placeholder drawable instead.
        if (!Utils.isEmpty(URLString)) {
            String avatarURLString = URLString;

            SCSDKOpenAPI.getInstance(mContext).imageLoader(avatarURLString, photoView, null,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ImageView imageView = (ImageView) view;
                            imageView.setImageBitmap(loadedImage);

                            // The callback's view is the PhotoView passed in above, so its tag is
                            // the page position. For example, page 2 finishing stores its bitmap
                            // under key 2.
                            if (imageView.getTag() != null) {
                                int position = (Integer) imageView.getTag();
                                imageMap.put(position, loadedImage);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        } else {
            photoView.setImageResource(R.drawable.health_record_add_ill_case_pics_default_bg);
        }

        // Returning true consumes the long press, so no click is delivered after it.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mImageClickListener != null) {
                    mImageClickListener.onImageLongClick(photoView, position);
                }
                return true;
            }
        });

        // Taps on the photo and ordinary clicks both report onImageClick. The listener field is
        // read when the event happens, so it may be set after pages already exist.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (mImageClickListener != null) {
                    mImageClickListener.onImageClick(photoView, position);
                }
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImageClickListener != null) {
                    mImageClickListener.onImageClick(photoView, position);
                }
            }
        });

        // The page fills the container, and the returned view is the key that isViewFromObject and
        // destroyItem receive.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private OnImageClickListener mImageClickListener;

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        mImageClickListener = imageClickListener;
    }

    public interface OnImageClickListener {

        void onImageClick(View view, int position);

        void onImageLongClick(View view, int position);
    }
}
