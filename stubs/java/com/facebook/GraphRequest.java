// Stand-in for the Facebook SDK's GraphRequest (com.facebook.GraphRequest). The Graph API is not reachable here:
// an executed "me" request calls back on the main thread with the plain stand-in identity (id and name) of the
// stand-in login's token, and with the error for any other token.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {

    private final AccessToken accessToken;
    private final String graphPath;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", callback);
    }

    /**
     * Returns nothing, while the SDK's executeAsync returns the running task; the callback still
     * comes later on the main thread.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (accessToken != null && com.facebook.login.LoginManager.TOKEN.equals(accessToken.getToken())) {
                    try {
                        callback.onCompleted(new JSONObject().put("id", "1").put("name", "Facebook stand-in"), new GraphResponse(null));
                        return;
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
                callback.onCompleted(null, new GraphResponse(new FacebookException("Graph API unreachable: " + graphPath)));
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
