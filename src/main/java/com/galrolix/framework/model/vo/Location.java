/*
 * Mutable holder for one place, filled field by field through setters and read back either for
 * display by getContent or for maps by toGeoPoint. Coordinates are boxed so an unset position
 * stays null, and the float setters widen to double. Every field is a String or a Double, both
 * Serializable, so the whole object serializes without custom code.
 */
package com.galrolix.framework.model.vo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Address and position of a place; query is the text the place was searched or geocoded with.
 * Serializable so a picked location can travel in an Intent.
 */
public class Location implements Serializable {

    private String address;
    private String postalCode;
    private String city;
    private String country;
    private String countryCode;
    private String area1;
    private String area1Code;
    private String area2;
    private String area2Code;
    /**
     * Boxed Double: null means no position has been set, which the primitive getters cannot
     * report.
     */
    private Double latitude;
    private Double longitude;
    private String query;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getArea1() {
        return area1;
    }

    public void setArea1(String area1) {
        this.area1 = area1;
    }

    public String getArea1Code() {
        return area1Code;
    }

    public void setArea1Code(String area1Code) {
        this.area1Code = area1Code;
    }

    public String getArea2() {
        return area2;
    }

    public void setArea2(String area2) {
        this.area2 = area2;
    }

    public String getArea2Code() {
        return area2Code;
    }

    public void setArea2Code(String area2Code) {
        this.area2Code = area2Code;
    }

    /**
     * Unboxed here, so reading the position of a location without coordinates throws.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Float overload, widened to double, so the stored value keeps float rounding of about seven
     * significant digits.
     */
    public void setLatitude(float latitude) {
        this.latitude = (double) latitude;
    }

    /**
     * Same unboxing as getLatitude: throws NullPointerException when no longitude was set.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = (double) longitude;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Postal address for display: address, then postal code and city, then the country when
     * withCountry is set, one per line; empty parts are left out.
     */
    public String getContent(boolean withCountry) {
        // With address "A", postal code "P", city "C", country "K" and withCountry true, the
        // result is "A\nP C\nK"; with withCountry false it is "A\nP C".
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(address)) {
            content.append(address).append("\n");
        }
        if (!TextUtils.isEmpty(postalCode)) {
            content.append(postalCode).append(" ");
        }
        if (!TextUtils.isEmpty(city)) {
            content.append(city);
        }
        if (withCountry && !TextUtils.isEmpty(country)) {
            content.append("\n").append(country);
        }
        // Trim drops separators left by empty later parts: only address "A" builds "A\n" and
        // returns "A"; only country "K" builds "\nK" and returns "K"; postal code "P" without city
        // builds "P " and returns "P".
        return content.toString().trim();
    }

    /**
     * Point at this position, named after the query text.
     */
    public GeoPoint toGeoPoint() {
        // A new GeoPoint on each call, so changing this location later does not move points
        // already returned.
        GeoPoint geoPoint = new GeoPoint();
        geoPoint.setLatitude(latitude);
        geoPoint.setLongitude(longitude);
        geoPoint.setName(query);
        return geoPoint;
    }
}
