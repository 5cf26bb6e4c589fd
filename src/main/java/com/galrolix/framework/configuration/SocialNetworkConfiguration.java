/*
 * Base class for each network's settings. Subclasses add their own keys and inherit these three
 * fields with their getters and setters.
 */
package com.galrolix.framework.configuration;

/**
 * Settings shared by the social networks: login button (connect), sharing, and the position of the
 * login button on the login screen (0 to 3). Everything is off until the application turns it on.
 */
public class SocialNetworkConfiguration {

    /**
     * Starts at 0, the primitive default.
     */
    private int orderNum;
    private boolean shareEnabled;
    private boolean connectEnabled;

    public int getOrderNum() {
        return orderNum;
    }

    /**
     * Not checked against the 0 to 3 range, so an out-of-range value is stored as given; two
     * networks with the same number are also not detected here.
     */
    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    public boolean isConnectEnabled() {
        return connectEnabled;
    }

    public void setConnectEnabled(boolean connectEnabled) {
        this.connectEnabled = connectEnabled;
    }
}
