/*
 * Ties each constant to a single shared Environment, so getValue returns the same instance on
 * every call.
 */
package com.galrolix.framework.environment;

/**
 * Each constant holds one environment instance, created once when the enum is loaded.
 */
public enum EnvironmentType {
    AMAZON(new Amazon()),
    HONEY(new Honey()),
    MICKAEL(new Mickael()),
    NURSE(new Nurse()),
    NURSE_SPRING(new NurseSpring()),
    WESHOOT(new WeShoot());

    /**
     * Assigned only in the constructor; every caller of getValue shares this instance.
     */
    private Environment environment;

    EnvironmentType(Environment environment) {
        this.environment = environment;
    }

    public Environment getValue() {
        return this.environment;
    }
}
