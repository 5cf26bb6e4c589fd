/*
 * Closed set of kinds of value a function parameter can hold, one constant per kind.
 */
package com.galrolix.framework.model.vo;

/**
 * Kind of value a function parameter holds; same constants as MyParameterRO's type.
 */
public enum MyParameterType {
    IDENTIFIER,
    EMAIL,
    NAME,
    LOCATION,
    URL,
    TEXTAREA,
    FACEBOOK,
    LINKEDIN,
    GOOGLEPLUS,
    TWITTER
}
