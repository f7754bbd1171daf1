package com.valredor.sdk.net.base;

/**
 * The SDK's name for the async-http response handler contract.
 */
public interface ResponseHandlerInterface extends com.loopj.android.http.ResponseHandlerInterface {
}
