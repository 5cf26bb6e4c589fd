/*
 * Composes a post and submits it, either as a new post or as an edit of an existing one, with text
 * and optional attachments: a picture, a video from the device or from a URL, a preview of an
 * internal feed, or a check-in place. The static factories pack a parameter Bundle. init copies
 * that Bundle into fields, load resolves the profile, target and post type, and bind wires up
 * views and listeners. Dialogs, async metadata tasks and onActivityResult then change the shared
 * attachment fields. send reads those fields and either hands a device video to PostVideoService
 * or runs SendPostTask or UpdatePostTask, subscribing to a group target first when needed.
 */
package com.galrolix.framework.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.ActionHeader.SendPostGroupHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixEditText;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetMetadataForInternalFeed;
import com.galrolix.framework.controller.GetMetadataUrl;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.SendPostTask;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.UpdatePostTask;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.listener.ISelectPictureListener;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.PostVideoService;
import com.galrolix.framework.service.ro.FeedWebRO;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.service.ro.LocationRO;
import com.galrolix.framework.service.ro.PostRO;
import com.galrolix.framework.service.ro.ShareContentRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Although it implements ISelectPictureListener, its onPictureSelected does nothing. Chosen
 * pictures are read instead from the activity's selected image in onActivityResult.
 */
public class SendPostFragment extends BaseFragment<Bundle> implements ISelectPictureListener {

    /**
     * On success of both create and update, this value is passed to setFragmentResult as both the
     * request code and the result code, just before the fragment pops back.
     */
    public static final int SEND_POST_CODE = 90;
    /**
     * Request code that openLocationFragment uses to open CheckInFragment. onActivityResult
     * matches on it to read the chosen location.
     */
    public static final int CHECK_IN_POST_CODE = 91;
    public static final int SEND_ALBUM_CODE = 92;
    /**
     * Of the keys from here to EXTRA_TARGETLISTKEY, send uses several as extras for the
     * PostVideoService intent. EXTRA_TEXT, EXTRA_PROFILEID, EXTRA_TARGETID and EXTRA_TARGETLISTKEY
     * also key the fragment's own parameter Bundle.
     */
    public static final String EXTRA_TEXT = "TEXT";
    /**
     * Parameter-Bundle key for the post type, read by init. It is separate from EXTRA_POSTTYPEKEY,
     * which send writes only into the video-service intent.
     */
    public static final String POST_TYPE_KEY = "POST_TYPE_KEY";
    public static final String EXTRA_POSTTYPEKEY = "POSTTYPEKEY";
    public static final String EXTRA_TITLEURL = "TITLEURL";
    public static final String EXTRA_PROFILEID = "PROFILEID";
    public static final String EXTRA_PICTUREURL = "PICTUREURL";
    public static final String EXTRA_SHAREURL = "SHAREURL";
    public static final String EXTRA_FEEDID = "FEEDID";
    public static final String EXTRA_LOCATIONPROFILEID = "LOCATIONPROFILEID";
    public static final String EXTRA_LOCATIONRO = "LOCATIONRO";
    public static final String EXTRA_DELETEPICTURE = "DELETEPICTURE";
    public static final String EXTRA_FINALPICTUREB6 = "FINALPICTUREB6";
    public static final String EXTRA_TARGETID = "targetId";
    public static final String EXTRA_TARGETLISTKEY = "TARGETLISTKEY";

    private static final String urlDefault = "http://google.fr";

    public static final String TAG = "SendPostFragment";

    /**
     * The keys from here to EXTRA_FEED_ID name entries of the fragment's parameter Bundle. The
     * factory methods fill them, and init or bind read them.
     */
    public static final String EXTRA_POST_ID = "postid";
    public static final String EXTRA_VIDEO_ID = "videoid";
    public static final String EXTRA_HINT_TEXT = "hinttext";
    public static final String EXTRA_SHARE_URL = "shareurl";
    public static final String EXTRA_TITLE_VIDEO ="textvideotitle";
    public static final String EXTRA_VIDEO_URL = "videourl";
    public static final String EXTRA_ATTACHMENT_LINK = "link";
    public static final String EXTRA_ATTACHMENT_IMAGE = "image";
    public static final String EXTRA_ATTACHMENT_VIDEO = "video";
    public static final String EXTRA_LOCATION = "extralocation";
    public static final String EXTRA_LOCATION_ID = "extralocationid";
    public static final String EXTRA_LOCATION_RO = "extralocationro";
    public static final String EXTRA_URL_IMAGE = "urlimage";
    public static final String EXTRA_TITLE = "texttitle";
    public static final String EXTRA_FEED_ID = "sharefeedid";
    /**
     * onActivityResult compares this against resultCode, not requestCode. A result carrying it is
     * read as a URL through WebFragment.getResultFromIntent.
     */
    public static final int CALL_EXTRA_LOCATION = 10;
    /**
     * These six keys name the extras the check-in screen returns for a chosen place profile.
     * onActivityResult rebuilds a ProfileSummary from them when no EXTRA_LOCATION_RO extra is
     * present.
     */
    public static final String PROFILE_ID ="id";
    public static final String PROFILE_DISPLAY_NAME ="display_name";
    public static final String PROFILE_NAME ="profile_name";
    public static final String PROFILE_PARENT_NAME="profile_parent_name";
    public static final String PROFILE_THUMBNAIL_URL ="thumbnail_url";
    public static final String PROFILE_TYPE ="profile_type";


    protected String shareUrl;
    /**
     * Id of an internal feed being shared. bind fetches its preview when it is set, and send
     * forwards it. The metadata cancel button clears it.
     */
    protected Long feedId;
    protected String hint;
    protected ImagePictoView wivProfile;
    protected GalrolixEditText etContent;
    protected ImagePictoView btImg;
    protected SendPostGroupHeader groupHeader;
    protected Profile profile;
    protected String postTypeKey;
    /**
     * Author profile. Every factory puts one, falling back to the logged-in profile, so send can
     * unbox it into the video-service extras.
     */
    protected Long profileId;
    /**
     * Post target taken from the parameters. load may replace it with the first profile of the
     * target list.
     */
    protected Long targetId;
    protected String targetListKey;
    /**
     * Bitmap picked on the device, which send base64-encodes. bindMetada and onActivityResult
     * clear pictureUrl or picture when setting the other, so only one is set at a time.
     */
    protected Bitmap picture;
    /**
     * Remote picture taken from a video URL preview and passed to the tasks as pictureUrl.
     */
    protected String pictureUrl;
    /**
     * URL that WebFragment returns to onActivityResult. send passes it as the url argument of both
     * tasks.
     */
    protected String url;
    protected String postText;
    protected ImagePictoView btLocation;
    protected ImagePictoView btVideo;
    protected ImageView ivAdded;
    protected ImagePictoView ivDeleteImage;
    protected ImagePictoView ivDeleteUrl;
    protected Long postId;
    /**
     * Existing picture of the post being edited. bind shows it, and send treats its presence as
     * keeping a picture (deletePicture false).
     */
    protected String urlPicture;
    /**
     * Video id of the edited post. When set, bind marks the video button selected with withVideo
     * false and hides picture deletion.
     */
    protected String videoId;
    protected ShareContentRO shareContentRO;
    protected ImagePictoView ivMetadataImage;
    protected TextView tvMetadataTitle;
    protected TextView tvMetadataDescription;
    protected TextView tvMetadataCaption;
    protected TextView tvMetadataCancel;
    protected RelativeLayout rlMetadata;

    /**
     * Static, so one listener is shared by every instance and outlives any single fragment. Both
     * success listeners call it when it is non-null.
     */
    protected static SendPostListener sendPostListener;

    protected LinearLayout llAdd;
    protected RelativeLayout rlImageList;
    protected TextView txtTitle;
    /**
     * External video URL. While it is non-null, send uses the post tasks rather than
     * PostVideoService, even when withVideo is true.
     */
    protected String videoURL;
    /**
     * These three flags are read in bind. Bundle.getBoolean yields false for an absent key, so a
     * missing flag counts as disabled.
     */
    protected Boolean activeLink;
    protected Boolean activeImage;
    protected Boolean activeVideo;
    protected String title = null;
    protected String titleUrl = null;
    protected LinearLayout llGroupHeader;
    protected CheckBox publishFb;
    protected GalrolixTextView tvUrl;
    protected RelativeLayout rlUrl;
    /**
     * Passed to both tasks. init sets it true, and send sets it false once a device picture or an
     * existing picture URL is present.
     */
    protected boolean deletePicture;
    /**
     * Free-form location from the check-in screen. bindMetadataForLocation prefers it over
     * returnedProfile.
     */
    protected LocationRO locationRO;
    protected Long locationProfileId;
    /**
     * Makes onResume open the check-in screen, then resets itself so the picker opens only once.
     */
    protected boolean location;
    /**
     * Set through setUrlButtonState. When it is true and videoURL is null, send routes the post to
     * PostVideoService with selectedVideoPath.
     */
    protected boolean withVideo = false;
    protected String selectedVideoPath;
    /**
     * Place profile chosen via check-in, or built in load from locationProfileId.
     * bindMetadataForLocation copies its id back into locationProfileId.
     */
    private ProfileSummary returnedProfile;

    /**
     * Rebuilt on every onResume, which replaces any listener set earlier through
     * setSendPostTaskListener.
     */
    public Task.ITaskListener<FeedWebRO> sendPostTaskListener;

    public Task.ITaskListener<Void> updatePostTaskListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The activity's right navigation button submits the post. setValidButtonVisible enables
        // and shows the same button.
        rightButtonAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        };
        ((BaseActivity) getActivity()).setShowBack(true);
        ((BaseActivity) getActivity()).setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.SEND_POST);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart disables the right button so a second tap cannot start another send while one
        // runs. onError enables it again.
        sendPostTaskListener = new Task.ITaskListener<FeedWebRO>() {
            @Override
            public void onError(Exception e) {
                Util.getCurrentBaseActivity().getRightButtonOne().setEnabled(true);
            }

            @Override
            public void onStart() {
                Util.getCurrentBaseActivity().getRightButtonOne().setEnabled(false);
            }

            @Override
            public void onSuccess(FeedWebRO ro) {
                // Offers a share dialog for the server's share URL when the box is ticked. Any
                // call to setUrlButtonState(true, ...) unchecks and disables the box, and bind
                // hides it when editing.
                if (publishFb.isChecked()) {
                    FacebookSdk.sdkInitialize(getBaseActivity());
                    ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(ro.getShareUrl())).build();
                    new ShareDialog(getBaseActivity()).show(content);
                }

                if (sendPostListener != null) {
                    sendPostListener.onSendSuccess();
                }

                // withVideo can be true here when a URL video was attached: bindMetada calls
                // setUrlButtonState(true) for a preview with a picture, and videoURL keeps send on
                // the task path.
                if (withVideo){
                    Toast.makeText(getActivity(), Resources.StringResources.POST_SUCCESS_WITH_VIDEO, Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
                }else{
                    Toast.makeText(getActivity(), Resources.StringResources.POST_SUCCESS, Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
                }
                // The result is set before backFragment so the previous screen receives it when it
                // reappears.
                getBaseActivity().setFragmentResult(SEND_POST_CODE, SEND_POST_CODE,null);
                getBaseActivity().backFragment();
            }

            @Override
            public void onCancel() {
            }
        };

        // Update success mirrors create success without Facebook sharing and with only the plain
        // success message.
        updatePostTaskListener = new Task.ITaskListener<Void>() {

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Void v) {
                if (sendPostListener != null) {
                    sendPostListener.onSendSuccess();
                }
                Toast.makeText(getActivity(), Resources.StringResources.POST_SUCCESS, Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
                getBaseActivity().setFragmentResult(SEND_POST_CODE, SEND_POST_CODE,null);
                getBaseActivity().backFragment();
            }

            @Override
            public void onCancel() {
            }
        };
        // Consumed here rather than in init, so the check-in screen opens once the fragment is
        // resumed and visible.
        if (location){
            location = false;
            openLocationFragment();
        }
        // Coming back from check-in, onActivityResult has already set locationRO or
        // returnedProfile, so the preview is bound here on resume.
        if (returnedProfile!=null || locationRO!=null) {
            bindMetadataForLocation();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.send_post;
    }

    @Override
    public void init() {
        setAnalyticsViewName("Send a post");
        wivProfile = (ImagePictoView) getView().findViewById(R.id.wivProfile);
        etContent = (GalrolixEditText) getView().findViewById(R.id.etContent);
        btImg = (ImagePictoView) getView().findViewById(R.id.btImg);
        btVideo = (ImagePictoView) getView().findViewById(R.id.btVideo);
        btLocation = (ImagePictoView) getView().findViewById(R.id.btLocation);
        txtTitle = (TextView) getView().findViewById(R.id.txtTitle);
        // The title view stays hidden; the navigation bar shows the title instead, set in bind.
        txtTitle.setVisibility(View.GONE);
        llGroupHeader = (LinearLayout) getView().findViewById(R.id.llGroupHeader);
        llAdd = (LinearLayout) getView().findViewById(R.id.llAdd);
        rlImageList = (RelativeLayout) getView().findViewById(R.id.rlImageList);
        ivAdded = (ImageView) getView().findViewById(R.id.ivAdded);
        ivDeleteImage = (ImagePictoView) getView().findViewById(R.id.ivDeleteImage);
        rlUrl= (RelativeLayout) getView().findViewById(R.id.rlUrl);
        tvUrl= (GalrolixTextView) getView().findViewById(R.id.tvUrl);
        ivDeleteUrl = (ImagePictoView) getView().findViewById(R.id.ivDeleteUrl);
        ivDeleteImage.setChar(PictoCollection.CANCEL);
        ivDeleteUrl.setChar(PictoCollection.CANCEL);
        btImg.setChar(PictoCollection.CAMERA);
        btVideo.setChar(PictoCollection.PLAY_VIDEO);
        btLocation.setChar(PictoCollection.PLACE);
        rlMetadata = (RelativeLayout) getView().findViewById(R.id.rlMetadata);
        ivMetadataImage = (ImagePictoView) getView().findViewById(R.id.ivMetadataImage);
        tvMetadataTitle = (TextView) getView().findViewById(R.id.textViewMetadataTitle);
        tvMetadataDescription = (TextView) getView().findViewById(R.id.textViewMetadataDescription);
        tvMetadataCaption = (TextView) getView().findViewById(R.id.textViewMetadataCaption);
        tvMetadataCancel = (TextView) getView().findViewById(R.id.textViewMetadataCancel);

        // The check-in button appears only when the app configuration enables check-in in posts.
        if (GalrolixApp.getInstance().getConfiguration().isDisplayCheckInInPost()) {
            btLocation.setVisibility(View.VISIBLE);
        } else {
            btLocation.setVisibility(View.GONE);
        }

        publishFb = (CheckBox) getView().findViewById(R.id.checkBoxPublishOnFb);

        // The Facebook checkbox is only ever made visible here. Otherwise it keeps the visibility
        // from the layout.
        if (GalrolixApp.getInstance().isFacebookAutoPostEnabled()) {
            publishFb.setVisibility(View.VISIBLE);
        }

        groupHeader = new SendPostGroupHeader(getActivity());

        // Parameters are copied only while isLoaded is false. Once loaded, fields the user changed
        // are not overwritten from the Bundle. picture and url are reset only on this first pass.
        if (!isLoaded) {
            picture = null;
            url = null;
            if (getParameter().containsKey(EXTRA_TARGETLISTKEY)) {
                targetListKey = getParameter().getString(EXTRA_TARGETLISTKEY);
            }

            if (getParameter().containsKey(EXTRA_PROFILEID)) {
                profileId = getParameter().getLong(EXTRA_PROFILEID);
            }

            if (getParameter().containsKey(EXTRA_TARGETID)) {
                targetId = getParameter().getLong(EXTRA_TARGETID);
            }

            if (getParameter().containsKey(POST_TYPE_KEY)) {
                postTypeKey = getParameter().getString(POST_TYPE_KEY);
            }

            if (getParameter().containsKey(EXTRA_HINT_TEXT)) {
                hint = getParameter().getString(EXTRA_HINT_TEXT);
            } else {
                // Defaulted to empty so bind can call hint.length() without a null check.
                hint="";
            }
            
            if (getParameter().containsKey(EXTRA_TEXT)) {
                postText = getParameter().getString(EXTRA_TEXT);
            }

            if (getParameter().containsKey(EXTRA_TITLE)) {
                title = getParameter().getString(EXTRA_TITLE);
            }

            if (getParameter().containsKey(EXTRA_TITLE_VIDEO)) {
                titleUrl = getParameter().getString(EXTRA_TITLE_VIDEO);
            }

            if (getParameter().containsKey(EXTRA_URL_IMAGE)) {
                urlPicture = getParameter().getString(EXTRA_URL_IMAGE);
            }

            if (getParameter().containsKey(EXTRA_POST_ID)) {
                postId = getParameter().getLong(EXTRA_POST_ID);
            }

            if (getParameter().containsKey(EXTRA_FEED_ID)) {
                feedId= getParameter().getLong(EXTRA_FEED_ID);
            }

            if (getParameter().containsKey(EXTRA_SHARE_URL)) {
                shareUrl = getParameter().getString(EXTRA_SHARE_URL);
            }

            if (getParameter().containsKey(EXTRA_VIDEO_URL)) {
                videoURL = getParameter().getString(EXTRA_VIDEO_URL);
            }

            if (getParameter().containsKey(EXTRA_LOCATION)) {
                location = getParameter().getBoolean(EXTRA_LOCATION);
            }

            if (getParameter().containsKey(EXTRA_LOCATION_ID)) {
                locationProfileId = getParameter().getLong(EXTRA_LOCATION_ID);
            }

            if (getParameter().containsKey(EXTRA_LOCATION_RO)) {
                locationRO= getParameter().getParcelable(EXTRA_LOCATION_RO);
            }
        }
        getBaseActivity().setNavigationBarTitle("");
        // The button state follows the untrimmed length. For example, typing two spaces enables
        // the button, but send trims to "" and returns without posting.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setValidButtonVisible(SendPostFragment.this.etContent.getText().toString().length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The picture preview starts hidden. bind or onActivityResult show it once a picture
        // exists.
        rlImageList.setVisibility(View.GONE);
        // Reset on every init. send lowers it only when a picture is present.
        deletePicture = true;
    }

    @Override
    public void load() throws Exception {
        // Blocking lookup of the author profile, used by bindProfilePicture. It stays null when
        // profileId is absent.
        if (profileId != null) {
            profile = ProfileModel.getInstance().getProfile(profileId);
        }

        // With a target list key, the list's first profile becomes targetId and overrides the
        // parameter. A missing or empty list keeps the existing targetId.
        if (!StringTools.stringIsEmpty(targetListKey)) {
            ProfileList list = ProfileListModel.getInstance().getListFromKey(targetListKey);
            if (list != null) {
                if (list.getItems() != null && list.getItems().size() > 0) {
                    targetId = list.getItems().get(0).getProfileId();
                }
            }
        }

        // Post type order: explicit parameter first, then the app default when there is no target,
        // otherwise the target profile's type configuration. That last case fetches the profile
        // synchronously with execute() inside load.
        if (postTypeKey == null) {
            if (targetId == null) {
                postTypeKey = GalrolixApp.getInstance().getConfiguration().getSendPostType();
            } else {
                GetProfileFromIdTask profileTask = new GetProfileFromIdTask(targetId, getBaseActivity());
                ProfileEntity entity = profileTask.execute();
                Profile profile = ProfileModel.getInstance().getProfileFromEntity(entity);
                postTypeKey = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getSendPostType();
            }
        }
        // A passed title wins. Otherwise the discussion header is used for discussion posts, and
        // the status header for every other type, including a null type.
        if (StringTools.stringIsEmpty(title)) {
            if (postTypeKey != null && postTypeKey.equals(GalrolixApp.POST_TYPE_DISCUSSION)) {
                title = Resources.StringResources.FEEDS_HEADER_DISCUSSION;
            } else {
                title = Resources.StringResources.FEEDS_HEADER_STATUS;
            }
        }

        if (locationProfileId!=null) {
            // Fetches the edited post's place asynchronously. Its success builds returnedProfile
            // and binds the place preview whenever it completes; errors leave the preview hidden.
            new GetProfileFromIdTask(locationProfileId, getBaseActivity()).executeAsync(new Task.ITaskListener<ProfileEntity>() {
                @Override
                public void onSuccess(ProfileEntity profileEntity) {
                    returnedProfile= ProfileModel.getInstance().getProfileSummaryFromEntity(profileEntity);
                    bindMetadataForLocation();
                }

                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bind() {

        getBaseActivity().setNavigationBarTitle(title);

        showKeyboard();

        // The header receives the target and list key. send later reads its getTargetProfileId for
        // posts to a target list.
        groupHeader.bind(this, targetId, targetListKey, true, getImageModel());
        llGroupHeader.addView(groupHeader);

        bindProfilePicture();

        // If all three flags are false, the whole attachment bar is hidden. Otherwise the image
        // and video buttons are hidden one by one; the link flag only affects the bar.
        activeLink = getParameter().getBoolean(EXTRA_ATTACHMENT_LINK);
        activeImage = getParameter().getBoolean(EXTRA_ATTACHMENT_IMAGE);
        activeVideo = getParameter().getBoolean(EXTRA_ATTACHMENT_VIDEO);
        videoId=getParameter().getString(EXTRA_VIDEO_ID);

        if (!activeLink && !activeImage && !activeVideo) {
            llAdd.setVisibility(View.GONE);
        } else {
            if (!activeImage) {
                btImg.setVisibility(View.GONE);
            }
            if (!activeVideo) {
                btVideo.setVisibility(View.GONE);
            }
        }

        // Deleting the preview drops the picture and also the selected device video, which resets
        // withVideo and the video button.
        ivDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidatePicture();
                disableVideo();
            }
        });

        ivDeleteUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidateUrl();
            }
        });
        
        // Opens the activity's picture chooser. The chosen bitmap comes back through
        // onActivityResult.
        btImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().showSelectPictureDialog();
            }
        });

        setButtonVideoAction();

        btLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocationFragment();
            }
        });

        // Editing an existing post never offers Facebook sharing.
        if (postId != null) {
            publishFb.setVisibility(View.GONE);
        }

        // Cancelling the preview clears the shared feed, the share URL and both location forms, so
        // send posts none of them.
        tvMetadataCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUrl=null;
                feedId=null;
                locationProfileId=null;
                returnedProfile=null;
                locationRO=null;
                setLocationButtonState(false);
                rlMetadata.setVisibility(View.GONE);
            }
        });

        // The group header is shown only when there is a target or a target list. Otherwise it
        // keeps the layout's visibility.
        if (!StringTools.stringIsEmpty(targetListKey) || targetId!=null) {
            llGroupHeader.setVisibility(View.VISIBLE);
        }
        // When editing a post that has a picture, the picture is loaded asynchronously into the
        // preview, and the picture button is marked selected.
        if (postId != null && urlPicture!=null) {
            ImageLoader.getInstance().load(urlPicture,getContext(), new ImageLoader.ImageLoaderListener() {
                @Override
                public void onFinished(BitmapDrawable bitmap) {
                    ivAdded.setImageDrawable(bitmap);
                }

                @Override
                public void onStart() {
                }
            });
            rlImageList.setVisibility(View.VISIBLE);
            setPictureButtonState(true);
        }
        // Sets the initial button state. The setText below triggers the watcher again if text is
        // prefilled.
        setValidButtonVisible(etContent.getText().toString().length() > 0);
        if (postTypeKey.equals(GalrolixApp.POST_TYPE_DISCUSSION)) {
            this.etContent.setHint(Resources.StringResources.SEND_POST_HINT_DISCUSSION);
        } else {
            this.etContent.setHint(Resources.StringResources.SEND_POST);
        }
        // A non-empty hint parameter overrides the hint chosen by post type.
        if (hint.length()>0) {
            this.etContent.setHint(hint);
        }
        if (postText!=null && !postText.isEmpty()) {
            this.etContent.setText(postText);
            // Places the cursor after the prefilled text.
            this.etContent.setSelection(postText.length());
        }
        if (feedId!=null) {
            getMetadataForInternalShare(String.valueOf(feedId));
        }
        // An edited video post marks the video button selected with withVideo false, so send uses
        // the update task rather than PostVideoService.
        if (videoId!=null){
            setUrlButtonState(true,false);
            ivDeleteImage.setVisibility(View.GONE);
        }
    }

    /**
     * With video upload enabled, a list dialog offers the device (index 0) or a URL (index 1).
     * Otherwise the button opens the URL dialog directly.
     */
    private void setButtonVideoAction() {
        if (GalrolixApp.getInstance().isUploadVideoEnabled()) {
            btVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> listItem = new ArrayList<>();
                    listItem.add(Resources.StringResources.SELECT_FROM_DEVICE);
                    listItem.add(Resources.StringResources.SELECT_VIDEO_FROM_URL);
                    final String[] items = listItem.toArray(new String[listItem.size()]);
                    // Builds and shows the chooser dialog inside a Runnable posted with
                    // runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.createListDialog(getContext(), items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            getBaseActivity().selectVideo(SendPostFragment.this);
                                            break;
                                        case 1:
                                            showDialog();
                                            break;
                                    }
                                }
                            }).show();
                        }
                    });

                }
            });
        } else {
            btVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        }
    }

    /**
     * Clears all three picture sources and the activity's selected image. Without the last step,
     * the next onActivityResult would pick up the old bitmap again.
     */
    public void invalidatePicture() {
        picture = null;
        pictureUrl = null;
        rlImageList.setVisibility(View.GONE);
        ivAdded.setImageBitmap(null);
        setPictureButtonState(false);
        getBaseActivity().setSelectImage(null);
        if (urlPicture != null) {
            urlPicture = null;
        }
    }

    /**
     * setUrlButtonState(false) also resets withVideo and re-enables the Facebook checkbox.
     */
    private void invalidateUrl() {
        videoURL = null;
        tvUrl.setText("");
        rlUrl.setVisibility(View.GONE);
        setUrlButtonState(false);
    }

    private void openLocationFragment() {
        CheckInFragment checkinFragment = new CheckInFragment();
        // The result arrives in onActivityResult under CHECK_IN_POST_CODE.
        BaseActivity.showActivityForResult(Util.getCurrentActivity(), checkinFragment, CHECK_IN_POST_CODE);
    }

    /**
     * URL input dialog for an external video. The OK button keeps the dialog open and shows an
     * error toast until the text passes checkIfURL.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(getBaseActivity(),
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.dialog_url);
        dialog.findViewById(R.id.btnCancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.findViewById(R.id.btnOk)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText edtInput = (EditText) dialog
                                .findViewById(R.id.editTextUrl);
                        String url = edtInput.getText().toString();
                        if (checkIfURL(url)) {
                            // Stored before the metadata request, so the URL is kept and sent even
                            // when fetching its preview fails.
                            videoURL=url;
                            getMetadataForVideo(url,true);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getActivity(), Resources.StringResources.DIALOG_VIDEO_URL_ERROR, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        dialog.show();
    }

    private boolean checkIfURL(String url) {
        if (URLUtil.isValidUrl(url)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches a preview of the internal feed with the given id. Errors are not shown
     * (setErrorVisible false), and onError is empty, so the preview stays hidden on failure.
     */
    public void getMetadataForInternalShare(String s) {
        GetMetadataForInternalFeed getMetadataForInternalFeed = new GetMetadataForInternalFeed(getBaseActivity(),s);
        getMetadataForInternalFeed.setLoadingVisible(true);
        getMetadataForInternalFeed.setWorkOnGuest(false);
        getMetadataForInternalFeed.setErrorVisible(false);
        getMetadataForInternalFeed.executeAsync(new Task.ITaskListener<ShareContentRO>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ShareContentRO shareContentRO) {
                bindMetadaInternal(shareContentRO);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(Exception e) {
            }

        });
    }

    /**
     * Fills the shared metadata card. Each null field hides its view. A picture also marks the
     * picture button selected, although ivAdded and picture are left unchanged.
     */
    public void bindMetadaInternal(ShareContentRO shareContentRO) {
        this.shareContentRO=shareContentRO;
        if (shareContentRO.getPictureUrl()!= null) {
            getImageModel().bind(ivMetadataImage, shareContentRO.getPictureUrl(), null);
            setPictureButtonState(true);
        } else {
            ivMetadataImage.setVisibility(View.GONE);
        }

        if (shareContentRO.getTitle()!= null) {
            tvMetadataTitle.setText(shareContentRO.getTitle());
        } else {
            tvMetadataTitle.setVisibility(View.GONE);
        }

        if (shareContentRO.getDescription()!= null) {
            tvMetadataDescription.setText(shareContentRO.getDescription());
        } else {
            tvMetadataDescription.setVisibility(View.GONE);
        }

        if (shareContentRO.getCaption()!= null) {
            tvMetadataCaption.setText(shareContentRO.getCaption());
        } else {
            tvMetadataCaption.setVisibility(View.GONE);
        }

        rlMetadata.setVisibility(View.VISIBLE);
    }

    /**
     * The boolean parameter shadows the videoURL field and is only passed on to bindMetada. Errors
     * stay silent, as with internal previews.
     */
    public void getMetadataForVideo(final String s,final boolean videoURL) {
        GetMetadataUrl getMetadataUrl = new GetMetadataUrl(getBaseActivity(), s);
        getMetadataUrl.setLoadingVisible(true);
        getMetadataUrl.setWorkOnGuest(false);
        getMetadataUrl.setErrorVisible(false);
        getMetadataUrl.executeAsync(new Task.ITaskListener<ShareContentRO>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ShareContentRO shareContentRO) {
                bindMetada(shareContentRO,s,videoURL);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Shows the URL row. If the preview has a picture, it replaces any device bitmap and marks
     * both buttons; setUrlButtonState(true) then sets withVideo to true. A preview description
     * replaces whatever the user typed.
     */
    public void bindMetada(ShareContentRO shareContentRO,String url,boolean videoURL) {
        this.shareContentRO=shareContentRO;
        tvUrl.setText(url);
        rlUrl.setVisibility(View.VISIBLE);

        if(shareContentRO.getPictureUrl()!=null){
            picture=null;
            pictureUrl =shareContentRO.getPictureUrl();
            getImageModel().bind(ivAdded,shareContentRO.getPictureUrl(),null);
            rlImageList.setVisibility(View.VISIBLE);
            setPictureButtonState(true);
            setUrlButtonState(true);
        }

        if(shareContentRO.getTitle()!= null){
            titleUrl=shareContentRO.getTitle();
        }

        if(shareContentRO.getDescription()!=null){
            // Overwriting the text fires the watcher, which enables the submit button.
            etContent.setText(shareContentRO.getDescription());
        }
    }


    /**
     * Binds the check-in card. A free-form locationRO takes precedence, otherwise returnedProfile
     * is used, and that branch expects it to be non-null.
     */
    public void bindMetadataForLocation() {
        if (locationRO!=null) {
            getImageModel().bind(ivMetadataImage, (String) null, GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(GalrolixApp.PROFILE_TYPE_PLACE).getPictoConfiguration());

            tvMetadataTitle.setText(locationRO.getCity());

            // For example, a location with country code FR at 48.85, 2.35 shows "FR Lat : 48.85 -
            // Lng : 2.35".
            tvMetadataDescription.setText(locationRO.getCountryCode()+" Lat : "+locationRO.getLatitude()+" - Lng : "+locationRO.getLongitude());

            tvMetadataCaption.setVisibility(View.GONE);
            rlMetadata.setVisibility(View.VISIBLE);
            setLocationButtonState(true);
        } else {
            // Copies the place id back so send posts the place even when it came from the check-in
            // result rather than from load.
            locationProfileId=returnedProfile.getProfileId();
            // A thumbnail URL is bound as a Uri. Without one, the null-string overload is used, so
            // the place-type picto configuration supplies the image.
            if (returnedProfile.getThumbnailUrl()!= null) {
                getImageModel().bind(ivMetadataImage, Uri.parse(returnedProfile.getThumbnailUrl()), GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(returnedProfile.getType()).getPictoConfiguration());
            } else {
                getImageModel().bind(ivMetadataImage, returnedProfile.getThumbnailUrl(), GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(returnedProfile.getType()).getPictoConfiguration());
            }

            if (returnedProfile.getDisplayName()!= null) {
                tvMetadataTitle.setText(returnedProfile.getDisplayName());
            } else {
                tvMetadataTitle.setVisibility(View.GONE);
            }

            if (returnedProfile.getProfileNameWithParentName() != null) {
                tvMetadataDescription.setText(returnedProfile.getProfileNameWithParentName());
            } else {
                tvMetadataDescription.setVisibility(View.GONE);
            }

            tvMetadataCaption.setVisibility(View.GONE);
            rlMetadata.setVisibility(View.VISIBLE);
            setLocationButtonState(true);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the navigation bar while the text is
     * empty.
     */
    public void setValidButtonVisible(boolean visible) {
        Util.getCurrentBaseActivity().getRightButtonOne().setEnabled(visible);
        Util.getCurrentBaseActivity().getRightButtonOne().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity's selected image is consumed and cleared on every result, whatever the
        // request code.
        if (getBaseActivity().getSelectedImage() != null) {
            Bitmap b = getBaseActivity().getSelectedImage();
            pictureUrl=null;
            picture = b;
        }
        getBaseActivity().setSelectImage(null);
        // For request code IMAGE_FROM_BASEACTIVITY, no bitmap means nothing was chosen, and both
        // attachment buttons are reset.
        if (requestCode == BaseActivity.IMAGE_FROM_BASEACTIVITY) {
            if (picture == null) {
                setPictureButtonState(false);
                setUrlButtonState(false);
                return;
            } else {
                // A picture together with a selected device video path marks the video button,
                // which sets withVideo to true for send.
                if ((getBaseActivity().getVideoSelector(this) != null) && (getBaseActivity().getVideoSelector(this).getSelectedVideoPath() != null)) {
                    setUrlButtonState(true);
                }
            }
            if (ivAdded != null) {
                ivAdded.setImageBitmap(picture);
                rlImageList.setVisibility(View.VISIBLE);
                setPictureButtonState(true);
            }
        } else if (resultCode == CALL_EXTRA_LOCATION) {
            url = WebFragment.getResultFromIntent(data);
            if (url != null) {
                getBaseActivity().setSelectImage(null);
            }
        } else if (requestCode == CHECK_IN_POST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle.containsKey(EXTRA_LOCATION_RO)) {
                    locationRO=data.getParcelableExtra(EXTRA_LOCATION_RO);
                } else {
                    returnedProfile = new ProfileSummary();
                    returnedProfile.setProfileId(data.getLongExtra(PROFILE_ID,0));
                    returnedProfile.setDisplayName(data.getStringExtra(PROFILE_DISPLAY_NAME));
                    returnedProfile.setProfileName(data.getStringExtra(PROFILE_NAME));
                    returnedProfile.setParentName(data.getStringExtra(PROFILE_PARENT_NAME));
                    returnedProfile.setThumbnailUrl(data.getStringExtra(PROFILE_THUMBNAIL_URL));
                    returnedProfile.setType(data.getStringExtra(PROFILE_TYPE));
                }
            }
        }
    }

    /**
     * Only recolours the picture button. The attachment fields are kept elsewhere.
     */
    public void setPictureButtonState(boolean isSelected) {
        if (isSelected) {
            btImg.setPictoTextColor(Resources.ColorResources.MAIN_COLOR);
        } else {
            btImg.setPictoTextColor(Resources.ColorResources.GRAY);
        }
    }

    /**
     * Selecting records withVideo and unchecks and disables the Facebook box. Deselecting always
     * resets withVideo to false and re-enables the box.
     */
    public void setUrlButtonState(boolean isSelected,boolean withVideo) {
        if (isSelected) {
            this.withVideo=withVideo;
            btVideo.setPictoTextColor(Resources.ColorResources.MAIN_COLOR);
            publishFb.setChecked(false);
            publishFb.setEnabled(false);
        } else {
            this.withVideo=false;
            btVideo.setPictoTextColor(Resources.ColorResources.GRAY);
            publishFb.setEnabled(true);
        }
    }

    /**
     * Defaults withVideo to true. For example, setUrlButtonState(true) after a device video pick
     * makes send route to PostVideoService when videoURL is null.
     */
    public void setUrlButtonState(boolean isSelected) {
        setUrlButtonState(isSelected,true);
    }

    public void setLocationButtonState(boolean isSelected) {
        if (isSelected) {
            btLocation.setPictoTextColor(Resources.ColorResources.MAIN_COLOR);
        } else {
            btLocation.setPictoTextColor(Resources.ColorResources.GRAY);
        }
    }

    /**
     * Uses the profile loaded in load. It does nothing when no author profile was resolved.
     */
    private void bindProfilePicture() {
        if (profile != null) {
            getImageModel().bind(wivProfile, profile.getThumbnailUri(), ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());
        }
    }

    public void send() {
        // Trimmed text must be non-empty. Whitespace-only input returns silently with no message.
        final String text = etContent.getText().toString().trim();

        if (text.equals("")) {
            return;
        }


        // Posting goes ahead when there is no target list, or when the header has a selected
        // target. For example, a list key with nothing chosen in the header shows the no-group
        // toast instead.
        if (StringTools.stringIsEmpty(targetListKey) || groupHeader.getTargetProfileId() != null) {
            // Any existing picture or device bitmap means the picture is kept, not deleted.
            if (urlPicture!=null){
                deletePicture = false;
            } else if (picture!=null){
                deletePicture=false;
            }

            // The bitmap is base64-encoded once, before branching, and shared by the video-service
            // and task paths.
            final String finalPictureB6 = (picture != null) ? Util.convertBitmapToBase64(picture) : null;

            // A device video without an external URL goes to PostVideoService. Every attachment
            // field travels as an intent extra, and the fragment returns without calling the
            // success listeners.
            if (withVideo && videoURL == null) {
                Intent intent = new Intent(getBaseActivity(), PostVideoService.class);
                Bundle extras = new Bundle();
                extras.putString("PARAM_VIDEO_PATH",selectedVideoPath);
                extras.putLong(EXTRA_PROFILEID, profileId);
                extras.putString(EXTRA_POSTTYPEKEY, postTypeKey);
                extras.putString(EXTRA_TEXT, text);
                extras.putString(EXTRA_FINALPICTUREB6, finalPictureB6);
                extras.putBoolean(EXTRA_DELETEPICTURE, deletePicture);
                extras.putString(EXTRA_SHAREURL, shareUrl);
                extras.putString(EXTRA_TITLEURL, titleUrl);
                extras.putString(EXTRA_PICTUREURL, pictureUrl);

                // Bundle.putLong takes a primitive, so feedId and locationProfileId are added only
                // when non-null.
                if (feedId!=null) {
                    extras.putLong(EXTRA_FEEDID, feedId);
                }

                if (locationProfileId!=null) {
                    extras.putLong(EXTRA_LOCATIONPROFILEID, locationProfileId);
                }

                extras.putParcelable(EXTRA_LOCATIONRO, locationRO);

                intent.putExtras(extras);

                getBaseActivity().launchVideoPost(intent);
                return;
            }

            // Posts to a target list use the header's selected profile. If the user is not yet
            // subscribed to that profile, a subscription request runs first and the post is sent
            // only from its success callback.
            if (!StringTools.stringIsEmpty(targetListKey)) {
                final Long groupTargetId = groupHeader.getTargetProfileId();
                ProfileSummary profileSummary = ProfileModel.getInstance().getProfileSummary(groupTargetId);
                // Expects ProfileModel to return a summary for the selected target.
                if (profileSummary.getSubscriptionStatus() != SubscriptionStatus.YES) {
                    new SetFriendshipTask(groupTargetId, FriendshipRO.SubscriptionStatusRO.YES, true, getBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {
                        @Override
                        public void onError(Exception e) {
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(Void aVoid) {
                            // Create and update share the same arguments, except that update takes
                            // postId and receives no feedId.
                            if (postId == null) {
                                new SendPostTask(profileId, groupTargetId, postTypeKey, text, finalPictureB6, url, getBaseActivity(),videoURL,null, deletePicture, shareUrl,titleUrl,pictureUrl,feedId,locationProfileId,locationRO).executeAsync(sendPostTaskListener);
                            } else {
                                new UpdatePostTask(profileId, groupTargetId, postTypeKey, text, finalPictureB6, url, getBaseActivity(), postId, videoURL,null, deletePicture, shareUrl,titleUrl, pictureUrl,locationProfileId,locationRO).executeAsync(updatePostTaskListener);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

                    // Returns so the post is not sent a second time before the subscription
                    // completes.
                    return;
                }

                if (postId == null) {
                    new SendPostTask(profileId, groupTargetId, postTypeKey, text, finalPictureB6, url, getBaseActivity(),videoURL,null, deletePicture, shareUrl,titleUrl,pictureUrl,feedId,locationProfileId,locationRO).executeAsync(sendPostTaskListener);
                } else {
                    new UpdatePostTask(profileId, groupTargetId, postTypeKey, text, finalPictureB6, url, getBaseActivity(), postId, videoURL,null, deletePicture, shareUrl,titleUrl, pictureUrl,locationProfileId,locationRO).executeAsync(updatePostTaskListener);
                }
            } else {
                // Direct posts use the resolved targetId, which may be null when no target was
                // given.
                Long targetId = this.targetId;

                if (postId == null) {
                    new SendPostTask(profileId, targetId, postTypeKey, text, finalPictureB6, url, getBaseActivity(),videoURL,null, deletePicture, shareUrl,titleUrl,pictureUrl,feedId,locationProfileId,locationRO).executeAsync(sendPostTaskListener);
                } else {
                    new UpdatePostTask(profileId, targetId, postTypeKey, text, finalPictureB6, url, getBaseActivity(), postId, videoURL,null, deletePicture, shareUrl,titleUrl, pictureUrl,locationProfileId,locationRO).executeAsync(updatePostTaskListener);
                }
            }
        } else {
            Toast.makeText(getActivity(), Resources.StringResources.SEND_POST_NO_GROUP_SELECTED, Toast.LENGTH_LONG).show();
        }
    }

    public void showKeyboard() {
        // Focuses the text field before asking for the soft keyboard, so the keyboard attaches to
        // it.
        etContent.requestFocusFromTouch();
        Util.showSoftKeyboard(getBaseActivity(), etContent);
    }

    /**
     * The convenience overloads chain down to the six-argument factory, filling missing values
     * with null.
     */
    public static SendPostFragment createFragment() {
        return createFragment(null);
    }

    public static SendPostFragment createFragment(Long profileId) {
        // The argument fills the targetId slot of the three-argument overload, so it becomes the
        // post's target while the author is the logged-in profile.
        return createFragment(profileId,null,null);
	}

    public static SendPostFragment createFragment(Long targetId,String title,String hint) {
        return createFragment(targetId,title,hint,null);
    }

    public static SendPostFragment createFragment(Long targetId,String title, String hint, String postTypeKey) {
        return createFragment(targetId,title,hint,postTypeKey,null);
    }

    public static SendPostFragment createFragment(Long targetId,String title, String hint, String postTypeKey, String targetListKey) {
        // The author is always the logged-in profile on this path.
        return createFragment(Long.valueOf(LoginModel.getInstance().getProfileId()), targetId,title, hint, postTypeKey,targetListKey);
    }

    /**
     * Enables all three attachment kinds. Optional values that are null are left out of the
     * Bundle, so init's containsKey checks skip them.
     */
    public static SendPostFragment createFragment(Long profileId,Long targetId,String title, String hint, String postTypeKey, String targetListKey) {
        SendPostFragment sendPostFragment = new SendPostFragment();
        Bundle bundle = new Bundle();
        if (profileId != null) {
            bundle.putLong(EXTRA_PROFILEID, profileId);
        } else {
            bundle.putLong(EXTRA_PROFILEID, Long.valueOf(LoginModel.getInstance().getProfileId()));
        }
        bundle.putBoolean(EXTRA_ATTACHMENT_IMAGE,true);
        bundle.putBoolean(EXTRA_ATTACHMENT_VIDEO,true);
        bundle.putBoolean(EXTRA_ATTACHMENT_LINK,true);
        if (targetListKey != null) {
            bundle.putString(EXTRA_TARGETLISTKEY, targetListKey);
        }
        if (postTypeKey != null) {
            bundle.putString(POST_TYPE_KEY, postTypeKey);
        }
        if (targetId != null) {
            bundle.putLong(EXTRA_TARGETID, targetId);
        }
        if(hint!=null){
            bundle.putString(EXTRA_HINT_TEXT, hint);
        }
        if (title != null) {
            bundle.putString(EXTRA_TITLE, title);
        }
        sendPostFragment.setParameter(bundle);
        return sendPostFragment;
    }

    public static SendPostFragment createFragment(Long targetId, String text) {
        SendPostFragment sendPostFragment = createFragment(targetId,null,null);
        // Adds prefilled text to the parameter Bundle after creation. init reads it as EXTRA_TEXT.
        sendPostFragment.getParameter().putString(EXTRA_TEXT, text);
        return sendPostFragment;
	}

    /**
     * Prepares an edit of an existing post. postId and videoId are always put, the latter possibly
     * null. Other post fields are put only when present, and the location id is resolved
     * asynchronously in load.
     */
    public static SendPostFragment createUpdateFragment(PostRO post,Long postId) {
        SendPostFragment sendPostFragment = new SendPostFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_PROFILEID, Long.valueOf(LoginModel.getInstance().getProfileId()));
        bundle.putBoolean(EXTRA_ATTACHMENT_IMAGE,true);
        bundle.putBoolean(EXTRA_ATTACHMENT_VIDEO,true);
        bundle.putBoolean(EXTRA_ATTACHMENT_LINK,true);
        bundle.putLong(EXTRA_POST_ID,postId);
        bundle.putString(EXTRA_VIDEO_ID,post.getVideoId());

        if (post.getTargetId()!=null) {
            bundle.putLong(EXTRA_TARGETID, post.getTargetId());
        }
        if(post.getTitle()!= null){
            // The post title goes into EXTRA_TITLE_VIDEO, which init reads into titleUrl, not into
            // the screen title.
            bundle.putString(EXTRA_TITLE_VIDEO, post.getTitle());
        }
        if (post.getText()!=null) {
            bundle.putString(EXTRA_TEXT, post.getText());
        }
        if (post.getPictureUrl() !=null) {
            bundle.putString(EXTRA_URL_IMAGE, post.getPictureUrl());
        }
        if (post.getPostTypeKey() !=null) {
            bundle.putString(POST_TYPE_KEY, post.getPostTypeKey());
        }
        if (post.getShareUrl() !=null) {
            bundle.putString(EXTRA_SHARE_URL, post.getShareUrl());
        }
        if (post.getVideoUrl() !=null) {
            bundle.putString(EXTRA_VIDEO_URL, post.getVideoUrl());
        }
        if (post.getLocationProfileId() !=null) {
            bundle.putLong(EXTRA_LOCATION_ID, post.getLocationProfileId());
        }
        if (post.getLocation() !=null) {
            bundle.putParcelable(EXTRA_LOCATION_RO, post.getLocation());
        }

        sendPostFragment.setParameter(bundle);
        return sendPostFragment;
    }

    /**
     * Prepares a share of an internal feed. bind loads the feed's preview from EXTRA_FEED_ID.
     */
    public static SendPostFragment createFragment(Long profileId,Long feedId) {
        SendPostFragment sendPostFragment = new SendPostFragment();
        Bundle bundle = new Bundle();
        if (profileId != null) {
            bundle.putLong(EXTRA_PROFILEID, profileId);
        } else {
            bundle.putLong(EXTRA_PROFILEID, Long.valueOf(LoginModel.getInstance().getProfileId()));
        }
        bundle.putBoolean(EXTRA_ATTACHMENT_IMAGE,true);
        bundle.putBoolean(EXTRA_ATTACHMENT_VIDEO,true);
        bundle.putBoolean(EXTRA_ATTACHMENT_LINK,true);
        if (feedId!= null) {
            bundle.putLong(EXTRA_FEED_ID, feedId);
        }

        sendPostFragment.setParameter(bundle);
        return sendPostFragment;
    }

    /**
     * With location true, onResume opens the check-in screen as soon as the fragment shows.
     */
    public static SendPostFragment createFragment(Long profileId, boolean location) {
        SendPostFragment sendPostFragment = new SendPostFragment();
        Bundle bundle = new Bundle();
        if (profileId != null) {
            bundle.putLong(EXTRA_PROFILEID, profileId);
        } else {
            bundle.putLong(EXTRA_PROFILEID, Long.valueOf(LoginModel.getInstance().getProfileId()));
        }
        bundle.putBoolean(EXTRA_ATTACHMENT_IMAGE,true);
        bundle.putBoolean(EXTRA_ATTACHMENT_VIDEO,true);
        bundle.putBoolean(EXTRA_ATTACHMENT_LINK,true);
        bundle.putBoolean(EXTRA_LOCATION,location);

        sendPostFragment.setParameter(bundle);
        return sendPostFragment;
    }

	public SendPostListener getSendPostListener() {
		return sendPostListener;
	}

	/**
	 * Writes the static field, so the listener applies to every instance, not only this one.
	 */
	public void setSendPostListener(SendPostListener sendPostListener) {
		SendPostFragment.sendPostListener = sendPostListener;
	}

	public Task.ITaskListener<FeedWebRO> getSendPostTaskListener() {
		return sendPostTaskListener;
	}

	/**
	 * The next onResume replaces this listener with a new one.
	 */
	public void setSendPostTaskListener(Task.ITaskListener<FeedWebRO> sendPostTaskListener) {
		this.sendPostTaskListener = sendPostTaskListener;
	}

	public Task.ITaskListener<Void> getUpdatePostTaskListener() {
		return updatePostTaskListener;
	}

	/**
	 * Like the send listener, the next onResume replaces this value.
	 */
	public void setUpdatePostTaskListener(Task.ITaskListener<Void> updatePostTaskListener) {
		this.updatePostTaskListener = updatePostTaskListener;
	}

    @Override
    public String getTitle() {
        return title;
    }

    public void disableVideo() {
        // Clearing the activity's video selector makes later picture results stop marking the
        // video button in onActivityResult.
        getBaseActivity().CleanVideoSelector();
        setUrlButtonState(false);
        withVideo=false;
    }

    /**
     * send passes this path to PostVideoService as PARAM_VIDEO_PATH when withVideo is set and
     * videoURL is null.
     */
    public void setSelectedVideoPath(String selectedVideoPath) {
        this.selectedVideoPath=selectedVideoPath;
    }

    @Override
    public void onPictureSelected(Bitmap bitmap) {

    }

    /**
     * Get Feedback on Send Post
     */
    public interface SendPostListener {

        /**
         * Called after a create or update succeeds, before the success toast and the pop back.
         */
        public void onSendSuccess();
    }
}
