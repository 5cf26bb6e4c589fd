// Stand-in for the Facebook SDK's LoginManager (com.facebook.login.LoginManager). No Facebook sign-in is rebuilt
// here: a login ends in the registered callback's onSuccess with the plain stand-in access token (TOKEN), posted on
// the main thread as the real login activity's result would be; a login activity result given to the
// CallbackManager ends in onCancel (canceled) or onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    /** The request code of the login activity. */
    public static final int LOGIN_REQUEST_CODE = 64206;

    /** The access token of every stand-in login. */
    public static final String TOKEN = "facebook-stand-in";

    private static LoginManager instance;

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        ((CallbackManager.CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                // Every result other than RESULT_CANCELED ends in onError, even RESULT_OK, while
                // the SDK reads the login out of the returned intent.
                if (resultCode == Activity.RESULT_CANCELED) callback.onCancel();
                else callback.onError(new FacebookException("Facebook login result could not be read"));
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The activity and permissions are ignored and no login screen opens: success with
                // TOKEN always follows, while the SDK starts its login activity and asks the user.
                if (callback != null) callback.onSuccess(new LoginResult(new AccessToken(TOKEN)));
            }
        });
    }
}
