/*
 * Shows profile search results, one row per SearchProfileResult, with name, city, profile picture,
 * up to five function thumbnails and a main button. getView reuses rows through a ViewHolder kept
 * in the view's tag, loads the picture through the shared ImageLoader and fills each thumbnail
 * slot with bindFunction. Tapping the main button starts an asynchronous GetProfileFromIdTask for
 * the row's profile id.
 */
package com.galrolix.framework.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.SearchProfileResult;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.List;

public class SearchProfileAdapter extends GalrolixListAdapter<SearchProfileResult> {

	public SearchProfileAdapter(BaseActivity context,List<SearchProfileResult> items, ImageModel imageModel) {
		super(context, items, imageModel);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_result_item, parent, false);
			holder.ibMain = (ImageButton) convertView.findViewById(R.id.ibMain);
			holder.tvDisplayName = (TextView) convertView.findViewById(R.id.tvDisplayName);
			holder.tvCity = (TextView) convertView.findViewById(R.id.tvCity);
			holder.wivProfile = (WebImageView) convertView.findViewById(R.id.wivProfile);
			holder.wivFunction0 = (WebImageView) convertView.findViewById(R.id.wivFunction0);
			holder.wivFunction1 = (WebImageView) convertView.findViewById(R.id.wivFunction1);
			holder.wivFunction2 = (WebImageView) convertView.findViewById(R.id.wivFunction2);
			holder.wivFunction3 = (WebImageView) convertView.findViewById(R.id.wivFunction3);
			holder.wivFunction4 = (WebImageView) convertView.findViewById(R.id.wivFunction4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag(); // recycle existing view
		}
		final SearchProfileResult profileResult = getItem(position);
		holder.tvDisplayName.setText(profileResult.getDisplayName());
		holder.tvCity.setText(profileResult.getCity());
		// A fresh listener is made on each bind, and it only sets the picture while it is still
		// the holder's current listener, so a load that finishes after the row was reused for
		// another result cannot overwrite the newer picture.
		holder.listener = new ImageLoader.ImageLoaderListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinished(BitmapDrawable drawable) {
				if (holder.listener == this)
					holder.wivProfile.setImageDrawable(drawable);
			}
		};
		
		// Clears the previous picture so a recycled row shows no stale image while the new one
		// loads.
		holder.wivProfile.setImageDrawable(null);
		ImageLoader.getInstance().removeListener(profileResult.getPictureUrl(), getContext(), holder.listener);
		ImageLoader.getInstance().load(profileResult.getPictureUrl(), getContext(), holder.listener);
		
		bindFunction(holder.wivFunction0, 0, profileResult);
		bindFunction(holder.wivFunction1, 1, profileResult);
		bindFunction(holder.wivFunction2, 2, profileResult);
		bindFunction(holder.wivFunction3, 3, profileResult);
		bindFunction(holder.wivFunction4, 4, profileResult);
		
		holder.ibMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetProfileFromIdTask getProfileFromIdTask = new GetProfileFromIdTask(profileResult.getProfileId(), context);
				getProfileFromIdTask.executeAsync(new Task.ITaskListener<ProfileEntity>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ProfileEntity profileEntity) {
					}

					@Override
					public void onError(Exception e) {
					}

					@Override
					public void onCancel() {
					}
					
				});
			}
		});
		return convertView;
	}
	
	/**
	 * Shows slot functionPosition when the result has a thumbnail URL at that index, passing
	 * FUNCTION_DEFAULT as the default drawable, and hides the slot otherwise. Example: with three
	 * URLs, slots 0 to 2 are shown and slots 3 and 4 are hidden; a null list hides all five.
	 */
	private void bindFunction(WebImageView wivFunction, int functionPosition, SearchProfileResult profileResult) {
		if (profileResult.getFunctionThumbnailUrls() != null && functionPosition < profileResult.getFunctionThumbnailUrls().size()) { 
			wivFunction.setVisibility(View.VISIBLE);
			imageModel.bind(wivFunction, profileResult.getFunctionThumbnailUrls().get(functionPosition), Resources.DrawableResources.FUNCTION_DEFAULT());
		} else {
			wivFunction.setVisibility(View.GONE);
		}
	}

	protected final class ViewHolder {
		public WebImageView wivProfile;
		public WebImageView wivFunction0;
		public WebImageView wivFunction1;
		public WebImageView wivFunction2;
		public WebImageView wivFunction3;
		public WebImageView wivFunction4;
		public TextView tvDisplayName;
		public TextView tvCity;
		public ImageButton ibMain;
		/**
		 * Listener for the picture load currently bound to this row; onFinished compares against
		 * it by identity.
		 */
		public ImageLoader.ImageLoaderListener listener;
	}
}
