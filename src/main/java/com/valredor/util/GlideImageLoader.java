/*
 * Gives NineGridView a loader: every cell's picture is fetched by Glide into its ImageView.
 */
package com.valredor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.ninegrid.NineGridView;
import com.valredor.yundimember.R;

/**
 * Loads the pictures of a NineGridView through Glide.
 */
public class GlideImageLoader implements NineGridView.ImageLoader {

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        // The same drawable shows while loading and on failure.
        Glide.with(context).load(url)
                .placeholder(R.drawable.ic_default_color)
                .error(R.drawable.ic_default_color)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        // Always returns null, so no cached bitmap is ever supplied through this call.
        return null;
    }
}
