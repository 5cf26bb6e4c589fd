/*
 * Shows a scrollable grid of media, either for the profile whose id was passed as the fragment
 * parameter or, with no id, the latest media overall. init reads that id and sets profileId, which
 * load depends on, so init must run first. load then fetches the first page and the profile with
 * blocking calls, and bind fills the grid. Further pages are fetched asynchronously when the grid
 * is scrolled to its end. startIndex is the shared paging cursor that load, addData and the reload
 * paths all advance by nbResults. On the user's own album, a long press offers deletion, and
 * uploads or edits made in the photo viewer reload the album.
 */
package com.galrolix.framework.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.adapter.MediaAdapter;
import com.galrolix.framework.component.EndlessScrollListener;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.DeleteMediaTask;
import com.galrolix.framework.controller.GetLastMediasTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileMediaTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.UploadMediaTask;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MediaModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.List;

public class AlbumFragment extends BaseFragment<Long> {
    /*-----------------------------------------------------------------------*/
    /** Member vars **/
    /*-----------------------------------------------------------------------*/
    /**
     * Grid view of pictures.
     */
    protected GridView gvPictures;

    /**
     * Media currently shown. load and the viewer reload replace it, and addData grows it. It is
     * passed to PhotosViewerActivity with the tapped position, so its order must match the
     * adapter's.
     */
    private List<Media> imgList;

    /**
     * Created only by displayAlbum when the list is non-empty. addData only runs from the scroll
     * listener that manageGridView installs right after, so the adapter exists by then.
     */
    private MediaAdapter mediaAdapter;

    /**
     * Loaded only when profileId is set. Whether it is non-null decides the analytics names, which
     * viewer overload opens and which source the viewer reload uses.
     */
    private Profile profile;

    /**
     * Profile id for album
     */
    protected Long profileId;

    /**
     * Offset of the next page to request. With nbResults 42, it is 42 after the first non-empty
     * page and 84 after the second. An empty page leaves it unchanged, so the next scroll end asks
     * for the same offset again.
     */
    private Integer startIndex = 0;

    /**
     * Page size sent with every request, and the step by which startIndex advances.
     */
    private Integer nbResults = 42;

    /*-----------------------------------------------------------------------*/
    /** Routing methods **/
    /*-----------------------------------------------------------------------*/

    /**
     * Create a fragment without profile.
     *
     * @return the created fragment.
     */
    public static AlbumFragment createFragment() {
        // No parameter is set. init treats a null profileId as the latest-media mode.
        return new AlbumFragment();
    }

    /**
     * Create a fragment from an id.
     *
     * @param profileId id of the profile.
     * @return the created fragment.
     */
    public static AlbumFragment createFragment(long profileId) {
        final AlbumFragment fragment = new AlbumFragment();
        // Stored as the fragment parameter and read back by init into profileId.
        fragment.setParameter(profileId);
        return fragment;
    }

    /*-----------------------------------------------------------------------*/
    /** Fragment #getLayoutId **/
    /*-----------------------------------------------------------------------*/
    @Override
    protected int getLayoutId() {
        return R.layout.profile_album;
    }

    /*-----------------------------------------------------------------------*/
    /** Fragment init / bind / load methods **/
    /*-----------------------------------------------------------------------*/
    @Override
    public void init() {

        gvPictures = (GridView) getView().findViewById(R.id.gvPictures);

        // Progress bar and loading message are shown before load runs.
        getBaseActivity().displayProgressBar(true);
        showMessage(Resources.StringResources.LOADING_PROGRESS);

        profileId = getParameter();

        // The latest-media navigation is set right away. bind calls bindNavigation again for both
        // modes.
        if (profileId == null) {
            bindNavigation();
        }
    }

    @Override
    public void load() throws Exception {

        // Reset so every load starts from the first page, even when the fragment is reloaded.
        startIndex = 0;

        if (profileId != null) {
            // execute returns its result directly, so the profile and the first page are both
            // available when load returns.
            profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(profileId, getBaseActivity()).execute());
            imgList = new GetProfileMediaTask(profileId, startIndex, nbResults, getBaseActivity()).execute();
        } else {
            imgList = new GetLastMediasTask(getBaseActivity(), startIndex, nbResults).execute();
        }
        // The cursor moves only past a page that held items.
        if (imgList != null && !imgList.isEmpty()) {
            startIndex += nbResults;
        }
    }

    @Override
    public void bind() {

        bindNavigation();
        displayAlbum(imgList);
        if (profile != null) {
            // View name is the profile's analytics name plus " - Album", for example "X - Album".
            setAnalyticsViewName(GoogleAnalyticsModel.getInstance()
                    .getAnalyticsViewName(profile) + " - Album");
            GoogleAnalyticsModel.getInstance()
                    .sendAnalyticsEvent(getBaseActivity(), profile, GoogleAnalyticsModel.Category.PageClick,
                            GoogleAnalyticsModel.Event.ClickAlbumWithProfileType, GoogleAnalyticsModel.SocialAction.None);
        } else {
            setAnalyticsViewName("Last medias");
        }
    }
    /*-----------------------------------------------------------------------*/
    /** Fragment #bind methods **/
    /*-----------------------------------------------------------------------*/

    /**
     * Manage button for my album.
     */
    protected void bindNavigation() {

        // Three cases: own album gets GALLERY navigation, another profile gets NONE, and no
        // profile gets LAST_MEDIA.
        if (profileId != null) {
            if (ProfileModel.getInstance().isMe(profileId)) {
                // Manage button and tab for my album
                getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.GALLERY);
            } else {
                getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.NONE);
            }
        } else {
            getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.LAST_MEDIA);
        }
    }

    /**
     * Display album in grid view.
     */
    private void displayAlbum(List<Media> list) {
        // A null or empty list shows the empty message and installs no adapter or listeners, so
        // endless scrolling never starts.
        if (list != null && !list.isEmpty()) {
            mediaAdapter = new MediaAdapter(getBaseActivity(), list, 3, getImageModel());
            gvPictures.setVisibility(View.VISIBLE);
            gvPictures.setAdapter(mediaAdapter);
            manageGridView();
        } else {
            showMessage(Resources.StringResources.PROFILE_ALBUM_EMPTY);
        }

    }

    /**
     * Manage grid view of pictures.
     */
    private void manageGridView() {

        // Opens the viewer on the whole imgList at the tapped position. The profile variant also
        // passes profileId and true.
        final AdapterView.OnItemClickListener onItemClickListenerGridView = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                if (profile == null) {
                    PhotosViewerActivity.openPhotosViewerActivity(imgList, position, getBaseActivity());
                } else {
                    PhotosViewerActivity.openPhotosViewerActivity(imgList, profileId, position, true, getBaseActivity());
                }
            }
        };
        // Kept in a final local so the dialog's cancel button can install the same listener again.
        setGridViewPicturesOnItemClickListener(onItemClickListenerGridView);

        // Long-press deletion is offered only on the logged-in user's own album.
        if (profileId != null && ProfileModel.getInstance().isMe(profileId)) {

            gvPictures.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    // The item is captured now, so the confirm button deletes exactly the media
                    // that was pressed.
                    final Media media = (Media) parent.getItemAtPosition(position);

                    final Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    // Short 40 ms vibration as feedback for the long press.
                    v.vibrate(40);

                    Util.createConfirmDialog(getActivity(),
                            null, Resources.StringResources.MY_ALBUM_PICTURE_REMOVE_CONFIRM,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    removeMedia(media);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setGridViewPicturesOnItemClickListener(onItemClickListenerGridView);
                                }
                            }).show();

                    // Returning true consumes the long press, so the item click does not also open
                    // the viewer.
                    return true;
                }
            });
        }

        // The end callback loads the next page. scrollEnded needs no work here.
        gvPictures.setOnScrollListener(new EndlessScrollListener(new EndlessScrollListener.Listener() {

            @Override
            public void end() {
                addData();
            }

            @Override
            public void scrollEnded() {
                //Nothing to do
            }
        }));
    }

    /**
     * Set a click listener on the grid view of pictures.
     *
     * @param onItemClickListener listener to set.
     */
    private void setGridViewPicturesOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
        gvPictures.setOnItemClickListener(onItemClickListener);
    }

    /**
     * add data in the adapter and notify its changes
     */
    private void addData() {

        Task.ITaskListener<List<Media>> task = new Task.ITaskListener<List<Media>>() {
            @Override
            public void onSuccess(List<Media> medias) {
                // An empty or null page changes nothing, so scrolling to the end again retries the
                // same offset.
                if (medias != null && !medias.isEmpty()) {
                    startIndex += nbResults;
                    // The merged list replaces imgList, so later viewer clicks see every loaded
                    // page, and the adapter is told to redraw.
                    imgList = MediaModel.appendMedias(imgList, medias);
                    mediaAdapter.setItems(imgList);
                    mediaAdapter.notifyDataSetChanged();
                }
            }

            // Failures, starts and cancels are ignored, so startIndex stays put and the next
            // scroll end retries.
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }
        };

        // Chooses the same source as load, so later pages continue the same listing.
        if (profileId != null) {
            new GetProfileMediaTask(profileId, startIndex, nbResults, getBaseActivity()).executeAsync(task);
        } else {
            new GetLastMediasTask(getBaseActivity(), startIndex, nbResults).executeAsync(task);
        }
    }

    /*-----------------------------------------------------------------------*/
    /** Picture management **/
    /*-----------------------------------------------------------------------*/

    /**
     * Delete the selected picture.
     */
    public void removeMedia(Media media) {
        // Deletes using the media id and the logged-in user's profile id, parsed with
        // Long.valueOf.
        new DeleteMediaTask(media.getMediaId(), Long.valueOf(LoginModel.getInstance().getProfileId()), getBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Toast.makeText(getActivity(), Resources.StringResources.MY_ALBUM_PICTURE_REMOVED, Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
                // Resets the last-updated state of the logged-in profile before the fragment is
                // refreshed.
                ProfileModel.getInstance().initProfileLastUpdated(Long.valueOf(LoginModel.getInstance().getProfileId()));
               refreshFragment();
            }

            @Override
            public void onError(Exception e) {
                //Do nothing
            }

            @Override
            public void onStart() {
                //Do nothing
            }

            @Override
            public void onCancel() {
                //Do nothing
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Picture selected for upload to the album
        if (requestCode == BaseActivity.IMAGE_FROM_BASEACTIVITY) {

            // The image the activity stored for this result. It is cleared right after reading, so
            // a repeated result with this request code finds null and returns without uploading.
            final Bitmap bitmap = getBaseActivity().getSelectedImage();

            if (bitmap == null) {
                return;
            } else {
                getBaseActivity().setSelectImage(null);
            }

            // The bitmap is wrapped in a BitmapDrawable with the activity's resources for the
            // upload task.
            final UploadMediaTask changeMyProfilePicture = new UploadMediaTask(getBaseActivity(),
                    new BitmapDrawable(getActivity().getResources(), bitmap));

            changeMyProfilePicture.executeAsync(new Task.ITaskListener<Void>() {

                @Override
                public void onStart() {
                    //Nothing to do
                }

                @Override
                public void onSuccess(final Void updateMyProfilePicture) {
                    Toast.makeText(getActivity(), Resources.StringResources.MY_ALBUM_PICTURE_ADDED, Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
                    getBaseActivity().setSelectImage(null);
                    ProfileModel.getInstance().initProfileLastUpdated(Long.valueOf(LoginModel.getInstance().getProfileId()));
                    // Reset so the refresh starts again from the first page.
                    startIndex = 0;
                    refreshFragment();
                }

                @Override
                public void onError(final Exception exception) {
                    // Upload failures only show the service error toast, and the album is left as
                    // is.
                    Toast.makeText(getActivity(), Resources.StringResources.SERVICE_ERROR, Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
                }

                @Override
                public void onCancel() {
                    //Nothing to do
                }
            });
        }
        // Back from the photos viewer with an updated album: reload it
        else if(requestCode == BaseActivity.IMAGE_VIEWER && resultCode == PhotosViewerActivity.RESULT_MODIFIED) {
            // Reloads the first page after the viewer reported changes. displayAlbum then rebuilds
            // the adapter and listeners from the new list.
            Task.ITaskListener<List<Media>> task = new Task.ITaskListener<List<Media>>() {
                @Override
                public void onSuccess(List<Media> medias) {
                    imgList = medias;
                    if (medias != null && !medias.isEmpty()) {
                        startIndex += nbResults;
                    }
                    displayAlbum(imgList);
                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onCancel() {

                }
            };
            // Reset before the tasks below are built, because they take startIndex as their offset
            // when constructed.
            startIndex = 0;
            if (profile != null) {
                new GetProfileMediaTask(profileId, startIndex, nbResults, getBaseActivity()).executeAsync(task);
            } else {
                new GetLastMediasTask(getBaseActivity(), startIndex, nbResults).executeAsync(task);
            }
        }
    }
}
