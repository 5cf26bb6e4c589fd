/*
 * Shares an application, post, media item or profile through Twitter, Facebook, LinkedIn, Google+,
 * SMS, email or the system share sheet. When no share type is given, executeTask does one of two
 * things. If external share is enabled in the menu configuration, it builds an ACTION_SEND
 * chooser. Otherwise it shows a list dialog on the UI thread, and a click there starts a fresh
 * ShareTask with the chosen type. With a type set, checkServiceData applies the guest rule and
 * links a Twitter or LinkedIn account first, re-running this task once linking succeeds; share
 * then picks a service call by content type and share type. successText, set inside share, becomes
 * a toast in onPostExecute, and onError reports failures.
 */
package com.galrolix.framework.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.ArticleConfiguration;
import com.galrolix.framework.fragment.WebFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.galrolix.GalrolixClientException;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.service.ro.ShareContentRO;
import com.galrolix.framework.utils.Resources.StringResources;
import com.galrolix.framework.utils.Util;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareTask extends BaseTask<Void> {
    /**
     * APPLICATION is never chosen by the action-url constructor; it comes only from constructors
     * taking a ContentType, and it is the only type that adds the rating entry to the chooser
     * dialog.
     */
    public enum ContentType { APPLICATION, MEDIA, POST, ALBUM, PROFILE };
    /**
     * COMMENT_FACEBOOK opens a web comments page in checkServiceData rather than sending anything
     * in share.
     */
    public enum ShareType { SMS, EMAIL, FACEBOOK, TWITTER, GOOGLEPLUS, LINKEDIN, COMMENT_FACEBOOK };

    private ContentType contentType;
    /**
     * Server id of the shared item: taken from the object for PROFILE and media constructors,
     * parsed from the action for the action-url constructor, and passed unchanged to the task
     * started from the chooser dialog.
     */
    private Long id;
    /**
     * Null means no channel has been picked yet, which sends executeTask to the external share
     * sheet or the chooser dialog instead of share.
     */
    private ShareType shareType;
    /**
     * Boxed flag that chooseShareType unboxes, so it must be non-null before the dialog path runs;
     * the basic and profile constructors fill it from isFromCreateNew.
     */
    private Boolean showCommentAction;
    private FeedItem feedItem;
    private Media media;
    /**
     * Only read by the MEDIA plus FACEBOOK branch, which shares it as a photo.
     */
    private Bitmap bitmap;
    /**
     * Set by the profile constructor or setProfile, or fetched in executeTask from id before an
     * external share; the share path never loads it.
     */
    private Profile profile;

    /**
     * Dialog positions of each choice, assigned in chooseShareType in the order entries are added;
     * -1 means the entry is absent, and since list positions are never negative an absent entry
     * can never match a click.
     */
    private int shareSMS = -1;
    private int shareEMAIL = -1;
    private int shareFACEBOOK = -1;
    private int shareTWITTER = -1;
    private int shareGOOGLEPLUS = -1;
    private int shareLINKEDIN = -1;
    private int commentFACEBOOK = -1;
    private int ratingApp = -1;
    private boolean shareFacebookAuthorizationOK = false;
    /**
     * Toast text for onPostExecute, set just before each service call and cleared in executeTask
     * if that call throws. Null means no toast, which is used wherever a dialog or composer gives
     * its own feedback.
     */
    private String successText = null;

    //
    // Constructor for share profile
    //
    public ShareTask(BaseActivity context, Profile profile, ShareType shareType, Boolean isFromCreateNew) {
        // Delegates to the basic template with the profile's own id, then keeps the profile so
        // externalShare and analytics events can use it without a lookup.
        this(context, ContentType.PROFILE, shareType, profile.getProfileId(), isFromCreateNew, null);
        this.profile = profile;
    }

    //
    // Constructor for share media with content type
    //
    public ShareTask(BaseActivity context, Media media, ContentType contentType, Boolean showCommentAction) {
        // No shareType is set here, so executeTask always takes the external share or chooser path
        // for this task, with id taken from the media.
        super(context);

        this.media = media;
        this.contentType = contentType;
        this.showCommentAction = showCommentAction;
        id = media.getMediaId();
        setWorkOnGuest(true);
        setWorkWithoutZone(false);
        setErrorVisible(false);
    }

    //
    // Constructor for share media
    //
    public ShareTask(BaseActivity context, Media media, ShareType shareType, Boolean isFromCreateNew, FeedItem feedItem) {
        // Fixes contentType to MEDIA; for this task feedItem is read only by the chooser's comment
        // entry and by COMMENT_FACEBOOK.
        this(context, ContentType.MEDIA, shareType, media.getMediaId(), isFromCreateNew, feedItem);
        this.media = media;
    }

    //
    // Constructor for share media with bitmap
    //
    public ShareTask(BaseActivity context, Media media, Bitmap bitmap, ShareType shareType, Boolean isFromCreateNew, FeedItem feedItem) {
        // The bitmap matters only when contentType is MEDIA and shareType is FACEBOOK.
        this(context, media, shareType, isFromCreateNew, feedItem);
        this.bitmap = bitmap;
    }

    //
    // Constructor with share type chosen from dialog
    //
    public ShareTask(BaseActivity context, ContentType contentType, Boolean isFromCreateNew, FeedItem feedItem) {
        // Both type and id are null, so this task always goes to the chooser or external share
        // path.
        this(context, contentType, null, null, isFromCreateNew, feedItem);
    }

    //
    // Constructor with content type and share type
    //
    public ShareTask(BaseActivity context, ContentType contentType, ShareType shareType, Boolean isFromCreateNew, FeedItem feedItem) {
        this(context, contentType, shareType, null, isFromCreateNew, feedItem);
    }

    //
    // Constructor with content id
    //
    public ShareTask(BaseActivity context, ContentType contentType, Long id, Boolean isFromCreateNew, FeedItem feedItem) {
        // With no share type, this id is what the chooser hands to the task it starts.
        this(context, contentType, null, id, isFromCreateNew, feedItem);
    }

    //
    // Basic template
    //
    public ShareTask(BaseActivity context, ContentType contentType, ShareType shareType, Long id, Boolean isFromCreateNew, FeedItem feedItem) {
        super(context);

        this.contentType = contentType;
        this.shareType = shareType;
        this.id = id;
        // isFromCreateNew decides whether the Facebook comment entry may appear in the chooser
        // dialog.
        showCommentAction = isFromCreateNew;
        this.feedItem = feedItem;
        setWorkOnGuest(true);
        setWorkWithoutZone(false);
        setErrorVisible(false);
    }

    //
    // Constructor from action url.
    //
    public ShareTask(BaseActivity context, String action) {
        this(context, action, null);
    }

    public ShareTask(BaseActivity context, String action, FeedItem feedItem) {
        super(context);

        this.feedItem = feedItem;
        // FeedModel parses the id from the whole action string before the prefix is inspected.
        id = FeedModel.getInstance().getIdFromAction(action);

        if (action.startsWith("http://share/album/")) {
            contentType = ContentType.ALBUM;
        } else if (action.startsWith("http://share/media/")) {
            contentType = ContentType.MEDIA;
        } else if (action.startsWith("http://share/post/")) {
            contentType = ContentType.POST;
        } else if (action.startsWith("http://share/profile/")) {
            contentType = ContentType.PROFILE;
        }

        // Action-url shares never offer the Facebook comment entry.
        showCommentAction = false;
        setWorkOnGuest(true);
        setWorkWithoutZone(false);
        setErrorVisible(false);
    }

    @Override
    public Void executeTask() throws Exception {
        // With no share type yet, hand off to the system share sheet or ask the user; both paths
        // return before share, so onPostExecute finds no successText.
        if (shareType == null) {
            if (GalrolixApp.getInstance().getConfiguration().getMenuConfiguration().getExternalShare()) {
                if (profile == null) {
                    // The profile is fetched by id whenever it is null, whatever the content type,
                    // although externalShare reads it only for PROFILE.
                    profile = ProfileModel.getInstance().getProfile(id);
                }
                externalShare();
            } else {
                // The dialog is built on the UI thread, and a selection later starts a separate
                // task rather than continuing this one.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chooseShareType();
                    }
                });
            }
            return null;
        }

        // False means a Twitter or LinkedIn account is being linked; this task is run again from
        // the linking callbacks.
        if (!checkServiceData()) {
            return null;
        }

        try {
            share();
        } catch (Exception e) {
            // Clearing the toast text ensures a failed service call never shows a success toast
            // alongside the error reported by onError.
            successText = null;
            throw e;
        }
        return null;
    }

    //
    // Choose share type from dialog.
    //
    private void chooseShareType() {
        // Builds the list and records each entry's position in its index field. For example, with
        // Facebook and LinkedIn enabled and Twitter disabled, Facebook is 0, LinkedIn 1, SMS 2 and
        // Email 3, the comment entry is 4 if shown, and the rating entry takes the next free
        // position.
        List<String> shareList = new ArrayList<>();
        String message = StringResources.SHARE;

        // Share by Facebook
        int position = 0;
        if (GalrolixApp.getInstance().getConfiguration().getFacebookConfiguration().isShareEnabled()) {
            shareList.add(StringResources.SHARE_BY_FACEBOOK);
            shareFACEBOOK = position;
            position++;
        }

        // Share by Twitter
        if (GalrolixApp.getInstance().getConfiguration().getTwitterConfiguration().isShareEnabled()) {
            shareList.add(StringResources.SHARE_BY_TWITTER);
            shareTWITTER = position;
            position++;
        }

        // Share by Linkedin
        if (GalrolixApp.getInstance().getConfiguration().getLinkedinConfiguration().isShareEnabled()) {
            shareList.add(StringResources.SHARE_BY_LINKEDIN);
            shareLINKEDIN = position;
            position++;
        }

        // Share by SMS
        shareList.add(StringResources.SHARE_BY_SMS);
        // SMS and Email are always listed, so the dialog has at least two entries.
        shareSMS = position;
        position++;

        // Share by Email
        shareList.add(StringResources.SHARE_BY_EMAIL);
        shareEMAIL = position;
        position++;

        // Comment on Facebook
        if (showCommentAction && GalrolixApp.getInstance().getConfiguration().getArticleConfiguration().getTypeComment() == ArticleConfiguration.TypeComment.FACEBOOK
                && feedItem.getAction(Action.ActionType.COMMENT) != null) {
            // Shown only for Facebook-type comments on items with a COMMENT action; feedItem must
            // be non-null whenever showCommentAction is true and comments use Facebook, because
            // the condition dereferences it.
            shareList.add(StringResources.COMMENT_ON_FACEBOOK);
            commentFACEBOOK = position;
            position++;
        }

        // Rating
        if (contentType == ContentType.APPLICATION) {
            // Recommending the app swaps the dialog title and appends the rating entry last, which
            // is why position is not advanced afterwards.
            message = StringResources.RECOMMEND_APP;
            shareList.add(StringResources.RATE_THIS_APP);
            ratingApp = position;
        }

        // Show dialog
        String[] shares = shareList.toArray(new String[shareList.size()]);
        // The listener's position parameter shadows the local counter, so the comparisons below
        // use the clicked index.
        Util.createListDialog(getContext(), message, shares, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position) {
                // Rating
                if (position == ratingApp) {
                    // Rating is handled directly and starts no share task.
                    Util.ratingApp(getContext());
                    return;
                }

                // Share type
                ShareType shareType = ShareType.SMS;
                // Starting from SMS means a position that matches no field still yields a usable
                // type.
                if (position == shareSMS) {
                    shareType = ShareType.SMS;
                } else if (position == shareEMAIL) {
                    shareType = ShareType.EMAIL;
                } else if (position == shareFACEBOOK) {
                    shareType = ShareType.FACEBOOK;
                } else if (position == shareTWITTER) {
                    shareType = ShareType.TWITTER;
                } else if (position == shareGOOGLEPLUS) {
                    shareType = ShareType.GOOGLEPLUS;
                } else if (position == shareLINKEDIN) {
                    shareType = ShareType.LINKEDIN;
                } else if (position == commentFACEBOOK) {
                    shareType = ShareType.COMMENT_FACEBOOK;
                }

                // Execute
                ShareTask task = new ShareTask(context, contentType, shareType, id, false, feedItem);
                // The new task is built from the basic template with the chosen type and false as
                // its comment flag, and it receives this task's profile so a PROFILE share keeps
                // its analytics subject.
                task.setProfile(profile);
                task.executeAsync(null);
            }
        }).show();
    }

    /**
     * Returns true when share should proceed and false when an account must be linked first.
     * Guests asking for any channel other than SMS, EMAIL or FACEBOOK get NotWorkOnGuestException,
     * which onError does not toast.
     */
    private boolean checkServiceData() throws NotWorkOnGuestException {
        // Check for guest
        if (shareType != ShareType.SMS && shareType != ShareType.EMAIL && shareType != ShareType.FACEBOOK && LoginModel.getInstance().isGuest()) {
            throw new NotWorkOnGuestException(this);
        }

        // Check for authorization
        switch (shareType) {
            // shareType is non-null here because executeTask returns earlier when it is null, so
            // this enum switch cannot fail on null.
            case TWITTER:
                // When Twitter is not linked, fetch its service data, store it with
                // AddServiceDataTask and, on success, run this same task again so the share
                // resumes with the account linked. Failures at either step are ignored and the
                // share is dropped.
                if (!LoginModel.getInstance().checkTwitterStatus()) {
                    new GetTwitterServiceDataTask(getContext(), new GetTwitterServiceDataTask.GetTwitterServiceDataTaskListener() {
                        @Override
                        public void onOK(ServiceDataRO serviceData) {
                            new AddServiceDataTask(context, serviceData).executeAsync(new Task.ITaskListener<Void>() {
                                @Override
                                public void onStart() {
                                    // NOP
                                }

                                @Override
                                public void onCancel() {
                                    // NOP
                                }

                                @Override
                                public void onError(Exception exception) {
                                    // NOP
                                }

                                @Override
                                public void onSuccess(Void result) {
                                    // Execute again
                                    executeAsync(null);
                                }
                            });
                        }

                        @Override
                        public void onError(Exception exception) {
                            // NOP
                        }
                    }).execute();
                    // Returning false ends this run; any retry comes from the callbacks above.
                    return false;
                }
                break;

            // Facebook needs no linked account, because the content goes through the SDK share
            // dialog.
            case FACEBOOK:
                break;

            case LINKEDIN:
                // Same linking sequence as Twitter, through GetLinkedinServiceDataTask.
                if (!LoginModel.getInstance().checkLinkedinStatus()) {
                    new GetLinkedinServiceDataTask(getContext(), true, new GetLinkedinServiceDataTask.GetLinkedinServiceDataTaskListener() {
                        @Override
                        public void onOK(ServiceDataRO serviceData) {
                            new AddServiceDataTask(context, serviceData).executeAsync(new Task.ITaskListener<Void>() {
                                @Override
                                public void onStart() {
                                    // NOP
                                }

                                @Override
                                public void onCancel() {
                                    // NOP
                                }

                                @Override
                                public void onError(Exception exception) {
                                    // NOP
                                }

                                @Override
                                public void onSuccess(Void result) {
                                    // Execute again
                                    executeAsync(null);
                                }
                            });
                        }

                        @Override
                        public void onError(Exception exception) {
                            // NOP
                        }
                    }).execute();
                    return false;
                }
                break;

            case COMMENT_FACEBOOK:
                // Needs a non-null feedItem. The action is encoded as a single query parameter
                // value.
                String url = GalrolixApp.getInstance().getEnvironment().getWebSiteUrl() + "/fbcomments?url=" + Uri.encode(feedItem.getAction());
                WebFragment fragment = new WebFragment();
                fragment.setParameter(WebFragment.createParameter(-1, "", url, "", false));
                context.showFragment(fragment, true, true);
                // Returning true lets executeTask call share, which has no COMMENT_FACEBOOK branch
                // for any content type, so nothing more is sent and no toast follows.
                return true;

            // Google+ likewise gets no account check here.
            case GOOGLEPLUS:
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Dispatches on content type, then on share type. Server-side posts (Twitter, LinkedIn,
     * Google+) set a success toast. Facebook fetches share content and opens the SDK dialog. SMS
     * and email fetch ready text and open a composer only when that text is non-null. Combinations
     * without a branch, such as ALBUM, fall through and do nothing.
     */
    private void share() throws Exception {
        switch (contentType) {
            case APPLICATION:
                switch (shareType) {
                    // Application shares pass only the session id, since no item id applies, and
                    // send no analytics event.
                    case TWITTER:
                        successText = StringResources.POST_SUCCESS_TWITTER;
                        GalrolixService.shareApplicationTwitter(LoginModel.getInstance().getSessionId());
                        break;

                    case FACEBOOK:
                        successText = null;
                        // Facebook returns content instead of posting; the dialog gives its own
                        // feedback, so there is no toast text.
                        ShareContentRO shareRO = GalrolixService.getShareApplicationFacebook(LoginModel.getInstance().getSessionId());
                        openFacebookShareDialog(shareRO);
                        break;

                    case LINKEDIN:
                        successText = StringResources.POST_SUCCESS_LINKEDIN;
                        GalrolixService.shareApplicationLinkedin(LoginModel.getInstance().getSessionId());
                        break;

                    case GOOGLEPLUS:
                        successText = StringResources.POST_SUCCESS_GOOGLEPLUS;
                        GalrolixService.shareApplicationGoogleplus(LoginModel.getInstance().getSessionId());
                        break;

                    case SMS:
                        successText = null;
                        String applicationSMS = GalrolixService.getShareApplicationSMS(LoginModel.getInstance().getSessionId());
                        // A null text from the server opens nothing, and the task still ends
                        // normally without a toast.
                        if (applicationSMS != null) {
                            Util.openDialogSMS("", applicationSMS);
                        }
                        break;

                    case EMAIL:
                        successText = null;
                        String applicationEmail = GalrolixService.getShareApplicationEmail(LoginModel.getInstance().getSessionId());
                        if (applicationEmail != null) {
                            Util.sendEmail("", StringResources.APPLICATION_NAME, applicationEmail);
                        }
                        break;

                    default:
                        break;
                }
                break;

            case POST:
                switch (shareType) {
                    case TWITTER:
                        successText = StringResources.POST_SUCCESS_TWITTER;
                        GalrolixService.sharePostTwitter(id, LoginModel.getInstance().getSessionId());
                        // POST analytics events carry feedItem and are sent only after the service
                        // call returns, so a thrown failure is not counted.
                        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction,
                                GoogleAnalyticsModel.Event.SocialActionShareFeedWithType, GoogleAnalyticsModel.SocialAction.Twitter);
                        break;

                    case FACEBOOK:
                        successText = null;
                        ShareContentRO shareRO = GalrolixService.getSharePostFacebook(id, LoginModel.getInstance().getSessionId());
                        openFacebookShareDialog(shareRO);
                        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction,
                                GoogleAnalyticsModel.Event.SocialActionShareFeedWithType, GoogleAnalyticsModel.SocialAction.Facebook);
                        break;

                    case LINKEDIN:
                        successText = StringResources.POST_SUCCESS_LINKEDIN;
                        GalrolixService.sharePostLinkedin(id, LoginModel.getInstance().getSessionId());
                        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction,
                                GoogleAnalyticsModel.Event.SocialActionShareFeedWithType, GoogleAnalyticsModel.SocialAction.Linkedin);
                        break;

                    case GOOGLEPLUS:
                        successText = StringResources.POST_SUCCESS_GOOGLEPLUS;
                        GalrolixService.sharePostGoogleplus(id, LoginModel.getInstance().getSessionId());
                        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction,
                                GoogleAnalyticsModel.Event.SocialActionShareFeedWithType, GoogleAnalyticsModel.SocialAction.GooglePlus);
                        break;

                    case SMS:
                        successText = null;
                        String postSMS = GalrolixService.getSharePostSMS(id, LoginModel.getInstance().getSessionId());
                        // For SMS and email the analytics event is sent only when there is text to
                        // share, before the composer opens.
                        if (postSMS != null) {
                            GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction,
                                    GoogleAnalyticsModel.Event.SocialActionShareFeedWithType, GoogleAnalyticsModel.SocialAction.SMS);
                            Util.openDialogSMS("", postSMS);
                        }
                        break;

                    case EMAIL:
                        successText = null;
                        String postEmail = GalrolixService.getSharePostEmail(id, LoginModel.getInstance().getSessionId());
                        if (postEmail != null) {
                            GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction,
                                    GoogleAnalyticsModel.Event.SocialActionShareFeedWithType, GoogleAnalyticsModel.SocialAction.Email);
                            Util.sendEmail("", StringResources.APPLICATION_NAME, postEmail);
                        }
                        break;
                    default:
                        break;
                }
                break;

            case MEDIA:
                switch (shareType) {
                    case TWITTER:
                        successText = StringResources.SHARE_MEDIA_TWITTER;
                        // MEDIA shares use the media object as the analytics subject and their own
                        // success texts.
                        GalrolixService.shareMediaTwitter(id, LoginModel.getInstance().getSessionId());
                        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, media, GoogleAnalyticsModel.Category.SocialAction,
                                GoogleAnalyticsModel.Event.SocialActionShareMedia, GoogleAnalyticsModel.SocialAction.Twitter);
                        break;

                    case FACEBOOK:
                        successText = null;
                        // The local bitmap is shared as a photo rather than a server link; with no
                        // bitmap no dialog opens, yet the analytics event below is still sent.
                        if (bitmap != null) {
                            FacebookSdk.sdkInitialize(getContext());

                            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

                            ShareDialog shareDialog = new ShareDialog(getContext());
                            shareDialog.show(content);
                        }
                        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, media, GoogleAnalyticsModel.Category.SocialAction,
                                GoogleAnalyticsModel.Event.SocialActionShareMedia, GoogleAnalyticsModel.SocialAction.Facebook);
                        break;

                    case LINKEDIN:
                        successText = StringResources.SHARE_MEDIA_LINKEDIN;
                        GalrolixService.shareMediaLinkedin(id, LoginModel.getInstance().getSessionId());
                        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, media, GoogleAnalyticsModel.Category.SocialAction,
                                GoogleAnalyticsModel.Event.SocialActionShareMedia, GoogleAnalyticsModel.SocialAction.Linkedin);
                        break;

                    case GOOGLEPLUS:
                        successText = StringResources.SHARE_MEDIA_GOOGLEPLUS;
                        GalrolixService.shareMediaGoogleplus(id, LoginModel.getInstance().getSessionId());
                        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, media, GoogleAnalyticsModel.Category.SocialAction,
                                GoogleAnalyticsModel.Event.SocialActionShareMedia, GoogleAnalyticsModel.SocialAction.GooglePlus);
                        break;

                    // MEDIA has no SMS or EMAIL branch, so those choices end here without any
                    // action.
                    default:
                        break;
                }
                break;

            case PROFILE:
                switch (shareType) {
                    case TWITTER:
                        successText = StringResources.SHARE_CONTENT_TWITTER;
                        GalrolixService.shareProfileTwitter(id, LoginModel.getInstance().getSessionId());
                        // PROFILE analytics use the profile field, which on this path is null
                        // unless it came from the profile constructor or setProfile.
                        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, profile, GoogleAnalyticsModel.Category.SocialAction,
                                GoogleAnalyticsModel.Event.SocialActionShareProfileWithType, GoogleAnalyticsModel.SocialAction.Twitter);
                        break;

                    case FACEBOOK:
                        successText = null;
                        ShareContentRO shareRO = GalrolixService.getShareProfileFacebook(id, LoginModel.getInstance().getSessionId());
                        openFacebookShareDialog(shareRO);
                        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, profile, GoogleAnalyticsModel.Category.SocialAction,
                                GoogleAnalyticsModel.Event.SocialActionShareProfileWithType, GoogleAnalyticsModel.SocialAction.Facebook);
                        break;

                    case LINKEDIN:
                        successText = StringResources.SHARE_CONTENT_LINKEDIN;
                        GalrolixService.shareProfileLinkedin(id, LoginModel.getInstance().getSessionId());
                        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, profile, GoogleAnalyticsModel.Category.SocialAction,
                                GoogleAnalyticsModel.Event.SocialActionShareProfileWithType, GoogleAnalyticsModel.SocialAction.Linkedin);
                        break;

                    case GOOGLEPLUS:
                        successText = StringResources.SHARE_CONTENT_GOOGLEPLUS;
                        GalrolixService.shareProfileGoogleplus(id, LoginModel.getInstance().getSessionId());
                        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, profile, GoogleAnalyticsModel.Category.SocialAction,
                                GoogleAnalyticsModel.Event.SocialActionShareProfileWithType, GoogleAnalyticsModel.SocialAction.GooglePlus);
                        break;

                    case SMS:
                        successText = null;
                        String profileSMS = GalrolixService.getShareProfileSMS(id, LoginModel.getInstance().getSessionId());
                        if (profileSMS != null) {
                            GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, profile, GoogleAnalyticsModel.Category.SocialAction,
                                    GoogleAnalyticsModel.Event.SocialActionShareProfileWithType, GoogleAnalyticsModel.SocialAction.SMS);
                            Util.openDialogSMS("", profileSMS);
                        }
                        break;

                    case EMAIL:
                        successText = null;
                        String profileEmail = GalrolixService.getShareProfileEmail(id, LoginModel.getInstance().getSessionId());
                        if (profileEmail != null) {
                            GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, profile, GoogleAnalyticsModel.Category.SocialAction,
                                    GoogleAnalyticsModel.Event.SocialActionShareProfileWithType, GoogleAnalyticsModel.SocialAction.Email);
                            Util.sendEmail("", StringResources.APPLICATION_NAME, profileEmail);
                        }
                        break;

                    default:
                        break;
                }
                break;

            // ALBUM has no branch, so album shares with a chosen type do nothing here.
            default:
                break;
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent whose text is the item's share URL; PROFILE, POST and
     * MEDIA need their object non-null, and every other content type asks the server for the
     * application's external share content.
     */
    protected void externalShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        if (contentType == ContentType.PROFILE) {
            // A null or empty URL leaves EXTRA_TEXT unset, which the final check turns into an
            // error toast.
            if (profile.getShareUrl() != null && !profile.getShareUrl().isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, profile.getShareUrl());
            }
        } else if (contentType == ContentType.POST) {
            if (feedItem.getShareUrl() != null && !feedItem.getShareUrl().isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, feedItem.getShareUrl());
            }
        } else if (contentType == ContentType.MEDIA) {
            if (media.getShareUrl() != null && !media.getShareUrl().isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, media.getShareUrl());
            }
        } else {
            ShareContentRO externalShare = null;
            try {
                // Any exception here, including a null result failing on getTitle, is printed and
                // leaves externalShare null, which selects the fixed fallback subject and text.
                externalShare = GalrolixService.getShareApplicationExternal(LoginModel.getInstance().getSessionId());
                externalShare.getTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (externalShare != null) {
                // The server's status becomes the subject and its URL the text; a null URL here
                // also ends in the error toast.
                intent.putExtra(Intent.EXTRA_SUBJECT, externalShare.getStatus());
                intent.putExtra(Intent.EXTRA_TEXT, externalShare.getUrl());
            } else {
                intent.putExtra(Intent.EXTRA_SUBJECT, "Welcome at Our App");
                intent.putExtra(Intent.EXTRA_TEXT, "http://www.ourapp.example");
            }
        }

        // TextUtils.isEmpty covers both a missing extra and an empty string.
        if (TextUtils.isEmpty(intent.getStringExtra(Intent.EXTRA_TEXT))) {
            // The toast is posted to the UI thread and skipped if the task has no activity.
            Activity context = getContext();
            if (context != null) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), StringResources.SHARE_ERROR,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // Intent.createChooser shows the system picker with the SHARE title instead of letting
            // a default app take the intent.
            getContext().startActivity(Intent.createChooser(intent, StringResources.SHARE));
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        // The toast appears only when share set successText and then returned normally.
        super.onPostExecute(result);

        if (successText != null) {
            Toast.makeText(context, successText, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onError(Exception exception) {
        // The superclass handles the exception first; a null exception stops here.
        super.onError(exception);

        if (exception == null) {
            return;
        }

        // Show error
        if (!(exception instanceof NotWorkOnGuestException)) {
            // NotWorkOnGuestException is the guest rejection from checkServiceData, and it gets no
            // message toast.
            Toast.makeText(context, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Check my account
        if (exception instanceof GalrolixClientException &&
                ((GalrolixClientException)exception).getStatusCode() == 400) {
            // A client error with status 400 also starts CheckMyAccountTask, whatever the share
            // type.
            new CheckMyAccountTask(getContext()).executeAsync(null);
        }
    }

    /**
     * Shares a link whose URL comes from the server content; shareRO must be non-null, and the SDK
     * is initialised before the dialog is built.
     */
    private void openFacebookShareDialog(ShareContentRO shareRO) {
        FacebookSdk.sdkInitialize(getContext());
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareRO.getUrl())).build();

        ShareDialog shareDialog = new ShareDialog(getContext());
        shareDialog.show(content);
    }

    public Profile getProfile() {
        return this.profile;
    }

    /**
     * chooseShareType uses this to hand the profile to the task it starts.
     */
    public void setProfile(Profile profile) {
        this.profile = profile;
    }
}
