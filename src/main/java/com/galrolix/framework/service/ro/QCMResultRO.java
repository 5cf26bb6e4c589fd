/*
 * Read-only result. total is a String, so comparing it with score needs parsing first.
 */
package com.galrolix.framework.service.ro;

public class QCMResultRO {

    private Long score;
    private String total;
    private Double duration;

    public Long getScore() {
        return score;
    }

    public String getTotal() {
        return total;
    }

    public Double getDuration() {
        return duration;
    }
}
