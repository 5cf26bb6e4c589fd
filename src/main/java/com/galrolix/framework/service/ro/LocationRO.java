/*
 * Location value object with a getter and setter for each field that can also be written to and
 * rebuilt from a Parcel. writeToParcel writes the twelve fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Coordinates are boxed
 * Doubles written with writeValue, so a missing coordinate survives the trip as null. The strings
 * go through writeString, which also carries null.
 */
package com.galrolix.framework.service.ro;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A postal location with its coordinates; query is the text the location was searched with.
 * Parcelable so it can travel in an Intent or a Bundle.
 */
public class LocationRO implements Parcelable {

    private Double latitude;
    private Double longitude;
    private String address;
    private String postalCode;
    private String city;
    private String area1;
    private String area1Code;
    private String area2;
    private String area2Code;
    private String country;
    private String countryCode;
    private String query;

    public LocationRO() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. A new field has to go at
     * the same position in both, or every later field is read wrong.
     */
    protected LocationRO(Parcel in) {
        // readValue reads the type tag that writeValue wrote, so it returns a Double or null.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        address = in.readString();
        postalCode = in.readString();
        city = in.readString();
        area1 = in.readString();
        area1Code = in.readString();
        area2 = in.readString();
        area2Code = in.readString();
        country = in.readString();
        countryCode = in.readString();
        query = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeDouble, so a null coordinate is written without a
        // NullPointerException.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeString(address);
        dest.writeString(postalCode);
        dest.writeString(city);
        dest.writeString(area1);
        dest.writeString(area1Code);
        dest.writeString(area2);
        dest.writeString(area2Code);
        dest.writeString(country);
        dest.writeString(countryCode);
        dest.writeString(query);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<LocationRO> CREATOR = new Creator<LocationRO>() {
        @Override
        public LocationRO createFromParcel(Parcel in) {
            return new LocationRO(in);
        }

        @Override
        public LocationRO[] newArray(int size) {
            return new LocationRO[size];
        }
    };

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Takes a primitive double, so this setter can change a coordinate but cannot clear it back to
     * null.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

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

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
