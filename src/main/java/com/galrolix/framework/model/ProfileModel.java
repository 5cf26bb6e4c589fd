/*
 * Converts profile data between the server objects (ProfileRO, ProfileInfoRO, LocationRO,
 * FunctionRO, ParameterRO), the ORMLite rows reached through DatabaseHelper (ProfileEntity,
 * LocationEntity, FunctionEntity, FunctionParameterEntity) and the view objects (Profile,
 * ProfileSummary, Location, Function). Writes enter through synchronizeProfiles, which runs
 * saveProfile for each item inside one database transaction. saveProfile first inserts or
 * refreshes the related subscriber, children and subscribed profiles, then creates or updates the
 * main row with its location, medias and function tree. Reads go the other way:
 * getProfileFromEntity and updateProfileSummaryFromEntity copy fields and follow parent, parent2,
 * owner and location-profile ids recursively, with a per-call map so reference cycles end. Id
 * lists are stored as semicolon-joined strings and split again on read.
 */
package com.galrolix.framework.model;

import android.util.Log;

import com.galrolix.framework.audio.AudioModel;
import com.galrolix.framework.audio.TrackListInfo;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.entity.FunctionEntity;
import com.galrolix.framework.dao.entity.FunctionParameterEntity;
import com.galrolix.framework.dao.entity.LocationEntity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.service.ro.FunctionRO;
import com.galrolix.framework.service.ro.LocationRO;
import com.galrolix.framework.service.ro.MyProfileRO;
import com.galrolix.framework.service.ro.ParameterRO;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.service.ro.ProfileRO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Shared through getInstance, so every caller sees the same default picto setting. Each DAO access
 * fetches DatabaseHelper.getInstance() again, except in the save paths, which take the helper as a
 * parameter so that all their writes use the same connection source as the transaction.
 */
public class ProfileModel {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static ProfileModel _instance = null;		
	/**
	 * When set, this overrides the picto configuration of the user profile type. getDefaultPicto
	 * falls back to that configuration while this is null.
	 */
	private PictoConfiguration defaultPictoConnect;
	/**
	 * Static, so one registered task is shared across the process. It is replaced only through the
	 * synchronized static setter at the end of the class.
	 */
	private static ShowProfileTask showProfileTask_instance = null;

	/**
	 * The method is synchronized on the class, so two threads making the first call at the same
	 * time cannot create two instances.
	 */
	public static synchronized ProfileModel getInstance()
	{
		if (_instance == null)
		    _instance = new ProfileModel();
	
		return _instance;
	}
	
    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private ProfileModel() {
	}
    
	/**
	 * Returns whatever the DAO's selectById yields, so the result for an unknown id depends on
	 * that DAO.
	 */
	public ProfileEntity getProfileEntity(Long id)
	{
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getProfileDao().selectById(id);
	}
	
	/**
	 * Looks up by the key column, which updateEntityFromRO fills from ProfileRO.getKey.
	 */
	public ProfileEntity getProfileEntity(String key)
	{
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getProfileDao().selectByKey(key);
	}	
	
	public List<ProfileEntity> getProfileEntities()
    {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getProfileDao().selectAll();
    }
	
	/**
	 * The parent id and type filter are applied by the DAO query; the entities come back
	 * unconverted.
	 */
	public List<ProfileEntity> getProfileEntityChildren( Long profileId, String profileType)
    {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getProfileDao().selectAllChildren(profileId, profileType);
    }
	
	/**
	 * Each child is converted with its own fresh reference map. A parent shared by several
	 * children is therefore rebuilt once per child instead of being reused.
	 */
	public List<Profile> getProfileChildren( Long profileId, String profileType) {
		List<ProfileEntity> entities = DatabaseHelper.getInstance().getProfileDao().selectAllChildren( profileId, profileType);
		List<Profile> res = new ArrayList<Profile>();
		for( ProfileEntity e : entities)
			res.add( getInstance().getProfileFromEntity(e));
		
		return res;
	}
	
    /**
     * Returns the DAO's selectWithoutLastUpdated result. A null lastUpdated is also what makes
     * isProfileInCacheUpToDate return false and saveProfile refresh a related row unconditionally.
     */
    public List<ProfileEntity> getProfileEntitiesForSynchronization()
    {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getProfileDao().selectWithoutLastUpdated();
    }
    
	/**
	 * A null id returns null before any DAO call. A missing row also gives null, because
	 * getProfileFromEntity returns null for a null entity.
	 */
	public Profile getProfile(Long id) {
		if( id == null)
			return null;
		
		ProfileEntity profileEntity = getProfileEntity(id);
		return getProfileFromEntity(profileEntity);
	}
	
	/**
	 * Never returns null. For an id with no row the summary stays empty, with a null profileId.
	 * getProfileFromEntity relies on that null profileId to drop unknown friend, admin, subscribed
	 * and child ids.
	 */
	public ProfileSummary getProfileSummary( Long id) {
		ProfileSummary profile = new ProfileSummary();
		ProfileEntity entity = getProfileEntity(id);
		updateProfileSummaryFromEntity(profile, entity);
		return profile;
	}
	
	/**
	 * The logged-in id is converted with Long.valueOf and compared by value, so profileId must not
	 * be null whenever a login id is present. Without a login id the result is always false.
	 */
	public boolean isMe( Long profileId) {
		if( LoginModel.getInstance().getProfileId() != null &&
			Long.valueOf(LoginModel.getInstance().getProfileId()).longValue() == profileId.longValue())
			return true;
		
		return false;
	}
	
	public PictoConfiguration getDefaultPicto() {
		// An explicitly set picto takes precedence over the configured default.
		if( defaultPictoConnect != null)
			return defaultPictoConnect;
		
		// Fallback: the picto configuration of the user profile type from the app configuration.
		return GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration( GalrolixApp.PROFILE_TYPE_USER).getPictoConfiguration();
	}

	public void setDefaultPictoConnect(PictoConfiguration defaultPictoConnect) {
		this.defaultPictoConnect = defaultPictoConnect;
	}	
	
	/**
	 * Returns null, not an empty list, for null or empty input, so callers must check for null.
	 * Otherwise it returns the entities saved in input order.
	 */
	public List<ProfileEntity> synchronizeProfiles(final List<ProfileRO> profileROs)
	{
	    if (profileROs == null || profileROs.isEmpty())
	    {
	        return null;
	    }
	    
	    // All items are saved in one ORMLite transaction. An exception while saving any item rolls
	    // back the whole batch, and the caller gets a RuntimeException.
	    try
        {
            final DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
            // Declared final so the anonymous Callable can add to it. It is read only after
            // callInTransaction has returned.
            final List<ProfileEntity> profileEntities = new ArrayList<ProfileEntity>();
            TransactionManager.callInTransaction(databaseHelper.getConnectionSource(), new Callable<Void>()
            {

                @Override
                public Void call() throws Exception
                {
                    for (ProfileRO profileRO : profileROs)
                    {
                        // saveProfile returns null only for a null ProfileRO, so null elements in
                        // the input are skipped and not added.
                        ProfileEntity profile = saveProfile(profileRO, databaseHelper);
                        if (profile != null) profileEntities.add(profile);
                    }
                    return null;
                }
            });
            
            return profileEntities;
        }
        catch (SQLException e)
        {
            throw new RuntimeException(e);
        }

	}
	
	/**
	 * Wraps the item in a one-element list so that even a single save runs inside a transaction.
	 * The saved entity returned by synchronizeProfiles is discarded.
	 */
	public void saveProfile(ProfileRO profileRO)
	{
	    if (profileRO == null)
	    {
	        return;
	    }
	    List<ProfileRO> list = new ArrayList<ProfileRO>();
	    list.add(profileRO);
        synchronizeProfiles(list);
	}
	
	/**
	 * Matches when any MyProfileRO of the account has a profile id equal to the entity id, using
	 * Long.equals. A null entity, a null account or an account with no profiles gives false.
	 */
	public boolean isMyProfile(ProfileEntity profileEntity, AccountRO accountRO)
	{
	    if (profileEntity == null || accountRO == null || accountRO.getProfiles() == null || accountRO.getProfiles().isEmpty())
        {
            return false;
        }
	    for (MyProfileRO myProfileRO : accountRO.getProfiles())
        {
	        if (myProfileRO.getProfileId().equals(profileEntity.getId()))
            {
                return true;
            }
        }
	    return false;
	}
	
	/**
	 * Clears lastUpdated on the stored row and writes it back, and does nothing for an unknown id.
	 * Afterwards isProfileInCacheUpToDate reports the profile as stale, and a later saveProfile
	 * that lists it as a related profile refreshes it regardless of dates.
	 */
	public void initProfileLastUpdated(Long profileId)
	{
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        ProfileEntity profileEntity = databaseHelper.getProfileDao().selectById(profileId);
        if (profileEntity != null)
        {
            // The change is held only in memory until the update on the next line writes it.
            profileEntity.setLastUpdated(null);
            try
            {
                DatabaseHelper.getInstance().getProfileDao().update(profileEntity);
            }
            catch (SQLException e)
            {
                throw new RuntimeException(e);
            }
        }
	}
	
    /**
     * Writes only the medias count onto the stored row; other columns keep their values. An
     * unknown id is a no-op, and an SQLException is rethrown as a RuntimeException.
     */
    public void setProfilMediasCount(Integer mediasCount, Long profileId)
    {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        ProfileEntity profileEntity = databaseHelper.getProfileDao().selectById(profileId);
        if (profileEntity != null)
        {
            profileEntity.setMediasCount(mediasCount);
            try
            {
                DatabaseHelper.getInstance().getProfileDao().update(profileEntity);
            }
            catch (SQLException e)
            {
                throw new RuntimeException(e);
            }
        }
    }
	
	/**
	 * Mutates and returns the same list instance; no copy is made. When there is nothing to
	 * compare against, the input is returned unchanged.
	 */
	public List<ProfileEntity> removeMyProfilesFromProfiles(List<ProfileEntity> entities, AccountRO account)
	{
	    if (entities == null || entities.isEmpty() || account == null || account.getProfiles() == null || account.getProfiles().isEmpty())
	    {
	        return entities;
	    }
	    // Walks from the end so that remove(i) only shifts elements already visited. Example: in
	    // [A, B, C] removing B at index 1 leaves A still at index 0 for the next step. Because i
	    // is an int, remove(i) removes by index, not by object.
	    for (int i = entities.size() - 1; i >= 0; i--)
        {
            ProfileEntity entity = entities.get(i);
            for (MyProfileRO myProfileRO : account.getProfiles())
            {
                if (entity.getId().equals(myProfileRO.getProfileId()))
                {
                    entities.remove(i);
                    // Stops after the first match so the same index is not removed twice.
                    break;
                }
            }
        }
	    
	    return entities;
	}
	
    /**
     * Save a profile with its related profiles, location, medias and functions
     * @param profileRO
     * @param databaseHelper
     */
    public ProfileEntity saveProfile(ProfileRO profileRO, DatabaseHelper databaseHelper)
    {
        // Returning null here is the only way this method returns null, and synchronizeProfiles
        // uses that to skip the item.
        if (profileRO == null)
        {
            return null;
        }

        // Save public subscriber profiles
        if (profileRO.getPublicSubscribers() != null)
        {
            // Related-profile rule, repeated for the three lists: insert the row when it is
            // missing; otherwise refresh it only when the stored lastUpdated is null or strictly
            // earlier than the incoming updated date. Example: stored 10:00 and incoming 10:05
            // triggers an update; equal times are skipped. Neither helper writes lastUpdated, so
            // rows written only from a ProfileInfoRO keep a null lastUpdated and are refreshed on
            // every pass.
            for (ProfileInfoRO profileInfoRO : profileRO.getPublicSubscribers())
            {
                ProfileEntity profileEntity = databaseHelper.getProfileDao().selectById(profileInfoRO.getProfileId());
                if (profileEntity == null)
                {
                    createEntityFromItemRO(profileInfoRO, databaseHelper);
                }
                else
                {
                    if (profileEntity.getLastUpdated() == null || profileEntity.getLastUpdated().before(profileInfoRO.getUpdated()))
                    {
                        updateEntityFromItemRO(profileEntity, profileInfoRO, databaseHelper);
                    }
                }
            }
        }

        // Save children profiles
        if (profileRO.getChildren() != null)
        {
            // Children are handled with the same insert-or-refresh rule as the public subscribers.
            for (ProfileInfoRO profileInfoRO : profileRO.getChildren())
            {
                ProfileEntity profileEntity = databaseHelper.getProfileDao().selectById(profileInfoRO.getProfileId());
                if (profileEntity == null)
                {
                    createEntityFromItemRO(profileInfoRO, databaseHelper);
                }
                else
                {
                    if (profileEntity.getLastUpdated() == null || profileEntity.getLastUpdated().before(profileInfoRO.getUpdated()))
                    {
                        updateEntityFromItemRO(profileEntity, profileInfoRO, databaseHelper);
                    }
                }
            }
        }

        // Save public subscribed profiles
        if (profileRO.getPublicSubscribed() != null)
        {
            // Public subscribed profiles are handled with the same insert-or-refresh rule as the
            // public subscribers.
            for (ProfileInfoRO profileInfoRO : profileRO.getPublicSubscribed())
            {
                ProfileEntity profileEntity = databaseHelper.getProfileDao().selectById(profileInfoRO.getProfileId());
                if (profileEntity == null)
                {
                    createEntityFromItemRO(profileInfoRO, databaseHelper);
                }
                else
                {
                    if (profileEntity.getLastUpdated() == null || profileEntity.getLastUpdated().before(profileInfoRO.getUpdated()))
                    {
                        updateEntityFromItemRO(profileEntity, profileInfoRO, databaseHelper);
                    }
                }
            }
        }
        
        // The main row is looked up only after the related lists are written. If the main id also
        // appears in one of those lists, this lookup finds the freshly written row and takes the
        // update branch.
        ProfileEntity profileEntity = databaseHelper.getProfileDao().selectById(profileRO.getProfileId());
        if (profileEntity == null)
        {
            // Save profile location if not null
            LocationEntity locationEntity = null;
            // The location is created before the profile so that the new profile row holds a
            // reference to an already persisted location when it is created.
            if (profileRO.getLocation() != null)
            {
                locationEntity = new LocationEntity();
                updateEntityFromRO(locationEntity, profileRO.getLocation());
                try
                {
                    databaseHelper.getLocationDao().create(locationEntity);
                }
                catch (SQLException e)
                {
                    throw new RuntimeException(e);
                }
                Log.i("Galrolix", "Create location for profile " + profileRO.getPhone());
            }
            
            // Phone and the location-profile fields are set here, but updateEntityFromRO
            // overwrites all three just below. Phone is replaced by getFormattedPhone, so the
            // values from updateEntityFromRO are the ones stored.
            profileEntity = new ProfileEntity();
            profileEntity.setPhone(profileRO.getPhone());
            profileEntity.setLocationProfileId(profileRO.getLocationProfileId());
            profileEntity.setLocationProfileName(profileRO.getLocationProfileName());
            
            profileEntity.setLocation(locationEntity);
            updateEntityFromRO(profileEntity, profileRO);
            try
            {
                // The profile must exist before saveFunctions and saveMedias run, because the
                // function rows reference it through setProfile.
                databaseHelper.getProfileDao().create(profileEntity);
            }
            catch (SQLException e)
            {
                throw new RuntimeException(e);
            }
            Log.i("Galrolix", "Create profile galrolix " + profileEntity.getName());
            
            // On creation functions are saved before medias; the update branch below does the
            // reverse. Neither helper reads the other's output.
            saveFunctions(profileEntity, profileRO.getFunctionList(), databaseHelper);
            MediaModel.getInstance().saveMedias(profileEntity, profileRO.getMedias(), databaseHelper);
        }
        else
        {
            // Save, update or delete the profile location
            if (profileRO.getLocation() == null)
            {
                // Case 1: the server sends no location while one is stored. The location row is
                // deleted and the link is cleared, so the profile update below no longer points at
                // the deleted row.
                if (profileEntity.getLocation() != null)
                {        
                    try
                    {
                        databaseHelper.getLocationDao().delete(profileEntity.getLocation()); 
                    }
                    catch (SQLException e)
                    {
                        throw new RuntimeException(e);
                    }
                    profileEntity.setLocation(null);
                    Log.i("Galrolix", "Delete location for profile " + profileEntity.getName());
                }
            }
            else
            {
                // Case 2: the server sends a location and none is stored, so a new row is created
                // and linked. Case 3, in the else branch, edits the existing row in place and
                // keeps its identity.
                if (profileEntity.getLocation() == null)
                {
                    LocationEntity locationEntity = new LocationEntity();
                    updateEntityFromRO(locationEntity, profileRO.getLocation());
                    try
                    {
                        databaseHelper.getLocationDao().create(locationEntity);
                    }
                    catch (SQLException e)
                    {
                        throw new RuntimeException(e);
                    }
                    profileEntity.setLocation(locationEntity);
                    Log.i("Galrolix", "Create location for profile " + profileEntity.getName());
                }
                else
                {
                    LocationEntity locationEntity = profileEntity.getLocation();
                    updateEntityFromRO(locationEntity, profileRO.getLocation());
                    try
                    {
                        databaseHelper.getLocationDao().update(locationEntity);
                    }
                    catch (SQLException e)
                    {
                        throw new RuntimeException(e);
                    }
                    Log.i("Galrolix", "Update location for account " + profileEntity.getName());
                }
            }
            
            // Overwrites every field that updateEntityFromRO copies, including lastUpdated from
            // getUpdated. A null in the ProfileRO therefore clears the stored value instead of
            // keeping it.
            updateEntityFromRO(profileEntity, profileRO);
            try
            {
                databaseHelper.getProfileDao().update(profileEntity);
            }
            catch (SQLException e)
            {
                throw new RuntimeException(e);
            }
            Log.i("Galrolix", "Update profile galrolix " + profileEntity.getName());
            // Medias are always passed to MediaModel, even when null, and how null is handled is
            // left to MediaModel.
            MediaModel.getInstance().saveMedias(profileEntity, profileRO.getMedias(), databaseHelper);
            saveFunctions(profileEntity, profileRO.getFunctionList(), databaseHelper);
            
        }
        return profileEntity;
    }
    
    /**
     * Replaces the function tree wholesale: the existing collection is deleted and the incoming
     * list is inserted fresh, with no matching by identifier. A null or empty list leaves the
     * profile with no functions.
     */
    private void saveFunctions(ProfileEntity profileEntity, List<FunctionRO> functions, DatabaseHelper databaseHelper)
    {
        try
        {
            // Deletion is attempted only when the entity exposes a functions collection, so a
            // profile without one skips straight to inserting.
            if (profileEntity.getFunctions() != null)
            {
                // Remove existing functions
                databaseHelper.getFunctionDao().delete(profileEntity.getFunctions());
            }
        }
        catch (SQLException e)
        {
            throw new RuntimeException(e);
        }
        
        if (functions != null && !functions.isEmpty())
        {
            for (FunctionRO functionRO : functions)
            {
                insertFunctionEntity(functionRO, null, profileEntity, databaseHelper);
            }
        }
    }
    
    /**
     * Inserts depth-first, and each function is created before its parameters and children because
     * they reference it. Example: A with child B, which has child C, gives the order A, A's
     * parameters, B (parent A), B's parameters, C (parent B). Top-level functions get a null
     * parent.
     */
    private void insertFunctionEntity(FunctionRO functionRO, FunctionEntity parentFunction, ProfileEntity profileEntity, DatabaseHelper databaseHelper)
    {
        // A null element in a children list is skipped silently, and so is its whole subtree.
        if (functionRO == null || profileEntity == null || databaseHelper == null)
        {
            return;
        }
        FunctionEntity functionEntity = new FunctionEntity();
        updateEntityFromRO(functionEntity, functionRO);
        functionEntity.setProfile(profileEntity);
        functionEntity.setParentFunction(parentFunction);
        try
        {
            databaseHelper.getFunctionDao().create(functionEntity);
        }
        catch (SQLException e)
        {
            throw new RuntimeException(e);
        }
        Log.i("Galrolix", "Create function " + functionEntity.getName());
        
        if (functionRO.getParameterList() != null)
        {
            for (ParameterRO parameterRO : functionRO.getParameterList())
            {
                FunctionParameterEntity functionParameterEntity = new FunctionParameterEntity();
                updateEntityFromRO(functionParameterEntity, parameterRO);
                functionParameterEntity.setFunction(functionEntity);
                try
                {
                    databaseHelper.getFunctionParameterDao().create(functionParameterEntity);
                }
                catch (SQLException e)
                {
                    throw new RuntimeException(e);
                }
            }
        }
        
        if (functionRO.getFunctionChildrenList() != null)
        {
            for (FunctionRO function : functionRO.getFunctionChildrenList())
            {
                insertFunctionEntity(function, functionEntity, profileEntity, databaseHelper);
            }
        }
    }
    
    /**
     * Builds a detached entity that is never written to the database. getFunctionList must not be
     * null, since the loop iterates it directly. Functions are attached only when the new entity
     * already has a functions collection.
     */
    public ProfileEntity getProfileEntityFromRO(ProfileRO profileRO)
	{
		if (profileRO == null)
		{
			return null;
		}
		ProfileEntity res = new ProfileEntity();
		updateEntityFromRO(res, profileRO);
		for (FunctionRO functionRO : profileRO.getFunctionList())
		{
		    FunctionEntity functionEntity = new FunctionEntity();
		    updateEntityFromRO(functionEntity, functionRO);
		    if (res.getFunctions() != null) res.getFunctions().add(functionEntity);
		}
		res.setParent2Id(profileRO.getParentId());
		res.setParent2Id(profileRO.getParent2Id());
		return res;
	}

	/**
	 * A null entity is ignored. A database failure surfaces as a RuntimeException, like the other
	 * write helpers.
	 */
	public void updateProfile( ProfileEntity entity) {
		if( entity == null)
			return;
		
		try {
			DatabaseHelper.getInstance().getProfileDao().update(entity);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}	

	/**
	 * Deletes only the row passed in; this method makes no DAO calls for the location, functions
	 * or medias.
	 */
	public void deleteProfile( ProfileEntity entity) {
		if( entity == null)
			return;
		
		try {
			DatabaseHelper.getInstance().getProfileDao().delete(entity);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}	
	
    /**
     * Copies only the subset carried by ProfileInfoRO. Columns it does not touch, such as
     * description, email, location and lastUpdated, keep their stored values. profileEntity must
     * not be null, because it is dereferenced once profileInfoRO passes its check.
     */
    public void updateEntityFromItemRO(ProfileEntity profileEntity, ProfileInfoRO profileInfoRO, DatabaseHelper databaseHelper)
    {
        if (profileInfoRO == null)
        {
            return;
        }
        profileEntity.setId(profileInfoRO.getProfileId());
        profileEntity.setParentId(profileInfoRO.getParentId());
        
        profileEntity.setOwnerName(profileInfoRO.getOwnerName());
        profileEntity.setSubscribersMax(profileInfoRO.getSubscribersMax());
        profileEntity.setPrice(profileInfoRO.getPrice());
        profileEntity.setParentId(profileInfoRO.getParentId());
        
        profileEntity.setDisplayName(profileInfoRO.getDisplayName());
        profileEntity.setParentName(profileInfoRO.getParentName());
        profileEntity.setParent2Name(profileInfoRO.getParent2Name());
        profileEntity.setName(profileInfoRO.getName());
        profileEntity.setName2(profileInfoRO.getName2());
        profileEntity.setName3(profileInfoRO.getName3());
        profileEntity.setName4(profileInfoRO.getName4());
        profileEntity.setType(profileInfoRO.getType());
        profileEntity.setPhone(profileInfoRO.getPhone());
        profileEntity.setScoring(profileInfoRO.getScoring());
        profileEntity.setThumbnailUrl(profileInfoRO.getThumbnailUrl());
        profileEntity.setCoverUrl(profileInfoRO.getCoverUrl());
        profileEntity.setOwnerId(profileInfoRO.getOwnerId());
        
        profileEntity.setStartDate(profileInfoRO.getStartDate());
        profileEntity.setEndDate(profileInfoRO.getEndDate());
        profileEntity.setFullDay(profileInfoRO.getFullDay());
        profileEntity.setLocationProfileName(profileInfoRO.getLocationProfileName());
        profileEntity.setSuggestion(profileInfoRO.getSuggestion());
        
        profileEntity.setWebsite(profileInfoRO.getWebsite());
        profileEntity.setSubscriptionComment(profileInfoRO.getSubscriptionComment());    
        profileEntity.setSubscriptionScore(profileInfoRO.getSubscriptionScore());
        
        // The status is mapped by enum constant name, so the name in the ProfileInfoRO enum must
        // also exist in SubscriptionStatus, or valueOf throws IllegalArgumentException. A missing
        // status becomes UNDEFINED.
        if (profileInfoRO.getSubscriptionStatus() != null)
        {
            profileEntity.setSubscriptionStatus(SubscriptionStatus.valueOf(profileInfoRO.getSubscriptionStatus().toString()));
        }
        else
        {
            profileEntity.setSubscriptionStatus(SubscriptionStatus.UNDEFINED);
        }
        profileEntity.setNotification(profileInfoRO.isNotification());

        try
        {
            databaseHelper.getProfileDao().update(profileEntity);
        }
        catch (SQLException e)
        {
            // A failed update is only printed and the method returns normally, so the surrounding
            // saveProfile transaction goes on with the next row.
            e.printStackTrace();
        }
        Log.i("Galrolix", "update profile " + profileEntity.getId());
    }
	
	/**
	 * Full copy from a ProfileRO. Both arguments must be non-null or nothing happens. Phone fields
	 * take the formatted variants, and lastUpdated takes the server's updated date.
	 */
	public void updateEntityFromRO(ProfileEntity res, ProfileRO profileRO)
	{
		if (res == null || profileRO == null)
		{
			return;
		}
		res.setId(profileRO.getProfileId());
		res.setOwnerName(profileRO.getOwnerName());
		res.setSubscribersMax(profileRO.getSubscribersMax());
		res.setPrice(profileRO.getPrice());
		
		res.setParentId(profileRO.getParentId());
		res.setParent2Id(profileRO.getParent2Id());
		res.setPhone(profileRO.getFormattedPhone());
		res.setPhone2(profileRO.getFormattedPhone2());
		res.setFax(profileRO.getFax());
        res.setAnalyticsName(profileRO.getAnalyticsName());
		res.setDisplayName(profileRO.getDisplayName());
		
		res.setParentName(profileRO.getParentName());
		res.setParent2Name(profileRO.getParent2Name());
        res.setName(profileRO.getName());
        res.setName2(profileRO.getName2());
        res.setName3(profileRO.getName3());
        res.setName4(profileRO.getName4());
        res.setFirstName(profileRO.getFirstname());
        res.setLastName(profileRO.getLastname());
        res.setCompanyName(profileRO.getCompanyName());
		res.setKey(profileRO.getKey());

		res.setDescription(profileRO.getDescription());
		res.setDescription2(profileRO.getDescription2());
		res.setDescription3(profileRO.getDescription3());
		res.setColor(profileRO.getColor());
		res.setEmail(profileRO.getEmail());
		res.setThumbnailUrl(profileRO.getThumbnailUrl());
		res.setPictureUrl(profileRO.getPictureUrl());
		res.setCoverUrl(profileRO.getCoverUrl());
		res.setLastUpdated(profileRO.getUpdated());
		res.setTalkId(profileRO.getTalkId());
		res.setType(profileRO.getType());
		res.setWebsite(profileRO.getWebsite());
		res.setVideoUrl(profileRO.getVideoUrl());
		res.setShareUrl(profileRO.getShareUrl());
		res.setBirthDate(profileRO.getBirthDate());
		
		res.setScoring(profileRO.getScoring());
		res.setBlog(profileRO.getBlog());
		res.setLastPost(profileRO.getLastPost());
		res.setPublicSubscribersCount(profileRO.getPublicSubscribersCount());
		res.setPublicSubscribersMaybeCount(profileRO.getPublicSubscribersMaybeCount());
		res.setCommonUserSubscriptionsCount(profileRO.getCommonUserSubscriptionsCount());
		res.setMediasCount(profileRO.getMediasCount());
		res.setOriginalUrl( profileRO.getOriginalUrl());
		res.setStartDate(profileRO.getStartDate());
		res.setEndDate(profileRO.getEndDate());
		res.setOwnerId(profileRO.getOwnerId());
        res.setFullDay(profileRO.getFullDay());
        res.setZoneId(profileRO.getZoneId());
        res.setSuggestion(profileRO.getSuggestion());
        res.setLocationProfileId(profileRO.getLocationProfileId());
        res.setLocationProfileName(profileRO.getLocationProfileName());
		res.setSubscribedUsersCount( profileRO.getSubscribedUsersCount());
		res.setSubscribedCount( profileRO.getSubscribedCount());
		res.setPostEnabled( profileRO.getPostEnabled());
		res.setSubscriptionComment(profileRO.getSubscriptionComment());
		res.setSubscriptionScore(profileRO.getSubscriptionScore());
		// The type-count map is encoded as "key:value;" pairs with the final ';' cut off. Example:
		// {user=3, place=1} gives "user:3;place:1", in the map's keySet order. A null or empty map
		// leaves the stored string as it was.
		if( profileRO.getSubscribedTypeCount() != null && !profileRO.getSubscribedTypeCount().isEmpty()) {
			String subscribedTypesCount = "";
			for( String s : profileRO.getSubscribedTypeCount().keySet())
				subscribedTypesCount += s + ":" + profileRO.getSubscribedTypeCount().get(s) + ";";

			res.setSubscribedTypesCount(subscribedTypesCount.substring(0, subscribedTypesCount.length()-1));
		}
		// The gender is stored as its toString text. updateProfileSummaryFromEntity parses it back
		// with GenderRO.valueOf, so the text must stay an enum constant name.
		if( profileRO.getGender() != null)
			res.setGender(profileRO.getGender().toString());
		
        // getSubscriptionStatus must not be null here, because switching on a null enum throws
        // NullPointerException. A constant not listed falls to default and leaves the previous
        // status.
        switch (profileRO.getSubscriptionStatus()) {
            case UNDEFINED:
                res.setSubscriptionStatus(SubscriptionStatus.UNDEFINED);
                break;
            case MAYBE:
                res.setSubscriptionStatus(SubscriptionStatus.MAYBE);
                break;
            case NO:
                res.setSubscriptionStatus(SubscriptionStatus.NO);
                break;
            case YES:
                res.setSubscriptionStatus(SubscriptionStatus.YES);
                break;
            default:
                break;
        }
        res.setNotification(profileRO.isNotification());
        res.setKey(profileRO.getKey());

        // Each id list is joined with a trailing ';'. Example: [12, 34] gives "12;34;", and a null
        // list gives "", which clears the field. On read, String.split drops the trailing empty
        // piece, so "12;34;" splits back to ["12", "34"].
        String s = "";
        List<Long> publicFriendIds = profileRO.getPublicFriendIds();
        if( publicFriendIds != null) {
        	for( int i = 0; i < publicFriendIds.size(); i++) {
        		s += String.valueOf( publicFriendIds.get(i) ) + ";";
        	}
        }
        res.setPublicFriendIds(s);
        
        s = "";
        List<Long> adminIds = profileRO.getAdminIds();
        if( adminIds != null) {
        	for( int i = 0; i < adminIds.size(); i++) {
        		s += String.valueOf( adminIds.get(i) ) + ";";
        	}
        }
        res.setAdminIds(s);     
        
        s = "";
        if( profileRO.getPublicSubscribedIds() != null) {
            for( int i = 0; i < profileRO.getPublicSubscribedIds().size(); i++) {
                s +=  String.valueOf( profileRO.getPublicSubscribedIds().get(i)) + ";";
            }
        }
        res.setPublicSubscribedIds(s);
        
        s="";
        if( profileRO.getChildrenIds() != null) {
            for( int i = 0; i < profileRO.getChildrenIds().size(); i++) {
                s += String.valueOf(profileRO.getChildrenIds().get(i) ) + ";";
			}
        }
        res.setChildrenIds(s);
	}
	
    /**
     * Maps the function type enum to the lowercase strings stored in the entity. A null type and
     * any constant not listed are both stored as "undefined".
     */
    private void updateEntityFromRO(FunctionEntity entity, FunctionRO functionRO)
    {
        if (entity == null || functionRO == null)
        {
            return;
        }
        entity.setName(functionRO.getName());
        entity.setIdentifier(functionRO.getIdentifier());
        entity.setOrderNum(functionRO.getOrderNum());
        if (functionRO.getType() == null)
        {
        	entity.setType("undefined");
        }
        else
        {
        	switch (functionRO.getType())
        	{
	        	case DEFAULT:
	        		entity.setType("default");
	        		break;
	        	case MAP:
	        		entity.setType("map");
	        		break;
	        	case PROFILE:
	        		entity.setType("profile");
	        		break;
	        	case REST:
	        		entity.setType("rest");
	        		break;
	        	case WEB:
	        		entity.setType("web");
	        		break;
	        	default:
	        		entity.setType("undefined");
	        		break;
        	}
        }
        entity.setPictureUrl(functionRO.getPictureUrl());
        entity.setThumbnailUrl(functionRO.getThumbnailUrl());
    }
    
    /**
     * Copies name and value only. insertFunctionEntity links the parameter to its function
     * afterwards.
     */
    private void updateEntityFromRO(FunctionParameterEntity entity, ParameterRO parameterRO)
    {
        if (entity == null || parameterRO == null)
        {
            return;
        }
        entity.setName(parameterRO.getName());
        entity.setValue(parameterRO.getValue());
    }
	
    /**
     * Copies the address parts and coordinates onto the entity; query is not copied here, unlike
     * updateLocationFromRO.
     */
    public void updateEntityFromRO(LocationEntity entity, LocationRO locationRO)
	{
		if (entity == null || locationRO == null)
		{
			return;
		}
		entity.setAddress(locationRO.getAddress());
		entity.setCity(locationRO.getCity());
		entity.setPostalCode(locationRO.getPostalCode());
		entity.setCountry(locationRO.getCountry());
		entity.setCountryCode(locationRO.getCountryCode());
		entity.setArea1(locationRO.getArea1());
		entity.setArea1Code(locationRO.getArea1Code());
		entity.setArea2(locationRO.getArea2());
		entity.setArea2Code(locationRO.getArea2Code());
		entity.setLatitude(locationRO.getLatitude());
		entity.setLongitude(locationRO.getLongitude());
	}
    
    /**
     * Same copy as the entity version, with the query field added.
     */
    public void updateLocationFromRO(Location location, LocationRO locationRO)
    {
        if (location == null || locationRO == null)
        {
            return;
        }
        location.setAddress(locationRO.getAddress());
        location.setCity(locationRO.getCity());
        location.setPostalCode(locationRO.getPostalCode());
        location.setCountry(locationRO.getCountry());
        location.setCountryCode(locationRO.getCountryCode());
        location.setArea1(locationRO.getArea1());
        location.setArea1Code(locationRO.getArea1Code());
        location.setArea2(locationRO.getArea2());
        location.setArea2Code(locationRO.getArea2Code());
        location.setLatitude(locationRO.getLatitude());
        location.setLongitude(locationRO.getLongitude());
        location.setQuery(locationRO.getQuery());
    }
    
	/**
	 * Builds a view Location from a stored row. The query field is left unset, because it is not
	 * copied here.
	 */
	public Location getLocationFromEntity(LocationEntity entity)
	{
		if (entity == null)
		{
			return null;
		}

        Location location = new Location();
        location.setAddress(entity.getAddress());
        location.setCity(entity.getCity());
        location.setPostalCode(entity.getPostalCode());
        location.setCountry(entity.getCountry());
        location.setCountryCode(entity.getCountryCode());
        location.setArea1(entity.getArea1());
        location.setArea1Code(entity.getArea1Code());
        location.setArea2(entity.getArea2());
        location.setArea2Code(entity.getArea2Code());
        location.setLatitude(entity.getLatitude());
        location.setLongitude(entity.getLongitude());
        return location;
	}
	
    /**
     * Builds a view Location straight from the server object without touching the database. Unlike
     * updateLocationFromRO it does not copy query.
     */
    public Location getLocationFromRO(LocationRO entity)
    {
        if (entity == null)
        {
            return null;
        }

        Location location = new Location();
        location.setAddress(entity.getAddress());
        location.setCity(entity.getCity());
        location.setPostalCode(entity.getPostalCode());
        location.setCountry(entity.getCountry());
        location.setCountryCode(entity.getCountryCode());
        location.setArea1(entity.getArea1());
        location.setArea1Code(entity.getArea1Code());
        location.setArea2(entity.getArea2());
        location.setArea2Code(entity.getArea2Code());
        location.setLatitude(entity.getLatitude());
        location.setLongitude(entity.getLongitude());
        return location;
    }

    /**
     * Reverse of updateLocationFromRO: copies the view Location, query included, back into a
     * LocationRO. Null on either side is a no-op.
     */
    public void updateLocationROFromVO(LocationRO locationRO, Location location)
    {
        if (location == null || locationRO == null)
        {
            return;
        }
        locationRO.setAddress(location.getAddress());
        locationRO.setCity(location.getCity());
        locationRO.setPostalCode(location.getPostalCode());
        locationRO.setCountry(location.getCountry());
        locationRO.setCountryCode(location.getCountryCode());
        locationRO.setArea1(location.getArea1());
        locationRO.setArea1Code(location.getArea1Code());
        locationRO.setArea2(location.getArea2());
        locationRO.setArea2Code(location.getArea2Code());
        locationRO.setLatitude(location.getLatitude());
        locationRO.setLongitude(location.getLongitude());
        locationRO.setQuery(location.getQuery());
    }

	/**
	 * A null server date means any stored, non-null lastUpdated counts as up to date.
	 */
	public boolean isProfileInCacheUpToDate( Long profileId) {
		return isProfileInCacheUpToDate(profileId, null);
	}
	
	/**
	 * Returns true only when the row exists, its lastUpdated is non-null, and the stored date
	 * converted by DateModel.convertToGmt is not earlier than the server date. Example: stored
	 * 12:00 against server 11:59 gives true; against 12:01 gives false. The server date itself is
	 * compared unconverted.
	 */
	public boolean isProfileInCacheUpToDate( Long profileId, Date updatedFromServer) {
		boolean found = false;
		
		ProfileEntity profileEntity = getInstance().getProfileEntity(profileId);
		Date updated = null;
    	if( profileEntity != null)
    		updated = DateModel.convertToGmt(profileEntity.getLastUpdated());
		
    	if( profileEntity != null && updated != null &&
    		(updatedFromServer == null || updated.compareTo(updatedFromServer) >= 0))
			found = true;
    	
    	return found;
	}
    
	/**
	 * A new Gson instance is built on every call; nothing is cached between calls. Null input
	 * returns null without parsing.
	 */
	public ProfileRO getProfileROFromString(final String source)
	{
		if (source == null)
		{
			return null;
		}
		final Gson gson = new GsonBuilder().create();
		return gson.fromJson(source, ProfileRO.class);
	}
	
	/**
	 * The inverse of getProfileROFromString, using the same default Gson settings, so the two
	 * round-trip a ProfileRO.
	 */
	public String getStringFromProfileRO(ProfileRO profileRO)
	{
		if (profileRO == null)
		{
			return null;
		}
		final Gson gson = new GsonBuilder().create();
		return gson.toJson(profileRO);
	}

	/**
	 * Joins first and last name with a space, trims the result, and falls back to alternate when
	 * nothing remains. Examples: ("Ann", null, "x") gives "Ann"; (null, "Lee", "x") gives " Lee",
	 * trimmed to "Lee"; (null, null, "x") and ("  ", null, "x") both give "x".
	 */
	public String getProfileDisplayName(final String firstName, final String lastname, final String alternate)
	{
		String res = "";
		if (firstName != null)
		{
			res += firstName;
		}
		if (lastname != null)
		{
			res += " " + lastname;
		}
		res = res != null ? res.trim() : null;
		if (res == null || res.equals(""))
		{
			return alternate;
		}
		return res;
	}
	
	/**
	 * Starts each top-level conversion with an empty reference map, so nothing is shared between
	 * separate calls.
	 */
	public Profile getProfileFromEntity( final ProfileEntity entity)
	{
		return getProfileFromEntity(entity, new HashMap<Long, Profile>());
	}

	/**
	 * Fills the summary fields through updateProfileSummaryFromEntity, then adds the full-profile
	 * fields and resolves referenced ids into full Profile objects. If the DAO finds no row for a
	 * referenced id, that link is set to null, because a null entity converts to null.
	 */
	public Profile getProfileFromEntity( final ProfileEntity entity, final Map<Long, Profile> cache)
	{
		if ( entity == null)
		{
			return null;
		}
		Profile res = new Profile();
		// This call resolves its own parent, parent2 and owner as ProfileSummary objects using a
		// separate map. The code below then replaces those links on res with full Profile objects.
		updateProfileSummaryFromEntity(res, entity);
		
		res.setAnalyticsName(entity.getAnalyticsName());
		res.setPhone(entity.getPhone());
		res.setPhone2(entity.getPhone2());
		res.setPublicSubscribersMaybeCount(entity.getPublicSubscribersMaybeCount());
		res.setFax(entity.getFax());
		res.setEmail(entity.getEmail());
		res.setFirstname( entity.getFirstName());
		res.setLastname( entity.getLastName());
		res.setCompanyName( entity.getCompanyName());
		res.setWebsite(entity.getWebsite());
		res.setVideoUrl(entity.getVideoUrl());
		res.setShareUrl(entity.getShareUrl());
		res.setPostEnabled(entity.getPostEnabled());
		res.setBlog( entity.getBlog());
		res.setLastPost(entity.getLastPost());
		res.setMediasCount(entity.getMediasCount());
		res.setOriginalUrl(entity.getOriginalUrl());
		
		// Unread counts come from TalkModel on every conversion, including for each parent, owner
		// or location profile resolved recursively.
		res.setUnreadMessageCount( TalkModel.getInstance().getUnreadMessagesCount(entity.getId()));
        res.setSuggestion(entity.getSuggestion());
        res.setSubscribedUsersCount( entity.getSubscribedUsersCount());
        res.setSubscribedCount( entity.getSubscribedCount());
        res.setSubscribedTypesCount(entity.getSubscribedTypesCount());
        res.setLocationProfileName(entity.getLocationProfileName());
		res.setColor(entity.getColor());
		// The function list is built only when the entity has a functions collection. Otherwise
		// the value set by the summary step stays.
		if (entity.getFunctions() != null)
		{
            List<Function> functions = new ArrayList<Function>();
            for (FunctionEntity fe : entity.getFunctions())
            {
                functions.add(getFunctionFromEntity(fe));
            }
            res.setProfileFunctions(functions);
		}
        
        // The profile is stored in the map before its references are resolved. Example: if A's
        // parent is B and B's owner is A, converting B finds A in the map and links it instead of
        // recursing forever.
        cache.put(entity.getId(), res);
        
		if (entity.getParentId() != null)
		{
			if (cache.containsKey(entity.getParentId()))
			{
				res.setParent(cache.get(entity.getParentId()));
			}
			else
			{
				ProfileEntity parentEntity = getProfileEntity(entity.getParentId());
				Profile parent = getProfileFromEntity(parentEntity, cache);
				res.setParent(parent);
			}
		}

        // Parent2 and owner below are resolved as full profiles too and kept in their own links.
        if (entity.getParent2Id() != null)
        {
            if (cache.containsKey(entity.getParent2Id()))
            {
                res.setParent2(cache.get(entity.getParent2Id()));
            }
            else
            {
                ProfileEntity parentEntity = getProfileEntity(entity.getParent2Id());
                Profile parent = getProfileFromEntity(parentEntity, cache);
                res.setParent2(parent);
            }
        }
		
        if (entity.getOwnerId() != null)
        {
            if (cache.containsKey(entity.getOwnerId()))
            {
                res.setOwner(cache.get(entity.getOwnerId()));
            }
            else
            {
                ProfileEntity parentEntity = getProfileEntity(entity.getOwnerId());
                Profile parent = getProfileFromEntity(parentEntity, cache);
                res.setOwner(parent);
            }
        }
        
        // Without a stored location the location set by the summary step is left as it is.
        if( entity.getLocation() != null)
        	res.setLocation( getLocationFromEntity(entity.getLocation()));

        // The location profile is resolved the same way as parent and owner, reusing the map, so a
        // profile that points at itself ends up linked to itself.
        if( entity.getLocationProfileId() != null) {
            if (cache.containsKey(entity.getLocationProfileId()))
            {
                res.setLocationProfile(cache.get(entity.getLocationProfileId()));
            }
            else
            {
                ProfileEntity parentEntity = getProfileEntity(entity.getLocationProfileId());
                Profile parent = getProfileFromEntity(parentEntity, cache);
                res.setLocationProfile(parent);
            }
        }
		
		// Medias
        res.setMedias(MediaModel.getInstance().getMediaFromProfileEntity(entity));
        
        // Each friend id is turned into a summary by getProfileSummary, each with its own fresh
        // reference map. Ids with no row give a summary with a null profileId and are dropped.
        // Pieces that are not numbers, such as the single "" from an empty string, are skipped
        // through the caught NumberFormatException.
        List<ProfileSummary> publicFriends = new ArrayList<ProfileSummary>();
        if( entity.getPublicFriendIds() != null) {
	        String ids[] = entity.getPublicFriendIds().split(";");
        	for( int i = 0; i < ids.length; i++) {
        		try {
	        		Long id = Long.valueOf( ids[i]);
	        		ProfileSummary publicFriend = getInstance().getProfileSummary(id);
	        		if( publicFriend.getProfileId() != null)
	        			publicFriends.add(publicFriend);
        		} catch( NumberFormatException e) {
        			// Do nothing
        		}
        	}
        }
        res.setPublicFriends(publicFriends);
        
        // Admin ids are decoded the same way as friend ids, and unknown or non-numeric ids are
        // dropped.
        List<ProfileSummary> admins = new ArrayList<ProfileSummary>();
        if( entity.getAdminIds() != null) {
	        String ids[] = entity.getAdminIds().split(";");
        	for( int i = 0; i < ids.length; i++) {
        		try {
	        		Long id = Long.valueOf( ids[i]);
	        		ProfileSummary admin = getInstance().getProfileSummary(id);
	        		if( admin.getProfileId() != null)
	        			admins.add(admin);
	                
        		} catch( NumberFormatException e) {
        			// Do nothing
        		}
        	}
        }
        res.setAdmins(admins);  
        
        // Subscribed ids are decoded the same way, and unknown or non-numeric ids are dropped.
        List<ProfileSummary> publicSubscribedProfiles = new ArrayList<ProfileSummary>();
        if( entity.getPublicSubscribedIds() != null) {
            String ids[] = entity.getPublicSubscribedIds().split(";");
            for( int i = 0; i < ids.length; i++) {
                try {
                    Long id = Long.valueOf( ids[i]);
                    ProfileSummary publicSubscribed = getInstance().getProfileSummary(id);
                    if( publicSubscribed.getProfileId() != null)
                        publicSubscribedProfiles.add(publicSubscribed);
                    
                } catch( NumberFormatException e) {
                    // Do nothing
                }
            }
        }
        res.setPublicSubscribedProfiles(publicSubscribedProfiles);        
        
        // Child ids are decoded the same way, and unknown or non-numeric ids are dropped.
        List<ProfileSummary> childrenProfiles = new ArrayList<ProfileSummary>();
        if( entity.getChildrenIds() != null) {
            String ids[] = entity.getChildrenIds().split(";");
            for( int i = 0; i < ids.length; i++) {
                try {
                    Long id = Long.valueOf( ids[i]);
                    ProfileSummary child = getInstance().getProfileSummary(id);
                    if( child.getProfileId() != null)
                        childrenProfiles.add(child);
                    
                } catch( NumberFormatException e) {
                    // Do nothing
                }
            }
        }
        res.setChildrenProfiles(childrenProfiles);     
        
        // Notification and subscription status are set again here, after all references are
        // resolved; the values are the same as in the summary step.
        res.setNotification(entity.isNotification());
        res.setSubscriptionStatus(entity.getSubscriptionStatus());
		
		return res;
	}
	
	/**
	 * entity and its parameter collection must not be null. Parameters are keyed by name, so with
	 * duplicate names the one visited last wins. Example: color=red then color=blue gives
	 * color=blue. The function's profile is left unset; the overload below sets it.
	 */
	public Function getFunctionFromEntity(FunctionEntity entity)
	{
	    Function function = new Function();
	    function.setName(entity.getName());
	    function.setIdentifier(entity.getIdentifier());
	    function.setThumbnailUrl(entity.getThumbnailUrl());
	    function.setType(entity.getType());
	    function.setPictureUrl(entity.getPictureUrl());
        FunctionParameterEntity[] functionParameterEntities = new FunctionParameterEntity[entity.getFunctionParameters().size()];
        entity.getFunctionParameters().toArray(functionParameterEntities);
        Map<String, String> parameters = new HashMap<String, String>();
        for (int i = 0; i < functionParameterEntities.length; i++)
        {
            parameters.put(functionParameterEntities[i].getName(), functionParameterEntities[i].getValue());
        }
        function.setParameters(parameters);
	    return function;
	}

	/**
	 * Same conversion as the single-argument version, with the owning summary attached so the
	 * function knows its profile.
	 */
	public Function getFunctionFromEntity(FunctionEntity entity, ProfileSummary profileSummary)
    {
        Function function = getFunctionFromEntity(entity);
        function.setProfile(profileSummary);
        return function;
    }
	
	/**
	 * Public entry that starts a fresh reference map. A null entity gives null.
	 */
	public ProfileSummary getProfileSummaryFromEntity( final ProfileEntity entity)
	{
		return getProfileSummaryFromEntity(entity, new HashMap<Long, ProfileSummary>());
	}
	
	/**
	 * Returns null for a null entity. Otherwise it creates the summary and fills it through the
	 * shared map, so reference cycles stop as they do in getProfileFromEntity.
	 */
	private ProfileSummary getProfileSummaryFromEntity( final ProfileEntity entity, final Map<Long, ProfileSummary> cache)
	{
		if ( entity == null)
		{
			return null;
		}
		ProfileSummary res = new ProfileSummary();
		
		updateProfileSummaryFromEntity(res, entity, cache);
		
		return res;
	}
	
	/**
	 * Returns the same summary it was given. When the summary or the entity is null, nothing is
	 * changed.
	 */
	public ProfileSummary updateProfileSummaryFromEntity(final ProfileSummary summary, final ProfileEntity entity)
	{
		return updateProfileSummaryFromEntity(summary, entity, new HashMap<Long, ProfileSummary>());
	}

	/**
	 * Fills the summary in place. It registers the summary in the map before resolving parent,
	 * parent2 and owner, so a profile that references itself, directly or through others, reuses
	 * the object already in the map.
	 */
	private ProfileSummary updateProfileSummaryFromEntity(final ProfileSummary summary, final ProfileEntity entity, final Map<Long, ProfileSummary> cache)
	{
		if ( summary == null || entity == null)
		{
			return summary;
		}

		summary.setColor(entity.getColor());
		summary.setProfileId(entity.getId());
		summary.setUpdated(entity.getLastUpdated());
		summary.setDisplayName(entity.getDisplayName());
		summary.setParentName(entity.getParentName());
		summary.setParent2Name(entity.getParent2Name());
		summary.setParent2Id(entity.getParent2Id());
		summary.setProfileName(entity.getName());
		summary.setProfileName2(entity.getName2());
		summary.setProfileName3(entity.getName3());
		summary.setProfileName4(entity.getName4());
		summary.setKey(entity.getKey());
		summary.setCompanyName(entity.getCompanyName());
		
		summary.setDescription(entity.getDescription());
		summary.setDescription2(entity.getDescription2());
		summary.setDescription3(entity.getDescription3());
		summary.setType(entity.getType());
		summary.setThumbnailUrl(entity.getThumbnailUrl());
		summary.setCoverUrl(entity.getCoverUrl());
		summary.setSubscriptionStatus(entity.getSubscriptionStatus());
		summary.setSubscriptionComment(entity.getSubscriptionComment());
		summary.setSubscriptionScore(entity.getSubscriptionScore());
		summary.setNotification(entity.isNotification());
		summary.setTalkId(entity.getTalkId());
		summary.setPublicSubscribersCount(entity.getPublicSubscribersCount());
		summary.setCommonUserSubscriptionsCount(entity.getCommonUserSubscriptionsCount());
		summary.setBirthDate(entity.getBirthDate());
		
		summary.setScoring(entity.getScoring());
		summary.setOwnerId(entity.getOwnerId());
		summary.setZoneId(entity.getZoneId());
        summary.setSuggestion(entity.getSuggestion());
        // Start and end dates pass through DateModel.convertToGmt here. isPostEvent compares these
        // converted values against the current time.
        summary.setStartDate(DateModel.convertToGmt(entity.getStartDate()));
        summary.setEndDate(DateModel.convertToGmt(entity.getEndDate()));
        summary.setFullDay(entity.getFullDay());
        summary.setLocationProfileName(entity.getLocationProfileName());
                
		summary.setPostEnabled(entity.getPostEnabled());

		summary.setOwnerName(entity.getOwnerName());
		summary.setSubscribersMax(entity.getSubscribersMax());
		summary.setPrice(entity.getPrice());

		summary.setProfileWebSite(entity.getWebsite());

		// The phone flag becomes true when phone or phone2 is non-empty. phone2 is checked second
		// and can only raise the flag. Example: phone "" and phone2 "555" first set false, then
		// true. A null phone leaves the flag at its default unless phone2 sets it.
		if( entity.getPhone() != null)
			summary.setPhone(!entity.getPhone().equals(""));

		if( entity.getAnalyticsName() != null)
			summary.setAnalyticsName(entity.getAnalyticsName());

		if( entity.getPhone2() != null && !entity.getPhone2().equals(""))
			summary.setPhone(true);

		if( entity.getEmail() != null)
			summary.setEmail(!entity.getEmail().equals(""));

		// Same pattern for website and blog: a non-empty blog forces the website flag to true
		// after the website check.
		if( entity.getWebsite() != null)
			summary.setWebsite(!entity.getWebsite().equals(""));

		if( entity.getBlog() != null && !entity.getBlog().equals(""))
			summary.setWebsite(true);

		// The address flag is set only when a location exists, so it is never set to false here.
		if( entity.getLocation() != null)
			summary.setAddress(entity.getLocation() != null);

		
		// Registered before the reference lookups below, so a cycle resolves to this same summary.
		cache.put(entity.getId(), summary);
		if (entity.getParentId() != null)
		{
			if (cache.containsKey(entity.getParentId()))
			{
				summary.setParent(cache.get(entity.getParentId()));
			}
			else
			{
				ProfileEntity parentEntity = getProfileEntity(entity.getParentId());
				ProfileSummary parent = getProfileSummaryFromEntity(parentEntity, cache);
				summary.setParent(parent);
			}
		}

		if (entity.getParent2Id() != null)
		{
			if (cache.containsKey(entity.getParent2Id()))
			{
				summary.setParent2(cache.get(entity.getParent2Id()));
			}
			else
			{
				ProfileEntity parentEntity = getProfileEntity(entity.getParent2Id());
				ProfileSummary parent = getProfileSummaryFromEntity(parentEntity, cache);
				summary.setParent2(parent);
			}
		}
		
        if (entity.getOwnerId() != null)
        {
            if (cache.containsKey(entity.getOwnerId()))
            {
                summary.setOwner(cache.get(entity.getOwnerId()));
            }
            else
            {
                ProfileEntity parentEntity = getProfileEntity(entity.getOwnerId());
                ProfileSummary parent = getProfileSummaryFromEntity(parentEntity, cache);
                summary.setOwner(parent);
            }
        }
		
		// Empty text and the literal "null" are skipped before parsing. Any other text that is not
		// a GenderRO constant name makes valueOf throw IllegalArgumentException.
		if( entity.getGender() != null && entity.getGender().length()>0 && !entity.getGender().equals("null") ) {
			ProfileInfoRO.GenderRO genderRO = ProfileInfoRO.GenderRO.valueOf( entity.getGender() );
			summary.setGender(genderRO);
		}
		
		// Each function lands in exactly one list. It goes to trackListInfos, with the profile id
		// set, when AudioModel returns a TrackListInfo for it, and to profileFunctions otherwise.
		if (entity.getFunctions() != null)
		{
		    FunctionEntity[] functionEntities = new FunctionEntity[entity.getFunctions().size()];
		    entity.getFunctions().toArray(functionEntities);
		    List<Function> functions = new ArrayList<Function>();
		    List<TrackListInfo> trackListInfos = new ArrayList<TrackListInfo>();
		    for (int i = 0; i < functionEntities.length; i++)
		    {
		    	Function function = getFunctionFromEntity(functionEntities[i], summary);
		    	TrackListInfo trackListInfo = AudioModel.getInstance().getTrackListInfo(function, summary.getProfileId());
		    	if (trackListInfo != null)
		    	{
		    		trackListInfo.setProfileId(summary.getProfileId());
		    		trackListInfos.add(trackListInfo);
		    	}
		    	else
		    	{
		    		functions.add(function);
		    	}
		    }
		    summary.setProfileFunctions(functions);
		    summary.setTrackListInfos(trackListInfos);
		}
		return summary;
	}
	
    /**
     * Inserts a new row from a ProfileInfoRO using the server's profile id as the row id.
     * saveProfile calls it only after selectById found no row. lastUpdated is not set, so the row
     * counts as stale for isProfileInCacheUpToDate.
     */
    public ProfileEntity createEntityFromItemRO(ProfileInfoRO profileInfoRO, DatabaseHelper databaseHelper)
    {
        if (profileInfoRO == null)
        {
            return null;
        }
        ProfileEntity profileEntity = new ProfileEntity();
        profileEntity.setId(profileInfoRO.getProfileId());
        profileEntity.setParentId(profileInfoRO.getParentId());
        
        profileEntity.setDisplayName(profileInfoRO.getDisplayName());
        profileEntity.setParentName(profileInfoRO.getParentName());
        profileEntity.setParent2Name(profileInfoRO.getParent2Name());
        profileEntity.setName(profileInfoRO.getName());
        profileEntity.setName2(profileInfoRO.getName2());
        profileEntity.setName3(profileInfoRO.getName3());
        profileEntity.setName4(profileInfoRO.getName4());
        profileEntity.setType(profileInfoRO.getType());
        profileEntity.setPhone(profileInfoRO.getPhone());
        profileEntity.setScoring(profileInfoRO.getScoring());
        profileEntity.setThumbnailUrl(profileInfoRO.getThumbnailUrl());
        profileEntity.setCoverUrl(profileInfoRO.getCoverUrl());
        profileEntity.setOwnerId(profileInfoRO.getOwnerId());
        
        profileEntity.setStartDate(profileInfoRO.getStartDate());
        profileEntity.setEndDate(profileInfoRO.getEndDate());
        profileEntity.setFullDay(profileInfoRO.getFullDay());
        profileEntity.setColor(profileInfoRO.getColor());
        profileEntity.setSuggestion(profileInfoRO.getSuggestion());
        profileEntity.setLocationProfileName(profileInfoRO.getLocationProfileName());

        profileEntity.setOwnerName(profileInfoRO.getOwnerName());
        profileEntity.setSubscribersMax(profileInfoRO.getSubscribersMax());
        profileEntity.setPrice(profileInfoRO.getPrice());
        profileEntity.setParent2Id(profileInfoRO.getParent2Id());
        
        profileEntity.setSubscriptionComment(profileInfoRO.getSubscriptionComment());    
        profileEntity.setSubscriptionScore(profileInfoRO.getSubscriptionScore());
        
        // Same name-based status mapping as updateEntityFromItemRO, with UNDEFINED when the status
        // is missing.
        if (profileInfoRO.getSubscriptionStatus() != null)
        {
            profileEntity.setSubscriptionStatus(SubscriptionStatus.valueOf(profileInfoRO.getSubscriptionStatus().toString()));
        }
        else
        {
            profileEntity.setSubscriptionStatus(SubscriptionStatus.UNDEFINED);
        }
        
        profileEntity.setNotification(profileInfoRO.isNotification());

        try
        {
            databaseHelper.getProfileDao().create(profileEntity);
        }
        catch (SQLException e)
        {
            throw new RuntimeException(e);
        }
        Log.i("Galrolix", "Create profile " + profileEntity.getId());
        return profileEntity;
    }
	
	/**
	 * Converts through getProfileSummaryFromEntity, so the start and end dates are GMT-converted
	 * and every reference is resolved before the date check runs.
	 */
	public boolean isPostEvent(ProfileEntity pe, Date currentTime) {
		ProfileSummary profile = getInstance().getProfileSummaryFromEntity(pe);
		return getInstance().isPostEvent(profile, currentTime);
	}
	
	/**
	 * Starts at true and turns false only in the cases below; a profile without a start date
	 * always gives true. The day offset comes from DateModel.getDaysBetweenDates(currentTime,
	 * startDate), and a positive offset keeps true.
	 */
	public boolean isPostEvent(ProfileSummary profile, Date currentTime) {
		boolean isPostEvent = true;
		
		Date startDate = profile.getStartDate();
		if( startDate != null ) {
			long offsetDayStart = DateModel.getDaysBetweenDates(currentTime, profile.getStartDate());
	
			// Negative offset: false when there is no end date, or when the end date is before the
			// current time.
			if (offsetDayStart < 0)
			{
				if (profile.getEndDate() == null || profile.getEndDate().getTime() < currentTime.getTime())
				{
					isPostEvent = false;
				}
			}
			else if (offsetDayStart == 0)
			{
				if (profile.getEndDate() == null && (profile.getFullDay() == null || !profile.getFullDay()) ||
					(profile.getFullDay() == null || !profile.getFullDay()) && profile.getEndDate() == null ||
					profile.getEndDate() != null && profile.getEndDate().getTime() < currentTime.getTime())
				{
					isPostEvent = false;
				}
			}
		}
		
		return isPostEvent;
	}
	
	/**
	 * Looks up the configuration by the summary's type string, so profileSummary must not be null.
	 */
	public ProfileTypeConfiguration getProfileTypeConfigurationFromProfile( ProfileSummary profileSummary) {
		return GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profileSummary.getType());
	}

	/**
	 * Cancels the previously registered task before registering the new one
	 * @param showProfileTask
	 */
	public static synchronized void setShowProfileTask_instance(ShowProfileTask showProfileTask) {
		// Passing null cancels the current task and leaves none registered. The method is
		// synchronized on the class, so two concurrent registrations cannot both skip cancelling
		// the previous task.
		if( showProfileTask_instance != null) {
			showProfileTask_instance.cancel();
            showProfileTask_instance = null;
		}
		
		ProfileModel.showProfileTask_instance = showProfileTask;
	}

	public void addProfileInContact(ProfileEntity profile, int profileType) {
	}

    public ProfileRO getProfileROFromEntity(ProfileEntity profile) {
        return null;
    }

    public MyProfileRO getMyProfileROFromEntity(ProfileEntity profile) {
        return null;
    }

}
