/*
 * Saves an outgoing talk message for the given profile through the TalkModel singleton and returns
 * the stored message, with the task marked not to work on guest.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkProfile;

public class SendTalkMessageTask extends Task<TalkMessage> {

    private final TalkProfile profile;
    private final String message;


    public SendTalkMessageTask(String message, TalkProfile profile) {
        this.profile = profile;
       this.message = message;

        this.setWorkOnGuest(false);
    }

    @Override
    public TalkMessage executeTask() throws Exception {
        // The result is whatever saveMessageOut returns, and any exception it throws propagates
        // out of executeTask.
        return TalkModel.getInstance()
                .saveMessageOut(message, profile);
    }
}
