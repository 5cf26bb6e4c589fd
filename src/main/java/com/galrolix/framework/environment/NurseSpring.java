/*
 * Defines the NurseSpring environment, which shares the Nurse XMPP server, domain and website but
 * sends web-service calls to port 8081 on the same host. It returns null for the media and
 * dispatch hosts and turns off both crash reporting and analytics.
 */
package com.galrolix.framework.environment;

public class NurseSpring extends Environment {

    @Override
    public String getKey() {
        return "NurseSpring";
    }

    @Override
    public String getName() {
        return "Nurse Spring";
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
        return "http://nurse.acme.example:8081/api/";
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
