/*
 * Shows the logged-in user's badge access value through the QR code viewer parent, which gets it
 * from getDataToTransform, along with the same value as text and a share button. Guests and users
 * who are not logged in get a not-connected message, and the QR image, title, link and button are
 * hidden. The navigation bar title is set in both cases.
 */
package com.galrolix.framework.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class MyBadgeViewerFragment extends QRCodeViewerFragment {
TextView tvTitle;
TextView tvLink;
String url;
Button btShare;

@Override
protected int getLayoutId()
{
    return R.layout.my_badge;
}

@Override
public void init()
{
    // The analytics name is set before the parent's init runs.
    setAnalyticsViewName("My badge");
    super.init();
    tvTitle = (TextView)getView().findViewById(R.id.tv_title);
    tvLink = (TextView)getView().findViewById(R.id.tv_link);
    btShare = (Button)getView().findViewById(R.id.bt_share_badge);
}

@Override
public void bind()
{
    // The user must be both non-guest and logged in; the parent's bind runs only in this branch.
    if (!LoginModel.getInstance().isGuest() && LoginModel.getInstance().isLogged()) {
        super.bind();

        url = LoginModel.getInstance().getMyProfile().getShareUrl();
        tvLink.setText(LoginModel.getInstance().getBadgeAccess());
        btShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The share task is built at click time with the current profile VO and is started
                // with no listener.
                ShareTask task = new ShareTask(Util.getCurrentBaseActivity(), LoginModel.getInstance().getMyProfileVo(), null, false);
                task.executeAsync(null);
            }
        });
    } else {
        // textView and imageView are inherited from the QR code viewer parent.
        textView.setText(Resources.StringResources.MY_BADGE_VIEWER_FRAGMENT_MESSAGE_USER_NOT_CONNECTED);
        textView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        tvLink.setVisibility(View.GONE);
        btShare.setVisibility(View.GONE);
    }

    getBaseActivity().setNavigationBarTitle(Resources.StringResources.MY_BADGE_VIEWER_FRAGMENT_TITLE);
}


/**
 * Supplies the value the parent encodes; tvLink shows the same value.
 */
@Override
protected String getDataToTransform()
{
    return LoginModel.getInstance().getBadgeAccess();
}


}
