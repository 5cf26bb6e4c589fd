/*
 * Full form of a profile function: it extends the thumbnail-only summary with a name, an
 * identifier, a type string, a picture, parameters and the owning profile. It is a plain mutable
 * bean. setParameters keeps the map it is given, so later changes to that map show through
 * getParameters.
 */
package com.galrolix.framework.model.vo;

import java.util.Map;

/**
 * Function of a profile (web page, map, profile link, REST call...) with its parameters by name;
 * the type is one of the FunctionEntity type constants.
 */
public class Function extends FunctionSummary {

    private String name;
    private String identifier;
    /**
     * Kept as a String matched against the FunctionEntity constants, not as an enum, so nothing
     * here rejects an unknown value.
     */
    private String type;
    private String pictureUrl;
    /**
     * A position is stored here in the string form of GeoPoint.
     */
    private Map<String, String> parameters;
    /**
     * Only a ProfileSummary, not a full profile.
     */
    private ProfileSummary profile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public ProfileSummary getProfile() {
        return profile;
    }

    public void setProfile(ProfileSummary profile) {
        this.profile = profile;
    }
}
