/*
 * Defines an environment whose key and display name are "Alex". It sends web-service calls to a
 * private-network address on port 8080 and connects to XMPP at a fixed IP, while keeping the nurse
 * XMPP domain. It sets no media or dispatch host and turns off both crash reporting and analytics.
 */
package com.galrolix.framework.environment;

public class Mickael extends Environment {

    @Override
    public String getKey() {
        return "Alex";
    }

    @Override
    public String getName() {
        return "Alex";
    }

    @Override
    public String getWsMediaHost() {
        return null;
    }

    @Override
    public boolean crashlitycsEnabled() {
        return false;
    }

    @Override
    public boolean analitycsEnabled() {
        return false;
    }

    @Override
    public String getWsHost() {
        return "http://192.168.1.19:8080/api/";
    }

    @Override
    public String getXmppUrl() {
        return "203.0.113.10";
    }

    @Override
    public String getXmppDomain() {
        return "nurse.acme.example";
    }

    @Override
    public String getWebSiteUrl() {
        return "http://www.acme.example";
    }

    @Override
    public String getDispatchHost() {
        return null;
    }
}
