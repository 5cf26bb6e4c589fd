/*
 * Reuses the publish task flow to show a personal-space menu instead of the publishing dialog. Its
 * first option opens the subscribed feeds. Its second option opens the message book when chat is
 * enabled, labelled with the unread count, and otherwise the user's own profile. Each constructor
 * removes the activity-result listener that PublishTask registered, so this menu never reacts to
 * picked images.
 */
package com.galrolix.framework.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.FeedsSubscribedFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenterTask extends PublishTask {

    public NotificationCenterTask(BaseActivity context) {
        // The cast to Long selects the id overload, so the task starts with no target, id or key.
        this(context, (Long) null);
    }

    public NotificationCenterTask(BaseActivity context, ProfileSummary target) {
        super(context, target);
        // PublishTask's constructor has just registered this task for activity results when the
        // user is not a guest; removing it here keeps image results from reaching this menu.
        context.removeOnActivityResultListener(this);
    }

    public NotificationCenterTask(BaseActivity context, Long targetId) {
        super(context, targetId);
        context.removeOnActivityResultListener(this);
    }

    public NotificationCenterTask(BaseActivity context, String targetKey) {
        super(context, targetKey);
        context.removeOnActivityResultListener(this);
    }

    @Override
    protected void generateDialog() {
        // Captured once as final so the click handler below interprets index 1 the same way the
        // list was built.
        final boolean chatEnabled = GalrolixApp.getInstance().getConfiguration().isChatEnabled();
        
        List<String> options = new ArrayList<String>();
        options.add(Resources.StringResources.MY_FOLLOWINGS);
        if (chatEnabled) {
            addMessageItem(options);
        } else {
            options.add(Resources.StringResources.MY_PROFILE);
        }
        String[] items = options.toArray(new String[options.size()]);
        
        final String[] itemsArray = items;
        
        getContext().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                AlertDialog dialog = Util.createListDialog(getContext(), Resources.StringResources.MY_SPACE, itemsArray, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        // Index 0 is always the followings entry, because it is added first
                        // regardless of configuration.
                        case 0:
                            getContext().showFragment(new FeedsSubscribedFragment(), true, true);
                            break;
                        // Index 1 depends on chatEnabled: the messages entry when chat is on, the
                        // own-profile entry when it is off.
                        case 1:
                            if (chatEnabled) {
                                new ShowTalkbookTask(getContext()).executeAsync(null);
                            } else {
                                try {
                                    // The logged-in profile id is a string here; if it is not
                                    // numeric, NumberFormatException is printed and nothing opens.
                                    // That catch must come before the general Exception catch,
                                    // because Java rejects a subclass catch placed after its
                                    // superclass.
                                    Long id = Long.valueOf(LoginModel.getInstance().getProfileId());
                                    new ShowProfileTask(id, null, getContext()).execute();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Adds the messages label, with the unread count only when it is known and positive; for
     * example, 3 unread gives the label followed by (3), while null or 0 gives the plain label.
     */
    protected void addMessageItem(List<String> options) {
        Long unreadMessagesCount = TalkModel.getInstance().getUnreadMessagesCount();
        if(unreadMessagesCount != null && unreadMessagesCount > 0){
            options.add(Resources.StringResources.MY_MESSAGES + " ("+unreadMessagesCount.toString()+")");
        }else{
            options.add(Resources.StringResources.MY_MESSAGES);
        }
    }
    
}
