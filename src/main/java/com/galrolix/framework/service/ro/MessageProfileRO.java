/*
 * Adds a read-only ProfileInfoRO to the date, content and sent fields inherited from MessageRO, so
 * one object gives both.
 */
package com.galrolix.framework.service.ro;

/**
 * Last message exchanged with a profile.
 */
public class MessageProfileRO extends MessageRO {

    private ProfileInfoRO profile;

    public ProfileInfoRO getProfile() {
        return profile;
    }
}
