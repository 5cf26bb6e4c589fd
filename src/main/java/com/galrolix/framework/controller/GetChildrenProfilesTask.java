package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileListRO;

/**
 * Task to get the list of children profiles.
 * <ul>
 * <li>Use {@link #GetChildrenProfilesTask(com.galrolix.framework.activity.BaseActivity, Long, String, Boolean)} to get the first 20 results.</li>
 * <li>Otherwise use {@link #GetChildrenProfilesTask(com.galrolix.framework.activity.BaseActivity, Long, String, Boolean, Integer, Integer)}</li>
 * </ul>
 */
public class GetChildrenProfilesTask extends BaseTask<ProfileList>
{
  /**
   * Each field is non-null after construction except profileId and profileTypeKey, which are
   * stored as given.
   */
  private Long profileId;
  private String profileTypeKey;
  private Boolean displaySections;
  private Integer nbResults;
  private Integer startIndex;

  /**
   * Constructor using the default paging (first 20 results).
   *
   * @param activity         - parent activity.
   * @param profileId        - id of the parent profile.
   * @param profileTypeKey   - type of profile you want to get.
   * @param displaySections  - if you want the server to return the sections.
   */
  public GetChildrenProfilesTask(BaseActivity activity, Long profileId, String profileTypeKey, Boolean displaySections)
  {
    // Passing null for both paging values makes the full constructor apply its defaults: start at
    // 0, return 20.
    this (activity, profileId, profileTypeKey, displaySections, null, null);
  }

  /**
   * Constructor to get the results by chunk.
   *
   * @param activity         - parent activity.
   * @param profileId        - id of the parent profile.
   * @param profileTypeKey   - type of profile you want to get.
   * @param displaySections  - if you want the server to return the sections.
   * @param startIndex       - index of the first item to return.
   * @param nbResults        - number of items to return.
   */
  public GetChildrenProfilesTask(BaseActivity activity, Long profileId, String profileTypeKey, Boolean displaySections,
                                 Integer startIndex, Integer nbResults)
  {
    super(activity);

    setWorkOnGuest(true);

    this.profileId = profileId;
    this.profileTypeKey = profileTypeKey;

    // A null flag is treated as false, so the service call always receives a concrete Boolean.
    if (displaySections == null) {
      this.displaySections = false;
    } else {
      this.displaySections = displaySections;
    }

    // Defaults here match the class doc: 20 results when nbResults is null, starting at index 0
    // when startIndex is null.
    if (nbResults == null) {
      this.nbResults = 20;
    } else {
      this.nbResults = nbResults;
    }

    if (startIndex == null) {
      this.startIndex = 0;
    } else {
      this.startIndex = startIndex;
    }
  }

  @Override
  public ProfileList executeTask() throws Exception
  {
    // Check parameters
    if (profileId == null) return null;

    // Guest sessions are allowed (setWorkOnGuest(true)), so this value may belong to a guest
    // login.
    String sessionId = LoginModel.getInstance().getSessionId();

    // The service takes displaySections before profileTypeKey, which differs from the constructor
    // order.
    ProfileListRO profileListRO = GalrolixService.getChildrenProfiles(profileId, displaySections, profileTypeKey,
                                                                      startIndex, nbResults, sessionId);

    // Get corresponding VO
    ProfileList profileList = ProfileListModel.getInstance().getListFromRO(profileListRO);

    return profileList;
  }
}
