/*
 * Parses and writes a named position as one comma-separated string. The setters take doubles but
 * store their text, and getters return that text, so a round trip through toString and the parsing
 * constructor keeps the values.
 */
package com.galrolix.framework.model.vo;

/**
 * Named position, stored in a function parameter as its string form "latitude,longitude,name"
 * (see toString); the coordinates are kept as text.
 */
public class GeoPoint {

    private String latitude;
    private String longitude;
    private String name;

    public GeoPoint() {
    }

    /**
     * Reads the string form written by toString; the name is optional and may itself contain
     * commas. A null or blank value gives an empty point.
     */
    public GeoPoint(String value) {
        if (value == null || value.trim().equals("")) {
            return;
        }
        // The limit of 3 keeps later commas inside the name. Example: "48.8, 2.3, Main St, 4"
        // gives latitude "48.8", longitude "2.3" and name " Main St, 4", whose leading space is
        // kept because the name is not trimmed.
        String[] parts = value.split(",", 3);
        latitude = parts[0].trim();
        // A value such as "48.8" with no comma leaves longitude null.
        if (parts.length > 1) {
            longitude = parts[1].trim();
        }
        if (parts.length > 2) {
            name = parts[2];
        }
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        // String.valueOf formats the double, so 48.0 is stored as "48.0".
        this.latitude = String.valueOf(latitude);
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = String.valueOf(longitude);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // A null name is left out, so a point without a name is written as two parts and reads
        // back with a null name.
        return latitude + "," + longitude + (name == null ? "" : "," + name);
    }
}
