/*
 * Extends the Prod environment, so it inherits crash reporting and analytics, both switched on. It
 * overrides the key, name, web-service, media and XMPP server hosts with snapteam addresses, while
 * the XMPP domain and website stay on acme.example.
 */
package com.galrolix.framework.environment;

public class WeShoot extends Amazon {

    @Override
    public String getKey() {
        return "Prod Sample";
    }

    @Override
    public String getName() {
        return "Snapteam 2016";
    }

    @Override
    public String getWsMediaHost() {
        return "http://content.snapteam.example/";
    }

    @Override
    public String getWsHost() {
        return "https://api.snapteam.example/";
    }

    @Override
    public String getXmppUrl() {
        return "xmpp.snapteam.example";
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
        return null;
    }
}
