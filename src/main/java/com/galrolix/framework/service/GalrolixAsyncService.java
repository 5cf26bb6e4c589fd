/*
 * Sends GET, POST and PUT requests through one shared asynchronous HTTP client. Each call first
 * stamps the given session id as the Authorization header, then prefixes the relative path with
 * the current environment's media host and hands the request and response handler to the client.
 */
package com.galrolix.framework.service;

import com.galrolix.framework.main.GalrolixApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class GalrolixAsyncService {
	
	/**
	 * Static and shared by every caller, so headers set on it persist across all later requests.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler, String authorization) {
		setAuthorization(authorization);
		GalrolixAsyncService.client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler, String authorization) {
		setAuthorization(authorization);
		GalrolixAsyncService.client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler, String authorization) {
		setAuthorization(authorization);
		String u = getAbsoluteUrl(url);
		GalrolixAsyncService.client.put(u, params, responseHandler);
	}


	private static String getAbsoluteUrl(String relativeUrl) {
		// Plain concatenation: the relative path must supply or omit the separating slash to match
		// the host value.
		return GalrolixApp.getInstance().getEnvironment().getWsMediaHost() + relativeUrl;
	}

	private static void setAuthorization(String sessionId) {
		// Applied before each request so the request carries the caller's session id, not one left
		// by an earlier call.
		GalrolixAsyncService.client.addHeader("Authorization", sessionId);
	}

}
