package com.valredor.sdk.net.base;

/**
 * Raw-bytes response handler of the SDK, on the async-http library.
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler
		implements ResponseHandlerInterface {
}
