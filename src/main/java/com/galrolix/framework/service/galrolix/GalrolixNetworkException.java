/*
 * Raised by execute when the device is offline, with the shared network-error text as its message.
 */
package com.galrolix.framework.service.galrolix;

import com.galrolix.framework.utils.Resources;

public class GalrolixNetworkException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Global flag shared by all instances; every execute made while online sets it back to true.
     */
    public static boolean displayError = true;

    public GalrolixNetworkException() {
        super(Resources.StringResources.NETWORK_ERROR);
    }
}
