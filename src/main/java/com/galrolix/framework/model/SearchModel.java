/*
 * Searches the locally cached profiles for the app's search screens and turns the results into
 * list and menu data. initCache fills a shared profile list from ProfileModel, sorted by display
 * name. searchProfilesAndList and searchProfiles both fill it on first use and then scan it: the
 * first filters by name and profile-type rules into a ProfileList, the second returns typed
 * SearchItem matches. getMenuElemFromSearchItems turns those items into menu rows, while
 * getSearchProfileResult maps server search results without using the cache.
 */
package com.galrolix.framework.model;

import android.util.Log;

import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuItemUser;
import com.galrolix.framework.configuration.MenuSection;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.SearchItem;
import com.galrolix.framework.model.vo.SearchProfileResult;
import com.galrolix.framework.service.ro.FunctionRO;
import com.galrolix.framework.service.ro.ProfileRO;
import com.galrolix.framework.service.ro.SearchResultRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchModel {
	
	/**
	 * Details longer than this are trimmed; a third of it (10) is the lead kept before the match.
	 */
	private final int DETAIL_MAX_CHARACTERS = 30;
    private static final String COMPANY = "COMPANY";
	/**
	 * Shared by both search methods; null until initCache runs, and they rebuild it only while it
	 * is still null.
	 */
	private List<ProfileEntity> profiles = null;
	
	private static SearchModel _instance = null;
	
	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized SearchModel getInstance() {		
		if (_instance == null) {
			_instance = new SearchModel();
		}
		return _instance;
	}
	
	private SearchModel() {		
	}
	
	public synchronized void initCache() {
		Log.d("Galrolix", "SearchModel.initCache start...");	
		profiles = ProfileModel.getInstance().getProfileEntities();
		// Sorts in place by display name, so every entity needs a non-null display name or
		// compareTo throws.
		Collections.sort(profiles, new Comparator<ProfileEntity>() {
			@Override
			public int compare(ProfileEntity p1, ProfileEntity p2) {
				return p1.getDisplayName().compareTo(p2.getDisplayName());
			}
		});
		//remove doubloons
		for (int i = profiles.size() -2; i >= 0; i--) {
			if (profiles.get(i).getId() != null
					&& profiles.get(i).getId().equals(profiles.get(i+1).getId())) {
				profiles.remove(i+1);
			}
		}
		Log.d("Galrolix", "SearchModel.initCache end");	
	}



	public List<SearchProfileResult> getSearchProfileResult(SearchResultRO searchResultRO) {
		List<SearchProfileResult> result = new ArrayList<>();
		// Null input or no companies gives an empty list, never null.
		if (searchResultRO != null && searchResultRO.getCompanies() != null && !searchResultRO.getCompanies().isEmpty()) {
			for (ProfileRO profileRO : searchResultRO.getCompanies()) {
				result.add(getSearchProfileResult(profileRO));
			}
		}
		return result;
	}

	private SearchProfileResult getSearchProfileResult(ProfileRO profileRO) {
		if (profileRO == null) {
			return null;
		}
		SearchProfileResult result = new SearchProfileResult();
		result.setProfileId(profileRO.getProfileId());
		// Built as "company - name" from the two fields.
		result.setDisplayName(profileRO.getCompanyName() + " - " + profileRO.getName());
		result.setPictureUrl(profileRO.getPictureUrl());
		if (profileRO.getLocation() != null) {
			result.setCity(profileRO.getLocation().getCity());
		} else {
			result.setCity("");
		}
		result.setFunctionThumbnailUrls(new ArrayList<String>());
		// The function list is iterated without a null check, so it must be non-null; thumbnail
		// URLs keep its order.
		for (FunctionRO function : profileRO.getFunctionList()) {
			result.getFunctionThumbnailUrls().add(function.getThumbnailUrl());
		}
		return result;
	}

	/**
	 * Name matching comes first, then type rules can only clear the match. Types with search
	 * disabled and zones are always excluded. Events without a YES subscription are kept only
	 * while isPostEvent holds for the current time. On the response screen, user profiles need a
	 * talk id. A non-null type keeps only profiles of exactly that type.
	 */
	public synchronized ProfileList searchProfilesAndList(String searchString, String type, boolean isResponseFragment) {
		if (profiles == null) {
			initCache();
		}
		List<ProfileEntity> result = new ArrayList<>();
		searchString = Util.removeAccents(searchString);
		for (ProfileEntity profile : profiles) {
			boolean isItem = false;
			String displayName = Util.removeAccents(profile.getDisplayName().toLowerCase(Locale.US));
			// short queries only match the beginning of the name, longer ones also match any word start
			if (searchString.trim().length() < 4) {
				// Compares against the untrimmed query, so a trailing space must also appear in
				// the name.
				isItem = displayName.startsWith(searchString);
			} else if (displayName.startsWith(searchString)
					|| displayName.contains(" " + searchString)) {
				isItem = true;
			}
			ProfileTypeConfiguration profileTypeConf = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
			// Overrides any name match, so disabled types never appear.
			if (!profileTypeConf.isSearchEnabled()) {
				isItem = false;
			}
			if (isItem && profileTypeConf.isEvent()) {
				// Subscribed events always stay; others are checked against the present moment on
				// every search.
				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					Date date = new Date(System.currentTimeMillis());
					if (!ProfileModel.getInstance().isPostEvent(profile, date)) {
						isItem = false;
					}
				}
			}
			if (profileTypeConf.isZone()) {
				isItem = false;
			}
            if (isResponseFragment && profileTypeConf.isUser()) {
                if (profile.getTalkId() == null) {
                    isItem = false;
                }
            }
           if (isItem) {
               // Null type means all types are accepted.
               if (type == null) {
                   result.add(profile);
               } else {
                   if (profile.getType().equals(type)) {
                       result.add(profile);
                   }
               }
           }
		}
		return ProfileListModel.getInstance().getProfileListFromListProfileEntity(result);
	}

	/**
	 * Returns at most one SearchItem per profile, sorted, or an empty list for a null or blank
	 * query.
	 */
	public synchronized List<SearchItem> searchProfiles(String searchString) {
		List<SearchItem> result = new ArrayList<>();
		// Returns before the cache is loaded, so a blank query never triggers initCache.
		if (searchString == null || searchString.trim().equals("")) {
			return result;
		}
		
		searchString = searchString.trim().toLowerCase(Locale.US);
		Util.logWithDelay("search " + searchString);
		
		if (profiles == null) {
			initCache();
		}
		//phone numbers are searched without spaces and dots
		String searchStringOtherPhone = searchString;
		searchStringOtherPhone = searchStringOtherPhone.replace(" ", "").replace(".", "");
		// Uses the stripped form only if Util.isPhoneNumber accepts it; otherwise spaces and dots
		// stay in the query.
		if (Util.isPhoneNumber(searchStringOtherPhone)) {
			searchString = searchStringOtherPhone;
		}
		
		for (ProfileEntity profile : profiles) {
			ProfileTypeConfiguration profileTypeConf = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
			// Types missing from the configuration or hidden from search are skipped.
			if (profileTypeConf == null || !profileTypeConf.getDisplayInSearch()) {
				continue;	
			}
			// The else-if chain means the first matching field decides the item type: first name,
			// second name, display name, description, description2, then email. Only the two name
			// checks strip accents; the display-name check only lowercases.
			if (profile.getName() != null && Util.removeAccents(profile.getName().toLowerCase(Locale.US)).startsWith(Util.removeAccents(searchString))) {
				result.add(getSearchItemFromProfile(profile, SearchItem.ItemType.FIRSTNAME, "", searchString));
			} else if (profile.getName2() != null && Util.removeAccents(profile.getName2().toLowerCase(Locale.US)).startsWith(Util.removeAccents(searchString))) {
				result.add(getSearchItemFromProfile(profile, SearchItem.ItemType.LASTNAME, "", searchString));
			} else if (profile.getDisplayName() != null && profile.getDisplayName().toLowerCase(Locale.US).startsWith(searchString)) {
				result.add(getSearchItemFromProfile(profile, SearchItem.ItemType.DISPLAYNAME, "", searchString));
			} else if (searchString.length() >= 3 && profile.getDescription() != null
					&& profile.getDescription().toLowerCase().contains(searchString)) {
				result.add(getSearchItemFromProfile(profile, SearchItem.ItemType.DESCRIPTION, profile.getDescription(), searchString));
			} else if (searchString.length() >= 3 && profile.getDescription2() != null
					&& profile.getDescription2().toLowerCase().contains(searchString)) {
				result.add(getSearchItemFromProfile(profile, SearchItem.ItemType.DESCRIPTION, profile.getDescription2(), searchString));
			} else if (profile.getEmail() != null && profile.getEmail().contains("@")
					&& profile.getEmail().substring(0, profile.getEmail().indexOf('@')).toLowerCase().startsWith(searchString)) {
				result.add(getSearchItemFromProfile(profile, SearchItem.ItemType.EMAIL, profile.getEmail(), searchString));
			}
		}
		// Ordered by SearchItem's own comparison.
		Collections.sort(result);
		Util.logWithDelay("search " + searchString + " => " + result.size() + " results");
		return result;
	}
	
	/**
	 * Detail is shortened only when it exceeds 30 characters and the computed start is past 30. In
	 * that case it becomes "..." plus the rest from that start, not a fixed 30-character window.
	 */
	private SearchItem getSearchItemFromProfile(ProfileEntity profile, SearchItem.ItemType type, String detail, String searchString) {
		if (profile == null) return null;
		SearchItem result = new SearchItem();
		result.setType(type);
		result.setProfile(profile);
		if (detail != null && detail.length() > DETAIL_MAX_CHARACTERS) {
			// Example: length 100 with the match at 50 gives begin 40, which is above 30, then
			// min(40, 70) = 40. A match at 20 gives begin 10, and the detail stays whole. If the
			// lowercased query is not found in the original-case text, indexOf returns -1 and
			// begin is 11, so nothing is cut.
			int begin = Math.abs(detail.indexOf(searchString) - (DETAIL_MAX_CHARACTERS / 3));
			if (begin > DETAIL_MAX_CHARACTERS) {
				begin = Math.min(begin, detail.length() - DETAIL_MAX_CHARACTERS);
				detail = "..." + detail.substring(begin);
			}
		}
		result.setDetail(detail);
		return result;
	}



	
	public List<MenuElement> getMenuElemFromSearchItems(List<SearchItem> items) {
		List<MenuElement> res = new ArrayList<MenuElement>();
		// The header row with the count comes first, so the list has items.size() + 1 entries.
		res.add(new MenuSection(Resources.StringResources.SEARCH_FOUND(items.size()), true, true));
		for (SearchItem item : items) {
			ProfileTypeConfiguration profileTypeConf = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(item.getProfile().getType());
			MenuItemUser elem = new MenuItemUser(false, profileTypeConf.getProfileFragment(), item.getProfile().getId(), true);
			// Email matches show the address as the second line; other matches show the profile's
			// parent, looked up by parentId.
			if (item.getType() == SearchItem.ItemType.EMAIL) {
					elem.bind(ProfileModel.getInstance().getProfileSummaryFromEntity(item.getProfile()), item.getProfile().getEmail());
			} else {
				elem.bind(ProfileModel.getInstance().getProfileSummaryFromEntity(item.getProfile()), ProfileModel.getInstance().getProfile(item.getProfile().getParentId()));
			}
			res.add(elem);
		}
		return res;
	}
}
