/*
 * Collects pass settings in two maps: pass-type settings keyed by whatever class name the caller
 * gives, and provider settings keyed by each provider's own getName(). Adding under an existing
 * key replaces the earlier entry. The getters return the live maps, so changes made through them
 * change this configuration.
 */
package com.galrolix.framework.configuration.pass;

import java.util.HashMap;

public class PassConfiguration {
	private HashMap<String, PassTypeConfiguration> passTypeConfigurations = new HashMap<String, PassTypeConfiguration>();
	private HashMap<String, ProviderConfiguration> providerConfigurations = new HashMap<String, ProviderConfiguration>();
	
	public PassConfiguration() {
	}
	
	public void addPassTypeConfiguration(String className, PassTypeConfiguration passTypeConfiguration) {
		passTypeConfigurations.put(className, passTypeConfiguration);
	}
	
	public void addProviderConfiguration(ProviderConfiguration providerConfiguration) {
		providerConfigurations.put(providerConfiguration.getName(), providerConfiguration);
	}
	
	public HashMap<String, PassTypeConfiguration> getPassTypeConfigurations() {
		return passTypeConfigurations;
	}

	public HashMap<String, ProviderConfiguration> getProviderConfigurations() {
		return providerConfigurations;
	}
}
