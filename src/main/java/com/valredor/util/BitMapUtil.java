/*
 * JPEG compression to a size limit, and a downscaled decode for thumbnails. tempSelectBitmap is
 * one static list shared by every caller; nothing here clears or limits it.
 */
package com.valredor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valredor.yundimember.model.ImageItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Bitmap compression, and the pictures picked on the symptom screen.
 */
public class BitMapUtil {

    /** Pictures picked or taken for the symptom being written. */
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    /**
     * Writes the bitmap to file as JPEG, lowering the quality until it is at most maxSizeKB (or the
     * quality reaches 10), and returns the bitmap as written.
     */
    public static Bitmap saveBitmap(Bitmap bitmap, File file, int maxSizeKB) throws IOException {
        // Starts at quality 100 and drops 10 each round, so it compresses at most 10 times.
        // Example: a 350 KB result against maxSizeKB 100 retries at 90, 80 and so on. It stops at
        // the first size whose whole-KB count is at most 100, or at quality 10 even if the result
        // is still larger.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer division rounds down, so 100.9 KB counts as 100 and passes a limit of 100.
        while (baos.size() / 1024 > maxSizeKB && quality > 10) {
            quality -= 10;
            // The buffer must be emptied before each retry, or the new JPEG would be appended to
            // the old one.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(bytes);
            fos.flush();
        } finally {
            fos.close();
        }
        // Decoded from the written bytes, so the returned bitmap is a new object showing the JPEG
        // loss, not the input bitmap.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Decodes the image at path scaled down to at most 480 x 800 px for a thumbnail. */
    public static Bitmap compressImageFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until both sides fit. Example: 2000 x 3000 tries 1, 2, 4 and stops at
        // 8, giving 250 x 375. If the bounds could not be read, the sides don't exceed the limits
        // and sample stays 1.
        while (options.outWidth / sample > 480 || options.outHeight / sample > 800) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
