/*
 * Immutable value object: every field is final and set once by the constructor, and the class has
 * only getters. It keeps a reference back to the TrackList that holds it.
 */
package com.galrolix.framework.audio;

import android.graphics.drawable.BitmapDrawable;

/**
 * One track of a TrackList, as a player plugin gives it: title, artist, cover and duration.
 */
public class TrackItem {

    /**
     * The owning list, so a track can lead back to the rest of its list.
     */
    private final TrackList trackList;
    private final String title;
    private final String artist;
    private final String imageUrl;
    private final BitmapDrawable image;
    /**
     * Stored as given; its unit is whatever the plugin that built the item uses.
     */
    private final int duration;

    /**
     * The image is the cover already loaded by the plugin (null if it has none); imageUrl is where
     * it came from.
     */
    public TrackItem(TrackList trackList, String title, String artist, String imageUrl, BitmapDrawable image, int duration) {
        this.trackList = trackList;
        this.title = title;
        this.artist = artist;
        this.imageUrl = imageUrl;
        this.image = image;
        this.duration = duration;
    }

    public TrackList getTrackList() {
        return trackList;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public BitmapDrawable getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getDuration() {
        return duration;
    }
}
