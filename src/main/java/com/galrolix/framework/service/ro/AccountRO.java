/*
 * Read-only account data with getters only, so its private fields can only be filled through
 * reflection, as a JSON mapper does. Two nested enums give the values that status and type can
 * take.
 */
package com.galrolix.framework.service.ro;

import java.util.List;

/**
 * Account of the logged-in user, with its profiles and linked services.
 */
public class AccountRO {

    private String firstname;
    private String lastname;
    private String nickname;
    private AccountTypeRO type;
    private String email;
    private String talkId;
    private String talkPassword;
    private Long accountId;
    private AccountStatusRO status;
    /**
     * profiles and services are null when the reply leaves them out, so check them before
     * iterating.
     */
    private List<MyProfileRO> profiles;
    private List<ServiceDataRO> services;

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getNickname() {
        return nickname;
    }

    public AccountTypeRO getType() {
        return type;
    }

    public String getEmail() {
        return email;
    }

    public String getTalkId() {
        return talkId;
    }

    public String getTalkPassword() {
        return talkPassword;
    }

    public Long getAccountId() {
        return accountId;
    }

    public AccountStatusRO getStatus() {
        return status;
    }

    public List<MyProfileRO> getProfiles() {
        return profiles;
    }

    public List<ServiceDataRO> getServices() {
        return services;
    }

    /**
     * Four PENDING variants sit beside ACTIVATED, so a test for a pending account has to cover
     * each of them.
     */
    public enum AccountStatusRO {
        ACTIVATED, PENDING, PENDING_1_ATTEMPT, PENDING_2_ATTEMPTS, PENDING_ADMIN;
    }

    public enum AccountTypeRO {
        GALROLIX;
    }
}
