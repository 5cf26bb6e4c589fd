/*
 * Asks MapService for the places at a latitude and longitude and maps the JSON reply to a
 * GoogleMapsResult with Gson. Unlike the other map lookups it extends Task and takes a plain
 * Activity. It also sets a working progress message instead of the loading and progress flags.
 */
package com.galrolix.framework.controller;

import android.app.Activity;

import com.galrolix.framework.model.vo.GoogleMapsResult;
import com.galrolix.framework.service.MapService;
import com.galrolix.framework.utils.Resources;
import com.google.gson.Gson;

public class SearchGoogleMapReverseTask extends Task<GoogleMapsResult> {
    private final Double latitude;
    private final Double longitude;

    public SearchGoogleMapReverseTask(Double lat, Double lon, Activity activity) {
        super(activity);
        this.latitude = lat;
        this.longitude = lon;
        this.setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
        this.setWorkOnGuest(true);
    }

    @Override
    public GoogleMapsResult executeTask() throws Exception {
        // The boxed coordinates are passed on as given, null included.
        String result = MapService.searchGoogleMapReverse(latitude, longitude);
        Gson g = new Gson();
        return g.fromJson(result, GoogleMapsResult.class);
    }
}
