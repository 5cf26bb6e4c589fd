/*
 * Holds the user's session as a process-wide singleton. The username and the loaded account live
 * only in memory. Session id, account, profile, zone, language and UI flags are stored as
 * SharedPreferences entries, each written with a synchronous commit. login only builds the request
 * payload and stores the password; setSessionId and setMyAccount must be called separately to
 * record the server's answer. setMyAccount copies account fields into preferences and updates the
 * local profile table inside one database transaction. isLogged, isGuest and the check methods
 * read that state back, and logout clears the session keys, drops the in-memory account and
 * refreshes the crash-report identity.
 */
package com.galrolix.framework.model;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.service.ro.MyProfileRO;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.misc.TransactionManager;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class LoginModel {

    /**
     * Preference keys. The other keys are inline literals in their accessors, so logout has to
     * name each of them explicitly to clear it.
     */
    private final static String PREFERENCE_POP_UP_WELCOME_ALREADY_OPENED = "pop_up_welcome_already_opened";
    private final static String PREFERENCE_TUTORIAL_ALREADY_OPENED = "preference_tutorial_already_opened";
    private final static String PREFERENCE_NOTIFIED_EVENT_PROG = "preference_notified_event_prog";
    private final static String PREFERENCE_BADGE_ACCESS = "badge_access";
    private final static String PREFERENCE_TICKETS = "tickets";
    /**
     * Key returned by getAccountKeyForTicketsAccess when no account id is stored.
     */
    public final static String PREFERENCE_TICKETS_KEY_GUEST = "guest";

    /**
     * Kept only in memory: it is never persisted and logout does not reset it.
     */
    private String username;
    /**
     * Account from the last setMyAccount call. It is lost on process restart and nulled by logout,
     * while the values copied from it into preferences stay until logout.
     */
    private AccountRO myAccount;
    private static LoginModel _instance;

    private LoginModel() {
    }

    /**
     * Synchronized so that two threads calling it at once cannot each create an instance.
     */
    public static synchronized LoginModel getInstance() {
        if (_instance == null) {
            _instance = new LoginModel();
        }
        return _instance;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNotificationId() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        return pref.getString("NotificationId", null);
    }

    public void setNotificationId(String deviceId) {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("NotificationId", deviceId);
        editor.commit();
    }

    public String getCurrentFramework() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        String current = pref.getString("CurrentFramework", null);

        return current;
    }

    public void setCurrentFramework(String s) {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("CurrentFramework", s);
        editor.commit();
    }

    public String getCurrentLanguage() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        String current = pref.getString("CurrentLanguage", null);

        return current;
    }

    public void setCurrentLanguage(String current) {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("CurrentLanguage", current);
        editor.commit();
    }

    /**
     * Null or empty ids are ignored rather than stored, so this setter can never end a session;
     * only logout removes the key.
     */
    public void setSessionId(String sessionId) {
        if (sessionId != null && !"".equals(sessionId)) {
            SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("SessionId", sessionId);
            editor.commit();
        }
    }

    public String getSessionId() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        String sessionId = pref.getString("SessionId", null);

        return sessionId;
    }

    public void setZoneId(final Long zoneId) {
        setZoneId(zoneId, false);
    }

    /**
     * Null and zero ids are ignored. The id is committed first, then a background task looks up
     * the profile for that id and stores its display name as ZoneName. If the lookup throws or
     * yields no name, ZoneID is still updated while ZoneName keeps its previous value.
     */
    public void setZoneId(final Long zoneId, final boolean restartApp) {
        if (zoneId != null && zoneId != 0) {
            SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong("ZoneID", zoneId);
            editor.commit();

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // The current activity is read when the task runs on the background thread,
                    // not when setZoneId was called.
                    GetProfileFromIdTask getProfileFromIdTask = new GetProfileFromIdTask(zoneId, Util.getCurrentBaseActivity());
                    try {
                        ProfileEntity profile = getProfileFromIdTask.execute();
                        if (profile != null && !TextUtils.isEmpty(profile.getDisplayName())) {
                            SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("ZoneName", profile.getDisplayName());
                            editor.commit();

                            // The restart happens only after a name was saved, so a failed or
                            // empty lookup never restarts the app.
                            if (restartApp) {
                                Util.getCurrentBaseActivity().restartApp();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }

    }

    /**
     * -1 is the default for a missing key and is mapped to null, so a stored id of -1 would also
     * read as null.
     */
    public Long getZoneId() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        Long zoneId = pref.getLong("ZoneID", -1L);

        if (zoneId == -1)
            return null;

        return zoneId;
    }

    /**
     * Returns an empty string, not null, when no name has been stored yet.
     */
    public String getZoneName() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();

        return pref.getString("ZoneName", "");
    }

    /**
     * A session counts as active only when a non-empty SessionId is stored; guest state is tracked
     * separately by isGuest.
     */
    public boolean isLogged() {
        String sessionId = this.getSessionId();
        return !(sessionId == null || "".equals(sessionId));
    }

    private void setProfileId(String profileid) {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("ProfileId", profileid);
        editor.commit();
    }

    public String getProfileId() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        String profileId = pref.getString("ProfileId", null);

        return profileId;
    }

    private void setTalkId(String talkId) {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("TalkId", talkId);
        editor.commit();
    }

    public String getTalkId() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        String talkId = pref.getString("TalkId", null);

        return talkId;
    }

    private void setBadgeAccess(String badgeAccess) {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREFERENCE_BADGE_ACCESS, badgeAccess);
        editor.commit();
    }

    public String getBadgeAccess() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        String badgeAccess = pref.getString(PREFERENCE_BADGE_ACCESS, null);

        return badgeAccess;
    }

    public void setTicketsAccess(String ticketsAccess) {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREFERENCE_TICKETS, ticketsAccess);
        editor.commit();
    }

    public String getTicketsAccess() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        String ticketsAccess = pref.getString(PREFERENCE_TICKETS, null);

        return ticketsAccess;
    }

    /**
     * Returns the stored account id, or "guest" when none is stored, for example after logout.
     */
    public String getAccountKeyForTicketsAccess(){
        String key;
        if(LoginModel.getInstance().getAccountId() != null){
            key = LoginModel.getInstance().getAccountId();
        }else{
            key = PREFERENCE_TICKETS_KEY_GUEST;
        }
        return key;
    }
    
    private void setAccountId(String accountId) {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("AccountId", accountId);
        editor.commit();
    }

    public String getAccountId() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        String accountId = pref.getString("AccountId", null);

        return accountId;
    }

    private void setPictureUrl(String pictureUrl) {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("PictureUrl", pictureUrl);
        editor.commit();
    }

    public String getPictureUrl() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        String pictureUrl = pref.getString("PictureUrl", null);

        return pictureUrl;
    }

    /**
     * Stores the enum via toString. getStatus reads it back with Enum.valueOf, so the two
     * round-trip only while toString yields the constant name.
     */
    private void setStatus(AccountRO.AccountStatusRO status) {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Status", status.toString());
        editor.commit();
    }

    public AccountRO.AccountStatusRO getStatus() {
        AccountRO.AccountStatusRO ret = null;
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        String strStatus = pref.getString("Status", null);
        if (strStatus == null) {
            return null;
        }
        // Enum.valueOf throws IllegalArgumentException if the stored text matches no constant.
        ret = Enum.valueOf(AccountRO.AccountStatusRO.class, strStatus);

        return ret;
    }

    public void setPassword(String password) {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("SessionPwd", password);
        editor.commit();
    }

    public String getPassword() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        String password = pref.getString("SessionPwd", null);

        return password;
    }

    /**
     * Only prepares the request. The password is persisted under SessionPwd before the payload is
     * built, but nothing is sent, no session id is set and this model's username field is left
     * unchanged.
     */
    public LoginDataRO login(String username, String password) {
        this.setPassword(password);

        LoginDataRO ret = new LoginDataRO();
        ret.setApplicationKey(GalrolixApp.getInstance().getApplicationKey());
        ret.setUsername(username);
        ret.setNotificationId(this.getNotificationId());
        ret.setPassword(password);
        ret.setDeviceType(LoginDataRO.DeviceTypeRO.ANDROID);
        ret.setDeviceVersion(GalrolixApp.getInstance().getFrameworkVersion());
        ret.setCountryCode(Util.getSimCountryIso());
        ret.setLocale(Resources.StringResources.LOCALE());

        return ret;
    }

    public void logout() {
        Log.d("TEST", "LoginModel.logout");

        // Removes only the session and account keys. ZoneID, ZoneName, NotificationId, language,
        // framework, tickets access and the pop-up flags are kept across logins.
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("SessionId");
        editor.remove("SessionPwd");
        editor.remove(PREFERENCE_BADGE_ACCESS);
        editor.remove("TalkId");
        editor.remove("Status");
        editor.remove("AccountId");
        editor.remove("PictureUrl");
        editor.remove("IsGuest");
        editor.remove("ProfileId");
        editor.commit();
        // Cleared before the crash-report update runs. With SessionId already removed, that update
        // takes its guest branch and drops the user identifier.
        this.myAccount = null;

        //Crashlytics
        setCrashAnalyticsDetails();
    }

    /**
     * Removes only ZoneID; the stored ZoneName remains, and getZoneName keeps returning it.
     */
    public void removeZoneId() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("ZoneID");
        editor.commit();
    }

    public AccountRO getMyAccount() {
        return myAccount;
    }

    /**
     * Sets the in-memory account and, for a non-null account, mirrors its fields into preferences.
     * Passing null only clears the field and leaves every stored value as it was.
     */
    public void setMyAccount(final AccountRO account) {
        this.myAccount = account;
        if (account != null) {
            setTalkId(account.getTalkId());
            // For account types other than GALROLIX, the stored password is replaced by the
            // account's talk password.
            if (!account.getType().equals(AccountRO.AccountTypeRO.GALROLIX)) {
                setPassword(account.getTalkPassword());
            }
            if (account.getAccountId() != null) {
                setAccountId(account.getAccountId().toString());
            } else {
                setAccountId(null);
            }
            // The picture URL is read from the first profile through getMyProfile, which sees the
            // new account only because myAccount was assigned above.
            setPictureUrl(this.getMyProfile().getPictureUrl());
            setStatus(account.getStatus());
            final DatabaseHelper daoHelper = DatabaseHelper.getInstance();
            try {
                // Badge access, the ProfileId updates and the profile table writes run in one
                // transaction; a SQLException is rethrown unchecked.
                TransactionManager.callInTransaction(daoHelper.getConnectionSource(), new Callable<Void>() {
                    public Void call() throws Exception {
                        if (account.getProfiles() != null && !account.getProfiles().isEmpty()) {
                            // Badge access always comes from the first profile.
                            setBadgeAccess(account.getProfiles().get(0).getBadgeAccess());
                            for (MyProfileRO myProfileRO : account.getProfiles()) {
                                // ProfileId is overwritten on every iteration, so with several
                                // profiles the last one's id is what stays stored.
                                setProfileId(myProfileRO.getProfileId().toString());
                                ProfileEntity pe = daoHelper.getProfileDao().selectById(myProfileRO.getProfileId());
                                if (pe != null) {
                                    // A locally stored entity for this profile gets its
                                    // lastUpdated cleared and written back; profiles with no local
                                    // row are skipped.
                                    pe.setLastUpdated(null);
                                    daoHelper.getProfileDao().update(pe);
                                }
                            }
                        }
                        return null;
                    }
                });
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * First profile of the loaded account, or null when no account is loaded or it has no
     * profiles.
     */
    public MyProfileRO getMyProfile() {
        if (getMyAccount() != null && getMyAccount().getProfiles() != null && !getMyAccount().getProfiles().isEmpty()) {
            return getMyAccount().getProfiles().get(0);
        }
        return null;
    }

    /**
     * Uses the persisted ProfileId rather than myAccount; Long.parseLong throws if no numeric id
     * is stored.
     */
    public Profile getMyProfileVo() {
        return ProfileModel.getInstance().getProfile(Long.parseLong(getProfileId()));
    }

    /**
     * An empty service list is reported as null, so callers only need to test for null.
     */
    public List<ServiceDataRO> getMyServices() {
        if (this.getMyAccount() != null && this.getMyAccount().getServices() != null && !this.getMyAccount().getServices().isEmpty()) {
            return this.getMyAccount().getServices();
        }
        return null;
    }

    /**
     * Returns the first service whose type equals tokenType, or null. The check*Status methods
     * below are built on it.
     */
    public ServiceDataRO getMyService(ServiceDataRO.TokenTypeRO tokenType) {

        if (this.getMyServices() == null) {
            return null;
        }

        for (ServiceDataRO service : this.getMyServices()) {
            if (service.getType().equals(tokenType)) {
                return service;
            }
        }

        return null;
    }

    /**
     * True when the IsGuest flag is set or the loaded account is pending admin approval. A pending
     * account therefore counts as guest even after setGuest(false).
     */
    public boolean isGuest() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        return pref.getBoolean("IsGuest", false) || this.isLoggedWithPendingAdminAccount();
    }

    public void setGuest(boolean isGuest) {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("IsGuest", isGuest);
        editor.commit();
    }

    public boolean checkFacebookStatus() {
        return (this.getMyService(ServiceDataRO.TokenTypeRO.FACEBOOK) != null);
    }

    public boolean checkTwitterStatus() {
        return (this.getMyService(ServiceDataRO.TokenTypeRO.TWITTER) != null);
    }

    public boolean checkGooglePlusStatus() {
        return (this.getMyService(ServiceDataRO.TokenTypeRO.GOOGLEPLUS) != null);
    }

    public boolean checkLinkedinStatus() {
        return (this.getMyService(ServiceDataRO.TokenTypeRO.LINKEDIN) != null);
    }

    /**
     * Returns true when no profile is loaded; otherwise it follows the first profile's talk-public
     * setting.
     */
    public boolean isTalkEnabled() {
        MyProfileRO myProfile = this.getMyProfile();
        return (myProfile == null || myProfile.isTalkPublic());
    }

    /**
     * Returns whether the subscription first step with social networks is available.
     * It's available if:
     * - An account is currently loaded
     * - The condition to see the screen is true
     */
    public boolean isSubscriptionStepOneAvailableForSocialNetworks() {
        return myAccount != null && isSubscriptionStepOneAvailable();
    }

    /**
     * Returns whether the subscription first step is available.
     * It's available if the CGU url is set
     */
    public boolean isSubscriptionStepOneAvailable() {
        return !TextUtils.isEmpty(GalrolixApp.getInstance().getConfiguration().getCGUUrl());
    }

    /**
     * Does nothing until Fabric is initialized. A logged-in non-guest is identified by the stored
     * ProfileId and, when an account is loaded, by its first profile's display name and its email.
     * Everyone else is reported as "Guest" with no id or email.
     */
    public void setCrashAnalyticsDetails() {
        if (Fabric.isInitialized()) {
            if (this.isLogged() && !this.isGuest()) {
                Crashlytics.setUserIdentifier(getProfileId());

                if (myAccount != null) {
                    Crashlytics.setUserName(this.getMyProfile().getDisplayName());
                    Crashlytics.setUserEmail(myAccount.getEmail());
                } else {
                    Crashlytics.setUserName(null);
                    Crashlytics.setUserEmail(null);
                }
            } else {
                Crashlytics.setUserIdentifier(null);
                Crashlytics.setUserName("Guest");
                Crashlytics.setUserEmail(null);
            }
        }
    }

    /**
     * Based only on the in-memory account, so it is false after a restart until setMyAccount runs
     * again.
     */
    public boolean isLoggedWithPendingAdminAccount() {
        return (this.myAccount != null && this.myAccount.getStatus() != null &&
                this.myAccount.getStatus() == AccountRO.AccountStatusRO.PENDING_ADMIN);
    }

    /**
     * Flags are kept per account in one JSON map, for example {"42":true}. A null flag or a
     * missing account id makes this a no-op.
     */
    public void setPopUpWelcomeAlreadyOpened(Boolean isOpened) {
        if (isOpened == null) {
            return;
        }

        Map<String, Boolean> settings = getMapForPopUpWelcome();

        if (settings != null && getAccountId() != null) {
            settings.put(getAccountId(), isOpened);

            String value = (new Gson()).toJson(settings);
            SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREFERENCE_POP_UP_WELCOME_ALREADY_OPENED, value);
            editor.commit();
        }
    }

    /**
     * Returns false for an account with no entry, including when no account id is stored.
     */
    public Boolean isPopUpWelcomeAlreadyOpened() {
        Boolean isOpened = false;

        Map<String, Boolean> settings = getMapForPopUpWelcome();
        String accountId = getAccountId();

        if (settings != null && !settings.isEmpty()
                && settings.containsKey(accountId)) {
            isOpened = settings.get(accountId);
        }

        return isOpened;
    }

    /**
     * Never returns null. An absent or empty preference, or JSON that Gson parses to null, yields
     * an empty mutable map that callers can fill and save.
     */
    private Map<String, Boolean> getMapForPopUpWelcome() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        String jsonValue = pref.getString(PREFERENCE_POP_UP_WELCOME_ALREADY_OPENED, null);
        if (TextUtils.isEmpty(jsonValue)) {
            return new HashMap<>();
        }
        // The TypeToken keeps the generic Map<String, Boolean> type, so Gson produces Boolean
        // values for the map.
        Type type = new TypeToken<Map<String, Boolean>>() {
        }.getType();
        Map<String, Boolean> ret = (new Gson()).fromJson(jsonValue, type);
        if (ret == null) {
            return new HashMap<>();
        }
        return ret;
    }

    /**
     * Unlike the welcome pop-up, this flag is one global value shared by all accounts; null is
     * ignored.
     */
    public void setPopUpTutorialAlreadyOpened(Boolean isOpened) {
        if (isOpened == null) {
            return;
        }

        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREFERENCE_TUTORIAL_ALREADY_OPENED, isOpened);
        editor.commit();
    }

    public Boolean isPopUpTutorialAlreadyOpened() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        return pref.getBoolean(PREFERENCE_TUTORIAL_ALREADY_OPENED, false);
    }

    /**
     * Global flag under its own key; null is ignored, and a missing key reads as false.
     */
    public void setNotificationProgrammation(Boolean isNotified) {
        if (isNotified == null) {
            return;
        }

        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREFERENCE_NOTIFIED_EVENT_PROG, isNotified);
        editor.commit();
    }

    public Boolean isNotifiedProgrammation() {
        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        return pref.getBoolean(PREFERENCE_NOTIFIED_EVENT_PROG, false);
    }

    /**
     * True when the stored ProfileId, parsed as a long, equals the profile's owner id; false when
     * the stored id or the profile is missing.
     */
    public static boolean isOwner(ProfileSummary profile) {
        return LoginModel.getInstance().getProfileId() != null &&
                profile != null &&
                Long.valueOf(Long.parseLong(LoginModel.getInstance().getProfileId())).equals(profile.getOwnerId());
    }
}
