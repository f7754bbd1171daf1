package com.valredor.sdk.net.base;

/**
 * JSON response handler of the SDK, on the async-http library: a JSON object reply arrives in
 * onSuccess(int, Header[], JSONObject), a reply that is not JSON in onSuccess(int, Header[],
 * String).
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
		implements ResponseHandlerInterface {
}
