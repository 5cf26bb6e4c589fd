/*
 * Shows a full-screen dialog with one randomly chosen ad image from the ads profile list, and
 * opens the ad's website on tap if it has one. load fetches the list, builds the image URL and
 * hands it to ImageLoader. The dialog is only shown from the loader's onFinished callback, so if
 * any step returns early or throws, it never appears. cancel clears the welcome screen manager's
 * pop-up flag before the normal cancel.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.utils.WelcomeScreenManager;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.Random;

public class InterstitialDialog extends WelcomeDialog {
   
    @Override
    protected int getLayoutId() {
        return R.layout.interstitial_dialog;
    }
	
	private static final String TAG = "InterstitialDialog";
    
	private ImageView ivInterstitial;
	private ProfileList profileList;
	
    public InterstitialDialog(Context context) {
        this(context, false, null);
    }

    public InterstitialDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Uses the platform full-screen theme without a title bar.
        super(context, cancelable, cancelListener, false, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    protected void init(){
    	// ivInterstitial is looked up once here; load's callback later sets the image and click
    	// listener on it.
    	ivInterstitial = (ImageView) getViewContent().findViewById(R.id.iv_interstitial);
    }
    
    @Override
    public void bind(){
    }
    
    @Override
    public void load(){
    	
    	try {
			// execute() returns the list directly, so the fetch finishes before an item is picked.
			// A null result ends load without showing anything.
			profileList = new GetProfileListFromKeyTask(GalrolixApp.PROFILE_LIST_ADS, Util.getCurrentBaseActivity()).execute();
			
			if (profileList==null) return;
			
			// Pick a random ad from the list
			final ProfileListItem profileListItem = profileList.getItems().get(new Random().nextInt(profileList.getItems().size()));
			// With an empty item list, nextInt throws; the catch below swallows it and no dialog
			// shows. An item without a cover URL also ends load.
			if (profileListItem.getCoverUrl() == null) return;
			
			// Size parameters are appended, then the cover format and device parameters are cut
			// out of the URL that is loaded. For example, a cover URL ending in
			// ?id=5&format=cover&device=android loads as ?id=5&width=640&height=960. The log lines
			// print the URL as it was before that cut.
			final String url = profileListItem.getCoverUrl()+"&width=640&height=960";
			
			ImageLoader.getInstance().load(url.replace("&format=cover&device=android", ""), Util.getCurrentBaseActivity(), new ImageLoader.ImageLoaderListener() {
				
				@Override
				public void onStart() {
					Log.d(TAG, "start load image : "+url);
				}
				
				@Override
				public void onFinished(BitmapDrawable bitmap) {
					Log.d(TAG, "finished load image : "+url);
					ivInterstitial.setImageDrawable(bitmap);
					
					if (!TextUtils.isEmpty(profileListItem.getProfileWebSite())){
						ivInterstitial.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(profileListItem.getProfileWebSite()));
								Util.getCurrentActivity().startActivity(intent);
								
							}
						});
					}
					
					// The dialog is shown only once the bitmap is in place, so it never appears
					// empty.
					show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
	@Override
	public void cancel() {
		// Clears the flag first so the welcome screen manager records that no pop-up is open.
		WelcomeScreenManager.getInstance().setPopUpOpened(false);
		super.cancel();
	}
}
