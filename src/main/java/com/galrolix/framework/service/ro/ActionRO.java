/*
 * Serializable with a fixed serialVersionUID, so it can be stored inside the MediaRO that lists
 * it. It has only getters, so its values come from deserialized data.
 */
package com.galrolix.framework.service.ro;

import java.io.Serializable;

/**
 * One action on a feed entry or a media (like, comment, share...) with its count and
 * whether the current user has done it.
 */
public class ActionRO implements Serializable {

    private static final long serialVersionUID = 1L;

    private ActionTypeRO type;
    private String url;
    /**
     * An Integer rather than an int, so an absent count stays null and must be checked before
     * unboxing.
     */
    private Integer count;
    private boolean executed;

    public ActionTypeRO getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Integer getCount() {
        return count;
    }

    public boolean isExecuted() {
        return executed;
    }

    public enum ActionTypeRO {
        COMMENT, DISLIKE, LIKE, SHARE, INTERNAL_SHARE;
    }
}
