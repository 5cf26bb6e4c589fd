/*
 * Signals an HTTP 401 from execute, with the request URL as its message.
 */
package com.galrolix.framework.service.galrolix;

public class GalrolixClientAuthException extends Exception {

    private static final long serialVersionUID = 1L;

    public GalrolixClientAuthException(String reason) {
        super(reason);
    }
}
