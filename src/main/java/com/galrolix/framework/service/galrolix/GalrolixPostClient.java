/*
 * Sends POST requests with a JSON body to the environment's web-service host plus a relative path.
 * setUrl builds the request and sets the JSON content type. setEntity then fills the body, so it
 * must come after setUrl, or it fails on a null request. Calling setUrl again drops the earlier
 * body and headers.
 */
package com.galrolix.framework.service.galrolix;

import android.util.Log;

import com.galrolix.framework.main.GalrolixApp;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class GalrolixPostClient<T> extends GalrolixClient<T> {

    private HttpPost request;

    public GalrolixPostClient(Type type) {
        super(type);
    }

    /**
     * A String is sent as-is, which allows pre-built JSON; any other object is serialized by the
     * shared Gson, so its dates use the client's date format.
     */
    public void setEntity(Object entity) throws UnsupportedEncodingException {
        String entityString;
        if (entity instanceof String) {
            entityString = (String) entity;
        } else {
            entityString = gson.toJson(entity);
        }

        Log.d("Galrolix", "Send post : " + entityString);

        StringEntity strEntity = new StringEntity(entityString, "UTF-8");
        // Sets Content-Encoding on the entity to UTF-8, as well as encoding the text in UTF-8.
        strEntity.setContentEncoding("UTF-8");
        request.setEntity(strEntity);
    }

    @Override
    public void setUrl(String url) {
        request = new HttpPost(
                GalrolixApp.getInstance().getEnvironment().getWsHost() + url);
        request.setHeader("Content-type", "application/json; charset=UTF-8");
        Log.i("Galrolix", "GalrolixPostClient : " + request.getURI().toString());
    }

    @Override
    public void setAuthorization(String headerValue) {
        // Behaves the same as the base version: it replaces the header and needs setUrl first.
        getRequest().setHeader("Authorization", headerValue);
    }

    @Override
    protected HttpUriRequest getRequest() {
        return request;
    }
}
