/*
 * Describes the Nurse environment, which places the web service, media content, XMPP server and
 * domain, and website on the nurse subdomain over plain HTTP. Crash reporting and analytics are
 * both off, and no dispatch host is set, so that getter returns null.
 */
package com.galrolix.framework.environment;

public class Nurse extends Environment {

    @Override
    public String getKey() {
        return "Nurse";
    }

    @Override
    public String getName() {
        return "Nurse";
    }

    @Override
    public String getWsMediaHost() {
        return "http://content.nurse.acme.example/";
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
        return "http://nurse.acme.example/api/";
    }

    @Override
    public String getXmppUrl() {
        return "nurse.acme.example";
    }

    @Override
    public String getXmppDomain() {
        return "nurse.acme.example";
    }

    @Override
    public String getWebSiteUrl() {
        return "http://nurse.acme.example";
    }

    @Override
    public String getDispatchHost() {
        return null;
    }
}
