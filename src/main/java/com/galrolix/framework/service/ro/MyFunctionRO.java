package com.galrolix.framework.service.ro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-instance view of a function carrying its own parameter values; its natural order is by
 * orderNum.
 */
public class MyFunctionRO implements Comparable<MyFunctionRO> {

    private Long functionInstanceId;

    private Long functionId;

    private String name;

    private String pictureUrl;

    private String description;

    private Integer orderNum;

    private Boolean configurable;

    private Boolean customizable;

    private List<MyParameterRO> parameterList = new ArrayList<MyParameterRO>();

    /**
     * @return the pictureUrl
     */
    public String getPictureUrl() {
        return pictureUrl;
    }

    /**
     * @param pictureUrl
     *            the pictureUrl to set
     */
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the parameterList
     */
    public List<MyParameterRO> getParameterList() {
        return parameterList;
    }

    /**
     * Builds a fresh map keyed by parameter name on each call; with duplicate names the later
     * parameter wins, and a null list throws NullPointerException.
     */
    public Map<String, MyParameterRO> getParameterMap() {
        Map<String, MyParameterRO> map = new HashMap<>();
        for (MyParameterRO parameter : getParameterList()) {
            map.put(parameter.getName(), parameter);
        }
        return map;
    }

    /**
     * @param parameterList
     *            the parameterList to set
     */
    public void setParameterList(List<MyParameterRO> parameterList) {
        this.parameterList = parameterList;
    }

    /**
     * @param parameterMap
     *            the parameters to set as parameterList
     */
    public void setParameterMap(Map<String, MyParameterRO> parameterMap) {
        // A null map leaves the list unchanged; list order follows the map's iteration order, so
        // for a HashMap it is unspecified.
        if (parameterMap != null) {
            this.parameterList = new ArrayList<MyParameterRO>(parameterMap.values());
        }
    }

    /**
     * @return the functionInstanceId
     */
    public Long getFunctionInstanceId() {
        return functionInstanceId;
    }

    /**
     * @param functionInstanceId
     *            the functionInstanceId to set
     */
    public void setFunctionInstanceId(Long functionInstanceId) {
        this.functionInstanceId = functionInstanceId;
    }

    /**
     * @return the functionId
     */
    public Long getFunctionId() {
        return functionId;
    }

    /**
     * @param functionId
     *            the functionId to set
     */
    public void setFunctionId(Long functionId) {
        this.functionId = functionId;
    }

    /**
     * @return the orderNum
     */
    public Integer getOrderNum() {
        return orderNum;
    }

    /**
     * @param orderNum
     *            the orderNum to set
     */
    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * @return the configurable
     */
    public Boolean isConfigurable() {
        // Null is reported as false so callers can unbox the result directly.
        return configurable == null ? false : configurable;
    }

    /**
     * @param configurable
     *            the configurable to set
     */
    public void setConfigurable(Boolean configurable) {
        this.configurable = configurable;
    }

    /**
     * @return the customizable
     */
    public Boolean isCustomizable() {
        // Null is reported as false, as in isConfigurable.
        return customizable == null ? false : customizable;
    }

    /**
     * @param customizable
     *            the customizable to set
     */
    public void setCustomizable(Boolean customizable) {
        this.customizable = customizable;
    }

    /**
     * Unlike FunctionRO, getOrderNum here does not default null, so comparing when either orderNum
     * is null throws NullPointerException; give every instance an orderNum before sorting.
     */
    public int compareTo(MyFunctionRO f) {

        // The natural order is based on the order number
        return this.getOrderNum().compareTo(f.getOrderNum());

    }
}
