/*
 * Read-only pair of zone ids, the default and the current one, each null when absent.
 */
package com.galrolix.framework.service.ro;

public class ContextRO {

    private Long defaultZoneId;
    private Long currentZoneId;

    public Long getDefaultZoneId() {
        return defaultZoneId;
    }

    public Long getCurrentZoneId() {
        return currentZoneId;
    }
}
