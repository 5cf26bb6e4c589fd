/*
 * Turns the app's server features into static methods, one per server route: sign-in and session
 * refresh, accounts and profiles, feeds, posts, comments, likes, shares, reports, media,
 * friendships, messages, profile lists, passes, notifications and QCMs. Every method that sends a
 * synchronous request builds its own client, so no request state carries over between calls.
 * Beyond the arguments, the only shared inputs are the TAG constant, the GalrolixApp singleton
 * (application key and framework version) and the locale from Resources. The four methods that
 * take an AsyncHttpResponseHandler pass a path, parameters and the device id to
 * GalrolixAsyncService and return before the server answers, so their result reaches only the
 * handler. Nothing here stores the authorization value; callers pass it into each call.
 */
package com.galrolix.framework.service;

import android.text.TextUtils;
import android.util.Log;

import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.service.galrolix.GalrolixClientAuthException;
import com.galrolix.framework.service.galrolix.GalrolixClientDefaultException;
import com.galrolix.framework.service.galrolix.GalrolixClientException;
import com.galrolix.framework.service.galrolix.GalrolixDeleteClient;
import com.galrolix.framework.service.galrolix.GalrolixGetClient;
import com.galrolix.framework.service.galrolix.GalrolixPostClient;
import com.galrolix.framework.service.galrolix.GalrolixPutClient;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.service.ro.ActionRO;
import com.galrolix.framework.service.ro.CategoryRO;
import com.galrolix.framework.service.ro.ChangePasswordRO;
import com.galrolix.framework.service.ro.ContactRO;
import com.galrolix.framework.service.ro.ContextRO;
import com.galrolix.framework.service.ro.DateRO;
import com.galrolix.framework.service.ro.EventDataRO;
import com.galrolix.framework.service.ro.FeedDataRO;
import com.galrolix.framework.service.ro.FeedWebRO;
import com.galrolix.framework.service.ro.FileDataRO;
import com.galrolix.framework.service.ro.ForgotPasswordRO;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.service.ro.LocationRO;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.service.ro.Media2DataRO;
import com.galrolix.framework.service.ro.MediaGroupRO;
import com.galrolix.framework.service.ro.MediaRO;
import com.galrolix.framework.service.ro.MessageProfileRO;
import com.galrolix.framework.service.ro.MessageRO;
import com.galrolix.framework.service.ro.MyFunctionRO;
import com.galrolix.framework.service.ro.MyProfileDataRO;
import com.galrolix.framework.service.ro.NotificationRO;
import com.galrolix.framework.service.ro.PassRO;
import com.galrolix.framework.service.ro.PostRO;
import com.galrolix.framework.service.ro.PostTypeRO;
import com.galrolix.framework.service.ro.ProfileFullListRO;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.service.ro.ProfileListRO;
import com.galrolix.framework.service.ro.ProfileRO;
import com.galrolix.framework.service.ro.ProfileSearchResultRO;
import com.galrolix.framework.service.ro.QCMDataRO;
import com.galrolix.framework.service.ro.QCMResultRO;
import com.galrolix.framework.service.ro.RecommendationRO;
import com.galrolix.framework.service.ro.RequestOwnerCreationDataRO;
import com.galrolix.framework.service.ro.RequestOwnerDataRO;
import com.galrolix.framework.service.ro.SearchResultRO;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.service.ro.ShareContentRO;
import com.galrolix.framework.service.ro.SubscriptionDataRO;
import com.galrolix.framework.service.ro.SubscriptionFirstStepRO;
import com.galrolix.framework.service.ro.SyncRequestRO;
import com.galrolix.framework.utils.Resources;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static facade over the server's REST endpoints. Each method builds one request client, sets a
 * path relative to the client's base URL, an optional authorization value and an optional JSON
 * entity, then runs it synchronously on the calling thread. Failures come out in one of three
 * forms: the original GalrolixClientException when the status is one the caller is expected to
 * react to (usually 400, sometimes 403), a null return for a few lookups, or a
 * GalrolixClientDefaultException that carries no status code.
 */
public class GalrolixService {

    /**
     * Log tag used only by the notification-list, mark-read and QCM methods near the end; no other
     * method writes to the log.
     */
    private static final String TAG = "GalrolixService";

    /**
     * Posts the LoginDataRO as the JSON entity to v1/login and returns the response body as a
     * String. No authorization value is set on the client, and the login data is sent exactly as
     * the caller filled it, since nothing here validates or completes its fields.
     */
    public static String login(LoginDataRO loginData) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<String>(String.class);
        client.setUrl("v1/login");
        client.setEntity(loginData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            // A 400 or 403 is rethrown unchanged so the caller can read the status and tell
            // rejected input or refused access apart from other failures. Every other status,
            // including 401 and 5xx, becomes a GalrolixClientDefaultException and the code is
            // lost. The other login and refresh methods follow the same rule.
            if(e.getStatusCode() == 400 || e.getStatusCode() == 403) {
                throw e;
            }else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Same request shape and status rule as login, but against the v2 guest route. The same
     * LoginDataRO type is reused as the body, so the caller decides which of its fields the guest
     * route receives.
     */
    public static String loginGuest(LoginDataRO loginData) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<String>(String.class);
        client.setUrl("v2/login/guest");
        client.setEntity(loginData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400 || e.getStatusCode() == 403) {
                throw e;
            }else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * First of six provider-specific logins (Facebook, Twitter, Google+, LinkedIn, Yuflow,
     * Weezevent). They differ only in the last segment of the v2/login path, and each keeps a 400
     * or 403 as the original exception while hiding every other status.
     */
    public static String loginFacebook(LoginDataRO loginData) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<String>(String.class);
        client.setUrl("v2/login/facebook");
        client.setEntity(loginData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400 || e.getStatusCode() == 403) {
                throw e;
            }else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Twitter variant of the v2 provider login. Whatever the route needs must already be inside
     * loginData, because this method adds nothing to the request besides the path.
     */
    public static String loginTwitter(LoginDataRO loginData) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<String>(String.class);
        client.setUrl("v2/login/twitter");
        client.setEntity(loginData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400 || e.getStatusCode() == 403) {
                throw e;
            }else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Google+ variant of the v2 provider login, identical in body, status handling and return type
     * to the others.
     */
    public static String loginGoogleplus(LoginDataRO loginData) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<String>(String.class);
        client.setUrl("v2/login/googleplus");
        client.setEntity(loginData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400 || e.getStatusCode() == 403) {
                throw e;
            }else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * LinkedIn variant of the v2 provider login, with no authorization value set on the client.
     */
    public static String loginLinkedin(LoginDataRO loginData) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<String>(String.class);
        client.setUrl("v2/login/linkedin");
        client.setEntity(loginData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400 || e.getStatusCode() == 403) {
                throw e;
            }else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Yuflow variant of the v2 provider login. The returned String is the raw decoded body, and
     * this method does no further parsing.
     */
    public static String loginYuflow(LoginDataRO loginData) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<String>(String.class);
        client.setUrl("v2/login/yuflow");
        client.setEntity(loginData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400 || e.getStatusCode() == 403) {
                throw e;
            }else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Weezevent variant of the v2 provider login, keeping the same 400/403 passthrough as the
     * other sign-in calls.
     */
    public static String loginWeezevent(LoginDataRO loginData) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<String>(String.class);
        client.setUrl("v2/login/weezevent");
        client.setEntity(loginData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400 || e.getStatusCode() == 403) {
                throw e;
            }else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Unlike the login calls, this one sends both an authorization value and the login data to
     * v1/login/refresh, and it returns the String body the server answers with. A caller that gets
     * a 400 or 403 back still holds the original exception with its status code.
     */
    public static String refreshSession(String authorization, LoginDataRO loginData) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<String>(String.class);
        client.setUrl("v1/login/refresh");
        client.setEntity(loginData);
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400 || e.getStatusCode() == 403) {
                throw e;
            }else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * GET v1/logout with the authorization value. The response is typed as Void and discarded, so
     * success is only the absence of an exception. Every client failure, whatever its status,
     * becomes GalrolixClientDefaultException, so the caller cannot read why a logout failed.
     */
    public static void logout(String authorization) throws Exception {
        GalrolixGetClient<Void> client = new GalrolixGetClient<Void>(Void.class);
        client.setUrl("v1/logout");
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * GET v1/account/me decoded into an AccountRO. Like the other lookups that have no status
     * rule, it replaces any GalrolixClientException with the status-less default exception.
     */
    public static AccountRO getMyAccount(String authorization) throws Exception {
        GalrolixGetClient<AccountRO> client = new GalrolixGetClient<AccountRO>(AccountRO.class);
        client.setUrl("v1/account/me");
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Posts the local profile entities, reduced to phone and last-updated time, to
     * v1/profile/sync, and returns the ProfileRO list the server sends back. An empty list returns
     * null without any request, and a null list throws NullPointerException at the size check. The
     * contact entries keep the order of the input list; for example, two entities yield one
     * SyncRequestRO carrying the country code and two ContactRO entries.
     */
    public static List<ProfileRO> synchronizeProfiles(final List<ProfileEntity> contacts, String country, String authorization) throws Exception {
        if(contacts.size() == 0) return null;

        SyncRequestRO syncRequest = new SyncRequestRO();
        syncRequest.setCountryCode(country);

        List<ContactRO> contactDataRO = new ArrayList<ContactRO>();
        for(ProfileEntity entity : contacts) {
            ContactRO dataRO = new ContactRO();
            dataRO.setPhone(entity.getPhone());
            dataRO.setModified(entity.getLastUpdated());
            contactDataRO.add(dataRO);
        }
        syncRequest.setContactData(contactDataRO);

        // Gson's TypeToken captures the generic List<ProfileRO> type, which a class literal cannot
        // express. The client is built from this Type so that the JSON array decodes into
        // ProfileRO elements rather than generic maps; the other list-returning methods use the
        // same pattern.
        Type type = new TypeToken<List<ProfileRO>>() {}.getType();
        GalrolixPostClient<List<ProfileRO>> client = new GalrolixPostClient<List<ProfileRO>>(type);
        client.setUrl("v1/profile/sync");
        client.setAuthorization(authorization);
        client.setEntity(syncRequest);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ProfileRO getProfileFromIdServer(Long idProfile, String authorization) throws Exception {
        GalrolixGetClient<ProfileRO> client = new GalrolixGetClient<ProfileRO>(ProfileRO.class);
        // The Long id is formatted with %d. A null idProfile is printed as the text null, which
        // gives the path v1/profile/null.
        client.setUrl(String.format("v1/profile/%d", idProfile));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ProfileRO getProfileFromTalkId(String talkId, String authorization) throws Exception {
        // A null, empty or whitespace-only talkId returns null without contacting the server.
        // Otherwise the id goes into the talkid query parameter as given.
        if(talkId == null || talkId.trim().equals("")) return null;

        GalrolixGetClient<ProfileRO> client = new GalrolixGetClient<ProfileRO>(ProfileRO.class);
        client.setUrl(String.format("v1/profile?talkid=%s", talkId));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Looks up a profile by phone number and country code. A null or blank phone returns null
     * before any request is built.
     */
    public static ProfileRO getProfileFromPhoneNumber(String phone, String countryCode, String authorization) throws Exception {
        if(phone == null || phone.trim().equals("")) return null;
        GalrolixGetClient<ProfileRO> client = new GalrolixGetClient<ProfileRO>(ProfileRO.class);
        // Each space is removed and each '+' becomes %2b, the percent code for a plus, because a
        // raw '+' in a query string is read as a space. For example, "+33 6 12 34" is sent as
        // %2b3361234. The country code is inserted as given.
        client.setUrl(String.format("v1/profile?phone=%s&countryCode=%s", phone.replace(" ", "").replace("+", "%2b"), countryCode));
        client.setAuthorization(authorization);
        try {
            ProfileRO result = client.execute();
            // The returned profile has its phone overwritten with the caller's original string,
            // spaces and plus sign included, not the normalized form sent in the URL.
            if(result != null) {
                result.setPhone(phone);
            }

            return result;
        } catch (GalrolixClientException e) {
            // A 400 becomes a null return, the same value the method gives for a blank phone, so
            // the caller gets one result for both. Any other client failure throws the default
            // exception.
            if(e.getStatusCode() == 400) {
                return null;
            }
            else throw new GalrolixClientDefaultException();
        }
    }

    /**
     * PUT v2/profile with the profile data, returning the Long from the response. Creation uses
     * PUT on the bare path, while modifyProfile and updateMyProfile use POST with the id appended.
     * A 400 keeps its original exception and status.
     */
    public static Long createProfile(MyProfileDataRO profileData, String authorization) throws Exception {
        GalrolixPutClient<Long> client = new GalrolixPutClient<Long>(Long.class);
        client.setUrl("v2/profile");
        client.setAuthorization(authorization);
        client.setEntity(profileData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT to the subscribed-export route with profileTypeKey in the query and no entity. The
     * client is raw-typed, so its result is cast to Void on return. A 400 is rethrown unchanged.
     */
    public static Void exportContact(String authorization, String profileTypeKey) throws Exception {
        GalrolixPutClient client = new GalrolixPutClient(Long.class);
        client.setUrl(String.format("v2/profile/me/friendship/subscribed/export?profileTypeKey=%s", profileTypeKey));
        client.setAuthorization(authorization);

        try {
            return (Void) client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * DELETE v2/profile/{id}. A 400 reaches the caller with its status; any other failure does
     * not.
     */
    public static void deleteProfile(Long profileID, String authorization) throws Exception {
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/profile/%d", profileID));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * POST to v2/profile/{id} with the whole MyProfileDataRO as the body. updateMyProfile below
     * builds the identical request with its arguments in a different order.
     */
    public static void modifyProfile(Long id, MyProfileDataRO profileData, String authorization) throws Exception {
        GalrolixPostClient<Void> client = new GalrolixPostClient<Void>(Void.class);
        client.setUrl(String.format("v2/profile/%d", id));
        client.setAuthorization(authorization);
        client.setEntity(profileData);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUTs the subscriber id list as one JSON array to the friendship route of the given event
     * profile id. The whole list goes in a single request, and no per-id result is returned.
     */
    public static void inviteEvent(final Long idEvent, final List<Long> idSubscribers, String authorization) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/profile/%d/friendship", idEvent));
        client.setAuthorization(authorization);
        client.setEntity(idSubscribers);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT v1/recommendation with the RecommendationRO as the body. Only a 400 keeps its status.
     */
    public static void sendRecommendation(RecommendationRO recommendation, String authorization) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl("v1/recommendation");
        client.setAuthorization(authorization);
        client.setEntity(recommendation);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Packs every filter argument into a FeedDataRO and posts it to v2/feed/, returning the
     * decoded FeedWebRO list. The Boolean filters are passed as objects, so a null argument
     * reaches the request object as null rather than false, while video is a primitive and is
     * always sent. html is set to false on every call.
     */
    public static List<FeedWebRO> getFeeds(Date date,
                                           String authorization,
                                           Boolean comment,
                                           Boolean group,
                                           Boolean post,
                                           Boolean media,
                                           Boolean allZones,
                                           Boolean subscribers,
                                           String postKeys[],
                                           String excludePostKeys[],
                                           Boolean externalPost,
                                           ActionRO.ActionTypeRO scoringType,
                                           FeedDataRO.PostDisplayModeRO postDisplayMode,
                                           Long idLastFeed,
                                           Boolean external,
                                           boolean video,
                                           String feedListKey) throws Exception {

        Type type = new TypeToken<List<FeedWebRO>>() {}.getType();
        GalrolixPostClient<List<FeedWebRO>> client = new GalrolixPostClient<List<FeedWebRO>>(type);
        client.setUrl("v2/feed/");
        client.setAuthorization(authorization);

        FeedDataRO feedData = new FeedDataRO();
        feedData.setDate(date);
        feedData.setGroup(group);
        feedData.setPost(post);
        feedData.setMedia(media);
        feedData.setAllZones(allZones);
        feedData.setSubscribers(subscribers);
        feedData.setHtml(false);
        feedData.setComment(comment);
        feedData.setPostKeys(postKeys);
        feedData.setExcludedPostKeys(excludePostKeys);
        // externalPost is stored as the excluded-public flag, not as external; the separate
        // external argument goes to setExternal two lines below.
        feedData.setExcludedPublic(externalPost);
        feedData.setScoringType(scoringType);
        feedData.setPostDisplayMode(postDisplayMode);
        feedData.setExternal(external);
        feedData.setVideo(video);
        feedData.setGroupKey(feedListKey);

        // idLastFeed is passed through setNbResult only when it is non-null, so a null leaves that
        // FeedDataRO field at whatever the new object holds by default.
        if (idLastFeed != null) {
            feedData.setNbResult(idLastFeed);
        }

        client.setEntity(feedData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Profile-scoped form of getFeeds, posted to v2/feed/profile/{id}. It sets the same FeedDataRO
     * fields except allZones, the excluded-public flag, the scoring type and the nbResult value,
     * which this method never sets.
     */
    public static List<FeedWebRO> getFeedsProfile(Long idProfile,
                                                  Date date,
                                                  String authorization,
                                                  Boolean comment,
                                                  Boolean group,
                                                  Boolean post,
                                                  Boolean media,
                                                  Boolean subscribers,
                                                  String postKeys[],
                                                  String excludePostKeys[],
                                                  FeedDataRO.PostDisplayModeRO postDisplayMode,
                                                  Boolean external,
                                                  boolean video,
                                                  String feedListKey) throws Exception {
        Type type = new TypeToken<List<FeedWebRO>>() {}.getType();
        GalrolixPostClient<List<FeedWebRO>> client = new GalrolixPostClient<List<FeedWebRO>>(type);
        client.setUrl(String.format("v2/feed/profile/%d", idProfile));
        client.setAuthorization(authorization);

        FeedDataRO feedData = new FeedDataRO();
        feedData.setDate(date);
        feedData.setGroup(group);
        feedData.setPost(post);
        feedData.setMedia(media);
        feedData.setSubscribers(subscribers);
        feedData.setHtml(false);
        feedData.setComment(comment);
        feedData.setPostKeys(postKeys);
        feedData.setExcludedPostKeys(excludePostKeys);
        feedData.setPostDisplayMode(postDisplayMode);
        feedData.setExternal(external);
        feedData.setVideo(video);
        feedData.setGroupKey(feedListKey);

        client.setEntity(feedData);
        try {
            return client.execute();
        } catch (GalrolixClientAuthException e) {
            throw e;
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Fetches one feed item by POSTing a small FeedDataRO to v2/feed/{id} that carries only group,
     * html, comment and display mode. A TypeToken on a non-generic type gives the same Type as
     * FeedWebRO.class, so either would decode the same way.
     */
    public static FeedWebRO getFeed(Long idFeed, String authorization, Boolean comment, Boolean group, FeedDataRO.PostDisplayModeRO postDisplayMode) throws Exception {
        Type type = new TypeToken<FeedWebRO>() {}.getType();
        GalrolixPostClient<FeedWebRO> client = new GalrolixPostClient<FeedWebRO>(type);
        client.setUrl(String.format("v2/feed/%d", idFeed));
        client.setAuthorization(authorization);

        FeedDataRO feedData = new FeedDataRO();
        feedData.setGroup(group);
        feedData.setHtml(false);
        feedData.setComment(comment);
        feedData.setPostDisplayMode(postDisplayMode);

        client.setEntity(feedData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Unlike getFeeds, this method takes a FeedDataRO the caller has already built, so every field
     * the caller set is sent and none is forced, not even html.
     */
    public static List<FeedWebRO> getArticles(FeedDataRO feedData, String authorization) throws Exception {
        Type type = new TypeToken<List<FeedWebRO>>() {}.getType();
        GalrolixPostClient<List<FeedWebRO>> client = new GalrolixPostClient<List<FeedWebRO>>(type);
        client.setUrl("v2/feed/articles");
        client.setAuthorization(authorization);
        client.setEntity(feedData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Same request as getArticles, with profileTypeKey added as the last path segment; it is
     * inserted with %s and not encoded here.
     */
    public static List<FeedWebRO> getArticlesForProfileTypeKey(FeedDataRO feedData, String profileTypeKey, String authorization) throws Exception {
        Type type = new TypeToken<List<FeedWebRO>>() {}.getType();
        GalrolixPostClient<List<FeedWebRO>> client = new GalrolixPostClient<List<FeedWebRO>>(type);
        client.setUrl(String.format("v2/feed/articles/%s", profileTypeKey));
        client.setAuthorization(authorization);
        client.setEntity(feedData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }


    /**
     * GET v1/date with no authorization value, decoded straight into a Date by the client.
     */
    public static Date getServerDate() throws Exception {
        GalrolixGetClient<Date> client = new GalrolixGetClient<Date>(Date.class);
        client.setUrl("v1/date");
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * GET v1/myfunction/category, decoded as a list of CategoryRO through a TypeToken.
     */
    public static List<CategoryRO> getMyFunctionsCatalog(String authorization) throws Exception{
        Type type = new TypeToken<List<CategoryRO>>() {}.getType();
        GalrolixGetClient<List<CategoryRO>> client = new GalrolixGetClient<List<CategoryRO>>(type);
        client.setUrl("v1/myfunction/category");
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Adding uses PUT and updating uses POST on the same v1/profile/{id}/myfunction path, with the
     * MyFunctionRO as the body in both cases; both keep a 400 as the original exception.
     */
    public static void addMyFunction(MyFunctionRO myFunction, long idProfile, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v1/profile/%d/myfunction", idProfile));
        client.setAuthorization(authorization);
        client.setEntity(myFunction);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                 throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * POST counterpart of addMyFunction on the same path. Whether the server creates or updates
     * depends only on the verb, since the body type is the same.
     */
    public static void updateMyFunction(MyFunctionRO myFunction, long idProfile, String authorization) throws Exception{
        GalrolixPostClient<Void> client = new GalrolixPostClient<Void>(Void.class);
        client.setUrl(String.format("v1/profile/%d/myfunction", idProfile));
        client.setAuthorization(authorization);
        client.setEntity(myFunction);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * The profile id comes first in the path and the function id second, the reverse of the
     * argument order. Unlike add and update, every failure here loses its status.
     */
    public static void deleteMyFunction(Long id, long idProfile, String authorization) throws Exception{
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v1/profile/%d/myfunction/%d", idProfile, id));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Posts the id list as a JSON array; the list order is the order sent to the server.
     */
    public static void sortMyFunctions(List<Long> myFunctionIds, long idProfile, String authorization) throws Exception{
        GalrolixPostClient<Void> client = new GalrolixPostClient<Void>(Void.class);
        client.setUrl(String.format("v1/profile/%d/myfunctions/sort", idProfile));
        client.setAuthorization(authorization);
        client.setEntity(myFunctionIds);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * PUT v1/account/service with the ServiceDataRO body. Every client failure becomes the default
     * exception.
     */
    public static void addServiceData(ServiceDataRO serviceData, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl("v1/account/service");
        client.setAuthorization(authorization);
        client.setEntity(serviceData);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * GET v1/functioninstance/execute/{id}, returning the body as a String without parsing it.
     */
    public static String executeFunctionInstance(Long idFunctionInstance, String authorization) throws Exception{
        GalrolixGetClient<String> client = new GalrolixGetClient<String>(String.class);
        client.setUrl(String.format("v1/functioninstance/execute/%d", idFunctionInstance));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    // The two integers after nbResult are not sent to the server.
    public static SearchResultRO searchCompanies(String query, String location, Integer startIndex, Integer nbResult, Integer unused1, Integer unused2, String authorization) throws Exception {
        GalrolixGetClient<SearchResultRO> client = new GalrolixGetClient<SearchResultRO>(SearchResultRO.class);

        // The query and location are form-encoded, so a space becomes '+' and reserved characters
        // are escaped; for example, "new york" is sent as new+york. A null query or location makes
        // URLEncoder throw before any request, and a null startIndex or nbResult prints as the
        // text null.
        client.setUrl(String.format("v1/company/search?query=%s&location=%s&startIndex=%d&nbResult=%d",
                URLEncoder.encode(query, "UTF-8"), URLEncoder.encode(location, "UTF-8"), startIndex, nbResult));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Posts the phone number strings as a JSON array to v2/contact/search and returns the decoded
     * Long list. No pairing between returned ids and input numbers is done here.
     */
    public static List<Long> searchContacts(List<String> phoneNumbers, String authorization) throws Exception{
        Type type = new TypeToken<List<Long>>() {}.getType();
        GalrolixPostClient<List<Long>> client = new GalrolixPostClient<List<Long>>(type);
        client.setUrl("v2/contact/search");
        client.setAuthorization(authorization);
        client.setEntity(phoneNumbers);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * POST v2/profile/{id} with the profile data, the same request modifyProfile sends. A 400 is
     * rethrown so the caller can read it.
     */
    public static void updateMyProfile(MyProfileDataRO profileData, long id, String authorization) throws Exception{
        GalrolixPostClient<Void> client = new GalrolixPostClient<Void>(Void.class);
        client.setUrl(String.format("v2/profile/%d",id));
        client.setAuthorization(authorization);
        client.setEntity(profileData);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * POSTs the FileDataRO as the JSON entity to v1/file, not as a multipart form, and returns the
     * String body. For multipart uploads, see uploadMultiImages below.
     */
    public static String uploadFile(FileDataRO fileData, String authorization) throws Exception{
        GalrolixPostClient<String> client = new GalrolixPostClient<String>(String.class);
        client.setUrl("v1/file");
        client.setAuthorization(authorization);
        client.setEntity(fileData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if (e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();

            }
        }
    }

    /**
     * The profile id string is set as the request entity of a PUT to v1/profile/invite instead of
     * being placed in the path.
     */
    public static void invit(String idProfile, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl("v1/profile/invite");
        client.setAuthorization(authorization);
        client.setEntity(idProfile);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Normalizes the phone the same way getProfileFromPhoneNumber does, so "+44 20" is sent as
     * %2b4420, then returns the server's formatted String. A null or blank answer is raised as the
     * default exception, so a normal return is always non-blank. A null phone throws
     * NullPointerException at the replace call.
     */
    public static String formatPhone(String phone, String authorization) throws Exception{
        GalrolixGetClient<String> client = new GalrolixGetClient<String>(String.class);
        client.setUrl(String.format("v1/profile/format?phone=%s", phone.replace(" ", "").replace("+", "%2b")));
        client.setAuthorization(authorization);
        try {
            String phoneResult = client.execute();
            if(phoneResult == null || phoneResult.trim().equals("")) {
                throw new GalrolixClientDefaultException();
            }else {
                return phoneResult;
            }

        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();

            }
        }
    }

    /**
     * POST to v2/account/{accountKey}/activate with the subscription data. The deviceId is placed
     * in the authorization slot, so this call carries a device identifier instead of a session
     * value.
     */
    public static void subscriptionActivate(SubscriptionDataRO subscriptionData, String accountKey, String deviceId) throws Exception{
        GalrolixPostClient client = new GalrolixPostClient(Void.class);
        client.setUrl(String.format("v2/account/%s/activate", accountKey));
        client.setEntity(subscriptionData);
        client.setAuthorization(deviceId);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }


    /**
     * POST v1/subscription with the subscription data and no authorization value. A 400 keeps its
     * status.
     */
    public static void subscription(SubscriptionDataRO subscriptionData) throws Exception{
        GalrolixPostClient client = new GalrolixPostClient(Void.class);
        client.setUrl("v1/subscription");
        client.setEntity(subscriptionData);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * POSTs the first-step data to v1/subscription/step1 without authorization; the response is
     * discarded.
     */
    public static void subscriptionStepOne(SubscriptionFirstStepRO step) throws Exception{
        GalrolixPostClient client = new GalrolixPostClient(Void.class);
        client.setUrl("v1/subscription/step1");
        client.setEntity(step);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * GET with deviceId in the path and the address and locale in the query. The response is typed
     * as Void and discarded, so the check passes exactly when no exception is thrown.
     */
    public static void subscriptionCheckMail(String deviceId, String mail, String locale) throws Exception{
        GalrolixGetClient client = new GalrolixGetClient(Void.class);
        // The address is form-encoded, so a '+' in it reaches the server as itself.
        client.setUrl(String.format("v2/account/%s/checkEmail?email=%s&locale=%s", deviceId, URLEncoder.encode(mail, "UTF-8"), locale));
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }


    /**
     * PUT v1/profile/activation with no entity. Every failure becomes the default exception.
     */
    public static void sendActivationEmail(String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl("v1/profile/activation");
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * POST v1/account/forget with no authorization value. A 400 reaches the caller with its
     * status.
     */
    public static void forgotPassword(ForgotPasswordRO forgotPasswordData) throws Exception{
        GalrolixPostClient<Void> client = new GalrolixPostClient<Void>(Void.class);
        client.setUrl("v1/account/forget");
        client.setEntity(forgotPasswordData);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * POST v1/account/password with the authorization value and the ChangePasswordRO body. A 400
     * is rethrown unchanged.
     */
    public static void changePassword(ChangePasswordRO changePasswordData, String authorization) throws Exception{
        GalrolixPostClient<Void> client = new GalrolixPostClient<Void>(Void.class);
        client.setUrl("v1/account/password");
        client.setAuthorization(authorization);
        client.setEntity(changePasswordData);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUTs the PostRO under the profile at v2/profile/{id}/post and returns the FeedWebRO the
     * server answers with.
     */
    public static FeedWebRO sendPost(PostRO post, long idProfile, String authorization) throws Exception{
        GalrolixPutClient<FeedWebRO> client = new GalrolixPutClient<FeedWebRO>(FeedWebRO.class);
        client.setUrl(String.format("v2/profile/%d/post", idProfile));
        client.setAuthorization(authorization);
        client.setEntity(post);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * The comment text itself is the request entity, with no wrapper object. The post, media and
     * album comment methods below differ only in the path segment.
     */
    public static void sendCommentFeed(long idFeed, String comment, String authorization) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/comment/feed/%d", idFeed));
        client.setAuthorization(authorization);
        client.setEntity(comment);

        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT v2/comment/post/{id} with the comment text as the entity.
     */
    public static void sendCommentPost(long idPost, String comment, String authorization) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/comment/post/%d", idPost));
        client.setAuthorization(authorization);
        client.setEntity(comment);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT v2/comment/media/{id}; same body and status rule as the other comment methods.
     */
    public static void sendCommentMedia(long idMedia, String comment, String authorization) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/comment/media/%d", idMedia));
        client.setAuthorization(authorization);
        client.setEntity(comment);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT v2/comment/album/{id} with the comment text; a 400 is rethrown unchanged.
     */
    public static void sendCommentAlbum(long idAlbum, String comment, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/comment/album/%d", idAlbum));
        client.setAuthorization(authorization);
        client.setEntity(comment);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT with no body to v2/media/{id}/share/facebook. The four media share methods rethrow the
     * original 400, while the post, profile and application share PUTs wrap it in a new exception.
     */
    public static void shareMediaFacebook(long idMedia, String authorization) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/media/%d/share/facebook", idMedia));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Twitter share of a media item, same request shape as shareMediaFacebook.
     */
    public static void shareMediaTwitter(long idMedia, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/media/%d/share/twitter", idMedia));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Google+ share of a media item, with no entity.
     */
    public static void shareMediaGoogleplus(long idMedia, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/media/%d/share/googleplus", idMedia));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * LinkedIn share of a media item; a 400 is rethrown as the original exception.
     */
    public static void shareMediaLinkedin(long idMedia, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/media/%d/share/linkedin", idMedia));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT to v2/post/{id}/share/facebook. A GET on the same path, getSharePostFacebook, returns a
     * ShareContentRO instead.
     */
    public static void sharePostFacebook(long idPost, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/post/%d/share/facebook", idPost));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                // Unlike most methods, a 400 is wrapped in a new GalrolixClientException that
                // keeps the same status code. Callers that check the status still work, but the
                // thrown instance is not the original one. All the share-to-network PUT methods
                // below do the same.
                throw new GalrolixClientException(e, e.getStatusCode());
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Twitter share of a post; a 400 is wrapped with its status.
     */
    public static void sharePostTwitter(long idPost, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/post/%d/share/twitter", idPost));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw new GalrolixClientException(e, e.getStatusCode());
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Google+ share of a post, with no entity.
     */
    public static void sharePostGoogleplus(long idPost, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/post/%d/share/googleplus", idPost));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw new GalrolixClientException(e, e.getStatusCode());
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * LinkedIn share of a post, same status rule as the other post shares.
     */
    public static void sharePostLinkedin(long idPost, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/post/%d/share/linkedin", idPost));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw new GalrolixClientException(e, e.getStatusCode());
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * GET v2/post/{id}/share/email, returning the body as a String; the SMS variant below uses the
     * same status rule.
     */
    public static String getSharePostEmail(long idPost, String authorization) throws Exception {
        GalrolixGetClient<String> client = new GalrolixGetClient<String>(String.class);
        client.setUrl(String.format("v2/post/%d/share/email", idPost));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * GET v2/post/{id}/share/sms as a String. A 400 is rethrown unchanged.
     */
    public static String getSharePostSMS(long idPost, String authorization) throws Exception {
        GalrolixGetClient<String> client = new GalrolixGetClient<String>(String.class);
        client.setUrl(String.format("v2/post/%d/share/sms", idPost));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Same route as the Facebook share PUT but read with GET and decoded into a ShareContentRO
     * rather than a String.
     */
    public static ShareContentRO getSharePostFacebook(long idPost, String authorization) throws Exception {
        GalrolixGetClient<ShareContentRO> client = new GalrolixGetClient<ShareContentRO>(ShareContentRO.class);
        client.setUrl(String.format("v2/post/%d/share/facebook", idPost));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Profile counterpart of getSharePostEmail, on v2/profile/{id}/share/email.
     */
    public static String getShareProfileEmail(long idProfile, String authorization) throws Exception {
        GalrolixGetClient<String> client = new GalrolixGetClient<String>(String.class);
        client.setUrl(String.format("v2/profile/%d/share/email", idProfile));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * GET on the profile Facebook share path, decoded into a ShareContentRO.
     */
    public static ShareContentRO getShareProfileFacebook(long idProfile, String authorization) throws Exception {
        GalrolixGetClient<ShareContentRO> client = new GalrolixGetClient<ShareContentRO>(ShareContentRO.class);
        client.setUrl(String.format("v2/profile/%d/share/facebook", idProfile));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * GET v2/profile/{id}/share/sms as a String.
     */
    public static String getShareProfileSMS(long idProfile, String authorization) throws Exception {
        GalrolixGetClient<String> client = new GalrolixGetClient<String>(String.class);
        client.setUrl(String.format("v2/profile/%d/share/sms", idProfile));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT to the profile Facebook share path; a 400 is wrapped in a new GalrolixClientException
     * that keeps its status.
     */
    public static void shareProfileFacebook(long idProfile, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/profile/%d/share/facebook", idProfile));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw new GalrolixClientException(e, e.getStatusCode());
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Twitter share of a profile, with no entity.
     */
    public static void shareProfileTwitter(long idProfile, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/profile/%d/share/twitter", idProfile));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw new GalrolixClientException(e, e.getStatusCode());
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Google+ share of a profile, same wrapping rule for 400.
     */
    public static void shareProfileGoogleplus(long idProfile, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/profile/%d/share/googleplus", idProfile));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw new GalrolixClientException(e, e.getStatusCode());
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * LinkedIn share of a profile.
     */
    public static void shareProfileLinkedin(long idProfile, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/profile/%d/share/linkedin", idProfile));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw new GalrolixClientException(e, e.getStatusCode());
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Application-level share text for email; no id in the path, only the authorization value.
     */
    public static String getShareApplicationEmail(String authorization) throws Exception {
        GalrolixGetClient<String> client = new GalrolixGetClient<String>(String.class);
        client.setUrl("v2/application/share/email");
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * GET v2/application/share/external decoded into a ShareContentRO.
     */
    public static ShareContentRO getShareApplicationExternal(String authorization) throws Exception {
        GalrolixGetClient<ShareContentRO> client = new GalrolixGetClient<ShareContentRO>(ShareContentRO.class);
        client.setUrl("v2/application/share/external");
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * GET v2/application/share/sms as a String.
     */
    public static String getShareApplicationSMS(String authorization) throws Exception {
        GalrolixGetClient<String> client = new GalrolixGetClient<String>(String.class);
        client.setUrl("v2/application/share/sms");
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * GET on the same path the deprecated shareApplicationFacebook PUTs to, returning a
     * ShareContentRO.
     */
    public static ShareContentRO getShareApplicationFacebook(String authorization) throws Exception {
        GalrolixGetClient<ShareContentRO> client = new GalrolixGetClient<ShareContentRO>(ShareContentRO.class);
        client.setUrl("v2/application/share/facebook");
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Marked deprecated. The GET method getShareApplicationFacebook uses the same path without
     * that mark.
     */
    @Deprecated
    public static void shareApplicationFacebook(String authorization) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl("v2/application/share/facebook");
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw new GalrolixClientException(e, e.getStatusCode());
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Twitter share of the application; a 400 is wrapped with its status.
     */
    public static void shareApplicationTwitter(String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl("v2/application/share/twitter");
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw new GalrolixClientException(e, e.getStatusCode());
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Google+ share of the application, with no entity.
     */
    public static void shareApplicationGoogleplus(String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl("v2/application/share/googleplus");
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw new GalrolixClientException(e, e.getStatusCode());
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * LinkedIn share of the application.
     */
    public static void shareApplicationLinkedin(String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl("v2/application/share/linkedin");
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw new GalrolixClientException(e, e.getStatusCode());
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT v2/post/{id}/like with no body. cancelLikeFeedPost sends DELETE on the same path.
     */
    public static void likeFeedPost(long idPost, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/post/%d/like", idPost));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT v2/media/{id}/like; undone by cancelLikeMedia on the same path.
     */
    public static void likeMedia(long idMedia, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/media/%d/like", idMedia));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT v2/album/{id}/like; undone by cancelLikeAlbum.
     */
    public static void likeAlbum(long idAlbum, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/album/%d/like", idAlbum));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT v2/post/{id}/dislike; undone by cancelDislikeFeedPost with DELETE on the same path.
     */
    public static void dislikeFeedPost(long idPost, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/post/%d/dislike", idPost));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * GET v2/post/{id} decoded into a PostRO; a 400 keeps its status.
     */
    public static PostRO getPost(long idPost, String authorization) throws Exception{
        GalrolixGetClient<PostRO> client = new GalrolixGetClient<PostRO>(PostRO.class);
        client.setUrl(String.format("v2/post/%d", idPost));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * GET v2/mediagroup/{id} decoded into a MediaGroupRO.
     */
    public static MediaGroupRO getMediaGroup(long idGroup, String authorization) throws Exception{
        GalrolixGetClient<MediaGroupRO> client = new GalrolixGetClient<MediaGroupRO>(MediaGroupRO.class);
        client.setUrl(String.format("v2/mediagroup/%d", idGroup));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * POST v2/post/{id} with the PostRO body. The path id comes from idPost, not from the PostRO.
     */
    public static void updatePost(PostRO post, long idPost, String authorization) throws Exception{
        GalrolixPostClient<Void> client = new GalrolixPostClient<Void>(Void.class);
        client.setUrl(String.format("v2/post/%d", idPost));
        client.setAuthorization(authorization);
        client.setEntity(post);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * POST v2/mediagroup/{id} with the group as the body; the path id comes from the id argument.
     */
    public static void updateMediaGroup(MediaGroupRO mediaGroup, long id, String authorization) throws Exception {
        GalrolixPostClient<Void> client = new GalrolixPostClient<Void>(Void.class);
        client.setUrl(String.format("v2/mediagroup/%d", id));
        client.setAuthorization(authorization);
        client.setEntity(mediaGroup);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT v2/post/{id}/report with no entity.
     */
    public static void reportPost(long idPost, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/post/%d/report", idPost));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT v2/media/{id}/report with no entity.
     */
    public static void reportMedia(long idMedia, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/media/%d/report", idMedia));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT v2/comment/{id}/report with no entity.
     */
    public static void reportComment(long idComment, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/comment/%d/report", idComment));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Likes a feed item, as opposed to the post inside it, on v2/feed/{id}/like.
     */
    public static void likeFeed(long idFeed, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/feed/%d/like", idFeed));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUT v2/feed/{id}/dislike; cancelDislikeFeed removes it with DELETE.
     */
    public static void dislikeFeed(long idFeed, String authorization) throws Exception{
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/feed/%d/dislike", idFeed));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * DELETE on the path likeFeedPost PUTs to. The six cancel methods below share this pattern,
     * and each keeps only a 400.
     */
    public static void cancelLikeFeedPost(long idPost, String authorization) throws Exception{
        final GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/post/%d/like", idPost));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * DELETE v2/post/{id}/dislike.
     */
    public static void cancelDislikeFeedPost(long idPost, String authorization) throws Exception{
        final GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/post/%d/dislike", idPost));
        client.setAuthorization(authorization);

        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * DELETE v2/feed/{id}/like.
     */
    public static void cancelLikeFeed(long idFeed, String authorization) throws Exception{
        final GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/feed/%d/like", idFeed));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * DELETE v2/media/{id}/like.
     */
    public static void cancelLikeMedia(long idMedia, String authorization) throws Exception{
        final GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/media/%d/like", idMedia));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * DELETE v2/album/{id}/like.
     */
    public static void cancelLikeAlbum(long idAlbum, String authorization) throws Exception{
        final GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/album/%d/like", idAlbum));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * DELETE v2/feed/{id}/dislike.
     */
    public static void cancelDislikeFeed(long idFeed, String authorization) throws Exception{
        final GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/feed/%d/dislike", idFeed));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * POSTs one FriendshipRO to the v1 friendship route of the given profile id.
     */
    public static void setFriendship(FriendshipRO data, long idProfile, String authorization) throws Exception{
        final GalrolixPostClient<Void> client = new GalrolixPostClient<Void>(Void.class);
        client.setUrl(String.format("v1/profile/%d/friendship",idProfile));
        client.setAuthorization(authorization);
        client.setEntity(data);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Sends a list of FriendshipRO as one JSON array to v2/friendship, with no profile id in the
     * path.
     */
    public static void setFriendships(List<FriendshipRO> data, String authorization) throws Exception{
        final GalrolixPostClient<Void> client = new GalrolixPostClient<Void>(Void.class);
        client.setUrl("v2/friendship");
        client.setAuthorization(authorization);
        client.setEntity(data);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Builds a v2/profile/search query from any non-null filters and returns the decoded
     * ProfileSearchResultRO list. query must not be null, because URLEncoder throws before
     * anything else runs. Parameters are appended in a fixed order, each as &name=value, and only
     * the query and the date are URL-encoded.
     */
    public static List<ProfileSearchResultRO> searchProfiles(String query, String profileTypeKeys, Date date, String authorization, Long ownerProfileId, String ownerProfileIdServer, String header, Long subscriberId, Long subscribedId, Long myOwnerProfileId, Long myParentId, Double latitude, Double longitude, Double myLatitude, Double myLongitude, Long distanceMax, Integer startIndex, Integer nbResults, Boolean allZones, Long myTopOwnerProfileId, Long myTopParentId, String myTopOwnerProfileIdServer, ProfileSearchResultRO.SortFieldRO sortField, ProfileSearchResultRO.SortOrderRO sortOrder, String subscribedIds) throws Exception {
        Type type = new TypeToken<List<ProfileSearchResultRO>>() {}.getType();
        GalrolixGetClient<List<ProfileSearchResultRO>> client = new GalrolixGetClient<List<ProfileSearchResultRO>>(type);

        String escapedQuery = URLEncoder.encode(query, "UTF-8");
        String clientUrl;

        // An empty query still needs a first parameter after the '?', so the placeholder
        // firstparam=first is used; every later parameter can then begin with '&'. For example, an
        // empty query with allZones true gives v2/profile/search?firstparam=first&allZones=true.
        if (!TextUtils.isEmpty(escapedQuery)) {
            clientUrl = String.format("v2/profile/search?query=%s", escapedQuery);
        } else {
            clientUrl = String.format("v2/profile/search?firstparam=first");
        }

        if (date != null) {
            // A new SimpleDateFormat is made on each call, so no formatter instance is shared
            // between threads. The trailing Z prints a numeric offset such as +0100, whose '+' is
            // why the formatted date is URL-encoded before it is appended.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);

            String lastAccessDate = simpleDateFormat.format(date);
            clientUrl += String.format("&date=%s", URLEncoder.encode(lastAccessDate, "UTF8"));
        }

        if (profileTypeKeys != null && profileTypeKeys.length() > 0) {
            clientUrl += String.format("&profileTypeKeys=%s", profileTypeKeys);
        }

        if (ownerProfileId != null) {
            // The argument names and query names differ and are kept as written: ownerProfileId
            // becomes parentId, ownerProfileIdServer becomes parentKey and header becomes
            // parentProfileListKey.
            clientUrl += String.format("&parentId=%s", ownerProfileId);
        }

        if (ownerProfileIdServer != null) {
            clientUrl += String.format("&parentKey=%s", ownerProfileIdServer);
        }

        if (header != null && header.length() > 0) {
            clientUrl += String.format("&parentProfileListKey=%s", header);
        }

        if (subscriberId != null) {
            clientUrl += String.format("&subscriberId=%s", subscriberId);
        }

        if (subscribedId != null) {
            clientUrl += String.format("&subscribedId=%s", subscribedId);
        }

        // myOwnerProfileId is sent as parentSubscriberId and myParentId as parentSubscribedId.
        if (myOwnerProfileId != null) {
            clientUrl += String.format("&parentSubscriberId=%s", myOwnerProfileId);
        }

        if (myParentId != null) {
            clientUrl += String.format("&parentSubscribedId=%s", myParentId);
        }

        if (myTopOwnerProfileId != null) {
            clientUrl += String.format("&topParentId=%s", myTopOwnerProfileId);
        }

        // A coordinate pair is appended only when both halves are present. %s on a Double prints
        // its Java string form, for example 48.85 stays 48.85.
        if (latitude != null && longitude != null) {
            clientUrl += String.format("&latitude=%s&longitude=%s", latitude, longitude);
        }
        if (myLatitude != null && myLongitude != null) {
            clientUrl += String.format("&myLatitude=%s&myLongitude=%s", myLatitude, myLongitude);
        }

        if (distanceMax != null) {
            clientUrl += String.format("&distanceMax=%s", distanceMax);
        }

        // Paging is sent only when both values are present; a single index or count on its own is
        // dropped.
        if (startIndex != null && nbResults != null) {
            clientUrl += String.format("&startIndex=%d&nbResults=%d", startIndex, nbResults);
        }

        if (allZones != null) {
            clientUrl += String.format("&allZones=%s", allZones);
        }

        // myTopParentId is sent as parent2Id and myTopOwnerProfileIdServer as parent2Key, after
        // the paging and allZones values.
        if (myTopParentId != null) {
            clientUrl += String.format("&parent2Id=%s", myTopParentId);
        }

        if (myTopOwnerProfileIdServer != null) {
            clientUrl += String.format("&parent2Key=%s", myTopOwnerProfileIdServer);
        }

        // The sort enums are written with %s, which uses their toString value.
        if (sortField != null) {
            clientUrl += String.format("&sortField=%s", sortField);
        }

        if (sortOrder != null) {
            clientUrl += String.format("&sortOrder=%s", sortOrder);
        }

        if (subscribedIds != null) {
            clientUrl += String.format("&subscribedIds=%s", subscribedIds);
        }

        // Only a 400 keeps its status, so a rejected filter combination can be told apart from
        // other failures.
        client.setUrl(clientUrl);
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUTs the FileDataRO as JSON to v1/profile/{id}/media and returns the created MediaRO.
     */
    public static MediaRO uploadMedia(FileDataRO fileData, long idProfile, String authorization) throws Exception{
        final GalrolixPutClient<MediaRO> client = new GalrolixPutClient<MediaRO>(MediaRO.class);
        client.setUrl(String.format("v1/profile/%d/media", idProfile));
        client.setAuthorization(authorization);
        client.setEntity(fileData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * startIndex and nbResults are primitives, so paging is always part of the URL; for example,
     * id 5, start 0 and count 20 give v2/profile/5/media?startIndex=0&nbResults=20.
     */
    public static List<MediaRO> getMedia(String authorization, long id, int startIndex, int nbResults) throws Exception{
        Type type = new TypeToken<List<MediaRO>>() {}.getType();
        GalrolixGetClient<List<MediaRO>> client = new GalrolixGetClient<List<MediaRO>>(type);
        client.setUrl(String.format("v2/profile/%d/media?startIndex=%d&nbResults=%d", id, startIndex, nbResults));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * GET v2/media/last with paging, no profile in the path.
     */
    public static List<MediaRO> getLastMedias(String authorization, int startIndex, int nbResults) throws Exception{
        Type type = new TypeToken<List<MediaRO>>() {}.getType();
        GalrolixGetClient<List<MediaRO>> client = new GalrolixGetClient<List<MediaRO>>(type);
        client.setUrl(String.format("v2/media/last?startIndex=%d&nbResults=%d", startIndex, nbResults));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * v1 form of media deletion, which takes the owning profile id in the path; the overload below
     * uses the v2 route with the media id alone.
     */
    public static void deleteMedia(long id, long idMedia, String authorization) throws Exception{
        final GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v1/profile/%d/media/%d",id, idMedia));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * v2 media deletion by media id only.
     */
    public static void deleteMedia(long idMedia, String authorization) throws Exception {
        final GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/media/%d", idMedia));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * DELETE v2/feed/{id}. A null idFeed prints as null in the path.
     */
    public static void deleteFeed(Long idFeed, String authorization) throws Exception{
        final GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/feed/%d",idFeed));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * DELETE v2/comment/{id}; a 400 reaches the caller unchanged.
     */
    public static void deleteComment(Long idComment, String authorization) throws Exception{
        final GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/comment/%d",idComment));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Posts a DateRO to v2/list/sync and returns the full lists. A null lastAccessDate still sends
     * the DateRO, just without a date set on it.
     */
    public static List<ProfileFullListRO> synchronizeProfileLists(Date lastAccessDate, String authorization) throws Exception{
        Type type = new TypeToken<List<ProfileFullListRO>>() {}.getType();
        GalrolixPostClient<List<ProfileFullListRO>> client = new GalrolixPostClient<List<ProfileFullListRO>>(type);
        client.setUrl("v2/list/sync");
        client.setAuthorization(authorization);

        DateRO dateRO = new DateRO();
        if (lastAccessDate != null) {
            dateRO.setDate(lastAccessDate);
        }
        client.setEntity(dateRO);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * GET v2/profile/sync, returning the ids as a Long list.
     */
    public static List<Long> getProfileIdsModifiedSinceLastAccess(String authorization) throws Exception{
        Type type = new TypeToken<List<Long>>() {}.getType();
        GalrolixGetClient<List<Long>> client = new GalrolixGetClient<List<Long>>(type);
        client.setUrl("v2/profile/sync");
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * A null idProfile returns null without a request. withSection, subscriptionStatus, startIndex
     * and nbResult are dereferenced through toString, so a null in any of them throws
     * NullPointerException before the request. For example, id 7, no type, start 0 and count 20
     * give
     * v2/profile/7/friendship/subscribed?displaySections=true&subscriptionStatus=<status>&startIndex=0&nbResult=20,
     * and parentId and sortField follow only when set.
     */
    public static ProfileListRO getProfileSubscribed(Long idProfile, Boolean withSection, String type, Long parentId, FriendshipRO.SubscriptionStatusRO subscriptionStatus, Integer startIndex, Integer nbResult, SubscriptionModel.SortField sortField, String authorization) throws Exception{
        if (idProfile == null) return null;
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        String clientUrl;
        if (type == null) {
            clientUrl = String.format("v2/profile/%d/friendship/subscribed?displaySections=%s&subscriptionStatus=%s&startIndex=%s&nbResult=%s", idProfile, withSection.toString(), subscriptionStatus.toString(), startIndex.toString(), nbResult.toString());
        } else {
            clientUrl = String.format("v2/profile/%d/friendship/subscribed?displaySections=%s&profileTypeKey=%s&subscriptionStatus=%s&startIndex=%s&nbResult=%s", idProfile, withSection.toString(), type, subscriptionStatus.toString(), startIndex.toString(), nbResult.toString());
        }

        if (parentId != null) {
            clientUrl += "&parentId=" + parentId;
        }

        if (sortField != null) {
            clientUrl += "&sortField=" + sortField.toString();
        }

        client.setUrl(clientUrl);
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Same null rules as getProfileSubscribed; the id goes in through String.valueOf and %s. The
     * profileTypeKey parameter is added only when type is non-null.
     */
    public static ProfileListRO getChildrenProfiles(Long idProfile, Boolean withSection, String type, Integer startIndex, Integer nbResult, String authorization) throws Exception{
        if (idProfile == null) return null;
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        if (type == null) {
            client.setUrl(String.format("v2/profile/%s/children?displaySections=%s&startIndex=%s&nbResult=%s", String.valueOf(idProfile), withSection.toString(), startIndex.toString(), nbResult.toString()));
        } else {
            client.setUrl(String.format("v2/profile/%s/children?displaySections=%s&profileTypeKey=%s&startIndex=%s&nbResult=%s", String.valueOf(idProfile), withSection.toString(), type, startIndex.toString(), nbResult.toString()));
        }
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Paged GET of v2/recommendation/list. Both Integer arguments are dereferenced, so neither may
     * be null.
     */
    public static ProfileListRO getSuggestedProfiles(Integer startIndex, Integer nbResults, String authorization) throws Exception{
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        client.setUrl(String.format("v2/recommendation/list?startIndex=%s&nbResult=%s", startIndex.toString(), nbResults.toString()));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * GET v2/profile/{id}/owned. A null idProfile returns null, and the optional idParent is
     * appended as parentId after the paging.
     */
    public static ProfileListRO getProfileOwned(Long idProfile, Boolean displaySections, String type, Long idParent, Integer startIndex, Integer nbResult, String authorization) throws Exception{
        if (idProfile == null) return null;
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        String clientUrl;
        if (type == null) {
            clientUrl = String.format("v2/profile/%d/owned?displaySections=%s&startIndex=%s&nbResult=%s", idProfile, displaySections.toString(), startIndex.toString(), nbResult.toString());
        } else {
            clientUrl = String.format("v2/profile/%d/owned?displaySections=%s&profileTypeKey=%s&startIndex=%s&nbResult=%s", idProfile, displaySections.toString(), type, startIndex.toString(), nbResult.toString());
        }

        if (idParent != null) {
            clientUrl += "&parentId=" + idParent;
        }

        client.setUrl(clientUrl);
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Mirror of getProfileSubscribed on the subscribers route, with the same required non-null
     * arguments and the same optional parentId and sortField.
     */
    public static ProfileListRO getProfileSubscribers(Long idProfile, Boolean withSection, String type, Long parentId, FriendshipRO.SubscriptionStatusRO status, Integer startIndex, Integer nbResults, SubscriptionModel.SortField sortField, String authorization) throws Exception {
        if (idProfile == null) return null;
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        String clientUrl;
        if (type == null) {
            clientUrl = String.format("v2/profile/%d/friendship/subscribers?displaySections=%s&subscriptionStatus=%s&startIndex=%s&nbResult=%s", idProfile, withSection.toString(), status.toString(), startIndex.toString(), nbResults.toString());
        } else {
            clientUrl = String.format("v2/profile/%d/friendship/subscribers?displaySections=%s&profileTypeKey=%s&subscriptionStatus=%s&startIndex=%s&nbResult=%s", idProfile, withSection.toString(), type, status.toString(), startIndex.toString(), nbResults.toString());
        }
        if (parentId != null) {
            clientUrl += "&parentId=" + parentId;
        }
        if (sortField != null) {
            clientUrl += "&sortField=" + sortField.toString();
        }
        client.setUrl(clientUrl);
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * GET v2/contact/profiles with paging and sections; profileTypeKey is included only when type
     * is non-null.
     */
    public static ProfileListRO getSearchedContacts(Integer startIndex, Integer nbResults, Boolean withSection,String type, String authorization) throws Exception{
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        if (type == null) {
            client.setUrl(String.format("v2/contact/profiles?displaySections=%s&startIndex=%s&nbResult=%s", withSection.toString(), startIndex.toString(), nbResults.toString()));
        } else {
            client.setUrl(String.format("v2/contact/profiles?displaySections=%s&profileTypeKey=%s&startIndex=%s&nbResult=%s", withSection.toString(), type, startIndex.toString(), nbResults.toString()));
        }
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Paging is sent only when both values are present; otherwise the URL is v2/profile/scoring?
     * with an empty query.
     */
    public static List<ProfileInfoRO> getScoringProfile(Integer startIndex, Integer nbResults, String authorization) throws Exception{
        Type type = new TypeToken<List<ProfileInfoRO>>() {}.getType();
        GalrolixGetClient<List<ProfileInfoRO>> client = new GalrolixGetClient<List<ProfileInfoRO>>(type);
        String clientUrl;
        if (startIndex != null && nbResults != null) {
            clientUrl = String.format("v2/profile/scoring?startIndex=%s&nbResults=%s", startIndex.toString(),nbResults.toString());

        } else {
            clientUrl = String.format("v2/profile/scoring?");
        }

        client.setUrl(clientUrl);
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * POST with no entity to the Facebook contact search. Like login, it keeps both 400 and 403 as
     * the original exception.
     */
    public static List<ProfileInfoRO>getFacebookFriendsProfile(String authorization) throws Exception{
        Type type = new TypeToken<List<ProfileInfoRO>>() {}.getType();
        GalrolixPostClient<List<ProfileInfoRO>> client = new GalrolixPostClient<List<ProfileInfoRO>>(type);
        client.setUrl("v2/contact/search/facebook");
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400 || e.getStatusCode() == 403) {
                throw e;
            }else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * First of eight liker and disliker lookups (feed, post, media and album, each for like and
     * dislike) that share one shape. A null id returns null without a request, withSection must be
     * non-null, and every failure loses its status.
     */
    public static ProfileListRO getFeedLiker(Long idFeed, Boolean withSection, String authorization) throws Exception{
        if (idFeed == null) return null;
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        client.setUrl(String.format("v2/feed/%d/like/profiles?displaySections=%s", idFeed, withSection.toString()));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Post likers on v2/post/{id}/like/profiles.
     */
    public static ProfileListRO getPostLiker(Long idPost, Boolean withSection, String authorization) throws Exception{
        if (idPost == null) return null;
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        client.setUrl(String.format("v2/post/%d/like/profiles?displaySections=%s", idPost, withSection.toString()));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Media likers on v2/media/{id}/like/profiles.
     */
    public static ProfileListRO getMediaLiker(Long idMedia, Boolean withSection, String authorization) throws Exception{
        if(idMedia == null) return null;
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        client.setUrl(String.format("v2/media/%d/like/profiles?displaySections=%s", idMedia, withSection.toString()));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Album likers on v2/album/{id}/like/profiles.
     */
    public static ProfileListRO getAlbumLiker(Long idAlbum, Boolean withSection, String authorization) throws Exception{
        if(idAlbum == null) return null;
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        client.setUrl(String.format("v2/album/%d/like/profiles?displaySections=%s", idAlbum, withSection.toString()));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Feed dislikers on v2/feed/{id}/dislike/profiles.
     */
    public static ProfileListRO getFeedDisliker(Long idFeed, Boolean withSection, String authorization) throws Exception{
        if (idFeed == null) return null;
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        client.setUrl(String.format("v2/feed/%d/dislike/profiles?displaySections=%s", idFeed, withSection.toString()));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Post dislikers on v2/post/{id}/dislike/profiles.
     */
    public static ProfileListRO getPostDisliker(Long idPost, Boolean withSection, String authorization) throws Exception{
        if (idPost == null) return null;
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        client.setUrl(String.format("v2/post/%d/dislike/profiles?displaySections=%s", idPost, withSection.toString()));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Media dislikers on v2/media/{id}/dislike/profiles.
     */
    public static ProfileListRO getMediaDisliker(Long idMedia, Boolean withSection, String authorization) throws Exception{
        if(idMedia == null) return null;
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        client.setUrl(String.format("v2/media/%d/dislike/profiles?displaySections=%s", idMedia, withSection.toString()));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Album dislikers on v2/album/{id}/dislike/profiles.
     */
    public static ProfileListRO getAlbumDisliker(Long idAlbum, Boolean withSection, String authorization) throws Exception{
        if(idAlbum == null) return null;
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        client.setUrl(String.format("v2/album/%d/dislike/profiles?displaySections=%s", idAlbum, withSection.toString()));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * GET v2/profile/{id}/posttypes, decoded as a PostTypeRO list.
     */
    public static List<PostTypeRO> getPostType(Long idProfile, String authorization) throws Exception{
        Type type = new TypeToken<List<PostTypeRO>>() {}.getType();
        GalrolixGetClient<List<PostTypeRO>> client = new GalrolixGetClient<List<PostTypeRO>>(type);
        client.setUrl(String.format("v2/profile/%d/posttypes", idProfile));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * The key is inserted into the path with %s, without encoding.
     */
    public static ProfileRO getProfileFromKey(String key, final String authorization) throws Exception {
        GalrolixGetClient<ProfileRO> client = new GalrolixGetClient<ProfileRO>(ProfileRO.class);
        client.setUrl(String.format("v2/profile/key/%s", key));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Same lookup shape as getProfileFromKey, on the badge route.
     */
    public static ProfileRO getProfileFromBadge(String badge, final String authorization) throws Exception {
        GalrolixGetClient<ProfileRO> client = new GalrolixGetClient<ProfileRO>(ProfileRO.class);
        client.setUrl(String.format("v2/profile/badge/%s", badge));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Paged by a single page index rather than a start index and count.
     */
    public static List<MessageProfileRO> getMessagesProfiles(int index, String authorization) throws Exception {
        Type type = new TypeToken<List<MessageProfileRO>>() {}.getType();
        GalrolixGetClient<List<MessageProfileRO>> client = new GalrolixGetClient<List<MessageProfileRO>>(type);
        client.setUrl(String.format("v2/message?pageIndex=%d", index));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Reads the messages of one conversation with a POST whose body is a DateRO. The date is set
     * even when null.
     */
    public static List<MessageRO> getMessagesForProfile(Long idProfile, Date date, String authorization) throws Exception {
        Type type = new TypeToken<List<MessageRO>>() {}.getType();
        GalrolixPostClient<List<MessageRO>> client = new GalrolixPostClient<List<MessageRO>>(type);
        client.setUrl(String.format("v2/message/profile/%d", idProfile));
        client.setAuthorization(authorization);

        DateRO dateRO = new DateRO();
        dateRO.setDate(date);
        client.setEntity(dateRO);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * DELETE on the same path getMessagesForProfile posts to.
     */
    public static void deleteMessageProfile(Long idProfile, String authorization) throws Exception {
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/message/profile/%d", idProfile));
        client.setAuthorization(authorization);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * POSTs the EventDataRO to v2/event/list and returns a ProfileListRO.
     */
    public static ProfileListRO getEventList(EventDataRO eventData, String authorization) throws Exception{
        GalrolixPostClient<ProfileListRO> client = new GalrolixPostClient<ProfileListRO>(ProfileListRO.class);
        client.setUrl("v2/event/list");
        client.setAuthorization(authorization);
        client.setEntity(eventData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * GET v2/context with the authorization value; compare getContextApplication, which sends
     * none.
     */
    public static ContextRO getContextRO(String authorization) throws Exception {
        GalrolixGetClient<ContextRO> client = new GalrolixGetClient<ContextRO>(ContextRO.class);
        client.setUrl("v2/context");
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * A null profileTypeKey returns null. withSection, startIndex and nbResults are dereferenced,
     * so they must be non-null; the other filters are appended only when present.
     */
    public static ProfileListRO getProfileListForProfileTypeKey(String profileTypeKey, String ownerProfileTypeKey, Boolean withSection, String headerProfileListKey, Integer startIndex, Integer nbResults, String authorization, Long locationProfileId, Long parentId, String innerProfileListKey, Long parent2Id, String mySubscribedSubscriberTypeKey, Long subscribedId, Long subscriberId, ProfileSearchResultRO.SortFieldRO sortField, ProfileSearchResultRO.SortOrderRO sortOrder, Date subscribersEventAfter, Date subscribedEventAfter) throws Exception {
        if(profileTypeKey == null) return null;
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        String clientUrl;

        // For example, type key shop, sections true, start 0 and count 10 give
        // v2/profile/type/shop/list?displaySections=true&startIndex=0&nbResult=10.
        clientUrl = String.format("v2/profile/type/%s/list?displaySections=%s&startIndex=%s&nbResult=%s", profileTypeKey, withSection.toString(), startIndex.toString(), nbResults.toString());

        // TextUtils.isEmpty skips both null and empty strings here, while the later filters are
        // skipped only on null, so an empty innerProfileListKey is still sent.
        if (!TextUtils.isEmpty(headerProfileListKey)) {
            clientUrl += String.format("&parentProfileListKey=%s", headerProfileListKey);
        }

        if (!TextUtils.isEmpty(ownerProfileTypeKey)) {
            clientUrl += String.format("&ownerProfileTypeKey=%s", ownerProfileTypeKey);
        }

        if(locationProfileId != null){
            clientUrl += String.format("&locationProfileId=%s", locationProfileId);
        }

        if (parentId != null) {
            clientUrl += String.format("&parentId=%s", parentId);
        }

        // innerProfileListKey is sent under the query name headerProfileListKey, while the
        // headerProfileListKey argument went out as parentProfileListKey above.
        if (innerProfileListKey != null) {
            clientUrl += String.format("&headerProfileListKey=%s", innerProfileListKey);
        }

        if (parent2Id != null) {
            clientUrl += String.format("&parent2Id=%s", parent2Id);
        }

        if (subscribedId != null) {
            clientUrl += String.format("&subscribedId=%s", subscribedId);
        }

        if (subscriberId != null) {
            clientUrl += String.format("&subscriberId=%s", subscriberId);
        }

        if (mySubscribedSubscriberTypeKey != null) {
            clientUrl += String.format("&mySubscribedSubscriberTypeKey=%s", mySubscribedSubscriberTypeKey);
        }

        if (sortField != null) {
            clientUrl += String.format("&sortField=%s", sortField);
        }

        if (sortOrder != null) {
            clientUrl += String.format("&sortOrder=%s", sortOrder);
        }

        // Dates use the same offset-bearing format and URL encoding as searchProfiles, so the '+'
        // of a positive offset is sent encoded.
        if (subscribersEventAfter != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);

            String lastAccessDate = simpleDateFormat.format(subscribersEventAfter);

            clientUrl += String.format("&subscribersEventAfter=%s", URLEncoder.encode(lastAccessDate, "UTF8"));
        }

        if (subscribedEventAfter != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);

            String lastAccessDate = simpleDateFormat.format(subscribedEventAfter);

            clientUrl += String.format("&subscribedEventAfter=%s", URLEncoder.encode(lastAccessDate, "UTF8"));
        }

        client.setUrl(clientUrl);
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Sends no authorization value. An empty or null applicationKey or locale returns null without
     * a request.
     */
    public static ContextRO getContextApplication(final String applicationKey, final String locale) throws Exception {
        if(TextUtils.isEmpty(applicationKey) || TextUtils.isEmpty(locale)) return null;

        GalrolixGetClient<ContextRO> client = new GalrolixGetClient<ContextRO>(ContextRO.class);
        client.setUrl(String.format("v2/application/%s/%s", applicationKey, locale));
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * A null listKey returns null; the key is placed in the path as given.
     */
    public static ProfileListRO getProfileListFromKey(String listKey, String authorization) throws Exception {
        if (listKey == null) return null;
        String clientUrl = String.format("v2/list/%s", listKey);
        final GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        client.setUrl(clientUrl);
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Overload for calls without a session: the app key, locale, device type name and device
     * version go in the query instead of an authorization value. A null listKey or deviceType
     * returns null.
     */
    public static ProfileListRO getProfileListFromKey(String listKey, String applicationKey, String locale, LoginDataRO.DeviceTypeRO deviceType, String deviceVersion) throws Exception {
        if (listKey == null || deviceType == null) return null;

        // deviceType.name() writes the enum constant's declared name, not its toString.
        String clientUrl = String.format("v2/list/%s?applicationKey=%s&locale=%s&deviceType=%s&deviceVersion=%s", listKey, applicationKey, locale, deviceType.name(), deviceVersion);
        final GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        client.setUrl(clientUrl);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Query form of profile search with no session, mandatory app and device parameters and an
     * optional coordinate pair and result count. Unlike the other device-identified calls, it
     * keeps a 400.
     */
    public static List<ProfileSearchResultRO> searchProfiles(String profileTypeKey, Double latitude, Double longitude, Integer nbResults, String applicationKey, String locale, LoginDataRO.DeviceTypeRO deviceType, String deviceVersion) throws Exception {
        if (profileTypeKey == null || deviceType == null) return null;

        Type type = new TypeToken<List<ProfileSearchResultRO>>() {}.getType();
        GalrolixGetClient<List<ProfileSearchResultRO>> client = new GalrolixGetClient<List<ProfileSearchResultRO>>(type);

        StringBuilder clientUrl = new StringBuilder(String.format("v2/profile/search?applicationKey=%s&locale=%s&deviceType=%s&deviceVersion=%s&profileTypeKey=%s", applicationKey, locale, deviceType.name(), deviceVersion, profileTypeKey));

        if(latitude != null && longitude != null){
            clientUrl.append(String.format("&latitude=%s&longitude=%s", latitude, longitude));
        }

        if(nbResults != null) {
            clientUrl.append(String.format("&nbResults=%d", nbResults));
        }

        client.setUrl(clientUrl.toString());
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * An empty id or a null provider returns null. Both are form-encoded into the query, giving
     * v2/pass?provider=...&id=...
     */
    public static PassRO getPass(String id, String selectedProvider, final String authorization) throws Exception {
        if(TextUtils.isEmpty(id) || selectedProvider == null) return null;

        GalrolixGetClient<PassRO> client = new GalrolixGetClient<PassRO>(PassRO.class);
        StringBuilder clientUrl = new StringBuilder("v2/pass?");

        clientUrl.append("provider=");
        clientUrl.append(URLEncoder.encode(selectedProvider, "UTF-8"));
        clientUrl.append("&");

        clientUrl.append("id=");
        clientUrl.append(URLEncoder.encode(id, "UTF-8"));


        // With no authorization value, the pass request names the app instead, adding the
        // application key, the ANDROID device type, the framework version and the current locale
        // to the query. With an authorization value, those parameters are left out and the value
        // is set on the client.
        if (authorization == null) {
            clientUrl.append("&");
            clientUrl.append("applicationKey=");
            clientUrl.append(GalrolixApp.getInstance().getApplicationKey());
            clientUrl.append("&");

            clientUrl.append("deviceType=");
            clientUrl.append(LoginDataRO.DeviceTypeRO.ANDROID);
            clientUrl.append("&");

            clientUrl.append("deviceVersion=");
            clientUrl.append(GalrolixApp.getInstance().getFrameworkVersion());
            clientUrl.append("&");

            clientUrl.append("locale=");
            clientUrl.append(Resources.StringResources.LOCALE());
        }

        client.setUrl(clientUrl.toString());
        if(authorization != null) client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * A null locale returns null; otherwise the locale is appended as a path segment.
     */
    public static List<PassRO> getPassList(String locale, final String authorization) throws Exception {
        if(locale == null) return null;

        Type type = new TypeToken<List<PassRO>>() {}.getType();
        final GalrolixGetClient<List<PassRO>> client = new GalrolixGetClient<List<PassRO>>(type);

        client.setUrl("v2/pass/" + locale);
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * A null or zero idProfile returns without a request. The null check runs first, so the
     * comparison with 0 never unboxes a null. The name and email go in a RequestOwnerDataRO body.
     */
    public static void requestOwnerAccess(Long idProfile, String name, String email, final String authorization) throws Exception {
        if(idProfile == null || idProfile == 0) return;
        final GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl("v2/profile/"+ idProfile +"/request");
        client.setAuthorization(authorization);
        client.setEntity(new RequestOwnerDataRO(name, email));
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Only idProfile is checked. profileType is joined into the path by concatenation, so a null
     * becomes the text null, and all the other arguments go into the RequestOwnerCreationDataRO
     * body.
     */
    public static void requestCreatePage(String profileType, String name, String email, String address, Long idProfile, LocationRO locationRO, final String authorization) throws Exception {
        if(idProfile == null || idProfile == 0) return;

        final GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl("v2/profile/type/" + profileType + "/request");
        client.setAuthorization(authorization);
        client.setEntity(new RequestOwnerCreationDataRO(name, email, address, idProfile, locationRO));
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * A null url returns null. Otherwise the url is appended after url= exactly as given.
     */
    public static ShareContentRO getMetadata(String url, final String authorization) throws Exception {
        if (url == null) return null;
        final GalrolixGetClient<ShareContentRO> client = new GalrolixGetClient<ShareContentRO>(ShareContentRO.class);
        client.setUrl("v2/post/share?url=" + url);
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Same route as getMetadata, queried by feedId instead of url.
     */
    public static ShareContentRO getMetadataForInternalFeed(String feedId, final String authorization) throws Exception {
        if (feedId == null) return null;
        final GalrolixGetClient<ShareContentRO> client = new GalrolixGetClient<ShareContentRO>(ShareContentRO.class);
        client.setUrl("v2/post/share?feedId=" + feedId);
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Overload that takes no session: applicationKey is set as the authorization value. A null
     * profileTypeKey returns null.
     */
    public static ProfileListRO getSuggestedProfiles(String profileTypeKey, Date date, Double latitude, Double longitude, String applicationKey) throws Exception {
        if (profileTypeKey == null) return null;

        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<ProfileListRO>(ProfileListRO.class);
        String clientUrl;


        clientUrl = String.format("v2/profile/type/%s/suggested", profileTypeKey);

        if (date != null) {
            // The '?' is followed directly by '&', so a date gives .../suggested?&date=..., and
            // coordinates without a date give .../suggested?&latitude=...
            clientUrl += "?";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);

            String lastAccessDate = simpleDateFormat.format(date);
            clientUrl += String.format("&date=%s", URLEncoder.encode(lastAccessDate, "UTF8"));
        }

        if (latitude != null && longitude != null) {
            // The query string has not been started when no date was given
            if (!clientUrl.contains("?")) {
                clientUrl += "?";
            }
            clientUrl += String.format("&latitude=%s&longitude=%s", latitude, longitude);
        }

        client.setUrl(clientUrl);
        client.setAuthorization(applicationKey);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * PUTs the Media2DataRO to v2/profile/{id}/media2; the response is discarded.
     */
    public static void createMediaPost(Media2DataRO mediaData, long idProfile, String authorization) throws Exception {
        final GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v2/profile/%d/media2", idProfile));
        client.setAuthorization(authorization);
        client.setEntity(mediaData);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Asynchronous: returns as soon as the PUT is handed to GalrolixAsyncService, and the outcome
     * reaches only the handler. A null file returns without a request and without calling the
     * handler.
     */
    public static void uploadMultiImages(File file, String deviceId, AsyncHttpResponseHandler handler) throws Exception {
        if (file == null) return;

        final RequestParams params = new RequestParams();
        params.put("fileOne", file, "application/octet-stream");
        // Multipart form encoding rather than a JSON stream.
        params.setUseJsonStreamer(false);

        // The path carries the app key from the GalrolixApp singleton plus the regular-image
        // preset; deviceId is passed through unchanged.
        GalrolixAsyncService.put(String.format("image/%s?preset=regular-image", GalrolixApp.getInstance().getApplicationKey()), params, handler, deviceId);
    }

    /**
     * Same asynchronous multipart PUT as uploadMultiImages, on the video route with no preset. A
     * null video returns without calling the handler.
     */
    public static void uploadVideo(File video, String deviceId, AsyncHttpResponseHandler handler) throws Exception {
        if (video == null) return;

        final RequestParams params = new RequestParams();
        params.put("fileOne", video, "application/octet-stream");
        params.setUseJsonStreamer(false);

        GalrolixAsyncService.put(String.format("video/%s", GalrolixApp.getInstance().getApplicationKey()), params, handler, deviceId);
    }

    /**
     * Asynchronous GET of the status path for the given apiKey, with no parameters. A null apiKey
     * returns silently and the handler is never called.
     */
    public static void getImageStatus(String apiKey, String deviceId, AsyncHttpResponseHandler handler) {
        if (apiKey == null) return;

        GalrolixAsyncService.get(String.format("image/%s/%s/status", GalrolixApp.getInstance().getApplicationKey(), apiKey), null, handler, deviceId);
    }

    /**
     * Asynchronous POST to the apiKey path with the commit query flag and no parameters; a null
     * apiKey skips the request and the handler.
     */
    public static void commitImageToMediaServer(String apiKey, String deviceId, AsyncHttpResponseHandler handler) {
        if (apiKey == null) return;
        GalrolixAsyncService.post(String.format("image/%s/%s?commit", GalrolixApp.getInstance().getApplicationKey(), apiKey), null, handler, deviceId);
    }

    /**
     * %s prints the Long id in decimal; a null id becomes null in the path.
     */
    public static String getUrlBookingYuflowString(Long idProfile, String authorization) throws Exception {
        final GalrolixGetClient<String> client = new GalrolixGetClient<String>(String.class);
        client.setUrl(String.format("v2/profile/%s/yuflow/detail", idProfile));
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * GET v2/account/me/yuflow/detail, returning the body as a String.
     */
    public static String getAccountYuflowString(String authorization) throws Exception {
        final GalrolixGetClient<String> client = new GalrolixGetClient<String>(String.class);
        client.setUrl("v2/account/me/yuflow/detail");
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Paged GET of the notification list; the built URL is written to the debug log before the
     * request.
     */
    public static List<NotificationRO> getNotificationList(String authorization, int startIndex, int nbResults) throws Exception {
        Type type = new TypeToken<List<NotificationRO>>() {}.getType();
        final GalrolixGetClient<List<NotificationRO>> client = new GalrolixGetClient<List<NotificationRO>>(type);

        String clientUrl = String.format("v2/notification/list?startIndex=%d&nbResults=%d", startIndex, nbResults);
        Log.d(TAG, "NotificationListView getNotificationList url : " + clientUrl);
        client.setUrl(clientUrl);
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * GET of the unread count, decoded as an Integer and unboxed to the int return value.
     */
    public static int getUnreadNotificationCount(String authorization) throws Exception {
        final GalrolixGetClient<Integer> client = new GalrolixGetClient<Integer>(Integer.class);
        client.setUrl("/v2/notification/count");
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * PUT to the read path of one notification. The URL is logged and also set as the request
     * entity; the Void result is null on success.
     */
    public static Void markNotificationRead(long notificationId, String authorization) throws Exception {
        String clientUrl = String.format("/v2/notification/%d/read", notificationId);
        Log.d(TAG, " markNotificationRead() // url : " + clientUrl);
        final GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(clientUrl);
        client.setAuthorization(authorization);
        client.setEntity(clientUrl);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    public static void deleteNotification(long notificationId, String authorization) throws Exception {
        final RequestParams params = new RequestParams();
        params.setUseJsonStreamer(false);

        String clientUrl = String.format("/v2/notification/%d", notificationId);
    }

    /**
     * PUTs the QCMDataRO to /v2/list/{key}/qcm and returns the QCMResultRO. getQCMResult reads the
     * same path with GET.
     */
    public static QCMResultRO fillQCM(String authorization, String listKey, QCMDataRO qcmData) throws Exception {
        String clientUrl = String.format("/v2/list/%s/qcm", listKey);
        Log.d(TAG, " fillQCM() // profileListKey : " + listKey);
        final GalrolixPutClient<QCMResultRO> client = new GalrolixPutClient<QCMResultRO>(QCMResultRO.class);
        client.setUrl(clientUrl);
        client.setAuthorization(authorization);
        client.setEntity(qcmData);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            if(e.getStatusCode() == 400) {
                throw e;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * GET on the QCM path of the list; unlike fillQCM, every failure loses its status.
     */
    public static QCMResultRO getQCMResult(String authorization, String listKey) throws Exception {
        String clientUrl = String.format("/v2/list/%s/qcm", listKey);
        Log.d(TAG, " getQCMResult() // profileListKey : " + listKey);
        final GalrolixGetClient<QCMResultRO> client = new GalrolixGetClient<QCMResultRO>(QCMResultRO.class);
        client.setUrl(clientUrl);
        client.setAuthorization(authorization);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }
}
