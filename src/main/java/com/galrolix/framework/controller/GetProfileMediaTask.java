/*
 * Fetches a page of a profile's media from the server using the session id and converts the reply
 * into Media objects through MediaModel.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MediaModel;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MediaRO;

import java.util.List;

public class GetProfileMediaTask extends BaseTask<List<Media>> {

    private static final int DEFAULT_START_INDEX = 0;
    /**
     * Page size used when none is given. The short constructor always uses it, starting from index
     * 0.
     */
    private static final int DEFAULT_NB_RESULTS = 42;
    private final Long profileId;
    private int startIndex;
    private int nbResults;

    public GetProfileMediaTask(Long profileId, BaseActivity context) {
        this(profileId, null, null, context);
    }

    /**
     * Null paging values fall back to the defaults. Example: (id, null, 10) requests 10 items from
     * index 0.
     */
    public GetProfileMediaTask(Long profileId, Integer startIndex, Integer nbResults, BaseActivity context) {
        super(context);
        setProgressVisible(false);
        setLoadingVisible(true);
        setWorkOnGuest(true);
        setErrorVisible(false);

        this.profileId = profileId;

        if (startIndex == null) {
            this.startIndex = DEFAULT_START_INDEX;
        } else {
            this.startIndex = startIndex;
        }

        if (nbResults == null) {
            this.nbResults = DEFAULT_NB_RESULTS;
        } else {
            this.nbResults = nbResults;
        }


    }

    @Override
    public List<Media> executeTask() throws Exception {
        // No local cache is checked, so every run calls the service.
        List<MediaRO> mediaROs = GalrolixService.getMedia(LoginModel.getInstance().getSessionId(), profileId, startIndex, nbResults);
        return MediaModel.getInstance().getMediasFromROs(mediaROs);
    }
}
