/*
 * Data holder for one phone book entry. The has... flags only record whether the contact has an
 * address, an email or a website, without holding those values; phone numbers are kept as a list.
 */
package com.galrolix.framework.model.vo;

import android.net.Uri;

import java.util.List;

/**
 * Contact read from the phone book by PhoneBookModel.
 */
public class PhoneBookContact {

    /**
     * Primitive int, so an unset id reads as 0.
     */
    private int contactId;
    /**
     * Stored separately from firstname and lastname; nothing here derives one from the others.
     */
    private String displayName;
    private String firstname;
    private String lastname;
    private String companyName;
    /**
     * Null until set, since no default picture is assigned here.
     */
    private Uri pictureUri;
    private boolean favorite;
    private boolean hasAddress;
    private boolean hasEmail;
    private boolean hasWebsite;
    /**
     * Stored and returned by reference, null until set; changes through the returned list show in
     * this contact.
     */
    private List<PhoneNumber> phoneNumbers;

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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

    public Uri getPictureUri() {
        return pictureUri;
    }

    public void setPictureUri(Uri pictureUri) {
        this.pictureUri = pictureUri;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Named hasAddress rather than isHasAddress, so tools that follow the JavaBeans is/get
     * prefixes will not see these three flags as properties.
     */
    public boolean hasAddress() {
        return hasAddress;
    }

    public void setHasAddress(boolean hasAddress) {
        this.hasAddress = hasAddress;
    }

    public boolean hasEmail() {
        return hasEmail;
    }

    public void setHasEmail(boolean hasEmail) {
        this.hasEmail = hasEmail;
    }

    public boolean hasWebsite() {
        return hasWebsite;
    }

    public void setHasWebsite(boolean hasWebsite) {
        this.hasWebsite = hasWebsite;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<PhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }
}
