/*
 * Plug-in for images in HTML content. loadImage reports a Bitmap or a failure through Callback,
 * and the other methods supply placeholder drawables and width settings.
 */
package com.valredor.yundimember.activity.widget.htmltext;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface HtmlImageLoader{
        interface Callback{
                void onLoadComplete(Bitmap bitmap);

                void onLoadFailed();
        }

        void loadImage(String url, final Callback callback);

        Drawable getDefaultDrawable();

        Drawable getErrorDrawable();

        int getMaxWidth();

        boolean fitWidth();

}
