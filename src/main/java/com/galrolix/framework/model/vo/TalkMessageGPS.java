/*
 * A location message holding a fixed latitude and longitude. Its wire form is "[#geo]lat|lon",
 * which the string constructor reads back once the prefix is removed. Its GeoPoint is labelled
 * with the sender's name.
 */
package com.galrolix.framework.model.vo;

import android.location.Location;

import com.galrolix.framework.utils.Resources;

import java.util.StringTokenizer;

public class TalkMessageGPS extends TalkMessage {

	private final double latitude;
	private final double longitude;

	public TalkMessageGPS(Location location) {
		super();
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
	}
	
	public TalkMessageGPS(double latitude, double longitude) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		
	}
	
	/**
	 * Expects "lat|lon", for example "40.5|-3.7". Only the first two tokens are read. A missing
	 * token throws NoSuchElementException, and non-numeric text throws NumberFormatException.
	 */
	public TalkMessageGPS(String message) {

		StringTokenizer st = new StringTokenizer(message, "|");
		this.latitude = Double.parseDouble(st.nextToken());
		this.longitude = Double.parseDouble(st.nextToken());
	}

	@Override
	protected String buildDisplayedMessage() {
		if(isSent()) {
			return Resources.StringResources.TALK_GPS_SENT;
		}
		else {
			return Resources.StringResources.TALK_GPS_RECEIVED(getProfile().getDisplayName());
		}
	}

	@Override
	public String getNotifiedMessage() {
		if(isSent()) {
			return Resources.StringResources.TALK_GPS_SENT;
		} else {
			return Resources.StringResources.TALK_GPS_RECEIVED("");
		}
	}


	/**
	 * The doubles are appended in Java's default decimal form, which Double.parseDouble in the
	 * string constructor accepts.
	 */
	@Override
	public String getXmppMessage() {
		String message = "";
		message += "[#geo]";
		
		message += latitude;
		message += "|";
		message += longitude;

		return message;
	}

	/**
	 * Needs a profile to be set, because the point's name is the sender's display name.
	 */
	public GeoPoint getGeoPoint() {
		GeoPoint gp = new GeoPoint();
		gp.setLatitude(latitude);
		gp.setLongitude(longitude);
		gp.setName(getProfile().getDisplayName());
		return gp;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}


}
