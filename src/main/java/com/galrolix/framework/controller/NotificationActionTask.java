/*
 * Turns a notification's action string into app behaviour by matching its URL-like prefix. Profile
 * and feed actions open screens, and delete, comment and report actions run their tasks straight
 * away. Like and dislike actions run a task whose error cancels this one, and picture actions open
 * the photo viewer. Any other action is opened as a website on the UI thread. The id used by most
 * branches is taken once from the whole action before any prefix is tested.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.vo.Notification;
import com.galrolix.framework.utils.Util;

import java.util.Date;

public class NotificationActionTask extends BaseTask<Void> {

    /**
     * The notification this action came from; it is stored here but not read by executeTask.
     */
    private Notification feedItem;
    private String action;
    private Long currentProfileId;
    /**
     * Text used only by the delete and album-comment branches; it stays null when the
     * four-argument constructor is used.
     */
    private String content;
    /**
     * Passed only to ShowProfileTask in the profile branch; it is null unless the six-argument
     * constructor is used.
     */
    private Class<?> currentFragmentClass;

    public NotificationActionTask(Notification feedItem, String action, Long currentProfileId, BaseActivity context) {
        super(context);
        // Runs silently: a loading state is shown instead of a progress indicator, errors are not
        // displayed, and guests may trigger the action.
        setProgressVisible(false);
        setLoadingVisible(true);
        this.feedItem = feedItem;
        this.action = action;
        this.currentProfileId = currentProfileId;
        setErrorVisible(false);
        setWorkOnGuest(true);
    }

    public NotificationActionTask(Notification feedItem, String action, String content, Long currentProfileId, BaseActivity context) {
        // Each longer constructor delegates to the shorter one, so the visibility and guest
        // settings are applied the same way in every case.
        this(feedItem, action, currentProfileId, context);
        this.content = content;
    }

    public NotificationActionTask(Notification feedItem, String action, String content, Long currentProfileId, Class<?> currentFragmentClass, BaseActivity context) {
        this(feedItem, action, content, currentProfileId, context);
        this.currentFragmentClass = currentFragmentClass;
    }
    
    @Override
    public Void executeTask() throws Exception {
        // Only like and dislike branches assign this; they are run after the prefix chain so their
        // error can be checked in one place.
        BaseTask<?> subTask = null;
        if (action == null) {
            throw new Exception("action can't be null");
        }
        // Computed before branching, so it is also done for picture and website actions that never
        // use it.
        Long id = FeedModel.getInstance().getIdFromAction(action);

        if (action.startsWith("http://profile/")) {
            // The date text starts six characters after the ?date= marker. If the marker is
            // absent, indexOf gives -1 and the substring starts at index 5 instead.
            String anotherString = action.substring(action.indexOf("?date=") + 6);
            Date date = DateModel.getDate(anotherString, "yyyy-MM-dd-HH-mm-ss");
            new ShowProfileTask(id, date, currentProfileId, currentFragmentClass, getContext()).execute();
        } else if (action.startsWith("http://feed/")) {
            // Everything after the first question mark is parsed, so a trailing true (in any case)
            // focuses comments and anything else gives false. With no question mark, indexOf is
            // -1, the whole action is parsed and the result is false.
            String isCommentFocus = action.substring(action.indexOf("?") + 1);
            new ShowFeedTask(getContext(), id, Boolean.valueOf(isCommentFocus)).execute();
        } else if (action.startsWith("http://delete/feed/")) {
            new DeleteFeedCommentTask(getContext(), content, DeleteFeedCommentTask.Type.FEED, id).execute();
        } else if (action.startsWith("http://delete/comment/")) {
            new DeleteFeedCommentTask(getContext(), content, DeleteFeedCommentTask.Type.COMMENT, id).execute();
        } else if (action.startsWith("http://comment/add/album/")) {
            new CommentTask(getContext(), id, content, CommentTask.Type.ALBUM).execute();
        } else if (action.startsWith("http://like/add/album/")) {
            subTask = new LikeTask(getContext(), id, LikeTask.Type.LIKE_ALBUM);
        } else if (action.startsWith("http://like/remove/post/")) {
            subTask = new LikeTask(getContext(), id, LikeTask.Type.CANCEL_LIKE_POST);
        } else if (action.startsWith("http://like/remove/feed/")) {
            subTask = new LikeTask(getContext(), id, LikeTask.Type.CANCEL_LIKE_FEED);
        } else if (action.startsWith("http://like/remove/media/")) {
            subTask = new LikeTask(getContext(), id, LikeTask.Type.CANCEL_LIKE_MEDIA);
        } else if (action.startsWith("http://like/remove/album/")) {
            subTask = new LikeTask(getContext(), id, LikeTask.Type.CANCEL_LIKE_ALBUM);
        } else if (action.startsWith("http://dislike/add/post/")) {
            subTask = new DislikeTask(getContext(), id, DislikeTask.Type.DISLIKE_POST);
        } else if (action.startsWith("http://dislike/add/feed/")) {
            subTask = new DislikeTask(getContext(), id, DislikeTask.Type.DISLIKE_FEED);
        } else if (action.startsWith("http://dislike/remove/post/")) {
            subTask = new DislikeTask(getContext(), id, DislikeTask.Type.CANCEL_DISLIKE_POST);
        } else if (action.startsWith("http://dislike/remove/feed/")) {
            subTask = new DislikeTask(getContext(), id, DislikeTask.Type.CANCEL_DISLIKE_FEED);
        } else if (action.startsWith("http://picture?url=")) {
            // The picture prefix is 19 characters long, so the remainder after it is handed to the
            // viewer as the image address.
            PhotosViewerActivity.openPhotosViewerActivity(action.substring(19), getContext());
        } else if (action.startsWith("http://report/post/")) {
            new ReportTask(getContext(), id, ReportTask.Type.POST).execute();
        } else if (action.startsWith("http://report/comment/")) {
            new ReportTask(getContext(), id, ReportTask.Type.COMMENT).execute();
        } else if (action.startsWith("http://report/media/")) {
            new ReportTask(getContext(), id, ReportTask.Type.MEDIA).execute();
        } else {
            // Unmatched actions are treated as external links and opened on the UI thread, because
            // executeTask may run off it.
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.openWebsite(action, true);
                }
            });
        }
        
        if (subTask != null) {
            subTask.execute();
            // The sub-task's error is checked right after execute returns; a failed like or
            // dislike cancels this task, while errors from the other branches are not checked
            // here.
            if (subTask.error != null) {
                cancel();
            }
        }

        return null;
    }

}
