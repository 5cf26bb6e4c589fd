/*
 * Stores an incoming chat message from the profile behind a talk id. It looks up that profile,
 * converts it to a talk profile, saves the message with the time it was received and returns the
 * saved message. When no profile matches the talk id, nothing is saved and the result is null.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkMessageRecommendation;
import com.galrolix.framework.model.vo.TalkProfile;

import java.util.Date;

public class ReceiveTalkMessageTask extends Task<TalkMessage> {

    private final String message;
    private final String talkId;
    private final Date date;

    public ReceiveTalkMessageTask(String message, String talkId, Date receivedTime) {
        this.talkId = talkId;
        this.message = message;
        this.date = receivedTime;
        // Not run for guest users.
        setWorkOnGuest(false);
    }

    @Override
    public TalkMessage executeTask() throws Exception {

        // The cast requires the task's context to be a BaseActivity.
        ProfileEntity profile = new GetProfileFromTalkId((BaseActivity) getContext(), talkId).execute();
        if (profile == null) {
            return null;
        }
        TalkProfile talkProfile = TalkModel.getInstance().getTalkProfileFromProfileEntity(profile);

        TalkMessage talkMessage = TalkModel.getInstance().saveMessageIn(message, talkProfile, date);
        if (talkMessage != null && talkMessage instanceof TalkMessageRecommendation) {

        }

        return talkMessage;
    }
}
