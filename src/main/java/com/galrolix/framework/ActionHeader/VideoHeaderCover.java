/*
 * Profile header with a cover image drawn at a fixed ratio, the display and profile names, and a
 * video marker. Tapping the cover opens the profile's video. bind stores the fragment, whose
 * activity bindVideoCover passes to the image loader, so bind must come before bindProperties. The
 * cover loads asynchronously. The video URL comes from a Profile looked up by id in ProfileModel
 * during binding and is read at tap time.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class VideoHeaderCover extends RelativeLayout implements IActionHeader, IProfileHeader
{
  protected ImagePictoView ivCover;
  protected GalrolixTextView tvDisplayName;
  protected GalrolixTextView tvProfileName;
  /**
   * Cover height-to-width ratio; the two-argument constructor passes it.
   */
  protected static final float COVER_RATIO = 0.59f;
  private PictoView pictoVideo;

  /**
   * Last bound profile, held as a ProfileSummary even though bindProperties receives a full
   * Profile.
   */
  protected ProfileSummary profile;
  BaseFragment<?> fragment;

  public VideoHeaderCover(Context context)
  {
    this(context, null);
  }

  public VideoHeaderCover(Context context, float ratio)
  {
    this(context, null, ratio);
  }

  public VideoHeaderCover(Context context, AttributeSet attrs)
  {
    this(context, attrs, COVER_RATIO);
  }

  /**
   * Every constructor ends here. The ratio is handed to the cover view, which is switched to ratio
   * rendering so its size follows that value.
   */
  public VideoHeaderCover(Context context, AttributeSet attrs, float ratio)
  {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.profile_header_cover, this, true);

    ivCover = (ImagePictoView) findViewById(R.id.ivCover);
    ivCover.setViewRendertype(PictoView.ViewRenderType.Ratio);
    ivCover.setRatio(ratio);

    pictoVideo = (PictoView) findViewById(R.id.pictoVideo);
    tvDisplayName = (GalrolixTextView) findViewById(R.id.tvDisplayName);
    // The profile name is shown in the view whose id is tvLocation.
    tvProfileName = (GalrolixTextView) findViewById(R.id.tvLocation);

  }

  /**
   * Only the profile's names are set directly. The cover and video come from bindVideoCover, and
   * the picture and notification arguments are not read here.
   */
  @Override
  public void bindProperties(Profile profile, Drawable profilePicture, Boolean IsNotification, ImageModel asyncImage)
  {
    this.profile = profile;

    tvDisplayName.setText(profile.getDisplayName());
    tvProfileName.setText(profile.getProfileName());

    bindVideoCover(profile, asyncImage);
  }

  protected void bindVideoCover(ProfileSummary profile, ImageModel asyncImage)
  {

    // The cover stays unchanged until loading finishes, because onStart does nothing and the
    // drawable is only set in onFinished.
    com.galrolix.framework.v2.imageloader.ImageLoader.getInstance().load(profile.getCoverUrl(), fragment.getActivity(), new ImageLoader.ImageLoaderListener()
      {
        @Override
        public void onStart()
        {
        }

        @Override
        public void onFinished(final BitmapDrawable bitmap)
        {
          ivCover.setImageDrawable(bitmap);
        }
      });
    // Looked up once per bind. The video URL is read from this object on each tap, so changes to
    // it after binding are seen.
    final Profile proTemp = ProfileModel.getInstance().getProfile(profile.getProfileId());
    ivCover.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          String url = proTemp.getVideoUrl();
          Util.openVideo(url, getContext());
        }
      });
    // The video marker is made visible on every bind, whatever the URL holds.
    pictoVideo.setVisibility(View.VISIBLE);
  }

  @Override
  public void bind(BaseFragment<?> fragment)
  {
    this.fragment = fragment;
  }
}
