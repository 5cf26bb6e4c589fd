/*
 * Write-only request with setters and no getters; its values leave only through reflection-based
 * serialization.
 */
package com.galrolix.framework.service.ro;

import java.util.List;

/**
 * Phone book sent to find the contacts who have an account.
 */
public class SyncRequestRO {

    private String countryCode;
    private List<ContactRO> contactData;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Keeps the given list itself, so changes made to it later show in the request.
     */
    public void setContactData(List<ContactRO> contactData) {
        this.contactData = contactData;
    }
}
