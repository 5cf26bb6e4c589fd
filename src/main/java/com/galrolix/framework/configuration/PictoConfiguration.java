/*
 * Holds how a small icon is drawn: a text character or a Drawable, text and background colours,
 * and whether the background is rounded. The text-based constructors chain down to the
 * four-argument one, which puts Resources default colours in place of null colours. The Drawable
 * constructors reuse that constructor with an empty character and then set the drawable.
 */
package com.galrolix.framework.configuration;

import android.graphics.drawable.Drawable;

import com.galrolix.framework.utils.Resources;

public class PictoConfiguration {

    /**
     * This attribute can be used as the picto content text
     */
    private String pictoChar;

    /**
     * The background color of the picto
     */
    private Integer pictoBackgroundColor;

    /**
     * The text color of the picto
     */
    private Integer pictoTextColor;

    /**
     * The drawable of the picto
     */
    private Drawable pictoDrawable;

    /**
     * Rendering mode for the background
     */
    private boolean rounded;

    /**
     * Copies all five fields but applies no default colours, so null colours stay null. Given
     * null, every field keeps its Java default: null references and rounded false. The Drawable
     * reference is shared with the source, not duplicated.
     */
    public PictoConfiguration(PictoConfiguration configuration) {
        if (configuration != null) {
            this.pictoChar = configuration.getPictoChar();
            this.pictoBackgroundColor = configuration.getPictoBackgroundColor();
            this.pictoDrawable = configuration.getPictoDrawable();
            this.pictoTextColor = configuration.getPictoTextColor();
            this.rounded = configuration.isRounded();
        }
    }

    /**
     * Gives an empty character, both default colours, no drawable and no rounding.
     */
    public PictoConfiguration() {
        this("");
    }

    public PictoConfiguration(String pictoChar) {
        this(pictoChar, null);
    }

    public PictoConfiguration(String pictoChar, Integer pictoTextColor) {
        this(pictoChar, pictoTextColor, null);
    }

    public PictoConfiguration(String pictoChar, boolean rounded) {
        this(pictoChar, null, rounded);
    }

    public PictoConfiguration(String pictoChar, Integer pictoTextColor, boolean rounded) {
        this(pictoChar, pictoTextColor, null, rounded);
    }

    public PictoConfiguration(String pictoChar, Integer pictoTextColor, Integer pictoBackgroundColor) {
        this(pictoChar, pictoTextColor, pictoBackgroundColor, false);
    }

    /**
     * The only constructor that substitutes defaults. For example, ("A", null, bg, true) keeps bg,
     * takes PICTO_DEFAULT_COLOR for the text and is rounded.
     */
    public PictoConfiguration(String pictoChar, Integer pictoTextColor, Integer pictoBackgroundColor, boolean rounded) {
        this.setPictoChar(pictoChar);
        this.rounded = rounded;
        this.pictoTextColor = pictoTextColor == null ? Resources.ColorResources.PICTO_DEFAULT_COLOR : pictoTextColor;
        this.pictoBackgroundColor = pictoBackgroundColor == null ? Resources.ColorResources.PICTO_DEFAULT_BACKGROUND_COLOR : pictoBackgroundColor;
    }

    public PictoConfiguration(Drawable pictoDrawable) {
        this(pictoDrawable, null);
    }

    /**
     * The text colour is always the default here, and a null background also becomes the default.
     * The empty character stays set next to the drawable.
     */
    public PictoConfiguration(Drawable pictoDrawable, Integer pictoBackgroundColor) {
        this("", null, pictoBackgroundColor, false);
        this.pictoDrawable = pictoDrawable;
    }

    public String getPictoChar() {
        return pictoChar;
    }

    public void setPictoChar(String pictoChar) {
        this.pictoChar = pictoChar;
    }

    public Drawable getPictoDrawable() {
        return pictoDrawable;
    }

    public void setPictoDrawable(Drawable pictoDrawable) {
        this.pictoDrawable = pictoDrawable;
    }

    public Integer getPictoBackgroundColor() {
        return pictoBackgroundColor;
    }

    /**
     * Setters accept null, which bypasses the defaults applied in the constructor.
     */
    public void setPictoBackgroundColor(Integer pictoBackgroundColor) {
        this.pictoBackgroundColor = pictoBackgroundColor;
    }

    public Integer getPictoTextColor() {
        return pictoTextColor;
    }

    public void setPictoTextColor(Integer pictoTextColor) {
        this.pictoTextColor = pictoTextColor;
    }

    public boolean isRounded() {
        return rounded;
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }
}
