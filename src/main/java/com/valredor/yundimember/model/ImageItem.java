/*
 * Pairs an image file path with its Bitmap. The two setters are independent, so keeping path and
 * bitmap in step is up to the caller.
 */
package com.valredor.yundimember.model;

import android.graphics.Bitmap;

/**
 * A picked or photographed image: its file path and the bitmap shown for it.
 */
public class ImageItem {

    private String imagePath;
    private Bitmap bitmap;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
