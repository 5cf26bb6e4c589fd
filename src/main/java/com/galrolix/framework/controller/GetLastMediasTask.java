/*
 * Fetches one page of the most recent medias for the current session and converts the service ROs
 * to Media objects through MediaModel.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MediaModel;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MediaRO;

import java.util.List;

/**
 * Task to get the last medias.
 *
 */
public class GetLastMediasTask extends BaseTask<List<Media>>
{
  /**
   * startIndex and nbResults are passed to getLastMedias unchanged; unlike the nullable paging in
   * other tasks, they are primitives, so no default or null check applies.
   */
  private int startIndex;
  private int nbResults;

  public GetLastMediasTask(BaseActivity activity, int startIndex, int nbResults)
  {
    super(activity);

    setProgressVisible(false);
    setLoadingVisible(true);
    setWorkOnGuest(true);
    setErrorVisible(false);

    this.startIndex = startIndex;
    this.nbResults = nbResults;
  }

  @Override
  public List<Media> executeTask() throws Exception
  {
    String sessionId = LoginModel.getInstance().getSessionId();
    List<MediaRO> mediaROs = GalrolixService.getLastMedias(sessionId, startIndex, nbResults);

    MediaModel mediaModel = MediaModel.getInstance();
    List<Media> medias = mediaModel.getMediasFromROs(mediaROs);

    return medias;
  }
}
