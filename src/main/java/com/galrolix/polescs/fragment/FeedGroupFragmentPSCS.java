/*
 * A group feed that stacks a description block and a group-actions header under the parent's
 * headers, spaces them with margins, and makes the bar's right button start publishing to the
 * group. init creates both views and bind fills and attaches them, so init must run before bind.
 * rebindSubscriptionStatusHeaders reloads the profile in the background and refreshes only the
 * actions header. The inherited profile and scrollableHeaders fields are the state these methods
 * share.
 */
package com.galrolix.polescs.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.ActionHeader.GroupActionInfoHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderCover;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.PublishTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.FeedGroupFragment;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.utils.Util;
import com.galrolix.polescs.R;

public class FeedGroupFragmentPSCS extends
		FeedGroupFragment {

	private ProfileInfoView profileInfoView;
	private GroupActionInfoHeader actionInfoHeader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Assigned after super.onCreateView, replacing any right-button action the parent set; it
		// runs the framework PublishTask with the current profile.
		rightButtonAction = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new PublishTask(getBaseActivity(), profile).executeAsync(null);
			}
		};

		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.GROUP);
		return v;
	}

	@Override
	public void init() {
		super.init();
		// Both views are dereferenced in bind and in the reload listener, so they must exist
		// before either runs.
		actionInfoHeader = new  GroupActionInfoHeader(getBaseActivity());
		profileInfoView = new ProfileInfoView(getBaseActivity(), getImageModel());
	}

	@Override
	protected boolean canBeEmpty() {
		return true;
	}

	/**
	 * Sets only the bottom margin of the last header, keeping its other margins; e.g. margin 24
	 * gives it bottom 24. It leaves a last header that is a ProfileHeaderCover unchanged, and also
	 * one whose layout params are neither Linear nor Relative.
	 */
	protected void applyMarginForLastItem(int margin) {
		// If no components we return
		if ( scrollableHeaders.isEmpty() )
			return;

		int lastIndex = scrollableHeaders.size()-1;
		View view = scrollableHeaders.get(lastIndex);

		if ( (view instanceof ProfileHeaderCover) ){
			return;
		}

		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof LinearLayout.LayoutParams){
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) params;
			llp.setMargins(llp.leftMargin, llp.topMargin, llp.rightMargin,
					margin);
			view.setLayoutParams(llp);
		}
		else if (params instanceof RelativeLayout.LayoutParams){
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) params;
			rlp.setMargins(rlp.leftMargin, rlp.topMargin, rlp.rightMargin,
					margin);
			view.setLayoutParams(rlp);
		}
	}

	@Override
	public void bind() {
		super.bind();

		/*
		 * PROFILE PROPERTIES
		 */
		if (!TextUtils.isEmpty(profile.getDescription())) {
			// Reached only when the description is non-null and non-empty; the view is bound and
			// attached before its content is added.
			profileInfoView.bind(this);
			profileInfoView.bindProperty(profile);

			addScrollableHeader(profileInfoView);

			// Adds one untitled section holding the description as a plain item.
			profileInfoView.addBlocInProfile(null, false, false);
			profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE,
					profile.getDescription());
		}

		/*
		 * GROUP ACTIONS
		 */
		actionInfoHeader.bind(this);
		actionInfoHeader.bindProperties(profile);
		// The actions header is always added and comes last, so applyMargin gives it the bottom
		// margin.
		addScrollableHeader(actionInfoHeader);

		// Apply margins for all elements
		applyMargin((int) Util.convertDpToPixel(
				getBaseActivity().getResources().getDimension(R.dimen.feed_group_margin)));
	}

	@Override
	protected void applyMargin(int margin) {
		// Gives every header except a cover the margin as its top margin, and the last one it as
		// its bottom margin too. Example, headers [cover, info, actions] with margin 16: cover
		// skipped, info gets top 16 and keeps its bottom, actions gets top 16 and bottom 16. If
		// the last header is a cover, no bottom margin is set at all.
		int nbComponents = scrollableHeaders.size();

		for (int i = 0; i < nbComponents; i++) {
			View view = scrollableHeaders.get(i);
			boolean isLast = (i == nbComponents - 1);

			// If is a ProfileHeaderCover we ignore it
			if ( (view instanceof ProfileHeaderCover) ){
				continue;
			}

			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params instanceof LinearLayout.LayoutParams) {
				LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) params;
				llp.setMargins(llp.leftMargin, margin, llp.rightMargin, isLast ? margin
						: llp.bottomMargin);
				view.setLayoutParams(llp);
			}
			else if (params instanceof RelativeLayout.LayoutParams){
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) params;
				rlp.setMargins(rlp.leftMargin, margin, rlp.rightMargin, isLast ? margin
						: rlp.bottomMargin);
				view.setLayoutParams(rlp);
			}
		}
	}

	@Override
	public void rebindSubscriptionStatusHeaders() {
		// Get the profile
		GetProfileFromIdTask task = new GetProfileFromIdTask(profileId, getBaseActivity());

		// Listen for success, so that we can refresh the group actions header
		Task.ITaskListener<ProfileEntity> listener = new Task.ITaskListener<ProfileEntity>() {

			@Override
			public void onSuccess(ProfileEntity entity) {
				// Replaces the fragment's profile with one rebuilt from the fetched entity, then
				// rebinds only the actions header; on error the old profile and header stay as
				// they were.
				profile = ProfileModel.getInstance().getProfileFromEntity(entity);
				actionInfoHeader.bindProperties(profile);
			}

			@Override
			public void onStart() {
				// Nothing to do.
			}

			@Override
			public void onError(Exception e) {
			}

			@Override
			public void onCancel() {
				// Nothing to do
			}
		};

		// The fetch runs asynchronously, so this method returns before the header is refreshed.
		task.executeAsync(listener);
	}
}
