/*
 * Search row that keeps a Location beside the inherited profile data; the coordinate getters read
 * straight through to it.
 */
package com.galrolix.framework.model.vo;

/**
 * Profile row of a search result, with its location and its distance from the user.
 */
public class ProfileListSearchItem extends ProfileListItem {

    /**
     * Boxed, so null means no distance is known.
     */
    private Long distance;
    private Location location;

    public Long getDistance() {
        return distance;
    }

    public void setDistance(Long distance) {
        this.distance = distance;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Position of the item's location, which must be set.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    /**
     * Same precondition as getLatitude: throws when location is null or has no longitude.
     */
    public double getLongitude() {
        return location.getLongitude();
    }
}
