/*
 * Declares only abstract getters and holds no state. A subclass returns fixed values for its
 * installation, and callers read the hosts and the two reporting switches from whichever instance
 * EnvironmentType supplies.
 */
package com.galrolix.framework.environment;

/**
 * Hosts and switches of one server installation; each subclass fills them in and the app picks
 * one through EnvironmentType.
 */
public abstract class Environment {

    public abstract String getKey();

    public abstract String getName();

    public abstract String getWsMediaHost();

    public abstract String getWsHost();

    public abstract String getXmppUrl();

    public abstract String getXmppDomain();

    public abstract String getWebSiteUrl();

    public abstract String getDispatchHost();

    public abstract boolean crashlitycsEnabled();

    public abstract boolean analitycsEnabled();
}
