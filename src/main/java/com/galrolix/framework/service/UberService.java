/*
 * Queries the Uber estimates API for pickup times at one position and for prices of a trip,
 * decoding each JSON reply with Gson into its result class. Both public methods only build the
 * query string; get does the network call, headers and status check for both.
 */
package com.galrolix.framework.service;

import android.util.Log;

import com.galrolix.framework.service.ro.uber.UberEstimatePricesResult;
import com.galrolix.framework.service.ro.uber.UberTimesResult;
import com.google.gson.Gson;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.Locale;

/**
 * Blocking calls to Uber's estimates API, authorized by the app's server token; not for use on the
 * main thread. A reply other than 200 throws an IOException.
 */
public class UberService {

	private static final String UBER_API_ENDPOINT = "https://api.uber.com/v1.2/estimates/";

	/**
	 * Pickup time estimates of each Uber product available at the position.
	 */
	public static UberTimesResult getUberTimesFromLatitudeAndLongitude(Double latitude, Double longitude, String serverToken) throws IOException {
		// Locale.US keeps a decimal point in %f whatever the device locale, so 48.85 becomes
		// 48.850000 and never 48,850000. A null coordinate is formatted as the text null.
		String url = String.format(Locale.US, "%stime?start_latitude=%f&start_longitude=%f", UBER_API_ENDPOINT, latitude, longitude);
		// Gson maps JSON fields onto the result class by name, and fields absent from the reply
		// stay null.
		return new Gson().fromJson(get(url, serverToken), UberTimesResult.class);
	}

	/**
	 * Price estimates of each Uber product for the trip between the two positions.
	 */
	public static UberEstimatePricesResult getUberEstimatePrices(Double startLatitude, Double startLongitude, Double endLatitude, Double endLongitude, String serverToken) throws IOException {
		String url = String.format(Locale.US, "%sprice?start_latitude=%f&start_longitude=%f&end_latitude=%f&end_longitude=%f",
				UBER_API_ENDPOINT, startLatitude, startLongitude, endLatitude, endLongitude);
		return new Gson().fromJson(get(url, serverToken), UberEstimatePricesResult.class);
	}

	private static String get(String url, String serverToken) throws IOException {
		Log.d(UberService.class.toString(), url);
		HttpGet httpGet = new HttpGet(url);
		// The server token goes in the Token scheme. Accept-Language carries the device locale as
		// a BCP 47 tag such as fr-FR.
		httpGet.setHeader("Authorization", "Token " + serverToken);
		httpGet.setHeader("Accept-Language", Locale.getDefault().toLanguageTag());
		HttpResponse response = new DefaultHttpClient().execute(httpGet);
		// The body is read before the status check so that an error reply's text ends up in the
		// exception message.
		String body = EntityUtils.toString(response.getEntity());
		if (response.getStatusLine().getStatusCode() != 200) {
			throw new IOException("Uber API answered " + response.getStatusLine().getStatusCode() + ": " + body);
		}
		return body;
	}
}
