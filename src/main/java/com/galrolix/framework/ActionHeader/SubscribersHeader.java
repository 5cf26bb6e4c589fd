/*
 * Builds a header row of three tappable counters for a profile: public participants, public
 * "maybe" subscribers and media. The constructor inflates the layout and looks up the views. bind
 * stores the host fragment. bindProperties fills the counts, picks singular or plural labels and
 * installs the click listeners. Taps on participants or "maybe" navigate through the stored
 * fragment's activity, so bind must run before those taps. The participant list also gets the sort
 * field last passed to setSortField.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.ProfileListSubscribeFragment;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class SubscribersHeader extends LinearLayout implements IActionHeader
{
  private  RelativeLayout rlBtMaybe, rlBtParticipant, rlBtPhotos;
  private  TextView tvMaybe, tvMaybeCount, tvParticipant, tvParticipantCount, tvPhotos, tvPhotosCount;
  /**
   * Counts cached by bindProperties. The click listeners read these fields when tapped, so they
   * always use the values from the most recent bindProperties call.
   */
  int maybeCount, photoCount, yesCount;
  protected Profile profile;  
  protected BaseFragment<?> fragment;
  /**
   * Stays null until setSortField is called, and only the participant list receives it.
   */
  private SubscriptionModel.SortField sortField;

  public SubscribersHeader(final Context context)
  {
    super(context);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.header_subscribers, this, true);

    rlBtMaybe = (RelativeLayout) findViewById(R.id.rlBtMaybe);
    rlBtParticipant = (RelativeLayout) findViewById(R.id.rlBtParticipant);
    rlBtPhotos = (RelativeLayout) findViewById(R.id.rlBtPhotos);
    
    tvMaybe = (TextView) findViewById(R.id.tvMaybe);
    tvMaybeCount = (TextView) findViewById(R.id.tvMaybeCount);
    tvParticipant = (TextView) findViewById(R.id.tvParticipant);
    tvParticipantCount = (TextView) findViewById(R.id.tvParticipantCount);
    tvPhotos = (TextView) findViewById(R.id.tvPhotos);
    tvPhotosCount = (TextView) findViewById(R.id.tvPhotosCount);
    
  }
  
  @Override
  public void bind(BaseFragment<?> fragment)
  {
    this.fragment = fragment;
  }
  
  public void setSortField(SubscriptionModel.SortField sortField)
  {
    this.sortField = sortField;
  }
  
  public void bindProperties(final Profile profile)
  { 
    
   this.profile = profile;
    
   tvPhotosCount.setText(String.valueOf(profile.getMediasCount()));
   photoCount =  profile.getMediasCount();
   maybeCount = profile.getPublicSubscribersMaybeCount();
   yesCount = profile.getPublicSubscribersCount();
   
   tvMaybeCount.setText(String.valueOf(maybeCount));
   tvPhotosCount.setText(String.valueOf(photoCount));
   tvParticipantCount.setText(String.valueOf(yesCount));
   
   // Only counts above 1 take the plural label. A count of 0 or 1 shows the singular, e.g.
   // yesCount 0 displays "0" with the PARTICIPANT text.
   if (yesCount > 1)
     tvParticipant.setText(Resources.StringResources.PARTICIPANTS);
   else
     tvParticipant.setText(Resources.StringResources.PARTICIPANT);
      
   if (maybeCount > 1)
     tvMaybe.setText(Resources.StringResources.SUBSCRIBERS_HEADER_BTN_MAYBE_TEXT_PLURAL);
   else
     tvMaybe.setText(Resources.StringResources.SUBSCRIBERS_HEADER_BTN_MAYBE_TEXT_SINGLE);
   
    if (photoCount > 1)
      tvPhotos.setText(Resources.StringResources.PHOTOS);
    else
      tvPhotos.setText(Resources.StringResources.PHOTO);
   
   rlBtPhotos.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
       // A zero count turns the tap into a no-op, so an empty album is never opened.
       if (photoCount > 0) {

         // Uses the profile parameter captured by this listener, which here is the same object
         // stored in the field.
         AlbumFragment fragment = AlbumFragment.createFragment(profile.getProfileId().longValue());
         BaseActivity.showActivity(Util.getCurrentBaseActivity(), fragment);
         
       }
       
     }
   });
   rlBtParticipant.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (yesCount > 0) {
        // sortField is read at tap time, so a later setSortField call still affects this list.
        ProfileListSubscribeFragment mediaListFragment = ProfileListSubscribeFragment.createFragment(null, profile.getProfileId(), false, SubscriptionStatus.YES, "subscribed", false, sortField);
        // Relies on the fragment stored by bind; the list is shown through that fragment's
        // activity, with both boolean flags set.
        fragment.getBaseActivity().showFragment(mediaListFragment, true, true);
      }      
    }
  });
   
  rlBtMaybe.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (maybeCount > 0) {
        // Uses the createFragment overload without a sort field, so the "maybe" list ignores
        // setSortField.
        ProfileListSubscribeFragment mediaListFragment = ProfileListSubscribeFragment.createFragment(null, profile.getProfileId(), false, SubscriptionStatus.MAYBE, "subscribed", false);
        fragment.getBaseActivity().showFragment(mediaListFragment, true, true);
      }
    }
  });
  }
}
