/*
 * Immutable name and email pair set by the constructor, with no getters and no checks on either
 * value.
 */
package com.galrolix.framework.service.ro;

/**
 * Request to become the owner of a profile.
 */
public class RequestOwnerDataRO {

    private String name;
    private String email;

    public RequestOwnerDataRO(String name, String email) {
        this.name = name;
        this.email = email;
    }
}
