/*
 * Login options read through getters; only the guest and mail flags have setters, so the other
 * fields keep their initializers. The title starts as the LOGIN_TITLE constant of
 * Resources.StringResources, and typeSubscription starts as DEFAULT.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.utils.Resources;

/**
 * Login screen and guest mode options. Guest mode is off by default; with autoLoginGuest an
 * application without a session logs in as a guest instead of showing the login screen.
 */
public class LoginConfiguration {

    private boolean allowGuestMode = false;
    private boolean autoLoginGuest = false;
    private boolean mailRequired = false;
    private boolean highlightConnection = false;
    private String loginTitle = Resources.StringResources.LOGIN_TITLE;
    /**
     * TypeSubscription has a single constant, DEFAULT, which is also this field's initial value.
     */
    private TypeSubscription typeSubscription = TypeSubscription.DEFAULT;
    // Null means the framework's own LoginActivity.
    private Class<? extends LoginActivity> customLoginActivityClass = null;

    public boolean isAllowGuestMode() {
        return allowGuestMode;
    }

    /**
     * Guest mode stays off until this is called with true.
     */
    public void setAllowGuestMode(boolean allowGuestMode) {
        this.allowGuestMode = allowGuestMode;
    }

    public boolean isAutoLoginGuest() {
        return autoLoginGuest;
    }

    /**
     * This flag does not depend on allowGuestMode here, because nothing in this class ties the two
     * together.
     */
    public void setAutoLoginGuest(boolean autoLoginGuest) {
        this.autoLoginGuest = autoLoginGuest;
    }

    public void setMailRequired(boolean mailRequired) {
        this.mailRequired = mailRequired;
    }

    /**
     * When true the login screen puts the login with an existing account first and the
     * subscription in the footer.
     */
    public boolean isHighlightConnection() {
        return highlightConnection;
    }

    public String getLoginTitle() {
        return loginTitle;
    }

    public TypeSubscription getTypeSubscription() {
        return typeSubscription;
    }

    /**
     * May return null; any non-null value is a LoginActivity subclass, as the bounded type
     * enforces.
     */
    public Class<? extends LoginActivity> getCustomLoginActivityClass() {
        return customLoginActivityClass;
    }

    /**
     * One constant only, so every value of the field is DEFAULT.
     */
    public enum TypeSubscription {
        DEFAULT
    }
}
