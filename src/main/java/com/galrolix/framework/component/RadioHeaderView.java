/*
 * Header bar for the radio player, showing a logo, a title line, an artist-and-title line, a
 * play/pause button and a loading spinner. Taps go to the radio service interface held by
 * RadioModel. The displayed state is driven by "actionRadioPlayer" broadcasts, received only while
 * the view is attached to a window. initView must run before any broadcast arrives, since the
 * setters use the views it looks up. Tapping the background opens NewRadioFragment.
 */
package com.galrolix.framework.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.fragment.NewRadioFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.RadioModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class RadioHeaderView extends FrameLayout{

	private GalrolixTextView tvTitle;
	private GalrolixTextView tvArtisteAndTitle;
	private ImageView ivLogo;
	private ImagePictoView btPlay;
	private ProgressBar pbLoad;
	private RelativeLayout rlvBackground;
	
	public RadioHeaderView(Context context) {
		super(context);
		initView(context);
	}

	public int getLayoutId() {
		return R.layout.radio_header_view;
	}
	
	public void initView(Context context){
		View.inflate(context, getLayoutId(), this);
		
		ivLogo = (ImageView) findViewById(R.id.ivLogo);
		// A logo id of 0 means none is configured, so the image from the layout is kept.
		int imageLogoRadioId = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration().getImageLogoRadioId();
		if(imageLogoRadioId != 0){
			Bitmap radioLogo = BitmapFactory.decodeResource(getResources(), imageLogoRadioId);
			ivLogo.setImageBitmap(radioLogo);
		} 
		
		tvTitle = (GalrolixTextView) findViewById(R.id.tvTitle);
		tvArtisteAndTitle = (GalrolixTextView) findViewById(R.id.tvArtistAndTitle);
		// A selected TextView lets a marquee ellipsize, if the layout sets one, scroll without
		// having focus.
		tvArtisteAndTitle.setSelected(true);
		setDefaultText();
		
		btPlay = (ImagePictoView) findViewById(R.id.btPlay);
		btPlay.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				try {
					// Shows loading right after the toggle request; the next broadcast sets the
					// real state. Nothing happens while the service is not bound.
					if(RadioModel.getInstance().getmConnectionInterfaceServiceRadio() != null){
						RadioModel.getInstance().getmConnectionInterfaceServiceRadio().playStop();
						setLoading(true);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
			}
		});
		// Starts on the play icon; the check at the end of initView or the next broadcast corrects
		// it.
		setPlaying(false);
		
		pbLoad = (ProgressBar) findViewById(R.id.pbLoad);
		pbLoad.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				try {
					// Hides the spinner and shows the play button at once, without waiting for a
					// broadcast.
					RadioModel.getInstance().getmConnectionInterfaceServiceRadio().cancel();
					setLoading(false);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		
		rlvBackground = (RelativeLayout) findViewById(R.id.rlvBackground);
		rlvBackground.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				NewRadioFragment radioFragment = new NewRadioFragment();
				Util.getCurrentBaseActivity().showFragment(radioFragment, false, false);
				// When hosted in MenuActivity, toggle() is also called on it after the fragment is
				// shown.
				if(getContext() instanceof MenuActivity){
					((MenuActivity)getContext()).toggle();
				}
			}
		});
		
		// mise à jour si en cours de lecture
		if(RadioModel.getInstance().getmConnectionInterfaceServiceRadio() != null){
			try {
				setPlaying(RadioModel.getInstance().getmConnectionInterfaceServiceRadio().isPlaying());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// enregistrer le broadcast
		RadioModel.getInstance();
		// Paired with unregisterReceiver in onDetachedFromWindow. Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered, so attach
		// and detach must stay balanced.
		getContext().registerReceiver(receiverRadio, new IntentFilter("actionRadioPlayer"));
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(receiverRadio);
	}
	
	// broadcast qui renvoie des infos concernants le titre d'une musique en lecture
	private BroadcastReceiver receiverRadio = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Updates run in this order: button, texts, spinner, then a final reset that can
			// override the texts. For example, with isPlaying false, loading false, title "A" and
			// artist "B", the second line first becomes "B - A", then setDefaultText restores the
			// defaults.
			if(intent.getAction() != null && intent.getAction().equals("actionRadioPlayer")){
				// maj du bouton
				Boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
				setPlaying(isPlaying);
				
				// maj des textes
				String musicTitle = intent.getStringExtra("musicTitle");
				String musicArtist = intent.getStringExtra("musicArtist");
				if(musicTitle.length() > 0 && musicArtist.length() > 0){
					setMetaInfos(musicTitle, musicArtist);
				}else{
					// With empty metadata, a playing stream shows the loading text and blanks the
					// second line, while a stopped one shows the defaults.
					if(isPlaying != null && isPlaying){
						setMetaInfos(Resources.StringResources.LOADING);
					}else{
						setDefaultText();
					}
				}
				
				// maj loading
				boolean loading = intent.getBooleanExtra("loading", false);
				setLoading(loading);
				
				// si ni en cours ni en loading alors on met le titre par default
				if(!isPlaying && !loading){
					setDefaultText();
				}
			}

		}
	};
	
	/**
	 * Takes a Boolean, so null counts as not playing.
	 */
	private void setPlaying(Boolean p){
		if(p != null && p){
			btPlay.setChar(PictoCollection.PAUSE);
		}else{
			btPlay.setChar(PictoCollection.PLAY);
		}
	}
	
	/**
	 * Puts the configured bottom banner text on the title line while track data fills the second
	 * line. A null value leaves the current text in place.
	 */
	private void setDefaultTitle(){
		String defaultBannerTitleBot = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration().getDefaultBannerTitleBot();
		if(defaultBannerTitleBot != null)
			tvTitle.setText(defaultBannerTitleBot);
	}
	
	private void setDefaultText(){
		String defaultBannerTitleTop = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration().getDefaultBannerTitleTop();
		if(defaultBannerTitleTop != null)
			tvTitle.setText(defaultBannerTitleTop);
		
		String defaultBannerTitleBot = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration().getDefaultBannerTitleBot();
		if(defaultBannerTitleBot != null)
			tvArtisteAndTitle.setText(defaultBannerTitleBot);
	}
	
	/**
	 * Rewrites the second line only when the text differs ignoring case. Replacing "Artist - Song"
	 * with "ARTIST - SONG" is skipped, so repeated broadcasts for the same track leave the view
	 * untouched.
	 */
	private void setMetaInfos(String title, String artist){
		setDefaultTitle();
		if(tvArtisteAndTitle.getText() == null){
			tvArtisteAndTitle.setText(artist+" - "+title);
		}else if(!tvArtisteAndTitle.getText().toString().equalsIgnoreCase(artist+" - "+title)){
			tvArtisteAndTitle.setText(artist+" - "+title);
		}
	}
	
	/**
	 * A null text falls back to the defaults. Otherwise the text goes on the title line and the
	 * second line is cleared.
	 */
	private void setMetaInfos(String text){
		if(text == null){
			setDefaultText();
		}else{
			tvTitle.setText(text);
			
			tvArtisteAndTitle.setText("");
		}
	}
	
	/**
	 * The spinner and the button swap places. INVISIBLE keeps the button's space in the layout
	 * while loading, and GONE removes the spinner's space.
	 */
	private void setLoading(boolean displayLoading){
		if(displayLoading){
			pbLoad.setVisibility(View.VISIBLE);
			btPlay.setVisibility(View.INVISIBLE);
		}else{
			pbLoad.setVisibility(View.GONE);
			btPlay.setVisibility(View.VISIBLE);
		}
	}

}
