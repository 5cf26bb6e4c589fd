/*
 * Sends DELETE requests to paths relative to the environment's web-service host. setUrl must run
 * before setAuthorization or execute, because the request is null until then, and each setUrl call
 * replaces it along with its headers.
 */
package com.galrolix.framework.service.galrolix;

import com.galrolix.framework.main.GalrolixApp;

import java.lang.reflect.Type;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpUriRequest;

public class GalrolixDeleteClient<T> extends GalrolixClient<T> {

    private HttpDelete request;

    public GalrolixDeleteClient(Type type) {
        super(type);
    }

    @Override
    public void setUrl(String url) {
        request = new HttpDelete(
                GalrolixApp.getInstance().getEnvironment().getWsHost() + url);
    }

    @Override
    protected HttpUriRequest getRequest() {
        return request;
    }
}
