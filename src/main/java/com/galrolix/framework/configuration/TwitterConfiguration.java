/*
 * Twitter credentials kept as two plain strings beside the inherited share and connect flags.
 */
package com.galrolix.framework.configuration;

/**
 * The consumer key and secret of the application registered on Twitter, used for OAuth.
 */
public class TwitterConfiguration extends SocialNetworkConfiguration {

    /**
     * Both stay null until set, and the setters store values without checking them.
     */
    private String consumerKey;
    private String consumerSecret;

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public void setConsumerSecret(String consumerSecret) {
        this.consumerSecret = consumerSecret;
    }
}
