/*
 * Holds the list of article feed types, which the constructor seeds with one constant from
 * GalrolixApp.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.main.GalrolixApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed types whose push notification opens the article viewer instead of the feed screen;
 * article posts by default.
 */
public class FeedConfiguration {

    private List<String> articleFeedTypes = new ArrayList<>();

    public FeedConfiguration() {
        articleFeedTypes.add(GalrolixApp.FEED_WEB_TYPE_POST_SENT_ARTICLE);
    }

    /**
     * Returns the field itself, not a copy, so a caller that adds or removes a type changes it for
     * every reader.
     */
    public List<String> getArticleFeedTypes() {
        return articleFeedTypes;
    }
}
