/*
 * Wraps one shared AsyncHttpClient, created and configured once when the class loads, and offers
 * get, post, put, patch and delete overloads that each hand their arguments straight to the
 * matching client call. Because the client is static, headers set in the static block or through
 * setHeader stay on it for every later request from any caller. getInstance lazily creates one
 * helper object, and getClient exposes the underlying client directly. setHeader reads a header
 * model by reflection, so the model's field names become header names.
 */
package com.valredor.sdk.net;

import android.content.Context;

import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.net.base.AsyncHttpClient;
import com.valredor.sdk.net.base.AsyncHttpResponseHandler;
import com.valredor.sdk.net.base.BinaryHttpResponseHandler;
import com.valredor.sdk.net.base.JsonHttpResponseHandler;
import com.valredor.sdk.net.base.RequestParams;
import com.valredor.sdk.net.base.ResponseHandlerInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class SCNetHelper {

	/**
	 * Static and shared, so any configuration applied here or through getClient affects every
	 * request made by this class.
	 */
	private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	static {
		// The timeout value is in milliseconds: 120000 ms is two minutes.
		mAsyncHttpClient.setTimeout(120000);
        // Registers these four header names on the shared client before any request is sent;
        // setHeader later adds further headers from a model.
        mAsyncHttpClient.addHeader("syb_appId", "");
        mAsyncHttpClient.addHeader("syb_appKey", "");
        mAsyncHttpClient.addHeader("syb_consumerSeqNo", "");
        mAsyncHttpClient.addHeader("syb_sessionToken", "");
	}

	/**
	 * Assigned only inside getInstance.
	 */
	private static SCNetHelper instance = null;

	/**
	 * Callers that change this client change it for every helper method as well.
	 */
	public static AsyncHttpClient getClient() {
		return mAsyncHttpClient;
	}

	public static SCNetHelper getInstance() {
		// The outer check skips locking once the helper exists; the inner check keeps two threads
		// that both saw null from each creating one. The lock is SCSDKOpenAPI.class, so it is
		// shared with any code synchronizing on that class.
		if (instance == null) {
			synchronized (SCSDKOpenAPI.class) {
				if (instance == null) {
					instance = new SCNetHelper();
				}
			}
		}
		return instance;
	}

	public void get(String urlString, AsyncHttpResponseHandler res) // 不带参数，获取json对象或者数组
	{
		mAsyncHttpClient.get(urlString, res);
	}

	public void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) // 带参数，获取json对象或者数组
	{
		mAsyncHttpClient.get(urlString, params, res);
	}

	public void get(String urlString, JsonHttpResponseHandler res) // 不带参数，获取json对象或者数组
	{
		mAsyncHttpClient.get(urlString, res);
	}

	public void get(String urlString, RequestParams params,
			JsonHttpResponseHandler res) // 带参数，获取json对象或者数组
	{
		mAsyncHttpClient.get(urlString, params, res);
	}

	public void get(String urlString, BinaryHttpResponseHandler bHandler) // 下载数据使用，会返回byte数据
	{
		mAsyncHttpClient.get(urlString, bHandler);
	}

	/**
	 * Takes the content type from the entity's own Content-Type header rather than a parameter;
	 * the Context comes last here, unlike the other Context overloads.
	 */
	public void get(String url, StringEntity stringEntity,
			ResponseHandlerInterface responseHandler, Context context) {
		mAsyncHttpClient.get(context, url, stringEntity, stringEntity
				.getContentType().toString(), responseHandler);
	}

	//get methods
	public void get(Context context, String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.get(context, url, params, responseHandler);
	}

	/**
	 * Passes the caller's header array to the client call along with the query parameters.
	 */
	public void get(Context context, String url, Header[] headers,
			RequestParams params, ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.get(context, url, headers, params, responseHandler);
	}

	public void post(String urlString, AsyncHttpResponseHandler res) // 不带参数，获取json对象或者数组
	{
		mAsyncHttpClient.post(urlString, res);
	}

	public void post(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) // 带参数，获取json对象或者数组
	{
		mAsyncHttpClient.post(urlString, params, res);
	}

	public void post(String urlString, JsonHttpResponseHandler res) // 不带参数，获取json对象或者数组
	{
		mAsyncHttpClient.post(urlString, res);
	}

	public void post(String urlString, RequestParams params,
			JsonHttpResponseHandler res) // 带参数，获取json对象或者数组
	{
		mAsyncHttpClient.post(urlString, params, res);
	}

	public void post(String urlString, BinaryHttpResponseHandler bHandler) // 下载数据使用，会返回byte数据
	{
		mAsyncHttpClient.post(urlString, bHandler);
	}

	//post methods
	public void post(Context context, String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.post(context, url, params, responseHandler);
	}

	public void post(Context context, String url, HttpEntity entity,
			String contentType, ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.post(context, url, entity, contentType, responseHandler);
	}

	public void post(Context context, String url, Header[] headers,
			RequestParams params, String contentType,
			ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.post(context, url, headers, params, contentType,
				responseHandler);
	}

	public void post(Context context, String url, Header[] headers,
			HttpEntity entity, String contentType,
			ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.post(context, url, headers, entity, contentType,
				responseHandler);
	}

	//put methods
	public void put(Context context, String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.put(context, url, params, responseHandler);
	}

	public void put(Context context, String url, Header[] headers,
			HttpEntity entity, String contentType,
			ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.put(context, url, headers, entity, contentType,
				responseHandler);
	}

	/**
	 * Same argument order as the entity get above: the content type comes from the entity and the
	 * Context is the last parameter.
	 */
	public void put(String url, StringEntity stringEntity,
			ResponseHandlerInterface responseHandler, Context context) {
		mAsyncHttpClient.put(context, url, stringEntity, stringEntity
				.getContentType().toString(), responseHandler);
	}

	// patch methods
	public void patch(String url, ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.patch(url, responseHandler);
	}

	public void patch(String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.patch(url, params, responseHandler);
	}

	public void patch(Context context, String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.patch(context, url, params, responseHandler);
	}

	public void patch(Context context, String url, HttpEntity entity,
			String contentType, ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.patch(context, url, entity, contentType, responseHandler);
	}

	public void patch(Context context, String url, Header[] headers,
			HttpEntity entity, String contentType,
			ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.patch(context, url, headers, entity, contentType,
				responseHandler);
	}

	// delete methods
	public void delete(String url, ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.delete(url, responseHandler);
	}

	public void delete(Context context, String url,
			ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.delete(context, url, responseHandler);
	}

	public void delete(Context context, String url, Header[] headers,
			ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.delete(context, url, headers, responseHandler);
	}

	/**
	 * Unlike the other delete overloads, this one requires an AsyncHttpResponseHandler rather than
	 * any ResponseHandlerInterface.
	 */
	public void delete(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		mAsyncHttpClient.delete(url, params, responseHandler);
	}

	public void delete(Context context, String url, Header[] headers,
			RequestParams params, ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.delete(context, url, headers, params,responseHandler);
	}

	public void delete(Context context, String url, HttpEntity entity,
			String contentType, ResponseHandlerInterface responseHandler) {
		mAsyncHttpClient.delete(context, url, entity, contentType, responseHandler);
	}

	// Adds a header for every non-null property of the model, read through its getter
	public void setHeader(SCHeaderModel scHeaderModel) throws Exception {
		try {
			// Only fields declared on the model's runtime class are read; fields inherited from a
			// superclass produce no header.
			Field[] field = scHeaderModel.getClass().getDeclaredFields();
			for (Field f : field) {
				String name = f.getName();
				// Builds the getter name by uppercasing the first letter, so a field named token
				// is read through getToken.
				name = name.substring(0, 1).toUpperCase() + name.substring(1);
				// getMethod finds only public methods, so every declared field needs a public
				// no-argument getter or NoSuchMethodException ends the loop.
				Method method = scHeaderModel.getClass().getMethod("get" + name);
				Object value = method.invoke(scHeaderModel);

				if (value != null) {
					// The header name is the field's name as declared (token), not the capitalized
					// form used for the getter.
					mAsyncHttpClient.addHeader(f.getName().toString(), value.toString());
				}

			}
		} catch (NoSuchMethodException e) {
			// Each catch rethrows the same exception, so a failure on one field stops the loop and
			// headers already added for earlier fields stay on the shared client.
			throw e;
		} catch (IllegalAccessException e) {
			throw e;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (InvocationTargetException e) {
			throw e;
		}
	}

}
