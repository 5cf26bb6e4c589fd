/*
 * A checked exception that pairs a message with an int status code. It is built either from a text
 * or by wrapping another Throwable, whose message it reuses.
 */
package com.galrolix.framework.service.galrolix;

/**
 * A request the server answered with an error status; the status is kept for the callers.
 */
public class GalrolixClientException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int statusCode;

    public GalrolixClientException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public GalrolixClientException(Throwable cause, int statusCode) {
        // cause must not be null, because its message is read before the superclass stores it as
        // the cause.
        super(cause.getMessage(), cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
