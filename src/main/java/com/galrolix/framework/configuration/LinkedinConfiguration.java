/*
 * LinkedIn credentials kept as two plain strings beside the inherited share and connect flags.
 */
package com.galrolix.framework.configuration;

/**
 * The API key (OAuth client id) and secret key of the application registered on LinkedIn.
 */
public class LinkedinConfiguration extends SocialNetworkConfiguration {

    /**
     * Both keys stay null until their setters are called, and the setters store values without
     * checking them.
     */
    private String keyAPI;
    private String keySecret;

    public String getKeyAPI() {
        return keyAPI;
    }

    public void setKeyAPI(String keyAPI) {
        this.keyAPI = keyAPI;
    }

    public String getKeySecret() {
        return keySecret;
    }

    public void setKeySecret(String keySecret) {
        this.keySecret = keySecret;
    }
}
