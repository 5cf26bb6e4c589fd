// Stand-in for the Facebook SDK's GraphResponse (com.facebook.GraphResponse): the answer of a request, with the
// error of one that could not be served (null when served).
package com.facebook;

public class GraphResponse {

    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    /**
     * Gives a FacebookException, while the SDK's GraphResponse.getError gives a
     * FacebookRequestError.
     */
    public FacebookException getError() {
        return error;
    }
}
