/*
 * Dialog hosting a WebView that runs the Twitter or LinkedIn authorization page and hands the
 * resulting verifier to an OnResultListener. The constructor shows a progress dialog at once.
 * onCreate configures the WebView, and bind fetches the Twitter request token off the main thread,
 * then loads the provider's authorization URL. The web client intercepts every navigation: a URL
 * matching the provider's callback is parsed for the verifier, the dialog is cancelled and the
 * listener is called; any other URL is loaded in the same WebView. progressDialog is shared by
 * bind and the web client to show and hide loading.
 */
package com.galrolix.framework.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrolix.framework.R;
import com.galrolix.framework.model.LinkedinModel;
import com.galrolix.framework.model.TwitterModel;
import com.galrolix.framework.utils.Resources;

public class SocialNetworkActivityDialog extends Dialog {
    ///////////////////////////////////
    // attributes
    //////////////////////////////////
    private OnResultListener listener;
    private Type type;
    private WebView webview;
    private ProgressDialog progressDialog = null;

    ///////////////////////////////////
    // constructor
    //////////////////////////////////
    public SocialNetworkActivityDialog(Type type, OnResultListener listener, Context context) {
        super(context);
        this.type = type;
        this.listener = listener;

        // Shown before the dialog itself is created, so loading is visible while the token is
        // fetched; the user can cancel it with back.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(Resources.StringResources.LOADING_PROGRESS);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    ///////////////////////////////////
    // Override
    //////////////////////////////////
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.social_network_dialog);

        webview = (WebView)findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new SocialNetworkWebViewClient());

        bind();
    }

    ///////////////////////////////////
    // private
    //////////////////////////////////
    private void bind() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Network work runs in the background; only Twitter needs a token fetched first,
                // while LinkedIn builds its URL directly in onPostExecute.
                switch (type) {
                    case TWITTER:
                        TwitterModel.getInstance().getRequestToken();
                        break;
                    default:
                        break;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                try {
                    switch (type) {
                        case TWITTER:
                            // If the token is still null, no page is loaded and the progress
                            // dialog stays up.
                            if (TwitterModel.getInstance().getRequestToken() != null)
                                webview.loadUrl(TwitterModel.getInstance().getRequestToken().getAuthorizationURL());
                            break;
                        case LINKEDIN:
                            webview.loadUrl(LinkedinModel.getAuthorizationUrl());
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Any failure while loading hides the progress and dismisses the dialog
                    // without calling the listener.
                    e.printStackTrace();
                    progressDialog.hide();
                    dismiss();
                }
            }
        }.execute();
    }

    ///////////////////////////////////
    // WebViewClient
    //////////////////////////////////
    private class SocialNetworkWebViewClient extends WebViewClient {
        /**
         * Track whether a page load completed without an intervening redirect, to decide when to
         * hide the progress.
         */
        boolean loadingFinished = true;
        boolean redirect = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingFinished = false;
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(!redirect) {
                loadingFinished = true;
            }

            // Progress is hidden only for a finished load with no redirect pending; otherwise the
            // redirect flag is reset for the next load.
            if(loadingFinished && !redirect) {
                progressDialog.hide();
            } else{
                redirect = false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String authorizationUrl) {
            // Returning true stops the WebView from handling navigation itself, which is why
            // non-callback URLs are loaded explicitly here. Callback detection is a substring
            // match on the full URL.
            switch (type) {
                case TWITTER:
                    if (authorizationUrl != null && authorizationUrl.contains("oauth://com.galrolix.chik.Twitter_oAuth")) {
                        Uri uri = Uri.parse(authorizationUrl);
                        String verifier = TwitterModel.getInstance().getVerifier(uri);
                        // The dialog is cancelled before the listener runs, so it is already
                        // closed when the verifier is delivered.
                        cancel();
                        if (listener != null)
                            listener.onResult(verifier);
                    } else {
                        view.loadUrl(authorizationUrl);
                    }
                    break;
                case LINKEDIN:
                    // LinkedIn redirects to a local address, whose query carries the verifier.
                    if (authorizationUrl != null && authorizationUrl.contains("http://localhost")) {
                        Uri uri = Uri.parse(authorizationUrl);
                        String verifier = LinkedinModel.getInstance().getVerifier(uri);
                        cancel();
                        if (listener != null)
                            listener.onResult(verifier);
                    } else {
                        view.loadUrl(authorizationUrl);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    ///////////////////////////////////
    // sub-classes
    //////////////////////////////////
    public interface OnResultListener {
        void onResult(String verifier);
    }

    public enum Type {
        TWITTER,
        LINKEDIN
    }
}
