/*
 * Blocking calls to the Google geocoding JSON API: forward search by free address, search
 * restricted to a locality component, and reverse lookup from coordinates. Each method builds its
 * query URL from an endpoint constant, runs a GET with a fresh DefaultHttpClient on the calling
 * thread, and returns the raw response body as a string. The methods differ only in how the query
 * value is formed.
 */
package com.galrolix.framework.service;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MapService {

	/**
	 * Each endpoint ends with the parameter name, so the encoded query value is appended directly.
	 */
	private static String	GOOGLE_MAP_SERVICE_ENDPOINT			= "http://maps.googleapis.com/maps/api/geocode/json?sensor=true&address=";
	private static String	GOOGLE_MAP_SERVICE_ENDPOINT_CITY			= "http://maps.googleapis.com/maps/api/geocode/json?sensor=true&components=locality:";
	private static String	GOOGLE_MAP_REVERSE_SERVICE_ENDPOINT	= "http://maps.googleapis.com/maps/api/geocode/json?sensor=true&latlng=";

	/**
	 * Calls the Google map location search, and returns the raw data JSON in
	 * String.
	 * 
	 * @param address
	 * @return a raw data JSON
	 */
	public static String searchGoogleMap(String address) {

		// URLEncoder.encode without a charset uses the platform default encoding; spaces become
		// "+".
		String url = GOOGLE_MAP_SERVICE_ENDPOINT + URLEncoder.encode(address);

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			Log.d(MapService.class.toString(), url);
			StringBuilder builder = new StringBuilder();
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			// Only status 200 is read; any other status, including other 2xx codes, leaves the
			// builder empty.
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				// readLine strips line terminators, so the lines of the JSON body are joined
				// without newlines.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} else {
				Log.e(MapService.class.toString(),
						"Failed to call GMap service.");
			}

			// On a non-200 status this returns an empty string, just as the failure path below
			// does.
			return builder.toString();
		} catch (ClientProtocolException e) {
			Log.e(MapService.class.toString(),
					"Failed to call GMap service: " + e.getMessage());
		} catch (IOException e) {
			Log.e(MapService.class.toString(),
					"Failed to call GMap service: " + e.getMessage());
		}

		// Reached only after a caught protocol or I/O error; callers cannot tell an empty string
		// here from an empty body.
		return "";
	}

	/**
	 * Calls the Google map location search restricted to a city, and returns
	 * the raw data JSON in String.
	 * 
	 * @param city
	 * @return a raw data JSON
	 */
	public static String searchGoogleMapCity(String city) {

		// The city goes into the components filter as "locality:<city>", so results are limited to
		// that locality.
		String url = GOOGLE_MAP_SERVICE_ENDPOINT_CITY + URLEncoder.encode(city);

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			Log.d(MapService.class.toString(), url);
			StringBuilder builder = new StringBuilder();
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			// Same handling as searchGoogleMap: only a 200 response is read into the result.
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} else {
				Log.e(MapService.class.toString(),
						"Failed to call GMap service.");
			}

			return builder.toString();
		} catch (ClientProtocolException e) {
			Log.e(MapService.class.toString(),
					"Failed to call GMap service: " + e.getMessage());
		} catch (IOException e) {
			Log.e(MapService.class.toString(),
					"Failed to call GMap service: " + e.getMessage());
		}

		// Empty string on protocol or I/O failure.
		return "";
	}

	/**
	 * Calls the Google map reverse geocoding, and returns the raw data JSON in
	 * String.
	 * 
	 * @param latitude
	 * @param longitude
	 * @return a raw data JSON
	 */
	public static String searchGoogleMapReverse(Double latitude, Double longitude) {

		// Double.toString gives, for example, 48.85 and 2.35 → "48.85,2.35"; a null argument
		// throws NullPointerException here, which neither catch clause handles.
		String coord = latitude.toString() + "," + longitude.toString();
		String url = GOOGLE_MAP_REVERSE_SERVICE_ENDPOINT + coord;

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			StringBuilder builder = new StringBuilder();
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} else {
				Log.e(MapService.class.toString(),
						"Failed to call GMap service.");
			}

			return builder.toString();
		} catch (ClientProtocolException e) {
			Log.e(MapService.class.toString(),
					"Failed to call GMap service: " + e.getMessage());
		} catch (IOException e) {
			Log.e(MapService.class.toString(),
					"Failed to call GMap service: " + e.getMessage());
		}

		// Empty string on protocol or I/O failure.
		return "";
	}

}
