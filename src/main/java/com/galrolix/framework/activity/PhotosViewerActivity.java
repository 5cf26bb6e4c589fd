/*
 * Shows media full screen in a swipeable pager, either from the list a launcher stored in
 * MediaModel or from a single image URL passed in the intent. The static openPhotosViewerActivity
 * methods store the list and start the activity for a result; onCreate reads the extras or the
 * saved page, and postCreate wires the pager, its page-change listener and the control-bar hide
 * timer. Each page selection recomputes the enable flags from the selected Media, rebuilds the
 * button listeners for that position and can trigger addData to append the next page of results.
 * photosList, photosViewList and the enable flags are shared by the adapter, the listeners and the
 * load and delete callbacks, and a successful delete sets RESULT_MODIFIED.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.cell.PhotoViewerCell;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.GalrolixViewPager;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.photoview.WebPhotoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.DeleteMediaTask;
import com.galrolix.framework.controller.GetLastMediasTask;
import com.galrolix.framework.controller.GetProfileMediaTask;
import com.galrolix.framework.controller.LikeTask;
import com.galrolix.framework.controller.SaveImageToGalleryTask;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.ProfileListLikerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.MediaActionModel;
import com.galrolix.framework.model.MediaModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotosViewerActivity extends BaseActivity {

    /**
     * Intent extra for the index of the first page; it is read only on a fresh launch, because a
     * recreated instance uses the value stored under KEY_SAVED.
     */
    public static final String EXTRA_POSITION_SELECTED_IMAGE = "positionSelectedImage";
    /**
     * Intent extra for a single image URL; when it is non-empty, postCreate runs in single-image
     * mode and never reads the shared media list, so photosList stays null.
     */
    public static final String EXTRA_IMAGE_URL = "imageURL";
    /**
     * Result code set after a successful delete so the caller can tell its list changed.
     */
    public static final int RESULT_MODIFIED = 52;
    /**
     * Optional extra; when present, addData fetches further pages with GetProfileMediaTask for
     * this profile instead of GetLastMediasTask, and DeleteMediaTask receives it.
     */
    public static final String EXTRA_PROFILE_ID = "profileId";
    /**
     * Extra that lets onPageSelected call addData when the user nears the end of the list; it
     * defaults to false.
     */
    public static final String EXTRA_ENABLE_LOAD_NEXT = "enableLoadNext";
    /**
     * Bundle key under which onSaveInstanceState stores the current pager item.
     */
    private static final String KEY_SAVED ="savedPosition";
    /**
     * True while the activity is rebuilt from a saved state; it suppresses the OpenMedia analytics
     * event for the first page selection after recreation, and postCreate clears it once the pager
     * is positioned.
     */
    private boolean isRotation =  false;
    /**
     * Stays null unless EXTRA_PROFILE_ID was supplied, which is why onCreate checks hasExtra
     * first.
     */
    private Long profileId;
    private String imageURL;
    /**
     * Offset of the next page to fetch; postCreate sets it to the size of the initial list and
     * addData advances it by nbResults on each non-empty load.
     */
    private Integer startIndex = 0;
    /**
     * Page size requested by addData.
     */
    private Integer nbResults = 42;
    private boolean enableLoadNext;
    private ImageModel imageModel;
    private ProgressBar pgLoad;
    private RelativeLayout rlContent;
    private LinearLayout llControlBar, llOldShare, llLikeComment;
    private PictoView btControlDelete, btControlDownload,  btControlComment, btControlShare, btControlLinkedin, btControlGoogleplus, btControlTwitter, btControlFacebook;
    private GalrolixTextView tvLike, tvComment;
    private PictoView btControlLike;
    private GalrolixViewPager photosPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private PhotosPagerAdapter adapter;
    /**
     * Photo views indexed by pager position, filled by instantiateItem; download and Facebook
     * share read the drawable of their position from here.
     */
    private ArrayList<WebPhotoView> photosViewList;
    /**
     * Media shown by the pager; it comes from MediaModel's current medias and addData replaces it
     * with the appended list.
     */
    private List<Media> photosList;
    /**
     * Hides the control bar 4 seconds after it was last shown.
     */
    private CountDownTimer controlBarTimer;
    /**
     * Non-null while a load-more task runs; addData returns early while it is set, so at most one
     * page request is pending.
     */
    private BaseTask<List<Media>> currentTaskInProgress;
    
    /**
     * Logical shown state of the bar; a tap on delete or download while it is false only reveals
     * the bar.
     */
    private boolean controlBarDisplayed = false;
    
    /**
     * Passed to every PhotoViewerCell the adapter creates.
     */
    private boolean zoomable = true;

    /**
     * Page to show first: the saved pager item after recreation, otherwise the intent extra,
     * defaulting to 0.
     */
    private int firstPosition;
    /**
     * Visibility flags read by notifyControlBarItemsChanged; onPageSelected and postCreate
     * overwrite delete, like and comment from the current media, so the defaults matter mostly for
     * the network share buttons.
     */
    protected boolean enableDelete = false;
    protected boolean enableDownload = true;
    protected boolean enableLike = true;
    protected boolean enableComment = true;
    protected boolean enableFacebook = false;
    protected boolean enableTwitter = false;
    protected boolean enableGoogleplus = false;
    protected boolean enableLinkedin = false;
    /**
     * True when the first media has no share URL; it selects the per-network share buttons over
     * the single share button and is computed only once, in postCreate.
     */
    protected boolean enableOldWay = true;

    @Override
    public int getLayoutId() {
        return R.layout.photosviewer;
    }

    /**
     * The window flags are set before super.onCreate and setContentView because Android requires
     * requestWindowFeature to run before content is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        hideNavigationBar();

        setContentView(getLayoutId());

        // Views must be looked up before postCreate, which uses them all.
        initUIComponents();

        imageModel = new ImageModel(this);
        adapter = new PhotosPagerAdapter();

        photosViewList = new ArrayList<WebPhotoView>();
        // A non-null bundle means the activity is being recreated after a configuration change or
        // process restore.
        isRotation = savedInstanceState != null;
        if(isRotation){
            firstPosition = savedInstanceState.getInt(KEY_SAVED, 0);
        } else {
            firstPosition = getIntent().getIntExtra(EXTRA_POSITION_SELECTED_IMAGE, 0);
            // The screen view is reported only on a fresh launch, not on recreation.
            GoogleAnalyticsModel.getInstance().sendAnalyticsView(this, "Media Viewer");
        }

        enableLoadNext = getIntent().getBooleanExtra(EXTRA_ENABLE_LOAD_NEXT, false);

        // Checked with hasExtra so profileId stays null when absent instead of taking the default
        // 0.
        if(getIntent().hasExtra(EXTRA_PROFILE_ID))
            profileId = getIntent().getLongExtra(EXTRA_PROFILE_ID, 0  );

        imageURL = getIntent().getStringExtra(EXTRA_IMAGE_URL);

        // postCreate depends on firstPosition, enableLoadNext, profileId and imageURL, so it must
        // run after they are read.
        postCreate();

    }

    /**
     * Stores the visible page so recreation reopens there instead of at the launch position.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SAVED, photosPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the image cache shared by every page cell.
        imageModel.closeCache();
    }


    private void initUIComponents() {
        photosPager = (GalrolixViewPager)findViewById(R.id.photosPager);
        llControlBar = (LinearLayout)findViewById(R.id.llControlBar);
        rlContent = (RelativeLayout)findViewById(R.id.rlContent);
        pgLoad = (ProgressBar)findViewById(R.id.pgLoad);
        btControlDelete = (PictoView)findViewById(R.id.btControlDelete);
        btControlDownload = (PictoView)findViewById(R.id.btControlDownload);
        btControlLike = (PictoView)findViewById(R.id.btControlLike);
        btControlComment = (PictoView)findViewById(R.id.btControlComment);
        btControlFacebook = (PictoView)findViewById(R.id.btControlFacebook);
        btControlTwitter = (PictoView)findViewById(R.id.btControlTwitter);
        btControlGoogleplus = (PictoView)findViewById(R.id.btControlGoogleplus);
        btControlLinkedin = (PictoView)findViewById(R.id.btControlLinkedin);
        btControlShare = (PictoView)findViewById(R.id.btControlShare);
        llLikeComment = (LinearLayout)findViewById(R.id.llLikeComment);
        llOldShare = (LinearLayout)findViewById(R.id.llOldShare);
        tvLike = (GalrolixTextView)findViewById(R.id.tvLike);
        tvComment = (GalrolixTextView)findViewById(R.id.tvComment);
    }

    /**
     * Configures the pager, the page-change listener and the hide timer, then enters single-URL
     * mode or list mode. In list mode it binds buttons, texts and flags for firstPosition
     * directly, because ViewPager does not fire onPageSelected when the first page shown is 0,
     * then reveals the content.
     */
    private void postCreate() {

        // Leaves a 10 dp gap between adjacent pages.
        photosPager.setPageMargin((int) Util.convertDpToPixel(10));
        // The listener is kept in a field so the delete callback can call onPageSelected(0) by
        // hand.
        photosPager.setOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener()  {

            @Override
            public void onPageScrollStateChanged(int arg0) {}

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageSelected(int position) {
                // Every page change shows the bar again and restarts the 4-second countdown.
                setControlBarDisplayed(true);

                // Delete is offered only to the owner, and like or comment only when the media
                // carries that action.
                enableDelete = photosList.get(position).isOwner();
                enableLike = MediaActionModel.getInstance().getMediaAction(photosList.get(position).getActions(), Action.ActionType.LIKE) != null;
                enableComment = MediaActionModel.getInstance().getMediaAction(photosList.get(position).getActions(), Action.ActionType.COMMENT) != null;
                notifyControlBarItemsChanged();

                if(!isRotation) {
                    GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(PhotosViewerActivity.this, photosList.get(position), GoogleAnalyticsModel.Category.Navigation, GoogleAnalyticsModel.Event.OpenMedia, GoogleAnalyticsModel.SocialAction.None);
                }
                else{
                    isRotation = false;
                }
                // Listeners are rebuilt on every page change because each one captures the
                // position it was created with; an old listener would act on the previous page.
                btControlDelete.setOnClickListener(createDeleteClickListener(position));
                btControlFacebook.setOnClickListener(createFacebookClickListener(position));
                btControlTwitter.setOnClickListener(createTwitterClickListener(position));
                btControlGoogleplus.setOnClickListener(createGoogleplusClickListener(position));
                btControlLinkedin.setOnClickListener(createLinkedinClickListener(position));
                btControlShare.setOnClickListener(createShareClickListener(position));
                btControlDownload.setOnClickListener(createDownloadClickListener(position));

                btControlComment.setOnClickListener(createCommentClickListener(position));
                btControlLike.setOnClickListener(createLikeClickListener(position));

                if(photosList != null && photosList.size() > 0)
                	bindText(photosList.get(position));
                
                // Sets the heart icon for the current like state without playing the animation.
                bindActionImage(MediaActionModel.getInstance().getMediaAction(photosList.get(position).getActions(), Action.ActionType.LIKE), btControlLike, false);

                // Loads more only on the last two pages: with 10 items, size - 3 is 7, so
                // positions 8 and 9 call addData.
                if(enableLoadNext && position < photosList.size() && position > (photosList.size() - 3)){
                    addData();
                }
            }
            
        });
        
        // Fires onFinish once, 4000 ms after start; the one-second ticks do nothing.
        controlBarTimer = new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                setControlBarDisplayed(false);
            }
        };

        // Single-image mode: one page, download only; Twitter, Google+ and LinkedIn keep their
        // default false, and firstPosition is normally 0 because the URL launcher puts no position
        // extra.
        if (!TextUtils.isEmpty(imageURL)) {
            photosPager.setAdapter(adapter);
            enableDelete = false;
            enableFacebook = false;
            enableLike = false;
            enableComment = false;
            btControlDownload.setOnClickListener(createDownloadClickListener(firstPosition));
            setControlBarDisplayed(true);
        }
        else {
            // List mode reads the list that openPhotosViewerActivity stored; a null or empty list
            // shows an error toast and closes the viewer before any pager setup.
            photosList = MediaModel.getInstance().getCurrentMedias();
            if (photosList == null || photosList.isEmpty()) {
                Toast.makeText(PhotosViewerActivity.this, Resources.StringResources.SERVICE_ERROR, Toast.LENGTH_SHORT).show();
                finishActivity();
                return;
            }
            // Further loads continue after the items already present, e.g. 20 shown items give an
            // offset of 20.
            startIndex = photosList.size();

            // Keeps up to two pages alive on each side; for shorter lists size - 1 is passed,
            // which is 1 for two items and 0 for one, and ViewPager raises values below 1 to 1.
            if(photosList.size() >= 3)
                photosPager.setOffscreenPageLimit(2);
            else
                photosPager.setOffscreenPageLimit(photosList.size() - 1);

            photosPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // A non-zero firstPosition fires onPageSelected right here, which binds that page;
            // position 0 fires nothing, hence the explicit binding below.
            photosPager.setCurrentItem(firstPosition);

            // Page 0 is reported here since the listener did not run for it; other start positions
            // were reported by the listener unless the activity was recreated.
            if(firstPosition == 0 && !isRotation) {
                GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(PhotosViewerActivity.this, photosList.get(firstPosition), GoogleAnalyticsModel.Category.Navigation, GoogleAnalyticsModel.Event.OpenMedia, GoogleAnalyticsModel.SocialAction.None);
            }
            isRotation = false;

            enableDelete = photosList.get(firstPosition).isOwner();
            enableLike = MediaActionModel.getInstance().getMediaAction(photosList.get(firstPosition).getActions(), Action.ActionType.LIKE) != null;
            enableComment = MediaActionModel.getInstance().getMediaAction(photosList.get(firstPosition).getActions(), Action.ActionType.COMMENT) != null;
            enableOldWay = photosList.get(firstPosition).getShareUrl() == null;

            if (enableOldWay) {
                // A network button needs both the app configuration to allow sharing there and a
                // SHARE action on the media.
                boolean hasShare = MediaActionModel.getInstance().getMediaAction(photosList.get(firstPosition).getActions(), Action.ActionType.SHARE) != null;
                enableFacebook = GalrolixApp.getInstance().getConfiguration().getFacebookConfiguration().isShareEnabled() && hasShare;
                enableTwitter = GalrolixApp.getInstance().getConfiguration().getTwitterConfiguration().isShareEnabled() && hasShare;
                enableGoogleplus = GalrolixApp.getInstance().getConfiguration().getGooglePlusConfiguration().isShareEnabled() && hasShare;
                enableLinkedin = GalrolixApp.getInstance().getConfiguration().getLinkedinConfiguration().isShareEnabled() && hasShare;

                btControlFacebook.setOnClickListener(createFacebookClickListener(firstPosition));
                btControlTwitter.setOnClickListener(createTwitterClickListener(firstPosition));
                btControlGoogleplus.setOnClickListener(createGoogleplusClickListener(firstPosition));
                btControlLinkedin.setOnClickListener(createLinkedinClickListener(firstPosition));
            } else {
                btControlShare.setOnClickListener(createShareClickListener(firstPosition));
            }

            btControlDownload.setOnClickListener(createDownloadClickListener(firstPosition));

            btControlDelete.setOnClickListener(createDeleteClickListener(firstPosition));

            btControlComment.setOnClickListener(createCommentClickListener(firstPosition));
            btControlLike.setOnClickListener(createLikeClickListener(firstPosition));

            bindText(photosList.get(firstPosition));

            bindActionImage(MediaActionModel.getInstance().getMediaAction(photosList.get(firstPosition).getActions(), Action.ActionType.LIKE), btControlLike, false);
            notifyControlBarItemsChanged();
            setControlBarDisplayed(true);
        }

        // Download is enabled in both modes.
        enableDownload = true;

        notifyControlBarItemsChanged();

        // Content stays hidden behind the progress bar until setup finishes.
        setLoading(false);
    }

    /**
     * Builds the delete handler for one position: a first tap while the bar is hidden only reveals
     * it, otherwise a confirmation dialog starts a DeleteMediaTask with a non-cancelable progress
     * dialog.
     */
    private View.OnClickListener createDeleteClickListener(final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(!controlBarDisplayed){
                    setControlBarDisplayed(true);
                    return;
                }
                
                Util.createConfirmDialog(PhotosViewerActivity.this, "", Resources.StringResources.DELETE_PHOTO_CONFIRM, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final int index = position;
                        int taskIndex = index;
                        // With a single item left and index 1, the task targets index 0 instead.
                        boolean decreaseIndex = index == 1 && photosList.size() == 1;
                        if(decreaseIndex){
                            taskIndex = 0;
                        }
                        DeleteMediaTask task = new DeleteMediaTask(photosList.get(taskIndex).getMediaId(), profileId, PhotosViewerActivity.this);
                        task.setProgressVisible(true);
                        task.setProgressCancelable(false);
                        task.setProgressMessage(Resources.StringResources.SUPPRESS_PROGRESS);
                        task.executeAsync(new Task.ITaskListener<Void>() {

                            @Override
                            public void onSuccess(Void t) {
                                setResult(PhotosViewerActivity.RESULT_MODIFIED);
                                // With more than one item, the media is removed and the pager
                                // reset; otherwise, including an index outside the list, the
                                // viewer closes. Example: deleting index 3 of 5 leaves 4 items and
                                // shows index 2, while deleting index 0 stays on page 0.
                                if (index >= 0 && index < photosList.size() && photosList.size() > 1) {
                                    int initialImageSize = photosList.size();
                                    photosList.remove(index);
                                    // Removing every page view and setting the adapter again
                                    // rebuilds pages so positions match the shortened list.
                                    photosPager.removeAllViews();
                                    photosPager.setAdapter(adapter);
                                    // Moves to the page just before the deleted one.
                                    if (index > 0 && index <= initialImageSize - 1) {
                                        photosPager.setCurrentItem(index - 1);
                                    } else {
                                        if (index == 0) {
                                            photosPager.setCurrentItem(0);
                                        }
                                    }
                                    // Landing on page 0 after the reset does not fire
                                    // onPageSelected, so the page state is bound here.
                                    if (photosPager.getCurrentItem() == 0) {
                                        pageChangeListener.onPageSelected(0);
                                    }
                                } else {
                                    finishActivity();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                // On failure the list and pager are left unchanged and only an
                                // error toast is shown.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), Resources.StringResources.SERVICE_ERROR, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onStart() {
                            }

                        });
                    }
                }, null).show();
            }
        };
    }

    /**
     * Builds the download handler for one position; it saves the drawable already loaded by that
     * page's photo view, so nothing is saved until the image has arrived.
     */
    private View.OnClickListener createDownloadClickListener(final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                if(!controlBarDisplayed){
                    setControlBarDisplayed(true);
                    return;
                }
                
                Drawable drawable = photosViewList.get(position).getDrawable();

                if(drawable == null){
                    Toast.makeText(PhotosViewerActivity.this, Resources.StringResources.WAIT_FOR_PHOTO_LOAD_END , Toast.LENGTH_SHORT).show();
                    return;
                }

                Date date = Calendar.getInstance().getTime();
                // The file name is built from the current local time down to the second, with a
                // .jpg suffix.
                SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd-HH-mm-ss", Locale.getDefault());
                String stringDate = sdf.format(date);
                String imageName = stringDate+".jpg";

                SaveImageToGalleryTask task = new SaveImageToGalleryTask(PhotosViewerActivity.this, drawable, imageName);
                task.setProgressVisible(true);
                task.setProgressCancelable(false);
                task.setProgressMessage(Resources.StringResources.PHOTO_DOWNLOAD_PROGRESS);
                task.executeAsync(new Task.ITaskListener<Void>() {

                    @Override
                    public void onSuccess(Void t) {
                        Toast.makeText(PhotosViewerActivity.this, Resources.StringResources.PHOTO_DOWNLOAD_SUCCESS, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(PhotosViewerActivity.this, Resources.StringResources.PHOTO_DOWNLOAD_ERROR, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {}

                    @Override
                    public void onStart() {}
                });

            }
        };
    }
    
    /**
     * Opens the feed of this media, found through its actions; when no feed id is found the tap
     * does nothing.
     */
    private View.OnClickListener createCommentClickListener(final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Long feedIdFromActions = MediaActionModel.getInstance().getFeedIdFromActions(photosList.get(position).getActions());
                if (feedIdFromActions != null) {
                	FeedFragment fragment = FeedFragment.createFragment(feedIdFromActions, true);
                	PhotosViewerActivity.showActivity(PhotosViewerActivity.this, fragment);
                }
            }
        };
    }
    
    /**
     * Builds the like handler for one position: it toggles the media's LIKE action, sending
     * CANCEL_LIKE_MEDIA when already executed and LIKE_MEDIA with the media otherwise, and returns
     * at once when the media has no LIKE action.
     */
    private View.OnClickListener createLikeClickListener(final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Action likeAction =  MediaActionModel.getInstance().getMediaAction(photosList.get(position).getActions(), Action.ActionType.LIKE);

                if (likeAction == null) {
                    return;
                }

                Long actionId = FeedModel.getInstance().getIdFromAction(likeAction.getUrl());
                LikeTask likeTask;

                if(likeAction.isExecuted())
                {
                    likeTask = new LikeTask(PhotosViewerActivity.this, actionId, LikeTask.Type.CANCEL_LIKE_MEDIA);
                } else
                {
                    Media currentMedia = photosList.get(position); 
                    likeTask = new LikeTask(PhotosViewerActivity.this, actionId, LikeTask.Type.LIKE_MEDIA, currentMedia);
                }

                try {
                    likeTask.executeAsync(new Task.ITaskListener<Void>() {

						// Shows the new state before the request completes: the flag and count are
						// flipped and bound, then flipped back so the model still holds the old
						// state. Example: not executed with 5 likes shows executed with 6, and the
						// model returns to not executed with 5.
						@Override
						public void onStart() {
							btControlLike.setEnabled(false);
							
							likeAction.setExecuted(!likeAction.isExecuted());
							bindActionImage(likeAction, btControlLike, true);
							if(likeAction.isExecuted())
							{
								likeAction.setCount(likeAction.getCount() + 1);
							}
							else{
								likeAction.setCount(likeAction.getCount() - 1);
							}
							bindText(likeAction, Action.ActionType.LIKE);
							//Revert
							likeAction.setExecuted(!likeAction.isExecuted());
							if(likeAction.isExecuted())
							{
								likeAction.setCount(likeAction.getCount() + 1);
							}
							else{
								likeAction.setCount(likeAction.getCount() - 1);
							}
						}

						// Commits the toggle to the model: not executed with 5 becomes executed
						// with 6, and the media is written back through MediaModel.
						@Override
						public void onSuccess(Void t) {
							if(likeAction.isExecuted())
							{
								likeAction.setCount(likeAction.getCount() - 1);
							}
							else{
								likeAction.setCount(likeAction.getCount() + 1);
							}
							likeAction.setExecuted(!likeAction.isExecuted());
							MediaModel.getInstance().updateMediaEntityFromMedia(photosList.get(position));
							
							btControlLike.setEnabled(true);
						}

						// Rebinding from the unchanged model restores the icon and count shown
						// before the tap.
						@Override
						public void onError(Exception e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									bindActionImage(likeAction, btControlLike, true);
									bindText(likeAction, Action.ActionType.LIKE);
								}
							});
							
							btControlLike.setEnabled(true);
						}

						// A cancel restores the display the same way an error does.
						@Override
						public void onCancel() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									bindActionImage(likeAction, btControlLike, true);
									bindText(likeAction, Action.ActionType.LIKE);
								}
							});
							
							btControlLike.setEnabled(true);
						}
					});
                } catch (Exception e) {
                    // An exception while starting the task is only printed, and the button keeps
                    // whatever state it had.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The Facebook share also passes a bitmap made from the page's loaded drawable; the other
     * network shares pass only the media.
     */
    private View.OnClickListener createFacebookClickListener(final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareTask shareTask = new ShareTask(PhotosViewerActivity.this, photosList.get(position), Util.drawableToBitmap(photosViewList.get(position).getDrawable()), ShareTask.ShareType.FACEBOOK,false,null);
                shareTask.executeAsync(null);
            }
        };
    }

    private View.OnClickListener createTwitterClickListener(final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareTask shareTask = new ShareTask(PhotosViewerActivity.this, photosList.get(position), ShareTask.ShareType.TWITTER,false,null);
                shareTask.executeAsync(null);
            }
        };
    }

    private View.OnClickListener createGoogleplusClickListener(final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareTask shareTask = new ShareTask(PhotosViewerActivity.this, photosList.get(position), ShareTask.ShareType.GOOGLEPLUS,false,null);
                shareTask.executeAsync(null);
            }
        };
    }

    private View.OnClickListener createLinkedinClickListener(final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareTask shareTask = new ShareTask(PhotosViewerActivity.this, photosList.get(position), ShareTask.ShareType.LINKEDIN,false,null);
                shareTask.executeAsync(null);
            }
        };
    }

    private View.OnClickListener createShareClickListener(final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This share is built with the base activity returned by Util rather than with
                // this activity.
                BaseActivity baseActivity = Util.getCurrentBaseActivity();
                ShareTask shareTask = new ShareTask(baseActivity, photosList.get(position), ShareTask.ContentType.MEDIA, false);
                shareTask.executeAsync(null);
            }
        };
    }

    /**
     * Supplies pages from photosList, or a single page for imageURL when there is no list, or
     * none.
     */
    private class PhotosPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (photosList != null){
                return photosList.size();
            }
            else if(!TextUtils.isEmpty(imageURL)) {
                return 1;
            }
            else {
                return 0;
            }
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // The list URL wins when photosList is set; otherwise the single imageURL is shown.
            String url;
            if(photosList != null){
                url = photosList.get(position).getUrl();
            }
            else {
                url = imageURL;
            }
            PhotoViewerCell photosView = new PhotoViewerCell(PhotosViewerActivity.this, url, imageModel, zoomable);
            // When the list has no entry for this position, placeholder views are added before the
            // new one; e.g. an empty list with position 2 gets placeholders at 0 and 1 and the
            // view at 2. An existing entry is replaced, so later reads get the latest view.
            if(photosViewList.size() < position + 1) {
                for(int i=0; i<position ; i++)
                    photosViewList.add(new WebPhotoView(container.getContext()));

                photosViewList.add(photosView.getPhotoView());
            } else {
                photosViewList.set(position, photosView.getPhotoView());
            }
            container.addView(photosView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photosView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View layout = (View) object;
            WebPhotoView mPhotoView = (WebPhotoView) layout.findViewById(R.id.photoViewa);
            mPhotoView.getAttacher().cleanup();
            container.removeView(layout);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the cell view itself, as instantiateItem returns what it added
            // to the container.
            return arg0 == arg1;
        }

    }

    
    /**
     * Flips the bar's state; showing restarts the hide timer and hiding cancels it.
     */
    public void toogleControlBar(){
    		setControlBarDisplayed(!controlBarDisplayed);
    }
    
    /**
     * Showing fades the control bar and the like/comment row in over 500 ms only when they were
     * hidden, and always restarts the countdown. Hiding acts only when the bar was shown. The null
     * checks cover calls made before postCreate creates the timer.
     */
    private void setControlBarDisplayed(boolean displayed) {
        if (displayed) {
            boolean needAnimation = !controlBarDisplayed;
            controlBarDisplayed = true;
            if(needAnimation){
                AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnimation.setDuration(500);
                // Fill-after keeps the final alpha, so a hidden bar stays laid out at zero opacity
                // rather than becoming GONE.
                fadeInAnimation.setFillAfter(true);
                llControlBar.startAnimation(fadeInAnimation);
                llLikeComment.startAnimation(fadeInAnimation);
            }
            else{
                // if controlBar already visible, we can just restart timer
                if(controlBarTimer != null)
                    controlBarTimer.cancel();
            }

            if(controlBarTimer != null)
                controlBarTimer.start();
        } else {
            boolean wasVisible = controlBarDisplayed;
            controlBarDisplayed = false;
            if(wasVisible){
                if(controlBarTimer != null)
                    controlBarTimer.cancel();

                AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                fadeOutAnimation.setDuration(500);
                fadeOutAnimation.setFillAfter(true);
                llControlBar.startAnimation(fadeOutAnimation);
                llLikeComment.startAnimation(fadeOutAnimation);
            }
        }
    }

    /**
     * Applies the enable flags to the buttons. The whole bar is hidden when Facebook, delete and
     * download are all off; otherwise each button follows its flag, and the like/comment row is
     * hidden only when both like and comment are off.
     */
    private void notifyControlBarItemsChanged() {

        if(!enableFacebook && !enableDelete && !enableDownload){
            setControlBarDisplayed(false);
            llControlBar.setVisibility(View.GONE);
        }
        else{
            llControlBar.setVisibility(View.VISIBLE);

            // Per-network buttons are used when the media has no share URL; otherwise only the
            // single share button is made visible.
            if (enableOldWay) {
                if(enableFacebook)
                    btControlFacebook.setVisibility(View.VISIBLE);
                else
                    btControlFacebook.setVisibility(View.GONE);

                if(enableTwitter)
                    btControlTwitter.setVisibility(View.VISIBLE);
                else
                    btControlTwitter.setVisibility(View.GONE);

                if(enableGoogleplus)
                    btControlGoogleplus.setVisibility(View.VISIBLE);
                else
                    btControlGoogleplus.setVisibility(View.GONE);

                if(enableLinkedin)
                    btControlLinkedin.setVisibility(View.VISIBLE);
                else
                    btControlLinkedin.setVisibility(View.GONE);

                llOldShare.setVisibility(View.VISIBLE);
            } else {
                btControlShare.setVisibility(View.VISIBLE);
            }

            if(enableDelete)
                btControlDelete.setVisibility(View.VISIBLE);
            else
                btControlDelete.setVisibility(View.GONE);

            if(enableDownload)
                btControlDownload.setVisibility(View.VISIBLE);
            else
                btControlDownload.setVisibility(View.GONE);

            if(enableLike){
                btControlLike.setVisibility(View.VISIBLE);
                tvLike.setVisibility(View.VISIBLE);
            }
            else{
                btControlLike.setVisibility(View.GONE);
                tvLike.setVisibility(View.GONE);
            }

            if(enableComment){
                btControlComment.setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.VISIBLE);
            }
            else{
                btControlComment.setVisibility(View.GONE);
                tvComment.setVisibility(View.GONE);
            }

            if(!enableLike && !enableComment){
                llLikeComment.setVisibility(View.GONE);
            }
            else{
                llLikeComment.setVisibility(View.VISIBLE);
            }
        }

        
    }

    /**
     * Requests the next nbResults items from startIndex and appends them. A null or empty result
     * returns before clearing currentTaskInProgress, so no further page is requested once the end
     * is reached.
     */
    private void addData() {
        if(currentTaskInProgress!= null){
            return;
        }

        Task.ITaskListener<List<Media>> taskListener = new Task.ITaskListener<List<Media>>() {

            @Override
            public void onSuccess(List<Media> t) {
                if(t == null || t.isEmpty())
                    return;

                // Example: 20 initial items give an offset of 20, and after one successful load it
                // becomes 62.
                startIndex += nbResults;
                photosList = MediaModel.appendMedias(photosList, t);
                // The appended list is stored back into MediaModel so the shared current medias
                // match what the pager shows.
                MediaModel.getInstance().setCurrentMedias(photosList);
                adapter.notifyDataSetChanged();
                currentTaskInProgress = null;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Exception e) {
                currentTaskInProgress = null;
            }

            @Override
            public void onCancel() {
                currentTaskInProgress = null;
            }
        };
        // Profile media are paged when a profile id was passed, otherwise the latest medias.
        if(profileId != null){
            currentTaskInProgress = new GetProfileMediaTask(profileId, startIndex, nbResults, PhotosViewerActivity.this);
        }
        else{
            currentTaskInProgress = new GetLastMediasTask(PhotosViewerActivity.this, startIndex, nbResults);
        }

        currentTaskInProgress.executeAsync(taskListener);
    }

    /**
     * Updates the like and comment labels from the media's actions; a missing action leaves its
     * label as it was.
     */
    private void bindText(Media media) {
        if (media == null) {
            return;
        }
        bindText(MediaActionModel.getInstance().getMediaAction(media.getActions(), Action.ActionType.LIKE), Action.ActionType.LIKE);
        bindText(MediaActionModel.getInstance().getMediaAction(media.getActions(), Action.ActionType.COMMENT), Action.ActionType.COMMENT);
    }

    /**
     * Sets the label for one action when that action is enabled. The like label opens the likers
     * list on tap only while the count is above 0. The comment label uses the plural resource only
     * above 1, so 0 and 1 both use the singular one.
     */
    private void bindText(final Action finalAction, Action.ActionType actionType) {
        if (finalAction == null || actionType == null) {
            return;
        }

        switch (actionType) {
            case LIKE:
                if(enableLike){
                    int actionNumber = finalAction.getCount();
                    int resId = R.string.feeds_footers_likes;
                    tvLike.setText(Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(resId, Integer.toString(actionNumber)));
                    tvLike.setEnabled(true);
                    tvLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (finalAction != null && finalAction.getCount() > 0) {
                            	ProfileListLikerFragment fragment = ProfileListLikerFragment.createFragment(finalAction.getUrl());
                            	PhotosViewerActivity.showActivity(PhotosViewerActivity.this, fragment);
                            }
                        }
                    });
                }
                break;
            case COMMENT:
                if(enableComment){
                    int actionNumber = finalAction.getCount();
                    int resId = R.string.feeds_footers_comment;
                    if (actionNumber > 1)
                        resId = R.string.feeds_footers_comments;
                    tvComment.setText(Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(resId, Integer.toString(actionNumber)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only LIKE actions map to an icon: the executed state selects getPictoConfigurationLike and
     * the other state the highlighted variant; any other type leaves the view unchanged.
     */
    private void bindActionImage(Action action, PictoView pv, boolean updateUi) {
        if (action == null || pv == null) {
            return;
        }

        PictoConfiguration ipc = null;

        switch (action.getType()) {
            case LIKE:
                if (action.isExecuted()) {
                    ipc = getPictoConfigurationLike();
                } else {
                    ipc = getPictoConfigurationLikeHighlighted();
                }
                break;
            default:
                break;
        }
        if (ipc == null) {
            return;
        }

        imageAnimate(pv, ipc, updateUi);
    }
    
    /**
     * With updateUi the footer_image animation plays before the icon changes; otherwise the icon
     * changes silently.
     */
    private void imageAnimate(final PictoView pv, final PictoConfiguration ipc, boolean updateUi){
        if(updateUi){
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.footer_image);
            pv.startAnimation(animation);
            pv.applyPictoConf(ipc);
        }
        else{
            pv.applyPictoConf(ipc);
        }
    }

    private void finishActivity() {
        PhotosViewerActivity.this.finish();
    }

    /**
     * Overloads fill in no profile and, here, no loading of further pages.
     */
    public static void openPhotosViewerActivity(List<Media> photosList, int firstImagePosition, Activity context) {
        openPhotosViewerActivity(photosList, firstImagePosition, false, context);
    }
    
    public static void openPhotosViewerActivity(List<Media> photosList, int firstImagePosition, boolean enableLoadNext, Activity context) {
    		openPhotosViewerActivity(photosList, null, firstImagePosition, enableLoadNext, context);
    }
    
    /**
     * The list travels through MediaModel rather than the intent, and postCreate reads it back
     * from there.
     */
    public static void openPhotosViewerActivity(List<Media> photosList, Long currentProfile, int firstImagePosition,  boolean enableLoadNext, Activity context) {
        MediaModel.getInstance().setCurrentMedias(photosList);
        // Request code IMAGE_VIEWER is shared by both entry points. The caller checks
        // RESULT_MODIFIED to detect deletions.
        context.startActivityForResult(createIntent(currentProfile, firstImagePosition, enableLoadNext, context), IMAGE_VIEWER);
    }
    
    /**
     * The profile extra is added only when non-null, matching the hasExtra check in onCreate.
     */
    private static Intent createIntent(Long currentProfile, int firstImagePosition,  boolean enableLoadNext, Activity context) {
        Intent intent = new Intent(context, PhotosViewerActivity.class);
        if ( currentProfile != null )
        	intent.putExtra(EXTRA_PROFILE_ID, currentProfile.longValue());
        intent.putExtra(EXTRA_POSITION_SELECTED_IMAGE, firstImagePosition);
        intent.putExtra(EXTRA_ENABLE_LOAD_NEXT, enableLoadNext);
        return intent;
    }
    
    /**
     * Single-image launch: no list is stored and no position extra is put, so firstPosition
     * defaults to 0.
     */
    public static void openPhotosViewerActivity(String photoUrl, Activity context) {
        Intent intent = new Intent(context, PhotosViewerActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, photoUrl);
        context.startActivityForResult(intent, IMAGE_VIEWER);
    }

    /**
     * Icon for the executed like state; protected, so a subclass can override it.
     */
    protected PictoConfiguration getPictoConfigurationLike() {
        return new PictoConfiguration(PictoCollection.HEART, Color.WHITE);
    }

    protected PictoConfiguration getPictoConfigurationLikeHighlighted() {
        return new PictoConfiguration(PictoCollection.HEART_FILL, Color.WHITE);
    }

    /**
     * Swaps between the content and the progress bar; postCreate calls it with false to reveal the
     * viewer.
     */
    private void setLoading(boolean loading) {
        if(loading){
            rlContent.setVisibility(View.GONE);
            pgLoad.setVisibility(View.VISIBLE);
        }
        else {
            rlContent.setVisibility(View.VISIBLE);
            pgLoad.setVisibility(View.GONE);
        }
    }

}
