/*
 * Fills the header row of a feed item: the content line with an optional group link, the date, the
 * profile picture and an overflow arrow for delete, update and report actions. bind calls setDate
 * and setTitle, then loads the profile thumbnail through the ImageLoader singleton using the picto
 * settings of the item's profile type. Last it calls setActionImage. The clickable title spans and
 * the profile row all route through clickOnItem, which starts a FeedActionTask tagged with the
 * class of the adapter's fragment. The optional regular font is loaded once in the constructor and
 * reused by every bind.
 */
package com.galrolix.framework.adapter.cell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.adapter.ListActionAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.GalrolixTypefaceSpan;
import com.galrolix.framework.component.FeedDialog;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.NonUnderlinedClickableSpan;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.touch.GalrolixLinkMovementTouch;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedItemTitleCell extends FeedItemCell{
	
	/**
	 * Inserted between content and group name; its length is also used to place the start of the
	 * group span.
	 */
	private static final String SEPARATOR = Resources.StringResources.FEED_SEPARATOR;
	
	private GalrolixTextView tvDisplayName;

	private ImagePictoView wivProfile;
	
	private TextView tvFeedDates;
	
	private PictoView ivAction;
	
	/**
	 * Stays null when the configuration gives no regular font path, and setTitle then adds no
	 * typeface span.
	 */
	private Typeface typeface;
	
	private LinearLayout llProfile;
	
	
	//CONSTRUCTORS
	
	public FeedItemTitleCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel model, FeedInfo feedInfo){
		super(activity, R.layout.feed_item_title_cell, inflater, parent, model, feedInfo);
		
		tvDisplayName = (GalrolixTextView) getCellView().findViewById(R.id.tvDisplayName);
		wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
		tvFeedDates = (TextView) getCellView().findViewById(R.id.tvFeedDates);
		ivAction = (PictoView) getCellView().findViewById(R.id.ivAction);
		llProfile = (LinearLayout) getCellView().findViewById(R.id.rlProfile);

		if(GalrolixApp.getInstance().getConfiguration().getFontRegular() != null){
			String fontPath = GalrolixApp.getInstance().getConfiguration().getFontRegular();
			// The font file is read from the app assets once per cell instance, not on every bind.
			typeface = Typeface.createFromAsset(getCellView().getContext().getAssets(), fontPath);
		}
	}
	

	//METHODS
	
	@Override
	public void bind(final FeedItem feedItem){
		super.bind(feedItem);
		//Date
		setDate(feedItem);
		// Content forms the first part of the displayed line and the group name the optional
		// second part.
		setTitle(feedItem,feedItem.getContent(),feedItem.getGroupName());

		//Profile Picture
		ProfileTypeConfiguration profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(feedItem.getProfileType());
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Clearing before the load keeps a recycled cell from showing the previous author's
		// picture while the new one downloads.
		wivProfile.setImageDrawable(null);
		wivProfile.applyPictoConf(profileTypeConfiguration.getPictoConfiguration());
        listener = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {}

            @Override
            public void onFinished(BitmapDrawable bitmapDrawable) {
                // All implementers of this interface are registered in the
                // ImageLoader instance and must be notified. This check ensures
                // that only the latest implementer is given the downloaded
                // bitmap.
                if (listener == this) {
                    wivProfile.setImageDrawable(bitmapDrawable);
                }
            }
        };
        // A removal runs only after an earlier bind has set both the listener and the URL; on a
        // fresh cell this is skipped.
        if (imageLoaderListener != null && currentImageUrl != null) {
            imageLoader.removeListener(currentImageUrl, getActivity(),
                    listener);
        }
        imageLoaderListener = listener;

        currentImageUrl = feedItem.getThumbnailUrl();
        // When the profile type has no picto configuration, no load starts and the picture stays
        // empty after the clear above; otherwise the configuration's rounded flag is passed to the
        // loader.
        if (profileTypeConfiguration.getPictoConfiguration() != null)
            imageLoader.load(currentImageUrl, getActivity(), imageLoaderListener,profileTypeConfiguration.getPictoConfiguration().isRounded());
        // A non-rounded picture gets the border drawable as background; a rounded one keeps its
        // current background.
        if(!wivProfile.isRounded()){
            wivProfile.setBackgroundResource(R.drawable.profile_border);
        }
        setActionImage(feedItem);
        // Tapping the profile row runs the item's main action with no extra parameter, the same as
        // tapping the content span.
        llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickOnItem(feedItem, feedItem.getAction(), null, feedItem.getCurrentProfileId());
            }
        });
	}

    private void setDate(FeedItem feedItem) {
        // In timeline display or with the Section date type only the hour and minute are shown;
        // otherwise the DateModel instance formats the full date string.
        if(isShowTimeline() || getTimeType() == FeedItemAdapter.FeedDatetimeType.Section)
            tvFeedDates.setText(DateModel.getHourMinFromDate(feedItem.getDate()));
        else
            tvFeedDates.setText(DateModel.getInstance().getFullStringFromDate(feedItem.getDate()));
    }

    private void setActionImage(final FeedItem feedItem){
        // The arrow appears only for non-guest users and only when at least one of the three
        // actions exists; guests never see it, even if actions are present.
        if(!LoginModel.getInstance().isGuest() && (feedItem.getDeleteAction() != null || feedItem.getReportAction() != null || feedItem.getUpdateAction() != null)) {
                ivAction.setVisibility(View.VISIBLE);
                ivAction.applyPictoConf(new PictoConfiguration(PictoCollection.PICTO_DISCLOSURE, Resources.ColorResources.FACEBOOK_GRAY));
                ivAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getActivity().getString(R.string.feed_dialog_fragment_title_text));
                        // The adapter is rebuilt on every tap, so it lists the item's actions as
                        // they are at that moment, and each action carries feedInfo's current key.
                        final ListActionAdapter adapter = listActionAdapter(feedItem, imageModel, feedInfo.getKey());
                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, final int which) {
                                        // The tapped index maps directly to the adapter entry at
                                        // the same position, and the dialog is dismissed after
                                        // that entry has been handled.
                                        adapter.onClickItem(which);
                                        dialog.dismiss();
                                    }
                                }
                        );

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
        }else{
            //hide arrow
            ivAction.setVisibility(View.GONE);
        }
    }

    private ListActionAdapter listActionAdapter(FeedItem feedItem,ImageModel imageModel, String key){
        // Entries are added in the fixed order delete, update, report, and null actions are
        // skipped. For example, an item with only delete and report gives index 0 delete and index
        // 1 report.
        List<FeedDialog.FeedAction> feedActions = new ArrayList<>();
        if(feedItem.getDeleteAction() != null) feedActions.add(new FeedDialog.FeedAction(new PictoConfiguration(PictoCollection.TRASH),Resources.StringResources.DIALOG_DELETE_FEED,feedItem.getDeleteAction(),feedItem,key));
        if(feedItem.getUpdateAction() != null) feedActions.add(new FeedDialog.FeedAction(new PictoConfiguration(PictoCollection.PENCIL),Resources.StringResources.DIALOG_UPDATE_FEED,feedItem.getUpdateAction(),feedItem,key));
        if(feedItem.getReportAction() != null) feedActions.add(new FeedDialog.FeedAction(new PictoConfiguration(PictoCollection.EXCLAMATION_CIRCLE),Resources.StringResources.DIALOG_REPORT_FEED,feedItem.getReportAction(),feedItem,key));

        return new ListActionAdapter(getActivity(), feedActions, imageModel);
    }

    private void setTitle(final FeedItem feedItem,Spannable content,String title){
        // Without a group name the content is set as plain text, with no spans and no touch
        // listener.
        if (title != null){
            TextAppearanceSpan tas = new TextAppearanceSpan(getActivity(),R.style.article_cellview_title_author_style);
            CharSequence cs = (title != null) ? content + SEPARATOR + title : content;
            SpannableString ss = new SpannableString(cs);
            ClickableSpan cs1 = new NonUnderlinedClickableSpan(){
                public void onClick(View widget) {
                    clickOnItem(feedItem, feedItem.getAction(), null, feedItem.getCurrentProfileId());
                }
            };
            // Example: content "Ann", group "Team" and a separator of length k give the ranges
            // [0,3) for the item action and [3+k, 3+k+4) for the group action.
            ss.setSpan(cs1, 0, content.length(), 0);

            ClickableSpan cs2 = new NonUnderlinedClickableSpan(){
                public void onClick(View widget) {
                    clickOnItem(feedItem, feedItem.getGroupAction(), null, feedItem.getCurrentProfileId());
                }
            };
            // The group span starts after the separator, so taps on the separator itself trigger
            // neither action.
            ss.setSpan(cs2, content.length() + SEPARATOR.length(), ss.length(), 0);
            // The appearance style covers the whole string, separator included.
            ss.setSpan(tas,0,ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (typeface != null) {
                GalrolixTypefaceSpan galrolixTypefaceSpan = new GalrolixTypefaceSpan("", typeface);
                // Here cs and ss have the same length, so the font covers the whole line.
                ss.setSpan(galrolixTypefaceSpan, 0, cs.length(), 0);
            }
            tvDisplayName.setOnTouchListener(new GalrolixLinkMovementTouch());
            // SPANNABLE keeps the spans attached to the text view's buffer.
            tvDisplayName.setText(ss, TextView.BufferType.SPANNABLE);
        }
        else{
            tvDisplayName.setText(content);
        }
    }

    /**
     * getAdapter() is cast to FeedItemAdapter, so this cell must be used inside that adapter. Any
     * exception, including a failed cast, is printed and swallowed. Every caller in this cell
     * passes a null action parameter.
     */
    private void clickOnItem(FeedItem feedItem,String action, String actionParam, Long currentProfileId){
        try{
            new FeedActionTask(feedItem, action, actionParam, currentProfileId, ((FeedItemAdapter)getAdapter()).getFragment().getClass(), getActivity()).executeAsync(null);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

}
