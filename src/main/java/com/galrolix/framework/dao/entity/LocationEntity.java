/*
 * ORMLite row for an address: street, postal code, city, country, and two area fields each with a
 * code, plus coordinates. The generated id is the only value the class does not set: every other
 * column has a plain setter, and every one except formattedAddress has a getter.
 */
package com.galrolix.framework.dao.entity;

import com.galrolix.framework.dao.LocationDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stored address and position of a profile.
 */
@DatabaseTable(daoClass = LocationDaoImpl.class, tableName = "location")
public class LocationEntity {

    /**
     * The database assigns this id on insert.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String formattedAddress;

    @DatabaseField
    private String address;

    @DatabaseField
    private String postalCode;

    @DatabaseField
    private String city;

    @DatabaseField
    private String country;

    @DatabaseField
    private String countryCode;

    /**
     * area1 and area2 each pair a name with a separate code column.
     */
    @DatabaseField
    private String area1;

    @DatabaseField
    private String area1Code;

    @DatabaseField
    private String area2;

    @DatabaseField
    private String area2Code;

    /**
     * Boxed Double, so a missing coordinate stays null rather than reading as 0.0.
     */
    @DatabaseField
    private Double latitude;

    /**
     * Null when unknown, like latitude.
     */
    @DatabaseField
    private Double longitude;

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Kept as a string, so leading zeros and letters survive.
     */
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
     * Returns null if never set, and unboxing that null to a double throws a NullPointerException.
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * May be null; check it before any arithmetic.
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
