/*
 * Lets the user compose a new album post or edit an existing one: a grid of images, a description
 * field, the poster's picture and an optional group selector. For a new post, createFragment fills
 * the static albumItemList and targetListKey before the view exists. send() then packs the target,
 * description and adapter items into an Intent for PostAlbumService, which the activity launches.
 * For an edit, createUpdateFragment puts the media group into the parameter bundle, and loadParams
 * turns on edit mode and rebuilds albumItemList from media URLs, so the right button runs update()
 * instead. Static fields hold the item list, the target list key and the current instance, so they
 * are shared across instances.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.galrolix.framework.ActionHeader.SendPostGroupHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.album.AlbumItem;
import com.galrolix.framework.album.AlbumItemAdapter;
import com.galrolix.framework.album.PostAlbumService;
import com.galrolix.framework.album.SpannedGridLayoutManager;
import com.galrolix.framework.component.GalrolixEditText;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.UpdateMediaGroupTask;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.ro.MediaGroupRO;
import com.galrolix.framework.service.ro.MediaRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;
import com.esafirm.imagepicker.model.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to picture album before sending it.
 */
public class PostAlbumFragment extends BaseFragment<Bundle> {
    /**
     * The add button asks the picker only for the remaining slots, so with 7 images selected it
     * requests 3, and at 10 it shows a warning instead.
     */
    private static final int NB_MAX_PHOTOS = 10;

    public static final String TAG = "PostAlbumFragment";
    public static final int SEND_POST_CODE = 90;
    /**
     * Bundle keys written by createUpdateFragment and read by loadParams; EXTRA_MEDIA_GROUP_ID
     * being present is what marks edit mode.
     */
    public static final String EXTRA_MEDIA_GROUP_ID = "EXTRA_MEDIA_GROUP_ID";
    public static final String EXTRA_MEDIA_DESCRIPTION = "EXTRA_MEDIA_DESCRIPTION";
    public static final String EXTRA_MEDIAS = "EXTRA_MEDIAS";
    public static final String EXTRA_TARGET_ID = "EXTRA_TARGET_ID";
    public static final String EXTRA_TARGETLISTKEY = "TARGETLISTKEY";
    //Default TargetListKey for PostList in a profile
    protected static String targetListKey;
    /**
     * Set by the factories and again in onCreateView, so getInstance returns the last instance
     * created or shown, for example to call addImages.
     */
    private static PostAlbumFragment fragment;
    /**
     * True only when the parameters carry a media group id; it hides the add-photo button and
     * makes the right button call update instead of send.
     */
    private boolean onEdition = false;
    private Long mediaGroupId;
    private String mediaDescription;
    /**
     * The edit bundle's original media list, passed unchanged to UpdateMediaGroupTask; images
     * shown in the grid are rebuilt from its URLs.
     */
    private List<MediaRO> medias;
    private Long targetId;
    private AlbumItemAdapter albumItemAdapter;
    private RecyclerView recyclerView;
    // View
    protected ImagePictoView wivProfile;
    protected GalrolixEditText etContent;
    protected LinearLayout llGroupHeader;
    protected SendPostGroupHeader groupHeader;
    protected static ArrayList<AlbumItem> albumItemList; //liste des AlbumItem (Image)
    protected Long profileId;
    protected Profile profile;
    protected String title = null;
    protected String hint;
    protected ImagePictoView ivAddPhoto, ivDeleteImage;
    protected ImageView ivImage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadParams must run before the views below are set up, because onEdition,
        // mediaDescription and albumItemList are all read here.
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        fragment = this;
        loadParams();

        // The choice between update and send is made at click time from onEdition, which
        // loadParams has already set.
        rightButtonAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEdition){
                    update();
                }
                else{
                    send();
                }
            }
        };

        ivAddPhoto = (ImagePictoView) getView().findViewById(R.id.ivAddPhoto);
        wivProfile = (ImagePictoView) getView().findViewById(R.id.wivProfile);
        etContent = (GalrolixEditText) getView().findViewById(R.id.etContent);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);
        ivImage = (ImageView) layout.findViewById(R.id.ivImage);

        // A description is only present in edit mode, from EXTRA_MEDIA_DESCRIPTION.
        if(mediaDescription != null) {
            etContent.setText(mediaDescription);
        }

        if(onEdition){
            ivAddPhoto.setVisibility(View.GONE);
        }
        else{
            ivAddPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter is created further down, so a click before that point does
                    // nothing.
                    if (albumItemAdapter == null)   return;
                    if (albumItemAdapter.getAlbumItemList().size() < NB_MAX_PHOTOS) {
                        //On lance une autre selection de photo
                        Util.getCurrentBaseActivity().launchAlbumPhotoSelection(true,NB_MAX_PHOTOS-albumItemAdapter.getAlbumItemList().size());
                    } else {
                        //On notifie que l'on a depasse la limite des d'images autorisees
                        Toast.makeText(Util.getCurrentBaseActivity(), Resources.StringResources.WARNING_MAX_PHOTO, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // The adapter is given the static albumItemList, filled either by createFragment from
        // picked images or by loadParams from media URLs.
        albumItemAdapter = new AlbumItemAdapter(ivImage, recyclerView, albumItemList, onEdition);

        // The grid has 4 columns; positions 0, 6 and 12 in every block of 15 take a 2x2 cell and
        // all others 1x1, so positions 15, 21 and 27 are large too.
        SpannedGridLayoutManager gridLayoutManager = new SpannedGridLayoutManager(
                new SpannedGridLayoutManager.GridSpanLookup() {
                    @Override
                    public SpannedGridLayoutManager.SpanInfo getSpanInfo(int position) {
                        // Conditions for 2x2 item
                        if (position % 15 == 0 || position % 15 == 6 || position % 15 == 12) {
                            return new SpannedGridLayoutManager.SpanInfo(2, 2);
                        } else {
                            return new SpannedGridLayoutManager.SpanInfo(1, 1);
                        }
                    }
                }, 4, 1f);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(albumItemAdapter);

        recyclerView.setLayoutManager(gridLayoutManager);

        ((BaseActivity) getActivity()).setShowBack(true);
        ((BaseActivity) getActivity()).setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.SEND_POST);

        return layout;
    }

    /**
     * Sends the edited description with the existing group id, target id and the original medias;
     * on success the activity's onUpdateAlbum is called, while cancel and error are only logged.
     */
    private void update(){
        try {
            mediaDescription = etContent.getText().toString();
            new UpdateMediaGroupTask(mediaGroupId, targetId, mediaDescription, medias).executeAsync(new Task.ITaskListener<Void>() {
                @Override
                public void onCancel() {
                    Log.e(TAG, "UpdateMediaGroupTask onCancel");
                }

                @Override
                public void onSuccess(Void result) {
                    getBaseActivity().onUpdateAlbum();
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, "UpdateMediaGroupTask onError : "+e.getMessage());
                }

                @Override
                public void onStart() {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With no parameters the fragment stays in create mode and uses the static values set by
     * createFragment; each key is optional and read on its own.
     */
    private void loadParams() {
        if (getParameter() == null) return;
        if (getParameter().containsKey(EXTRA_MEDIA_GROUP_ID)){
            onEdition = true;
            mediaGroupId = getParameter().getLong(EXTRA_MEDIA_GROUP_ID);
        }

        if(getParameter().containsKey(EXTRA_MEDIA_DESCRIPTION)){
            mediaDescription = getParameter().getString(EXTRA_MEDIA_DESCRIPTION);
        }

        if(getParameter().containsKey(EXTRA_TARGET_ID)){
            targetId = getParameter().getLong(EXTRA_TARGET_ID);
        }

        if (getParameter().containsKey(EXTRA_TARGETLISTKEY)) {
            // This overwrites the static key, so it also changes what any other instance sees.
            targetListKey = getParameter().getString(EXTRA_TARGETLISTKEY);
        }

        if(getParameter().containsKey(EXTRA_MEDIAS)) {
            medias = (List<MediaRO>) getParameter().getSerializable(EXTRA_MEDIAS);
            // Replaces the static list with one item per media URL, discarding images set earlier
            // through setAlbumItemList.
            albumItemList = new ArrayList<>();
            for(MediaRO media : medias){
                albumItemList.add(new AlbumItem(media.getUrl()));
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
    }
    @Override protected int getLayoutId() {
        return R.layout.send_album;
    }
    /**
     * The group header is created here but only added to llGroupHeader in bind.
     */
    @Override public void init() {
        llGroupHeader = (LinearLayout) getView().findViewById(R.id.llGroupHeader);
        groupHeader = new SendPostGroupHeader(getActivity());
    }
    /**
     * profileId is not set by the code here, so profile stays null unless set elsewhere, and
     * bindProfilePicture falls back to the logged-in user.
     */
    @Override public void load() throws Exception {
        if (profileId != null) {
            profile = ProfileModel.getInstance().getProfile(profileId);
        }
    }
    @Override public void bind() {
        //Set navBar title and menuBar
        getBaseActivity().setNavigationBarTitle(title);
        bindProfilePicture();

        //setAdapterGroup
        groupHeader.bind(PostAlbumFragment.this, targetId, targetListKey,true,getImageModel());
        // The header is always added, but it is made visible only when a target list key is
        // present; otherwise the layout's own visibility stays.
        llGroupHeader.addView(groupHeader);
        if(!StringTools.stringIsEmpty(targetListKey))
            llGroupHeader.setVisibility(View.VISIBLE);
    }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Set profile picture */
    private void bindProfilePicture() {
        // With no loaded profile, the logged-in user's own profile supplies the picture; if nobody
        // is logged in, no picture is bound.
        if(profile == null && LoginModel.getInstance().isLogged()){
            profile = LoginModel.getInstance().getMyProfileVo();
        }

        if(profile != null) {
            // The picto configuration comes from the profile type's configuration, so its look
            // follows the profile's type.
            getImageModel().bind(wivProfile, profile.getThumbnailUri(),ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());
        }
    }

    /**
     * Send album on callback button.
     */
    public void send() {
        /**
         * Check if a GroupSpinner displayed
         * so check if the user selected a groups
         */
        if(!StringTools.stringIsEmpty(targetListKey)){
            // When a group selector is shown, a group must be picked; without one a toast is shown
            // and nothing is sent, and a picked group replaces any earlier targetId.
            if(groupHeader.getTargetProfileId() == null){
                Util.showToast(Resources.StringResources.SELECT_GROUP);
                return;
            }
            targetId = groupHeader.getTargetProfileId();
        }


        // The text is read at send time, so edits made after the view opened are included.
        mediaDescription = etContent.getText().toString();
        // The service gets PARAM_TARGET_ID only when a target is known, PARAM_DESCRIPTION, and
        // PARAM_PICTURES, which is the adapter's current list and so includes images added through
        // addImages.
        Intent intent = new Intent(getBaseActivity(), PostAlbumService.class);
        Bundle bundle = new Bundle();
        if(targetId != null)
            bundle.putLong("PARAM_TARGET_ID",targetId);

        if(mediaDescription!=null)
            bundle.putString("PARAM_DESCRIPTION", mediaDescription);

        //On recupere la liste des images chargees sur l'AlbumSlider
        bundle.putParcelableArrayList("PARAM_PICTURES", (ArrayList) albumItemAdapter.getAlbumItemList());

        intent.putExtras(bundle);

        //On lance le service
        getBaseActivity().launchAlbumPost(intent);
    }

    /**
     * Create a PostAlbumFragment from an ArrayList of Album DataObject.
     */
    public static PostAlbumFragment createFragment(ArrayList<Image> images) {
        // Replaces the static instance and list and clears the static key to null, so a key left
        // by an earlier post does not show the group selector.
        fragment = new PostAlbumFragment();
        fragment.setAlbumItemList(images);
        fragment.setTargetListKey(null);
        return fragment;
    }

    public static PostAlbumFragment createFragment(ArrayList<Image> images, String targetListKey) {
        // Same as the other factory but keeps the given key, which makes bind show the group
        // header and send require a group.
        fragment = new PostAlbumFragment();
        fragment.setAlbumItemList(images);
        fragment.setTargetListKey(targetListKey);
        return fragment;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @param images liste des images
     */
    public void setAlbumItemList(ArrayList<Image> images) {
        // Rebuilds the static list from the picked images; the adapter reads it only when
        // onCreateView next runs.
        albumItemList = new ArrayList<>();
        for(Image image : images){
            albumItemList.add(new AlbumItem(image));
        }
    }

    public static PostAlbumFragment getInstance() {
        return fragment;
    }

    public void addImages(ArrayList<Image> images) {
        // Does nothing before the view has been created; otherwise it appends to the adapter's
        // list and refreshes the grid.
        if (albumItemAdapter == null)   return;
        for(Image image : images){
            albumItemAdapter.getAlbumItemList().add(new AlbumItem(image));
        }
        albumItemAdapter.updateView();
    }

    /** Set the id of the target
     * @param targetId id of the target
     */
    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public static PostAlbumFragment createUpdateFragment(MediaGroupRO mediaGroup, String targetListKey) {
        // Unlike createFragment, this leaves the static fragment and item list alone and passes
        // everything through the parameter bundle, which loadParams reads in onCreateView.
        PostAlbumFragment postAlbumFragment = new PostAlbumFragment();

        Bundle bundle = new Bundle();
        if(mediaGroup.getTargetId() != null)
            bundle.putLong(EXTRA_TARGET_ID, mediaGroup.getTargetId());
        if (targetListKey != null)
            bundle.putString(EXTRA_TARGETLISTKEY, targetListKey);
        bundle.putLong(EXTRA_MEDIA_GROUP_ID, mediaGroup.getMediaGroupId());
        bundle.putString(EXTRA_MEDIA_DESCRIPTION, mediaGroup.getMediaDescription());
        // The cast requires the media list's runtime type to be Serializable.
        bundle.putSerializable(EXTRA_MEDIAS, (Serializable) mediaGroup.getMedias());

        postAlbumFragment.setParameter(bundle);
        return postAlbumFragment;
    }
    /**
     * @param targetListKey key of TargetListKey where information is
     */
    public void setTargetListKey(String targetListKey) {
        // Static, so the key applies to every instance of this fragment.
        PostAlbumFragment.targetListKey = targetListKey;
    }
}
