/*
 * Immutable pair of a custom dimension index and its value, fixed at construction.
 */
package com.galrolix.framework.model.vo;

/**
 * Custom dimension sent with an analytics event: the dimension index and its value.
 */
public class GoogleAnalyticsCustomField {

    private final int propertyIdentifier;
    /**
     * Typed as Object, so the caller decides what kind of value is stored; null is not rejected.
     */
    private final Object value;

    public GoogleAnalyticsCustomField(int propertyIdentifier, Object value) {
        this.propertyIdentifier = propertyIdentifier;
        this.value = value;
    }

    public int getPropertyIdentifier() {
        return propertyIdentifier;
    }

    public Object getValue() {
        return value;
    }
}
