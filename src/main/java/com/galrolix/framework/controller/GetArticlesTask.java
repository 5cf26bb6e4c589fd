/*
 * Loads article feed items from the articleCategoryCache key, and refetches them from the server
 * when that cache is null or empty, or when a reload is forced. The fetch is filtered by a profile
 * type key when one was given and requests html and comment content according to the flags. Fresh
 * results are written back to the same cache and read again, so the returned list always comes
 * from FeedModel.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FeedDataRO;
import com.galrolix.framework.service.ro.FeedWebRO;

import java.util.List;

public class GetArticlesTask extends BaseTask<List<FeedItem>> {
	private FeedInfo feedInfo;
	private boolean forceReload;
	private boolean html;
	private boolean comment;
	private String profileTypeKey;

	public GetArticlesTask(BaseActivity activity, FeedInfo feedInfo, boolean forceReload) {
		// The shorter constructors default html and comment to false and profileTypeKey to null.
		this(activity, feedInfo, forceReload, false, false);
	}

	public GetArticlesTask(BaseActivity activity, FeedInfo feedInfo, boolean forceReload, boolean html, boolean comment) {
		this(activity, feedInfo, null, forceReload, html, comment);
	}

	public GetArticlesTask(BaseActivity activity, FeedInfo feedInfo, String profileTypeKey, boolean forceReload, boolean html, boolean comment) {
		super(activity);
		this.feedInfo = feedInfo;
		this.forceReload = forceReload;
		this.html = html;
		this.comment = comment;
		this.profileTypeKey = profileTypeKey;
		setWorkOnGuest(true);
	}

	@Override
	public List<FeedItem> executeTask() throws Exception {
		// The first read passes 0L as the second argument, while the reread after a fetch passes
		// null.
		List<FeedItem> result = FeedModel.getInstance().getFeedItems(
				"articleCategoryCache",
				0L, feedInfo);

		if (result == null || result.isEmpty() || forceReload) {
			FeedDataRO feedData = new FeedDataRO();
			feedData.setComment(comment);
			feedData.setHtml(html);

			String sessionId = LoginModel.getInstance().getSessionId();
			List<FeedWebRO> feedItems;

			if (profileTypeKey != null) {
				feedItems = GalrolixService.getArticlesForProfileTypeKey(feedData, profileTypeKey, sessionId);
			} else {
				feedItems = GalrolixService.getArticles(feedData, sessionId);
			}

			// The articles-loaded flag is set only on a non-null reply, but the cache is updated
			// with feedItems even when it is null.
			if (feedItems != null) {
				GalrolixApp.getInstance().setRelatedArticlesLoaded(true);
			}
			FeedModel.getInstance().updateListFeeds("articleCategoryCache", feedItems);
			result = FeedModel.getInstance().getFeedItems("articleCategoryCache", null, feedInfo);
		}
		return result;
	}
}
