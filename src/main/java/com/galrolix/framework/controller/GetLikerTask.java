/*
 * Turns a like or dislike URL into a request for the profiles behind it. The numeric id is taken
 * from the last path segment, and keywords in the URL select among eight service calls. The reply
 * is converted into a ProfileList.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileListRO;

/**
 * Task to get a list of likers or dislikers.
 *
 */
public class GetLikerTask extends BaseTask<ProfileList>
{
  private String url;
  private Long id;
  private boolean displaySections = false;

  public GetLikerTask(String url, boolean displaySections, BaseActivity activity)
  {
    super(activity);

    this.url = url;
    this.displaySections = displaySections;

    setWorkOnGuest(true);
  }

  @Override
  public ProfileList executeTask() throws Exception
  {
    String sessionId = LoginModel.getInstance().getSessionId();

    // Get the id of the post, feed ...
    id = Long.valueOf(url.substring(url.lastIndexOf("/") + 1, url.length()));

    // The id is whatever follows the last "/", so "…/post/like/42" gives 42, while a non-numeric
    // tail throws NumberFormatException. profileListRO stays null when no keyword matches, for
    // example when the URL contains "like" but none of post, feed, media or album.
    ProfileListRO profileListRO = null;

    // Get the list of liker ("dislike" also contains "like")
    if (url.contains("like") && !url.contains("dislike")) {
      // The keywords are tested in the order post, feed, media, album, so a URL containing both
      // "post" and "media" is treated as a post; for example, "…/post/like/42" calls
      // getPostLiker(42, …).
      if (url.contains("post")) {
        profileListRO = GalrolixService.getPostLiker(id, displaySections, sessionId);
      } else if (url.contains("feed")) {
        profileListRO = GalrolixService.getFeedLiker(id, displaySections, sessionId);
      } else if (url.contains("media")) {
        profileListRO = GalrolixService.getMediaLiker(id, displaySections, sessionId);
      } else if (url.contains("album")) {
        profileListRO = GalrolixService.getAlbumLiker(id, displaySections, sessionId);
      }
    }

    // Get the list of disliker
    else if (url.contains("dislike")) {
      if (url.contains("post")) {
        profileListRO = GalrolixService.getPostDisliker(id, displaySections, sessionId);
      } else if (url.contains("feed")) {
        profileListRO = GalrolixService.getFeedDisliker(id, displaySections, sessionId);
      } else if (url.contains("media")) {
        profileListRO = GalrolixService.getMediaDisliker(id, displaySections, sessionId);
      } else if (url.contains("album")) {
        profileListRO = GalrolixService.getAlbumDisliker(id, displaySections, sessionId);
      }
    }

    // Get corresponding VO
    ProfileList profileList = ProfileListModel.getInstance().getListFromRO(profileListRO);

    return profileList;
  }
}
