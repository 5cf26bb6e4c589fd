/*
 * Immutable request built only through the constructor; with no getters, its fields are read only
 * by reflection-based serialization.
 */
package com.galrolix.framework.service.ro;

/**
 * Request to create a profile page of a type.
 */
public class RequestOwnerCreationDataRO {

    private String name;
    private String email;
    private String address;
    private Long profileId;
    private LocationRO location;

    /**
     * Stores each argument as given, nulls included, with no checks.
     */
    public RequestOwnerCreationDataRO(String name, String email, String address, Long profileId, LocationRO location) {
        this.name = name;
        this.email = email;
        this.address = address;
        this.profileId = profileId;
        this.location = location;
    }
}
