package com.galrolix.framework.configuration;

/**
 * Indoor maps (Mapwize) settings; this application sets none.
 */
public class MapwizeConfiguration {

}
