/*
 * Shows the current user's subscription to a profile as Yes, Maybe and No buttons plus a "more"
 * menu, and sends changes through SetFriendshipTask. Each click first writes the intended status
 * and notification flag into newStatus and newNotification, then starts a task with the shared
 * listenerSubscribe. While the task runs, that listener disables all four buttons. On success it
 * copies the recorded values into the Profile and redraws the selection. On success, error or
 * cancel it re-enables the buttons. setSelectedItem both highlights the current choice and rewires
 * the Yes and Maybe listeners. Tasks and dialogs use fragment.getBaseActivity(), so bind must
 * precede any click.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class SubscriptionHeader extends RelativeLayout implements IActionHeader
{
  private RelativeLayout rlBtMaybe, rlBtNo, rlBtYes, rlBtMore;
  private TextView tvYes, tvNo, tvMaybe;
  private PictoView pvMore;
  /**
   * Bold marks the selected label and normal weight marks the others. Both are created once per
   * instance and reused by setSelectedItem.
   */
  private final Typeface typefaceSelected = Typeface.defaultFromStyle(Typeface.BOLD);
  private final Typeface typefaceNormal = Typeface.defaultFromStyle(Typeface.NORMAL);

  private BaseFragment<?> fragment;
  private Profile profile;
  /**
   * Status to apply once the running task succeeds. null means the task only changes notification,
   * so the status is left as is.
   */
  private SubscriptionStatus newStatus;
  private boolean newNotification;

  /**
   * One listener is shared by every task this header starts. onSuccess applies whatever newStatus
   * and newNotification hold at that moment, which is why onStart makes all buttons unclickable
   * until the task ends.
   */
  private Task.ITaskListener<Void> listenerSubscribe = new Task.ITaskListener<Void>()
    {
      @Override
      public void onStart()
      {
        rlBtMaybe.setClickable(false);
        rlBtNo.setClickable(false);
        rlBtYes.setClickable(false);
        rlBtMore.setClickable(false);
      }

      @Override
      public void onSuccess(Void result)
      {
        // For example, the "more" menu's notification toggle sets newStatus to null, so only the
        // notification flag changes here.
        if (newStatus != null)
          profile.setSubscriptionStatus(newStatus);
        profile.setNotification(newNotification);
        // Redraws from the profile's status after the update. This also replaces the Yes and Maybe
        // listeners to match the new status.
        setSelectedItem(profile.getSubscriptionStatus());
        rlBtMaybe.setClickable(true);
        rlBtNo.setClickable(true);
        rlBtYes.setClickable(true);
        rlBtMore.setClickable(true);
        // Only a FeedProfileFragment host is told to rebind its subscription status headers; other
        // hosts get no callback.
        if (fragment instanceof FeedProfileFragment)
          ((FeedProfileFragment)fragment).rebindSubscriptionStatusHeaders();
      }

      @Override
      public void onError(Exception exception)
      {
        rlBtMaybe.setClickable(true);
        rlBtNo.setClickable(true);
        rlBtYes.setClickable(true);
        rlBtMore.setClickable(true);
      }

      @Override
      public void onCancel()
      {
        rlBtMaybe.setClickable(true);
        rlBtNo.setClickable(true);
        rlBtYes.setClickable(true);
        rlBtMore.setClickable(true);
      }
    };

  /**
   * Used when inflating from XML. The one-argument constructor delegates here with null
   * attributes.
   */
  public SubscriptionHeader(final Context context, AttributeSet attrs)
  {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.header_subscription, this, true);

    rlBtNo = (RelativeLayout) findViewById(R.id.rlBtNo);
    rlBtYes = (RelativeLayout) findViewById(R.id.rlBtYes);
    rlBtMaybe = (RelativeLayout) findViewById(R.id.rlBtMaybe);
    rlBtMore = (RelativeLayout) findViewById(R.id.rlBtMore);

    tvYes = (TextView) findViewById(R.id.tvYes);
    tvNo = (TextView) findViewById(R.id.tvNo);
    tvMaybe = (TextView) findViewById(R.id.tvMaybe);
    pvMore = (PictoView) findViewById(R.id.pvMore);
  }

  public SubscriptionHeader(final Context context)
  {
    this(context, null);
  }

  @Override
  public void bind(BaseFragment<?> fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Keeps the profile, wires the No, Maybe and more buttons, then draws the current status.
   * Whatever this profile holds is mutated by listenerSubscribe after a successful task.
   */
  public void bindProperties(final Profile profile)
  {
    this.profile = profile;

    rlBtNo.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // Choosing No always sends notification off.
          newStatus = SubscriptionStatus.NO;
          newNotification = false;
          new SetFriendshipTask(profile.getProfileId(), SubscriptionStatus.NO, newNotification, fragment.getBaseActivity()).executeAsync(listenerSubscribe);
        }
      });
    rlBtMaybe.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          newStatus = SubscriptionStatus.MAYBE;
          newNotification = false;
          new SetFriendshipTask(profile.getProfileId(), SubscriptionStatus.MAYBE, newNotification, fragment.getBaseActivity()).executeAsync(listenerSubscribe);

        }
      });
    // The "more" button is active only when LoginModel reports a profile id. Otherwise it is
    // greyed and its listener is removed, so it does nothing.
    if (LoginModel.getInstance().getProfileId() == null)
    {
      pvMore.setPictoTextColor(Resources.ColorResources.BUTTON_MORE_DISABLED);
      rlBtMore.setOnClickListener(null);
    }
    else
    {
      pvMore.setPictoTextColor(Resources.ColorResources.BUTTON_MORE_ENABLED);
      rlBtMore.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // The menu offers the opposite of the current notification state: disable when on,
          // enable when off.
          String lblNotification = profile.isNotification() ? Resources.StringResources.PROFILE_GROUP_DISABLE_NOTIFY : Resources.StringResources.PROFILE_GROUP_NOTIFY;
          CharSequence lblList[] = null;

          // YES and MAYBE get two entries and NO and UNDEFINED only one, so index 1 (the
          // notification toggle) can only be chosen while subscribed as Yes or Maybe.
          switch (profile.getSubscriptionStatus())
          {
            case YES:
            case MAYBE:
              lblList = new CharSequence[]
                  { Resources.StringResources.FEEDS_HEADER_DISCUSSION, lblNotification };
              break;
            case NO:
            case UNDEFINED:
              lblList = new CharSequence[]
                  { Resources.StringResources.FEEDS_HEADER_DISCUSSION };
              break;
          }

          Util.createListDialog(fragment.getBaseActivity(), lblList, new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface v, int id)
              {
                // The dialog reports the tapped position, which maps directly to the order of
                // lblList.
                switch (id)
                {
                  case 0:
                    // Open the group discussion
                    SendPostFragment sendPostFragment = SendPostFragment.createFragment(profile.getProfileId());
                    // Opened for a result with SEND_POST_CODE, so the result arrives in the
                    // activity under that request code.
                    BaseActivity.showActivityForResult(fragment.getBaseActivity(), sendPostFragment, SendPostFragment.SEND_POST_CODE);
                    break;
                  case 1:
                    // Toggles notification but keeps the current status; newStatus is cleared so
                    // onSuccess leaves the status as is.
                    newStatus = null;
                    newNotification = !profile.isNotification();
                    new SetFriendshipTask(profile.getProfileId(), profile.getSubscriptionStatus(), newNotification, fragment.getBaseActivity()).executeAsync(listenerSubscribe);
                    break;
                }
              }
            }).show();
        }
      });
    }

    // Runs after the listeners above are set and installs the Yes and Maybe listeners for the
    // current status.
    setSelectedItem(profile.getSubscriptionStatus());
  }

  /**
   * Gives the button and label of the chosen status the selected state and a bold face; UNDEFINED
   * leaves all three plain. It then rewires Yes and Maybe. The chosen option loses its listener,
   * so tapping it again does nothing. The other option sends its status with notification on. For
   * example, MAYBE shows the normal Yes text, and a Yes tap sends YES with notification true,
   * while Maybe shows its selected text and has no listener. The No listener is not touched here.
   */
  public void setSelectedItem(SubscriptionStatus status)
  {
    switch (status)
    {
      case YES:
        rlBtMaybe.setSelected(false);
        rlBtYes.setSelected(true);
        rlBtNo.setSelected(false);
        tvMaybe.setSelected(false);
        tvYes.setSelected(true);
        tvNo.setSelected(false);
        tvMaybe.setTypeface(typefaceNormal);
        tvYes.setTypeface(typefaceSelected);
        tvNo.setTypeface(typefaceNormal);
        break;
      case MAYBE:
        rlBtMaybe.setSelected(true);
        rlBtYes.setSelected(false);
        rlBtNo.setSelected(false);
        tvMaybe.setSelected(true);
        tvYes.setSelected(false);
        tvNo.setSelected(false);
        tvMaybe.setTypeface(typefaceSelected);
        tvYes.setTypeface(typefaceNormal);
        tvNo.setTypeface(typefaceNormal);
        break;
      case NO:
        rlBtMaybe.setSelected(false);
        rlBtYes.setSelected(false);
        rlBtNo.setSelected(true);
        tvMaybe.setSelected(false);
        tvYes.setSelected(false);
        tvNo.setSelected(true);
        tvMaybe.setTypeface(typefaceNormal);
        tvYes.setTypeface(typefaceNormal);
        tvNo.setTypeface(typefaceSelected);
        break;
      case UNDEFINED:
        rlBtMaybe.setSelected(false);
        rlBtYes.setSelected(false);
        rlBtNo.setSelected(false);
        tvMaybe.setSelected(false);
        tvYes.setSelected(false);
        tvNo.setSelected(false);
        tvMaybe.setTypeface(typefaceNormal);
        tvYes.setTypeface(typefaceNormal);
        tvNo.setTypeface(typefaceNormal);
        break;
    }

    if (status == SubscriptionStatus.YES)
    {
      tvYes.setText(Resources.StringResources.SUBSCRIPTION_HEADER_BTN_YES_TEXT_SELECTED);
      rlBtYes.setOnClickListener(null);
      tvMaybe.setText(Resources.StringResources.SUBSCRIPTION_HEADER_BTN_MAYBE_TEXT_NORMAL);
      rlBtMaybe.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          newStatus = SubscriptionStatus.MAYBE;
          newNotification = true;
          new SetFriendshipTask(profile.getProfileId(), SubscriptionStatus.MAYBE, newNotification, fragment.getBaseActivity()).executeAsync(listenerSubscribe);
        }
      });
    }
    else if (status == SubscriptionStatus.MAYBE)
    {
      tvYes.setText(Resources.StringResources.SUBSCRIPTION_HEADER_BTN_YES_TEXT_NORMAL);
      rlBtYes.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          newStatus = SubscriptionStatus.YES;
          newNotification = true;
          new SetFriendshipTask(profile.getProfileId(), SubscriptionStatus.YES, newNotification, fragment.getBaseActivity()).executeAsync(listenerSubscribe);
        }
      });
      tvMaybe.setText(Resources.StringResources.SUBSCRIPTION_HEADER_BTN_MAYBE_TEXT_SELECTED);
      rlBtMaybe.setOnClickListener(null);
    }
    else
    {
      tvYes.setText(Resources.StringResources.SUBSCRIPTION_HEADER_BTN_YES_TEXT_NORMAL);
      rlBtYes.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          newStatus = SubscriptionStatus.YES;
          newNotification = true;
          new SetFriendshipTask(profile.getProfileId(), SubscriptionStatus.YES, newNotification, fragment.getBaseActivity()).executeAsync(listenerSubscribe);
        }
      });
      tvMaybe.setText(Resources.StringResources.SUBSCRIPTION_HEADER_BTN_MAYBE_TEXT_NORMAL);
      rlBtMaybe.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          newStatus = SubscriptionStatus.MAYBE;
          newNotification = true;
          new SetFriendshipTask(profile.getProfileId(), SubscriptionStatus.MAYBE, newNotification, fragment.getBaseActivity()).executeAsync(listenerSubscribe);
        }
      });
    }
  }
}
