/*
 * Starts picture publishing for a target profile without the option dialog. On the UI thread it
 * either launches multi-picture album selection, for the target and an optional list key, or shows
 * the single-picture chooser, depending on the app configuration. Overriding executeTask skips
 * PublishTask's settings lookup entirely.
 */
package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.v2.imageloader.AsyncTask;

public class PublishPhotoTask extends PublishTask {

    private final static String TAG = "PublishPhotoTask";
    /**
     * Optional list key passed through to album selection; it stays null for the key-based
     * constructor and the two-argument one.
     */
    String targetListkey;
    
    public PublishPhotoTask(BaseActivity context, ProfileSummary target) {        
        this(context, target, null);
    }

    public PublishPhotoTask(BaseActivity context, ProfileSummary target, String targetListkey) {
        super(context, target);
        this.targetListkey = targetListkey;
        // Only this constructor forbids guests; the targetKey constructor keeps the base setting.
        setWorkOnGuest(false);
    }

    public PublishPhotoTask(BaseActivity context, String targetKey) {
        super(context, targetKey);
    }

    @Override
    public Void executeTask() throws Exception {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (GalrolixApp.getInstance().getConfiguration().isPublishMultiPicture()) {
                    // Run off the UI thread because getTarget may execute a profile lookup task
                    // when only an id or key is known.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {                                
                                ProfileSummary profileSummary = getTarget();
                                getContext().launchAlbumPhotoSelection(false, profileSummary, targetListkey);
                            } catch (Exception e) {
                                // Failures are only logged, so the user sees no error if the
                                // target cannot be resolved or selection fails to launch.
                                String msg = "Problem on initiatePhotoPicker - "+e.getMessage();
                                Log.e(TAG, msg);
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Passing the shared cancel listener unregisters this task as an
                    // activity-result listener if the chooser is dismissed.
                    getContext().showSelectPictureDialog(onCancelListener);
                }
            }
        });
        return null;
    }
}
