/*
 * Sends PUT requests with a JSON body to the environment's web-service host plus a relative path.
 * setUrl must run before setEntity, setAuthorization or execute. A String entity is sent
 * unchanged, and other objects go through the shared Gson. Unlike the POST client, setUrl does not
 * log the URL.
 */
package com.galrolix.framework.service.galrolix;

import android.util.Log;

import com.galrolix.framework.main.GalrolixApp;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class GalrolixPutClient<T> extends GalrolixClient<T> {

    private HttpPut request;

    public GalrolixPutClient(Type type) {
        super(type);
    }

    public void setEntity(Object entity) throws UnsupportedEncodingException {
        String entityString;
        if (entity instanceof String) {
            entityString = (String) entity;
        } else {
            entityString = gson.toJson(entity);
        }

        Log.d("Galrolix", "Send post : " + entityString);

        StringEntity strEntity = new StringEntity(entityString, "UTF-8");
        strEntity.setContentEncoding("UTF-8");
        request.setEntity(strEntity);
    }

    @Override
    public void setUrl(String url) {
        request = new HttpPut(
                GalrolixApp.getInstance().getEnvironment().getWsHost() + url);
        request.setHeader("Content-type", "application/json; charset=UTF-8");
    }

    @Override
    protected HttpUriRequest getRequest() {
        return request;
    }
}
