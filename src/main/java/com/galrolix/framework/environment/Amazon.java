/*
 * Supplies the settings for the environment keyed "Prod": an HTTPS web-service host, a media
 * content host, the XMPP server and domain, and the public website. Crash reporting and analytics
 * are both switched on.
 */
package com.galrolix.framework.environment;

public class Amazon extends Environment {

    @Override
    public String getKey() {
        return "Prod";
    }

    @Override
    public String getName() {
        return "Acme 2019";
    }

    @Override
    public String getWsMediaHost() {
        return "http://content.acme.example/";
    }

    @Override
    public String getWsHost() {
        return "https://acme.example/api/";
    }

    @Override
    public String getXmppUrl() {
        return "acme.example";
    }

    @Override
    public String getXmppDomain() {
        return "acme.example";
    }

    @Override
    public String getWebSiteUrl() {
        return "http://www.acme.example";
    }

    @Override
    public String getDispatchHost() {
        // No dispatch host is set for this environment, so callers receive null.
        return null;
    }

    @Override
    public boolean crashlitycsEnabled() {
        return true;
    }

    @Override
    public boolean analitycsEnabled() {
        return true;
    }
}
