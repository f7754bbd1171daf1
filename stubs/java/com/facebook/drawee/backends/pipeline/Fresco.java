/* Stand-in for Fresco, whose served AAR needs native code and its own dependencies (a plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/** Sets up the image pipeline; it keeps the config given. */
public class Fresco {
    private static ImagePipelineConfig sConfig;

    public static void initialize(Context context, ImagePipelineConfig config) {
        // Only stores the config, so a null config leaves hasBeenInitialized false, whereas Fresco
        // builds the pipeline.
        sConfig = config;
    }

    public static boolean hasBeenInitialized() {
        return sConfig != null;
    }
}
