/*
 * Writes bitmaps as JPEG files in one folder on external storage. The gallery variant also asks
 * the media scanner to index the new file.
 */
package com.valredor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving pictures to files.
 */
public class FileUtils {

    /** Folder of the app's own pictures on the external storage. */
    private static File getImageDir() {
        // Relative to the external storage root, not to an app-private folder.
        return new File(Environment.getExternalStorageDirectory(), "yundimember/image");
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        File dir = file.getParentFile();
        // Creates missing parent folders before the file is opened.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Written at full quality, so files are not shrunk here.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException is printed and reported as false; the stream is still closed in
            // finally.
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Saves the bitmap as fileName.jpg in the image folder and returns its path; null on failure. */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        // The same fileName overwrites the earlier file.
        File file = new File(getImageDir(), fileName + ".jpg");
        return writeJpeg(bitmap, file) ? file.getAbsolutePath() : null;
    }

    /** Saves the bitmap in the image folder and tells the media scanner so the gallery shows it. */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        // Named by the current time in milliseconds, so each call normally makes a new file.
        File file = new File(getImageDir(), System.currentTimeMillis() + ".jpg");
        if (!writeJpeg(bitmap, file)) {
            return false;
        }
        // Without this broadcast the gallery may not list the new picture until the next scan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
