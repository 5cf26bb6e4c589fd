/*
 * Geocodes a free-text address: MapService returns the reply as a JSON string and Gson maps it to
 * a GoogleMapsResult; flags are loading shown, progress hidden, guest allowed.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.GoogleMapsResult;
import com.galrolix.framework.service.MapService;
import com.google.gson.Gson;

public class SearchGoogleMapTask extends BaseTask<GoogleMapsResult> {
    private final String address;

    public SearchGoogleMapTask(BaseActivity activity, String address) {
        super(activity);
        this.address = address;
        setProgressVisible(false);
        setLoadingVisible(true);
        setWorkOnGuest(true);
    }

    @Override
    public GoogleMapsResult executeTask() throws Exception {
        // Gson turns a null reply string into a null result rather than throwing.
        String r = MapService.searchGoogleMap(address);
        Gson g = new Gson();
        return g.fromJson(r, GoogleMapsResult.class);
    }

}
