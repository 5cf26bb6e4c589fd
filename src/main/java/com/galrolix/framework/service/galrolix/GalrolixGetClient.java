/*
 * Sends GET requests to the environment's web-service host plus a relative path and logs each full
 * URL. setUrl must run first, and calling it again discards earlier headers.
 */
package com.galrolix.framework.service.galrolix;

import android.util.Log;

import com.galrolix.framework.main.GalrolixApp;

import java.lang.reflect.Type;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GalrolixGetClient<T> extends GalrolixClient<T> {

    private HttpGet request;

    public GalrolixGetClient(Type type) {
        super(type);
    }

    @Override
    public void setUrl(String url) {
        request = new HttpGet(
                GalrolixApp.getInstance().getEnvironment().getWsHost() + url);
        Log.i("Galrolix", "GalrolixGetClient : " + request.getURI().toString());
    }

    @Override
    protected HttpUriRequest getRequest() {
        return request;
    }
}
