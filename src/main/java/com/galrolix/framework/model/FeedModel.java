/*
 * Turns feed data received as FeedWebRO lists into flat, display-ready FeedItem lists, and keeps
 * the raw lists per key both in memory and in the app's private "feed-cache" directory. Callers
 * store a list with updateListFeeds or extend it with addListFeeds. getFeedItems then reads the
 * list for that key, reloading it from disk when memory has none. It expands each feed into title,
 * content, footer and comment items, then adds dates, date sections and separators across the
 * whole list. getIdFromAction pulls numeric ids out of the action strings built from the prefix
 * constants, and the cell-class methods pick a view cell per item from the app configuration.
 */
package com.galrolix.framework.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Pair;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.adapter.cell.BaseCell;
import com.galrolix.framework.adapter.cell.FeedItemArticleCell;
import com.galrolix.framework.adapter.cell.FeedItemPostCell;
import com.galrolix.framework.configuration.FeedItemConfiguration;
import com.galrolix.framework.configuration.FeedWebConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.FeedItem.FeedItemType;
import com.galrolix.framework.model.vo.FeedItemFooter;
import com.galrolix.framework.service.ro.ActionRO;
import com.galrolix.framework.service.ro.FeedDataRO;
import com.galrolix.framework.service.ro.FeedWebItemRO;
import com.galrolix.framework.service.ro.FeedWebRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This singleton is in charge of getting / updating
 * the list of Value Objects to display in Feed.
 */
@SuppressLint({"SimpleDateFormat", "DefaultLocale"})
public class FeedModel {


    // Action strings are these prefixes followed by an id. getIdFromAction cuts each one at
    // exactly its prefix's length, so changing the text of a prefix also means changing the
    // matching offset there.
    public static final String PROFILE = "http://profile/";
    public static final String FEED = "http://feed/";
    public static final String PICTURE = "http://picture?url=";
    public static final String DELETE_FEED = "http://delete/feed/";
    public static final String UPDATE_POST = "http://update/post/";
    public static final String DELETE_COMMENT = "http://delete/comment/";

    public static final String COMMENT_POST = "http://comment/add/post/";
    public static final String COMMENT_FEED = "http://comment/add/feed/";
    public static final String COMMENT_ALBUM = "http://comment/add/album/";
    public static final String COMMENT_MEDIA = "http://comment/add/media/";

    public static final String LIKE_POST = "http://like/add/post/";
    public static final String LIKE_FEED = "http://like/add/feed/";
    public static final String LIKE_ALBUM = "http://like/add/album/";
    public static final String LIKE_MEDIA = "http://like/add/media/";

    public static final String CANCEL_LIKE_POST = "http://like/remove/post/";
    public static final String CANCEL_LIKE_FEED = "http://like/remove/feed/";
    public static final String CANCEL_LIKE_ALBUM = "http://like/remove/album/";
    public static final String CANCEL_LIKE_MEDIA = "http://like/remove/media/";

    public static final String DISLIKE_POST = "http://dislike/add/post/";
    public static final String DISLIKE_FEED = "http://dislike/add/feed/";
    public static final String CANCEL_DISLIKE_POST = "http://dislike/remove/post/";
    public static final String CANCEL_DISLIKE_FEED = "http://dislike/remove/feed/";

    public static final String SHARE_POST = "http://share/post/";
    public static final String SHARE_PROFILE = "http://share/profile/";
    public static final String SHARE_ALBUM = "http://share/album/";
    public static final String SHARE_MEDIA = "http://share/media/";
    public static final String UPDATE_MEDIA_GROUP = "http://update/mediagroup/";

    public static final String REPORT_POST = "http://report/post/";
    public static final String REPORT_COMMENT = "http://report/comment/";
    public static final String REPORT_MEDIA = "http://report/media/";

    public static final String INTERNAL_SHARE_FEED = "http://internalshare/feed/";

    // Name of the private app directory that holds one serialized FeedWebRO list per feed key;
    // restaureFeedWebRos spells the same name out literally.
    public static final String FEED_DIR_CACHE = "feed-cache";
    public static final String KEY_ARTICLE_CATEGORY = "articleCategoryCache";

    // List of notification feed ids
    private static List<Long> notificationsFeedId;

    // Last list handed over through setCurrentListFeeds; getFeedForFeedId searches only this list,
    // not the lists stored in mFeedWebROs.
    private List<FeedItem> currentListFeeds;

    /**
     * singleton instance
     */
    private static FeedModel _instance = null;
    // Built lazily by getAllFeedCellClasses on its first call and then reused, so configuration
    // changes made afterwards are not reflected.
    private List<Class<? extends BaseCell<FeedItem>>> allFeedCellClasses;


    // The constructor replaces the static notification id list. getInstance calls it only once, so
    // that list lives for as long as the singleton does.
    private FeedModel() {
        currentListFeeds = new ArrayList<>();
        notificationsFeedId = new ArrayList<>();
    }

    /**
     * getter for instance
     *
     * @return the unique instance of this singleton
     */
    public static synchronized FeedModel getInstance() {
        // getInstance is synchronized, so two threads calling it at the same time still get the
        // same instance. Apart from getFeedItems, the other methods are not synchronized.
        if (_instance == null) {
            _instance = new FeedModel();
        }
        return _instance;
    }

    // Maps a feed key to the stored FeedWebRO list and the time that list was last set: the update
    // time, or the cache file's modification time when restored from disk. Nearly every lookup
    // method reads it.
    Map<String, Pair<List<FeedWebRO>, Date>> mFeedWebROs = new HashMap<>();

    // Comment-cell counterpart of allFeedCellClasses, also built once on first use by
    // getAllFeedCommentCellClasses.
    private List<Class<? extends BaseCell<FeedItem>>> allFeedCommentCellClasses;

    /**
     * update stored list of FeedWebROs for the given key and save it in the cache.
     *
     * @param feedKey the key of the list
     * @param webROs  the new list of WebROs
     */
    public void updateListFeeds(String feedKey, List<FeedWebRO> webROs) {
        // Always stamps the entry with the current time and writes it to the disk cache.
        updateListFeeds(feedKey, webROs, null, true);
    }

    // Replaces any earlier list for the key. A null date means "now". With saveInFile false only
    // memory changes, which is how the restore paths put a list read from disk back into the map
    // without writing it again.
    public void updateListFeeds(String feedKey, List<FeedWebRO> webROs, Date date, boolean saveInFile) {
        if (mFeedWebROs.containsKey(feedKey)) {
            mFeedWebROs.remove(feedKey);
        }
        if (date == null) {
            date = new Date();
        }
        // The list is stored as given, not copied, so later addListFeeds or removeFeed calls
        // change the caller's list object too.
        mFeedWebROs.put(feedKey, Pair.create(webROs, date));
        if(saveInFile) {
            saveFeedWebRos(feedKey, webROs);
        }
    }

    /**
     * Add a new list of FeedWebRos to the existing one. Use it for example when loading more feeds.
     */
    public void addListFeeds(String feedKey, List<FeedWebRO> webROs) {
        // Appends in place and only in memory. The stored date and the disk cache stay as they
        // were, and nothing happens when the key has no entry yet. The stored list must support
        // addAll.
        if (mFeedWebROs.containsKey(feedKey)) {
            Pair<List<FeedWebRO>, Date> pair = mFeedWebROs.get(feedKey);
            if (pair != null && webROs != null) {
                pair.first.addAll(webROs);
            }
        }
    }

    /**
     * Return an action (VO) from an ActionRO object
     *
     * @param action the ActionRO object
     * @return an Action VO
     */
    public Action getActionFromRO(ActionRO action) {
        // Types that no case matches leave the VO type unset, while url, count and executed are
        // always copied over.
        Action actionVO = new Action();
        switch (action.getType()) {
            case COMMENT:
                actionVO.setType(Action.ActionType.COMMENT);
                break;
            case DISLIKE:
                actionVO.setType(Action.ActionType.DISLIKE);
                break;
            case LIKE:
                actionVO.setType(Action.ActionType.LIKE);
                break;
            case SHARE:
                actionVO.setType(Action.ActionType.SHARE);
                break;
            case INTERNAL_SHARE:
                actionVO.setType(Action.ActionType.INTERNAL_SHARE);
                break;
        }
        actionVO.setUrl(action.getUrl());
        actionVO.setCount(action.getCount());
        actionVO.setExecuted(action.isExecuted());
        return actionVO;
    }

    /**
     * Return a list of actions (VO) from a list of ActionRO objects
     *
     * @param actions the list of ActionRO objects
     * @return a list of action VO objects
     */
    public List<Action> getActionsFromROs(List<ActionRO> actions) {
        // A null or empty input gives an empty, never null, list.
        List<Action> finalActions = new ArrayList<>();
        if (actions != null && !actions.isEmpty()) {
            for (ActionRO action : actions) {
                finalActions.add(getActionFromRO(action));
            }
        }
        return finalActions;
    }

    /**
     * Get the list of FeedItems from a list of FeedWebRO
     *
     * @param webROs   the list of FeedWebRO
     * @param ownerId  the id of the owner of the list
     * @param feedInfo used to modify the list of feeds (mode index etc...)
     * @return the list of FeedItems
     */
    public List<FeedItem> getFeedItemsFromROs(List<FeedWebRO> webROs, Long ownerId, FeedInfo feedInfo) {
        // Each feed is expanded on its own first. Only then are dates, sections and separators
        // added across the combined list, because those depend on neighbouring items that may come
        // from different feeds. Null or empty input returns an empty list without that pass.
        List<FeedItem> listFeedItems = new ArrayList<>();
        if (webROs != null && !webROs.isEmpty()) {
            for (FeedWebRO onlyEntityRO : webROs) {
                listFeedItems.addAll(getFeedItemsFromOnlyRO(onlyEntityRO, feedInfo));
            }
            manageListProperties(listFeedItems, ownerId, feedInfo);
        }
        return listFeedItems;
    }

    /**
     * Modify the list of feeds (dates, sections and separators).
     *
     * @param finalListFeeds the original list of feeds
     * @param ownerId        the id of the owner of the list
     */
    private void manageListProperties(List<FeedItem> finalListFeeds, Long ownerId, FeedInfo feedInfo) {
        if (finalListFeeds == null) {
            return;
        }

        // "E" and "MMM" use the default locale, so a day or month name may be longer than three
        // letters; it is uppercased and cut to three below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E");
        SimpleDateFormat simpleDateFormatNumber = new SimpleDateFormat("dd");
        SimpleDateFormat simpleDateFormatMonth = new SimpleDateFormat("MMM");
        Date lastDate = null;

        int i = 0;

        FeedItem feedItem;

        // First pass. Each item gets the owner id. Items that open a feed (titles, articles, or
        // any item whose web type has titles disabled) get date data and possibly a date section.
        // A separator is then inserted after any item the code does not want joined to the next
        // one. The loop index skips over every item it inserts.
        while (i < finalListFeeds.size()) {
            feedItem = finalListFeeds.get(i);
            feedItem.setCurrentProfileId(ownerId);

            boolean titleEnabled = true;
            boolean footerEnabled = true;
            // A web type with no configuration counts as having both title and footer enabled.
            FeedWebConfiguration webConfiguration = GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(feedItem.getWebType());
            if(webConfiguration != null) {
                titleEnabled = GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(
                        feedItem.getWebType()).isTitleEnabled();
                footerEnabled = GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(
                        feedItem.getWebType()).isFooterEnabled();
            }

            if (feedItem.getType() == FeedItemType.TITLE
                    || !titleEnabled
                    || feedItem.getType() == FeedItemType.ARTICLE) {
                // The date is shown only when it falls on a different day from the last shown
                // date, so several feeds from the same day share one date header.
                feedItem.setDisplayDate(!Util.isSameDay(lastDate, feedItem.getDate()));
                if (feedItem.isDisplayDate()) {
                    lastDate = feedItem.getDate();
                    // Any time type other than Section fills per-item day, day-number and month
                    // strings. For example, a Tuesday in March gives day "TUE", day number
                    // "04"-style two digits and month "MAR", each cut to at most three characters.
                    if (feedInfo.timeType == null || feedInfo.timeType != FeedItemAdapter.FeedDatetimeType.Section) {
                        feedItem.setDay(simpleDateFormat.format(lastDate).toUpperCase());
                        if (feedItem.getDay().length() > 3) {
                            feedItem.setDay(feedItem.getDay().substring(0, 3));
                        }
                        feedItem.setDayNumber(simpleDateFormatNumber.format(lastDate));
                        feedItem.setMonth(simpleDateFormatMonth.format(lastDate).toUpperCase());
                        if (feedItem.getMonth().length() > 3) {
                            feedItem.setMonth(feedItem.getMonth().substring(0, 3));
                        }
                    } else if (lastDate != null) {
                        // Section mode puts a SECTION item and a SEPARATOR in front of the current
                        // item. Index i moves forward by two, so it points at the current item
                        // again, and the i + 1 lookahead below still reads its real neighbour.
                        FeedItem sectionItem = new FeedItem(FeedItemType.SECTION);
                        sectionItem.setTitle(DateModel.getEventFormattedString(lastDate));
                        sectionItem.setDate(lastDate);
                        finalListFeeds.add(i, sectionItem);
                        i++;
                        finalListFeeds.add(i, new FeedItem(FeedItemType.SEPARATOR));
                        i++;
                    }
                }
                // Marks whether the next item continues this feed: it must not be a TITLE, and its
                // web type must not have titles disabled. A missing configuration counts as
                // enabled. The last item in the list is never updated here.
                if (i < finalListFeeds.size() - 1) {
                    FeedItem feedItemNext = finalListFeeds.get(i + 1);
                    feedItem.setHasNextContent(
                            feedItemNext.getType() != FeedItemType.TITLE
                                    && (GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(
                                    feedItemNext.getWebType()) != null
                                    ? GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(
                                    feedItemNext.getWebType()).isTitleEnabled() : true));
                }
            }
            i++;

            // The separator is skipped only when the item has following content, is not a footer,
            // its web type allows footers, and the display mode is not ARTICLE unless articles are
            // shown like posts. A FOOTER therefore always gets a separator after it.
            if (feedItem.isHasNextContent() && feedItem.getType() != FeedItemType.FOOTER &&
                    footerEnabled && (
                        feedInfo.getDisplayMode() != FeedItemAdapter.FeedPostDisplayMode.ARTICLE ||
                        GalrolixApp.getInstance().getConfiguration().isShowArticleLikePost()
                    )
                ) {
                continue;
            }
            finalListFeeds.add(i, new FeedItem(FeedItemType.SEPARATOR));
            i++;
        }
        // Removing every separator just above a footer, share, profile or picture item
        i = 0;
        // Second pass. When a separator sits directly above a footer, share, profile or any
        // picture item, that separator is removed. With no increment after a removal, the item
        // that moved into slot i is checked next. For example, [SEPARATOR, FOOTER] becomes
        // [FOOTER].
        while (i < finalListFeeds.size()) {
            if (i < finalListFeeds.size() - 1) {
                FeedItemType currentItemType = finalListFeeds.get(i + 1).getType();

                if (finalListFeeds.get(i).getType() == FeedItemType.SEPARATOR &&
                        (currentItemType == FeedItemType.FOOTER ||
                                currentItemType == FeedItemType.SHARE
                                || currentItemType == FeedItemType.PROFILE
                                || currentItemType == FeedItemType.PICTURE2
                                || currentItemType == FeedItemType.PICTURE3
                                || currentItemType == FeedItemType.PICTURE4
                                || currentItemType == FeedItemType.PICTURE)) {
                    finalListFeeds.remove(i);
                    continue;
                }
            }

            i++;
        }

    }

    /**
     * Generate a list of feedItem from a feedWebRO. There is more feeds than
     * feedWebRO (eg. for the comment item there is one FeedItem per comment).
     *
     * @param feedWebRO the feedWebRO from webservice
     * @return the list of FeedItems
     */
    private List<FeedItem> getFeedItemsFromOnlyRO(FeedWebRO feedWebRO, FeedInfo feedInfo) {

        List<FeedItem> listFeedItems = new ArrayList<>();
        if (feedWebRO == null) {
            return listFeedItems;
        }

        // Title and footer default to enabled, and the web type's configuration can turn them off.
        // The scan below lets the first ARTICLE or POST item override both flags.
        boolean bTitle = true;
        boolean bFooter = true;
        FeedWebConfiguration webConfiguration = GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(feedWebRO.getType());

        if(webConfiguration != null){
            bTitle = GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(
                    feedWebRO.getType()).isTitleEnabled();
            bFooter = GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(
                    feedWebRO.getType()).isFooterEnabled();
        }

        for (FeedWebItemRO feedWebItemRO : feedWebRO.getItems()) {
            // Only the first ARTICLE or POST item decides. An article turns title and footer on or
            // off together with showArticleLikePost. A post turns both off only in ARTICLE display
            // mode when articles are not shown like posts.
            if (feedWebItemRO.getType() == FeedWebItemRO.FeedWebItemTypeRO.ARTICLE) {
                if (!GalrolixApp.getInstance().getConfiguration().isShowArticleLikePost()) {
                    bTitle = false;
                    bFooter = false;
                } else {
                    bTitle = true;
                    bFooter = true;
                }

                break;
            } else if (feedWebItemRO.getType() == FeedWebItemRO.FeedWebItemTypeRO.POST) {
                if (feedInfo.getDisplayMode() == FeedItemAdapter.FeedPostDisplayMode.ARTICLE &&
                        !GalrolixApp.getInstance().getConfiguration().isShowArticleLikePost()) {
                    bTitle = false;
                    bFooter = false;
                }

                break;
            }
        }

        if (bTitle) {
            FeedItem title = new FeedItem(FeedItemType.TITLE);
            title.setAnalyticsName(feedWebRO.getAnalyticsName());
            title.setFeedId(feedWebRO.getFeedId());
            Date date = DateModel.getInstance().getPhoneDate(feedWebRO.getDate());
            title.setDate(date);
            title.setDateNext(feedWebRO.getDateNext());
            if (GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(feedWebRO.getType()) != null) {
                title.setPictoConfigurationTitle(GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations()
                        .get(feedWebRO.getType()).getPictoConfigurationTitle());
            }
            // Without a group name the content is HTML whose bold run is the actor. That run is
            // coloured with the title text colour and followed by a line break. For example,
            // "<b>X</b> shared" becomes "<b><font color=\"#RRGGBB\">X</font></b><br/>shared".
            // Masking with 0xFFFFFF drops the alpha byte so that "%06X" gives exactly six hex
            // digits.
            if (feedWebRO.getGroupName() == null) {
                String color = String.format("#%06X", 0xFFFFFF & Resources.ColorResources.FEED_TITLE_USER_TEXT_COLOR);
                String startA = "<font color=" + "\"" + color + "\">";
                String html = feedWebRO.getContent();
                html = html.replace("</b> ", "</font></b><br/>");
                html = html.replace("<b>", "<b>" + startA);
                title.setContent(Util.fromHtmlNoUnderline(html));
            } else {
                title.setContent(Util.fromHtmlNoUnderline(feedWebRO.getContent()));
            }
            title.setProfileType(feedWebRO.getProfileType());
            title.setThumbnailUrl(feedWebRO.getThumbnailUrl());
            title.setShareUrl(feedWebRO.getShareUrl());
            title.setAction(feedWebRO.getAction());
            title.setDeleteAction(feedWebRO.getDeleteAction());
            title.setReportAction(feedWebRO.getReportAction());
            title.setUpdateAction(feedWebRO.getUpdateAction());
            title.setGroupAction(feedWebRO.getGroupAction());
            title.setGroupName(feedWebRO.getGroupName());
            title.setWebType(feedWebRO.getType());
            title.setActions(getActionsFromROs(feedWebRO.getActions()));
            listFeedItems.add(title);
        }

        Spannable authorString = null;
        String authorAction = null;
        boolean isFooterCreated = false;

        for (FeedWebItemRO feedWebItemRO : feedWebRO.getItems()) {

            FeedItemType feedItemType = FeedItemType.UNDEFINED;

            // This sets the caller's FeedInfo display mode to DEFAULT when it is null, so the
            // caller sees that change afterwards.
            if (feedInfo.getDisplayMode() == null) {
                feedInfo.setDisplayMode(FeedItemAdapter.FeedPostDisplayMode.DEFAULT);
            }

            // Item types with no case here stay UNDEFINED and are dropped by the continue below.
            switch (feedWebItemRO.getType()) {
                case PROFILE:
                    feedItemType = FeedItemType.PROFILE;
                    break;
                case FUNCTION:
                    feedItemType = FeedItemType.FUNCTION;
                    break;
                case PICTURE:
                    feedItemType = FeedItemType.PICTURE;
                    break;
                case POST:
                    feedItemType = FeedItemType.POST;
                    break;
                case COMMENT:
                    feedItemType = FeedItemType.COMMENT;
                    break;
                case ARTICLE:
                    feedItemType = FeedItemType.ARTICLE;
                    break;
                case SHARE:
                    feedItemType = FeedItemType.SHARE;
                    break;
            }

            if (feedItemType == FeedItemType.UNDEFINED) {
                continue;
            }
            FeedItem feedItem = new FeedItem(feedItemType);
            feedItem.setAnalyticsName(feedWebRO.getAnalyticsName());

            feedItem.setFeedId(feedWebRO.getFeedId());
            feedItem.setCommentId(feedWebItemRO.getCommentId());
            Date date = DateModel.getInstance().getPhoneDate(feedWebItemRO.getDate());
            feedItem.setDate(date);
            feedItem.setDateNext(feedWebRO.getDateNext());
            feedItem.setShareUrl(feedWebRO.getShareUrl());
            // Comment text is kept literally as plain text, not parsed as HTML; every other item
            // type goes through the HTML conversion.
            if (feedItemType == FeedItemType.COMMENT) {
                feedItem.setContent(new SpannableString(feedWebItemRO.getContent()));
            } else {
                feedItem.setContent(Util.fromHtmlNoUnderline(feedWebItemRO.getContent()));
                if (feedItemType == FeedItemType.POST) {
                    // Posts also get a short version parsed from only the first 550 characters of
                    // the raw HTML. For example, 800 characters of content leave 250 of them out
                    // of the short text; 550 or fewer reuse the full parsed content.
                    if (feedWebItemRO.getContent() != null && feedWebItemRO.getContent().length() > 550) {
                        feedItem.setContentShort(Util.fromHtmlNoUnderline(feedWebItemRO.getContent().substring(0, 550)));
                    } else {
                        feedItem.setContentShort(feedItem.getContent());
                    }
                }
            }
            feedItem.setTitle(feedWebItemRO.getTitle());
            feedItem.setProfileType(feedWebItemRO.getProfileType());
            feedItem.setThumbnailUrl(feedWebItemRO.getThumbnailUrl());
            feedItem.setOriginalUrl(feedWebItemRO.getOriginalUrl());
            feedItem.setThumbnailUrl2(feedWebItemRO.getThumbnailUrl2());
            feedItem.setDetail(feedWebItemRO.getDetail());
            feedItem.setDetail2(feedWebItemRO.getDetail2());
            // Items without their own date fall back to the date of the feed they belong to.
            if (feedItem.getDate() == null) {
                feedItem.setDate(DateModel.getInstance().getPhoneDate(
                        feedWebRO.getDate()));
            }
            feedItem.setAction(feedWebItemRO.getAction());
            feedItem.setDeleteAction(feedWebItemRO.getDeleteAction());
            feedItem.setReportAction(feedWebItemRO.getReportAction());
            feedItem.setGroupAction(feedWebRO.getGroupAction());
            feedItem.setGroupId(getIdFromAction((feedWebRO.getGroupAction())));
            feedItem.setGroupName(feedWebRO.getGroupName());
            feedItem.setActions(getActionsFromROs(feedWebRO.getActions()));

            // The content and action of the latest post or article are kept, so that a footer
            // added later can show them as content2 and action2.
            if (feedItemType == FeedItemType.POST || feedItemType == FeedItemType.ARTICLE) {
                authorString = feedItem.getContent();
                authorAction = feedItem.getAction();

                // Keep the id of the post to share from the share action
                if(feedWebRO.getActions() != null) {
                    // When there are several SHARE actions, the id from the last one is what stays
                    // as the share post id.
                    for(ActionRO feedAction : feedWebRO.getActions()){
                        if(feedAction.getType() == ActionRO.ActionTypeRO.SHARE){
                            feedItem.setSharePostId(getIdFromAction(feedAction.getUrl()));
                        }
                    }
                }
            }

            feedItem.setWebType(feedWebRO.getType());
            feedItem.setAuthor(feedWebRO.getContent());
            feedItem.setAuthorAction(feedWebRO.getAction());
            feedItem.setMedias(MediaModel.getInstance().getMediasFromROs(feedWebItemRO.getMedias()));
            // A picture item is changed by media count: 2 gives PICTURE2, 3 gives PICTURE3, and 4
            // or more gives PICTURE4. A single media item stays PICTURE.
            if (feedItemType == FeedItemType.PICTURE && feedItem.getMedias() != null && feedItem.getMedias().size() > 1) {
                if (feedItem.getMedias().size() == 2) {
                    feedItem.setType(FeedItemType.PICTURE2);
                } else if (feedItem.getMedias().size() == 3) {
                    feedItem.setType(FeedItemType.PICTURE3);
                } else {
                    feedItem.setType(FeedItemType.PICTURE4);
                }
            }

            // The first comment brings the footer in right before itself, so the footer sits
            // between the post and its comments. That happens even when the configuration disabled
            // footers.
            if(feedItemType == FeedItemType.COMMENT) {
                if(!isFooterCreated) {
                    addFooter(feedWebRO, listFeedItems, authorString, authorAction);
                    isFooterCreated = true;
                }
            }
            listFeedItems.add(feedItem);
        }

        // Adding footer if no comment created one, unless the only action is a share action
        if(!isFooterCreated && bFooter) {
            if(feedWebRO.getActions() != null && !feedWebRO.getActions().isEmpty()) {
                if(!(feedWebRO.getActions().size() == 1 && feedWebRO.getActions().get(0).getType() == ActionRO.ActionTypeRO.SHARE)) {
                    addFooter(feedWebRO, listFeedItems, authorString, authorAction);
                }
            }
        }

        return listFeedItems;
    }

    // Builds the footer from feed-level data. When a post or article was seen earlier in the same
    // feed, its content and action are attached as content2 and action2.
    private void addFooter(FeedWebRO feedWebRO, List<FeedItem> listFeedItems, Spannable authorString, String authorAction) {
        FeedItemFooter footerItem = new FeedItemFooter(FeedItemType.FOOTER);
        footerItem.setWebType(feedWebRO.getType());
        footerItem.setAnalyticsName(feedWebRO.getAnalyticsName());
        footerItem.setFeedId(feedWebRO.getFeedId());
        Date date = DateModel.getInstance().getPhoneDate(feedWebRO.getDate());
        footerItem.setDate(date);
        footerItem.setDateNext(feedWebRO.getDateNext());
        footerItem.setActions(getActionsFromROs(feedWebRO.getActions()));
        footerItem.setAction(feedWebRO.getAction());
        footerItem.setDeleteAction(feedWebRO.getDeleteAction());
        footerItem.setReportAction(feedWebRO.getReportAction());
        footerItem.setContent(Util.fromHtmlNoUnderline(feedWebRO.getContent()));
        footerItem.setShareUrl(feedWebRO.getShareUrl());
        if (authorString != null) {
            footerItem.setContent2(authorString);
        }
        if (authorAction != null) {
            footerItem.setAction2(authorAction);
        }
        listFeedItems.add(footerItem);
    }

    // Returns the numeric id that follows a known action prefix. A null action or an unknown
    // prefix (for example the picture or share-profile ones) gives null. The text after the prefix
    // must be digits, or Long.valueOf throws NumberFormatException.
    public Long getIdFromAction(String action) {
        if(action == null) {
            return null;
        }
        if (action.startsWith(PROFILE)) {
            // Offset 15 is the length of PROFILE. The id runs up to the first "?", so this form
            // needs a query part after the id.
            return Long.valueOf(action.substring(15, action.indexOf("?")));
        } else if (action.startsWith(FEED)) {
            if(action.contains("?")) {
                return Long.valueOf(action.substring(12, action.indexOf("?")));
            } else {
                return Long.valueOf(action.substring(12, action.length()));
            }

        } else if (action.startsWith(DELETE_FEED)) {
            // From here on, each offset equals the length of the prefix that was just matched. The
            // id is everything that remains, with no query stripping.
            return Long.valueOf(action.substring(19));
        } else if (action.startsWith(UPDATE_POST)) {
            return Long.valueOf(action.substring(19));
        } else if (action.startsWith(UPDATE_MEDIA_GROUP)) {
            return Long.valueOf(action.substring(25));
        } else if (action.startsWith(DELETE_COMMENT)) {
            return Long.valueOf(action.substring(22));

        } else if (action.startsWith(COMMENT_POST)) {
            return Long.valueOf(action.substring(24));
        } else if (action.startsWith(COMMENT_FEED)) {
            return Long.valueOf(action.substring(24));
        } else if (action.startsWith(COMMENT_MEDIA)) {
            return Long.valueOf(action.substring(25));
        } else if (action.startsWith(COMMENT_ALBUM)) {
            return Long.valueOf(action.substring(25));

        } else if (action.startsWith(LIKE_POST)) {
            return Long.valueOf(action.substring(21));
        } else if (action.startsWith(LIKE_FEED)) {
            return Long.valueOf(action.substring(21));
        } else if (action.startsWith(LIKE_MEDIA)) {
            return Long.valueOf(action.substring(22));
        } else if (action.startsWith(LIKE_ALBUM)) {
            return Long.valueOf(action.substring(22));

        } else if (action.startsWith(CANCEL_LIKE_POST)) {
            return Long.valueOf(action.substring(24));
        } else if (action.startsWith(CANCEL_LIKE_FEED)) {
            return Long.valueOf(action.substring(24));
        } else if (action.startsWith(CANCEL_LIKE_MEDIA)) {
            return Long.valueOf(action.substring(25));
        } else if (action.startsWith(CANCEL_LIKE_ALBUM)) {
            return Long.valueOf(action.substring(25));
        } else if (action.startsWith(DISLIKE_POST)) {
            return Long.valueOf(action.substring(24));
        } else if (action.startsWith(DISLIKE_FEED)) {
            return Long.valueOf(action.substring(24));

        } else if (action.startsWith(CANCEL_DISLIKE_POST)) {
            return Long.valueOf(action.substring(27));
        } else if (action.startsWith(CANCEL_DISLIKE_FEED)) {
            return Long.valueOf(action.substring(27));

        } else if (action.startsWith(SHARE_ALBUM)) {
            return Long.valueOf(action.substring(19));
        } else if (action.startsWith(SHARE_MEDIA)) {
            return Long.valueOf(action.substring(19));

        } else if (action.startsWith(SHARE_POST)) {
            return Long.valueOf(action.substring(18));

        } else if (action.startsWith(REPORT_POST)) {
            return Long.valueOf(action.substring(19));
        } else if (action.startsWith(REPORT_COMMENT)) {
            return Long.valueOf(action.substring(22));
        } else if (action.startsWith(REPORT_MEDIA)) {
            return Long.valueOf(action.substring(20));
        }
        return null;
    }

    // Linear search for the first stored feed with an equal id. Returns null when the key has no
    // entry or nothing matches.
    public FeedWebRO findFeedRo(String feedKey, Long feedId) {
        if (mFeedWebROs.containsKey(feedKey)) {
            for (FeedWebRO feedWebRO : mFeedWebROs.get(feedKey).first) {
                if (feedWebRO.getFeedId().equals(feedId)) {
                    return feedWebRO;
                }
            }
        }

        return null;
    }

    // Returns the outcome of List.remove, and false when the key or the feed id is not found. The
    // disk cache keeps the removed feed until the list is saved again.
    public Boolean removeFeed(String feedKey, Long feedId) {
        if (mFeedWebROs.containsKey(feedKey)) {
            FeedWebRO feedWebRO = findFeedRo(feedKey, feedId);

            if (feedWebRO != null) {
                List<FeedWebRO> feedWebROs = mFeedWebROs.get(feedKey).first;

                return feedWebROs.remove(feedWebRO);
            }
        }

        return false;
    }

    // Every stored entry with the same feed id is replaced, because the loop does not stop at the
    // first match. Nothing changes if the key has no entry.
    public void replaceFeed(String feedKey, FeedWebRO feedWebRO) {
        // Replace the stored feed having the same id with the given one

        if (mFeedWebROs.containsKey(feedKey)) {
            Pair<List<FeedWebRO>, Date> pairFeedWebROList = mFeedWebROs.get(feedKey);
            List<FeedWebRO> feedWebROList = pairFeedWebROList.first;

            for (int i = 0; i < feedWebROList.size(); i++) {
                FeedWebRO currentFeedWebRO = feedWebROList.get(i);
                if (currentFeedWebRO.getFeedId().equals(feedWebRO.getFeedId())) {
                    feedWebROList.set(i, feedWebRO);
                }
            }
        }
    }

    /**
     * Get the list of FeedItems from the FeedWebROs in the list of FeedWebROs updated...
     *
     * @param feedKey  the key of the list (should be the same as during last updateListFeeds call)
     * @param ownerId  the id of the owner
     * @param feedInfo modify the final list (move / filter etc...)
     * @return the list of FeedItem
     */
    public synchronized List<FeedItem> getFeedItems(String feedKey, Long ownerId, FeedInfo feedInfo) {
        // Memory is read first. Only when there is none does the disk copy get loaded, put into
        // the map with its file date and not written back. Returns null when neither source has a
        // list.
        List<FeedWebRO> listFeedWebRo = null;
        if(mFeedWebROs.containsKey(feedKey)){
            listFeedWebRo = mFeedWebROs.get(feedKey).first;
        }
        if (listFeedWebRo == null) {
            Pair<List<FeedWebRO>, Date> pair = restaureFeedWebRos(feedKey);
            if(pair != null && pair.first != null) {
                updateListFeeds(feedKey, pair.first, pair.second, false);
                listFeedWebRo = pair.first;
            }
        }

        return listFeedWebRo!= null ? getFeedItemsFromROs(listFeedWebRo, ownerId, feedInfo) : null;
    }

    public List<FeedWebRO> getFeedWebROs(String feedKey) {
        // Gives the stored list itself, so changes the caller makes to it change the model's data.
        return mFeedWebROs.containsKey(feedKey) ? mFeedWebROs.get(feedKey).first : null;
    }

    /**
     * Return the last date the feeds where updated with this feedKey
     *
     * @param feedKey in which we search
     * @return the date of last update
     */
    public Date getLastUpdateFeedDateLocal(String feedKey) {
        // After a restore from disk this is the cache file's modification time, not the time it
        // was read.
        return mFeedWebROs.containsKey(feedKey) ? mFeedWebROs.get(feedKey).second : null;
    }


    /**
     * Get the next date of the last loaded FeedWebRO
     *
     * @param feedKey in which we search
     * @return the next date of the last feed
     */
    public Date getLastFeedDate(String feedKey) {

        // Uses the dateNext of the last stored feed, which marks where the next page of an
        // append-style load should begin. Returns null for a missing or empty list.
        if (mFeedWebROs.containsKey(feedKey)) {
            List<FeedWebRO> feedWebROs = mFeedWebROs.get(feedKey).first;
            if (feedWebROs != null && feedWebROs.size() > 0) {
                int size = feedWebROs.size();
                return feedWebROs.get(size - 1).getDateNext();
            }
        }
        return null;
    }


    /**
     * @param feedKey in which we search
     * @return number of loaded FeedWebRO
     */
    public Integer getFeedsSize(String feedKey) {
        // Restores from disk like getFeedItems does. It reports 0 when neither memory nor disk has
        // a list for the key.
        if (mFeedWebROs.containsKey(feedKey) && mFeedWebROs.get(feedKey).first != null) {
            return mFeedWebROs.get(feedKey).first.size();
        } else {
            Pair<List<FeedWebRO>, Date> pair = restaureFeedWebRos(feedKey);
            if(pair != null && pair.first != null) {
                updateListFeeds(feedKey, pair.first, pair.second, false);
                return pair.first.size();
            }
        }
        return 0;
    }

    // Writes the whole list with Java serialization to a file named after the key in the private
    // cache directory. Every FeedWebRO reachable from the list must therefore be serializable.
    // Errors are only printed, so the in-memory update still stands.
    private void saveFeedWebRos(String feedKey, List<FeedWebRO> feedWebROs) {
        FileOutputStream fos;
        try {
            File dir = Util.getAppContext().getDir(FEED_DIR_CACHE, Context.MODE_PRIVATE);
            fos = new FileOutputStream(dir.getPath() + "/" + feedKey);

            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(feedWebROs);
            os.flush();
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Deletes only the files on disk. Lists already in mFeedWebROs stay and are still served by
    // getFeedItems. It also resets the app's related-articles-loaded flag.
    public void clearFeedCache() {
        File dir = Util.getAppContext().getDir(FEED_DIR_CACHE, Context.MODE_PRIVATE);
        Util.deleteRecursive(dir);
        GalrolixApp.getInstance().setRelatedArticlesLoaded(false);
    }

    // Returns the stored list together with the file's last-modified time as its update date.
    // Returns null when there is no file or when reading or deserializing fails.
    private Pair<List<FeedWebRO>, Date> restaureFeedWebRos(String feedKey) {
        try {
            File dir = Util.getAppContext().getDir("feed-cache", Context.MODE_PRIVATE);
            File file = new File(dir.getPath() + "/" + feedKey);
            if(!file.exists()) {
                return null;
            }
            FileInputStream feedInputStream = new FileInputStream(file);
            ObjectInputStream feedObjectInputStream = new ObjectInputStream(feedInputStream);
            ArrayList<FeedWebRO> list = (ArrayList<FeedWebRO>) feedObjectInputStream.readObject();

            feedObjectInputStream.close();
            feedInputStream.close();

            return new Pair<>(list, new Date(file.lastModified()));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Gives the live static list, so ids callers add to it are what hasNotificationFeedId later
    // finds.
    public static List<Long> getNotificationsFeedId() {
        return notificationsFeedId;
    }

    public boolean hasNotificationFeedId(Long feedId) {
        return notificationsFeedId.contains(feedId);
    }

    // Compares feed ids by value, null being equal to null
    private static boolean isSameFeedId(Long feedId, Long otherFeedId) {
        return feedId == null ? otherFeedId == null : feedId.equals(otherFeedId);
    }

    // Returns a new list without the profile items that repeat the author of a sent-article feed
    // whose configuration hides the associated profile, and without the separator directly above
    // such a profile. A null input returns null.
    public List<FeedItem> filterFeedList(List<FeedItem> feedItemList) {
        if (feedItemList == null) {
            return null;
        }
        List<FeedItem> finalList = new ArrayList<>();

        // Flag for delete article associated profile
        boolean isRemoveArticleProfile = false;
        boolean bIsRemoveItem;
        FeedItem previousItem = null;
        for (int i = 0; i < feedItemList.size(); i++) {
            bIsRemoveItem = false;
            FeedItem feedItem = feedItemList.get(i);
            FeedWebConfiguration currentFeedConfiguration = (feedItem.getWebType() != null ?
                    GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(feedItem.getWebType()) : null);

            // Check if this feed needs associated profile or not... If not, we mute it
            if (currentFeedConfiguration != null && !currentFeedConfiguration.isShowAssociatedProfile() &&
                    feedItem.getWebType().equals(GalrolixApp.FEED_WEB_TYPE_POST_SENT_ARTICLE)) {
                // Once set, this flag stays on for the rest of the list, so later feeds of any web
                // type are filtered the same way.
                isRemoveArticleProfile = true;
            }

            if (isRemoveArticleProfile) {
                // Condition for delete feed article profile
                if (!(feedItem.getType() == FeedItemType.PROFILE && previousItem != null && isSameFeedId(feedItem.getFeedId(), previousItem.getFeedId()))) {
                    // Condition for delete first separator with specific profile
                    if (feedItem.getType() == FeedItemType.SEPARATOR && i + 1 <= feedItemList.size() - 1 &&
                            feedItemList.get(i + 1).getType() == FeedItemType.PROFILE &&
                            previousItem != null && isSameFeedId(feedItemList.get(i + 1).getFeedId(), previousItem.getFeedId())) {
                        bIsRemoveItem = true;
                    }
                } else {
                    bIsRemoveItem = true;
                }
            }
            // Separators never become the previous item, so the id comparison skips over them.
            // Removed items still do become the previous item.
            if(feedItem.getType() != FeedItemType.SEPARATOR) {
                previousItem = feedItem;
            }

            if (!bIsRemoveItem) {
                finalList.add(feedItem);
            }
        }

        return finalList;
    }

    /**
     * Try to get the first feed of given type in a list, return the first one if type is null
     * and null if there is no one of this type
     */
    public FeedItem getFirstFeedItem(List<FeedItem> feedList, FeedItemType type) {
        // A null type means "any", so the first item is returned. Null is returned for an empty
        // list or when no item has the type.
        if (feedList != null && feedList.size() != 0) {
            if (type == null) {
                return feedList.get(0);
            }
            for (FeedItem feedItem : feedList) {
                if (feedItem.getType() == type) {
                    return feedItem;
                }
            }
        }

        return null;
    }

    public List<Class<? extends BaseCell<FeedItem>>> getAllFeedCellClasses() {
        // Combines, without duplicates, the view classes of the item-type configurations with the
        // non-null base cells of the web-type configurations.
        if (allFeedCellClasses == null) {
            allFeedCellClasses = new ArrayList<>();
            Collection<FeedItemConfiguration> feedItemConfigurations = GalrolixApp.getInstance().getConfiguration().getFeedItemConfiguration().values();
            for (FeedItemConfiguration feedItemConfiguration : feedItemConfigurations) {
                if (!allFeedCellClasses.contains(feedItemConfiguration.getItemViewClass())) {
                    allFeedCellClasses.add(feedItemConfiguration.getItemViewClass());
                }
            }
            Collection<FeedWebConfiguration> feedWebConfigurations = GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().values();
            for (FeedWebConfiguration feedWebConfiguration : feedWebConfigurations) {
                if (feedWebConfiguration.getBaseCell() == null) {
                    continue;
                }
                if (!allFeedCellClasses.contains(feedWebConfiguration.getBaseCell())) {
                    allFeedCellClasses.add(feedWebConfiguration.getBaseCell());
                }
            }

        }
        return allFeedCellClasses;
    }


    public Class<? extends BaseCell<FeedItem>> getFeedCellClass(FeedItem feedItem) {
        // A base cell set for the item's web type wins. Otherwise the item type's configuration
        // decides, and that type must have an entry there. The article cell is swapped for the
        // post cell when articles are shown like posts.
        FeedWebConfiguration feedWebConfiguration = GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(feedItem.getWebType());
        if (feedWebConfiguration != null && feedWebConfiguration.getBaseCell() != null) {
            return feedWebConfiguration.getBaseCell();
        } else {
            FeedItemConfiguration itemViewClass = GalrolixApp.getInstance().getConfiguration().getFeedItemConfiguration().get(feedItem.getType());

            Class<? extends BaseCell<FeedItem>> feedItemClass = itemViewClass.getItemViewClass();
            if(feedItemClass == FeedItemArticleCell.class) {
                if(GalrolixApp.getInstance().getConfiguration().isShowArticleLikePost()) {
                    return FeedItemPostCell.class;
                }
            }
            return feedItemClass;
        }
    }

    public List<Class<? extends BaseCell<FeedItem>>> getAllFeedCommentCellClasses() {
        // Same merge as getAllFeedCellClasses, but it starts from the comment item configurations.
        if (allFeedCommentCellClasses == null) {
            allFeedCommentCellClasses = new ArrayList<>();
            Collection<FeedItemConfiguration> feedCommentItemConfigurations = GalrolixApp.getInstance().getConfiguration().getFeedItemCommentsConfiguration().values();
            for (FeedItemConfiguration feedItemConfiguration : feedCommentItemConfigurations) {
                if (!allFeedCommentCellClasses.contains(feedItemConfiguration.getItemViewClass())) {
                    allFeedCommentCellClasses.add(feedItemConfiguration.getItemViewClass());
                }
            }
            Collection<FeedWebConfiguration> feedWebConfigurations = GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().values();
            for (FeedWebConfiguration feedWebConfiguration : feedWebConfigurations) {
                if (feedWebConfiguration.getBaseCell() == null) {
                    continue;
                }
                if (!allFeedCommentCellClasses.contains(feedWebConfiguration.getBaseCell())) {
                    allFeedCommentCellClasses.add(feedWebConfiguration.getBaseCell());
                }
            }

        }
        return allFeedCommentCellClasses;

    }

    public Class<? extends BaseCell<FeedItem>> getFeedCommentCellClass(FeedItem feedItem) {
        FeedWebConfiguration feedWebConfiguration = GalrolixApp.getInstance().getConfiguration().getFeedWebConfigurations().get(feedItem.getWebType());
        if (feedWebConfiguration != null && feedWebConfiguration.getBaseCell() != null) {
            return feedWebConfiguration.getBaseCell();
        } else {
            // The regular item configuration is read only to apply the article-to-post swap.
            // Otherwise the result comes from the comment configuration, so the item type must
            // have entries in both maps.
            FeedItemConfiguration itemViewClassConfiguration = GalrolixApp.getInstance().getConfiguration().getFeedItemConfiguration().get(feedItem.getType());
            Class<? extends BaseCell<FeedItem>> itemViewClass = itemViewClassConfiguration.getItemViewClass();
            if(itemViewClass == FeedItemArticleCell.class) {
                if(GalrolixApp.getInstance().getConfiguration().isShowArticleLikePost()) {
                    return FeedItemPostCell.class;
                }
            }

            FeedItemConfiguration feedItemConfiguration = GalrolixApp.getInstance().getConfiguration().getFeedItemCommentsConfiguration().get(feedItem.getType());
            return feedItemConfiguration.getItemViewClass();
        }
    }

    public FeedDataRO.PostDisplayModeRO getPostDisplayModeROFromVO(FeedItemAdapter.FeedPostDisplayMode voPostMode) {
        // A null mode, and any mode other than ARTICLE or NEWS, maps to DEFAULT.
        if(voPostMode == null) {
            return FeedDataRO.PostDisplayModeRO.DEFAULT;
        }

        switch (voPostMode) {
            case ARTICLE:
                return FeedDataRO.PostDisplayModeRO.ARTICLE;
            case NEWS:
                return FeedDataRO.PostDisplayModeRO.NEWS;
        }

        return FeedDataRO.PostDisplayModeRO.DEFAULT;
    }

    public List<FeedItem> getFeedForFeedId(long feedId) {
        // Searches only the list given to setCurrentListFeeds. Returns null when that list is
        // null, and an empty list when no item has the id.
        if (currentListFeeds == null) {
            return null;
        }

        List<FeedItem> listResult = new ArrayList<>();

        for (FeedItem fi : currentListFeeds) {
            Long currentId = fi.getFeedId();
            // currentId is unboxed for this comparison, so ids are compared by value; items with a
            // null id are skipped before that.
            if (currentId != null && currentId == feedId) {
                listResult.add(fi);
            }
        }

        return listResult;
    }

    public void setCurrentListFeeds(List<FeedItem> currentListFeeds) {
        this.currentListFeeds = currentListFeeds;
    }

    public static String buildKey(String feedKey, FeedInfo feedInfo) {
        // Builds the string key that identifies a combination of feed key, framework version and
        // FeedInfo filters. Two requests get the same stored list only when every part printed
        // here matches.
        StringBuilder keyBuilder = new StringBuilder(feedKey);

        // The key is built from the framework version and the FeedInfo elements,
        // each one prefixed by its name
        keyBuilder.append("-serverVersion:" + GalrolixApp.getInstance().getFrameworkVersion());
        keyBuilder.append("-loadComment:" +  feedInfo.loadComment);
        keyBuilder.append("-isGroup:" +  feedInfo.isGroup);
        keyBuilder.append("-allZones:" +  feedInfo.allZones);
        keyBuilder.append("-groupKey:" +  feedInfo.groupKey);
        keyBuilder.append("-postKeys:");
        // A null key array prints "null". Otherwise each key is followed by "_", so postKeys {"a",
        // "b"} gives "-postKeys:a_b_".
        if(feedInfo.postKeys == null || feedInfo.postKeys.length == 0) {
            keyBuilder.append(feedInfo.postKeys);
        } else {
            for(String key : feedInfo.postKeys) {
                keyBuilder.append(key + "_");
            }
        }
        keyBuilder.append("-excludedPostKeys:");
        if(feedInfo.excludedPostKeys == null || feedInfo.excludedPostKeys.length == 0) {
            keyBuilder.append(feedInfo.excludedPostKeys);
        } else {
            for(String key : feedInfo.excludedPostKeys) {
                keyBuilder.append(key + "_");
            }
        }

        keyBuilder.append("-excludedPublic:" +  feedInfo.excludedPublic);
        keyBuilder.append("-post:" +  feedInfo.post);
        keyBuilder.append("-subscribers:" +  feedInfo.subscribers);
        keyBuilder.append("-scoringType:" +  feedInfo.scoringType);
        keyBuilder.append("-displayMode:" +  feedInfo.displayMode);

        return keyBuilder.toString();
    }
}
