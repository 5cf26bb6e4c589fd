/*
 * Mutable holder of one SubscriptionStatus. status is null until it is set, which is a different
 * state from UNDEFINED.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.dao.entity.SubscriptionStatus;

/**
 * Subscription state of the user towards one profile, shared through FriendshipModel.
 */
public class Friendship {

    private SubscriptionStatus status;

    public SubscriptionStatus getStatus() {
        return status;
    }

    public void setStatus(SubscriptionStatus status) {
        this.status = status;
    }
}
