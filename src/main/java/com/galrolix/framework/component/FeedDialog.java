/*
 * Shows a title-less dialog that lists the delete, update and report actions available on a single
 * feed item. The item, feed key, image model and title cell come through the second constructor;
 * the framework's no-argument constructor leaves them null. onCreateView inflates the layout and
 * keeps the context, onViewCreated finds the list, and onStart builds the adapter from the item.
 * FeedAction is the row model that the adapter receives, and dismiss(FeedItem) closes the dialog
 * and redraws the owning title cell with the given item.
 */
package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.ListActionAdapter;
import com.galrolix.framework.adapter.cell.FeedItemTitleCell;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public class FeedDialog extends DialogFragment {
    private FeedItem feedItem;
    private String feedInfoKey;
    private ListView listPlayer;
    private ImageModel imageModel;
    private Context context;
    private FeedItemTitleCell feedItemTitleCell;

    /**
     * Android needs a public no-argument constructor to recreate a fragment; a dialog recreated
     * this way has no feed item.
     */
    public FeedDialog() {

    }

    /**
     * Suppresses the lint warning about fragments that have constructor arguments; these arguments
     * are not kept in a Bundle, so they are lost if the framework recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public FeedDialog(FeedItem feedItem, String feedInfoKey, ImageModel imageModel, FeedItemTitleCell feedItemTitleCell) {
        this.feedItem = feedItem;
        this.imageModel = imageModel;
        this.feedInfoKey = feedInfoKey;
        this.feedItemTitleCell = feedItemTitleCell;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before the dialog's content is set, which
        // Window.requestFeature requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        context = inflater.getContext();
        return inflater.inflate(R.layout.feed_dialog_fragment, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listPlayer = (ListView) view.findViewById(R.id.listAlbumDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no item, for example after the framework has recreated the fragment, the dialog
        // closes at once instead of building a list from null.
        if (feedItem == null) {
            dismiss();
            return;
        }
        // Binding happens in onStart, after onViewCreated has looked up listPlayer and
        // onCreateView has stored the context the adapter needs.
        bindListAction(feedItem, imageModel);
    }

    private void bindListAction(FeedItem item, ImageModel model) {
        List<FeedAction> actionList = new ArrayList<>();

        // Each action is listed only when the item supplies its action value, in the order delete,
        // update, report; an item with none of them produces an empty list.
        if (item.getDeleteAction() != null) {
            actionList.add(new FeedAction(new PictoConfiguration(PictoCollection.TRASH), Resources.StringResources.DIALOG_DELETE_FEED, item.getDeleteAction(), item, feedInfoKey));
        }
        if (item.getUpdateAction() != null) {
            actionList.add(new FeedAction(new PictoConfiguration(PictoCollection.PENCIL), Resources.StringResources.DIALOG_UPDATE_FEED, item.getUpdateAction(), item, feedInfoKey));
        }
        if (item.getReportAction() != null) {
            actionList.add(new FeedAction(new PictoConfiguration(PictoCollection.EXCLAMATION_CIRCLE), Resources.StringResources.DIALOG_REPORT_FEED, item.getReportAction(), item, feedInfoKey));
        }

        ListActionAdapter mPlayerAdapter = new ListActionAdapter(context, actionList, model);
        // The adapter gets a reference to this dialog so that it can close it.
        mPlayerAdapter.setDialogFragment(this);
        listPlayer.setAdapter(mPlayerAdapter);
    }

    public void dismiss(FeedItem feedItem) {
        // The dialog closes before the title cell is rebound, and the cell shows the item passed
        // in, not the one held in feedItem.
        super.dismiss();
        feedItemTitleCell.bind(feedItem);
    }

    /**
     * One row of the action list: an icon, a label, the action value taken from the feed item, and
     * the item and feed key that the action applies to.
     */
    public static class FeedAction {
        private PictoConfiguration picto;
        private String title;
        private String urlAction;
        private FeedItem feedItem;
        private String feedInfoKey;

        public FeedAction(PictoConfiguration picto, String title, String urlAction, FeedItem feedItem, String feedInfoKey) {
            this.picto = picto;
            this.title = title;
            this.urlAction = urlAction;
            this.feedItem = feedItem;
            this.feedInfoKey = feedInfoKey;
        }

        public PictoConfiguration getPicto() {
            return picto;
        }

        public void setPicto(PictoConfiguration picto) {
            this.picto = picto;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrlAction() {
            return urlAction;
        }

        public void setUrlAction(String urlAction) {
            this.urlAction = urlAction;
        }

        public String getFeedInfoKey() {
            return feedInfoKey;
        }

        public void setFeedInfoKey(String feedInfoKey) {
            this.feedInfoKey = feedInfoKey;
        }

        public FeedItem getFeedItem() {
            return feedItem;
        }

        public void setFeedItem(FeedItem feedItem) {
            this.feedItem = feedItem;
        }
    }
}
