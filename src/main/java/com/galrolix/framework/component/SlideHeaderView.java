/*
 * Header banner that rotates profile cover images in a ViewFlipper. load() fetches a profile list
 * using the banner configuration value as a key, and bind() sizes the root from the configured
 * ratio, starts flipping and calls setImage(). setImage() keeps one image view per item, requests
 * every cover through ImageLoader with one listener per cover URL, and stops flipping when there
 * is at most one item. Tapping an image opens the website of that item's profile.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlideHeaderView extends SlideHeaderBaseView{

	/**
	 * Default time each slide stays on screen, in ms, used when the configured value is 0.
	 */
	private static final int PRINT_DURATION = 10000;

	/** Transition duration time between two slides. (ms) */
	private static final long TRANSITION_DURATION = 750;

	/** List of item (Image url, Website link).  */
	private List<ProfileListItem> profileListItems;

	/** List of image view to print the list of items.  */
	private List<ImageView> ivList;

	/** Flipper to select the image (with animation) */
	private ViewFlipper viewFlipper;

	/** Root view content */
	private RelativeLayout rlContent;

	/** Animation out*/
	private Animation outAnim;

	/** Animation in*/
	private Animation inAnim;

	/** Parameter of header slider */
	private Object params;

	/** Print duration*/
	private int temporisation;


	public SlideHeaderView(Context context) {
		super(context);
	}

	@Override
	public void initView(Context context) {
		View.inflate(context, getLayoutId() , this);

		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		rlContent = (RelativeLayout) findViewById(R.id.slider_header_view_root);

		inAnim = AnimationUtils.loadAnimation(context, R.anim.in_from_right);
		outAnim = AnimationUtils.loadAnimation(context, R.anim.out_to_left);
		
		params = GalrolixApp.getInstance().getConfiguration().getBannerMenuConfiguration();
		temporisation = GalrolixApp.getInstance().getConfiguration().getBannerMenuTemporisation();
		// For example, a configured 0 becomes 10000 ms, while 5000 stays 5000.
		temporisation = (temporisation == 0) ? PRINT_DURATION  : temporisation;

		viewFlipper.setFlipInterval(temporisation); 

		inAnim.setDuration(TRANSITION_DURATION);  
        outAnim.setDuration(TRANSITION_DURATION);  

		viewFlipper.setInAnimation(inAnim);  
		viewFlipper.setOutAnimation(outAnim);  
	}

	public void setImage(){
		if(profileListItems == null){
			return;
		}

		// The first call creates one image view per item; later calls match the views to the
		// items. Covers are then requested for every item.
		if(ivList == null){
			ivList = new ArrayList<ImageView>();
			for(int i = 0; i < profileListItems.size(); i++){
				// The position is captured, so the tap opens whichever item sits at that index in
				// profileListItems when tapped, including after shuffleList().
				final int index = i;
				ImageView imvTemp = new ImageView(cont);
				imvTemp.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imvTemp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

				imvTemp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Util.openWebsite(ProfileModel.getInstance().getProfile(profileListItems.get(index).getProfileId()).getWebsite(),false);
					}
				});

				viewFlipper.addView(imvTemp);
				ivList.add(imvTemp);
			}

		}else{

			// When the item count differs from the view count, views are added or removed from the
			// end to match.
			int nbItemToAdd = profileListItems.size();
			int nbIvView = ivList.size();

			if(nbItemToAdd > nbIvView){
				for(int i = nbIvView; i < nbItemToAdd; i++ ){
					final int index = i;
					ImageView imvTemp = new ImageView(cont);
					imvTemp.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imvTemp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

					imvTemp.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Util.openWebsite(ProfileModel.getInstance().getProfile(profileListItems.get(index).getProfileId()).getWebsite(),false);
						}
					});

					viewFlipper.addView(imvTemp);
					ivList.add(imvTemp);
				}
			}else if (nbItemToAdd < nbIvView){
				// For example, with 5 views and 3 items, the views at 3 and 4 leave the flipper
				// but stay in ivList, so nbIvView still counts 5 next time.
				for(int i = nbItemToAdd; i < nbIvView; i++ ){
					viewFlipper.removeView(ivList.get(i));
				}
			}

		}

		for(int i = 0; i < profileListItems.size(); i++){
			// An existing listener for this URL is unregistered, then reused in the load below, so
			// the same listener is never registered twice.
			if(listeners.get(profileListItems.get(i).getCoverUrl()) != null){
				ImageLoader.getInstance().removeListener(profileListItems.get(i).getCoverUrl(), cont, listeners.get(profileListItems.get(i).getCoverUrl()));
			}
			ImageLoader.ImageLoaderListener listener = listeners.get(profileListItems.get(i).getCoverUrl()); 

			if(listener == null){
				// fi ties this listener to the view at the same position, so cover i lands in
				// image view i.
				final int fi = i;
				listener = new ImageLoader.ImageLoaderListener() {
					
					@Override
					public void onStart() {
					}

					@Override
					public void onFinished(BitmapDrawable output) {
						ivList.get(fi).setImageDrawable(output);
					}
				};
			}

			ImageLoader.getInstance().load(profileListItems.get(i).getCoverUrl(), cont, listener);
			// Only the first listener per URL is stored, so items sharing a cover URL reuse that
			// listener and its view.
			if(listeners.get(profileListItems.get(i).getCoverUrl()) == null){
				listeners.put(profileListItems.get(i).getCoverUrl(), listener);
			}
		}

		// bind() starts flipping before calling this, so a list of zero or one item undoes that
		// here.
		if(profileListItems.size() <=1){
			stopSlidding();
		}
	}
	
	public void shuffleList() {
		// View positions stay fixed, so a later setImage() call reloads the covers in the new
		// order.
		Collections.shuffle(profileListItems);
	}

	public void startSlidding(){
		if(!viewFlipper.isFlipping()){
			viewFlipper.startFlipping();
		}
	}
	
	public void stopSlidding(){
		if(viewFlipper.isFlipping()){
			viewFlipper.stopFlipping();
		}
	}

	public int getLayoutId() {
		return R.layout.slide_header_view;
	}

	@Override
	public void load(){
		// Only a String parameter triggers a fetch; otherwise profileListItems keeps its previous
		// value, null at first.
		if(params instanceof String){
			try{
				// Runs synchronously; any failure is printed and the previous list is kept.
				ProfileList pList = new GetProfileListFromKeyTask((String)params, Util.getCurrentBaseActivity()).execute();
				if(pList != null){
					profileListItems = pList.getItems();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void bind() {
		Double ratio = GalrolixApp.getInstance().getConfiguration().getHomeHeaderBannerRatio();
		if(ratio != null){
			// The width at bind time sets the height, for example 1080 px with ratio 0.5 gives 540
			// px.
			int width = rlContent.getWidth();
			rlContent.setLayoutParams(new FrameLayout.LayoutParams(width, (int) (ratio * width)));
		}
		startSlidding();
		setImage();
	}
}
