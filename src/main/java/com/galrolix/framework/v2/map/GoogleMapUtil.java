/*
 * Formats a distance as a kilometer or meter string.
 */
package com.galrolix.framework.v2.map;

public class GoogleMapUtil {

    public String getFormattedDistance(Long distance) {

        if(distance == null) {
            return null;
        }

        String distanceStr;
        if (distance > 1000) {
            // Integer division truncates, so 1999 gives "1 km", while exactly 1000 stays "1000 m".
            distanceStr = distance/1000 + " km";
        } else {
            distanceStr = distance + " m";
        }

        return distanceStr;
    }

}
