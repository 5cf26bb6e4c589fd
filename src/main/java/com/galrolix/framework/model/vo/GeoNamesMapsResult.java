/*
 * Holds a place search response, made of a total count and a list of named places with country and
 * coordinates. toLocationList turns each place into a Location, using the place name as both query
 * and city. A null geonames list gives an empty result list.
 */
package com.galrolix.framework.model.vo;

import java.util.ArrayList;
import java.util.List;

public class GeoNamesMapsResult {
    public int totalResultsCount;
    public List<GeoName> geonames;
    
    @SuppressWarnings("unused")
    public class GeoName {
	
	public String name;
	public String countryCode;
	public String countryName;
	
	public Double lat;
	public Double lng;
	
	public Location toLocation() {
	    
	    Location location = new Location();
	    
	    location.setCountry(countryName);
	    location.setCountryCode(countryCode);
	    location.setLatitude(lat);
	    location.setLongitude(lng);
	    location.setQuery(name);
	    location.setCity(name);
	    
	    return location;
	}
    }
    
    public List<Location> toLocationList() {
	
	List<Location> locations = new ArrayList<Location>();
	
	if (geonames != null)
	    for (GeoName geoName : this.geonames)
		locations.add(geoName.toLocation());
	
	return locations;
    }
}
