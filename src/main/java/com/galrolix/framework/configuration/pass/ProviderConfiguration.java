/*
 * Holds a provider name, a type key and a parameter, all fixed by the constructor.
 */
package com.galrolix.framework.configuration.pass;

/**
 * A pass provider, by the name the server gives in PassRO.getProvider(), and the key of the pass
 * type configuration it uses.
 */
public class ProviderConfiguration {
	private String name;
	private String type;
	private Object parameter;

	/**
	 * No checks are made, so null values are stored as given.
	 */
	public ProviderConfiguration(String name, String type, Object parameter) {
		this.name = name;
		this.type = type;
		this.parameter = parameter;
	}

	public String getName() {
		return name;
	}

	/**
	 * The key used to find this provider's pass type configuration.
	 */
	public String getType() {
		return type;
	}
}
