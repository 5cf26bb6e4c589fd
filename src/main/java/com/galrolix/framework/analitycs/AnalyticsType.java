/*
 * Maps each analytics backend to one shared Analytics instance, created when the enum loads and
 * returned by getValue.
 */
package com.galrolix.framework.analitycs;

public enum AnalyticsType {
    GOOGLE(new Google()),
    PIWIK(new Piwik()),
    FIREBASE(new Firebase());

    private Analytics analytics;

    AnalyticsType(Analytics analytics) {
        this.analytics = analytics;
    }

    public Analytics getValue() {
        return this.analytics;
    }
}
