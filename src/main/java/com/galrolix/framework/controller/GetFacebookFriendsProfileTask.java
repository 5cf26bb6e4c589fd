/*
 * Fetches the Facebook friends of the session's user from the web service and converts the
 * returned profile ROs into a ProfileList through ProfileListModel.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileInfoRO;

import java.util.List;

public class GetFacebookFriendsProfileTask extends BaseTask<ProfileList>
{
  public GetFacebookFriendsProfileTask(BaseActivity activity)
  {
    super(activity);
    // Unlike the other tasks in this package, this one is flagged not to work on guest and keeps
    // its errors hidden.
    setWorkOnGuest(false);
    setErrorVisible(false);
  }

  @Override
  public ProfileList executeTask() throws Exception
  {
    String sessionId = LoginModel.getInstance().getSessionId();
    List<ProfileInfoRO> profileInfoROs = GalrolixService.getFacebookFriendsProfile(sessionId);

    // Get corresponding VO
    ProfileList profileList = ProfileListModel.getInstance().getListFromListProfileInfoRO(profileInfoROs);

    return profileList;
  }
}
