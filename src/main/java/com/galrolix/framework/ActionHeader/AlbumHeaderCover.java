/*
 * Renders a profile's album header: a blurred background and a foreground cover, both loaded from
 * the profile's thumbnail URI, plus a group name and an album name. A video picto is shown only
 * when the profile has functions, and tapping it opens an AlbumDialog. bind must be called before
 * bindProperties, because loading the cover and handling the picto click both read the stored
 * fragment. bindProperties stores the profile and then fills the views in a fixed order: cover,
 * group name, album name.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galrolix.framework.R;
import com.galrolix.framework.component.AlbumDialog;
import com.galrolix.framework.component.GalrolixBlurImageView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class AlbumHeaderCover extends RelativeLayout implements IActionHeader, IProfileHeader {
    /**
     * Set only by bind; it supplies the activity for image loading and the fragment manager for
     * the dialog.
     */
    BaseFragment<?> fragment;
    protected ImagePictoView ivCoverBackground;
    protected ImageView ivCover;
    protected TextView groupName;
    protected TextView albumName;
    protected GalrolixBlurImageView albumBackground;
    /**
     * The profile most recently passed to bindProperties.
     */
    protected ProfileSummary profile;
    private PictoView pictoVideo;

    public AlbumHeaderCover(Context context) {
        this(context, null);
    }

    public AlbumHeaderCover(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the findViewById lookups below resolve inside
        // it.
        inflater.inflate(R.layout.profile_album_cover, this, true);

        ivCoverBackground = (ImagePictoView) findViewById(R.id.ivCoverBackground);
        ivCover = (ImageView) findViewById(R.id.ivCover);
        groupName = (TextView) findViewById(R.id.groupName);
        albumName = (TextView) findViewById(R.id.albumName);
        albumBackground = (GalrolixBlurImageView) findViewById(R.id.ivBackgroundCover);
        pictoVideo = (PictoView) findViewById(R.id.pictoVideo);
    }

    @Override
    public void bindProperties(Profile profile, Drawable picto, Boolean mProfileSummaryShowButton, ImageModel imageModel) {
        this.profile = profile;

        bindCoverImage(profile, imageModel);
        bindGroupName(profile);
        bindAlbumName(profile);
    }

    protected void bindGroupName(ProfileSummary profile) {
        String name = profile.getProfileName();
        // An empty profile name falls back to the group_name string resource instead of leaving
        // the label blank.
        if (name.isEmpty() == false) {
            groupName.setText(name);
        } else {
            groupName.setText(R.string.group_name);
        }
    }

    protected void bindAlbumName(ProfileSummary profile) {
        albumName.setText(profile.getDisplayName());
    }

    /**
     * Both image loads use the same URI, and each listener fills its own view. The picto click
     * listener is replaced on every call and captures this call's profile and imageModel.
     */
    protected void bindCoverImage(final ProfileSummary profile, final ImageModel imageModel) {

        Uri imageUri = profile.getThumbnailUri();

        // The compact-disc picto configuration is applied to the background picto view before any
        // image arrives.
        ivCoverBackground.applyPictoConf(getPictoConfigurationForCover());

        ImageLoader.ImageLoaderListener listener1 = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onFinished(BitmapDrawable d) {
                albumBackground.setImageDrawable(d);
            }

            @Override
            public void onStart() {
            }
        };

        // This load fills the blurred background view.
        ImageLoader.getInstance().load(imageUri, fragment.getBaseActivity(), listener1);

        ImageLoader.ImageLoaderListener imageListener = new ImageLoader.ImageLoaderListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinished(BitmapDrawable d) {
                ivCover.setImageDrawable(d);
            }
        };

        // A second load of the same URI fills the foreground cover.
        ImageLoader.getInstance().load(imageUri, fragment.getBaseActivity(), imageListener);

        // The full profile is looked up by id in ProfileModel; an empty function list hides the
        // video picto.
        if (ProfileModel.getInstance().getProfile(profile.getProfileId()).getProfileFunctions().isEmpty())
            pictoVideo.setVisibility(GONE);
        else
            pictoVideo.setVisibility(VISIBLE);

        pictoVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager supportFragmentManager =
                        fragment.getActivity().getSupportFragmentManager();
                AlbumDialog videoDialog = new AlbumDialog(profile, imageModel);
                // The dialog is shown with an empty tag.
                videoDialog.show(supportFragmentManager, "");
            }
        });
    }

    /**
     * A new configuration is built on each call: a compact-disc picto with white text on a black
     * background.
     */
    protected PictoConfiguration getPictoConfigurationForCover() {
        PictoConfiguration pictoConfiguration = new PictoConfiguration(
                PictoCollection.COMPACT_DISC);
        pictoConfiguration.setPictoTextColor(Color.WHITE);
        pictoConfiguration.setPictoBackgroundColor(Color.BLACK);
        return pictoConfiguration;
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

}
