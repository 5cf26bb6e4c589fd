/*
 * Converts media between remote objects (MediaRO), stored entities (MediaEntity) and view objects
 * (Media), and keeps the list of media currently in use. Each conversion hands the media's actions
 * to MediaActionModel, so actions travel with their media in every direction. saveMedias replaces
 * a profile's stored media: it deletes the old rows, then creates each new media and, right after
 * each create, saves that media's actions. updateMediaEntityFromMedia finds a stored media by
 * media id and copies view values back onto it and its actions. The class is a lazily created
 * singleton whose one piece of state is currentMedias.
 */
package com.galrolix.framework.model;

import android.util.Log;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.entity.MediaEntity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.service.ro.MediaRO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaModel {
    private static MediaModel _instance = null;

    /**
     * Starts as an empty list; setCurrentMedias swaps in the caller's list object itself, so later
     * changes the caller makes to it show through getCurrentMedias.
     */
    private List<Media> currentMedias = new ArrayList<>();

    private MediaModel(){
    }

    public static synchronized MediaModel getInstance(){
        if (_instance == null){
            _instance = new MediaModel();
        }
        return _instance;
    }

    public List<Media> getCurrentMedias(){
        return currentMedias;
    }

    public void setCurrentMedias(List<Media> medias){
        this.currentMedias=medias;
    }

    /**
     * Merges by media id without touching the currentMedias field or modifying either argument.
     * Current order is kept, each entry whose id also arrives in newMedias is replaced by the
     * incoming one, and unmatched incoming media are appended in their own order. For example
     * current [A(1), B(2)] and new [B'(2), C(3)] give [A(1), B'(2), C(3)].
     */
    public static List<Media> appendMedias(List<Media> currentMedias,List<Media> newMedias){
        List<Media> retList = new ArrayList<Media>();
        ArrayList<Media> tmpMedias = new ArrayList<Media>(newMedias);
        Map<Long,Media> incomingMap = new HashMap<Long,Media>();
        for(Media m : newMedias){
            incomingMap.put(m.getMediaId(),m);
        }
        for(Media m : currentMedias){
            final Media im = incomingMap.get(m.getMediaId());
            if(im != null){
                retList.add(im);
                // Removing the matched incoming media from the copy leaves only the ones with new
                // ids to append at the end.
                tmpMedias.remove(im);
            }else{
                retList.add(m);
            }
        }
        if(!tmpMedias.isEmpty()) retList.addAll(tmpMedias);
        return retList;
    }
	
	public Media getMediaFromRO(MediaRO mediaRO) {
		
		Media media = new Media();
		media.setMediaId(mediaRO.getMediaId());
		media.setAnalyticsName(mediaRO.getAnalyticsName());
		media.setDisplayName(mediaRO.getDisplayName());
		media.setProfileId(mediaRO.getProfileId());
		media.setThumbnailUrl(mediaRO.getThumbnailUrl());
		media.setUrl(mediaRO.getUrl());
        media.setCreated(mediaRO.getCreated());
        media.setOwner(mediaRO.isOwner());
        media.setShareUrl(mediaRO.getShareUrl());
        // Actions end up null rather than empty when the remote media has none.
        media.setActions(MediaActionModel.getInstance().getMediaActionsFromROs(mediaRO.getActions()));
        media.setFileType(mediaRO.getFileType());
        media.setUrlSD(mediaRO.getUrlSD());
        media.setWidth(mediaRO.getWidth());
        media.setHeight(mediaRO.getHeight());
		
		return media;
	}

    public Media getMediaFromEntity(MediaEntity mediaEntity) {

        Media media = new Media();
        media.setMediaId(mediaEntity.getMediaId());
        media.setAnalyticsName(mediaEntity.getAnalyticsName());
        // The profile id is read from the linked ProfileEntity, so the entity must have its
        // profile set, as insertMediaEntity does before create.
        media.setProfileId(mediaEntity.getProfile().getId());
        media.setThumbnailUrl(mediaEntity.getThumbnailUrl());
        media.setUrl(mediaEntity.getUrl());
        media.setShareUrl(mediaEntity.getShareUrl());
        media.setCreated(mediaEntity.getCreated());
        media.setDisplayName(mediaEntity.getDisplayName());
        media.setOwner(mediaEntity.isOwner());
        media.setActions(MediaActionModel.getInstance().getMediaActionsFromEntity(mediaEntity));
        media.setFileType(mediaEntity.getFileType());
        media.setUrlSD(mediaEntity.getUrlSD());
        media.setWidth(mediaEntity.getWidth());
        media.setHeight(mediaEntity.getHeight());
        return media;
    }

    /**
     * Unlike the action conversions, null or empty input gives an empty list here, never null.
     */
    public List<Media> getMediasFromROs (List<MediaRO> mediaROs){
		List<Media> medias = new ArrayList<Media>();
		if (mediaROs == null || mediaROs.isEmpty()) return medias;
		for (MediaRO mediaRO : mediaROs){
            medias.add(getMediaFromRO(mediaRO));
		}
		return medias;
	}

    public List<Media> getMediaFromProfileEntity(ProfileEntity profileEntity){
        List<Media> medias = new ArrayList<Media>();
        // A null profile or a profile without media gives an empty list; the check at the next
        // condition repeats this.
        if (profileEntity == null || profileEntity.getMedias() == null || profileEntity.getMedias().isEmpty()) return medias;
        Collection<MediaEntity> results = profileEntity.getMedias();
        if (results!=null && results.size()>0){
            for (MediaEntity media: results){
                medias.add(getMediaFromEntity(media));
            }
        }
        return medias;
    }

    /**
     * Same replace pattern as actions: the profile's current media rows are deleted first, then
     * each remote media is inserted with its actions. A SQLException is rethrown unchecked.
     */
    public void saveMedias(ProfileEntity profileEntity, List<MediaRO> mediaROs, DatabaseHelper helper) {
		
		//Delete deprecated medias.
		try {
			helper.getMediaDao().delete(profileEntity.getMedias());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
		if (mediaROs != null && !mediaROs.isEmpty()){
			for (MediaRO mediaRO : mediaROs) {
				insertMediaEntity(mediaRO, profileEntity, helper);
			}
		}
	}

    /**
     * Any null argument skips this media silently.
     */
    private void insertMediaEntity(MediaRO mediaRO, ProfileEntity profileEntity, DatabaseHelper helper) {
        if (mediaRO == null || profileEntity == null || helper == null) {
            return;
        }


        MediaEntity mediaEntity = new MediaEntity();
        //Initialize Media Entity with new content
        updateEntityFromRO(mediaEntity, mediaRO);
        // The profile is set before create so the stored media is linked to its profile.
        mediaEntity.setProfile(profileEntity);

        //And save it in the database
        try {
            helper.getMediaDao().create(mediaEntity);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        //Add media actions
        MediaActionModel.getInstance().saveMediaActions(mediaEntity, mediaRO.getActions(), helper);
        Log.i("Pollenfeed", "Create media " + mediaEntity.getDisplayName());
    }

	/**
	 * Copies the remote scalar fields only; the profile link and actions are set separately by
	 * insertMediaEntity.
	 */
	private void updateEntityFromRO(MediaEntity mediaEntity, MediaRO mediaRO){
		if(mediaEntity == null || mediaRO == null){
            return;
        }
        //Update database entity
        mediaEntity.setCreated(mediaRO.getCreated());
        mediaEntity.setAnalyticsName(mediaRO.getAnalyticsName());
        mediaEntity.setDisplayName(mediaRO.getDisplayName());
        mediaEntity.setMediaId(mediaRO.getMediaId());
        mediaEntity.setOwner(mediaRO.isOwner());
        mediaEntity.setThumbnailUrl(mediaRO.getThumbnailUrl());
        mediaEntity.setUrl(mediaRO.getUrl());
        mediaEntity.setShareUrl(mediaRO.getShareUrl());
        mediaEntity.setFileType(mediaRO.getFileType());
        mediaEntity.setUrlSD(mediaRO.getUrlSD());
        mediaEntity.setWidth(mediaRO.getWidth());
        mediaEntity.setHeight(mediaRO.getHeight());
	}

    /**
     * A media id with no stored row returns without changes. Only created, names, id, owner,
     * thumbnail, url and share url are copied; file type, SD url, width and height keep their
     * stored values. The only DAO writes in this method happen for action rows, inside
     * updateMediaEntityFromActions.
     */
    public void updateMediaEntityFromMedia(Media media){

        MediaEntity mediaEntity = DatabaseHelper.getInstance().getMediaDao().selectByMediaId(media.getMediaId());

        if (mediaEntity == null)
            return;

        //Update database entity
        mediaEntity.setCreated(media.getCreated());
        mediaEntity.setAnalyticsName(media.getAnalyticsName());
        mediaEntity.setDisplayName(media.getDisplayName());
        mediaEntity.setMediaId(media.getMediaId());
        mediaEntity.setOwner(media.isOwner());
        mediaEntity.setThumbnailUrl(media.getThumbnailUrl());
        mediaEntity.setUrl(media.getUrl());
        mediaEntity.setShareUrl(media.getShareUrl());
        //Update actions
        MediaActionModel.getInstance().updateMediaEntityFromActions(mediaEntity,media.getActions());
    }
}
