package com.valredor.sdk.net.base;

/**
 * Download handler of the SDK, on the async-http library.
 */
public abstract class BinaryHttpResponseHandler extends com.loopj.android.http.BinaryHttpResponseHandler
		implements ResponseHandlerInterface {
}
