/* Stand-in for the Weex SDK, which is not served here (a renderer: plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.taobao.weex.adapter;

import android.widget.ImageView;

/** Loads the images of rendered pages into their views. */
public interface IWXImgLoaderAdapter {
    /**
     * Weex's own method also takes an image quality and a strategy.
     */
    void setImage(String url, ImageView view);
}
