/*
 * Holds a radio screen's settings: the audio stream URL, a metadata URL, default titles and banner
 * texts, an artist prefix and three image resource ids. Only the URLs are set by the constructors;
 * the other fields start as null or 0 until their setters are called.
 */
package com.galrolix.framework.configuration;

/**
 * Manage all the radio configuration stuff
 */

public class RadioConfiguration {

    // URL to send to the media player
    private String urlAudio;

    // URL to send to get the teletext meta
    private String urlMeta;

    // Préfixe de l'artiste
    private String titleArtistePreffix;

    //Titre par défaut
    private String defaultTitle;

    //Titre bannière haute
    private String defaultBannerTitleTop;

    //Titre bannière basse
    private String defaultBannerTitleBot;

    //Drawable du bouton play
    private int imagePlayBackId;

    //Drawable du logo radio
    private int imageLogoRadioId;

    //Drawable du background
    private int imageBackgroundId;


    /**
     * Uses one address for both purposes, so RadioConfiguration(u) is the same as
     * RadioConfiguration(u, u).
     */
    public RadioConfiguration(String url) {
        this(url, url);
    }

    /**
     * Either URL may be null; they are stored as given.
     */
    public RadioConfiguration(String urlAudio, String urlMeta) {
        this.urlAudio = urlAudio;
        this.urlMeta = urlMeta;
    }

    public String getUrlAudio() {
        return urlAudio;
    }

    public void setUrlAudio(String urlAudio) {
        this.urlAudio = urlAudio;
    }

    public String getUrlMeta() {
        return urlMeta;
    }

    public void setUrlMeta(String urlMeta) {
        this.urlMeta = urlMeta;
    }

    /**
     * Returns null until set, because no constructor fills the prefix or the titles.
     */
    public String getTitleArtistePreffix() {
        return titleArtistePreffix;
    }

    public void setTitleArtistePreffix(String titleArtistePreffix) {
        this.titleArtistePreffix = titleArtistePreffix;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public String getDefaultBannerTitleTop() {
        return defaultBannerTitleTop;
    }

    public void setDefaultBannerTitleTop(String defaultBannerTitleTop) {
        this.defaultBannerTitleTop = defaultBannerTitleTop;
    }

    public String getDefaultBannerTitleBot() {
        return defaultBannerTitleBot;
    }

    public void setDefaultBannerTitleBot(String defaultBannerTitleBot) {
        this.defaultBannerTitleBot = defaultBannerTitleBot;
    }

    /**
     * Returns 0 until set, because the constructors leave all three image ids at the int default.
     */
    public int getImagePlayBackId() {
        return imagePlayBackId;
    }

    public void setImagePlayBackId(int imagePlayBackId) {
        this.imagePlayBackId = imagePlayBackId;
    }

    public int getImageLogoRadioId() {
        return imageLogoRadioId;
    }

    public void setImageLogoRadioId(int imageLogoRadioId) {
        this.imageLogoRadioId = imageLogoRadioId;
    }

    public int getImageBackgroundId() {
        return imageBackgroundId;
    }

    public void setImageBackgroundId(int imageBackgroundId) {
        this.imageBackgroundId = imageBackgroundId;
    }
}
