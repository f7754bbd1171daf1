/*
 * Glide calls getResourceFetcher for each load, which pairs a new ProgressDataFetcher with a
 * listener posting to mHandler; loadData then opens the connection and wraps its stream so every
 * read reports running totals. Glide reads that stream on its own thread, so the messages are how
 * progress reaches the Handler's thread. cleanup closes the stream and the connection once Glide
 * is done with them.
 */
package com.valredor.yundimember.activity.widget.glide;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Glide loader for image URLs that reports download progress to a Handler: each message carries
 * the bytes read so far in arg1 and the total length in arg2.
 */
public class ProgressModelLoader implements StreamModelLoader<String> {

    private final Handler mHandler;

    public ProgressModelLoader(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new ProgressDataFetcher(model, new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean isDone) {
                // A null Handler turns progress reporting off while the image still loads.
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage();
                    // Both values are cast to int, so they only fit up to Integer.MAX_VALUE; arg2
                    // is -1 when the server sends no length.
                    message.arg1 = (int) bytesRead;
                    message.arg2 = (int) contentLength;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    private static class ProgressDataFetcher implements DataFetcher<InputStream> {

        private final String mUrl;
        private final ProgressListener mListener;
        private HttpURLConnection mConnection;
        private InputStream mStream;
        /**
         * volatile so that a cancel set on another thread is seen by loadData.
         */
        private volatile boolean mCancelled;

        ProgressDataFetcher(String url, ProgressListener listener) {
            this.mUrl = url;
            this.mListener = listener;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            // openConnection does not send the request yet; getResponseCode does, so a cancel seen
            // at the next check returns null before any network round trip.
            mConnection = (HttpURLConnection) new URL(mUrl).openConnection();
            mConnection.setConnectTimeout(15000);
            mConnection.setReadTimeout(15000);
            if (mCancelled) {
                return null;
            }
            int code = mConnection.getResponseCode();
            // Accepts only 2xx: 304 gives 3 and 404 gives 4, and both are thrown as IOException.
            if (code / 100 != 2) {
                throw new IOException("Request failed " + code + ": " + mUrl);
            }
            final long contentLength = mConnection.getContentLength();
            mStream = new FilterInputStream(mConnection.getInputStream()) {
                private long mBytesRead;

                @Override
                public int read() throws IOException {
                    int b = super.read();
                    // A single-byte read counts as 1; end of stream passes -1 so report sends
                    // isDone.
                    report(b == -1 ? -1 : 1);
                    return b;
                }

                @Override
                public int read(byte[] buffer, int offset, int count) throws IOException {
                    int read = super.read(buffer, offset, count);
                    report(read);
                    return read;
                }

                private void report(int read) {
                    // Zero and -1 add nothing to the total.
                    if (read > 0) {
                        mBytesRead += read;
                    }
                    // Called on every read, so the Handler gets one message per read call,
                    // including the last one.
                    mListener.update(mBytesRead, contentLength, read == -1);
                }
            };
            return mStream;
        }

        @Override
        public void cleanup() {
            if (mStream != null) {
                try {
                    mStream.close();
                } catch (IOException ignored) {
                }
            }
            if (mConnection != null) {
                mConnection.disconnect();
            }
        }

        @Override
        public String getId() {
            // The URL alone identifies the data for Glide's cache.
            return mUrl;
        }

        @Override
        public void cancel() {
            mCancelled = true;
        }
    }
}
