/*
 * Renders the action footer of a feed item, with like and comment buttons, their labels, counts
 * and pictograms, and handles taps on them. The constructor looks up the footer views and builds
 * lookup maps keyed by action type. bind hides every button and count, then shows only those for
 * the item's actions and attaches click listeners that capture the bound item. A like tap runs a
 * FeedActionTask: onStart previews the toggled state, onSuccess writes the new count and executed
 * flag into the model, and onCancel or onError rebind from the unchanged model to undo the
 * preview. Subclasses can restyle the icons through the protected picto configuration getters.
 */
package com.galrolix.framework.adapter.cell;

import android.media.MediaPlayer;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.StyleFeedConfiguration;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.ProfileListActionFragment;
import com.galrolix.framework.fragment.ProfileListLikerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FeedItemFooterCell extends FeedItemCell {
	
	/**
	 * Read once at construction; it decides whether labels are uppercased and whether counts show
	 * as bare numbers or as the action's display value.
	 */
	private StyleFeedConfiguration	 styleFeedConfiguration;

	/**
	 * Only LIKE and COMMENT have a button (label text view plus clickable container); for other
	 * types lookups return null and are skipped.
	 */
	private HashMap<Action.ActionType, Pair<TextView, LinearLayout>> actionllMap;
	private LinearLayout llLike;
	private LinearLayout llComment;
	/**
	 * Secondary like area: a tap opens the liker list instead of toggling the like. Stays null
	 * when the layout lacks it.
	 */
	private LinearLayout llLike2;
	private LinearLayout llComment2;
	private GalrolixTextView tvllLike;
	private GalrolixTextView tvllComment;
	
	/**
	 * LIKE and COMMENT mapped to their count text view and pictogram; displayText and
	 * bindActionCount work through this map.
	 */
	private HashMap<Action.ActionType, Pair<TextView, PictoView>>     actionImageTextMap;
	/**
	 * In each pair, first is the label while the action is not executed and second is the label
	 * once it is; COMMENT and SHARE use the same text for both.
	 */
	private HashMap<Action.ActionType, Pair<String,   String>>        actionText;
	/**
	 * Holds the same PictoView objects as actionImageTextMap, so hiding a picto in displayText and
	 * animating it here act on one view.
	 */
	private HashMap<Action.ActionType, PictoView>                     actionImage;

	/**
	 * True only when the layout contains a listActionClick view; it enables taps on count texts.
	 */
	private Boolean														listActionClick;

	/**
	 * Views absent from the inflated layout come back null from findViewById, and bind checks each
	 * one before use.
	 */
	public FeedItemFooterCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, R.layout.feed_item_footer_cell, inflater, parent, imageModel, feedInfo);
		styleFeedConfiguration = GalrolixApp.getInstance().getConfiguration().getStyleConfiguration().getStyleFeedConfiguration();
		llLike      = (LinearLayout) getCellView().findViewById(R.id.llLike);
		llComment   = (LinearLayout) getCellView().findViewById(R.id.llComment);

		// These ids are not defined by every layout variant
		try {
			// The NoSuchFieldError catch covers runs where the generated R class has no such id
			// field; both fields then stay null.
			llLike2 = (LinearLayout) getCellView().findViewById(R.id.llLike2);
			llComment2 = (LinearLayout) getCellView().findViewById(R.id.llComment2);
		} catch (NoSuchFieldError e) {
			Log.w("FeedItemFooterCell", "llLike2 or llComment2 doesn't exist");
		}

		tvllLike 	= (GalrolixTextView) getCellView().findViewById(R.id.tvllLike);
		tvllComment 	= (GalrolixTextView) getCellView().findViewById(R.id.tvllComment);

		actionllMap = new HashMap<Action.ActionType, Pair<TextView, LinearLayout>>();
		actionllMap.put(Action.ActionType.LIKE, Pair.create(tvllLike, llLike));
		actionllMap.put(Action.ActionType.COMMENT, Pair.create(tvllComment, llComment));

		actionImageTextMap = new HashMap<Action.ActionType, Pair<TextView, PictoView>>();
		actionImageTextMap.put(Action.ActionType.LIKE,    Pair.<TextView, PictoView>create((TextView) getCellView().findViewById(R.id.tvLike),    (PictoView) getCellView().findViewById(R.id.ivllLike)));
		actionImageTextMap.put(Action.ActionType.COMMENT, Pair.<TextView, PictoView>create((TextView) getCellView().findViewById(R.id.tvComment), (PictoView) getCellView().findViewById(R.id.ivllComment)));
		
		actionText = new HashMap<Action.ActionType, Pair<String, String>>();
		actionText.put(Action.ActionType.LIKE,       Pair.create(Resources.StringResources.LIKE,   Resources.StringResources.CANCEL_LIKE));
		actionText.put(Action.ActionType.COMMENT,    Pair.create(Resources.StringResources.COMMENT, Resources.StringResources.COMMENT));
		actionText.put(Action.ActionType.DISLIKE,    Pair.create(Resources.StringResources.DISLIKE, Resources.StringResources.CANCEL_DISLIKE));
		actionText.put(Action.ActionType.SHARE,      Pair.create(Resources.StringResources.SHARE, Resources.StringResources.SHARE));

		actionImage = new HashMap<Action.ActionType, PictoView>();
		actionImage.put(Action.ActionType.LIKE,    (PictoView) getCellView().findViewById(R.id.ivllLike));
		actionImage.put(Action.ActionType.COMMENT, (PictoView) getCellView().findViewById(R.id.ivllComment));

		// The flag ends false either when the view is absent (null lookup) or when the id itself
		// is missing from R.
		try {
			listActionClick = getCellView().findViewById(R.id.listActionClick) != null;
		} catch (NoSuchFieldError e) {
			Log.w("FeedItemFooterCell", "listActionClick doesn't exist");
			listActionClick = false;
		}
	}

	/**
	 * Order matters: displayButton and displayText first hide every button and count, then reveal
	 * those of this item, so a recycled cell keeps nothing from its previous item. Listeners are
	 * set again on each bind so they capture the current item.
	 */
	@Override
	public void bind(final FeedItem feedItem) {
		super.bind(feedItem);
		displayButton(feedItem);
		displayText(feedItem);
		displayImage(feedItem);

		if (llLike != null) {
			llLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					likeAction(feedItem);
				}
			});
		}

		if (llLike2 != null) {
			llLike2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The liker list opens only when a like action exists with a positive count;
					// a null count counts as zero.
					if (feedItem.getAction(Action.ActionType.LIKE) != null && feedItem.getAction(Action.ActionType.LIKE).getCount() != null && feedItem.getAction(Action.ActionType.LIKE).getCount() > 0) {
						ProfileListLikerFragment fragment = ProfileListLikerFragment.createFragment(feedItem.getAction(Action.ActionType.LIKE).getUrl());
						getActivity().showFragment(fragment, true, true);
					}
				}
			});
		}

		if (llComment != null) {
			llComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickComment(feedItem);
				}
			});
		}


		if (llComment2 != null) {
			llComment2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickComment(feedItem);
				}
			});
		}

		// Uppercasing runs after displayButton has set the text, and only for labels whose tag is
		// a String when the style asks for it; for example "like" becomes "LIKE" in the default
		// locale.
		if ((tvllLike != null) && (tvllLike.getTag() != null) && ((tvllLike.getTag() instanceof String)) && styleFeedConfiguration.isFooterUppercaseButton()) {
			tvllLike.setText(tvllLike.getText().toString().toUpperCase(Locale.getDefault()));
		}

		if ((tvllComment != null) && (tvllComment.getTag() != null) && ((tvllComment.getTag() instanceof String)) && styleFeedConfiguration.isFooterUppercaseButton()) {
			tvllComment.setText(tvllComment.getText().toString().toUpperCase(Locale.getDefault()));
		}

	}
	
	/**
	 * Applies the picto configuration in both cases; with render true it also starts the
	 * footer_image animation first.
	 */
	private void imageAnimate(PictoView ivImage, PictoConfiguration conf, boolean render) {
		if (render)	{
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.footer_image);
			ivImage.startAnimation(anim);
			ivImage.applyPictoConf(conf);
		}
		else {
			ivImage.applyPictoConf(conf);
		}
	}

	/**
	 * Picks the plain configuration for an executed action and the highlighted one otherwise.
	 * SHARE and other types yield no configuration, so the view is left untouched.
	 */
	private void bindActionImage(Action action, PictoView ivImage, boolean render) {

		if ((action != null) && (ivImage != null)) {
			PictoConfiguration conf = null;
			switch (action.getType()) {
				case DISLIKE:
					if (action.isExecuted()) {
						conf = getPictoConfigurationDislike();
					} else {
						conf = getPictoConfigurationDislikeHighlighted();
					}
					break;
				case COMMENT:
					if (action.isExecuted()) {
						conf = getPictoConfigurationComment();
					} else {
						conf = getPictoConfigurationCommentHighlighted();
					}
					break;
				case LIKE:
					if (action.isExecuted()) {
						conf = getPictoConfigurationLike();
					} else {
						conf = getPictoConfigurationLikeHighlighted();
					}
					break;
				default:
					break;
			}

			if (conf == null) return;

			imageAnimate(ivImage, conf, render);
		}
	}

	/**
	 * Sets the initial, unanimated pictos; actions whose type has no PictoView are skipped.
	 */
	private void displayImage(FeedItem item) {

		for (final Action action : item.getActions()) {
			if (actionImage.containsKey(action.getType())) {
				bindActionImage(action, actionImage.get(action.getType()), false);
			}
		}

	}

	/**
	 * Does nothing when the item has no LIKE action. Liking also clears an executed dislike, so
	 * that state is captured before the request starts.
	 */
	private void likeAction(final FeedItem feedItem) {
		Action action = feedItem.getAction(Action.ActionType.LIKE);

		if (action != null) {

			final Action actionDislike = feedItem.getAction(Action.ActionType.DISLIKE);
			// Computed once before the task starts; all callbacks use this snapshot rather than
			// rereading the dislike state.
			final boolean haveToCheckActionDislike = (actionDislike != null) && actionDislike.isExecuted();

			final Action actionLike = action;
			new FeedActionTask(feedItem, action.getUrl(), feedItem.getCurrentProfileId(), getActivity()).executeAsync(new Task.ITaskListener<Void>() {
				@Override
				public void onStart() {
					// Stays disabled until success, cancel or error, which blocks a second toggle
					// while the request is pending.
					llLike.setEnabled(false);
					// Sound failures are caught and only logged, so the preview below still runs.
					try {
						MediaPlayer mp;
						mp = Util.createSound(getActivity(), R.raw.like);
						if (mp != null) {
							mp.start();
							mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								public void onCompletion(MediaPlayer mp) {
									mp.release();
								}
							});
						}
					} catch (Exception e) {
						Log.d("OnLike", e.getMessage());
					}


					// isExecuted flips only in onSuccess, so these helpers render the state after
					// the toggle. For example, an unexecuted like with count 4 shows the
					// cancel-like label and 5.
					bindActionText(actionLike);
					bindActionCount(actionLike);
					bindActionPicto(actionLike, true);

					// The dislike preview changes only when this tap adds a like while a dislike
					// was executed, matching the model change made in onSuccess.
					if (!actionLike.isExecuted() && haveToCheckActionDislike) {
						bindActionText(actionDislike);
						bindActionCount(actionDislike);
						bindActionPicto(actionDislike, true);
					}
				}

				@Override
				public void onCancel() {
					// Rebinding from the unchanged model undoes the preview; it is posted to the
					// UI thread.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							bind(feedItem);
						}
					});
					llLike.setEnabled(true);
				}

				@Override
				public void onSuccess(Void result) {
					// A null count is taken as 0. For example, unliking at 3 stores 2, and liking
					// at null stores 1.
					int likeCount = (actionLike.getCount() != null) ? actionLike.getCount() : 0;
					if (actionLike.isExecuted()) {
						actionLike.setCount(likeCount - 1);
					} else {
						actionLike.setCount(likeCount + 1);

						// Adding a like removes an executed dislike: its count drops by one and
						// its flag flips.
						if (haveToCheckActionDislike) {
							actionDislike.setCount(actionDislike.getCount() - 1);
							actionDislike.setExecuted(!actionDislike.isExecuted());
						}
					}
					// The flip comes after the count update because the branch above reads the old
					// flag.
					actionLike.setExecuted(!actionLike.isExecuted());
					llLike.setEnabled(true);
				}

				@Override
				public void onError(Exception e) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							bind(feedItem);
						}
					});
					llLike.setEnabled(true);
				}
			});

		}
	}

	/**
	 * Uses the second label when executed, the reverse of displayButton, so when called before the
	 * flag flips it shows the label for the coming state. Types without a button are skipped
	 * through the null pair.
	 */
	private void bindActionText(Action action) {
		Pair<TextView, LinearLayout> pair = actionllMap.get(action.getType());
		if ((pair != null) && (pair.first != null) && (actionText.containsKey(action.getType()))) {
			if (action.isExecuted()) {
				pair.first.setText(actionText.get(action.getType()).first);
			} else {
				pair.first.setText(actionText.get(action.getType()).second);
			}
		}
	}

	/**
	 * Shows the count the action will have after the toggle: minus one if executed, plus one
	 * otherwise. Nothing is written when the count is null.
	 */
	private void bindActionCount(final Action action) {
		Pair<TextView, PictoView> pair = actionImageTextMap.get(action.getType());
		if ((pair != null) && (pair.first != null)) {
			Integer currentCount = action.getCount();
			if (currentCount != null) {

				// Split text shows the bare number; for example, an executed action with count 7
				// shows "6".
				if (styleFeedConfiguration.isFooterSplittedText()) {
					if (action.isExecuted()) {
						pair.first.setText(String.valueOf(currentCount - 1));
					} else {
						pair.first.setText(String.valueOf(currentCount + 1));
					}
				} else {
					// Apply the toggled count only to format the display value, then restore it
					if (action.isExecuted()) {
						action.setCount(currentCount - 1);
					} else {
						action.setCount(currentCount + 1);
					}
					// For example, an unexecuted count of 10 is formatted as 11, then the next
					// line puts back 10 so onSuccess adds one to the original value.
					pair.first.setText(action.getDisplayValue());
					action.setCount(currentCount);
				}
			}
		}
	}

	/**
	 * Maps an executed action to the highlighted configuration and any other to the plain one.
	 * Actions without a PictoView are ignored.
	 */
	private void bindActionPicto(Action action, boolean animate) {

		if (action == null) return;

		PictoView ivImage = actionImage.get(action.getType());
		if (ivImage == null) return;

		PictoConfiguration conf = null;

		switch (action.getType()) {
			case DISLIKE:
				if (action.isExecuted()) {
					conf = getPictoConfigurationDislikeHighlighted();
				} else {
					conf = getPictoConfigurationDislike();
				}
				break;
			case COMMENT:
				if (action.isExecuted()) {
					conf = getPictoConfigurationCommentHighlighted();
				} else {
					conf = getPictoConfigurationComment();
				}
				break;
			case LIKE:
				if (action.isExecuted()) {
					conf = getPictoConfigurationLikeHighlighted();
				} else {
					conf = getPictoConfigurationLike();
				}
				break;
			default:
				break;
		}
		if (conf == null) return;

		imageAnimate(ivImage, conf, animate);

	}

	/**
	 * Follows the same flow as likeAction with the roles swapped: adding a dislike clears an
	 * executed like. It also disables llLike while its request runs.
	 */
	private void dislikeAction(final FeedItem feedItem) {
		Action action = feedItem.getAction(Action.ActionType.DISLIKE);

		if (action != null) {

			final Action actionLike = feedItem.getAction(Action.ActionType.LIKE);
			// Snapshot taken before the task, read by onStart and onSuccess.
			final boolean haveToCheckActionLike = (actionLike != null) && actionLike.isExecuted();


			final Action actionDislike = action;
			new FeedActionTask(feedItem, action.getUrl(), feedItem.getCurrentProfileId(), getActivity()).executeAsync(new Task.ITaskListener<Void>() {
				@Override
				public void onStart() {
					llLike.setEnabled(false);

					MediaPlayer mp;
					mp = Util.createSound(getActivity(), R.raw.dislike);
					if (mp != null) {
						mp.start();
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								mp.release();
							}
						});
					}

					bindActionText(actionDislike);
					bindActionCount(actionDislike);
					bindActionPicto(actionDislike, true);

					if (!actionDislike.isExecuted() && haveToCheckActionLike) {
						bindActionText(actionLike);
						bindActionCount(actionLike);
						bindActionPicto(actionLike, true);
					}

				}

				@Override
				public void onCancel() {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							bind(feedItem);
						}
					});
					llLike.setEnabled(true);
				}

				@Override
				public void onSuccess(Void result) {
					if (actionDislike.isExecuted()) {
						actionDislike.setCount(actionDislike.getCount() - 1);

					} else {
						actionDislike.setCount(actionDislike.getCount() + 1);

						// Adding a dislike removes an executed like; a null like count is taken as
						// 0, giving -1.
						if (haveToCheckActionLike) {
							int likeCount = (actionLike.getCount() != null) ? actionLike.getCount() : 0;
							actionLike.setCount(likeCount - 1);
							actionLike.setExecuted(!actionLike.isExecuted());
						}
					}

					actionDislike.setExecuted(!actionDislike.isExecuted());
					llLike.setEnabled(true);
				}

				@Override
				public void onError(Exception e) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							bind(feedItem);
						}
					});
					llLike.setEnabled(true);
				}
			});

		}
	}

	/**
	 * First hides every count view, hiding its picto only when the text view exists, then reveals
	 * the views for the item's actions.
	 */
	private void displayText(final FeedItem feedItem) {

		for (Map.Entry<Action.ActionType, Pair<TextView, PictoView>> entry : actionImageTextMap.entrySet()) {
			if (entry.getValue().first != null)
			{
				entry.getValue().first.setVisibility(View.GONE);
				if (entry.getValue().second != null) {
					entry.getValue().second.setVisibility(View.GONE);
				}
			}
		}

		for (final Action action : feedItem.getActions()) {
			Pair<TextView, PictoView> pair = actionImageTextMap.get(action.getType());
			if ((pair != null) && (pair.first != null)) {
				// Split mode shows the raw count, with null shown as "0"; otherwise the action
				// supplies its own display value.
				if (styleFeedConfiguration.isFooterSplittedText()) {
					int count = 0;
					if (action.getCount() != null){
						count = action.getCount().intValue();
					}
					pair.first.setText(String.valueOf(count));
				} else {
					pair.first.setText(action.getDisplayValue());
				}
				pair.first.setVisibility(View.VISIBLE);
				// The listener captures this action, so a tap acts on the action bound here.
				if (listActionClick) pair.first.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						actionClick(action, feedItem);
					}
				});
				if (pair.second != null) pair.second.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Acts only when the adapter is a FeedItemAdapter. It stores this feed's key as the next key
	 * in the shared feedInfo. In FEED mode it opens the feed fragment's keyboard; otherwise it
	 * runs a FeedActionTask on a URL built from the feed id, and exceptions are only printed.
	 */
	private void clickComment(FeedItem feedItem) {

		if (getAdapter() instanceof FeedItemAdapter) {
			FeedItemAdapter adapter = (FeedItemAdapter) getAdapter();
			feedInfo.setNextKey(FeedFragment.buildKey(feedItem.getFeedId()));
			// The cast to FeedFragment is made only for FEED-type adapters.
			if (adapter.getType() == FeedFragmentBase.Type.FEED) {
				((FeedFragment) adapter.getFragment()).showKeyBoard();
			}
			else {
				try {
					new FeedActionTask(feedItem, "http://feed/" + (feedItem.getFeedId().toString()) + "?" + "true", feedItem.getCurrentProfileId(), getActivity()).execute();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hides every button container, then shows those for the item's actions and labels each with
	 * the first text when not executed and the second text when executed.
	 */
	private void displayButton(final FeedItem feedItem) {

		for (Map.Entry<Action.ActionType, Pair<TextView, LinearLayout>> entry : actionllMap.entrySet()) {
			Pair<TextView, LinearLayout> pair = entry.getValue();
			if ((pair != null) && (pair.second != null)) pair.second.setVisibility(View.GONE);
		}

		for (final Action action : feedItem.getActions()) {
			Pair<TextView, LinearLayout> pair = actionllMap.get(action.getType());
			if ((pair != null) && (pair.second != null)) {
				pair.second.setVisibility(View.VISIBLE);

				pair.second.getBackground();
				if ((pair.first != null) && (actionText.containsKey(action.getType()))) {
					if (action.isExecuted() == false) {
						pair.first.setText(actionText.get(action.getType()).first);

					} else {
						pair.first.setText(actionText.get(action.getType()).second);
					}
				}

			}
		}
	}

	/**
	 * LIKE opens the action-profile list when its count is positive; COMMENT behaves like a
	 * comment tap; other types are ignored.
	 */
	private void actionClick(Action action, FeedItem feedItem){
		if (!listActionClick) return;

		switch (action.getType()) {
			case LIKE:
				// A null count is treated as zero, so the list does not open.
				if (action.getCount() != null && action.getCount() > 0) {
					ProfileListActionFragment fragment = ProfileListActionFragment.createFragment(action.getUrl());
					getActivity().showFragment(fragment, true, true);
				}
				break;
			case COMMENT:
				clickComment(feedItem);
				break;
		}
	}

	/**
	 * Protected so subclasses can swap icon or color. LIKE and DISLIKE both use HEART, and each
	 * plain and highlighted pair differs only in color.
	 */
	protected PictoConfiguration getPictoConfigurationLike(){
		return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.MAIN_COLOR_DARK);
	};

	protected PictoConfiguration getPictoConfigurationLikeHighlighted(){
		return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.PICTO_FEED_FOOTER);
	};

	protected PictoConfiguration getPictoConfigurationDislike(){
		return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.MAIN_COLOR_DARK);
	};

	protected PictoConfiguration getPictoConfigurationDislikeHighlighted(){
		return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.PICTO_FEED_FOOTER);
	};

	protected PictoConfiguration getPictoConfigurationComment(){
		return new PictoConfiguration(PictoCollection.SIMPLE_BUBBLE_MESSAGE_LEFT, Resources.ColorResources.MAIN_COLOR_DARK);
	};

	protected PictoConfiguration getPictoConfigurationCommentHighlighted(){
		return new PictoConfiguration(PictoCollection.SIMPLE_BUBBLE_MESSAGE_LEFT, Resources.ColorResources.PICTO_FEED_FOOTER);
	};
}
