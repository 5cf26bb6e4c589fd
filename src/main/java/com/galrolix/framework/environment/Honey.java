/*
 * Describes the Honey environment, with its media, website and XMPP hosts on its own subdomain and
 * its web-service API served over plain HTTP on port 8080. Crash reporting is on, analytics is
 * off, and no dispatch host is set, so that getter returns null.
 */
package com.galrolix.framework.environment;

public class Honey extends Environment {

    @Override
    public String getKey() {
        return "Honey";
    }

    @Override
    public String getName() {
        return "Honey";
    }

    @Override
    public String getWsMediaHost() {
        return "http://content.honey.acme.example/";
    }

    @Override
    public boolean crashlitycsEnabled() {
        return true;
    }

    @Override
    public boolean analitycsEnabled() {
        return false;
    }

    @Override
    public String getWsHost() {
        return "http://honey.acme.example:8080/api/";
    }

    @Override
    public String getXmppUrl() {
        return "honey.acme.example";
    }

    @Override
    public String getXmppDomain() {
        return "honey.acme.example";
    }

    @Override
    public String getWebSiteUrl() {
        return "http://honey.acme.example";
    }

    @Override
    public String getDispatchHost() {
        return null;
    }
}
