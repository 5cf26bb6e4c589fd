/*
 * Shows one conversation with a single profile and lets the user send text, a photo or the current
 * location to it over the app's XMPP service. load resolves the profile from the id in the
 * parameter bundle and fetches the newest page of messages synchronously; bind then builds a
 * TalkAdapter over them and scrolls to the end. Reaching the top of the list fetches older
 * messages asynchronously and prepends them. Sent and received messages reach the list only
 * through the listener callbacks, which are registered in init and removed in onDestroy. The
 * app-wide open talk id follows whether this conversation is in the foreground.
 */
package com.galrolix.framework.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.TalkAdapter;
import com.galrolix.framework.component.GalrolixListView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.CheckLoginXMPPTask;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.GetMessagesForProfileTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.UploadFileTask;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.listener.IUIXmppListener;
import com.galrolix.framework.model.listener.IXmppListener;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkMessageFile;
import com.galrolix.framework.model.vo.TalkMessageGPS;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

/**
 * Fragment gérant l'affichage de la conversation
 * 
 */
public class TalkFragment extends BaseFragment<Bundle> implements IUIXmppListener, IXmppListener {

	/**
	 * Bundle key for text that bind sends as a message as soon as the conversation is shown.
	 */
	public static final String		EXTRA_SHARE_URL		= "shareUrl";
	/**
	 * Bundle key for the profile id. Bundle.getLong returns 0 for a missing key, and load stops
	 * early on 0.
	 */
	public static final String		EXTRA_PROFILE_ID	= "profileID";
	public static final String		TAG					= "TalkFragment";

	private LinearLayout			llBar;
	private TalkAdapter				talkAdapter;
	private GalrolixListView		lvMessages;
	/**
	 * The same list object the adapter is built over in bind. addData prepends older pages at
	 * index 0, so the list runs oldest to newest.
	 */
	private List<TalkMessage>		messages;
	private TextView				tvNoMessages;
	private ImageButton				btJoin;
	private EditText				etMessage;
	private Button					btSend;
	private TextView				notConnected;
	/**
	 * Null until load resolves it; the XMPP callbacks ignore events while it is null.
	 */
	public TalkProfile				profile;
	/**
	 * True while an older-page fetch is running, so onScroll does not start another one.
	 */
	protected boolean				loading				= false;
	protected Integer				lastPositionListView;
	protected Integer				lastPositionListViewOffset;
	/**
	 * addData returns at once while this is non-null; its success, error and cancel callbacks each
	 * reset it to null.
	 */
	protected BaseTask<?>			currentTaskInProgress	= null;
	/**
	 * Loading row kept above the messages while older pages may exist. Its presence as a list
	 * header is what lets onScroll fetch more.
	 */
	protected View header;

	// --------------------------------------------------------------------------------------------
	//
	// BaseFragment overriding
	//
	// --------------------------------------------------------------------------------------------

	@Override
	protected int getLayoutId() {
		return R.layout.talk_book_entry;
	}

	@Override
	public void init() {
		// Resizing the window when the keyboard opens keeps the input bar above the keyboard
		// instead of under it.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		notConnected = (TextView) this.getView().findViewById(R.id.tvNotConnected);
		// Registered twice: once on the app as a UI listener and once on the XMPP service as a
		// connection listener. onDestroy removes both.
		GalrolixApp.getInstance().addXmppListener(this);
		GalrolixApp.getInstance().getXmppService().addListener(this);
		tvNoMessages = (TextView) getView().findViewById(R.id.tvNoMessages);
		etMessage = (EditText) getView().findViewById(R.id.etMessage);
		getBaseActivity().setBetterBtLeftAction();
		lvMessages = (GalrolixListView) getView().findViewById(R.id.lvMessages);
		btSend = (Button) getView().findViewById(R.id.btSend);
		llBar = (LinearLayout) getView().findViewById(R.id.llBar);
		btSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		btJoin = (ImageButton) getView().findViewById(R.id.btJoin);
		btJoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendElement();
			}
		});
		etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done on the keyboard sends like the button. Returning true consumes the action;
				// any other action is left to default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					sendMessage();
					return true;
				} else {
					return false;
				}

			}
		});
		etMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showKeyBoard();
			}
		});
		
		this.lvMessages.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Nothing
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fetches when the top row is visible, no fetch is running, messages are loaded
				// and the loading header is still attached. Once displayTopProgressBar(false)
				// removes the header, scrolling up stops fetching.
				if (!loading
						&& messages != null
						&& TalkFragment.this.lvMessages.getHeaderViewsCount() != 0
						&& firstVisibleItem == 0 ) {
					addData();
				}
			}
		});
		// Inflated with the list as parent but not attached, so it can be added and removed as a
		// header later.
		this.header = this.getActivity().getLayoutInflater().inflate(R.layout.loading_footer, lvMessages, false);
		// The header is added before any adapter is set; bind removes it when the first page is
		// short.
		displayTopProgressBar(true);
	}
	
	

	@Override
	public void load() throws Exception {
		Long profileId = getParameter().getLong(TalkFragment.EXTRA_PROFILE_ID);
		if (profileId == 0) {
			return;
		}
		if(LoginModel.getInstance().getMyProfile() == null){
			// Runs synchronously, like the two tasks after it, and caches the user's own profile
			// that sendMessage reads.
			new CheckMyAccountTask(false, getBaseActivity()).execute();
		}
		ProfileEntity profileEntity = new GetProfileFromIdTask(profileId, getBaseActivity()).execute();
		// The resulting TalkProfile carries the talk id used both to send and to match incoming
		// messages.
		profile = TalkModel.getInstance().getTalkProfileFromProfileEntity(profileEntity);
		// Every load, first or reload, fetches the latest page so the list always ends with the
		// newest messages.
		messages = new GetMessagesForProfileTask(profile.getProfileId(), null, this.getBaseActivity()).execute();
	}

	@Override
	public void bind() {
		// Marks this conversation as open app-wide. onPause, onStop and onDestroy clear it, and
		// onResume restores it.
		GalrolixApp.getInstance().setOpenedTalkId(profile.getTalkId());
		
		setAnalyticsViewName(GoogleAnalyticsModel.getInstance().getAnalyticsViewName(profile.getDisplayName(), profile.getType()) + " - Messages");
		
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.MESSAGE);
		getBaseActivity().setNavigationBarTitle(profile.getDisplayName());
		// Guests can read the conversation but get no input bar.
		if (LoginModel.getInstance().isGuest()) {
			llBar.setVisibility(View.GONE);
		}
		getBaseActivity().updateMessage();
		// The adapter is built over the messages list itself; addData later passes the grown list
		// through setItems and notifyDataSetChanged.
		talkAdapter = new TalkAdapter(getBaseActivity(), messages, getImageModel());
		lvMessages.setAdapter(talkAdapter);
		showLastMessage();
		// Fewer than 10 messages in the first page is taken as the whole history, so the header
		// goes and onScroll stops fetching. For example, 4 messages remove it, while 10 keep it.
		if(messages == null || messages.size() < 10){
			displayTopProgressBar(false);
		}
		checkNoMessages();
		
		String shareString = getParameter().getString(EXTRA_SHARE_URL);
		// A share url passed through createFragment is sent once the screen is bound, through the
		// same checks as typed text.
		if(shareString != null){
			sendMessage(shareString);
		}
	}

	public void addData() {
		if(currentTaskInProgress != null){
			return;
		}
		// With no messages the date stays null, as in load. Otherwise the date of the oldest
		// message held, at index 0, is passed to the task.
		Date date = null;
		if (messages != null && !messages.isEmpty()) {
			date = messages.get(0).getDateObject();
		}
		new GetMessagesForProfileTask(profile.getProfileId(), date, getBaseActivity()).executeAsync(new Task.ITaskListener<List<TalkMessage>>() {

			@Override
			public void onStart() {
				loading = true;
			}

			@Override
			public void onSuccess(List<TalkMessage> result) {
				loading = false;
				// A null or empty result removes the header, which ends further fetches; a
				// non-empty one keeps it.
				displayTopProgressBar(result != null && !result.isEmpty());
				if(result != null && result.size() > 0){
					messages.addAll(0, result);
					talkAdapter.setItems(messages);
					talkAdapter.notifyDataSetChanged();
					if (result.size() > 1) {
						// Moves the selection off position 0, the position that makes onScroll
						// fetch again. With 5 older messages prepended, the selection goes to
						// position 3, inside the new rows that follow the header.
						lvMessages.setSelection(result.size() - 2);
					}
				}
				currentTaskInProgress = null;
			}
			
			@Override
			public void onError(Exception exception) {
				loading = false;
				currentTaskInProgress = null;
			}

			@Override
			public void onCancel() {
				loading = false;
				currentTaskInProgress = null;
			}
		});
	}
	
	protected void displayTopProgressBar(boolean display) {
		// Before init inflates the header there is nothing to add or remove.
		if(header == null){
			return;
		}
				if (display) {
					// Checking the header count keeps the same header from being added twice.
					if (lvMessages.getHeaderViewsCount() == 0) {
						lvMessages.addHeaderView(this.header);
					}
				} else if (lvMessages.getHeaderViewsCount() > 0) {
					lvMessages.removeHeaderView(this.header);
				}
	}

	private void checkNoMessages() {
		// With no messages, the list is hidden and replaced by a text naming the other profile;
		// otherwise the list is shown again.
		if (messages == null || messages.isEmpty()) {
			lvMessages.setVisibility(View.GONE);
			tvNoMessages.setText(Resources.StringResources.TALK_FRAGMENT_NO_MESSAGES(profile.getDisplayName()));
			tvNoMessages.setVisibility(View.VISIBLE);
		} else {
			tvNoMessages.setText(null);
			tvNoMessages.setVisibility(View.GONE);
			lvMessages.setVisibility(View.VISIBLE);
		}
	}

	// --------------------------------------------------------------------------------------------
	//
	// Fragment overriding
	//
	// --------------------------------------------------------------------------------------------

	@Override
	public void onResume() {
		super.onResume();
		// profile is null until load resolves it, so a resume before then leaves the open talk id
		// unset.
		if (profile != null) {
			GalrolixApp.getInstance().setOpenedTalkId(profile.getTalkId());
		}
	}

	@Override
	public void onPause() {
		GalrolixApp.getInstance().setOpenedTalkId(null);
		super.onPause();
	}

	@Override
	public void onStop() {
		GalrolixApp.getInstance().setOpenedTalkId(null);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Both registrations made in init are undone, so the destroyed fragment receives no
		// further XMPP events.
		GalrolixApp.getInstance().removeXmppListener(this);
		GalrolixApp.getInstance().getXmppService().removeListener(this);
		GalrolixApp.getInstance().setOpenedTalkId(null);
		endFragment();
		super.onDestroy();
	}

	// --------------------------------------------------------------------------------------------
	//
	// Private Methodes
	//
	// --------------------------------------------------------------------------------------------

	private void endFragment() {
		// Acts only when the activity holds no fragment and the app is set to reopen a base
		// screen. It then creates the configured first fragment by reflection, which needs a
		// public no-argument constructor. Any failure is only logged.
		if (getBaseActivity().getNbFragment() < 1 && GalrolixApp.getInstance().openBaseActivityOnCloseTalkFragment()) {
			try {
				Class<?> firstFragment = GalrolixApp.getInstance().getConfiguration().getFirstFragment();
				BaseFragment<?> fragment = (BaseFragment<?>) firstFragment.newInstance();
				BaseActivity.showActivity(getBaseActivity(), fragment);
			} catch (Exception e) {
				Log.e(TAG, "onStop() - " + e.getMessage());
			}
		}
	}

	private void sendElement() {
		// Array order fixes the indexes handled below: 0 is a picture and 1 is the location.
		String[] elements = {Resources.StringResources.TALK_ELEMENT_PICTURE, Resources.StringResources.TALK_ELEMENT_GPS};
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, elements);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle(Resources.StringResources.TALK_ELEMENT_TITLE);
		
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// The chosen picture comes back through onActivityResult, which hands it to
					// sendPicture.
					getBaseActivity().showSelectPictureDialog();
					break;
				case 1:
					// The location is sent only after the user confirms.
					Util.createConfirmDialog(getActivity(), null, Resources.StringResources.TALK_GPS_CONFIRM, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface confirmDialog, int confirmWhich) {
							sendGPS();
						}
					}, null).show();
					break;

				}

			}
		});
		builder.create().show();
	}

	private void sendGPS() {
		// Without a current location, an alert is shown and nothing is sent.
		if(LocationService.getInstance().getCurrentLocation() != null){
			TalkMessageGPS message = new TalkMessageGPS(LocationService.getInstance().getCurrentLocation());
			try {
				GalrolixApp.getInstance().getXmppService().sendMessage(message.getXmppMessage(), profile);
			} catch (XMPPException e) {
				// Exception text "Not authenticated" is shown as a network error and any other
				// text as a service error. Text and picture sends use the same split.
				if(e.getMessage().equals("Not authenticated")){
					showDialog(Resources.StringResources.NETWORK_ERROR);
				}else{
					showDialog(Resources.StringResources.SERVICE_ERROR);
				}
				e.printStackTrace();
			}
		}else{
			Util.createAlertDialog(getActivity(), Resources.StringResources.GPS_ERROR).show();
		}
	}
	

	private void sendMessage() {
		// Whitespace-only input is ignored, but the untrimmed text is what gets sent. The field is
		// cleared only when onSendMessage reports the message.
		if (!"".equals(etMessage.getText().toString().trim())) {
			Util.hideSoftKeyboard(getBaseActivity(), etMessage);
			sendMessage(etMessage.getText().toString());
		}
}

	private void sendMessage(final String message) {
		boolean canSend = true;
		final AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());

		builder.setPositiveButton(Resources.StringResources.OK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// Refuses with an explanation when the user's own profile has chat disabled or the other
		// profile has no talk id. The own-profile check comes first, so its message wins when both
		// apply.
		if (!LoginModel.getInstance().getMyProfile().isTalkPublic()) {
			builder.setMessage(Resources.StringResources.TALK_FRAGMENT_MY_MOBILE_CHAT_DISABLED);
			canSend = false;
		} else if (profile.getTalkId() == null) {
			builder.setMessage(Resources.StringResources.TALK_FRAGMENT_USER_MOBILE_CHAT_DISABLED(profile.getDisplayName()));
			canSend = false;
		}
		
		if(!canSend) {
			builder.show();
		} else {
			// The connection is checked asynchronously before sending; on cancel or error the
			// message is dropped without notice.
			new CheckLoginXMPPTask(this.getBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(Void result) {
					try {
						// Nothing is added to the list here; the sent message appears when the
						// service calls onSendMessage.
						GalrolixApp.getInstance().getXmppService().sendMessage(message, profile);
					} catch (XMPPException e) {
						if(e.getMessage().equals("Not authenticated")){
							showDialog(Resources.StringResources.NETWORK_ERROR);
						}else{
							showDialog(Resources.StringResources.SERVICE_ERROR);
						}
						e.printStackTrace();
					}
				}

				@Override
				public void onCancel() {
					// Nothing

				}

				@Override
				public void onError(Exception exception) {
					// Nothing

				}
			});
		}

	}

	private void addMessage(TalkMessage newTalkMessage) {
		// The adapter receives the message directly, then the list scrolls to the end and the
		// empty-state text is updated.
		talkAdapter.addMessage(newTalkMessage);
		showLastMessage();
		checkNoMessages();
	}

	private void showLastMessage() {
		// Selects the last row, the newest message, since the list is ordered oldest first.
		lvMessages.setSelection(talkAdapter.getCount() - 1);
	}

	public void sendPicture(Bitmap picture) {
		if (picture == null) {
			return;
		}
		// The bitmap is uploaded under the name talk.png, and the returned string is parsed as the
		// URI of the file message.
		new UploadFileTask(this.getBaseActivity(), "talk.png", new BitmapDrawable(getActivity().getResources(), picture)).executeAsync(new Task.ITaskListener<String>() {

			@Override
			public void onStart() {
				return;
			}

			@Override
			public void onSuccess(String result) {
				// A null or blank upload result sends nothing.
				if (result != null && !result.trim().equals("")) {
					TalkMessageFile messageFile = new TalkMessageFile(Uri.parse(result));
					try {
						GalrolixApp.getInstance().getXmppService().sendMessage(messageFile.getXmppMessage(), profile);
					} catch (XMPPException e) {
						if(e.getMessage().equals("Not authenticated")){
							showDialog(Resources.StringResources.NETWORK_ERROR);
						}else{
							showDialog(Resources.StringResources.SERVICE_ERROR);
						}
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onCancel() {
				// Nothing

			}

			@Override
			public void onError(Exception exception) {
				// Nothing
			}
		});

	}

	// --------------------------------------------------------------------------------------------
	//
	// Default overriding
	//
	// --------------------------------------------------------------------------------------------

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// IMAGE_FROM_BASEACTIVITY is the request code compared here before the selected image is
		// taken from the activity; the image is cleared afterwards so it is not sent twice.
		if (requestCode == BaseActivity.IMAGE_FROM_BASEACTIVITY) {
			sendPicture(getBaseActivity().getSelectedImage());
			getBaseActivity().setSelectImage(null);
		}
	}
	
	// --------------------------------------------------------------------------------------------
	//
	// View
	//
	// --------------------------------------------------------------------------------------------
	
	public void showKeyBoard(){
		// requestFocusFromTouch gives the field focus even in touch mode before the keyboard is
		// shown and the list jumps to the newest message.
		etMessage.requestFocusFromTouch();
		Util.showSoftKeyboard(getActivity(), etMessage);
		showLastMessage();
	}

	// --------------------------------------------------------------------------------------------
	//
	// Static methodes
	//
	// --------------------------------------------------------------------------------------------

	public static TalkFragment createFragment(Long profileId, String shareUrl) {
		// Stores both values in the Bundle that load and bind read back. A null shareUrl makes
		// bind send nothing.
		TalkFragment f = new TalkFragment();
		Bundle b = new Bundle();
		b.putLong(EXTRA_PROFILE_ID, profileId);
		b.putString(EXTRA_SHARE_URL, shareUrl);
		f.setParameter(b);
		return f;
	}

	// --------------------------------------------------------------------------------------------
	//
	// IUIXmppListener overriding
	//
	// --------------------------------------------------------------------------------------------

	@Override
	public void onSendMessage(TalkMessage message) {
		if(profile == null){
			return;
		}
		// Reached for messages this user sent; this is the only place the input field is cleared.
		addMessage(message);
		etMessage.setText("");
	}

	@Override
	public void onReceiveMessage(final TalkMessage message) {
		if(profile == null){
			return;
		}
		// Only messages whose sender's talk id matches this conversation are shown, marked read
		// and reflected in the activity's message state.
		if (message.getProfile().getTalkId().equals(profile.getTalkId())) {
			addMessage(message);
			TalkModel.getInstance().setMessagesAsRead(message);
			getBaseActivity().updateMessage();
		}
	}

	
	// --------------------------------------------------------------------------------------------
	//
	// IXmppListener overriding
	//
	// --------------------------------------------------------------------------------------------
	
	@Override
	public void onReceiveMessage(String from, String message, Date date) {
		// Nothing
	}

	@Override
	public void onSendMessage(String message, TalkProfile talkProfile) {
		// Nothing
	}

	@Override
	public void onLogin(final boolean connected) {
		// getActivity is null once the fragment is detached, so late connection events are
		// dropped. Otherwise the banner update is posted to the UI thread, since these callbacks
		// may arrive on another thread.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (connected) {
						notConnected.setVisibility(View.GONE);
					} else {
						notConnected.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	@Override
	public void onError(Exception e) {
		// Errors show the not-connected banner; onReconnect or a successful onLogin hides it
		// again.
		Log.d("DebugConnection", "onError: " + e.toString());
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					notConnected.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	public void onReconnect() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					notConnected.setVisibility(View.GONE);

				}
			});
		}
	}
}
