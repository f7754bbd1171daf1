/*
 * Callback for transfer progress: bytes read, total length, and whether it is done.
 */
package com.valredor.yundimember.activity.widget.glide;

interface ProgressListener {

    void update(long bytesRead, long contentLength, boolean isDone);
}
