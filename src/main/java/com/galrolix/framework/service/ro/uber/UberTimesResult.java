/*
 * Public fields filled by Gson. Only the list, productId and displayName use @SerializedName; the
 * rest are read from keys that match their Java names.
 */
package com.galrolix.framework.service.ro.uber;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Uber's pickup time estimates: one entry per product.
 */
public class UberTimesResult {

    @SerializedName("times")
    public List<UberTimeRO> uberTimeROs;

    /**
     * A primitive estimate reads 0 when its key is missing, which looks the same as a pickup time
     * of 0.
     */
    public static class UberTimeRO {

        @SerializedName("product_id")
        public String productId;
        @SerializedName("display_name")
        public String displayName;
        /** Seconds until pickup. */
        public int estimate;
        /** Filled by the client from estimate, for display. */
        public String estimateTime;
        /** Filled by the client from the matching price estimate. */
        public String estimatePrice;
    }
}
