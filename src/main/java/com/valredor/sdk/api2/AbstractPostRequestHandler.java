/*
 * Generic callback base whose subclasses receive a request's result once it has finished.
 */
package com.valredor.sdk.api2;

public abstract class AbstractPostRequestHandler<T> {

   public abstract void onPostExecute(T tArray);

}
