/*
 * Paged photo grid for one profile's medias or, when there is no profile, the latest medias. load
 * resets paging, resolves profileKey to an id with a blocking task when a key was given, and
 * loadWithProfileId fetches the profile and the first page. bind fills the grid or shows an
 * empty-page message. Later pages load asynchronously from an endless scroll listener, each
 * starting at startIndex. On the user's own profile a long press offers deletion, and a successful
 * delete marks the page for reload and refreshes the fragment.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.adapter.MediaAdapter;
import com.galrolix.framework.controller.DeleteMediaTask;
import com.galrolix.framework.controller.GetLastMediasTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.controller.GetProfileMediaTask;
import com.galrolix.framework.controller.Task.ITaskListener;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MediaModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.List;

public class GalleryView extends SlidePageView {

	private GridView gvPictures;

	/**
	 * Current media list, shared with the adapter and the photo viewer; each later page replaces
	 * it with the result of appendMedias.
	 */
	private List<Media> imgList;

	private MediaAdapter mediaAdapter;

	/**
	 * Paging offset: after a non-empty first page of 42 it becomes 42, then 84, and so on.
	 */
	private Integer startIndex = 0;
	private Integer nbResults = 42;
	
	/**
	 * When non-null, load resolves this key to profileId before loading.
	 */
	protected String profileKey;
	protected Long profileId;
	/**
	 * Consulted only when there is no usable profileId: true falls back to the logged-in profile,
	 * false to the latest medias.
	 */
	protected boolean isMyProfile;
	private Profile profile;

	/**
	 * Constructor
	 * 
	 * @param fragment
	 * @param isMyProfile
	 */
	public GalleryView(SlidePagerFragment fragment, Long profileId, String profileKey, boolean isMyProfile) {
		super(fragment);
		
		this.profileKey = profileKey;
		this.isMyProfile = isMyProfile;
	}
	/**
	 * profileKey stays null with this constructor, so load goes straight to loadWithProfileId.
	 */
	public GalleryView(SlidePagerFragment fragment, Long profileId, boolean isMyProfile) {
		super(fragment);
		
		this.profileId = profileId;
		this.isMyProfile = isMyProfile;
	}
	@Override
	public int getLayoutId() {
		return R.layout.profile_album;
	}

	@Override
	public void init() {

		gvPictures = (GridView) getView().findViewById(R.id.gvPictures);

		// Show progress while the media load.
		getActivity().displayProgressBar(true);
	}

	@Override
	public void load() throws Exception {
		// Resetting to 0 makes each full load start again from the first page.
		startIndex = 0;
		
		if(profileKey==null) {
			loadWithProfileId();
			
		} else {
			// The key is turned into an id with a synchronous execute before the id-based load.
			profileId = new GetProfileFromKeyTask(profileKey, getActivity()).execute().getId();
			loadWithProfileId();
		}
	}

	@SuppressWarnings("unchecked")
	public void loadWithProfileId() throws Exception {
		
		// A null or zero id counts as no profile; the null check comes first, so the comparison
		// with 0 never unboxes null.
		if(profileId!=null && profileId!=0) {
			
			profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(profileId, getActivity()).execute());
			imgList = new GetProfileMediaTask(profileId, startIndex, nbResults, getActivity()).execute();
			
		} else {
			
			if(isMyProfile) {
				setWorkOnGuest(false);
				
				// The logged-in profile id is held as a string and parsed here; a non-numeric
				// value throws NumberFormatException out of load.
				profileId = Long.parseLong(LoginModel.getInstance().getProfileId());
				profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(profileId, getActivity()).execute());
				imgList = new GetProfileMediaTask(profileId, startIndex, nbResults, getActivity()).execute();
				
			} else {
				// profile stays null on this path, which later makes item clicks open the viewer
				// without a profile id.
				imgList = new GetLastMediasTask(getActivity(), startIndex, nbResults).execute();
			}
		}
		
		// The offset advances only when the first page returned items.
		if(imgList!=null && !imgList.isEmpty())
			startIndex += nbResults;
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void bind() {
		// displayAlbum returns early on an empty list, so in that case the grid gets no adapter or
		// listeners and checkEmptyList shows the message.
		displayAlbum(imgList);
		checkEmptyList();
	}

	private void displayAlbum(List<Media> imgList) {
		if (imgList == null || imgList.isEmpty())
			return;
		// Init Adapter
		mediaAdapter = new MediaAdapter(getActivity(), imgList, 3, fragment.getImageModel());

		// Init GridView
		gvPictures.setVisibility(View.VISIBLE);
		gvPictures.setAdapter(mediaAdapter);
		// Listeners are installed only when there is data, so an empty first page also installs no
		// endless scroll loading.
		manageGridView();
	}

	private void manageGridView() {

		final OnItemClickListener onItemClickListenerGridView = new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View v, final int position, final long id) {
				// We launch the slide to view the images
				if(profile==null) {
					// Without a loaded profile the viewer is opened with the list and position
					// only.
					PhotosViewerActivity.openPhotosViewerActivity(imgList, position, getActivity());
				} else {
					PhotosViewerActivity.openPhotosViewerActivity(imgList, profileId, position, true, getActivity());
				}
			}
		};

		setGridViewPicturesOnItemClickListener(onItemClickListenerGridView);

		// Long-press deletion is offered only when profileId is the current user's.
		if (profileId!=null && ProfileModel.getInstance().isMe(profileId)) {
			gvPictures.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// Item clicks are switched off while the confirm dialog is open; the cancel
					// button puts the same listener back.
					setGridViewPicturesOnItemClickListener(null);

					final Media media = (Media) parent.getItemAtPosition(position);
					Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(40);

					Util.createConfirmDialog(getActivity(), null,
							Resources.StringResources.MY_ALBUM_PICTURE_REMOVE_CONFIRM,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									removeMedia(media);
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									setGridViewPicturesOnItemClickListener(onItemClickListenerGridView);
								}
							}).show();

					// Returns false, leaving the long press unconsumed.
					return false;
				}
			});
		}

		// Load the next page when the end of the grid is reached
		gvPictures.setOnScrollListener(new EndlessScrollListener(new EndlessScrollListener.Listener() {

			@Override
			public void end() {
				addData();
			}

			@Override
			public void scrollEnded() {
				// Nothing to do
			}
		}));
	}

	private void setGridViewPicturesOnItemClickListener(OnItemClickListener oicl) {
		gvPictures.setOnItemClickListener(oicl);
	}

	private void addData() {

		ITaskListener<List<Media>> taskListener = new ITaskListener<List<Media>>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(List<Media> result) {
				// Only a non-empty page advances startIndex and updates the adapter; on an error
				// nothing changes, so the next end of scroll requests the same offset again.
				if (result != null && !result.isEmpty()) {
					startIndex += nbResults;
					imgList = MediaModel.appendMedias(imgList, result);
					mediaAdapter.setItems(imgList);
					mediaAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Exception e) {

			}

			@Override
			public void onCancel() {

			}

		};

		// A null id loads more of the latest medias; otherwise the next page of that profile's
		// medias is loaded.
		if (profileId!=null) {
			new GetProfileMediaTask(profileId, startIndex, nbResults, getActivity()).executeAsync(taskListener);
		} else {
			new GetLastMediasTask(getActivity(), startIndex, nbResults).executeAsync(taskListener);
		}

	}

	public void removeMedia(final Media media) {
		// The delete request is sent with the logged-in profile id, not profileId.
		new DeleteMediaTask(media.getMediaId(), Long.valueOf(LoginModel.getInstance().getProfileId()), getActivity()).executeAsync(new ITaskListener<Void>() {
			@Override
			public void onSuccess(Void result) {
				Toast.makeText(getActivity(), Resources.StringResources.MY_ALBUM_PICTURE_REMOVED, Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
				ProfileModel.getInstance().initProfileLastUpdated(Long.valueOf(LoginModel.getInstance().getProfileId()));
				// The reload flag and the fragment refresh make the grid load again without the
				// removed media.
				setReloadOnSelection(true);
				fragment.refreshFragment();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onError(Exception e) {
				// Restores the item clicks turned off while the confirm dialog was open.
				manageGridView();
			}

			@Override
			public void onCancel() {

			}
		});
	}

	public static AlbumFragment createFragment() {
		AlbumFragment albumFragment = new AlbumFragment();

		return albumFragment;
	}

	public static AlbumFragment createFragment(long idProfile) {
		AlbumFragment albumFragment = new AlbumFragment();
		// The profile id is passed to the fragment as its parameter; the no-argument factory sets
		// none.
		albumFragment.setParameter(idProfile);

		return albumFragment;
	}

	/**
	 * Any items hide the page message; an empty or null list shows getEmptyText when it is
	 * non-null, otherwise the default empty-album text.
	 */
	protected void checkEmptyList() {
		if (imgList!=null && !imgList.isEmpty())
			fragment.hidePageMessage(this);

		else {
			
			if (getEmptyText() != null) {
				fragment.displayPageMessage(this, getEmptyText());
			} else {
				fragment.displayPageMessage(this, Resources.StringResources.PROFILE_ALBUM_EMPTY);
			}
		}
	}
	
	@Override
	public void saveState() {
	}

	@Override
	public void restoreState() {
	}
	
	protected void bindNavigation() {
	
	}
	@Override
	public void refreshItem(Long idItem) {
	
	}
}
