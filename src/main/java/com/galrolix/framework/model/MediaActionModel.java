/*
 * Converts media actions between remote objects (ActionRO), stored entities (MediaActionEntity)
 * and view objects (Action), and writes them through the DatabaseHelper DAO. Every type conversion
 * goes by enum constant name through valueOf, so the three action type enums must share names.
 * saveMediaActions replaces a media's stored actions by deleting them and creating one row per
 * remote action. updateMediaEntityFromActions goes the other way, copying view actions back onto
 * stored rows and updating each one. The lazily created singleton holds no state of its own.
 */
package com.galrolix.framework.model;

import android.text.TextUtils;
import android.util.Log;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.entity.MediaActionEntity;
import com.galrolix.framework.dao.entity.MediaActionType;
import com.galrolix.framework.dao.entity.MediaEntity;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.Action.ActionType;
import com.galrolix.framework.service.ro.ActionRO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MediaActionModel {
    private static MediaActionModel _instance = null;

    private MediaActionModel(){
    }

    public static synchronized MediaActionModel getInstance(){
        if (_instance == null){
            _instance = new MediaActionModel();
        }
        return _instance;
    }
	
	public Action getMediaActionFromRO(ActionRO actionRO){
		
	Action action = new Action();
	action.setCount(actionRO.getCount());
	action.setExecuted(actionRO.isExecuted());
	// valueOf throws IllegalArgumentException if ActionType has no constant with the remote type's
	// name.
	action.setType(ActionType.valueOf(actionRO.getType().toString()));
	action.setUrl(actionRO.getUrl());
	
	return action;
	}

	public Action getMediaActionFromEntity(MediaActionEntity mediaActionEntity){
		
		Action action = new Action();
		action.setCount(mediaActionEntity.getCount());
		action.setExecuted(mediaActionEntity.isExecuted());
		action.setType(ActionType.valueOf(mediaActionEntity.getType().toString()));
		action.setUrl(mediaActionEntity.getUrl());
		
		return action;
	}

	public List<Action> getMediaActionsFromROs (List<ActionRO> actionROs){
		// Null or empty input yields null rather than an empty list, and MediaModel stores that
		// null directly as a media's actions.
		if (actionROs == null || actionROs.isEmpty()) return null;
		List<Action> actions = new ArrayList<Action>();
		for (ActionRO actionRO : actionROs){
			actions.add(getMediaActionFromRO(actionRO));
		}
		return actions;
	}

	public List<Action> getMediaActionsFromEntity (MediaEntity mediaEntity){
        // As with the remote list, a media with no actions maps to null, not to an empty list.
        if (mediaEntity == null || mediaEntity.getActions() == null || mediaEntity.getActions().isEmpty()) return null;
		List<Action> actions = new ArrayList<Action>();
		for (MediaActionEntity mediaActionEntity : mediaEntity.getActions()){
			actions.add(getMediaActionFromEntity(mediaActionEntity));
		}
		return actions;
	}
	
	/**
	 * Returns the first action whose type matches, or null when the list is null, empty or has no
	 * such type.
	 */
	public Action getMediaAction(List<Action> actions, ActionType type){
		if (actions != null && !actions.isEmpty()){
			for (Action action : actions){
				if (action.getType() == type) {
					return action;
				}
			}
		}
		return null;
	}

    public Long getFeedIdFromActions(List<Action> actions){
		if (actions != null && !actions.isEmpty()){
			for (Action action : actions){
                switch (action.getType())    {
                    case COMMENT:
                        String[] feedParts = action.getUrl().split("http://feed/");
                        String feedIdComment = feedParts.length > 1 ? feedParts[1] : null;
                        if (!TextUtils.isEmpty(feedIdComment)){
                            try {
                                return Long.valueOf(feedIdComment);
                            } catch (NumberFormatException e) {
                                // A non-numeric id is skipped like an empty one.
                            }
                        }
                    // COMMENT falls through to here after a skipped id, which does nothing, so the
                    // loop moves on to the next action.
                    default:
                }

			}
		}
		return null;    }

	/**
	 * The delete runs before any insert, so the media's stored actions are replaced, not merged. A
	 * null or empty remote list leaves it with no new action rows. A SQLException is rethrown
	 * unchecked.
	 */
	public void saveMediaActions(MediaEntity mediaEntity, List<ActionRO> actionROs, DatabaseHelper helper) {
		
		//Delete deprecated actions.
		try {
			helper.getMediaActionDao().delete(mediaEntity.getActions());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
		if (actionROs != null && !actionROs.isEmpty()) {
			for (ActionRO actionRO : actionROs){
				insertMediaActionEntity(actionRO, mediaEntity, helper);
			}	
		}
	}
	
	/**
	 * Insert the MediaAction into DATABASE
	 * @param actionRO 
	 * @param mediaEntity 
	 * @param helper 
	 */
	private void insertMediaActionEntity(ActionRO actionRO, MediaEntity mediaEntity, DatabaseHelper helper) {
		
		// Any null argument skips the insert silently.
		if (actionRO == null  || mediaEntity == null || helper == null) return ;
		
		//Initialize Media Action Entity with new content
		MediaActionEntity mediaActionEntity = new MediaActionEntity();
		updateEntityFromRO(mediaActionEntity, actionRO);
		// The owning media is set before create so the new row is stored with its media reference.
		mediaActionEntity.setMedia(mediaEntity);
		
		//And save it in the database
		try {
			helper.getMediaActionDao().create(mediaActionEntity);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		Log.i("Pollenfeed", "Create media action "+  mediaActionEntity.getUrl());

	}

	private void updateEntityFromRO(MediaActionEntity mediaActionEntity, ActionRO actionRO) {
		if (mediaActionEntity == null || actionRO == null) {
		    return;
		}

		//Update database entity
		mediaActionEntity.setUrl(actionRO.getUrl());
		mediaActionEntity.setCount(actionRO.getCount());
		mediaActionEntity.setExecuted(actionRO.isExecuted());
		// Same name-based mapping as in the view conversions; an unknown name throws.
		mediaActionEntity.setType(MediaActionType.valueOf(actionRO.getType().toString()));
	}

	/**
	 * Each stored action row is matched to the first view action of the same type name, updated in
	 * memory, then written with the DatabaseHelper singleton. A row with no matching view action
	 * is still passed to update, unchanged, because the copy step returns early on null.
	 */
	public void updateMediaEntityFromActions(MediaEntity mediaEntity, List<Action> actions) {

		for (MediaActionEntity mediaActionEntity : mediaEntity.getActions()) {
			Action action = getMediaAction(actions, ActionType.valueOf(mediaActionEntity.getType().toString()));
            getInstance().updateMediaActionEntityFromAction(mediaActionEntity, action);
			//And save it!
			try {
				DatabaseHelper.getInstance().getMediaActionDao().update(mediaActionEntity);
			} catch (SQLException e) {
				throw new RuntimeException();
			}
		}
	}

	/**
	 * Does nothing if either argument is null, which is how unmatched rows in
	 * updateMediaEntityFromActions keep their values.
	 */
	public void updateMediaActionEntityFromAction(MediaActionEntity mediaActionEntity, Action action) {
		if (mediaActionEntity == null || action == null) {
			return;
		}

		//Update database entity
		mediaActionEntity.setUrl(action.getUrl());
		mediaActionEntity.setCount(action.getCount());
		mediaActionEntity.setExecuted(action.isExecuted());
		mediaActionEntity.setType(MediaActionType.valueOf(action.getType().toString()));
	}
}
