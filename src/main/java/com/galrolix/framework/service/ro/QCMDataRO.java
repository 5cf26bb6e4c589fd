/*
 * Mutable answers holder. The list is declared as ArrayList rather than List, so callers must pass
 * that class.
 */
package com.galrolix.framework.service.ro;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers given to a questionnaire and the time taken.
 */
public class QCMDataRO {

    private ArrayList<Long> answerProfileIds;
    private Integer duration;

    public ArrayList<Long> getAnswerProfileIds() {
        return answerProfileIds;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to it show here.
     */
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
