/*
 * Post-request handler that saves each result away from the calling thread. onPostExecute wraps
 * the value in a Callable and submits it to the executor given at construction. That task later
 * calls the subclass's onSaveToCache with the same value.
 */
package com.valredor.sdk.api2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public abstract class DefaultSaveCacheHandler<T> extends AbstractPostRequestHandler<T> {

    private ExecutorService mSQLExecutorService;

    protected DefaultSaveCacheHandler(ExecutorService executorService) {
        mSQLExecutorService = executorService;
    }

    @Override
    public void onPostExecute(T tArray) {
        SaveRequestToCache saveRequestToCache = new SaveRequestToCache(tArray);
        // Returns as soon as the task is queued, so the save runs afterwards on the executor's
        // thread rather than before this method returns.
        mSQLExecutorService.submit(saveRequestToCache);
    }

    /*
   * Hands the result to onSaveToCache on the SQL executor
   * */
    private class SaveRequestToCache implements Callable<Void> {

        private T mArray;

        public SaveRequestToCache(T array) {
            mArray = array;
        }

        @Override
        public Void call() throws Exception {
            // Save to Cache
            DefaultSaveCacheHandler.this.onSaveToCache(mArray);
            return null;
        }
    }

    public abstract void onSaveToCache(T tArray);
}
