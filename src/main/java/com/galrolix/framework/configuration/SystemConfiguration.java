/*
 * createDefault builds a new instance on each call; the class holds no fields.
 */
package com.galrolix.framework.configuration;

public class SystemConfiguration {

    public static SystemConfiguration createDefault() {
        return new SystemConfiguration();
    }
}
