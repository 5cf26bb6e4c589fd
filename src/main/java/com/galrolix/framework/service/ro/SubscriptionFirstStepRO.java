/*
 * Write-only sign-up form: every field has a setter and none a getter, so Java code cannot read it
 * back, and its values leave only through reflection-based serialization. countryCode, locale and
 * phone are stored as given, with no format checks.
 */
package com.galrolix.framework.service.ro;

public class SubscriptionFirstStepRO {

    private String email;
    private String nickname;
    private String phone;
    private String countryCode;
    private String locale;
    private String applicationKey;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setApplicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
    }
}
