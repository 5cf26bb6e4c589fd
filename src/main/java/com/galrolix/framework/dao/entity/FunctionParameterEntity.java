/*
 * ORMLite row for a name and value pair, linked to one FunctionEntity through a required foreign
 * key.
 */
package com.galrolix.framework.dao.entity;

import com.galrolix.framework.dao.FunctionParameterDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One name/value parameter of a stored function; a function's functionParameters collection is
 * filled from the function column.
 */
@DatabaseTable(daoClass = FunctionParameterDaoImpl.class, tableName = "function_parameter")
public class FunctionParameterEntity {

    /**
     * The database assigns this id on insert, so it is null before then.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String name;

    /**
     * Stored as text, so any typed value is kept as a string.
     */
    @DatabaseField
    private String value;

    /**
     * Must be set with setFunction before the row is created, because the column cannot be null.
     */
    @DatabaseField(foreign = true, canBeNull = false)
    private FunctionEntity function;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setFunction(FunctionEntity function) {
        this.function = function;
    }
}
