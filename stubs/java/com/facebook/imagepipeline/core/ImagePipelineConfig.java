/* Stand-in for Fresco, whose served AAR needs native code and its own dependencies (a plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.imagepipeline.listener.RequestListener;

import java.util.Collections;
import java.util.Set;

/** Settings of the image pipeline. */
public class ImagePipelineConfig {
    private final Context mContext;
    private final Set<RequestListener> mRequestListeners;

    private ImagePipelineConfig(Builder builder) {
        mContext = builder.mContext;
        mRequestListeners = builder.mRequestListeners;
    }

    public Set<RequestListener> getRequestListeners() {
        return mRequestListeners;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private Set<RequestListener> mRequestListeners = Collections.emptySet();

        private Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder setRequestListeners(Set<RequestListener> requestListeners) {
            mRequestListeners = requestListeners;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
