/*
 * Read-only options: the class has getters only, so each value keeps its initializer unless it is
 * set by other means.
 */
package com.galrolix.framework.configuration;

/**
 * Article viewer options: how comments are made (not at all, on Facebook, or in the app), the web
 * link button and the related articles. Defaults: comments in the app, web link shown, no related
 * articles.
 */
public class ArticleConfiguration {

    private TypeComment typeComment = TypeComment.GALROLIX;
    private boolean webLinkEnabled = true;
    /**
     * Off by default, unlike the web link.
     */
    private boolean relatedArticlesEnabled = false;

    public TypeComment getTypeComment() {
        return typeComment;
    }

    public boolean isWebLinkEnabled() {
        return webLinkEnabled;
    }

    public boolean isRelatedArticlesEnabled() {
        return relatedArticlesEnabled;
    }

    /**
     * The choice returned by getTypeComment, which starts as GALROLIX.
     */
    public enum TypeComment {
        NONE,
        FACEBOOK,
        GALROLIX
    }
}
