/*
 * Holds a function's catalog data together with its parameter list. The getters that accept null
 * let sorting and flag checks run on objects only partly filled by the server, and getMyParameter
 * searches the list by name.
 */
package com.galrolix.framework.model.vo;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Function of the user's own profile, or of the function catalog. functionId names the function
 * in the catalog, functionInstanceId its instance on the profile. Functions sort by orderNum, with
 * a missing orderNum counted as 0.
 */
public class MyFunction implements Comparable<MyFunction> {

    private Long functionId;
    private Long functionInstanceId;
    private String name;
    private String description;
    private String pictureUrl;
    private Integer orderNum;
    /**
     * Boxed so an absent flag stays null; isConfigurable and isCustomizable turn null into false.
     */
    private Boolean configurable;
    private Boolean customizable;
    private List<MyParameter> parameters;

    public Long getFunctionId() {
        return functionId;
    }

    public void setFunctionId(Long functionId) {
        this.functionId = functionId;
    }

    public Long getFunctionInstanceId() {
        return functionInstanceId;
    }

    public void setFunctionInstanceId(Long functionInstanceId) {
        this.functionInstanceId = functionInstanceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * Functions carry no local picture, only pictureUrl, so this is always null.
     */
    public Drawable getPicture() {
        return null;
    }

    /**
     * Null maps to 0 so compareTo never unboxes null.
     */
    public Integer getOrderNum() {
        if (orderNum == null)
            return 0;
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Null is reported as false, as in MyFunctionRO.
     */
    public boolean isConfigurable() {
        return configurable != null && configurable;
    }

    public void setConfigurable(Boolean configurable) {
        this.configurable = configurable;
    }

    /**
     * Same rule as isConfigurable: null and false both read as false, only Boolean.TRUE reads as
     * true.
     */
    public boolean isCustomizable() {
        return customizable != null && customizable;
    }

    public void setCustomizable(Boolean customizable) {
        this.customizable = customizable;
    }

    public List<MyParameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<MyParameter> parameters) {
        this.parameters = parameters;
    }

    /**
     * First parameter with the given name, or null when there is none.
     */
    public MyParameter getMyParameter(String name) {
        // A null list behaves like an empty one and yields null. The name argument must not be
        // null, since equals is called on it; a parameter whose own name is null simply does not
        // match.
        if (parameters != null) {
            for (MyParameter parameter : parameters) {
                // Linear scan in list order, so when names repeat the earliest entry wins.
                if (name.equals(parameter.getName())) {
                    return parameter;
                }
            }
        }
        return null;
    }

    @Override
    public int compareTo(MyFunction another) {
        // Ascending order: orderNum 2 sorts before 5, and an unset orderNum, read as 0, before
        // both. Equal values compare as 0, so under a stable sort such as List.sort ties keep
        // their input order.
        return getOrderNum().compareTo(another.getOrderNum());
    }
}
