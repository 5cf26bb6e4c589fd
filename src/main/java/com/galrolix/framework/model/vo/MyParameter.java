/*
 * Holds a named, labelled parameter whose value is always kept as a String, with an optional order
 * number used for sorting. For LOCATION-typed parameters, a GeoPoint is written through its
 * toString and read back through GeoPoint's String constructor.
 */
package com.galrolix.framework.model.vo;

public class MyParameter implements Comparable<MyParameter> {

	private String name;
	private String label;
	private String value;
	private MyParameterType type;
	private Integer orderNum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	public MyParameterType getType() {
		return type;
	}
	public void setType(MyParameterType type) {
		this.type = type;
	}

	/**
	 * An unset order counts as 0, so compareTo never unboxes null: orders 2, null, 1 sort as null,
	 * 1, 2.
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
	 * Throws a RuntimeException unless the type is LOCATION; a null point clears the value.
	 */
	public void setValue(GeoPoint value) {
		if (!this.getType().equals(MyParameterType.LOCATION)) {
			throw new RuntimeException("Cannot set geopoint value");
		}
		if (value == null) {
			this.setValue((String)null);
		} else {
			this.setValue(value.toString());
		}
	}
	
	public GeoPoint getGeoPointValue() {
		if (!this.getType().equals(MyParameterType.LOCATION)) {
			throw new RuntimeException("Cannot set geopoint value");
		}
		return new GeoPoint(this.getValue());
	}

	@Override
	public int compareTo(MyParameter another) {
		return this.getOrderNum().compareTo(another.getOrderNum());
	}

	
}
