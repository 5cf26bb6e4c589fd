/*
 * Runs a Facebook login with read permissions and passes the resulting identity and access token
 * to a listener as a ServiceDataRO. execute() registers this object for activity results on the UI
 * thread, builds the login callback, which creates callbackManager, and then starts the login. The
 * login result comes back through onActivityResult and is handed to callbackManager, which invokes
 * the callback. On success, a Graph "me" request runs asynchronously, and its id and name together
 * with the token reach listener.onOK; failures reach listener.onError. This class is not a
 * BaseTask, so it is started with its own execute() and reports only through the listener.
 */
package com.galrolix.framework.controller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Task to get the service data from Facebook.
 */
public class GetFacebookServiceDataTask implements BaseActivity.OnActivityResultListener
{
  // Facebook
  private CallbackManager callbackManager;
  private FacebookCallback<LoginResult> facebookCallback;
  /**
   * These are the read permissions requested in execute(), so the Graph "me" reply is expected to
   * carry the id and name fields read in the callback.
   */
  private static final List<String> facebookPermissionsRead = Arrays.asList("public_profile", "email");

  // Callback listener
  private GetFacebookServiceDataTaskListener listener;

  // The parent activity
  private BaseActivity activity;

  private boolean reauthorizePublish = false;

  // Progress dialog
  private ProgressDialog progressDialog;

  /**
   * Creates Facebook controller with listener.
   *
   * @param activity              - parent activity.
   * @param listener              - callback listener.
   */
  public GetFacebookServiceDataTask(BaseActivity activity, GetFacebookServiceDataTaskListener listener)
  {
    this.activity = activity;
    this.listener = listener;
  }

  /**
   * The SDK is initialized before the UI-thread work is posted, because that work uses
   * LoginManager.
   */
  public void execute()
  {
    // Facebook
    FacebookSdk.sdkInitialize(activity.getApplicationContext());

    // Task to execute on the UI thread
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        // Facebook
        activity.addOnActivityResultListener(GetFacebookServiceDataTask.this);

        // Facebook login
        getFacebookCallback();
        // The login behavior comes from the app's Facebook configuration and is set before every
        // login starts.
        LoginManager.getInstance().setLoginBehavior(GalrolixApp.getInstance().getConfiguration().getFacebookConfiguration().getLoginBehavior());

        // The login result is only delivered because this object was added as an activity-result
        // listener and getFacebookCallback() registered callbackManager earlier in this same
        // runnable.
        LoginManager.getInstance().logInWithReadPermissions(activity, facebookPermissionsRead);
      }
    });
  }

  /**
   * The callback is built lazily and only once, so repeated execute() calls reuse it and register
   * it with LoginManager a single time.
   */
  private FacebookCallback<LoginResult> getFacebookCallback()
  {
    if (facebookCallback == null) {
      facebookCallback = new FacebookCallback<LoginResult>()
      {
        @Override
        public void onSuccess(final LoginResult loginResult)
        {
          Log.v("LoginActivity login", loginResult.toString());

          FacebookSdk.sdkInitialize(activity.getApplicationContext());
          // The "me" request is built from the token that the login just returned, and that same
          // token is copied into the ServiceDataRO.
          GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                                           new GraphRequest.GraphJSONObjectCallback()
                                                           {
                                                             @Override
                                                             public void onCompleted(JSONObject object, GraphResponse response)
                                                             {
                                                               // Prepare the service data RO
                                                               ServiceDataRO serviceDataRO = new ServiceDataRO();

                                                               // Try to read fields
                                                               try {
                                                                 // A missing field or a null object throws here, and
                                                                 // the catch below reports it through onError, so the
                                                                 // listener gets exactly one of onOK or onError.
                                                                 serviceDataRO.setIdentifier(object.getString("id"));
                                                                 serviceDataRO.setName(object.getString("name"));
                                                                 serviceDataRO.setType(ServiceDataRO.TokenTypeRO.FACEBOOK);
                                                                 serviceDataRO.setToken(loginResult.getAccessToken().getToken());

                                                                 if (listener != null) {
                                                                   listener.onOK(serviceDataRO);
                                                                 }
                                                               } catch (Exception e) {
                                                                 e.printStackTrace();
                                                                 if (listener != null) {
                                                                   listener.onError(e);
                                                                 }
                                                               }
                                                             }
                                                           });

          request.executeAsync();
        }

        @Override
        public void onCancel()
        {
          // A cancelled login is only logged, so the listener receives no call in this case.
          Log.e("LoginActivity", "facebook login canceled");
        }

        @Override
        public void onError(FacebookException e)
        {
          Log.e("LoginActivity", "facebook login failed error");

          if (listener != null) {
            listener.onError(e);
          }
        }
      };

      callbackManager = CallbackManager.Factory.create();
      LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
    }

    return facebookCallback;
  }

  @Override
  public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data)
  {
    // Facebook
    Log.d("TEST", "GetFacebookAccessToken.onActivityResult");

    // callbackManager is set by getFacebookCallback(), which runs in the same UI-thread step that
    // registers this listener.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Listeners for register success or error.
   */
  public interface GetFacebookServiceDataTaskListener
  {
    /**
     * Operation succeded.
     *
     * @param serviceDataRO - Service data containing the token.
     */
    void onOK(ServiceDataRO serviceDataRO);

    /**
     * Operation failed.
     *
     * @param exception - exception that occured.
     */
    void onError(Exception exception);
  }
}
