/*
 * Shows a list dialog on the UI thread offering three actions for a conversation profile: pick an
 * image, send the current position, or delete the conversation. The position and delete choices
 * first show a confirm dialog, whose listener runs sendGPS or deleteConversation. sendGPS sends a
 * GPS message through the app's XMPP service to the profile, which is cast to TalkProfile.
 * deleteConversation runs DeleteMessageProfileTask asynchronously and, on success, removes the
 * local messages and refreshes the current fragment.
 */
package com.galrolix.framework.controller;

import android.content.DialogInterface;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.model.vo.TalkMessageGPS;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

public class SettingsTask extends BaseTask<Void> {

    /**
     * Protected and visible to subclasses; sendGPS casts it to TalkProfile, so any other
     * ProfileSummary subtype throws ClassCastException there.
     */
    protected ProfileSummary profileSummary;

    public SettingsTask(BaseActivity context, ProfileSummary profileSummary) {
        super(context);

        this.profileSummary = profileSummary;
    }


    @Override
    public Void executeTask() throws Exception {
        // Create a dialog with the options to send an image, GPS or delete the conversation.
        generateDialog();
        return null;
    }


    /**
     * The labels are added in a fixed order, so the dialog's which index 0, 1, 2 means image,
     * position and delete; reordering the list means changing the switch in onClick to match.
     */
    protected void generateDialog() {
        List<String> list = new ArrayList<>();

        list.add(Resources.StringResources.SEND_IMAGE);
        list.add(Resources.StringResources.SEND_POSITION);
        list.add(Resources.StringResources.DELETE_MESSAGES);

        final String[] itemsArray = list.toArray(new String[list.size()]);

        // Android dialogs have to be built and shown on the UI thread, so the whole dialog setup
        // is posted there, and executeTask returns without waiting for a choice.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.createListDialog(getContext(), itemsArray, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                getContext().showSelectPictureDialog();
                                break;
                            case 1:
                                // The position is sent only after the user confirms, and sendGPS
                                // then runs inside this click callback.
                                Util.createConfirmDialog(getContext(), null, Resources.StringResources.TALK_GPS_CONFIRM,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                sendGPS();
                                            }

                                        }, null).show();
                                break;
                            case 2:
                                // The conversation is deleted only after this second confirmation.
                                Util.createConfirmDialog(getContext(), null, Resources.StringResources.DELETE_MESSAGES_CONFIRMATION,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                deleteConversation();
                                            }

                                        }, null).show();
                                break;
                        }
                    }
                }).show();
            }
        });
    }


    private void sendGPS() {
        // Get the GPS coordinate
        if (LocationService.getInstance().getCurrentLocation() != null) {
            // Send message
            TalkMessageGPS talkMessageGps = new TalkMessageGPS(LocationService.getInstance().getCurrentLocation());

            // Only XMPPException is caught, and it is reported through a service error dialog on
            // the current fragment.
            try {
                GalrolixApp.getInstance().getXmppService()
                        .sendMessage(talkMessageGps.getXmppMessage(), (TalkProfile) profileSummary);
            } catch (XMPPException e) {
                e.printStackTrace();
                getContext().getCurrentFragment().showDialog(Resources.StringResources.SERVICE_ERROR);
            }
        } else {
            // Shown when the location service reports no current location, so no message is built.
            Util.createAlertDialog(getContext(), Resources.StringResources.GPS_ERROR).show();
        }
    }


    private void deleteConversation() {
        try {
            // executeAsync returns at once, and local messages are removed only in onSuccess,
            // after the remote delete has completed.
            new DeleteMessageProfileTask(profileSummary.getProfileId(), context)
                    .executeAsync(new Task.ITaskListener<Void>() {
                        @Override
                        public void onStart() {
                        }


                        @Override
                        public void onSuccess(Void result) {
                            TalkModel.getInstance().deleteMessageFromProfile(profileSummary.getProfileId());
                            // The current fragment can be null when this callback fires, and the
                            // refresh is skipped in that case.
                            if (getContext().getCurrentFragment() != null) {
                                getContext().getCurrentFragment().refreshFragment();
                            }
                        }


                        @Override
                        public void onError(Exception e) {
                        }


                        @Override
                        public void onCancel() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
