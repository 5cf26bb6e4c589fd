/*
 * Looks up a city name through MapService and maps the JSON reply to a GoogleMapsResult with Gson,
 * on a task that shows loading, hides progress and may run for a guest.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.GoogleMapsResult;
import com.galrolix.framework.service.MapService;
import com.google.gson.Gson;

public class SearchGoogleMapCitiesTask extends BaseTask<GoogleMapsResult> {
    private final String city;

    public SearchGoogleMapCitiesTask(BaseActivity activity, String city) {
        super(activity);
        this.city = city;
        setProgressVisible(false);
        setLoadingVisible(true);
        setWorkOnGuest(true);
    }

    @Override
    public GoogleMapsResult executeTask() throws Exception {
        String res = MapService.searchGoogleMapCity(city);
        Gson g = new Gson();
        // Gson fills only fields whose names match JSON keys and skips unknown keys.
        return g.fromJson(res, GoogleMapsResult.class);
    }
}
