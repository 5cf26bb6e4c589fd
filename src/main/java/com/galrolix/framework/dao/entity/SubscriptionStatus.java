/*
 * A plain enum with no fields. Because it maps to the RO enum by name, renaming a constant on
 * either side breaks the conversion.
 */
package com.galrolix.framework.dao.entity;

/**
 * Subscription state of the user towards a profile; same constants as
 * FriendshipRO.SubscriptionStatusRO, so the two map by name.
 */
public enum SubscriptionStatus {
    UNDEFINED,
    YES,
    NO,
    MAYBE
}
