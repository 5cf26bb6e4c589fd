// Stand-in for the Facebook SDK's GraphResponse (com.facebook.GraphResponse): here always the answer of a request
// that could not reach the Graph API, carrying that error.
package com.facebook;

public class GraphResponse {

    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
