/*
 * Three independent display flags, each with a getter and a setter and no other logic; a caller
 * turns a block off by passing false.
 */
package com.galrolix.framework.configuration;

/**
 * Which blocks the settings screen shows in its About section: the company description, the logo
 * and the terms of use (CGU). All are shown by default.
 */
public class SettingsConfiguration {

    private boolean aboutDescription = true;
    private boolean aboutLogo = true;
    private boolean CGU = true;

    /**
     * Uses the get prefix rather than is, as do the other two boolean getters.
     */
    public boolean getAboutDescription() {
        return aboutDescription;
    }

    public void setAboutDescription(boolean aboutDescription) {
        this.aboutDescription = aboutDescription;
    }

    public boolean getAboutLogo() {
        return aboutLogo;
    }

    public void setAboutLogo(boolean aboutLogo) {
        this.aboutLogo = aboutLogo;
    }

    public boolean getCGU() {
        return CGU;
    }

    /**
     * Accessor names keep the field's capitals: setCGU and getCGU.
     */
    public void setCGU(boolean CGU) {
        this.CGU = CGU;
    }
}
