/*
 * Post-request handler base whose default onPostExecute does nothing with the result.
 */
package com.valredor.sdk.api2;

public abstract class DefaultDeleteCacheHandler<T> extends AbstractPostRequestHandler<T> {

    @Override
    public void onPostExecute(T tArray) {

    }
}
