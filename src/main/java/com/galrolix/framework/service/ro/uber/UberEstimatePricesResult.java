/*
 * Gson maps the JSON keys named in @SerializedName onto these public fields, so renaming a Java
 * field does not change the key it reads.
 */
package com.galrolix.framework.service.ro.uber;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Uber's price estimates for a trip: one entry per product.
 */
public class UberEstimatePricesResult {

    @SerializedName("prices")
    public List<UberEstimatePriceRO> uberEstimatePriceROs;

    public static class UberEstimatePriceRO {

        /**
         * Both Uber result types carry product_id.
         */
        @SerializedName("product_id")
        public String productId;
        /** The price range as Uber words it, e.g. "$5-7". */
        @SerializedName("estimate")
        public String estimatePrice;
    }
}
