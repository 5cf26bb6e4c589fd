/*
 * Carries the data submitted to create an account and its first profile: credentials, contact
 * details, names, location and flags. Most string getters trim surrounding whitespace on read and
 * keep the stored value as given. Password, activationCode, applicationKey, countryCode, locale
 * and picture are returned exactly as stored.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;

public class SubscriptionDataRO {
    private String nickname;
    private String email;
    private String phone;
    private String password;
    private String activationCode;
    private String applicationKey;
    private String profileName;
    private String profileName2;
    private String firstname;
    private String lastname;
    private ProfileInfoRO.GenderRO gender;
    private String profileDescription;
    private String picture;
    private LocationRO location;
    private Long zoneId;
    private String profilePhone;
    private String profileEmail;
    /**
     * Boolean wrapper with no default here, so it reads null until set, unlike the true default in
     * MyProfileDataRO.
     */
    private Boolean talkPublic;
    private Date birthDate;
    private String countryCode;
    private String locale;

    /**
     * Primitive flag that defaults to false and can never be null.
     */
    private boolean deletePicture = false;

    /**
     * Sets nothing, so every field except deletePicture starts null.
     */
    public SubscriptionDataRO() {
    }

    /**
     * Trims on read: " 555 " is returned as "555", and null stays null.
     */
    public String getPhone() {
        return phone == null ? null : phone.trim();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Nickname, firstname, lastname and the profile name fields all follow the same trim-on-read
     * rule.
     */
    public String getNickname() {
        return nickname == null ? null : nickname.trim();
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email == null ? null : email.trim();
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ProfileInfoRO.GenderRO getGender() {
        return gender;
    }

    public void setGender(ProfileInfoRO.GenderRO gender) {
        this.gender = gender;
    }

    public String getFirstname() {
        return firstname == null ? null : firstname.trim();
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname == null ? null : lastname.trim();
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getProfileName() {
        return profileName == null ? null : profileName.trim();
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getProfileName2() {
        return profileName2 == null ? null : profileName2.trim();
    }

    public void setProfileName2(String profileName2) {
        this.profileName2 = profileName2;
    }

    public String getProfileDescription() {
        return profileDescription == null ? null : profileDescription.trim();
    }

    public void setProfileDescription(String profileDescription) {
        this.profileDescription = profileDescription;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public String getProfilePhone() {
        return profilePhone == null ? null : profilePhone.trim();
    }

    public void setProfilePhone(String profilePhone) {
        this.profilePhone = profilePhone;
    }

    public String getProfileEmail() {
        return profileEmail == null ? null : profileEmail.trim();
    }

    public void setProfileEmail(String profileEmail) {
        this.profileEmail = profileEmail;
    }

    public Boolean getTalkPublic() {
        return talkPublic;
    }

    public void setTalkPublic(Boolean talkPublic) {
        this.talkPublic = talkPublic;
    }

    public boolean isDeletePicture() {
        return deletePicture;
    }

    public void setDeletePicture(boolean deletePicture) {
        this.deletePicture = deletePicture;
    }

    /**
     * Returned untrimmed, unlike the name and contact fields.
     */
    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Long getZoneId() {
        return zoneId;
    }

    public void setZoneId(Long zoneId) {
        this.zoneId = zoneId;
    }

    public LocationRO getLocation() {
        return location;
    }

    public void setLocation(LocationRO location) {
        this.location = location;
    }

    /**
     * Returned exactly as set, with no trimming, so surrounding spaces remain part of the value.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public void setApplicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
