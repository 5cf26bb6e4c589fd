/*
 * Presents articles in a swipeable pager, driven by a Bundle of optional feed key, profile id,
 * feed id and related-category key. init copies those entries into fields. load fetches feed items
 * with blocking calls, either from a keyed feed list (general or for one profile) or as a single
 * feed by id, and also runs GetArticlesTask. bind keeps only ARTICLE items, opens on the one
 * matching feedId, and installs the pager adapter, edge arrows and a page listener that keeps
 * currentFeedItem, analytics and the title in step. A timer fades the arrows after five seconds,
 * and the share button shares the article on screen.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.adapter.cell.ArticleViewerCell;
import com.galrolix.framework.component.GalrolixViewPager;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetArticlesTask;
import com.galrolix.framework.controller.GetFeedTask;
import com.galrolix.framework.controller.GetFeedsTask;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class ArticleViewerFragment extends BaseFragment<Bundle> {

    /**
     * Bundle keys written by the createFragment methods and read back in init.
     */
    public static final String EXTRA_FEED_ID = "feedId";
    public static final String EXTRA_PROFILE_ID = "profileId";
    public static final String EXTRA_FEEDS_KEY = "feedsKey";
    public static final String EXTRA_RELATED_ARTICLES_CATEGORY_PROFILE_TYPE_KEY = "relatedArticlesCategoryProfileTypeKey";
    public static final String EXTRA_VAL_SINGLE = "singleImage";
    public static final String EXTRA_VAL_FEEDS = "typeFeeds";


    private GalrolixViewPager articlesPager;

    /**
     * Every item returned by load, including non-article items. getAssociatedFeedPost searches it
     * for PROFILE entries.
     */
    private List<FeedItem> feedsList;

    /**
     * Only the ARTICLE items of feedsList, in their original order. Pager positions index into
     * this list.
     */
    private List<FeedItem> filteredList;

    /**
     * Article on screen, read by the share button and updated on each page change.
     */
    private FeedItem currentFeedItem;

    private String relatedArticlesCategoryProfileTypeKey;

    private PictoView arrowLeft;

    private PictoView arrowRight;

    /**
     * Page the pager opens on. It stays 0 unless bind finds an article whose id equals feedId.
     */
    private int defaultSelectionIndex;

    private Long feedId = null;

    private String feedsKey;

    private Long feedProfileId;

    private ArticlesPagerAdapter adapter;

    private boolean showArrows;

    private ImageModel imageModel;

    public static ArticleViewerFragment createFragment(Long feedId) {
        // Only a feed id is stored, with no feeds key, so load fetches that single feed with
        // GetFeedTask.
        Bundle parameter = new Bundle();
        if(feedId != null) {
            parameter.putLong(EXTRA_FEED_ID, feedId);
        }
        ArticleViewerFragment articleViewerFragment = new ArticleViewerFragment();
        articleViewerFragment.setParameter(parameter);
        return articleViewerFragment;
    }

    public static ArticleViewerFragment createFragment(Long profileId, String feedsKey) {
        return createFragment(profileId, feedsKey, null);
    }

    public static ArticleViewerFragment createFragment(Long profileId, String feedsKey, Long feedId) {
        return createFragment(profileId, feedsKey, feedId, null);
    }

    /**
     * A null feedsKey is replaced by a key built from "v2-feed" and a FeedInfo with comments,
     * group, post and subscribers all off, so every bundle from this method carries a feeds key.
     */
    public static ArticleViewerFragment createFragment(Long profileId, String feedsKey, Long feedId, String relatedArticlesCategoryProfileTypeKey) {
        Bundle parameter = new Bundle();
        if (feedsKey != null){
            parameter.putString(EXTRA_FEEDS_KEY, feedsKey);
        }
        else {
            FeedInfo feedInfo = new FeedInfo();
            feedInfo.setLoadComment(false);
            feedInfo.setIsGroup(false);
            feedInfo.setPost(false);
            feedInfo.setSubscribers(false);
            parameter.putString(EXTRA_FEEDS_KEY, FeedModel.buildKey("v2-feed", feedInfo));
        }
        if(profileId != null) {
            parameter.putLong(EXTRA_PROFILE_ID, profileId);
        }
        if(feedId != null) {
            parameter.putLong(EXTRA_FEED_ID, feedId);
        }
        if(relatedArticlesCategoryProfileTypeKey != null){
            parameter.putString(EXTRA_RELATED_ARTICLES_CATEGORY_PROFILE_TYPE_KEY, relatedArticlesCategoryProfileTypeKey);
        }
        ArticleViewerFragment articleViewerFragment = new ArticleViewerFragment();
        articleViewerFragment.setParameter(parameter);

        return articleViewerFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.articleviewer;
    }

    /**
     * Runs 5000 ms with 1000 ms ticks that do nothing. On finish it fades both arrows from opaque
     * to transparent over 500 ms, and setFillAfter keeps them transparent.
     */
    private CountDownTimer arrowtimer = new CountDownTimer(5000,1000) {

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            // Skips the fade if either arrow view is missing.
            if(arrowLeft == null || arrowRight == null) {
                //Nothing to do
            }else {
                // One animation is shared by both arrows so they fade together.
                final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setFillAfter(true);

                arrowLeft.startAnimation(alphaAnimation);
                arrowRight.startAnimation(alphaAnimation);
            }
        }
    };

    @Override
    public void init() {

        articlesPager = (GalrolixViewPager) getView().findViewById(R.id.articlesPager);
        arrowLeft = (PictoView) getView().findViewById(R.id.arrowLeft);
        arrowRight = (PictoView) getView().findViewById(R.id.arrowRight);
        imageModel = getImageModel();
        adapter = new ArticlesPagerAdapter();

        // containsKey is checked because a missing key would read as 0 from getLong. These fields
        // stay null instead, which load and bind test for.
        if(getParameter().containsKey(EXTRA_FEEDS_KEY)) {
            feedsKey = getParameter().getString(EXTRA_FEEDS_KEY);
        }
        else {
            feedsKey = null;
        }

        if(getParameter().containsKey(EXTRA_PROFILE_ID)) {
            feedProfileId = getParameter().getLong(EXTRA_PROFILE_ID);
        }
        else {
            feedProfileId = null;
        }
        if(getParameter().containsKey(EXTRA_FEED_ID)){
            feedId = getParameter().getLong(EXTRA_FEED_ID);
        }

        if(getParameter().containsKey(EXTRA_RELATED_ARTICLES_CATEGORY_PROFILE_TYPE_KEY)) {
            relatedArticlesCategoryProfileTypeKey = getParameter().getString(EXTRA_RELATED_ARTICLES_CATEGORY_PROFILE_TYPE_KEY);
        }

        // False only when a feed id was given without a profile id or feeds key. For example,
        // createFragment(5L) gives false.
        showArrows = !(feedId != null &&  feedProfileId == null &&  feedsKey == null);
    }

    @Override
    public void load() throws Exception {

        // Shared FeedInfo in ARTICLE display mode. It is also passed to GetArticlesTask.
        FeedInfo feedInfo = new FeedInfo();
        feedInfo.setLoadComment(false);
        feedInfo.setIsGroup(false);
        feedInfo.setDisplayMode(FeedItemAdapter.FeedPostDisplayMode.ARTICLE);

        if(feedsKey != null) {
            feedInfo.setKey(feedsKey);
            feedInfo.setPost(false);
            feedInfo.setAllZones(false);
            feedInfo.setSubscribers(false);

            // Without a profile, the general keyed feed is scored by COMMENT. With a profile, that
            // profile's feeds are fetched.
            if (feedProfileId == null) {
                feedInfo.setScoringType(Action.ActionType.COMMENT);
                feedsList = new GetFeedsTask(false, false,
                        feedInfo, getBaseActivity()).execute();
            } else {
                feedsList = new GetFeedsTask(feedProfileId, true,
                        false, feedInfo, getBaseActivity()).execute();
            }
        }else {
            // No key: fetch the single feed identified by feedId, with no time type.
            feedInfo.setTimeType(null);
            feedsList = new GetFeedTask(true, null, feedId, feedInfo, null).execute();
        }
        // Runs synchronously. The flag is true only while the app reports related articles as not
        // yet loaded.
        new GetArticlesTask(getBaseActivity(), feedInfo, relatedArticlesCategoryProfileTypeKey, !GalrolixApp.getInstance().isRelatedArticlesLoaded(), false, false).execute();
    }

    @Override
    public void bind() {

        // Keeps ARTICLE items only, preserving order so positions stay stable.
        filteredList = new ArrayList<>();

        for(int i = 0; i < feedsList.size(); i++) {
            if(feedsList.get(i).getType()== FeedItem.FeedItemType.ARTICLE){
                filteredList.add(feedsList.get(i));
            }
        }
       // Nothing is bound when no article survived the filter.
       if(filteredList.isEmpty()) {
           return;
       }
       currentFeedItem = filteredList.get(0);

        // If no article matches feedId, defaultSelectionIndex keeps its previous value.
        if(feedId != null) {
            for(int i = 0; i < filteredList.size(); i++) {

                if(feedId.equals(filteredList.get(i).getFeedId())) {

                    defaultSelectionIndex = i;
                    currentFeedItem = filteredList.get(i);
                    break;
                }
            }
        }

        manageNavbarTitle(filteredList.get(defaultSelectionIndex));

        // Keeps up to two pages alive on each side. Smaller lists use size minus one: two articles
        // give 1, one article gives 0.
        if(filteredList.size() >=3) {
            articlesPager.setOffscreenPageLimit(2);
        }
        else {
            articlesPager.setOffscreenPageLimit(filteredList.size() -1);
        }

        articlesPager.setAdapter(adapter);
        // The adapter is set first so the pager has pages to select.
        articlesPager.setCurrentItem(defaultSelectionIndex);

        // Arrows are hidden at either end. A single article hides both.
        if(defaultSelectionIndex == 0) {
           arrowLeft.setVisibility(View.GONE);
        }
        if(defaultSelectionIndex == filteredList.size() - 1) {
           arrowRight.setVisibility(View.GONE);
        }

        arrowtimer.start();

        articlesPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0 || position == filteredList.size() -1){
                    if(position == 0) {
                        arrowLeft.setVisibility(View.GONE);
                        arrowRight.setVisibility(View.VISIBLE);
                    }
                    if(position == filteredList.size() -1) {
                        arrowRight.setVisibility(View.GONE);
                        arrowLeft.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                }

                // The pager's current item is read so the share button and title follow the
                // visible page.
                currentFeedItem = filteredList.get(articlesPager.getCurrentItem());
                manageNavbarTitle(filteredList.get(articlesPager.getCurrentItem()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The share button acts only when the current article has a share post id, and passes the
        // article on screen to ShareTask.
        rightButtonAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentFeedItem != null && currentFeedItem.getSharePostId() != null){
                    new ShareTask(getBaseActivity(), ShareTask.ContentType.POST, currentFeedItem.getSharePostId(), true, filteredList.get(articlesPager.getCurrentItem())).executeAsync(null);
                }
            }
        };
        // Back button and ARTICLE navigation are configured as soon as the view is created.
        getBaseActivity().setShowBack(true);
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.ARTICLE);

        return view;
    }

    /**
     * A new ArticleViewerCell is built for each page and removed on destroy. The cell itself is
     * the page key, so isViewFromObject compares identity.
     */
    private class ArticlesPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports zero pages until bind has built filteredList.
            if(filteredList == null) {
                return 0;
            }
            return filteredList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each cell receives its article plus the PROFILE item sharing its feed id, which may
            // be null.
            ArticleViewerCell cell = new ArticleViewerCell(getBaseActivity(), filteredList.get(position), getAssociatedFeedPost(filteredList.get(position).getFeedId()), imageModel, relatedArticlesCategoryProfileTypeKey);
            container.addView(cell, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return cell;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Sends a page view named after the article and an open event, sets the title to the article's
     * group name and reloads the navigation components.
     */
    private void manageNavbarTitle(FeedItem feedItem) {
        GoogleAnalyticsModel.getInstance().sendAnalyticsView(getBaseActivity(), "Article Reader \"" + feedItem.getAnalyticsName() + "\"");
        GoogleAnalyticsModel.getInstance()
                .sendAnalyticsEvent(getBaseActivity(), feedItem, GoogleAnalyticsModel.Category.Navigation,
                        GoogleAnalyticsModel.Event.OpenFeedWithType, GoogleAnalyticsModel.SocialAction.None);
        getBaseActivity().getCurrentFragment().setTitle(feedItem.getGroupName());
        getBaseActivity().loadNavigationComponents();
    }

    /**
     * Linear search for the first PROFILE item whose feed id equals the given one. A null id
     * matches only a null feed id, and null is returned when none matches.
     */
    private FeedItem getAssociatedFeedPost(Long feedId) {

        for(int i = 0; i < feedsList.size(); i++) {

            if(feedsList.get(i).getType() == FeedItem.FeedItemType.PROFILE
                    && (feedId == null ? feedsList.get(i).getFeedId() == null : feedId.equals(feedsList.get(i).getFeedId()))) {

                return feedsList.get(i);
            }
        }
        return null;
    }

}
