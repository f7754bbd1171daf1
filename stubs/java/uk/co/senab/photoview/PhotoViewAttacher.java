/* Stand-in for the PhotoView library, which is not served here: only the members this app calls, written from its callers. */
package uk.co.senab.photoview;

import android.view.View;

/** Holds the listener types of PhotoView. */
public class PhotoViewAttacher {

    /** Told where on the photo a tap landed, as fractions (0 to 1) of its width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
