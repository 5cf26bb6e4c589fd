package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.v2.imageloader.ImageLoader;

/**
 * Conversation list row showing the unread count, last message, date and avatar of a talk profile.
 */
public class TalkBookCell extends BaseCell<TalkProfile> {

	public ImageView ivFavorite;
	public TextView tvName;
	public TextView tvInfo;
	public TextView tvNbMessages;
	public TextView tvDisplayDateFeed;
	public ImagePictoView wivProfile;
	private PictoView pvTalk;

	public TalkBookCell(BaseActivity activity, int layoutId,
			LayoutInflater inflater, ViewGroup parent, ImageModel imageModel) {
		super(activity, layoutId, inflater, parent, imageModel);
	}

	/**
	 * The views are looked up only in this constructor; the layoutId constructor leaves every view
	 * field null.
	 */
	public TalkBookCell(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel) {
		this(activity, R.layout.talk_book_message, inflater, parent, imageModel);

		ivFavorite = (ImageView) getCellView().findViewById(R.id.ivFavorite);

		tvName = (TextView) getCellView().findViewById(R.id.tvName);
		tvInfo = (TextView) getCellView().findViewById(R.id.tvInfo);
		tvNbMessages = (TextView) getCellView().findViewById(R.id.tvNbMessages);
		tvDisplayDateFeed = (TextView) getCellView().findViewById(
				R.id.tvDisplayDateFeed);
		wivProfile = (ImagePictoView) getCellView()
				.findViewById(R.id.wivProfile);

		pvTalk = (PictoView) getCellView().findViewById(R.id.pvTalk);
	}

	@Override
	public void bind(final TalkProfile profile) {

		// The count and the talk picto appear together, only when there are unread messages; zero
		// hides both.
		if (profile.getUnreadMessagesCount() > 0) {
			tvNbMessages.setVisibility(View.VISIBLE);
			tvNbMessages.setText("" + profile.getUnreadMessagesCount());

			pvTalk.setVisibility(View.VISIBLE);
		} else {
			tvNbMessages.setVisibility(View.GONE);
			pvTalk.setVisibility(View.GONE);
		}

		tvName.setText(profile.getDisplayName());

		// The text is not cleared when there is no last message, so a recycled row keeps the
		// previous conversation's text.
		if (profile != null && profile.getLastMessage() != null && profile.getLastMessage().getNotifiedMessage() != null) {
			
			tvInfo.setText(profile.getLastMessage().getNotifiedMessage());
		}

		if (profile.isFavorite()) {
			ivFavorite.setVisibility(View.VISIBLE);
		} else {
			ivFavorite.setVisibility(View.GONE);
		}

		if (profile.getLastMessage() != null) {
			tvDisplayDateFeed.setText(profile.getLastMessage().getDate());
		}

		ProfileTypeConfiguration configuration;

		// Profiles without a type fall back to the user profile type configuration for their
		// placeholder picto.
		if (profile.getType() == null) {

			configuration = GalrolixApp.getInstance().getConfiguration()
					.getProfileTypeConfiguration(GalrolixApp.PROFILE_TYPE_USER);

		} else {

			configuration = GalrolixApp.getInstance().getConfiguration()
					.getProfileTypeConfiguration(profile.getType());
		}

		// Clears the previous bitmap so a recycled row shows the type picto until the new image
		// loads.
		wivProfile.setImageDrawable(null);
		wivProfile.applyPictoConf(configuration.getPictoConfiguration());

		listener = new ImageLoader.ImageLoaderListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinished(BitmapDrawable bitmap) {
				// Ignore results from a previous bind of this recycled cell
				if (TalkBookCell.this.listener == this) {
					wivProfile.setImageDrawable(bitmap);
				}
			}
		};

		// Detaches the listener from the URI loaded by the previous bind so a late load does not
		// reach this cell.
		if (imageLoaderListener != null && currentImageUri != null) {
			ImageLoader.getInstance().removeListener(currentImageUri,
					getActivity(), TalkBookCell.this.listener);
		}

		imageLoaderListener = listener;
		currentImageUri = profile.getThumbnailUri();

		ImageLoader.getInstance().load(currentImageUri, getActivity(),
				TalkBookCell.this.imageLoaderListener);

		wivProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the avatar opens the profile in its default mode.
				new ShowProfileTask(profile.getProfileId(), profile.getUpdated(),
						getActivity()).executeAsync(null);
			}
		});

		getCellView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Tapping elsewhere on the row opens the profile straight in the talk view.
				new ShowProfileTask(profile.getProfileId(), profile.getUpdated(),
						getActivity(), ShowProfileTask.ShowMode.FORCE_TALK)
						.executeAsync(null);
			}
		});

	}

}
