/*
 * Converts profile lists between server response objects, stored ORM entities and display value
 * objects. Storing runs top-down: createListEntityFromRO or createListEntityFromFullRO replaces
 * any stored list with the same key inside one transaction. Each section is then inserted under
 * the list and each item under its section. The profile an item points to is refreshed by
 * checkEntityAndUpdate or written by ProfileModel.saveProfile. Reading builds a ProfileList whose
 * elements form one flat display sequence of section headers and items, and several methods filter
 * that sequence into a new ProfileList. Apart from the lazily created singleton, the class keeps
 * no state.
 */
package com.galrolix.framework.model;

import android.util.Log;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.dao.entity.ProfileListEntity;
import com.galrolix.framework.dao.entity.ProfileListItemEntity;
import com.galrolix.framework.dao.entity.ProfileListSectionEntity;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.model.vo.ProfileListSection;
import com.galrolix.framework.service.ro.ProfileFullListItemRO;
import com.galrolix.framework.service.ro.ProfileFullListRO;
import com.galrolix.framework.service.ro.ProfileFullListSectionRO;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.service.ro.ProfileListItemRO;
import com.galrolix.framework.service.ro.ProfileListRO;
import com.galrolix.framework.service.ro.ProfileListSectionRO;
import com.galrolix.framework.service.ro.ProfileSearchResultRO;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class ProfileListModel {
	
	private static ProfileListModel _instance;
	
	private ProfileListModel() {
	}	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ProfileListModel getInstance() {
		if (_instance == null)
			_instance = new ProfileListModel();
		return _instance;
	}
	
	/**
	 * getListFromKey passes this result straight to getListFromEntity, which returns null when
	 * given a null entity.
	 */
	public ProfileListEntity getListEntityFromKey(String key) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		return dbHelper.getProfileListDao().selectByKey(key);
	}
	
	public ProfileList getListFromKey(String key) {
		return getListFromEntity(getListEntityFromKey(key));
	}
	
	/**
	 * Returns null for a null argument, and also when the transaction ends in SQLException, after
	 * printing its stack trace. Any exception thrown out of call() makes callInTransaction roll
	 * back, so the stored lists are left as they were.
	 */
	public ProfileListEntity createListEntityFromRO(final ProfileListRO profileListRO) {
	
		if (profileListRO == null) return null;
		
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		try {
			
			// The old list is deleted inside the transaction below, so a failure while inserting
			// the new one leaves the old list stored.
			final ProfileListEntity profileListEntity = new ProfileListEntity();
			final DatabaseHelper helper = dbHelper;
			TransactionManager.callInTransaction(dbHelper.getConnectionSource(),
					new Callable<Void>() {
						public Void call() throws Exception {
							
							// Looking the old list up inside the transaction keeps the check, the
							// delete and the new insert in one unit of work.
							ProfileListEntity listEntity = helper.getProfileListDao().selectByKey(profileListRO.getKey());
							
							if (listEntity !=null)
								deleteListEntity(listEntity);
							
							profileListEntity.setKey(profileListRO.getKey());
							profileListEntity.setDisplayFastscroll(profileListRO.getDisplayFastScroll());
							// The list's lastUpdated comes from the response's updated date, which
							// getLastSynchronizeProfileListsDate reads back later.
							profileListEntity.setLastUpdated(profileListRO.getUpdated());
							profileListEntity.setDescription(profileListRO.getDescription());
							profileListEntity.setName(profileListRO.getName());
							
							try {
									// The unchecked wrapper lets the failure leave call(), which
									// declares only Exception, and still abort the transaction.
									helper.getProfileListDao().create(profileListEntity);
							} catch (SQLException e) {
								throw new RuntimeException(e);
							}
							Log.i("Galrolix", "Create profile list " + profileListEntity.getKey());
							
							// Sections are inserted only after the list row is created, so each
							// one can point to the stored list. getSections must not be null here.
							for (ProfileListSectionRO section : profileListRO.getSections()) {
								createListSectionEntityFromRO(section, profileListEntity, helper);
							}
							
							return null;
						}
			});
			
			return profileListEntity;
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null entity is ignored. SQLException is rethrown unchecked so it can pass through the
	 * Callable of the create methods and abort their transaction.
	 */
	public void deleteListEntity(ProfileListEntity listEntity) {
		if (listEntity == null) return;
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		try {
			dbHelper.getProfileListDao().delete(listEntity);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}	
	}

	/**
	 * Inserts one section row linked to listEntity, then one item row per response item, in
	 * response order. A null section yields null and nothing is stored. The section's item list
	 * must be non-null for the loop.
	 */
	public ProfileListSectionEntity createListSectionEntityFromRO(
			ProfileListSectionRO section, ProfileListEntity listEntity,
			DatabaseHelper helper) {
		if (section == null) return null;
		
		ProfileListSectionEntity sectionEntity = new ProfileListSectionEntity();
		sectionEntity.setName(section.getName());
		sectionEntity.setOrderNum(section.getOrderNum());
		sectionEntity.setList(listEntity);
		
		try {
			helper.getProfileListSectionDao().create(sectionEntity);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
		Log.i("Galrolix", "Create profile list section " + sectionEntity.getName());
		
		for (ProfileListItemRO item : section.getItems()) {
			createListItemFromRO(item, sectionEntity, helper);
		}
		
		return sectionEntity;
	}

	public ProfileListItemEntity createListItemFromRO(
			ProfileListItemRO item, ProfileListSectionEntity sectionEntity,
			DatabaseHelper helper) {
		if (item == null) return null;
		
		// The profile is stored or refreshed first, so the new item row refers to a profile that
		// is already in the database.
		ProfileEntity profileEntity = checkEntityAndUpdate(item, helper);
		
		ProfileListItemEntity listItemEntity = new ProfileListItemEntity();
		listItemEntity.setOrderNum(item.getOrderNum());
		listItemEntity.setProfile(profileEntity);
		listItemEntity.setSection(sectionEntity);
		
		try {
			helper.getProfileListItemDao().create(listItemEntity);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
		Log.i("Galrolix", "Create profile list item " + listItemEntity.getOrderNum());
		
		return listItemEntity;
	}

	/**
	 * Builds three views of the same data. sections holds every section, items holds every item,
	 * and elements interleaves named section headers with their items. Example: section "A" with
	 * items a1 and a2, followed by an unnamed section with item b1, gives elements [A, a1, a2,
	 * b1], two sections and three items.
	 */
	public ProfileList getListFromEntity(ProfileListEntity listEntity) {
		if (listEntity == null) return null;
		
		ProfileList list = new ProfileList();
		
		list.setKey(listEntity.getKey());
		list.setDisplayFastScroll(listEntity.getDisplayFastscroll());
		list.setName(listEntity.getName());
		list.setDescription(listEntity.getDescription());
		
		for (ProfileListSectionEntity sectionEntity : listEntity.getSections()) {
			
			ProfileListSection section = new ProfileListSection();
			section.setName(sectionEntity.getName());
			// si pas de section, pas d'affichage de la "sous-categorie"
			if (section.getName() != null && ! section.getName().equals("")){
				list.getElements().add(section);
			}
			list.getSections().add(section);
			
			for (ProfileListItemEntity listItemEntity : sectionEntity.getItems()) {
				ProfileListItem item = new ProfileListItem();
				// The item's summary fields are filled from the stored profile that the list item
				// entity points to.
				ProfileModel.getInstance().updateProfileSummaryFromEntity(item, listItemEntity.getProfile());
				item.setSection(section);
				list.getElements().add(item);
				list.getItems().add(item);
			}
		}
		
		return list;
	}
	
	/**
	 * Returns null for a null or empty result list. One unnamed section is added to sections only,
	 * so no header appears among the elements. The search items are not linked to that section,
	 * and each one goes to both elements and items.
	 */
	public ProfileList getListFromListProfileSearchResultRO(List<ProfileSearchResultRO> profileSearchResultROs) {
		if (profileSearchResultROs == null || profileSearchResultROs.isEmpty()) return null;
		
		ProfileList profileList = new ProfileList();
		
		ProfileListSection section = new ProfileListSection();
		section.setName("");
		profileList.getSections().add(section);
		
		ProfileListSearchItem searchItem;
		for (ProfileSearchResultRO profileSearchResultRO : profileSearchResultROs) {
			searchItem = getSearchItemFromProfileSearchResultRO(profileSearchResultRO);
			profileList.getElements().add(searchItem);
			profileList.getItems().add(searchItem);
		}
		
		return profileList;
	}
	
	/**
	 * Each profile is stored or refreshed first and then read back by id, so the summary reflects
	 * the stored row. Items are added to elements only, so getItems stays empty.
	 */
	public ProfileList getListFromListProfileInfoRO(List<ProfileInfoRO> profileRO) {
		if (profileRO == null || profileRO.isEmpty()) return null;
		
		ProfileList list = new ProfileList();
		
		ProfileListSection section = new ProfileListSection();
		section.setName("");
		list.getSections().add(section);

		for (ProfileInfoRO item : profileRO) {
			checkEntityAndUpdate(item, DatabaseHelper.getInstance());
			ProfileListItem profileItem = new ProfileListItem();
			ProfileModel.getInstance().updateProfileSummaryFromEntity(profileItem, ProfileModel.getInstance().getProfileEntity(item.getProfileId()));
			profileItem.setSection(section);
			list.getElements().add(profileItem);
		}
		
		return list;
	}
	
	/**
	 * Has the same shape as getListFromEntity, but it reads straight from the response and stores
	 * no list, section or item rows. Each item's profile is still stored or refreshed before being
	 * read back by id. Items go to elements only, not to getItems.
	 */
	public ProfileList getListFromRO(ProfileListRO listRO) {
		if (listRO == null) return null;
		
		ProfileList list = new ProfileList();
		
		list.setKey(listRO.getKey());
		list.setDisplayFastScroll(listRO.getDisplayFastScroll());
		list.setName(listRO.getName());
		list.setDescription(listRO.getDescription());
		
		for (ProfileListSectionRO sectionRO : listRO.getSections()) {
			
			ProfileListSection section = new ProfileListSection();
			section.setName(sectionRO.getName());
			// si pas de section, pas d'affichage de la "sous-categorie"
			if (section.getName() != null && ! section.getName().equals("")){
				list.getElements().add(section);
			}
			list.getSections().add(section);
			
			for (ProfileListItemRO listItemRO : sectionRO.getItems()) {
				checkEntityAndUpdate(listItemRO, DatabaseHelper.getInstance());
				ProfileListItem item = new ProfileListItem();
				ProfileModel.getInstance().updateProfileSummaryFromEntity(item, ProfileModel.getInstance().getProfileEntity(listItemRO.getProfileId()));
				item.setSection(section);
				list.getElements().add(item);
			}
		}
		
		return list;
	}

	/**
	 * profileEntities must not be null. An empty list gives one unnamed section and no elements.
	 * Items are added to elements only.
	 */
	public ProfileList getProfileListFromListProfileEntity(List<ProfileEntity> profileEntities) {
		
		ProfileList profileList = new ProfileList();
		
		ProfileListSection section = new ProfileListSection();
		section.setName("");
		profileList.getSections().add(section);
		
		for (ProfileEntity profileEntity : profileEntities) {
			ProfileListItem listItem = new ProfileListItem();
			ProfileModel.getInstance().updateProfileSummaryFromEntity(listItem, profileEntity);
			listItem.setSection(section);
			profileList.getElements().add(listItem);
		}
		return profileList;
	}

	/**
	 * Returns the lastUpdated date of the list that the DAO's selectMostRecent returns, or null
	 * when that call finds no list.
	 */
	public Date getLastSynchronizeProfileListsDate() {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		ProfileListEntity listEntity = dbHelper.getProfileListDao().selectMostRecent();
		if (listEntity == null) {
			Log.d("TEST", "ProfileListModel.getLastSynchronizeProfileListsDate => NULL");
			return null;
		}
		Log.d("TEST", "ProfileListModel.getLastSynchronizeProfileListsDate => " + listEntity.getLastUpdated());
		return listEntity.getLastUpdated();
	}


	
	/**
	 * Section headers and any other non-item elements are always kept. An item is kept only if its
	 * type equals PROFILE_TYPE_EVENT and isPostEvent holds for currentDate, so items of any other
	 * type are dropped. A header stays even when all of its items are filtered out, and the new
	 * list's getItems stays empty.
	 */
	public ProfileList getPostEventList(ProfileList profileList, Date currentDate) {
		
		ProfileList postProfileList = new ProfileList();
		postProfileList.setSections(profileList.getSections());
		
		for (IProfileListElement element : profileList.getElements()) {
			if (element instanceof ProfileListItem) {
				ProfileListItem profileListItem = (ProfileListItem) element;
				if (profileListItem.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)) {
					if (ProfileModel.getInstance().isPostEvent(profileListItem, currentDate)) {
						postProfileList.getElements().add(element);
					}
				}
			} else {
				postProfileList.getElements().add(element);
			}
		}
		return postProfileList;
	}
	
	/**
	 * Keeps headers, plus the items whose subscription status equals filter. Items with a null
	 * status are always dropped. With a null filter, equals(null) is false for every item, so only
	 * the headers remain.
	 */
	public ProfileList getSubscribedProfiles(ProfileList profileList, SubscriptionStatus filter) {

		ProfileList subscribedList = new ProfileList();
		subscribedList.setSections(profileList.getSections());

		for (IProfileListElement element : profileList.getElements()) {
			if (element instanceof ProfileListItem) {
				ProfileListItem profileListItem = (ProfileListItem) element;
				if(profileListItem.getSubscriptionStatus() != null && profileListItem.getSubscriptionStatus().equals(filter)) {
					subscribedList.getElements().add(element);
				}
				
			} else {
				subscribedList.getElements().add(element);
			}
		}
		
		return subscribedList;
	}
	
	/**
	 * Puts the search items into elements only. The new list has no sections, and a null argument
	 * makes addAll throw.
	 */
	public ProfileList getProfileListFromProfileListSearchItems(List<ProfileListSearchItem> searchItems) {
		
		ProfileList profileList = new ProfileList();
		
		profileList.getElements().addAll(searchItems);

		return profileList;
	}
	
	/**
	 * Copies the fields one by one. Start and end dates pass through DateModel.convertToGmt.
	 */
	public ProfileListSearchItem getSearchItemFromProfileSearchResultRO(ProfileSearchResultRO resultRO) {
		
		ProfileListSearchItem listSearchItem = new ProfileListSearchItem();
		listSearchItem.setProfileId(resultRO.getProfileId());
		listSearchItem.setUpdated(resultRO.getUpdated());
		listSearchItem.setDisplayName(resultRO.getDisplayName());
		listSearchItem.setProfileName(resultRO.getName());
		listSearchItem.setParentName(resultRO.getParentName());
		listSearchItem.setParent2Name(resultRO.getParent2Name());
		listSearchItem.setParent2Id(resultRO.getParent2Id());
		listSearchItem.setType(resultRO.getType());
		listSearchItem.setThumbnailUrl(resultRO.getThumbnailUrl());
		listSearchItem.setKey(resultRO.getKey());
		listSearchItem.setStartDate(DateModel.convertToGmt(resultRO.getStartDate()));
		listSearchItem.setEndDate(DateModel.convertToGmt(resultRO.getEndDate()));
		listSearchItem.setFullDay(resultRO.getFullDay());
		listSearchItem.setOwnerId(resultRO.getOwnerId());
		listSearchItem.setCommonUserSubscriptionsCount(resultRO.getCommonUserSubscriptionsCount());
		listSearchItem.setPublicSubscribersCount(resultRO.getPublicSubscribersCount());
		// The status is mapped by constant name, so valueOf throws IllegalArgumentException if the
		// response's status name does not exist in SubscriptionStatus.
		listSearchItem.setSubscriptionStatus(SubscriptionStatus.valueOf(resultRO.getSubscriptionStatus().toString()));
		listSearchItem.setSubscriptionComment(resultRO.getSubscriptionComment());
		listSearchItem.setSubscriptionScore(resultRO.getSubscriptionScore());
		listSearchItem.setColor(resultRO.getColor());
		listSearchItem.setDistance(resultRO.getDistance());
		listSearchItem.setLocation(ProfileModel.getInstance().getLocationFromRO(resultRO.getLocation()));

		return listSearchItem;
	}
	
	/**
	 * Keeps only the ProfileListItem elements and drops section headers. The result's sections and
	 * items are left empty.
	 */
	public ProfileList getProfileListWithoutSections(ProfileList profileList) {
		
		ProfileList profileListWithoutSections = new ProfileList();
		
		for (IProfileListElement element : profileList.getElements()) {
			if (element instanceof ProfileListItem) {
				profileListWithoutSections.getElements().add(element);
			} 
		}
		return profileListWithoutSections;
	}
	
	/**
	 * Scans the elements in order and returns the first item whose profile id matches. It returns
	 * null for null or empty input, or when nothing matches.
	 */
	public ProfileListItem getProfileListItem(Long idProfile, ProfileList profileList) {

		if (idProfile == null || profileList == null || profileList.getElements() == null || profileList.getElements().isEmpty())
			return null;

		for (IProfileListElement element : profileList.getElements()) {
			if (element instanceof ProfileListItem) {
				ProfileListItem profileListItem = (ProfileListItem) element;
				// idProfile is unboxed here, so this compares values, not object identity.
				if (idProfile == profileListItem.getProfileId().longValue()) {
					return profileListItem;
				}

			}
		}

		return null;
	}
	

	

	
	
	/**
	 * Follows createListEntityFromRO step by step, except that items carry full profile data and
	 * SQLException from the transaction is rethrown unchecked instead of producing null.
	 */
	public ProfileListEntity createListEntityFromFullRO(final ProfileFullListRO profileListRO) {
		
		if (profileListRO == null) return null;
		
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		try {
			
			final ProfileListEntity profileListEntity = new ProfileListEntity();
			final DatabaseHelper helper = dbHelper;
			TransactionManager.callInTransaction(dbHelper.getConnectionSource(),
					new Callable<Void>() {
						public Void call() throws Exception {
							
							ProfileListEntity listEntity = helper.getProfileListDao().selectByKey(profileListRO.getKey());
							
							if (listEntity != null)
								deleteListEntity(listEntity);
							
							if (profileListRO.getKey().equals("GAMES")) {
								Log.d("ICI", "ICI");
							}
							
							profileListEntity.setKey(profileListRO.getKey());
							profileListEntity.setDisplayFastscroll(profileListRO.getDisplayFastScroll());
							profileListEntity.setLastUpdated(profileListRO.getUpdated());
							profileListEntity.setName(profileListRO.getName());
							profileListEntity.setDescription(profileListRO.getDescription());
							
							try {
									helper.getProfileListDao().create(profileListEntity);
							} catch (SQLException e) {
								throw new RuntimeException(e);
							}
							Log.i("Galrolix", "Create profile list " + profileListEntity.getKey());
							
							// getSections must be non-null. Each section and its items are written
							// after the list row, inside the same transaction.
							for (ProfileFullListSectionRO section : profileListRO.getSections()) {
								createListSectionEntityFromFullRO(section, profileListEntity, helper);
							}
							
							return null;
						}
			});
			
			return profileListEntity;
			
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	public ProfileListSectionEntity createListSectionEntityFromFullRO(
			ProfileFullListSectionRO section, ProfileListEntity listEntity,
			DatabaseHelper helper) {
		// A null section yields null, and none of its items are stored.
		if (section == null) return null;
		
		ProfileListSectionEntity sectionEntity = new ProfileListSectionEntity();
		sectionEntity.setName(section.getName());
		sectionEntity.setOrderNum(section.getOrderNum());
		sectionEntity.setList(listEntity);
		
		try {
			helper.getProfileListSectionDao().create(sectionEntity);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
		Log.i("Galrolix", "Create profile list section " + sectionEntity.getName());
		
		for (ProfileFullListItemRO item : section.getItems()) {
			createListItemFromFullRO(item, sectionEntity, helper);
		}
		
		return sectionEntity;
	}
	
	public ProfileListItemEntity createListItemFromFullRO(
			ProfileFullListItemRO item, ProfileListSectionEntity sectionEntity,
			DatabaseHelper helper) {
		if (item == null) return null;
				
		// The full item data is handed to ProfileModel.saveProfile instead of going through the
		// summary check in checkEntityAndUpdate.
		ProfileEntity profileEntity = ProfileModel.getInstance().saveProfile(item, helper);
		
		ProfileListItemEntity listItemEntity = new ProfileListItemEntity();
		listItemEntity.setOrderNum(item.getOrderNum());
		listItemEntity.setProfile(profileEntity);
		listItemEntity.setSection(sectionEntity);
		
		try {
			helper.getProfileListItemDao().create(listItemEntity);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
		Log.i("Galrolix", "Create profile list item " + listItemEntity.getOrderNum());
		
		return listItemEntity;
	}
	
	/**
	 * Creates the profile through createEntityFromItemRO when none is stored. A stored profile is
	 * overwritten only when its lastUpdated is null or earlier than the response's updated date.
	 * Example: stored 10:00 with response 11:00 updates it, while response 09:00 leaves it
	 * unchanged. The stored or new entity is returned either way.
	 */
	public ProfileEntity checkEntityAndUpdate(ProfileInfoRO profileInfoRO, DatabaseHelper helper) {
		
		ProfileEntity profileEntity = ProfileModel.getInstance().getProfileEntity(profileInfoRO.getProfileId());
		
		if (profileEntity != null) {
			// update profile data

			if(profileEntity.getLastUpdated() == null
					|| (profileEntity.getLastUpdated() != null && profileEntity.getLastUpdated().compareTo(profileInfoRO.getUpdated()) < 0)) {

				// lastUpdated is cleared rather than copied from the response, so at the next call
				// the null test passes and the profile is rewritten again.
				profileEntity.setLastUpdated(null);
				profileEntity.setId(profileInfoRO.getProfileId());
				profileEntity.setParentId(profileInfoRO.getParentId());
				profileEntity.setOwnerId(profileInfoRO.getOwnerId());
				profileEntity.setDisplayName(profileInfoRO.getDisplayName());
				profileEntity.setName(profileInfoRO.getName());
				profileEntity.setName2(profileInfoRO.getName2());
				profileEntity.setType(profileInfoRO.getType());
				profileEntity.setPhone(profileInfoRO.getPhone());
				profileEntity.setScoring(profileInfoRO.getScoring());
				profileEntity.setThumbnailUrl(profileInfoRO.getThumbnailUrl());
				profileEntity.setCoverUrl(profileInfoRO.getCoverUrl());
				profileEntity.setStartDate(profileInfoRO.getStartDate());
				profileEntity.setEndDate(profileInfoRO.getEndDate());
				profileEntity.setFullDay(profileInfoRO.getFullDay());
				// The subscription status is mapped by constant name, so a name missing from
				// SubscriptionStatus makes valueOf throw IllegalArgumentException.
				profileEntity.setSubscriptionStatus(Enum.valueOf(SubscriptionStatus.class, profileInfoRO.getSubscriptionStatus().toString()));
				profileEntity.setSubscriptionComment(profileInfoRO.getSubscriptionComment());
				profileEntity.setSubscriptionScore(profileInfoRO.getSubscriptionScore());
				profileEntity.setColor(profileInfoRO.getColor());
				profileEntity.setWebsite(profileInfoRO.getWebsite());
				profileEntity.setPrice(profileInfoRO.getPrice());
				profileEntity.setSubscribersMax(profileInfoRO.getSubscribersMax());
				profileEntity.setOwnerName(profileInfoRO.getOwnerName());
				profileEntity.setPublicSubscribersCount(profileInfoRO.getPublicSubscribersCount());

				try {
					DatabaseHelper dbHelper = DatabaseHelper.getInstance();
					dbHelper.getProfileDao().update(profileEntity);
				} catch (SQLException e) {
					throw new RuntimeException(e);
				}
			}
		} else {
			profileEntity = ProfileModel.getInstance().createEntityFromItemRO(profileInfoRO, helper);				
		}
		
		return profileEntity;
	}
	
}
