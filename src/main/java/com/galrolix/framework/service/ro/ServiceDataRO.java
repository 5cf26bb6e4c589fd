/*
 * Mutable holder with a setter for every field. TokenTypeRO is its own enum; its constants share
 * names with some of MyParameterTypeRO's, but nothing converts between the two.
 */
package com.galrolix.framework.service.ro;

/**
 * Credentials of an outside service (social network) linked to the account.
 */
public class ServiceDataRO {

    private TokenTypeRO type;
    private String name;
    private String identifier;
    private String token;
    private String secret;

    public TokenTypeRO getType() {
        return type;
    }

    public void setType(TokenTypeRO type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Four constants; a field of this enum is null until setType is called.
     */
    public enum TokenTypeRO {
        FACEBOOK, LINKEDIN, TWITTER, GOOGLEPLUS;
    }
}
