/*
 * Extends the library client with requests it has no overload for: GET with a body, PATCH in
 * several forms, and DELETE with a body or with params. Every body-carrying form builds an
 * EntityRequest that names its own HTTP method, then goes through send. send hands the request to
 * the library's sendRequest with the client's own HTTP client and context. PATCH with
 * RequestParams first turns them into a body through toEntity. DELETE with params puts them in the
 * query string.
 */
package com.valredor.sdk.net.base;

import android.content.Context;

import com.loopj.android.http.RequestHandle;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.net.URI;

/**
 * The async-http client, plus the entity GET, PATCH and entity/params DELETE forms that
 * SCNetHelper uses.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	/**
	 * A request of any method that may carry a body.
	 */
	private static class EntityRequest extends HttpEntityEnclosingRequestBase {
		/**
		 * Returned as the method name, so one class serves GET, PATCH and DELETE with a body.
		 */
		private final String mMethod;

		EntityRequest(String method, String url) {
			mMethod = method;
			// URI.create throws IllegalArgumentException for a malformed url, before anything is
			// sent.
			setURI(URI.create(url));
		}

		@Override
		public String getMethod() {
			return mMethod;
		}
	}

	/**
	 * headers and entity are set only when non-null, so a null for either sends the request
	 * without them. contentType and context go to the library unchanged, and the returned handle
	 * comes from sendRequest.
	 */
	private RequestHandle send(Context context, String method, String url, Header[] headers, HttpEntity entity,
			String contentType, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
		EntityRequest request = new EntityRequest(method, url);
		if (entity != null) {
			request.setEntity(entity);
		}
		if (headers != null) {
			request.setHeaders(headers);
		}
		return sendRequest((DefaultHttpClient) getHttpClient(), getHttpContext(), request, contentType, responseHandler,
				context);
	}

	/**
	 * Null params give a null entity, so the request goes out with no body. If building the body
	 * throws IOException, the handler gets a failure with status 0 and no headers or body, and
	 * this returns null.
	 */
	private HttpEntity toEntity(com.loopj.android.http.RequestParams params,
			com.loopj.android.http.ResponseHandlerInterface responseHandler) {
		try {
			return params == null ? null : params.getEntity(responseHandler);
		} catch (IOException e) {
			responseHandler.sendFailureMessage(0, null, null, e);
			return null;
		}
	}

	/**
	 * GET that carries a body, which the library's own get overloads don't offer.
	 */
	public RequestHandle get(Context context, String url, HttpEntity entity, String contentType,
			com.loopj.android.http.ResponseHandlerInterface responseHandler) {
		return send(context, "GET", url, null, entity, contentType, responseHandler);
	}

	/**
	 * Both short forms pass a null context on to the params form.
	 */
	public RequestHandle patch(String url, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
		return patch(null, url, null, responseHandler);
	}

	public RequestHandle patch(String url, com.loopj.android.http.RequestParams params,
			com.loopj.android.http.ResponseHandlerInterface responseHandler) {
		return patch(null, url, params, responseHandler);
	}

	public RequestHandle patch(Context context, String url, com.loopj.android.http.RequestParams params,
			com.loopj.android.http.ResponseHandlerInterface responseHandler) {
		// Params become the body through toEntity; contentType is passed as null.
		return send(context, "PATCH", url, null, toEntity(params, responseHandler), null, responseHandler);
	}

	public RequestHandle patch(Context context, String url, HttpEntity entity, String contentType,
			com.loopj.android.http.ResponseHandlerInterface responseHandler) {
		return send(context, "PATCH", url, null, entity, contentType, responseHandler);
	}

	/**
	 * The only form that also sets request headers.
	 */
	public RequestHandle patch(Context context, String url, Header[] headers, HttpEntity entity, String contentType,
			com.loopj.android.http.ResponseHandlerInterface responseHandler) {
		return send(context, "PATCH", url, headers, entity, contentType, responseHandler);
	}

	public RequestHandle delete(String url, com.loopj.android.http.RequestParams params,
			com.loopj.android.http.ResponseHandlerInterface responseHandler) {
		// Params go into the query string instead of a body, e.g. url "/a" with x=1 becomes
		// "/a?x=1". Encoding follows the client's URL-encoding setting, and the request then goes
		// through the library's delete.
		return delete(null, getUrlWithQueryString(isUrlEncodingEnabled(), url, params), responseHandler);
	}

	/**
	 * DELETE with a body, which the library's own delete overloads don't offer.
	 */
	public RequestHandle delete(Context context, String url, HttpEntity entity, String contentType,
			com.loopj.android.http.ResponseHandlerInterface responseHandler) {
		return send(context, "DELETE", url, null, entity, contentType, responseHandler);
	}
}
