/*
 * Publishes one post that groups several already uploaded media ids, with a description and a
 * target, in the name of the logged-in profile.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.Media2DataRO;

import java.util.ArrayList;

public class SendPostMultiImageTask extends BaseTask<Void> {
    private String[] mediaIDs;
    private Long targetId;
    private String description;

    public SendPostMultiImageTask(BaseActivity activity, ArrayList<String> mediaIDs, Long targetId, String description) {
        super(activity);
        this.setProgressVisible(false);
        this.setLoadingVisible(true);
        // The ids are copied into a new array here, so later changes to the caller's list do not
        // reach the post; a null list throws.
        this.mediaIDs = mediaIDs.toArray(new String[mediaIDs.size()]);
        this.targetId = targetId;
        this.description = description;
    }

    @Override
    public Void executeTask() throws Exception {
        String sessionId = LoginModel.getInstance().getSessionId();

        Media2DataRO media2DataRO = new Media2DataRO();
        media2DataRO.setDescription(description);
        media2DataRO.setMediaIds(mediaIDs);
        media2DataRO.setTargetId(targetId);

        // The profile id is kept as a string in LoginModel and parsed here; a null or non-numeric
        // value throws NumberFormatException.
        GalrolixService.createMediaPost(media2DataRO, Long.parseLong(LoginModel.getInstance().getProfileId()), sessionId);

        return null;
    }
}
