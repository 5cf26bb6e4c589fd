/*
 * Holds the identity of a track list, checked on every set, and defines equality on it. TrackList
 * extends it with contents, and the buttons compare instances with equals to find the current
 * list. The constructors go through the setters, so a null or blank id, a null type or a null
 * plugin class throws IllegalArgumentException at construction.
 */
package com.galrolix.framework.audio;

/**
 * Identifies a track list by its id, type and player plugin.
 */
public class TrackListInfo {

    private String id;

    private TrackListType type;

    private Class<? extends IPlayerPlugin> playerPluginClass;
    /**
     * Optional and never checked; it takes no part in equals or hashCode.
     */
    private Long profileId;

    public TrackListInfo(String id, TrackListType type, Class<? extends IPlayerPlugin> playerPluginClass) {
        this(id,type,playerPluginClass,null);
    }

    public TrackListInfo(String id, TrackListType type, Class<? extends IPlayerPlugin> playerPluginClass, Long profileId) {
        setId(id);
        setType(type);
        setPlayerPluginClass(playerPluginClass);
        setProfileId(profileId);
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        // trim makes whitespace-only ids invalid too: "  " is rejected, while " a " is kept
        // exactly as given.
        if (id == null || id.trim().isEmpty())
            throw new IllegalArgumentException("id undefined");
        this.id = id;
    }

    public TrackListType getType() {
        return this.type;
    }

    public void setType(TrackListType type) {
        if (type == null)
            throw new IllegalArgumentException("type undefined");
        this.type = type;
    }

    public Class<? extends IPlayerPlugin> getPlayerPluginClass() {
        return this.playerPluginClass;
    }

    public void setPlayerPluginClass(Class<? extends IPlayerPlugin> playerPluginClass) {
        if (playerPluginClass == null)
            throw new IllegalArgumentException("playerPluginClass undefined");
        this.playerPluginClass = playerPluginClass;
    }

    public Long getProfileId() {
        return profileId;
    }

    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }

    @Override
    public String toString() {
        // Relies on playerPluginClass being non-null, which the setter guarantees.
        return "TrackList: " + getId() + " - " + getType() + " - " + getPlayerPluginClass().toString();
    }

    /**
     * Profile id is not compared, so one list with different profile ids is equal. hashCode uses
     * the same fields as equals, so hash-based collections match equal instances.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other == null)
            return false;
        if (other == this) {
            return true;
        } else {
            // Objects of another class are never equal.
            if (!(other instanceof TrackListInfo))
                return false;
            TrackListInfo o = (TrackListInfo) other;
            result = getId().equals(o.getId()) && getType().equals(o.getType()) && getPlayerPluginClass().equals(o.getPlayerPluginClass());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // For component hashes a, b and c, the result is 31 * (31 * a + b) + c, computed in int
        // and allowed to overflow.
        int result = getId().hashCode();
        result = 31 * result + getType().hashCode();
        result = 31 * result + getPlayerPluginClass().hashCode();
        return result;
    }


    /**
     * The track list type.
     */
    public enum TrackListType {
        ALBUM, ARTIST, PLAYLIST, ARTIST_RADIO,PLAYLIST_RADIO
    }

}
