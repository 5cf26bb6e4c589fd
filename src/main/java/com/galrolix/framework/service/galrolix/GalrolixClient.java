/*
 * Base for typed web-service calls over Apache HttpClient. A subclass supplies the request through
 * setUrl and getRequest; execute sends it, unzips gzip bodies transparently, and turns the status
 * into a value or an exception. The call order is setUrl, then optional headers or a body, then
 * execute. The Type given to the constructor decides the result: String returns the raw body, and
 * anything else is parsed by Gson.
 */
package com.galrolix.framework.service.galrolix;

import android.util.Log;

import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public abstract class GalrolixClient<T> {

    private final DefaultHttpClient client;
    /**
     * Compared with String.class in execute to choose between returning the raw body and parsing
     * JSON.
     */
    private final Type type;
    /**
     * Makes the interceptors register once per instance, so repeated execute calls do not stack
     * duplicate gzip handling.
     */
    private boolean interceptorsAdded;
    /**
     * Connection-establish timeout, in milliseconds.
     */
    private static final int TIME_OUT1 = 10000;
    /**
     * Socket read timeout, in milliseconds.
     */
    private static final int TIME_OUT2 = 30000;

    /**
     * Returns null until setUrl has run.
     */
    abstract protected HttpUriRequest getRequest();

    public abstract void setUrl(String url);

    /**
     * Precondition: setUrl must run first, or getRequest is null. The header replaces any earlier
     * Authorization value.
     */
    public void setAuthorization(String headerValue) {
        getRequest().setHeader("Authorization", headerValue);
    }

    /**
     * Shared with subclasses so request bodies are written with the same date format used to read
     * responses.
     */
    protected Gson gson;

    /**
     * Each instance owns its own client with a single-connection manager. Disabling
     * expect-continue makes a request body go out with the headers instead of waiting for a 100
     * Continue reply.
     */
    public GalrolixClient(Type type) {
        this.type = type;

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        params.setParameter("http.conn-manager.max-total", 30);
        params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
        params.setParameter("http.protocol.expect-continue", false);
        HttpConnectionParams.setConnectionTimeout(params, TIME_OUT1);
        HttpConnectionParams.setSoTimeout(params, TIME_OUT2);
        SingleClientConnManager manager = new SingleClientConnManager(params, registry);
        client = new DefaultHttpClient(manager, params);

        // Dates carry milliseconds and a numeric zone offset, which pattern Z renders like
        // "+0100".
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
    }

    /**
     * An offline device gets GalrolixNetworkException before any request is built. An online call
     * resets the shared displayError flag to true.
     */
    public T execute() throws Exception {

        if (!Util.isOnline()) {
            throw new GalrolixNetworkException();
        } else {
            GalrolixNetworkException.displayError = true;
        }

        if (!interceptorsAdded) {
            client.addRequestInterceptor(new HttpRequestInterceptor() {
                public void process(HttpRequest request, HttpContext context) throws HttpException,
                        IOException {
                    // A caller's own Accept-Encoding header is left untouched.
                    if (!request.containsHeader("Accept-Encoding")) {
                        request.addHeader("Accept-Encoding", "gzip");
                    }
                }
            });

            // Wraps the entity only when some Content-Encoding element is gzip. Returning after
            // the first match keeps the body from being wrapped twice.
            client.addResponseInterceptor(new HttpResponseInterceptor() {
                public void process(HttpResponse response, HttpContext context) throws HttpException,
                        IOException {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        Header ceheader = entity.getContentEncoding();
                        if (ceheader != null) {
                            HeaderElement[] codecs = ceheader.getElements();
                            for (int i = 0; i < codecs.length; i++) {
                                if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                                    Log.d("Galrolix",
                                            "GalrolixClient - Compressed : "
                                                    + response.getLastHeader("Content-Length"));
                                    response.setEntity(new GzipDecompressingEntity(response.getEntity()));
                                    return;
                                }
                            }
                        }
                    }
                }
            });
            interceptorsAdded = true;
        }

        // Protocol and I/O failures both become GalrolixClientDefaultException, and their details
        // are only printed.
        HttpResponse response = null;
        try {
            response = client.execute(getRequest());
            Log.d("Galrolix",
                    "GalrolixClient ----------------------------------------");
            Log.d("Galrolix", "GalrolixClient - " + response.getStatusLine());
            Log.d("Galrolix",
                    "GalrolixClient - " + response.getLastHeader("Content-Encoding"));
            Log.d("Galrolix",
                    "GalrolixClient ----------------------------------------");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw new GalrolixClientDefaultException();
        } catch (IOException e) {
            e.printStackTrace();
            throw new GalrolixClientDefaultException();
        }

        StatusLine statusLine = response.getStatusLine();

        // content stays null when the response has no entity. It is read through the gzip wrapper,
        // so the logged length is the decompressed size.
        String content = null;
        try {
            if (response.getEntity() != null) {
                content = EntityUtils.toString(response.getEntity());
                Log.d("Galrolix",
                        "GalrolixClient ----------------------------------------");
                Log.d("Galrolix", "GalrolixClient - Uncompressed size: " + content.length());
                Log.d("Galrolix", "GalrolixClient - Response : " + content);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            throw new Exception(Resources.StringResources.SERVICE_ERROR);
        } catch (IOException e) {
            e.printStackTrace();
            throw new Exception(Resources.StringResources.SERVICE_ERROR);
        }

        // For a 2xx status, no body returns null, a String type returns the raw text, and anything
        // else is parsed by Gson. For example, 200 with "[]" and a list type gives an empty list.
        // A parse failure becomes GalrolixClientException with SERVICE_ERROR and the status code.
        if (statusLine.getStatusCode() >= 200 && statusLine.getStatusCode() < 300) {
            if (content == null) {
                return null;
            } else {
                try {
                    if (type.equals(String.class)) {
                        return (T) content;
                    }
                    return (T) gson.fromJson(content, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new GalrolixClientException(Resources.StringResources.SERVICE_ERROR,
                            statusLine.getStatusCode());
                }
            }
        } else {
            // A 401 carries the request URL. Any other non-2xx status uses the raw body, possibly
            // null, as the message; for example, 500 with body "oops" gives message "oops" and
            // code 500.
            if (statusLine.getStatusCode() == 401) {
                throw new GalrolixClientAuthException(getRequest().getURI().toString());
            } else {
                Log.e("Galrolix", String.format("Error code : %d", statusLine.getStatusCode()));
                Log.e("Galrolix", String.format("Error message : %s", content));
                throw new GalrolixClientException(content, statusLine.getStatusCode());
            }
        }
    }

    /**
     * Presents a gzip-encoded entity as its decompressed bytes.
     */
    static class GzipDecompressingEntity extends HttpEntityWrapper {

        public GzipDecompressingEntity(final HttpEntity entity) {
            super(entity);
        }

        @Override
        public InputStream getContent() throws IOException, IllegalStateException {
            // the wrapped entity's getContent() decides about repeatability
            InputStream wrappedin = wrappedEntity.getContent();
            // Each call wraps a fresh stream from the wrapped entity, and GZIPInputStream reads
            // the gzip header at once, so a body that is not gzip fails here with an IOException.
            return new GZIPInputStream(wrappedin);
        }

        @Override
        public long getContentLength() {
            // length of ungzipped content is not known
            return -1;
        }

    }

}
