/*
 * A slide pager screen with a single profile list page. With a profile id it lists that profile's
 * subscribers; without one it lists the user's groups. The static createFragment and
 * createParameter overloads pack every option into a Bundle under the EXTRA_ keys. init() unpacks
 * the same keys before the base init, applying the navigation type and title to the activity as
 * soon as they are read. getPageElements() builds the list view from the stored fields.
 */
package com.galrolix.framework.fragment.sliderFragment;

import android.os.Bundle;

import com.galrolix.framework.component.ProfileListView;
import com.galrolix.framework.component.ProfileListViewMyGroups;
import com.galrolix.framework.component.ProfileListViewSubscribers;
import com.galrolix.framework.fragment.SlidePagerFragment;

import java.util.ArrayList;
import java.util.List;

public class ProfileListSubscribersFragment extends SlidePagerFragment {

	/**
	 * These Bundle keys are shared by createParameter() and init(); changing a key on one side
	 * only breaks the round trip.
	 */
	public static final String EXTRA_PROFILE_TYPE_KEY = "profile_type_key";
	public static final String EXTRA_DISPLAY_SECTIONS = "display_sections";
	public static final String EXTRA_TYPE_NAVIGATION = "type_navigation";
	public static final String EXTRA_TITLE_NAVIGATION = "title_navigation";
	public static final String EXTRA_BACKUP_CACHE = "backup_cache";
	public static final String EXTRA_PROFILE_ID = "profile_id";
	
	protected boolean allowBackupCache;
	/**
	 * Null means no id was passed, which makes getPageElements() show the groups list instead of a
	 * profile's subscribers.
	 */
	protected Long profileId;
	protected String profileTypeKey;
	protected boolean displaySections;
	protected String typeNavigationStr;
	protected String titleNavigation;

	@Override
	public void init() {
		
		// The parameter must be a Bundle, normally one built by createParameter(). A missing
		// boolean key reads as false and a missing string key as null.
		Bundle extra = (Bundle) getParameter();
		
		this.allowBackupCache = extra.getBoolean(EXTRA_BACKUP_CACHE, false);
		// The containsKey guard keeps profileId null when the key is absent, since getLong would
		// return 0 instead.
		if(extra.containsKey(EXTRA_PROFILE_ID)){
			this.profileId = extra.getLong(EXTRA_PROFILE_ID);
		}
		this.profileTypeKey = extra.getString(EXTRA_PROFILE_TYPE_KEY);
		this.displaySections = extra.getBoolean(EXTRA_DISPLAY_SECTIONS, false);
		this.typeNavigationStr = extra.getString(EXTRA_TYPE_NAVIGATION);
		// Only non-null values are pushed to the activity here, so an absent navigation type
		// leaves the activity's current setting in place.
		if(typeNavigationStr != null){
			getBaseActivity().setTypeNavigationConfiguration(typeNavigationStr);
		}
		this.titleNavigation = extra.getString(EXTRA_TITLE_NAVIGATION);
		if(titleNavigation != null){
			getBaseActivity().setNavigationBarTitle(titleNavigation);
		}
		
		super.init();
	}
	@Override
	public void bind() {
		super.bind();
		// Unlike init(), this call passes the title even when it is null.
		getBaseActivity().setNavigationBarTitle(titleNavigation);
	}

	@Override
	protected List<PageElement> getPageElements() {
		
		List<PageElement> elements = new ArrayList<PageElement>();

		ProfileListView profileListView;
		
		if(this.profileId != null){
			profileListView = new ProfileListViewSubscribers(this.profileId, this.profileTypeKey, this.displaySections, this);
		}
		else{
			profileListView = new ProfileListViewMyGroups(this.profileTypeKey, this.displaySections, this);
			// Only the groups variant gets setWorkOnGuest(false); the subscribers variant keeps
			// whatever default it has.
			profileListView.setWorkOnGuest(false);
		}
		
		// Both variants share the backup-cache flag and a result count of 50.
		profileListView.setAllowBackupCache(this.allowBackupCache);
		profileListView.setNbResult(50);
		
		PageElement profilesListElement = new PageElement(null, profileListView);
		elements.add(profilesListElement);
		return elements;
	}
	
	/**
	 * This overload passes a null profile id, which leads to the groups variant.
	 */
	public static ProfileListSubscribersFragment createFragment(String profileTypeKey, boolean displaySections, String typeNavigation, String titleNavigation, boolean allowBackupCache){
		
		return createFragment(null, profileTypeKey, displaySections, typeNavigation, titleNavigation, allowBackupCache);
	}
	
	public static ProfileListSubscribersFragment createFragment(Long profileId, String profileTypeKey, boolean displaySections, String typeNavigation, String titleNavigation, boolean allowBackupCache){
		
		ProfileListSubscribersFragment f = new ProfileListSubscribersFragment();
		f.setParameter(createParameter(profileId, profileTypeKey, displaySections, typeNavigation, titleNavigation, allowBackupCache));
		return f;
	}
	
	public static Bundle createParameter(String profileTypeKey, boolean displaySections, String typeNavigation, String titleNavigation, boolean allowBackupCache){
		
		return createParameter(null, profileTypeKey, displaySections, typeNavigation, titleNavigation, allowBackupCache);
	}
	
	/**
	 * profileId is put only when it is non-null, so init() finds no EXTRA_PROFILE_ID key and
	 * leaves its field null. For example, createParameter(null, "k", false, null, null, true)
	 * yields a Bundle with no id key. The string values are put even when they are null.
	 */
	public static Bundle createParameter(Long profileId, String profileTypeKey, boolean displaySections, String typeNavigation, String titleNavigation, boolean allowBackupCache){
		
		Bundle extra = new Bundle();
		
		extra.putBoolean(EXTRA_BACKUP_CACHE, allowBackupCache);
		if(profileId != null){
			extra.putLong(EXTRA_PROFILE_ID, profileId);
		}
		extra.putString(EXTRA_PROFILE_TYPE_KEY, profileTypeKey);
		extra.putBoolean(EXTRA_DISPLAY_SECTIONS, displaySections);
		extra.putString(EXTRA_TYPE_NAVIGATION, typeNavigation);
		extra.putString(EXTRA_TITLE_NAVIGATION, titleNavigation);
		
		return extra;
	}
}
