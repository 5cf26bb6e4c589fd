/*
 * Opens a new talkbook fragment through the activity's showFragment on the UI thread, with the
 * task marked not to work on guest.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.TalkBookFragment;

public class ShowTalkbookTask extends BaseTask<Void> {
    
    /**
     * 
     * Create a new ShowTalkbookTask to open the talkbook.
     * 
     * @param context
     */
    public ShowTalkbookTask(BaseActivity context) {
        super(context);
        setWorkOnGuest(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Void executeTask() throws Exception {
        // The fragment is posted to the UI thread, so executeTask returns at once and the fragment
        // is shown later.
        getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Open the talkbook fragment
                getContext().showFragment(new TalkBookFragment(), true, true);
            }
        });
        
        return null;
    }
}
