/*
 * Adds price estimates to an existing list of Uber pickup time entries. It requests estimates for
 * the start and end coordinates using the server token from the app configuration. It then copies
 * each estimate onto every time entry with the same product id, changing the given objects in
 * place, and returns the same list.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.service.UberService;
import com.galrolix.framework.service.ro.uber.UberEstimatePricesResult;
import com.galrolix.framework.service.ro.uber.UberTimesResult;

import java.util.List;

public class GetUberEstimatePricesTask extends BaseTask<List<UberTimesResult.UberTimeRO>> {

    private List<UberTimesResult.UberTimeRO> uberTimeROs;
    private Double startLatitude;
    private Double startLongitude;
    private Double endLatitude;
    private Double endLongitude;

    public GetUberEstimatePricesTask(List<UberTimesResult.UberTimeRO> uberTimeROs,
                                     Double startLatitude, Double startLongitude,
                                     Double endLatitude, Double endLongitude,BaseActivity context) {
        super(context);

        setWorkOnGuest(true);
        setErrorVisible(false);

        this.uberTimeROs = uberTimeROs;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.endLatitude = endLatitude;
        this.endLongitude = endLongitude;
    }

    @Override public List<UberTimesResult.UberTimeRO> executeTask() throws Exception {
        // A null input list returns null without any request.
        if(uberTimeROs == null) return uberTimeROs;

        UberEstimatePricesResult result =
                UberService.getUberEstimatePrices(startLatitude,startLongitude,endLatitude,endLongitude,
                GalrolixApp.getInstance().getConfiguration().getUberServerToken());
        // A null service result also gives null, even when the input list was non-null.
        if (result == null) {
            return null;
        }
        // Each price is compared with every time entry. Entries with no matching product keep
        // their old estimatePrice, and if two prices share a product id, the later one wins. For
        // example, times for products A and B with prices for B and C update only B.
        for (UberEstimatePricesResult.UberEstimatePriceRO price : result.uberEstimatePriceROs) {
            for (UberTimesResult.UberTimeRO timeRO : uberTimeROs) {
                if (price.productId.equals(timeRO.productId)) {
                    timeRO.estimatePrice = price.estimatePrice;
                }
            }
        }
        return uberTimeROs;
    }
}
