/*
 * Holds a quiz result as received; its fields use three different types.
 */
package com.galrolix.framework.model.vo;

/**
 * Result of a quiz: score out of total, and the time taken.
 */
public class QCMResult {

    private Long score;
    /**
     * Text, unlike the numeric score, so a ratio such as score 7 out of total "10" needs total
     * parsed first.
     */
    private String total;
    /**
     * A Double here, while QCMData holds duration as an Integer.
     */
    private Double duration;

    public Long getScore() {
        return score;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public Double getDuration() {
        return duration;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }
}
