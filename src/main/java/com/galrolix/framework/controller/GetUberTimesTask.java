/*
 * Requests Uber pickup time estimates for one position using the configured server token. It fills
 * in each entry's display text from its estimate before returning the service result. Errors are
 * not shown to the user, and guests may run it.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.service.UberService;
import com.galrolix.framework.service.ro.uber.UberTimesResult;
import com.galrolix.framework.utils.Resources;

public class GetUberTimesTask extends BaseTask<UberTimesResult> {

    private Double latitude;
    private Double longitude;

    public GetUberTimesTask(BaseActivity context,Double latitude, Double longitude) {
        super(context);

        setWorkOnGuest(true);
        setErrorVisible(false);

        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public UberTimesResult executeTask() throws Exception {
        UberTimesResult result = UberService.getUberTimesFromLatitudeAndLongitude(latitude,longitude,
                GalrolixApp.getInstance().getConfiguration().getUberServerToken());
        for (UberTimesResult.UberTimeRO timeRO : result.uberTimeROs) {
            // estimate is in seconds, displayed in minutes
            String time = Integer.valueOf(timeRO.estimate / 60).toString();
            timeRO.estimateTime = time + " " + Resources.StringResources.MIN;
        }

        return result;
    }
}
