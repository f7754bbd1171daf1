/*
 * Each method hands a single request to Glide, bound to the given context so the load follows that
 * context's lifecycle. The url variants cache both the source and the transformed images on disk
 * (DiskCacheStrategy.ALL), so a repeat of the same url can skip the network. The shared instance
 * holds no state of its own.
 */
package com.valredor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Shows pictures in image views through Glide.
 */
public class ImageLoader {

    private static ImageLoader mInstance;

    /**
     * Synchronized so that two threads arriving together still create only one instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (mInstance == null) {
            mInstance = new ImageLoader();
        }
        return mInstance;
    }

    public void displayImageByUrl(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /** Shows url, with defaultResId while loading and when it fails. */
    public void displayImageByUrl(Context context, String url, ImageView imageView, int defaultResId) {
        Glide.with(context).load(url).placeholder(defaultResId).error(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /** Shows url cut to a circle, with defaultResId while loading and when it fails. */
    public void displayCircleImageByUrl(final Context context, String url, final ImageView imageView, int defaultResId) {
        // asBitmap makes Glide deliver a Bitmap, which the target below needs in order to build a
        // RoundedBitmapDrawable.
        Glide.with(context).load(url).asBitmap().placeholder(defaultResId).error(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // Replaces the plain bitmap that the default target would set. setCircular crops
                // the image to a circle whose diameter is the shorter side of the bitmap.
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circle.setCircular(true);
                imageView.setImageDrawable(circle);
            }
        });
    }

    public void displayImageById(Context context, int resId, ImageView imageView) {
        // A packaged resource has no remote source, so no disk-cache strategy is set here.
        Glide.with(context).load(resId).into(imageView);
    }
}
