/*
 * Groups catalog functions under a name. Sorting a list of categories orders them ascending by
 * orderNum, for example 1 before 3, with an unset one first as 0.
 */
package com.galrolix.framework.model.vo;

import java.util.List;

/**
 * Category of the function catalog. Categories sort by orderNum, with a missing orderNum counted
 * as 0.
 */
public class MyFunctionCategory implements Comparable<MyFunctionCategory> {

    private String name;
    private Integer orderNum;
    private List<MyFunction> functionList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrderNum() {
        // Null becomes 0 only on read; setOrderNum(null) still stores null.
        if (orderNum == null)
            return 0;
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Returned as stored; this class does not sort the functions inside it.
     */
    public List<MyFunction> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(List<MyFunction> functionList) {
        this.functionList = functionList;
    }

    @Override
    public int compareTo(MyFunctionCategory another) {
        return getOrderNum().compareTo(another.getOrderNum());
    }
}
