/*
 * Records which recovery options the forgot-password screen offers, by email and by nickname.
 */
package com.galrolix.framework.configuration;

/**
 * Class for configuring forgot password tabs
 */
public class ForgotPassword {


    private boolean email;
    private boolean nickname;

    public ForgotPassword(boolean email, boolean nickname) {
        setEmail(email);
        setNickname(nickname);
    }

    public Boolean getNickname() {
        return nickname;
    }

    /**
     * The setters take Boolean but store boolean, so passing null throws NullPointerException on
     * unboxing.
     */
    public void setNickname(Boolean nickname) {
        this.nickname = nickname;
    }

    public Boolean getEmail() {
        return email;
    }

    public void setEmail(Boolean email) {
        this.email = email;
    }

    /**
     * Default offers email recovery only.
     */
    public static ForgotPassword createDefault(){
        return new ForgotPassword(true, false);
    }

}
