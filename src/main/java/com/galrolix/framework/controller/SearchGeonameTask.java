/*
 * Holds an address for a map-result lookup task whose base flags hide the progress display, show
 * the loading indicator and let a guest run it.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.GeoNamesMapsResult;

public class SearchGeonameTask extends BaseTask<GeoNamesMapsResult> {
    private final String address;

    public SearchGeonameTask(BaseActivity activity, String address) {
        super(activity);
        this.address = address;
        setProgressVisible(false);
        setLoadingVisible(true);
        setWorkOnGuest(true);
    }

    @Override
    public GeoNamesMapsResult executeTask() throws Exception {
        return null;
    }
}
