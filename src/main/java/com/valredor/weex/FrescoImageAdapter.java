/*
 * Sends Weex image requests to the app's ImageLoader singleton, using each target view's own
 * context. A call that has no view or no URL returns without loading anything.
 */
package com.valredor.weex;

import android.widget.ImageView;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.valredor.util.ImageLoader;

/**
 * Loads the images of Weex pages into their views, through the app's image loader.
 */
public class FrescoImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view) {
        if (view == null || url == null) {
            return;
        }
        ImageLoader.getInstance().displayImageByUrl(view.getContext(), url, view);
    }
}
