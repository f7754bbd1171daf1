package com.valredor.sdk.net.base;

/**
 * Query, form or multipart parameters of one request, on the async-http library.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
