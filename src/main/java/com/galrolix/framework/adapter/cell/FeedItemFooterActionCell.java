/*
 * Renders the action footer of one feed item: like and comment buttons, their counters and icons,
 * and a share entry, and handles taps on them. bind reads the FeedItem's actions and drives
 * displayButton, displayText and displayImage through four maps, built once in the constructor,
 * that key views and label pairs by action type. Tapping like starts a FeedActionTask whose
 * listener previews the toggled state in onStart, writes the new count and executed flag into the
 * Action only in onSuccess, and rebinds from the unchanged model on cancel or error. Comment taps
 * either show the keyboard of the hosting feed fragment or run a task, and share taps open a
 * dialog listing share targets built from the item.
 */
package com.galrolix.framework.adapter.cell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.adapter.ListActionAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.FeedDialog;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.StyleFeedConfiguration;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.ProfileListActionFragment;
import com.galrolix.framework.fragment.ProfileListLikerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Extends FeedItemCell, which supplies the inflated cell view, the activity, the adapter,
 * imageModel and feedInfo used below.
 */
public class FeedItemFooterActionCell extends FeedItemCell {

    /**
     * Read once from the app configuration; its footer flags choose split counters and uppercase
     * labels.
     */
    private StyleFeedConfiguration styleFeedConfiguration;

    /**
     * Any of these views is null when the layout lacks its id, which is why bind null-checks each
     * one before attaching a listener.
     */
    private LinearLayout llLike;
    private LinearLayout llLikeNumber;
    private LinearLayout llCommentNumber;
    private GalrolixTextView tvCommentNumber;
    private GalrolixTextView tvComment;
    private GalrolixTextView tvLikeNumber;
    private GalrolixTextView tvLike;

    /**
     * Button label and icon views for like and comment; labels take their text from actionText and
     * icons from the picto configuration getters.
     */
    private LinearLayout llComment;
    private TextView llTvLike;
    private PictoView llPictoLike;
    private TextView llTvComment;
    private PictoView llPictoComment;

    private LinearLayout share;
    private RelativeLayout rlInfo;
    /**
     * Maps LIKE and COMMENT to (label text view, tappable button layout); types without an entry
     * get no button.
     */
    private HashMap<Action.ActionType, Pair<TextView, LinearLayout>> actionllMap;
    /**
     * True when the layout contains a listActionClick view; it makes counters tappable in
     * displayText and gates actionClick.
     */
    private Boolean listActionClick;



    /**
     * Maps LIKE and COMMENT to (count text view, caption text view shown beside it).
     */
    private HashMap<Action.ActionType,Pair<TextView,TextView>> actionImageTextMap;
    /**
     * Per type, a pair of label strings: first is the label for the not-executed state (for
     * example LIKE), second for the executed state (CANCEL_LIKE). displayButton reads them that
     * way, while bindActionText reads them the other way round to preview the state after a
     * toggle.
     */
    private HashMap<Action.ActionType,Pair<String,String>> actionText;
    /**
     * Icon view per type; only LIKE and COMMENT have one, so displayImage and bindActionPicto skip
     * every other type.
     */
    private HashMap<Action.ActionType,PictoView> actionImage;
    /**
     * Construct the cell with the specified layout and inflater
     *
     * @param activity   base activity
     * @param inflater   inflater
     *
     * @param parent     parent view group
     * @param imageModel image model
     * @param feedInfo   feed info
     */
    public FeedItemFooterActionCell(final BaseActivity activity, final LayoutInflater inflater, final ViewGroup parent, final ImageModel imageModel,FeedInfo feedInfo) {
        // Inflates feed_item_footer_acton_cell through the base class, so getCellView is usable
        // for the lookups that follow.
        super(activity, R.layout.feed_item_footer_acton_cell, inflater, parent, imageModel, feedInfo);
        styleFeedConfiguration = GalrolixApp.getInstance().getConfiguration().getStyleConfiguration().getStyleFeedConfiguration();
        rlInfo = (RelativeLayout) getCellView().findViewById(R.id.rlInfo);
        llLikeNumber= (LinearLayout)getCellView().findViewById(R.id.llLikeNumber);
        llCommentNumber= (LinearLayout)getCellView().findViewById(R.id.llCommentNumber);
        tvCommentNumber = (GalrolixTextView) getCellView().findViewById(R.id.tvCommentNumber);
        tvComment = (GalrolixTextView) getCellView().findViewById(R.id.tvComment);
        tvLikeNumber = (GalrolixTextView) getCellView().findViewById(R.id.tvLikeNumber);
        tvLike = (GalrolixTextView) getCellView().findViewById(R.id.tvLike);
        llLike = (LinearLayout) getCellView().findViewById(R.id.llLike);
        llComment = (LinearLayout) getCellView().findViewById(R.id.llComment);
        share = (LinearLayout) getCellView().findViewById(R.id.llShare);
        llTvLike = (TextView) getCellView().findViewById(R.id.llTvLike);
        llTvComment = (TextView) getCellView().findViewById(R.id.llTvComment);
        llPictoLike = (PictoView) getCellView().findViewById(R.id.llPictoLike);
        llPictoComment = (PictoView) getCellView().findViewById(R.id.llPictoComment);

        // Built after the lookups so the pairs hold the views just found, which may be null.
        actionllMap = new HashMap<>();
        actionllMap.put(Action.ActionType.LIKE, Pair.<TextView, LinearLayout>create(llTvLike, llLike));
        actionllMap.put(Action.ActionType.COMMENT, Pair.<TextView, LinearLayout>create(llTvComment, llComment));

        actionImageTextMap = new HashMap<>();
        actionImageTextMap.put(Action.ActionType.LIKE, Pair.<TextView, TextView>create(tvLikeNumber, tvLike));
        actionImageTextMap.put(Action.ActionType.COMMENT, Pair.<TextView, TextView>create(tvCommentNumber, tvComment));


        // COMMENT and SHARE map both states to the same string, so toggling them never changes
        // their label.
        actionText = new HashMap<>();
        actionText.put(Action.ActionType.LIKE, Pair.create(Resources.StringResources.LIKE, Resources.StringResources.CANCEL_LIKE));
        actionText.put(Action.ActionType.COMMENT, Pair.create(Resources.StringResources.COMMENT, Resources.StringResources.COMMENT));
        actionText.put(Action.ActionType.DISLIKE, Pair.create(Resources.StringResources.DISLIKE, Resources.StringResources.CANCEL_DISLIKE));
        actionText.put(Action.ActionType.SHARE, Pair.create(Resources.StringResources.SHARE, Resources.StringResources.SHARE));



        actionImage = new HashMap<>();
        actionImage.put(Action.ActionType.LIKE, llPictoLike);
        actionImage.put(Action.ActionType.COMMENT, llPictoComment);

        // A present view enables counter taps; the catch falls back to false so construction still
        // completes.
        try {
            listActionClick = getCellView().findViewById(R.id.listActionClick) != null;
        }
        // R.id.listActionClick may be missing from the generated resources
        catch (NoSuchFieldError nsfe) {
            Log.w("FeedItemFooterCell", "listActionClick doesn't exist");
            listActionClick = false;
        }
    }
    /**
     * Bind the feed data item
     *
     * @param feedItem feed item
     */
    @Override
    public void bind(final FeedItem feedItem) {
        // Base binding runs first; listeners are then replaced on every bind so each captures the
        // feedItem passed now, including the rebinding done after a failed like.
        super.bind(feedItem);

        if(share!=null) {
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickShare(feedItem);
                }
            });
        }

        // Order matters: buttons, then counters, then icons; the labels set by displayButton are
        // what the uppercase step at the end of bind converts.
        displayButton(feedItem);
        displayText(feedItem);
        displayImage(feedItem);

        if(llLike!=null){
            llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                likeAction(feedItem);
                }
            });
        }

        if(llLikeNumber!=null) {
            llLikeNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the liker list only when a LIKE action exists and its count is
                    // positive, so a tap on a zero counter does nothing.
                    if (feedItem.getAction(Action.ActionType.LIKE) != null && feedItem.getAction(Action.ActionType.LIKE).getCount() > 0) {
                        ProfileListLikerFragment profileMyLikeFragment = ProfileListLikerFragment.createFragment(feedItem.getAction(Action.ActionType.LIKE).getUrl());
                        getActivity().showFragment(profileMyLikeFragment, true, true);
                    }
                }
            });
        }

        if(llComment !=null) {
            llComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickComment(feedItem);
                }
            });
        }

        // The comment counter behaves exactly like the comment button.
        if(llCommentNumber!=null) {
            llCommentNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickComment(feedItem);
                }
            });
        }
        // Uppercasing applies only when the view carries a String tag and the footer style asks
        // for it; it works on the text displayButton just set, in the default locale.
        if(llTvLike != null && llTvLike.getTag() != null && llTvLike.getTag() instanceof String && styleFeedConfiguration.isFooterUppercaseButton())
        {
            llTvLike.setText(llTvLike.getText().toString().toUpperCase(Locale.getDefault()));
        }
        if(llTvComment != null && llTvComment.getTag() != null && llTvComment.getTag() instanceof String && styleFeedConfiguration.isFooterUppercaseButton())
        {
            llTvComment.setText(llTvComment.getText().toString().toUpperCase(Locale.getDefault()));
        }
    }




    /**
     * Applies the icon configuration in both cases; with animate true it first starts the
     * footer_image animation on the view.
     */
    private void imageAnimate(PictoView view, PictoConfiguration pictoConfiguration, boolean animate){
        if (animate) {
            Animation animationImage = AnimationUtils.loadAnimation(getActivity(),R.anim.footer_image);
            view.startAnimation(animationImage);
            view.applyPictoConf(pictoConfiguration);

        }else{
            view.applyPictoConf(pictoConfiguration);
        }
    }
    /**
     * Sets an icon for the stored state: an executed action gets the plain configuration (for
     * LIKE, the MAIN_COLOR heart) and a non-executed one the Highlighted getter (GRAY_DARKER).
     * bindActionPicto uses the opposite mapping to preview the state after a toggle.
     */
    private void bindActionImage(Action action, PictoView pictoView, boolean animateImage) {
        if (action == null || pictoView == null) {
            return;
        }

        PictoConfiguration pictoConfiguration = null;
        switch (action.getType()) {
            case LIKE:
                if(action.isExecuted())
                    pictoConfiguration = getPictoConfigurationLike();
                else
                    pictoConfiguration = getPictoConfigurationLikeHighlighted();
                break;
            case COMMENT:
                if (action.isExecuted())
                    pictoConfiguration = getPictoConfigurationComment();
                else
                    pictoConfiguration = getPictoConfigurationCommentHighlighted();
                break;
            case DISLIKE:
                if (action.isExecuted())
                    pictoConfiguration = getPictoConfigurationDislike();
                else
                    pictoConfiguration = getPictoConfigurationDislikeHighlighted();
                break;
        }
        // Types not in the switch, such as SHARE, leave the configuration null and keep the icon
        // as it is.
        if (pictoConfiguration == null) {
            return;
        }
        imageAnimate(pictoView, pictoConfiguration, animateImage);
    }
    /**
     * Uses the stored executed flags without animation; only types present both in the item and in
     * actionImage get an icon.
     */
    private void displayImage(FeedItem feedItem){
        for (Action action : feedItem.getActions()) {
            if (actionImage.containsKey(action.getType())) {
                bindActionImage(action, actionImage.get(action.getType()), false);
            }
        }
    }
    /**
     * Toggles the like on feedItem; does nothing when the item has no LIKE action.
     */
    private void likeAction(final FeedItem feedItem){

        final Action likeAction = feedItem.getAction(Action.ActionType.LIKE);
        if (likeAction != null){
            final Action dislikeAction = feedItem.getAction(Action.ActionType.DISLIKE);
            // The dislike state is captured before the request, because liking clears an executed
            // dislike and both onStart and onSuccess must know whether that happens.
            final boolean toCheckDislike = dislikeAction != null && dislikeAction.isExecuted();
            new FeedActionTask(feedItem, likeAction.getUrl(), feedItem.getCurrentProfileId(), getActivity())
                    .executeAsync(new Task.ITaskListener<Void>() {
                        @Override
                        public void onStart() {
                            // Disabling the like button stops a second tap from starting another
                            // request until a later callback re-enables it.
                            llLike.setEnabled(false);
                            // The player releases itself once playback completes; a null player
                            // just means no sound.
                            MediaPlayer mediaPlayer = Util.createSound(getActivity(), R.raw.like);
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                    }
                                });
                            }

                            // Unliking the only like drops the count to zero, so the counter block
                            // is hidden before the request finishes.
                            if(likeAction.isExecuted() && likeAction.getCount() ==1){
                                setInfoVisibility(likeAction.getType(),false);
                            }

                            // The Action is not changed yet: these helpers read the stored flag
                            // and count and show what they will be after the toggle. Example:
                            // executed with count 3 shows 2 and the LIKE label.
                            bindActionText(likeAction);
                            bindActionCount(likeAction);
                            bindActionPicto(likeAction,true);
                            // Only when a like is being added and a dislike was executed does the
                            // dislike get the same preview, because onSuccess removes that
                            // dislike.
                            if(!likeAction.isExecuted() && toCheckDislike) {
                                bindActionText(dislikeAction);
                                bindActionCount(dislikeAction);
                                bindActionPicto(dislikeAction,true);
                            }
                        }

                        @Override
                        public void onCancel() {
                            // The model was not modified, so rebinding restores the views the
                            // onStart preview changed.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bind(feedItem);
                                }
                            });
                            llLike.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(Void result) {

                            // The only place the model changes: the count moves one step against
                            // the old flag, then the flag flips. Example: executed with count 3
                            // becomes not executed with count 2; not executed with count 0 becomes
                            // executed with count 1 and the counter block reappears.
                            if(likeAction.isExecuted()){
                                likeAction.setCount(likeAction.getCount() - 1);
                            }else{
                                likeAction.setCount(likeAction.getCount() + 1);
                                // An executed dislike is removed in the same step: its count drops
                                // by one and its flag flips to false.
                                if(toCheckDislike) {
                                    dislikeAction.setCount(dislikeAction.getCount() - 1);
                                    dislikeAction.setExecuted(!dislikeAction.isExecuted());
                                }
                            }
                            likeAction.setExecuted(!likeAction.isExecuted());
                            setInfoVisibility(likeAction.getType(),likeAction.getCount()>0);
                            llLike.setEnabled(true);
                        }

                        @Override
                        public void onError(Exception e) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bind(feedItem);
                                }
                            });
                            llLike.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Sets the button label for the state after the toggle: executed shows the first string
     * (LIKE), not executed the second (CANCEL_LIKE). Returns silently for types without a label
     * view or label strings.
     */
    private void bindActionText(Action action) {
        Pair<TextView, LinearLayout> pair = actionllMap.get(action.getType());
        if (pair == null || pair.first == null || !actionText.containsKey(action.getType())) {
            return;
        }
        if (action.isExecuted()){
            pair.first.setText(actionText.get(action.getType()).first);
        }else
            pair.first.setText(actionText.get(action.getType()).second);
    }

    /**
     * Shows the count the action will have after the toggle, computed from the stored count:
     * executed gives count - 1, otherwise count + 1.
     */
    private void bindActionCount(Action action) {
        Pair<TextView, TextView> pair = actionImageTextMap.get(action.getType());
        if (pair == null || pair.first == null) {
            return;
        }
        Integer count = action.getCount();
        // A null count leaves the counter untouched.
        if (count == null) {
            return;
        }
        // Split mode shows the bare number, as displayText does in that mode.
        if(styleFeedConfiguration.isFooterSplittedText()){
            if (action.isExecuted()){
                pair.first.setText(String.valueOf(count - 1));
            }else
                pair.first.setText(String.valueOf(count + 1));
        }else{
            // Without split text the count is changed briefly so getDisplayValue formats the
            // previewed number, then restored because onSuccess adjusts from the stored value;
            // despite the indentation, the setText and the restore run after both branches.
            if (action.isExecuted()){
                action.setCount(count-1);
            }else
                action.setCount(count+1);
                pair.first.setText(action.getDisplayValue());
                action.setCount(count);

        }
        // The caption follows the count before the toggle: 1 gives COMMENT_SINGLE, any other value
        // COMMENTS.
        if(action.getType()== Action.ActionType.COMMENT){
            if(count == 1){
                tvComment.setText(Resources.StringResources.COMMENT_SINGLE);
            }else
                tvComment.setText(Resources.StringResources.COMMENTS);
        }

    }
    /**
     * Like bindActionImage, but an executed action gets the Highlighted configuration and a
     * non-executed one the plain one, showing the icon for the state after the toggle;
     * animateImage true adds the footer_image animation.
     */
    private void bindActionPicto(Action action, boolean animateImage){
        if (action == null) {
            return;
        }
        PictoView pictoView = actionImage.get(action.getType());
        if (pictoView == null) {
            return;
        }
        PictoConfiguration pictoConfiguration = null;
        switch (action.getType()) {
            case LIKE:
                if(action.isExecuted())
                    pictoConfiguration = getPictoConfigurationLikeHighlighted();
                else
                    pictoConfiguration = getPictoConfigurationLike();
                break;
            case COMMENT:
                if(action.isExecuted())
                    pictoConfiguration = getPictoConfigurationCommentHighlighted();
                else
                    pictoConfiguration = getPictoConfigurationComment();
                break;
            case DISLIKE:
                if(action.isExecuted())
                    pictoConfiguration = getPictoConfigurationDislikeHighlighted();
                else
                    pictoConfiguration = getPictoConfigurationDislike();
                break;
        }

        if (pictoConfiguration == null) {
            return;
        }
        imageAnimate(pictoView, pictoConfiguration, animateImage);
    }
    /**
     * Mirrors likeAction for DISLIKE: preview in onStart, model change in onSuccess, rebind on
     * cancel or error. It disables and re-enables llLike, the like button, while the request runs.
     */
    private void dislikeAction(final FeedItem feedItem){
        final Action dislikeAction = feedItem.getAction(Action.ActionType.DISLIKE);
        if (dislikeAction != null){
            final Action likeAction = feedItem.getAction(Action.ActionType.LIKE);
            final boolean toCheckLike = likeAction != null && likeAction.isExecuted();
            new FeedActionTask(feedItem, dislikeAction.getUrl(), feedItem.getCurrentProfileId(), getActivity())
                    .executeAsync(new Task.ITaskListener<Void>() {
                        @Override
                        public void onStart() {
                            llLike.setEnabled(false);
                            MediaPlayer mediaPlayer = Util.createSound(getActivity(), R.raw.dislike);
                            if(mediaPlayer != null) {
                                mediaPlayer.start();
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                    }
                                });
                            }


                            bindActionText(dislikeAction);
                            bindActionCount(dislikeAction);
                            bindActionPicto(dislikeAction,true);
                            // Adding a dislike removes an executed like, so the like is previewed
                            // as well.
                            if(!dislikeAction.isExecuted() && toCheckLike) {
                                bindActionText(likeAction);
                                bindActionCount(likeAction);
                                bindActionPicto(likeAction,true);
                            }
                        }
                        @Override
                        public void onCancel() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bind(feedItem);
                                }
                            });
                            llLike.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(Void result) {
                            // Example: not executed with count 0 while a like is executed becomes
                            // executed with count 1, and the like loses one from its count and
                            // flips to false.
                            if(dislikeAction.isExecuted()){
                                dislikeAction.setCount(dislikeAction.getCount() - 1);
                            }else{
                                dislikeAction.setCount(dislikeAction.getCount() + 1);
                                if(toCheckLike) {
                                    likeAction.setCount(likeAction.getCount() - 1);
                                    likeAction.setExecuted(!likeAction.isExecuted());
                                }
                            }

                            dislikeAction.setExecuted(!dislikeAction.isExecuted());
                            llLike.setEnabled(true);
                        }

                        @Override
                        public void onError(Exception e) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bind(feedItem);
                                }
                            });
                            llLike.setEnabled(true);
                        }
                    });
        }
    }
    /**
     * Rebuilds the counters from scratch: each mapped counter and caption is hidden first, then
     * only types present in feedItem are shown again.
     */
    private void displayText(final FeedItem feedItem){

        for (Map.Entry<Action.ActionType, Pair<TextView, TextView>> entry : actionImageTextMap.entrySet()){
            if (entry.getValue().first != null) {
                entry.getValue().first.setVisibility(View.GONE);
                // A caption is hidden only when its counter view exists.
                if (entry.getValue().second != null) {
                    entry.getValue().second.setVisibility(View.GONE);
                }
            }
        }

        for (final Action action : feedItem.getActions()) {
            Pair<TextView, TextView> pair = actionImageTextMap.get(action.getType());
            if (pair == null || pair.first == null) {
                continue;
            }
            int value;
            // Split mode shows the raw count, treating null as 0, and shows or hides the counter
            // block by whether it is above zero.
            if(styleFeedConfiguration.isFooterSplittedText()){
                value = action.getCount() != null ? action.getCount():0;
                if(value> 0){
                    setInfoVisibility(action.getType(),true);
                }else{
                    setInfoVisibility(action.getType(),false);
                }
                pair.first.setText(String.valueOf(value));
            }else{
                // Non-split mode shows getDisplayValue as is; Integer.valueOf requires it to be a
                // plain integer string, otherwise NumberFormatException propagates out of bind.
                value = Integer.valueOf(action.getDisplayValue());
                pair.first.setText(action.getDisplayValue());
            }
            // Example: a COMMENT value of 1 selects COMMENT_SINGLE; 0 or 2 select COMMENTS.
            if(action.getType()== Action.ActionType.COMMENT){
                if(value == 1){
                    tvComment.setText(Resources.StringResources.COMMENT_SINGLE);
                }else
                    tvComment.setText(Resources.StringResources.COMMENTS);

            }
            pair.first.setVisibility(View.VISIBLE);
            // Counters become tappable only in layouts that contain the listActionClick view.
            if (listActionClick) {
                pair.first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionClick(action, feedItem);
                    }
                });
            }

            if (pair.second != null) {
                pair.second.setVisibility(View.VISIBLE);
            }
        }

    }
    /**
     * rlInfo holds both counter blocks, so it is shown with either and hidden only when the other
     * block is already GONE. Example: likes drop to zero while comments are visible, so only
     * llLikeNumber is hidden. Types other than LIKE and COMMENT are ignored, and the three views
     * must exist when this runs.
     */
    private void setInfoVisibility(Action.ActionType type,boolean visibility){

        switch(type){
            case LIKE:
                if(visibility){
                    llLikeNumber.setVisibility(View.VISIBLE);
                    rlInfo.setVisibility(View.VISIBLE);
                }else{
                    llLikeNumber.setVisibility(View.GONE);
                    if(llCommentNumber.getVisibility() == View.GONE){
                        rlInfo.setVisibility(View.GONE);
                    }
                }
                break;
            case COMMENT:
                if(visibility) {
                    llCommentNumber.setVisibility(View.VISIBLE);
                    rlInfo.setVisibility(View.VISIBLE);
                }else{
                    llCommentNumber.setVisibility(View.GONE);
                    if(llLikeNumber.getVisibility() == View.GONE){
                        rlInfo.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }


    /**
     * Acts only when the cell's adapter is a FeedItemAdapter; other adapters ignore comment taps.
     */
    private void clickComment(FeedItem feedItem){
        if (getAdapter() instanceof FeedItemAdapter) {
            FeedItemAdapter feedItemAdapter = (FeedItemAdapter)getAdapter();
            // The next key on the shared feedInfo is set before either branch, built from this
            // item's feed id.
            feedInfo.setNextKey(FeedFragment.buildKey(feedItem.getFeedId()));
            // In a FEED adapter the fragment is cast to FeedFragment and asked to show its
            // keyboard; other adapter types run a FeedActionTask synchronously with a URL built
            // from the feed id, printing any exception.
            if(feedItemAdapter.getType() == FeedFragmentBase.Type.FEED) {
                ((FeedFragment)feedItemAdapter.getFragment()).showKeyBoard();
            }else {
                try {
                    new FeedActionTask(feedItem, "http://feed/"+ feedItem.getFeedId().toString()+"?true", feedItem.getCurrentProfileId(), getActivity()).execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Handle share click
     *
     * @param feedItem feed item
     */
    private void clickShare(FeedItem feedItem) {
        final List<FeedDialog.FeedAction> feedActions = getFeedActions(feedItem, feedInfo.getKey());
        // An empty list shows no dialog; a choice is forwarded by position to the
        // ListActionAdapter before the dialog is dismissed.
        if (feedActions.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getActivity().getString(R.string.feed_dialog_fragment_title_text));
            final ListActionAdapter adapter = listActionAdapter(feedActions, imageModel);
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    adapter.onClickItem(which);
                    dialog.dismiss();
                }
            });
            builder.create().show();

        }

    }

    /**
     * Builds the share dialog's list adapter from the actions and the cell's image model.
     */
    private ListActionAdapter listActionAdapter(List<FeedDialog.FeedAction> feedActions, ImageModel imageModel) {
        return new ListActionAdapter(getActivity(), feedActions, imageModel);
    }

    /**
     * Get feed actions
     *
     * @param feedItem feed item
     * @param feedKey  feed key
     * @return list of actions
     */
    private List<FeedDialog.FeedAction> getFeedActions(final FeedItem feedItem, final String feedKey) {
        // Entries are added in a fixed order: external share, then one per INTERNAL_SHARE action,
        // then friends share. Example: a share URL, one internal share and chat enabled give three
        // entries; no share URL and no internal share give an empty list.
        List<FeedDialog.FeedAction> feedActions = new ArrayList<>();
        if(feedItem.getShareUrl() !=null){
            feedActions.add(new FeedDialog.FeedAction(new PictoConfiguration(PictoCollection.SHARE), Resources.StringResources.DIALOG_SHARE_FEED, feedItem.getShareUrl(), feedItem, feedKey));
        }
        for (final Action action : feedItem.getActions()) {
            if ( action.getType() == Action.ActionType.INTERNAL_SHARE) {
                feedActions.add(new FeedDialog.FeedAction(new PictoConfiguration(PictoCollection.SHARE), Resources.StringResources.DIALOG_INTERNAL_SHARE_FEED, action.getUrl(), feedItem, feedKey));
            }
        }
        // Friends sharing reuses the external share URL and needs chat enabled in the app
        // configuration.
        if(feedItem.getShareUrl() !=null && GalrolixApp.getInstance().getConfiguration().isChatEnabled()){
            feedActions.add(new FeedDialog.FeedAction(new PictoConfiguration(PictoCollection.SHARE), Resources.StringResources.DIALOG_FRIENDS_SHARE_FEED, feedItem.getShareUrl(), feedItem, feedKey));
        }
        return feedActions;
    }

    /**
     * Hides every mapped button, then shows those whose action is present and labels them by the
     * stored state: not executed shows the first string (LIKE), executed the second (CANCEL_LIKE).
     */
    private void displayButton(FeedItem feedItem)
    {
        for (Map.Entry<Action.ActionType, Pair<TextView, LinearLayout>> entry : actionllMap.entrySet()){
            if(entry.getValue() !=null && entry.getValue().second !=null ) {
                entry.getValue().second.setVisibility(View.GONE);
            }
        }

        for (Action action : feedItem.getActions()) {
            Pair<TextView, LinearLayout> pair = actionllMap.get(action.getType());

            if (pair == null || pair.second == null) {
                continue;
            }

            pair.second.setVisibility(View.VISIBLE);
            pair.second.getBackground();
            // A visible button without a label view or label strings keeps the text from its
            // layout.
            if (pair.first == null || !actionText.containsKey(action.getType())) {
                continue;
            }
            if (!action.isExecuted()){
                pair.first.setText(actionText.get(action.getType()).first);
            }else
                pair.first.setText(actionText.get(action.getType()).second);

        }
    }

    /**
     * Handle click on an action count
     *
     * @param action action
     * @param item   feed item
     */
    private void actionClick(final Action action, final FeedItem item) {
        // Re-checks the flag, although this is only reached through listeners displayText attaches
        // when it is set.
        if (!listActionClick ) {
            return;
        }
        switch (action.getType()) {
            case COMMENT:
                clickComment(item);
                break;
            case LIKE:
                // The list opens only for a positive count; the count must be non-null here
                // because it is unboxed for the comparison. Other types are ignored.
                if (action.getCount() > 0) {
                    ProfileListActionFragment profileMyLikeFragment;
                    profileMyLikeFragment = ProfileListActionFragment.createFragment(action.getUrl());
                    getActivity().showFragment(profileMyLikeFragment, true, true);
                }
                break;
        }
    }
    /**
     * Icon for the liked look: bindActionImage uses it for an executed LIKE and bindActionPicto
     * for a like about to be added. Protected so a subclass can change shape or color; each call
     * returns a new configuration.
     */
    protected PictoConfiguration getPictoConfigurationLike() {

        return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.MAIN_COLOR);

    }
    /**
     * Gray heart for the not-liked look, used at rest and when previewing the removal of a like.
     */
    protected PictoConfiguration getPictoConfigurationLikeHighlighted() {

        return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.GRAY_DARKER);

    }

    /**
     * Dislike and its Highlighted variant return the same gray heart, so a dislike icon looks the
     * same in both states unless a subclass overrides one.
     */
    protected PictoConfiguration getPictoConfigurationDislike() {

        return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.GRAY_DARKER);

    }
    protected PictoConfiguration getPictoConfigurationDislikeHighlighted() {
        return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.GRAY_DARKER);
    }
    /**
     * Both comment getters return the same gray bubble, so the comment icon does not change with
     * state.
     */
    protected PictoConfiguration getPictoConfigurationComment() {

        return new PictoConfiguration(PictoCollection.SIMPLE_BUBBLE_MESSAGE_LEFT, Resources.ColorResources.GRAY_DARKER);

    }

    protected PictoConfiguration getPictoConfigurationCommentHighlighted() {
        return new PictoConfiguration(PictoCollection.SIMPLE_BUBBLE_MESSAGE_LEFT, Resources.ColorResources.GRAY_DARKER);

    }

}
