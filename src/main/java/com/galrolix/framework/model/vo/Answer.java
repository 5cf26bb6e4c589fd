/*
 * Extends CheckItem with a rank that cannot change; the profile id, selection state and label go
 * to CheckItem.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.adapter.cell.CheckItem;

/**
 * Possible answer to a quiz question: a selectable item naming a profile, with its rank in the
 * question (from 1).
 */
public class Answer extends CheckItem {

    /**
     * Set once in the constructor; there is no setter.
     */
    private final int rank;

    public Answer(Long profileId, boolean selected, int rank, String label) {
        super(profileId, selected, label);
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }
}
