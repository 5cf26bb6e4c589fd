/*
 * Shows a dialog with a cover image, album and track titles, a group name and a list built from
 * one profile's functions. A constructor stores the profile summary, the image model and an
 * optional cover URL. onCreateView removes the title bar and keeps the inflater's context.
 * onViewCreated caches the child views, and onStart fills them in, so binding relies on view
 * creation having already happened. The cover loads asynchronously through the ImageLoader
 * singleton. The title and the list each fetch the full Profile from the ProfileModel singleton by
 * the summary's id.
 */
package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.ListPlayerAdapter;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class AlbumDialog extends DialogFragment {
	private Context context;
	private ProfileSummary profileSummary;
	private ImageModel imageModel;
	private ListView listPlayer;
	private ImageView cover;
	private TextView titleAlbum;
	private TextView titleTrack;
	private TextView group;
	private String coverImage;


	@SuppressLint("ValidFragment")

	public AlbumDialog(ProfileSummary profileSummary, ImageModel imageModel ){
		// Passes a null cover URL, so onStart later loads the summary's thumbnail URI instead.
		this(profileSummary, imageModel, null);
	}

	@SuppressLint("ValidFragment")
	public AlbumDialog(ProfileSummary profileSummary, ImageModel imageModel, String coverImage) {
		this.imageModel = imageModel;
		this.profileSummary = profileSummary;
		this.coverImage = coverImage;
	}

	/**
	 * Leaves every field null; a dialog built through this constructor, as the system does when it
	 * recreates a fragment, dismisses itself in onStart.
	 */
	public AlbumDialog() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Window features must be requested before the dialog's content is set, which is why this
		// happens here, before the layout is returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Kept for the adapter built in bindListPlayer.
		context = inflater.getContext();
		return inflater.inflate(R.layout.album_dialog_fragment, container);
	}
	
	@Override public void onViewCreated(View view, Bundle savedInstanceState) { 
		super.onViewCreated(view, savedInstanceState); 

		// These references are filled before onStart runs, and every bind method writes into them.
		cover = (ImageView) view.findViewById(R.id.albumDialogCover);
		titleAlbum = (TextView) view.findViewById(R.id.titleAlbumDialog);
		titleTrack = (TextView) view.findViewById(R.id.titleTrackDialog);
		group = (TextView) view.findViewById(R.id.groupAlbumDialog);
		listPlayer = (ListView) view.findViewById(R.id.listAlbumDialog);

	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Without a summary there is nothing to bind, so the dialog closes at once.
		if (profileSummary == null) {
			dismiss();
			return;
		}
		// An explicit cover URL from the constructor takes priority over the summary's thumbnail.
		if (coverImage == null){
			bindCover(this.profileSummary, this.imageModel);
		}else{
			bindCover(this.profileSummary, this.imageModel, this.coverImage);
		}
		bindTitle(this.profileSummary);
		bindGroupName(this.profileSummary);
		bindListPlayer(this.profileSummary, this.imageModel);
	}

	private void bindCover(ProfileSummary profileSummary, final ImageModel imageModel){
		// Only onFinished acts, so the cover keeps its previous drawable until the load completes.
		ImageLoader.ImageLoaderListener cb = new ImageLoader.ImageLoaderListener(){
			@Override
			public void onFinished(BitmapDrawable drawable) {
				cover.setImageDrawable(drawable);				
			}

			@Override
			public void onStart() {}

		};
		ImageLoader.getInstance().load(profileSummary.getThumbnailUri(), getActivity(), cb );
	}

	private void bindCover(ProfileSummary profileSummary, final ImageModel imageModel, String urlImage){
		// Same callback as the thumbnail variant; only the loaded URL differs.
		ImageLoader.ImageLoaderListener cb = new ImageLoader.ImageLoaderListener(){
			@Override
			public void onFinished(BitmapDrawable drawable) {
				cover.setImageDrawable(drawable);
			}

			@Override
			public void onStart() {}

		};
		ImageLoader.getInstance().load(urlImage, getActivity(), cb );
	}

	private void bindTitle(ProfileSummary profileSummary) {
		// For a track, the album line comes from the first public subscribed profile and the track
		// line from the summary. Any other type puts the summary's name in the album line and
		// hides the track line.
		if(profileSummary.getType().equalsIgnoreCase(GalrolixApp.PROFILE_TYPE_TRACK) ){
			// getProfile must return a non-null profile for this id, since its list is read right
			// away.
			Profile profile = ProfileModel.getInstance().getProfile(profileSummary.getProfileId());
			if(profile.getPublicSubscribedProfiles().isEmpty()){
				// A track with no subscribed profile shows no album line.
				titleAlbum.setVisibility(View.GONE);
			}else{
				titleAlbum.setText(profile.getPublicSubscribedProfiles().get(0).getDisplayName());
			}
			
			titleTrack.setText(profileSummary.getDisplayName());
			titleAlbum.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
			// The colour is set after the text appearance because applying the appearance also
			// sets a text colour that would otherwise override this one.
			titleAlbum.setTextColor(getResources().getColor(R.color.album_dialog_fragment_text_color));
		}else{
			titleAlbum.setText(profileSummary.getDisplayName());
			titleTrack.setVisibility(View.GONE);
		}
	}

	private void bindGroupName(ProfileSummary profileSummary) {
		String groupName = profileSummary.getProfileName();
		// The profile name must be non-null because isEmpty is called on it; an empty name shows
		// the fallback string resource.
		if (!groupName.isEmpty()){
			group.setText(groupName);
		}else{
			group.setText(R.string.group_name);
		}
	}

	private void bindListPlayer(ProfileSummary profileSummary, ImageModel imageModel) {
		Profile profile = ProfileModel.getInstance().getProfile(profileSummary.getProfileId());
		// The adapter receives the context saved in onCreateView, the profile's functions and the
		// shared image model.
		ListPlayerAdapter adapter = new ListPlayerAdapter(context, profile.getProfileFunctions(), imageModel);
		listPlayer.setAdapter(adapter);

	}

}
