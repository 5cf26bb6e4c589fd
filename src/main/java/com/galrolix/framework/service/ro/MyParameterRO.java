/*
 * Holds one parameter of a function instance. Only name and value can be changed through setters;
 * label, order and type stay as they were filled.
 */
package com.galrolix.framework.service.ro;

/**
 * A parameter value of a function instance.
 */
public class MyParameterRO {

    private String name;
    private String label;
    /**
     * Always text, whatever type says; nothing here checks that it suits the type, such as a link
     * for URL or an address for EMAIL.
     */
    private String value;
    /**
     * Boxed, so it is null when no order was given, and unboxing it to int then throws
     * NullPointerException.
     */
    private Integer orderNum;
    private MyParameterTypeRO type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public MyParameterTypeRO getType() {
        return type;
    }

    public enum MyParameterTypeRO {
        URL, NAME, EMAIL, LOCATION, IDENTIFIER, FACEBOOK, GOOGLEPLUS, LINKEDIN, TWITTER, TEXTAREA;
    }
}
