/*
 * Facebook settings on top of the shared social network flags: the application id and a login
 * behaviour of the Facebook SDK type.
 */
package com.galrolix.framework.configuration;

import com.facebook.login.LoginBehavior;

public class FacebookConfiguration extends SocialNetworkConfiguration {

    private String facebookId;
    /**
     * Starts as NATIVE_WITH_FALLBACK, and no setter is declared to change it.
     */
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }
}
