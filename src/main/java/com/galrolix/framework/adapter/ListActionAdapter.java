/*
 * Turns a list of feed actions into a dialog menu and carries out the one the user taps. Each row
 * shows only the action title. onClickItem sorts an action by its URL prefix, or for the two share
 * entries by its title, and starts the matching background task. Delete and report results update
 * the screen, edit actions first fetch the content and then open an edit screen, and share actions
 * run with no listener. After any click, the dialog set through setDialogFragment is closed, if
 * one was set.
 */
package com.galrolix.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.FeedDialog;
import com.galrolix.framework.component.FeedDialog.FeedAction;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.controller.GetMediaGroupTask;
import com.galrolix.framework.controller.GetPostTask;
import com.galrolix.framework.controller.InternalShareTask;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.PostAlbumFragment;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.service.ro.MediaGroupRO;
import com.galrolix.framework.service.ro.PostRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.List;

public class ListActionAdapter extends BaseAdapter {
    /**
     * Request code used when opening either the post edit screen or the media-group edit screen
     * for a result.
     */
    private static final int EDIT_POST_REQUEST_CODE = 90;

    protected final LayoutInflater inflater;
    protected Context context;
    protected List<FeedAction>  items;

    protected ImageModel                    imageModel;

    /**
     * Dialog that hosts this list; it stays null until setDialogFragment is called, and the click
     * handler checks for null before dismissing it.
     */
    private FeedDialog feedDialog;

    public ListActionAdapter(final Context context,
                             final List<FeedAction> items,
                             final ImageModel imageModel) {
        this.context = context;
        this.items = items;
        this.imageModel = imageModel;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // A recycled row already holds the inflated layout, so only a new row is inflated; the
        // label text is set again for every position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_action_layout, parent, false);
        }

        GalrolixTextView label = (GalrolixTextView) convertView.findViewById(R.id.labelListPlayer);
        FeedAction value = getItem(position);
        label.setText(value.getTitle());

        return convertView;
    }




    /**
     * The branches are tested in order and at most one runs, so an action that matches an earlier
     * URL prefix never reaches the title-based share checks. An action that matches nothing starts
     * no task, but the dialog is still dismissed.
     */
    public void onClickItem(final int position){
        final FeedAction feedAction = getItem(position);
        if (feedAction.getUrlAction().startsWith("http://delete/feed/")
                || feedAction.getUrlAction().startsWith("http://report/post/")
                || feedAction.getUrlAction().startsWith("http://report/media/")
        ) {
            FeedItem feedItem = feedAction.getFeedItem();
            // A single FeedActionTask handles delete, report-post and report-media; it gets the
            // full action URL plus the feed item, its info key and its id.
            FeedActionTask feedActionTask = new FeedActionTask(feedItem, feedAction.getUrlAction(), feedAction.getFeedInfoKey(), feedItem.getFeedId(), Util.getCurrentBaseActivity());
            feedActionTask.executeAsync(new Task.ITaskListener<Void>() {
                @Override
                public void onCancel() {


                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onSuccess(Void aVoid) {

                    // The prefix is checked again here because the same listener serves all three
                    // action kinds: a delete reloads the current fragment, and a report removes
                    // the item's report action and shows a toast.
                    if (feedAction.getUrlAction().startsWith("http://delete/feed/"))
                        Util.getCurrentBaseActivity().getCurrentFragment().refreshData();
                    else if (feedAction.getUrlAction().startsWith("http://report/post/")
                            || feedAction.getUrlAction().startsWith("http://report/media/")) {
                        feedAction.getFeedItem().setReportAction(null);
                        Toast.makeText(Util.getAppContext(), Resources.StringResources.REPORT_FEED_SUCCESS, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onStart() {

                }
            });
        } else if (feedAction.getUrlAction().startsWith("http://update/post/")) {
            // The post id is parsed from the action URL, and it is also passed to the edit
            // fragment after the post is fetched.
            final Long postId = FeedModel.getInstance().getIdFromAction(feedAction.getUrlAction());
            GetPostTask getPostTask = new GetPostTask(Util.getCurrentBaseActivity(), postId);
            getPostTask.executeAsync(new Task.ITaskListener<PostRO>() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onSuccess(PostRO post) {
                    // The edit screen opens only once the post has loaded; cancel and error do
                    // nothing, so a failed fetch leaves the user where they were.
                    SendPostFragment sendPostFragment = SendPostFragment.createUpdateFragment(post, postId);
                    BaseActivity.showActivityForResult(Util.getCurrentActivity(), sendPostFragment, EDIT_POST_REQUEST_CODE);
                }

                @Override
                public void onStart() {

                }
            });

        } else if (feedAction.getUrlAction().startsWith("http://update/mediagroup/")) {
            Long mediaGroupeId = FeedModel.getInstance().getIdFromAction(feedAction.getUrlAction());
            // The media-group edit follows the same fetch-then-open path as the post edit and uses
            // the same request code.
            GetMediaGroupTask getMediaGroupTask = new GetMediaGroupTask(Util.getCurrentBaseActivity(), mediaGroupeId);
            getMediaGroupTask.executeAsync(new Task.ITaskListener<MediaGroupRO>() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onSuccess(MediaGroupRO mediaGroup) {
                    PostAlbumFragment uploadMediaGroupFragment = PostAlbumFragment.createUpdateFragment(mediaGroup, null);
                    BaseActivity.showActivityForResult(Util.getCurrentActivity(), uploadMediaGroupFragment, EDIT_POST_REQUEST_CODE);
                }

                @Override
                public void onStart() {

                }
            });

        } else if (feedAction.getTitle().equals(Resources.StringResources.DIALOG_SHARE_FEED)){
            // Share entries are matched on their displayed title, so they depend on the title
            // equalling the resource string exactly; the task gets a null listener and reports
            // nothing back here.
            ShareTask shareTask = new ShareTask(Util.getCurrentBaseActivity(),ShareTask.ContentType.POST,false, feedAction.getFeedItem());
            shareTask.executeAsync(null);

        } else if (feedAction.getTitle().equals(Resources.StringResources.DIALOG_FRIENDS_SHARE_FEED)){
            // Friends-share passes the raw action URL to the task, while internal share below
            // passes the feed item's id.
            InternalShareTask internalShareTask = new InternalShareTask(Util.getCurrentBaseActivity(), InternalShareTask.Type.FRIENDS_SHARE, feedAction.getUrlAction());
            internalShareTask.executeAsync(null);

        } else if (feedAction.getUrlAction().startsWith("http://internalshare/feed/")){
            InternalShareTask internalShareTask = new InternalShareTask(Util.getCurrentBaseActivity(), InternalShareTask.Type.INTERNAL_SHARE ,feedAction.getFeedItem().getFeedId());
            internalShareTask.executeAsync(null);

        }
        // This runs after every branch, even while a started task is still running, and hands the
        // feed item back to the dialog.
        if (feedDialog!= null) {
            feedDialog.dismiss(feedAction.getFeedItem());

        }
    }

    @Override
    public FeedAction getItem(final int position) {
        // Unlike getCount, this assumes the list is non-null and that the position is in range.
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which lets the adapter be built before any actions exist.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setDialogFragment(FeedDialog feedDialog){
        this.feedDialog = feedDialog;
    }

}
