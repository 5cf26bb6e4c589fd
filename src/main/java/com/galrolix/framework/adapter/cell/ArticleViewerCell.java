/*
 * Renders one full article as an inflated view: title, an author-and-date line, content with
 * tappable links, an optional picture or video thumbnail, comment and web-link buttons chosen by
 * the app's article configuration, a list of related articles fetched in the background, and a
 * card for an associated profile. The constructor looks up every child view first, then calls bind
 * for the article and bindAssociatedPost for the optional associated item; both read those view
 * fields. Image loading uses the listener fields as a guard so that only the latest requested
 * thumbnail is drawn. Background tasks fill the related-article list and the profile card when
 * they succeed.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.controller.GetArticlesTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.ArticleViewerFragment;
import com.galrolix.framework.fragment.WebFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.List;
import java.util.Locale;

public class ArticleViewerCell extends RelativeLayout {

	protected GalrolixTextView tvTitle;
	protected GalrolixTextView tvAuthor;
	protected GalrolixTextView tvContent;
	protected RelativeLayout rlImg;
	protected ImagePictoView ivImg;
	protected PictoView pictoVideo;
	protected Button btComments;
	protected Button btWeblink;
	protected LinearLayout llRelatedArticles;
	protected RelativeLayout rlAssociatedPost;

	protected TextView aDisplayName;
	protected TextView aProfileName;
	protected TextView aEmail;
	protected TextView aPhone;
	protected TextView aWebsite;

	protected ImagePictoView wivAssoProfile;

    /**
     * The listener created by the most recent bind call; each image callback compares itself
     * against this field, so a thumbnail from an earlier request is not drawn after a rebind.
     */
    protected ImageLoader.ImageLoaderListener listener;
	/**
	 * The listener that was handed to the image loader, paired with currentImageUrl, which holds
	 * the thumbnail URL it was registered for.
	 */
	protected ImageLoader.ImageLoaderListener imageLoaderListener;

	protected String currentImageUrl;

	protected FeedItem item;
	protected FeedItem associatedItem;

	private static final int layoutId = R.layout.article_cellview;
	private LayoutInflater inflater;

	protected ImageModel imageModel;
	protected BaseActivity activity;
	/**
	 * Profile-type key passed to GetArticlesTask to choose which category the related articles are
	 * taken from.
	 */
	private String relatedArticlesCategoryProfileTypeKey;

	public ArticleViewerCell(final BaseActivity activity, FeedItem item, FeedItem associatedItem, ImageModel imageModel, String relatedArticlesCategoryProfileTypeKey) {
		super(activity);
		inflater = LayoutInflater.from(activity);
		inflater.inflate(layoutId, this);
		this.imageModel = imageModel;

		this.activity = activity;
		this.relatedArticlesCategoryProfileTypeKey = relatedArticlesCategoryProfileTypeKey;

		tvTitle = (GalrolixTextView) findViewById(R.id.tvTitle);
		tvAuthor = (GalrolixTextView) findViewById(R.id.tvAuthor);
		tvContent = (GalrolixTextView) findViewById(R.id.tvContent);
		rlImg = (RelativeLayout) findViewById(R.id.rlImg);
		ivImg = (ImagePictoView) findViewById(R.id.ivImg);
		pictoVideo = (PictoView) findViewById(R.id.pictoVideo);
		btComments = (Button) findViewById(R.id.btComments);
		btWeblink = (Button) findViewById(R.id.btWeblink);
		llRelatedArticles = (LinearLayout) findViewById(R.id.llRelatedArticles);
		rlAssociatedPost = (RelativeLayout) findViewById(R.id.rlAssociatedPost);

		aDisplayName = (TextView) findViewById(R.id.aDisplayName);
		aProfileName = (TextView) findViewById(R.id.aProfileName);
		aEmail = (TextView) findViewById(R.id.aEmail);
		aPhone = (TextView) findViewById(R.id.aPhone);
		aWebsite = (TextView) findViewById(R.id.aWebsite);
		wivAssoProfile = (ImagePictoView) findViewById(R.id.wivAssoProfile);

		// bind reads many fields of the item, so it only runs when one was given;
		// bindAssociatedPost handles null itself by hiding its card.
		if (item != null)
		    bind(item);
		bindAssociatedPost(associatedItem);
	}

	public void bind(final FeedItem item) {
		// Resets the image view to its placeholder picto before any new thumbnail arrives.
		ivImg.displayPicto();
		this.item = item;

		if (item != null && item.getTitle() != null && !item.getTitle().isEmpty()) {
			tvTitle.setText(item.getTitle());
			tvTitle.setVisibility(VISIBLE);
		} else {
			tvTitle.setVisibility(GONE);
		}

		// Html.fromHtml turns any markup in the author field into plain text, whose length is used
		// for the style span below.
		String author = Html.fromHtml(item.getAuthor()).toString();
		String date = DateModel.getFeedString(item.getDate(), true, true);

		// When the configuration hides authors, the line falls back to the date alone.
		if (GalrolixApp.getInstance().getConfiguration().isHideAuthorOnArticleCell()) {
			author = null;
		}

		// "author - date", or whichever of the two is present
		String extraInfos = date;
		if (author != null && author.length() != 0) {
			if (date != null && date.length() != 0) {
				extraInfos = author + " - " + date;
			} else {
				extraInfos = author;
			}
		}

		// For author "Editor" and date "today", extraInfos is "Editor - today"; the span below
		// covers characters 0 to 6, so only the author part takes the author style.
		SpannableString ss1 = new SpannableString(extraInfos);

		if (author != null && author.length() > 0) {
			ss1.setSpan(new TextAppearanceSpan(getContext(), R.style.article_cellview_title_author_style), 0, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The author line only becomes clickable when there is an author; a tap runs the
			// item's author action through clickOnFeedItem.
			tvAuthor.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickOnFeedItem(item, item.getAuthorAction(), null, item.getCurrentProfileId());
				}
			});
		}

		tvAuthor.setText(ss1, TextView.BufferType.SPANNABLE);

		tvContent.setText(item.getContent());
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());

		// With neither picture nor video the whole image block is hidden; otherwise the thumbnail
		// is loaded and the tap behaviour depends on whether the item is a video.
		if (!item.hasPicture() && !item.hasVideo()) {
			ivImg.setVisibility(GONE);
			pictoVideo.setVisibility(GONE);
			rlImg.setVisibility(GONE);
		} else {
			// Clears the previous thumbnail so the old article's image is not shown while the new
			// one loads.
			ivImg.setImageDrawable(null);

			listener = new ImageLoader.ImageLoaderListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onFinished(BitmapDrawable result) {
					// Only the listener still stored in the field may set the image; an earlier
					// load that finishes late is dropped.
					if (listener == this) {
						ivImg.setImageDrawable(result);
					}
				}
			};

			if (imageLoaderListener != null && currentImageUrl != null) {
				ImageLoader.getInstance().removeListener(currentImageUrl, getContext(), listener);
			}

			imageLoaderListener = listener;
			currentImageUrl = item.getThumbnailUrl();

			// Loading is asynchronous; the bitmap arrives through onFinished.
			ImageLoader.getInstance().load(currentImageUrl, getContext(), imageLoaderListener);

			rlImg.setVisibility(VISIBLE);
			ivImg.setVisibility(VISIBLE);
			// For videos both the play picto and the thumbnail open the video from
			// item.getDetail(); for pictures the thumbnail runs a FeedActionTask on the article's
			// original URL.
			if (item.hasVideo()) {
				pictoVideo.setVisibility(VISIBLE);
				pictoVideo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.openVideo(item.getDetail(), activity);
					}
				});
				ivImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.openVideo(item.getDetail(), activity);
					}
				});
			} else {
				pictoVideo.setVisibility(GONE);
				ivImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String originalUrl = item.getOriginalUrl();
						Long profileId = item.getCurrentProfileId();
						BaseActivity activity = Util.getCurrentBaseActivity();
						FeedActionTask task = new FeedActionTask(item, originalUrl, profileId, activity);
						task.executeAsync(null);
					}
				});

			}
		}

		// The comment button appears only when the item has a COMMENT action; its mode comes from
		// the article configuration, and a mode outside NONE, FACEBOOK and GALROLIX leaves the
		// button as it was.
		if (item.getAction(Action.ActionType.COMMENT) != null) {
			switch (GalrolixApp.getInstance().getConfiguration().getArticleConfiguration().getTypeComment()) {
				case NONE:
					btComments.setVisibility(GONE);
					break;

				case FACEBOOK:
					btComments.setVisibility(VISIBLE);
					btComments.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Builds a page address on the app's web site whose url parameter is
							// the item's action, percent-encoded by Uri.encode, and shows it in a
							// WebFragment pushed on the activity.
							String url = GalrolixApp.getInstance().getEnvironment().getWebSiteUrl() + "/fbcomments?url=" + Uri.encode(item.getAction());
							WebFragment f = new WebFragment();
							f.setParameter(WebFragment.createParameter(-1, "", url, "", false));
							activity.showFragment(f, true, true);
						}
					});
					break;

				case GALROLIX:
					btComments.setVisibility(VISIBLE);
					// The GALROLIX label shows the comment count carried by the COMMENT action.
					btComments.setText(Resources.StringResources.VIEW_COMMENTS_WITH_NUMBER(item.getAction(Action.ActionType.COMMENT).getCount()));
					btComments.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								FeedActionTask task = new FeedActionTask(item, "http://feed/" + item.getFeedId().toString() + "?false", item.getCurrentProfileId(), Util.getCurrentBaseActivity());
								task.execute();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
                    break;
                default:
                    break;
			}
		} else {
			btComments.setVisibility(GONE);
		}

		// Web Link button
		if (!StringTools.stringIsEmpty(item.getAction())) {
			if (!GalrolixApp.getInstance().getConfiguration().getArticleConfiguration().isWebLinkEnabled()) {
				btWeblink.setVisibility(GONE);
			} else {
				btWeblink.setVisibility(VISIBLE);
				btWeblink.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseActivity activity = Util.getCurrentBaseActivity();
						BaseActivity.openLinkInApplication(activity, item.getAction(), true);
					}
				});
			}
		} else {
			btWeblink.setVisibility(GONE);
		}

		// Related articles are fetched without a loading indicator, with comment loading off, not
		// as a group, in ARTICLE display mode.
		if (GalrolixApp.getInstance().getConfiguration().getArticleConfiguration().isRelatedArticlesEnabled()) {
			FeedInfo feedInfo = new FeedInfo();
			feedInfo.setLoadComment(false);
			feedInfo.setIsGroup(false);
			feedInfo.setDisplayMode(FeedItemAdapter.FeedPostDisplayMode.ARTICLE);
			GetArticlesTask task = new GetArticlesTask(activity, feedInfo, relatedArticlesCategoryProfileTypeKey, false, false, false);
			task.setLoadingVisible(false);
			task.executeAsync(new Task.ITaskListener<List<FeedItem>>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(List<FeedItem> articles) {
					// remove original article from related articles if in the list
					for (FeedItem article : articles) {
						// An article counts as the current one when both group ids are set and
						// equal, or when the feed ids match; only the first match is removed, and
						// the break stops the loop right after the list is modified.
						if ((article.getGroupId() != null && item.getGroupId() != null && article.getGroupId().equals(item.getGroupId())) || (article.getFeedId() != null
								&& article.getFeedId().equals(item.getFeedId()))) {
							articles.remove(article);
							break;
						}
					}
					bindRelatedArticles(articles);
				}

				// On error or cancel nothing is changed, so the related-articles section keeps its
				// current state.
				@Override
				public void onError(Exception e) {

				}

				@Override
				public void onCancel() {

				}
			});
		} else {
			llRelatedArticles.setVisibility(GONE);
		}

	}

	
	/**
	 * Appends one row per article to llRelatedArticles, or hides it for a null or empty list. Each
	 * row reads as a bullet, the group name upper-cased in the default locale and a dash, then the
	 * title, e.g. "• SPORT - Final score"; without a group name it is just the bullet and the
	 * title.
	 */
	public void bindRelatedArticles(List<FeedItem> articles) {
    	if (articles == null || articles.size() == 0) {
    		llRelatedArticles.setVisibility(GONE);
    		return;
    	}
    	llRelatedArticles.setVisibility(VISIBLE);
		for (final FeedItem a : articles) {
			View rl = LayoutInflater.from(activity).inflate(R.layout.cell_related_article, null);
			GalrolixTextView tv = (GalrolixTextView) rl.findViewById(R.id.tvArticleRelatedTitle);
			final String bullet = "\u2022 ";
			String groupNamePrefix = "";
			if (a.getGroupName() != null) {
				groupNamePrefix = bullet + a.getGroupName().toUpperCase(Locale.getDefault()) + " - ";
			} else {
				groupNamePrefix = bullet;
			}
			// A row is built for every article, but only those with a non-empty title are added to
			// the container.
			tv.setText(groupNamePrefix + a.getTitle());
			tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping opens the chosen article in a new activity and finishes the current
					// one, so it is removed from the back stack.
					ArticleViewerFragment fragment = ArticleViewerFragment.createFragment(a.getGroupId(), null, a.getFeedId()); 
					BaseActivity.showActivity(activity, fragment);
					activity.finish();
				}
			});
			if (a.getTitle() != null && a.getTitle().length() > 0) {
				llRelatedArticles.addView(rl);
			}
		}
	}
	
	
	/**
	 * Stores the item and either hides the card or shows it and fetches the linked profile in the
	 * background; FeedModel derives the profile id from the associated item's action.
	 */
	private void bindAssociatedPost(FeedItem associatedItem) {
		this.associatedItem = associatedItem;

		if (associatedItem == null) {
			rlAssociatedPost.setVisibility(GONE);
		} else {
			rlAssociatedPost.setVisibility(VISIBLE);

			Long profileId = FeedModel.getInstance().getIdFromAction(associatedItem.getAction());

			GetProfileFromIdTask task = new GetProfileFromIdTask(profileId, activity);
			task.setLoadingVisible(false);
			task.executeAsync(new Task.ITaskListener<ProfileEntity>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(ProfileEntity entity) {
					// Fills the card once the profile arrives: the display name always, and
					// profile name, email, phone and website only when non-empty, each hidden
					// otherwise.
					final Profile aProfile = ProfileModel.getInstance().getProfileFromEntity(entity);

					rlAssociatedPost.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tapping the card opens the fetched profile through ShowProfileTask.
							ShowProfileTask showProfileTask = new ShowProfileTask(aProfile.getProfileId(), null, null, null, activity);
							showProfileTask.executeAsync(null);

						}
					});

					aDisplayName.setText(aProfile.getDisplayName());

					if (aProfile.getProfileName() == null || aProfile.getProfileName().length() == 0) {
						aProfileName.setVisibility(GONE);
					} else {
						aProfileName.setVisibility(VISIBLE);
						aProfileName.setText(aProfile.getProfileName());
					}
					if (aProfile.getEmail() == null || aProfile.getEmail().length() == 0) {
						aEmail.setVisibility(GONE);
					} else {
						aEmail.setVisibility(VISIBLE);
						aEmail.setText(aProfile.getEmail());
					}

					if (aProfile.getPhone() == null || aProfile.getPhone().length() == 0) {
						aPhone.setVisibility(GONE);
					} else {
						aPhone.setVisibility(VISIBLE);
						aPhone.setText(aProfile.getPhone());
					}

					if (aProfile.getWebsite() == null || aProfile.getWebsite().length() == 0) {
						aWebsite.setVisibility(GONE);
					} else {
						aWebsite.setVisibility(VISIBLE);
						aWebsite.setText(aProfile.getWebsite());
					}

					// The thumbnail is bound with the picto settings configured for the profile's
					// type.
					ProfileTypeConfiguration profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(aProfile.getType());
					imageModel.bind(wivAssoProfile, aProfile.getThumbnailUrl(), profileTypeConfiguration.getPictoConfiguration());
				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
				}

				@Override
				public void onCancel() {

				}
			});
		}
	}

    /**
     * Runs a FeedActionTask for the given action on the current activity, passing pictoTypeId and
     * optionalProfileId through; any exception is printed rather than thrown.
     */
    private void clickOnFeedItem(final FeedItem item, final String action, final String pictoTypeId, final Long optionalProfileId) {
    	try {
    			BaseActivity activity = Util.getCurrentBaseActivity();
				FeedActionTask task = new FeedActionTask(item, action, pictoTypeId, optionalProfileId, null, activity);
				task.executeAsync(null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
