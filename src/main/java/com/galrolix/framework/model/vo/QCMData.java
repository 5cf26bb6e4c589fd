/*
 * Mutable holder for one quiz submission.
 */
package com.galrolix.framework.model.vo;

import java.util.ArrayList;

/**
 * Answers given to a quiz: the chosen profile id of each question, in question order, and the
 * time taken.
 */
public class QCMData {

    /**
     * Starts as an empty list, so answers can be added through getAnswerProfileIds without calling
     * the setter; setAnswerProfileIds replaces the list and accepts null.
     */
    private ArrayList<Long> answerProfileIds = new ArrayList<Long>();
    /**
     * Boxed, so it stays null until set.
     */
    private Integer duration;

    public ArrayList<Long> getAnswerProfileIds() {
        return answerProfileIds;
    }

    public void setAnswerProfileIds(ArrayList<Long> answerProfileIds) {
        this.answerProfileIds = answerProfileIds;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
