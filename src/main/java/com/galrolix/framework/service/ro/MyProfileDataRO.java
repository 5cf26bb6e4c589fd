/*
 * Carries the editable fields of a profile as plain getters and setters, with a few getters that
 * reshape what they return. Several string getters strip surrounding whitespace on read, and the
 * two name getters cap their result at 100 characters; the stored values are never changed by a
 * getter. Each of the three description getters falls back to its matching profileDescription
 * field when the plain field is null. The profileDescription setters also overwrite the plain
 * description fields, so the order in which the two setters are called decides what the
 * description getters return.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;
import java.util.Map;

public class MyProfileDataRO {
    private String key;
    private Long parent2Id;
    private String parent2Key;

    private Long parentId;
    private Long zoneId;
    private LocationRO location;
    private String email;
    private String nickname;
    private String firstname;
    private String lastname;
    private String phone;
    private String phone2;
    private String fax;
    private String companyName;
    private String name;
    private String name2;
    private String description;
    private String description2;
    private String description3;
    private String language;

    private String profileDescription;
    private String profileDescription2;
    private String profileDescription3;
    private String website;
    private String blog;
    private String picture;
    private String cover;

    private String pictureUrl;
    private String coverUrl;
    private String profileTypeKey;
    private String profileListKey;

    private String identifier;

    private Boolean publicProfile;

    private Date birthDate;
    private Date startDate;
    private Date endDate;
    private Boolean fullDay;
    private ProfileInfoRO.GenderRO gender;
    private Float price;

    private Boolean generateFeed;
    private Boolean postEnabled;
    private Integer subscribersMax;

    /**
     * Primitive flag, so it reads false unless a caller sets it; it can never be null, unlike the
     * Boolean flags around it.
     */
    private boolean deletePicture = false;

    private Map<String, String> nameI18n;
    private Map<String, String> name2I18n;
    private Map<String, String> descriptionI18n;
    private Map<String, String> description2I18n;
    private Map<String, String> description3I18n;

    private String status;

    private Boolean talkPublic;

    /**
     * New instances start with generateFeed and talkPublic set to true and postEnabled explicitly
     * null; every other field stays null until set.
     */
    public MyProfileDataRO() {
        generateFeed = true;
        postEnabled = null;
        setTalkPublic(true);
    }

    public Boolean getPublicProfile() {
        return publicProfile;
    }

    public void setPublicProfile(Boolean publicProfile) {
        this.publicProfile = publicProfile;
    }

    public String getParent2Key() {
        return parent2Key;
    }

    public void setParent2Key(String parent2Key) {
        this.parent2Key = parent2Key;
    }

    public Long getParent2Id() {
        return parent2Id;
    }

    public void setParent2Id(Long parent2Id) {
        this.parent2Id = parent2Id;
    }

    /**
     * Trims on read only: a key set as " abc " is stored as given and returned as "abc"; null
     * stays null.
     */
    public String getKey() {
        return key == null ? null : key.trim();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getProfileListKey() {
        return profileListKey;
    }

    public void setProfileListKey(String profileListKey) {
        this.profileListKey = profileListKey;
    }

    public void setProfileTypeKey(String profileTypeKey) {
        this.profileTypeKey = profileTypeKey;
    }

    public String getProfileTypeKey() {
        return profileTypeKey;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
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
     * Same trim-on-read rule as getKey, so two values that differ only in surrounding spaces read
     * back equal.
     */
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

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Returns profileDescription when description is null. Because setProfileDescription also
     * writes description, the fallback only applies when description was later set back to null or
     * was never written by either setter.
     */
    public String getDescription() {
        if (description == null) {
            return profileDescription;
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Truncates on read: a 130-character name returns its first 100 characters, while the field
     * keeps all 130. A name of 100 characters or fewer, or null, is returned unchanged.
     */
    public String getName() {
        if (name != null && name.length() > 100) {
            return name.substring(0, 100);
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same 100-character cap as getName, applied to name2.
     */
    public String getName2() {
        if (name2 != null && name2.length() > 100) {
            return name2.substring(0, 100);
        }
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    /**
     * Same fallback as getDescription, here to profileDescription3.
     */
    public String getDescription3() {
        if (description3 == null) {
            return profileDescription3;
        }
        return description3;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }

    /**
     * Same fallback as getDescription, here to profileDescription2.
     */
    public String getDescription2() {
        if (description2 == null) {
            return profileDescription2;
        }
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public Map<String, String> getDescriptionI18n() {
        return descriptionI18n;
    }

    public void setDescriptionI18n(Map<String, String> descriptionI18n) {
        this.descriptionI18n = descriptionI18n;
    }

    public Map<String, String> getDescription2I18n() {
        return description2I18n;
    }

    public void setDescription2I18n(Map<String, String> description2I18n) {
        this.description2I18n = description2I18n;
    }

    public Map<String, String> getDescription3I18n() {
        return description3I18n;
    }

    public void setDescription3I18n(Map<String, String> description3I18n) {
        this.description3I18n = description3I18n;
    }

    public Map<String, String> getNameI18n() {
        return nameI18n;
    }

    public void setNameI18n(Map<String, String> nameI18n) {
        this.nameI18n = nameI18n;
    }

    public Map<String, String> getName2I18n() {
        return name2I18n;
    }

    public void setName2I18n(Map<String, String> name2I18n) {
        this.name2I18n = name2I18n;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Boolean getFullDay() {
        return fullDay;
    }

    public void setFullDay(Boolean fullDay) {
        this.fullDay = fullDay;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    /**
     * Phone, phone2 and fax are all trimmed on read and stored raw.
     */
    public String getPhone() {
        return phone == null ? null : phone.trim();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone2() {
        return phone2 == null ? null : phone2.trim();
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getFax() {
        return fax == null ? null : fax.trim();
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getWebsite() {
        return website == null ? null : website.trim();
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getBlog() {
        return blog == null ? null : blog.trim();
    }

    public void setBlog(String blog) {
        this.blog = blog;
    }

    /**
     * Unlike pictureUrl and coverUrl, picture and cover are returned exactly as stored, without
     * trimming.
     */
    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Trimmed on read, like website and blog.
     */
    public String getPictureUrl() {
        return pictureUrl == null ? null : pictureUrl.trim();
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverUrl() {
        return coverUrl == null ? null : coverUrl.trim();
    }

    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }

    /**
     * Plain boolean getter, so callers get false by default rather than null.
     */
    public boolean isDeletePicture() {
        return deletePicture;
    }

    public void setDeletePicture(boolean deletePicture) {
        this.deletePicture = deletePicture;
    }

    /**
     * Returns a Boolean, so it can be null if setTalkPublic(null) was called, despite the true
     * default from the constructor.
     */
    public Boolean isTalkPublic() {
        return talkPublic;
    }

    public void setTalkPublic(Boolean talkPublic) {
        this.talkPublic = talkPublic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Boolean wrapper: true by default from the constructor, but null if a caller sets null.
     */
    public Boolean isGenerateFeed() {
        return generateFeed;
    }

    public void setGenerateFeed(Boolean generateFeed) {
        this.generateFeed = generateFeed;
    }

    public String getProfileDescription() {
        return profileDescription;
    }

    /**
     * Also overwrites description. Calling setDescription("a") and then setProfileDescription("b")
     * makes getDescription return "b"; the reverse order returns "a". Passing null here clears
     * description too, so getDescription then returns profileDescription, which is also null.
     */
    public void setProfileDescription(String profileDescription) {
        this.profileDescription = profileDescription;
        setDescription(profileDescription);
    }

    public String getProfileDescription2() {
        return profileDescription2;
    }

    /**
     * Mirrors setProfileDescription for the second description pair; the last of the two setters
     * called wins.
     */
    public void setProfileDescription2(String profileDescription2) {
        this.profileDescription2 = profileDescription2;
        setDescription2(profileDescription2);
    }

    public String getProfileDescription3() {
        return profileDescription3;
    }

    /**
     * Mirrors setProfileDescription for the third description pair; the last of the two setters
     * called wins.
     */
    public void setProfileDescription3(String profileDescription3) {
        this.profileDescription3 = profileDescription3;
        setDescription3(profileDescription3);
    }

    public Boolean getPostEnabled() {
        return postEnabled;
    }

    public void setPostEnabled(Boolean postEnabled) {
        this.postEnabled = postEnabled;
    }

    public Integer getSubscribersMax() {
        return subscribersMax;
    }

    public void setSubscribersMax(Integer subscribersMax) {
        this.subscribersMax = subscribersMax;
    }

    /**
     * Reads the raw fields, not the getters, so the name is shown untruncated and the email
     * untrimmed.
     */
    @Override
    public String toString() {
        return "firstname: " + firstname + " - lastname: " + lastname
                + " - name: " + name + " - email: " + email;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
