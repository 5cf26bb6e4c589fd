/*
 * Shows one feed post with its comments, plus a message bar for posting a new comment. The
 * fragment is created through createFragment, which stores the feed id, the keyboard flag and an
 * optional URL scheme in a Bundle. init reads that bundle, keys the source as "v2-feed-<id>" and
 * installs a comment adapter. load fetches the feed synchronously and falls back to FeedModel's
 * cached items. bind sends analytics, hides the message bar when the post cannot be commented on,
 * wires the send button and starts video autoplay. A successful comment triggers refreshData,
 * which reloads the feed asynchronously and scrolls to the bottom when mustScrollBottom is set.
 */
package com.galrolix.framework.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.adapter.FeedItemCommentAdapter;
import com.galrolix.framework.adapter.cell.FeedItemPostRevertCell;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.controller.GetFeedTask;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.VideoPlayerModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;
import com.galrolix.framework.utils.Util;
import com.google.android.youtube.player.YouTubePlayer;

import java.util.List;

/**
 * Gère l'affichage de la timeline discution
 * 
 */
public class FeedFragment extends FeedFragmentBase<Bundle> implements YouTubePlayer.OnFullscreenListener {
	private EditText etMessage;
	private Button btSend;

	/**
	 * Set by send and showKeyBoard and cleared by updateData. refreshData's success handler
	 * scrolls to the bottom only while it is true.
	 */
	private boolean mustScrollBottom = false;

	public YouTubePlayer player;
	/**
	 * Tracks the YouTube player's full-screen state through onFullscreen.
	 */
	private boolean fullscreen = false;
	/**
	 * Set together with cell by setFullScreen for a post cell that is in full screen.
	 */
	private boolean fullScreen = false;
	private FeedItemPostRevertCell cell = null;
	private Long feedId;

	private LinearLayout llMessage;
	private RelativeLayout rlMessage;
	public final static String FEED_ID = "FEED_ID";
	/**
	 * Prefix of the web types of sent posts. The share button is offered only for these, and the
	 * prefix is stripped from the analytics name.
	 */
	private static final String FEED_WEB_TYPE_BEGIN = "POST_SENT_";
	public static final String SHOW_KEYBOARD = "SHOW_KEYBOARD";
	public static final String MUST_GO_DOWN = "mustgodown";
	public static final String URL_SCHEME = "URL_SCHEME";

	@Override
	protected int getLayoutId() {
		return R.layout.feed;
	}

	@Override
	public void onPause() {
		Util.hideSoftKeyboard(getActivity(), etMessage);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. With a player, it leaves player full screen or finishes
		// the activity. Otherwise, a cell in full screen is toggled back. Otherwise, playback
		// stops and the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (player != null) {
				if (fullscreen) {
					player.setFullscreen(false);
				} else {
					Util.getCurrentBaseActivity().backFinish();
				}
				return true;
			} else if (fullScreen && cell != null) {
				cell.changeFullScreen();
				return true;
			} else {
				getBaseActivity().getmVideoPlayerManager().stopAnyPlayback();
				Util.getCurrentBaseActivity().backFinish();
				return true;
			}

		}

		return false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// When the fragment stops in any orientation other than portrait, the activity is forced
		// back to portrait.
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			this.getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void init() {
		super.init();
		llMessage = (LinearLayout) getView().findViewById(R.id.llMessage);
		etMessage = (EditText) getView().findViewById(R.id.etMessage);
		btSend = (Button) getView().findViewById(R.id.btSend);
		// feedId is dereferenced unconditionally just below, so the parameter bundle must carry
		// FEED_ID.
		if (getParameter() != null)
			feedId = getParameter().getLong(FEED_ID);
		mainLayout = (RelativeLayout) getView().findViewById(R.id.mainLayout);
		super.initSource("v2-feed-" + feedId.toString(), true, false, false, false, null, null, null,
				FeedItemAdapter.FeedDatetimeType.Header, false, null, FeedFragmentBase.Type.FEED);
		setEndFeed(true);

		etMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showKeyBoard();
			}
		});

		// Replaces the adapter with a comment adapter bound to the first entry of feedInfos.
		adapter = new FeedItemCommentAdapter(getBaseActivity(), feedInfos.get(0));
	}

	@Override
	protected void initNavigation() {
		getBaseActivity().setShowBack(true);
		// With no items, only the back button is shown and the navigation type is left unchanged.
		if (getFeedItems() == null || getFeedItems().size() == 0) {
			return;
		}

		final FeedItem feedItem = getFeedItems().get(0);
		final String webType = feedItem.getWebType();
		final Action action = feedItem.getAction(Action.ActionType.SHARE);

		// Sharing is offered only when the post has a SHARE action and a web type such as
		// "POST_SENT_X"; in every other case the navigation type becomes NONE.
		if (action != null && !TextUtils.isEmpty(webType) && webType.startsWith(FEED_WEB_TYPE_BEGIN)) {
			rightButtonAction = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (feedId != null)
						new ShareTask(getBaseActivity(), action.getUrl(), feedItem).executeAsync(null);
				}
			};
			getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.ARTICLE);
		} else
			getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.NONE);
	}

	@Override
	public void load() throws Exception {
		FeedInfo feedInfo = createFeedInfo();
		List<FeedItem> results;

		// Fetches from the network first. If that fails, the cached items for feedId are used
		// instead, and the original exception is rethrown only when the cache is null or empty.
		try {
			results = new GetFeedTask(true, getKey(), feedId, feedInfo, getBaseActivity()).execute();
		} catch (Exception e) {
			results = FeedModel.getInstance().getFeedForFeedId(feedId);
			if (results == null || results.isEmpty()) {
				throw e;
			}
		}

		setFeedsItems(results);
	}

	@Override
	public void bind() {
		super.bind();
		adapter.setmVideoPlayerManager(getBaseActivity().getmVideoPlayerManager());
		initNavigation();
		// bind assumes that load produced at least one item.
		FeedItem feedItem = getFeedItems().get(0);
		// An analytics name "Feed" with web type "POST_SENT_X" gives "Feed (X)", and a null web
		// type gives "Feed ()".
		setAnalyticsViewName(feedItem.getAnalyticsName() + " ("
				+ (feedItem.getWebType() == null ? "" : feedItem.getWebType().replace(FEED_WEB_TYPE_BEGIN, "")) + ")");

		// Sends the scheme event only when a URL scheme was given, passing its single array
		// element as custom field 2.
		String[] urlSchemeArray = getParameter().getStringArray(URL_SCHEME);
		if (urlSchemeArray != null && urlSchemeArray.length > 0) {
			GoogleAnalyticsCustomField customField = new GoogleAnalyticsCustomField(2, urlSchemeArray[0]);
			GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(getBaseActivity(), feedItem,
					GoogleAnalyticsModel.Category.SpecialAction, GoogleAnalyticsModel.Event.OpenSchemeFeedWithType,
					GoogleAnalyticsModel.SocialAction.None, customField);
		}

		GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(getBaseActivity(), feedItem,
				GoogleAnalyticsModel.Category.Navigation, GoogleAnalyticsModel.Event.OpenFeedWithType,
				GoogleAnalyticsModel.SocialAction.None);

		// The message bar is hidden when the post has no COMMENT action, which keeps send from
		// being reached for such posts.
		if (feedItem == null || feedItem.getAction(Action.ActionType.COMMENT) == null) {
			llMessage.setVisibility(View.GONE);
		}

		if (getParameter().getBoolean(SHOW_KEYBOARD))
			showKeyBoard();

		btSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send();
			}
		});

		autoplayVideo();
	}

	/**
	 * Permet d'envoyer le feed
	 */
	private void send() {
		// A message that is empty after trimming is ignored. The field is cleared before the
		// request and the text is restored on error. On success the keyboard is hidden and
		// refreshData runs, which scrolls down because mustScrollBottom is set.
		if (getFeedItems() != null && getFeedItems().size() > 0) {
			final String message = etMessage.getText().toString().trim();
			if (message.equals(""))
				return;
			mustScrollBottom = true;
			etMessage.setText("");
			mustScrollBottom = true;
			FeedItem feedItem = getFeedItems().get(0);
			new FeedActionTask(feedItem, feedItem.getAction(Action.ActionType.COMMENT).getUrl(), message, null,
					getBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onCancel() {

						}

						@Override
						public void onSuccess(Void data) {
							Util.hideSoftKeyboard(getBaseActivity(), etMessage);
							refreshData();
						}

						@Override
						public void onError(Exception exception) {
							etMessage.setText(message);
						}
					});
		}
	}

	/**
	 * Lance la lecture automatique des videos dont l'option est activé
	 */
	private void autoplayVideo() {
		/**
		 * Autoplay des video Petit delay permettant d'attendre que la
		 * selection soit graphiquement montré
		 */
		new Handler().postDelayed(new Runnable() {
			// Runs 100 ms later, then plays each POST item whose VideoPlayerModel status for its
			// feed id is true.
			public void run() {
				for (FeedItem feed : getFeedItems()) {
					if (feed.getType() == FeedItem.FeedItemType.POST) {
						if (VideoPlayerModel.getInstance().getStatus(feed.getFeedId())) {
							feed.play();
						}
					}
				}
			}
		}, 100);
	}

	public void setParameter(Long feedId, Boolean showKeyboard) {
		setParameter(feedId, showKeyboard, null);

	}

	/**
	 * The URL scheme is stored as a one-element array, which bind reads back as urlSchemeArray[0].
	 */
	public void setParameter(Long feedId, Boolean showKeyboard, String urlScheme) {
		Bundle bundle = new Bundle();
		bundle.putLong(FEED_ID, feedId);
		bundle.putBoolean(SHOW_KEYBOARD, showKeyboard);
		if (urlScheme != null)
			bundle.putStringArray(URL_SCHEME, new String[] { urlScheme });

		setParameterFromObject(bundle);
	}

	public static FeedFragment createFragment(Long feedId, Boolean showKeyboard) {
		return createFragment(feedId, showKeyboard, null);
	}

	/**
	 * Retourne l'instance du fragment avec les paramètres en cours
	 * 
	 * @param feedId
	 * @param showKeyboard
	 * @param urlScheme
	 */
	public static FeedFragment createFragment(Long feedId, Boolean showKeyboard, String urlScheme) {
		FeedFragment fragment = new FeedFragment();
		fragment.setParameter(feedId, showKeyboard, urlScheme);
		return fragment;
	}

	@Override
	public void refreshData() {
		// Shows the progress bar when the task starts. On success it replaces the data and ends
		// the pull-to-refresh state, and on error it hides the progress bar and ends the
		// pull-to-refresh state.
		new GetFeedTask(true, getKey(), feedId, createFeedInfo(), getBaseActivity())
				.executeAsync(new Task.ITaskListener<List<FeedItem>>() {

					@Override
					public void onStart() {
						getBaseActivity().displayProgressBar(true);
					}

					@Override
					public void onCancel() {
						getBaseActivity().displayProgressBar(false);
					}

					@Override
					public void onSuccess(List<FeedItem> data) {
						dataUpdated(data);
						lvFeeds.onRefreshComplete();
						if (mustScrollBottom) {
							scrollToBottom();
						}
					}

					@Override
					public void onError(Exception exception) {
						getBaseActivity().displayProgressBar(false);
						lvFeeds.onRefreshComplete();
					}
				});
	}

	/**
	 * Affiche le clavier. Open Keybord
	 */
	public void showKeyBoard() {
		// A guest is sent to authentication instead of getting the keyboard.
		if (LoginModel.getInstance().isGuest()) {
			new AuthenticateTask(true, true, true, getBaseActivity()).execute(null);
		} else {
			mustScrollBottom = true;
			etMessage.requestFocusFromTouch();
			Util.showSoftKeyboard(getActivity(), etMessage);
			scrollToBottom();
		}
	}

	private void scrollToBottom() {
		etMessage.requestFocus();
		lvFeeds.setAutoScrollDown(true, true);
		int numItemsInListView = lvFeeds.getCount();
		// If the adapter has 5 items and the last visible position is 3, the list jumps to
		// position lvFeeds.getCount() and then smooth-scrolls there.
		if (adapter.getCount() >= 1 && lvFeeds.getLastVisiblePosition() != adapter.getCount()) {
			lvFeeds.setSelection(numItemsInListView);
			lvFeeds.getListView().smoothScrollToPosition(numItemsInListView);
		}
	}

	@Override
	public void addData() {

	}

	@Override
	public void updateData() {
		// Clears mustScrollBottom so that a manual refresh does not jump to the bottom.
		mustScrollBottom = false;
		setEndFeed(true);
		refreshData();
	}

	/**
	 * Builds a cache key from "v2-feed-<id>" with comments loaded and the group, post and
	 * subscribers flags set to false.
	 */
	public static String buildKey(Long id) {
		FeedInfo feedInfo = new FeedInfo();
		feedInfo.setLoadComment(true);
		feedInfo.setIsGroup(false);
		feedInfo.setPost(false);
		feedInfo.setSubscribers(false);

		return FeedModel.buildKey("v2-feed-" + id.toString(), feedInfo);
	}

	/**
	 * Permet de créer le FeedInfo
	 */
	private FeedInfo createFeedInfo() {
		// Unlike buildKey, this takes the group flag from isGroup() and also sets the time type.
		FeedInfo feedInfo = new FeedInfo();
		feedInfo.setLoadComment(true);
		feedInfo.setIsGroup(isGroup());
		feedInfo.setTimeType(getDatetimeType());
		return feedInfo;
	}

	@Override
	public void onFullscreen(boolean isFullscreen) {
		fullscreen = isFullscreen;
	}

	/**
	 * Registers this fragment as the player's full-screen listener, so that fullscreen stays
	 * current for back-key handling.
	 */
	public void setPlayer(YouTubePlayer player) {
		this.player = player;
		this.player.setOnFullscreenListener(this);
	}

	public void setFullScreen(boolean fullScreen, FeedItemPostRevertCell cell) {
		this.fullScreen = fullScreen;
		this.cell = cell;
	}
}
