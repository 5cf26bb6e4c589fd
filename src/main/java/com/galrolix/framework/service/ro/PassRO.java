/*
 * Read-only pass record whose fields are all strings except date. price and validity stay as text,
 * and nothing here parses them.
 */
package com.galrolix.framework.service.ro;

import com.google.gson.Gson;

import java.util.Date;

/**
 * A pass (ticket) held by the user at a provider.
 */
public class PassRO {

    private String passId;
    private String provider;
    private String providerImageURL;
    private String name;
    private String description;
    private String price;
    private String validity;
    private String code;
    private Date date;

    public String getPassId() {
        return passId;
    }

    public String getProvider() {
        return provider;
    }

    public String getProviderImageURL() {
        return providerImageURL;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getValidity() {
        return validity;
    }

    public String getCode() {
        return code;
    }

    public Date getDate() {
        return date;
    }

    /** The pass as JSON, the form in which PassManager stores it and reads it back. */
    @Override
    public String toString() {
        // Builds a default Gson on each call, which leaves out null fields and writes the date in
        // Gson's default text form, so reading it back needs matching Gson settings; renaming a
        // field changes its JSON key.
        return new Gson().toJson(this);
    }
}
